/*
 * Callback that passes an int position to its implementer's doSomething method.
 */
package com.taobao.trip.discovery.qwitter.home.follow.utils;

public interface TellFragmentDoSomethingCallback {
    void doSomething(int position);
}
