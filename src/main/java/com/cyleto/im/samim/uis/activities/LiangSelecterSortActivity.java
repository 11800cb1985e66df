/*
 * Loads the list of number types and opens the number list for the one the user picks. initViews
 * reads the type extra and calls getNumberType, whose reply also supplies the session id that is
 * passed on. The OK button takes the adapter's selected index and, if it lies inside datas, starts
 * LiangSelecterIMActivity with the session id, that item and the type. The screen closes itself
 * when the event bus delivers 9013.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.LiangSortItem;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.LiangSortAdapter;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiangSelecterSortActivity extends BaseSwipeBackActivity {

    private PGService pgservice;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private LiangSortAdapter mAdapter;
    private List<LiangSortItem.ListBean> datas = new ArrayList<>();
    /**
     * Filled from each type-list reply, even one without types, and forwarded to the number list.
     */
    private String sessionid = "";
    /**
     * Only passed on; 1 makes the number list send a buy straight to payment.
     */
    private int type = 0;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.select_type);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pgservice = PGService.getInstance();
        type = getIntent().getIntExtra("type", 0);
        ok.setText(getResources().getString(R.string.next));
        ok.setVisibility(View.VISIBLE);
        mAdapter = new LiangSortAdapter(this, datas);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        inidata();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_liang_selecter_sort;
    }

    @Override
    @OnClick({R.id.ok})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ok:
                // The bounds check below covers a negative index and any index past the end, for
                // example 3 when only three types are loaded.
                int selected = mAdapter.getSelecterNum();
                // nothing to pick while the type list is empty
                if (selected < 0 || selected >= datas.size())
                    break;
                LiangSortItem.ListBean liangSortItem = datas.get(selected);
                LiangSelecterIMActivity.start(this, sessionid, liangSortItem, type);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Integer refresh) {
        switch (refresh.intValue()) {
            // posted once the purchased number has been confirmed
            case 9013:
                finish();
                break;
        }
    }

    private void inidata() {
        showProgress("正在加载......");
        pgservice.getNumberType()
                .subscribe(new AbsAPICallback<LiangSortItem>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast("请求数据失败！");
                        hideProgress();
                    }

                    @Override
                    public void onNext(LiangSortItem myCircleItem) {
                        if (myCircleItem != null) {
                            // Taken before the size check, so a reply with no types still updates
                            // the session id.
                            sessionid = myCircleItem.getSessid();
                            // An empty type list keeps any earlier types on screen instead of
                            // clearing them.
                            if (myCircleItem.getTypes().size() > 0) {
                                datas.clear();
                                datas.addAll(myCircleItem.getTypes());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs for null and empty replies too, so the progress dialog closes on
                        // every successful response.
                        hideProgress();
                    }
                });
    }
}
