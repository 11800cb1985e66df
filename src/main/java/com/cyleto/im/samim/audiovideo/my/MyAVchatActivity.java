/*
 * Runs a group audio and video call screen on the Agora RtcEngine: it joins a channel named by the
 * group id under the user's own numeric id, shows the local preview, and adds a tile for each peer
 * the engine reports. Tiles live in datas, which feeds a RecyclerView. One tile at a time can
 * instead fill the large frame; that tile is held in bagMyAudioVideoBean and is kept out of datas.
 * Engine events reach this class through AGEventHandler and are moved onto the UI thread before
 * any view is touched. A text channel sends typed messages over an engine data stream and shows
 * incoming ones in a capped list. initUIandEvent registers the handler, binds the preview and
 * joins the channel; deInitUIandEvent leaves the channel and unregisters.
 */
package com.cyleto.im.samim.audiovideo.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.audiovideo.AVBaseActivity;
import com.cyleto.im.samim.audiovideo.InChannelMessageListAdapter;
import com.cyleto.im.samim.audiovideo.MessageListDecoration;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.sound.Message;
import com.cyleto.im.samim.sound.User;
import com.cyleto.im.samim.sound.receiver.AGEventHandler;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.EventObjectStr;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyAVchatActivity extends AVBaseActivity implements AGEventHandler {
  private String TAG = "wgdVideoADT";
  /**
   * Replaced in initUIandEvent by the list passed through start(); it is null there if the intent
   * carried no such extra.
   */
  List<String> selectUser = new ArrayList<>();


  /**
   * Starts the call screen with request code 9999. The user list is cast to Serializable, so it
   * must be a serializable List implementation. groupId becomes the channel name and the key for
   * group member lookups.
   */
  public static void start(Activity ctx, List<String> users, String groupId) {
    Intent intent = new Intent(ctx, MyAVchatActivity.class);
    intent.putExtra("selectUser", (Serializable) users);
    intent.putExtra("groupId", groupId);
    ctx.startActivityForResult(intent,9999);
  }

  /**
   * Toggled by the buttons. mVideoMuted also decides whether the customized button switches the
   * camera or the speaker, and whether notifyHeadsetPlugged tints that button.
   */
  private volatile boolean mVideoMuted = false;
  private volatile boolean mAudioMuted = false;

  /**
   * Stays -1 until notifyHeadsetPlugged stores a value. Only the comparison with 3 changes
   * behaviour: it sets the button tint and the speakerphone toggle.
   */
  private volatile int mAudioRouting = -1; // Default

  private InChannelMessageListAdapter mMsgAdapter;
  /**
   * After each add, notifyMessageChanged trims the list back to 16 entries by dropping the oldest.
   */
  private ArrayList<Message> mMsgList;

  /**
   * Stays 0 until the first send creates the stream. A negative value means creation failed;
   * because the check is <= 0, creation is tried again on the next send.
   */
  private int mDataStreamId;

  private MyVideoAdapter mMyVideoAdapter;
  /**
   * Tiles shown in the grid or strip. The local tile is added first, in initUIandEvent, and peer
   * tiles are appended by the join callback. The big tile is never in this list at the same time.
   */
  private List<MyAudioVideoBean> datas = new ArrayList<>();
  private String groupId;
  FrameLayout frame_all_videoaudio;
  RecyclerView recycler_view_av;
  /**
   * Tile whose surface fills frame_all_videoaudio. It is null while the frame is empty, for
   * example after the big peer leaves.
   */
  private MyAudioVideoBean bagMyAudioVideoBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Only inflates the layout; all view lookups happen in initUIandEvent.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat_audio_video_my);

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void initUIandEvent() {
    // Registered before joinChannel so that the join and first peer callbacks reach this activity.
    event().addEventHandler(this);

    Intent i = getIntent();
    selectUser = (List<String>) i.getSerializableExtra("selectUser");
    groupId = i.getStringExtra("groupId");


    frame_all_videoaudio = findViewById(R.id.frame_all_videoaudio);
    frame_all_videoaudio.setTag(R.string.long_click,"all");
    recycler_view_av = findViewById(R.id.recycler_view_av);
    mMyVideoAdapter = new MyVideoAdapter(this, datas);
    mMyVideoAdapter.setMyVideoClick(new MyVideoAdapter.MyVideoClick() {
      @Override
      public void VideoClick(int pos, MyAudioVideoBean bean) {
        try {
          // No big tile yet, so the clicked tile moves into the frame and leaves the list.
          // Example: datas [me, A, B], click A at pos 1 → the frame shows A and datas becomes [me,
          // B].
          if (bagMyAudioVideoBean == null || bagMyAudioVideoBean.getSurfaceView() == null) {
            //说明当前没有视频大图，那么需要从recylerview中remove
            bagMyAudioVideoBean = bean;
            frame_all_videoaudio.removeAllViews();
            // A SurfaceView can have only one parent, so it is detached from its tile before
            // addView; otherwise addView throws IllegalStateException. A parent that is not a
            // FrameLayout throws ClassCastException, which the catch below swallows.
            FrameLayout ga = (FrameLayout) bagMyAudioVideoBean.getSurfaceView().getParent();
            if (ga != null) {
              ga.removeView(bagMyAudioVideoBean.getSurfaceView());
            }
            // The full-size surface is kept out of the on-top layer so the peer tiles, whose
            // surfaces are set on top, draw above it.
            bagMyAudioVideoBean.getSurfaceView().setZOrderOnTop(false);
            bagMyAudioVideoBean.getSurfaceView().setZOrderMediaOverlay(false);
            frame_all_videoaudio.addView(bagMyAudioVideoBean.getSurfaceView()
              , new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            datas.remove(pos);
            mMyVideoAdapter.notifyDataSetChanged();
          } else {
            // Swap case: the old big tile takes the clicked slot and the clicked tile becomes big.
            // Example: big A, datas [me, B], click B at pos 1 → big B, datas [me, A].
            MyAudioVideoBean mmbean = bagMyAudioVideoBean;//大视频保存起来

            bagMyAudioVideoBean = bean;//把小点的变成大的

            frame_all_videoaudio.removeView(mmbean.getSurfaceView());
            FrameLayout ga = (FrameLayout) bagMyAudioVideoBean.getSurfaceView().getParent();
            if (ga != null) {
              ga.removeView(bagMyAudioVideoBean.getSurfaceView());
            }
            bagMyAudioVideoBean.getSurfaceView().setZOrderOnTop(false);
            bagMyAudioVideoBean.getSurfaceView().setZOrderMediaOverlay(false);
            frame_all_videoaudio.addView(bagMyAudioVideoBean.getSurfaceView()
              , new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
            // The slot is replaced rather than removed, so only that one item is rebound with the
            // old big tile's surface.
            datas.set(pos, mmbean);
            mMyVideoAdapter.notifyItemChanged(pos);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      }

      @Override
      public void AutoVideoClick(int pos, MyAudioVideoBean bean) {
        // Reacts only to the user's own tile while that tile carries value 2 and video is not
        // muted. It forwards with type 0, which flips mVideoMuted to true but skips the tile
        // update that a type of -1 would do.
        if (2 == bean.isAudio()//如果是音频视频
          && TextUtils.equals(ToolsUtils.getMyUserId(),bean.getImuid())//且如果是自己
          && !mVideoMuted //且视频是开启的状态）
          ) {//则可以点击从音频到视频的转换
          // The voice button is passed in so that its icon is updated as if it had been tapped.
          onVoiceChatClicked(findViewById(R.id.image_btn_voice),0);
        }
      }
    });
    // Starts with two columns; onUserJoinOffSize picks the layout again as peers join.
    recycler_view_av.setLayoutManager(new GridLayoutManager(this, 2));
    recycler_view_av.setAdapter(mMyVideoAdapter);




    // Local preview: the renderer surface is bound to the own uid before the join, so the first
    // tile can show the camera at once.
    SurfaceView surfaceV = RtcEngine.CreateRendererView(getApplicationContext());

    // Integer.parseInt throws NumberFormatException if the stored user id is not numeric. The same
    // parsed id is used for the preview, the join and the tile's avuid, so all three match.
    rtcEngine().setupLocalVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(ToolsUtils.getMyUserId())));
    surfaceV.setZOrderOnTop(false);
    surfaceV.setZOrderMediaOverlay(false);
    worker().preview(false, surfaceV, Integer.parseInt(ToolsUtils.getMyUserId()));

    // The channel name is the group id, and the same id is used again for the rejoin in the error
    // callback.
    worker().joinChannel(groupId, Integer.parseInt(ToolsUtils.getMyUserId()));
    // The local tile stores the id both as the imuid string and as the avuid int; getLocalView
    // matches on either one. It starts with value 2.
    datas.add(new MyAudioVideoBean(ToolsUtils.getMyUserId(), ToolsUtils.getUser().getHeadUrl(), Integer.parseInt(ToolsUtils.getMyUserId()), surfaceV,2));
    mMyVideoAdapter.notifyDataSetChanged();


    LinearLayout bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
    FrameLayout.MarginLayoutParams fmp = (FrameLayout.MarginLayoutParams) bottomContainer.getLayoutParams();
    // Lifts the bottom controls by virtualKeyHeight() plus 16.
    fmp.bottomMargin = virtualKeyHeight() + 16;
    initMessageList();
  }

  @Override
  protected void deInitUIandEvent() {
    // Leaves the channel first, then stops receiving events.
    doLeaveChannel();
    event().removeEventHandler(this);

  }

  private void doLeaveChannel() {
    // Leaves the channel stored in config(), then clears the preview by passing a null surface and
    // uid 0.
    worker().leaveChannel(config().mChannel);
    worker().preview(false, null, 0);
  }


  @Override
  public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    doRenderRemoteUi(uid);
  }

  private void doRenderRemoteUi(final int uid) {
    Log.i(TAG, "doRenderRemoteUi: ===========uid=" + uid);
    // Engine callbacks arrive off the main thread, so the work runs on the UI thread.
    // isFinishing() stops it from touching views of a closing activity.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isFinishing()) {
          return;
        }
        boolean isRetrn = false;
        int pos = -1;
        // Searches only datas and keeps the last tile whose imuid equals the uid as text, so a
        // peer shown in the big frame is not updated here. Tiles from the join callback use the
        // uid string as imuid, so they match.
        if (datas != null && datas.size() > 0) {
          for (int i = 0; i < datas.size(); i++) {
            Log.i(TAG, "doRenderRemoteUi: ======000=====datas.get(i).getImuid()=" + datas.get(i).getImuid());
            if (TextUtils.equals(uid + "", datas.get(i).getImuid())) {
              isRetrn = true;
              pos = i;
            }
          }
        }

        if (isRetrn) {


          // A fresh surface replaces the one made at join time, and the tile is marked with value
          // 1 before the adapter rebinds it.
          SurfaceView surfaceV = RtcEngine.CreateRendererView(getApplicationContext());
          try {
            MyAudioVideoBean myAudioVideoBean = datas.get(pos);
            myAudioVideoBean.setAudio(1);
            myAudioVideoBean.setSurfaceView(surfaceV);
            datas.set(pos, myAudioVideoBean);
          } catch (Exception e) {
            e.printStackTrace();
          }

          // Remote surfaces are placed on top so they draw over the full-size surface in the
          // frame.
          surfaceV.setZOrderOnTop(true);
          surfaceV.setZOrderMediaOverlay(true);
          rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, uid));
          mMyVideoAdapter.notifyItemChanged(pos);
        }

      }
    });
  }

  /**
   * Picks the tile layout from the current count. For 1 to 4 tiles it uses 2 columns; 5 to 7 get 3
   * columns; 8 or more get a horizontal strip with setMoreH(true). Example: the 8th join switches
   * to the strip. In strip mode with no big tile, the user's own tile is moved out of the list
   * into the frame.
   */
  private void onUserJoinOffSize() {
    Log.i(TAG, "onUserJoinOffSize: =====datas.size()=======" + datas.size());


    if (datas.size() < 8) {
      if (datas.size() <= 4) {
        recycler_view_av.setLayoutManager(new GridLayoutManager(this, 2));
      } else {
        recycler_view_av.setLayoutManager(new GridLayoutManager(this, 3));
      }
      mMyVideoAdapter.setMoreH(false);

    } else {

      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
      linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      recycler_view_av.setLayoutManager(linearLayoutManager);
      mMyVideoAdapter.setMoreH(true);
      if (bagMyAudioVideoBean == null) {
        try {
          if (datas != null && datas.size() > 0) {

            for (int i = 0; i < datas.size(); i++) {
              if (TextUtils.equals(ToolsUtils.getMyUserId(), datas.get(i).getImuid())) {
                // Same single-parent rule as in VideoClick: the frame is cleared and the surface
                // is detached before it is added full size.
                frame_all_videoaudio.removeAllViews();
                bagMyAudioVideoBean = datas.get(i);
                FrameLayout ga = (FrameLayout) bagMyAudioVideoBean.getSurfaceView().getParent();
                if (ga != null) {
                  ga.removeView(bagMyAudioVideoBean.getSurfaceView());
                }
                frame_all_videoaudio.addView(bagMyAudioVideoBean.getSurfaceView()
                  , new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
                datas.remove(i);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Always runs, because the layout manager may have been replaced or a tile removed.
    mMyVideoAdapter.notifyDataSetChanged();

  }

  @Override
  public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
    // Only logs; peer tiles come from the extra callback, not from this join.
    Log.i(TAG, "onJoinChannelSuccess: ===========channel=" + channel + "==uid=" + uid + "==elapsed=" + elapsed);
  }

  @Override
  public void onUserOffline(final int uid, int reason) {
    doRemoveRemoteUi(uid);
  }

  @Override
  public void onExtraCallback(final int type, final Object... data) {

    // Same UI-thread handoff and finishing guard as doRenderRemoteUi.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isFinishing()) {
          return;
        }

        doHandleExtraCallback(type, data);
      }
    });
  }

  private void doRemoveRemoteUi(final int uid) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isFinishing()) {
          return;
        }
        // If the departing user is the big tile, the frame is cleared and stays empty until
        // another tile is clicked. Otherwise the tile is removed from the list, which gets 2 or 3
        // columns by its new size, or stays in the strip while 8 or more tiles remain.
        if (bagMyAudioVideoBean != null && TextUtils.equals(bagMyAudioVideoBean.getImuid(), uid + "")) {
          bagMyAudioVideoBean = null;
          frame_all_videoaudio.removeAllViews();
        } else {
          if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
              // Matches on the numeric avuid, while doRenderRemoteUi matches the imuid string.
              // When 8 or more tiles remain, the layout is left as it is.
              if (datas.get(i).getAvuid() == uid) {
                datas.remove(i);
                if (datas.size() < 8) {
                  if (datas.size() <= 4) {
                    recycler_view_av.setLayoutManager(new GridLayoutManager(MyAVchatActivity.this, 2));
                  } else {
                    recycler_view_av.setLayoutManager(new GridLayoutManager(MyAVchatActivity.this, 3));
                  }
                  mMyVideoAdapter.setMoreH(false);
                }
                mMyVideoAdapter.notifyDataSetChanged();
              }
            }
          }
        }
      }
    });
  }

  /**
   * Dispatches on the type code, and each case casts data entries by position, so the payload must
   * have the layout that its case expects. Unlisted types are ignored.
   */
  private void doHandleExtraCallback(int type, Object... data) {
    int peerUid;

    switch (type) {
      // The first entry is a sub-type; only 3 shows a network-error toast.
      case 13:
        int subType = (int) data[0];

        if (subType == 3) {
          showLongToast("网络连接异常！");
        }

        break;

      // The payload is the peer uid and the raw message bytes, which are shown as a chat line from
      // that peer.
      case 3:
        peerUid = (Integer) data[0];
        byte[] content = (byte[]) data[1];
        String name = peerUid + "";

        try {
          // Name fallback order: real name, mark name, nick name, name, then the uid. If no member
          // row matches, get(0) throws and the catch leaves the uid text. Example: peer 42 with no
          // row shows as "42".
          List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupId, peerUid + "");
          name = groupFriendEntivities.get(0).getRealName();
          if (name == null || TextUtils.isEmpty(name)) {
            name = groupFriendEntivities.get(0).getMarkName();
          }
          if (name == null || TextUtils.isEmpty(name)) {
            name = groupFriendEntivities.get(0).getNickName();
          }
          if (name == null || TextUtils.isEmpty(name)) {
            name = groupFriendEntivities.get(0).getName();
          }
          if (name == null || TextUtils.isEmpty(name)) {
            name = "" + peerUid;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }


        notifyMessageChanged(new Message(new User(peerUid, name), new String(content)));
        break;

      // Only error 17 is acted on; the description is read but not used.
      case 9:
        int error = (int) data[0];
        String description = (String) data[1];

        // retry joining the channel on error 17
        if (17 == error) {
          try {
            // Rejoins with the same channel name and uid as the first join.
            worker().joinChannel(groupId, Integer.parseInt(ToolsUtils.getMyUserId()));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      // Payload is a peer's video stats. All-zero stats turn a tile with value 1 into 2, and any
      // non-zero field turns 2 back into 1. The adapter refreshes only if a tile changed, and the
      // big tile is not checked.
      case 10:
        boolean isUpdate = false;
        IRtcEngineEventHandler.RemoteVideoStats stats = (IRtcEngineEventHandler.RemoteVideoStats) data[0];
        if (stats.delay == 0 && stats.receivedBitrate == 0
          && stats.receivedFrameRate == 0 && stats.width == 0 && stats.height == 0) {//对方无视频流
          if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
              MyAudioVideoBean myAudioVideoBean = datas.get(i);
              if (myAudioVideoBean != null && myAudioVideoBean.getAvuid() == stats.uid
                && 1 == myAudioVideoBean.isAudio()) {
                myAudioVideoBean.setAudio(2);
                datas.set(i, myAudioVideoBean);
                isUpdate = true;
              }
            }
          }

        } else if (datas != null && datas.size() > 0) {
          for (int i = 0; i < datas.size(); i++) {
            MyAudioVideoBean myAudioVideoBean = datas.get(i);
            if (myAudioVideoBean != null && myAudioVideoBean.getAvuid() == stats.uid
              && 2 == myAudioVideoBean.isAudio()) {
              myAudioVideoBean.setAudio(1);
              datas.set(i, myAudioVideoBean);
              isUpdate = true;
            }
          }
        }

        if (isUpdate) {
          mMyVideoAdapter.notifyDataSetChanged();
        }

        break;
      // Payload is a joining peer's uid. A tile is added with value 2 and the member's head url,
      // which stays "" if the lookup fails. The remote surface is bound now, before the first
      // frame.
      case 19:
        peerUid = (int) data[0];
        SurfaceView surfaceV = RtcEngine.CreateRendererView(getApplicationContext());
        String head = "";
        try {
          head = ((GroupFriendEntivity) GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? and uid=?", groupId, peerUid + "").get(0)).getHeadUrl();
        } catch (Exception e) {
          e.printStackTrace();
        }
        datas.add(new MyAudioVideoBean(peerUid + "", head, peerUid, surfaceV,2));
        surfaceV.setZOrderOnTop(true);
        surfaceV.setZOrderMediaOverlay(true);
        rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceV, VideoCanvas.RENDER_MODE_HIDDEN, peerUid));

        // Runs after the add so the layout choice counts the new tile.
        onUserJoinOffSize();
        break;
    }
  }

  /**
   * If only your own tile remains in datas, CHAT_ADVD_BACK_END is posted; otherwise the count of the others is
   * posted. For example, 4 tiles posts "3". The big tile is not in datas and is not counted.
   */
  public void onEndCallClicked(View view) {
    if (datas != null && datas.size() == 1) {
      EventBus.getDefault().post(EventBusType.CHAT_ADVD_BACK_END);
    } else {
      EventBus.getDefault().post(new EventObjectStr(0, "" + (datas.size() - 1)));
    }

    // Leaves through the engine directly, after the end event has been posted with the count taken
    // before leaving.
    rtcEngine().leaveChannel();
    finish();
  }

  /**
   * Checks the big tile first, then the list. A tile counts as the user's own if either its imuid
   * or its avuid as text equals the own id. Returns null when neither has one.
   */
  private MyAudioVideoBean getLocalView() {
    Log.i(TAG, "getLocalView: ============001==========");
    if (bagMyAudioVideoBean != null && (TextUtils.equals(bagMyAudioVideoBean.getImuid(), ToolsUtils.getMyUserId())
      || TextUtils.equals(bagMyAudioVideoBean.getAvuid() + "", ToolsUtils.getMyUserId()))) {
      return bagMyAudioVideoBean;
    }
    for (MyAudioVideoBean entry : datas) {
      Log.i(TAG, "getLocalView: ============entry.getImuid()==========" + entry.getImuid());
      if (TextUtils.equals(entry.getImuid(), ToolsUtils.getMyUserId())
        || TextUtils.equals(entry.getAvuid() + "", ToolsUtils.getMyUserId())) {
        return entry;
      }
    }
    return null;
  }


  public void onVoiceChatClicked(View view) {
    onVoiceChatClicked(view, -1);
  }

  /**
   * type is -1 when the button is tapped and 0 when it comes from AutoVideoClick. Without a local
   * surface it returns before any state changes. Otherwise it flips mVideoMuted, mutes or unmutes
   * the local stream and sets the icon to btn_video while muted.
   */
  public void onVoiceChatClicked(View view, int type) {
    Log.i(TAG, "onVoiceChatClicked: ====onVoiceChatClicked " + view + " " + datas.size() + " video_status: " + mVideoMuted + " audio_status: " + mAudioMuted);
    SurfaceView surfaceV = null;
    MyAudioVideoBean myAudioVideoBean = getLocalView();
    if (myAudioVideoBean == null) {
      surfaceV = null;
    } else {
      surfaceV = myAudioVideoBean.getSurfaceView();
    }
    if (surfaceV == null) {
      Log.i(TAG, "onVoiceChatClicked: ======onVoiceChatClicked=====001===");
      return;
    }
    Log.i(TAG, "onVoiceChatClicked: ======onVoiceChatClicked=====002===");
    RtcEngine rtcEngine = rtcEngine();

    mVideoMuted = !mVideoMuted;
    if (mVideoMuted) {
      Log.i(TAG, "onVoiceChatClicked: ======onVoiceChatClicked=====003===");
      rtcEngine.muteLocalVideoStream(true);
    } else {
      rtcEngine.muteLocalVideoStream(false);
    }

    ImageView iv = (ImageView) view;
    iv.setImageResource(mVideoMuted ? R.drawable.btn_video : R.drawable.btn_voice);

    // 从视频变成音频
    if (mVideoMuted) {//即如果当前的为视频变成了音频了
      // The tile update runs only for a tapped button. If the own tile is in the list, it is
      // marked 2 and rebound; if it is the big tile, it is marked and the frame is cleared.
      if (-1 == type) {//如果是自己点击的话
        int pos = -1;
        if (datas != null && datas.size() > 0) {
          for (int i = 0; i < datas.size(); i++) {
            if (TextUtils.equals(ToolsUtils.getMyUserId(), datas.get(i).getImuid())) {
              pos = i;
            }
          }
        }
        if (-1 != pos) {
          try {
            MyAudioVideoBean mmyAudioVideoBean = datas.get(pos);
            myAudioVideoBean.setAudio(2);
            datas.set(pos, mmyAudioVideoBean);
          } catch (Exception e) {
            e.printStackTrace();
          }
          mMyVideoAdapter.notifyItemChanged(pos);
        } else if (bagMyAudioVideoBean != null && TextUtils.equals(ToolsUtils.getMyUserId(), bagMyAudioVideoBean.getImuid())) {
          bagMyAudioVideoBean.setAudio(2);
          frame_all_videoaudio.removeAllViews();
        }

      }
      // Also switches the customized button to its speaker role.
      resetToVideoDisabledUI();//标记当前为音频状态
    } else {

      int pos = -1;
      if (datas != null && datas.size() > 0) {
        for (int i = 0; i < datas.size(); i++) {
          if (TextUtils.equals(ToolsUtils.getMyUserId(), datas.get(i).getImuid())) {
            pos = i;
          }
        }
      }
      if (-1 != pos) {
        // Turning video back on binds the local video to a new renderer surface. The tile then
        // gets that surface and is rebound.
        SurfaceView surfaceVm = RtcEngine.CreateRendererView(getApplicationContext());
        try {
          MyAudioVideoBean mmyAudioVideoBean = datas.get(pos);
          myAudioVideoBean.setAudio(1);
          surfaceVm.setZOrderOnTop(false);
          surfaceVm.setZOrderMediaOverlay(false);
          rtcEngine().setupLocalVideo(new VideoCanvas(surfaceVm, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(ToolsUtils.getMyUserId())));
          myAudioVideoBean.setSurfaceView(surfaceVm);

          datas.set(pos, mmyAudioVideoBean);
        } catch (Exception e) {
          e.printStackTrace();
        }
        mMyVideoAdapter.notifyItemChanged(pos);
      } else if (bagMyAudioVideoBean != null && TextUtils.equals(ToolsUtils.getMyUserId(), bagMyAudioVideoBean.getImuid())) {
        SurfaceView surfaceVm = RtcEngine.CreateRendererView(getApplicationContext());
        bagMyAudioVideoBean.setAudio(1);
        surfaceVm.setZOrderOnTop(false);
        surfaceVm.setZOrderMediaOverlay(true);
        rtcEngine().setupLocalVideo(new VideoCanvas(surfaceVm, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(ToolsUtils.getMyUserId())));
        bagMyAudioVideoBean.setSurfaceView(surfaceVm);
        frame_all_videoaudio.removeAllViews();
        // Added without explicit params; FrameLayout's default layout params fill the parent.
        frame_all_videoaudio.addView(surfaceVm);
      }
      resetToVideoEnabledUI();//标记当前为视频状态
    }
  }

  /**
   * Restores the camera-switch icon, then reapplies the routing tint. That tint is skipped while
   * video is on.
   */
  private void resetToVideoEnabledUI() {
    ImageView iv = (ImageView) findViewById(R.id.customized_function_id);

    iv.setImageResource(R.drawable.btn_switch_camera);
    iv.clearColorFilter();

    notifyHeadsetPlugged(mAudioRouting);
  }

  /**
   * Shows the speaker icon for voice mode, then reapplies the stored routing, which may tint it.
   */
  private void resetToVideoDisabledUI() {
    ImageView iv = (ImageView) findViewById(R.id.customized_function_id);

    iv.setImageResource(R.drawable.btn_speaker);
    iv.clearColorFilter();

    notifyHeadsetPlugged(mAudioRouting);
  }

  /**
   * Always stores the routing but tints only in voice mode, where the button means speaker.
   * Routing 3 tints it blue; any other value clears the tint.
   */
  public void notifyHeadsetPlugged(final int routing) {
    mAudioRouting = routing;

    if (mVideoMuted) {
      ImageView iv = (ImageView) findViewById(R.id.customized_function_id);

      if (mAudioRouting == 3) {
        iv.setColorFilter(getResources().getColor(R.color.agora_blue),
          PorterDuff.Mode.MULTIPLY);
      } else {
        iv.clearColorFilter();
      }
    }
  }

  /**
   * Ignored while there are no tiles. Otherwise it flips the mute state and tints the button blue
   * while muted.
   */
  public void onVoiceMuteClicked(View view) {
    if (datas.size() == 0)
      return;

    RtcEngine rtcEngine = rtcEngine();

    mAudioMuted = !mAudioMuted;

    rtcEngine.muteLocalAudioStream(mAudioMuted);

    ImageView iv = (ImageView) view;
    if (mAudioMuted) {
      iv.setColorFilter(getResources().getColor(R.color.agora_blue), PorterDuff.Mode.MULTIPLY);
    } else {
      iv.clearColorFilter();

    }
  }

  /**
   * One button with two roles: it switches the speaker while video is muted, and switches the
   * camera otherwise.
   */
  public void onCustomizedFunctionClicked(View view) {
    if (mVideoMuted) {
      onSwitchSpeakerClicked();
    } else {
      onSwitchCameraClicked();
    }
  }

  private void onSwitchCameraClicked() {
    RtcEngine rtcEngine = rtcEngine();
    rtcEngine.switchCamera();
  }

  private void onSwitchSpeakerClicked() {
    RtcEngine rtcEngine = rtcEngine();
    // Disable/Enable speaker
    rtcEngine.setEnableSpeakerphone(mAudioRouting != 3);
  }

  public void onBtn0Clicked(View view) {
    showMessageEditContainer();
  }

  /**
   * Swaps the action bars for the input row. onClickHideIME reverses this.
   */
  private void showMessageEditContainer() {
    findViewById(R.id.bottom_action_container).setVisibility(View.GONE);

    findViewById(R.id.bottom_action_end_call).setVisibility(View.GONE);

    findViewById(R.id.msg_input_container).setVisibility(View.VISIBLE);

    EditText edit = (EditText) findViewById(R.id.msg_content);
    edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Sends on the IME send action or on an Enter key-down. Empty text falls through and
        // returns false, so the editor keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
          String msgStr = v.getText().toString();

          if (!TextUtils.isEmpty(msgStr)) {
            sendChannelMsg(msgStr);

            v.setText("");

            // The sender's own line is added locally as type 1 under config().mUid, since the
            // sender does not receive its own stream message back through this path.
            Message msg = new Message(1, new User(config().mUid, String.valueOf(config().mUid)), msgStr);
            notifyMessageChanged(msg);

            return true;
          }
        }

        return false;
      }
    });

    openIME(edit);
  }

  private void sendChannelMsg(String msgStr) {
    RtcEngine rtcEngine = rtcEngine();
    if (mDataStreamId <= 0) {
      // createDataStream takes reliable and ordered flags; both are true here.
      mDataStreamId = rtcEngine.createDataStream(true, true); // Boolean reliable
    }

    if (mDataStreamId < 0) {
      String errorMsg = "Create data stream error happened " + mDataStreamId;
      showLongToast(errorMsg);
      return;
    }

    byte[] encodedMsg;
    try {
      // UTF-8 is always available in Java, so the default-charset fallback is only there to
      // satisfy the checked exception.
      encodedMsg = msgStr.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      encodedMsg = msgStr.getBytes();
    }

    rtcEngine.sendStreamMessage(mDataStreamId, encodedMsg);
  }

  private void initMessageList() {
    mMsgList = new ArrayList<>();

    RecyclerView msgListView = (RecyclerView) findViewById(R.id.msg_list);

    mMsgAdapter = new InChannelMessageListAdapter(this, mMsgList);
    // Stable ids let the RecyclerView keep item identity across the notifyDataSetChanged calls in
    // notifyMessageChanged.
    mMsgAdapter.setHasStableIds(true);
    msgListView.setAdapter(mMsgAdapter);

    msgListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    msgListView.addItemDecoration(new MessageListDecoration());
  }


  private void notifyMessageChanged(Message msg) {
    mMsgList.add(msg);

    // Messages arrive one at a time, so the list grows to at most 17 entries. toRemove is then 1,
    // and index 0, the oldest, is dropped.
    int MAX_MESSAGE_COUNT = 16;
    if (mMsgList.size() > MAX_MESSAGE_COUNT) {
      int toRemove = mMsgList.size() - MAX_MESSAGE_COUNT;
      for (int i = 0; i < toRemove; i++) {
        mMsgList.remove(i);
      }
    }

    mMsgAdapter.notifyDataSetChanged();
  }

  /**
   * Closes the keyboard, hides the input row and brings back both action bars.
   */
  public void onClickHideIME(View view) {
    closeIME(findViewById(R.id.msg_content));

    findViewById(R.id.msg_input_container).setVisibility(View.GONE);

    findViewById(R.id.bottom_action_end_call).setVisibility(View.VISIBLE);

    findViewById(R.id.bottom_action_container).setVisibility(View.VISIBLE);
  }
}
