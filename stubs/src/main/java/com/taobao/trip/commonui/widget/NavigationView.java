// Stand-in for commonui's navigation views; NavigationImageView is an icon of a nav bar item.
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NavigationView {

    public static class NavigationImageView extends ImageView {

        public NavigationImageView(Context context) {
            super(context);
        }

        public NavigationImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** Tints the icon, color as "#AARRGGBB" or "#RRGGBB". */
        public void setIconColor(String color) {
            setColorFilter(Color.parseColor(color));
        }
    }
}
