/*
 * Loads a cached JSON value for a fragment and tells a callback whether a network query is still
 * needed. loadData first rejects a missing or finishing host activity. It then either answers at
 * once with queryNet(true, true) or hands a LocalDataTask to the shared executor. That task reads
 * the table on a background thread, parses any hit into the requested class, and posts its
 * callbacks to the activity's UI thread. On a hit the callback gets onFinishDbData followed by
 * queryNet(false, false); on a miss it gets only queryNet(true, true).
 */
package com.taobao.trip.discovery.qwitter.common.template;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.discovery.biz.dao.IDiscoveryDao;
import com.taobao.trip.discovery.biz.dao.impl.DiscoveryDaoImpl;

import java.lang.ref.WeakReference;

/**
 * Query Local cache data template, the main function is to query the data from the local database, if need can be query network data from
 * server
 */
public class DataOperateTemplate<T> {


    public DataOperateTemplate() {
    }

    /**
     * @param queryLocal 　need to query local cache data
     * @param table      　database table
     * @param key        　key,the unique identification data
     * @param fragment　current request Fragment contexts
     * @param callback　data oprate callback
     */
    public void loadData(boolean queryLocal, String table, String key, TripBaseFragment fragment, DataOpeateCallback<T> callback, Class<T> cLass) {
        // When the host is gone or finishing, the callback is never invoked, so the caller gets no
        // queryNet signal in that case.
        if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            TLog.w("DatOperateTemplate", "activity为空");
            return;
        }

        if (queryLocal) {
            TLog.d("LocalData", "需要查询本地数据");
            //need to query the local database
            GlobalExecutorService.getInstance().execute(new LocalDataTask<T>(queryLocal, table, key, fragment, callback, cLass));
        } else {
            TLog.d("LocalData", "直接查询网络数据");
            //directly query network data
            callback.queryNet(true, true);
        }
    }


    /**
     * Query local database thread
     *
     * @param <T>
     */
    private static class LocalDataTask<T> implements Runnable {
        boolean queryLocal;
        String table;
        String key;
        /**
         * Held weakly so that a queued or running lookup does not keep the fragment and its
         * activity alive. The reference is read only after the database query has finished.
         */
        WeakReference<TripBaseFragment> fragmentRef;
        DataOpeateCallback<T> callback;
        private Class<T> cLass;

        private LocalDataTask(boolean queryLocal, String table, String key, TripBaseFragment fragment, DataOpeateCallback<T> callback, Class<T> cLass) {
            this.queryLocal = queryLocal;
            this.table = table;
            this.key = key;
            this.callback = callback;
            fragmentRef = new WeakReference<TripBaseFragment>(fragment);
            this.cLass = cLass;
        }

        @Override
        public void run() {
            //query local database
            IDiscoveryDao discoveryDao = DiscoveryDaoImpl.getInstance();
            String result = null;
            // An empty table name skips the query and leaves result null, which is then handled
            // like a cache miss.
            if (!TextUtils.isEmpty(table)) {
                result = discoveryDao.queryValue(table, key);
            }

            // The fragment may have been collected or detached while the query ran. A null
            // activity here means neither branch below posts anything.
            TripBaseFragment fragment = fragmentRef.get();
            Activity activity = null;
            if (fragment != null) {
                activity = fragment.getActivity();
            }
            if (activity != null && !StringUtils.isBlank(result)) {
                // Parsing happens on the worker thread, so only the finished object crosses to the
                // UI thread.
                final T data = JSON.parseObject(result, cLass);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinishDbData(data);
                            TLog.d("LocalData", "已经查询完了本地数据，查询网络数据");
                            callback.queryNet(false, false);
                        }
                    }
                });
                TLog.d("LocalData", "查询本地数据成功");
            } else if (activity != null && callback != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            TLog.d("LocalData", "本地数据库没有数据，查询网络数据");
                            callback.queryNet(true, true);
                        }
                    }
                });
            }

        }
    }
}
