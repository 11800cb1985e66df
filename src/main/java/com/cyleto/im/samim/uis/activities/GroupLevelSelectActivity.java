/*
 * Shows the group upgrade levels fetched from the server and lets the user pay to raise the group
 * named by the groupid extra to the tapped level. initViews reads the extras, gives the adapter
 * the group's current level from the local ImGroupEntivity record, and starts queryGroupConfig,
 * which fills the shared groupLevelBeanList. A tap stores the chosen level in the level field. It
 * then either opens the payment-password dialog or, when the user has no payInfo, asks them to set
 * a password first. Confirming the dialog calls payForGroupLevel with the hashed password; on
 * success the local group record gets the new level and expiry before the screen closes.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.GroupLevelAdapter;
import com.cyleto.im.samim.uis.beans.GroupLevelBean;
import com.cyleto.im.samim.uis.beans.GroupLevelEntity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.data.safe.MD5;
import com.yuyh.library.utils.toast.ToastUtils;
import com.yuyh.library.view.text.PasswordEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @class describe  群等级选择界面。
 */
public class GroupLevelSelectActivity extends BaseSwipeBackActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private PGService mPGservice;
    private GroupLevelAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; queryGroupConfig appends to it in place, so the adapter
     * only shows new rows after notifyDataSetChanged.
     */
    private List<GroupLevelBean> groupLevelBeanList = new ArrayList<>();
    /**
     * Kept as a field so the cancel and commit listeners created in showPayDialog can dismiss the
     * same dialog.
     */
    private AlertDialog payDialog;
    PasswordEditText payPSD;
    private String groupid;
    /**
     * Level picked by the most recent tap, held as a string; payForGroupLevel sends it and writes
     * it to the local group record on success, and it stays "0" until a row is tapped.
     */
    private String level = "0";
    /**
     * Read from the "type" extra, 0 when the screen was opened through the two-argument start, and
     * handed to the adapter.
     */
    private int type = 0;

    /**
     * Opens the screen without a type extra, so initViews reads type as 0.
     */
    public static void start(Activity activity, String groupid) {
        Intent intent = new Intent(activity, GroupLevelSelectActivity.class);
        intent.putExtra("groupid", groupid);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String groupid, int type) {
        Intent intent = new Intent(activity, GroupLevelSelectActivity.class);
        intent.putExtra("groupid", groupid);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "升级群";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        // groupid must be a decimal string, because it is parsed with Long.parseLong here and
        // again after payment, which throws on null or non-numeric text.
        groupid = getIntent().getStringExtra("groupid");
        type = getIntent().getIntExtra("type", 0);
        mAdapter = new GroupLevelAdapter(this, groupLevelBeanList);
        // If the group is not stored locally, the adapter is never told the current level.
        ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupid));
        if (mImGroupEntivity != null) {
            mAdapter.setThisLevel(mImGroupEntivity.getLevel());
        }
        mAdapter.setType(type);
        mAdapter.setOnclick(new GroupLevelAdapter.OnClickListener() {
            @Override
            public void OnClick(int type) {
                // Example: a tap reporting 3 stores "3", which is the level payForGroupLevel then
                // requests.
                level = "" + type;
                UserEntivity user = ToolsUtils.getUser();
                // A non-null, non-empty payInfo counts as having a payment password; the user
                // returned by getUser must be non-null here.
                if (user.getPayInfo() != null && !user.getPayInfo().equals("")) {
                    showPayDialog();
                } else {
                    showSetPSWdialog();
                }
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(mAdapter);
        // Runs after the adapter is attached, so the rows appear as soon as the response arrives.
        queryGroupConfig();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_level_select;
    }

    /**
     * The list is not cleared first, so each call adds its rows after any rows already present.
     */
    private void queryGroupConfig() {
        showProgress("");
        mPGservice.queryGroupConfig(ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<GroupLevelEntity>() {
            @Override
            public void onNext(GroupLevelEntity friendEntivity) {
                groupLevelBeanList.addAll(friendEntivity.getInfo());
                mAdapter.notifyDataSetChanged();
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                // On failure the error is only logged and the list keeps whatever it held.
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                hideProgress();
            }
        });
    }

    /**
     * psw arrives already passed through MD5.MD532 by showPayDialog; groupid and level come from
     * the fields, so a row must have been tapped first.
     */
    private void payForGroupLevel(String psw) {
        showProgress("");
        mPGservice.payForGroupLevel(groupid, level, psw, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ImGroupEntivity>() {
            @Override
            public void onNext(ImGroupEntivity friendEntivity) {
                showToast("升级成功！");
                // The returned entity supplies only the expiry; the level written is the one
                // requested, and nothing is saved if the group is not in local storage.
                ImGroupEntivity mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class,
                        Long.parseLong(groupid));
                if (mImGroupEntivity != null) {
                    mImGroupEntivity.setLevel(level);
                    mImGroupEntivity.setExpire(friendEntivity.getExpire());
                    mImGroupEntivity.save();
                }
                hideProgress();
                finish();
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                // Only code 2 gets a toast, the wrong-password message; every other code is only
                // logged, and the screen stays open so the user can tap a level again.
                switch (ex.getCode()) {
                    case 2:
                        showToast("支付密码不正确！");
                        break;
                    default:
                        break;
                }
                hideProgress();
            }
        });
    }

    /**
     * 设置支付弹框样式
     */
    private void showSetPSWdialog() {
        // Shown when the user has no payment password: the negative button just closes the dialog,
        // and the positive one opens NewPasswordActivity with the set_pay_psd string as its type
        // extra; the upgrade is not retried afterwards, so the user must tap a level again.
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
                Intent intent = new Intent(GroupLevelSelectActivity.this,
                        NewPasswordActivity.class);
                intent.putExtra("type", getResources().getString(R.string.set_pay_psd));
                startActivity(intent);
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 转账弹框样式
     */
    private void showPayDialog() {
        // Inflated with no parent, so its children are looked up through this view rather than
        // through the activity.
        View dialog = LayoutInflater.from(this).inflate(R.layout.transfer_account_dialog,
                null);
        // A failure to show the dialog is only printed; the views below are still looked up and
        // wired either way.
        try {
            payDialog = new AlertDialog.Builder(this).setView(dialog).create();
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView payCancel = (TextView) dialog.findViewById(R.id.pay_cancel);
        TextView payCommit = (TextView) dialog.findViewById(R.id.pay_commit);
        payPSD = (PasswordEditText) dialog.findViewById(R.id.passwordInputView);
        payPSD.setSpacingWidth(0);
        popupKeyboard(payPSD);

        // 取消
        payCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        // 确定
        payCommit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Input is trimmed; blank input shows a toast and leaves the dialog open for
                // another try.
                String pwd = payPSD.getText().toString().trim();
                if ("".equals(pwd)) {
                    new ToastUtils().showLongToast(getResources().getString(R.string.please_import_pay_psd));
                } else {
                    // The request starts before the dialog closes, and its result arrives later
                    // through payForGroupLevel's callback.
                    payForGroupLevel(MD5.MD532(pwd));
                    payDialog.dismiss();
                }
            }
        });
    }


    /**
     * 弹出软键盘
     */
    private void popupKeyboard(final PasswordEditText editText) {
        // Shows the soft keyboard for editText after a 200 ms delay, giving the just-shown dialog
        // time to attach the field. The task runs on the Timer's own thread and cancels the timer
        // after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }
}
