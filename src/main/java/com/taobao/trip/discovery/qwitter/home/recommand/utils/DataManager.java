/*
 * Turns a feed response into list cell models and keeps state flags for the recommendation page.
 * buildModels maps each feed entry, by its type string, to one of three cell models with a
 * matching model type, and records in the empty field whether the feed had no entries. maxValue is
 * a static helper that returns the largest int in an array, with a floor of 0.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.utils;

import android.text.TextUtils;

import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.recommand.model.HomeCardAdBigModel;
import com.taobao.trip.discovery.qwitter.home.recommand.model.HomeCardAdSmallModel;
import com.taobao.trip.discovery.qwitter.home.recommand.model.HomeCardModel;
import com.taobao.trip.discovery.qwitter.home.recommand.mtop.RecommandDataBean;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
    /**
     * Built eagerly, so a new DataManager already holds the three fixed images of
     * RecommandDataBean.
     */
    public RecommandDataBean recommandData = new RecommandDataBean();
    public boolean loading = false;
    public boolean empty = false;
    public boolean refreshing = false;
    public boolean hasMore = false;
    public List<Integer> adPositions = new ArrayList<Integer>();
    public List<Integer> cardPositions = new ArrayList<Integer>();

    /**
     * Returns null for a null response; otherwise it returns a list, possibly empty, with one
     * model per feed entry in the same order. For feed types [card_ad_big, card_ad_small, note],
     * the models come out with types 5, 6 and 4. Entries must be non-null, since feed.type is read
     * directly.
     */
    public List<DiscoveryDetailBaseCellModel> buildModels(DiscoverResponse response) {
        List<DiscoveryDetailBaseCellModel> models = null;
        if (response == null) {
            return null;
        } else {
            models = new ArrayList<DiscoveryDetailBaseCellModel>();
            if (response.feedList != null && response.feedList.size() > 0) {
                for (int i = 0; i < response.feedList.size(); i++) {
                    DiscoverResponse.Feed feed = response.feedList.get(i);
                    // TextUtils.equals accepts a null type, and such a feed falls through to the
                    // plain card branch.
                    if (TextUtils.equals(feed.type, "card_ad_big")) {
                        HomeCardAdBigModel model = new HomeCardAdBigModel();
                        model.mModelType = 5;
                        model.data = feed;
                        models.add(model);
                    } else if (TextUtils.equals(feed.type, "card_ad_small")) {
                        HomeCardAdSmallModel model = new HomeCardAdSmallModel();
                        model.mModelType = 6;
                        model.data = feed;
                        models.add(model);
                    } else {
                        HomeCardModel model = new HomeCardModel();
                        model.data = feed;
                        model.mModelType = 4;
                        models.add(model);
                    }
                }
                // empty is updated only for a non-null response; a null response leaves its
                // previous value.
                empty = false;
            } else {
                empty = true;
            }
        }
        return models;
    }


    /**
     * Starts from 0, so the result is never negative: [2, 7, 5] gives 7, while [-3, -1], null and
     * an empty array all give 0.
     */
    public static int maxValue(int[] array) {
        int max = 0;
        if (array == null || array.length == 0) {
            return max;
        } else {
            for (int val : array) {
                max = max > val ? max : val;
            }
            return max;
        }
    }
}
