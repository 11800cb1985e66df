/*
 * Hosts the red-packet tabs for sending to either a person or a group. start passes a destination
 * id and a type; initViews builds the matching fragments and titles, and MyPagerAdapter serves
 * them to a ViewPager driven by a SlidingTabLayout. The user's balance is fetched once, stored in
 * balance and posted on the default EventBus. The fragments receive the destination id through one
 * shared argument Bundle.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.fragments.SendRedGroupPSQFragment;
import com.cyleto.im.samim.uis.fragments.SendRedGroupPTFragment;
import com.cyleto.im.samim.uis.fragments.SendRedKLFragment;
import com.cyleto.im.samim.uis.fragments.SendRedPTFragment;
import com.cyleto.im.samim.utils.EventBusTypeObject;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**

 * 选择发送红包

 */

public class SendRedPacketSelectActivity extends BaseSwipeBackActivity implements OnTabSelectListener {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Destination id from the "destid" extra; it is 0 when the extra is absent.
     */
    private long destid;
    MyPagerAdapter mAdapter;
    PGService mPgService;
    /**
     * Tab titles. Index i must name the fragment at index i of mFragments, because the adapter
     * reads both lists by the same position.
     */
    private String[] mTitles;

    private int type = 0; // 0 是个人红包；1 是群组红包
    /**
     * Holds the balance once getMoney's reply arrives; until then it is 0.
     */
    public double balance = 0d;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.title_ordinary_red_packet);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_send_red_packet_select;
    }

    /**
     * Opens this screen for a result, passing the destination id and the type as the "destid" and
     * "type" extras.
     */
    public static void start(Activity activity, int requstCode, long destid, int type){
        Intent intent = new Intent(activity,SendRedPacketSelectActivity.class);
        intent.putExtra("destid",destid);
        intent.putExtra("type",type);

        activity.startActivityForResult(intent,requstCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        destid = getIntent().getLongExtra("destid",0);
        // Starts the balance request before the fragments are built. Its reply comes back
        // asynchronously through the callback.
        getMoney();
        type = getIntent().getIntExtra("type",0);
        Bundle bundle = new Bundle();
        bundle.putLong("destid", destid);
        // Type 0 gives two tabs (pt, kl) and type 1 gives three (psq, pt, kl). The kl fragment is
        // added after this branch for every type. Any other type leaves mTitles null, so the
        // single kl tab gets an empty title.
        if (type == 0) {
            mTitles = new String[]{
                    getResources().getString(R.string.redpacket_pt),
                    getResources().getString(R.string.redpacket_kl)
            };
            SendRedPTFragment ptFragment = new SendRedPTFragment();
            ptFragment.setArguments(bundle);
            mFragments.add(ptFragment);
        } else if (1 == type) {
            mTitles = new String[]{
                    getResources().getString(R.string.redpacket_psq),
                    getResources().getString(R.string.redpacket_pt),
                    getResources().getString(R.string.redpacket_kl)
            };
            SendRedGroupPSQFragment psqFragment = new SendRedGroupPSQFragment();
            psqFragment.setArguments(bundle);
            SendRedGroupPTFragment ptFragment = new SendRedGroupPTFragment();
            ptFragment.setArguments(bundle);
            mFragments.add(psqFragment);
            mFragments.add(ptFragment);
        }
        // Added to the same Bundle after the earlier fragments were given it, and stored with
        // putLong although type is an int.
        bundle.putLong("type",type);
        SendRedKLFragment klFragment = new SendRedKLFragment();
        klFragment.setArguments(bundle);
        mFragments.add(klFragment);
        // The ViewPager gets its adapter first, and then the tab layout is tied to it.
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        SlidingTabLayout tabLayout_2 = (SlidingTabLayout) findViewById(R.id.tl_2);
        tabLayout_2.setViewPager(vp);
        tabLayout_2.setOnTabSelectListener(this);
    }
    private void getMoney(){
        mPgService.getBalance(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.net_visit_exception));
            }

            @Override
            public void onNext(String s) {
                balance = Double.parseDouble(s);
                // Posts the raw balance string to subscribers of the default EventBus, in an
                // EventBusTypeObject with code 9002 and an empty third value.
                EventBus.getDefault().post(new EventBusTypeObject(9002,s,""));
            }
        });
    }

    /**
     * No-op, required by OnTabSelectListener; reselection is handled the same way.
     */
    @Override
    public void onTabSelect(int position) { }

    @Override
    public void onTabReselect(int position) { }

    /**
     * ViewPager 适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Reads the outer mFragments and mTitles by position, so their orders must match. getItem
         * returns the instances built in initViews and does not create new ones.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return  mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  mTitles == null ? "" : mTitles[position];
        }
        @Override
        public Fragment getItem(int position) {
            return  mFragments == null ? null : mFragments.get(position);
        }
    }
}
