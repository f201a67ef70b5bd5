/*
 * Renders a full-width comment section inside a staggered grid list. The nested comment model is
 * bound into a NestedLinearLayout through a comment adapter that is created once and reused on
 * later binds. Each bind also toggles the "more comments" link and the empty tip. Comment and
 * reply taps travel from the adapter callback to the host as Messages through the inherited
 * mComponentMessageCallback, while the "more" tap reads whichever model was bound last.
 */
package com.taobao.trip.discovery.qwitter.detail.component;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.adapter.DiscoveryCommentListAdapter;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailNestedCommentModel;
import com.taobao.trip.discovery.qwitter.detail.utils.JumpUtils;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.detail.widget.nestedlinearlayout.NestedLinearLayout;

public class DiscoveryDetailNestedCommentComponent extends BaseDiscoveryDetailComponent {
    public static final String TAG = "DiscoveryDetailCommentComponent";
    /**
     * Used as Message.what: KEY_REPLY_COMMENT for a tap on a comment and KEY_REPLY_REPLY for a tap
     * on a reply. In both cases msg.obj is the tapped view's tag, so the host can tell the two
     * kinds apart.
     */
    public static final int KEY_REPLY_COMMENT = 1;
    public static final int KEY_REPLY_REPLY = 2;

    private Context mContext;
    private DiscoveryCommentListAdapter adapter;
    public NestedLinearLayout mRootView;
    /**
     * Replaced on every accepted bind. The "more" click listener reads it at click time, so it
     * follows the latest bind rather than the first.
     */
    public DiscoveryDetailNestedCommentModel dataModel;
    private TextView mMoreText;
    private View mMoreTextLayout;
    public View mEmptyTip;

    public DiscoveryDetailNestedCommentComponent(View itemView, Context context) {
        super(itemView);
        // The cast works only when the item view was inflated against a
        // StaggeredGridLayoutManager's RecyclerView. Full span makes this cell cover every column.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        layoutParams.setFullSpan(true);
        this.mContext = context;
        initView(itemView);
    }

    /**
     * Returns null for a null parent. Inflating with the parent but without attaching gives the
     * view the grid's layout params, which the constructor casts.
     */
    public static DiscoveryDetailNestedCommentComponent getInstance(ViewGroup parent, Context context) {
        if (parent == null) {
            return null;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_new_detail_nested_comment, parent, false);
        return new DiscoveryDetailNestedCommentComponent(view, context);
    }

    @Override
    public void bindView(DiscoveryDetailBaseCellModel model, int position) {
        // A model of any other type is ignored, and the views keep whatever they showed before.
        if (model != null && model instanceof DiscoveryDetailNestedCommentModel) {
            dataModel = (DiscoveryDetailNestedCommentModel) model;
            // The first bind builds the adapter with the list and mItemId. Later binds only swap
            // the list, so the item id always comes from the first model.
            if (adapter == null) {
                adapter = new DiscoveryCommentListAdapter(dataModel.mCommentBeanList, R.layout.discovery_new_detail_comment, mContext, dataModel.mItemId);
                adapter.setCallback(new DiscoveryCommentListAdapter.CommentListAdadapterCallBack() {
                    @Override
                    public void onCommentClick(View v) {
                        // A new Message is dispatched straight to the host callback, not posted to
                        // a Handler queue.
                        Message msg = new Message();
                        msg.what = KEY_REPLY_COMMENT;
                        msg.obj = v.getTag();
                        mComponentMessageCallback.onHandleComponentMessage(msg);
                    }

                    @Override
                    public void onReplyClick(View v) {
                        Message msg = new Message();
                        msg.what = KEY_REPLY_REPLY;
                        msg.obj = v.getTag();
                        mComponentMessageCallback.onHandleComponentMessage(msg);
                    }
                });
            } else {
                adapter.setDataList(dataModel.mCommentBeanList);
            }
            // The adapter is set again and refreshUI(true) is called on every bind, so the nested
            // rows are rebuilt from the current list.
            mRootView.setAdapter(adapter);
            mRootView.setOrientation(LinearLayout.VERTICAL);
            mRootView.refreshUI(true);
            // Only a null title hides the link. An empty string still shows both the layout and
            // the text.
            if (dataModel.mMoreTitle != null) {
                mMoreText.setText(dataModel.mMoreTitle);
                mMoreTextLayout.setVisibility(View.VISIBLE);
                mMoreText.setVisibility(View.VISIBLE);
            } else {
                mMoreTextLayout.setVisibility(View.GONE);
                mMoreText.setVisibility(View.GONE);
            }

            // The empty tip appears exactly when CollectionUtils.isEmpty reports the comment list
            // as empty. The nested layout is still refreshed in that case.
            if (CollectionUtils.isEmpty(dataModel.mCommentBeanList)) {
                mEmptyTip.setVisibility(View.VISIBLE);
            } else {
                mEmptyTip.setVisibility(View.GONE);
            }
        }
    }

    private void initView(View itemView) {
        mRootView = (NestedLinearLayout) itemView.findViewById(R.id.discovery_detail_nest_layout);
        mMoreText = (TextView) itemView.findViewById(R.id.discovery_detail_more_comment_text);
        mEmptyTip = itemView.findViewById(R.id.discovery_detail_comment_empty_tip);
        mMoreTextLayout = itemView.findViewById(R.id.discovery_detail_more_comment_layout);
        // The listener is attached once at construction and reads dataModel whenever it fires.
        mMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no jump info does nothing. Otherwise a click event tagged with the
                // current PostConfig contentId is uploaded first, and then the jump is opened.
                if (dataModel.mMoreJumpInfo != null) {
                    TripUserTrack.getInstance().uploadClickProps(view, "more-comment", null, "181.8776147.allComment.1_" + PostConfig.getInstance().contentId);
                    JumpUtils.openJumpInfo(view.getContext(), dataModel.mMoreJumpInfo, null);
                }
            }
        });
    }
}
