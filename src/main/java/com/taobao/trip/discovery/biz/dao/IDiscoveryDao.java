/*
 * Declares keyed persistence operations over named tables: look up a value, insert beans with an
 * int type (one variant also takes a tab), delete by table or key, and release the helper.
 */
package com.taobao.trip.discovery.biz.dao;

/**
 * <p>description: 本地数据持久化方案中的数据操作接口
 */
public interface IDiscoveryDao {
    public String queryValue(String key, String tableName);
    public void createAndIgnoreNewer(Object bean, String key, int type);
    public void createAndIgnoreNewerHomePosts(Object bean, String key, int tab, int type);
    public void createAndRemoveOlder(Object bean, String key, int type);
    public void deleteAll(String tableName);
    public void deleteAll(String tableName, String key);
    public void releaseDataHelper();
}
