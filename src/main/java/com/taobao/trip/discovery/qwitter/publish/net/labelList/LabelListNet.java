/*
 * Sends the MTOP request for the recommended topic list and defines its request and response
 * types. requestLabelListNet builds the request and picks plain HTTP in debuggable builds, HTTPS
 * otherwise. It sends the request as POST and passes the parsed LabelListNetResponse to the
 * caller's listener.
 */
package com.taobao.trip.discovery.qwitter.publish.net.labelList;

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

public class LabelListNet {
    private static final String TAG = "WangXinService";
    /**
     * Set to true on each request and not reset anywhere in this class.
     */
    public static boolean isInNoticeRequest = false;
    public static void requestLabelListNet( IRemoteBaseListener listener ) {
        isInNoticeRequest = true;
        TLog.d(TAG , "requestLabelListNet 开始网络请求");
        RemoteBusiness business = RemoteBusiness.build(new LabelListNetRequest());
        // The protocol depends on whether the application is debuggable: HTTP when it is, HTTPS
        // when it is not.
        if (Utils.isDebugable(StaticContext.application())) {
            business.protocol(ProtocolEnum.HTTP);
        } else {
            business.protocol(ProtocolEnum.HTTPSECURE);
        }
        business.reqMethod(MethodEnum.POST);
        business.registerListener(listener).startRequest(LabelListNetResponse.class);
    }
    public static class LabelListNetRequest implements Serializable,IMTOPDataObject {
        public String API_NAME = "mtop.trip.community.queryRecTopicList";
        public String VERSION = "1.0";
        /**
         * The call needs neither a login session nor an ecode.
         */
        public boolean NEED_SESSION = false;
        public boolean NEED_ECODE = false;
    }
    public static class LabelListNetResponse extends BaseOutDo implements Serializable {
        /**
         * Filled from the response payload, and read through getData by the listener.
         */
        LabelList data;
        @Override
        public LabelList getData() {
            return data;
        }
        public void setData(LabelList data) {
            this.data = data;
        }
    }
}
