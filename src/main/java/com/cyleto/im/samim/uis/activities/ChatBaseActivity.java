/*
 * Runs the shared chat screen: it binds the input bar (text field, voice record button, emoji
 * keyboard, attachment panel) and the pull-to-refresh history list, and leaves sending and history
 * loading to abstract methods that subclasses implement. onCreate finds the views, then init wires
 * the listeners and calls loadRecords, then permissions are requested and the PersimmionsUtils
 * helper is built. Attachment taps go through that helper, whose success callback opens a picker,
 * the camera, the recorder or the location screen according to a type number. Their results return
 * to onActivityResult by request code, where pictures are shrunk, rotated and re-encoded as JPEG
 * before an abstract send method is called. The field state records which input panel is open: 0
 * for keyboard or voice, 1 for emoji, 2 for the attachment panel.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.callmain.Maincallactivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.adapters.ExpressionAdapter;
import com.cyleto.im.samim.uis.widgets.ChatBottomViews;
import com.cyleto.im.samim.uis.widgets.ExpandGridView;
import com.cyleto.im.samim.uis.widgets.HeadIconSelectorView;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.PullToRefreshLayout;
import com.cyleto.im.samim.utils.FileSaveUtil;
import com.cyleto.im.samim.utils.ImageCheckoutUtil;
import com.cyleto.im.samim.utils.KeyBoardUtils;
import com.cyleto.im.samim.utils.MIUIUtils;
import com.cyleto.im.samim.utils.MyDialog;
import com.cyleto.im.samim.utils.PersimmionsUtils;
import com.cyleto.im.samim.utils.PictureUtil;
import com.cyleto.im.samim.utils.SmileUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.utils.XFAudioUtil;
import com.cyleto.im.samim.view.RecordButton;
import com.yuyh.library.audiovideo.VideoRecorderActivity;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.ScreenUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * getPages counts rows whose uniqueness column equals fromid + "_" + destid. init calls it, so a
 * subclass needs both ids in place before init runs; with the default values the key is "0_0".
 */
public abstract class ChatBaseActivity extends BaseSwipeBackActivity {
    private static final String TAG = ChatBaseActivity.class.getSimpleName();
    /**
     * Message codes exposed for subclasses and their handlers; this class itself reads none of
     * them.
     */
    public static final int SEND_OK = 0x1110;
    public static final int RECERIVE_OK = 0x1111;
    public static final int REFRESH = 0x0011;
    public static final int REFRESH_FANYI = 0x0012;
    public static final int PULL_TO_REFRESH_DOWN = 0x0111;
    /**
     * Request code passed to VideoRecorderActivity.start by permission type 4; onActivityResult in
     * this class has no branch for it.
     */
    protected static final int SMALL_VEDIO = 2131;
    /**
     * Request code given to SendRedPacketSelectActivity.start when attachment item 4 is tapped.
     */
    private static final int RESULT_RED_PACKET_SEND = 0x65;
    /**
     * Request code for the bulk request in getPersimmions; onRequestPermissionsResult matches it
     * to update the two CAN_ flags.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    public View activityRootView;
    public PullToRefreshLayout pullList;
    public BQMMEditView mEditTextContent;
    public ImageView mess_iv;
    public ImageView emoji;
    public ImageView voiceIv;
    public RecordButton voiceBtn;
    public BQMMSendButton sendBtn;
    public ChatBottomViews tbbv;
    public FloatingActionButton speakerBt;
    public BQMMKeyboard bqmmKeyboard;
    public int position;
    /**
     * While true, a pull on the history list does nothing, because downLoad skips loadRecords.
     */
    public boolean isDown = false;
    /**
     * Both flags start true and are set false only when the bulk permission result reports a
     * denial; nothing in this class reads them back.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    private boolean CAN_RECORD_AUDIO = true;
    /**
     * 300 * 1024 = 307200. A picture whose ImageCheckoutUtil.getImageSize result is above this
     * goes through showDialog for recompression instead of being sent as it is.
     */
    private static final int IMAGE_SIZE = 300 * 1024;
    private RelativeLayout relative;
    /**
     * Permission results carrying this code are handed to persimmionsUtils, which then calls
     * OnPersimmionsSuccess or OnPersimmionsFail.
     */
    private static final int SDK_PERMISSION_REQUEST_UTIL = 128;
    /**
     * Set at the end of every init from ScreenUtil.getBottomStatusHeight; zero until then.
     */
    public int bottomStatusHeight = 0;
    public int listSlideHeight = 0;
    private String permissionInfo;
    /**
     * Called once from init and again on each pull of the list while isDown is false, so an
     * implementation must page further back on each call.
     */
    protected abstract void loadRecords();
    protected abstract void sendMessage();
    /**
     * Receives the four extras of a request-code-9 result in the order nums, money, discrible,
     * amt.
     */
    protected abstract void sendAAcollection(String num, String amount,
                                             String payOption, String transMoustring);
    /**
     * Receives the JPEG built from a request-code-10 pick once its size check passes.
     */
    protected abstract void sendReadDelete(File imgFile);

    protected abstract void withdrawMsg(long id);

    /**
     * Not called in this class; voice recording is configured on voiceBtn in findView.
     */
    protected abstract void sendVoice(float seconds, String filePath);

    protected abstract void sendVedio(VedioEntity entity);

    /**
     * Gets only the pictures of a multi-pick that stayed under IMAGE_SIZE, and is called only when
     * at least one did.
     */
    protected abstract void sendimgs(List<File> imgs);

    protected abstract void sendLocation(File imagePath, String address, double latitude, double longitude);

    protected abstract void gotoSendVideo(String path);

    /**
     * Gets every video path of a multi-pick; it is called even when the list is empty.
     */
    protected abstract void gotoSendVideoS(List<String> videopath);

    /**
     * Gets the picker path as it is for any file whose extension is not one of the five image
     * types.
     */
    protected abstract void sendFile(String path);

    protected abstract void sendCallVideo();

    protected abstract void sendCallVoice();

    /**
     * Called on the UI thread from every path, including showDialog, which posts it back with
     * runOnUiThread.
     */
    protected abstract void sendImage(File file);

    @Override
    protected void onCreate(Bundle arg0) {
        // Posts the String "1112" on the default EventBus before any view exists, so subscribers
        // for String events learn that a chat screen is opening.
        super.onCreate(arg0);
        EventBus.getDefault().post("1112");
        // findView must run before init, because init sets listeners on the views findView
        // assigns.
        findView();
        init();
        // Requests permissions only on API 23 and above; on older releases this call does nothing.
        getPersimmions();
        // Builds persimmionsUtils after init. The listeners that init installs only reach the
        // helper on later taps, so they find it already built.
        initPersimmions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Clears the message, image and table lists so that init and loadRecords refill them for
        // the new conversation and do not mix in rows from the previous one.
        pagelist.clear();
        imageList.clear();
        tblist.clear();
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the one that
        // started the activity.
        setIntent(intent);
        getTitleText();
        // Re-running init recomputes page for the current ids and replaces every listener before
        // it loads records again.
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases any voice clip that is playing, and cancels a pending toast, before
        // the activity goes away.
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        // bitmap holds only the most recently decoded emoji image from the expression grid; it
        // stays null if no emoji was tapped.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    protected void findView() {
        pullList = (PullToRefreshLayout) findViewById(R.id.content_lv);
        activityRootView = findViewById(R.id.layout_tongbao_rl);
        mEditTextContent = (BQMMEditView) findViewById(R.id.mess_et);
        mess_iv = (ImageView) findViewById(R.id.mess_iv);
        emoji = (ImageView) findViewById(R.id.emoji);
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        voiceBtn = (RecordButton) findViewById(R.id.voice_btn);
        sendBtn = (BQMMSendButton) findViewById(R.id.send_btn);
        tbbv = (ChatBottomViews) findViewById(R.id.other_lv);
        speakerBt = (FloatingActionButton) findViewById(R.id.float_speaker_button);
        bqmmKeyboard = (BQMMKeyboard) findViewById(R.id.chat_msg_input_box);
        // The video-call entry of the attachment panel is hidden whenever this screen is built.
        tbbv.callvideo.setVisibility(View.GONE);
        tbbv.setEnabled(false);
        tbbv.setEnabled(true);
        // The record button saves clips under the voice folder with file prefix "samim". It allows
        // up to 61 * 1000 = 61000 ms and shows the luyin_no1 text for clips shorter than 1000 ms.
        voiceBtn.setSavePath(FileSaveUtil.getVoicePath());
        voiceBtn.setPrefix("samim");
        voiceBtn.setMaxIntervalTime(61 * 1000);
        voiceBtn.setMinIntervalTime(1000);
        voiceBtn.setTooShortToastMessage(getResources().getString(R.string.luyin_no1));
        // relative is looked up by the same id as activityRootView, so both refer to one layout.
        relative = (RelativeLayout) findViewById(R.id.layout_tongbao_rl);
    }

    /**
     * Index of the oldest history page, from getPages. number is the page size of 15 rows.
     */
    public int page = 0;
    public int number = 15;
    /**
     * pagelist, imageList and tblist are cleared in onNewIntent; imagePosition maps a clicked
     * item's position to its index in imageList.
     */
    public List<ImMessage> pagelist = new ArrayList<ImMessage>();
    public ArrayList<String> imageList = new ArrayList<>();//图片集合(用来他放图聊天记录上所有的图片)
    public HashMap<Integer, Integer> imagePosition = new HashMap<>();//点击图片（集合中的位置）

    protected void init() {
        // Example: 45 stored messages give 45 / 15 = 3, dropped to 2 because the count divides
        // evenly, so pages 0 to 2. 46 messages give 3, so pages 0 to 3 with one message in the
        // last.
        page = (int) getPages(number);
        PullToRefreshLayout.pulltorefreshNotifier mPullRefreshListener = new PullToRefreshLayout.pulltorefreshNotifier() {
            @Override
            public void onPull() {
                downLoad();
            }
        };
        pullList.setpulltorefreshNotifier(mPullRefreshListener);
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaving voice mode or asking to enter it both count as the plain state 0.
                state = 0;
                Log.i(TAG, "onClick: ---语音切换按钮点击--001--");
                if (voiceBtn.getVisibility() == View.GONE) {
                    Log.i(TAG, "onClick: ---语音切换按钮点击--002--");
                    // Entering voice mode waits for permission type 7; its success branch in
                    // initPersimmions swaps the text field for the record button.
                    persimmionsUtils.getPersimmions(7, new String[]{"android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"});
                } else {
                    Log.i(TAG, "onClick: ---语音切换按钮点击--003--");
                    mEditTextContent.setVisibility(View.VISIBLE);
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    String send = mEditTextContent.getText().toString();
                    // With text already typed, the send button replaces the more button, as it
                    // does while typing.
                    if (send.length() > 0) {
                        sendBtn.setVisibility(View.VISIBLE);
                        mess_iv.setVisibility(View.GONE);
                    }
                }
                Log.i(TAG, "onClick: ---语音切换按钮点击--004--");
            }
        });
        mess_iv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The emoji keyboard is always hidden first, so at most one of the two panels is
                // visible.
                bqmmKeyboard.setVisibility(View.GONE);
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mEditTextContent.setFocusable(true);
                    voiceBtn.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    // The panel is shown 80 ms later, after hideKeyBoard has been called, so the
                    // soft keyboard and the panel are not laid out together.
                    tbbv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    // Closing the panel returns to state 0 and reopens the soft keyboard.
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                }
            }
        });
        // History is loaded only after the pull listener is installed.
        loadRecords();
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(int from) {
                // Items needing a device permission go through persimmionsUtils with a type number
                // (1 to 6) that OnPersimmionsSuccess matches; the rest start their screen
                // directly.
                switch (from) {
                    case 0://照片
                        persimmionsUtils.getPersimmions(1, new String[]{Manifest.permission.CAMERA});
                        break;
                    case 2://相册
                        persimmionsUtils.getPersimmions(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case 14://个人名片
                        Bundle localFriendBundle22 = new Bundle();
                        localFriendBundle22.putString("tags", "12");
                        startActivityForResult(SelecteLocalFriendActivity.class, 14, localFriendBundle22);
                        break;
                    // Items 16 and 12 both start a voice call through sendCallVoice.
                    case 16://语音通话
                        sendCallVoice();
                        break;
                    case 17://视频通话
                        sendCallVideo();
                        break;
                    case 12://语音通话
                        sendCallVoice();
                        break;
                    case 11://视频通话
                        // Item 11 stores the peer id in App.rtcdestid, opens Maincallactivity for
                        // request 10010 with type "0", the friend's head URL and both ids, and
                        // then calls sendCallVideo straight away.
                        Bundle callBundle = new Bundle();
                        callBundle.putString("type", "0");
                        callBundle.putString("headurl", friendheadurl);
                        callBundle.putString("userid", ToolsUtils.getMyUserId());
                        callBundle.putString("destid", destid + "");
                        App.rtcdestid = destid + "";
                        startActivityForResult(Maincallactivity.class, 10010, callBundle);

                        sendCallVideo();
                        break;
                    case 13://收藏
                        Bundle localFriendBundle = new Bundle();
                        localFriendBundle.putInt("tag", 1);
                        localFriendBundle.putLong("destid", destid);
                        // onActivityResult in this class has no branch for request codes 13, 14,
                        // 102 or 104.
                        startActivityForResult(CollectionActivity.class, 13, localFriendBundle);
                        break;
                    case 4:
                        SendRedPacketSelectActivity.start(ChatBaseActivity.this, RESULT_RED_PACKET_SEND, destid, 0);
                        break;
                    case 5://发送转账
                        //转账
                        ImFriendEntivity mImFriendEntivity = ToolsUtils.getFriendById("" + destid);
                        Bundle mBundle2 = new Bundle();
                        mBundle2.putSerializable("friendInfo", mImFriendEntivity);
                        mBundle2.putLong("destid", destid);
                        startActivityForResult(TransferAccountsActivity.class, 102, mBundle2);
                        break;
                    case 6://地理位置
                        persimmionsUtils.getPersimmions(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                        break;
                    case 7://文件
                        // The file picker is opened with no permission request of its own.
                        filepickerchose();
                        break;
                    // Item 8 (short video) needs camera, storage and microphone; item 10 opens a
                    // single-image pick whose result arrives as request 10.
                    case 8:////小视频
                        persimmionsUtils.getPersimmions(4, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO});
                        break;
                    case 10://相册
                        persimmionsUtils.getPersimmions(5, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case 15://语音输入
                        persimmionsUtils.getPersimmions(6, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        break;
                    case 9://AA收款
                        startActivityForResult(SendAAActivity.class, 9);
                        break;
                }
            }
        });
        emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening or closing the emoji keyboard always hides the attachment panel; the
                // branches mirror the more button, with state 1 for emoji.
                tbbv.setVisibility(View.GONE);
                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                    mEditTextContent.setVisibility(View.VISIBLE);
                    // The emoji keyboard is shown 80 ms after hideKeyBoard, as the attachment
                    // panel is.
                    bqmmKeyboard.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bqmmKeyboard.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                } else {
                    state = 0;
                    bqmmKeyboard.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(ChatBaseActivity.this, mEditTextContent);
                }
            }
        });
        // reslist must be filled before getGridChildView runs, because both pages are sliced from
        // it.
        reslist = getExpressionRes(35);//动画表情id
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field closes both panels, resets all three icons and state, and
                // asks InputMethodManager to show the soft keyboard for the field.
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                mess_iv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE
                );
                imm.showSoftInput(mEditTextContent, 0);
            }
        });
        //檢測設備底部導航欄的高度
        bottomStatusHeight = ScreenUtil.getBottomStatusHeight(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    /**
     * 文件选择器
     */
    private void filepickerchose() {
        //declare the properties object
        DialogProperties properties = new DialogProperties();
        // The picker starts at /mnt, which is also its error and offset folder, and lists only the
        // ten extensions below.
        properties.selection_mode = 0;
        properties.selection_type = 0;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = new String[]{".txt", ".png", ".jpg", ".gif", ".jpeg", ".bmp", ".apk", ".mp3", ".mp4", ".pdf"};
        FilePickerDialog filedialog = new FilePickerDialog(ChatBaseActivity.this, properties);
        filedialog.setTitle(getResources().getString(R.string.select_file));
        // Set the Name for Button NEGATIVE
        filedialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        // Set the Name for Button POSITIVE
        filedialog.setPositiveBtnName(getResources().getString(R.string.ok));
        // Show the FilePickerDialog
        filedialog.show();
        filedialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                // Only the first selected path is handled. A null or empty selection does nothing.
                if (files != null && files.length > 0) {
                    Log.i("info", "选择的文件路径==" + files[0]);
                    try {
                        // Example: "/mnt/a/Photo.JPG" gives "jpg" and takes the image branch. A
                        // path with no dot gives lastIndexOf -1, so the whole lower-cased path is
                        // compared and it goes to sendFile.
                        String end = files[0].substring(files[0]
                                .lastIndexOf(".") + 1, files[0].length()).toLowerCase();
                        if (end.equals("jpg") || end.equals("gif") || end.equals("png") ||
                                end.equals("jpeg") || end.equals("bmp")) {
                            Log.i("info", "进来了");
                            // Images from the file picker are shrunk, rotated and written as JPEG,
                            // then sent with no IMAGE_SIZE check; the getImageSize result is
                            // discarded.
                            Bitmap bitmap = PictureUtil.getSmallBitmap(files[0]);
                            bitmap = PictureUtil.reviewPicRotate(bitmap, files[0]);
                            File mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, files[0]);

                            if (mCurrentPhotoFile.exists()) {
                                ImageCheckoutUtil.getImageSize(bitmap);
                                sendImage(mCurrentPhotoFile);
                            } else {
                                showToast(getResources().getString(R.string.this_file_nonentity));
                            }
                        } else {
                            sendFile(files[0]);
                        }
                    } catch (Exception e) {
                        // Any exception during decoding or sending is reported as a failed
                        // selection.
                        showToast(getResources().getString(R.string.file_select_fail));
                    }
                }
            }
        });
    }

    /**
     * Both branches use request code 112, which onActivityResult in this class does not handle. On
     * MIUI or EMUI a chooser around ACTION_GET_CONTENT is used, elsewhere ACTION_OPEN_DOCUMENT on
     * API 19 and above.
     */
    private void chosefile() {
        if (MIUIUtils.getSystem().equals("sys_miui") || MIUIUtils.getSystem().equals("sys_emui")) {
            // With no mounted external storage, only a toast is shown.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent fileintent = new Intent();
                fileintent.setAction(Intent.ACTION_GET_CONTENT);
                fileintent.addCategory(Intent.CATEGORY_OPENABLE);
                fileintent.setType("*/*");
                startActivityForResult(Intent.createChooser(fileintent, ""), 112);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        } else {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent fileintent = new Intent();
                if (Build.VERSION.SDK_INT < 19) {
                    fileintent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    fileintent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    fileintent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                fileintent.setType("*/*");
                startActivityForResult(fileintent, 112);
            } else {
                showToast(getResources().getString(R.string.no_SD_card));
            }
        }
    }

    /**
     * Integer division gives full pages. An exact multiple is reduced by one so the last index is
     * not an empty page; zero messages give page 0.
     */
    public long getPages(int number) {
        long count = ImMessage.count(ImMessage.class, "uniqueness=?",
                new String[]{fromid + "_" + destid});
        long page = count / number;
        if (page > 0 && count % number == 0) {
            page = page - 1;
        }
        return page;
    }

    @TargetApi(23)
    protected void getPersimmions() {
        // Runtime permissions exist only from API 23, so older releases skip the request entirely.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 录音
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.CAMERA Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionInfo += "Manifest.permission.ACCESS_FINE_LOCATION Deny \n";
            }
            // Everything addPermission collected is requested in one dialog; an empty list means
            // no request at all.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        boolean result = true;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                result = false;
                permissionsList.add(permission);
            }
        }
        return result;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Storage and audio are pre-filled as granted, so a permission left out of this
                // request is treated as granted. The loop then overwrites each one that was
                // actually asked with its real result.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Each denial clears its CAN_ flag and shows a short toast naming the feature it
                // disables.
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                    Toast.makeText(ChatBaseActivity.this, ChatBaseActivity.this.getResources().getString(R.string.disable_picture_permission_will_make_send_picture_unusable), Toast.LENGTH_SHORT).show();
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    CAN_RECORD_AUDIO = false;
                    Toast.makeText(ChatBaseActivity.this, ChatBaseActivity.this.getResources().getString(R.string.disable_record_will_make_voice_unusable), Toast.LENGTH_SHORT).show();
                }

                break;
            case SDK_PERMISSION_REQUEST_UTIL:
                // Forwarded only when the helper exists, since initPersimmions builds it after
                // onCreate's request.
                if (persimmionsUtils != null) {
                    persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                // Codes this class does not own reach the superclass handler here as well as
                // through the call at the top.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void downLoad() {
        if (!isDown) {
            loadRecords();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes the attachment panel and restores the more icon before dispatching
        // on the request code.
        if (resultCode == RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {
                case 9:
                    // Extras from SendAAActivity go straight into sendAAcollection and may be null
                    // if the extra is absent.
                    String nums = data.getStringExtra("nums");
                    String money = data.getStringExtra("money");
                    String discrible = data.getStringExtra("discrible");
                    String amt = data.getStringExtra("amt");
                    sendAAcollection(nums, money, discrible, amt);
                    break;

                case 10: {//阅后即焚图片返回
                    List<LocalMedia> readDeleteList = PictureSelector.obtainMultipleResult(data);
                    // Each picked item is handled on its own, so an exception on one is printed
                    // and the loop moves to the next.
                    if (readDeleteList != null && readDeleteList.size() > 0) {
                        for (int i = 0; i < readDeleteList.size(); i++) {
                            String path = readDeleteList.get(i).getPath();
                            Log.i("info", "返回的路径==" + path);
                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                                // When the shrink step returns null, the original file is used as
                                // it is.
                                if (bitmap == null) {
                                    mCurrentPhotoFile = new File(path);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                                }
                                if (mCurrentPhotoFile.exists()) {
                                    Bitmap bitmap1 = ImageCheckoutUtil.getLoacalBitmap(path);
                                    int k1 = ImageCheckoutUtil.getImageSize(bitmap1);
                                    // Here the size is divided by 8 and by 1024 before the
                                    // comparison. Example: 2000000 gives about 244.1, far below
                                    // 307200, so sendReadDelete is called.
                                    if (k1 / 8.0 / 1024 > IMAGE_SIZE) {
                                        showDialog(path);//压缩图片
                                    } else {
                                        sendReadDelete(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }

                case 188://图片选择返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    // With several items, videos (type 2 from PictureMimeType) are gathered into
                    // one list; pictures under IMAGE_SIZE are gathered for a single sendimgs call.
                    if (selectList.size() > 1) {
                        List<File> imgpaths = new ArrayList<File>();
                        List<String> videopath = new ArrayList<String>();
                        for (int i = 0; i < selectList.size(); i++) {
                            if (PictureMimeType.isPictureType(selectList.get(i).getPictureType()) == 2) {//视频
                                String path = selectList.get(i).getPath();
                                videopath.add(path);
                            } else {//图片
                                String path = selectList.get(i).getPath();
                                try {
                                    Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                                    bitmap = PictureUtil.reviewPicRotate(bitmap, path);
                                    if (bitmap == null) {
                                        mCurrentPhotoFile = new File(path);
                                    } else {
                                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                                    }
                                    if (mCurrentPhotoFile.exists()) {
                                        Bitmap bitmap1 = ImageCheckoutUtil.getLoacalBitmap(path);
                                        int k1 = ImageCheckoutUtil.getImageSize(bitmap1);
                                        // An oversized picture is sent on its own through
                                        // showDialog and sendImage. Example: three pictures with
                                        // one too big give one sendimgs call with two files and
                                        // one later sendImage.
                                        if (k1 > IMAGE_SIZE) {
                                            showDialog(path);//压缩图片
                                        } else {
                                            imgpaths.add(mCurrentPhotoFile);
                                        }
                                    } else {
                                        showToast(getResources().getString(R.string.this_file_nonentity));
                                    }
                                } catch (Exception e) {
                                    Log.i("info", path + "该图片已损坏");
                                    e.printStackTrace();
                                    showToast(getResources().getString(R.string.file_select_fail));
                                }
                            }
                        }
                        if (imgpaths != null && imgpaths.size() > 0) {
                            sendimgs(imgpaths);
                        }
                        gotoSendVideoS(videopath);
                    } else if (selectList.size() == 1) {
                        if (PictureMimeType.isPictureType(selectList.get(0).getPictureType()) == 2) {
                            String path = selectList.get(0).getPath();
                            gotoSendVideo(path);
                        } else {
                            String path = selectList.get(0).getPath();
                            Log.i("info", "返回的路径==" + path);
                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                                bitmap = PictureUtil.reviewPicRotate(bitmap, path);
                                if (bitmap == null) {
                                    mCurrentPhotoFile = new File(path);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                                }
                                if (mCurrentPhotoFile.exists()) {
                                    Bitmap bitmap1 = ImageCheckoutUtil.getLoacalBitmap(path);
                                    int k1 = ImageCheckoutUtil.getImageSize(bitmap1);
                                    if (k1 > IMAGE_SIZE) {
                                        showDialog(path);//压缩图片
                                    } else {
                                        sendImage(mCurrentPhotoFile);
                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                Log.i("info", path + "该图片已损坏");
                                e.printStackTrace();
                                showToast(getResources().getString(R.string.file_select_fail));
                            }
                        }
                    }
                    break;

                case 66:
                    // The path comes from imageUri through FileSaveUtil. Unlike the other
                    // branches, the size check measures the shrunk bitmap rather than reloading
                    // the original file.
                    String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    try {
                        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                        bitmap = PictureUtil.reviewPicRotate(bitmap, path);
                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                        if (mCurrentPhotoFile.exists()) {
                            int k = ImageCheckoutUtil.getImageSize(bitmap);
                            if (k > IMAGE_SIZE) {
                                showDialog(path);//压缩图片
                            } else {
                                sendImage(mCurrentPhotoFile);
                            }
                        } else {
                            showToast(getResources().getString(R.string.this_file_nonentity));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE) {//视频聊天
            sendCallVideo();
        } else if (resultCode == CalldideoActivity.CALL_VIDEO_CANCLE_THE) {
            sendCallVideo();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once, whatever panel is open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides both panels and restores the three icons; it leaves state, the voice button and the
     * text field as they are.
     */
    protected void reset() {
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        emoji.setImageResource(R.mipmap.emoji);
        mess_iv.setImageResource(R.mipmap.tb_more);
        voiceIv.setImageResource(R.mipmap.voice_btn_normal);
    }

    private Toast mToast;

    @Override
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * The speech dialog's title view, stored in onend; recognition results are written into it.
     */
    TextView mtitle;
    public String friendheadurl;

    // 照相获取图片
    private File mCurrentPhotoFile;

    /**
     * Consumes only Enter on key-down and sends; key-up and all other keys return false, so
     * default handling still runs.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                flag = true;
            }
            return flag;
        }
    };
    /**
     * Read by the request-code-66 branch of onActivityResult to find the captured picture.
     */
    private Uri imageUri;
    public String fromid = "0";
    public long destid = 0;
    public int state = 0;
    /**
     * Cleared together with the other two lists in onNewIntent.
     */
    public List<ImMessage> tblist = new ArrayList<ImMessage>();
    private PersimmionsUtils persimmionsUtils;

    private void initPersimmions() {
        // Type numbers match those passed from the attachment panel and the voice button, so a new
        // type has to be added in both places.
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                switch (type) {
                    case 2:
                        // Gallery of any media, up to 9 items in multiple mode with no camera
                        // tile; it returns as request 188.
                        PictureSelector.create(ChatBaseActivity.this)
                                .openGallery(PictureMimeType.ofAll())
                                .maxSelectNum(9)
                                .imageSpanCount(3)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .isCamera(false)
                                .forResult(188);
                        break;
                    case 1:
                        // A camera shot also returns as request 188 and takes the single-item
                        // branch.
                        PictureSelector.create(ChatBaseActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .forResult(188);
                        break;
                    case 3:
                        ImFriendEntivity friendEntity = ToolsUtils.getFriendById("" + destid);
                        Bundle locationBundle = new Bundle();
                        locationBundle.putSerializable("friendInfo", friendEntity);
                        locationBundle.putLong("destid", destid);
                        startActivityForResult(LocationActivity.class, 104, locationBundle);
                        break;
                    case 4:
                        // A fresh folder named yunxin_ plus the current millis under easyVideo is
                        // created, then passed to the recorder with 10 and SMALL_VEDIO.
                        File saveDir = new File(FileSaveUtil.getSdCardPath() + "/easyVideo/", "yunxin_" + System.currentTimeMillis());
                        saveDir.mkdirs();
                        VideoRecorderActivity.start(ChatBaseActivity.this, saveDir, 10, ChatBaseActivity.SMALL_VEDIO);
                        break;
                    case 5:
                        // Single image with a camera tile; it returns as request 10, the
                        // read-delete branch.
                        PictureSelector.create(ChatBaseActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true)
                                .forResult(10);
                        break;
                    case 6:
                        XFAudioUtil xfAudioUtil = new XFAudioUtil(ChatBaseActivity.this, new XFAudioUtil.AudioClickListener() {
                            @Override
                            public void onResult(String result) {
                                Log.i(TAG, "onResult: =====语音听写结果======result=" + result);
                                // mtitle is set only in onend, so a result that arrives before the
                                // dialog has called onend is dropped.
                                if (mtitle != null) {
                                    mtitle.setText(result);
                                }
                            }
                        });
                        MyDialog.ShowAudioTxtDialog(ChatBaseActivity.this, new MyDialog.DialogAudioClickListener() {
                            @Override
                            public void onstart() {
                                Log.i(TAG, "onstart: ----------------");
                                // The dialog drives the recognizer: onstart starts it, onend stops
                                // it and hands over the title view, and onok copies the final text
                                // into the message field.
                                xfAudioUtil.start();
                            }

                            @Override
                            public void onend(TextView title) {
                                mtitle = title;
                                Log.i(TAG, "onend: ----------------");
                                xfAudioUtil.stop();
                            }

                            @Override
                            public void onok(String result) {
                                Log.i(TAG, "onok: ----------------");
                                mEditTextContent.setText(result);
                            }
                        });
                        break;
                    case 7:
                        // Voice mode: hides the text field, both panels and the soft keyboard,
                        // shows the record button and puts the keyboard icon on voiceIv.
                        emoji.setImageResource(R.mipmap.emoji);
                        mess_iv.setImageResource(R.mipmap.tb_more);
                        mEditTextContent.setVisibility(View.GONE);
                        bqmmKeyboard.setVisibility(View.GONE);
                        tbbv.setVisibility(View.GONE);
                        voiceBtn.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(ChatBaseActivity.this, mEditTextContent);
                        voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                        sendBtn.setVisibility(View.GONE);
                        mess_iv.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int type, int pos, String persimmion) {
                // Any denied type shows the same toast; type, pos and the permission name are not
                // used.
                showToast(ChatBaseActivity.this.getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime(long timese) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(timese);
        return date;
    }

    // 图片表情
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        final List<String> list = new ArrayList<String>();
        // Page 1 takes indices 0 to 26 (f1 to f27), page 2 takes the rest (f28 to f35, eight
        // items), and both end with the delete key. Any other i gives only the delete key.
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 27);
            list.addAll(list1);

        } else if (i == 2) {
            list.addAll(reslist.subList(27, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(ChatBaseActivity.this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    // Any tap other than the delete key reads a static String field of SmileUtils
                    // named after the item, for example f3, and turns its value into smiley text.
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class<?> clz = Class.forName("com.cyleto.im.samim.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        String oriContent = mEditTextContent.getText().toString();
                        // A negative selection start, when there is no cursor, is clamped to 0 so
                        // the insert lands at the front.
                        int index = Math.max(mEditTextContent.getSelectionStart(), 0);
                        Log.i("info", "content==" + oriContent);
                        StringBuilder sBuilder = new StringBuilder(oriContent);
                        Spannable insertEmotion = SmileUtils.getSmiledText(ChatBaseActivity.this, (String) field.get(null));
                        Log.i("info", "index==" + index + " insertEmotion =" + insertEmotion.toString());
                        sBuilder.insert(index, insertEmotion);
                        String emojifilename = list.get(position);
                        // The picture comes from the mipmap resource with the item's own name and
                        // is spread over the whole inserted text, so the code shows as one image.
                        int resId = ChatBaseActivity.this.getResources().getIdentifier(emojifilename, "mipmap", getPackageName());
                        bitmap = BitmapFactory.decodeResource(ChatBaseActivity.this.getResources(), resId);
                        ImageSpan imageSpan = new ImageSpan(ChatBaseActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(insertEmotion.toString());
                        Log.i("info", "sbuilder==" + sBuilder.toString());
                        spannableString.setSpan(imageSpan, 0, insertEmotion.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        mEditTextContent.getEditableText().insert(index, spannableString);
                        Log.i("info", "index==" + index + " insertEmotionsize =" + insertEmotion.length());
                        // The cursor moves past the inserted code.
                        mEditTextContent.setSelection(index + insertEmotion.length());
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {
                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                // Delete: if the text from the last "[" up to the cursor is a
                                // known SmileUtils key, the whole code is removed. Otherwise, or
                                // with no "[", one character before the cursor goes; at cursor 0
                                // nothing happens.
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(i, selectionStart);
                                    else
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    private List<String> reslist;
    private Bitmap bitmap;

    /**
     * Builds "f1" to "fN" in order; init asks for 35.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "f" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    /**
     * 压缩图片大小 回调
     *
     * @param path 图片路径
     */
    private void showDialog(final String path) {
        // Compression runs on a new worker thread. sendImage is posted back to the UI thread,
        // because socketSend builds its Handler on the calling thread. An exception
        // here is only printed, so nothing is sent and no toast is shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Compression comes first, then rotation, then JPEG encoding with the original
                    // path.
                    Bitmap bitmaps = PictureUtil.reviewPicRotate(PictureUtil.compressSizeImage(path), path);
                    final File file = PictureUtil.bitmapToFileJPG(bitmaps, path);
                    // Nothing is sent if the encoded file does not exist; the size from
                    // getImageSize is not used.
                    if (file.exists()) {
                        ImageCheckoutUtil.getImageSize(bitmaps);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendImage(file);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Creates "image_data/" under the SD card path and returns it joined with the current millis
     * plus ".png". If the folder cannot be created, the exception is printed and the path is still
     * returned.
     */
    private String getSavePicPath() {
        String dir = FileSaveUtil.getSdCardPath() + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String fileName = String.valueOf(System.currentTimeMillis() + ".png");
        return dir + fileName;
    }
}
