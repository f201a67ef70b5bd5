/*
 * Holds a like result as public fields with no accessors: data wraps two Strings, success and
 * successMsg.
 */
package com.taobao.trip.discovery.qwitter.home.follow.model;

import java.io.Serializable;

public class LikeDataModel implements Serializable {

  public LikeDataBean data;

  public static class LikeDataBean implements Serializable {

    public String success;
    public String successMsg;
  }
}
