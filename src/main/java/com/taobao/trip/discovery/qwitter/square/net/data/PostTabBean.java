/*
 * Describes one tab of the square feed as the server sends it. Each tab has a name, the int value
 * sent as tabType when its posts are fetched, and a list of filters. Each filter, a QueryParams,
 * names one request field and offers SearchKey choices, each pairing a shown title with the value
 * sent.
 */
package com.taobao.trip.discovery.qwitter.square.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * One tab of the square feed as the server describes it: its name, its tab value (the tabType of
 * getHomePostList) and the filter options offered on it.
 */
public class PostTabBean implements Serializable {

    private static final long serialVersionUID = 4206517796154236161L;

    private String name;
    /**
     * Kept as an int, so a tab whose value is missing reads as 0 and would request tabType 0.
     */
    private int value;
    /**
     * queryParames has a getter only and is null for a tab sent without filters, so callers must
     * check it before iterating.
     */
    private List<QueryParams> queryParames;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public List<QueryParams> getQueryParames() {
        return queryParames;
    }

    /**
     * A filter of the tab: the request field it sets and the choices for it.
     */
    public static class QueryParams implements Serializable {

        /**
         * Filter entries are read-only after deserialization: field and searchKeyList have no
         * setters.
         */
        private static final long serialVersionUID = -2785130452337870131L;

        /**
         * The request field that the chosen SearchKey's value goes into, as the existing class
         * comment describes.
         */
        private String field;
        private List<SearchKey> searchKeyList;

        public String getField() {
            return field;
        }

        public List<SearchKey> getSearchKeyList() {
            return searchKeyList;
        }
    }

    /**
     * One choice of a filter: the shown title and the value sent.
     */
    public static class SearchKey implements Serializable {

        private static final long serialVersionUID = 5094271367005218872L;

        /**
         * title is what the user sees and value is what the request carries for the owning
         * filter's field; both are Strings, even when the value is numeric.
         */
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
