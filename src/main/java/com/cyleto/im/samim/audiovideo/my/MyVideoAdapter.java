/*
 * Shows each call participant as a grid tile. Each tile holds the participant's SurfaceView in its
 * FrameLayout and, in mode 2, an avatar image over it. Tile size depends on isMoreH and on the
 * number of participants. Taps on a tile in a mode other than 0 or 2 are reported through
 * VideoClick. AutoVideoClick fires during binding for the current user's mode-2 entry. The list is
 * held by reference, so the owner must notify the adapter after changing it.
 */
package com.cyleto.im.samim.audiovideo.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;

import io.agora.rtc.RtcEngine;

import java.util.List;

/**
 * 多视频类
 */
public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.ViewHold> {

  private static final String TAG = "wgdVideoADT";

  private Context mContext;
  private List<MyAudioVideoBean> datas;
  /**
   * When true, every surface and avatar uses a fixed 360 by 640 size instead of a square derived
   * from the screen width.
   */
  private boolean isMoreH = false;

  public MyVideoAdapter(Context mContext, List<MyAudioVideoBean> datas) {
    this.mContext = mContext;
    this.datas = datas;
  }

  public void setMoreH(boolean moreH) {
    isMoreH = moreH;
  }

  public void setMyVideoClick(MyVideoClick myVideoClick) {
    mMyVideoClick = myVideoClick;
  }

  private MyVideoClick mMyVideoClick;

  public interface MyVideoClick {
    /**
     * Called from onBindViewHolder, not from a tap, each time the current user's mode-2 tile is
     * bound.
     */
    void AutoVideoClick(int pos, MyAudioVideoBean surfaceView);

    void VideoClick(int pos, MyAudioVideoBean videoBean);

  }


  @Override
  public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
    View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_audio_video, parent, false);
    ViewHold viewHold = new ViewHold(headView);
    return viewHold;
  }

  @Override
  public void onBindViewHolder(ViewHold holder, final int position) {

    final MyAudioVideoBean myAudioVideoBean = datas.get(position);
    holder.txt_name.setText(myAudioVideoBean.getImuid());
    try {

      holder.frame_layout.removeAllViews();
      // A SurfaceView can have only one parent, and a rebound or recycled tile may still hold it,
      // so it is detached before being added here; addView would otherwise throw.
      ViewGroup parent = (ViewGroup) myAudioVideoBean.getSurfaceView().getParent();
      /**
       * 每次画面刷新时，先去掉问题的surfaceview，然后再重新添加，surfaceview 一个真实对象，在View中，只能有一个父对象，这个问题一个特别常见的异常，，
       */
      if (parent != null) {
        parent.removeView(myAudioVideoBean.getSurfaceView());
      }

      if (isMoreH) {

        myAudioVideoBean.getSurfaceView().setZOrderOnTop(true);
        myAudioVideoBean.getSurfaceView().setZOrderMediaOverlay(true);
        holder.frame_layout.addView(myAudioVideoBean.getSurfaceView(), 0, new FrameLayout.LayoutParams(360, 640));
      } else {

        int mw = 0;
        // Up to four participants give two tiles per row, more give three. On a 1080-pixel-wide
        // screen that is 1080/2-60 = 480 or 1080/3-30 = 330 pixels square.
        if (datas.size() <= 4) {
          mw = ScreenUtil.getScreenWidth(mContext) / 2 - 60;
        } else {
          mw = ScreenUtil.getScreenWidth(mContext) / 3 - 30;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mw, mw);
        layoutParams.gravity = 4;
        // Stores the position as text, for example "adapter+3", under the long_click tag key.
        holder.frame_layout.setTag(R.string.long_click, "adapter+" + position);


        // Z-order is set before addView because a SurfaceView applies it when attached to its
        // window.
        myAudioVideoBean.getSurfaceView().setZOrderOnTop(true);
        myAudioVideoBean.getSurfaceView().setZOrderMediaOverlay(true);
        holder.frame_layout.addView(myAudioVideoBean.getSurfaceView(), 0, layoutParams);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    if (2 == myAudioVideoBean.isAudio()) {
      GlideUtils.loadImageHead(mContext, myAudioVideoBean.getImuhead(), holder.image_audio);

      // Fires on every bind of this tile, so the callback may run many times for the same entry.
      if (TextUtils.equals(ToolsUtils.getMyUserId(), myAudioVideoBean.getImuid())) {
        if (mMyVideoClick != null) {
          mMyVideoClick.AutoVideoClick(position, myAudioVideoBean);
        }
      }

      if (isMoreH) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(360, 640);
        holder.image_audio.setLayoutParams(layoutParams);
      } else {
        // Square of half the screen width minus 40, for example 500 pixels on a 1080-pixel screen;
        // unlike the surface, it does not shrink when there are more than four participants.
        int mw = ScreenUtil.getScreenWidth(mContext) / 2 - 40;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mw, mw);
        holder.image_audio.setLayoutParams(layoutParams);
      }
      holder.image_audio.setVisibility(View.VISIBLE);
    } else {

      holder.image_audio.setVisibility(View.GONE);
    }


    /******
     *
     * 监听视频切换回调事件
     *
     */
    holder.holderView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reads the list again at tap time, using the position captured when the tile was bound.
        final MyAudioVideoBean myAudioVideoBeanfinal = datas.get(position);
        // Only modes other than 0 and 2 are passed on for enlarging; the others show a toast and
        // stop.
        if (myAudioVideoBeanfinal.isAudio() != 0 && 2 != myAudioVideoBeanfinal.isAudio()) {
          if (mMyVideoClick != null) {
            mMyVideoClick.VideoClick(position, myAudioVideoBeanfinal);
          }
          return;
        }
        Toast.makeText(mContext, "语音也要放大吗？", Toast.LENGTH_SHORT).show();

      }
    });
  }

  /**
   * Returns the RtcEngine held by the app's worker thread.
   */
  protected RtcEngine rtcEngine() {
    return App.getInstance().getWorkerThread().getRtcEngine();
  }

  @Override
  public int getItemCount() {
    // A null list shows no tiles.
    return datas == null ? 0 : datas.size();
  }

  class ViewHold extends RecyclerView.ViewHolder {
    SurfaceView surfaceView;
    View holderView;
    FrameLayout frame_layout;
    ImageView image_audio;
    TextView txt_name;

    public ViewHold(View itemView) {
      super(itemView);

      this.holderView = itemView;
      frame_layout = (FrameLayout) itemView.findViewById(R.id.frame_layout);
      image_audio = (ImageView) itemView.findViewById(R.id.image_audio);
      txt_name = (TextView) itemView.findViewById(R.id.txt_name);

    }
  }

}
