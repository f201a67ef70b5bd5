/*
 * Request and response types for a remote call that fetches publish settings. Besides the API
 * name, version and flags, the request carries three parameters: a numeric type, a task id and a
 * source id. The response exposes the resulting DiscoveryPublishConfigBean through a typed getData
 * override.
 */
package com.taobao.trip.discovery.qwitter.home.net.config;

import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryPublishConfigNet {
    public static class DiscoveryPublishConfigNetRequest implements Serializable,IMTOPDataObject {
    	public String API_NAME = "mtop.trip.community.getPostParamInfo";
    	public String VERSION = "1.0";
    	private boolean NEED_ECODE = false;
    	private boolean NEED_SESSION = true;
    	public int type;  //0:圈子，1:帖子，2:游记
    	public String taskId;  //活动ID
    	public String sourceId;  //圈子source fid  话题 source ttid
    }

    public static class DiscoveryPublishConfigNetResponse extends BaseOutDo implements Serializable {
        DiscoveryPublishConfigBean data;

		@Override
		public DiscoveryPublishConfigBean getData() {
			return data;
		}

		public void setData(DiscoveryPublishConfigBean data) {
			this.data = data;
		}

    }
}
