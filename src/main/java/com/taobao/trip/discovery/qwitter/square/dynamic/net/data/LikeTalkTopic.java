/*
 * Read-only holder for the square header's hot-topic block: a module title, a "more" link with its
 * label, and the HotTopicBean rows shown under it.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * The hot-topic block of the square header: its title, the topics and the "more" link.
 */
public class LikeTalkTopic implements Serializable {

    private static final long serialVersionUID = -7795330925021655316L;

    private String moduleTitle;
    /**
     * more is the link of the "more" entry and moreText is its label. Neither has a setter, and
     * topicList stays null unless the object was filled.
     */
    private String more;
    private String moreText;
    private List<HotTopicBean> topicList;

    public String getModuleTitle() {
        return moduleTitle;
    }

    public String getMore() {
        return more;
    }

    public String getMoreText() {
        return moreText;
    }

    public List<HotTopicBean> getTopicList() {
        return topicList;
    }
}
