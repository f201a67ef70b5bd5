/*
 * Flattens server modules (ModuleListBean) into typed rows for a RecyclerView whose holders all
 * extend BaseDiscoveryDetailComponent. resetData walks the modules in order and matches each type
 * string, appending one or more FeedsUIBaseModel rows with a numeric mModelType. getItemViewType
 * returns that number, and onCreateViewHolder picks the holder for it. Most modules get a type-53
 * title row ahead of their content, but the banner and broadcast modules do not. Since every
 * holder exposes the same bindData, binding needs no per-type cast.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoverResponse;
import com.taobao.trip.discovery.qwitter.home.feeds.model.DiscoveryBannerBean;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;
import com.taobao.trip.discovery.qwitter.home.feeds.model.ModuleListBean;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentBroadCastViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentOneImageViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentTopicViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.ContentViewpagerViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.DoubleElevenCellTitleViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.DoubleElevenColorTripViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.DoubleElevenMustBuyViewHolder;
import com.taobao.trip.discovery.qwitter.home.feeds.viewHolder.DoubleElevenTripLiveViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 双十一feed适配器：
 * 1.banner
 * 2.直播
 * 3.双十一卡片
 * 4.双十一最HOT
 * 5.最HOT填充
 *
 */
public class Double11ListAdapter extends RecyclerView.Adapter<BaseDiscoveryDetailComponent> {

    /**
     * Rows in display order. Only resetData builds them, and the field stays null until the first
     * non-empty reset.
     */
    List<DiscoveryDetailBaseCellModel> mDataList;
    Context mContext;

    @Override
    public BaseDiscoveryDetailComponent onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        BaseDiscoveryDetailComponent mHolder;
        switch (viewType) {
            case 48:
                mHolder = ContentBroadCastViewHolder.getInstance(parent,mContext);
                break;
            case 32:
                mHolder = ContentViewpagerViewHolder.getInstance(parent);
                break;
            case 38:
                mHolder = ContentTopicViewHolder.getInstance(parent);
                break;
            case 50:
                mHolder = DoubleElevenColorTripViewHolder.getInstance(parent,mContext);
                break;
            case 52:
                mHolder = ContentOneImageViewHolder.getInstance(parent);
                break;
            case 49:
                mHolder = DoubleElevenTripLiveViewHolder.getInstance(parent,mContext);
                break;
            case 51:
                mHolder = DoubleElevenMustBuyViewHolder.getInstance(parent,mContext);
                break;
            case 53:
                mHolder = DoubleElevenCellTitleViewHolder.getInstance(parent,mContext);
                break;
            // Any type not listed above, including an unknown number, falls back to a topic
            // holder, so creation always yields a holder.
            default:
                mHolder = ContentTopicViewHolder.getInstance(parent);
                break;
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(BaseDiscoveryDetailComponent holder, int position) {
        // No type switch is needed, because each holder reads what it needs from the shared cell
        // model.
        DiscoveryDetailBaseCellModel baseCellModel = mDataList.get(position);
        holder.bindData(baseCellModel, position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList == null ? -1 : mDataList.get(position).mModelType;
    }

    /**
     * 增加ListItem，包括三部分：
     * 1.banner区
     * 2.双十一区
     * 3.feed流区
     *
     * @param feedResponse
     */
    public void resetData(List<ModuleListBean> feedResponse) {
        // Null or empty input keeps the old rows on screen instead of blanking them.
        if (feedResponse == null || feedResponse.size() == 0) return;
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Rows are rebuilt from scratch on each reset. For example, modules [BANNER_MODULE,
        // LIVE_MODULE, CONTENT_LIST_MODULE with 3 items] yield types 32, 53, 49, 53, 52, 52, 52,
        // which is seven rows in all.
        mDataList.clear();
        for (ModuleListBean item : feedResponse) {
            getFeedViewByType(mDataList, item);
        }
        notifyDataSetChanged();
    }


    /**
     * Appends the rows for one module to the given list and returns that same list. A null type or
     * an unmatched type string adds nothing.
     */
    private List<DiscoveryDetailBaseCellModel> getFeedViewByType(List<DiscoveryDetailBaseCellModel> mDataList,
                                                                 ModuleListBean modelListBean) {
        if (modelListBean.type == null) {
            return null;
        }
        switch (modelListBean.type) {
            case "BANNER_MODULE":
                buildBannerData(mDataList, modelListBean);
                break;
            case "LIVE_MODULE":
                buildCommonData(mDataList, modelListBean, 49);
                break;
            case "COLOR_MODULE":
                buildCommonData(mDataList, modelListBean, 50);
                break;
            case "HOT_LIST_MODULE":
                buildCommonData(mDataList, modelListBean, 51);
                break;
            case "TOPIC_MODULE":
                buildTopicData(mDataList, modelListBean);
                break;
            case "BROADCAST_MODULE":
                // The broadcast row is added without a title row.
                buildCommonData(mDataList, modelListBean, 48,false);
                break;
            case "CONTENT_LIST_MODULE":
                buildContentListData(mDataList, modelListBean);
        }
        return mDataList;
    }

    /**
     * The common case, with a title row ahead of the module row.
     */
    private void buildCommonData(List<DiscoveryDetailBaseCellModel> mDataList, ModuleListBean double11Feeds, int modelType) {
        buildCommonData(mDataList,double11Feeds,modelType,true);
    }

    /**
     * Adds a title row, then one type-38 row whose data is a Feed holding the module's items as a
     * sub-list.
     */
    private void buildTopicData(List<DiscoveryDetailBaseCellModel> mDataList, ModuleListBean modelListBean) {
        addTitleCell(mDataList, modelListBean);
        FeedsUIBaseModel uiModel = new FeedsUIBaseModel();
        uiModel.mModelType = 38;
        uiModel.data = transDouble11Module2Feed(modelListBean);
        mDataList.add(uiModel);
    }

    /**
     * The whole module is stored on double11Feeds, so the holder for modelType reads the items
     * itself and no per-item rows are made here.
     */
    private void buildCommonData(List<DiscoveryDetailBaseCellModel> mDataList, ModuleListBean double11Feeds, int modelType,boolean showTitleCell) {
        if(showTitleCell){
            addTitleCell(mDataList, double11Feeds);
        }
        FeedsUIBaseModel uiModel = new FeedsUIBaseModel();
        uiModel.mModelType = modelType;
        uiModel.double11Feeds = double11Feeds;
        mDataList.add(uiModel);
    }
    //将内容列表模块转换为标题及单图卡片
    private void buildContentListData(List<DiscoveryDetailBaseCellModel> mDataList, ModuleListBean modelListBean) {
        // This title row is drawn with showTitleBg set, unlike the title rows of the other
        // modules.
        addTitleCell(mDataList, modelListBean,true);
        List<DiscoveryBannerBean> feedList = modelListBean.list;
        // Adds one type-52 row per item, so n items yield n + 1 rows counting the title. Only the
        // listed fields are copied into each Feed.
        for (DiscoveryBannerBean item : feedList) {
            FeedsUIBaseModel uiModel = new FeedsUIBaseModel();
            DiscoverResponse.Feed feed = new DiscoverResponse.Feed();
            feed.jumpInfo = item.jumpInfo;
            feed.imageInfo = item.imageInfo;
            feed.title = item.title;
            feed.tags = item.tags;
            feed.userInfo = item.userInfo;
            uiModel.mModelType = 52;
            uiModel.data = feed;
            feed.subTitle = item.subTitle;
            mDataList.add(uiModel);
        }
    }

    /**
     * A title row carries the module's image and jump target, and feedsTitleBg is passed on as
     * showTitleBg.
     */
    private void addTitleCell(List<DiscoveryDetailBaseCellModel> mDataList, ModuleListBean modelListBean,boolean feedsTitleBg) {
        FeedsUIBaseModel titleUiModel = new FeedsUIBaseModel();
        titleUiModel.mModelType = 53;
        titleUiModel.titleImage = modelListBean.imageInfo;
        titleUiModel.jumpInfo = modelListBean.jumpInfo;
        titleUiModel.showTitleBg = feedsTitleBg;
        mDataList.add(titleUiModel);
    }

    private void addTitleCell(List<DiscoveryDetailBaseCellModel> mDataList,ModuleListBean modelListBean) {
        addTitleCell(mDataList,modelListBean,false);
    }

    /**
     * Puts the module's whole item list on banner, together with its image, in a single type-32
     * row.
     */
    private void buildBannerData(List<DiscoveryDetailBaseCellModel> mDataList, ModuleListBean feedResponse) {
        FeedsUIBaseModel uiModel = new FeedsUIBaseModel();
        uiModel.banner = feedResponse.list;
        uiModel.titleImage = feedResponse.imageInfo;
        uiModel.mModelType = 32;
        mDataList.add(uiModel);
    }


    /**
     * Copies the title, jump, image and subtitle of each item, in order, into new Feeds listed
     * under dest.list. The outer Feed holds nothing else.
     */
    private DiscoverResponse.Feed transDouble11Module2Feed(ModuleListBean double11Feeds) {
        DiscoverResponse.Feed dest = new DiscoverResponse.Feed();
        List<DiscoverResponse.Feed> feedList = new ArrayList<>();
        for (DiscoveryBannerBean item : double11Feeds.list) {
            DiscoverResponse.Feed feedTemp = new DiscoverResponse.Feed();
            feedTemp.title = item.title;
            feedTemp.jumpInfo = item.jumpInfo;
            feedTemp.imageInfo = item.imageInfo;
            feedTemp.subTitle = item.subTitle;
            feedList.add(feedTemp);
        }
        dest.list = feedList;
        return dest;
    }

    /**
     * Empties the rows in place without notifying the RecyclerView.
     */
    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
        }
    }

}
