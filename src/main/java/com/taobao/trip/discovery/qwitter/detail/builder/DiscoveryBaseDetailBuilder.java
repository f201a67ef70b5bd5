/*
 * Base for detail-page cell builders. onRequestData sends the builder's mtop request as a POST and
 * parses the body into the class from getResponseClass. It hands a non-null body to
 * onResponseData, then reports success on the global executor. Subclasses override getBuilderType,
 * getResponseClass, onResponseData, onBindData and getOriginData; the defaults here return 0 or
 * null, or do nothing.
 */
package com.taobao.trip.discovery.qwitter.detail.builder;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.discovery.qwitter.common.base.RBBuilder;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class DiscoveryBaseDetailBuilder implements IDiscoveryDetailCellBuilder {
    /**
     * Request object sent on each onRequestData call.
     */
    public IMTOPDataObject mtopDataObject;

    @Override
    public int getBuilderType(){
        return 0;
    }
    @Override
    public void onRequestData(final OnRequestDataCallBack callBack) {
        RBBuilder.create(mtopDataObject).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse response, final BaseOutDo bod, Object requestContext) {
                // A success with no parsed body is reported as a failure. onResponseData runs
                // before the callback is queued, so the callback sees the models the builder has
                // just built.
                if (bod != null) {
                    onResponseData(bod);
                    GlobalExecutorService.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(DiscoveryBaseDetailBuilder.this);
                        }
                    });
                } else {
                    callBack.onFail(DiscoveryBaseDetailBuilder.this);
                }

            }

            @Override
            public void onError(int requestType, MtopResponse response, Object requestContext) {
                callBack.onFail(DiscoveryBaseDetailBuilder.this);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                callBack.onFail(DiscoveryBaseDetailBuilder.this);
            }
        }).setReqMethod(MethodEnum.POST).send(getResponseClass());
    }

    /**
     * Hook for subclasses to turn the parsed body into cell models; it is called only with a
     * non-null body.
     */
    public void onResponseData(BaseOutDo bod) {

    }

    /**
     * Response class the body is parsed into. Subclasses override this with their concrete
     * response type, since this default passes null to send.
     */
    public Class<? extends BaseOutDo> getResponseClass() {
        return null;
    }

    @Override
    public List<DiscoveryDetailBaseCellModel> onBindData() {
        return null;
    }
    @Override
    public Object getOriginData() {
        return null;
    }

    public DiscoveryBaseDetailBuilder(IMTOPDataObject mtopDataObject) {
        this.mtopDataObject = mtopDataObject;
    }

}
