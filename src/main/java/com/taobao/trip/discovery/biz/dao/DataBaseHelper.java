/*
 * Manages, through ORMLite, the SQLite file that backs the discovery tables. It creates one table
 * for each of the eight bean classes it lists, and on a version change it rebuilds them from
 * scratch. It also hands out one cached DAO per table. Each getter builds its DAO on first use and
 * reuses it after that. close unregisters every DAO built so far from DaoManager and then closes
 * the helper.
 */
package com.taobao.trip.discovery.biz.dao;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.discovery.biz.dao.bean.CategoryListBean;
import com.taobao.trip.discovery.biz.dao.bean.DestinationTopicListBean;
import com.taobao.trip.discovery.biz.dao.bean.FollowedTopicListBean;
import com.taobao.trip.discovery.biz.dao.bean.HomePostListBean;
import com.taobao.trip.discovery.biz.dao.bean.PostInfoBean;
import com.taobao.trip.discovery.biz.dao.bean.PrivatePostListBean;
import com.taobao.trip.discovery.biz.dao.bean.TopicDetailBean;
import com.taobao.trip.discovery.biz.dao.bean.TopicListBean;
import com.taobao.trip.discovery.util.TLog;

import java.sql.SQLException;

/**
 * <p>description: 本地数据库Helper文件。 
 * data keep in sqlite.
 * @see com.taobao.trip.discovery.biz.dao.bean.CommunityBaseBean
 */
public class DataBaseHelper extends OrmLiteSqliteOpenHelper {
    
	/**
	 * Each field stays null until its getter first runs, and afterwards holds the DAO that close
	 * must unregister.
	 */
	private Dao<CategoryListBean,Integer> categoryListDao = null;
	private Dao<DestinationTopicListBean,Integer> destinationTopicListDao = null;
	private Dao<FollowedTopicListBean,Integer> followedTopicListDao = null;
	private Dao<HomePostListBean,Integer> homePostListDao = null;
	private Dao<PostInfoBean,Integer> postInfoDao = null;
	private Dao<PrivatePostListBean,Integer> privatePostListDao = null;
	private Dao<TopicDetailBean,Integer> topicDetailDao = null;
	private Dao<TopicListBean,Integer> topicListDao = null;
	
    /**
     * The context comes from StaticContext, so callers need not pass one. A null cursor factory
     * keeps SQLite's default cursors. Raising the version past 5 makes the platform call onUpgrade
     * on the next open.
     */
    public DataBaseHelper() {
        super(StaticContext.application(), "taotrip_discovery.db", null, 5);
    }

    /**
     * The platform calls this only when the database file has no schema yet. All eight creations
     * share one try, so if one throws, the tables after it are not created; the error is logged
     * and not rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CategoryListBean.class);
            TableUtils.createTable(connectionSource, DestinationTopicListBean.class);
            TableUtils.createTable(connectionSource, FollowedTopicListBean.class);
            TableUtils.createTable(connectionSource, HomePostListBean.class);
            TableUtils.createTable(connectionSource, PostInfoBean.class);
            TableUtils.createTable(connectionSource, PrivatePostListBean.class);
            TableUtils.createTable(connectionSource, TopicDetailBean.class);
            TableUtils.createTable(connectionSource, TopicListBean.class);
        } catch (Exception e) {
            TLog.logException("DataBaseHelper", "create database failed!", e);
        }
    }

    /**
     * Every table is dropped and recreated, so all stored rows are discarded on upgrade rather
     * than migrated. The true flag makes dropTable ignore errors such as a missing table, so a
     * partly built schema still upgrades. A new bean class must be added here, in onCreate, and as
     * a DAO field, getter and close step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, CategoryListBean.class, true);
            TableUtils.dropTable(connectionSource, DestinationTopicListBean.class, true);
            TableUtils.dropTable(connectionSource, FollowedTopicListBean.class, true);
            TableUtils.dropTable(connectionSource, HomePostListBean.class, true);
            TableUtils.dropTable(connectionSource, PostInfoBean.class, true);
            TableUtils.dropTable(connectionSource, PrivatePostListBean.class, true);
            TableUtils.dropTable(connectionSource, TopicDetailBean.class, true);
            TableUtils.dropTable(connectionSource, TopicListBean.class, true);
            // after we drop the old databases, we create the new ones
            onCreate(db, connectionSource);
        } catch (Exception e) {
            TLog.logException("DataBaseHelper", "update database failed!", e);
        }
    }

    /**
     * Only logs when the garbage collector finalizes the helper; nothing is released here.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        TLog.d("DataBaseHelper", "finalize");
    }

    /**
     * Unregistering comes before super.close() while getConnectionSource() still returns this
     * helper's source, so DaoManager's cache drops the DAOs tied to it.
     */
    @Override
    public void close() {
        TLog.d("DataBaseHelper", "destroy");
		// Each DAO that was created goes to DaoManager.unregisterDao before super.close(). DAOs never
		// requested are still null and are skipped.
		if (null != categoryListDao) {
			DaoManager.unregisterDao(getConnectionSource(), categoryListDao);
		}
		if (null != destinationTopicListDao) {
			DaoManager.unregisterDao(getConnectionSource(), destinationTopicListDao);
		}
		if (null != followedTopicListDao) {
			DaoManager.unregisterDao(getConnectionSource(), followedTopicListDao);
		}
		if (null != homePostListDao) {
			DaoManager.unregisterDao(getConnectionSource(), homePostListDao);
		}
		if (null != postInfoDao) {
			DaoManager.unregisterDao(getConnectionSource(), postInfoDao);
		}
		if (null != privatePostListDao) {
			DaoManager.unregisterDao(getConnectionSource(), privatePostListDao);
		}
		if (null != topicDetailDao) {
			DaoManager.unregisterDao(getConnectionSource(), topicDetailDao);
		}
		if (null != topicListDao) {
			DaoManager.unregisterDao(getConnectionSource(), topicListDao);
		}
		super.close();
    }
    
	/**
	 * Builds the DAO with getDao on the first call and keeps it in the field, so later calls
	 * return the same instance. If getDao throws SQLException, the field stays null and the next
	 * call tries again. Each getter below works the same way for its own table.
	 */
	public Dao<CategoryListBean,Integer> getCategoryListDao() throws SQLException {
		if (null == categoryListDao) {
			categoryListDao = getDao(CategoryListBean.class);
		}
		return categoryListDao;
	}
	
	public Dao<DestinationTopicListBean,Integer> getDestinationTopicListDao() throws SQLException {
		if (null == destinationTopicListDao) {
			destinationTopicListDao = getDao(DestinationTopicListBean.class);
		}
		return destinationTopicListDao;
	}
	
	public Dao<FollowedTopicListBean,Integer> getFollowedTopicListDao() throws SQLException {
		if (null == followedTopicListDao) {
			followedTopicListDao = getDao(FollowedTopicListBean.class);
		}
		return followedTopicListDao;
	}
	
	/**
	 * Backs the discovery_home_post_list table through HomePostListBean.
	 */
	public Dao<HomePostListBean,Integer> getHomePostListDao() throws SQLException {
		if (null == homePostListDao) {
			homePostListDao = getDao(HomePostListBean.class);
		}
		return homePostListDao;
	}
	
	public Dao<PostInfoBean,Integer> getPostInfoDao() throws SQLException {
		if (null == postInfoDao) {
			postInfoDao = getDao(PostInfoBean.class);
		}
		return postInfoDao;
	}
	
	public Dao<PrivatePostListBean,Integer> getPrivatePostListDao() throws SQLException {
		if (null == privatePostListDao) {
			privatePostListDao = getDao(PrivatePostListBean.class);
		}
		return privatePostListDao;
	}
	
	public Dao<TopicDetailBean,Integer> getTopicDetailDao() throws SQLException {
		if (null == topicDetailDao) {
			topicDetailDao = getDao(TopicDetailBean.class);
		}
		return topicDetailDao;
	}
	
	/**
	 * Last of the eight getters; each class created in onCreate has one.
	 */
	public Dao<TopicListBean,Integer> getTopicListDao() throws SQLException {
		if (null == topicListDao) {
			topicListDao = getDao(TopicListBean.class);
		}
		return topicListDao;
	}
}
