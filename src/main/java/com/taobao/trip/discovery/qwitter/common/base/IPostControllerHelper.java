/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.taobao.trip.discovery.qwitter.common.base;

public interface IPostControllerHelper {

}
