/*
 * Hosts the photo and video picker grid of the publish screen: a four-column RecyclerView backed
 * by PublishPhotoAdapter, plus add-image and add-video icons shown while nothing is picked. Taps,
 * deletes and long presses from the adapter arrive through a PublishClickListener, which either
 * edits the adapter's list and flags or forwards to the ImageSelectorCallBack. Dragging is started
 * by hand from a long press and handled by an ItemTouchHelper that swaps adapter items and then
 * copies the new media order into the parent fragment. The adapter flags isNeedAdd and isVideo are
 * shared state read by these handlers. setParentFragment must run before updatePhotoGrid, a delete
 * or a finished drag, because those use the fragment and presenter.
 */
package com.taobao.trip.discovery.qwitter.publish.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.home.follow.model.DiscoveryPublishConfigBean;
import com.taobao.trip.discovery.qwitter.home.follow.utils.UIUtils;
import com.taobao.trip.discovery.qwitter.publish.BaseQwitterPublishFragment;
import com.taobao.trip.discovery.qwitter.publish.DiscoveryUtils;
import com.taobao.trip.discovery.qwitter.publish.QwitterPublishPresenter;
import com.taobao.trip.discovery.qwitter.publish.adapter.PublishPhotoAdapter;
import com.taobao.trip.discovery.qwitter.publish.interfaces.PublishClickListener;
import com.taobao.trip.discovery.qwitter.publish.viewholder.PhotoViewHolder;

public class DiscoveryImageSelectorView extends FrameLayout {

    private View mView;
    private RecyclerView imageRecycler;
    private View addMediaView;
    private ShadowAddImageView addImageIcon;
    private ShadowAddImageView addVideoIcon;
    private TextView addImageHint;
    /**
     * Receives add, view and close events; the add-image and add-video icons call it without a
     * null check, so it must be set before those icons can be tapped.
     */
    private ImageSelectorCallBack mCallBack;
    private Context mContext;
    /**
     * Public so callers can reach its photo list and flags; while its isNeedAdd flag is true, a
     * trailing add cell follows the photos.
     */
    public PublishPhotoAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private BaseQwitterPublishFragment mParentFragment;
    public QwitterPublishPresenter mQwitterPublishPresenter;


    public void setImageSelectorCallBack(ImageSelectorCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public DiscoveryImageSelectorView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DiscoveryImageSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscoveryImageSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setParentFragment(BaseQwitterPublishFragment baseQwitterPublishFragment, QwitterPublishPresenter qwitterPublishPresenter) {
        mParentFragment = baseQwitterPublishFragment;
        mQwitterPublishPresenter = qwitterPublishPresenter;
    }


    private void init(Context context) {
        this.mContext = context;
        // Inflated with attachToRoot true, so mView is this FrameLayout itself and the lookups
        // below search the inflated layout.
        mView = LayoutInflater.from(context).inflate(R.layout.discovery_publish_photo_select, this, true);
        imageRecycler = mView.findViewById(R.id.discovery_publish_image);
        addMediaView = mView.findViewById(R.id.discovery_publish_add_media_layout);
        addImageIcon = mView.findViewById(R.id.discovery_publish_add_image);
        addImageIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // -1 marks a tap on the standalone add icon rather than on a grid cell.
                mCallBack.onAddImage(v, -1);
            }
        });
        addVideoIcon = mView.findViewById(R.id.discovery_publish_add_video);
        addVideoIcon.setAddTextV("视频");
        addVideoIcon.iconFontMode(false);
        addVideoIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mCallBack.onAddVideo(v);
            }
        });
        addImageHint = mView.findViewById(R.id.discovery_publish_add_hint);
        mLayoutManager = new GridLayoutManager(mContext, 4);
        mLayoutManager.setSmoothScrollbarEnabled(false);
        // Starts with a null list; updatePhotoGrid and onLongClick treat a null mPhotoList as
        // having no photos.
        mAdapter = new PublishPhotoAdapter(null);
        imageRecycler.setLayoutManager(mLayoutManager);
        imageRecycler.setAdapter(mAdapter);
        imageRecycler.setNestedScrollingEnabled(false);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int dragFlags;
                // A grid lets items move in all four directions, and any other layout manager only
                // allows vertical moves; swipe flags are 0, so items cannot be swiped away.
                if (manager instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                boolean result = false;
                // Targets at or past the photo count are refused, which keeps anything from
                // landing on the add cell; e.g. with 3 photos and an add cell, a move to position
                // 3 returns false.
                if (toPosition >= mAdapter.mPhotoList.size()) {
                    result = false;
                } else {
                    // The list swap and notifyItemMoved both have to happen so the data order
                    // matches the animated order.
                    mAdapter.swapItem(fromPosition, toPosition);
                    mAdapter.notifyItemMoved(fromPosition, toPosition);
                    result = true;
                }
                return result;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            // Drags start only through touchHelper.startDrag in onLongClick, so the built-in
            // long-press trigger is turned off.
            @Override
            public boolean isLongPressDragEnabled() {
                //是否可拖拽
                return false;
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Runs when a drag ends: the lifted cell goes back to the four-column item size
                // and is reset, the delete icons return through a full rebind, and the parent's
                // mediaInfos takes the adapter's reordered list so the parent sees the dragged
                // order.
                PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
                DiscoveryUtils.setItemSize(holder.imageIv,4);
                DiscoveryUtils.resetItemView(holder.mView);
                updateCloseStatus(true);
                mParentFragment.mediaInfos = mAdapter.getMediaInfo();
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Only a drag start (any non-idle state) enlarges the held cell; clearView undoes
                // this.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder instanceof PhotoViewHolder) {
                        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
                        DiscoveryUtils.enlargeView(holder.mView);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

        });
        touchHelper.attachToRecyclerView(imageRecycler);
        mAdapter.setPublishClickListener(new PublishClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // While a video is picked, every cell tap opens the viewer in video mode.
                if (mAdapter.isVideo) {
                    if (mCallBack != null) {
                        mCallBack.onViewImage(true, position);
                    }
                    return;
                }
                // The last position is the add cell only while isNeedAdd is true; a tap there
                // opens the picker with that position only if calculateLeftPhotoCount reports free
                // slots, and otherwise does nothing.
                if (position == mAdapter.getItemCount() - 1 && mAdapter.isNeedAdd) {
                    if (calculateLeftPhotoCount() > 0 && mCallBack != null) {
                        mCallBack.onAddImage(v, position);
                        return;
                    }
                } else {
                    if (mCallBack != null) {
                        mCallBack.onViewImage(false, position);
                    }
                }
            }

            @Override
            public void onCloseClick(int position) {
                TripUserTrack.getInstance().uploadClickPropsWithSpmCD(null, "itemDelete", null, "itemDelete", String.valueOf(position));
                // deleteItem reports whether an item was removed; only then is the add cell
                // restored, the parent state trimmed and the grid rebound.
                if (mAdapter.deleteItem(position)) {
                    if (calculateLeftPhotoCount() > 0) {
                        mAdapter.isNeedAdd = true;
                    }
                    if (!mAdapter.isVideo) {
                        // An image delete removes the same index from the parent's mediaInfos,
                        // which clearView keeps in adapter order.
                        mParentFragment.mediaInfos.remove(position);
                    } else {
                        // Deleting a video clears video mode and the parent's video path, so
                        // images can be added again.
                        mAdapter.isVideo = false;
                        mParentFragment.mVideoPath = "";
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // The add-media icons come back only when no media is left.
                if (CollectionUtils.isEmpty(mAdapter.mPhotoList)) {
                    addMediaView.setVisibility(View.VISIBLE);
                } else {
                    addMediaView.setVisibility(View.GONE);
                }
                // Called even when deleteItem removed nothing.
                if (mCallBack != null) {
                    mCallBack.onCloseClick(position);
                }
            }

            @Override
            public boolean onLongClick(int position, RecyclerView.ViewHolder viewHolder) {
                boolean result = true;
                if (mAdapter == null || mAdapter.mPhotoList == null) {
                    return false;
                }
                int size = mAdapter.mPhotoList.size();
                // Dragging is refused on the add cell (position equal to the photo count) and
                // whenever only one item exists while an add cell or a video is shown; e.g. 1
                // photo plus an add cell gives size 1, so no drag starts.
                if ((mAdapter.isVideo || mAdapter.isNeedAdd) && (position == size || size <= 1)) {
                    result = false;
                }
                if (result) {
                    // Delete icons stay hidden for the whole drag; clearView brings them back
                    // through updateCloseStatus(true).
                    updateCloseStatus(false);
                    touchHelper.startDrag(viewHolder);
                }
                return result;
            }

        });
    }

    /**
     * false hides the delete icon on the bound holder for each photo position; true rebinds
     * everything, which restores the icons.
     */
    public void updateCloseStatus(boolean isDrop) {
        if (!isDrop) {
            int size = mAdapter.mPhotoList.size();
            for (int i = 0; i < size; i++) {
                PhotoViewHolder viewHolder = (PhotoViewHolder) imageRecycler.findViewHolderForAdapterPosition(i);
                viewHolder.icDeleteIv.setVisibility(View.GONE);
            }
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void updatePhotoGrid() {
        // The add cell appears only when slots remain and no video is picked, so photos and a
        // video are not offered together.
        if (calculateLeftPhotoCount() > 0 && !mAdapter.isVideo) {
            mAdapter.isNeedAdd = true;
        } else {
            mAdapter.isNeedAdd = false;
        }
        if (mAdapter.mPhotoList == null || mAdapter.mPhotoList.size() <= 0) {
            addMediaView.setVisibility(View.VISIBLE);
        } else {
            // With two or more photos, reordering is possible, so the presenter shows the drag
            // guide over the grid 500 ms later, on a Handler for the calling thread.
            if (mAdapter.mPhotoList.size() > 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mQwitterPublishPresenter.showDragGuide(imageRecycler);
                    }
                }, 500);
            }
            addMediaView.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
        // The parent's bottom bar is refreshed after every grid update.
        mParentFragment.updateBottomBar();
    }

    /**
     * Returns how many more photos fit out of nine; the extra one in the isNeedAdd branch offsets
     * the add cell that getItemCount includes. E.g. 4 photos plus an add cell gives 10 - 5 = 5,
     * and 9 photos with no add cell gives 0.
     */
    private int calculateLeftPhotoCount() {
        return mAdapter.isNeedAdd ? 10 - mAdapter.getItemCount() : 9 - mAdapter.getItemCount();
    }

    public RecyclerView getImageRecycler() {
        return imageRecycler;
    }

    public PublishPhotoAdapter getPhotoAdapter() {
        return mAdapter;
    }

    public void setHintText(DiscoveryPublishConfigBean.ImageTextBean imageTextBean) {
        UIUtils.setImageText(addImageHint, imageTextBean);
    }

    public void setVideoState(boolean show) {
        // Passing true hides the add-video icon and false shows it.
        addVideoIcon.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Implemented by the host to react to grid actions; this view does not call onLongClick.
     */
    public interface ImageSelectorCallBack {
        /*
        * view 点击的View
        * position 点击的position
        * 当用户点击添加按钮时 position 为 -1
        * */
        void onAddImage(View view, int position);

        void onAddVideo(View view);

        /**
         * isVideo is true when the tapped cell is in video mode; position is the tapped adapter
         * position.
         */
        void onViewImage(boolean isVideo, int position);

        void onCloseClick(int position);

        void onLongClick(int position);
    }
}
