/*
 * Holds a layout string, a list of QueryDiscoverItemNewResponseData.ItemList entries and one more
 * ItemList as the topic, reusing that nested type for both. Unlike its neighbours, it does not
 * implement IMTOPDataObject.
 */
package com.taobao.trip.discovery.biz.mtop.model;

import java.util.List;

public class QueryDiscoverItemTopResponseData {
	private String layoutString = null;

	/**
	 * Not initialised, so getItemList returns null until it is set.
	 */
	private List<QueryDiscoverItemNewResponseData.ItemList> itemList;

	private QueryDiscoverItemNewResponseData.ItemList topic;

	public String getLayoutString() {
		return layoutString;
	}

	public void setLayoutString(String layoutString) {
		this.layoutString = layoutString;
	}

	public QueryDiscoverItemNewResponseData.ItemList getTopic() {
		return topic;
	}

	public void setTopic(QueryDiscoverItemNewResponseData.ItemList topic) {
		this.topic = topic;
	}

	public List<QueryDiscoverItemNewResponseData.ItemList> getItemList() {
		return itemList;
	}

	public void setItemList(List<QueryDiscoverItemNewResponseData.ItemList> itemList) {
		this.itemList = itemList;
	}
}
