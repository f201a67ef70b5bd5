/*
 * Serializable tip record with a key, title, description and integer index, all as public fields.
 */
package com.taobao.trip.discovery.qwitter.home.follow.model;

import java.io.Serializable;

public class DiscoveryPostNoteTipsBean implements Serializable {

    public String key;
    public String title;
    public String description;
    public int index;
}
