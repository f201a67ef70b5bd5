/*
 * Drives the square header view, made of a notices flipper, a topic segment with four topic slots
 * plus a more link, and a new-message bar. The constructor finds these views in the given layout
 * and registers itself as click listener for the five topic views and the message bar. The bind
 * methods fill each part and show or hide it, storing each topic's link in its view tag and the
 * message jump target in jumpInfo. onClick reads these back to report the click and open the
 * matching page, so a view navigates to its target only after its bind call has run.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.TripNearbyJumpInfo;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.common.widget.CircleImageView;
import com.taobao.trip.discovery.qwitter.square.common.BitmapUtil;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.HotTopicBean;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.LikeTalkTopic;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.MessageInfo;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.NoticDoInfo;
import com.taobao.trip.discovery.qwitter.square.widget.NewsViewFlipper;
import com.taobao.trip.discovery.util.TLog;

import java.util.List;

public class SquareTopicController implements View.OnClickListener {

    private static final String TAG = SquareTopicController.class.getSimpleName();

    /**
     * Keys 0 to 3 are the topic slots in display order; key 4 is the more link.
     */
    private SparseArray<TextView> topicViews = new SparseArray<TextView>();
    private RelativeLayout newMsgLayout;
    private CircleImageView newMsgIcon;
    private TextView newMsgText;
    private Context context;
    private TripBaseFragment fragment;
    private TextView allTalking;
    private View topicSegment;
    private NewsViewFlipper noticesFlipper;
    private ZenvelixImageView talentImage;
    /**
     * Jump target of the last message bound with a positive count, read when the message bar is
     * clicked.
     */
    private TripNearbyJumpInfo jumpInfo;

    public SquareTopicController(Context context, View view, TripBaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;

        // The layout must contain every id looked up here, since the views are used without null
        // checks.
        noticesFlipper = (NewsViewFlipper) view.findViewById(R.id.square_notices);
        topicSegment = view.findViewById(R.id.ll_topic_segment);
        newMsgLayout = (RelativeLayout) view.findViewById(R.id.dis_new_msg);
        newMsgIcon = (CircleImageView) view.findViewById(R.id.new_msg_icon);
        talentImage = (ZenvelixImageView) view.findViewById(R.id.img_talent);
        newMsgText = (TextView) view.findViewById(R.id.new_msg_txt);
        allTalking = (TextView) view.findViewById(R.id.all_talking);

        topicViews.put(0, (TextView) view.findViewById(R.id.topic1));
        topicViews.put(1, (TextView) view.findViewById(R.id.topic2));
        topicViews.put(2, (TextView) view.findViewById(R.id.topic3));
        topicViews.put(3, (TextView) view.findViewById(R.id.topic4));
        topicViews.put(4, (TextView) view.findViewById(R.id.topic_grid11));

        for (int i = 0; i < 5; i++) {
            topicViews.get(i).setOnClickListener(this);
        }
        newMsgLayout.setOnClickListener(this);
    }

    public void bindTopics(LikeTalkTopic list) {
        if (list != null) {
            // The more link's target is stored even when no topics follow. Its text and the module
            // title change only when the new values are non-empty; otherwise the earlier text
            // stays.
            topicViews.get(4).setTag(list.getMore());
            if (!TextUtils.isEmpty(list.getMoreText())) {
                (topicViews.get(4)).setText(list.getMoreText());
            }
            if (!TextUtils.isEmpty(list.getModuleTitle())) {
                allTalking.setText(list.getModuleTitle());
            }

            List<HotTopicBean> topicList = list.getTopicList();
            // A null or empty topic list hides the whole segment and returns before any topic slot
            // is touched, though the more link and title are already updated.
            if (topicList != null && topicList.size() >= 1) {
                setTopicSegmentVisible(true);
            } else {
                setTopicSegmentVisible(false);
                return;
            }

            // Only the first topicList.size() slots, at most four, are rewritten. The remaining
            // slots keep their previous text and tag.
            for (int i = 0; i < Math.min(topicList.size(), 4); i++) {
                HotTopicBean hotTopicBean = topicList.get(i);
                topicViews.get(i).setText(hotTopicBean.getName());
                // This href stored as tag is the URL that onClick parses when the slot is tapped.
                topicViews.get(i).setTag(hotTopicBean.getHref());
                try {
                    // The topic image is drawn square, both sides equal to the square_talk_size
                    // dimension. A failure is logged and the loop goes on to the next topic.
                    int talkSize = context.getResources().getDimensionPixelSize(R.dimen.square_talk_size);
                    BitmapUtil.setTextViewDrawable(context, TAG, hotTopicBean.getImgUrl(), topicViews.get(i), talkSize, talkSize);
                } catch (Exception e) {
                    TLog.e(TAG, e);
                }
            }
        } else {
            setTopicSegmentVisible(false);
        }

    }

    public void bindMessage(MessageInfo m) {
        if (null != m && m.getCount() > 0) {
            // jumpInfo is replaced only for a positive count; with a zero count or a null message
            // the bar is hidden instead.
            jumpInfo = m.getJumpInfo();
            newMsgLayout.setVisibility(View.VISIBLE);
            // The avatar and badge change only when the user has a non-blank image; otherwise they
            // keep what an earlier bind set.
            if (m.getUserInfo() != null && !StringUtils.isBlank(m.getUserInfo().getImg())) {
                String previewUrl = Utils.getCdnImageUrl(context, m.getUserInfo().getImg(), 60);
                String talentUrl = m.getUserInfo().getTypeUrl();
                newMsgIcon.setImageUrl(previewUrl);
                if (!StringUtils.isBlank(talentUrl)) {
                    talentImage.setVisibility(View.VISIBLE);
                    talentImage.setImageUrl(talentUrl);
                } else {
                    talentImage.setVisibility(View.GONE);
                }
            }
            // The count is passed as text into the formatted string resource, e.g. a count of 3
            // fills the placeholder with "3".
            newMsgText.setText(context.getResources().getString(R.string.discovery_new_msg, String.valueOf(m.getCount())));
        } else {
            newMsgLayout.setVisibility(View.GONE);
        }
    }

    public void bindNotices(List<NoticDoInfo> notices) {
        // A null or empty list hides the flipper; otherwise the whole list is handed to it.
        if (notices != null && notices.size() > 0) {
            noticesFlipper.setVisibility(View.VISIBLE);
            noticesFlipper.setNews(notices);
        } else {
            noticesFlipper.setVisibility(View.GONE);
        }
    }

    private void setTopicSegmentVisible(boolean isShow) {
        topicSegment.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topic1 || id == R.id.topic2 || id == R.id.topic3 || id == R.id.topic4
                || id == R.id.topic_grid11) {
            // The more link opens its tag URL directly. A topic slot's URL is first parsed into a
            // FusionMessage so the spm-url parameter can be added before the page opens.
            if (id == R.id.topic_grid11){
                TripUserTrack.getInstance().uploadClickProps(v, "More_Topic", null, "181.8776066.6863687.0");
                String url = (String) v.getTag();
                ContentUtil.openFusionUrl(fragment ,url);
            }else{
                FusionMessage fusionMessage= FusionProtocolManager.parseURL((String) v.getTag());
                fusionMessage.setParam("spm-url" ,"181.8776066.4454976.8373");
                TripUserTrack.getInstance().uploadClickProps(v, "Topic", null, "181.8776066.4454976.8373");
                fragment.openPage(fusionMessage);
            }
        } else if (id == R.id.dis_new_msg) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage("Community_Home", CT.Button, "Message");
            // Uses the jumpInfo saved by bindMessage.
            OpenPageUtil.openPageByNearbyJumpInfo(fragment.getActivity(), jumpInfo);
        }
    }
}
