/*
 * Stores and reads discovery data in a local ORMLite database, with every query and write inside
 * one shared lock object. A bizType string picks the table through getDaoFor, which maps eight
 * fixed names to the helper's DAOs; saveBean instead picks the DAO by the bean's runtime class.
 * Reads look rows up by their "key" column and return the stored value. The create methods enforce
 * a row-count capacity, either by evicting a row before saving or by skipping the save. Database
 * errors in these methods are logged and swallowed, so callers only see null or nothing happening.
 */
package com.taobao.trip.discovery.biz.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.discovery.biz.dao.DataBaseHelper;
import com.taobao.trip.discovery.biz.dao.IDiscoveryDao;
import com.taobao.trip.discovery.biz.dao.bean.CategoryListBean;
import com.taobao.trip.discovery.biz.dao.bean.CommunityBaseBean;
import com.taobao.trip.discovery.biz.dao.bean.DestinationTopicListBean;
import com.taobao.trip.discovery.biz.dao.bean.FollowedTopicListBean;
import com.taobao.trip.discovery.biz.dao.bean.HomePostListBean;
import com.taobao.trip.discovery.biz.dao.bean.PostInfoBean;
import com.taobao.trip.discovery.biz.dao.bean.PrivatePostListBean;
import com.taobao.trip.discovery.biz.dao.bean.TopicDetailBean;
import com.taobao.trip.discovery.biz.dao.bean.TopicListBean;

import java.sql.SQLException;
import java.util.List;

public class DiscoveryDaoImpl implements IDiscoveryDao {
	/**
	 * Guards each database query and write; the helper is also created lazily under it, because
	 * getDataBaseHelper is only reached from methods holding this lock.
	 */
	private final Object lock = new Object();
    private static DiscoveryDaoImpl instance = null;
    private DiscoveryDaoImpl() {
    	
    }
    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static DiscoveryDaoImpl getInstance(){
        if(instance == null){
            instance = new DiscoveryDaoImpl();
        }
        return instance;
    }
	@Override
	public void releaseDataHelper() {
		// Only closes a helper that getDataBaseHelper has already created.
		if(dataBaseHelper != null){
			dataBaseHelper.close();
		}
	}
	private DataBaseHelper dataBaseHelper;
	/**
	 * Builds the helper on first use and reuses it afterwards; callers hold lock, so two helpers
	 * are not built at once.
	 */
	private DataBaseHelper getDataBaseHelper() throws SQLException {
		if(dataBaseHelper == null){
			dataBaseHelper = new DataBaseHelper();
		}
		return dataBaseHelper;
	}
	/**
	 * Returns mValue of the first row whose key column equals key in the table chosen by bizType.
	 * It returns null when an argument is blank, when nothing matches, or when the lookup throws,
	 * which includes an unknown bizType because getDaoFor then returns null.
	 */
	@Override
	public String queryValue(String key, String bizType) {
		synchronized (lock) {
			try {
				
				if(StringUtils.isBlank(key) || StringUtils.isBlank(bizType)){
					TLog.w("DiscoveryDao", "发现查询本地数据，传参异常,key="+key+",bizType="+bizType);
					return null;
				}
				List<?> queryList = getDaoFor(bizType).queryBuilder().where().eq("key", key).query();
				CommunityBaseBean bean = null;
				if ((queryList != null) && (queryList.size() > 0)) {
					TLog.d("LocalData", "查询数据库有值");
					// The cast assumes the row type extends CommunityBaseBean; if it does not, the
					// exception is caught and null is returned.
					bean = (CommunityBaseBean) queryList.get(0);
					return bean.mValue;
				}
				return null;
			} catch (Exception e) {
				TLog.e("DiscoveryDao", "发现查询本地数据异常,key="+key+",bizType="+bizType, e);
				return null;
			}
		}
	}
	/**
	 * Dispatches on the bean's runtime class, not on a bizType, and inserts or updates by id
	 * through createOrUpdate; null is only logged and an unmatched class is ignored.
	 */
	private void saveBean(Object obj) throws SQLException{
		if(obj == null){
			TLog.w("DiscoveryDao", "发现查询本地数据，传参异常obj为空");
		}else if(obj instanceof CategoryListBean){
			getDataBaseHelper().getCategoryListDao().createOrUpdate((CategoryListBean)obj);
		}else if(obj instanceof DestinationTopicListBean){
			getDataBaseHelper().getDestinationTopicListDao().createOrUpdate((DestinationTopicListBean)obj);
		}else if(obj instanceof FollowedTopicListBean){
			getDataBaseHelper().getFollowedTopicListDao().createOrUpdate((FollowedTopicListBean)obj);
		}else if(obj instanceof HomePostListBean){
			getDataBaseHelper().getHomePostListDao().createOrUpdate((HomePostListBean)obj);
		}else if(obj instanceof PostInfoBean){
			getDataBaseHelper().getPostInfoDao().createOrUpdate((PostInfoBean)obj);
		}else if(obj instanceof PrivatePostListBean){
			getDataBaseHelper().getPrivatePostListDao().createOrUpdate((PrivatePostListBean)obj);
		}else if(obj instanceof TopicDetailBean){
			getDataBaseHelper().getTopicDetailDao().createOrUpdate((TopicDetailBean)obj);
		}else if(obj instanceof TopicListBean){
			getDataBaseHelper().getTopicListDao().createOrUpdate((TopicListBean)obj);
		}
	}

	/**
	 * Empties the whole table mapped to bizType, since the delete builder has no where clause.
	 */
	@Override
	public void deleteAll(String bizType) {
		synchronized (lock) {
			try {
				DeleteBuilder<?, ?> deleteBuilder = getDaoFor(bizType).deleteBuilder();
				deleteBuilder.delete();
			} catch (Exception e) {
				TLog.e("DiscoveryDao", "发现删除本地数据异常,bizType="+bizType, e);
			}
		}		
	}
	/**
	 * Deletes only the rows whose key column equals key; tableName is matched against the same
	 * names as a bizType in getDaoFor.
	 */
	@Override
	public void deleteAll(String tableName, String key) {
		synchronized (lock) {
			try {
				DeleteBuilder<?, ?> deleteBuilder = getDaoFor(tableName).deleteBuilder();
				deleteBuilder.where().eq("key", key);
				deleteBuilder.delete();
			} catch (Exception e) {
				TLog.e("DiscoveryDao", "发现删除本地数据异常,bizType="+tableName, e);
			}
		}		
	}
	
	/**
	 * Counts by loading the whole table and taking the list size; a blank bizType gives 0 without
	 * touching the database.
	 */
	private long countRecords(String bizType) throws SQLException {
		long count = 0l;
		if(StringUtils.isBlank(bizType)){
			TLog.w("DiscoveryDao", "发现查询本地数据个数，传参异常,bizType="+bizType);
			return count;
		}
		List<?> queryList = getDaoFor(bizType).queryBuilder().query();
		if (queryList != null) {
			TLog.d("LocalData", "查询数据库有值");
			count = queryList.size();
		}
		return count;
	}
	/**
	 * When the table already holds capacity or more rows, one row is deleted before obj is saved:
	 * the first one the unordered query returns. Example: capacity 3 with 3 rows deletes one, and
	 * saving a new obj leaves 3; if obj updates an existing id, the table ends at 2, and 5 rows
	 * would stay at 5.
	 */
	@Override
	public void createAndRemoveOlder(Object obj, String bizType, int capacity) {
		synchronized (lock) {
			try{
				if(countRecords(bizType) >= capacity){//超过规定个数,则删除最早的数据
					List<?> queryList = getDaoFor(bizType).queryBuilder().query();
					if ((queryList != null) && (queryList.size() > 0)) {
						Object bean = queryList.get(0);
						@SuppressWarnings({"unchecked", "rawtypes"})
						Dao dao = getDaoFor(bizType);
						dao.delete(bean);
					}
				}
				saveBean(obj);
			}catch(Exception e){
				TLog.e("DiscoveryDao", "createAndRemoveOlder异常,obj="+obj, e);
			}
		}
		
	}
	/**
	 * Saves only while the table holds fewer than capacity rows; with capacity 10 and 10 rows,
	 * even an update to an existing row is dropped.
	 */
	@Override
	public void createAndIgnoreNewer(Object obj, String bizType, int capacity) {
		synchronized (lock) {
			try{
				if(countRecords(bizType) < capacity){//没超过规定个数,则保存此数据
					saveBean(obj);
				}
			}catch(Exception e){
				TLog.e("DiscoveryDao", "createAndIgnoreNewer异常,obj="+obj, e);
			}
		}
		
	}
	/**
	 * Same rule as createAndIgnoreNewer, but only rows of tabId are counted, so each tab gets its
	 * own capacity.
	 */
	@Override
	public void createAndIgnoreNewerHomePosts(Object obj, String bizType,
			int tabId, int capacity) {
		synchronized (lock) {
			try{
				if(countTabRecords(bizType,tabId) < capacity){//没超过规定个数,则保存此数据
					saveBean(obj);
					TLog.d("LocalData", "保存数据库成功");
				}
			}catch(Exception e){
				TLog.e("DiscoveryDao", "createAndIgnoreNewer异常,obj="+obj, e);
			}
		}
		
	}
	private long countTabRecords(String bizType, int tabType)
			throws SQLException {
		long count = 0l;
		if(StringUtils.isBlank(bizType)){
			TLog.w("DiscoveryDao", "发现查询本地数据个数，传参异常,bizType="+bizType);
			return count;
		}else{
			QueryBuilder<?,?> queryBuilder=getDaoFor(bizType).queryBuilder();
			// Matches keys ending in "tabtype" plus the number: tabType 2 matches "xtabtype2",
			// while tabType 1 does not match "xtabtype12", because the pattern has no trailing
			// wildcard.
			queryBuilder.where().like("key", "%tabtype"+tabType);
			List<?> queryList=queryBuilder.query();
			 if (queryList != null) {
				TLog.d("LocalData", "查询数据库有值");
				count = queryList.size();
			}
			return count;
		}
	}
	/**
	 * Any name other than the eight listed, null included, yields null, and callers then fail with
	 * an exception that they catch and log.
	 */
	private Dao<?,?> getDaoFor(String bizType) throws SQLException{
		Dao<?,?> dao = null;
		if("QueryCategoryList".equals(bizType)){
			dao = getDataBaseHelper().getCategoryListDao();
		}else if("QueryDestinationTopicList".equals(bizType)){
			dao = getDataBaseHelper().getDestinationTopicListDao();
		}else if("QueryFollowedTopicList".equals(bizType)){
			dao = getDataBaseHelper().getFollowedTopicListDao();
		}else if("QueryHomePostList".equals(bizType)){
			dao = getDataBaseHelper().getHomePostListDao();
		}else if("QueryPostInfo".equals(bizType)){
			dao = getDataBaseHelper().getPostInfoDao();
		}else if("QueryPrivatePostList".equals(bizType)){
			dao = getDataBaseHelper().getPrivatePostListDao();
		}else if("QueryTopicDetail".equals(bizType)){
			dao = getDataBaseHelper().getTopicDetailDao();
		}else if("QueryTopicList".equals(bizType)){
			dao = getDataBaseHelper().getTopicListDao();
		}
		return dao;
	}
}
