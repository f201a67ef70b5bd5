/*
 * Converts photo models from one upload package into the model class of the same name in another.
 * Each conversion copies the checked state, coordinates, original path, photo time, upload file
 * path and upload URL, one field at a time.
 */
package com.taobao.trip.discovery.qwitter.publish.module;

import com.taobao.trip.commonbusiness.upload.PhotoModel;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PhotoModelParseUtil {
    /**
     * Any field outside these seven keeps whatever the new model's constructor gives it.
     */
    public static PhotoModel convert(com.zenvelix.business.upload.PhotoModel photoModel){
        PhotoModel photoModel1 = new PhotoModel();
        photoModel1.setChecked(photoModel.isChecked());
        photoModel1.setLatitude(photoModel.getLatitude());
        photoModel1.setLongitude(photoModel.getLongitude());
        photoModel1.setOriginalPath(photoModel.getOriginalPath());
        photoModel1.setPhotoTime(photoModel.getPhotoTime());
        photoModel1.setUploadFilePath(photoModel.getUploadFilePath());
        photoModel1.setUploadUrl(photoModel.getUploadUrl());
        return photoModel1;
    }

    /**
     * Builds a new list in input order. An empty input gives an empty list, and a null input
     * throws when the loop starts.
     */
    public static ArrayList<PhotoModel> convertList(List<com.zenvelix.business.upload.PhotoModel> photoModels){
        ArrayList<PhotoModel> result = new ArrayList<>();
        for (com.zenvelix.business.upload.PhotoModel oneModel:photoModels) {
            result.add(convert(oneModel));
        }
        return result;
    }

}
