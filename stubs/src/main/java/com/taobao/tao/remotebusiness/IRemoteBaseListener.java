// Stand-in for the mtop SDK's com.taobao.tao.remotebusiness.IRemoteBaseListener: the outcome callbacks of a RemoteBusiness call.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Called on the main thread: onSuccess with the parsed answer; onSystemError for gateway, transport,
 * parse and session failures (ret FAIL_SYS_*, ANDROID_SYS_*); onError for the API's own errors.
 */
public interface IRemoteBaseListener extends MtopListener {

    void onSuccess(int requestType, MtopResponse response, BaseOutDo pojo, Object requestContext);

    void onError(int requestType, MtopResponse response, Object requestContext);

    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
