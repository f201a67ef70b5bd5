package com.taobao.trip.common.api.annotation;

import com.taobao.trip.common.api.FusionActor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the host's actor annotation: an actor class under the name that messages use.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Actor {
    String name();

    Class<? extends FusionActor> value();
}
