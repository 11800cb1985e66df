/*
 * Base activity that sets the subclass layout, binds ButterKnife views and then calls init, in
 * that order so init can use the bound views. It also offers toasts, a single reusable progress
 * dialog that is dismissed in onDestroy, and shortcuts that start activities by class.
 */
package com.yuyh.library.uis.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yuyh.library.R;

import butterknife.ButterKnife;

/**
 * 界面基类：设置 getContentViewId 的布局，绑定 ButterKnife 后调用 init
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressDialog progressDialog;

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        init(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it does not outlive the activity window.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles only the back view; subclasses override this method for other ids.
        if (v.getId() == R.id.pre_v_back) {
            finish();
        }
    }

    public void showToast(final String text) {
        // Posts to the UI thread, so it can be called from a background callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示等待框；message 为空时显示“加载中...”
     */
    public void showProgress(String message) {
        // No dialog is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, created on first use and then reused with a new message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }
}
