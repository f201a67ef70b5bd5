/*
 * Renders the author block of a post detail as a full-width cell in a staggered grid: avatar,
 * level icons, name, short description, a follow button and a clickable line of location names.
 * getInstance inflates the cell layout, and the constructor wires every view and listener once
 * through initView. bindView then copies a user-info model into those views and keeps it in
 * dataItemModel. The click handlers read dataItemModel and mContext only when tapped, so they act
 * on whichever model was bound last. The follow handler also writes the new follow state back into
 * that model, and that state decides the branch of the next tap.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.widget.CircleZenvelixImageView;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailAllContentModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailContentUesrInfoModel;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.detail.widget.autopopwindow.CutPopupWindow;
import com.taobao.trip.discovery.qwitter.home.follow.utils.AttentionOperateUtils;
import com.taobao.trip.discovery.qwitter.home.follow.utils.UIUtils;
import com.taobao.trip.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryDetailContentUserInfoComponent extends BaseDiscoveryDetailComponent {
    public static final String TAG = "DiscoveryDetailContentUserInfoComponent";
    private CircleZenvelixImageView mAvatar;
    private View mAvatarContainer;
    private CircleZenvelixImageView mLevelIcon;
    private TextView mAttention;
    private TextView mUserName;
    private ZenvelixImageView mUserLevelNickIcon;
    private TextView mPersonalSign;
    private TextView mPoiName;
    private View mDevideLine;
    private LinearLayout mPoiInfoLayout;
    /**
     * Used to open jump targets from the avatar and location taps and to run follow operations. It
     * is assigned after initView, which works because the listeners read it only at click time.
     */
    private Context mContext;
    /**
     * One helper per cell; each follow tap replaces the success listener registered on it.
     */
    private AttentionOperateUtils mAttentionOperateUtils;


    public DiscoveryDetailContentUserInfoComponent(View itemView,Context context) {
        super(itemView);
        // The cast requires the inflated view to carry StaggeredGridLayoutManager layout params,
        // so the parent given to getInstance must be a RecyclerView using that manager, otherwise
        // this throws ClassCastException; full span stretches the cell across every column.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        initView(itemView);
        mContext = context;
        mAttentionOperateUtils = new AttentionOperateUtils();
    }

    /**
     * Returns null when parent is null. Inflating with attachToRoot false takes the layout params
     * from the parent without adding the view, leaving the RecyclerView to attach it.
     */
    public static DiscoveryDetailContentUserInfoComponent getInstance(ViewGroup parent,Context context) {
        DiscoveryDetailContentUserInfoComponent component = null;
        if(parent!=null){
            View childView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_detail_user_info_cell, parent, false);
            component = new DiscoveryDetailContentUserInfoComponent(childView,context);
        }
        return component;
    }


    public void bindView(DiscoveryDetailBaseCellModel baseCellModel, int position) {
        // The cast runs before the null check: a null model passes through and skips binding, but
        // a model of another type throws ClassCastException.
        DiscoveryDetailContentUesrInfoModel dataItemModel = (DiscoveryDetailContentUesrInfoModel) baseCellModel;

        if (dataItemModel != null) {
            this.dataItemModel = dataItemModel;
            // Image and name fields are written only when non-empty, so an empty value leaves
            // whatever an earlier bind put into this recycled view.
            if (!TextUtils.isEmpty(dataItemModel.avatar))
                mAvatar.setImageUrl(dataItemModel.avatar);
            if (!TextUtils.isEmpty(dataItemModel.levelIcon))
                mLevelIcon.setImageUrl(dataItemModel.levelIcon);
            if (!TextUtils.isEmpty(dataItemModel.userLevelNickIcon))
                mUserLevelNickIcon.setImageUrl(dataItemModel.userLevelNickIcon);
            if (!TextUtils.isEmpty(dataItemModel.userName))
                mUserName.setText(dataItemModel.userName);


            if (!TextUtils.isEmpty(dataItemModel.shortDesc)) {
                mPersonalSign.setText(dataItemModel.shortDesc);
                mPersonalSign.setVisibility(View.VISIBLE);
            } else {
                mPersonalSign.setVisibility(View.GONE);
            }
            // Only "2" shows the button. "1", "0" and an empty value hide it, and any other value
            // matches no case and keeps the visibility from the last bind.
            if (!TextUtils.isEmpty(dataItemModel.attention)) {
                switch (dataItemModel.attention) {
                    case "1":
                        mAttention.setVisibility(View.GONE);
                        break;

                    case "2":
                        UIUtils.setAttentionState(mAttention, 2);
                        mAttention.setVisibility(View.VISIBLE);
                        break;

                    case "0":
                        mAttention.setVisibility(View.GONE);
                        break;
                }
            } else {
                mAttention.setVisibility(View.GONE);
            }

            // The else branch shows the location block and divider, but the empty-location check
            // further down can hide the block again.
            if (dataItemModel.isTogether) {
                mPoiInfoLayout.setVisibility(View.GONE);
                mDevideLine.setVisibility(View.GONE);
            } else {
                mPoiInfoLayout.setVisibility(View.VISIBLE);
                mDevideLine.setVisibility(View.VISIBLE);
            }
            if(CollectionUtils.isNotEmpty(dataItemModel.locationsBeans)) {
                // Builds one line of location names joined by " · ", with each name colored and
                // clickable when it has a jump target. start is the offset where the current
                // segment begins, and end is that segment's length including the three-character
                // separator. For "Park" then "Lake", the spans cover 0..4 and then 4..11, so the
                // second span also covers the separator.
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                int start = 0;
                for(int i=0;i<dataItemModel.locationsBeans.size();i++){
                    final  DiscoveryDetailAllContentModel.LocationsBean locationsBean = dataItemModel.locationsBeans.get(i);
                    // An entry with no display name appends nothing and leaves start unchanged.
                    if(!TextUtils.isEmpty(locationsBean.getDisplayName())) {
                        if(i==0) {
                            spannableString.append(locationsBean.getDisplayName());
                        }else{
                            spannableString.append(" · ").append(locationsBean.getDisplayName());
                        }
                        int end = i==0 ? locationsBean.getDisplayName().length() : locationsBean.getDisplayName().length()+3;
                        if(locationsBean.getJumpInfo()!=null) {
                            spannableString.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Logs the tap and opens this entry's own jump target;
                                    // locationsBean is a final per-iteration local, so each span
                                    // keeps its own entry.
                                    TripUserTrack.getInstance().uploadClickProps(widget, "click-station", null, "181.8776147.station.0");
                                    Utils.openJumpInfo(mContext, locationsBean.getJumpInfo());
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // Removes the default link underline; the color comes from the
                                    // separate ForegroundColorSpan.
                                    ds.setUnderlineText(false);
                                }
                            }, start, start + end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEE9900")), start, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        start += end;
                    }
                }
                mPoiName.setText(spannableString);
                // Without LinkMovementMethod the ClickableSpans would not receive taps.
                mPoiName.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // With no locations the block is hidden even when isTogether is false, while the
                // divider keeps the state set above.
                mPoiInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    //user data
    private DiscoveryDetailContentUesrInfoModel dataItemModel;

    private void initView(View rootView) {
        mAvatar = (CircleZenvelixImageView) rootView.findViewById(R.id.civ_avatar);
        mAvatarContainer = rootView.findViewById(R.id.fl_avatar);
        mLevelIcon = (CircleZenvelixImageView) rootView.findViewById(R.id.civ_level_icon);
        mUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
        mUserLevelNickIcon = (ZenvelixImageView) rootView.findViewById(R.id.iv_user_level_nick_icon);
        mPersonalSign = (TextView) rootView.findViewById(R.id.tv_personal_sign);
        mAttention = (TextView) rootView.findViewById(R.id.tv_attention);
        mPoiInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_poi_info);
        mPoiName = (TextView) rootView.findViewById(R.id.tv_poi_name);
        // A long press opens a popup with a single copy action, and returning true consumes the
        // long press.
        mPoiName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final CutPopupWindow cutPopupWindow = new CutPopupWindow(v.getContext());
                cutPopupWindow.addDatas(v.getContext(), "复制", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is closed first, then the line's current text, spans included,
                        // is put on the clipboard as plain-text clip data.
                        if(cutPopupWindow!=null && cutPopupWindow.isShowing()){
                            cutPopupWindow.dismiss();
                        }
                        ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null, mPoiName.getText());
                        clipboard.setPrimaryClip(clip);
                    }
                }).onDone().setLocation(v, false);
                return true;
            }
        });
        mDevideLine = rootView.findViewById(R.id.devide_line);

        // Tapping the avatar area logs the click with the current post's content id, then opens
        // the author's jump target only if the bound model has one.
        mAvatarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().uploadClickProps(v, "Button-Profile", null, "181.8776147.clickUserImage.1_" + PostConfig.getInstance().contentId);
                if (dataItemModel != null && dataItemModel.jumpInfo != null)
                    Utils.openJumpInfo(mContext, dataItemModel.jumpInfo);
            }
        });
        mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataItemModel != null) {
                    // A signed-out user is sent to login and no follow request is made, so the tap
                    // has to be repeated afterwards.
                    if (!LoginManager.getInstance().hasLogin()) {
                        LoginManager.getInstance().login(true);
                    } else {
                        // With state "2" the tap follows (operation 1, tracked as state "1"); any
                        // other state unfollows (operation 2, tracked as state "0").
                        if ("2".equals(dataItemModel.attention)) {
                            //未关注
                            Map<String, String> props = new HashMap<>(2);
                            props.put("nickName", dataItemModel.nick);
                            props.put("state", "1");
                            TripUserTrack.getInstance().uploadClickProps(v, "click-attention", props, "181.8776147.attention.0");
                            mAttentionOperateUtils.operateAttention(mContext, dataItemModel.nick, 1, mAttention);
                            // The listener is registered after operateAttention is called. On
                            // success it stores the returned state in the bound model, so the next
                            // tap picks its branch from the updated value.
                            mAttentionOperateUtils.setListener(new AttentionOperateUtils.AttentionOperateSuccessListener(){

                                @Override
                                public void onAttentionOperateSuccess(String attention) {
                                    dataItemModel.attention=attention;
                                }
                            });
                        } else {
                            Map<String, String> props = new HashMap<>(2);
                            props.put("nickName", dataItemModel.nick);
                            props.put("state", "0");
                            TripUserTrack.getInstance().uploadClickProps(v, "click-attention", props, "181.8776147.attention.0");
                            mAttentionOperateUtils.operateAttention(mContext, dataItemModel.nick, 2,  mAttention);
                            mAttentionOperateUtils.setListener(new AttentionOperateUtils.AttentionOperateSuccessListener(){

                                @Override
                                public void onAttentionOperateSuccess(String attention) {
                                    dataItemModel.attention=attention;
                                }
                            });
                        }
                    }
                }
            }
        });

    }

}
