/*
 * Serializable list of ModuleListBean modules; the fixed serialVersionUID keeps serialized
 * instances readable after compatible class changes.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.model;

import java.io.Serializable;
import java.util.List;

public class DiscoveryActiveTabBean implements Serializable {

    private static final long serialVersionUID = 4462924550104349320L;

    public List<ModuleListBean> moduleList;
}
