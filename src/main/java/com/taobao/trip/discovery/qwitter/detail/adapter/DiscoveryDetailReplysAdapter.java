/*
 * Turns a list of RateReply items into list rows. Each reply row shows "replied-to nick 回复
 * nick：content" with two tappable names, plus a time. When setHasMore(true) is set, the last item
 * is drawn instead as a "more" row, whose label and jump come from that reply. The constructor and
 * setSource copy the caller's list into the adapter's own list, and add appends to it. A touch
 * listener on each reply text tells a short tap on a name apart from a long press, and passes long
 * presses to the enclosing list's long-click listener.
 */
package com.taobao.trip.discovery.qwitter.detail.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.net.data.RateReply;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.widget.EmbeddedListView;
import com.taobao.trip.discovery.qwitter.common.widget.MyLinkMovementMethod;
import com.taobao.trip.discovery.qwitter.detail.utils.JumpUtils;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.util.TLog;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryDetailReplysAdapter extends BaseAdapter {
    public static final String TAG = "DiscoveryDetailReplysAdapter";
    /**
     * Only rows inflated while this is non-null get the click and touch listeners, so it must be
     * set before the list first builds its rows.
     */
    public View.OnClickListener mReplyClickLis;
    /**
     * The adapter owns this list: setSource and the list constructor clear it and copy into it,
     * rather than keep the caller's list.
     */
    private List<RateReply> mSource = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    // 数据类型
    public static final int TYPE_NORMAL = 0;     // 普通
    public static final int TYPE_MORE = 1;       // 展开

    private boolean mHasMore;   // 面板是否显示数据更多按钮
    /**
     * Stamped onto every bound reply through setPosition; it starts at -1 and nothing in this
     * class changes it.
     */
    int mPosition = -1;

    public DiscoveryDetailReplysAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public DiscoveryDetailReplysAdapter(List<RateReply> source, Context context) {
        if (mSource != null) {
            mSource.clear();
            // A null source leaves the adapter empty.
            if (source != null) {
                mSource.addAll(source);
            }
        }

        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that after replacing the data.
     */
    public void setSource(List<RateReply> source) {
        if (mSource != null) {
            mSource.clear();
            if (source != null) {
                mSource.addAll(source);
            }
        }
    }

    @Override
    public int getCount() {
        TLog.log("Dev", "count="+mSource.size());
        return mSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever items shift.
        return position;
    }

    /**
     * Appends without notifying the list.
     */
    public void add(RateReply reply) {
        mSource.add(reply);
    }

    @Override
    public int getItemViewType(int position) {
        // 处理按钮
        if (mHasMore && position == getCount() - 1) {
            return TYPE_MORE;
        }

        return TYPE_NORMAL;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts exist only when the more row is shown; this count lets the list keep
        // recycled views of each layout apart.
        return mHasMore ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_MORE) {
            MoreViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.discovery_new_detail_reply_more_layout, null);
                holder = new MoreViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MoreViewHolder) convertView.getTag();
            }
            // The more row shows that reply's content as its label and keeps the reply as its tag
            // for the click handler in MoreViewHolder.
            RateReply reply = mSource.get(position);
            holder.moreView.setText(reply.getContent());
            holder.moreView.setTag(reply);

        } else {
            ReplyViewHolder holder;
            // Stays null when either nick is blank, so setText below then shows no text.
            SpannableString spannableStr = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.discovery_new_detail_reply_item_layout, null);
                holder = new ReplyViewHolder(convertView, mContext);
                // Link movement lets the ClickableSpans receive taps; the transparent highlight
                // hides the selection color on a tapped name.
                holder.commentView.setClickable(true);
                holder.commentView.setMovementMethod(MyLinkMovementMethod.getInstance());
                holder.commentView.setHighlightColor(0x00000000);
                if (mReplyClickLis != null) {
                    holder.commentView.setOnClickListener(mReplyClickLis);   // 点击监听
                    holder.commentView.setOnTouchListener(new View.OnTouchListener() {
                        // Time of the last ACTION_DOWN on a link, kept per row view, used to tell
                        // a tap from a long press.
                        private long lastDownTime;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean isClickLink = false;
                            TextView widget = (TextView) v;
                            CharSequence text = ((TextView) v).getText();
                            // A Spannable view of the shown text, so spans can be looked up by
                            // character offset.
                            Spannable stext = Spannable.Factory.getInstance().newSpannable(text);
                            int action = event.getAction();

                            if (action == MotionEvent.ACTION_UP ||
                                    action == MotionEvent.ACTION_DOWN) {
                                int x = (int) event.getX();
                                int y = (int) event.getY();

                                // Converts the touch point from view coordinates into text-layout
                                // coordinates: padding is taken off, then the scroll offset is
                                // added.
                                x -= widget.getTotalPaddingLeft();
                                y -= widget.getTotalPaddingTop();

                                x += widget.getScrollX();
                                y += widget.getScrollY();

                                Layout layout = widget.getLayout();
                                int line = layout.getLineForVertical(y);
                                int off = layout.getOffsetForHorizontal(line, x);

                                final ClickableSpan[] links = stext.getSpans(off, off, ClickableSpan.class);

                                // Only touches on a name span are handled here; anywhere else the
                                // method returns false and the view's own click listener runs.
                                if (links.length != 0) {
                                    isClickLink = true;
                                    if (action == MotionEvent.ACTION_UP) {
                                        // An up within 500 ms of the down is a tap and opens the
                                        // first span's jump. Example: down at t=0 and up at t=300
                                        // opens it; up at t=700 counts as a long press.
                                        if (System.currentTimeMillis() - lastDownTime < 500) {
                                            links[0].onClick(widget);
                                        } else {
                                            // Needs the position tag set in getView and a row inside an
                                            // EmbeddedListView that has a long-click listener.
                                            int position = (Integer) v.getTag(R.id.discovery_reply_long_pos);
                                            EmbeddedListView listView = (EmbeddedListView) v.getParent().getParent();
                                            AdapterView.OnItemLongClickListener longClickListener = listView.getOnItemLongClickListener();
                                            // The position is passed as both position and id,
                                            // matching getItemId.
                                            longClickListener.onItemLongClick(listView, v, position, position);
                                        }
                                    } else if (action == MotionEvent.ACTION_DOWN) {
                                        lastDownTime = System.currentTimeMillis();
                                    }
                                }
                            }

                            // Returning true for a link consumes the down and the up, so the row's
                            // click listener does not also fire.
                            return isClickLink;
                        }
                    });
                }


                convertView.setTag(holder);
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }
            RateReply reply = mSource.get(position);
            reply.setPosition(mPosition);
            // The reply goes in the plain tag for the click handler; the position goes under a
            // keyed tag that the long-press path above reads back.
            holder.commentView.setTag(reply);
            holder.commentView.setTag(R.id.discovery_reply_long_pos, position);

            String replyUserName = reply.getTbNick();
            String replyTargetUserName = reply.getRepliedTbUserNick();

            TripNearbyJumpInfo repliedJumpInfo = reply.getRepliedJumpInfo();
            TripNearbyJumpInfo jumpInfo = reply.getJumpInfo();

            if (!StringUtils.isBlank(replyUserName) && !StringUtils.isBlank(replyTargetUserName)) {
                // Example: target nick "Ann" and nick "Bob" give "Ann回复Bob：…". The first span
                // covers 0-3 and opens the replied user's jump. The second covers 5-8, after the
                // two characters of 回复, and opens the replier's jump; the colon stays plain.
                spannableStr = SpannableString.valueOf(replyTargetUserName + "回复" + replyUserName + "：" + reply.getContent());
                spannableStr.setSpan(new JumpSpan(0xFFEE9900, repliedJumpInfo), 0, replyTargetUserName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStr.setSpan(new JumpSpan(0xFFEE9900, jumpInfo), replyTargetUserName.length() + 2,
                        replyUserName.length() + 2 + replyTargetUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.commentView.setText(spannableStr);

            // The time is shown as the raw getGmtCreate text.
            holder.timeView.setText(reply.getGmtCreate());
        }

        return convertView;
    }

    /**
     * Caches the comment and time views of one inflated reply row.
     */
    private static class ReplyViewHolder {
        private TextView commentView;
        private TextView timeView;
        private View itemView;

        public ReplyViewHolder(View itemView, Context context) {
            this.itemView = itemView;
            commentView = (TextView) itemView.findViewById(R.id.discovery_new_detail_reply_comment);
            timeView = (TextView) itemView.findViewById(R.id.discovery_new_detail_reply_time);
        }

    }

    /**
     * Caches the more row's label and sets its click handler once per inflated view; the data for
     * each item arrives through the view's tag, set in getView.
     */
    private static class MoreViewHolder {
        private TextView moreView;

        public MoreViewHolder(View view) {
            moreView = (TextView) view.findViewById(R.id.discovery_new_detail_reply_more);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported for tracking first; the jump opens only when the tag
                    // holds a RateReply.
                    TripUserTrack.getInstance().uploadClickProps(v, "click-all-reply", null, PostConfig.getInstance().buildPageSpm("allReply"));
                    if (v.getTag() != null && v.getTag() instanceof RateReply) {
                        RateReply reply = (RateReply) v.getTag();
                        JumpUtils.openJumpInfo(v.getContext(), reply.getJumpInfo(), null);
                    }
                }
            });
        }

    }

    /**
     * Draws a name range in a fixed color and no underline; a tap opens its jump info from the top
     * activity of RunningPageStack.
     */
    private static class JumpSpan extends ClickableSpan {
        private int color;
        private TripNearbyJumpInfo jumpInfo;

        public JumpSpan(int color, TripNearbyJumpInfo info) {
            this.color = color;
            jumpInfo = info;
        }

        @Override
        public void onClick(View widget) {
            // 点击后打开对应的跳转页面
            OpenPageUtil.openPageByNearbyJumpInfo(RunningPageStack.getTopActivity(), jumpInfo);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 设置显示的颜色,如果不设置，clickablespan里面的文字显示的竟然是蓝色！
            ds.setColor(color);
            // 设置不显示下划线
            ds.setUnderlineText(false);
        }
    }
}
