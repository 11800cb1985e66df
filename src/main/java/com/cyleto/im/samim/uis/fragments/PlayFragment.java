/*
 * Inflates a layout with a GLSurfaceView, binds it, registers that surface with VideoRendererGui
 * and creates the remote renderer drawn on it, exposed as remoteRender.
 */
package com.cyleto.im.samim.uis.fragments;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyleto.im.samim.R;

import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

public class PlayFragment extends Fragment {

    @BindView(R.id.friendVideo)
    GLSurfaceView friendVideo;
    Unbinder unbinder;
    /**
     * Renderer callbacks for the remote video. It is null until onCreateView has run.
     */
    public VideoRenderer.Callbacks remoteRender;

    /**
     * Used for both the width and the height of the renderer. VideoRendererGui takes these in
     * percent of the view, so 100 with an origin of 0,0 covers the whole surface.
     */
    private int vWidth=100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.videocall_pup, container, false);
            unbinder = ButterKnife.bind(this, view);

        // Must come before createGuiRenderer, which draws on the surface registered here. The
        // runnable passed in does nothing.
        VideoRendererGui.setView(friendVideo,
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
        remoteRender = VideoRendererGui.createGuiRenderer(
                0, 0,vWidth,vWidth, RendererCommon.ScalingType.SCALE_ASPECT_FILL, true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound friendVideo field once the view has been destroyed.
        unbinder.unbind();
    }
}
