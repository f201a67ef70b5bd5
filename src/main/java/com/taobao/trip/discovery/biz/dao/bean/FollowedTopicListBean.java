/*
 * Maps the inherited key, value and gmt_create columns onto table discovery_followed_topic_list
 * and declares nothing else of its own.
 */
package com.taobao.trip.discovery.biz.dao.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>description: 本地数据库存储表，对应到本地数据表：discovery_followed_topic_list。
 * @see com.taobao.trip.discovery.biz.dao.bean.CommunityBaseBean
 */
@DatabaseTable(tableName = "discovery_followed_topic_list")
public class FollowedTopicListBean extends CommunityBaseBean {

    private static final long serialVersionUID = 6572898033034444456L;

}
