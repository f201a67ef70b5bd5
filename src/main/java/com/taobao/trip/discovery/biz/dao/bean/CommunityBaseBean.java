/*
 * Base class for the discovery tables, which store string values under string keys. Subclasses
 * only name their table, and all of them share three columns: key, value and creation time.
 * Because key is the id column, each table holds at most one row per key. Equality and hashing use
 * the key alone, so collections treat two beans with the same key as one entry.
 */
package com.taobao.trip.discovery.biz.dao.bean;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * <p>description: 本地数据库存储父类，采用ormlite方式
 * @see com.taobao.trip.discovery.biz.dao.bean.CategoryListBean<br>
 * @see com.taobao.trip.discovery.biz.dao.bean.DestinationTopicListBean<br>
 * @see com.taobao.trip.discovery.biz.dao.bean.FollowedTopicListBean<br>
 * @see com.taobao.trip.discovery.biz.dao.bean.HomePostListBean<br>
 * @see com.taobao.trip.discovery.biz.dao.bean.HomePostTabListBean<br>
 * @see com.taobao.trip.discovery.biz.dao.bean.PostInfoBean<br>
 * @see com.taobao.trip.discovery.biz.dao.bean.PrivatePostListBean<br>
 * @see com.taobao.trip.discovery.biz.dao.bean.TopicDetailBean<br>
 * @see com.taobao.trip.discovery.biz.dao.bean.TopicListBean<br>
 */
public class CommunityBaseBean implements Serializable {

	private static final long serialVersionUID = 7191992581609067424L;

	/**
	 * Primary id column; it can't be null, and it is the only field that equals compares.
	 */
	@DatabaseField(columnName = BIZ_KEY, canBeNull = false, id = true)
	public String mKey;

	@DatabaseField(columnName = BIZ_VALUE, canBeNull = false)
	public String mValue; // 内容

	/**
	 * Defaults to the time the bean is constructed, in milliseconds since 1970, not to the time
	 * the row is written.
	 */
	@DatabaseField(columnName = BIZ_GMT_CREATE, canBeNull = false)
	public long mGmtCreate = System.currentTimeMillis(); // 创建时间，1970年以来的毫秒数

	/**
	 * Because mKey is checked for null first, a bean with a null key equals nothing, not even
	 * itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof CommunityBaseBean)) {
			return false;
		}
		if ((mKey != null) && mKey.equals(((CommunityBaseBean) obj).mKey)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// consistent with equals, which compares by key
		return mKey != null ? mKey.hashCode() : 0;
	}

	/**
	 * These are the column names used by the field annotations; changing one changes the stored
	 * schema.
	 */
	public static final String GENERATED_ID = "GENERATED_ID";
	public static final String BIZ_KEY = "key";
	public static final String BIZ_VALUE = "value";
	public static final String BIZ_GMT_CREATE = "gmt_create";
}
