/*
 * Shows a received AA split-payment message and lets the user either forward it to a friend (tag
 * 1) or pay their share (tag 2). initViews reads the Serializable ImMessage from the intent and
 * parses its JSON content with Gson into amount, head count, note, total and transId. It then
 * calls getAADetails, whose response fills the list of payers and sets the confirm button's label
 * and enabled state. Paying goes through a password dialog and aaTransPay with an MD5 hash of the
 * password. On success, a new ImMessage recording the amount is saved and posted on EventBus, and
 * the screen finishes. amt and transId are set in initViews and must be present before dopaymoney
 * runs.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.PayString;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.GroupMemberAdpter;
import com.cyleto.im.samim.uis.beans.AATransDetailBean;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.image.CircleImageView;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe  AA 界面
 */

public class AAActivity extends BaseSwipeBackActivity {
    private static final String TAG = "AAActivity";
    /**
     * Used both as the request code and as the expected result code in onActivityResult, so the
     * friend picker must return 111 as its result code for this screen to close.
     */
    public static final int REQUST_SENDTOFRIEND = 111;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.img_icon)
    CircleImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.sure_bt)
    Button sureBt;
    @BindView(R.id.relative_title)
    RelativeLayout relative_title;
    @BindView(R.id.aa_users)
    RecyclerView aa_users;

    /**
     * Parsed from the message JSON in initViews and sent to both aaTransDetail and aaTransPay; it
     * stays null if parsing fails.
     */
    private String transId;
    /**
     * Reassigned each time showPayDialog inflates a new dialog, so it always points at the latest
     * dialog's input.
     */
    PasswordEditText payPSD;
    private AlertDialog payDialog;
    /**
     * Read from the intent extra "tag" (default 0); 1 selects forwarding and 2 selects paying,
     * while any other value leaves the confirm button without an action.
     */
    private int tag;
    ImMessage imMessage = null;
    /**
     * Per-person amount string from the message JSON; it is displayed, sent to the pay API and
     * copied into the outgoing payment message.
     */
    private String amt;//转账金额
    private boolean payed;//是否付款
    private GroupMemberAdpter mGroupMemberAdpter;
    /**
     * Starts empty and only grows when getAADetails appends the records returned by the server.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    @BindView(R.id.txt_num)
    TextView txt_num;

    @Override
    public int getContentViewId() {
        return R.layout.activity_aa;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.title_aa);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        try {
            // setStatusBarColor exists only from Lollipop on, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the color to be drawn; older
            // devices just keep the default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.title_aa));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        relative_title.setBackgroundColor(getResources().getColor(R.color.title_aa));
        // Callers must put the message under "data"; it is dereferenced right away without a null
        // check.
        imMessage = (ImMessage) getIntent().getSerializableExtra("data");
        Log.i(TAG, "initViews: ----" + imMessage.toString());
        tag = getIntent().getIntExtra("tag", 0);
        String fromname = imMessage.getFromname();
        String imageIconUrl = imMessage.getImageIconUrl();
        String content = imMessage.getContent();
        GlideUtils.loadImageCenterCrop(this, imageIconUrl, imgIcon);
        tvName.setText(fromname + getResources().getString(R.string.send_aa_ed));
        Long receiveTime = imMessage.getReceiveTime();
        String mdTime = TimeUtil.getMDTime(receiveTime);
        tvTime.setText(mdTime);
        payed = imMessage.isPayed();

        // Horizontal strip of the members returned as payment records by getAADetails.
        aa_users.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this, 1);
        mGroupMemberAdpter.setItemClickListener(new GroupMemberAdpter.GroupMemberListClickListener() {
            @Override
            public void onGroupMemberListClick(View view, int position) {

            }
        });
        aa_users.setAdapter(mGroupMemberAdpter);
        mGroupMemberAdpter.refresh(mFriendEntivities);
        // content must be JSON with amt, counts, msg, totalAmt and transId. For example, counts
        // "3" and totalAmt "30" produce "3" + ren_gong + "30" + yuan. Any parse failure is caught,
        // which leaves amt and transId null and skips the details request.
        try {
            Gson gson = new Gson();
            AAentivity aAentivity = gson.fromJson(content, AAentivity.class);
            amt = aAentivity.getAmt();
            String counts = aAentivity.getCounts();
            String msg = aAentivity.getMsg();
            String totalAmt = aAentivity.getTotalAmt();
            transId = aAentivity.getTransId();
            Log.i(TAG, "initViews: ===============transId=" + transId);
            tvMoney.setText(amt + getResources().getString(R.string.yuan));
            tvContent.setText(msg);
            tvDiscribe.setText(counts + getResources().getString(R.string.ren_gong) + totalAmt + getResources().getString(R.string.yuan));
            getAADetails();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This label is provisional, because the getAADetails callback may replace it once the
        // server status arrives.
        if (tag == 1) {
            sureBt.setText(getResources().getString(R.string.call_friend));
        } else if (tag == 2) {
        }
    }

    @OnClick({R.id.pre_v_back, R.id.sure_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.sure_bt://确定
                // Forwarding opens the local friend picker with tag 11 and the whole message, and
                // waits for a result. Paying first checks whether a pay password exists.
                if (tag == 1) {
                    Intent intent = new Intent(this, SelecteLocalFriendActivity.class);
                    intent.putExtra("tag", 11);
                    intent.putExtra("msg", imMessage);
                    this.startActivityForResult(intent, REQUST_SENDTOFRIEND);
                } else if (tag == 2) {
                    UserEntivity user = ToolsUtils.getUser();
                    // A non-empty payInfo on the stored user is taken to mean a pay password is
                    // set, so the password dialog opens; otherwise the user is prompted to create
                    // one.
                    if (user.getPayInfo() != null && !user.getPayInfo().equals("")) {
                        showPayDialog();
                    } else {
                        showSetPSWdialog();
                    }
                }
                break;
        }
    }

    /**
     * 提示设置支付密码
     */
    private void showSetPSWdialog() {
        // The negative button only closes the dialog; the positive one opens NewPasswordActivity
        // with the set_pay_psd string as its "type" extra.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip_psw));
        builder.setMessage(getResources().getString(R.string.no_pay_psw));
        builder.setNegativeButton(getResources().getString(R.string.now_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.now_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AAActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showPayDialog() {
        // Each call inflates a fresh layout and builds a new AlertDialog, overwriting payDialog
        // and payPSD. The show call is wrapped so a failure to display does not abort the wiring
        // below.
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        try {
            payDialog = new AlertDialog.Builder(this).setView(dialog).create();
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These views are looked up in the inflated dialog layout, not in the activity.
        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0f);
        popupKeyboard(payPSD);
        payCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
        payCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty or whitespace-only password shows a toast and keeps the dialog
                    // open. Otherwise it pays to the message's destid, converted to long through
                    // its string form, and closes the dialog; parse errors are caught and the
                    // dialog stays open.
                    String pwd = payPSD.getText().toString().trim();
                    if ("".equals(pwd)) {
                        new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                    } else {
                        dopaymoney(pwd, Long.parseLong(imMessage.getDestid() + ""));
                        payDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void popupKeyboard(final PasswordEditText editText) {
        // A one-shot Timer waits 200 ms after the dialog is shown before requesting the soft
        // keyboard. The task cancels its timer after its single run, which ends the timer's
        // background thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    private void dopaymoney(String psw, long receiptId) {
        showProgress(getResources().getString(R.string.commit_now));
        // Only the MD5 hash of the entered password is sent, together with amt, the receiver id,
        // transId and the current user id.
        String payPsd = MD5.MD532(psw);
        PGService.getInstance().aaTransPay(amt, receiptId + "", payPsd, transId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                Log.i(TAG, "onResultError: ------ex.getCode()----" + ex.getCode());
                // Error code -1 shows the wrong-password toast and 3 shows the
                // insufficient-balance toast; every other code falls through to the generic
                // failure toast.
                if (ex != null) {
                    if (-1 == ex.getCode()) {
                        ToolsUtils.showToast(AAActivity.this, getResources().getString(R.string.pay_psw_error));
                        return;
                    } else if (3 == ex.getCode()) {
                        ToolsUtils.showToast(AAActivity.this, getResources().getString(R.string.no_money));
                        return;
                    }
                }
                ToolsUtils.showToast(AAActivity.this, getResources().getString(R.string.pay_fail));
            }

            @Override
            public void onNext(final ValidateEntivity validateEntivity) {
                try {
                    if (validateEntivity != null) {
                        ToolsUtils.showToast(AAActivity.this, validateEntivity.getInfo());
                        // Builds a payment record whose content is a JSON object with a single
                        // "amt" string, for example {"amt":"10"} when amt is "10".
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("amt", amt + "");
                        } catch (JSONException e) {
                        }
                        // The fixed arguments are passed as they stand. The sender is the current
                        // user, the destination is receiptId, the send and receive times are both
                        // now, the uniqueness is the user id plus "___", and the avatar comes from
                        // the original message.
                        ImMessage immsg = getTbub(1, 1, 0, 30, UUID.randomUUID().toString(), Long.parseLong(ToolsUtils.getMyUserId()), 3, receiptId,

                                obj.toString(), 1111111,
                                System.currentTimeMillis(), System.currentTimeMillis(), 0, null, ToolsUtils.getMyUserId() + "___", 0, imMessage.getImageIconUrl());
                        immsg.save();
                        MessageEntivity messageEntivity = IMMessageToJson.ImMessageToMessageEntivity(immsg, 2);
                        // A PayString carrying the original message's id is posted before the
                        // converted MessageEntivity, so subscribers receive the paid message id
                        // first.
                        EventBus.getDefault().post(new PayString(imMessage.getMsgId()));
                        EventBus.getDefault().post(messageEntivity);
                        hideProgress();
                        finish();
                    } else {
                        ToolsUtils.showToast(AAActivity.this, getResources().getString(R.string.pay_fail));
                    }
                } catch (Exception e) {

                }
                // Runs after both branches, so the progress indicator also closes when the result
                // is null or an exception was swallowed.
                hideProgress();
            }
        });
    }

    /**
     * Copies every argument onto a new ImMessage. fromname always comes from the current user's
     * nickname rather than a parameter, and sendState is always 0.
     */
    public ImMessage getTbub(int version, int devType, int geoId, int type, String msgId, long fromId, int fromType, long destId, String content, int messageType, long sendTime, long receiveTime, int status, String filePath, String
            uniqueness, float seconds, String imageIconUrl) {
        ImMessage tbub = new ImMessage();
        tbub.setVersion(version);
        tbub.setDevType(devType);
        tbub.setUserVoiceTime(seconds);
        tbub.setType(type);
        tbub.setGeoId(geoId);
        tbub.setMsgId(msgId);
        tbub.setFromid(fromId);
        tbub.setFromType(fromType);
        tbub.setFilePath(filePath);
        tbub.setDestid(destId);
        // Content that is exactly "null" is stored as "null " with a trailing space; any other
        // text is stored unchanged.
        tbub.setContent(content.equals("null") ? "null " : content);
        tbub.setMessageType(messageType);
        tbub.setFromname(ToolsUtils.getUser().getNickName());
        tbub.setSendTime(sendTime);
        tbub.setReceiveTime(receiveTime);
        tbub.setStatus(status);
        tbub.setUniqueness(uniqueness);
        tbub.setSendState(0);
        tbub.setImageIconUrl(imageIconUrl);
        return tbub;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUST_SENDTOFRIEND:
                // Only a result code equal to the request code closes this screen with the
                // swipe-out animation; cancelling the picker leaves it open.
                if (resultCode == REQUST_SENDTOFRIEND) {
                    scrollToFinishActivity();
                }
                break;
        }
    }

    private void getAADetails() {
        // The progress dialog shown here is hidden in both the error and success callbacks.
        showProgress(getResources().getString(R.string.now_down));
        PGService.getInstance().aaTransDetail(transId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<AATransDetailBean>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }

            @Override
            public void onNext(final AATransDetailBean aaTransDetailBean) {
                // With a non-null record list, the count label shows pay_ok_ed plus the number of
                // records, and the records are appended to the adapter's list.
                if (aaTransDetailBean != null&&aaTransDetailBean.getRecords()!=null) {
                    if(aaTransDetailBean.getRecords().size()>0){
                        txt_num.setText(getResources().getString(R.string.pay_ok_ed)+aaTransDetailBean.getRecords().size()+"人");
                    }else {
                        txt_num.setText(getResources().getString(R.string.pay_ok_ed)+"0"+getResources().getString(R.string.person));
                    }
                    mFriendEntivities.addAll(aaTransDetailBean.getRecords());
                    mGroupMemberAdpter.notifyDataSetChanged();
                }
                // Transaction status "2" overrides everything else: the button reads this_old and
                // is disabled.
                if (aaTransDetailBean != null && aaTransDetailBean.getTransInfo() != null && "2".equals(aaTransDetailBean.getTransInfo().getStatus())) {
                    sureBt.setText(getResources().getString(R.string.this_old));
                    sureBt.setEnabled(false);
                    sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                }else {
                    // The head count comes from transInfo.counts. A missing transInfo or a
                    // non-numeric value leaves it at 0, which makes the threshold below -1, so any
                    // non-null record list counts as full.
                    int count = 0;
                    if (aaTransDetailBean.getTransInfo()!=null){
                        try {
                            count =  Integer.parseInt(aaTransDetailBean.getTransInfo().getCounts());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // isPayed "0" means the current user can still pay. With count 4, three
                    // records give 3 >= 3, so the button reads man_pay and is disabled; two
                    // records keep it enabled with a label that depends on tag.
                    if (aaTransDetailBean != null && "0".equals(aaTransDetailBean.getIsPayed())) {
                        if(aaTransDetailBean.getRecords()!=null&&aaTransDetailBean.getRecords().size()>=count-1){
                            sureBt.setText(getResources().getString(R.string.man_pay));
                            sureBt.setEnabled(false);
                            sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                        }else {
                            if (tag == 1) {
                                sureBt.setText(getResources().getString(R.string.call_friend));
                            } else {
                                sureBt.setText(getResources().getString(R.string.pay_aa));
                            }
                        }
                    } else {
                        // In this branch the button is always disabled; it reads man_pay once
                        // records reach count - 1 and pay_old before that.
                        if(aaTransDetailBean.getRecords()!=null&&aaTransDetailBean.getRecords().size()>=count-1){
                            sureBt.setText(getResources().getString(R.string.man_pay));
                        }else {
                            sureBt.setText(getResources().getString(R.string.pay_old));
                        }
                        sureBt.setEnabled(false);
                        sureBt.setBackgroundResource(R.drawable.shape_sure_bt_false);
                    }
                }
                hideProgress();
            }
        });
    }
}
