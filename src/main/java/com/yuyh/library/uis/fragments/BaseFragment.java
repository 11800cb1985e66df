/*
 * Base fragment that inflates the subclass layout, binds ButterKnife views to it and calls init
 * once the view exists. It registers with EventBus only when a subclass declares a public
 * @Subscribe method, and unregisters in onDestroy. The toast, progress dialog and start shortcuts
 * all work through the host activity.
 */
package com.yuyh.library.uis.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载 getContentViewId 的布局，绑定 ButterKnife 后调用 init。有 @Subscribe 方法的
 * Fragment 在这里注册到 EventBus，onDestroy 时注销
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private ProgressDialog progressDialog;

    public abstract int getContentViewId();

    public abstract void init(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot false: the fragment manager adds the returned view to the container.
        View view = inflater.inflate(getContentViewId(), container, false);
        // Binds the fragment's fields from this view before init runs in onViewCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs every time a view is created, for example again when the view is rebuilt from
        // the back stack.
        init(savedInstanceState);
        // After init, because a subclass may register itself there or in onCreate
        if (hasSubscribeMethod() && !EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a later view creation from registering twice; the
            // registration lasts until onDestroy, not onDestroyView.
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscribeMethod() {
        // Stops before BaseFragment, so only subclass methods count; getDeclaredMethods includes
        // non-public methods, and those are filtered out.
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && Modifier.isPublic(method.getModifiers())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideProgress();
        super.onDestroy();
    }

    /**
     * Empty; subclasses that set this fragment as a click listener override it.
     */
    @Override
    public void onClick(View v) {
    }

    public void showToast(final String text) {
        // A detached fragment skips the toast instead of failing on a null activity.
        if (getActivity() == null) {
            return;
        }
        // The application context keeps the toast independent of the activity's lifetime.
        final Context context = getActivity().getApplicationContext();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示等待框；message 为空时显示“加载中...”
     */
    public void showProgress(String message) {
        // Skipped when the fragment is detached or its host is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog per fragment, reused across calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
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
        startActivity(cls, bundle, false);
    }

    /**
     * finish 为 true 时打开后关闭当前 Activity
     */
    public void startActivity(Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Closes the host activity right after starting the new one; getActivity must not be null
        // at this point.
        if (finish) {
            getActivity().finish();
        }
    }

    public void startActivityForResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Uses the fragment's own startActivityForResult, so the result comes back to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }
}
