/*
 * Drives the RecyclerView on the publish screen that holds either up to nine images plus a
 * trailing add cell, or video entries with no add cell. getItemCount recomputes isNeedAdd through
 * updateNeedAdd, and getItemViewType then reads that flag, so the count must be taken before view
 * types are asked for, which RecyclerView does. Edits such as deleteItem, addItem and swapItem
 * change the list without notifying, so the caller must refresh afterwards. Each holder receives
 * mClickListener when it is created, so the listener should be set before the first layout.
 */
package com.taobao.trip.discovery.qwitter.publish.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvelix.picturecomment.data.MediaInfo;
import com.taobao.trip.discovery.qwitter.publish.interfaces.PublishClickListener;
import com.taobao.trip.discovery.qwitter.publish.module.PhotoModelExt;
import com.taobao.trip.discovery.qwitter.publish.viewholder.PhotoADDViewHolder;
import com.taobao.trip.discovery.qwitter.publish.viewholder.PhotoViewHolder;
import com.taobao.trip.discovery.qwitter.publish.viewholder.VideoViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PublishPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<PhotoModelExt> mPhotoList;
    PublishClickListener mClickListener;

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_ADD = 3;
    //全局变量标识状态
    public boolean isVideo = false;
    public boolean isNeedAdd = true;
    private boolean isShowClose = true;

    private static final int MAX_PHOTO_SIZE = 9;
    private static final int MAX_VIDEO_SIZE = 1;

    /**
     * A null list becomes an empty one; a given list is kept by reference.
     */
    public PublishPhotoAdapter(List<PhotoModelExt> photoList) {
        if(photoList != null){
            mPhotoList = photoList;
        }else{
            mPhotoList = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_VIDEO:
                holder = VideoViewHolder.getInstance(parent,mClickListener);
                break;
            case TYPE_IMAGE:
                holder = PhotoViewHolder.getInstance(parent,mClickListener);
                break;
            case TYPE_ADD:
                holder = PhotoADDViewHolder.getInstance(parent,mClickListener);
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_VIDEO:
                ((VideoViewHolder)holder).bindViewHolder(position,mPhotoList.get(position));
                break;
            case TYPE_IMAGE:
                ((PhotoViewHolder)holder).bindViewHolder(position,mPhotoList.get(position),isShowClose);
                break;
            case TYPE_ADD:
                ((PhotoADDViewHolder)holder).bindViewHolder(position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows nothing at all, not even the add cell.
        int mSize = (mPhotoList == null) ? 0 : mPhotoList.size();

        if(mSize == 0){
            return 0;
        }

        //视频
        if(isVideo){
            return mSize;
        }else{           //图片
            updateNeedAdd();
            // Example: 3 images give 4 cells, the last being the add button; with 9 images
            // isNeedAdd is false and the count is MAX_PHOTO_SIZE, 9.
            if(isNeedAdd){
                return mSize + 1;
            }
            return MAX_PHOTO_SIZE;
        }
    }

    public int getItemViewType(int position) {
        if (isVideo) {
            return TYPE_VIDEO;
        } else {
            // The add cell sits at index size, right after the last image; the position != 0 check
            // keeps index 0 an image even when the list is empty.
            if (isNeedAdd && position != 0 && position == mPhotoList.size()) {
                return TYPE_ADD;
            }
            return TYPE_IMAGE;
        }
    }

    public void updateData(List<PhotoModelExt> photoList) {
        if (photoList != null) {
            mPhotoList = photoList;
            notifyDataSetChanged();
        }
    }


    /**
     * Unlike the one-argument form, this always refreshes and updates the close-button flag even
     * when photoList is null.
     */
    public void updateData(List<PhotoModelExt> photoList,boolean isShow) {
        if (photoList != null) {
            mPhotoList = photoList;
        }
        isShowClose = isShow;
        notifyDataSetChanged();
    }

    public boolean deleteItem(int position) {
        boolean isResult = false;
        // Returns false when position is at or past the end; it does not notify.
        if (mPhotoList != null && mPhotoList.size() > position) {
            mPhotoList.remove(position);
            isResult = true;
        }

        return isResult;
    }

    public void addItem(PhotoModelExt photoModelExt) {
        if (mPhotoList != null && photoModelExt != null) {
            // Additions beyond MAX_PHOTO_SIZE are dropped silently.
            if (mPhotoList.size() < MAX_PHOTO_SIZE) {
                mPhotoList.add(photoModelExt);
            }
        }
    }

    public void clear() {
        if (mPhotoList != null) {
            mPhotoList.clear();
        }
    }

    /**
     * Moves the item at firstPosition to lastPosition and shifts the items in between by one, as a
     * drag would. Example: [A,B,C,D] with (0,2) becomes [B,A,C,D] and then [B,C,A,D]. A target at
     * or past the end, such as the add cell, leaves the list unchanged.
     */
    public void swapItem(int firstPosition, int lastPosition){
        int max = mPhotoList.size();
        if(lastPosition >= max){
            return ;
        }

        int first = Math.min(firstPosition, max - 1);
        int last = Math.min(lastPosition, max - 1);

        if(first < last){
            for(int i = first; i < last; i++){
                Collections.swap(mPhotoList, i, i+1);
            }
        }else{
            for(int i = first; i > last; i--){
                Collections.swap(mPhotoList, i, i-1);
            }
        }
    }

    public List<MediaInfo> getMediaInfo() {
        List<MediaInfo> list = new ArrayList<>();
        // Produces one entry per list item, in list order, taking each item's mediaItemInfo field.
        for (PhotoModelExt photoModelExt : mPhotoList) {
            list.add(photoModelExt.mediaItemInfo);
        }

        return list;
    }

    public void setPublishClickListener(PublishClickListener listener) {
        mClickListener = listener;
    }


    public void updateNeedAdd(){
        //图片视频
        if(isVideo){
            isNeedAdd = false;
        }

        //图片
        int mSize = (mPhotoList == null) ? 0 : mPhotoList.size();
        // Only 1 to 8 images leave room for an add cell; both the empty and the full list hide it.
        if(mSize < MAX_PHOTO_SIZE && mSize > 0){
            isNeedAdd = true;
        }else{
            isNeedAdd = false;
        }
    }
}
