// Stand-in for the mtop SDK's com.taobao.tao.remotebusiness.RemoteBusiness: builds and starts one mtop call.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.MtopGateway;

/**
 * {@code RemoteBusiness.build(request).reqMethod(..).registeListener(l).startRequest(Out.class)}: the
 * request is read when it starts, sent off the main thread through {@link MtopGateway}, the answer
 * parsed into the given BaseOutDo class, and the listener (an {@link IRemoteBaseListener}) called on
 * the main thread with request type 0 and no context. After cancelRequest() nothing is called.
 */
public class RemoteBusiness {

    private final Object request;
    private MethodEnum method = MethodEnum.POST;
    private MtopListener listener;
    private volatile boolean cancelled;

    private RemoteBusiness(Object request) {
        this.request = request;
    }

    public static RemoteBusiness build(IMTOPDataObject request) {
        return new RemoteBusiness(request);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return new RemoteBusiness(request);
    }

    /**
     * The protocol is ignored in this stub, unlike the mtop SDK's RemoteBusiness, which uses it to
     * choose between HTTP and HTTPS for the call.
     */
    public RemoteBusiness protocol(ProtocolEnum protocol) {
        return this;
    }

    public RemoteBusiness reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public RemoteBusiness registerListener(MtopListener listener) {
        return registeListener(listener);
    }

    /** Asks for the security token; the stand-in's gateway has none. */
    public RemoteBusiness useWua() {
        return this;
    }

    public void startRequest(final Class<?> outClass) {
        final MtopGateway.Call call = MtopGateway.describe(request);
        final boolean post = method != MethodEnum.GET;
        MtopGateway.execute(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = MtopGateway.send(call, post);
                BaseOutDo out = null;
                if (response.isApiSuccess() && outClass != null) {
                    Object parsed = MtopGateway.parse(response, outClass);
                    out = parsed instanceof BaseOutDo ? (BaseOutDo) parsed : null;
                }
                final BaseOutDo result = out;
                MtopGateway.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, result);
                    }
                });
            }
        });
    }

    private void deliver(MtopResponse response, BaseOutDo out) {
        if (cancelled || !(listener instanceof IRemoteBaseListener)) {
            return;
        }
        IRemoteBaseListener l = (IRemoteBaseListener) listener;
        if (response.isApiSuccess()) {
            l.onSuccess(0, response, out, null);
        } else if (response.isSystemError()) {
            l.onSystemError(0, response, null);
        } else {
            l.onError(0, response, null);
        }
    }

    public void cancelRequest() {
        cancelled = true;
    }
}
