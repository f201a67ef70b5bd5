/*
 * Renders a title row that shows a title image, an optional "more" icon and an optional
 * background. The constructor looks up the views and installs a container click listener that
 * reads the model stored by the latest bindData. bindData loads the title image asynchronously and
 * resizes it to a fixed 22 dp height that keeps the image's aspect ratio. It shows the icon only
 * when a jump target exists and toggles the background from the model's flag.
 */
package com.taobao.trip.discovery.qwitter.home.feeds.viewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.detail.component.BaseDiscoveryDetailComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.utils.PostConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.config.FeedsConfig;
import com.taobao.trip.discovery.qwitter.home.feeds.model.FeedsUIBaseModel;

public class DoubleElevenCellTitleViewHolder  extends BaseDiscoveryDetailComponent {
    private View mCellRootView;
    private Context mContext;
    private View mContainer;
    private ZenvelixImageView iamgeTitle;
    private TextView title;
    private IconFontTextView moreIcon;
    private FeedsUIBaseModel model;

    /**
     * The stored context is the one used to open pages on click, which can differ from the
     * inflated view's context.
     */
    public DoubleElevenCellTitleViewHolder(View rootView, Context context){
        super(rootView);
        mCellRootView = rootView;
        mContext = context;
        this.initView(rootView);

    }

    public static DoubleElevenCellTitleViewHolder getInstance(ViewGroup parent, Context context) {
        if (parent == null) return null;
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_double_eleven_title_cell, parent, false);
        DoubleElevenCellTitleViewHolder componentHolder = new DoubleElevenCellTitleViewHolder(convertView, context);
        return componentHolder;
    }

    @Override
    public String getCellType() {
        return "TITLE_MODULE";
    }

    private void initView(View view){
        iamgeTitle = (ZenvelixImageView)view.findViewById(R.id.fiv_title_image);
        title = (TextView)view.findViewById(R.id.tv_title);
        mContainer = view.findViewById(R.id.discovery_feed_title_container);
        moreIcon = (IconFontTextView) view.findViewById(R.id.iftv_go_to_more);
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the model from the most recent bindData. Clicks before any bind, or on a
                // model without jump info, are ignored.
                if(model == null || model.jumpInfo == null) return;
                // Records the click with an spm built from the feed page name, the model id and
                // index 1, then opens the model's jump target.
                TripUserTrack.getInstance().uploadClickProps(view,"double11_title",null, PostConfig.getInstance().buildItemSpm(FeedsConfig.pageName,model.mModelId,1));
                OpenPageUtil.openPageByJumpInfo(mContext,model.jumpInfo);
            }
        });
    }

    @Override
    public void bindData(DiscoveryDetailBaseCellModel model, int position) {
        super.bindData(model, position);
        // A null or foreign model type leaves the previously bound model and views as they were.
        if(model == null || !(model instanceof FeedsUIBaseModel)){return;}
        this.model = (FeedsUIBaseModel)model;
        // Requests the title image asynchronously; the listener runs only on a successful load,
        // and only when a title image is present.
        if(this.model.titleImage != null)
            Phenix.a().a(this.model.titleImage.getImage()).b(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    if (event.a() != null){
                        BitmapDrawable drawable = event.a();
                        Bitmap bitmap = drawable.getBitmap();
                        iamgeTitle.setImageBitmap(bitmap);
                        int height = Utils.dip2px(iamgeTitle.getContext(),22);
                        // The width scales with the image's aspect ratio using integer math; for
                        // example, 22 dp is 66 px at density 3, so a 300×100 image gets a width of
                        // 66 × 300 / 100 = 198 px.
                        int width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width,height);
                        param.gravity = Gravity.CENTER_VERTICAL;
                        iamgeTitle.setLayoutParams(param);
                    }
                    return false;
                }
            }).e();
        // The "more" icon is shown only when tapping the row can open something.
        if(this.model.jumpInfo != null){
            moreIcon.setVisibility(View.VISIBLE);
        }else{
            moreIcon.setVisibility(View.GONE);
        }
        // setBackground needs API 16. On older versions the background is left as it was.
        if(Build.VERSION.SDK_INT >= 16){
            if(this.model.showTitleBg){
                mContainer.setBackground(mContainer.getContext().getResources().getDrawable(R.drawable.discovery_double_11_title_bg));
            }else{
                mContainer.setBackground(null);
            }
        }

    }

    @Override
    public View getCellRootView() {
        return mCellRootView;
    }
}
