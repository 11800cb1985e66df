/*
 * A swipe-back screen that shows three fragment pages in a ViewPager, linked to a TabLayout whose
 * labels come from string resources. start launches it from another activity, and getContentViewId
 * and getTitleText supply the layout and title. initViews builds the pager and the tabs.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.FragmentAdapter;
import com.cyleto.im.samim.uis.fragments.MainOneFragment;
import com.cyleto.im.samim.uis.fragments.MainThreeFragment;
import com.cyleto.im.samim.uis.fragments.MainTwoFragment;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播首页：三个直播列表页签
 */
public class LiveMainActivity extends BaseSwipeBackActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LiveMainActivity.class));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_live_main;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.live_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The order pages are added here decides which fragment sits under each tab label below.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MainOneFragment());
        fragments.add(new MainTwoFragment());
        fragments.add(new MainThreeFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.live_pager);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps all three fragments alive while switching tabs,
        // instead of rebuilding them.
        viewPager.setOffscreenPageLimit(fragments.size());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.live_tabs);
        // setupWithViewPager creates one tab per adapter page. The loop below therefore relies on
        // exactly three pages: with fewer, getTabAt returns null and setText throws.
        tabLayout.setupWithViewPager(viewPager);
        // Labels are set after setupWithViewPager because that call fills the tab texts from the
        // adapter's page titles.
        int[] titles = {R.string.live_tab_hot, R.string.live_tab_new, R.string.live_tab_near};
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }
}
