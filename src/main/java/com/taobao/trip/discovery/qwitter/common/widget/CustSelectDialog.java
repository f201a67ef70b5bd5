/*
 * Shows a dialog in one of two modes. When a content view is passed it is shown as-is at full
 * window width; otherwise a list layout is inflated and filled with strings through an
 * ArrayAdapter, whose item clicks go to the given listener. Data may come through the constructor
 * or through setData, which rebuilds the adapter once the list exists. The post id and helper are
 * only stored and returned, for callers such as the click listener to read.
 */
package com.taobao.trip.discovery.qwitter.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.common.util.QwitterOperHelper;

import java.util.List;

/**
 * 列表选择对话框，也可显示自定义内容
 *
 */
public class CustSelectDialog extends Dialog {
    private ListView mListView;
    private Context mContext;
    private List<String> mDatas;
    private AdapterView.OnItemClickListener mItemListener;
    private View mContentView;
    private String mPostId;
    private QwitterOperHelper mHelper;

    public CustSelectDialog(Context context,View view){
        this(context);
        mContentView = view;
    }

    public CustSelectDialog(Context context) {
        super(context, R.style.CustDialog);
        mContext = context;
    }

    public CustSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public CustSelectDialog(Context context, List<String> datas, AdapterView.OnItemClickListener listener){
        this(context);
        mDatas = datas;
        mItemListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content-view mode skips the list, so mListView stays null and setData only stores
        // its data.
        if(mContentView!=null){
            setContentView(mContentView);
            // Must follow setContentView; the width spans the screen and the height wraps the
            // custom view.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }else {
            setContentView(R.layout.layout_select_dlg);
            mListView = (ListView) findViewById(R.id.list_view);
            if(mDatas==null)
                mDatas = getData();
            mListView.setAdapter(new ArrayAdapter(mContext,R.layout.discovery_item_select_dlg,mDatas));
            if(mItemListener!=null)
                mListView.setOnItemClickListener(mItemListener);
        }
    }

    public List<String> getData(){
        return mDatas;
    }
    public void setData(List<String> data){
        mDatas = data;
        // Before onCreate the list is null, so the data is only stored and is picked up when the
        // dialog is first shown.
        if(mListView!=null)
            mListView.setAdapter(new ArrayAdapter(mContext,R.layout.discovery_item_select_dlg,mDatas));

    }

    public void setPostId(String postId){
        mPostId = postId;
    }

    public String getPostId(){
        return mPostId;
    }
    public QwitterOperHelper getHelper() {
        return mHelper;
    }

    public void setHelper(QwitterOperHelper helper) {
        mHelper = helper;
    }
}
