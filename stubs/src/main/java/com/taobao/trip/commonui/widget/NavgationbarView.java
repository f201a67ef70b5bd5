// Stand-in for commonui's navigation bar: an optional status-bar spacer over a row with a left
// item, a title (or a wide middle item) and a right item. Child ids layout_icon,
// layout_nav_item_right and text_title are those of the host's layout, taken from the app's R
// when it declares them. By default the bar has the host's theme colour with white text (pages
// set white text on it, or ask for the WHITE or BLACK type).
package com.taobao.trip.commonui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonui.util.UIUtils;

public class NavgationbarView extends LinearLayout {

    public enum BackgroundType {
        WHITE, BLACK
    }

    public enum ComponentType {
        LEFT, RIGHT
    }

    private static final int CONTENT_HEIGHT_DP = 48;

    private final View statusBar;
    private final LinearLayout content;
    private final FrameLayout left;
    private final FrameLayout middle;
    private final TextView title;
    private final FrameLayout right;
    private final ColorDrawable background = new ColorDrawable(0xFF1E88E5);
    private View leftItem;
    private View rightItem;
    private int textColor = Color.WHITE;
    private boolean statusBarEnabled;

    public NavgationbarView(Context context) {
        this(context, null);
    }

    public NavgationbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackground(background);
        statusBar = new View(context);
        statusBar.setVisibility(GONE);
        addView(statusBar, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight(context)));
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, CONTENT_HEIGHT_DP)));

        left = new FrameLayout(context);
        left.setId(hostId("layout_icon"));
        left.setMinimumWidth(UIUtils.dip2px(context, CONTENT_HEIGHT_DP));
        content.addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        middle = new FrameLayout(context);
        content.addView(middle, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        title = new TextView(context);
        title.setId(hostId("text_title"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        middle.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        right = new FrameLayout(context);
        right.setId(hostId("layout_nav_item_right"));
        right.setMinimumWidth(UIUtils.dip2px(context, CONTENT_HEIGHT_DP));
        content.addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        setLeftItem("←");
        applyColors();
    }

    private int hostId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    public static int getStatusBarHeight(Context context) {
        return UIUtils.getStatusBarHeight(context);
    }

    public void setStatusBarEnable(boolean enable) {
        statusBarEnabled = enable;
        statusBar.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean getStatusBarEnable() {
        return statusBarEnabled;
    }

    public int getNavationBarHeight() {
        return (statusBarEnabled ? getStatusBarHeight(getContext()) : 0) + UIUtils.dip2px(getContext(), CONTENT_HEIGHT_DP);
    }

    public void setBackgroundType(BackgroundType type) {
        background.setColor(type == BackgroundType.BLACK ? 0xFF222222 : Color.WHITE);
        textColor = type == BackgroundType.BLACK ? Color.WHITE : 0xFF3D3D3D;
        applyColors();
    }

    private void applyColors() {
        title.setTextColor(textColor);
        if (leftItem instanceof TextView) {
            ((TextView) leftItem).setTextColor(textColor);
        }
        if (rightItem instanceof TextView) {
            ((TextView) rightItem).setTextColor(textColor);
        }
    }

    /** Shows the bar's background. */
    public void setShowNavigationView() {
        setBackgroundAlpha(1f);
    }

    /** Hides the bar's background, leaving its items over what lies below. */
    public void setHideNavigationView() {
        setBackgroundAlpha(0f);
    }

    public void setBackgroundAlpha(float alpha) {
        background.setAlpha((int) (255 * Math.max(0f, Math.min(1f, alpha))));
    }

    public void setNavContentAlpha(float alpha) {
        content.setAlpha(alpha);
    }

    public void setTitle(String text) {
        title.setText(text);
        title.setVisibility(VISIBLE);
    }

    public void setMiddleWideItem(View view) {
        middle.removeAllViews();
        middle.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLeftItem(View view) {
        leftItem = put(left, view);
    }

    public void setLeftItem(String text) {
        setLeftItem(textItem(text));
    }

    public void setLeftItem(int drawableRes) {
        setLeftItem(imageItem(drawableRes));
    }

    public View getLeftItem() {
        return leftItem;
    }

    public void setRightItem(View view) {
        rightItem = put(right, view);
    }

    public void setRightItem(String text) {
        setRightItem(textItem(text));
    }

    public void setRightItem(int drawableRes) {
        setRightItem(imageItem(drawableRes));
    }

    public View getRightItem() {
        return rightItem;
    }

    public void setLeftComponent(View component) {
        setLeftItem(component);
    }

    public void setRightComponent(View component) {
        setRightItem(component);
    }

    public View getComponent(ComponentType type) {
        return type == ComponentType.LEFT ? leftItem : rightItem;
    }

    public void setLeftItemClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRightItemClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    public void setRightClickEnable(boolean enable) {
        right.setEnabled(enable);
        if (rightItem != null) {
            rightItem.setEnabled(enable);
        }
    }

    public void setRightTextColor(String color) {
        if (rightItem instanceof TextView) {
            ((TextView) rightItem).setTextColor(Color.parseColor(color));
        }
    }

    private View put(FrameLayout container, View item) {
        container.removeAllViews();
        if (item != null) {
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            if (item.getLayoutParams() != null) {
                lp.width = item.getLayoutParams().width;
                lp.height = item.getLayoutParams().height;
            }
            container.addView(item, lp);
        }
        return item;
    }

    private TextView textItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tv.setTextColor(textColor);
        int pad = UIUtils.dip2px(getContext(), 12);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private ImageView imageItem(int drawableRes) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableRes);
        return iv;
    }
}
