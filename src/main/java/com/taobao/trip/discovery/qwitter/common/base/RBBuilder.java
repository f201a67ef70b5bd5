/*
 * Fluent wrapper around RemoteBusiness. The constructor builds the call from a request object and
 * picks the protocol, and the setters configure method, listener and WUA on that same instance.
 * send starts the request, so configuration calls must come before it.
 */
package com.taobao.trip.discovery.qwitter.common.base;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.Utils;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;


public class RBBuilder {
    private RemoteBusiness remoteBusiness;


    public static RBBuilder create(IMTOPDataObject imtopDataObject) {
        return new RBBuilder(imtopDataObject);
    }

    public RBBuilder(IMTOPDataObject imtopDataObject) {
        remoteBusiness = RemoteBusiness.build(imtopDataObject);
        // Debuggable builds use plain HTTP, and all other builds use HTTPS.
        if (Utils.isDebugable(StaticContext.application())) {
            remoteBusiness.protocol(ProtocolEnum.HTTP);
        } else {
            remoteBusiness.protocol(ProtocolEnum.HTTPSECURE);
        }
    }

    public RBBuilder setReqMethod(MethodEnum methodEnum) {
        remoteBusiness.reqMethod(methodEnum);
        return this;
    }

    public RBBuilder addListener(MtopListener mtopListener) {
        remoteBusiness.registeListener(mtopListener);
        return this;
    }

    /**
     * Returns the underlying RemoteBusiness so callers keep a handle on the started call.
     */
    public RemoteBusiness send(Class<? extends BaseOutDo> baseOutDoClass) {
        remoteBusiness.startRequest(baseOutDoClass);
        return remoteBusiness;
    }

    public RBBuilder enableWua() {
        remoteBusiness.useWua();
        return this;
    }


}
