/*
 * Generic list adapter base that keeps its items in an internal list and leaves view creation to
 * subclasses. Items are replaced, appended, prepended with a size cap, or removed through the
 * mutators. None of these call notifyDataSetChanged, so callers must do that after changing the
 * data.
 */
package com.taobao.trip.discovery.qwitter.common.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
	protected List<T> mDatas;
    public SuperBaseAdapter(Context context) {
        this.mContext = context;
    }
    public void setDatas(List<T> datas) {
    	// Copies the given list so later changes by the caller do not affect the adapter; null
    	// empties the adapter.
    	if (datas!=null) {
    		mDatas=new ArrayList<T>(datas);
		} else 
			mDatas=null;
    }
    public List<T> getData() {
		return mDatas;
	}
    
    @Override
    public int getCount() {
        return mDatas == null ?  0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions and a null list return null instead of throwing.
        return (mDatas!=null && mDatas.size() > position && position >= 0) ? mDatas.get(position) : null;
    }

	public void appendDatas(List<T> datas) {
		// Each append creates the list lazily when none exists yet.
		if(mDatas==null)
			mDatas=new ArrayList<T>();
		mDatas.addAll(datas);
	}
	
	 public void appendData(T data) {
		 if(mDatas==null)
				mDatas=new ArrayList<T>();
		 mDatas.add(data);
		}
	 
	 public void appendData(int pos,T data) {
		 if(mDatas==null)
				mDatas=new ArrayList<T>();
		 // A position equal to the size appends; a position past the size is ignored. A negative
		 // position throws.
		 if(pos <= mDatas.size())
		 mDatas.add(pos,data);
		}
	 
	 
	 // Puts the given items in front of the current ones and keeps at most max entries.
	 public void insertDatas(List<T> insertDatas,int max){
		 // For current [a, b, c], inserting [x, y] with max 4 gives [x, y, a, b]. A null insert
		 // list changes nothing, and both lists are copied before merging.
		 List<T> newDatas = (null != insertDatas) ? new ArrayList<T>(insertDatas) : null;
		 if (null != newDatas) {
			 List<T> lastDatas = (null != mDatas && mDatas.size() > 0) ? new ArrayList<T>(mDatas) : null;
			 mDatas = newDatas;
			 if (null != lastDatas && lastDatas.size() > 0) {
				 mDatas.addAll(lastDatas);
			 }
			 if (mDatas.size() > max) {
				 // The capped result is a subList view backed by the merged list.
				 mDatas = mDatas.subList(0, max);
			 }
		 }
	 }
	 
	 public void removeData(T data) {
		 // Removes the first element equal to data, compared with equals.
		 if(mDatas!=null)
		 mDatas.remove(data);
	 }

	 public void removeData(int index) {
		 // Indexes outside 0 to size-1 are ignored.
		 if(mDatas != null && index < mDatas.size() && index > -1)
			 mDatas.remove(index);
	 }

	 public void removeAllData(){
		 // Clears in place; a null list stays null.
		 if (mDatas != null) {
			 mDatas.clear();
		 }
	 }
}
