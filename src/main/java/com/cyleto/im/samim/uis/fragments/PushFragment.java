/*
 * A fragment that inflates fragment_push, binds it with ButterKnife and keeps the returned
 * Unbinder so it can release the bindings when its view is destroyed. onViewClicked asks RtcUtil
 * to switch cameras.
 */
package com.cyleto.im.samim.uis.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.callmain.RtcUtil;

/**
 * 视频通话中自己的画面（与 PlayFragment 显示对方画面相对），带切换前后摄像头的按钮
 */
public class PushFragment extends Fragment {

    GLSurfaceView myVideoView;
    ImageView tbSwitch;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push, container, false);
        // unbinder is set only here, so onDestroyView depends on onCreateView having run for this
        // view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void onViewClicked() {
        // Delegates directly to RtcUtil, with no check on the state of the video views.
        RtcUtil.switchCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; calling it a second time on the same
        // Unbinder throws.
        unbinder.unbind();
    }
}
