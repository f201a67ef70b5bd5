/*
 * Drives a filter banner on a fragment's view. The banner has a ranking-option selector backed by
 * a popup list, plus departure and destination fields that open a city-selection page. The
 * constructor takes the option titles and values from the "rankType" query parameter, then
 * initView builds the arrow rotation animations and routes the three clickable areas to
 * onSingleClick. Picking a popup row updates the shown title, stores the matching value in
 * rankValue, and hands it to the registered OnFilterSeleted listener along with a click-tracking
 * report. popupShowing and expanded hold the popup and arrow state and change together on each
 * open and dismiss.
 */
package com.taobao.trip.discovery.qwitter.square.parter.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.square.net.data.PostTabBean;
import com.taobao.trip.discovery.qwitter.square.parter.widget.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterControl extends OnSingleClickListener{

    /**
     * True means the arrow is at rest. toggleArrow flips it, so the first open sets it to false
     * and plays the forward rotation.
     */
    private boolean expanded = true;

    private TripBaseFragment fragment;
    private Context context;
    private View bannerView;
    private IconFontTextView arrowIcon;
    private TextView optionText;
    private TextView destinationText;
    private TextView departureText;

    /**
     * optionTitles and optionValues are parallel lists: index i of one matches index i of the
     * other, since both are filled in the same loop from the search keys.
     */
    private List<String> optionTitles = new ArrayList<>();
    private List<String> optionValues = new ArrayList<>();
    /**
     * Row shown as selected in both the banner and the popup. It starts at 2, so the banner shows
     * the third title when at least three options exist and the fallback text otherwise.
     */
    private int selectedIndex = 2;
    private RotateAnimation rotateForwardAnim;
    private RotateAnimation rotateBackAnim;
    private OnFilterSeleted selectListener;
    /**
     * Value passed to the listener. The constructor sets it to the first search key's value, and
     * each popup pick replaces it.
     */
    private String rankValue = "0";
    private FilterPopupWindow popupWindow;
    //目的地
    private String destination = "";
    //出发地
    private String departure = "";

    /**
     * True from showPopupWindow until the dismiss listener clears it; it decides whether a click
     * opens or closes the popup.
     */
    private boolean popupShowing = false;

    private boolean pending = false;

    private int maxCount = 100;

    /**
     * If either argument is null, the constructor returns at once with no views, lists or click
     * handlers set up. Otherwise the fragment's view must already exist, because getView() is
     * dereferenced directly.
     */
    public FilterControl(TripBaseFragment fragment, List<PostTabBean.QueryParams> queryParams) {

        if(fragment == null || queryParams == null) return;
        this.fragment = fragment;
        this.context = fragment.getActivity();

        bannerView = fragment.getView().findViewById(R.id.filter_banner_view);
        arrowIcon = (IconFontTextView) bannerView.findViewById(R.id.iv_filter_option);
        optionText = (TextView)bannerView.findViewById(R.id.tv_filter_option);

        destinationText = (TextView) bannerView.findViewById(R.id.tv_destination);
        // Both city labels are capped at the pixel width of this sample text in the destination
        // label's paint, so longer city names cannot widen them beyond it.
        final String defaultStr = "目的地：杭州市";
        float w = destinationText.getPaint().measureText(defaultStr);
        destinationText.setMaxWidth((int) w);
        departureText = (TextView) bannerView.findViewById(R.id.tv_departure);
        departureText.setMaxWidth((int) w);

        optionTitles.clear();
        optionValues.clear();
        // Only the first parameter whose field is "rankType" is used. The loop breaks after it
        // even when its key list is null or empty, which leaves both lists empty.
        for (PostTabBean.QueryParams queryParam : queryParams) {
            if(queryParam.getField() != null && "rankType".equals(queryParam.getField())){
                List<PostTabBean.SearchKey> searchKeys = queryParam.getSearchKeyList();
                if(searchKeys != null && searchKeys.size() > 0){
                    rankValue = searchKeys.get(0).getValue();
                    for(int i=0; i < searchKeys.size(); i++){
                        optionTitles.add(searchKeys.get(i).getTitle());
                        optionValues.add(searchKeys.get(i).getValue());
                    }
                }
                break;
            }
        }

        initView();

    }

    private void initView() {
        // Rotates from 180 back to 0 about the icon's centre. fillAfter keeps the final angle, and
        // the end callback restores the resting colour.
        rotateBackAnim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateBackAnim.setFillBefore(true);
        rotateBackAnim.setFillAfter(true);
        rotateBackAnim.setDuration(300);
        rotateBackAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                arrowIcon.setTextColor(Color.parseColor("#8A8A8A"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        // Turns the arrow by 180 about its centre and switches to the highlight colour as soon as
        // the rotation starts.
        rotateForwardAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateForwardAnim.setFillBefore(true);
        rotateForwardAnim.setFillAfter(true);
        rotateForwardAnim.setDuration(300);
        rotateForwardAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                arrowIcon.setTextColor(Color.parseColor("#ee9900"));
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // All three areas share this object as their click listener, and onSingleClick tells them
        // apart by view id.
        bannerView.findViewById(R.id.ll_filter_option).setOnClickListener(this);
        bannerView.findViewById(R.id.ll_departure).setOnClickListener(this);
        bannerView.findViewById(R.id.ll_destination).setOnClickListener(this);

        if (optionTitles != null && selectedIndex < optionTitles.size()) {
            optionText.setText(optionTitles.get(selectedIndex));
        } else {
            optionText.setText("默认全部");
        }

    }

    public void onSingleClick(View v) {

        int id = v.getId();
        if (id == R.id.ll_filter_option) {

            // Label styling and the arrow turn happen only when opening; closing leaves them to
            // the dismiss listener, so they are never applied twice.
            if (!popupShowing) {
                optionText.setTextColor(context.getResources()
                        .getColor(R.color.discovery_text_blue));
                toggleArrow();
            }

            // The popup and its listeners are built once on the first click and reused afterwards,
            // so setOptions runs only here.
            if(popupWindow == null){
                popupWindow = new FilterPopupWindow(context);
                popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
                popupWindow.setOptions(optionTitles);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        optionText.setTextColor(context.getResources()
                                .getColor(R.color.discovery_text_normal));
                        toggleArrow();
                        popupShowing = false;
                    }
                });
                popupWindow.setOnOptionSelectListener(new FilterPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // Each list is bounds-checked separately. The listener and the tracking
                        // report run only when a listener has been registered.
                        if (optionTitles != null && position < optionTitles.size()) {
                            updateSelection(position);
                            if (optionValues != null && position < optionValues.size()) {
                                rankValue = optionValues.get(position);
                                if (selectListener != null) {
                                    selectListener.onSelect(rankValue);
                                    //===================上报================================================================
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("Rank", rankValue);
                                    map.put("Tab", String.valueOf(6));
                                    Utils.uploadClickTrack(null,
                                            "Rank",
                                            map,
                                            "181.8776066.6815473.0");
                                }
                            }
                        }

                    }
                });
            }

            if(popupShowing){
                popupWindow.dismiss();
            }else {
                popupWindow.showPopupWindow(bannerView, selectedIndex);
                popupShowing = true;
            }

        } else if(id == R.id.ll_departure) {
            openCitySelection(departure, 0);
        } else if(id == R.id.ll_destination)  {
            openCitySelection(destination, 1);
        }
    }

    /**
     * Open and dismiss each call this once, keeping expanded and the arrow angle in step: open
     * sets false and rotates forward, dismiss sets true and rotates back.
     */
    private void toggleArrow() {
        expanded = !expanded;
        if(arrowIcon != null) {
            if (expanded) {
                arrowIcon.startAnimation(rotateBackAnim);
            } else {
                arrowIcon.startAnimation(rotateForwardAnim);
            }
        }
    }

    public void setOnFilterSelectListener(OnFilterSeleted listener){
        this.selectListener = listener;
    }

    /**
     * Opens the city picker for a result. triggerType becomes the request code, 0 for departure
     * and 1 for destination, and the stored city string goes under bundle_current_city.
     */
    private void openCitySelection(String currentCity, int triggerType){

        Bundle bundle = new Bundle();
        bundle.putString("biz_name", "hotel");
        bundle.putString("bundle_current_city", currentCity);
        bundle.putInt("city_type", 0);
        bundle.putString("current_state", "discover_special");

        fragment.openPageForResult("commbiz_city_selection",
                bundle, TripBaseFragment.Anim.city_guide, triggerType);
    }

    /**
     * Changes only the index and the label. rankValue and the listener are left untouched, and an
     * out-of-range position shows the fallback text while still being stored.
     */
    private void updateSelection(int position){

        selectedIndex = position;
        if (optionText != null) {
            if (optionTitles != null && selectedIndex < optionTitles.size()) {
                optionText.setText(optionTitles.get(selectedIndex));
            } else {
                optionText.setText("默认全部");
            }
        }
    }


    /**
     * Every match calls updateSelection, so with duplicate values the last match wins. Empty
     * entries are skipped, and no match leaves the selection as it was. rankValue and the listener
     * are not changed.
     */
    public void selectByValue(String value){
        for(int i = 0; i< optionValues.size(); i++){
            String item = optionValues.get(i);
            if(TextUtils.isEmpty(item)) continue;
            if(item.equals(value)){
                updateSelection(i);
            }
        }
    }

    /**
     * A null argument is ignored. An empty string is stored as is, and that raw value is what
     * openCitySelection later passes, while the label shows a placeholder instead.
     */
    public void setDeparture(String depart){

        if(departureText == null || depart == null){
            return;
        }
        this.departure = depart;
        if(TextUtils.isEmpty(depart)){
            depart = "不限";
        }
        departureText.setText(String.format("出发地：%s", depart));

    }

    /**
     * Same rules as setDeparture, applied to the destination label and field.
     */
    public void setDestination(String dest){

        if(destinationText == null || dest == null){
            return;
        }
        this.destination = dest;
        if(TextUtils.isEmpty(dest)){
            dest = "不限";
        }
        destinationText.setText(String.format("目的地：%s", dest));

    }

    /**
     * Receives the value string of the chosen option, taken from optionValues at the picked
     * position.
     */
    public interface OnFilterSeleted {
        void onSelect(String value);
    }

}
