/*
 * Shows a country and area picker whose entries come from a JSON string resource, parsed with Gson
 * into a CountryList and handed to an expandable list adapter. Every group is expanded once the
 * adapter is set, and clicks on group headers are consumed, so the groups stay open. Tapping a
 * child returns the country name and its dialing code, prefixed with "+", to the calling screen
 * with RESULT_OK, then closes this screen.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.model.CountryList;
import com.cyleto.im.samim.uis.adapters.CountryExpandAdapter;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

//国家地区选择
public class CountrySelectActivity extends BaseSwipeBackActivity implements ExpandableListView.OnGroupClickListener, CountryExpandAdapter.IChildItemClick {
    private static final String TAG = CountrySelectActivity.class.getSimpleName();

    @BindView(R.id.expandable_listview)
    ExpandableListView mListView;

    private CountryList countryList;

    private CountryExpandAdapter adapter;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_county_and_area);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initData must run before the adapter is built because the adapter is given countryList;
        // if parsing throws, the exception is only printed and countryList stays null when it is
        // passed on.
        initData();
        adapter = new CountryExpandAdapter(countryList, this);
        mListView.setAdapter(adapter);
        adapter.setiChildItemClick(this);
        mListView.setOnGroupClickListener(this);
        // The group arrow is hidden because groups cannot be collapsed here.
        mListView.setGroupIndicator(null);

        // The group count is read from the adapter after it is set, so every parsed group is
        // expanded.
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mListView.expandGroup(i);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_country_select;
    }

    private void initData() {
        try {
            // Every space in the resource is stripped before parsing, including any that sit
            // inside values.
            String countryJson = getResources().getString(R.string.country_list).replace(" ", "");
            Gson gson = new Gson();
            countryList = gson.fromJson(countryJson, CountryList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so the list never toggles the group.
        return true;
    }

    @Override
    public void itemClickDo(String country, String mobileCode) {
        Intent data = new Intent();
        data.putExtra("country", country);
        // The code is stored with a leading plus, so a mobileCode of "86" is returned as "+86".
        data.putExtra("mobileCode", "+" + mobileCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
