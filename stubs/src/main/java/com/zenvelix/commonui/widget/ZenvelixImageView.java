// Stand-in for the host's network ImageView: setImageUrl loads the URL through the Phenix
// stand-in (placeholder while loading, error image on failure) and tells the success/fail listeners.
package com.zenvelix.commonui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.PhenixOptions;

public class ZenvelixImageView extends ImageView {

    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private int placeHoldResId;
    private int errorResId;
    private boolean fadeIn;
    private PhenixTicket ticket;

    public ZenvelixImageView(Context context) {
        super(context);
    }

    public ZenvelixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenvelixImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null);
    }

    public void setImageUrl(String url, PhenixOptions options) {
        if (ticket != null) {
            ticket.cancel();
            ticket = null;
        }
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(placeHoldResId != 0 ? getResources().getDrawable(placeHoldResId) : null);
            return;
        }
        PhenixCreator creator = Phenix.a().a(url).a(placeHoldResId);
        if (errorResId != 0) {
            creator.b(getResources().getDrawable(errorResId));
        }
        if (options != null && options.bitmapProcessors != null) {
            creator.a(options.bitmapProcessors);
        }
        creator.b(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (fadeIn) {
                    setAlpha(0f);
                    animate().alpha(1f).setDuration(300);
                }
                return succListener != null && succListener.onHappen(event);
            }
        }).a(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent event) {
                return failListener != null && failListener.onHappen(event);
            }
        });
        ticket = creator.a(this);
    }

    public void succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
    }

    public void failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHoldResId = resId;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }
}
