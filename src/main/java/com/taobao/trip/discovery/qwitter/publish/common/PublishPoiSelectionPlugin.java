/*
 * Manages the location row of the publish page. initLocationView copies the view's current
 * coordinates and address into the fragment and opens map selection when the row is tapped. After
 * the first layout pass it hands the view to the presenter, except in friend mode, where the row
 * is hidden. The map page's result arrives as JSON, is parsed into POI fields on the fragment, and
 * is shown as the row's label.
 */
package com.taobao.trip.discovery.qwitter.publish.common;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.publish.BaseQwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishPresenter;
import com.taobao.trip.discovery.qwitter.publish.model.LocationInfoBean;
import com.taobao.trip.discovery.qwitter.publish.widget.LocationView;

/**
 * 发布页地址选择
 */

public class PublishPoiSelectionPlugin {
    private View rootView;

    private BaseQwitterPublishFragment fragment;

    public QwitterPublishPresenter presenter;

    public LocationView locationView;

    public PublishPoiSelectionPlugin(View rootView, QwitterPublishPresenter presenter) {
        this.rootView = rootView;
        this.presenter = presenter;
        if (presenter != null && presenter.getFragment() != null) {
            this.fragment = presenter.getFragment();
        }
    }

    public void initLocationView() {
        // Only rootView is checked; fragment is used below without a check, so it must be
        // non-null.
        if (rootView == null) {
            return;
        }
        locationView = (LocationView) rootView.findViewById(R.id.discovery_publish_location);

        // A one-shot listener that removes itself on its first call; below API 16 only the older
        // removal method exists.
        locationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    locationView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    locationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                onLocationReady();
            }
        });
        locationView.setLocClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TripUserTrack.getInstance().uploadClickPropsWithSpmCD(view, "Location", null, "6816759", "0");
                requestPoiSelection();
            }
        });
        // Coordinates are stored as strings by concatenation, e.g. 30.25 becomes "30.25".
        fragment.mLat = locationView.getLat() + "";
        fragment.mLon = locationView.getLon() + "";
        fragment.mDetailAddress = locationView.getDetailAddress();
        if (fragment.mIsForFriend) {
            locationView.setVisibility(View.GONE);
        }
    }

    private void onLocationReady() {
        // Skipped once the fragment has no activity; friend mode never hands the view to the
        // presenter.
        if (fragment.getActivity() == null) {
            return;
        }
        if (!fragment.mIsForFriend) {
            presenter.onViewPrepared(locationView);
        }
    }

    //请求地图选址
    private void requestPoiSelection() {
        // When the row shows a location, the current POI name, city and info are passed so the map
        // starts from them; otherwise it starts empty.
        if (locationView.isShowLoc()) {
            presenter.openMapLocation(fragment.mPoiName, fragment.mPoiCityName, fragment.mLocationInfo);
        } else {
            presenter.openMapLocation(null, null, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The map page reports success with H5_RESULT rather than RESULT_OK, and puts its JSON
        // payload under "value".
        if (requestCode == BaseQwitterPublishFragment.REQUEST_MAP && resultCode == BaseQwitterPublishFragment.H5_RESULT && intent != null) {
            String value = intent.getExtras().getString("value");
            LocationInfoBean bean = JSON.parseObject(value, LocationInfoBean.class);
            if (bean != null && bean.rawdata != null) {
                fragment.mPoiName = bean.rawdata.poiName;
                fragment.mLocationInfo = bean.rawdata.data;
                fragment.mPoiCityName = bean.rawdata.cityName;
                // The detail address takes the POI name, and mCity takes the returned city.
                fragment.mDetailAddress = bean.rawdata.poiName;
                fragment.mCity = bean.rawdata.cityName;
                // Label: the name alone when there is no city, the city alone when there is no
                // name, and otherwise "city · name", e.g. Hangzhou and West Lake give "Hangzhou ·
                // West Lake".
                if (TextUtils.isEmpty(fragment.mPoiCityName)) {
                    locationView.refreshState(fragment.mPoiName, true);
                } else if (TextUtils.isEmpty(fragment.mPoiName)) {
                    locationView.refreshState(fragment.mPoiCityName, true);
                } else {
                    locationView.refreshState(bean.rawdata.cityName + " · " + fragment.mPoiName, true);
                }
            }
        }
    }
}
