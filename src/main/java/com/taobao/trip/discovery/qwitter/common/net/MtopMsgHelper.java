/*
 * Sends an mtop task message through the FusionBus instance fetched with a null argument, sparing
 * callers that lookup.
 */
package com.taobao.trip.discovery.qwitter.common.net;

import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopMsgHelper {

    public static void sendMtopMsg(MTopNetTaskMessage<? extends IMTOPDataObject> msg) {
        FusionBus.getInstance(null).sendMessage(msg);
    }
}
