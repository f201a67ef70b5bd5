/*
 * Runs a keyword search for points of interest with the AMap PoiSearch service, scoped to the city
 * name passed in the launching intent, and shows the results as a paged list. Pressing Enter
 * resets paging and requests page 0; scrolling to the last row requests the next page, and each
 * matching response is appended to mPoiItems before refreshPoiList rebuilds the adapter rows.
 * mQuery and mIsLoadingPage are shared between the request side and onPoiSearched to drop stale
 * responses and keep one page load at a time. Picking a row returns its place data as the activity
 * result and finishes.
 */
package com.taobao.trip.discovery.qwitter.poiSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.taobao.trip.common.app.TripBaseActivity;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.SearchboxView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.poiSearch.adapter.MapLocationPoiAdapter;
import com.taobao.trip.discovery.qwitter.poiSearch.model.PoiSearchModel;

import java.util.ArrayList;
import java.util.List;

public class MapLocationSearcActivity extends TripBaseActivity implements
        PoiSearch.OnPoiSearchListener {

    /**
     * Adapter rows, rebuilt from mPoiItems on every refresh, plus an optional footer row.
     */
    private List<PoiSearchModel> mPoiSearchList;
    /**
     * Raw results of every page of the current keyword, in arrival order; cleared only when a new
     * keyword search starts.
     */
    private List<PoiItem> mPoiItems;
    private RecyclerView mPoiList;
    private MapLocationPoiAdapter mMapLocationPoiAdapter;
    private PoiSearch.Query mQuery;// Poi查询条件类
    private PoiSearch mPoiSearch;// POI搜索
    private LinearLayoutManager mLinearLayoutManager;
    UIHelper mUiHelper;

    /**
     * Cleared once a page comes back with no items, which blocks further scroll-triggered loads
     * until the next keyword search.
     */
    private boolean isHasNextPage = true;
    private int mCurrentPage = 0;// 第一页从0开始，第二页为1，以此类推
    private SearchboxView searchbox;
    private EditText editText;

    String keyWords = "";
    private String mLocationCity = "";

    /**
     * Makes only the first page of a keyword search show the progress dialog; doSearchQuery clears
     * it after showing.
     */
    private boolean ShowProgress = true;

    /**
     * Set when a request is sent and cleared by its response, so an idle scroll can't start a
     * second page while one is in flight.
     */
    private boolean mIsLoadingPage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_map_location_search_layout);
        mUiHelper = new UIHelper(this);
        final Bundle extras = getIntent().getExtras();
        // Without a non-empty cityName the search region stays empty.
        if(extras.containsKey("cityName") && !TextUtils.isEmpty(extras.getString("cityName"))){
            mLocationCity = extras.getString("cityName");
        }
        // initView must run first, since bindView uses the search box and list that it looks up.
        initView();
        bindView();
    }

    public void initView() {
        searchbox = (SearchboxView) findViewById(R.id.search_box1);
        searchbox.requestSearchEditFouced();
        searchbox.setRightViewOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                cancelProcess();
            }
        });

        mPoiList = (RecyclerView) findViewById(R.id.poiList);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mPoiList.setLayoutManager(mLinearLayoutManager);
        mMapLocationPoiAdapter = new MapLocationPoiAdapter(true, new MapLocationCommonFragment.RecylerViewItemOnClick() {
            @Override
            public void OnItemClick(View view, int position) {
                // The chosen row's PoiItem supplies the coordinates and the two strings returned
                // to the caller under the keys below.
                PoiItem poiItem = mMapLocationPoiAdapter.getItem(position).getPoiItem();

                mMapLocationPoiAdapter.notifyDataSetChanged();

                double latitude = poiItem.f().b();
                double longitude = poiItem.f().a();
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude",latitude);
                bundle.putDouble("longitude",longitude);
                bundle.putString("location",poiItem.e());
                bundle.putString("title",poiItem.d());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // This is the only place a result is set; leaving by the back key or the cancel
                // view finishes without one.
                setResult(RESULT_OK,intent);
                cancelProcess();
            }
        });
        mPoiList.setLayoutManager(mLinearLayoutManager);
        mPoiList.setAdapter(mMapLocationPoiAdapter);

        mPoiItems = new ArrayList<>();
        mPoiSearchList = new ArrayList<>();
    }

    public void bindView() {
        mPoiList.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见view的位置
                    int lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    // Loads the next page only when scrolling stops with the last adapter row
                    // visible and no search is pending. With 2 full pages that is 30 rows plus
                    // the footer row, so index 30.
                    if (!mIsLoadingPage && isHasNextPage
                            && lastItemPosition == mMapLocationPoiAdapter.getItemCount() - 1) {
                        // The page number is advanced before the request so the query asks for the
                        // next page.
                        ++mCurrentPage;
                        doSearchQuery();
                    }
                }
            }
        });

        editText = searchbox.getSearchEditText();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean handled = false;
                // Handles IME_NULL without a key event and hardware key-down events, so one Enter
                // press starts one search. Empty text starts no search, but the keyboard is still
                // hidden and the event counts as handled.
                if ((actionId == EditorInfo.IME_NULL && event == null)
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (editText == null) {
                        return handled;
                    }
                    String s = editText.getText()
                            .toString();
                    // A new keyword restarts at page 0 and drops the previous keyword's results
                    // before the request; the list on screen keeps them until the response
                    // rebuilds it.
                    if (!TextUtils.isEmpty(s)) {
                        keyWords = s;
                        ShowProgress = true;
                        mCurrentPage = 0;
                        isHasNextPage = true;
                        mPoiItems.clear();
                        doSearchQuery();
                    }
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });
    }

    protected void doSearchQuery() {
        if(ShowProgress){
            mUiHelper.showProgressDialog(null);
            ShowProgress = false;
        }
        mQuery = new PoiSearch.Query(keyWords, "", mLocationCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery.b(15);// 设置每页最多返回多少条poiitem
        mQuery.a(mCurrentPage);// 设置查询页码
        mIsLoadingPage = true;

        // A new PoiSearch is made for each request with this activity as its listener, so every
        // response arrives in onPoiSearched.
        mPoiSearch = new PoiSearch(StaticContext.application(), mQuery);
        mPoiSearch.a(this);
        mPoiSearch.a();// 异步poi查询
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The dialog is dismissed on every response, stale or not.
        mUiHelper.dismissProgressDialog();
        // Only a response for the current query, or one that can't be matched, ends the loading
        // state; a stale reply leaves the newer request marked as in flight.
        if (result == null || result.a() == null || result.a().equals(mQuery)) {
            mIsLoadingPage = false;
        }
        // Only code 1000 reads results; every other code just shows a toast and keeps the items
        // and paging state.
        if (rCode == 1000) {
            if (result != null && result.a() != null) {
                // mQuery is replaced by every doSearchQuery, so a response from an earlier request
                // does not match; it is not appended, and paging goes on.
                if (result.a().equals(mQuery)) {
                    ArrayList<PoiItem> poiItems = result.b();
                    // A null item list ends paging but still refreshes, so the adapter learns
                    // there is no next page.
                    if (poiItems == null) {
                        toast("没有更多数据了！", 0);
                        isHasNextPage = false;
                        refreshPoiList();
                    } else {
                        mPoiItems.addAll(poiItems);
                        refreshPoiList();
                    }

                }
            }

        } else if (rCode == 27) {
            toast("网络错误！", 0);
        } else if (rCode == 32) {
            toast("key验证无效！", 0);
        } else {
            toast("未知错误，请稍后重试!错误码为:" + rCode, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * Rebuilds the whole row list from mPoiItems each time, with every row unselected and of view
     * type 0. For example, 15 items give 15 rows plus a type-1 footer at index 15, while 7 items
     * give 7 rows and no footer.
     */
    private void refreshPoiList() {

        mPoiSearchList.clear();

        for (PoiItem mPoiItem : mPoiItems) {
            PoiSearchModel mPoiSearchModel = new PoiSearchModel();
            mPoiSearchModel.setIsSelected(false);
            mPoiSearchModel.setPoiAddress(mPoiItem.e());
            mPoiSearchModel.setPoiName(mPoiItem.d());
            mPoiSearchModel.setPoiItem(mPoiItem);
            mPoiSearchModel.setViewType(0);
            mPoiSearchList.add(mPoiSearchModel);
        }
        // 满一页时追加底部加载项
        if (mPoiSearchList.size() >= 15) {
            PoiSearchModel mPoiSearchModel = new PoiSearchModel();
            mPoiSearchModel.setViewType(1);
            mPoiSearchList.add(mPoiSearchModel);
        }
        // The adapter gets the current isHasNextPage with each update, including the false set by
        // an empty page.
        mMapLocationPoiAdapter.setHasNextPage(isHasNextPage);
        mMapLocationPoiAdapter.updateData(mPoiSearchList);
    }

    private void cancelProcess() {
        hideIput(this);
        finish();
    }

    /**
     * The context must be an Activity, because it is cast to reach the window token; nothing
     * happens if the input method is not active.
     */
    public static void hideIput(Context context) {
        if (context != null) {
            InputMethodManager systemService = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (systemService != null && systemService.isActive()) {
                systemService.hideSoftInputFromWindow(
                        ((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through cancelProcess, so the keyboard is hidden first and no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelProcess();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
