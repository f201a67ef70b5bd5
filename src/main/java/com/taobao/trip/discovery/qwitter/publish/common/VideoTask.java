/*
 * Describes one video file for the uploader through the IUploaderTask getters. It returns the path
 * set by setFilePath, a fixed business type, and a file type that falls back to ".mp4" when none
 * was set. No meta info is supplied.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.uploader.export.IUploaderTask;

import java.util.Map;

public class VideoTask implements IUploaderTask {
    private String filePath;
    private String fileName;
    private String fileType;
    @NonNull
    @Override
    public String getFilePath() {
        return filePath;
    }

    @NonNull
    @Override
    public String getBizType() {
        return "wantu_alitrip";
    }

    @NonNull
    @Override
    public String getFileType() {
        // Only null falls back; an empty string set through setFileType is returned as it is.
        if(fileType == null){
            return ".mp4";
        }
        return fileType;
    }

    @Nullable
    @Override
    public Map<String, String> getMetaInfo() {
        return null;
    }

    /**
     * 文件路径
     *
     * @param filePath 文件路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 文件类型
     *
     * @param fileType 文件类型
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
