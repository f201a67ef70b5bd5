/*
 * Serializable holder for one destination entry: lists of image URLs, display names, page URLs,
 * names and ids, plus a subcategory name, a type code and head and tail flags.
 */
package com.taobao.trip.discovery.qwitter.topic.model;

import java.io.Serializable;
import java.util.List;

public class DestinationBean implements Serializable {
    public List<String> imgUrls;
    public List<String> displayNames;
    public List<String> pageUrls;
    public List<String> names;
    public List<String> ids;
    public String subcategoryName;
    public int type;
    public boolean isHead=false;
    public boolean isTail=false;
    private static final long serialVersionUID = -6019302169640359211L;
}
