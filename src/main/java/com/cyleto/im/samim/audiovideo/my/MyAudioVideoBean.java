/*
 * Holds one call participant for the video grid: IM user id, avatar, numeric call id, the
 * SurfaceView that renders the stream, and a mode flag read by MyVideoAdapter.
 */
package com.cyleto.im.samim.audiovideo.my;

import android.view.SurfaceView;

import java.io.Serializable;

/***************
 *
 * 视频通话的SurfaceView的bean
 *
 */
public class MyAudioVideoBean implements Serializable {
  private String imuid;//imuid
  private String imuhead;//头像
  /**
   * Stays 0 when the no-argument constructor is used.
   */
  private int avuid = 0;//通话id
  private SurfaceView surfaceView;//通话surfaceView
  /**
   * In MyVideoAdapter, 2 puts the avatar image over the tile, and a tap forwards to VideoClick
   * only when the value is neither 0 nor 2.
   */
  private int isAudio = 0;

  public MyAudioVideoBean() {

  }

  public MyAudioVideoBean(String imuid, String imuhead, int avuid, SurfaceView surfaceView, int isAudio) {
    this.imuid = imuid;
    this.imuhead = imuhead;
    this.avuid = avuid;
    this.surfaceView = surfaceView;
    this.isAudio = isAudio;
  }

  public String getImuhead() {
    return imuhead;
  }

  public void setImuhead(String imuhead) {
    this.imuhead = imuhead;
  }

  public String getImuid() {
    return imuid;
  }

  public void setImuid(String imuid) {
    this.imuid = imuid;
  }

  public int getAvuid() {
    return avuid;
  }

  public void setAvuid(int avuid) {
    this.avuid = avuid;
  }

  public SurfaceView getSurfaceView() {
    return surfaceView;
  }

  public void setSurfaceView(SurfaceView surfaceView) {
    this.surfaceView = surfaceView;
  }

  public int isAudio() {
    return isAudio;
  }

  public void setAudio(int audio) {
    isAudio = audio;
  }
}
