// Stand-in for the nav bar's text button component: a TextView with its normal color.
package com.zenvelix.commonui.navbar.components.button;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class ZenvelixTextComponent extends TextView {

    public ZenvelixTextComponent(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
    }

    public void setDefaultColor(int color) {
        setTextColor(color);
    }
}
