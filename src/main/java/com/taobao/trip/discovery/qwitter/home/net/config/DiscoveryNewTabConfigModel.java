/*
 * Plain serializable holder of header settings returned by the homeuser request: search box text
 * and jump URL, user icon fields, an admin jump URL and flag, and the user's jump target.
 */
package com.taobao.trip.discovery.qwitter.home.net.config;

import com.taobao.trip.discovery.qwitter.common.model.TripJumpInfo;

import java.io.Serializable;

public class DiscoveryNewTabConfigModel implements Serializable {
    private static final long serialVersionUID = 7961256478919213699L;

    /** 搜索框信息 */
    public String searchDesc;

    /** 搜索框跳转地址*/
    public String searchJumpUrl;


    public String userIcon;
    public String userIconFlag;


    public String adminJumpUrl;


    public boolean isAdmin;

    /** 用户点击后跳转的目标页面 */
    public TripJumpInfo userJumpInfo;

}
