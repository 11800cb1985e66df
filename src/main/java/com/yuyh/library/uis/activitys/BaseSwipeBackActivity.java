/*
 * Base activity that places the subclass layout inside a shared title-bar frame and wires up the
 * back view. onCreate runs a fixed sequence: it inflates into library_content, finds the title,
 * binds ButterKnife, sets the title, calls initViews, and finally registers with EventBus, but
 * only if a subclass declares a public @Subscribe method. It also offers toasts, a single reusable
 * progress dialog, a confirm dialog, a status bar color helper and shortcuts that start activities
 * by class.
 */
package com.yuyh.library.uis.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.yuyh.library.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import butterknife.ButterKnife;

/**
 * 带标题栏的界面基类。标题栏（返回 pre_v_back、标题 pre_tv_title、右侧按钮 ok / right）在上，
 * getContentViewId 的布局在下；绑定 ButterKnife 后调用 initViews。有 @Subscribe 方法的界面
 * 在这里注册到 EventBus，onDestroy 时注销。没有可用的侧滑返回库，scrollToFinishActivity 直接关闭界面
 */
public abstract class BaseSwipeBackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Title view from the shared frame, set once in onCreate from getTitleText.
     */
    protected TextView tvTitle;
    private ProgressDialog progressDialog;

    public abstract int getContentViewId();

    protected abstract String getTitleText();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library_activity_base);
        // attachToRoot true adds the subclass layout directly into the content container below the
        // title bar.
        LayoutInflater.from(this).inflate(getContentViewId(), (ViewGroup) findViewById(R.id.library_content), true);
        tvTitle = (TextView) findViewById(R.id.pre_tv_title);
        // Set before binding, so a subclass that binds pre_v_back itself replaces this listener
        findViewById(R.id.pre_v_back).setOnClickListener(this);
        ButterKnife.bind(this);
        // After binding, since getTitleText may use bound views, and before initViews, which may
        // rely on what getTitleText reads
        tvTitle.setText(getTitleText());
        initViews(savedInstanceState);
        // After initViews, because a subclass may register itself there
        if (hasSubscribeMethod() && !EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when an object without @Subscribe methods is registered, which is
            // why hasSubscribeMethod is checked; isRegistered prevents a second registration.
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscribeMethod() {
        // Walks from the runtime subclass up to this class without including it, so the
        // unannotated onBaseEvent here never counts; because this class is abstract, the walk
        // always reaches it. Example: a subclass that overrides onBaseEvent with a public
        // @Subscribe method makes this return true.
        for (Class<?> c = getClass(); c != BaseSwipeBackActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // getDeclaredMethods also returns private and protected methods; only public ones
                // are counted.
                if (method.isAnnotationPresent(Subscribe.class) && Modifier.isPublic(method.getModifiers())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters whether the registration happened here or in the subclass.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pre_v_back) {
            // Goes through scrollToFinishActivity, so a subclass can change how the screen closes.
            scrollToFinishActivity();
        }
    }

    /**
     * EventBus 的 Integer 事件；子类加上 @Subscribe 覆盖它
     */
    public void onBaseEvent(Integer event) {
    }

    /**
     * Closes immediately; overriding this method is the hook for a different way of leaving the
     * screen.
     */
    public void scrollToFinishActivity() {
        finish();
    }

    public void showToast(final String text) {
        // Runs on the UI thread, so background callbacks can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseSwipeBackActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgress(String message) {
        // The dialog can be closed with the back key by default.
        showProgress(message, true);
    }

    /**
     * 显示等待框；message 为空时显示“加载中...”，cancelable 为 false 时返回键不能关闭
     */
    public void showProgress(String message, boolean cancelable) {
        // Nothing is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // One dialog is created on first use and reused, so each later call only changes its
        // message and whether it can be cancelled.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    /**
     * 不能取消的等待框
     */
    public void showProgressMy(String message) {
        showProgress(message, false);
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 确认框：点“确定”调用 listener，点“取消”只关闭
     */
    public void showWaitDialog(String title, String message, DialogInterface.OnClickListener listener) {
        // The negative button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Acts on the activity passed in, which need not be this one; below API 21 it does nothing.
     */
    public void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw system bar backgrounds for the status bar color to take effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        // Delegates with a null bundle, which adds no extras.
        startActivityForResult(cls, requestCode, null);
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
