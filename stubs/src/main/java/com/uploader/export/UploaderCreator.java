// Stand-in for the uploader SDK: sends a file's bytes to the backend stand-in's upload endpoint
// (POST <host of system property mtop.gateway>/upload?name=FILE), which answers the file's URL;
// the work runs on the mtop stand-in's workers, so it counts in MtopGateway.pendingCalls().
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.MtopGateway;

public class UploaderCreator {

    private static final IUploaderManager MANAGER = new Manager();

    public static IUploaderManager get() {
        return MANAGER;
    }

    private static final class Manager implements IUploaderManager {
        private final Map<IUploaderTask, Runnable> running = new HashMap<IUploaderTask, Runnable>();

        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            final Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
            synchronized (running) {
                if (running.containsKey(task)) {
                    return false;
                }
                running.put(task, () -> h.post(() -> listener.onCancel(task)));
            }
            h.post(() -> listener.onStart(task));
            MtopGateway.execute(() -> {
                String url = null;
                String error;
                try {
                    url = upload(new File(task.getFilePath()));
                    error = null;
                } catch (IOException | RuntimeException e) {
                    error = String.valueOf(e);
                }
                synchronized (running) {
                    if (running.remove(task) == null) {
                        return; // cancelled
                    }
                }
                if (url == null) {
                    final TaskError taskError = new TaskError("UPLOAD_FAILED", error);
                    h.post(() -> listener.onFailure(task, taskError));
                    return;
                }
                final Map<String, String> result = new HashMap<String, String>();
                final String id = url.substring(url.lastIndexOf('/') + 1);
                result.put("x-arup-file-url", url);
                result.put("x-arup-file-id", id);
                h.post(() -> {
                    // Progress is reported once, as 100, just before success, whereas the uploader
                    // SDK reports it step by step while the bytes go out.
                    listener.onProgress(task, 100);
                    listener.onSuccess(task, new ITaskResult() {
                        @Override
                        public Map<String, String> getResult() {
                            return result;
                        }

                        @Override
                        public String getBizResult() {
                            return "{\"mediaCloudFileId\":\"" + id + "\"}";
                        }
                    });
                });
            });
            return true;
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            Runnable onCancel;
            synchronized (running) {
                onCancel = running.remove(task);
            }
            if (onCancel != null) {
                onCancel.run();
            }
            return onCancel != null;
        }
    }

    /** Posts the file's bytes to the backend stand-in and returns the URL it answers. */
    static String upload(File file) throws IOException {
        String gateway = System.getProperty("mtop.gateway");
        if (gateway == null || gateway.trim().isEmpty()) {
            throw new IOException("system property mtop.gateway is not set");
        }
        // Only the file's name and bytes are sent, and the task's biz type, file type and meta
        // info are never read, whereas the uploader SDK sends them with the file.
        URL url = new URL(new URL(gateway.trim()), "/upload?name=" + URLEncoder.encode(file.getName(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(MtopGateway.readAll(new FileInputStream(file)));
        } finally {
            out.close();
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("upload answered HTTP " + connection.getResponseCode());
        }
        return new String(MtopGateway.readAll(connection.getInputStream()), "UTF-8").trim();
    }
}
