// Stand-in for the host's share entry lookup: the host asks its share service for the entry of a
// business; here the share page's parameters are made from the caller's inputs.
package com.taobao.trip.commonbusiness.ui.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ShareEntryUtils {

    public interface IGetShareEntryCallback {
        void getExtendParams(String params);

        void getShareEntryView(String entryViewUrl);

        void getShareParams(Bundle params);

        void onFailed(String msg);
    }

    /** Hands the share page's parameters (bizType, title, content, image, url, extra) to the callback on the main thread. */
    public static void queryShareEntry(Context context, String bizType, String title, String content, String image,
                                       String url, String extra, final IGetShareEntryCallback callback) {
        final Bundle params = new Bundle();
        params.putString("bizType", bizType);
        params.putString("title", title);
        params.putString("content", content);
        params.putString("image", image);
        params.putString("url", url);
        params.putString("extra", extra);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.getShareParams(params);
            }
        });
    }
}
