/*
 * Loads a theme background image from a URL with Phenix and installs it as the background of a
 * given View, then tells an optional listener. Two listeners are attached to the same request, one
 * for SuccPhenixEvent and one for FailPhenixEvent. On success the background is set and the
 * listener is notified; on failure only a log line is written. The listener field is read when the
 * success event fires, so it must already be set by then to get notified.
 */
package com.taobao.trip.discovery.qwitter.home.fliggytheme;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.discovery.util.TLog;

/**
 * 加载氛围背景图并设置为指定View的背景，加载成功后通知回调
 */
public class ZenvelixThemeUtils {
    public static final String TAG = ZenvelixThemeUtils.class.getSimpleName();

    /**
     * Optional; when null, the background is still applied but nobody is notified.
     */
    private ZenvelixThemeCallbackListener callbackListener;

    public void setCallbackListener(ZenvelixThemeCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void loadThemeImage(final String url, final View view) {
        Phenix.a()
                .a(url)
                .b(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        // Success events whose drawable is null or whose f() flag is set are
                        // ignored, so neither the view nor the listener is touched.
                        if (succPhenixEvent.a() != null && !succPhenixEvent.f()) {
                            BitmapDrawable drawable = succPhenixEvent.a();

                            if (drawable instanceof ReleasableBitmapDrawable) {
                                ((ReleasableBitmapDrawable) drawable).a();
                            }

                            // setBackground exists only from API 16; older devices fall back to
                            // setBackgroundDrawable, which does the same job.
                            if (Build.VERSION.SDK_INT >= 16) {
                                view.setBackground(drawable);
                            } else {
                                view.setBackgroundDrawable(drawable);
                            }

                            // The listener receives the same drawable instance that was just set
                            // on the view.
                            if (callbackListener != null) {
                                callbackListener.themeImageDownloaded(drawable);
                            }
                        }
                        return false;
                    }
                })
                .a(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        // Failure is only logged; the view keeps its previous background and the
                        // listener is not called.
                        TLog.log(TAG, "氛围图片加载失败了");
                        return false;
                    }
                }).e();
    }
}
