/*
 * setPics adds or removes ZenvelixImageView children so there is one per picture, capped at nine.
 * It loads each thumbnail and lets a BaseSquareFragment wire each image. The grid shape then
 * depends only on the child count. onMeasure and onLayout share columns() and cellSize(), so the
 * measured height and the placed cells agree.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.base.BaseSquareFragment;
import com.taobao.trip.discovery.qwitter.common.model.PicUrls;
import com.taobao.trip.discovery.qwitter.common.model.StatusContent;
import com.zenvelix.commonui.widget.ZenvelixImageView;

/**
 * The pictures of a timeline post: one picture at two thirds of the width, four in a 2x2 grid,
 * otherwise rows of three (at most nine). A tap opens the picture browser of a BaseSquareFragment.
 */
public class TimelinePicsView extends ViewGroup {

    private final int mGap;

    public TimelinePicsView(Context context) {
        this(context, null);
    }

    public TimelinePicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setPics(StatusContent status, TripBaseFragment fragment) {
        PicUrls[] pics = status == null ? null : status.getPic_urls();
        // A null status or picture array gives zero pictures and hides the view. More than nine
        // pictures are cut to the first nine.
        int count = pics == null ? 0 : Math.min(9, pics.length);
        setVisibility(count == 0 ? GONE : VISIBLE);
        // Existing children are reused, so rebinding only creates or drops the difference.
        while (getChildCount() < count) {
            ZenvelixImageView img = new ZenvelixImageView(getContext());
            img.setId(R.id.discovery_square_common_timeline_pic_item_img);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(img);
        }
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            ZenvelixImageView img = (ZenvelixImageView) getChildAt(i);
            img.setImageUrl(pics[i].thumbnail_pic);
            // With any other fragment type the images are shown, but previousPics is not called.
            if (fragment instanceof BaseSquareFragment) {
                ((BaseSquareFragment) fragment).previousPics(img, status, i, this);
            }
        }
        requestLayout();
    }

    private int columns() {
        int n = getChildCount();
        // One picture uses one column, four use two, and every other count uses three. For
        // example, five pictures make rows of three and two.
        return n == 1 ? 1 : (n == 4 ? 2 : 3);
    }

    private int cellSize(int width) {
        // A single picture's cell is two thirds of the width, with no gaps. Otherwise three cells
        // and two gaps fill the width, even in the 2x2 case. For example, 330 px with 8 px gaps
        // gives (330 - 16) / 3 = 104.
        return getChildCount() == 1 ? width * 2 / 3 : (width - 2 * mGap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        int cell = cellSize(width);
        // Ceiling division: seven pictures in three columns give (7 + 2) / 3 = 3 rows.
        int rows = (n + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++) {
            getChildAt(i).measure(spec, spec);
        }
        // The height is the rows of cells plus one gap between each pair of rows. For example, 3
        // rows of 104 px with 8 px gaps give 328. No children gives height 0.
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * mGap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int cols = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed row by row from this view's own origin, each cell plus gap
            // apart.
            int x = (i % cols) * (cell + mGap);
            int y = (i / cols) * (cell + mGap);
            child.layout(x, y, x + cell, y + cell);
        }
    }
}
