/*
 * Shows chosen city names as removable chips in six fixed slots. initViews inflates the slots and
 * their delete icons, pairs them by index and computes a shared maximum text width. mCityDatas
 * holds the names, and each add or remove that changes it calls checkData, which shows the first
 * slots up to the list size and hides the rest. An OnCityRemoveLis is told of a removal before the
 * name leaves the list, and is told when the list is found empty.
 */
package com.taobao.trip.discovery.qwitter.publish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.trip.common.util.Utils;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CitySelectView extends RelativeLayout{

    /**
     * These lists run in parallel: index i in each, and in mCityDatas, belongs to the same chip.
     */
    private ArrayList<TextView> mCityViews = new ArrayList<TextView>();
    private ArrayList<ImageView> mDeleteViews = new ArrayList<ImageView>();
    private ArrayList<String> mCityDatas = new ArrayList<String>();

    private int mPadl;
    private int mPadr;
    private int mPadt;
    private int mPadb;

    /**
     * Shared cap on chip text width in pixels; it is zero or less when the screen is too narrow.
     */
    private int mCityViewMaxWidth;

    private OnCityRemoveLis mCityRemoveLis;

    public CitySelectView(Context context) {
        super(context);
        initViews();
    }

    public CitySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CitySelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews(){
        inflate(getContext(), R.layout.discovery_cityselectview, this);
        TextView tv = (TextView) findViewById(R.id.select1);
        mCityViews.add(tv);
        tv.requestFocus();

        mCityViews.add((TextView) findViewById(R.id.select2));
        mCityViews.add((TextView) findViewById(R.id.select3));
        mCityViews.add((TextView) findViewById(R.id.select4));
        mCityViews.add((TextView) findViewById(R.id.select5));
        mCityViews.add((TextView) findViewById(R.id.select6));

        mDeleteViews.add((ImageView) findViewById(R.id.delete1));
        mDeleteViews.add((ImageView) findViewById(R.id.delete2));
        mDeleteViews.add((ImageView) findViewById(R.id.delete3));
        mDeleteViews.add((ImageView) findViewById(R.id.delete4));
        mDeleteViews.add((ImageView) findViewById(R.id.delete5));
        mDeleteViews.add((ImageView) findViewById(R.id.delete6));

        mPadl = Utils.dip2px(getContext(), 9f);
        mPadr = Utils.dip2px(getContext(), 9f);
        mPadt = Utils.dip2px(getContext(), 3f);
        mPadb = Utils.dip2px(getContext(), 3f);

        // Takes the screen width minus 98, 40, 4 and two 10 dp insets (162 dp in all) and divides
        // by three; for example, if those 162 dp come to 486 px on a 1080 px screen, the cap is
        // (1080 - 486) / 3 = 198 px.
        mCityViewMaxWidth = (SystemUtils.getScreenWidth(getContext())
                - Utils.dip2px(getContext(), 98f) - Utils.dip2px(getContext(), 40f)
                - Utils.dip2px(getContext(), 4f)
                - Utils.dip2px(getContext(), 10f) * 2) / 3;
        for (int i = 0; i < mDeleteViews.size(); i++){
            // Tapping the city text also removes it, but that listener is attached only when the
            // computed width is positive; the delete icons always get one.
            if(mCityViewMaxWidth > 0){
                mCityViews.get(i).setMaxWidth(mCityViewMaxWidth);
                mCityViews.get(i).setTag(i);
                mCityViews.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt(v.getTag().toString());
                        removeData(index);
                    }
                });
            }

            mDeleteViews.get(i).setTag(i);
            mDeleteViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    removeData(index);
                }
            });
        }

        // The list is still empty and no listener has been set yet, so this hides every slot
        // without firing onCityEmpty.
        checkData();
    }

    public void checkData(){
        if(mCityDatas.size() > 0){
            for(int i = 0; i < mCityViews.size(); i++){
                TextView tv = mCityViews.get(i);
                tv.setClickable(true);
                // Only the first slot has its background, colour, size, padding and width reset on
                // each refresh; 66 dp is the fallback width when the computed cap is not positive.
                if(i == 0){
                    tv.setBackgroundResource(R.drawable.discovery_select_bg);
                    tv.setTextColor(0xff333333);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tv.setPadding(mPadl, mPadt, mPadr, mPadb);

                    if(mCityViewMaxWidth > 0){
                        tv.setMaxWidth(mCityViewMaxWidth);
                    }else{
                        tv.setMaxWidth(Utils.dip2px(getContext(), 66f));
                    }
                }

                // With two names, slots 0 and 1 show them and slots 2 to 5 are hidden.
                if(i < mCityDatas.size()){
                    tv.setVisibility(VISIBLE);
                    mDeleteViews.get(i).setVisibility(VISIBLE);
                    tv.setText(mCityDatas.get(i));
                }else{
                    tv.setVisibility(GONE);
                    mDeleteViews.get(i).setVisibility(GONE);
                }
            }
        }else{
            for(int i = 0; i < mCityViews.size(); i++){
                TextView tv = mCityViews.get(i);
                tv.setClickable(true);
                tv.setVisibility(GONE);
                mDeleteViews.get(i).setVisibility(GONE);
            }

            // Fires on every refresh that finds the list empty, including the one after the last
            // name is removed.
            if(mCityRemoveLis != null){
                mCityRemoveLis.onCityEmpty();
            }
        }
    }

    public void addData(String cityName){
        // Duplicates (by equals) and additions beyond six are ignored without a refresh.
        if(!mCityDatas.contains(cityName) && mCityDatas.size() < 6){
            mCityDatas.add(cityName);
            checkData();
        }
    }

    public void addAllData(List<String> cityNames){
        if(cityNames != null && cityNames.size() > 0){
            mCityDatas.addAll(cityNames);
            checkData();
        }
    }

    public void removeData(String cityName){
        if(mCityRemoveLis != null){
            mCityRemoveLis.onCityRemove(cityName);
        }

        // ArrayList.remove drops only the first matching name.
        mCityDatas.remove(cityName);
        checkData();
    }

    public void removeData(int index){
        // Indices at or past the list size are ignored. The name is read for the listener before
        // removal shifts later names down one slot.
        if(index < mCityDatas.size()){
            if(mCityRemoveLis != null){
                mCityRemoveLis.onCityRemove(mCityDatas.get(index));
            }

            mCityDatas.remove(index);
            checkData();
        }
    }

    public void setOnRemoveLis(OnCityRemoveLis lis){
        mCityRemoveLis = lis;
    }

    public void clearOnRemoveLis(){
        mCityRemoveLis = null;
    }

    /**
     * Returns the live list, so changes made through it skip checkData and the chips stay stale
     * until the next refresh.
     */
    public ArrayList<String> getCityDatas(){
        return mCityDatas;
    }

    public interface OnCityRemoveLis{
        public void onCityEmpty();
        public void onCityRemove(String cityName);
    }
}
