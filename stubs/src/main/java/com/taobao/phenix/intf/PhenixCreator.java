// Stand-in for Phenix's request builder: decodes the URL with BitmapFactory on a worker thread and
// answers on the main thread (into an ImageView and/or to the success/fail listeners).
package com.taobao.phenix.intf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.util.StaticContext;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PhenixCreator {

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "phenix-decode");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The last request made into each view, cancelled when the view gets a new one. */
    private static final Map<ImageView, PhenixTicket> VIEW_TICKETS = new WeakHashMap<>();

    private final String url;
    private int placeholderRes;
    private Drawable placeholder;
    private Drawable error;
    private BitmapProcessor[] processors;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;

    PhenixCreator(String url) {
        this.url = url;
    }

    /** Placeholder resource, shown in the target view while loading. */
    public PhenixCreator a(int placeholderResId) {
        placeholderRes = placeholderResId;
        return this;
    }

    public PhenixCreator placeholder(int placeholderResId) {
        return a(placeholderResId);
    }

    /** Placeholder drawable. */
    public PhenixCreator a(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    /** Drawable shown in the target view when loading fails. */
    public PhenixCreator b(Drawable drawable) {
        error = drawable;
        return this;
    }

    /** Processors applied in order to the decoded bitmap. */
    public PhenixCreator a(BitmapProcessor[] bitmapProcessors) {
        processors = bitmapProcessors;
        return this;
    }

    /** Limits the decode to the view's size (the whole image is decoded here). */
    public PhenixCreator a(View limitView) {
        return this;
    }

    public PhenixCreator b(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator a(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    /** Loads into the view: placeholder now, the image (or the error drawable) when decoded. */
    public PhenixTicket a(ImageView view) {
        PhenixTicket old = VIEW_TICKETS.get(view);
        if (old != null) {
            old.cancel();
        }
        Drawable ph = placeholder != null ? placeholder
                : placeholderRes != 0 ? view.getContext().getResources().getDrawable(placeholderRes) : null;
        view.setImageDrawable(ph);
        PhenixTicket ticket = start(view);
        VIEW_TICKETS.put(view, ticket);
        return ticket;
    }

    public PhenixTicket into(ImageView view) {
        return a(view);
    }

    /** Fetches without a target view; only the listeners hear the result. */
    public PhenixTicket e() {
        return start(null);
    }

    private PhenixTicket start(final ImageView target) {
        final PhenixTicket ticket = new PhenixTicket(url);
        final Context context = target != null ? target.getContext() : StaticContext.context();
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Each request decodes again from its source because this stub has no memory
                    // or disk cache, unlike Phenix, which answers repeated URLs from its caches.
                    bitmap = decode(context, url);
                    if (bitmap != null && processors != null) {
                        for (BitmapProcessor p : processors) {
                            bitmap = p.process(url, SUPPLIER, bitmap);
                        }
                    }
                } catch (Exception e) {
                    System.err.println("phenix " + url + ": " + e);
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ticket.isCancelled()) {
                            return;
                        }
                        ticket.done();
                        if (result != null) {
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), result);
                            if (target != null) {
                                target.setImageDrawable(drawable);
                            }
                            if (succListener != null) {
                                succListener.onHappen(new SuccPhenixEvent(drawable));
                            }
                        } else {
                            if (target != null && error != null) {
                                target.setImageDrawable(error);
                            }
                            if (failListener != null) {
                                failListener.onHappen(new FailPhenixEvent());
                            }
                        }
                    }
                });
            }
        });
        return ticket;
    }

    private static final BitmapProcessor.BitmapSupplier SUPPLIER = new BitmapProcessor.BitmapSupplier() {
        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }
    };

    /** res://id, file://path or /path, http(s)://... and //host/... (taken as http). */
    static Bitmap decode(Context context, String url) throws Exception {
        if (url == null || url.length() == 0) {
            return null;
        }
        if (url.startsWith("res://")) {
            Resources res = context.getResources();
            Drawable d = res.getDrawable(Integer.parseInt(url.substring("res://".length())));
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48;
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(bitmap));
            return bitmap;
        }
        if (url.startsWith("file://") || (url.startsWith("/") && !url.startsWith("//"))) {
            InputStream in = new FileInputStream(url.startsWith("file://") ? url.substring("file://".length()) : url);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.startsWith("//") ? "http:" + url : url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
