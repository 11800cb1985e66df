/*
 * Shows a list of roaming cities parsed from the qqmy_json string resource. When one is tapped, it
 * asks the server for nearby users at that city's coordinates. cities and the names shown in the
 * list are filled in step, so one list position indexes both. A successful lookup opens
 * GlobalRoamingUserListActivity with the caller's own position, passed in through start, and the
 * chosen city's position.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.beans.GlobalRoamingBeans;
import com.cyleto.im.samim.uis.beans.QQCityModel;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全球漫游选城市：列出漫游城市表（qqmy_json）中的全部城市，点一个就去那里找人，结果同随机漫游
 */
public class LocationAllActivity extends BaseSwipeBackActivity {

    /**
     * Kept aligned with the adapter's names: entry i here is the city shown at row i.
     */
    private final List<QQCityModel.ArrayBean.DictBean> cities = new ArrayList<>();

    /**
     * The caller's coordinates travel as intent extras. roam reads them back, defaulting to 0 when
     * they are absent.
     */
    public static void start(Activity activity, double mylongitude, double mylatitude) {
        activity.startActivity(new Intent(activity, LocationAllActivity.class)
                .putExtra("mylongitude", mylongitude).putExtra("mylatitude", mylatitude));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_location_all;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.location_all_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        try {
            // Every space is removed from the resource text before Gson parses it, including any
            // spaces inside city names.
            QQCityModel cityData = new Gson().fromJson(getString(R.string.qqmy_json).replace(" ", ""), QQCityModel.class);
            for (QQCityModel.ArrayBean.DictBean city : cityData.getArray().getDict()) {
                // Entries with fewer than three strings are skipped. On a click, indexes 0 and 1
                // are used as coordinates, and index 2 is the label.
                if (city.getString() != null && city.getString().size() >= 3) {
                    cities.add(city);
                    names.add(city.getString().get(2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView listView = (ListView) findViewById(R.id.location_all_list);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_location_all, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> city = cities.get(position).getString();
                // Element 0 goes in as latitude and element 1 as longitude. parseDouble throws
                // NumberFormatException on a non-numeric entry, and nothing here catches it.
                roam(Double.parseDouble(city.get(0)), Double.parseDouble(city.get(1)));
            }
        });
    }

    /**
     * 在所选城市的位置找人（第 0 页，不限性别），找到后打开漫游的用户列表
     */
    private void roam(final double latitude, final double longitude) {
        showProgress(null);
        // Coordinates are sent as strings built by concatenation, so 39.9 becomes "39.9".
        PGService.getInstance().findNearby(ToolsUtils.getMyUserId(), "" + latitude, "" + longitude, "", "0")
                .subscribe(new AbsAPICallback<GlobalRoamingBeans>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(getString(R.string.get_data_fail));
                    }

                    @Override
                    public void onNext(GlobalRoamingBeans globalRoamingBeans) {
                        hideProgress();
                        // The target is passed as longitude then latitude, the reverse of roam's
                        // parameter order.
                        GlobalRoamingUserListActivity.start(LocationAllActivity.this, globalRoamingBeans,
                                getIntent().getDoubleExtra("mylongitude", 0), getIntent().getDoubleExtra("mylatitude", 0), longitude, latitude);
                    }
                });
    }
}
