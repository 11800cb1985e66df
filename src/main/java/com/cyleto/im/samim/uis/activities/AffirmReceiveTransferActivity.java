/*
 * Shows the details of one transfer and lets the receiving side confirm receipt. initViews reads
 * the role and transfer id from the intent and calls viewTransfer. Its callback maps the server
 * status and the role to stateType, and updateUI then switches on stateType to set the icon,
 * title, amount, times and hints. Tapping the confirm view calls confimTransfer, which on success
 * returns the earlier loaded transfer with result code 10 and closes the screen.
 * mTransferViewEntivity, stateType and type carry state between these steps.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.TransferViewEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.toast.ToastUtils;

//转账详情
public class AffirmReceiveTransferActivity extends BaseSwipeBackActivity {
    /**
     * updateUI makes this view visible only in stateType 2, the pending state for the receiving
     * side.
     */
    @BindView(R.id.affirm_receive)
    TextView receive;
    /**
     * Set in viewTransfer's onNext before updateUI runs; updateUI reads the amount, times and
     * destId from it, and confimTransfer returns it to the caller.
     */
    private TransferViewEntivity mTransferViewEntivity;
    @BindView(R.id.state_hint_receive_no)
    TextView stateHintReceiveNo;
    @BindView(R.id.state_hint_received)
    TextView stateHintReceived;
    @BindView(R.id.state_img)
    ImageView stateImg;
    @BindView(R.id.state_title)
    TextView stateTitle;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.transfer_time)
    TextView transferTime;
    @BindView(R.id.receive_time)
    TextView receiveTime;
    PGService mPgService;


    private String transferId;

    private int stateType = 0;//0、2 待收款  1、3 已收款  4、5 已退款
    private int type = 0;//0 我是转账方  1 收款方

    @Override
    protected String getTitleText() {
        return getString(R.string.transfer_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        // A missing extra defaults to 0, the transferring side per the field's comment.
        type = getIntent().getIntExtra("type", 0);
        transferId = getIntent().getStringExtra("transferId");

        // The details are fetched as soon as the views are set up; until the response arrives the
        // screen shows the layout's defaults.
        viewTransfer(transferId);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_affirm_receive_transfer;
    }

    @OnClick({R.id.affirm_receive})
    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the confirm id is checked here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.affirm_receive:

                //确认收款
                confimTransfer(transferId);

                break;
        }
    }

    public void viewTransfer(String uId) {
        showProgress(getString(R.string.please_wait));
        // The request sends the current user's id and the transfer id. Failures go to
        // onResultError, and a parsed TransferViewEntivity goes to onNext.
        mPgService.viewTransfer(ToolsUtils.getMyUserId(), uId).subscribe(new AbsAPICallback<TransferViewEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // On failure the progress is hidden and a toast shown; stateType and the views
                // stay unchanged.
                hideProgress();
                new ToastUtils().showSingleToast(getString(R.string.get_data_defeat));
            }

            @Override
            public void onNext(TransferViewEntivity data) {
                mTransferViewEntivity = data;
                // Example: with type 1 and status "1", stateType becomes 2, which shows the
                // confirm view; with type 0 and status "3", it becomes 4 and a timeout toast
                // appears. Any other status, or a type other than 0 or 1, leaves stateType as it
                // was, 0 on the first load.
                if (type == 0) {
                    //1待收款  2 已收款 3 已退款
                    if ("1".equals(data.getStatus())) {
                        stateType = 0;
                    } else if ("2".equals(data.getStatus())) {
                        stateType = 1;
                    } else if ("3".equals(data.getStatus())) {
                        stateType = 4;
                        showToast(getString(R.string.transfer_already_overtime));
                    }
                } else if (1 == type) {
                    //1待收钱  2 已收款 3 已退款
                    if ("1".equals(data.getStatus())) {
                        stateType = 2;
                    } else if ("2".equals(data.getStatus())) {
                        stateType = 3;
                    } else if ("3".equals(data.getStatus())) {
                        stateType = 5;
                        showToast(getString(R.string.transfer_already_overtime));
                    }
                }
                hideProgress();

                // updateUI only reads stateType and mTransferViewEntivity, so it runs after both
                // are set.
                updateUI();
            }
        });
    }

    public void confimTransfer(String uId) {
        showProgress(getString(R.string.please_wait));
        // Same user id and transfer id pair as viewTransfer; the screen stays open if the call
        // fails.
        mPgService.confimTransfer(ToolsUtils.getMyUserId(), uId).subscribe(new AbsAPICallback<TransferViewEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                new ToastUtils().showSingleToast(getString(R.string.get_data_defeat));
            }

            @Override
            public void onNext(TransferViewEntivity data) {
                new ToastUtils().showSingleToast(getString(R.string.receive_success));
                Intent intent = new Intent();
                // Passes the entity loaded by viewTransfer, not the data from this response.
                intent.putExtra("TransferViewEntivity",mTransferViewEntivity);
                // The result code is 10 rather than RESULT_OK, so the caller must compare against
                // 10.
                setResult(10, intent);
                scrollToFinishActivity();
            }
        });
    }

    private void updateUI() {
        switch (stateType) {
            case 0:
                //待收钱
                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                if (mTransferViewEntivity != null) {
                    // destId must parse as a long or Long.parseLong throws; when no local friend
                    // matches, stateTitle keeps its previous text.
                    ImFriendEntivity mImFriendEntivity = ToolsUtils.getMyFriendForId(Long.parseLong(mTransferViewEntivity.getDestId()));
                    if (mImFriendEntivity != null) {
                        stateTitle.setText(getString(R.string.stay) + ToolsUtils.getNick(mImFriendEntivity) + getString(R.string.affirm_receive));
                    }
                    // The amount is shown as the entity returns it, after a yuan sign and a space.
                    money.setText("￥ " + mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                }
                stateHintReceiveNo.setText(R.string.hint_24hour_opposite_no_back_to_you);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                receiveTime.setVisibility(View.GONE);
                transferTime.setVisibility(View.VISIBLE);

                break;
            case 1:
                //已收钱
                stateImg.setImageResource(R.mipmap.sure);
                stateImg.setVisibility(View.VISIBLE);
                if (mTransferViewEntivity != null) {
                    ImFriendEntivity mImFriendEntivity = ToolsUtils.getMyFriendForId(Long.parseLong(mTransferViewEntivity.getDestId()));
                    if (mImFriendEntivity != null) {
                        stateTitle.setText(ToolsUtils.getNick(mImFriendEntivity) + getString(R.string.aleardy_receive_money));
                    }
                    money.setText("￥ " + mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                    transferTime.setVisibility(View.VISIBLE);
                    // The receipt time is shown only when confirmTime is non-null and non-empty;
                    // otherwise that row is hidden.
                    if (mTransferViewEntivity.getConfirmTime() != null && !"".equals(mTransferViewEntivity.getConfirmTime())) {
                        receiveTime.setText(getString(R.string.collection_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getConfirmTime()));
                        receiveTime.setVisibility(View.VISIBLE);
                    } else {
                        receiveTime.setVisibility(View.GONE);
                    }

                }
                stateHintReceiveNo.setVisibility(View.GONE);
                stateHintReceived.setVisibility(View.VISIBLE);
                stateHintReceived.setText(R.string.money_aleardy_to_other_balance);

                break;
            case 2:
                //待收钱
                stateImg.setImageResource(R.mipmap.wait);

                stateImg.setVisibility(View.VISIBLE);
                // The receiving side uses a fixed title string and does no friend lookup.
                stateTitle.setText(R.string.stay_receive_money);
                if (mTransferViewEntivity != null) {
                    money.setText("￥ " + mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                    transferTime.setVisibility(View.VISIBLE);
                }
                // This is the only case that shows the confirm view.
                receive.setVisibility(View.VISIBLE);
                stateHintReceiveNo.setText(R.string.hint_24hour_no_affirm_money_back_to_other);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                stateHintReceived.setVisibility(View.VISIBLE);
                stateHintReceived.setText(R.string.money_aleardy_deposit_other_balance);
                receiveTime.setVisibility(View.GONE);

                break;
            case 3:
                //已收钱
                stateImg.setImageResource(R.mipmap.sure);
                stateImg.setVisibility(View.VISIBLE);

                if (mTransferViewEntivity != null) {
                    stateTitle.setText(getString(R.string.aleardy_receive_money));
                    money.setText("￥ " + mTransferViewEntivity.getAmount());
                    transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                    transferTime.setVisibility(View.VISIBLE);
                    if (mTransferViewEntivity.getConfirmTime() != null && !"".equals(mTransferViewEntivity.getConfirmTime())) {
                        receiveTime.setText(getString(R.string.collection_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getConfirmTime()));
                        receiveTime.setVisibility(View.VISIBLE);
                    } else {
                        receiveTime.setVisibility(View.GONE);
                    }

                }
                stateHintReceiveNo.setVisibility(View.GONE);
                stateHintReceived.setVisibility(View.VISIBLE);
                stateHintReceived.setText(getString(R.string.money_aleardy_deposit_other_balance));

                break;
            case 4:
                //已退钱  超时24小时
                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                stateTitle.setText(getResources().getString(R.string.affirm_out_time));
                stateHintReceiveNo.setText(R.string.hint_24hour_opposite_no_back_to_you);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                receiveTime.setVisibility(View.GONE);
                // mTransferViewEntivity was assigned in onNext just before updateUI, so the send
                // time is read from the loaded transfer.
                transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                transferTime.setVisibility(View.VISIBLE);

                break;
            case 5:
                //已退钱
                stateImg.setImageResource(R.mipmap.wait);
                stateImg.setVisibility(View.VISIBLE);
                stateTitle.setText(getResources().getString(R.string.affirm_out_time));
                stateHintReceiveNo.setText(R.string.hint_24hour_no_affirm_money_back_to_other);
                stateHintReceiveNo.setVisibility(View.VISIBLE);
                receiveTime.setVisibility(View.GONE);
                transferTime.setText(getString(R.string.transfer_time) + ToolsUtils.getStrTimeFlong(mTransferViewEntivity.getSendTime()));
                transferTime.setVisibility(View.VISIBLE);

                break;
        }
    }

}
