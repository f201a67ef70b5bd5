/*
 * Feeds the follow-tab RecyclerView. Each feed item's type string is mapped to a numeric view
 * type, a matching view holder is built for that type, and the item is bound by its position. The
 * content-level methods here override the RecyclerHeaderFooterAdapter base. Note and companion
 * cards also get delete and resend callbacks, which forward a code to the fragment through
 * TellFragmentDoSomethingCallback, so that callback must be set before either action fires. Data
 * comes in through setData, which replaces the list, or addData, which appends to it.
 */
package com.taobao.trip.discovery.qwitter.home.follow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.commonui.adapter.RecyclerHeaderFooterAdapter;
import com.taobao.trip.discovery.qwitter.home.follow.QwitterHomeFollowFragment;
import com.taobao.trip.discovery.qwitter.home.follow.model.FollowListDataModel;
import com.taobao.trip.discovery.qwitter.home.follow.utils.DeletePostCallback;
import com.taobao.trip.discovery.qwitter.home.follow.utils.ResendPostCallback;
import com.taobao.trip.discovery.qwitter.home.follow.utils.TellFragmentDoSomethingCallback;
import com.taobao.trip.discovery.qwitter.home.follow.viewholder.HeadLineListItemViewHolder;
import com.taobao.trip.discovery.qwitter.home.follow.viewholder.JourneyListItemViewHolder;
import com.taobao.trip.discovery.qwitter.home.follow.viewholder.NoteCardListItemViewHolder;
import com.taobao.trip.discovery.qwitter.home.follow.viewholder.RecommandTextViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注tab页的列表适配器
 *
 */
public class QwitterHomeFollowListAdapter extends RecyclerHeaderFooterAdapter<RecyclerView.ViewHolder> {

    /**
     * Codes handed to the fragment through doSomething to say which post action happened.
     */
    private static final int RESEND_POST = 1;
    private static final int DELETE_POST = 2;

    /**
     * View type codes; 0 stands for items with no known type and gets an empty placeholder view.
     */
    private static final int TYPE_NOTE = 1;
    private static final int TYPE_JOURNEY = 2;
    private static final int TYPE_HEAD_LINE = 3;
    private static final int TYPE_COMPANY = 5;
    private static final int TYPE_COMMENT = 6;
    private static final int TYPE_RECOMMAND_TEXT = 7;

    public static final String TAG = "QwitterHomeFollowListAdapter";

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Created here and afterwards only cleared or appended to, so it is never null; getData
     * returns this same live list.
     */
    private List<FollowListDataModel.DataBean.ListBeanX> mDataList = new ArrayList<>();
    private TellFragmentDoSomethingCallback tellFragmentDoSomethingCallback;

    public QwitterHomeFollowListAdapter(Context context, RecyclerView recyclerView) {
        super(recyclerView);
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getContentItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // Stays 0 when the item is null, when its type is empty, or when the type matches none of
        // the cases; for example, an unknown "VIDEO_CARD" type yields 0.
        int viewType = 0;
        if (mDataList.get(position) != null && !TextUtils.isEmpty(mDataList.get(position).getType())) {
            switch (mDataList.get(position).getType()) {
                case "NOTE_CARD":
                    viewType = TYPE_NOTE;
                    break;
                case "TRAVEL_NOTES_CARD":
                    viewType = TYPE_JOURNEY;
                    break;
                case "HEADLINE_CARD":
                    viewType = TYPE_HEAD_LINE;
                    break;
                case "TOGETHER_CARD":
                    viewType = TYPE_COMPANY;
                    break;
                case "POI_COMMENT_CARD":
                    viewType = TYPE_COMMENT;
                    break;
                case "推荐达人文案":
                    viewType = TYPE_RECOMMAND_TEXT;
                    break;
                default:
                    break;
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case TYPE_NOTE:
                // Note, companion and comment cards share NoteCardListItemViewHolder and are told
                // apart by the type code passed in.
                viewHolder = NoteCardListItemViewHolder.getInstance(parent, TYPE_NOTE, mContext);
                break;
            case TYPE_JOURNEY:
                viewHolder = JourneyListItemViewHolder.getInstance(parent, mContext);
                break;
            case TYPE_HEAD_LINE:
                viewHolder = HeadLineListItemViewHolder.getInstance(parent, mContext);
                break;
            case TYPE_COMPANY:
                viewHolder = NoteCardListItemViewHolder.getInstance(parent, TYPE_COMPANY, mContext);
                break;
            case TYPE_COMMENT:
                viewHolder = NoteCardListItemViewHolder.getInstance(parent, TYPE_COMMENT, mContext);
                break;
            case TYPE_RECOMMAND_TEXT:
                viewHolder = RecommandTextViewHolder.getInstance(parent);
                break;
            default:
                // An empty placeholder for items whose type matches none of the cards.
                viewHolder = new RecyclerView.ViewHolder(new View(mContext)) {
                };
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data, so it matches the holder created for this position
        // only while the item there is unchanged.
        int itemViewType = getContentItemViewType(position);
        switch (itemViewType) {
            case TYPE_NOTE:
            // Companion cards are bound exactly like note cards, including the delete and resend
            // callbacks; comment cards below get no callbacks.
            case TYPE_COMPANY:
                NoteCardListItemViewHolder noteViewHolder = (NoteCardListItemViewHolder) holder;
                noteViewHolder.bindData(position, mDataList);
                // A new callback object is created on every bind.
                noteViewHolder.setDeletePostCallback(new DeletePostCallback() {
                    @Override
                    public void deletePost() {
                        // The index to remove comes from the fragment's static
                        // currentNewPostItemPosition, not from this holder's position, and -1 or
                        // less means there is nothing to remove. The fragment is told first, so it
                        // still sees the list before the removal, and then every row is redrawn.
                        if (QwitterHomeFollowFragment.currentNewPostItemPosition > -1) {
                            doSomething(DELETE_POST);
                            mDataList.remove(QwitterHomeFollowFragment.currentNewPostItemPosition);
                            notifyDataSetChanged();
                        }
                    }
                });
                noteViewHolder.setResendPostCallback(new ResendPostCallback() {
                    @Override
                    public void resendPost() {
                        doSomething(RESEND_POST);
                    }
                });
                break;
            case TYPE_JOURNEY:
                JourneyListItemViewHolder journeyViewHolder = (JourneyListItemViewHolder) holder;
                journeyViewHolder.bindData(position, mDataList);
                break;
            case TYPE_HEAD_LINE:
                HeadLineListItemViewHolder headLineViewHolder = (HeadLineListItemViewHolder) holder;
                headLineViewHolder.bindData(position, mDataList);
                break;
            case TYPE_COMMENT:
                NoteCardListItemViewHolder commentViewHolder = (NoteCardListItemViewHolder) holder;
                commentViewHolder.bindData(position, mDataList);
                break;
            // Recommendation-text items (7) and placeholder items (0) need no binding here.
            default:
                break;
        }
    }

    /**
     * Replaces all current items; a null list makes addAll throw after the old items have already
     * been cleared.
     */
    public void setData(List<FollowListDataModel.DataBean.ListBeanX> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends the new items and redraws every row, not only the added range.
     */
    public void addData(List<FollowListDataModel.DataBean.ListBeanX> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public List<FollowListDataModel.DataBean.ListBeanX> getData() {
        return mDataList;
    }

    public void setTellFragmentDoSomethingCallback(TellFragmentDoSomethingCallback tellFragmentDoSomethingCallback) {
        this.tellFragmentDoSomethingCallback = tellFragmentDoSomethingCallback;
    }

    /**
     * Throws NullPointerException if no TellFragmentDoSomethingCallback has been set.
     */
    public void doSomething(int which) {
        tellFragmentDoSomethingCallback.doSomething(which);
    }

}
