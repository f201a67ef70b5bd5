/*
 * Helpers that style TextViews for the follow feed. setAttentionState maps a numeric follow state
 * to button text, color and background. setInlineEntityText and setImageText build a
 * SpannableStringBuilder from text and apply NormalColorSpan ranges given as string offsets and
 * lengths. They also enable LinkMovementMethod so those spans can receive touches.
 */
package com.taobao.trip.discovery.qwitter.home.follow.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailAllContentModel;
import com.taobao.trip.discovery.qwitter.detail.widget.NormalColorSpan;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;

import java.util.List;

/**
 * 操作UI的工具类
 */

public class UIUtils {
    /**
     * 设置关注按钮的状态
     *
     * @param state 0 互相关注 1 已关注 2关注
     */
    public static void setAttentionState(TextView view, int state) {
        // A null view is ignored, and states outside 0 to 2 leave the view as it was.
        if (view != null) {
            switch (state) {
                case 0:
                    view.setText("互相关注");
                    view.setTextColor(Color.parseColor("#9B9B9B"));
                    // States 0 and 1 clear the background, so only state 2 shows the yellow
                    // gradient.
                    view.setBackgroundDrawable(null);
                    break;
                case 1:
                    view.setText("✓已关注");
                    view.setTextColor(Color.parseColor("#9B9B9B"));
                    view.setBackgroundDrawable(null);
                    break;
                case 2:
                    view.setText("+关注");
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setBackgroundResource(R.drawable.discovery_bg_yellow_gradient);
                    break;
            }
        }
    }

    /**
     * 设置带内链的文案
     */
    public static void setInlineEntityText(TextView view, String content, List<DiscoveryDetailAllContentModel.BodyBean.BlocksBean.InlineEntitiesBean> inlineEntities) {
        // view and content must be non-null here; entities without jump info keep plain text.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content);
        if (CollectionUtils.isNotEmpty(inlineEntities)) {
            for (DiscoveryDetailAllContentModel.BodyBean.BlocksBean.InlineEntitiesBean inlineEntity : inlineEntities) {
                if (inlineEntity.getJumpInfo() != null) {
                    try {
                        // Offset and length arrive as strings. For example, offset "3" and length
                        // "4" mark characters 3 to 6, with an exclusive end of 7. A null or
                        // non-numeric value throws NumberFormatException, which skips only that
                        // entity.
                        int startIndex = Integer.valueOf(inlineEntity.getOffset());
                        int length = Integer.valueOf(inlineEntity.getLength());
                        int endIndex = startIndex + length;
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the
                        // span.
                        spannableStringBuilder.setSpan(new NormalColorSpan(view.getContext(), inlineEntity.getJumpInfo()), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        view.setText(spannableStringBuilder);
    }

    /**
     * 设置带样式的文案
     */
    public static void setImageText(TextView view, DiscoveryPublishConfigBean.ImageTextBean imageText) {
        view.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Empty or null content leaves the builder empty, but the span below is still attempted.
        if (!TextUtils.isEmpty(imageText.content)) {
            spannableStringBuilder.append(imageText.content);
        }
        try {
            // Unlike setInlineEntityText, there is exactly one range, colored with
            // imageText.color. A bad number skips the span, but the plain text is still set.
            int startIndex = Integer.valueOf(imageText.offset);
            int length = Integer.valueOf(imageText.length);
            int endIndex = startIndex + length;
            spannableStringBuilder.setSpan(new NormalColorSpan(view.getContext(), imageText.color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        view.setText(spannableStringBuilder);

    }


}
