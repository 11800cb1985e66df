/*
 * Turns a list of group-chat ImMessage records into RecyclerView rows. getItemViewType returns
 * each message's own type code, onCreateViewHolder inflates the matching sent ("To") or received
 * ("From") layout and holder, and onBindViewHolder casts the holder back and passes it, with the
 * message and position, to one layout method per kind. Most of those methods follow one pattern:
 * load the head icon, show the send state, label the row with getTime against the previous
 * message, and route clicks to listener interfaces that the host sets. Voice rows share playback
 * state through voicePlayPosition, the PlayerManager singleton and EventBus string events, and
 * voiceDunload fetches missing audio on an IO thread. The constructor's context must be an
 * Activity, because voice code casts it to run UI work and to find views by id.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.cyleto.im.samim.utils.PlayerManager;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.google.gson.Gson;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.beans.FriendmpBean;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import org.greenrobot.eventbus.EventBus;
import android.widget.Toast;
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.activities.AAActivity;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.StringUtils;
import java.io.File;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.MsgEntity;
import com.yuyh.library.utils.ScreenUtil;
import org.json.JSONArray;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import com.cyleto.im.samim.entities.VoiceEntivity;
import com.cyleto.im.samim.uis.activities.ImagePagerActivity;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import java.math.BigDecimal;
import android.app.Activity;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import com.cyleto.im.samim.uis.beans.EventBusUpadateMsg;
import com.cyleto.im.samim.utils.HttpAssist;
import com.yuyh.library.utils.ThreadManager;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import java.util.Iterator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.cyleto.im.samim.entities.TransferEntivity;
import com.cyleto.im.samim.uis.activities.ToLocationActivity;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Group chat list adapter that renders each ImMessage with the row layout for its view type. The
 * adapter is also the click listener for avatar taps.
 *
 * Adapter for group chat rows: AA payment cards, videos and files, each sent or received. The
 * adapter is its own click listener for sender head icons.
 *
 * Binds the group chat list, with one view holder class per message layout. The adapter also acts
 * as the click listener for head icons.
 *
 * This adapter binds group-chat messages into per-type holders. It serves as the click listener
 * for sender head icons, which carry the sender id under the R.id.imageId tag.
 *
 * Adapter for group chat rows. It also serves as the click listener for avatar images, which carry
 * the sender id under the R.id.imageId tag.
 *
 * Adapter for the group chat list. It is also the click listener for incoming senders' head icons.
 *
 * Each message kind gets an outgoing ("To") and an incoming ("From") holder. The holders only
 * cache child views, so each findViewById runs once per inflated row rather than on every rebind.
 * They are non-static inner classes, so every holder keeps a reference to this adapter and can
 * only be built through an adapter instance.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Each constant is both a message type code and a view type, because getItemViewType returns
     * ImMessage.getType() unchanged. Sent and received codes for one kind mostly sit next to each
     * other, and onCreateViewHolder maps several codes to one layout, for example 8, 30 and 31 to
     * the prompt row. Changing a value therefore changes which stored messages reach which branch,
     * both when a holder is created and when it is bound.
     */
    public static final int FROM_USER_AA = 34;
    public static final int FROM_USER_EMOJI = 20;
    public static final int FROM_USER_EMOJI_TEXT = 22;
    public static final int FROM_USER_FILE = 26;
    public static final int FROM_USER_FRIEND_MP = 38;
    public static final int FROM_USER_IMG = 2;
    public static final int FROM_USER_LOCATION = 16;
    public static final int FROM_USER_MSG = 0;
    public static final int FROM_USER_READDELETE = 36;
    public static final int FROM_USER_REDPACKET = 6;
    public static final int FROM_USER_TRANSFER = 10;
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;
    public static final int FROM_USER_VEDIO = 28;
    public static final int FROM_USER_VOICE = 4;
    public static final int FROM_WITHDRAW_MSG = 18;
    /**
     * The SHOW_ codes are centred notices with no sender bubble. onCreateViewHolder builds a
     * PromptViewHolder for all six of them: 8, 13, 14, 30, 31 and 32.
     */
    public static final int SHOW_PROMP_DELETE_GROUP = 31;
    public static final int SHOW_PROMP_JOIN_GROUP = 30;
    public static final int SHOW_PROMP_RED = 8;
    public static final int SHOW_PROMP_REDPACKET_NOFINISH = 32;
    public static final int SHOW_REDPACKET_BACK = 14;
    public static final int SHOW_TRANSFER_BACK = 13;
    public static final int TO_USER_AA = 33;
    public static final int TO_USER_EMOJI = 19;
    public static final int TO_USER_EMOJI_TEXT = 21;
    public static final int TO_USER_FILE = 25;
    public static final int TO_USER_FRIEND_MP = 37;
    public static final int TO_USER_IMG = 3;
    public static final int TO_USER_LOCATION = 15;
    /**
     * These three call-record codes get the one-line withdraw layout, as the two withdraw codes
     * do. Only 39 and 41 are given text by audioVideoTip. Code 40 has no case in onBindViewHolder,
     * so it reaches the default branch, where nocaseLayout hides the row's text.
     */
    public static final int TO_USER_MORE_AUDIOVIDEO = 39;
    public static final int TO_USER_MORE_AUDIOVIDEO_168 = 40;
    public static final int TO_USER_MORE_AUDIOVIDEO_end = 41;
    public static final int TO_USER_MSG = 1;
    public static final int TO_USER_READDELETE = 35;
    public static final int TO_USER_REDPACKET = 7;
    public static final int TO_USER_TRANSFER = 9;
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;
    public static final int TO_USER_VEDIO = 27;
    public static final int TO_USER_VOICE = 5;
    public static final int TO_WITHDRAW_MSG = 17;

    /**
     * Log tag used by the voice, red packet and translation click traces, taken from the class's
     * simple name.
     */
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    /**
     * Shared by every bind that shows a sending spinner. Each one loads a fresh animation into
     * this field and starts it on its own view, so the field only points at the most recent one. A
     * row's spin is ended with clearAnimation on the view, not through this field.
     */
    private Animation an;
    /**
     * Replaced each time a received voice row is bound, so the field holds the handler made for
     * the most recently bound such row. Its message 1005 plays audio only when arg1 equals that
     * row's position.
     */
    private Handler mHandler;
    /**
     * Kept in display order. The time label for a row is worked out against the entry just before
     * it, at position - 1.
     *
     * Row data in adapter order. The time header reads the item at position - 1, so the order must
     * match the displayed positions.
     *
     * Rows are kept in display order. Each row's time label is worked out against the item just
     * before it, so a reordered list changes which rows show a time.
     *
     * Starts empty, so the adapter shows no rows until the list is filled.
     */
    //聊天消息实体对象的集合
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * Photo URLs handed to ImagePagerActivity when an image is tapped. imagePosition gives the
     * starting index into this list. Both are replaced through their setters rather than filled
     * here.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * This maps an adapter position to that image's index in imageList.
     *
     * Maps an adapter position to that image's index in imageList.
     */
    private HashMap<Integer,Integer> imagePosition = new HashMap<>();

    /**
     * Holds adapter positions as strings; a position listed here shows the unread dot on its voice
     * row.
     *
     * Positions are stored as strings because bind compares them with position + "".
     */
    public List<String> unReadPosition = new ArrayList<String>();
    /**
     * Starts at -1, which is never a valid adapter position.
     *
     * -1 means no voice row is playing.
     *
     * Index of the voice row that is playing. -1 means none, and playback callbacks reset it to -1
     * on completion or stop.
     *
     * -1 means no voice row is playing.
     */
    private int voicePlayPosition = -1;
    private boolean isGif = true;//是否是gif
    public boolean isPicRefresh = true;//是否加载图片
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    /**
     * Adapter positions that voiceDunload treats as already busy. A listed position returns before
     * any UI change. When a download ends, either way, the listed position is removed and the
     * method stops at that point, without saving, playing or showing the retry icon.
     */
    private List<Integer> VoiceLoadNow = new ArrayList<>();

    /**
     * Process-wide player, fetched once. Each voice tap calls stopPlayVoice, which stops this
     * player, before starting a new clip through it.
     */
    private PlayerManager playerManager = PlayerManager.getManager();

    /**
     * Formats transfer amounts with at least one integer digit and exactly two decimals, for
     * example 5 as "5.00", 12.5 as "12.50" and 0.1 as "0.10".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * Must be an Activity for the voice code, which casts it to call runOnUiThread and
     * findViewById. Image, location, file, AA and contact taps start activities from it directly.
     */
    private Context context;
    /**
     * Built from the constructor's context. onCreateViewHolder inflates every row through this
     * inflater.
     */
    private LayoutInflater inflater;
    /**
     * Called with no null check by every long press on a message bubble, so the host must supply
     * it through the constructor or the setter before rows can be touched.
     */
    public onLongClickMsgListenler onlongclicklistenler;
    private LayoutInflater mLayoutInflater;
    // 设置对话框的最大宽度
    private int mMaxItemWith;

    // 设置对话框的最小宽度
    private int mMinItemWith;

    /**
     * Handler bound to the thread that ran the constructor. toMsgUserLayout and fromMsgUserLayout
     * pass it to GifTextView.setSpanText.
     */
    public Handler handler;
    /**
     * Set by the host. The burn-after-reading image rows call it with their position when a finger
     * lifts or the gesture is cancelled, and skip the call while it is null.
     */
    private OnTouchUplistener onTouchUplistener;
    /**
     * While null, sender names stay hidden on received rows.
     *
     * When this is null, or isshowname is false, received rows hide the sender name.
     */
    private ImGroupEntivity mImGroupEntivity;


    /**
     * Receives taps on file and video rows, with the row position and a code from 25 to 28 that
     * equals that row's view type. Received video rows check it for null. The sent video row and
     * both file rows call it directly, so it must be set before those rows are tapped.
     */
    private OnclickDownloadListenler onclickDownloadListenler;
    /**
     * Transfer percentage for the one file message whose id equals msgID. 0 hides the progress
     * bar, and 100 replaces the percent text with a done label and hides the bar.
     */
    private int progressint;
    // Id of the file message currently downloading, with its progress
    private String msgID;
    /**
     * Text form of the percentage, shown with a "%" suffix after it. It is kept apart from
     * progressint, so the host decides how the number is written.
     */
    private String progressstr;
    /**
     * Handles taps on red packet and transfer cards. Each call site passes a fixed code as the
     * second argument: 0 for a received packet, 1 for a sent packet, 2 for a received transfer and
     * 3 for a sent transfer.
     */
    private RedPacketOnClick mRedPacketOnClick;

    /**
     * Affects only binds that run after this call. Rows already on screen change their sender-name
     * setting only when the host triggers a rebind, because no notify call is made here.
     */
    public void setGroupEntivity(ImGroupEntivity entivity) {
        this.mImGroupEntivity = entivity;
    }

    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener) {
        this.onTouchUplistener = onTouchUplistener;
    }

    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    /**
     * Stores the shared progress values and rebinds every row through notifyDataSetChanged. Only
     * the file row whose message id equals msgID reads the numbers, so one call moves one progress
     * bar. A null msgID sends every file row back to the state stored in its content.
     */
    public void setProgressint(int progressint, String progressstr, String msgID) {
        this.progressint = progressint;
        this.msgID = msgID;
        this.progressstr = progressstr;
        notifyDataSetChanged();
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler) {
        this.onclickDownloadListenler = onclickDownloadListenler;
    }


    public onReadAiteListenler onReadAiteListenler;

    public void setOnReadAiteListenler(onReadAiteListenler onReadAiteListenler) {
        this.onReadAiteListenler = onReadAiteListenler;
    }

    /**
     * @消息已读回调
     *
     * Called with a message shown while still unread.
     */
    public interface onReadAiteListenler {
        void isRead(ImMessage imMessage);
    }


    /**
     * Keeps the caller's list object itself, so additions made by the caller appear after a notify
     * call without another setter. Bubble widths come from the screen width. On a 1080-pixel-wide
     * display mMaxItemWith becomes 540 and mMinItemWith 162, and the voice rows turn clip length
     * into width between those values.
     */
    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> userList, onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        this.userList = userList;
        this.inflater = LayoutInflater.from(context);
        this.onlongclicklistenler = onlongclicklistenler;
        mLayoutInflater = LayoutInflater.from(context);
        // Reads the default display's metrics through the window manager. Only widthPixels is used
        // below.
        WindowManager wManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        handler = new Handler();
    }

    public void setOnlongclicklistenler(onLongClickMsgListenler onlongclicklistenler) {
        this.onlongclicklistenler = onlongclicklistenler;
    }

    private String friendnicknames;

    public void setFriendnicknames(String friendnicknames) {
        this.friendnicknames = friendnicknames;
    }

    // 点击事件回调接口
    //头像点击事件回调接口
    private IItemHeadImageClickBack imageClickBack;//头像点击的接口

    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        this.imageClickBack = imageClickBack;
    }

    public void setImFriendEntivity(List<ImFriendEntivity> mFriendEntivities){
        this.mFriendEntivities = mFriendEntivities;
    }


    /**
     * headImageClick receives the tapped icon and the sender id read from its R.id.imageId tag.
     * headImageLongClick receives the row position, with 1 for the sent contact card and 0 from
     * every other caller.
     */
    public interface IItemHeadImageClickBack {
        void headImageClick(View view, long user_id);

        void headImageLongClick(int posion, int adaposion);
    }

    //item 事件监听
    public interface onLongClickMsgListenler {
        /**
         * Called with the pressed view, the row position and a code for the row's kind. In most
         * binds the code equals that kind's view-type constant, for example 2 for a received
         * image, but every emoji row passes 22 and both burn-after-reading rows pass 35.
         */
        void longClick(View view, int adaposion, int posion);
    }

    private SendErrorListener sendErrorListener;//信息发送失败的接口

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    /**
     * 重发监听回调
     */
    public interface SendErrorListener {

        /**
         * Receives the adapter position of a sent row whose red resend icon was tapped.
         */
        void onClick(int i);

    }

    private VoiceIsRead voiceIsRead;

    public void setVoiceIsReadListener(VoiceIsRead voiceIsReadListener) {
        this.voiceIsRead = voiceIsReadListener;
    }

    /**
     * 语音未读监听回调
     */
    public interface VoiceIsRead {
        /**
         * Called with the adapter position each time a voice clip starts playing, whether it was
         * already on disk or was just downloaded.
         */
        void voiceOnClick(int position);
    }

    /**
     * 红包监听回调
     *
     * The message entity is passed along with its position, so the handler does not need to
     * look the entity up again by index.
     */
    public interface RedPacketOnClick {
        void redOnClick(ImMessage message, int mPosition);
    }

    private FanYiOnClick mFanYiOnClick;

    public void setRedPacketListener(RedPacketOnClick redPacketListener) {
        this.mRedPacketOnClick = redPacketListener;
    }

    public void setFanYiListener(FanYiOnClick fanYiListener) {
        this.mFanYiOnClick = fanYiListener;
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }


    /**
     * Replaces the list reference. The list is read only when an image is tapped, so no rebind is
     * needed.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    /**
     * Keys are adapter positions and values are indexes into imageList. A missing key means the
     * tapped image has no place in that list.
     */
    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }


    /**
     * Static holders with ButterKnife need package-visible fields. bind must run in the
     * constructor, before any field is read.
     *
     * AA card sent by this user. It uses the "my" ids and has a send-state icon but no click tag
     * on the head icon.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.name)
        TextView name;
        //自己发送信息失败的红色感叹号图标
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.image_hb)
        ImageView imageHb;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Incoming AA row. It has no send-failure icon, because only the sender's own rows show one.
     *
     * AA card received from another member. It uses the "other" head icon id.
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_hb)
        ImageView imageHb;


        public FromAaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Non-static inner holder, so every instance keeps a reference to this adapter. findViewById
     * returns null for an id that is missing from the layout, so these fields can be null without
     * any error at creation time.
     *
     * Holder for a location row sent by the current user. image_group wraps the map preview.
     */
    // 位置信息的聊天  右边
    // image_group is a RelativeLayout here but a LinearLayout in ToUserImgViewHolder and
    // ToreaddeleteHolder. Each layout must declare the type its own holder expects.
    //地址信息
    //错误标识
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView chat_time;
        private TextView tv_addr;
        private BubbleImageView image_Msg;
        private ImageView sendFailImg;//自己发送信息失败的红色感叹号图标
        private RelativeLayout image_group;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
        }
    }


    // 带图片的聊天 右边
    // Here image_group must be a LinearLayout. The location, video and file holders expect
    // a RelativeLayout under the same id.
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private LinearLayout image_group;
        private ImageView sendFailImg;//自己发送信息失败的红色感叹号图标
        private TextView name;//群聊的话，就显示name

        public ToUserImgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    //输入框消息
    /**
     * Holder for a text row sent by the current user.
     */
    // 普通的聊天 右边
    // mycontent is a GifTextView here and a BQMMMessageText in the outgoing emoji holders.
    // The same id carries different types, so these holders cannot share one layout.
    //文本内容
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private GifTextView content;
        private TextView chat_time;
        private ImageView sendFailImg;//自己发送信息失败的红色感叹号图标
        private TextView name;//群聊的话，就显示name

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            name = (TextView) view.findViewById(R.id.name);
        }
    }


    /**
     * This one holder serves the withdraw rows, every call-record type and the default case, so it
     * should keep depending only on tv_withdraw.
     *
     * 撤回、提示类消息
     *
     * *
     * 撤回提示
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * Nested interfaces are implicitly static, so listeners can be implemented without an adapter
     * instance. The explicit modifier changes nothing.
     *
     * The handler receives a position together with a type code. Which codes are valid is not
     * fixed by this interface.
     */
    public interface OnclickDownloadListenler {
        void clickDown(int postion, int i);
    }

    /**
     * 翻译监听回调
     *
     * The handler receives the text itself plus two ints, a position and a count.
     */
    public interface FanYiOnClick {
        void fanYiOnClick(String content, int flag, int mPosition);
    }

    /**
     * Maps each type code to a layout and a holder class. Each case here fixes the holder class
     * that onBindViewHolder assumes for the same code, so the two switches must change together.
     * Every branch assigns a holder, including the default, so the method never returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case FROM_USER_MSG:
                // Each inflate passes the parent with attachToRoot false. The row takes its layout
                // params from the RecyclerView, but RecyclerView attaches it itself.
                View view = inflater.inflate(R.layout.layout_msgfrom_list_item,
                        parent, false);
                holder = new FromUserMsgViewHolder(view);
                break;

            case TO_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgto_list_item,
                        parent, false);
                holder = new ToUserMsgViewHolder(view);
                break;

            case FROM_USER_IMG:
                view = inflater.inflate(R.layout.layout_imagefrom_list_item,
                        parent, false);
                holder = new FromUserImageViewHolder(view);
                break;

            case TO_USER_IMG:
                view = inflater.inflate(R.layout.layout_imageto_list_item,
                        parent, false);
                holder = new ToUserImgViewHolder(view);
                break;

            case FROM_USER_VOICE://好友语音

                view = inflater.inflate(R.layout.layout_voicefrom_list_item,
                        parent, false);
                holder = new FromUserVoiceViewHolder(view);
                break;

            case TO_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voiceto_list_item,
                        parent, false);
                holder = new ToUserVoiceViewHolder(view);
                break;

            case FROM_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketfrom_list_item,
                        parent, false);
                holder = new FromUserRedViewHolder(view);
                break;

            case TO_USER_REDPACKET://自己发出的消息
                view = inflater.inflate(R.layout.layout_redpacketto_list_item,
                        parent, false);
                holder = new ToUserRedViewHolder(view);
                break;
            // Three notice codes share the centred prompt layout. Their wording is set only at
            // bind time, by three different methods.
            case SHOW_PROMP_RED:
            case SHOW_PROMP_JOIN_GROUP:
            case SHOW_PROMP_DELETE_GROUP:
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent,
                        false);
                holder = new PromptViewHolder(view);
                break;
            case TO_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferto_list_item,
                        parent, false);
                holder = new ToUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item,
                        parent, false);
                holder = new FromUserTransferViewHolder(view);
                break;

            // A transfer collected by the other side reuses the ordinary received-transfer layout
            // and holder. fromTransferUserLayout2 gives it other text and another icon when it is
            // bound.
            case FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferfrom_list_item,
                        parent, false);
                holder = new FromUserTransferViewHolder(view);
                break;
            case TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item,
                        parent, false);
                holder = new ToUserTransferViewHolder(view);
                break;
            // Refund notices and the unfinished-packet notice also use the prompt layout. Of these
            // three, only SHOW_REDPACKET_BACK and SHOW_PROMP_REDPACKET_NOFINISH have a case in
            // onBindViewHolder.
            case SHOW_TRANSFER_BACK:
            case SHOW_REDPACKET_BACK://红包自己发出的退还本金。收到的红包被抢
            case SHOW_PROMP_REDPACKET_NOFINISH:
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent,
                        false);
                holder = new PromptViewHolder(view);
                break;

            case TO_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationto_list_item,
                        parent, false);
                holder = new ToUserLocationViewHolder(view);
                break;

            case FROM_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationfrom_list_item,
                        parent, false);
                holder = new FromUserLocationViewHolder(view);
                break;

            case TO_WITHDRAW_MSG:
            case FROM_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item,
                        parent, false);
                holder = new WithdrawViewholders(view);
                break;
            case TO_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojito_list_item,
                        parent, false);
                holder = new TouserEmojiViewHolder(view);
                break;
            case FROM_USER_EMOJI:

                view = inflater.inflate(R.layout.layout_emojifrom_list_item,
                        parent, false);
                holder = new FromuserEmojiViewHolder(view);

                break;

            // Text-with-emoji rows inflate the same layouts as sticker rows but use their own
            // holder classes. The sent pair look up the same ids, so the difference lies in the
            // bind methods.
            case TO_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojito_list_item,
                        parent, false);
                holder = new TouserEmojitextViewHolder(view);
                break;
            case FROM_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojifrom_list_item,
                        parent, false);
                holder = new FromuserEmojitextViewHolder(view);
                break;

            case TO_USER_FILE:
                view = inflater.inflate(R.layout.layout_fileto_list_item, parent,
                        false);
                holder = new TouserFileViewHolder(view);
                break;

            case FROM_USER_FILE:
                view = inflater.inflate(R.layout.layout_filefrom_list_item,
                        parent, false);
                holder = new FromuserFileViewHolder(view);
                break;
            case TO_USER_VEDIO:

                view = inflater.inflate(R.layout.layout_vedioto_list_item, parent,
                        false);
                holder = new TouserVedioViewHolder(view);

                break;

            case FROM_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vediofrom_list_item,
                        parent, false);
                holder = new FromuserVedioViewHolder(view);
                break;
            case TO_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_touser,
                        parent, false);
                holder = new ToAaViewHolder(view);
                break;
            case FROM_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_fromuser,
                        parent, false);
                holder = new FromAaViewHolder(view);
                break;
            case TO_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeleteto_list_item,
                        parent, false);
                holder = new ToreaddeleteHolder(view);
                break;
            case FROM_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeletefrom_list_item,
                        parent, false);
                holder = new FromreaddeleteHolder(view);
                break;

            case TO_USER_FRIEND_MP:
                view = inflater.inflate(R.layout.layout_friend_mp_item,
                        parent, false);
                holder = new FriendMPViewHolder(view);
                break;

            case FROM_USER_FRIEND_MP:
                view = inflater.inflate(R.layout.layout_from_friend_mp_item,
                        parent, false);
                holder = new FriendMPFromViewHolder(view);
                break;

                //通话类消息
            case TO_USER_MORE_AUDIOVIDEO:
                // Call records are shown as a single line of text, so all three call codes take
                // the withdraw layout and its one TextView.
                view = inflater.inflate(R.layout.layout_withdraw_item,
                        parent, false);
                holder = new WithdrawViewholders(view);
                break;

            case TO_USER_MORE_AUDIOVIDEO_end:
                view = inflater.inflate(R.layout.layout_withdraw_item,
                        parent, false);
                holder = new WithdrawViewholders(view);
                break;

            case TO_USER_MORE_AUDIOVIDEO_168:
                view = inflater.inflate(R.layout.layout_withdraw_item,
                        parent, false);
                holder = new WithdrawViewholders(view);
                break;
            // Any other code still gets a withdraw row, so even an unknown message type has a
            // holder. nocaseLayout then hides that row's text when it is bound.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item,
                        parent, false);
                holder = new WithdrawViewholders(view);
                break;
        }
        return holder;
    }

    // 位置信息的聊天 左边
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {


        private ImageView headicon; //头像
        private TextView chat_time;//时间
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private TextView name;
        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView)itemView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView)itemView.findViewById(R.id.image_message);
            tv_addr = (TextView)itemView.findViewById(R.id.tv_addr);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    //左边的 提示，
    // 提示消息
    class PromptViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_red_name;
        private ImageView image_hb;
        public PromptViewHolder(View view) {
            super(view);
            txt_red_name = (TextView)view.findViewById(R.id.txt_red_name);
            image_hb = (ImageView)view.findViewById(R.id.image_hb);
        }
    }



    /**
     * Looks up the message and its type for this position and passes both, with the holder cast to
     * its class, to the matching layout method. Holders are recycled between rows of the same
     * code, so each layout method sets its views on every bind. Any view a method leaves unset
     * keeps the value from the last row it showed.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each case casts the holder to the class built for that view type. If a type number is
        // paired with a different holder class, this line throws ClassCastException. Types with no
        // case, such as 13 or 23, fall to default, which binds only a WithdrawViewholders.
        final ImMessage tbub = userList.get(position);
        //根据position确定具体是那一种条目
        int type = getItemViewType(position);

        switch (type) {
            //普通的聊天左边
            case FROM_USER_MSG:
                fromMsgUserLayout((FromUserMsgViewHolder) holder,tbub,position);
                break;
            //普通的聊天右边
            case TO_USER_MSG:
                toMsgUserLayout((ToUserMsgViewHolder) holder,tbub,position);
                break;
            //带图片的左边
            case FROM_USER_IMG:
                fromImgUserLayout((FromUserImageViewHolder) holder,tbub,position);
                break;
            //带图片的聊天右边
            case TO_USER_IMG:
                toImgUserLayout((ToUserImgViewHolder) holder,tbub,position);
                break;
            //带语音的聊天左边
            case FROM_USER_VOICE:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder,tbub,position);
                break;
            //带语音的聊天右边
            case TO_USER_VOICE:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder,tbub,position);
                break;
            //收到红包的左边 我收到别人的红包
            case FROM_USER_REDPACKET:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder,tbub,position);
                break;
            //发出红包的右边 我主动发红包
            case TO_USER_REDPACKET:
                toRedPacketUserLayout((ToUserRedViewHolder) holder,tbub,position);
                break;
            case SHOW_PROMP_RED:
                PromptViewLayout((PromptViewHolder) holder,tbub,position);
                break;
            case TO_USER_TRANSFER:
                toTransferUserLayout((ToUserTransferViewHolder) holder,tbub,position);
                break;
            case FROM_USER_TRANSFER:
                fromTransferUserLayout((FromUserTransferViewHolder) holder,tbub,position);
                break;
            case FROM_USER_TRANSFER_OTHER_GET:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder,tbub,position);
                break;
            case TO_USER_TRANSFER_OTHER_GET:
                toTransferUserLayout2((ToUserTransferViewHolder) holder,tbub,position);
                break;
            case SHOW_REDPACKET_BACK:

                RedPacketViewLayout((PromptViewHolder) holder,tbub,position);
                break;
            //位置 右边
            case TO_USER_LOCATION:
                toLocationUserLayout((ToUserLocationViewHolder) holder,tbub,position);
                break;
            //位置 左边
            case FROM_USER_LOCATION:
                fromLocationUserLayout((FromUserLocationViewHolder) holder,tbub,position);
                break;
            case TO_WITHDRAW_MSG:
                towithdrawLayout((WithdrawViewholders) holder,tbub,position);
                break;
            case FROM_WITHDRAW_MSG:
                fromwithdrawLayout((WithdrawViewholders) holder,tbub,position);
                break;
            case TO_USER_EMOJI:
                touseremojiLayout((TouserEmojiViewHolder)holder,tbub,position);
                break;
            case FROM_USER_EMOJI:
                fromuseremojiLayout((FromuserEmojiViewHolder)holder,tbub,position);
                break;
            case TO_USER_EMOJI_TEXT:
                touseremojitextLayout((TouserEmojitextViewHolder)holder,tbub,position);
                break;
            case FROM_USER_EMOJI_TEXT:
                fromuseremojitextLayout((FromuserEmojitextViewHolder)holder,tbub,position);
                break;
            case TO_USER_FILE:
                touserFileLayout((TouserFileViewHolder)holder,tbub,position);
                break;
            case FROM_USER_FILE:
                fromuserFileLayout((FromuserFileViewHolder)holder,tbub,position);
                break;
            case TO_USER_VEDIO:
                touserVedioLayout((TouserVedioViewHolder)holder,tbub,position);
                break;
            case FROM_USER_VEDIO:
                fromuserVedioLayout((FromuserVedioViewHolder)holder,tbub,position);
                break;
            case SHOW_PROMP_JOIN_GROUP:
                AddGroupViewLayout((PromptViewHolder)holder,tbub,position);
                break;
            case SHOW_PROMP_DELETE_GROUP:
                DeleteGroupViewLayout((PromptViewHolder)holder,tbub,position);
                break;
            case SHOW_PROMP_REDPACKET_NOFINISH:
                // 10032 is passed in place of the position. PromptViewLayout tests for that value
                // to pick the unfinished-packet wording, so this row's real position is not passed
                // on.
                PromptViewLayout((PromptViewHolder)holder,tbub,10032);
                break;
            case TO_USER_AA:
                touseraaLayout((ToAaViewHolder)holder,tbub,position);
                break;
            case FROM_USER_AA:
                fromuseraaLayout((FromAaViewHolder)holder,tbub,position);
                break;
            case TO_USER_READDELETE:
                touserreaddeleteLayout((ToreaddeleteHolder)holder,tbub,position);
                break;
            case FROM_USER_READDELETE:
                fromuserreaddeleteLayout((FromreaddeleteHolder)holder,tbub,position);
                break;
            case TO_USER_FRIEND_MP:
                setToUserFriendMp((FriendMPViewHolder)holder,tbub,position);
                break;
            case FROM_USER_FRIEND_MP:
                setFromUserFriendMp((FriendMPFromViewHolder)holder,tbub,position);
                break;
            case TO_USER_MORE_AUDIOVIDEO:
                audioVideoTip((WithdrawViewholders)holder,tbub,position);
                break;
            case TO_USER_MORE_AUDIOVIDEO_end:
                audioVideoTip((WithdrawViewholders)holder,tbub,position);
                break;
            default:
                // SHOW_TRANSFER_BACK also reaches this branch, holding a PromptViewHolder, so the
                // instanceof test keeps nocaseLayout to withdraw holders and leaves other holders
                // unchanged.
                if (holder instanceof WithdrawViewholders) {
                    nocaseLayout((WithdrawViewholders)holder);
                }
                break;
        }
    }


    /**
     * Binds a sent contact card. The head icon is tagged and given the adapter as its click
     * listener, but onClick acts only on the received-icon id, so a tap on this icon does nothing.
     * A long press reports flag 1, the only place that value is used. The card body comes from the
     * message content parsed as FriendmpBean.
     */
    private void setToUserFriendMp(FriendMPViewHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 1);
                }
                return true;
            }
        });

        // The first row always shows its time. Later rows show it only when getTime reports a gap
        // of at least one whole minute from the row above. The label therefore depends on the
        // neighbour: after an insert or a removal the row below also needs rebinding.
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");

            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        // Send state 0 spins a loading image, 1 hides the icon, and 2 shows a resend icon whose
        // click reports this position to sendErrorListener. Any other value leaves the icon as the
        // recycled row had it.
        switch (tbub.getSendState()) {
            //消息正在发送
            case 0:

                // A new animation is loaded for each bind in state 0 and started on this row's
                // icon. The spin ends when a later bind in state 1 or 2 calls clearAnimation on
                // the same view.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();

                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            //发在成功
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            //发送失败
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The resend listener is set only in the failure state. A recycled icon keeps it,
                // but state 1 hides the icon, so the listener cannot be reached there.
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        try {
            // Gson turns the content JSON into the card fields. If parsing or any later step in
            // the block throws, the catch prints it and leaves the card text and row click from
            // the holder's previous bind.
            final FriendmpBean friendmpBean = new Gson().fromJson(tbub.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ："+friendmpBean.getContactId());
            }
            holder.imview .setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Opens the contact's detail page only when the card has a non-empty contact
                    // id. That id must parse as a long, because it is passed as the "id" extra.
                    if (friendmpBean.getContactId()!=null&& !"".equals(friendmpBean.getContactId())){
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds a received contact card like the sent one, with three differences: the received head
     * icon, which onClick does handle; long-press flag 0; and unread reporting.
     */
    private void setFromUserFriendMp(FriendMPFromViewHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (imageClickBack != null) {

                    imageClickBack.headImageLongClick(position, 0);
                }

                return true;
            }
        });
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");

            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        // Each bind of an unread card reports the message to onReadAiteListenler when that
        // listener is set, and posts on EventBus. Binds keep doing this until the message's read
        // flag is true.
        boolean read = tbub.isRead();
        if (!read&&tbub!=null){
            if (onReadAiteListenler!=null){
                onReadAiteListenler.isRead(tbub);
            }
            // Posts the resolved string text, not the resource id. Subscribers must compare
            // against the same string from the same resources.
            EventBus.getDefault().post(context.getString(R.string.aiteisread));

        }
        try {
            final FriendmpBean friendmpBean = new Gson().fromJson(tbub.getContent(), FriendmpBean.class);

            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ："+friendmpBean.getContactId());
            }
            holder.imview.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if (friendmpBean.getContactId()!=null&& !"".equals(friendmpBean.getContactId())){
                        Intent intent = new Intent(context, FriendDetailActivity.class);
                        intent.putExtra("id", Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        // Received rows show the sender name only when a group has been set and its isshowname
        // flag is on. The else branch hides the name, so a recycled row cannot keep an earlier
        // sender's name.
        if (mImGroupEntivity != null&&mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");

            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // A touch listener is used instead of a long-click listener. Finger down reports a long
        // click with code 35 at once, and finger up or cancel calls onTouchUplistener with the
        // position, so the host hears both the press and its release. Returning true claims every
        // event of the gesture, so no ordinary click fires on this image.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info","按下");
                        onlongclicklistenler.longClick(holder.image_Msg,position,35);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info","按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info","抬起");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info2","333按下");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }
                return true;
            }
        });
        // Stores the sender id under R.id.imageId. onClick reads it back when this received icon
        // is tapped.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (imageClickBack != null) {

                    imageClickBack.headImageLongClick(position, 0);
                }

                return true;
            }
        });
    }
    /**
     * Binds a sent burn-after-reading image. It uses the current user's head icon and nickname
     * from ToolsUtils, the send-state icon used by other sent rows, and the press-and-release
     * touch handling of the received version, which also reports code 35.
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
        switch (tbub.getSendState()){
            //消息正在发送
            case 0:

                an = AnimationUtils.loadAnimation(context,R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin= new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();

                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            //发在成功
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            //发送失败
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }

                    }
                });
                break;
        }

        if (position!=0){
            String showTime=getTime(tbub.getSendTime()+"",userList.get(position-1).getSendTime()+"");

            if (showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else {
                holder.chat_time.setVisibility(View.GONE);
            }

        }else {
            String showTime=getTime(tbub.getSendTime()+"",null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // image_group is set visible on every bind, whatever its visibility was in the recycled
        // row.
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info","按下");
                        onlongclicklistenler.longClick(holder.image_Msg,position,35);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info","按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("info","抬起");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i("info2","333按下");
                        if (onTouchUplistener!=null){
                            onTouchUplistener.onTouchup(position);
                        }
                        break;
                }
                return true;
            }
        });
    }


    /**
     * 接收视频View Holder
     *
     * Received video row. The views are looked up by hand, and only this side has a sender-name
     * label.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_videotime;
        private TextView name;

        public FromuserVedioViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            tv_videotime = (TextView) convertView.findViewById(R.id.tv_videotime);
            name = (TextView) convertView.findViewById(R.id.name);
        }
    }

    /**
     * Sent video row. It has a send-state icon and no sender-name label.
     *
     * 发送视频view holder
     */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {


        private ImageView headicon;

        private TextView chat_time;

        private ImageView sendFailImg;

        private RelativeLayout image_group;

        private BubbleImageView image_Msg;

        private TextView tvread;


        private TextView tv_videotime;

        public TouserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            tv_videotime=(TextView)view.findViewById(R.id.tv_videotime);

        }
    }


    /**
     * Binds a received AA card. The amount line shows one of two fixed strings chosen by the
     * message's payed flag, not a number. The note comes from the content parsed as AAentivity and
     * falls back to aa_brife when it is empty. A tap opens AAActivity with the whole message and
     * tag 2.
     */
    private void fromuseraaLayout(final FromAaViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null)
                    imageClickBack.headImageLongClick(position,0);
                return true;
            }
        });
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        boolean payed = tbub.isPayed();
        if (payed) {
            holder.txt_money.setText(context.getResources().getString(R.string.pay_money_1));
        } else {
            holder.txt_money.setText(context.getResources().getString(R.string.pay_money_2));
        }
        String content = tbub.getContent();
        // A parse failure is caught silently, so the note keeps the text from the holder's
        // previous bind.
        try {
            AAentivity aAentivity = new Gson().fromJson(content, AAentivity.class);
            String msg = aAentivity.getMsg();
            if (msg != null && !StringUtils.isEmpty(msg))
                holder.beizhu.setText(msg);
            else
                holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
        } catch (Exception e) {

        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AAActivity.class);
                // putExtra with the message object compiles only because ImMessage is Serializable
                // or Parcelable. The opened screen gets it back under "data".
                intent.putExtra("data", tbub);
                intent.putExtra("tag",2);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds a sent AA card. Compared with the received card it sets no amount text, no head-icon
     * tag and no send state, and its tap opens AAActivity with tag 1.
     */
    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = tbub.getContent();
        try {
            AAentivity aAentivity = new Gson().fromJson(content, AAentivity.class);
            String msg = aAentivity.getMsg();
            if (msg != null && !StringUtils.isEmpty(msg))
                holder.beizhu.setText(msg);
            else
                holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
        } catch (Exception e) {

        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                intent.putExtra("tag",1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds a received video: sender name, time label, a duration label and a thumbnail taken from
     * the parsed VedioEntity. A tap stops any playing voice and passes the position with code 28
     * to the download listener. A long press reports code 28.
     */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null)
                    imageClickBack.headImageLongClick(position,0);
                return true;
            }
        });
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = tbub.getContent();
        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        // The duration is formatted as a date offset, so vedioSize is read as milliseconds: 75000
        // gives "01:15". The UTC zone stops the device's time zone from shifting the minutes.
        // Durations of an hour or more wrap, so 3,900,000 gives "05:00".
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("mm:ss");
        formatter.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String format = formatter.format(vedioSize);
        holder.tv_videotime.setText(format);

        int i = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadImage(context.getApplicationContext(),vedioEntity.getGetVedioBitmapUrl(),holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                if (onclickDownloadListenler != null) {
                    onclickDownloadListenler.clickDown(position,28);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_Msg,position,28);
                return true;
            }
        });
    }

    /**
     * Binds a sent video. The thumbnail uses a local image stored as JSON in the message's
     * filePath when that file exists, and otherwise the thumbnail URL from the content. A tap
     * stops voice playback and passes code 27 to onclickDownloadListenler, which must be set
     * because the call has no null check.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        String imageUrlSrc = "";
        String content = tbub.getContent();
        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("mm:ss");
        formatter.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String format = formatter.format(vedioSize);
        holder.tv_videotime.setText(format);
        // With no filePath, the thumbnail is the remote URL. With one, filePath is parsed as
        // PathEntivity: an existing file is used, a missing file leaves imageUrlSrc empty, and an
        // exception such as a null image path falls back to the URL.
        if (tbub.getFilePath() == null || tbub.getFilePath().equals("")) {
            imageUrlSrc = vedioEntity.getGetVedioBitmapUrl();
        } else {
            String filePath = tbub.getFilePath();
            PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);
            try {
                File file = new File(pathEntivity.getImgPath());
                if (file.exists()) {
                    imageUrlSrc = pathEntivity.getImgPath();
                }
            } catch (Exception e) {
                imageUrlSrc = vedioEntity.getGetVedioBitmapUrl();
            }
        }

        int i = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadImage(context.getApplicationContext(),imageUrlSrc,holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position,27);
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick( holder.image_Msg,position,27);
                return true;
            }
        });
    }

    /**
     * Binds a received file card. Name and size come from the parsed FileMsgEntivity. The state
     * line and progress bar follow either the stored finished flag or the live progress fields. A
     * tap opens the finished file or asks the host to download it.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null)
                    imageClickBack.headImageLongClick(position,0);
                return true;
            }
        });
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        //判断显示时间
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        String content = tbub.getContent();
        try {
            final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            boolean filished = fileMsgEntivity.isFilished();
            // Live progress applies only to the row whose message id equals msgID. For example,
            // progressint 40 with progressstr "40" shows the bar at 40 and the text "40%". 100
            // replaces the text with down_yes and hides the bar. 0 hides the bar and leaves the
            // text to the check below.
            if (msgID != null && tbub.getMsgId().equals(msgID)) {
                if (progressint == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    Log.i("info","显示进度progressstr="+progressstr);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progressint);
                    holder.tvFileState.setText(progressstr + "%");
                    if (progressint == 100) {
                        holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }

            // A finished flag in the content takes priority over live progress and marks the file
            // as downloaded. Otherwise a row that is not the active one, or whose progress is
            // still 0, gets the not-downloaded label.
            if (filished) {

                Log.i("info", "filished==" + filished);
                holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                holder.progressBar.setVisibility(View.GONE);
            } else if (msgID == null || !tbub.getMsgId().equals(msgID) || progressint == 0) {
                holder.tvFileState.setText(context.getResources().getString(R.string.down_no));
            }

            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    final String fileUrl = tbub.getFilePath();
                    // Uses the finished flag parsed at bind time. An unfinished file goes to the
                    // host with code 26 instead of opening. A finished file with a null path does
                    // nothing on tap.
                    if (fileMsgEntivity.isFilished()) {
                        if (fileUrl != null) {
                            Intent intent = ToolsUtils.openFile(fileUrl);
                            // A null intent from ToolsUtils.openFile shows the file_no toast
                            // instead of starting an activity.
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.file_no), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        onclickDownloadListenler.clickDown(position,26);
                    }

                }
            });
            holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onlongclicklistenler.longClick(holder.filelayout,position,26);
                    return true;
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * 接收表情消息
     *
     * 接收经文字表情
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private TextView name;
        private LinearLayout linear_content;

        /**
         * linear_content wraps the sticker. fromuseremojiLayout gives it the grey chat background
         * when a sticker is drawn.
         */
        public FromuserEmojiViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            content = (BQMMMessageText) convertView.findViewById(R.id.content);
            content_fy = (GifTextView) convertView.findViewById(R.id.content_fy);
            name = (TextView) convertView.findViewById(R.id.name);
            linear_content = (LinearLayout) convertView.findViewById(R.id.linear_content);
        }


    }

    /**
     * 自己文字+表情
     *
     * 发送文字表情
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojitextViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) convertView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
    * 接收文字表情
     *
     * 接收文字+表情
     *
     * button_fanyi is looked up only in this text-plus-emoji incoming holder, not in
     * FromuserEmojiViewHolder.
    */
    private class FromuserEmojitextViewHolder  extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private TextView button_fanyi;
        private LinearLayout linear_content;
        public FromuserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            button_fanyi = (TextView) view.findViewById(R.id.button_fanyi);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            name = (TextView) view.findViewById(R.id.name);
            linear_content=(LinearLayout)view.findViewById(R.id.linear_content);
        }
    }

    /**
     * 自己文件
     * @param holder
     * @param tbub
     * @param position
     */
    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub, int position) {
        // Binds a sent file card. The stored finished flag sets the send_yes label. Live progress
        // from setProgressint, matched on msgID, then overrides it for the active row. Tapping the
        // card always passes code 25 to the host, whatever the state.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // -1 is the value of Animation.INFINITE, so this spinner repeats without end like
                // the ones that use the constant.
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = tbub.getContent();

        try {
            Gson gson = new Gson();
            FileMsgEntivity fileMsgEntivity = gson.fromJson(content, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            boolean filished = fileMsgEntivity.isFilished();
            if (filished) {
                holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
        } catch (Exception e) {
        }
        // Progress is applied after the parsed state. For the active row a percentage part-way
        // through replaces the send_yes label until it reaches 100, which restores that label and
        // hides the bar.
        if (msgID != null) {
            if (tbub.getMsgId().equals(msgID)) {
                if (progressint == 0) {

                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    holder.tvFileState.setText(progressstr + "%");
                    holder.progressBar.setProgress(progressint);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    if (progressint == 100) {
                        holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));

                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position,25);
            }
        });
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(holder.image_group,position,25);
                return true;
            }
        });
    }

    /**
     * 未知类型消息
     * @param holder
     */
    private void nocaseLayout(WithdrawViewholders holder) {
        // Sets the unknown-type text but hides the view, so a message with an unrecognised code
        // takes an empty row instead of showing a notice.
        holder.tvcontent.setText(context.getResources().getString(R.string.not_know_type_message));
        holder.tvcontent.setVisibility(View.GONE);
    }
    /**
     * 发起或者结束语音视频
     */
    private void audioVideoTip(WithdrawViewholders holder, ImMessage tbub, int position){
        // Only TO_USER_MORE_AUDIOVIDEO and TO_USER_MORE_AUDIOVIDEO_end set a text. Any other type keeps the recycled view's text.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TO_USER_MORE_AUDIOVIDEO:
                // The start notice names the caller through getFromname. The end notice uses no
                // name.
                holder.tvcontent.setText(tbub.getFromname() + "发起了一个音视频通话！");
                break;
            case TO_USER_MORE_AUDIOVIDEO_end:
                holder.tvcontent.setText("音视频通话已结束！");
                break;

        }
    }
    /**
     * 个人消息撤回
     * @param holder
     * @param tbub
     * @param position
     */
    private void towithdrawLayout(WithdrawViewholders holder, ImMessage tbub, int position) {
        // The user's own withdrawn message gets a fixed string with no name.
        holder.tvcontent.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }
    /**
     * 对方消息撤回
     * @param holder
     * @param tbub
     * @param position
     */
    private void fromwithdrawLayout(WithdrawViewholders holder, ImMessage tbub, int position) {
        // Another member's withdrawn message shows the sender name in double quotes, followed by
        // the withdrawamsg string.
        holder.tvcontent.setText("\"" + tbub.getFromname() + "\"" + context.getResources().getString(R.string.withdrawamsg));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the message's own type code. So the codes tested elsewhere, such as the
        // two in audioVideoTip, are message types.
        int icontype = userList.get(position).getType();
        return icontype;
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly. The host must call a notify method after changing the
        // list, or RecyclerView's item count and this count will disagree.
        return userList.size();
    }
    /**
     * 对方表情
     * @param holder
     * @param tbub
     * @param position
     */
    private void fromuseremojiLayout(FromuserEmojiViewHolder holder, ImMessage tbub, int position){

        // Binds a received sticker. When msgCodes is present, the content is drawn as a 100dp
        // sticker in a fixed 100dp box with a 10dp right margin. Without codes, the content view
        // keeps its layout and text from the last bind. A stored translation is shown under it
        // when isShowFY is "1".
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });

        if (mImGroupEntivity!=null&&mImGroupEntivity.isshowname()){
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        }else {
            holder.name.setVisibility(View.GONE);

        }
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);

        String content = tbub.getContent();

        try {
            Gson gson = new Gson();
            MsgEntity msgentity = gson.fromJson(content, MsgEntity.class);
            if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {
                // msgCodes holds the text of a JSON array. Malformed text throws JSONException,
                // which the catch prints, and the sticker is then left unset.
                JSONArray array = new JSONArray(msgentity.getMsgCodes());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dp2px(100), ScreenUtil.dp2px(100));
                lp.rightMargin = ScreenUtil.dp2px(10);
                holder.content.setLayoutParams(lp);
                holder.linear_content.setBackgroundResource(R.color.chat_backgroud);
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position is stored as the content view's plain tag. The long press stores a separate
        // flag keyed by R.string.long_click, so the two tags do not overwrite each other.
        holder.content.setTag(position);
        // The translation comes from the first trans_result entry of the stored FanYiBean JSON.
        // When that JSON is null, Gson returns null and the original content string is shown
        // instead.
        if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
            holder.content_fy.setVisibility(View.VISIBLE);
            Gson g=new Gson();
            FanYiBean mFanYi=g.fromJson(tbub.getContent_fy(),FanYiBean.class);
            if (mFanYi!=null){
                holder.content_fy.setText(mFanYi.getTrans_result().get(0).getDst());
            }else {
                holder.content_fy.setText(content);
            }

        }else {
            holder.content_fy.setVisibility(View.GONE);
        }
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click, true);
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });
        ToolsUtils.setAutoLink(holder.content);
    }
    /**
     * 对方文字表情
     * @param holder
     * @param tbub
     * @param position
     */
    private void fromuseremojitextLayout(FromuserEmojitextViewHolder holder, ImMessage tbub, int position){
        // Binds a received text-with-emoji message. It does unread reporting, shows plain text
        // from MsgEntity when the message has no sticker codes, adds a translate toggle button,
        // and applies the bubble style named in the content.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
        if (mImGroupEntivity!=null&&mImGroupEntivity.isshowname()){
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        }else {
            holder.name.setVisibility(View.GONE);

        }
        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        holder.content.setVisibility(View.VISIBLE);

        String content = tbub.getContent();
        Log.i("info","收到的表情消息=="+content);
        // Unread reporting works as on the received contact card: each bind of an unread message
        // notifies the listener, if set, and posts the aiteisread string.
        boolean read = tbub.isRead();
        if (!read){
            if (tbub != null) {
                if (onReadAiteListenler != null) {
                    onReadAiteListenler.isRead(tbub);
                }
                EventBus.getDefault().post(context.getString(R.string.aiteisread));
            }
        }
        MsgEntity msgentity = null;
        try {
            Gson gson = new Gson();
             msgentity = gson.fromJson(content, MsgEntity.class);//解析自定义类型的消息实体类
            // Only messages without sticker codes are drawn here, as text in a wrap-content box
            // with stickers sized 40dp.
            if (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes())) {
                if (msgentity.getAiteId() != null && msgentity.getAiteId().size() > 0) {
                    for (int i = 0; i < msgentity.getAiteId().size(); i++) {
                        Long aLong = msgentity.getAiteId().get(i);
                        if (("" + aLong).equals(ToolsUtils.getMyUserId())) {
                        }
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.content.setLayoutParams(params);
                holder.content.setText(msgentity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40));
            }

        } catch (Exception e) {
            Log.i("info", "", e);
        }
        holder.content.setTag(position);
        holder.button_fanyi.setVisibility(View.VISIBLE);
        // strcontent is the text offered for translation: the parsed msgString when parsing
        // worked, or else the raw content string.
        String strcontent;
        if (msgentity==null){
            strcontent  = content;
        }else {
            strcontent  = msgentity.getMsgString();
        }
        if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
            holder.content_fy.setVisibility(View.VISIBLE);
            Gson g=new Gson();
            FanYiBean mFanYi=g.fromJson(tbub.getContent_fy(),FanYiBean.class);
            if (mFanYi!=null){
                holder.content_fy.setText(mFanYi.getTrans_result().get(0).getDst());
            }else {
                holder.content_fy.setText(strcontent);
            }
            holder.button_fanyi.setText(context.getResources().getString(R.string.chat_button_yinc));
        }else {
            holder.content_fy.setVisibility(View.GONE);
            holder.button_fanyi.setText(context.getResources().getString(R.string.chat_button_fanyi));
        }

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click, true);
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });

        final String sourceText = strcontent;
        // The tap passes the row position as the second argument and a code as the third: 2 while
        // a translation is visible, 1 when a translation is stored but hidden, and 0 with the
        // source text when none is stored. mFanYiOnClick is called without a null check, so it
        // must be set before these rows are tapped.
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                    mFanYiOnClick.fanYiOnClick("",position,2);
                }else {
                    Log.i(TAG,"onClick: ================tbub.getContent_fy()==========="+tbub.getContent_fy());
                    Log.i(TAG,"onClick: ================tbub.getContent()==========="+tbub.getContent());
                    if (tbub.getContent_fy()!=null&&!"".equals(tbub.getContent_fy())){
                        mFanYiOnClick.fanYiOnClick("",position,1);
                    }else {
                        mFanYiOnClick.fanYiOnClick(sourceText,position,0);
                    }

                }
            }
        });
        // The bubble style is applied only when parsing produced a MsgEntity. A failed parse keeps
        // the bubble from the holder's last bind.
        if (msgentity != null) {
            ToolsUtils.setMsgBubble(msgentity.getMessageBubbleName(), holder.linear_content);
        }
        ToolsUtils.setAutoLink(holder.content);
    }
    /**
     * 自己文字表情
     * @param holder
     * @param tbub
     * @param position
     */
    private void touseremojitextLayout(TouserEmojitextViewHolder holder, ImMessage tbub, int position){
        // Binds a sent text-with-emoji message. Messages without codes become wrap-content text
        // with 3dp side margins and 1dp top and bottom margins. The fixed sent bubble style is
        // then applied to the content view.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click, true);
                onlongclicklistenler.longClick(holder.content,position,22);
                return true;
            }
        });

        String content = tbub.getContent();
        try {

            Gson gson = new Gson();
            MsgEntity msgentity = gson.fromJson(content, MsgEntity.class);
            if (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes())) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(ScreenUtil.dp2px(3), ScreenUtil.dp2px(1), ScreenUtil.dp2px(3), ScreenUtil.dp2px(1));//4个参数按顺序分别是左上右下
                holder.content.setLayoutParams(params);
                holder.content.setText(msgentity.getMsgString());
                holder.content.setStickerSize(ScreenUtil.dp2px(40));
            }
        } catch (Exception e) {

        }
        ToolsUtils.setMsgBubble(false, holder.content);
        ToolsUtils.setAutoLink(holder.content);
    }

    /**
     * Binds a sent sticker the same way as the received one, except that the grey chat background
     * goes on the content view itself rather than on a wrapping layout, and the send-state icon is
     * shown.
     */
    private void touseremojiLayout(final TouserEmojiViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        switch (tbub.getSendState()){
            case 0:
                an = AnimationUtils.loadAnimation(context,R.anim.update_loading_progressbar_anim);
                // 匀速
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        //长按监听
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click,true);
                onlongclicklistenler.longClick(holder.content, position,22);
                return true;
            }
        });

        //获取消息内容
        String content=tbub.getContent();
        try{
            //解析消息
            MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);;
            if(msgentity.getMsgCodes()!=null&&!"".equals(msgentity.getMsgCodes())){
                JSONArray array = new JSONArray(msgentity.getMsgCodes());
                LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(ScreenUtil.dp2px(100),ScreenUtil.dp2px(100));
                lp.rightMargin =ScreenUtil.dp2px(10);
                holder.content.setLayoutParams(lp);
                // The background is set on the sticker view itself because this holder has no
                // wrapping linear_content.
                holder.content.setBackgroundResource(R.color.chat_backgroud);
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));
                Log.i("info","iiii=="+array);
            }
        }catch (Exception e){
        }

        ToolsUtils.setAutoLink(holder.content);
    }

    /**
     * 接收的文本消息
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, ImMessage tbub, final int position) {

        // Binds plain received text. setSpanText draws the content through the shared handler, a
        // long press reports code 0, and the head icon carries the sender id for onClick.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        if(mImGroupEntivity!=null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);

        // setSpanText receives the main-thread handler made in the constructor and false as its
        // last argument. Both text directions in this adapter pass false.
        holder.content.setSpanText(handler, tbub.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.content.setTag(R.string.long_click,true);
                onlongclicklistenler.longClick(v, position,0);
                return true;
            }
        });
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }

                return true;
            }
        });

        ToolsUtils.setAutoLink(holder.content);

    }

    /**
     * 别人发送的消息
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private TextView name;

        /**
         * content is a GifTextView, so received text is drawn through setSpanText rather than a
         * plain setText.
         */
        public FromUserMsgViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            content = (GifTextView) convertView.findViewById(R.id.content);
            name = (TextView) convertView.findViewById(R.id.name);
        }
    }


    /**
     * 自己发表情消息
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;

        private TextView chat_time;

        private ImageView sendFailImg;

        private BQMMMessageText content;

        /**
         * Same four lookups as TouserEmojitextViewHolder, over the same layout. Only the bind
         * method that fills them differs.
         */
        public TouserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);

            content = (BQMMMessageText) view.findViewById(R.id.mycontent);

            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * 接收的图片消息
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final ImMessage tbub, final int position) {

        // Binds a received image from fileUrl, using an empty string when fileUrl is null. A tap
        // stops voice playback and opens the image pager at this position's index from
        // imagePosition. If that call throws, the pager opens at index 0 instead.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        if(mImGroupEntivity!=null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String imageUrlSrc=tbub.getFileUrl()==null?"":tbub.getFileUrl();
        String filePath=tbub.getImageIconUrl()==null?"":tbub.getImageIconUrl();
        if (imageUrlSrc.contains(".gif")){
            GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc,holder.image_Msg);
        }else {
            GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
        }
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击图片，停止播放语音
                stopPlayVoice();

                // The measured size of the tapped view goes to the pager, so it matches the bubble
                // as drawn.
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(v.getMeasuredWidth(), v
                        .getMeasuredHeight());
                List<String> photoUrls = imageList;
                try{
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, imagePosition.get(position), imageSize);
                }catch (Exception e){
                    e.printStackTrace();
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, 0, imageSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v, position,2);
                return true;
            }
        });

        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView name;

        /**
         * Received image holder. It uses the received-side ids, has no send-state icon, and has a
         * name label that the group setting can hide.
         */
        public FromUserImageViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            name = (TextView) convertView.findViewById(R.id.name);
        }
    }

    /***
     * 语音接收方
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Received voice binding, in this order: bubble style, name, time label, unread dot,
        // playing state, click handling, then duration text and width. The bubble style named in
        // the voice JSON goes on the voice image. A parse failure is printed and the previous
        // bubble stays.
        try {
            VoiceEntivity voiceEntivity= new Gson().fromJson(tbub.getContent(), VoiceEntivity.class);
            if (voiceEntivity != null) {
                ToolsUtils.setMsgBubble(voiceEntivity.getMessageBubbleName(), holder.voice_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(mImGroupEntivity!=null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), ""
                    + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.voice_group.setVisibility(View.VISIBLE);

        // The dot is hidden first and then shown again only when this position is listed.
        // unReadPosition holds strings, so the position is compared as text: position 7 matches
        // the entry "7".
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }
        if (holder.receiver_voice_unread != null
                && unReadPosition != null) {
            for (String pos : unReadPosition) {
                if (pos.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The animation view's id is set to the adapter position. stopPlayVoice can then find this
        // exact view through the Activity by looking up that id.
        holder.voice_anim.setId(position);
        // A row rebound while its clip plays restarts the playing animation, so scrolling away and
        // back keeps the indicator moving.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable mAnimationDrawable2 = (AnimationDrawable) holder.voice_anim.getBackground();
            mAnimationDrawable2.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }

        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick(v ,position, 4);
                return true;
            }
        });


        // Tapping the playing row only stops it. Tapping another row first stops the current clip,
        // makes this row the playing one, and then either downloads the clip or plays the local
        // copy.
        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                if (position == voicePlayPosition) {
                    stopPlayVoice();
                } else {
                    // 播放前先停止正在播放的语音
                    stopPlayVoice();
                    // getId returns the position set during bind, so voicePlayPosition becomes
                    // this row's position.
                    voicePlayPosition = holder.voice_anim.getId();
                    String filePath=tbub.getUserVoiceUrl()==null?"":tbub.getUserVoiceUrl();

                    Log.i(TAG,"onClick: ============tbub.getFilePath()=========="+tbub.getFilePath());
                    if(!filePath.equals("")){
                        try {
                            //              判断当前是否已经下载到本地
                            boolean b = ToolsUtils.isExsite(filePath);
                            // When ToolsUtils.isExsite reports false for the voice URL,
                            // voiceDunload fetches the clip with inOrOut 0, which selects the
                            // received-side images.
                            if (!b) {
                                voiceDunload(tbub, filePath, position, holder.sendFailImg, holder.voice_anim, 0);
                            } else {
                                try{
                                    //播放动画
                                    holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                                    AnimationDrawable mAnimationDrawable2 = (AnimationDrawable) holder.voice_anim.getBackground();
                                    mAnimationDrawable2.start();
                                    if (voiceIsRead != null) {
                                        voiceIsRead.voiceOnClick(position);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                // The first play of an existing clip fills filePath from the URL
                                // through ToolsUtils.getFilePath and saves it on the stored
                                // record. A failed save is ignored, and the in-memory message
                                // still holds the path.
                                if (tbub.getFilePath() == null || TextUtils.isEmpty(tbub.getFilePath())) {
                                    tbub.setFilePath(ToolsUtils.getFilePath(filePath));
                                    try {
                                        ImMessage saveUser = ImMessage.findById(ImMessage.class, tbub.getId());
                                        saveUser.setFilePath(ToolsUtils.getFilePath(filePath));
                                        saveUser.save();

                                    } catch (Exception e) {

                                    }

                                }
                                // "11101" is posted just before play and "11102" after it ends or
                                // stops. onStopEvent in this class reacts to a different string,
                                // "1110".
                                EventBus.getDefault().post("11101");
                                playerManager.play(tbub
                                                .getFilePath(),
                                        new PlayerManager.PlayCallback() {
                                            @Override
                                            public void onPrepared() {
                                            }

                                            // Completion and stop reset the row the same way: post
                                            // "11102", call stopPlayVoice, clear voicePlayPosition
                                            // and restore the idle image. stopPlayVoice also posts
                                            // "11102", so subscribers receive it twice.
                                            @Override
                                            public void onComplete() {
                                                EventBus.getDefault().post("11102");
                                                try {
                                                    stopPlayVoice();
                                                    voicePlayPosition = -1;
                                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                                    holder.sendFailImg.clearAnimation();
                                                    holder.sendFailImg.setVisibility(View.GONE);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStop() {
                                                EventBus.getDefault().post("11102");
                                                try {
                                                    stopPlayVoice();
                                                    voicePlayPosition = -1;
                                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                                    holder.sendFailImg.clearAnimation();
                                                    holder.sendFailImg.setVisibility(View.GONE);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }

            }
        });

        // A new Handler is created on every bind of a received voice row, bound to the thread
        // running the bind. Its closure captures this holder and this position.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1005:
                        if (msg.arg1 == position) {
                            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                            AnimationDrawable mAnimationDrawable2 = (AnimationDrawable) holder.voice_anim.getBackground();
                            mAnimationDrawable2.start();
                            if (voiceIsRead != null) {
                                voiceIsRead.voiceOnClick(position);
                            }
                            // MediaManager plays the path carried in msg.obj on the music stream.
                            // When playback completes, voicePlayPosition is cleared and the idle
                            // image restored.
                            MediaManager.playSound(context, (String) msg.obj, new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    voicePlayPosition = -1;
                                    holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                }
                            }, AudioManager.STREAM_MUSIC);

                        }
                        break;
                }
            }
        };

        // The duration is rounded half-up to one decimal for display. For example, 3.25 becomes
        // 3.3 and is shown as 3.3 followed by a double quote mark.
        float voiceSize = tbub.getUserVoiceTime();
        BigDecimal big = new BigDecimal(voiceSize);
        float voiceTime = big.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(voiceTime + "\"");

        ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
        // Width grows linearly from mMinItemWith by one 120th of mMaxItemWith per unit of voice
        // time, with no upper limit. With 162 and 540 from a 1080-pixel screen, a time of 10 gives
        // 207 pixels, 60 gives 432 and 120 gives 702.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 120f * tbub.getUserVoiceTime());
        holder.voice_image.setLayoutParams(lParams);
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    /**
     * Downloads a voice clip off the main thread and plays it when done. position is the key into
     * VoiceLoadNow and also the value passed to voiceIsRead and EventBusUpadateMsg. inOrOut 0
     * selects the received-side animation and idle images, and any other value the sent-side ones.
     * sendFailImg is the loading spinner and, after a failure, a retry button that calls this
     * method again with the same arguments.
     */
    private void voiceDunload(final ImMessage msg, final String voicePath, final int position, final ImageView sendFailImg, final View voice_anim, final int inOrOut) {
        // A position already in VoiceLoadNow returns here, before the spinner starts or any
        // download begins.
        if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
            for (int i = 0; i < VoiceLoadNow.size(); i++) {
                if (position == VoiceLoadNow.get(i)) {
                    return;
                }
            }
        }
        try {
            // The spinner uses the xsearch_loading image instead of the send spinner's image. Any
            // error while setting it up is printed, and the download goes ahead anyway.
            an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
            LinearInterpolator lin = new LinearInterpolator();
            an.setInterpolator(lin);
            an.setRepeatCount(-1);
            sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
            sendFailImg.startAnimation(an);
            an.startNow();
            sendFailImg.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The start listener hides this row's spinner when MediaManager reports that playback has
        // started.
        MediaManager.setMediaPlayerStartListener(new MediaManager.MediaPlayerStartListener() {
            @Override
            public void OnStart() {
                try {
                    sendFailImg.clearAnimation();
                    sendFailImg.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned string is used as the local file path. A null or empty result
                    // is treated as a failed download.
                    String s1 = HttpAssist.fileDown(voicePath, 13142, msg.getMsgId());
                    if (s1 == null || TextUtils.isEmpty(s1)) {
                        try {
                            // On failure, a listed position is removed and the method stops
                            // without showing the retry icon. An unlisted position gets the resend
                            // image on the UI thread, with a click that retries the download.
                            if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
                                for (int i = 0; i < VoiceLoadNow.size(); i++) {
                                    if (position == VoiceLoadNow.get(i)) {
                                        VoiceLoadNow.remove(i);
                                        return;
                                    }
                                }
                            }
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendFailImg.clearAnimation();
                                    sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                                    sendFailImg.setVisibility(View.VISIBLE);
                                    sendFailImg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            voiceDunload(msg, voicePath, position, sendFailImg, voice_anim, inOrOut);
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    try {
                        // After a successful download, a listed position is removed and nothing is
                        // saved or played. Only unlisted positions go on to the save and playback
                        // below.
                        if (VoiceLoadNow != null && VoiceLoadNow.size() > 0) {
                            for (int i = 0; i < VoiceLoadNow.size(); i++) {
                                if (position == VoiceLoadNow.get(i)) {
                                    VoiceLoadNow.remove(i);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The path is written to the in-memory message and to the stored record found
                    // by id, still on the IO thread, before any UI work is queued.
                    msg.setFilePath(s1);
                    final ImMessage byId = ImMessage.findById(ImMessage.class, msg.getId());
                    byId.setFilePath(s1);
                    byId.save();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // EventBusUpadateMsg carries the position and the updated message.
                                // It is posted from the UI thread before the animation starts.
                                EventBus.getDefault().post(new EventBusUpadateMsg(position, msg));
                                if (inOrOut == 0) {
                                    voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                                } else {
                                    voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                                }
                                AnimationDrawable drawable = (AnimationDrawable) voice_anim.getBackground();
                                drawable.start();
                                if (voiceIsRead != null) {
                                    voiceIsRead.voiceOnClick(position);
                                }
                                EventBus.getDefault().post("11101");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // onPrepared hides the spinner. Completion and stop restore the
                                // idle image that matches inOrOut, clear voicePlayPosition and
                                // hide the spinner again.
                                playerManager.play(s1, new PlayerManager.PlayCallback() {
                                    @Override
                                    public void onPrepared() {
                                        try {
                                            sendFailImg.clearAnimation();
                                            sendFailImg.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onComplete() {
                                        EventBus.getDefault().post("11102");
                                        try {
                                            stopPlayVoice();
                                            voicePlayPosition = -1;
                                            if (inOrOut == 0) {
                                                voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                            } else {
                                                voice_anim.setBackgroundResource(R.mipmap.adj);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sendFailImg.clearAnimation();
                                            sendFailImg.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStop() {
                                        EventBus.getDefault().post("11102");
                                        try {
                                            stopPlayVoice();
                                            voicePlayPosition = -1;
                                            if (inOrOut == 0) {
                                                voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                                            } else {
                                                voice_anim.setBackgroundResource(R.mipmap.adj);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            sendFailImg.clearAnimation();
                                            sendFailImg.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void fromLocationUserLayout(FromUserLocationViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = tbub.getContent();
        try {
            final LocationEntivity locationentivity = new Gson().fromJson(content, LocationEntivity.class);
            holder.tv_addr.setText(locationentivity.getAddr());
            GlideUtils.loadImage(context.getApplicationContext(), locationentivity.getUrl(), holder.image_Msg);
            holder.image_Msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    toLocationActivity(locationentivity.getLat(), locationentivity.getLut(), locationentivity.getAddr());
                }
            });
        } catch (Exception e) {
        }
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 16);
                return true;
            }
        });
    }

    /**
     * Binds a sent location. The image source is first taken from filePath or fileUrl, but it is
     * replaced by the map URL from the content whenever the content parses, so the stored paths
     * are used only when parsing throws.
     */
    private void toLocationUserLayout(final ToUserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        String imageUrlSrc = "";
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            imageUrlSrc = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            imageUrlSrc = tbub.getFileUrl();
        }
        final String content = tbub.getContent();
        Log.i("info", "==content==" + content);
        Log.i("info", "==content==" + content);
        try {
            final LocationEntivity locationE = new Gson().fromJson(content, LocationEntivity.class);
            imageUrlSrc = locationE.getUrl();
            holder.tv_addr.setText(locationE.getAddr());
        } catch (Exception e) {
        }

        GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // Content containing the text "storage" is not parsed on tap, so no map opens for
                // it. Other content is parsed again at tap time instead of reusing the object made
                // during the bind.
                if (!content.contains("storage")) {
                    LocationEntivity locationEntivity = new Gson().fromJson(content, LocationEntivity.class);
                    if (locationEntivity != null) {
                        toLocationActivity(locationEntivity.getLat(), locationEntivity.getLut(), locationEntivity.getAddr());
                    }
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclicklistenler.longClick(view, position, 15);
                return true;
            }
        });
    }

    private void toMsgUserLayout(final ToUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
        ToolsUtils.setMsgBubble(false, holder.content);
        // The nickname label is set visible when the group shows names. This method has no branch
        // that hides it, so otherwise the row keeps the layout's default or its last visibility.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
            holder.name.setVisibility(View.VISIBLE);
        }
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setSpanText(handler, tbub.getContent(), false);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                holder.content.setTag(R.string.long_click, true);
                onlongclicklistenler.longClick(view, position, 1);
                return true;
            }
        });
        ToolsUtils.setAutoLink(holder.content);
    }

	/**
	 * Binds a sent voice clip with the current user's icon and the fixed sent bubble. It plays
	 * only when both the remote fileUrl and a local filePath are non-empty. Otherwise a tap stops
	 * any playing clip and records this row as playing.
	 */
	private void toVoiceUserLayout(final ToUserVoiceViewHolder holder , final ImMessage tbub, final int position){

		GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
		ToolsUtils.setMsgBubble(false, holder.voice_image);
		//判断是否发送成功
		switch (tbub.getSendState()) {
			case 0:
				an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
				LinearInterpolator lin = new  LinearInterpolator();
				an.setInterpolator(lin);
				an.setRepeatCount(-1);
				holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
				holder.sendFailImg.startAnimation(an);
				an.startNow();
				holder.sendFailImg.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
				holder.sendFailImg.setVisibility(View.VISIBLE);
				holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sendErrorListener!=null){
							sendErrorListener.onClick(position);
						}
					}
				});
				break;
		}
		if(position != 0 ){

			String currentTime = tbub.getSendTime() +"" , lastTime = userList.get(position - 1).getSendTime() + "";
			//判断两条信息的时间间隔
			String time = getTime(currentTime,lastTime);

			if(time != null){
				holder.chat_time.setVisibility(View.VISIBLE);
				holder.chat_time.setText(time);
			}else{
				holder.chat_time.setVisibility(View.GONE);
			}

		}else{
			String time = getTime(tbub.getSendTime() +"",null);
			holder.chat_time.setVisibility(View.VISIBLE);
			holder.chat_time.setText(time);
		}
		holder.voice_group.setVisibility(View.VISIBLE);
		if (holder.receiver_voice_unread != null)
			holder.receiver_voice_unread.setVisibility(View.GONE);
		if (holder.receiver_voice_unread != null && unReadPosition != null)
		{
			for (String no_red_position : unReadPosition)
			{
				if (no_red_position.equals(position + "") && unReadPosition.contains(no_red_position))
				{
					holder.receiver_voice_unread.setVisibility(View.VISIBLE);
				}
			}
		}
		// Same id use as in the received row: the view's id becomes the position, so stopPlayVoice
		// can find the view.
		holder.voice_anim.setId(position);
		if (position == voicePlayPosition)
		{
			holder.voice_anim.setBackgroundResource(R.mipmap.adj);
			holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
			AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
			drawable.start();
		}
		else
			holder.voice_anim.setBackgroundResource(R.mipmap.adj);
		holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onlongclicklistenler.longClick(v ,position , 5);
				return true;
			}
		});
		holder.voice_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (holder.receiver_voice_unread != null)
					holder.receiver_voice_unread.setVisibility(View.GONE);

				holder.voice_anim.setBackgroundResource(R.mipmap.adj);
				if (position == voicePlayPosition) {
					stopPlayVoice();
				} else {
					stopPlayVoice();

					voicePlayPosition = holder.voice_anim.getId();
					String voicePath = tbub.getFileUrl() == null ? "" : tbub.getFileUrl();
					Log.i(TAG, "onClick: ============tbub.getFilePath()==========" + tbub.getFilePath());
					if (!voicePath.equals("")) {
						if (tbub.getFilePath() != null && !"".equals(tbub.getFilePath())) {
							/**
							 * 1.查看本地文件是否存在
							 * 2.存在->播放
							 * 3.不存在->开启子线程去下载
							 */
							boolean isExsits = ToolsUtils.isExsite(voicePath);
							// isExsite is given voicePath, the remote URL, while playback uses
							// filePath. A false result downloads with inOrOut 1, which selects the
							// sent-side images.
							if (!isExsits) {
								voiceDunload(tbub, voicePath, position, holder.sendFailImg, holder.voice_anim, 1);
							} else {
								try {
									holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
									AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
									drawable.start();
									if (voiceIsRead != null)
										voiceIsRead.voiceOnClick(position);
								} catch (Exception e) {

									e.printStackTrace();
								}
								EventBus.getDefault().post("11101");
								try {
									playerManager.play(tbub.getFilePath(), new PlayerManager.PlayCallback() {
										@Override
										public void onPrepared() {

										}

										@Override
										public void onComplete() {
											EventBus.getDefault().post("11102");
											try {
												stopPlayVoice();
												voicePlayPosition = -1;
												holder.voice_anim.setBackgroundResource(R.mipmap.adj);
											} catch (Exception e) {
												e.printStackTrace();
											}
											try {
												holder.sendFailImg.clearAnimation();
												holder.sendFailImg.setVisibility(View.GONE);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}

										@Override
										public void onStop() {
											EventBus.getDefault().post("11102");
											try {
												stopPlayVoice();
												voicePlayPosition = -1;
												holder.voice_anim.setBackgroundResource(R.mipmap.adj);
											} catch (Exception e) {
												e.printStackTrace();
											}
											try {
												holder.sendFailImg.clearAnimation();
												holder.sendFailImg.setVisibility(View.GONE);
											} catch (Exception e) {
												e.printStackTrace();
											}

										}
									});

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}
				}
			}
		});

		float time = tbub.getUserVoiceTime(); // 语音时长
		float bigValue = new BigDecimal(time).setScale(1,
				BigDecimal.ROUND_HALF_UP).floatValue();
		holder.voice_time.setText(bigValue + "\"");
		ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
		// bubble width grows with the voice duration, starting at mMinItemWith
		lParams.width = (int) (mMinItemWith + (mMaxItemWith / 120f)
				* tbub.getUserVoiceTime());
		holder.voice_image.setLayoutParams(lParams);
	}

	/**
	 * Binds a sent image. It picks the source in this order: a non-empty local filePath, then
	 * fileUrl, then the raw content string. A tap opens the pager only when imagePosition has an
	 * entry for this position. If imageList is null or empty, the pager opens with a one-item list
	 * holding this image.
	 */
	private void toImgUserLayout(final ToUserImgViewHolder holder, final ImMessage tbub , final int position){

		GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
		if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
			holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
			holder.name.setVisibility(View.VISIBLE);
		}
		switch (tbub.getSendState()) {
			case 0:
				an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
				LinearInterpolator lin = new  LinearInterpolator();
				an.setInterpolator(lin);
				an.setRepeatCount(-1);
				holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
				holder.sendFailImg.startAnimation(an);
				an.startNow();
				holder.sendFailImg.setVisibility(View.VISIBLE);
				break;
			case 1:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
				holder.sendFailImg.setVisibility(View.VISIBLE);
				holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sendErrorListener!=null){
							sendErrorListener.onClick(position);
						}
					}
				});
				break;
		}
		if(position != 0 ){

			String currentTime = tbub.getSendTime() +"" , lastTime = userList.get(position - 1).getSendTime() + "";
			//判断两条信息的时间间隔
			String time = getTime(currentTime,lastTime);

			if(time != null){
				holder.chat_time.setVisibility(View.VISIBLE);
				holder.chat_time.setText(time);
			}else{
				holder.chat_time.setVisibility(View.GONE);
			}

		}else{
			String time = getTime(tbub.getSendTime() +"",null);
			holder.chat_time.setVisibility(View.VISIBLE);
			holder.chat_time.setText(time);
		}
		holder.image_group.setVisibility(View.VISIBLE);
		String imageUrlSrc;
		if (tbub.getFilePath()!=null && !tbub.getFilePath().equals("")){
			imageUrlSrc = tbub.getFilePath();
		}else if (tbub.getFileUrl()!=null){
			imageUrlSrc = tbub.getFileUrl();
		}else{
			imageUrlSrc = tbub.getContent();
		}
		String imageIconUrl;
		if (tbub.getImageIconUrl() != null){
			imageIconUrl = tbub.getImageIconUrl();
		}
		if (imageUrlSrc.contains(".gif")){
			GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
		}else {
			GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
		}
		final String imageUrlSrcF = imageUrlSrc;
		holder.image_Msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopPlayVoice();
				ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(),
						view.getMeasuredHeight());
				List<String> photoUrls = imageList;
				Log.i("ImagePage", "onClick: ==================photoUrls="+photoUrls);
				// When imagePosition has no entry for this position, the tap does nothing beyond
				// stopping voice playback.
				if (imagePosition.get(position) != null){
					if (photoUrls != null && photoUrls.size() > 0){
						Log.i("ImagePage", "onClick: =========003=========photoUrls="+photoUrls);
						try {
							ImagePagerActivity.startImagePagerActivity(context, photoUrls,
									imagePosition.get(position) , imageSize);
						} catch (Exception e) {
							e.printStackTrace();
							ImagePagerActivity.startImagePagerActivity(context, photoUrls,
									0 , imageSize);
						}
					}else{
						// Builds a new list for this tap only, so the adapter's imageList is left
						// unchanged.
						photoUrls = new ArrayList<>();
						photoUrls.add(imageUrlSrcF);
						Log.i("ImagePage", "onClick: ========002==========photoUrls="+photoUrls);
						ImagePagerActivity.startImagePagerActivity(context, photoUrls,
								0 , imageSize);
					}
				}
			}
		});
		holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				onlongclicklistenler.longClick(v , position , 3);
				return true;
			}
		});
	}

	/**
	 * Binds a sent red packet. Packet type "3" gets the small alternate icon, hides the detail
	 * link and uses the title_red_packet_kl label. Any other type, and content that
	 * ToolsUtils.getRedPacket cannot read, gets the standard look. A tap reports the message with
	 * code 1.
	 */
	private void toRedPacketUserLayout(final ToUserRedViewHolder holder , final ImMessage tbub, final int position){
		GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(), holder.headicon);
		if (tbub != null) {
			RedPacketEntivity mRedPacketEntivity = ToolsUtils
					.getRedPacket(tbub.getContent());
			if (mRedPacketEntivity != null
					&& "3"
					.equals(mRedPacketEntivity.getRedPacketType())) {
				holder.image_hb
						.setBackgroundResource(R.mipmap.small_hbimg_s);
				holder.txt_go_detail.setVisibility(View.GONE);
				holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
			} else {
				holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
				holder.txt_go_detail.setVisibility(View.VISIBLE);
				holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
			}
		}
		if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
			holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
			holder.name.setVisibility(View.VISIBLE);
		}
		// red packets are always shown as sent
		switch (1) {
			case 1:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setVisibility(View.GONE);
				break;
			case 2:
				holder.sendFailImg.clearAnimation();
				holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
				holder.sendFailImg.setVisibility(View.VISIBLE);
				holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sendErrorListener!=null){
							sendErrorListener.onClick(position);
						}
					}
				});
				break;
		}

		if(position != 0 ){

			String currentTime = tbub.getSendTime() +"" , lastTime = userList.get(position - 1).getSendTime() + "";
			//判断两条信息的时间间隔
			String time = getTime(currentTime,lastTime);

			if(time != null){
				holder.chat_time.setVisibility(View.VISIBLE);
				holder.chat_time.setText(time);
			}else{
				holder.chat_time.setVisibility(View.GONE);
			}

		}else{
			String time = getTime(tbub.getSendTime() +"",null);
			holder.chat_time.setVisibility(View.VISIBLE);
			holder.chat_time.setText(time);
		}
		holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != mRedPacketOnClick && null != tbub) {
					// 1 here is a fixed code for a sent packet, not the adapter position that the
					// parameter name suggests.
					mRedPacketOnClick.redOnClick(tbub , 1);
				} else {
					Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
				}
			}
		});

		// 拿取红包
		Gson gson = new Gson();
		// The content is parsed a second time, with Gson, for the note. An empty message gets the
		// default note string. Any other value, including null, is set as it is.
		RedPacketEntivity mRedPacketEntivity = gson.fromJson(
				tbub.getContent(), RedPacketEntivity.class); // 获取红包属性
		if (("").equals(mRedPacketEntivity.getMsg())) {
			holder.beizhu.setText(context
					.getString(R.string.ordinary_red_packet_messagemr));
		} else {
			holder.beizhu.setText(mRedPacketEntivity.getMsg());
		}
	}

	/**
	 * Binds a received red packet the same way as the sent one, but with the sender's icon and
	 * name, code 0 on tap, and the head-icon click and long press used by received rows.
	 */
	private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage tbub, final int position){

		GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
		if (tbub != null) {
			RedPacketEntivity mRedPacketEntivity = ToolsUtils
					.getRedPacket(tbub.getContent());
			if (mRedPacketEntivity != null
					&& "3"
					.equals(mRedPacketEntivity.getRedPacketType())) {
				holder.image_hb
						.setBackgroundResource(R.mipmap.small_hbimg_s);
				holder.txt_go_detail.setVisibility(View.GONE);
				holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
			} else {
				holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
				holder.txt_go_detail.setVisibility(View.VISIBLE);
				holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
			}
		}
		if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
			holder.name.setText(tbub.getFromname());
			holder.name.setVisibility(View.VISIBLE);
		} else
			holder.name.setVisibility(View.GONE);
		if(position != 0 ){

			String currentTime = tbub.getSendTime() +"" , lastTime = userList.get(position - 1).getSendTime() + "";
			//判断两条信息的时间间隔
			String time = getTime(currentTime,lastTime);

			if(time != null){
				holder.chat_time.setVisibility(View.VISIBLE);
				holder.chat_time.setText(time);
			}else{
				holder.chat_time.setVisibility(View.GONE);
			}

		}else{
			String time = getTime(tbub.getSendTime() +"",null);
			holder.chat_time.setVisibility(View.VISIBLE);
			holder.chat_time.setText(time);
		}
		holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != mRedPacketOnClick && null != tbub) {
					mRedPacketOnClick.redOnClick(tbub , 0);
				} else {
					Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
				}
			}
		});

		// 拿取红包
		Gson gson = new Gson();
		RedPacketEntivity mRedPacketEntivity = gson.fromJson(
				tbub.getContent(), RedPacketEntivity.class); // 获取红包属性
		if (("").equals(mRedPacketEntivity.getMsg())) {
			holder.beizhu.setText(context
					.getString(R.string.ordinary_red_packet_messagemr));
		} else {
			holder.beizhu.setText(mRedPacketEntivity.getMsg());
		}
		holder.headicon.setTag(R.id.imageId, tbub.getDestid());
		holder.headicon.setOnClickListener(this);
		holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (imageClickBack!=null){
					imageClickBack.headImageLongClick(position , 0);
				}
				return true;
			}
		});

	}

    /**
     * Binds a sent transfer card: a fixed button label, the note or look_detail when the note is
     * empty, and the amount passed through getdoubTwoMoney, so "8" is shown as "8.00". A tap
     * reports the message with code 3.
     */
    private void toTransferUserLayout(final ToUserTransferViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(),holder.headicon);
        if (mImGroupEntivity != null) {
            if (mImGroupEntivity.isshowname()) {
                holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
                holder.name.setVisibility(View.VISIBLE);
            }

        }
        // switch (1) always takes case 1, so transfer cards never show a send-state icon.
        switch (1) {
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });

                break;
            default:

                break;
        }

        // A non-first row shows its time only when getTime finds a gap of at least one minute
        // since the previous message in userList.
        if (position != 0) {
            final String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            // 第一条
            final String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        // ToolsUtils.getTransfer reads the content. A null result leaves the note and amount from
        // the holder's previous bind.
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {
            String beizhu;
            if (!mabeijianxi.camera.util.StringUtils.isEmpty(mTransferEntivity.getMsg())) {
                beizhu = mTransferEntivity.getMsg();
            } else {
                beizhu = context.getResources().getString(R.string.look_detail);
            }
            holder.beizhu.setText(beizhu);
            holder.txt_money.setText(getdoubTwoMoney(mTransferEntivity.getAmount()));
        }

        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

    }
    /**
     * Binds a sent card for a transfer that was collected. The note becomes yet_receive_money, the
     * amount is shown as stored, and the icon changes to the received-money image. A tap reports
     * code 3, as for the plain sent transfer.
     */
    private void toTransferUserLayout2(final ToUserTransferViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(),holder.headicon);
        if (mImGroupEntivity != null) {
            if (mImGroupEntivity.isshowname()) {
                holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
                holder.name.setVisibility(View.VISIBLE);
            }

        }
        switch (1) {
            case 1:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                holder.sendFailImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });

                break;
            default:

                break;
        }

        if (position != 0) {
            final String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            // 第一条
            final String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
                // The raw amount string goes straight to setText without two-decimal formatting,
                // so "8" stays "8" here.
                holder.txt_money.setText(mTransferEntivity.getAmount());

        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

    }
    /**
     * Received counterpart of toTransferUserLayout. It shows the sender's icon and name, the same
     * note and formatted amount, reports code 2 on tap, and sets the head-icon click and long
     * press used by received rows.
     */
    private void fromTransferUserLayout(final FromUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(),holder.headicon);
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            final String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            // 第一条
            final String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {

            if (mabeijianxi.camera.util.StringUtils.isEmpty(mTransferEntivity.getMsg())) {
                holder.beizhu.setText(context.getResources().getString(R.string.look_detail));
            } else {
                holder.beizhu.setText(mTransferEntivity.getMsg());
            }
            holder.txt_money.setText(getdoubTwoMoney(mTransferEntivity.getAmount()));
        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 2);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    /**
     * Received counterpart of toTransferUserLayout2. It has the collected wording, the raw amount
     * and the received-money icon, reports code 2 on tap, and sets the received head-icon
     * handlers.
     */
    private void fromTransferUserLayout2(final FromUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(),holder.headicon);
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            final String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            // 第一条
            final String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {

            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(mTransferEntivity.getAmount());

        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 2);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (imageClickBack != null) {
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }
    private void PromptViewLayout(final PromptViewHolder holder, final ImMessage tbub, final int position) {

        // With the 10032 flag in place of a position, the packet content's msg field is read as
        // milliseconds, divided by 1000 and formatted by ToolsUtils.getTimeString between two
        // fixed strings. A msg that is not a number throws out of the bind.
        if (10032 == position) {

            RedPacketEntivity mRed = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);

            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(mRed.getMsg()) / 1000)
                    + context.getResources().getString(R.string.kill_and_loot));

        } else {
            // destid is compared as text with the value from ToolsUtils.getMyUserId. A match shows
            // the self-claimed wording; anything else puts the sender's name before
            // receive_your_red_package.
            if (("" + tbub.getDestid()).equals(ToolsUtils.getMyUserId())) {
                holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
            } else {
                holder.txt_red_name.setText(tbub.getFromname() + context.getString(R.string.receive_your_red_package));
            }
        }
        holder.image_hb.setVisibility(View.VISIBLE);

    }
    private void AddGroupViewLayout(PromptViewHolder holder, final ImMessage tbub, final int position) {

        // The content is parsed as ImFriendEntivity only to read the joining member's name. A null
        // or empty name is replaced by the have_people string before join_group is appended.
        ImFriendEntivity mmm = new Gson().fromJson(tbub.getContent(), ImFriendEntivity.class);
        String name = mmm.getName();
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.join_group));
    }
    /**
     * Same as AddGroupViewLayout, with quit_group appended in place of join_group.
     */
    private void DeleteGroupViewLayout(PromptViewHolder holder, final ImMessage tbub, final int position) {

        ImFriendEntivity mmm = new Gson().fromJson(tbub.getContent(), ImFriendEntivity.class);
        String name = mmm.getName();
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.quit_group));
    }
    /**
     * Refund notice with one fixed string. The message itself is not read.
     */
    private void RedPacketViewLayout(PromptViewHolder holder, final ImMessage tbub, final int position) {
        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }


    /**
     * The adapter is the click listener for head icons on both sides, but only a view whose id is
     * tb_other_user_icon is handled. Its R.id.imageId tag holds the sender id, which is cast to
     * Long for headImageClick. Taps on other views fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_other_user_icon:
                if (imageClickBack != null) {
                    imageClickBack.headImageClick(v, (Long) v.getTag(R.id.imageId));
                }
                break;

            default:
                break;
        }
    }


    /**
     * Returns the label for a row, or null to hide it. time and before are send times as text:
     * either 13-digit epoch milliseconds or text already in yyyy-MM-dd HH:mm form. With no before,
     * as for the first row, the clock part is returned. Otherwise both are cut to whole minutes
     * and compared. A date prefix from getDay is added when the message is at least a day old.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime(String time, String before) {
        // An empty, "0" or null time is replaced by the current minute, so a row with no stored
        // send time is labelled as sent now.
        if ("".equals(time) || "0".equals(time) || time == null) {
            time = returnTime();
        }
        String show_time = null;
        if (before == null || before.equals("0")) {
            // A 13-digit value is formatted to the 16-character pattern, and substring(11) keeps
            // the HH:mm part. Text of 11 characters or fewer gives no label on the first row.
            if (time.length() > 11) {
                // 已格式化的时间不再按长整数转换
                if (time.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sDateFormat.format(new Date(Long.parseLong(time))); // 长整数的时间转换
                }
                show_time = time.substring(11);
            }

        } else {
            // 是否超过1分钟


            try {
                // Both values are cut to minute precision before the gap is taken. Two messages
                // two seconds apart on either side of a minute boundary differ by 60000 ms and
                // show a label. Two messages 50 seconds apart within the same minute differ by 0
                // and show none.
                if (time.length() == 13){
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sDateFormat.format(new Date(Long.parseLong(time))); // 长整数的时间转换
                }
                if (before.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    before = sDateFormat.format(new Date(Long.parseLong(before)));
                }

                DateFormat df =   new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date now = df.parse(time);
                Date date = df.parse(before);
                long l = now.getTime() - date.getTime();
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                // min is only the minute remainder after whole days and hours are taken out. The
                // time is shown when the whole gap is at least one minute, so gaps of exactly 60
                // minutes or 1 day show it, while any negative gap shows nothing.
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                if (l / (60 * 1000) >= 1) {
                    show_time = time.substring(11);
                }
            } catch (Exception e) {
                // A parse failure is printed and leaves show_time null, so the label is hidden.
                e.printStackTrace();
            }
        }
        // getDay works on the formatted time, so the date prefix and the clock part describe the
        // same moment.
        String getDay = getDay(time);
        if (show_time != null && getDay != null) {
            show_time = getDay + " " + show_time;
        }
        return show_time;

    }

    /**
     * The current local time to the minute, in the same pattern that getTime and getDay parse.
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date());
        return date;
    }


    /**
     * Returns a date prefix for a time at least one day before now: MM-dd for gaps of 1 to 364
     * days, yyyy-MM-dd for 365 days or more, and null for gaps under a day, for future times and
     * for text that cannot be parsed. Days are whole 24-hour spans, so a message from late
     * yesterday that is under 24 hours old gets no prefix.
     */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String showDay = null;
        String nowtime = returnTime();
        // Unlike getTime, this also treats the text "null" as missing. That text is what appending
        // "" to a null send time produces.
        if (time == null || time.equals("null") || "".equals(time)) {
            time = returnTime();
        }
        try {
            if (time.length() == 13){
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                time = sDateFormat.format(new Date(Long.parseLong(time))); // 长整数的时间转换
            }
            DateFormat df =   new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = df.parse(nowtime);
            Date date = df.parse(time);
            long l = now.getTime() - date.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            if (day >= 365) {
                showDay = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                showDay = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDay;
    }

    /**
     * 加载本地image
     *
     * @param url
     * @return bitmap
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Reads the whole file at url into memory and decodes it with inSampleSize 3, so the
        // bitmap is smaller than the source in each dimension. A missing or unreadable file is
        // printed and returns null. BitmapFactory also returns null for bytes it cannot decode.
        Bitmap bitmap = null;

        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 2];
            int len;
            // Reads in 2 KB chunks until read returns -1 at the end of the stream.
            while ((len = bis.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                out.flush();
            }
            out.close();
            fis.close();
            bis.close();

            byte[] data = out.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 3;
            bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.toByteArray().length, opts);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Runs on the main thread for every String posted on the default EventBus, but only "1110"
     * stops playback. Events arrive only while the adapter is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String code) {
        if (code.equals("1110")) {
            stopPlayVoice();
        }
    }

    /**
     * Stops playback and posts "11102".
     */
    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    /**
     * Resets the playing row. It posts "11102" when isShow is true. Then, if a row is playing, it
     * restores that row's idle image, stops the player and clears voicePlayPosition. With nothing
     * playing, the call only posts the event.
     */
    public void stopPlayVoice(boolean isShow) {
        // 停止录音动画播放

        if (isShow) {
            EventBus.getDefault().post("11102");
        }

        if (voicePlayPosition != -1) {
            // The lookup uses the view id that the voice binds set to the position, so it finds
            // the view only while that row is attached. A row that has scrolled off is skipped
            // here and gets its idle image when it is bound again.
            View voicePlay = ((Activity) context).findViewById(voicePlayPosition);
            if (voicePlay != null) {
                // Type 4 is FROM_USER_VOICE and gets the received idle image; any other type gets
                // the sent one. getItemViewType reads userList, so voicePlayPosition must still be
                // a valid index when this runs.
                if (getItemViewType(voicePlayPosition) == 4) {
                    voicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    voicePlay.setBackgroundResource(R.mipmap.adj);
                }
            }
            if (playerManager != null) {
                playerManager.stop();
            }
            voicePlayPosition = -1;
        }
    }
    /**
     * Starts the map screen with "lat", "lut" and "addr" extras. The two numbers use the double
     * overload of putExtra, so the receiver must read them as doubles.
     */
    private void toLocationActivity(double lat, double lut, String addr) {
        Intent intent = new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lut", lut);
        intent.putExtra("addr", addr);
        context.startActivity(intent);
    }

    /**
     * 转为带两位小数的金额字符串
     */

    private String getdoubTwoMoney(String inStr) {
        double money = 0;
        try {
            // Parses the amount text and formats it through df. Empty text and text that does not
            // parse both give "0.00". A null amount makes parseDouble throw inside the try, which
            // also gives "0.00".
            if (!"".equals(inStr)) {
                money = Double.parseDouble(inStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return df.format(money);
    }

    /**
     * 好友邀请
     */
    class FriendMPFromViewHolder extends RecyclerView.ViewHolder{
        /**
         * imview is the whole row view, and the contact card's tap listener is set on it.
         */
        private View imview;
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;

        public FriendMPFromViewHolder(View view) {
            super(view);
            imview = view;
            // itemView is the same view that was passed to super, so these lookups find the same
            // views as lookups on view would.
            headicon = itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = itemView.findViewById(R.id.chat_time);
            image_head = view.findViewById(R.id.image_head);
            txt_name = view.findViewById(R.id.txt_name);
            txt_uid = view.findViewById(R.id.txt_uid);
        }
    }

    class FriendMPViewHolder extends RecyclerView.ViewHolder{
        private View imview;
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;
        private ImageView sendFailImg;
        private TextView tvread;

        public FriendMPViewHolder(View view) {
            super(view);
            imview = view;
            // Sent contact card lookups use the sent-side ids: tb_my_user_icon, mychat_time and
            // mysend_fail_img.
            headicon = itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = itemView.findViewById(R.id.mychat_time);
            image_head = view.findViewById(R.id.image_head);
            txt_name = view.findViewById(R.id.txt_name);
            txt_uid = view.findViewById(R.id.txt_uid);
            sendFailImg = view.findViewById(R.id.mysend_fail_img);
            tvread = view.findViewById(R.id.tv_read);
        }
    }


    /**
     * 内部类ViewHolder用来缓存item View的组件
     */


    /**
     * 用户就是自己发出消息的
     */
    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private FrameLayout voice_image;
        private View voice_anim;
        private View receiver_voice_unread;
        private ImageView sendFailImg;
        private TextView name;

        /**
         * voice_anim is found under id_recorder_anim and voice_image under voice_image, the sent
         * layout's ids. The received holder looks them up under other ids.
         */
        public ToUserVoiceViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) convertView.findViewById(R.id.voice_group);
            voice_time = (TextView) convertView.findViewById(R.id.voice_time);
            voice_image = (FrameLayout) convertView.findViewById(R.id.voice_image);
            voice_anim = convertView.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            name = (TextView) convertView.findViewById(R.id.name);

        }

    }

    /**
     * 其他用户发出的
     */
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private FrameLayout voice_image;
        private View voice_anim;
        private TextView name;
        private ImageView sendFailImg;

        /**
         * sendFailImg is looked up with mysend_fail_img in the received layout. voiceDunload and
         * the playback callbacks use it as the download spinner and the retry icon for received
         * clips.
         */
        public FromUserVoiceViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            voice_group = (LinearLayout) convertView.findViewById(R.id.voice_group);
            voice_time = (TextView) convertView.findViewById(R.id.voice_time);
            receiver_voice_unread = (View) convertView.findViewById(R.id.receiver_voice_unread);
            voice_image = (FrameLayout) convertView.findViewById(R.id.voice_receiver_image);
            voice_anim = convertView.findViewById(R.id.id_receiver_recorder_anim);
            name = (TextView) convertView.findViewById(R.id.name);

        }
    }

    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg;
        private ImageView headicon;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
        private TextView name;
        private ImageView image_hb;
        private TextView buttom;
        private TextView txt_go_detail;   // 已领取 或 已退款

        /**
         * image_hb shows the packet icon. fromRedPacketUserLayout swaps it for the alternate icon
         * when the packet type is "3".
         */
        public FromUserRedViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            beizhu = (TextView) convertView.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) convertView.findViewById(R.id.relative_redpacket);
            name = (TextView) convertView.findViewById(R.id.name);
            image_hb = (ImageView) convertView.findViewById(R.id.image_hb);
            buttom = (TextView) convertView.findViewById(R.id.buttom);
            txt_go_detail = (TextView) convertView.findViewById(R.id.txt_go_detail);
        }
    }


    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private RelativeLayout relative_redpacket;
        private TextView name;
        private ImageView image_hb;
        private TextView buttom;
        private TextView txt_go_detail;   // 已领取 或 已退款

        public ToUserRedViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            beizhu = (TextView) convertView.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) convertView.findViewById(R.id.relative_redpacket);
            name = (TextView) convertView.findViewById(R.id.name);
            image_hb = (ImageView) convertView.findViewById(R.id.image_hb);
            buttom = (TextView) convertView.findViewById(R.id.buttom);
            txt_go_detail = (TextView) convertView.findViewById(R.id.txt_go_detail);
        }
    }



    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg;
        private ImageView headicon;
        private ImageView image_hb;
        private TextView chat_time;
        private TextView beizhu;
        private TextView txt_money;
        private RelativeLayout relative_transfer;
        private TextView name;
        private TextView buttom;

        /**
         * image_hb is the card icon. fromTransferUserLayout2 replaces it with the received-money
         * image for collected transfers.
         */
        public FromUserTransferViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            image_hb = (ImageView) convertView.findViewById(R.id.image_hb);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            beizhu = (TextView) convertView.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) convertView.findViewById(R.id.relative_transfer);
            name = (TextView) convertView.findViewById(R.id.name);
            buttom = (TextView) convertView.findViewById(R.id.buttom);
        }
    }

    class ToUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView sendFailImg;
        private TextView chat_time;
        private TextView beizhu;
        private TextView txt_money;
        private RelativeLayout relative_transfer;
        private TextView name;
        private TextView buttom;
        private ImageView image_hb;


        /**
         * Sent transfer holder. Both sent transfer binds hide sendFailImg, and
         * toTransferUserLayout2 changes image_hb.
         */
        public ToUserTransferViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            beizhu = (TextView) convertView.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) convertView.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) convertView.findViewById(R.id.relative_transfer);
            name = (TextView) convertView.findViewById(R.id.name);
            buttom = (TextView) convertView.findViewById(R.id.buttom);
            image_hb = (ImageView) convertView.findViewById(R.id.image_hb);
        }
    }


    /**
     * 接收文件View Holder
     */
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private RelativeLayout filelayout;
        private TextView name;

        /**
         * filelayout, the relative_file container, takes both the open-or-download tap and the
         * long press.
         */
        public FromuserFileViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            fileicon = (ImageView) convertView.findViewById(R.id.file_icon);
            tvFilename = (TextView) convertView.findViewById(R.id.file_name);
            tvFilesize = (TextView) convertView.findViewById(R.id.file_size);
            tvFileState = (TextView) convertView.findViewById(R.id.file_state);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            tvread = (TextView) convertView.findViewById(R.id.tv_read);
            filelayout = (RelativeLayout) convertView.findViewById(R.id.relative_file);
            name = (TextView) convertView.findViewById(R.id.name);

        }
    }

    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView fileicon;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private LinearLayout linear_content;

        /**
         * image_group is the tap and long-press target for sent files. touserFileLayout makes it
         * visible on every bind.
         */
        public TouserFileViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            fileicon = (ImageView) convertView.findViewById(R.id.file_icon);
            tvFilename = (TextView) convertView.findViewById(R.id.file_name);
            tvFilesize = (TextView) convertView.findViewById(R.id.file_size);
            tvFileState = (TextView) convertView.findViewById(R.id.file_state);
            progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            tvread = (TextView) convertView.findViewById(R.id.tv_read);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) convertView.findViewById(R.id.image_group);
            linear_content = (LinearLayout) convertView.findViewById(R.id.linear_content);
        }
    }


    /**
     * 自己发出阅后即焚
     */
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private TextView tvread;
        private TextView name;

        /**
         * image_group is a LinearLayout here. touserreaddeleteLayout makes it visible on each
         * bind.
         */
        public ToreaddeleteHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) convertView.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            tvread = (TextView) convertView.findViewById(R.id.tv_read);
            name = (TextView) convertView.findViewById(R.id.name);

        }
    }

    /**
     * 别人发送阅后即焚
     */
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView name;

        /**
         * Looks up only the views that fromuserreaddeleteLayout uses: head icon, time, image and
         * sender name.
         */
        public FromreaddeleteHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            name = (TextView) convertView.findViewById(R.id.name);
        }

    }
}
