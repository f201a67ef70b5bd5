/*
 * Sends the older config request and defines the types it uses. requestDiscoveryConfigNet builds
 * the request, picks the protocol from the build's debug flag, sends it as POST and passes the
 * reply to the caller's listener as a DiscoveryConfigNetResponse. The config sits two levels deep:
 * the response's data is a DiscoveryConfigWrap, and that wrapper's own data field holds the
 * DiscoveryConfig.
 */
package com.taobao.trip.discovery.qwitter.home.net.oldconfig;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class DiscoveryConfigNet {

    public static class DiscoveryConfigNetRequest implements Serializable,IMTOPDataObject {
    	private static final long serialVersionUID = 3907568599587613185L;
    	public String API_NAME = "mtop.alitrip.discover.config.get";
    	public String VERSION = "1.1";
    	public boolean NEED_ECODE = false;
    	public boolean NEED_SESSION = false;
    }

    public static class DiscoveryConfigNetResponse extends BaseOutDo implements Serializable {
        private static final long serialVersionUID = -3469929141044490304L;
        DiscoveryConfigWrap data;

        @Override
        public DiscoveryConfigWrap getData() {
            return data;
        }

        public void setData(DiscoveryConfigWrap data) {
            this.data = data;
        }
    }

    public static void requestDiscoveryConfigNet(IRemoteBaseListener listener){
        TLog.d(TAG, "requestDiscoveryConfigNet 开始网络请求");
        DiscoveryConfigNetRequest request = new DiscoveryConfigNetRequest();
        RemoteBusiness remoteBusiness = RemoteBusiness.build(request);
        // Debug builds send over plain HTTP and all others over HTTPSECURE.
        if (Utils.isDebugable(StaticContext.application())) {
            remoteBusiness.protocol(ProtocolEnum.HTTP);
        } else {
            remoteBusiness.protocol(ProtocolEnum.HTTPSECURE);
        }
        remoteBusiness.reqMethod(MethodEnum.POST);
        // The listener is attached in the same chain that starts the request, so it is in place
        // before the call is sent.
        remoteBusiness.registerListener(listener).startRequest(DiscoveryConfigNetResponse.class);
    }


    private static final String TAG = "DiscoveryConfigNet";
}
