/*
 * Lets the user type a keyword, runs a paged POI search with the AMap search library restricted to
 * the city passed in the arguments, and returns the tapped place to the calling fragment. The
 * editor action handler resets paging and calls doSearchQuery for page 0. Stopping the scroll on
 * the last row raises mCurrentPage and calls it again. Replies come back in onPoiSearched, which
 * appends each accepted page to mPoiItems; refreshPoiList then rebuilds all adapter rows from
 * mPoiItems. mIsLoadingPage and isHasNextPage are shared by the scroll listener and the callback
 * to gate paging. Tapping a row puts its coordinates, address and title into a result Intent and
 * closes the page.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.SearchboxView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.poiSearch.adapter.MapLocationPoiAdapter;
import com.taobao.trip.discovery.qwitter.poiSearch.model.PoiSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 微淘地图 位置搜索
 */
public class MapLocationSearch extends TripBaseFragment implements PoiSearch.OnPoiSearchListener {

    /**
     * Gates loading of the next page on scroll. It is cleared when a response has no item list,
     * and the adapter footer is driven by it.
     */
    private boolean isHasNextPage = true;
    /**
     * True while a search for mQuery has not yet been answered, so scrolling starts no other page.
     */
    private boolean mIsLoadingPage = false;
    /**
     * Page index sent with each query: 0 for a new keyword, then raised by one per
     * scroll-triggered load, so the third page fetched is page 2.
     */
    private int mCurrentPage = 0;
    /**
     * Last non-empty text submitted from the search box; paging reuses it, so scrolling loads more
     * results for the submitted keyword even if the box has since been edited.
     */
    String keyWords = "";
    /**
     * Most recently issued query; onPoiSearched accepts a page only when the result's a() equals
     * it, which is how replies to replaced queries are told apart.
     */
    private PoiSearch.Query mQuery;
    private PoiSearch mPoiSearch;

    /**
     * All items received for the current keyword, in page order; cleared only when a new keyword
     * is submitted.
     */
    private List<PoiItem> mPoiItems;

    private EditText editText;

    private LinearLayoutManager mLinearLayoutManager;
    private MapLocationPoiAdapter mMapLocationPoiAdapter;
    private RecyclerView mPoiList;
    /**
     * Rows handed to the adapter, rebuilt from mPoiItems on each refresh plus an optional footer
     * row.
     */
    private List<PoiSearchModel> mPoiSearchList;

    private SearchboxView searchbox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The city keeps its field default when the argument is missing or empty; field
        // initializers run at construction, before onCreate, so the value set here is not
        // overwritten.
        if(bundle.containsKey("cityName")){
            if(!TextUtils.isEmpty(bundle.getString("cityName"))){
                mLocationCity = bundle.getString("cityName");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discovery_map_location_search_layout, container, false);
        initView(view);
        bindView();
        return view;
    }

    public void initView(View view) {
        if (view != null) {

            searchbox = (SearchboxView) view.findViewById(R.id.search_box1);
            searchbox.requestSearchEditFouced();
            searchbox.setRightViewOnClickListener(new OnSingleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    // The cancel button closes the page without setting a result.
                    cancelProcess();
                }
            });
            mPoiList = (RecyclerView) view.findViewById(R.id.poiList);
            mLinearLayoutManager = new LinearLayoutManager(getActivity());
            mPoiList.setLayoutManager(mLinearLayoutManager);
            // notSelect is true, so the adapter starts with positionSelected at -1 and no row
            // marked.
            mMapLocationPoiAdapter = new MapLocationPoiAdapter(true, new MapLocationCommonFragment.RecylerViewItemOnClick() {
                @Override
                public void OnItemClick(View parent, int position) {
                    // Only place rows carry a click listener, so position does not point at the
                    // footer, whose model has no PoiItem.
                    PoiItem poiItem = mMapLocationPoiAdapter.getItem(position).getPoiItem();
                    // Redraws so the row the adapter has just stored as positionSelected shows its
                    // mark.
                    mMapLocationPoiAdapter.notifyDataSetChanged();
                    // b() of f() is stored under latitude and a() under longitude, while e() and
                    // d() fill location and title, the same values refreshPoiList uses as address
                    // and name.
                    double latitude = poiItem.f().b();
                    double longitude = poiItem.f().a();
                    Bundle result = new Bundle();
                    result.putDouble("latitude", latitude);
                    result.putDouble("longitude", longitude);
                    result.putString("location", poiItem.e());
                    result.putString("title", poiItem.d());

                    Intent i = new Intent();
                    i.putExtras(result);
                    // The result is set before cancelProcess pops the fragment.
                    setFragmentResult(Activity.RESULT_OK, i);
                    cancelProcess();
                }
            });
            mPoiList.setLayoutManager(mLinearLayoutManager);
            mPoiList.setAdapter(mMapLocationPoiAdapter);
            mPoiItems = new ArrayList<PoiItem>();
            mPoiSearchList = new ArrayList<PoiSearchModel>();
        }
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
                //  根据状态改变，根据itemType
                int lastVisibleItem;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // Loads more only when the list is idle, no page is pending, more pages are
                    // expected and the last adapter row is visible; with 15 items plus the footer,
                    // that is row 15.
                    if (!mIsLoadingPage && isHasNextPage && lastVisibleItem == (mMapLocationPoiAdapter.getItemCount() - 1)) {
                        // 执行加载，查询next page
                        mIsLoadingPage = true;
                        // The page index is raised before the query is built, because
                        // doSearchQuery reads mCurrentPage.
                        mCurrentPage++;
                        doSearchQuery();
                    }
                }
            }
        });


        editText = searchbox.getSearchEditText();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts IME_NULL without a key event or a key event in ACTION_DOWN, so only one of
                // the two key events for a press starts a search.
                if ((actionId == EditorInfo.IME_NULL && event == null) || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //进入这个分支不一定按下了确认键，必须是按下事件
                    if (mAct != null) {
                        if (editText == null) {
                            return false;
                        }
                        String tips = editText.getText().toString();
                        // Empty input starts no search, but the keyboard is still hidden. A new
                        // keyword starts again from page 0 with no items.
                        if (!TextUtils.isEmpty(tips)) {
                            //进行该动作
                            keyWords = tips;
                            mCurrentPage = 0;
                            isHasNextPage = true;
                            // Set so that a scroll stop during the new first-page request does not
                            // fetch page 1 early.
                            mIsLoadingPage = true;
                            ShowProgress = true;
                            // Items of the previous keyword are dropped here, but the list on
                            // screen keeps showing them until a reply calls refreshPoiList.
                            mPoiItems.clear();
                            doSearchQuery();

                        }
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) mAct
                                .getSystemService("input_method");
                        // The keyboard is hidden using the editor's own window token.
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
                // Key-up events are not handled here, nor are editor actions other than IME_NULL
                // that arrive without a key event.
                return false;
            }
        });

    }
    private String mLocationCity = "";
    private boolean ShowProgress = true;
    //根据关键字开始搜索
    protected void doSearchQuery() {


        if (ShowProgress) {
            ShowProgress = false;
        }
        // A new Query and a new PoiSearch are built on every call, so mQuery always refers to the
        // latest page request.
        mQuery = new PoiSearch.Query(keyWords, "", mLocationCity);
        // keyWord表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        //设置每页最多返回多少条poiitem
        mQuery.b(15);
        //设置查询页码
        mQuery.a(mCurrentPage);

        mPoiSearch = new PoiSearch(StaticContext.application(), mQuery);
        mPoiSearch.a(this);
        // The outcome comes back through onPoiSearched, because this fragment was passed to the
        // search on the line above.
        mPoiSearch.a();

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgressDialog();
        // The loading flag is cleared for a reply to the latest query or one that cannot be
        // matched, even with an error code, so a failed page does not block later scrolling. A
        // reply to an older query leaves the flag set while the newer query is pending.
        if (result == null || result.a() == null || result.a().equals(mQuery)) {
            mIsLoadingPage = false;
        }
        // Only code 1000 changes the list; every other code shows a toast and keeps the items
        // already shown.
        if (rCode == 1000) {
            if (result != null && result.a() != null) {
                if (result.a().equals(mQuery)) {
                    ArrayList<PoiItem> poiItems = result.b();
                    // 取得当前页的poiItem数据，页数从数字0开始
                    if (poiItems == null) {
                        toast("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86\uff01", Toast.LENGTH_SHORT);
                        // A missing item list ends paging: any footer switches from the spinner to
                        // the end tip, and scrolling stops requesting pages.
                        isHasNextPage = false;
                        refreshPoiList();
                    } else {
                        // Each accepted page is appended, so mPoiItems grows by up to one page per
                        // scroll, and then every row is rebuilt.
                        mPoiItems.addAll(poiItems);
                        refreshPoiList();
                    }

                } else {
                    // A response for an earlier, replaced query is ignored; paging state is kept.
                    return;
                }
            }
        } else if (rCode == 27) {
            toast("\u7f51\u7edc\u9519\u8bef\uff01", Toast.LENGTH_SHORT);
        } else if (rCode == 32) {
            toast("key\u9a8c\u8bc1\u65e0\u6548\uff01", Toast.LENGTH_SHORT);
        } else {
            toast("\u672a\u77e5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5!\u9519\u8bef\u7801\u4e3a:" + rCode, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Maps each PoiItem to an unselected type-0 row, with e() as address and d() as name.
     */
    private void refreshPoiList() {
        mPoiSearchList.clear();
        for (PoiItem poiItem : mPoiItems) {
            PoiSearchModel poiSearchModel = new PoiSearchModel();
            poiSearchModel.setIsSelected(false);
            poiSearchModel.setPoiAddress(poiItem.e());
            poiSearchModel.setPoiName(poiItem.d());
            poiSearchModel.setPoiItem(poiItem);
            poiSearchModel.setViewType(0);
            mPoiSearchList.add(poiSearchModel);
        }
        // A type-1 footer row is appended once there are 15 or more items. With fewer, the list
        // has no footer, though reaching its last item can still request another page.
        if(mPoiSearchList.size() >= 15){
            PoiSearchModel poiSearchModel = new PoiSearchModel();
            poiSearchModel.setViewType(1);
            mPoiSearchList.add(poiSearchModel);
        }
        // The flag is passed before updateData, because updateData's notifyDataSetChanged rebinds
        // the footer, which reads it.
        mMapLocationPoiAdapter.setHasNextPage(isHasNextPage);
        mMapLocationPoiAdapter.updateData(mPoiSearchList);

    }

    private void cancelProcess() {
        // Hides the keyboard before leaving so it does not stay open over the previous page.
        hideIput(getActivity());
        popToBack();

    }


    /**
     * Hides the keyboard for the given context's window. The context must be an Activity because
     * of the cast; null does nothing.
     */
    public static void hideIput(Context varContext) {
        InputMethodManager _imm;
        if (varContext != null) {
            _imm = (InputMethodManager) varContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Nothing is done when the input method manager does not report itself active.
            if (_imm != null && _imm.isActive()) {
                _imm.hideSoftInputFromWindow(
                        ((Activity) varContext).getWindow().getDecorView()
                                .getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled like the cancel button; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelProcess();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
