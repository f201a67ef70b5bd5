/*
 * Builds and fills a banner card. createView inflates the layout and caches its child views, the
 * context and two sizes. bindData then fills those views from a status's banner, so createView
 * must come first. Banner HTML text is parsed on a shared background executor and applied on the
 * main thread through the Handler, with each ColorSpan swapped for a clickable ContentLinkSpan.
 * Tapping the banner logs a tracking event and opens the banner's forward URL.
 */
package com.taobao.trip.discovery.qwitter.square.dynamic.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.api.ImageUtils;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.app.router.RunningPageStack;
import com.taobao.trip.common.util.StringUtils;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonui.refreshview.RefreshListView;
import com.taobao.trip.commonui.refreshview.RefreshRecyclerView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.taobao.trip.discovery.qwitter.common.util.ColorSpan;
import com.taobao.trip.discovery.qwitter.common.util.ContentUtil;
import com.taobao.trip.discovery.qwitter.common.util.DiscoveryHtml;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.SystemUtils;
import com.taobao.trip.discovery.qwitter.common.widget.MyLinkMovementMethod;
import com.taobao.trip.discovery.qwitter.square.widget.EllipsizeTextView;
import com.taobao.trip.discovery.util.TLog;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public class TwitterBannerHolder {

    private static final String TAG = TwitterBannerHolder.class.getSimpleName();
    private ZenvelixImageView bannerPic;
    private ImageView bannerLive;
    private TextView nameText;
    private TextView bannerTitle;
    private PhenixOptions phenixOptions = new PhenixOptions();

    private RelativeLayout bannerLayout;
    private Context context;
    private int cardPadding, bigPicHeight;
    private EllipsizeTextView contentText;
    /**
     * Bound to the main looper so the text parsed in the background task is set on the UI thread.
     */
    private Handler handler;
    private TripBaseFragment fragment;

    public TwitterBannerHolder(TripBaseFragment fragment) {
        this.fragment = fragment;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        // cardPadding sets the banner width in bindData, and bigPicHeight is the fallback height
        // when the computed height is not positive.
        cardPadding = this.context.getResources().getDimensionPixelSize(R.dimen.discovery_post_card_view_pad);
        bigPicHeight = this.context.getResources().getDimensionPixelSize(R.dimen.discovery_post_card_big_pic);

        View view = LayoutInflater.from(context).inflate(R.layout.discovery_as_item_banner,parent,false);
        bannerPic = (ZenvelixImageView) view.findViewById(R.id.banner_pic);
        bannerLive = (ImageView) view.findViewById(R.id.banner_live);
        nameText = (TextView) view.findViewById(R.id.txtName);
        bannerTitle = (TextView) view.findViewById(R.id.banner_title);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.banner_rl);
        contentText = (EllipsizeTextView) view.findViewById(R.id.banner_content);
        // Clickable plus the link movement method lets the ClickableSpans set later react to taps.
        // A highlight color of 0 stops a tapped link from getting a visible background.
        contentText.setClickable(true);
        contentText.setMovementMethod(MyLinkMovementMethod.getInstance());
        contentText.setHighlightColor(0);

        return view;
    }

    public void bindData(final StatusContent content) {
        // With null content or no banner it returns without touching the views, so they keep
        // whatever was bound before.
        if (content == null || content.getBanner() == null) {
            return;
        }
        bannerPic.setPlaceHoldImageResId(R.drawable.discovery_default_topic_logo);
        bannerPic.setErrorImageResId(R.drawable.discovery_default_topic_logo);
        bannerPic.setImageUrl(content.getBanner().getIconUrl());
        nameText.setText(content.getBanner().getTitle());
        // Type 0 shows the image title and the live marker. Any other type hides both.
        if (content.getBanner().getType() == 0) {
            bannerTitle.setText(content.getBanner().getImgTitle());
            bannerTitle.setVisibility(View.VISIBLE);
            bannerLive.setVisibility(View.VISIBLE);
        } else {
            bannerTitle.setVisibility(View.GONE);
            bannerLive.setVisibility(View.GONE);
        }

        // The width is the screen width minus padding on both sides, and the height is a third of
        // it. For example, a 1080 screen with 30 padding gives width 1020 and height 340. If
        // integer division leaves the height at 0 or below, only the height is set, to
        // bigPicHeight, and the width param is left as it was.
        final int width = SystemUtils.getScreenWidth(context) - cardPadding * 2;
        int height = width / 3;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerPic.getLayoutParams();
        if (height > 0) {
            params.height = height;
            params.width = width;
        } else {
            params.height = bigPicHeight;
        }
        bannerPic.setLayoutParams(params);
        // Asks ImageUtils for a CDN URL matched to the computed width and height, and loads it
        // with the cover placeholders.
        String cropUrl = ImageUtils.getBestCdnUrl(content.getBanner().getImageUrl(),width,height);
        bannerPic.setPlaceHoldImageResId(R.drawable.discovery_img_default_covor_218x350);
		bannerPic.setErrorImageResId(R.drawable.discovery_img_default_covor_218x350);
		bannerPic.setImageUrl(cropUrl);

        // The banner is read from the captured content when the tap happens. Types 0 and 1 upload
        // different tracking events, other types upload none, and every type opens the forward
        // URL.
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (content.getBanner().getType() == 0) {
                    TripUserTrack.getInstance().uploadClickProps(view, "Button-Live", null, "181.8776066.6813836.0");
                } else if (content.getBanner().getType() == 1) {
                    TripUserTrack.getInstance().uploadClickProps(view, "Button-Banner", null, "181.8776066.6813918.0");
                }
                OpenPageUtil.openPage2(fragment, content.getBanner().getForwardUrl());
            }
        });
        // With blank content nothing is parsed and contentText is not changed.
        if (!StringUtils.isBlank(content.getBanner().getContent())) {
            GlobalExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Newlines become <br> so line breaks survive HTML parsing, and one color
                        // value is replaced by another before parsing. Any exception is logged and
                        // the text is not set.
                        final Spanned spanned = DiscoveryHtml.fromHtml(content.getBanner().getContent().replaceAll("\n", "<br>").replaceAll("#009FF0", "#ee9900"));

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Copies into a SpannableStringBuilder so spans can be removed and
                                // added.
                                SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
                                ColorSpan[] spans = builder.getSpans(0, spanned.length(), ColorSpan.class);
                                // Each ColorSpan is replaced by a ContentLinkSpan with the same
                                // color, URL, range and flags. The check skips a span whose start
                                // is negative, as getSpanStart returns -1 for a span not attached,
                                // or whose start lies after its end.
                                for (ColorSpan colorSpan : spans) {
                                    int start = builder.getSpanStart(colorSpan);
                                    int end = builder.getSpanEnd(colorSpan);
                                    int flag = builder.getSpanFlags(colorSpan);
                                    builder.removeSpan(colorSpan);
                                    if (start <= end && start >= 0) {
                                        builder.setSpan(new ContentLinkSpan(colorSpan.getColor(), colorSpan.getUrl(), contentText), start, end, flag);
                                    }
                                }
                                contentText.setText(builder);
                            }
                        });

                    } catch (Exception e) {
                        TLog.e(TAG, e);
                    }
                }
            });
        }
    }

    /**
     * Link span that paints its text in the given color without underline. A tap opens its URL
     * through the active fragment, or, when the URL is blank, passes the tap to the list row
     * holding the text view.
     */
    private static class ContentLinkSpan extends ClickableSpan {
        private int color;
        private String url;
        private EllipsizeTextView textView;

        private ContentLinkSpan(int color, String url, EllipsizeTextView textView) {
            this.color = color;
            this.url = url;
            this.textView = textView;
        }

        @Override
        public void onClick(View view) {
            // The fragment is taken from the top activity at tap time, and the tap does nothing if
            // there is none.
            TripBaseFragment fragment = OpenPageUtil.getActiveFragment2(RunningPageStack.getTopActivity());
            if (fragment == null) {
                return;
            }
            if (!StringUtils.isBlank(url) && fragment != null) {
                ContentUtil.openFusionUrl(fragment, url);
            } else if (StringUtils.isBlank(url)) {
                // The text view's parent is taken as the row. In a RefreshListView the position is
                // the first visible position plus the row's child index, for example 5 + 2 = 7,
                // and it is passed as both position and id. In a RefreshRecyclerView the row's own
                // click runs only when the row is a LinearLayout.
                View itemView = (View) textView.getParent();
                if (itemView != null && itemView.getParent() != null && itemView.getParent() instanceof RefreshListView) {
                    RefreshListView listView = (RefreshListView) itemView.getParent();
                    int position = listView.getFirstVisiblePosition() + listView.indexOfChild(itemView);
                    listView.performItemClick(itemView, position, position);
                } else if (itemView != null && itemView.getParent() != null && itemView.getParent() instanceof RefreshRecyclerView && itemView instanceof LinearLayout) {
                    itemView.performClick();
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Draws with the span's color and turns off the default link underline.
            tp.setColor(color);
            tp.setUnderlineText(false);
        }
    }

}
