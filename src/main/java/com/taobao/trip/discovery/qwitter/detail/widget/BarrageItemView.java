/*
 * One row of the barrage, inflated from a layout that holds an image and a text. Besides its
 * views, it carries two pieces of state that BarrageView drives. mPos marks the row as normal,
 * head or fading; mComparePad is the top margin from which the head row's animated offset is
 * subtracted. BarrageView sets and reads both on each animation cycle.
 */
package com.taobao.trip.discovery.qwitter.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.discovery.R;

public class BarrageItemView extends LinearLayout {
    public final static int POS_NORMAL = 0;
    public final static int POS_HEAD = 3;//will do translate ani
    public final static int POS_FADE = 4;//will not do translate ani
    private int mPos = POS_NORMAL;

    /**
     * BarrageView stores the head row's top margin here at the start and end of each cycle. During
     * the animation it computes the new margin as this value minus the scaled animated value.
     */
    private int mComparePad = 0;

    private LayoutInflater mInflater;

    private ZenvelixImageView mPhoto;
    private TextView mContent;

    public BarrageItemView(Context context) {
        this(context, null);
    }

    public BarrageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflater must be obtained before initViews, which depends on it.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    private void initViews() {
        // Because this view is passed as the root, the layout's children are attached to it, which
        // is why the findViewById calls below resolve.
        mInflater.inflate(R.layout.discovery_barrage_item_layout, this);
        mContent = (TextView) findViewById(R.id.barrage_text);
        mPhoto = (ZenvelixImageView) findViewById(R.id.barrage_image);
    }

    public void setContent(String s) {
        mContent.setText(s);
    }

    public ZenvelixImageView getPhotoView() {
        return mPhoto;
    }

    public TextView getContentView() {
        return mContent;
    }

    /**
     * set Position
     * 
     * @param pos
     */
    public void setPos(int pos) {
        mPos = pos;
    }

    /**
     * get Position
     * 
     * @return mPos
     */
    public int getPos() {

        return mPos;
    }

    public void setComparePad(int pad) {
        mComparePad = pad;
    }

    public int getComparePad() {
        return mComparePad;
    }
public void change(int l,int r,int t,int b){

}
   
}
