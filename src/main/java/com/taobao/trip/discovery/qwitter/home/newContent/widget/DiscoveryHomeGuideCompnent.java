/*
 * Builds the view for one step of a guide overlay: getView inflates the guide layout and sizes its
 * image, and the other methods report placement values to the guide framework. guideImage is set
 * only in getView, so the offset getters depend on getView having run first.
 */
package com.taobao.trip.discovery.qwitter.home.newContent.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.widget.gudieview.Component;
import com.taobao.trip.discovery.qwitter.common.widget.gudieview.Configuration;
import com.taobao.trip.discovery.util.ScreenUtils;

public class DiscoveryHomeGuideCompnent implements Component {

    private View guideImage;

    @Override
    public View getView(LayoutInflater inflater, View resource, Configuration configuration) {
        View guideView = inflater.inflate(R.layout.discovery_home_gudie_layout, null);
        guideImage = guideView.findViewById(R.id.discovery_home_guide_image);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // The image width is the screen width less 48 dp, e.g. a 1080 px screen where dip2px turns
        // 48 into 144 gives 936 px.
        layoutParams.width = ScreenUtils.getScreenWidth(guideView.getContext())
                - ScreenUtils.dip2px(guideView.getContext(), 48.0F);
        guideImage.setLayoutParams(layoutParams);
        return guideView;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }

    @Override
    public int getXOffset() {
        return ScreenUtils.dip2px(guideImage.getContext(), 4.0F);
    }

    @Override
    public int getYOffset() {
        // Negated, so the Y shift is 1 dp in the negative direction.
        return - ScreenUtils.dip2px(guideImage.getContext(), 1.0F);
    }
}
