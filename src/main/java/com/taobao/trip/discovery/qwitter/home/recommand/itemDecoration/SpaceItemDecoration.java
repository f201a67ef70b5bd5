/*
 * Adds spacing around items of a two-column staggered grid; WaterfallFragment uses it with 8, 12
 * and 12 dp. Full-span items get none. Left and right columns get the outer space on their outer
 * side and half the middle gap on the inner side, and every item gets half the row space above and
 * below.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int lineSpace;
    int columnSpace;
    int columnMiddleSpace;

    /**
     * The middle gap comes second and the outer space third, so callers must keep that order.
     */
    public SpaceItemDecoration(int itemSpace, int columnMiddleSpace, int columnSpace) {
        this.lineSpace = itemSpace;
        this.columnSpace = columnSpace;
       this.columnMiddleSpace = columnMiddleSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a StaggeredGridLayoutManager; with any other layout params it throws
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (layoutParams.isFullSpan()) {
            outRect.bottom = 0;
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
        } else {
                //左列: 外侧留 columnSpace, 中缝留一半 columnMiddleSpace
                if (layoutParams.getSpanIndex() % 2 == 0) {
                    // With WaterfallFragment's values this gives 12 dp on the outer left edge and
                    // 6 dp toward the middle, so together with the right column's 6 dp the gap is
                    // 12 dp.
                    outRect.left = columnSpace;
                    outRect.right = columnMiddleSpace/2;
                    // 8 dp row space gives 4 dp above and 4 dp below, so vertically adjacent items
                    // are 8 dp apart.
                    outRect.top = lineSpace / 2;
                    outRect.bottom = lineSpace / 2;
                } else {  //右列: 中缝留一半 columnMiddleSpace, 外侧留 columnSpace
                    outRect.left = columnMiddleSpace/2;
                    outRect.right = columnSpace;
                    outRect.top = lineSpace / 2;
                    outRect.bottom = lineSpace/2;
                }
        }
    }
}
