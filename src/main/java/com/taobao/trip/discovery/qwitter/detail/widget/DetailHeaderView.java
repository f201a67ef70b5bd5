/*
 * Shows a detail page's album as a horizontally paged header whose height follows each image's
 * aspect ratio. initHeader stores the album list and attaches an ImagePagerAdapter plus a page
 * listener. notifyDataSetChanged then loads the default image through Phenix, refreshes the
 * adapter and shows the total count. Image views are created on demand and cached by position in a
 * SparseArray that the adapter and the loader share; each creation records the computed height in
 * mImgheights. While the user swipes, the header's height is blended between neighbouring image
 * heights, and page changes and load completions are reported through OnHeaderPageChangeListener.
 */
package com.taobao.trip.discovery.qwitter.detail.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.detail.behavior.DetailHeaderBehavior;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailAllContentModel;
import com.taobao.trip.discovery.util.ScreenUtils;
import com.taobao.trip.discovery.util.TLog;

import java.util.List;

public class DetailHeaderView extends FrameLayout {
    public static final String TAG = "DetailHeaderView";
    /**
     * Passed to setOffscreenPageLimit, so this many pages on each side of the current one stay
     * attached to the pager.
     */
    public static final int CACHED_PAGE_COUNT = 3;

    private View mRootView;
    private Context mContext;
    /**
     * Image views keyed by album position; the adapter reuses these entries instead of creating
     * new views, and fetchIndexImage empties the whole cache.
     */
    private SparseArray<ZenvelixImageView> mZenvelixImageViewList;
    private List<DiscoveryDetailAllContentModel.AlbumBean> mHeaderImageUrlList;
    private int mCurrentImageIndex;
    private int mScreenWidth;
    /**
     * Set by setHeaderHeight and used as the fallback wherever an image height is still zero.
     */
    private int mDefaultHeight;
    private int mDefultImageIndex;
    /**
     * Computed pixel height per album position, where zero means not yet computed; replaced with a
     * zeroed array whenever the list is reset or its size changes.
     */
    private int[] mImgheights;
    private ViewPager mImageVp;
    private OnHeaderPageChangeListener listener;
    private ImagePagerAdapter imageAdapter;
    private TextView imageCountTv;
    private TextView imageCountTotalTv;
    private View imageLayout;

    /**
     * Requires initHeader to have run first, because it uses the adapter and the stored list. It
     * resets the heights and loads the default image before the adapter refresh, so that image
     * view is already cached when the pager instantiates its page.
     */
    public void notifyDataSetChanged() {
        if (imageAdapter != null) {
            TLog.d(TAG, "notifyDataSetChanged:");
            mImgheights = new int[mHeaderImageUrlList.size()];
            fetchIndexImage(mDefultImageIndex);
            imageAdapter.notifyDataSetChanged();
            // Shows the total, e.g. "/5" for five album entries; the current-index label is
            // updated separately on page selection.
            imageCountTotalTv.setText("/" + imageAdapter.getCount());
        }
    }

    public void setOnHeaderPageChangeListener(OnHeaderPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the host: onHeaderHeightChange receives the pager position on each scroll
     * step, onPagerChange receives the selected page with its stored height (zero if never
     * computed), and onImageLoadFinish fires after the default image request completes.
     */
    public interface OnHeaderPageChangeListener {
        void onHeaderHeightChange(int height);

        void onPagerChange(int index, int imageHeight);

        void onImageLoadFinish(int index);

    }

    public DetailHeaderView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all constructors: inflates the header layout into this view and finds the pager
     * and count labels; the screen width is read once here and later scales image ratios.
     */
    public void init(Context context) {
        this.mContext = context;
        mZenvelixImageViewList = new SparseArray<ZenvelixImageView>();
        mScreenWidth = ScreenUtils.getScreenWidth(mContext);
        mRootView = LayoutInflater.from(context).inflate(R.layout.discovery_post_detail_header_layout, this, true);
        mImageVp = (ViewPager) (mRootView.findViewById(R.id.discovery_detail_vp_image_pager));
        imageCountTv = (TextView) (mRootView.findViewById(R.id.discovery_detail_header_img_count_tv_left));
        imageCountTotalTv = (TextView) (mRootView.findViewById(R.id.discovery_detail_header_img_count_tv_right));
        imageLayout = (mRootView.findViewById(R.id.discovery_detail_header_img_count_layout));
    }

    /**
     * Moves the header up by 200 pixels and removes its coordinator behavior, so scrolling no
     * longer drives it; the cast requires the parent to be a CoordinatorLayout, otherwise it
     * throws ClassCastException.
     */
    public void closeHeader() {
        mRootView.setTranslationY(-200.0F);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mRootView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setBehavior(null);
        }
    }

    /**
     * Reverses closeHeader: clears the offset and installs a new DetailHeaderBehavior on every
     * call.
     */
    public void openHeader() {
        mRootView.setTranslationY(0);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mRootView.getLayoutParams();
        if (layoutParams != null) {
            //set behavior for header
            layoutParams.setBehavior(new DetailHeaderBehavior());
        }
    }

    /**
     * Needs layout params to be assigned already, so it must be called after the view is attached
     * to its parent.
     */
    public void setHeaderHeight(int height) {
        mDefaultHeight = height;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = mDefaultHeight;
        this.setLayoutParams(layoutParams);
    }

    /**
     * get current header imageview
     */
    public ZenvelixImageView getCurrentHeaderImageView() {
        // Returns null when the current position has no cached view, for example after
        // fetchIndexImage cleared the cache for another index. mCurrentImageIndex only advances
        // when a listener is set.
        return mZenvelixImageViewList.get(mCurrentImageIndex);
    }

    /**
     * A null list is ignored and leaves the pager without an adapter. Each call adds one more page
     * listener to the pager.
     */
    public void initHeader(List<DiscoveryDetailAllContentModel.AlbumBean> headerImageUrlList, int defultImageIndex) {
        if (headerImageUrlList != null) {
            this.mHeaderImageUrlList = headerImageUrlList;
            mDefultImageIndex = defultImageIndex;
            mImgheights = new int[headerImageUrlList.size()];
            imageAdapter = new ImagePagerAdapter(headerImageUrlList);
            mImageVp.setAdapter(imageAdapter);
            mImageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (listener != null) {
                        listener.onHeaderHeightChange(position);
                    }
                    // blend the header height between the current and the next image
                    if (position != mImgheights.length - 1) {
                        // The last page has no successor, hence the guard. Example: heights 800
                        // and 1200 at offset 0.25 give 0.75*800 + 0.25*1200 = 900 pixels; a zero
                        // entry falls back to mDefaultHeight.
                        float preImgHeight = (1 - positionOffset) * (mImgheights[position] == 0 ? mDefaultHeight : mImgheights[position]);
                        float nextImgHeight = positionOffset * (mImgheights[position + 1] == 0 ? mDefaultHeight : mImgheights[position + 1]);
                        int imageHeight = (int) (preImgHeight + nextImgHeight);
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = imageHeight;
                        setLayoutParams(layoutParams);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (listener != null) {
                        mCurrentImageIndex = position;
                        // Reports the stored height, which is zero for a position whose view was
                        // never created.
                        listener.onPagerChange(mCurrentImageIndex, mImgheights[position]);
                    }
                    //update num watcher
                    if (imageCountTv != null) {
                        // Positions are zero-based, so page 0 shows "1".
                        imageCountTv.setText(position + 1 + "");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mImageVp.setOffscreenPageLimit(CACHED_PAGE_COUNT);
        }
    }

    /**
     * Clears the whole cache, creates a fresh view for index (recording its height), and starts a
     * Phenix request that targets that view. The view is cached under index right after the
     * request starts.
     */
    private void fetchIndexImage(final int index) {
        mZenvelixImageViewList.clear();
        final ZenvelixImageView zenvelixImageView = getImageViewInstance(index);
        Phenix.a().a(mHeaderImageUrlList.get(index).getImage()).b(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // The bitmap is applied only when the event carries a drawable and f() is false;
                // the listener is told that loading finished in either case.
                if (succPhenixEvent.a() != null && !succPhenixEvent.f()) {
                    BitmapDrawable drawable = succPhenixEvent.a();
                    zenvelixImageView.setImageBitmap(drawable.getBitmap());
                }

                if (listener != null) {
                    listener.onImageLoadFinish(index);
                }
                return false;
            }
        }).a((View) zenvelixImageView).e();
        mZenvelixImageViewList.put(index, zenvelixImageView);
    }

    /**
     * 计算需要显示的图片的高度值
     */
    private int caculateImageHeight(int index) {
        // The ratio string is parsed as a float. A missing or malformed value leaves scale at 0,
        // so the height becomes 0 and the scroll blending falls back to mDefaultHeight. Example:
        // ratio "1.5" on a 1080-pixel screen gives 1620.
        float scale = 0;
        try {
            scale = Float.valueOf(mHeaderImageUrlList.get(index).getImgRatio());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        TLog.d(TAG, "scale : " + scale);
        return (int) (scale * mScreenWidth);
    }


    /**
     * As a side effect it writes the computed height into mImgheights, which must already be sized
     * to the album list.
     */
    private ZenvelixImageView getImageViewInstance(int index) {
        final ZenvelixImageView zenvelixImageView = new ZenvelixImageView(mContext);
        zenvelixImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final int imageHeight = caculateImageHeight(index);
        mImgheights[index] = imageHeight;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mImgheights[index]);
        zenvelixImageView.setLayoutParams(params);
        return zenvelixImageView;
    }


    /**
     * Serves pages from the shared cache, so a page that scrolls out and back reuses the same view
     * and the image it already loaded.
     */
    class ImagePagerAdapter extends PagerAdapter {
        List<DiscoveryDetailAllContentModel.AlbumBean> mHeaderImageUrlList;

        public ImagePagerAdapter(List<DiscoveryDetailAllContentModel.AlbumBean> mHeaderImageUrlList) {
            this.mHeaderImageUrlList = mHeaderImageUrlList;
        }


        @Override
        public int getCount() {
            // Resizes the height table whenever the list length has changed, which discards every
            // stored height.
            if (mImgheights == null || mImgheights.length != mHeaderImageUrlList.size()) {
                mImgheights = null;
                mImgheights = new int[mHeaderImageUrlList.size()];
            }
            return mHeaderImageUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the image view itself, so an identity check is enough.
            return view == object;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in the cache for reuse.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ZenvelixImageView imageView;
            if (mHeaderImageUrlList.get(position) == null) {
                // A null album entry yields no page object.
                return null;
            }
            if (mZenvelixImageViewList.get(position) == null) {
                TLog.d(TAG, "new imageView");
                imageView = getImageViewInstance(position);
                mZenvelixImageViewList.put(position, imageView);
                // Only newly created views start loading a URL here; a cached view keeps what it
                // already shows.
                imageView.setImageUrl(mHeaderImageUrlList.get(position).getImage());
            } else {
                TLog.d(TAG, "cached imageView");
                imageView = mZenvelixImageViewList.get(position);
            }
            container.addView(imageView);
            TLog.d(TAG, "add imageView");
            return imageView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // The counter appears only for two or more images. It resets the shown index to 1 and,
            // when the default index passes the check, jumps to it without animation.
            if (CollectionUtils.isNotEmpty(mHeaderImageUrlList) && mHeaderImageUrlList.size() > 1) {
                //set count watch
                imageLayout.setVisibility(VISIBLE);
                imageCountTv.setText("" + 1);
                if (mHeaderImageUrlList.size() > mDefultImageIndex - 1 && mDefultImageIndex >= 0) {
                    mImageVp.setCurrentItem(mDefultImageIndex, false);
                }
            } else {
                //hide count watch
                imageLayout.setVisibility(GONE);
            }
        }
    }
}
