/*
 * Keeps a process-wide, in-memory snapshot of each post's reply count, rtime, support count and
 * supported flag, keyed by numeric post id. Entries come either from a QwitterBean or directly
 * from a caller, and both paths call trimCache before inserting.
 */
package com.taobao.trip.discovery.qwitter.common.cache;

import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.taobao.trip.discovery.qwitter.common.net.data.CommentCache;
import com.taobao.trip.discovery.qwitter.common.net.data.QwitterBean;

public class CommentCacheHelper {

    private static final String logTag = CommentCacheHelper.class.getSimpleName();

    /**
     * LongSparseArray keeps its keys in ascending order, so the indices that trimCache removes
     * follow post-id order rather than insertion order.
     */
    private static LongSparseArray<CommentCache> commentCache = new LongSparseArray<>();

    private static int maxSize = 500;

    public static void addBean(QwitterBean qwitterBean) {
        try {
            // A bean without post info is skipped without logging. A null bean throws here, and
            // the catch below logs it.
            if(qwitterBean.getPostInfo() != null){
                trimCache();
                CommentCache commentCache1 = new CommentCache();
                commentCache1.setReplycount(qwitterBean.getPostInfo().getReplycount());
                commentCache1.setRtime(qwitterBean.getPostInfo().getRtime());
                commentCache1.setSupport(qwitterBean.getPostInfo().getSupport());
                commentCache1.setSupported(qwitterBean.isSupported());
                // A post id that is not a decimal long makes parseLong throw. The catch then logs
                // it and nothing is cached.
                commentCache.put(Long.parseLong(qwitterBean.getPostInfo().getPostId()), commentCache1);
            }
        } catch (Throwable e) {
            Log.e(logTag, "add failed ", e);
        }
    }

    public static void putComment(long postId, CommentCache commentCache1) {
        trimCache();
        commentCache.put(postId, commentCache1);
    }

    private static void trimCache() {
        // The check runs before each insert, so the array can reach maxSize + 1 entries before any
        // are removed.
        if (commentCache.size() > maxSize) {
            // drop 100 entries once the cache exceeds its maximum size
            for (int i = 0; i < 100; i++) {
                commentCache.removeAt(i);
            }
        }
    }
}
