package com.taobao.trip.discovery.qwitter.square.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.OpenPageUtil;
import com.taobao.trip.discovery.qwitter.common.util.Utils;
import com.taobao.trip.discovery.qwitter.square.dynamic.net.data.NoticDoInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Provides a ViewFlipper that rotates notice items every 5 seconds, sliding in from the bottom and
 * out at the top. setNews replaces all children with one inflated item per non-null notice. Each
 * item shows the title and content, loads an optional background image asynchronously through
 * Phenix, and stores its forward URL as a tag. Every item shares one click handler, which tracks
 * the click and opens that URL. The attach and detach overrides catch exceptions from ViewFlipper
 * and redo the flipping bookkeeping through reflection on its private members.
 */
public class NewsViewFlipper extends ViewFlipper implements View.OnClickListener{
    private static String TAG = "NewsViewFlipper";

    public NewsViewFlipper(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsViewFlipper(final Context context) {
        super(context);
        init();
    }

    private void init(){
        setFlipInterval(5000);
        setInAnimation(getContext(), R.anim.discovery_slide_in_bottom);
        setOutAnimation(getContext(), R.anim.discovery_slide_out_top);
        setAutoStart(true);
    }
    /**
     * Removes the old children first, so repeated calls replace the notices. An empty title or
     * content is hidden with INVISIBLE, which keeps its space in the layout.
     */
    public  void setNews(List<NoticDoInfo> newsList){
        removeAllViews();
        for (int i=0;i<newsList.size(); i++){
            NoticDoInfo news= newsList.get(i);
            if(news==null){
                continue;
            }
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.discovery_banner_item, this, false);
            TextView msg_label_tv=(TextView)itemView.findViewById(R.id.msg_label_tv);
            TextView msg_tv=(TextView)itemView.findViewById(R.id.msg_tv);
            String title=news.getNoticeTitle();
            if(!TextUtils.isEmpty(title)){
                msg_label_tv.setText(title);
            }else{
                msg_label_tv.setVisibility(View.INVISIBLE);
            }
            String content=news.getNoticeContext();
            if(!TextUtils.isEmpty(content)){
                msg_tv.setText(content);
            }else{
                msg_tv.setVisibility(View.INVISIBLE);
            }
            String imageUrl=news.getImageUrl();
            if(!TextUtils.isEmpty(imageUrl)) {
                // The background is set when the image loads successfully. The callback targets
                // the item captured for that notice.
                Phenix.a().a(imageUrl).b(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                        Drawable drawable = succPhenixEvent.a();
                        itemView.setBackgroundDrawable(drawable);
                        return false;
                    }
                }).e();
            }
            // onClick reads the forward URL from this tag.
            itemView.setTag(news.getForwardUrl());
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            addView(itemView);
        }
        // Auto start follows the list size, which includes null entries. A list such as [notice,
        // null] has size 2, so auto start stays on with only one child.
        if(newsList.size()<=1){
            setAutoStart(false);
        }else{
            setAutoStart(true);
        }
    }

    @Override
    public void onClick(View view) {
        Utils.uploadClickTrack(view,"Notice",null,"181.8776066.6738800.0");
        OpenPageUtil.openPageByUrl(StaticContext.application(),(String)view.getTag());
    }

    @Override
    protected void onAttachedToWindow() {
        try {
            super.onAttachedToWindow();
        } catch (Throwable t) {
            // 父类方法异常时，通过反射补做自动翻页
            try {
                Field mAutoStartField = ViewFlipper.class.getDeclaredField("mAutoStart");
                mAutoStartField.setAccessible(true);
                boolean mAutoStart = (Boolean) mAutoStartField.get(this);
                if (mAutoStart) {
                    startFlipping();
                }
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Throwable t) {
            // 父类方法异常时，通过反射更新翻页状态
            try {

                Method updateRunningMethod = ViewFlipper.class.getDeclaredMethod("updateRunning");
                updateRunningMethod.setAccessible(true);
                updateRunningMethod.invoke(this);
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
    }

}
