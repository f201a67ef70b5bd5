/*
 * Registers SquarePublishActor with the fusion framework under the actor name publishActor; init
 * only calls the base class.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.content.Context;

import com.taobao.trip.common.api.FusionService;
import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;

@Service(actorList = {@Actor(name = "publishActor", value = SquarePublishActor.class)})
public class SquarePublishService extends FusionService {

    @Override
    public void init(Context context) {
        super.init(context);

    }
}
