/*
 * Location row for the publish screen, showing either a picked place with a delete icon or a
 * default prompt. It reads the current city, address and coordinates once from LocationManager at
 * construction and exposes them through getters. refreshState switches between the two display
 * states and keeps mShowLoc in step with them, and the delete icon returns the row to the prompt
 * state.
 */
package com.taobao.trip.discovery.qwitter.publish.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.discovery.R;

public class LocationView extends LinearLayout{

    private String mCity;
    private String mDetailAddress;
    private double mLat;
    private double mLon;
    private IconFontTextView mDel;
    private TextView mLocContent;
    private LayoutInflater mInflater;
    private boolean mShowLoc = false;  // 是否显示位置


    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    public LocationView(Context context) {
        this(context,null);
    }

    private void initView() {
        mInflater.inflate(R.layout.discovery_location_view,this);
        mLocContent = (TextView) findViewById(R.id.discovery_location_loctext);
        mDel = (IconFontTextView) findViewById(R.id.discovery_location_del);
        // Location is read only here, so the getters keep returning these values; lat and lon stay
        // 0.0 when no location was available.
        getLocation();
        // Starts in the prompt state, since showDel is false.
        refreshState(getContext().getResources().getString(R.string.discovery_posts_showloc),false);
        mDel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                refreshState(getContext().getResources().getString(R.string.discovery_posts_showloc),false);
            }
        });
    }

    public void refreshState(String loc,boolean showDel){
        // Null or empty input becomes empty, and every literal "null" substring is removed, e.g.
        // "Hangzhounull" becomes "Hangzhou".
        if (TextUtils.isEmpty(loc)) {
            loc = "";
        }
        loc = loc.replace("null","");
        // Only a non-empty place with showDel true enters the selected state; anything else shows
        // the prompt string from resources and ignores loc.
        if (showDel && !TextUtils.isEmpty(loc)){
            mShowLoc = true;
            mLocContent.setText(loc);
            mLocContent.setTextColor(getResources().getColor(R.color.discovery_poi_select_text_color));
            mDel.setVisibility(View.VISIBLE);
        }else{
            mShowLoc = false;
            mLocContent.setText(R.string.discovery_posts_showloc);
            mLocContent.setTextColor(getResources().getColor(R.color.discovery_nearby_destination_detail_tag_normal));
            mDel.setVisibility(View.GONE);
        }
    }

    public boolean isShowLoc() {
        return mShowLoc;
    }

    /**
     * Changes only the flag, not the text, icon or colour shown.
     */
    public void setShowLoc(boolean ifShow) {
        this.mShowLoc = ifShow;
    }

    private void getLocation(){
        LocationManager locationManager = LocationManager.getInstance();
        if(locationManager != null){
            mCity = locationManager.getCurrentCityName();
            if(locationManager.getLocation() != null){
                mDetailAddress=locationManager.getLocation().getAddress();
                mLon= locationManager.getLocation().getLongtitude();
                mLat= locationManager.getLocation().getLatitude();
            }
        }
    }

    public String getCity() {
        return mCity;
    }
    public String getDetailAddress() {
        return mDetailAddress;
    }
    public double getLat() {
        return mLat;
    }
    public double getLon() {
        return mLon;
    }

    /**
     * Taps on the text go to the caller's listener; the delete icon keeps its own handler.
     */
    public void setLocClick(View.OnClickListener listener){
        mLocContent.setOnClickListener(listener);
    }
}
