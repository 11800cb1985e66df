/*
 * Runs the shared part of a group chat screen. It binds the input bar and switches it between four
 * modes: typing, voice recording, the emoji keyboard and an attachment panel. It asks for runtime
 * permissions, and it turns results from pickers, the camera, the location screen and payment
 * screens into calls on abstract send hooks that a subclass implements. onCreate calls findView,
 * init, initBQ and then the permission setup, in that order, so the views exist before listeners
 * are attached. An attachment click asks for permissions with a type code, and
 * OnPersimmionsSuccess maps that code to the screen it opens. That screen's result then returns to
 * onActivityResult, keyed by request code. Several members share state: the message lists, the
 * page counter, the input mode in state and the last emoji bitmap.
 */
package com.cyleto.im.samim.uis.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.iflytek.sunflower.FlowerCollector;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melink.bqmmsdk.ui.keyboard.BQMMKeyboard;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.adapters.ExpressionAdapter;
import com.cyleto.im.samim.uis.widgets.ChatBottomViewsGroup;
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
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Declares TextWatcher but does not implement its callbacks, so each concrete subclass must supply
 * them along with the abstract send hooks.
 */
public abstract class ChatGroupBaseActivity extends BaseSwipeBackActivity implements TextWatcher {


    public static final int SEND_OK = 0x1110;
    public static final int RECERIVE_OK = 0x1111;
    public static final int REFRESH = 0x0011;
    public static final int REFRESH_FANYI = 0x0012;
    public static final int FRIEND_REFRESH = 0x0112;
    public static final int PULL_TO_REFRESH_DOWN = 0x0111;
    /**
     * Request code handed to VideoRecorderActivity.start when the video-recording permission type
     * 4 succeeds.
     */
    protected static final int SMALL_VEDIO = 0x0855;
    private static final String TAG = "ChatGroupBaseActivity";
    /**
     * Request code passed to SendRedPacketSelectActivity.start from attachment item 4.
     */
    private static final int RESULT_RED_PACKET_SEND = 101;
    /**
     * downLoad skips loading older records while this is true.
     */
    public boolean isDown = false;
    public View activityRootView;
    public BQMMEditView mEditTextContent;
    public BQMMSendButton sendBtn;
    public RecordButton voiceBtn;
    public FloatingActionButton speakerBt;
    /**
     * Both flags start true and are cleared only by the batch permission result for
     * SDK_PERMISSION_REQUEST; filechose reads the storage flag before it opens a picker.
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    private boolean CAN_RECORD_AUDIO = true;
    public ImageView mess_iv;
    public ImageView emoji, voiceIv;
    public BQMMKeyboard bqmmKeyboard;
    public PullToRefreshLayout pullList;
    public ChatBottomViewsGroup tbbv;
    public ImGroupEntivity mGroupEntivity;
    /**
     * Filled in init from ScreenUtil.getBottomStatusHeight for the current activity.
     */
    public int bottomStatusHeight = 0;
    public int listSlideHeight = 0;
    /**
     * The three lists below are cleared in onNewIntent, so a reused activity does not mix records
     * from the previous conversation.
     */
    public List<ImMessage> tblist = new ArrayList<>();
    /**
     * number is the page size used by getPages; page holds the last zero-based page index computed
     * in init.
     */
    public int page = 0, number = 15;
    public List<ImMessage> pagelist = new ArrayList<>();
    public ArrayList<String> imageList = new ArrayList<>();
    public HashMap<Integer, Integer> imagePosition = new HashMap<Integer, Integer>();
    /**
     * fromid and destid are joined as "fromid__destid" to form the uniqueness key that getPages
     * counts stored messages by.
     */
    public String fromid = "0";
    public long destid = 0;
    public int position;
    /**
     * Input mode set by the click handlers: 0 for text or voice input, 1 when the emoji keyboard
     * is opened, 2 when the attachment panel is opened.
     */
    public int state = 0;
    /**
     * Code 127 is used for the batch request in getPersimmions; results for code 128 are forwarded
     * to persimmionsUtils.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private static final int SDK_PERMISSION_REQUEST_UTIL = 128;
    /**
     * Reassigned for each picked image in onActivityResult, so it only holds the file of the most
     * recent image processed.
     */
    private File mCurrentPhotoFile;
    private Uri imageUri;
    /**
     * Holds expression names "f1" to "f40" built by getExpressionRes and sliced by
     * getGridChildView.
     */
    private List<String> reslist;
    private String permissionInfo;
    private String camPicPath;
    private PersimmionsUtils persimmionsUtils;
    /**
     * 100 * 1024 = 102400, the threshold that ImageCheckoutUtil.getImageSize results are compared
     * against before an image is sent directly.
     */
    private static final int IMAGE_SIZE = 100 * 1024;
    /**
     * A single Toast is reused by showToast, so rapid messages replace each other instead of
     * queueing up.
     */
    private Toast mToast;
    /**
     * The last emoji bitmap decoded in getGridChildView; onDestroy recycles it.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posts a plain string event to every EventBus subscriber before any view is set up.
        EventBus.getDefault().post("1111");
        // findView must run before init, because init attaches listeners to the views it looks up.
        findView();
        init();
        initBQ();
        // Batch runtime request for storage, audio, camera and location on API 23 and above.
        getPersimmions();
        // Creates the helper that the attachment, voice and speech click handlers call when the
        // user taps them.
        initPersimmions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Clears the lists before the new intent is applied; init below reloads records for the
        // new conversation.
        pagelist.clear();
        imageList.clear();
        tblist.clear();
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the new extras rather
        // than those of the intent that first started the activity.
        setIntent(intent);
        getTitleText();
        // Re-running init attaches fresh listeners, recomputes page and calls loadRecords again.
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops and frees any voice clip still playing through MediaManager before the screen goes
        // away.
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        // Recycles only the most recent emoji bitmap, because each new emoji tap overwrites the
        // field.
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
        //颜表情
        emoji = (ImageView) findViewById(R.id.emoji);
        //语音
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        sendBtn = (BQMMSendButton) findViewById(R.id.send_btn);
        voiceBtn = (RecordButton) findViewById(R.id.voice_btn);
        bqmmKeyboard = (BQMMKeyboard) findViewById(R.id.chat_msg_input_box);

        tbbv = (ChatBottomViewsGroup) findViewById(R.id.other_lv);
        speakerBt = (FloatingActionButton) findViewById(R.id.float_speaker_button);
        // The file name is generated once per findView call, so every recording in this activity
        // instance uses the same UUID-based .amr name in the voice directory.
        voiceBtn.setSavePath(FileSaveUtil.getVoicePath());
        voiceBtn.setSaveName(UUID.randomUUID().toString() + ".amr");
        // Maximum is 1000 + 60000 = 61000 and minimum is 1000; a recording shorter than the
        // minimum shows the luyin_no1 string.
        voiceBtn.setMaxIntervalTime(1000 + 60000);
        voiceBtn.setMinIntervalTime(1000);
        voiceBtn.setTooShortToastMessage(getResources().getString
                (R.string.luyin_no1));
    }

    protected void init() {
        // 上拉刷新
        PullToRefreshLayout.pulltorefreshNotifier pullNotifier = new PullToRefreshLayout.pulltorefreshNotifier() {

            @Override
            public void onPull() {
                // A pull gesture loads older records through downLoad, which runs on the IO pool.
                downLoad();

            }
        };
        pullList.setpulltorefreshNotifier(pullNotifier);
        voiceIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                state = 0;
                // When the record button is hidden, voice mode is entered only after RECORD_AUDIO
                // and storage are granted, through permission type 7 in initPersimmions; otherwise
                // the bar returns to text mode.
                if (voiceBtn.getVisibility() == View.GONE) {
                    persimmionsUtils.getPersimmions(7, new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    });
                } else {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    String mess = mEditTextContent.getText().toString();
                    // The send button returns only if text is already typed; with an empty field
                    // the more button stays in place.
                    if (mess.length() > 0) {
                        sendBtn.setVisibility(View.VISIBLE);
                        mess_iv.setVisibility(View.GONE);
                    }
                }
            }
        });

        mess_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                bqmmKeyboard.setVisibility(View.GONE);
                // Toggles the attachment panel: opening it hides voice mode and the soft keyboard,
                // and closing it brings the keyboard back.
                if (tbbv.getVisibility() == View.GONE) {
                    state = 2;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mess_iv.setFocusable(true);
                    voiceBtn.setVisibility(View.GONE);
                    emoji.setImageResource(R.mipmap.emoji);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    // The panel is made visible 80 ms after the keyboard hide call below is
                    // issued, rather than in the same pass.
                    tbbv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tbbv.setVisibility(View.VISIBLE);
                        }
                    }, 80);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    state = 0;
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                }
            }
        });
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(int from) {
                // Menu indexes map to permission type codes that OnPersimmionsSuccess switches on:
                // camera 0→1, album 2→2, video 8→4, location 6→3, burn-after-reading 10→5,
                // speech-to-text 15→6.
                switch (from) {
                    case 0: // 拍照
                        persimmionsUtils.getPersimmions(1, new String[]{
                                Manifest.permission.CAMERA
                        });
                        break;
                    case 2: // 相册
                        persimmionsUtils.getPersimmions(2, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
                        break;
                    case 9: // AA收款
                        // The AA collection form returns under request code 9, where
                        // onActivityResult reads nums, money, discrible and amt.
                        startActivityForResult(SendAAActivity.class, 9);
                        break;
                    case 18: // 广告视频
                        startAdVd();
                        break;
                    case 8: // 录制视频
                        persimmionsUtils.getPersimmions(4, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO

                        });
                        break;
                    case 6: // 位置
                        persimmionsUtils.getPersimmions(3, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION
                        });
                        break;
                    case 4: // 红包
                        Bundle bundler = new Bundle();
                        bundler.putLong("destid", destid);
                        SendRedPacketSelectActivity.start(ChatGroupBaseActivity.this, RESULT_RED_PACKET_SEND, destid, 1);
                        break;
                    case 5: // 转账
                        ToolsUtils.getFriendById(destid + "");

                        Bundle bundle = new Bundle();
                        bundle.putLong("destid", destid);
                        // Opens the group transfer screen under request code 102 with destid in
                        // the bundle.
                        startActivityForResult(TransferAccountsGroupActivity.class, 102, bundle);
                        break;
                    case 7: // 文件
                        filepickerchose();
                        break;
                    case 10: // 阅后即焚
                        persimmionsUtils.getPersimmions(5, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
                        break;
                    case 13: // 收藏
                        Bundle bundle3 = new Bundle();
                        bundle3.putInt("tag", 2);
                        bundle3.putLong("destid", destid);
                        // Reads mGroupEntivity here, so it must be set before the favourites item
                        // is tapped.
                        bundle3.putString("markname",
                                mGroupEntivity.getMarkName());
                        // The favourites screen gets tag 2, destid and the mark name, and returns
                        // under request code 13.
                        startActivityForResult(CollectionActivity.class, 13, bundle3);
                        break;
                    case 14: // 名片
                        Bundle bundle4 = new Bundle();
                        bundle4.putString("tags", "12");
                        // Contact picker for a business card, started with tags "12" under request
                        // code 14.
                        startActivityForResult(SelecteLocalFriendActivity.class, 14, bundle4);
                        break;
                    case 15: // 语音转文字
                        persimmionsUtils.getPersimmions(6, new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
                        break;
                    default:
                        break;
                }

            }
        });

        emoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tbbv.setVisibility(View.GONE);
                // Mirrors the attachment toggle: opening sets state 1, hides the keyboard and
                // shows the emoji keyboard 80 ms later; closing shows the soft keyboard again.
                if (bqmmKeyboard.getVisibility() == View.GONE) {
                    state = 1;
                    mEditTextContent.setVisibility(View.VISIBLE);
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setImageResource(R.mipmap.voice_btn_normal);
                    mess_iv.setImageResource(R.mipmap.tb_more);
                    emoji.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    mEditTextContent.requestFocus();
                    KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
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
                    KeyBoardUtils.showKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                }

            }
        });
        // 40 names are loaded; getGridChildView splits them into pages of 27 and 13.
        reslist = getExpressionRes(40);

        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        // A tap on the text field closes both panels and resets all three toggle icons to their
        // default images.
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 0;
                bqmmKeyboard.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                emoji.setImageResource(R.mipmap.emoji);
                mess_iv.setImageResource(R.mipmap.tb_more);
                voiceIv.setImageResource(R.mipmap.voice_btn_normal);
            }

        });
        bottomStatusHeight = ScreenUtil.getBottomStatusHeight(ChatGroupBaseActivity.this);

        // Example: 30 stored messages with number 15 gives page 1, the index of the last page.
        page = (int) getPages(number);

        // Here loadRecords runs on the calling main thread, while downLoad runs the same method on
        // the IO pool.
        loadRecords();
    }

    @Override
    protected void onResume() {
        // Analytics page start and end are keyed by TAG, so onResume and onPause must stay paired.
        FlowerCollector.onResume(this);
        FlowerCollector.onPageStart(TAG);
        super.onResume();
    }

    @Override
    protected void onPause() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(this);
        super.onPause();
    }

    private void filepickerchose() {
        DialogProperties properties = new DialogProperties();
        // The picker allows a single selection, browses from /mnt and has no extension filter.
        properties.selection_mode = 0;
        properties.selection_type = 0;
        properties.root = new File("/mnt");
        properties.error_dir = new File("/mnt");
        properties.offset = new File("/mnt");
        properties.extensions = null;
        FilePickerDialog filedialog = new FilePickerDialog(this, properties);
        filedialog.setTitle(getResources().getString(R.string.select_file));
        filedialog.setNegativeBtnName(getResources().getString(R.string.cancel));
        filedialog.setPositiveBtnName(getResources().getString(R.string.ok));
        filedialog.show();
        filedialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] files) {
                if (files != null && files.length > 0) {
                    Log.i("info", "选择的文件路径==" + files[0]);
                    try {

                        // The extension is the lowercased text after the last dot, e.g. "a/b.JPG"
                        // gives "jpg"; a name with no dot yields the whole path, which falls
                        // through to sendFile.
                        String imgtype = files[0].substring(files[0].lastIndexOf(".") + 1,
                                files[0].length()).toLowerCase();
                        // Images are shrunk, rotated upright and rewritten as JPG before
                        // sendImage; any other extension is sent by its raw path through sendFile.
                        if (imgtype.equals("jpg") || imgtype.equals("gif")
                                || imgtype.equals("png") || imgtype.equals("jpeg") ||
                                imgtype.equals("bmp")) {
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
                        showToast(getResources().getString(R.string.file_select_fail));
                    }
                }

            }
        });
    }

    private void filechose() {
        // On the two systems matched by MIUIUtils.getSystem, a chooser over ACTION_GET_CONTENT is
        // used without checking the storage flag; both routes return under request code 7.
        if (MIUIUtils.getSystem().equals("sys_miui") || MIUIUtils.getSystem().equals("sys_emui")) {
            if (Environment.getExternalStorageState().equals(Environment.
                    MEDIA_MOUNTED)) {
                Intent fileintent = new Intent();
                fileintent.setAction(Intent.ACTION_GET_CONTENT);
                fileintent.addCategory(Intent.CATEGORY_OPENABLE);
                fileintent.setType("*/*");
                Intent destIntent = Intent.createChooser(fileintent, "");
                startActivityForResult(destIntent, 7);
            }
        } else {
            if (!CAN_WRITE_EXTERNAL_STORAGE) {
                Toast.makeText(this, getResources().getString(R.string.premission_no_open_please_set_open_photo_permission), Toast
                        .LENGTH_SHORT).show();
            } else {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Intent fileintent = new Intent();
                    // Below KitKat only ACTION_GET_CONTENT is available; newer systems use
                    // ACTION_OPEN_DOCUMENT with openable documents only.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        fileintent.setAction(Intent.ACTION_GET_CONTENT);
                    } else {
                        fileintent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        fileintent.addCategory(Intent.CATEGORY_OPENABLE);
                    }
                    fileintent.setType("*/*");
                    startActivityForResult(fileintent, 7);
                } else {
                    showToast(getResources().getString(R.string.no_SD_card));
                }
            }
        }

    }

    /**
     * 获取分页总数
     */
    public long getPages(int number) {
        // The count is taken over messages whose uniqueness column equals "fromid__destid".
        String uniqueness = fromid + "__" + destid;
        long count = ImMessage.count(ImMessage.class, "uniqueness=?", new String[]{uniqueness});
        // Returns the zero-based index of the last page: 30 messages and number 15 give 2-1 = 1,
        // 31 give 2, 10 give 0, and 0 give 0.
        long pages = count / number;
        if (pages > 0 && count % number == 0)
            pages--;
        return pages;
    }

    /**
     * 运行时权限处理
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /** 判断是否缺少STORAGE权限 */
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
                /*判断是否缺少android.permission.RECORD_AUDIO权限 */
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
                /*判断是否缺少android.permission.CAMERA权限 */
            if (addPermission(permissions, Manifest.permission.CAMERA)) {
                permissionInfo += "Manifest.permission.CAMERA Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionInfo += "Manifest.permission.ACCESS_FINE_LOCATION Deny \n";
            }
            // Only queued permissions are requested, all at once under code 127.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Queues the permission only if it is not granted and no rationale is due; a granted
        // permission and one needing a rationale both return true and are not queued.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // Both entries default to granted, so a permission that was not part of this
                // request does not clear its flag.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                    Toast.makeText(this, R.string.disable_picture_permission_will_make_send_picture_unusable, Toast.LENGTH_SHORT).show();
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    CAN_RECORD_AUDIO = false;
                    Toast.makeText(this, R.string.disable_record_will_make_voice_unusable, Toast.LENGTH_SHORT).show();
                }
                break;
            case SDK_PERMISSION_REQUEST_UTIL:
                // Guarded because persimmionsUtils only exists after initPersimmions has run in
                // onCreate.
                if (persimmionsUtils != null) {
                    persimmionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void downLoad() {
        if (!isDown) {
            // 请求刷新记录
            ThreadManager.getIO().execute(new Runnable() {
                @Override
                public void run() {
                    loadRecords();
                }
            });
        }
    }


    /**
     * 加载文字聊天记录
     */
    protected abstract void loadRecords();

    /**
     * 发消息
     */

    protected abstract void sendMessage();

    /**
     * 发送视频
     */
    protected  abstract void sendVedio(VedioEntity vedioEntity);

    /**
     * 发送图片
     */
    protected abstract void sendImage(File file);

    /**
     * 发送文件
     *
     * @param filepath 文件路径
     */
    protected abstract void sendFile(String filepath);

    /**
     * 发送位置信息
     */
    protected abstract void sendLocation(File file, String address, double lat, double lut);

    /**
     * 发送语音
     */
    protected abstract void sendVoice(float timeLong, String filePath);

    /**
     * 发送阅后即焚
     */
    protected abstract void sendReadDelete(File filepath);

    /**
     * 发送AA收款
     */
    protected abstract void sendAAcollection(String nums, String money, String discrible, String amt);

    /**
     * 启动广告视频界面
     */
    protected abstract void startAdVd();

    /**
     * 发送视频
     */
    protected abstract void gotoSendVideo(String videopath);

    /**
     * 发送多张视频
     *
     * @param selectList 视频路径列表
     */
    protected abstract void gotoSendVideoS(List<String> selectList);

    /**
     * 撤回聊天
     */
    protected abstract void withdrawMsg(long id);

    public File bitmapToFile(Bitmap bitmap, String ImagName) {
        File file;
        try {
            // Writes into the root of external storage under the given name and returns null if
            // creating, compressing or flushing fails.
            file = new File(Environment.getExternalStorageDirectory() +
                    "", ImagName);
            FileOutputStream fileOutStream = new FileOutputStream(file);

            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutStream);

            fileOutStream.flush();
            fileOutStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; for each one the attachment panel is closed and the
        // more icon restored before dispatch.
        if (resultCode == RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);
            switch (requestCode) {
                case 7: {
                    // A null result is ignored, and failing to resolve the real path shows a
                    // message, so nothing is sent in either case.
                    if (data != null) {
                        Uri fileurl = data.getData();
                        try {
                            String realFilePath = ToolsUtils.getRealFilePath(this, fileurl);
                            sendFile(realFilePath);
                        } catch (Exception e) {
                            showToast(getResources().getString(R.string.file_select_fail));
                        }
                    }
                }
                break;
                // Result of LocationActivity, started with request code 6 by permission type 3.
                case 6: // 收到位置
                {
                    String district = data.getStringExtra("dis");
                    String street = data.getStringExtra("ste");
                    String streetNum = data.getStringExtra("stenum");
                    String pic = data.getStringExtra("pic");
                    String poi = data.getStringExtra("poi");
                    // Coordinates default to 0.0 when the extras are missing.
                    double lat = data.getDoubleExtra("lat", 0.0);
                    double lut = data.getDoubleExtra("lut", 0.0);
                    // pic is the path of a map snapshot file that is sent along with the address.
                    File file = new File(pic);
                    // Non-empty parts are joined with no separator: district "A", street "",
                    // number "5" and poi "B" give "A5B".
                    StringBuffer strb = new StringBuffer("");
                    if (!district.equals("")) {
                        strb.append(district);
                    }
                    if (!street.equals("")) {
                        strb.append(street);
                    }
                    if (!streetNum.equals("")) {
                        strb.append(streetNum);
                    }
                    if (!poi.equals("")) {
                        strb.append(poi);
                    }
                    String addr = strb.toString();
                    sendLocation(file, addr, lat, lut);
                }
                break;
                case 9: {
                    String nums = data.getStringExtra("nums");
                    String money = data.getStringExtra("money");
                    String discrible = data.getStringExtra("discrible");
                    String amt = data.getStringExtra("amt");
                    sendAAcollection(nums, money, discrible, amt);
                }
                break;
                // Burn-after-reading image, chosen under request code 10 by permission type 5.
                case 10: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        for (int i = 0; i < selectList.size(); i++) {
                            String path = selectList.get(i).getPath();
                            try {

                                // When the image cannot be decoded the original file is used;
                                // otherwise a shrunk JPG copy is written and used.
                                Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                                if (bitmap == null) {
                                    assert path != null;
                                    mCurrentPhotoFile = new File(path);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                                }
                                assert mCurrentPhotoFile != null;
                                if (mCurrentPhotoFile.exists()) {
                                    Bitmap mBitmap = ImageCheckoutUtil.getLoacalBitmap(path);
                                    int size = ImageCheckoutUtil.getImageSize(mBitmap);
                                    float size_kb = size / 8.0f;
                                    float size_mb = size_kb / 1024;
                                    if ((size_mb) > IMAGE_SIZE) {
                                        showDialog(path);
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

                }
                break;
                // Camera image located through imageUri, then shrunk, written as JPG and sent or
                // recompressed by size.
                case 66:
                    String path = FileSaveUtil.getPath(getApplicationContext(), imageUri);
                    try {
                        Bitmap bitmap = PictureUtil.getSmallBitmap(path);
                        if (bitmap == null) {
                            assert path != null;
                            mCurrentPhotoFile = new File(path);
                        } else {
                            mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, path);
                        }
                        assert mCurrentPhotoFile != null;
                        if (mCurrentPhotoFile.exists()) {
                            int size = ImageCheckoutUtil.getImageSize(bitmap);
                            if (size > IMAGE_SIZE) {
                                showDialog(path);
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
                // Gallery or camera result under request code 188, from permission types 2 and 1.
                case 188: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // With several items, each image is processed and sent at once inside the
                    // loop, while videos are collected and handed over together afterwards.
                    if (selectList.size() > 1) {
                        List<String> imagepath = new ArrayList<>();
                        List<String> videopath = new ArrayList<>();
                        for (int i = 0; i < selectList.size(); i++) {
                            int pictureType = PictureMimeType.isPictureType
                                    (selectList.get(i)
                                            .getPictureType());
                            // 2 为视频
                            if (pictureType == 2) {
                                String videoPath = selectList.get(i).getPath();
                                videopath.add(videoPath);
                            } else {
                                String imagePath = selectList.get(i).getPath();
                                try {

                                    Bitmap bitmap = PictureUtil.getSmallBitmap(imagePath);
                                    if (bitmap == null) {
                                        assert imagePath != null;
                                        mCurrentPhotoFile = new File(imagePath);
                                    } else {
                                        mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, imagePath);
                                    }
                                    assert mCurrentPhotoFile != null;
                                    if (mCurrentPhotoFile.exists()) {
                                        Bitmap mBitmap = ImageCheckoutUtil.getLoacalBitmap(imagePath);
                                        int size = ImageCheckoutUtil.getImageSize(mBitmap);
                                        float size_kb = size / 8.0f;
                                        float size_mb = size_kb / 1024;
                                        // Images whose measured size is over 102400 go to
                                        // showDialog for recompression off the main thread;
                                        // smaller ones are sent directly.
                                        if (size > IMAGE_SIZE) {
                                            showDialog(imagePath);
                                        } else {
                                            sendImage(mCurrentPhotoFile);
                                        }
                                    } else {
                                        showToast(getResources().getString(R.string
                                                .this_file_nonentity));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToast(getResources().getString(R.string.file_select_fail));
                                }
                            }
                        }
                        // Called even when no video was chosen, in which case the list is empty.
                        gotoSendVideoS(videopath);
                    } else if (selectList.size() == 1) {
                        int pictureType = PictureMimeType.isPictureType
                                (selectList.get(0)
                                        .getPictureType());
                        // A single video goes through gotoSendVideo; a single image is rotated
                        // upright before being written.
                        if (pictureType == 2) {
                            String videoPath = selectList.get(0).getPath();
                            gotoSendVideo(videoPath);
                        } else {
                            String imagePath = selectList.get(0).getPath();
                            Log.i("info", "返回的路径==" + imagePath);
                            try {
                                Bitmap bitmap = PictureUtil.getSmallBitmap(imagePath);
                                bitmap = PictureUtil.reviewPicRotate(bitmap, imagePath);
                                if (bitmap == null) {
                                    assert imagePath != null;
                                    mCurrentPhotoFile = new File(imagePath);
                                } else {
                                    mCurrentPhotoFile = PictureUtil.bitmapToFileJPG(bitmap, imagePath);
                                }
                                assert mCurrentPhotoFile != null;
                                if (mCurrentPhotoFile.exists()) {
                                    Bitmap mBitmap = ImageCheckoutUtil.getLoacalBitmap(imagePath);
                                    int size = ImageCheckoutUtil.getImageSize(mBitmap);
                                    float size_kb = size / 8.0f;
                                    float size_mb = size_kb / 1024;
                                    if (size > IMAGE_SIZE) {
                                        showDialog(imagePath);
                                    } else {
                                        sendImage(mCurrentPhotoFile);

                                    }
                                } else {
                                    showToast(getResources().getString(R.string.this_file_nonentity));
                                }
                            } catch (Exception e) {
                                // A decoding failure is logged with the path and reported with the
                                // file_select_fail toast.
                                Log.i("info", imagePath + "该图片已损坏");
                                e.printStackTrace();
                                showToast(getResources().getString(R.string.file_select_fail));
                            }

                        }


                    }

                }
                break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity at once and consumes the event, bypassing default back
        // handling; all other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 返回
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = false;
            // Acts only on the key-down of Enter, so one press sends once; returning true consumes
            // the event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                sendMessage();
                flag = true;
            }
            return flag;
        }

    };

    /**
     * Closes both panels and restores the three toggle icons, leaving visibility of the text field
     * and voice button as they are.
     */
    protected void reset() {
        bqmmKeyboard.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        emoji.setImageResource(R.mipmap.emoji);
        mess_iv.setImageResource(R.mipmap.tb_more);
        voiceIv.setImageResource(R.mipmap.voice_btn_normal);
    }

    @Override
    public void showToast(String text) {
        // The first call creates the Toast and later calls update its text and duration, so only
        // one message is visible at a time.
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Called from onDestroy so that a pending message does not outlive the screen.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        final List<String> list = new ArrayList<>();
        // Page 1 takes f1 to f27 and page 2 takes f28 to the end (13 names); each page gets a
        // trailing delete entry, giving 28 and 14 cells, and any other page number gives only the
        // delete cell.
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 27);
            list.addAll(list1);

        } else if (i == 2) {
            list.addAll(reslist.subList(27, reslist.size()));
        }
        list.add("delete_expression");

        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        Class<?> clz = Class.forName("com.cyleto.im.samim.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        String oriContent = mEditTextContent.getText().toString();
                        // getSelectionStart returns -1 when there is no selection, so the insert
                        // point is clamped to 0.
                        int index = Math.max(mEditTextContent.getSelectionStart(), 0);
                        StringBuilder sBuilder = new StringBuilder(oriContent);
                        Spannable insertEmotion = SmileUtils.getSmiledText(ChatGroupBaseActivity.this,
                                (String) field.get(null));
                        sBuilder.insert(index, insertEmotion);

                        String emojifilename = list.get(position);
                        // The drawable is found by its name in mipmap, so the names must match
                        // resource file names.
                        int resId = getResources().getIdentifier(emojifilename, "mipmap",
                                getPackageName());
                        // Kept in the field so that onDestroy can recycle the most recently
                        // decoded bitmap.
                        bitmap = BitmapFactory.decodeResource(getResources(), resId);

                        ImageSpan imageSpan = new ImageSpan(ChatGroupBaseActivity.this, bitmap);
                        SpannableString spannableString = new SpannableString(insertEmotion.toString
                                ());
                        Log.i("info", "sbuilder==" + sBuilder.toString());
                        // The span covers the whole inserted code, so it renders as one image and
                        // the text still holds the code.
                        spannableString.setSpan(imageSpan, 0, insertEmotion.toString().length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        Log.i("info", "spannablestring==" + spannableString);
                        mEditTextContent.getEditableText().insert(index, spannableString);
                        // Moves the cursor to just after the inserted code.
                        mEditTextContent.setSelection(index + insertEmotion.length());
                    } else { // 删除文字或者表情
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            // If the text from the last "[" before the cursor is a SmileUtils key,
                            // that whole code is removed; otherwise one character is removed. For
                            // "ab[x]" with the cursor at 5 and "[x]" a key, characters 2 to 5 are
                            // deleted.
                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            // A cursor at position 0 has nothing before it, so nothing is deleted.
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(i, selectionStart);
                                    else
                                        mEditTextContent.getEditableText().delete(selectionStart - 1,
                                                selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1,
                                            selectionStart);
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

    public List<String> getExpressionRes(int getSum) {
        // Builds "f1" to "fN"; a getSum of 0 or below returns an empty list.
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "f" + x;
            reslist.add(filename);

        }
        return reslist;

    }

    private void showDialog(final String path) {
        // Compression runs on the IO pool. sendImage is posted back to the main thread, because
        // socketSend builds its Handler on the calling thread. If the written file does not exist,
        // nothing is sent and no message is shown.
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The image is first reduced by compressSizeImage and then rotated upright
                    // before being written out as JPG.
                    Bitmap bitmap = PictureUtil.reviewPicRotate(PictureUtil.compressSizeImage(path), path);
                    final File file = PictureUtil.bitmapToFileJPG(bitmap, path);
                    if (file.exists()) {
                        ImageCheckoutUtil.getImageSize(bitmap);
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
        });
    }

    private String getSavePicPath() {
        // The directory is created if needed; a failure there is only logged and the path is still
        // returned.
        String dir = FileSaveUtil.getSdCardPath() + "image_data/";
        try {
            FileSaveUtil.createSDDirectory(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //图片名字
        String fileName = String.valueOf(System.currentTimeMillis() + ".png");
        //文件路径
        String filePath = dir + fileName;
        return filePath;
    }

    public ImMessage getTbub(int version, int devType, int geoId, int type, String msgId,
                             long fromId,
                             int fromType, long destId, String content, int messageType, long
                                     sendTime, long receiveTime, int status, String filePath,
                             String uniqueness, float seconds, String imageIconUrl, String
                                     fromName) {
        // Copies the arguments into a new ImMessage with sendState 0; nothing is saved or sent
        // here.
        ImMessage tbub = new ImMessage();
        tbub.setVersion(version);
        returnTime(sendTime);
        tbub.setDevType(devType);
        tbub.setUserVoiceTime(seconds);
        tbub.setType(type);
        tbub.setGeoId(geoId);
        tbub.setMsgId(msgId);
        tbub.setFromid(fromId);
        tbub.setFromType(fromType);
        tbub.setFilePath(filePath);
        tbub.setDestid(destId);
        // The literal content "null" is stored with a trailing space as "null ".
        tbub.setContent(content.equals("null") ? "null " : content);
        tbub.setMessageType(messageType);
        // An empty or null sender name falls back to the current user's nickname from
        // ToolsUtils.getUser.
        if (fromName != null && !StringUtils.isEmpty(fromName)) {
            tbub.setFromname(fromName);
        } else {
            tbub.setFromname(ToolsUtils.getUser().getNickName());
        }
        tbub.setSendTime(sendTime);
        tbub.setReceiveTime(receiveTime);
        tbub.setStatus(status);
        tbub.setUniqueness(uniqueness);
        tbub.setSendState(0);
        tbub.setImageIconUrl(imageIconUrl);
        return tbub;
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime(long time) {
        // A new formatter per call means no instance is shared between threads; it formats in the
        // default time zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(time);
        return date;
    }

    private void initPersimmions() {
        // Each success case runs the action for the type code that a click handler passed to
        // getPersimmions, after every requested permission is granted.
        persimmionsUtils = new PersimmionsUtils(this, new PersimmionsUtils.PersimmionsListener() {
            @Override
            public void OnPersimmionsSuccess(int type) {
                switch (type) {
                    case 2:
                        // Album for images and videos, up to 9 items in multiple-selection mode
                        // with no camera tile; the result arrives under code 188.
                        PictureSelector.create(ChatGroupBaseActivity.this)
                                .openGallery(PictureMimeType.ofAll())
                                .maxSelectNum(9)
                                .imageSpanCount(4)
                                .selectionMode(2)
                                .isCamera(false)
                                .forResult(188);
                        break;
                    case 1:
                        // Camera capture for a still image, returning under the same code 188 as
                        // the album.
                        PictureSelector.create(ChatGroupBaseActivity.this).openCamera
                                (PictureMimeType.ofImage()).forResult(188);
                        break;
                    case 4:
                        // Each recording gets its own new directory named from the current
                        // milliseconds; the recorder reports back under SMALL_VEDIO.
                        File saveDir = new File(FileSaveUtil.getSdCardPath() + "/easyVideo/",
                                "yunxin_" + System.currentTimeMillis());
                        saveDir.mkdirs();
                        VideoRecorderActivity.start(ChatGroupBaseActivity.this, saveDir,
                                10, ChatGroupBaseActivity.SMALL_VEDIO);
                        break;
                    case 5:
                        // Single image with a camera tile allowed, returned under code 10 for
                        // burn-after-reading handling.
                        PictureSelector.create(ChatGroupBaseActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .maxSelectNum(1)
                                .imageSpanCount(4)
                                .selectionMode(1)
                                .isCamera(true)
                                .forResult(10);
                        break;
                    case 3:
                        // The location screen is told it serves a group and returns under request
                        // code 6.
                        Intent intent = new Intent(ChatGroupBaseActivity.this, LocationActivity
                                .class);
                        intent.putExtra("tag", "group");
                        startActivityForResult(intent, 6);
                        break;
                    case 6:
                        // Speech recognition results are written into the dialog title held in
                        // mtitle once onend has stored it; before that they are only logged.
                        final XFAudioUtil xfAudioUtil = new XFAudioUtil(ChatGroupBaseActivity.this
                                , new XFAudioUtil.AudioClickListener() {
                            @Override
                            public void onResult(String s) {
                                Log.i(TAG, "onResult: =====语音听写结果======result=" + s);
                                if (mtitle != null) {
                                    mtitle.setText(s);
                                }

                            }
                        });
                        MyDialog.ShowAudioTxtDialog(ChatGroupBaseActivity.this, new MyDialog
                                .DialogAudioClickListener() {
                            @Override
                            public void onstart() {
                                Log.i(TAG, "onstart: ----------------");
                                xfAudioUtil.start();
                            }

                            @Override
                            public void onend(TextView title) {
                                mtitle = title;
                                Log.i(TAG, "onend: ----------------");
                                xfAudioUtil.stop();

                            }

                            @Override
                            public void onok(String msg) {
                                Log.i(TAG, "onok: ----------------");
                                mEditTextContent.setText(msg);

                            }
                        });
                        break;
                    case 7:
                        // Switches the bar to voice mode: the text field, both panels and the soft
                        // keyboard are hidden, the record button appears, and the send button
                        // yields to the more button.
                        emoji.setImageResource(R.mipmap.emoji);
                        mess_iv.setImageResource(R.mipmap.tb_more);
                        mEditTextContent.setVisibility(View.GONE);
                        bqmmKeyboard.setVisibility(View.GONE);
                        tbbv.setVisibility(View.GONE);
                        voiceBtn.setVisibility(View.VISIBLE);
                        KeyBoardUtils.hideKeyBoard(ChatGroupBaseActivity.this, mEditTextContent);
                        voiceIv.setImageResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                        sendBtn.setVisibility(View.GONE);
                        mess_iv.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void OnPersimmionsFail(int type, int pos, String persimmion) {
                showToast(getResources().getString(R.string.no_pawr_nouse));
            }
        });
    }

    /**
     * Title view of the speech dialog, set in onend and read by the recognition callback; it is
     * null until the first onend.
     */
    TextView mtitle;

    protected abstract void initBQ();

}
