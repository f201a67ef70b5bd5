/*
 * Holds one hot topic read from the server: its name, an icon url and the link it opens. Only the
 * name has a setter, so href and imgUrl keep whatever the object was built or deserialized with.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic.net.data;

import java.io.Serializable;

/**
 * One hot topic of the square header: its name, icon and the page link it opens.
 */
public class HotTopicBean implements Serializable {

    private static final long serialVersionUID = 2218064263520957003L;

    private String name;
    private String href;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHref() {
        return href;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
