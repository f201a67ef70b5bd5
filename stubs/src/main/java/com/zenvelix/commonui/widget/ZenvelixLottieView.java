// Stand-in for the host's Lottie view: setAnimation takes "asset://path" and either plays the
// animation or shows its first frame.
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

import java.io.IOException;

public class ZenvelixLottieView extends LottieAnimationView {

    public ZenvelixLottieView(Context context) {
        super(context);
    }

    public ZenvelixLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String url, boolean play) {
        String asset = url.startsWith("asset://") ? url.substring("asset://".length()) : url;
        try {
            getContext().getAssets().open(asset).close();
        } catch (IOException e) {
            return;   // the app ships no such animation: the view stays empty
        }
        setAnimation(asset);
        if (play) {
            playAnimation();
        } else {
            setProgress(0f);
        }
    }
}
