/*
 * Sets spacing for each item of a two-column staggered grid. Full-span cells get no offset. Each
 * column gets its outer space on the outer edge and half the middle gap on the inner edge, and
 * every cell gets half the row space above and below.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DiscoveryDetailSpaceItemDecoration extends RecyclerView.ItemDecoration {
    int lineSpace;
    int columnSpace;
    int columnMiddleSpace;

    /**
     * Argument order is row space, middle gap, then outer space.
     */
    public DiscoveryDetailSpaceItemDecoration(int itemSpace, int columnMiddleSpace, int columnSpace) {
        this.lineSpace = itemSpace;
        this.columnSpace = columnSpace;
        this.columnMiddleSpace = columnMiddleSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Works only under a StaggeredGridLayoutManager; any other layout params make this cast
        // throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-span cells get no spacing on any side.
        if (layoutParams.isFullSpan()) {
            outRect.bottom = 0;
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
        } else {
            //左列外侧留 columnSpace, 两列中缝各留一半 columnMiddleSpace
            if (layoutParams.getSpanIndex() % 2 == 0) {
                // Even span indexes count as the left column. A 12 px middle gap gives 6 on each
                // inner edge, so the columns sit 12 apart; an odd 13 also gives 6 each through
                // integer division.
                outRect.left = columnSpace;
                outRect.right = columnMiddleSpace / 2;
                // Two stacked cells end up a full lineSpace apart, for example 8 split as 4 + 4.
                outRect.top = lineSpace / 2;
                outRect.bottom = lineSpace / 2;
            } else {
                outRect.left = columnMiddleSpace / 2;
                outRect.right = columnSpace;
                outRect.top = lineSpace / 2;
                outRect.bottom = lineSpace / 2;
            }
        }
    }
}
