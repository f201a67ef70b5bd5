/*
 * Serializable config payload of the older config call: search box text and target, a list of
 * DiscoverResponse.Tab entries of the kind PageAdapter turns into pages, two tab background
 * values, and an admin link.
 */
package com.taobao.trip.discovery.qwitter.home.net.oldconfig;

import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;

import java.io.Serializable;
import java.util.List;

public class DiscoveryConfig implements Serializable {
    private static final long serialVersionUID = 499334712966148607L;

    /** 搜索框信息 */
    public String searchDesc;

    /** 搜索框跳转地址*/
    public String searchJumpUrl;


    /** 编辑tab结构 */
    public List<DiscoverResponse.Tab> tabList;


    public String tabBelowBackground;

    public String tabBackground;


    public String adminJumpUrl;


    public static final String POST_LIST_SPM_AB = "181.7992089.";


    public static final String POST_DETAIL_SPM_AB = "181.8776147.";
}
