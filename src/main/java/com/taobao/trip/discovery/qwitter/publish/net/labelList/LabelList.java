/*
 * Wraps the recommended topic list returned by the label-list request.
 */
package com.taobao.trip.discovery.qwitter.publish.net.labelList;

import java.io.Serializable;
import java.util.List;

public class LabelList  implements Serializable {

    public List<PoiItem> hotTopicList;



}
