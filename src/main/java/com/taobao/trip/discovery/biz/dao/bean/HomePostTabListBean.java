/*
 * Maps the inherited key, value and gmt_create columns onto table discovery_home_tab_post_list and
 * adds no fields of its own.
 */
package com.taobao.trip.discovery.biz.dao.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * <p>description: 本地数据库存储表，对应到本地数据表：discovery_home_tab_post_list。
 * @see com.taobao.trip.discovery.biz.dao.bean.CommunityBaseBean
 */
@DatabaseTable(tableName = "discovery_home_tab_post_list")
public class HomePostTabListBean extends CommunityBaseBean {

    private static final long serialVersionUID = -4308980278322330637L;
}
