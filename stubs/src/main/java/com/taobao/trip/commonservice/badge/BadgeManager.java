// Stand-in for the host's badge (unread dot) service: counts come from system properties.
package com.taobao.trip.commonservice.badge;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node's count is system property badge.NAME (e.g. badge.Message_*), shown as a number (style 0)
 * or as a dot when badge.NAME.style is 1; markNode marks it read (sets badge.NAME to 0). Listeners hear the
 * nodes that queryNode and markNode name, on the main thread.
 */
public class BadgeManager {

    private static final BadgeManager sInstance = new BadgeManager();

    private final Map<String, List<BadgeListener>> listeners = new HashMap<String, List<BadgeListener>>();

    public static BadgeManager getInstance() {
        return sInstance;
    }

    public synchronized void registerListener(String name, BadgeListener listener) {
        List<BadgeListener> list = listeners.get(name);
        if (list == null) {
            list = new ArrayList<BadgeListener>();
            listeners.put(name, list);
        }
        list.add(listener);
    }

    public synchronized void unRegisterListener(String name, BadgeListener listener) {
        List<BadgeListener> list = listeners.get(name);
        if (list != null) {
            list.remove(listener);
        }
    }

    public void queryNode(String[] names) {
        for (String name : names) {
            notify(name);
        }
    }

    public void markNode(String[] names) {
        for (String name : names) {
            System.setProperty("badge." + name, "0");
            notify(name);
        }
    }

    private void notify(final String name) {
        final NodeItem item;
        final List<BadgeListener> list;
        synchronized (this) {
            int count = Integer.parseInt(System.getProperty("badge." + name, "0").trim());
            item = new NodeItem(count, Integer.parseInt(System.getProperty("badge." + name + ".style", "0").trim()));
            list = listeners.containsKey(name) ? new ArrayList<BadgeListener>(listeners.get(name)) : new ArrayList<BadgeListener>();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BadgeListener listener : list) {
                    listener.badgeChanged(name, item);
                }
            }
        });
    }
}
