/*
 * Lets the user view or pick a location on an AMap map and returns it to the caller. onCreate
 * reads the extras, builds the views and map, then initData either shows a given coordinate
 * read-only or, when a coordinate is missing, locates the device and lists nearby POIs. Location
 * fixes, list taps and the search screen's result all write the shared selection fields
 * (mLatitude, mLongitude, mLocation, mTitle, mLocationCity), which finishEvent packs into the
 * result intent. Each POI search is centred on mMyLocationPoint and paged through mCurrentPage,
 * and onPoiSearched appends its items to mPoiItems, from which refreshPoiList rebuilds the adapter
 * rows.
 */
package com.taobao.trip.discovery.qwitter.poiSearch;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.taobao.trip.common.app.UIHelper;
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

public class MapLocationCommonActivity extends Activity implements AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, PoiSearch.OnPoiSearchListener {

    /**
     * Request code for the search screen started from searchView; onActivityResult acts only on a
     * result carrying this code.
     */
    private static final int RequestCode = 17;

    private MapView mMapView;

    /**
     * POIs gathered across all loaded pages. A location fix resets it to the device POI alone, a
     * place picked on the search screen empties it, and refreshPoiList turns it into adapter rows.
     */
    private List<PoiItem> mPoiItems;

    private MapLocationPoiAdapter mMapLocationPoiAdapter;

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mPoiList;
    private NavgationbarView mTitleBar;

    private PoiSearch mPoiSearch;

    private UiSettings mUISettings;
    private PoiOverlay mPoiOverlay;

    /**
     * Centre of every POI search. doSearchQuery stops before sending anything while this is null.
     */
    private LatLng mMyLocationPoint;

    /**
     * The current selection, held as strings because the caller passes latitude and longitude as
     * strings and finishEvent returns them the same way.
     */
    private String mLocation;
    private String mLatitude;
    private String mLongitude;
    private String mTitle;
    private String mLocationCity;

    private LocationManager mLBSService;

    private PoiSearch.Query mQuery;

    /**
     * Page index handed to each new query. It goes back to 0 whenever the centre changes and rises
     * by one on each scroll-triggered page load.
     */
    private int mCurrentPage = 0;

    /**
     * Set just before a search is sent and cleared in onPoiSearched. While set, the scroll
     * listener loads no further page.
     */
    private boolean mIsLoadingPage = false;

    private boolean notSelect = false;
    /**
     * Cleared when a successful response carries no item list; no code in this class sets it back
     * to true, so once cleared the scroll listener stops paging.
     */
    private boolean isHasNextPage = true;

    private AMap mAMap;

    private RelativeLayout mRlAddressView;

    private TextView mTvAddressText;
    private ImageView mIvLocateMe;
    private ImageView mIvNavigationView;

    private TextView mTvAdressTitle;
    /**
     * When true, tapping a list row returns that POI at once, and showPoiListView hides the right
     * title item.
     */
    private boolean click_select = false;

    private ViewGroup mRootView;

    /**
     * Set by onMapLoaded; until then cancelProcess waits 600 ms before finishing.
     */
    private boolean isMapLoaded = false;

    private View searchView;

    /**
     * Extra keys, used both for the launching intent and for the result intent.
     */
    public static final String MAP_LATITUDE = "latitude";
    public static final String MAP_LONGITUDE = "longitude";
    public static final String MAP_LOCATION = "location";
    public static final String MAP_TITLE = "title";
    public static final String MAP_IMAGE = "mapImage";
    public static final String MAP_CITY = "city";

    /**
     * When true, finishEvent returns picture URLs and a description instead of a map screenshot.
     */
    private boolean needDetailInfo = false;
    private ArrayList<String> mLocationPicUrls;
    private String mLocationDsc;
    private List<PoiSearchModel> mPoiSearchList;
    /**
     * Makes only the first doSearchQuery call show the progress dialog; later page loads run
     * without it.
     */
    private boolean ShowProgress = true;
    public static final String TAG = "MapLocationCommon";

    /**
     * The launching intent must carry extras, since the bundle is dereferenced without a null
     * check. initView must run before bindView, which uses the views, and bindView before
     * initData, which needs mAMap.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_map_location_layout);
        Bundle bundle = getIntent().getExtras();
        mLocation = bundle.getString(MAP_LOCATION);
        mLatitude = bundle.getString(MAP_LATITUDE);
        mLongitude = bundle.getString(MAP_LONGITUDE);
        mTitle = bundle.getString(MAP_TITLE);
        // Optional flags keep their false defaults when the key is absent.
        if (bundle.containsKey("not_select")) {
            notSelect = bundle.getBoolean("not_select");
        }
        if (bundle.containsKey("click_select")) {
            click_select = bundle.getBoolean("click_select");
        }
        if (bundle.containsKey("needDetailInfo")) {
            needDetailInfo = bundle.getBoolean("needDetailInfo");
        }

        initView();
        bindView(savedInstanceState);
        initData();

    }

    /**
     * Picks the screen mode. Both strings present, e.g. "30.27" and "120.15", gives a marker at
     * that point and the read-only address panel; either one empty gives the POI list plus a
     * device location request. If either string fails to parse, the point becomes (0, 0).
     */
    protected void initData() {
        if (TextUtils.isEmpty(mLatitude) || TextUtils.isEmpty(mLongitude)) {
            showPoiListView();
            getMyLocation();
        } else {
            double latitude = 0.0D;
            double mylongitude = 0.0D;
            try {
                latitude = Double.valueOf(mLatitude);
                mylongitude = Double.valueOf(mLongitude);
            } catch (Exception e) {
                latitude = 0.0D;
            }
            mMyLocationPoint = new LatLng(latitude, mylongitude);
            addMarkerOnMap(mMyLocationPoint);
            showLocationView();
        }
    }

    /**
     * Also creates mUiHelper, which doSearchQuery needs for its progress dialog. The right title
     * item, wired to finishEvent, starts disabled and is enabled by onCameraChangeFinish.
     */
    private void initView() {
        mUiHelper = new UIHelper(this);
        mMapView = (MapView) findViewById(R.id.gaode_map_view);
        mTitleBar = (NavgationbarView) findViewById(R.id.chat_nb_title);
        mTitleBar.setLeftItem(R.drawable.ic_element_nav_arrow_left_normal);
        mTitleBar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                cancelProcess();
            }
        });
        mTitleBar.setTitle("位置");

        mTitleBar.setRightClickEnable(false);
        mTitleBar.setRightItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finishEvent();
            }
        });
        mTitleBar.setStatusBarEnable(true);

        mPoiList = (RecyclerView) findViewById(R.id.poiList);
        mRlAddressView = (RelativeLayout) findViewById(R.id.address_view);
        mTvAddressText = (TextView) findViewById(R.id.address);
        mIvLocateMe = (ImageView) findViewById(R.id.locate_me);
        mIvNavigationView = (ImageView) findViewById(R.id.navigation);
        mTvAdressTitle = (TextView) findViewById(R.id.title);
        searchView = findViewById(R.id.search_box_click);
    }

    /**
     * mMapView.onCreate receives the saved state so the MapView can restore itself. Camera and
     * map-load events from the map are delivered to this activity.
     */
    private void bindView(Bundle savedInstanceState) {
        mAMap = mMapView.getMap();
        mUISettings = mAMap.getUiSettings();
        mMapView.onCreate(savedInstanceState);
        mAMap.setOnCameraChangeListener(this);
        mAMap.setOnMapLoadedListener(this);

        mUISettings.setLogoPosition(0);
        mUISettings.setZoomControlsEnabled(false);
        mPoiItems = new ArrayList<PoiItem>();
        mPoiSearchList = new ArrayList<PoiSearchModel>();
        mLinearLayoutManager = new LinearLayoutManager(this);
        mMapLocationPoiAdapter = new MapLocationPoiAdapter(notSelect, new MapLocationCommonFragment.RecylerViewItemOnClick() {

            @Override
            public void OnItemClick(View view, int position) {
                // Returns without change when the adapter yields no model or the model holds no
                // PoiItem; the footer row built in refreshPoiList is never given one.
                PoiSearchModel targetPoi = mMapLocationPoiAdapter.getItem(position);
                if (targetPoi == null) {
                    return;
                }
                List<PoiItem> poiItems = new ArrayList<PoiItem>();
                PoiItem poiItem = targetPoi.getPoiItem();
                if (poiItem != null) {
                    poiItems.add(poiItem);
                    mMapLocationPoiAdapter.notifyDataSetChanged();
                    double mSendlateInitude = poiItem.f()
                            .b();
                    double mSendlongitude = poiItem.f()
                            .a();
                    // The tapped POI becomes the selection that finishEvent and the navigation
                    // button will use.
                    mLatitude = String.valueOf(mSendlateInitude);
                    mLongitude = String.valueOf(mSendlongitude);
                    mLocation = poiItem.e();
                    mTitle = poiItem.d();
                    mLocationCity = poiItem.a();
                    // With click_select the selection is returned at once; otherwise only the
                    // marker moves, and addMarkerOnMap clears everything else drawn on the map.
                    if (click_select) {//选中poi带回数据，结束本ativity
                        finishEvent();
                    } else {//滚动地图到选中poi位置
                        LatLng latLng = new LatLng(mSendlateInitude, mSendlongitude);
                        addMarkerOnMap(latLng);
                    }

                    if (needDetailInfo) {
                    }

                }

            }
        });
        mPoiList.setLayoutManager(mLinearLayoutManager);
        mPoiList.setAdapter(mMapLocationPoiAdapter);
        mIvLocateMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyLocation();
            }
        });

        mIvNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation request carries the current coordinate strings; city and address
                // are added only when non-empty.
                Bundle bundle = new Bundle();
                bundle.putString("action.name", "com.taobao.trip.action.map_navigation");
                bundle.putString("lat", mLatitude);
                bundle.putString("lon", mLongitude);
                if (!TextUtils.isEmpty(mLocationCity)) {
                    bundle.putString(MAP_CITY, mLocationCity);
                }
                if (!TextUtils.isEmpty(mLocation)) {
                    bundle.putString("address", mLocation);
                }
                Intent intent = new Intent();
                intent.setAction("com.taobao.trip.action.map_navigation");
                intent.putExtras(bundle);
                startActivity(intent);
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
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
                    // Paging is triggered only when scrolling stops with the last adapter row
                    // visible, isHasNextPage is still set and no search is pending. Each trigger
                    // advances mCurrentPage by one before the query is rebuilt.
                    if (!mIsLoadingPage && isHasNextPage && lastVisibleItem == mMapLocationPoiAdapter.getItemCount() - 1) {
                        mCurrentPage++;
                        doSearchQuery();
                    }
                }
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // City of the latest location fix, so the search screen can search within it.
                bundle.putString("cityName", mLocationCity);

                Intent intent = new Intent();
                intent.setClass(getBaseContext(), MapLocationSearcActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, RequestCode);
            }

        });
        // Must follow setOnClickListener, which makes the view clickable again; the search box
        // stays disabled until getLocation gets its first fix.
        searchView.setClickable(false);
    }

    /**
     * Rebuilds every row from mPoiItems, all unselected. A footer row is appended once there are
     * 15 or more POI rows: the device POI plus a first page of 15 gives 16 rows and a footer,
     * while 3 rows get none.
     */
    private void refreshPoiList() {
        mPoiSearchList.clear();
        for (PoiItem poiItem : mPoiItems) {
            PoiSearchModel model = new PoiSearchModel();
            model.setIsSelected(false);
            model.setPoiAddress(poiItem.e());
            model.setPoiName(poiItem.d());
            model.setPoiItem(poiItem);
            model.setViewType(0);//列表项
            mPoiSearchList.add(model);
        }
        if (mPoiSearchList.size() >= 15) {
            PoiSearchModel footModel = new PoiSearchModel();
            footModel.setViewType(1);//footView
            mPoiSearchList.add(footModel);
        }
        mMapLocationPoiAdapter.setHasNextPage(isHasNextPage);
        mMapLocationPoiAdapter.updateData(mPoiSearchList);
    }

    /**
     * A null or empty list leaves the map as it is; otherwise the map is cleared and the POIs
     * drawn as an overlay, with the camera fitted to them.
     */
    private void showPoiOnMap(List<PoiItem> poiItems) {
        if (poiItems == null) {
            return;
        }
        if (poiItems.size() > 0) {
            mAMap.clear();
            mPoiOverlay = new PoiOverlay(mAMap, poiItems);
            mPoiOverlay.addToMap();
            mPoiOverlay.zoomToSpan();
        }

    }

    /**
     * Clearing first keeps at most one marker on the map; a null point just clears it. The camera
     * is centred on the point and then set to zoom 16.
     */
    private void addMarkerOnMap(final LatLng latLng) {
        final int locationResId = R.drawable.discovery_trip_red_location;
        mAMap.clear();

        if (latLng != null) {
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .title("目标位置").icon(BitmapDescriptorFactory
                            .fromResource(locationResId));
            mAMap.addMarker(markerOptions);
            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }

    }

    /**
     * Gets the LocationManager lazily and gives up silently if none is available. Without coarse
     * location permission, getLocation runs only after the user grants it; a denial shows a toast.
     */
    private void getMyLocation() {
        if (mLBSService == null) {
            mLBSService = LocationManager.getInstance();
        }

        if (mLBSService == null) {
            return;
        }

        if (!PermissionsHelper.hasPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
            PermissionsHelper.requestPermissions(this, "需要定位权限,请授权", new PermissionsHelper.PermissionCallbacks() {
                @Override
                public void onPermissionsGranted(int requestCode, List<String> perms) {
                    getLocation();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<String> perms) {
                    UIHelper.toast(MapLocationCommonActivity.this, "请在手机的“设置>应用>飞猪>权限>定位”,设置为“允许”后再试试", Toast.LENGTH_SHORT);
                }
            }, new String[]{"android.permission.ACCESS_COARSE_LOCATION"});
        } else {
            getLocation();
        }
    }

    /**
     * Requires mLBSService to be set, as getMyLocation does first. On each change it reads the
     * service's latest location rather than the callback argument, and a failure callback changes
     * nothing.
     */
    public void getLocation() {
        mLBSService.request(new LocationChangeListener() {
            @Override
            public void onLocationFailed(int errorCode, String message) {
            }

            @Override
            public void onLocationChange(LocationVO location) {

                if (location != null) {
                    LocationVO tbLocation = mLBSService.getLocation();
                    if (tbLocation != null) {
                        double lat = tbLocation.getLatitude();
                        double lon = tbLocation.getLongtitude();
                        mTitle = tbLocation.getDesc();
                        mLocation = tbLocation.getAddress();
                        mLatitude = String.valueOf(lat);
                        mLongitude = String.valueOf(lon);
                        mMyLocationPoint = new LatLng(lat, lon);
                        LatLonPoint latLng = new LatLonPoint(lat, lon);
                        String latLngTitle = tbLocation.getDesc();
                        String locationAddress = mLocation;
                        // The device location becomes a POI with an empty id, so it can head the
                        // list.
                        PoiItem myLocationPoi = new PoiItem("", latLng, latLngTitle,
                                locationAddress);
                        myLocationPoi.c(tbLocation.getCity());
                        mLocationCity = tbLocation.getCity();
                        // Paging and the list are reset before the search because onPoiSearched
                        // appends to mPoiItems; index 0 keeps the device POI as the first row.
                        mCurrentPage = 0;
                        mPoiItems.clear();
                        mPoiItems.add(0, myLocationPoi);
                        doSearchQuery();
                        searchView.setClickable(true);
                        //移动到位置信息界面，并且保持缩放级别
                        addMarkerOnMap(mMyLocationPoint);
                    }
                } else {
                    UIHelper.toast(MapLocationCommonActivity.this, "定位失败，请重试", Toast.LENGTH_SHORT);
                }
            }
        });
    }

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

    /**
     * mPoiItems is emptied before the MapView is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPoiItems != null && mPoiItems.size() != 0) {
            mPoiItems.clear();
        }
        mMapView.onDestroy();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Enables the right title item and sets its text to white once the camera stops moving;
     * showPoiListView had dimmed it.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        mTitleBar.setRightClickEnable(true);
        mTitleBar.setRightTextColor("#ffffff");
    }

    public interface RecylerViewItemOnClick {
        public void OnItemClick(View v, int position);
    }


    /**
     * A new query object is created on every call, so onPoiSearched can tell a response to the
     * latest request from an older one. The query has empty keyword, category and city, takes the
     * page from mCurrentPage, and is bounded by a 5000 circle around mMyLocationPoint. The map
     * click listener is removed first.
     */
    protected void doSearchQuery() {
        if (ShowProgress) {
            mUiHelper.showProgressDialog("数据加载中");
            ShowProgress = false;
        }
        mAMap.setOnMapClickListener(null);
        String category = "";
        String keyWord = "";
        String city = "";
        mQuery = new PoiSearch.Query(keyWord, category, city);
        mQuery.b(15);
        mQuery.a(mCurrentPage);
        if (mMyLocationPoint == null) {
            return;
        }
        LatLonPoint centralPoint
                = new LatLonPoint(mMyLocationPoint.latitude, mMyLocationPoint.longitude);
        int searchRadius = 5000;
        mPoiSearch = new PoiSearch(StaticContext.context(), mQuery);
        mPoiSearch.a(this);
        mPoiSearch.a(new PoiSearch.SearchBound(centralPoint, searchRadius, true));
        // Set just before sending, so a scroll during the request triggers no further page.
        mIsLoadingPage = true;
        mPoiSearch.a();
    }

    /**
     * Does nothing before the first search or for a null id; the answer arrives in
     * onPoiItemSearched.
     */
    public void doSearchPoiDetail(String poiId) {
        if (mPoiSearch != null && poiId != null) {
            mPoiSearch.a(poiId);
        }
    }

    /**
     * The loading flag stays set when the response is for an older query, since the newer request
     * is still pending. Only code 1000 is treated as success; every other code shows a toast and
     * leaves the list and paging unchanged.
     */
    public void onPoiSearched(PoiResult result, int rCode) {
        mUiHelper.dismissProgressDialog();
        if (result == null || result.a() == null || result.a().equals(mQuery)) {
            mIsLoadingPage = false;
        }
        if (rCode == 1000) {
            if (result != null && result.a() != null) {
                // Only a response to the latest mQuery is appended. Any other query's result is
                // ignored.
                if (result.a().equals(mQuery)) {
                    ArrayList<PoiItem> poiItems = result.b();
                    if (poiItems != null) {
                        {
                            mPoiItems.addAll(poiItems);
                            refreshPoiList();
                            return;
                        }
                    } else {
                        // A successful response with no item list ends paging, and the list is
                        // rebuilt so the adapter learns there is no next page.
                        toast("没有更多数据了！", Toast.LENGTH_SHORT);
                        isHasNextPage = false;
                        refreshPoiList();
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (rCode == 27) {
            toast("网络错误！", Toast.LENGTH_SHORT);
            return;
        } else if (rCode == 32) {
            toast("key验证无效！", Toast.LENGTH_SHORT);
            return;
        } else {
            toast("未知错误，请稍后重试!错误码为:" + rCode, Toast.LENGTH_SHORT);
            return;
        }
    }

    /**
     * Uses its own set of result codes. A found POI goes to getDeepInfo, whose data finishEvent
     * returns when needDetailInfo is set.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        if (rCode == 1000) {
            if (poiItem != null) {
                getDeepInfo(poiItem);
            } else {
                toast("没有更多数据了!", Toast.LENGTH_SHORT);
            }
        } else if (rCode == 1806) {
            toast("网络错误！", Toast.LENGTH_SHORT);
            return;
        } else if (rCode == 1002) {
            toast("key验证无效！", Toast.LENGTH_SHORT);
            return;
        } else {
            toast("未知错误，请稍后重试!错误码为:" + rCode, Toast.LENGTH_SHORT);
            return;
        }
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
    }

    /**
     * Keeps the POI's description and photo URLs for finishEvent.
     */
    private void getDeepInfo(PoiItem poiItem) {
        if (poiItem != null) {
            List<Photo> photoList = poiItem.g();
            mLocationDsc = poiItem.b();
            addPhotos(photoList);
        }
    }

    /**
     * An empty or null photo list keeps the URLs from the previous detail result; any other list
     * replaces them all.
     */
    private void addPhotos(List<Photo> photoList) {
        if (photoList == null || photoList.size() == 0) {
            return;
        }
        if (mLocationPicUrls == null) {
            mLocationPicUrls = new ArrayList<String>();
        }
        mLocationPicUrls.clear();
        for (Photo photo : photoList) {
            mLocationPicUrls.add(photo.a());
        }
    }

    /**
     * The right item reads "完成" unless click_select is set, and its text is dimmed until
     * onCameraChangeFinish runs.
     */
    private void showPoiListView() {
        mTitleBar.setTitle("位置");
        mTitleBar.setRightTextColor("#66ffffff");
        if (click_select) {
            mTitleBar.setRightItem("");
            mTitleBar.setRightClickEnable(false);
        } else {
            mTitleBar.setRightItem("完成");
        }

        mPoiList.setVisibility(View.VISIBLE);
        mRlAddressView.setVisibility(View.GONE);
        mIvLocateMe.setVisibility(View.VISIBLE);
    }

    /**
     * Read-only mode: the list and locate button are hidden and the address panel shows mLocation
     * and mTitle.
     */
    private void showLocationView() {
        mTitleBar.setTitle("位置信息");
        mPoiList.setVisibility(View.GONE);
        mIvLocateMe.setVisibility(View.INVISIBLE);
        mRlAddressView.setVisibility(View.VISIBLE);
        mTvAddressText.setText(mLocation);
        mTvAdressTitle.setText(mTitle);
    }

    /**
     * Returns the current selection with RESULT_OK. With needDetailInfo it finishes at once,
     * adding photo URLs and description only when present; otherwise it finishes only inside the
     * map screenshot callback, after adding the compressed image.
     */
    public void finishEvent() {

        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putString(MAP_LOCATION, mLocation);
        bundle.putString(MAP_LONGITUDE, mLongitude);
        bundle.putString(MAP_LATITUDE, mLatitude);
        bundle.putString(MAP_TITLE, mTitle);
        bundle.putString(MAP_CITY, mLocationCity);

        if (needDetailInfo) {
            if (mLocationPicUrls != null && mLocationPicUrls.size() != 0) {
                bundle.putSerializable("picUrls", mLocationPicUrls);
            }

            if (!TextUtils.isEmpty(mLocationDsc)) {
                bundle.putString("piiDsc", mLocationDsc);
            }
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    Bitmap bit = null;
                    // The original screenshot is kept only when getSuitBitMap returns null, which
                    // happens for a null bitmap.
                    if ((bit = getSuitBitMap(bitmap, 220, 150)) != null) {
                        bitmap = bit;
                    }

                    String mapImage = ImageCompressUtils.getInstance().compress(bitmap, 90, 1024);
                    bundle.putString(MAP_IMAGE, mapImage);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {

                }
            });
        }

    }

    /**
     * Crops the screenshot to at most targetWidth x targetHeight dp, converted to pixels and
     * capped at the bitmap's own size, then scaled by half. At density 3, 220x150 dp gives 660x450
     * px; a 1080x1920 shot yields a 660x450 crop, scaled to 330x225.
     */
    public Bitmap getSuitBitMap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null) {
            return null;
        }

        int dw = UIUtils.dip2px(this, targetWidth);
        int dh = UIUtils.dip2px(this, targetHeight);

        // Clamped so the crop never goes past the bitmap: a 500 px wide shot keeps a width of 500
        // and an x offset of 0.
        int updw = dw <= bitmap.getWidth() ? dw : bitmap.getWidth();
        int updh = dh <= bitmap.getHeight() ? dh : bitmap.getHeight();
        // The offset centres the crop in the bitmap, both sizes in pixels. In the example above,
        // startX = 540 - 330 = 210.
        int startX = (bitmap.getWidth() / 2 - updw / 2);
        int startY = (bitmap.getHeight() / 2 - updh / 2);
        startX = startX <= 0 ? 0 : startX;
        startY = startY > 0 ? startY : 0;
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        return Bitmap.createBitmap(bitmap, startX, startY, updw, updh, matrix, true);
    }

    /**
     * Created in initView and used to show and dismiss the search progress dialog.
     */
    UIHelper mUiHelper;

    /**
     * Back is consumed and routed to cancelProcess, like the left title item; other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelProcess();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Makes repeated back presses or left taps finish only once.
     */
    private boolean isBeginCancel = false;

    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED and no location.
     */
    private void cancelProcess() {
        if (isBeginCancel) {
            return;
        }
        isBeginCancel = true;
        if (isMapLoaded) {
            finish();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 600);

        }
    }

    /**
     * The search screen returns coordinates as doubles, unlike the string extras this activity
     * uses; a missing key gives 0, and missing data gives an empty bundle. The chosen point
     * becomes the new search centre, and paging, list, selection and scroll position are reset
     * before searching. mLocationCity is left unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing() || resultCode != RESULT_OK) {
            return;
        }

        Bundle bundle = new Bundle();

        if (data != null) {
            try {
                bundle = data.getExtras();
            } catch (Exception e) {
                Log.w("StackTrace", e);
            }
        }
        switch (requestCode) {
            case RequestCode:
                try {
                    double lat = bundle.containsKey(MAP_LATITUDE) ? bundle.getDouble(MAP_LATITUDE) : 0;
                    double lon = bundle.containsKey(MAP_LONGITUDE) ? bundle.getDouble(MAP_LONGITUDE) : 0;
                    mLocation = bundle.getString(MAP_LOCATION);
                    mTitle = bundle.getString(MAP_TITLE);
                    mLatitude = String.valueOf(lat);
                    mLongitude = String.valueOf(lon);
                    mMyLocationPoint = new LatLng(lat, lon);
                    addMarkerOnMap(mMyLocationPoint);
                    mCurrentPage = 0;
                    mPoiItems.clear();
                    mMapLocationPoiAdapter.resetSelect();
                    mLinearLayoutManager.scrollToPositionWithOffset(0, 0);
                    doSearchQuery();
                } catch (Exception e) {
                    Log.w("StackTrace", e);
                }
                break;
        }

    }

    /**
     * Short form of UIHelper.toast with this activity as the context.
     */
    private void toast(String msg, int time) {
        UIHelper.toast(this, msg, time);
    }

}
