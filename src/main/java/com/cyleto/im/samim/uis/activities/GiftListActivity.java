/*
 * Lists the gifts returned for the current user and shows their total count. inidata requests one
 * page from PGService.myGift and adds its items to datas, the list shared with GiftSendAdapter.
 * Page 0 replaces what is shown, and any other page is appended. Only page 0 is requested here,
 * when the views are set up.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.MyGiftItem;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.GiftSendAdapter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

//礼物界面
public class GiftListActivity extends BaseSwipeBackActivity {

    private PGService pgservice;

    /**
     * This list is shared with the adapter, so every change must be followed by a notify call.
     */
    private List<MyGiftItem.ListBean> datas = new ArrayList<>();

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;


    private GiftSendAdapter giftSendAdapter;

    @BindView(R.id.txt_gift)
    TextView txt_gift;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_gift);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pgservice = PGService.getInstance();

        giftSendAdapter = new GiftSendAdapter(this, datas);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(giftSendAdapter);
        // The first page is loaded as soon as the adapter is attached.
        inidata(0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_gift_list;
    }


    @BindView(R.id.pre_v_back)
    ImageView preVBack;


    private void inidata(int pageNo) {
        // The page number is sent as a string, so page 0 becomes "0".
        pgservice.myGift(pageNo + "", ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<MyGiftItem>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(getResources().getString(R.string.get_data_fail));
            }

            @Override
            public void onNext(final MyGiftItem myCircleItem) {
                if (myCircleItem != null) {
                    // Page 0 clears the list so a reload replaces the rows instead of duplicating
                    // them.
                    if (pageNo == 0) {
                        datas.clear();
                    }

                    int gz = datas.size();

                    datas.addAll(myCircleItem.getList());

                    // The adapter is notified after addAll, so the new rows are drawn.
                    giftSendAdapter.notifyDataSetChanged();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The count is placed between two string resources, so a total of 12
                            // reads as the now_gift_num text, then 12, then the num text.
                            txt_gift.setText(getResources().getString(R.string.now_gift_num) + myCircleItem.getTotalCount() + getResources().getString(R.string.num));
                        }
                    });
                }
            }
        });
    }
}
