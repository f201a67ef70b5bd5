/*
 * Maps the inherited key, value and gmt_create columns onto table discovery_post_info and adds no
 * fields of its own.
 */
package com.taobao.trip.discovery.biz.dao.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>description: 本地数据库存储表，对应到本地数据表：discovery_post_info。
 * @see com.taobao.trip.discovery.biz.dao.bean.CommunityBaseBean
 */
@DatabaseTable(tableName = "discovery_post_info")
public class PostInfoBean extends CommunityBaseBean {

    private static final long serialVersionUID = 6572898033034444456L;

}
