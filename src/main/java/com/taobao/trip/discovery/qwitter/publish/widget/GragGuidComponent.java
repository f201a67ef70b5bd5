/*
 * Describes the drag-hint popup for the guide-view framework: its view, its anchor and
 * fit-position values, and a 10-pixel vertical offset. getView lines the popup's arrow up with the
 * given target view.
 */
package com.taobao.trip.discovery.qwitter.publish.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.widget.gudieview.Component;
import com.taobao.trip.discovery.qwitter.common.widget.gudieview.Configuration;

public class GragGuidComponent implements Component {

    private final int xOffset;
    private final int yOffset;

    public GragGuidComponent() {
        xOffset = 0;
        yOffset = 10;
    }

    @Override
    public View getView(LayoutInflater inflater,View view, Configuration configuration) {
        View v = inflater.inflate(R.layout.discovery_publish_drag_guide, null);
        View arrow = v.findViewById(R.id.id_discovery_qwitter_post_pop_arrow);
        TextView text = (TextView) v.findViewById(R.id.id_discovery_qwitter_post_title_text);
        if(view != null){
            // measure(0, 0) uses unspecified specs, so the arrow's width is known before layout;
            // its left margin becomes half that width plus the target's x plus 20, e.g. width 30
            // at x 100 gives 15 + 100 + 20 = 135.
            text.measure(0, 0);
            arrow.measure(0, 0);
            int x = (int) (arrow.getMeasuredWidth() / 2 + view.getX() + 20.0F);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
            layoutParams.setMargins(x,0,0,0);
            arrow.setLayoutParams(layoutParams);
        }
        return v;
    }

    /**
     * Fixed values, read by the guide framework through Component.
     */
    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
