/*
 * Wraps an MTOP RemoteBusiness in a fluent builder: build it from a request, optionally set the
 * HTTP method and a listener, then call with the response class to start it. The protocol is fixed
 * at construction: plain HTTP when the application is debuggable, HTTPS otherwise. The same
 * wrapper can later cancel the request it started.
 */
package com.taobao.trip.discovery.qwitter.detail.net;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.Utils;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;

public class CommonRemoteBusiness {

    private  RemoteBusiness mBusiness;

    /**
     * Static shortcut for the IMTOPDataObject constructor.
     */
    public static CommonRemoteBusiness createRequest(IMTOPDataObject request){
        return new CommonRemoteBusiness(request);
    }

    /**
     * Same setup as the data-object constructor, for callers that already hold an MtopRequest.
     */
    public CommonRemoteBusiness(MtopRequest request) {
        mBusiness = RemoteBusiness.build(request);
        if (Utils.isDebugable(StaticContext.application())) {
            mBusiness.protocol(ProtocolEnum.HTTP);
        } else {
            mBusiness.protocol(ProtocolEnum.HTTPSECURE);
        }
    }

    public CommonRemoteBusiness(IMTOPDataObject request) {
        mBusiness = RemoteBusiness.build(request);
        if (Utils.isDebugable(StaticContext.application())) {
            mBusiness.protocol(ProtocolEnum.HTTP);
        } else {
            mBusiness.protocol(ProtocolEnum.HTTPSECURE);
        }
    }

    public  CommonRemoteBusiness setMethod(MethodEnum methodEnum){
        mBusiness.reqMethod(methodEnum);
        return this;
    }
    public  CommonRemoteBusiness addListener(MtopListener listener){
        mBusiness.registeListener(listener);
        return this;
    }
    /**
     * Set the method and listener before this, because the request is started here; it returns the
     * underlying RemoteBusiness rather than this wrapper, which ends the chain.
     */
    public  RemoteBusiness call(Class<? extends BaseOutDo> outDoClass){
        mBusiness.startRequest(outDoClass);
        return mBusiness;
    }

    public void cancel(){
        mBusiness.cancelRequest();
    }

}
