/*
 * Carries the id of one topic category, which is the key of one tab in the topic lists; it can be
 * both read and set.
 */
package com.taobao.trip.discovery.qwitter.topic.model;

import java.io.Serializable;

/**
 * One topic category (a tab of the topic lists).
 */
public class CategoryInfo implements Serializable {

    private static final long serialVersionUID = 7311453470212386052L;

    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
