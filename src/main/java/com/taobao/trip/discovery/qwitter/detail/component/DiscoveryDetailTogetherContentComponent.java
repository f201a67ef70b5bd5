/*
 * Shows a "together" post as a full-width cell: destination route, start and end times with their
 * labels, description with inline entities, and publish time. The static converBodyDataModel walks
 * the post's body blocks and writes destRoad, dests, the time keys and values, description and
 * tags into the model. bindView only reads those fields, so the model must be converted before it
 * is bound. Rows whose value is empty are hidden, and the "other operate" button opens the base
 * class's action menu.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.bean.UserInfoBean;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailAllContentModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTogetherContentModel;
import com.taobao.trip.discovery.qwitter.home.follow.utils.UIUtils;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryDetailTogetherContentComponent extends BaseDiscoveryDetailComponent {
    public static final String TAG = "DiscoveryDetailTogetherContentComponent";

    private Context mContext;
    private TextView mRoadLine;
    private TextView mStartTime;
    private TextView mStartTimeKey;
    private TextView mEndTime;
    private TextView mEndTimeKey;
    private TextView mDescription;
    private TextView mPublishTime;
    private TextView mOtherOperate;

    /**
     * Inflated against a staggered grid parent, the cell is set to full span so it covers all
     * columns.
     */
    public DiscoveryDetailTogetherContentComponent(View itemView, Context context) {
        super(itemView);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        mContext = context;
        initView(itemView);
    }

    public static DiscoveryDetailTogetherContentComponent getInstance(ViewGroup parent, Context context) {
        if (parent == null) {
            return null;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_detail_together_content_cell, parent, false);
        return new DiscoveryDetailTogetherContentComponent(view, context);
    }

    private void initView(View itemView) {
        mRoadLine = (TextView) itemView.findViewById(R.id.tv_road_line);
        mStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
        mStartTimeKey = (TextView) itemView.findViewById(R.id.tv_start_time_key);
        mEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
        mEndTimeKey = (TextView) itemView.findViewById(R.id.tv_end_time_key);
        mDescription = (TextView) itemView.findViewById(R.id.tv_description);
        mPublishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
        mOtherOperate = (TextView) itemView.findViewById(R.id.tv_other_operate);
    }

    @Override
    public void bindView(DiscoveryDetailBaseCellModel model, int position) {
        if (model != null) {
            // Any model that is not a DiscoveryDetailTogetherContentModel throws
            // ClassCastException here.
            DiscoveryDetailTogetherContentModel contentModel = (DiscoveryDetailTogetherContentModel) model;
            if (contentModel != null) {
                if (TextUtils.isEmpty(contentModel.destRoad)) {
                    mRoadLine.setVisibility(View.GONE);
                } else {
                    mRoadLine.setText(contentModel.destRoad);
                    mRoadLine.setVisibility(View.VISIBLE);
                }
                // The label and value rows are shown or hidden as a pair, driven only by whether
                // the value is empty. An empty startTimeKey with a non-empty startTime still shows
                // an empty label.
                if (TextUtils.isEmpty(contentModel.startTime)) {
                    mStartTime.setVisibility(View.GONE);
                    mStartTimeKey.setVisibility(View.GONE);
                } else {
                    mStartTime.setText(contentModel.startTime);
                    mStartTimeKey.setText(contentModel.startTimeKey);
                    mStartTime.setVisibility(View.VISIBLE);
                    mStartTimeKey.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(contentModel.endTime)) {
                    mEndTime.setVisibility(View.GONE);
                    mEndTimeKey.setVisibility(View.GONE);
                } else {
                    mEndTime.setText(contentModel.endTime);
                    mEndTimeKey.setText(contentModel.endTimeKey);
                    mEndTime.setVisibility(View.VISIBLE);
                    mEndTimeKey.setVisibility(View.VISIBLE);
                }
                // When the description is empty, mDescription is neither cleared nor hidden.
                if (!TextUtils.isEmpty(contentModel.description)) {
                    UIUtils.setInlineEntityText(mDescription, contentModel.description, contentModel.tags);
                }
                if (!TextUtils.isEmpty(contentModel.publishTime)) {
                    mPublishTime.setText(contentModel.publishTime);
                    mPublishTime.setVisibility(View.VISIBLE);
                } else {
                    mPublishTime.setVisibility(View.GONE);
                }

                // The listener is replaced on every bind. The log text means "report operation",
                // and showActionMenu comes from the base component.
                mOtherOperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TLog.d(TAG, "举报操作");
                        showActionMenu(view);
                    }
                });
            }
        }
    }

    /**
     * Fills the model in place from bodyBlockBean. It returns without changes for a null model, a
     * null body, or a null or empty block list. Each block is handled independently, so blocks can
     * appear in any order.
     */
    public static void converBodyDataModel(DiscoveryDetailTogetherContentModel dataModel) {
        if (dataModel == null) {
            return;
        }
        // 解析动态body内容填充至dataModel
        if (dataModel.bodyBlockBean == null) {
            return;
        }
        List<DiscoveryDetailAllContentModel.BodyBean.BlocksBean> blocks = dataModel.bodyBlockBean.getBlocks();
        if (blocks == null || blocks.size() == 0) {
            return;
        }
        for (DiscoveryDetailAllContentModel.BodyBean.BlocksBean nodeBean : blocks) {
            // Destinations and times are read only from a block that has both key
            // TOGETHER_TIME_DEST and view type KV_BLOCK. A TEXT block supplies the description,
            // and every other block is skipped.
            if (TextUtils.equals("TOGETHER_TIME_DEST", nodeBean.key) && TextUtils.equals("KV_BLOCK", nodeBean.getViewTypeEnum())) {
                List<DiscoveryDetailAllContentModel.KvProperties> kvProperties = nodeBean.kvProperties;
                if (kvProperties == null) {
                    continue;
                }
                for (DiscoveryDetailAllContentModel.KvProperties kv : kvProperties) {
                    // A TOGETHER_DEST entry with no features or no destinations is skipped,
                    // leaving any earlier route untouched.
                    if (TextUtils.equals("TOGETHER_DEST", kv.getSubKey())) {
                        DiscoveryDetailAllContentModel.KvProperties.FeaturesBean ftBean = kv.getFeatures();
                        if (ftBean == null) {
                            continue;
                        }
                        List<UserInfoBean> destList = ftBean.getDests();
                        if (destList == null || destList.size() == 0) {
                            continue;
                        }
                        // dests is created lazily and only ever appended to. Converting the same
                        // model twice repeats the names, while destRoad is rebuilt from scratch
                        // each time.
                        if (dataModel.dests == null) {
                            dataModel.dests = new ArrayList<>();
                        }
                        // Index 0 assigns and later indexes append with "->". For display names A,
                        // B, C, destRoad becomes "A->B->C" and dests gains [A, B, C].
                        for (int i = 0; i < destList.size(); i++) {
                            UserInfoBean infoBean = destList.get(i);
                            dataModel.dests.add(infoBean.displayName);
                            if (i != 0) {
                                dataModel.destRoad += ("->" + infoBean.displayName);
                            } else {
                                dataModel.destRoad = infoBean.displayName;
                            }
                        }
                        continue;
                    }
                    if (TextUtils.equals("TOGETHER_START_TIME", kv.getSubKey())) {
                        // The label is the key display name plus a colon, so "Start" becomes
                        // "Start:". A null display name would yield "null:".
                        dataModel.startTimeKey = kv.getKeyDisplayName() + ":";
                        dataModel.startTime = kv.getContent();
                        continue;
                    }
                    if (TextUtils.equals("TOGETHER_END_TIME", kv.getSubKey())) {
                        dataModel.endTimeKey = kv.getKeyDisplayName() + ":";
                        dataModel.endTime = kv.getContent();
                        continue;
                    }
                }
                continue;
            }
            // Each TEXT block overwrites description, so the last one wins. Tags are replaced only
            // when that block has inline entities; otherwise tags from an earlier block remain.
            if (TextUtils.equals("TEXT", nodeBean.getViewTypeEnum())) {
                dataModel.description = nodeBean.getContent();
                List<DiscoveryDetailAllContentModel.BodyBean.BlocksBean.InlineEntitiesBean> inlineEntities = nodeBean.getInlineEntities();
                if (inlineEntities == null || inlineEntities.size() == 0) {
                    continue;
                }
                dataModel.tags = inlineEntities;
                continue;
            }
        }
    }
}
