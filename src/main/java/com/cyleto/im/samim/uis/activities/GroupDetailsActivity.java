/*
 * Shows a group's avatar, name and up to six members, and runs the join flow for the current user.
 * On start it reads the group and options from intent extras, then fetches the member list to
 * learn whether the user already belongs. It labels the action button either "send message" or by
 * the group's join status, a string parsed to 0–6. Tapping the button opens the group chat for
 * members, or for others sends a join request, collects text in AddGroupSetQuestActivity and
 * returns through onActivityResult, or asks for a payment password. Joins that complete at once
 * fetch the group from the server, save it locally, post an EventBus event and set isMember, the
 * shared flag the click handler reads.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.GroupMemberAdpter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * APP群组详情
 */
public class GroupDetailsActivity extends BaseSwipeBackActivity implements GroupMemberAdpter.GroupMemberListClickListener {
    private static final String TAG = GroupDetailsActivity.class.getSimpleName();

    /**
     * Request codes for AddGroupSetQuestActivity, each matched by a case in onActivityResult:
     * RESULT_CODE carries verification text for status 1, RESULT_CODE_ANSWER1 an answer for status
     * 2, and RESULT_CODE_ANSWER2 an answer for status 3.
     */
    private final static int RESULT_CODE = 1001;
    private final static int RESULT_CODE_ANSWER1 = 1002;
    private final static int RESULT_CODE_ANSWER2 = 1003;
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.per_more)
    LinearLayout per_more;
    @BindView(R.id.group_member)
    RecyclerView groupMember;
    @BindView(R.id.apply_add)
    Button apply_add;

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    /**
     * Group being shown, from the "groupSeri" extra. When it is null, no members load, the header
     * stays empty, and the join button does nothing for non-members.
     */
    ImGroupEntivity mImGroupEntivity;
    private GroupMemberAdpter mGroupMemberAdpter;
    /**
     * Members in the horizontal strip, at most six. onGroupMemberListClick indexes this list, so
     * it must stay the same list that was last passed to the adapter.
     */
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private PGService mPGservice;
    /**
     * Taken from the "groupid" extra, default 0, and sent by updateGroupMember.
     */
    private long groupid;
    /**
     * A type of 11 triggers an immediate local add in initViews. intype defaults to 1 and is sent
     * as a string to updateGroupMember.
     */
    private int type;
    private int intype;
    /**
     * Set to true when the current user appears in the member list or after doAddGroupToNative
     * saves the group; nothing here sets it back to false.
     */
    private boolean isMember = false;
    private AlertDialog payDialog;
    PasswordEditText payPSD;
    /**
     * Sent with both join calls. getStringExtra returns null when the extra is absent, which
     * replaces the "" default.
     */
    private String scanUid = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.group_details);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        groupMember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mGroupMemberAdpter = new GroupMemberAdpter(this);
        groupMember.setAdapter(mGroupMemberAdpter);
        groupMember.addItemDecoration(new DividerItemDecorationUtils(this,
                0, 1, this.getResources().getColor(R.color.black_divider)));
        // The "groupid" extra overwrites the serialized group's own id, so every later getId()
        // call uses the extra; without that extra the id becomes 0.
        mImGroupEntivity = (ImGroupEntivity) getIntent().getSerializableExtra("groupSeri");
        groupid = getIntent().getLongExtra("groupid", 0);
        type = getIntent().getIntExtra("type", 0);
        intype = getIntent().getIntExtra("intype", 1);
        scanUid = getIntent().getStringExtra("scanUid");
        if (mImGroupEntivity != null) {
            mImGroupEntivity.setId(groupid);
        }
        // With type 11, the "id" extra is passed to doAddGroupToNative as the group id, so the
        // group is fetched and saved locally before the member list loads.
        if (type == 11) {
            long uid = getIntent().getLongExtra("id", 0);
            doAddGroupToNative(uid + "");
        }
        if (mImGroupEntivity != null) {
            getGroupMember(mImGroupEntivity.getId() + "");
            GlideUtils.loadCircleImage(getApplicationContext(), mImGroupEntivity.getHeadUrl(), image);
            name.setText(mImGroupEntivity.getName());
        }
    }

    @Override
    public void onGroupMemberListClick(View view, int position) {
        Bundle bundle = new Bundle();
        // position indexes mFriendEntivities, which holds only the first six members, so the
        // adapter must not show more rows than this list.
        bundle.putLong("id", mFriendEntivities.get(position).getId());
        bundle.putInt("type", 0);
        startActivity(FriendDetailActivity.class, bundle);
    }


    /**
     * Loads the group's members for the current user, fills the strip, then sets the action button
     * label; a progress indicator stays up until either callback runs.
     */
    private void getGroupMember(String groupId) {
        showProgress(null);
        mPGservice.getGroupMember(groupId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<SearchUserEntity>() {
                    @Override
                    public void onNext(SearchUserEntity friendEntivity) {
                        // A fresh list on each response keeps members from an earlier load from
                        // piling up.
                        mFriendEntivities = new ArrayList<>();
                        List<ImFriendEntivity> info = friendEntivity.getInfo();
                        if (info != null) {
                            String userId = ToolsUtils.getMyUserId();
                            int size = info.size();
                            for (int i = 0; i < size; i++) {
                                // Compares each member id in string form with the current user id.
                                // A match sets isMember, which this loop never clears, so true
                                // from an earlier join remains.
                                if (info.get(i).getId().toString().equals(userId)) {
                                    isMember = true;
                                }
                            }
                            // With fewer than six members the server list is used as is; otherwise
                            // the first six are copied, e.g. 10 members show indexes 0 to 5, and
                            // exactly 6 copies all six.
                            if (size < 6) {
                                mFriendEntivities = info;
                            } else {
                                for (int i = 0; i < size; i++) {
                                    if (i < 6) {
                                        mFriendEntivities.add(info.get(i));
                                    }
                                }
                            }
                        }
                        mGroupMemberAdpter.refresh(mFriendEntivities);
                        if (isMember) {
                            GroupDetailsActivity.this.apply_add.setText(getString(R.string.send_message));
                        } else if (mImGroupEntivity != null) {
                            String joinStatus = mImGroupEntivity.getJoinStatus();
                            // status starts at 0, so a null or non-numeric joinStatus is labelled
                            // as an open group; values outside 0–6 leave the label unchanged.
                            int status = 0;
                            try {
                                status = Integer.parseInt(joinStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            switch (status) {
                                case 0:
                                    GroupDetailsActivity.this.apply_add.setText(getString(R.string.group_details_apply_add));
                                    break;
                                case 1:
                                    GroupDetailsActivity.this.apply_add.setText("加入该群需要身份验证！");
                                    break;
                                case 2:
                                    GroupDetailsActivity.this.apply_add.setText("加入该群需要回答问题并由管理员审核！");
                                    break;
                                case 3:
                                    GroupDetailsActivity.this.apply_add.setText("加入该群需要正确回答问题！");
                                    break;
                                case 4:
                                    GroupDetailsActivity.this.apply_add.setText("该群只能通过群成员邀请进群！");
                                    break;
                                case 5:
                                    GroupDetailsActivity.this.apply_add.setText("该群不允许任何人加入！");
                                    break;
                                case 6:
                                    GroupDetailsActivity.this.apply_add.setText("加入该群需要付费" + mImGroupEntivity.getFee() + "元！");
                                    break;
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                    }
                });
    }

    /**
     * Sends a join request with answer: empty for status 0, verification text for 1, the question
     * answer for 2 and 3. On success it reacts to the group's locally held join status, not to the
     * response body: statuses 0, 3 and 6 count as joined at once and are saved locally, 1 and 2
     * only report that the request was sent. updateGroupMember runs for 0–3 and 6.
     */
    private void requestFriend(String answer, final String groupId) {
        showProgress(null);
        mPGservice.requestGroupJoin(answer, groupId, ToolsUtils.getMyUserId(), scanUid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity addFriendEntity) {
                        if (mImGroupEntivity != null) {
                            String joinStatus = mImGroupEntivity.getJoinStatus();
                            int status = 0;
                            try {
                                status = Integer.parseInt(joinStatus);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Status 4 and 5 only toast here, since the click handler already
                            // blocks them before any request is sent.
                            switch (status) {
                                case 0:
                                    doAddGroupToNative(groupId);
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                                case 1:
                                    showToast("申请成功！");
                                    updateGroupMember();
                                    break;
                                case 2:
                                    showToast("申请成功！");
                                    updateGroupMember();
                                    break;
                                case 3:
                                    doAddGroupToNative(groupId);
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                                case 4:
                                    showToast("该群只能通过群成员邀请进群！");
                                    break;
                                case 5:
                                    showToast("该群不允许任何人加入！");
                                    break;
                                case 6:
                                    doAddGroupToNative(groupId);
                                    showToast(getString(R.string.injoin_success));
                                    updateGroupMember();
                                    break;
                            }
                        }
                        hideProgress();
                        Log.e(TAG, "onNext: --------" + addFriendEntity.getInfo());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.e("info", "--001ex.getDisplayMessage()-- " + "不知道是不是这里错了？" + ex.getDisplayMessage());
                        // Server error codes map to toasts; any other code shows nothing, but the
                        // progress indicator is still hidden.
                        switch (ex.getCode()) {
                            case -1:
                                showToast("验证消息不能为空！");
                                break;
                            case -2:
                                showToast("加群问题答案不正确！");
                                break;
                            case -3:
                                showToast("不允许加入！");
                                break;
                            case -4:
                                showToast("请先支付！");
                                break;
                            case -5:
                                showToast("群人数已经达到上限！");
                                break;
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Hashes the password with MD5.MD532 before sending and, on success, saves the group locally
     * unconditionally; unlike requestFriend it does not call updateGroupMember. Error code 2 here
     * means a wrong payment password.
     */
    private void payForGroupJoin(String psw, final String groupId) {
        showProgress(null);
        mPGservice.payForGroupJoin(MD5.MD532(psw), groupId, ToolsUtils.getMyUserId(), scanUid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity addFriendEntity) {
                        doAddGroupToNative(groupId);
                        showToast(getString(R.string.injoin_success));
                        hideProgress();
                        Log.e(TAG, "onNext: --------" + addFriendEntity.getInfo());
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.e("info", "--001ex.getDisplayMessage()-- " + "不知道是不是这里错了？" + ex.getDisplayMessage());
                        switch (ex.getCode()) {
                            case -1:
                                showToast("验证消息不能为空！");
                                break;
                            case -2:
                                showToast("加群问题答案不正确！");
                                break;
                            case -3:
                                showToast("不允许加入！");
                                break;
                            case -4:
                                showToast("请先支付！");
                                break;
                            case -5:
                                showToast("群人数已经达到上限！");
                                break;
                            case 2:
                                showToast("支付密码不正确！");
                                break;
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * 添加群到本地
     *
     * @param groupId
     */
    private void doAddGroupToNative(String groupId) {
        // Fetches the full group record, tags it with the current user id and receive tip 1, then
        // save() persists it. If Long.valueOf fails on a non-numeric user id, the catch skips the
        // save, the event, the label and isMember. A failed fetch shows only a network toast.
        final String userId = ToolsUtils.getMyUserId();
        mPGservice.getGroupById(groupId, userId)
                .subscribe(new AbsAPICallback<ImGroupEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getString(R.string.net_visit_exception));
                    }

                    @Override
                    public void onNext(ImGroupEntivity imGroupEntivity) {
                        Log.i("info", "onNext: ==============================" + new Gson().toJson(imGroupEntivity));
                        try {
                            imGroupEntivity.setCurrentid(Long.valueOf(userId));
                            imGroupEntivity.setReceiveTip(1);
                            imGroupEntivity.save();
                            // Posts the string "1101" on the default EventBus, so any subscriber
                            // for String events receives it after the local save.
                            EventBus.getDefault().post("1101");
                            apply_add.setText(getString(R.string.send_message));
                            isMember = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    @OnClick({R.id.pre_v_back, R.id.per_more, R.id.apply_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.per_more:
                if (mImGroupEntivity != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", mImGroupEntivity.getId() + "");
                    startActivity(GroupUsersActivity.class, bundle);
                }
                break;
            case R.id.apply_add:
                // Non-members are routed by join status, parsed the same way as in getGroupMember,
                // so an unparseable status falls to 0 and sends an empty-answer request.
                if (!isMember) {
                    if (mImGroupEntivity != null) {
                        String joinStatus = mImGroupEntivity.getJoinStatus();
                        int status = 0;
                        try {
                            status = Integer.parseInt(joinStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        switch (status) {
                            case 0:
                                requestFriend("", mImGroupEntivity.getId() + "");
                                break;
                            case 1:
                                // Mode 3 asks for verification text; modes for status 2 and 3 both
                                // pass the group's question but use different request codes so
                                // onActivityResult can tell them apart.
                                AddGroupSetQuestActivity.start(this, 3, RESULT_CODE);
                                break;
                            case 2:
                                AddGroupSetQuestActivity.start(this, 4, RESULT_CODE_ANSWER1, mImGroupEntivity.getQuestion(), "");
                                break;
                            case 3:
                                AddGroupSetQuestActivity.start(this, 4, RESULT_CODE_ANSWER2, mImGroupEntivity.getQuestion(), "");
                                break;
                            case 4:
                                showToast("该群只能通过群成员邀请进群！");
                                break;
                            case 5:
                                showToast("该群不允许任何人加入！");
                                break;
                            case 6:
                                // Status 6 needs a payment password: users without pay info are
                                // asked to set one first, others get the password dialog.
                                UserEntivity user = ToolsUtils.getUser();
                                if (user.getPayInfo() == null || user.getPayInfo().equals("")) {
                                    showSetPSWdialog();
                                } else {
                                    showPayDialog();
                                }

                                break;
                        }
                    }
                } else {
                    // Members go to the group chat with the same group object and the id set in
                    // initViews.
                    Bundle groupBundle = new Bundle();
                    groupBundle.putSerializable("groupSeri", mImGroupEntivity);
                    groupBundle.putLong("groupid", mImGroupEntivity.getId());
                    startActivity(ChatGroupActivity.class, groupBundle);
                }
                break;
        }
    }

    /**
     * 交易密码为空提示对话框
     */
    private void showSetPSWdialog() {
        // Negative button has an empty handler, so it only closes the dialog; positive opens
        // NewPasswordActivity with the "type" extra set to the set-pay-password string.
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
                Intent intent = new Intent(GroupDetailsActivity.this, NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 支付密码输入对话框
     */
    private void showPayDialog() {
        // Inflates the password layout and stores the dialog and field in payDialog and payPSD,
        // replacing any earlier ones. If create or show throws, the exception is caught and the
        // listeners below are still attached to the inflated view.
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog, null);
        try {
            payDialog = new AlertDialog.Builder(this).setView(dialog).create();
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0f);
        // Requests the keyboard after a short delay instead of at once.
        popupKeyboard(payPSD);
        payCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        payCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is trimmed; empty input shows a toast and leaves the dialog open,
                // otherwise the payment request is sent and the dialog closes.
                String pwd = payPSD.getText().toString().trim();
                if ("".equals(pwd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    payForGroupJoin(pwd, mImGroupEntivity.getId() + "");
                    payDialog.dismiss();
                }
            }
        });
    }

    /**
     * A one-shot Timer fires after 200 ms on its own thread, asks the input method service to show
     * the keyboard for editText, then cancels itself so its thread ends. The delay leaves time for
     * the dialog window to appear before the request.
     */
    private void popupKeyboard(final PasswordEditText editText) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code leads back to requestFriend; only RESULT_OK is handled, and a missing
        // or empty value shows a toast without sending. RESULT_CODE reads "yzinfo", both answer
        // codes read "result".
        switch (requestCode) {
            case RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    String yzinfo = data.getStringExtra("yzinfo");
                    if (yzinfo == null || TextUtils.isEmpty(yzinfo)) {
                        showToast("请输入验证信息！");
                    } else {
                        requestFriend(yzinfo, mImGroupEntivity.getId() + "");
                    }
                }
                break;
            case RESULT_CODE_ANSWER2:
                if (resultCode == RESULT_OK) {
                    String answer = data.getStringExtra("result");
                    if (answer == null || TextUtils.isEmpty(answer)) {
                        showToast("请输入答案！");
                    } else {
                        requestFriend(answer, mImGroupEntivity.getId() + "");
                    }
                }
                break;
            case RESULT_CODE_ANSWER1:
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result");
                    if (result == null || TextUtils.isEmpty(result)) {
                        showToast("请输入答案！");
                    } else {
                        requestFriend(result, mImGroupEntivity.getId() + "");
                    }
                }
                break;
        }

    }

    /**
     * 加群后更新群成员
     */
    private void updateGroupMember() {
        // Reports the new membership to the server with the current user id as both first and
        // fifth argument, groupid from the extra, an empty string, the literal "4" and intype.
        // Both callbacks are empty, so success and failure are silently ignored.
        mPGservice.updateGroupMember(ToolsUtils.getMyUserId(), groupid + "", "", "4", ToolsUtils.getMyUserId(), intype + "")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }

                    @Override
                    public void onNext(ValidateEntivity entivity) {

                    }
                });
    }

}
