/*
 * Lets the user pick a place on a map and returns it to the calling screen, together with a PNG
 * screenshot of the map, as a result Intent. Startup prepares the map and both lists, then asks
 * for location permission; once it is granted, startLocation makes the map call activate, which
 * starts the location client. The first successful fix fills the address fields, adds a header row
 * for the current address and starts a nearby POI search whose pages arrive in onPoiSearched. Each
 * finished camera move is reverse-geocoded in onRegeocodeSearched to refresh that header and the
 * nearby list, except when the move came from tapping a list row (isselectorItem). Whether the
 * edit text is visible decides the mode: search or map. It routes button clicks, row taps and
 * every POI result. Send saves the screenshot and fills the result from either the header address
 * or the tapped POI.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.NearLocationAdpter;
import com.cyleto.im.samim.view.EditTextWithDel;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.uis.activitys.BaseActivity;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 位置发布界面
 */
public class LocationActivity extends BaseActivity implements NearLocationAdpter.NearListClickListener, LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, Animation.AnimationListener, AMap.CancelableCallback, TextWatcher {
    /**
     * Request code for the location permission dialog.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private String address;
    private double longitude;
    private String city;
    private String province;
    private String street;
    private String district;
    private String description;
    public AMapLocationListener mLocationListener;
    private double altitude;
    private String streetNum;
    private String floor;
    private AMapLocationClientOption mLocationOption;
    private double latitude;
    private String poiName;
    private AMap aMap;
    private UiSettings uiSetting;
    private AMapLocationClient locationClient;
    private Button locationBt;
    private OnLocationChangedListener mListener;
    private MyLocationStyle myLocationStyle;
    private PoiSearch.Query query;
    /**
     * Zero-based page of the nearby search; each load-more adds one before doSearchQuery runs
     * again.
     */
    private int currentPage = 0;
    private PoiSearch poiSearch;
    /**
     * Page size of the nearby search, passed to setPageSize.
     */
    private int currentSize = 10;
    private AMapLocation amaplocatoion = null;
    private MapView gaodemap;
    @BindView(R.id.gaodemapView)
    MapView gaodemapView;
    @BindView(R.id.img)
    ImageView img;
    private MarkerOptions markerOption;

    /**
     * List handed to the nearby adapter at construction; the code clears or appends to it and then
     * calls notifyDataSetChanged on that adapter.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private NearLocationAdpter adapter;
    @BindView(R.id.nearby)
    PullToRefreshRecyclerView recyclerview;
    /**
     * Camera centre saved by the last finished camera move, used as the centre of the 50 km
     * keyword search bound.
     */
    private LatLonPoint point;
    private PoiSearch.Query query1;
    private PoiSearch poisearch;
    /**
     * Zero-based page of the keyword search; it is reset to 0 on a new Send search, on leaving
     * search mode and when a result page comes back empty.
     */
    private int page = 0;
    private int size = 10;

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.ok)
    TextView ok;
    private RelativeLayout locationtitle;
    @BindView(R.id.loadbar)
    ProgressBar loadbar;
    @BindView(R.id.loadview)
    RelativeLayout loadview;
    private Animation centerMarker;
    private RegeocodeAddress regeocodeAddress;
    /**
     * Counts load-more requests on the nearby list; while it is 0, onPoiSearched does not call
     * setLoadMoreComplete for that list.
     */
    private int loadmoreTag = 0;
    private PopupWindow mypopupwindow;
    private RelativeLayout relative;
    private boolean istop = false;
    /**
     * Set from the layout manager each time the nearby list stops scrolling; stays -1 until the
     * first stop.
     */
    private int firstVisibleItemPosition = -1;
    private Marker marker = null;
    @BindView(R.id.edittext)
    EditTextWithDel edittext;
    /**
     * Set to true just before a camera animation caused by a row tap, so that the next
     * onCameraChangeFinish skips reverse geocoding; that callback sets it back to false.
     */
    private boolean isselectorItem = false;
    @BindView(R.id.serchrecyclerview)
    PullToRefreshRecyclerView searchrecyclerview;
    private boolean isfirstin = true;
    private NearLocationAdpter searchAdapter = null;
    private List<PoiItem> searchPois = new ArrayList<>();
    private double oncamerlongitude;
    private double oncamerlatitude;
    /**
     * Check mark of the header row, created on the first successful fix. While it is selected,
     * Send returns the header address and the latitude/longitude fields; otherwise Send returns
     * selectPoi. It stays null until a fix arrives, and cutmapscreen checks for that.
     */
    private ImageView imgselector;
    /**
     * Intent extra read in init; the value "group" makes Send finish with RESULT_OK, and any other
     * value or null gives result code 11.
     */
    private String tag;
    /**
     * POI last tapped in the nearby list in map mode, read by Send when the header is not
     * selected.
     */
    private PoiItem selectPoi;
    private TextView tvaddr;

    @Override
    protected void onDestroy() {
        // MapView needs each activity lifecycle call forwarded to it; onDestroy frees the map's
        // resources.
        super.onDestroy();
        Log.i("info", "ondestroy");
        isfirstin = true;
        gaodemap.onDestroy();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_location;
    }

    /**
     * Takes longitude first and latitude second, and builds LatLng(latitude, longitude) from them;
     * onLocationChanged calls it as initMaker(longitude, latitude).
     */
    private void initMaker(double tool, double tout) {
        LatLng latLng = new LatLng(tout, tool);

        marker = aMap.addMarker(new MarkerOptions().
                position(latLng).
                title("").
                snippet("DefaultMarker")
                .visible(true)
        );


        // Pins the marker at screen pixels (half the screen width, 150 dp from the top) rather
        // than at a map coordinate, so it stays at that spot while the map pans underneath.
        marker.setPositionByPixels(DimenUtils.getScreenWidth() / 2, ScreenUtil.dp2px(150));
        // Swaps the marker's icon for the one at index 1 of its icon list.
        BitmapDescriptor bit = marker.getIcons().get(1);
        marker.setIcon(bit);
        // Centres the camera on the fix at zoom level 15, the same zoom that every other camera
        // move in this screen uses.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

    }

    @TargetApi(23)
    @Override
    public void init(Bundle savedInstanceState) {

        // The header bar starts in map mode: title shown, search icon shown, and the ok button
        // labelled Send.
        preTvTitle.setText(getResources().getString(R.string.location));
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.plus_search);
        ok.setVisibility(View.VISIBLE);
        ok.setText(getResources().getString(R.string.send));
        ok.setPadding(ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), ScreenUtil.dp2px(5), ScreenUtil.dp2px(5));
        locationtitle = (RelativeLayout) findViewById(R.id.locationtitle);
        relative = (RelativeLayout) findViewById(R.id.relative);
        // Picks which result code cutmapscreen uses when it finishes.
        tag = getIntent().getStringExtra("tag");
        Log.i("info", "tag==" + tag);

        // Row taps on the nearby list go to this activity's onSelectClick.
        adapter = new NearLocationAdpter(this, poiItems);
        adapter.setItemClickListener(this);
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(true);
        recyclerview.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Both counters move before the query runs, so doSearchQuery reads the new page
                // number; currentPage 0 becomes 1 on the first load-more.
                currentPage++;
                loadmoreTag++;
                doSearchQuery();
            }
        });


        // Of this listener, only the idle-state branch has an effect, and it records the first
        // visible row; the onScrolled branches are empty.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                super.onScrolled(recycler, dx, dy);

                if (!istop) {
                    if (dy > 0) {
                        //上滑
                    }
                }
                if (istop) {
                    if (firstVisibleItemPosition == 0) {
                        if (dy < 0) {
                            //下滑
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动停止
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                }
            }
        });

        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new DividerItemDecorationUtils(this.getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
        // The same view as the bound gaodemapView field; every MapView lifecycle call goes through
        // this reference.
        gaodemap = (MapView) findViewById(R.id.gaodemapView);
        locationBt = (Button) findViewById(R.id.location_bt);
        locationBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The locate button re-registers the location source and enables the my-location
                // layer again.
                startLocation();
            }
        });

        // MapView.onCreate must run before getMap, and before any other use of the map.
        gaodemap.onCreate(savedInstanceState);
        // aMap and uiSetting must exist before the calls below, because initmaplistener,
        // setLocationStyle and startLocation all use them.
        if (aMap == null) {
            aMap = gaodemap.getMap();
            Log.i("info", "amap==" + aMap);

            if (aMap != null) {
                uiSetting = aMap.getUiSettings();
                aMap.setOnMapLoadedListener(this);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }

        initmaplistener();
        /****获取权限******/
        getPersimmions();

        setLocationStyle();
        edittext.addTextChangedListener(this);
        initpup();
        // Shows the loading overlay until the first reverse-geocode or POI result calls
        // setLoading(false).
        setLoading(true);
    }

    @TargetApi(23)
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            int isgre=0;
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                isgre++;
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                isgre++;
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission){
        boolean granted=false;
        if(checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED){
            if(shouldShowRequestPermissionRationale(permission)){
                permissionsList.add(permission);
            }else{
                permissionsList.add(permission);
            }
        }else{
            granted=true;
        }
        return granted;
    }
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results are matched by request code; only SDK_PERMISSION_REQUEST is handled here.
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                try {
                    // Asks checkSelfPermission again instead of reading grantResults, and starts
                    // location only when both permissions are granted. Example: fine granted and
                    // coarse denied gives isgre 1, which is below 2, so the toast is shown.
                    int isgre=0;
                    if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                        isgre++;
                    }
                    if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                        isgre++;
                    }
                    if(2<=isgre){
                        startLocation();
                    }else{
                        Toast.makeText(this, getResources().getString(R.string.no_pawr_nouse), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    private void initpup() {
        // Sets up the keyword-search list: load-more is on, pull-refresh is off, and it has its
        // own adapter over searchPois.
        searchrecyclerview.setPullRefreshEnabled(false);
        searchrecyclerview.setLoadingMoreEnabled(true);
        searchrecyclerview.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page counter moves first. The follow-up search passes an empty city code,
                // which per searchPoi's comment means the whole country, while the first page from
                // the Send button is limited to city. With empty text the load-more spinner just
                // stops.
                page++;
                if (!edittext.getText().toString().equals("")) {
                    searchPoi(edittext.getText().toString(), "");
                } else {
                    searchrecyclerview.setLoadMoreComplete();
                }
            }
        });

        searchAdapter = new NearLocationAdpter(this, searchPois);
        searchAdapter.setItemClickListener(new NearLocationAdpter.NearListClickListener() {
            @Override
            public void onSelectClick(View view, int position) {

                Log.i("info", "onSelectClick: -----0002----");
                // Both the highlight and the lookup use position + 1 in searchPois.
                searchAdapter.setShowPosition(position + 1);
                poiItems.clear();
                isselectorItem = true;
                // The item is read before searchPois.clear(), since clearing first would remove
                // it.
                PoiItem poiItem = searchPois.get(position + 1);
                searchPois.clear();
                // Switches the views back to map mode, as the back button does in search mode.
                edittext.setVisibility(View.GONE);
                preTvTitle.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                relative.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.VISIBLE);
                searchrecyclerview.setVisibility(View.GONE);
                ok.setText(getResources().getString(R.string.send));
                tvaddr.setText(poiItem.getAdName() + "" + poiItem.getSnippet() + "" + poiItem.getTitle());
                // Writes the chosen place into latitude/longitude, which Send returns while the
                // header is selected.
                latitude = poiItem.getLatLonPoint().getLatitude();
                longitude = poiItem.getLatLonPoint().getLongitude();
                // The animation ends in onCameraChangeFinish, which skips reverse geocoding
                // because isselectorItem is true.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15), LocationActivity.this);

            }
        });
        searchrecyclerview.setAdapter(searchAdapter);
        searchrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        searchrecyclerview.addItemDecoration(new DividerItemDecorationUtils(this.getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));


    }

    /**
     * true shows the loading overlay and hides the nearby list. false hides the overlay and shows
     * only the list that matches the mode: the search list while the edit text is visible, the
     * nearby list otherwise.
     */
    private void setLoading(boolean isload) {
        if (isload) {
            if (edittext.getVisibility() == View.VISIBLE) {
                recyclerview.setVisibility(View.VISIBLE);
                searchrecyclerview.setVisibility(View.GONE);
            } else {
                searchrecyclerview.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
            // Runs after either branch, so the nearby list is hidden whenever loading starts.
            recyclerview.setVisibility(View.GONE);

            loadview.setVisibility(View.VISIBLE);
        } else {
            if (edittext.getVisibility() == View.VISIBLE) {
                recyclerview.setVisibility(View.GONE);
                searchrecyclerview.setVisibility(View.VISIBLE);
            } else {
                searchrecyclerview.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
            }
            loadview.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the my-location style with a custom icon drawn from an ImageView holding the
     * gaodemaker drawable.
     */
    private void setLocationStyle() {

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.strokeColor(R.color.red);//设置定位蓝点精度圆圈的边框颜色的方法。


        ImageView imgview = new ImageView(this);
        imgview.setImageResource(R.drawable.gaodemaker);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(imgview));

        // Overrides the stroke colour set above; with alpha 0 for both stroke and fill, the
        // accuracy circle around the location icon is fully transparent.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void initmaplistener() {
        // Registers this activity for camera moves and creates the geocoder that getAddress uses;
        // both must exist before the first camera move finishes.
        aMap.setOnCameraChangeListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    private void startLocation() {
        // Registering this activity as the LocationSource and enabling the my-location layer makes
        // the map call activate, which starts the location client.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // LOCATION_TYPE_LOCATE locates once and moves the map to that point.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        uiSetting.setScaleControlsEnabled(true);
        uiSetting.setMyLocationButtonEnabled(true);
        uiSetting.setZoomControlsEnabled(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView must receive onResume and onPause to keep its rendering in step with the
        // activity.
        gaodemap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        gaodemap.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both overloads forward the saved state to MapView; the PersistableBundle variant is
        // called only for activities declared to persist across restarts.
        super.onSaveInstanceState(outState, outPersistentState);
        gaodemap.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        gaodemap.onSaveInstanceState(outState);
    }

    @OnClick({R.id.pre_v_back, R.id.right, R.id.ok})
    @Override
    public void onClick(View view) {
        // Each button's action depends on the mode, which the edit text's visibility signals
        // (VISIBLE means search mode).
        switch (view.getId()) {
            case R.id.pre_v_back:

                // In search mode, back returns to map mode and discards the search results and
                // paging; in map mode it closes the screen without a result.
                if (edittext.getVisibility() == View.VISIBLE) {
                    edittext.setVisibility(View.GONE);
                    preTvTitle.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    relative.setVisibility(View.VISIBLE);
                    searchrecyclerview.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    ok.setText(getResources().getString(R.string.send));
                    searchPois.clear();
                    page = 0;
                } else {
                    finish();
                }

                break;
            case R.id.right:

                // Enters search mode only from map mode and relabels the ok button as Search.
                if (edittext.getVisibility() == View.GONE) {
                    edittext.setVisibility(View.VISIBLE);
                    preTvTitle.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                    relative.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.GONE);
                    searchrecyclerview.setVisibility(View.VISIBLE);
                    ok.setText(getResources().getString(R.string.search));
                }


                break;
            case R.id.ok:
                Log.i("info","点击了发送");
                // In map mode the ok button sends the location. In search mode it starts a new
                // keyword search from page 0 in the current city, and does nothing when the text
                // is empty.
                if(edittext.getVisibility()==View.GONE){
                    cutmapscreen();
                }else {
                    if (!edittext.getText().toString().equals("")) {
                        searchPois.clear();
                        page = 0;
                        searchPoi(edittext.getText().toString(), city);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void cutmapscreen() {
        // imgselector is created only by a successful fix, so it being null means no location has
        // been obtained yet.
        if (imgselector == null) {
            showToast("定位失败！");
            return;
        }

        // The screenshot is delivered asynchronously; the two-argument callback below saves the
        // file and builds the result.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                Log.i("info", "地图截屏1");

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                Log.i("info", "地图截屏2");
                // A timestamp down to the second goes into the file name, so screenshots taken in
                // different seconds get different files.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                if (null == bitmap) {

                    showToast("定位失败！");
                } else {
                    StringBuffer buffer = new StringBuffer();
                    // The file is written straight to the root of external storage as
                    // test_<timestamp>.png, and that path is returned in the "pic" extra.
                    String img_name = Environment.getExternalStorageDirectory() + "/test_"
                            + sdf.format(new Date()) + ".png";

                    try {
                        // A FileNotFoundException from opening the file is caught below and shows
                        // a toast; flush and close errors are only logged.
                        FileOutputStream fos = new FileOutputStream(img_name);
                        // Quality 100 is passed to compress; for PNG, which is lossless, the
                        // quality value has no effect.
                        boolean b = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

                        try {
                            fos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (b)
                            buffer.append("截屏成功 ");
                        else
                            buffer.append("截屏失败 ");
                        if (status != 0)
                            buffer.append("地图渲染完成，截屏无网格");
                        else
                            buffer.append("地图未渲染完成，截屏有网格");
                        // The result is set and the screen closed only when compress succeeded.
                        if (b) {
                            Intent resultintent = new Intent();

                            // Header selected: returns the city/province from the fix, the
                            // header's address text, and the latitude/longitude fields, which
                            // reverse geocoding or a search pick may have updated. Extras "lat"
                            // and "lut" carry latitude and longitude.
                            if (imgselector.isSelected()) {

                                if (regeocodeAddress != null) {
                                String doi = regeocodeAddress.getDistrict();
                                StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
                                LatLonPoint ltplist = streetNumber.getLatLonPoint();
                                String formatAddress2 = regeocodeAddress.getFormatAddress();
                                int index = formatAddress2.indexOf("市");
                                String substring = formatAddress2.substring(index + 1);
                                }

                                resultintent.putExtra("city", city);
                                resultintent.putExtra("pro", province);
                                resultintent.putExtra("des", "");
                                resultintent.putExtra("poi", tvaddr.getText().toString());
                                resultintent.putExtra("dis", "");
                                resultintent.putExtra("ste", "");
                                resultintent.putExtra("stenum", "");
                                resultintent.putExtra("lat", latitude);
                                resultintent.putExtra("lut", longitude);
                                resultintent.putExtra("pic", img_name);
                            } else {
                                resultintent.putExtra("city", selectPoi.getCityName() + "");
                                resultintent.putExtra("pro", selectPoi.getProvinceName() + "");
                                resultintent.putExtra("des", "");
                                resultintent.putExtra("poi", selectPoi.getAdName() + "" + selectPoi.getSnippet() + "" + selectPoi.getTitle());
                                resultintent.putExtra("dis", "");
                                resultintent.putExtra("ste", "");
                                resultintent.putExtra("stenum", "");
                                resultintent.putExtra("lut", selectPoi.getLatLonPoint().getLongitude());
                                resultintent.putExtra("lat", selectPoi.getLatLonPoint().getLatitude());
                                resultintent.putExtra("pic", img_name);
                            }
                            // "group" callers receive RESULT_OK; everyone else receives code 11.
                            if (tag != null) {
                                if (tag.equals("group")) {
                                    setResult(RESULT_OK, resultintent);
                                } else {
                                    setResult(11, resultintent);
                                }
                            } else {
                                setResult(11, resultintent);
                            }
                            finish();
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showToast("截屏失败");
                    }
                }
            }
        });
    }

    @Override
    public void onSelectClick(View view, int positon) {
        Log.i("info", "positon==" + positon);
        if (edittext.getVisibility() == View.GONE) {
            adapter.setShowPosition(positon);//设置选中
            imgselector.setSelected(false);
            selectPoi = poiItems.get(positon);
            double loot = selectPoi.getLatLonPoint().getLongitude();
            double laat = selectPoi.getLatLonPoint().getLatitude();
            LatLng lant = new LatLng(laat, loot);
            // Set before the animation so that the resulting onCameraChangeFinish does not replace
            // the list with reverse-geocode results.
            isselectorItem = true;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lant, 15), this);
        } else {

            searchAdapter.setShowPosition(positon + 1);
            poiItems.clear();
            isselectorItem = true;
            PoiItem poiItem = searchPois.get(positon + 1);
            searchPois.clear();
            edittext.setVisibility(View.GONE);
            preTvTitle.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            relative.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.VISIBLE);
            searchrecyclerview.setVisibility(View.GONE);
            ok.setText(getResources().getString(R.string.send));
            tvaddr.setText(poiItem.getAdName() + "" + poiItem.getSnippet() + "" + poiItem.getTitle());
            latitude = poiItem.getLatLonPoint().getLatitude();
            longitude = poiItem.getLatLonPoint().getLongitude();
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15), this);
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and sets it to null, so the next activate builds a fresh
        // one.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {

                // Hands the fix to the map so that it draws the my-location icon.
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                CameraUpdateFactory.zoomTo(15);

                // Saves the fix's address parts and coordinates in fields; Send and the header
                // read them.
                amaplocatoion = aMapLocation;
                address = aMapLocation.getAddress();
                city = aMapLocation.getCity();
                province = aMapLocation.getProvince();
                street = aMapLocation.getStreet();
                district = aMapLocation.getDistrict();
                description = aMapLocation.getDescription();
                altitude = aMapLocation.getAltitude();
                streetNum = aMapLocation.getStreetNum();
                floor = aMapLocation.getFloor();
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();
                poiName = aMapLocation.getPoiName();
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15), this);

                // Inflates the header row for the current address; tapping it reselects the
                // header, clears the list highlight and re-centres on latitude/longitude.
                View view = LayoutInflater.from(this).inflate(R.layout.location_layout_head, null);
                tvaddr = (TextView) view.findViewById(R.id.tv_myaddr);
                imgselector = (ImageView) view.findViewById(R.id.select_address);
                imgselector.setSelected(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.setShowPosition(-1);
                        imgselector.setSelected(true);
                        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15), LocationActivity.this);
                    }
                });
                // Clears the nearby list before the fresh search at the new position, so earlier
                // results are not mixed in.
                poiItems.clear();
                tvaddr.setText(district + "" + street + "" + streetNum + "" + poiName);
                recyclerview.addHeaderView(view);
                doSearchQuery();
                // Arguments in the (longitude, latitude) order that initMaker expects.
                initMaker(longitude, latitude);
                isfirstin = false;

                Log.i("info", "定位成功" + "\n" + "adr==" + address + "\n经度=" + longitude + " 纬度=" + latitude + "\npoiname==" + poiName + "\ncity=" + city + "\n省份=" + province + "\n区=" + district + "\n街道=" + street + "\n街道号=" + streetNum + "\n楼层=" + floor + "\n位置语描述=" + description);
            } else {
                // On failure the error code and message are only logged; the screen stays in its
                // loading state.
                String errText = "定位失败" + aMapLocation.getErrorCode() + aMapLocation.getErrorInfo();
                Log.i("info", errText);

            }
        }
    }

    /*************************** 开始搜索 ****************************/
    //周边搜索
    public void searchPoi(String msg, String cityCode) {
        query1 = new PoiSearch.Query(msg, "地名地址信息|公司企业|公共设施|道路附属设施", cityCode);//第一个参数表示搜索关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query1.setPageNum(page);//设置请求的页码
        query1.setPageSize(size);// 设置每页最多返回多少条poiitem
        PoiSearch poiSearch = new PoiSearch(this, query1);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(point, 50000, true)); //设置周边搜索的中心点以及半径
        poiSearch.searchPOIAsyn();
    }



    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Searches with an empty keyword, type and area inside a 3000 m circle around the
        // latitude/longitude fields, requesting page currentPage with currentSize items. Results
        // also go to onPoiSearched.
        aMap.setOnMapClickListener(null);// 进行poi搜索时清除掉地图点击事件

        query = new PoiSearch.Query("", "", "");// 第一个参数表示搜索字符串，第二个参数表示poi
        // 搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(currentSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询的页码

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 3000));// 设置周边搜索的中心点以及区域

        poiSearch.searchPOIAsyn();// 异步搜索

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        Log.i("info", "i==" + i);
        Gson gson = new Gson();
        // Serialises the whole result with Gson, only for logging.
        String to = gson.toJson(poiResult);
        Log.i("info", "======" + to);
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null) {
                List<PoiItem> pois = poiResult.getPois();
                if (pois != null && pois.size() > 0) {
                    Log.i("info", "poisize==" + pois.size());
                    if (edittext.getVisibility() == View.VISIBLE) {
                        Log.i("info", "==001==");
                        // Search mode appends the page to searchPois and hands the whole list to
                        // the search adapter.
                        searchPois.addAll(pois);
                        searchAdapter.refresh(searchPois);

                        for (int j = 0; j < searchPois.size(); j++) {
                            Log.i("", "onPoiSearched: -------------" + searchPois.get(j).getTitle());
                        }
                        recyclerview.setVisibility(View.GONE);
                        searchrecyclerview.setVisibility(View.VISIBLE);

                    } else {
                        Log.i("info", "==002==");
                        // Map mode appends the page to the nearby list; setLoadMoreComplete is
                        // called only after at least one load-more.
                        poiItems.addAll(pois);
                        adapter.notifyDataSetChanged();
                        if (loadmoreTag != 0) {
                            recyclerview.setLoadMoreComplete();
                        }
                    }


                    // The loop only reads each POI's fields in order to log them.
                    for (int j = 0; j < pois.size(); j++) {
                        PoiItem poiItem = pois.get(j);

                        String direction = poiItem.getDirection();
                        String adname = poiItem.getAdName();
                        String adcode = poiItem.getAdCode();
                        String businessArea = poiItem.getBusinessArea();
                        int distance = poiItem.getDistance();
                        String provinceName = poiItem.getProvinceName();
                        String cityName = poiItem.getCityName();
                        String snippet = poiItem.getSnippet();
                        String tel = poiItem.getTel();
                        String title = poiItem.getTitle();
                        String s = poiItem.toString();

                        Log.i("info", "周边POI==" + adname + "\n" + "adCode=" + adcode + "\n" + "title=" + title + "\n" + "s==" + s + "\n" + "provice==" + provinceName + "\n" + "city==" + cityName + "\n" + "snippet==" + snippet + "\n" + "\n" + "tel==" + tel + "\n" + "businessArea=" + businessArea + "direction" + direction);
                    }
                } else {
                    // An empty page means either that paging is past the end (the list already has
                    // rows, so "all loaded" is shown) or that nothing matched (an empty list, so
                    // "no result"), and the load-more spinner stops.
                    if (edittext.getVisibility() == View.VISIBLE) {
                        int i1 = searchAdapter.getItemCount();
                        if (i1 > 0) {
                            showToast(getResources().getString(R.string.get_data_all));
                        } else {
                            showToast(getResources().getString(R.string.not_have_result));
                        }
                        searchrecyclerview.setLoadMoreComplete();
                        searchAdapter.notifyDataSetChanged();
                    } else {
                        int i1 = adapter.getItemCount();
                        if (i1 > 0) {
                            showToast(getResources().getString(R.string.get_data_all));
                        } else {
                            showToast(getResources().getString(R.string.not_have_result));
                        }
                        recyclerview.setLoadMoreComplete();
                        adapter.notifyDataSetChanged();
                        searchPois.clear();
                    }
                    // Resets keyword paging, so the next load-more (page++) asks for page 1.
                    page = 0;
                }
            }
        }
        setLoading(false);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    //地图加载完成回调
    @Override
    public void onMapLoaded() {
        CameraUpdateFactory.zoomTo(15);
        // The locate button is shown and enabled only once the map has loaded.
        locationBt.setVisibility(View.VISIBLE);
        locationBt.setEnabled(true);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        double longitude = cameraPosition.target.longitude;
        double latitude = cameraPosition.target.latitude;
        // Stops location updates as soon as the camera starts moving, so further fixes do not run
        // onLocationChanged and move the camera again.
        if (locationClient != null) {
            locationClient.stopLocation();
        }

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Saves the new camera centre; keyword searches use it through point.
        oncamerlongitude = cameraPosition.target.longitude;//获取经度
        oncamerlatitude = cameraPosition.target.latitude;//获取纬度
        point = new LatLonPoint(oncamerlatitude, oncamerlongitude);
        // Example: a row tap sets isselectorItem, so this skip happens once and the flag is
        // cleared; the user's next drag then reverse-geocodes. The camera move after the first fix
        // also geocodes, since the flag is false then.
        if (!isselectorItem) {
            getAddress(point);
        }
        isfirstin = false;
        isselectorItem = false;
    }

    private GeocodeSearch geocoderSearch;

    /**
     * 响应逆地理编码
     */
    public void getAddress(LatLonPoint latLonPoint) {
        // Shows the loading overlay, then asks for the address within 500 m of the point in AMap
        // coordinates; the answer arrives in onRegeocodeSearched.
        setLoading(true);
        // 第一个参数表示一个Latlng(经纬度)，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);

        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

        if (regeocodeResult != null) {
            Log.i("info", "地理编码查询有结果");
            regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            StreetNumber streetNumber = regeocodeAddress.getStreetNumber();

            String formatAddress = regeocodeAddress.getFormatAddress();

            Log.i("info","street=="+streetNumber+"addr=="+formatAddress);
            List<PoiItem> searchedpois = regeocodeAddress.getPois();

            // 只显示“市”之后的地址部分
            int index = formatAddress.indexOf("市");
            // indexOf returns -1 when there is no "市", so substring(0) keeps the whole address;
            // otherwise everything up to and including the first "市" is dropped, e.g. "A市B路"
            // becomes "B路".
            String substring = formatAddress.substring(index + 1);

            LatLonPoint latLonPoint = regeocodeAddress.getStreetNumber().getLatLonPoint();
            tvaddr.setText(substring);
            // Reselects the header and clears the row highlight, so Send returns the geocoded
            // address.
            imgselector.setSelected(true);
            adapter.setShowPosition(-1);
            poiItems.clear();

            // Replaces the nearby list with the geocoder's POIs for this place.
            poiItems.addAll(searchedpois);

            adapter.notifyDataSetChanged();

            // Only a street-number point that is present overwrites latitude/longitude; those
            // values are what Send returns in header mode.
            if (latLonPoint != null) {
                latitude = latLonPoint.getLatitude();
                longitude = latLonPoint.getLongitude();

            }

        } else {
            Log.i("info", "地理编码没有结果");
        }
        setLoading(false);
    }

    @Override

    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        // Forward-geocoding callback; each address is only logged.
        Log.i("info", "逆地理编码回调 i==" + i);
        List<GeocodeAddress> geocodeAddressList = geocodeResult.getGeocodeAddressList();

        for (int j = 0; j < geocodeAddressList.size(); j++) {
            GeocodeAddress geocodeAddress = geocodeAddressList.get(j);
            String formatAddress = geocodeAddress.getFormatAddress();
            Log.i("info", "addr==" + formatAddress);
        }


    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onAnimationEnd() {

    }

    private void smoothtoLocation(LatLng a, LatLng b) {
        // 以两点为范围移动镜头
        LatLngBounds bounds = new LatLngBounds(a,
                b);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        //建立一个平滑移动的marker

        SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setDescriptor(BitmapDescriptorFactory
                .fromResource(R.drawable.gaodemapmark));

        smoothMarker.setTotalDuration(200);

        smoothMarker.startSmoothMove();
    }

    /**
     * CancelableCallback for the animateCamera calls that pass this activity; finishing and
     * cancelling do nothing, and the camera's end state is handled in onCameraChangeFinish.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Watcher callbacks on the search box do nothing, so searches start only from the Search
     * button or load-more.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
