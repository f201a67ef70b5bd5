package com.taobao.trip.discovery.qwitter.common.util;

public abstract class Singleton<T, P> {

    private volatile T cachedValue;

    public final T get(P param) {
        if (cachedValue == null) {
            synchronized (this) {
                if (cachedValue == null) {
                    // The second null check inside the lock makes create run at most once while
                    // two threads race past the first check, as long as it returns non-null.
                    cachedValue = create(param);
                }
            }
        }
        // If create returned null, the next get calls create again; param is used only by the
        // call that builds the value.
        return cachedValue;
    }

    protected abstract T create(P param);

}
