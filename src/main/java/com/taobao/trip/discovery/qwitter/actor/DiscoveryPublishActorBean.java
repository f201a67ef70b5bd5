/*
 * Serializable response model that DiscoveryPublishlingListActor fills with two lists of display
 * rows: in-progress posts and cached posts. Each row carries text, image URIs and an optional
 * feature block for location and together-trip details.
 */
package com.taobao.trip.discovery.qwitter.actor;

import java.io.Serializable;
import java.util.List;

public class DiscoveryPublishActorBean implements Serializable{
    /**
     * Set to true by the list actor whenever data is present.
     */
    public boolean reslut;
    public DataBean data;

    public static class DataBean implements Serializable{
        public List<Data4ShowBean>         failList;
        public List<Data4ShowBean>         publishingList;
    }

    public static class Data4ShowBean implements Serializable{
        public String         id;
        public String         subTitle;
        public String         errorMsg;
        public List<String>   images;
        public String         date;
        public boolean        isVideo;
        public FeatureBean feature;

        public static class FeatureBean implements Serializable{
            public boolean isEssential;
            public String poiName;
            public String city;
            public String  togetherStartTime;
            /**
             * Holds the departure first, followed by every destination in order.
             */
            public List<String>  togetherDestination;
        }
    }
}
