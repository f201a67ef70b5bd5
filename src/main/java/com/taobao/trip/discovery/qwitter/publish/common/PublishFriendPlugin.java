/*
 * Drives the travel-companion section of the publish page: departure city, departure date and a
 * list of destination cities. initViews binds the views and, only in friend mode, shows the
 * section and routes their clicks to onClick. onClick opens the city selection or calendar page
 * for a result, using a separate request code for each field. onActivityResult writes each
 * returned value into its view and asks the fragment to recheck whether publishing is allowed,
 * while isReadyToPublish reports whether all three fields are filled.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.publish.BaseQwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishPresenter;
import com.taobao.trip.discovery.qwitter.publish.widget.CitySelectView;

import java.util.Calendar;

/**
 * 找搭子
 */

public class PublishFriendPlugin implements View.OnClickListener,CitySelectView.OnCityRemoveLis{
    private View rootView;
    public ImageView departureIcon;
    public TextView departureText;
    public ImageView destinationIcon;
    public CitySelectView destinationCityView;
    public TextView dateText;
    public ImageView dateIcon;
    private BaseQwitterPublishFragment fragment;

    public QwitterPublishPresenter presenter;

    public PublishFriendPlugin(View rootView, QwitterPublishPresenter presenter) {
        this.rootView = rootView;
        this.presenter = presenter;
        // When the presenter or its fragment is missing, fragment stays null; initViews then binds
        // nothing and onClick ignores clicks.
        if (presenter != null && presenter.getFragment() != null) {
            this.fragment = presenter.getFragment();
        }
    }

    public void initViews() {
        if (rootView == null || this.fragment == null) {
            return;
        }
        departureText = (TextView) rootView.findViewById(R.id.discovery_publish_friend_afrom);
        destinationCityView = (CitySelectView) rootView.findViewById(R.id.discovery_publish_friend_ato);
        dateText = (TextView) rootView.findViewById(R.id.discovery_publish_friend_atime);

        departureIcon = (ImageView) rootView.findViewById(R.id.discovery_publish_friend_sfrom);
        destinationIcon = (ImageView) rootView.findViewById(R.id.discovery_publish_friend_sto);
        dateIcon = (ImageView) rootView.findViewById(R.id.discovery_publish_friend_stime);

        // Outside friend mode the views are still looked up but get no listeners, and the section
        // keeps its layout visibility.
        if (this.fragment.mIsForFriend) {
            rootView.findViewById(R.id.discovery_publish_friend_content).setVisibility(View.VISIBLE);
            departureIcon.setOnClickListener(this);
            destinationIcon.setOnClickListener(this);
            dateIcon.setOnClickListener(this);
            dateText.setOnClickListener(this);
            departureText.setOnClickListener(this);
            destinationCityView.setOnClickListener(this);
            destinationCityView.setOnRemoveLis(this);
        }
    }

    @Override
    public void onClick(View v) {
        if(fragment == null){
            return;
        }
        if (v == departureIcon || v == departureText) {
            // Departure uses city selection with city_type 0; the choice comes back under
            // REQUEST_ADD_FROM.
            TripUserTrack.getInstance().uploadClickPropsWithSpmCD(v, "Departure", null, "6817127", "0");
            //选择出发地
            Bundle args = new Bundle();
            args.putString("biz_name", "hotel");
            args.putInt("city_type", 0);
            fragment.openPageForResult("commbiz_city_selection", args, null, BaseQwitterPublishFragment.REQUEST_ADD_FROM);
        } else if (v == dateIcon || v == dateText) {
            //选择出发日期
            TripUserTrack.getInstance().uploadClickPropsWithSpmCD(v, "Date", null, "6823438", "0");
            final Bundle args = new Bundle();
            // The selectable range runs from the current moment to the same moment one year later.
            Calendar calendar = Calendar.getInstance();
            args.putSerializable("calendar_date_start", calendar.getTime());
            calendar.add(Calendar.YEAR, 1);
            args.putSerializable("calendar_date_end", calendar.getTime());
            args.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
            args.putString("calendar_title", "选择出发时间");
            args.putString("selected_text", "");
            // Single-date selection with no preselected text; the chosen date returns under
            // REQUEST_ADD_TIME.
            args.putSerializable("calendar_is_single_multiple", true);
            fragment.openPageForResult("commbiz_calendar", args, null, BaseQwitterPublishFragment.REQUEST_ADD_TIME);
        } else if (v == destinationIcon || v == destinationCityView) {
            //选择目的地
            TripUserTrack.getInstance().uploadClickPropsWithSpmCD(v, "Des", null, "6817175", "0");
            // With six or more cities already listed, a toast says at most six cities can be
            // chosen and the picker is not opened.
            if(destinationCityView != null && destinationCityView.getCityDatas() != null && destinationCityView.getCityDatas().size() >= 6){
                fragment.toast("最多只能选择6个城市",Toast.LENGTH_SHORT);
                return;
            }
            Bundle args = new Bundle();
            args.putString("biz_name", "hotel");
            args.putInt("city_type", 0);
            // Same picker as departure, but the result comes back under REQUEST_ADD_TO and is
            // appended to the destination list.
            fragment.openPageForResult("commbiz_city_selection", args, null, BaseQwitterPublishFragment.REQUEST_ADD_TO);
        }
    }

    /**
     * Needs the views from initViews. All three parts must be present: e.g. a departure and a date
     * but zero destination cities gives false.
     */
    public boolean isReadyToPublish() {
        return !TextUtils.isEmpty(departureText.getText().toString()) 
            && !TextUtils.isEmpty(dateText.getText().toString())
            && destinationCityView.getCityDatas().size() > 0;
    }
    @Override
    public void onCityRemove(String cityName) {

    }

    @Override
    public void onCityEmpty() {
        if (fragment != null) {
            fragment.checkCanPublish();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch accepts only RESULT_OK with a non-null intent and extras, and ignores an
        // empty returned string.
        if (requestCode == BaseQwitterPublishFragment.REQUEST_ADD_FROM && resultCode == Activity.RESULT_OK && intent != null
                && intent.getExtras() != null) {
            String selectCityName = intent.getStringExtra("city_name");
            if (!TextUtils.isEmpty(selectCityName)) {
                departureText.setText(selectCityName);
                fragment.checkCanPublish();
            }
        } else if (requestCode == BaseQwitterPublishFragment.REQUEST_ADD_TIME && resultCode == Activity.RESULT_OK && intent != null
                && intent.getExtras() != null) {
            // The calendar page returns the chosen date as text under calendar_single, and it is
            // shown as returned.
            String selectCityName = intent.getStringExtra("calendar_single");
            if (!TextUtils.isEmpty(selectCityName)) {
                dateText.setText(selectCityName);
                fragment.checkCanPublish();
            }
        } else if (requestCode == BaseQwitterPublishFragment.REQUEST_ADD_TO && resultCode == Activity.RESULT_OK && intent != null
                && intent.getExtras() != null) {
            String selectCityName = intent.getStringExtra("city_name");
            if (!TextUtils.isEmpty(selectCityName)) {
                // Destinations are appended to the city view, while departure and date replace the
                // previous text.
                destinationCityView.addData(selectCityName);
                fragment.checkCanPublish();
            }
        }
    }
}
