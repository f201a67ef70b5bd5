/*
 * Contract for one publish step: prepare through checkData, run upload, report success or failure
 * text through ActorCallBack, and support cancelling.
 */
package com.taobao.trip.discovery.qwitter.publish.module;

public interface BaseActor {

    public interface ActorCallBack {

        void onSuccess(Object obj);

        void onFail(String errMsg);
    }

    BaseActor checkData();

    void upload();

    BaseActor setActorCallBack(ActorCallBack actorCallBack);

    boolean needAct();

    void onCancel();
}
