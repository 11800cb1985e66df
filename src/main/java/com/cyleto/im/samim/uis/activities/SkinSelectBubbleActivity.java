/*
 * Lets the user pick a chat bubble skin from a 3-column grid built from ToolsUtils.bubbleDatas.
 * initData marks the skin saved locally for the current user in ReadySkinBean, falling back to the
 * first item. A tap keeps exactly one item selected, sends the label to the server through
 * msgSkin, and stores it in the user's ReadySkinBean row. It then refreshes the grid and posts the
 * chat-list update event.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.SkinBubbleAdapter;
import com.cyleto.im.samim.uis.beans.ReadySkinBean;
import com.cyleto.im.samim.uis.beans.SkinBubbleBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkinSelectBubbleActivity extends BaseSwipeBackActivity {
    private SkinBubbleAdapter mSkinBubbleAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    /**
     * addAll copies references, so setSelect on these beans also changes the same objects held in
     * ToolsUtils.bubbleDatas.
     */
    private List<SkinBubbleBean> datas = new ArrayList<>();

    public static void start(Activity context) {
        Intent starter = new Intent(context, SkinSelectBubbleActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String getTitleText() {
        return "聊天气泡";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must run before the adapter is built, so the first render already shows the selected
        // item.
        initData();
        mSkinBubbleAdapter = new SkinBubbleAdapter(this, datas);
        mSkinBubbleAdapter.setSkinBubbleSelectClick(new SkinBubbleAdapter.SkinBubbleSelectClick() {
            @Override
            public void OnSelectClick(int pos, SkinBubbleBean bubbleBean) {
                if (datas == null) {
                    return;
                }
                // Single pass that marks only pos as selected and clears every other item, keeping
                // one selection.
                for (int i = 0; i < datas.size(); i++) {
                    if (i == pos) {
                        SkinBubbleBean skinBubbleBeani = datas.get(i);
                        skinBubbleBeani.setSelect(true);
                        datas.set(i, skinBubbleBeani);
                        // The server call is asynchronous. The local save below happens
                        // immediately, whatever the server answers.
                        msgSkin(skinBubbleBeani.getLabel());
                        Log.i("wgdVideoADT", "OnSelectClick: ===========001=========");
                        // Updates the first row found for this user. If there is none, a new row
                        // is created with the chosen label and an empty third value.
                        List<ReadySkinBean> readySkinBeanList = ReadySkinBean.find(ReadySkinBean.class, "user_id=?", ToolsUtils.getMyUserId());
                        if (readySkinBeanList != null && readySkinBeanList.size() > 0) {
                            ReadySkinBean readySkinBean = readySkinBeanList.get(0);
                            if (readySkinBean != null) {
                                Log.i("wgdVideoADT", "OnSelectClick: ===========003=========");
                                readySkinBean.setMsgSkin(skinBubbleBeani.getLabel());
                                readySkinBean.save();
                            } else {
                                Log.i("wgdVideoADT", "OnSelectClick: ===========004=========");
                            }
                        } else {
                            ReadySkinBean readySkinBean = new ReadySkinBean(ToolsUtils.getMyUserId(), skinBubbleBeani.getLabel(), "");
                            readySkinBean.save();
                        }
                        Log.i("wgdVideoADT", "OnSelectClick: ===========002=========");
                    } else {
                        SkinBubbleBean skinBubbleBeani = datas.get(i);
                        skinBubbleBeani.setSelect(false);
                        datas.set(i, skinBubbleBeani);
                    }
                }
                mSkinBubbleAdapter.notifyDataSetChanged();
                // Posts the integer CHAT_MESSAGE_LIST_UPDATE on the default EventBus after every selection, so
                // subscribers must match this exact value.
                EventBus.getDefault().post(EventBusType.CHAT_MESSAGE_LIST_UPDATE);
            }
        });
        // Three items per row.
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view.setAdapter(mSkinBubbleAdapter);

    }


    /**
     * Requires bubbleDatas to be non-empty, because the fallback reads index 0.
     */
    private void initData() {
        datas.addAll(ToolsUtils.bubbleDatas);
        boolean isHave = false;
        try {
            List<ReadySkinBean> readySkinBeans = ReadySkinBean.find(ReadySkinBean.class, "user_id=?", ToolsUtils.getMyUserId());
            if (readySkinBeans != null && readySkinBeans.size() > 0) {
                ReadySkinBean readySkinBean = readySkinBeans.get(0);
                if (readySkinBean != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        // TextUtils.equals treats two nulls as equal and does not throw. Every
                        // item whose label matches gets marked.
                        if (TextUtils.equals(readySkinBean.getMsgSkin(), datas.get(i).getLabel())) {
                            SkinBubbleBean bubbleBean = datas.get(i);
                            bubbleBean.setSelect(true);
                            datas.set(i, bubbleBean);
                            isHave = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isHave) {
            SkinBubbleBean bubbleBean = datas.get(0);
            bubbleBean.setSelect(true);
            datas.set(0, bubbleBean);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_skin_select_bubble;
    }

    /**
     * Both callbacks hide the progress indicator, so it is dismissed on success and on error.
     */
    private void msgSkin(String msg) {
        showProgress("", false);
        PGService.getInstance()
                .setMsgSkin(ToolsUtils.getMyUserId(), msg)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(getString(R.string.commit_translante_defeat));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        showToast("设置成功！");
                        hideProgress();
                    }
                });
    }
}
