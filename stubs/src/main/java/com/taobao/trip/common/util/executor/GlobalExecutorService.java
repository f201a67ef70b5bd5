// Stand-in for the host's shared background executor: a cached pool of daemon threads.
package com.taobao.trip.common.util.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class GlobalExecutorService {

    private static final GlobalExecutorService sInstance = new GlobalExecutorService();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "global-executor");
            t.setDaemon(true);
            return t;
        }
    });

    public static GlobalExecutorService getInstance() {
        return sInstance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
