/*
 * Registers ComponentSquarePublishActor under the name "componentPublishActor" through the
 * @Service annotation; init only delegates to the superclass.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.content.Context;

import com.taobao.trip.common.api.FusionService;
import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;

@Service(actorList = { @Actor(value = ComponentSquarePublishActor.class, name = "componentPublishActor") })
public class ComponentSquarePublishService extends FusionService {

	@Override
	public void init(Context context) {
		super.init(context);
		
	}
}
