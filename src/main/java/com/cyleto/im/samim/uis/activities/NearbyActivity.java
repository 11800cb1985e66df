/*
 * Shows a list of nearby users. Once location permissions are granted, an AMap location client
 * takes one high-accuracy fix, saves it to preferences, uploads it and requests the nearby list
 * for that point. Each result page is sorted by distance from the saved point and appended to two
 * lists: nearbyAlls keeps every fetched entry, and nearbys holds what the adapter displays. The
 * popup menu on the right button rebuilds nearbys from nearbyAlls to filter by the sex field. Both
 * the fetch callback and the menu switch between the list and the empty-state text, and progress
 * dialogs cover the locating and downloading phases.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.NearbyEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.NearbyAdapter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyActivity extends BaseSwipeBackActivity implements AMapLocationListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.right)
    ImageView right;
    /**
     * This is the list handed to NearbyAdapter in initViews. It is changed in place and followed
     * by notifyDataSetChanged, so it must stay the same instance for the adapter to see updates.
     */
    private List<NearbyEntivity.ListBean> nearbys = new ArrayList<>();
    /**
     * Holds every entry fetched so far and is never filtered. The menu filters copy from here into
     * nearbys, so clearing nearbys loses no data.
     */
    private List<NearbyEntivity.ListBean> nearbyAlls = new ArrayList<>();
    private NearbyAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * This private field is never changed in this class, so each request asks for page 1.
     */
    private int pageNo = 1;
    @BindView(R.id.nonearby)
    TextView tvnonearby;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to recognise
     * this screen's own request.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private PopupMenu popupMenu;
    private Menu menu;

    @Override
    public int getContentViewId() {
        return R.layout.activity_nearby;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.near_person);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The adapter receives the nearbys list itself, so later addAll and clear calls on that
        // list are what it renders.
        adapter = new NearbyAdapter(NearbyActivity.this, nearbys);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(NearbyActivity.this));
        ToolsUtils.getSf(this, "lat");
        ToolsUtils.getSf(this, "lnt");
        // The dialog stays up until a successful fix replaces it. On a failed fix it is replaced
        // by the failure text rather than hidden.
        showProgress(getResources().getString(R.string.now_get_location));
        right.setBackground(getResources().getDrawable(R.mipmap.more_max));
        right.setVisibility(View.VISIBLE);
        // The popup must exist before the right button is clicked, because onClick calls
        // popupMenu.show() directly.
        initMenu();
        // Location starts either here, when permissions are already held, or later from
        // onRequestPermissionsResult.
        getPersimmions();
    }


    /**
     * Requests one page of nearby users for the given coordinates and the current user id, sorts
     * it by distance and appends it to both lists. Existing entries are kept, not replaced.
     */
    private void getnearby(String lat, String lnt) {

        PGService.getInstance().getnearby(lat, lnt, pageNo + "", ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<NearbyEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On failure only the progress is hidden; the list contents and the empty-state
                // visibility are left unchanged.
                hideProgress();
            }

            @Override
            public void onNext(NearbyEntivity nearbyEntivity) {
                if (nearbyEntivity != null) {
                    // The comparator reads the saved "lat"/"lnt" preferences on every comparison,
                    // so onLocationChanged must save them before this request is made. Distances
                    // are compared as doubles, so fractional differences still decide the order.
                    Collections.sort(nearbyEntivity.getList(), new Comparator<NearbyEntivity.ListBean>() {
                        @Override
                        public int compare(NearbyEntivity.ListBean o1, NearbyEntivity.ListBean o2) {
                            String longitude = o1.getLongitude();//经度
                            String latitude = o1.getLatitude();//纬度
                            String latitude1 = o2.getLatitude();
                            String longitude1 = o2.getLongitude();
                            String lat = ToolsUtils.getSf(NearbyActivity.this, "lat");
                            String lnt = ToolsUtils.getSf(NearbyActivity.this, "lnt");
                            Double mylat = Double.valueOf(lat);
                            Double mylnt = Double.valueOf(lnt);
                            Double mydlat = Double.valueOf(latitude);
                            Double mydlnt = Double.valueOf(longitude);
                            Double mydlat1 = Double.valueOf(latitude1);
                            Double mydlnt1 = Double.valueOf(longitude1);
                            // Each call passes longitude before latitude, first for the saved
                            // point and then for the entry. For example, if o1 is 300 m away and
                            // o2 is 1200 m away, Double.compare returns a negative value and o1
                            // sorts first, so the nearest users lead the list.
                            double juli = ToolsUtils.getDistance(mylnt, mylat, mydlnt, mydlat);
                            double juli1 = ToolsUtils.getDistance(mylnt, mylat, mydlnt1, mydlat1);
                            return Double.compare(juli, juli1);
                        }
                    });
                    // The same sorted page goes into both lists, so a sex filter chosen earlier is
                    // not applied to newly fetched entries in nearbys.
                    nearbyAlls.addAll(nearbyEntivity.getList());
                    nearbys.addAll(nearbyEntivity.getList());
                    adapter.notifyDataSetChanged();
                }
                // This also runs when the response is null, so an empty or missing first result
                // shows the no-nearby text.
                if (nearbys.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
                hideProgress();
            }
        });

    }

    @OnClick({R.id.pre_v_back, R.id.right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.right:
                popupMenu.show();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation.getLocationType();//获取当前定位结果来源
                amapLocation.getLatitude();//获取纬度
                amapLocation.getLongitude();//获取经度
                amapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);//定位时间

                Log.i("info", "定位成功==" + amapLocation.getLatitude() + "  " + amapLocation.getLongitude());

                // Stopping after the first good fix makes locating one-shot, so each start leads
                // to one nearby request and one upload.
                locationClient.stopLocation();

                // The coordinates are stored as decimal strings, for example 31.2304 becomes
                // "31.2304", so the comparator's Double.valueOf can parse them back.
                HashMap<String, String> lats = new HashMap<>();
                lats.put("lat", amapLocation.getLatitude() + "");
                lats.put("lnt", amapLocation.getLongitude() + "");
                ToolsUtils.saveSf(this, lats);

                // Swaps the locating message for the downloading message; getnearby's callbacks
                // hide it.
                hideProgress();
                showProgress(getResources().getString(R.string.now_down));
                getnearby(amapLocation.getLatitude() + "", amapLocation.getLongitude() + "");

                // The position upload is sent independently of the nearby request. Its errors are
                // ignored and a successful reply is only logged.
                PGService.getInstance().uplocation(amapLocation.getLatitude() + "", amapLocation.getLongitude() + "", ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ValidateEntivity validateEntivity) {
                        if (validateEntivity != null) {
                            Log.i("info", "位置提交成功==" + validateEntivity.getInfo());
                        }
                    }
                });
            } else {
                // In this branch the dialog shows the failure text instead of being hidden, and
                // the client is left running.
                showProgress("位置信息获取失败");
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * The location client is released only if it was created. It stays null when permissions were
     * refused.
     */
    @Override
    protected void onDestroy() {
        hideProgress();
        nearbys.clear();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The client is created and started only once, so a repeated call does not start a second
     * client or register the listener twice.
     */
    private void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(mLocationOption);
            locationClient.startLocation();
        }
    }

    @TargetApi(23)
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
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
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean flag = false;
        if (NearbyActivity.this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (NearbyActivity.this.shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
            } else {
                permissionsList.add(permission);
            }
        } else {
            flag = true;
        }
        return flag;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                try {
                    // Counts the granted location permissions; both fine and coarse are needed, a
                    // count of 2, to start locating. For example, fine granted and coarse denied
                    // gives 1, which shows the toast and returns.
                    int isgre = 0;
                    if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        isgre = isgre + 1;
                    }
                    if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        isgre = isgre + 1;
                    }
                    if (2 <= isgre) {
                        startLocation();
                    } else {
                        Toast.makeText(NearbyActivity.this, getResources().getString(R.string.no_pawr_nouse), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Builds the popup anchored to the right button and inflates its entries. Each choice rebuilds
     * nearbys from nearbyAlls, so filters do not stack.
     */
    public void initMenu() {
        popupMenu = new PopupMenu(this, right);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_nearby, menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.look_man:
                        nearbys.clear();
                        // When nearbyAlls is empty the adapter is not notified here, but nearbys
                        // has already been cleared.
                        if (nearbyAlls != null && nearbyAlls.size() > 0) {
                            for (int i = 0; i < nearbyAlls.size(); i++) {
                                NearbyEntivity.ListBean listBean = nearbyAlls.get(i);
                                if (listBean != null) {
                                    // Only entries whose sex equals exactly "男" are kept. Entries
                                    // with any other value, including null, fall into the opposite
                                    // filter, and null entries are skipped.
                                    if ("男".equals(listBean.getSex())) {
                                        nearbys.add(listBean);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.look_woman:
                        nearbys.clear();
                        if (nearbyAlls != null && nearbyAlls.size() > 0) {
                            for (int i = 0; i < nearbyAlls.size(); i++) {
                                NearbyEntivity.ListBean listBean = nearbyAlls.get(i);
                                if (listBean != null) {
                                    if (!"男".equals(listBean.getSex())) {
                                        nearbys.add(listBean);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.look_all:
                        nearbys.clear();
                        if (nearbyAlls != null && nearbyAlls.size() > 0) {
                            nearbys.addAll(nearbyAlls);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                // Visibility is updated after every menu choice, including the three filters.
                if (nearbys.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    tvnonearby.setVisibility(View.VISIBLE);
                } else {
                    recyclerview.setVisibility(View.VISIBLE);
                    tvnonearby.setVisibility(View.GONE);
                }
                // Returning false tells PopupMenu the item click was not consumed here.
                return false;
            }
        });
    }
}
