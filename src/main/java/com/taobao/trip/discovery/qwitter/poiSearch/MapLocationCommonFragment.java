/*
 * Lets the user pick a place on an AMap map, or just view one, and hands the chosen place back to
 * the calling page. If the arguments carry coordinates, the fragment shows a read-only address
 * card with a marker. Otherwise it finds the device location, places it at the head of a list, and
 * pages through nearby places: doSearchQuery sends a request, onPoiSearched adds its items to
 * mPoiItems, and refreshPoiList rebuilds the adapter rows. A row click, the location button, or a
 * result from the search page changes the shared selection fields, and finishEvent packs those
 * fields into the fragment result.
 */
package com.taobao.trip.discovery.qwitter.poiSearch;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.Photo;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenvelix.map.legacy.PoiOverlay;
import com.taobao.trip.common.app.PermissionsHelper;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.ImageCompressUtils;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.commonservice.evolved.location.LocationChangeListener;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.discovery.R;
import com.taobao.trip.discovery.qwitter.poiSearch.adapter.MapLocationPoiAdapter;
import com.taobao.trip.discovery.qwitter.poiSearch.model.PoiSearchModel;

import java.util.ArrayList;
import java.util.List;

/**地图地址选择页面
 *
 * key       类型        描述
 *location    String      地址名称
 *longitude   String      经度
 *latitude    String      纬度
 *title       String      标题
 *city        String      城市信息
 *mapImage    String      压缩后的地图截图
 *picUrls     ArrayList   图片url
 *piiDsc      String      简介
 *
 */
public class MapLocationCommonFragment extends TripBaseFragment implements AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,PoiSearch.OnPoiSearchListener{
    public static final String TAG = "MapLocationCommon";
    /**
     * Keys for reading the arguments in onCreate and for writing the result in finishEvent;
     * onFragmentResult also reads the search page result with the latitude, longitude, location
     * and title keys.
     */
    public static final String MAP_LOCATION = "location";
    public static final String MAP_LATITUDE = "latitude";
    public static final String MAP_LONGITUDE = "longitude";
    public static final String MAP_TITLE = "title";
    public static final String MAP_CITY = "city";
    public static final String MAP_IMAGE = "mapImage";
    private MapView mMapView;
    private AMap mAMap;
    private UiSettings mUISettings;
    /**
     * Centre of the nearby search; doSearchQuery sends no request while it is null. initData,
     * getLocation and onFragmentResult set it.
     */
    private LatLng mMyLocationPoint;
    private PoiSearch.Query mQuery;// Poi查询条件类
    private PoiSearch mPoiSearch;// POI搜索
    private RecyclerView mPoiList;
    private PoiOverlay mPoiOverlay;
    /**
     * Holds every page loaded so far for the current centre. It is cleared each time a new centre
     * is set, and after getLocation its first entry is the device location.
     */
    private List<PoiItem> mPoiItems;
    /**
     * Adapter rows, rebuilt in full from mPoiItems on each refreshPoiList call.
     */
    private List<PoiSearchModel> mPoiSearchList;
    private RelativeLayout mRlAddressView;
    private MapLocationPoiAdapter mMapLocationPoiAdapter;
    private LocationManager mLBSService;
    private NavgationbarView mTitleBar;
    private ImageView mIvNavigationView;
    private ImageView mIvLocateMe;
    private TextView mTvAddressText;
    private TextView mTvAdressTitle;
    private View searchView;//搜索框view
    private ViewGroup mRootView;

    //地址信息
    private String mLocation;
    /**
     * Current selection as strings; the next row click, location fix or search result overwrites
     * it, and the navigation intent and finishEvent both send it.
     */
    private String mLatitude;
    private String mLongitude;
    private String mTitle;
    private String mLocationCity;
    private String mLocationDsc;
    private ArrayList<String> mLocationPicUrls;
    private boolean needDetailInfo = false;

    private boolean notSelect = false;
    private boolean click_select = false;//点击选择结果直接不地图页面，返回结果给调用页面

    /**
     * Paging state: the scroll listener increments mCurrentPage and a new centre resets it to 0;
     * mIsLoadingPage is true from sending a request until its own result arrives, and blocks a
     * second load-more in the meantime.
     */
    private boolean isHasNextPage = true;
    private int mCurrentPage = 0;
    private boolean mIsLoadingPage = false;

    /**
     * Set by onMapLoaded; cancelProcess reads it to choose an immediate or a delayed pop.
     */
    private boolean isMapLoaded = false;
    /**
     * Nothing resets this flag, so after the first cancel every later back press or left-button
     * tap does nothing.
     */
    private boolean isBeginCancel =false;
    /**
     * Request code for the search page; onFragmentResult handles only results carrying this code.
     */
    private static final int RequestCode = 17;
    private LinearLayoutManager mLinearLayoutManager;
    private boolean ShowProgress = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取参数
        Bundle bundle = getArguments();
        mLocation = bundle.getString(MAP_LOCATION);
        mLatitude = bundle.getString(MAP_LATITUDE);
        mLongitude = bundle.getString(MAP_LONGITUDE);
        mTitle = bundle.getString(MAP_TITLE);
        // Optional flags: an absent key keeps the default of false.
        if (bundle.containsKey("not_select")){
            notSelect = bundle.getBoolean("not_select");
        }
        if (bundle.containsKey("click_select")){
            click_select = bundle.getBoolean("click_select");
        }
        if (bundle.containsKey("needDetailInfo")){
            needDetailInfo = bundle.getBoolean("needDetailInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.discovery_map_location_layout, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: bindView uses the views found by initView, and initData needs the
        // map, lists and adapter that bindView creates.
        initView(mRootView);
        bindView(savedInstanceState);
        initData();
    }

    protected void initData(){
        // Both coordinates present means view-only mode; if either is empty, the page becomes a
        // picker seeded from the device location.
        if (!TextUtils.isEmpty(mLatitude) && !TextUtils.isEmpty(mLongitude)){
            //地图页面参数为经纬度, 展示对应经纬度位置信息
            double lat = 0.0f;
            double lng = 0.0f;
            // For example, "30.25" and "120.16" become the point (30.25, 120.16) that the marker
            // and address card use.
            try {
                lat = Double.valueOf(mLatitude).doubleValue();
                lng = Double.valueOf(mLongitude).doubleValue();
            }catch (Exception e){
                lat = 0.0f;
            }
            mMyLocationPoint = new LatLng(lat,lng);
            addMarkerOnMap(mMyLocationPoint);
            showLocationView();
        }else {
            //无经纬度, 以选择位置展示
            showPoiListView();
            getMyLocation();
        }
    }

    /**
     * Finds the views and wires the title bar. The done button starts disabled and is enabled in
     * onCameraChangeFinish.
     */
    private void initView(View view){
        mMapView = (MapView) view.findViewById(R.id.gaode_map_view);

        mTitleBar = (NavgationbarView) view.findViewById(R.id.chat_nb_title);
        mTitleBar.setLeftItem(R.drawable.ic_element_nav_arrow_left_normal);
        mTitleBar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                cancelProcess();
            }
        });
        mTitleBar.setTitle("位置");
        //完成按钮默认不可点击
        mTitleBar.setRightClickEnable(false);
        mTitleBar.setRightItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishEvent();
            }
        });
        mTitleBar.setStatusBarEnable(true);

        mPoiList = (RecyclerView) view.findViewById(R.id.poiList);

        mRlAddressView = (RelativeLayout) view.findViewById(R.id.address_view);
        mTvAddressText = (TextView) view.findViewById(R.id.address);
        mIvLocateMe = (ImageView) view.findViewById(R.id.locate_me);
        mIvNavigationView = (ImageView) view.findViewById(R.id.navigation);

        mTvAdressTitle = (TextView) view.findViewById(R.id.title);

        searchView = view.findViewById(R.id.search_box_click);
    }

    private void bindView(Bundle savedInstanceState) {
        // The MapView gets its lifecycle calls from this fragment, beginning here with the saved
        // state, and the camera and load callbacks go to this fragment.
        mAMap = mMapView.getMap();
        mUISettings = mAMap.getUiSettings();

        mMapView.onCreate(savedInstanceState);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapLoadedListener(this);

        mUISettings.setLogoPosition(0);

        mUISettings.setZoomControlsEnabled(false);

        mPoiItems = new ArrayList<>();
        mPoiSearchList = new  ArrayList<>();
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // A row click copies the row's coordinates, address, title and city into the selection
        // fields. With click_select the result is returned at once; otherwise the marker moves to
        // the row.
        mMapLocationPoiAdapter = new MapLocationPoiAdapter(notSelect, new RecylerViewItemOnClick() {
            @Override
            public void OnItemClick(View v, int position) {
                PoiSearchModel poiSearchItem = mMapLocationPoiAdapter.getItem(position);
                if (poiSearchItem != null) {
                    List<PoiItem> tempList = new ArrayList<>();
                    PoiItem poiItem = poiSearchItem.getPoiItem();
                    if (poiItem != null){
                        tempList.add(poiItem);
                        mMapLocationPoiAdapter.notifyDataSetChanged();
                        double latitude = poiItem.f().b();
                        double longtitude = poiItem.f().a();
                        mLatitude = String.valueOf(latitude);
                        mLongitude = String.valueOf(longtitude);
                        mLocation = poiItem.e();
                        mTitle = poiItem.d();
                        mLocationCity = poiItem.a();

                        if (click_select){
                            finishEvent();
                        }else {
                            LatLng point = new LatLng(latitude, longtitude);
                            addMarkerOnMap(point);
                        }
                        if (needDetailInfo){
                        }
                    }
                }
            }
        });

        mPoiList.setLayoutManager(mLinearLayoutManager);
        mPoiList.setAdapter(mMapLocationPoiAdapter);
        //将地图移动到我的位置
        mIvLocateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyLocation();
            }
        });
        //导航
        mIvNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleExtra = new Bundle();
                bundleExtra.putString("action.name", "com.taobao.trip.action.map_navigation");
                bundleExtra.putString("lat",mLatitude);
                bundleExtra.putString("lon",mLongitude);
                if (!TextUtils.isEmpty(mLocationCity)){
                    bundleExtra.putString("city",mLocationCity);
                }
                if (!TextUtils.isEmpty(mLocation)){
                    bundleExtra.putString("address",mLocation);
                }
                Intent mIntent = new Intent();
                mIntent.setAction("com.taobao.trip.action.map_navigation");
                mIntent.putExtras(bundleExtra);
                mAct.startActivity(mIntent);
            }
        });

        mPoiList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when scrolling stops with the last adapter row visible. For
                // example, with 15 places plus the footer (16 rows), seeing index 15 requests the
                // next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // 判断自动加载更多
                    if (!mIsLoadingPage && isHasNextPage
                            && lastVisibleItem == (mMapLocationPoiAdapter.getItemCount() - 1)) {
                        mCurrentPage++;
                        doSearchQuery();
                    }
                }
            }
        });

        // Opens the search page scoped to the current city; its answer arrives in onFragmentResult
        // under RequestCode.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cityName",mLocationCity);
                openPageForResult("commbiz_map_location_search",bundle,Anim.none,RequestCode);
            }
        });

        searchView.setClickable(false);//位置信息获取到之后才能点击
    }

    /**
     * Each place becomes a normal row (view type 0). A footer row (view type 1) is added once
     * there are at least 15 places. For example, the device entry plus 15 results makes 16 rows
     * and a footer, while the device entry plus 10 results makes 11 rows and no footer.
     */
    private void  refreshPoiList(){
        mPoiSearchList.clear();
        for (PoiItem item : mPoiItems){
            PoiSearchModel poiSearchItem = new PoiSearchModel();
            poiSearchItem.setIsSelected(false);
            poiSearchItem.setPoiAddress(item.e());
            poiSearchItem.setPoiName(item.d());
            poiSearchItem.setPoiItem(item);
            poiSearchItem.setViewType(0);
            mPoiSearchList.add(poiSearchItem);
        }
        //满一页时在末尾追加加载更多项
        if (mPoiSearchList.size() >= 15){
            PoiSearchModel loadMore = new PoiSearchModel();
            loadMore.setViewType(1);
            mPoiSearchList.add(loadMore);
        }
        mMapLocationPoiAdapter.setHasNextPage(isHasNextPage);
        mMapLocationPoiAdapter.updateData(mPoiSearchList);
    }

    /**
     * Replaces everything on the map with an overlay of the given places and zooms to fit them. A
     * null or empty list leaves the map as it is.
     */
    private void showPoiOnMap(List<PoiItem> tempList){
        if (tempList != null && tempList.size() > 0){
            mAMap.clear();
            mPoiOverlay = new PoiOverlay(mAMap, tempList);
            mPoiOverlay.addToMap();
            mPoiOverlay.zoomToSpan( );
        }
    }

    /**
     * Clears the map first, so at most one marker shows at a time. A null point leaves the map
     * empty; otherwise the camera centres on the point at zoom 16.
     */
    private void addMarkerOnMap(LatLng point){
        int resId = R.drawable.discovery_trip_red_location;
        mAMap.clear();
        if (point != null){
            MarkerOptions options = new MarkerOptions().position(point).title("目标位置").icon(BitmapDescriptorFactory
                    .fromResource(resId));
            mAMap.addMarker(options);
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }

    }

    /**
     * Gets the location manager singleton on first use, then makes sure coarse location permission
     * is held before asking for a fix. If permission is refused, only a toast appears.
     */
    private void getMyLocation(){
        if (mLBSService == null) {
            mLBSService = LocationManager.getInstance();
        }
        if (mLBSService != null) {
            if (!PermissionsHelper.hasPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
                PermissionsHelper.requestPermissions(mAct, "需要定位权限,请授权", new PermissionsHelper.PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        getLocation();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        toast("请在手机的“设置>应用>飞猪>权限>定位”,设置为“允许”后再试试", 0);
                    }
                }, new String[]{"android.permission.ACCESS_COARSE_LOCATION"});
            } else {
                getLocation();
            }
        }
    }

    /**
     * Asks for a fix. On a non-null update it reads the manager's current location rather than the
     * passed object, makes that location the new search centre and the first list entry, resets
     * paging to page 0, sends a search, enables the search box and drops the marker.
     */
    public void getLocation(){
        //获取我的位置
        mLBSService.request(new LocationChangeListener() {
            @Override
            public void onLocationChange(LocationVO mLocationVO) {
                if (mLocationVO != null){
                    LocationVO location = mLBSService.getLocation();
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longtitude = location.getLongtitude();
                        mTitle = location.getDesc();
                        mLocation = location.getAddress();
                        mLatitude = String.valueOf(latitude);
                        mLongitude = String.valueOf(longtitude);
                        mMyLocationPoint = new LatLng(latitude, longtitude);
                        LatLonPoint mMyPoint = new LatLonPoint(latitude,longtitude);
                        PoiItem myPoiItem = new PoiItem("", mMyPoint, location.getDesc(), mLocation); //位置信息在最前面显示
                        myPoiItem.c(location.getCity());
                        mLocationCity = location.getCity();
                        // The list is cleared before the device entry goes in, so each new fix
                        // starts the list from scratch instead of adding to the old results.
                        mCurrentPage = 0;
                        mPoiItems.clear();
                        mPoiItems.add(0,myPoiItem);
                        doSearchQuery();
                        //我的位置获取到后才能进行搜索
                        searchView.setClickable(true);
                        addMarkerOnMap(mMyLocationPoint);
                    }
                }else {
                    toast("定位失败，请重试", 0);
                }
            }

            @Override
            public void onLocationFailed(int code, String desc) {
            }
        });
    }

    /**
     * The MapView receives the fragment's resume, pause, save and destroy calls so the map keeps
     * pace with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPoiItems != null && mPoiItems.size() != 0){
            mPoiItems.clear();
        }
        mMapView.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * The done button stays disabled from initView until a camera change on the map finishes.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mTitleBar.setRightClickEnable(true);
        mTitleBar.setRightTextColor("#ffffff");
    }

    /**
     * Builds a query for page mCurrentPage around mMyLocationPoint with radius 5000, registers
     * this fragment for the async result, and marks a page as loading. Each call replaces mQuery,
     * so results that belong to an earlier query stop matching it.
     */
    protected void doSearchQuery() {
        if (ShowProgress){
            ShowProgress = false;
        }
        // Removes any map click listener while a search is set up.
        mAMap.setOnMapClickListener(null);
        mQuery = new PoiSearch.Query("", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery.b(15);// 设置每页最多返回多少条poiitem
        mQuery.a(mCurrentPage);// 设置查询页码

        if (mMyLocationPoint != null) {
            LatLonPoint mMyPoint = new LatLonPoint(mMyLocationPoint.latitude,mMyLocationPoint.longitude);
            mPoiSearch = new PoiSearch(StaticContext.context(), mQuery);
            mPoiSearch.a(this);
            mPoiSearch.a(new PoiSearch.SearchBound(mMyPoint, 5000, true));//设置周边搜索的中心点以及区域
            mIsLoadingPage = true;
            mPoiSearch.a();// 异步搜索
        }
    }

    /**
     * Does nothing until doSearchQuery has created mPoiSearch, or when poiId is null.
     */
    public void doSearchPoiDetail(String poiId) {
        if (mPoiSearch != null && poiId != null) {
            mPoiSearch.a(poiId);
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        dismissProgressDialog();
        // The loading flag is cleared for a null result or one matching the current query. A
        // result for an older query leaves it set, because a newer request is still pending.
        if (result == null || result.a() == null || result.a().equals(mQuery)) {
            mIsLoadingPage = false;
        }
        // Results are used only for code 1000; 27 and 32 show their own messages, and any other
        // code is shown in a generic message.
        if (rcode == 1000) {
            if (result != null && result.a() != null) {
                // Only a result for the current mQuery is added. A result for any other query is
                // ignored.
                if (result.a().equals(mQuery)) {
                    ArrayList<PoiItem> poiItems = result.b();
                    // A null item list means there are no more pages: isHasNextPage becomes false
                    // and the list is redrawn without loading anything new.
                    if (poiItems == null){
                        toast("没有更多数据了！", 0);
                        isHasNextPage = false;
                        refreshPoiList();
                    }else {
                        mPoiItems.addAll(poiItems);
                        refreshPoiList();
                    }
                }
            }
        } else if (rcode == 27) {
            toast("网络错误！", 0);
        } else if (rcode == 32) {
            toast("key验证无效！", 0);
        } else {
            toast("未知错误，请稍后重试!错误码为:"+rcode, 0);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
    }

    /**
     * Keeps the place's description and photo URLs for finishEvent, which sends them when
     * needDetailInfo is set.
     */
    private void getDeepInfo(PoiItem poiItem){
        if (poiItem != null){
            List<Photo> photoList = poiItem.g();
            mLocationDsc = poiItem.b();
            addPhotos(photoList);
        }
    }

    /**
     * A null or empty list keeps any earlier URLs; otherwise the earlier URLs are all replaced.
     */
    private void addPhotos(List<Photo> photoList){
        if (photoList == null || photoList.size() == 0){
            return;
        }
        if (mLocationPicUrls == null){
            mLocationPicUrls = new ArrayList<>();
        }
        mLocationPicUrls.clear();
        for (Photo item : photoList){
            mLocationPicUrls.add(item.a());
        }
    }

    /**
     * Picker mode: list and locate button shown, address card hidden. With click_select the done
     * button has no text and stays disabled, because a row click returns the result directly.
     */
    private void showPoiListView(){
        mTitleBar.setTitle("位置");
        mTitleBar.setRightTextColor("#66ffffff");
        if (click_select){
            mTitleBar.setRightItem("");
            //完成按钮默认不可点击
            mTitleBar.setRightClickEnable(false);
        }else {
            mTitleBar.setRightItem("完成");
        }
        mPoiList.setVisibility(View.VISIBLE);
        mRlAddressView.setVisibility(View.GONE);
        mIvLocateMe.setVisibility(View.VISIBLE);
    }

    /**
     * View-only mode: the address card shows mLocation and mTitle, and the list and locate button
     * are hidden.
     */
    private void showLocationView(){
        mTitleBar.setTitle("位置信息");
        mPoiList.setVisibility(View.GONE);
        mIvLocateMe.setVisibility(View.INVISIBLE);
        mRlAddressView.setVisibility(View.VISIBLE);
        mTvAddressText.setText(mLocation);
        mTvAdressTitle.setText(mTitle);
    }

    /**
     * Returns the selection with result code -1, which is Activity.RESULT_OK. With needDetailInfo
     * it returns at once with the photos and description. Otherwise it waits for an async map
     * screenshot and returns only inside that callback, so the page stays open until the
     * screenshot arrives.
     */
    public void finishEvent(){
        Intent mIntent = new Intent();
        Bundle bundleExtra = new Bundle();
        bundleExtra.putString(MAP_LOCATION,mLocation);
        bundleExtra.putString(MAP_LONGITUDE,mLongitude);
        bundleExtra.putString(MAP_LATITUDE,mLatitude);
        bundleExtra.putString(MAP_TITLE,mTitle);
        bundleExtra.putString(MAP_CITY,mLocationCity);

        if (needDetailInfo){
            if (mLocationPicUrls != null && mLocationPicUrls.size() != 0){
                bundleExtra.putSerializable("picUrls",mLocationPicUrls);
            }
            if (!TextUtils.isEmpty(mLocationDsc)){
                bundleExtra.putString("piiDsc",mLocationDsc);
            }
            mIntent.putExtras(bundleExtra);
            setFragmentResult(-1, mIntent);
            popToBack();
        }else {
            mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    //截图后处理图片进行压缩
                    Bitmap afterCodeBitmap = getSuitBitMap(bitmap, 220, 150);
                    // If cropping fails, the full screenshot is compressed instead.
                    Bitmap compressedBitmap = afterCodeBitmap != null? afterCodeBitmap :bitmap;

                    //添加参数
                    String bitmapBase64 = ImageCompressUtils.getInstance().compress(compressedBitmap, 90, 1 * 1024);
                    bundleExtra.putString(MAP_IMAGE,bitmapBase64);

                    //设置参数，返回数据
                    mIntent.putExtras(bundleExtra);
                    setFragmentResult(-1, mIntent);
                    popToBack();
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int status) {

                }
            });
        }
    }

    //按照设定的长宽进行剪切比例
    public Bitmap getSuitBitMap(Bitmap bitmap,int setWidth,int setHeight){
        if (bitmap == null){
            return null ;
        }
        int width = UIUtils.dip2px(mAct,setWidth);
        int hight = UIUtils.dip2px(mAct,setHeight);
        if (width > bitmap.getWidth()){
            width = bitmap.getWidth();
        }
        if (hight > bitmap.getHeight()){
            hight = bitmap.getHeight();
        }
        // The crop is centred on the bitmap, with both sides measured in px.
        int fromX = bitmap.getWidth()/2 - width/2;
        int fromY = bitmap.getHeight()/2 - hight/2;
        if (fromX <= 0){fromX = 0;};
        if (fromY <= 0){fromY = 0;};
        Matrix matrix = new Matrix();
        //设置缩放比例
        matrix.postScale(0.5f,0.5f);
        //创建一个新的Bitmap
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap,fromX,fromY,width,hight,matrix,true);
        return bitmap1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelProcess();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves at once if the map has loaded. Otherwise it waits 600 ms first, and skips the pop if
     * the fragment has lost its activity by then.
     */
    private void cancelProcess(){
        if (isBeginCancel) return;//防止多次回掉

        isBeginCancel = true;
        if (isMapLoaded){
            popToBack();
        }else{
            //地图未加载完成时延迟回退
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null)
                        popToBack();
                }
            },600);

        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() == null || getActivity().isFinishing() || resultCode != -1){
            return;
        }
        Bundle bundle = new Bundle();
        if (data != null) {
            try {
                // If reading the extras throws, the empty bundle created above stays in use.
                bundle = data.getExtras();
            }catch (Exception e){
                Log.w("StackTrace", e);
            }

        }
        switch (requestCode){
            case RequestCode:
                try {
                    double lat = 0.0f;
                    double lng = 0.0f;

                    if (bundle.containsKey(MAP_LATITUDE)) {
                        lat = bundle.getDouble(MAP_LATITUDE);
                    }
                    if (bundle.containsKey(MAP_LONGITUDE)) {
                        lng = bundle.getDouble(MAP_LONGITUDE);
                    }
                    mLocation = bundle.getString(MAP_LOCATION);
                    mTitle = bundle.getString(MAP_TITLE);
                    mLatitude = String.valueOf(lat);
                    mLongitude = String.valueOf(lng);

                    mMyLocationPoint = new LatLng(lat,lng);
                    addMarkerOnMap(mMyLocationPoint);

                    mCurrentPage = 0;
                    mPoiItems.clear();
                    mMapLocationPoiAdapter.resetSelect();
                    mLinearLayoutManager.scrollToPositionWithOffset(0,0);
                    doSearchQuery();
                }catch (Exception e){
                    Log.w("StackTrace", e);
                }
                break;
        }
    }

    /**
     * Callback the adapter uses to report a tapped row by its adapter position.
     */
    public interface RecylerViewItemOnClick {
        void OnItemClick(View v, int position);
    }
}
