/*
 * Request and response types for the destination topic list call. Request pairs the API name,
 * version and two flags with its query fields. Response extends mtop's BaseOutDo and returns
 * GetDestinationTopicListData, which holds a list of SubTopicList groups.
 */
package com.taobao.trip.discovery.qwitter.topic.net;

import com.taobao.trip.discovery.qwitter.topic.model.SubTopicList;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDestinationTopicListNet {
    public static class Request implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.community.getDestinationTopic";
        /**
         * Both flags are false here, whereas the followed-topic request sets both to true.
         */
        public boolean NEED_ECODE = false;
        public String VERSION = "1.0";
        public boolean NEED_SESSION = false;
        private String cityName;
        private String subCategoryId;
        private String startId;
        /**
         * A long here, whereas GetTopicListByCategoryNet.Request takes its categoryId as a String.
         */
        private long categoryId;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getSubCategoryId() {
            return subCategoryId;
        }

        public void setSubCategoryId(String subCategoryId) {
            this.subCategoryId = subCategoryId;
        }

        public String getStartId() {
            return startId;
        }

        public void setStartId(String startId) {
            this.startId = startId;
        }

        public long getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(long categoryId) {
            this.categoryId = categoryId;
        }
    }

    public static class Response extends BaseOutDo implements IMTOPDataObject {
        private GetDestinationTopicListData data;

        /**
         * Overrides getData with a covariant return type, so callers get the typed payload without
         * a cast. It returns null until setData is called.
         */
        @Override
        public GetDestinationTopicListData getData() {
            return data;
        }

        public void setData(GetDestinationTopicListData data) {
            this.data = data;
        }
    }

    public static class GetDestinationTopicListData implements Serializable{
        private static final long serialVersionUID = -530718796993532725L;
        /**
         * Each SubTopicList carries its own hasMore, so the more-data state is kept per group
         * rather than once for the whole response.
         */
        private List<SubTopicList> supTopicLists;

        public List<SubTopicList> getSupTopicLists() {
            return supTopicLists;
        }

        public void setSupTopicLists(List<SubTopicList> supTopicLists) {
            this.supTopicLists = supTopicLists;
        }
    }
}
