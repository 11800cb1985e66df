/*
 * Turns a shared list of ImMessage objects into RecyclerView rows. onCreateViewHolder and
 * onBindViewHolder switch on the same type code, so the holder one of them builds for a code is
 * the holder the other casts to. The bind methods parse JSON payloads from the message content,
 * set a time header by comparing each row with the row above through getTime and getDay, and flip
 * the isShowFY flag that marks a row as selected. The host supplies callbacks through the
 * constructor and the setters, and several are called without null checks, so they must be set
 * before rows can be tapped. Voice playback state sits in voicePlayPosition and is cleared by
 * stopPlayVoice, which image, video, file and location taps also call before they open anything.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.cyleto.im.samim.utils.ToolsUtils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.google.gson.Gson;
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.uis.activities.AAActivity;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import android.widget.Toast;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import java.io.File;
import java.text.SimpleDateFormat;
import com.cyleto.im.samim.entities.MsgEntity;
import com.yuyh.library.utils.ScreenUtil;
import org.json.JSONArray;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.ToLocationActivity;
import com.cyleto.im.samim.uis.beans.FriendmpBean;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import com.cyleto.im.samim.uis.activities.ImagePagerActivity;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import java.math.BigDecimal;
import org.greenrobot.eventbus.EventBus;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.cyleto.im.samim.entities.TransferEntivity;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Chat list adapter that picks a layout and holder per message view type: the received-message
 * layouts (the evidence screen lists only these) and the sent-message layouts of the one-to-one
 * chat; unknown types fall back to the withdraw row.
 *
 * Binds chat rows for AA payments, transfers and burn-after-reading images, each in a sent and a
 * received layout.
 *
 * Chat list adapter with one holder per message type. The view type is ImMessage.getType().
 * Incoming rows mark themselves read as they are bound and report it through onreadmsgListenler.
 *
 * Adapter for a chat list that mixes received image and voice rows with sent text and location
 * rows. Each bind method sets the time header, the status or selection views and the click
 * handlers for one row type.
 *
 * 聊天记录的adapter
 *
 * Typed on the base ViewHolder so one adapter can mix all the holder classes below. Each holder
 * looks up ids in whatever layout it is built with. findViewById returns null for an id that
 * layout lacks, and the cast lets null through, so a wrong pairing only fails later when that
 * field is used. An id that sits on a view of another type fails at once, with a
 * ClassCastException in the constructor.
 */
// Adapter that fills chat message rows with their content, read state, timestamps and send status.
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag for the bind log line. Many other log calls in this class repeat the same text as a
     * literal, so changing this constant alone does not rename all of the adapter's log output.
     */
    private static final String TAG = "ChatRecyclerAdapter";

    /**
     * Each bind of a row in the sending state loads a fresh Animation into this one field before
     * starting it on that row's icon, so the field only ever refers to the most recently started
     * spinner. Rows keep their own running animation through the view, not through this field.
     */
    private Animation an;
    /**
     * Id of the one message whose transfer progress is tracked, set together with progressint and
     * progressstr by setProgressint. File rows compare their own message id with it, so at most
     * one file row shows a progress bar at a time; null means no row is tracked.
     */
    private String msgID;
    /**
     * Progress percent for msgID. In the file rows 0 hides the bar and any other value shows it at
     * that level; for a received file 100 also switches the label to the downloaded text and hides
     * the bar again.
     */
    private int progressint;
    /**
     * Label text that the file rows print with "%" appended, e.g. "40" shows as "40%". It is
     * passed in separately from progressint, and the rows never derive one from the other.
     */
    private String progressstr;
    /**
     * Translation callback. The received text rows call it from the translate button without a
     * null check, so setFanYiListener has to run before a user can tap that button.
     */
    private FanYiOnClick mFanYiOnClick;
    /**
     * Only the received recall row reads this name, quoting it in front of the recall text.
     */
    private String friendnickname;
    private ImessageOnlongClick imessageOnlongClick ;
    /**
     * Received video and file taps call clickDown on this without a null check, so the listener
     * must be set before those rows can be tapped.
     */
    private OnclickDownloadListenler onclickDownloadListenler;
    /**
     * Given to the constructor and called without a null check whenever an unread received message
     * is reported, so a null listener makes the first such bind throw.
     */
    private OnreadMsgListenler onreadmsgListenler;
    /**
     * Minimum voice bubble width: 15% of the display width in pixels measured in the constructor,
     * e.g. 162 on a 1080-pixel-wide screen. The voice rows start every bubble at this width.
     */
    private int mMinItemWith;// 设置对话框的最大宽度和最小宽度
    /**
     * Half the display width. The voice rows divide it by 90 and add that many pixels per second
     * of audio, so it acts as the slope of the width formula rather than as a cap.
     */
    private int mMaxItemWith;
    /**
     * Lazy match of a bracketed token without whitespace, e.g. "[smile]" captures "smile" and
     * "[a][b]" yields two matches rather than one spanning both.
     *
     * Matches bracketed tokens that contain no whitespace. The reluctant quantifier keeps "[a][b]"
     * as two matches instead of one.
     */
    public static final Pattern EMOTION_URL    = Pattern.compile("\\[(\\S+?)\\]");

    /**
     * Adapter positions index directly into this list, and the item at position - 1 supplies the
     * previous send time for the time header.
     *
     * List indexes are adapter positions; each row compares its send time with the item just
     * before it.
     */
    private List<ImMessage> userList = new ArrayList<ImMessage>();
    /**
     * Image URLs handed to the pager when an image row is tapped. setImageList replaces the
     * reference without copying, so the pager receives the caller's own list object.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Maps an adapter position to that image's index in imageList, e.g. {5=2} opens the pager at
     * the third URL when row 5 is tapped. A received image with no entry opens nothing; a sent
     * image with no entry opens at index 0.
     */
    private HashMap<Integer,Integer> imagePosition = new HashMap<>();
     /**
      * Adapter positions stored as decimal strings, e.g. "3" for row 3. The received voice rows
      * show their unread dot only when their position is listed. The list is public and edited by
      * callers, and a change shows only after that row is bound again.
      */
     public List<String> unReadPosition = new ArrayList<>();
    /**
     * The adapter position of the voice that is playing, or -1 when none is. It is compared with
     * the id that each voice row's animation view carries.
     *
     * Minus one means no voice is playing; otherwise this holds the adapter position of the
     * playing row.
     *
     * Set to -1 whenever no voice clip is playing.
     */
    //确保语音正常播放，更新语音图画，否则所有播放的语音图标都处于动图
    private int voicePlayPosition= -1;
    private boolean isGif = true;
    private LayoutInflater mLayoutInflater;
    public boolean isPicRefresh = true;
    private SendErrorListener sendErrorListener;// 消息发送错误按钮的点击事件
    /**
     * Optional: the voice rows check it for null and report the row position to it just before a
     * clip starts playing.
     */
    private VoiceIsRead voiceIsRead;
    /**
     * Called first on every voice tap, before playback starts or stops, and without a null check,
     * so setOnStartplayVoice must run before any voice row is tapped.
     */
    private onStartplayVoice onStartplayVoice;
    /**
     * Set by the constructor. Received rows call it on long press without a null check and pass a
     * code equal to their FROM_USER constant: 0 text, 2 image, 4 voice, 16 location, 20 emoji, 22
     * emoji text, 26 file, 28 video.
     */
    private OnlongclickMsgListenler onlongclickMsgListenler;

    /**
     * Money rows pass the message and a code: 0 for a received red packet or a sent pay-for, 1 for
     * a sent red packet, 2 for a received transfer or a sent TO_USER_TRANSFER_OTHER_GET row, 3 for
     * a sent transfer or a received FROM_USER_TRANSFER_OTHER_GET row, 5 for a received pay-for. A
     * null listener only logs.
     */
    private RedPacketOnClick mRedPacketOnClick;
    /**
     * Avatar taps on received rows call it without a null check, passing the row position and 0.
     */
    private HeadUserOnClick mHeadUserOnClick;
    /**
     * The burn-after-reading touch handlers read this field when the touch ends, not when the row
     * is bound, so a listener set later still reaches rows that are already on screen.
     */
    private OnTouchUplistener onTouchUplistener;
    /**
     * new Handler() in the constructor binds it to the looper of the thread that builds the
     * adapter. The text rows hand it to GifTextView.setSpanText.
     */
    public Handler handler;
    private LayoutInflater inflater;
    /**
     * Used for resources, image loading and starting activities. stopPlayVoice casts it to
     * Activity to find the playing view, so voice playback can only be stopped when the adapter
     * was built with an Activity context.
     */
    private Context context;

    /**
     * 保存图片位置
     *
     * @param picList
     */
    public void setImagePosition(HashMap<Integer,Integer> picList) {
        // Stores the caller's map rather than a copy, so entries the caller adds later take effect
        // at the next image tap without another call.
        this.imagePosition = picList;
    }

    /**
     * View-type codes. getItemViewType returns ImMessage.getType() unchanged, so these numbers
     * must equal the values stored on the messages. A code absent from both switches below is
     * drawn as the withdraw row with the unknown-type text.
     */
    public static final int FROM_USER_MSG = 0;
    public static final int FROM_USER_IMG = 2;//发图
    public static final int FROM_USER_VOICE = 4;
    public static final int FROM_USER_REDPACKET = 6;//来自用户的红包消息
    public static final int SHOW_REDPACKET_BACK = 14;//我领取红包消息
    public static final int SHOW_TRANSFER_BACK = 13;//转账领取消息
    public static final int SHOW_PROMP_RED = 8;//领取红包后提示
    public static final int FROM_USER_TRANSFER = 10;//转账
    public static final int FROM_USER_TRANSFER_OTHER_GET = 11;//对方已接收转账
    public static final int FROM_USER_LOCATION =16;//地理位置消息
    public static final int FROM_WITHDRAW_MSG = 18;
    public static final int FROM_USER_EMOJI = 20;//emoji表情消息
    public static final int FROM_USER_EMOJI_TEXT = 22;//emoji表情消息   +文本
    /**
     * Neither switch names this code, so a message of this type gets the withdraw layout and
     * nocaseLayout's unknown-type text.
     */
    public static final int FROM_USER_MSG_READ = 23;
    public static final int FROM_USER_FILE = 26;//文件类型

    public static final int FROM_USER_VEDIO = 28;//小视频类型
    public static final int FROM_USER_PAYFOR = 29;
    public static final int FROM_USER_AA = 34;
    public static final int FROM_USER_READDELETE = 36;
    /**
     * The two call codes sit far above the others. Both share the withdraw layout, and
     * callmessageLayout picks the line of text from the type and the content.
     */
    public static final int FROM_USER_CALLVIDEO = 101;
    public static final int FROM_USER_CALLVIDEO_AS = 103;
    public static final int FROM_USER_FRIEND_MP = 38;
    /**
     * Own (sent) messages; the chat screen shows them beside the received ones, the evidence
     * screen never lists them.
     */
    public static final int TO_USER_MSG = 1;
    public static final int TO_USER_IMG = 3;
    public static final int TO_USER_VOICE = 5;
    public static final int TO_USER_REDPACKET = 7;
    public static final int TO_USER_TRANSFER = 9;
    public static final int TO_USER_TRANSFER_OTHER_GET = 12;
    public static final int TO_USER_LOCATION = 15;
    public static final int TO_WITHDRAW_MSG = 17;
    public static final int TO_USER_EMOJI = 19;
    public static final int TO_USER_EMOJI_TEXT = 21;
    public static final int TO_USER_FILE = 25;
    public static final int TO_USER_VEDIO = 27;
    public static final int TO_USER_PAYFOR = 30;
    public static final int TO_USER_AA = 33;
    public static final int TO_USER_READDELETE = 35;
    public static final int TO_USER_FRIEND_MP = 37;

    public interface HeadUserOnClick{
        /**
         * Received rows call this with the row position as the first argument and 0 as the second.
         */
        void detailsOnClick( int itemType, int position);
    }

    public interface FanYiOnClick{
        /**
         * The received text rows pass "" as the text unless the third argument is 0, when the
         * message text itself goes along for translation.
         */
        void fanYiOnClick(String text, int itemType, int position);
    }

    /**
     * 下载文件
     *
     * Unlike the other position callbacks, this one names its second argument vType instead of
     * type.
     */
    public interface OnclickDownloadListenler{
        void clickDown(int type, int position);
    }
    public interface OnTouchUplistener{
        /**
         * The burn-after-reading rows pass their adapter position here, both on finger up and on a
         * cancelled gesture.
         */
        void onTouchup(int type);
    }
    /**
     * Stores the listener and then rebinds every row. The touch handlers read the field when they
     * fire, so the rebind only redraws.
     */
    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener){
        this.onTouchUplistener=onTouchUplistener;
        notifyDataSetChanged();
    }


    /**
     * Receives the adapter position of the voice row that was tapped, read from its animation
     * view's id.
     *
     * Receives the adapter position of a clicked voice row before playback is handled here.
     */
    public interface onStartplayVoice{
        /**
         * Gets the id of the row's animation view, which the bind set to the row's adapter
         * position.
         */
        void onclickvoice(int position);
    }
    public void setOnStartplayVoice(onStartplayVoice onStartPlayVoice) {
        this.onStartplayVoice = onStartPlayVoice;
    }

    /**
     * Tracks progress for one message at a time: a call for another msgID replaces the previous
     * one. notifyDataSetChanged then rebinds every row, so the file rows recompute bar and label.
     * Example: (40, "40", id) shows "40%" with the bar at 40 on the row whose message id equals
     * id.
     */
    public void setProgressint(int progressint,String progressstr,String msgID){
        this.progressint=progressint;
        this.msgID=msgID;
        this.progressstr=progressstr;
        notifyDataSetChanged();
    }

    public void setOnclickDownloadListenler(OnclickDownloadListenler onclickDownloadListenler){
        this.onclickDownloadListenler=onclickDownloadListenler;
    }
    /**
     * Takes a list of String values, so several messages can be reported in one call.
     */
    //发送已读回执
    public interface OnreadMsgListenler{
        /**
         * The list passed in is cleared as soon as this returns, so an implementation must send or
         * copy the ids before returning.
         */
        void sendread(List<String> unreadlist);
    }
    public void setOnreadmsgListenler(OnreadMsgListenler onreadmsgListenler){
        this.onreadmsgListenler=onreadmsgListenler;
    }
    public String getFriendnickname() {
        return friendnickname;
    }

    public void setFriendnickname(String friendnickname) {
        this.friendnickname = friendnickname;
    }
    /**
     * 长按消息
     *
     * Besides position and type, this also hands over the View that was long-pressed, which
     * ImessageOnlongClick does not.
     */
    public interface OnlongclickMsgListenler{
        void msgLongClick(int position,int dialogtype ,View contentView);
    }

    public void setOnlongclickMsgListenler(OnlongclickMsgListenler onlongclickMsgListenler){
        this.onlongclickMsgListenler=onlongclickMsgListenler;
    }

     /**
      * Keeps the caller's list by reference, so the caller and the adapter see the same edits. The
      * display is measured only once, so the voice bubble widths do not follow later rotation or
      * window size changes; a 1080-pixel-wide display gives 540 and 162.
      */
     public ChatEvidenceRecyclerAdapter(Context context, List<ImMessage> userList, OnreadMsgListenler onreadMsgListenler, OnlongclickMsgListenler onlongclickMsgListenler) {
        if(selfHeadImg==null){
            selfHeadImg="";
        }
        this.context = context;
        this.userList = userList;
        inflater = LayoutInflater.from(context);
        this.onreadmsgListenler=onreadMsgListenler;
        this.onlongclickMsgListenler = onlongclickMsgListenler;
        mLayoutInflater = LayoutInflater.from(context);
        // widthPixels is the width of the default display in pixels at construction time.
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so the adapter must be built on a thread with a looper, such as the main thread.
        handler=new Handler();
    }

    /**
     * Always two decimals and at least one integer digit, e.g. "3.1" gives "3.10" and ".5" gives
     * "0.50".
     *
     * At least one integer digit and exactly two decimals. 5 becomes "5.00", and 0.5 becomes
     */
    DecimalFormat df =
            new DecimalFormat("######0.00");
    /**
     * -1 means no unread burn-after-reading message has been bound yet. It is set on the first
     * such bind and never reset.
     *
     * -1 means no unread message has been bound yet. It is set on the first such bind and then
     * kept.
     *
     * -1 means not yet set. It is set when the first unread incoming row is bound and then kept
     * for the adapter's lifetime.
     *
     * -1 means no unread message has been bound yet. It is set to the current time at the first
     * such bind and is not reset anywhere in this class.
     *
     * Set by the first read receipt and shared by all rows. -1 means no receipt has been sent yet.
     */
    //已读回执时开的的计时器
    private long timefirst=-1;

    /**
     * Views looked up by id; an id missing from the inflated layout leaves its field null.
     *
     * 更新别人发的位置的位置View
     */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_select;
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
        }
    }

    /**
     * Received video row. The thumbnail loads into image_message, and tv_videotime shows the
     * length that fromuserVedioLayout formats from the content.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_select;
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_videotime;
        public FromuserVedioViewHolder(View view) {
            super(view);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
        }
    }


    /**
     * 收到的表情消息
     *
     * Private, so only code in this file can name or create it. The adapter can still read its
     * private fields, because Java lets an outer class reach private members of its nested
     * classes.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private LinearLayout linear_content;

        public FromuserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            linear_content = (LinearLayout) view.findViewById(R.id.linear_content);
        }
    }


    static class FrompayforViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_select)
        ImageView image_select;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        public FrompayforViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }



    /**
     * Binds the same ids as FrompayforViewHolder; only the layout inflated for it differs.
     */
    //接收消息
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_select)
        ImageView image_select;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }


    /**
     * 长按消息回调
     */
    public interface ImessageOnlongClick{
        void longClickMessage(int type,int position);
    }
    public void setImessageOnlongClickListener(ImessageOnlongClick imessageOnlongClick){
        this.imessageOnlongClick=imessageOnlongClick;
    }

    public interface RedPacketOnClick{
        void redOnClick(ImMessage tbub, int position);
    }

    public void setRedPacketListener(RedPacketOnClick mRedPacketOnClick){
        this.mRedPacketOnClick = mRedPacketOnClick;
    }

    public void setHeadUserListener(HeadUserOnClick mHeadUserOnClick){
        this.mHeadUserOnClick = mHeadUserOnClick;
    }

    public void setFanYiListener(FanYiOnClick mFanYiOnClick){
        this.mFanYiOnClick = mFanYiOnClick;
    }

    /**
     * Told the adapter position of a voice clip just before its playback starts.
     */
    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }
    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead){
        this.voiceIsRead = voiceIsRead;
    }
    /**
     * Gets the position of a sent row whose failure icon was tapped. Every call site in this
     * adapter checks it for null first.
     */
    public interface SendErrorListener {
        void onClick(int position);
    }
    public void setSendErrorListener(SendErrorListener sendErrorListener){
        this.sendErrorListener = sendErrorListener;
    }

    private Handler mHandler ;
    /**
     * Swaps in the caller's list without copying and rebinds every row. The log line reads
     * list.size() first, so a null list throws before the swap. Exceptions from
     * notifyDataSetChanged, such as the IllegalStateException RecyclerView raises when notified
     * while it computes a layout, are printed instead of passed on.
     */
    public void myNotifyDataSetChanged(List<ImMessage> list) {
        Log.i("ChatRecyclerAdapter", "myNotifyDataSetChanged: --------------------userList.size()="+list.size());
        userList = list;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将金额字符串格式化为两位小数，空串或解析失败时为 0.00
    private String getdoubTwoMoney(String doubstr){
        // Examples: "12.5" gives "12.50" and "" gives "0.00". "abc" makes parseDouble throw, and
        // the catch leaves 0.0, so it also gives "0.00". A null string passes the empty check and
        // parseDouble throws NullPointerException, which the same catch turns into "0.00".
        double doub = 0.0;
        try {
            if(!"".equals(doubstr)){
                doub = Double.parseDouble(doubstr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return df.format(doub);
    }

    public void setIsGif(boolean isGif) {
        this.isGif = isGif;
    }
    public void setImageList(ArrayList<String> list) {
        // Stores the caller's list, not a copy; both image pagers get this same object.
        this.imageList = list;
    }

    /**
     * Initialized before the constructor body runs; the constructor relies on this order for its
     * null check.
     *
     * The own avatar URL is read once when the adapter is created, so a later change to the user's
     * avatar does not show until a new adapter is built.
     *
     * Read once when the adapter is built, so a head image changed afterwards is not shown until a
     * new adapter is created.
     *
     * Read once, when the adapter is created, so getUser() must return a user at that point or
     * construction fails.
     *
     * Read once, when the adapter is built. All sent rows show this avatar, so a later change to
     * the user's head image is not picked up here.
     *
     * Read once when the adapter is created, so every outgoing row shows the current user's head
     * image.
     *
     * Read once when the adapter is built, so ToolsUtils.getUser() must already return a user at
     * that point. Outgoing rows then keep this avatar even if the user's head URL changes later.
     */
    private String selfHeadImg = ToolsUtils.getUser().getHeadUrl();

    /**
     * Pairs each view type with a layout and a holder class. Received types inflate the evidence_
     * layouts and sent types the ordinary ones. Several types share one holder: both transfer
     * types on each side, the three prompt types, the two call types and the withdraw rows.
     * onBindViewHolder casts to the holder chosen here for the same type, so the two switches must
     * change together or binding throws ClassCastException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
         switch (viewType) {
            case FROM_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                holder = new WithdrawViewHolder(view);
                break;
            // The three prompt types share one layout; their bind methods differ only in the line
            // of text they set.
            case SHOW_PROMP_RED://领取红包消息
            case SHOW_TRANSFER_BACK://领取转账消息
            case SHOW_REDPACKET_BACK:
                view = inflater.inflate(R.layout.layout_prompt_list_item, parent, false);
                holder = new PromptViewHolder(view);
                 break;
            case FROM_USER_MSG://文本消息
                view = inflater.inflate(R.layout.evidence_layout_msgfrom_list_item, parent, false);
                holder = new FromUserMsgViewHolder(view);
                break;
            case FROM_USER_READDELETE://删除消息
                view = inflater.inflate(R.layout.evidence_layout_readdeletefrom_list_item, parent, false);
                holder = new FromreaddeleteHolder(view);
                break;
            case FROM_USER_AA://aa消息
                view = inflater.inflate(R.layout.evidence_layout_aa_fromuser, parent, false);
                holder = new FromAaViewHolder(view);
                break;
            case FROM_USER_PAYFOR://代付消息
                view = inflater.inflate(R.layout.evidence_layout_payfor_fromuser, parent, false);
                holder = new FrompayforViewHolder(view);
                break;
            case FROM_USER_REDPACKET:
                view = inflater.inflate(R.layout.evidence_layout_redpacketfrom_list_item, parent, false);
                holder = new FromUserRedViewHolder(view);
                break;
            // Both received transfer types get the same layout and holder and differ only in
            // fromTransferUserLayout versus fromTransferUserLayout2.
            case FROM_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.evidence_layout_transferfrom_list_item, parent, false);
                holder = new FromUserTransferViewHolder(view);
                break;
            case FROM_USER_TRANSFER:
                view = inflater.inflate(R.layout.evidence_layout_transferfrom_list_item, parent, false);
                holder = new FromUserTransferViewHolder(view);
                break;
            case FROM_USER_LOCATION:
                view = inflater.inflate(R.layout.evidence_layout_locationfrom_list_item, parent, false);
                holder = new FromUserLocationViewHolder(view);
                break;
            case FROM_USER_IMG:
                view = inflater.inflate(R.layout.evidence_layout_imagefrom_list_item, parent, false);
                holder = new FromUserImageViewHolder(view);
                break;
            case FROM_USER_VEDIO:
                view = inflater.inflate(R.layout.evidence_layout_vediofrom_list_item, parent, false);
                holder = new FromuserVedioViewHolder(view);
                break;
            case FROM_USER_FILE:
                view = inflater.inflate(R.layout.evidence_layout_filefrom_list_item, parent, false);
                holder = new FromuserFileViewHolder(view);
                break;
            case FROM_USER_VOICE:
                view = inflater.inflate(R.layout.evidence_layout_voicefrom_list_item, parent, false);
                holder = new FromUserVoiceViewHolder(view);
                break;
            // Emoji and emoji-with-text rows inflate the same layout but get different holders.
            // The text holder also looks up button_fanyi and linear_all, so this layout has to
            // carry those ids for the text variant.
            case FROM_USER_EMOJI:
                view = inflater.inflate(R.layout.evidence_layout_emojifrom_list_item, parent, false);
                holder = new FromuserEmojiViewHolder(view);
                break;
            case FROM_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.evidence_layout_emojifrom_list_item, parent, false);
                holder = new FromuserEmojitextViewHolder(view);
                break;
            case FROM_USER_CALLVIDEO:
            case FROM_USER_CALLVIDEO_AS:
                //音视频通话
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                holder = new WithdrawViewHolder(view);
                break;
             case FROM_USER_FRIEND_MP:
                 view = inflater.inflate(R.layout.evidence_layout_from_friend_mp_item, parent, false);
                 holder = new FriendMPFromViewHolder(view);
                 break;
            case TO_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                holder = new WithdrawViewHolder(view);
                break;
            case TO_USER_MSG:
                view = inflater.inflate(R.layout.layout_msgto_list_item, parent, false);
                holder = new ToUserMsgViewHolder(view);
                break;
            case TO_USER_READDELETE:
                view = inflater.inflate(R.layout.layout_readdeleteto_list_item, parent, false);
                holder = new ToreaddeleteHolder(view);
                break;
            case TO_USER_AA:
                view = inflater.inflate(R.layout.layout_aa_touser, parent, false);
                holder = new ToAaViewHolder(view);
                break;
            // Sent pay-for rows reuse the sent AA layout; TopayforViewHolder binds the same ids as
            // ToAaViewHolder.
            case TO_USER_PAYFOR:
                view = inflater.inflate(R.layout.layout_aa_touser, parent, false);
                holder = new TopayforViewHolder(view);
                break;
            case TO_USER_REDPACKET:
                view = inflater.inflate(R.layout.layout_redpacketto_list_item, parent, false);
                holder = new ToUserRedViewHolder(view);
                break;
            case TO_USER_TRANSFER:
            case TO_USER_TRANSFER_OTHER_GET:
                view = inflater.inflate(R.layout.layout_transferto_list_item, parent, false);
                holder = new ToUserTransferViewHolder(view);
                break;
            case TO_USER_LOCATION:
                view = inflater.inflate(R.layout.layout_locationto_list_item, parent, false);
                holder = new ToUserLocationViewHolder(view);
                break;
            case TO_USER_IMG:
                view = inflater.inflate(R.layout.layout_imageto_list_item, parent, false);
                holder = new ToUserImgViewHolder(view);
                break;
            case TO_USER_VEDIO:
                view = inflater.inflate(R.layout.layout_vedioto_list_item, parent, false);
                holder = new TouserVedioViewHolder(view);
                break;
            case TO_USER_FILE:
                view = inflater.inflate(R.layout.layout_fileto_list_item, parent, false);
                holder = new TouserFileViewHolder(view);
                break;
            case TO_USER_VOICE:
                view = inflater.inflate(R.layout.layout_voiceto_list_item, parent, false);
                holder = new ToUserVoiceViewHolder(view);
                break;
            case TO_USER_EMOJI:
                view = inflater.inflate(R.layout.layout_emojito_list_item, parent, false);
                holder = new TouserEmojiViewHolder(view);
                break;
            case TO_USER_EMOJI_TEXT:
                view = inflater.inflate(R.layout.layout_emojito_list_item, parent, false);
                holder = new TouserEmojitextViewHolder(view);
                break;
            case TO_USER_FRIEND_MP:
                view = inflater.inflate(R.layout.layout_friend_mp_item, parent, false);
                holder = new FriendMPViewHolder(view);
                break;
            // Any other code, FROM_USER_MSG_READ included, gets the withdraw layout. This matches
            // the default branch of onBindViewHolder, which casts to WithdrawViewHolder.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                holder = new WithdrawViewHolder(view);
                break;
        }
        return holder;
    }


    /**
     * EventBus delivers String events here on the main thread, but only after this object has been
     * registered with a bus. Only the exact string "1110" stops playback; any other string is
     * logged and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String message)
    {
        Log.i("wgdinfo", "onStopEvent: ---000000000-STOP_VOICE_PLAY-----");
        if(message.equals("1110")){
            Log.i("wgdinfo", "onStopEvent: ---1111111-STOP_VOICE_PLAY-----");
            stopPlayVoice();
       }
    }


    /**
     * Reads the message at position and dispatches on its view type to one bind method. Each cast
     * relies on onCreateViewHolder having built the matching holder for that type. Types without a
     * case fall to nocaseLayout, which only sets the unknown-type text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImMessage tbub = userList.get(position);
        int itemType = getItemViewType(position);
        Log.i(TAG, "onBindViewHolder: --------------itemViewType--"+itemType);
        switch (itemType) {
            case FROM_WITHDRAW_MSG://撤回
                fromwithdrawLayout((WithdrawViewHolder) holder, tbub, position);
                break;
            case FROM_USER_MSG:
                fromMsgUserLayout((FromUserMsgViewHolder) holder, tbub, position);
                break;
            case FROM_USER_IMG:
                fromImgUserLayout((FromUserImageViewHolder) holder, tbub, position);
                break;
            case FROM_USER_AA://aa消息
                fromuseraaLayout((FromAaViewHolder) holder,tbub,position);
                break;
            case FROM_USER_PAYFOR://代付消息
                fromuserpayforLayout((FrompayforViewHolder) holder,tbub,position);
                break;
            case FROM_USER_READDELETE://删除消息
                fromuserreaddeleteLayout((FromreaddeleteHolder) holder,tbub,position);
                break;
            case FROM_USER_LOCATION:
                fromLocationUserLayout((FromUserLocationViewHolder) holder, tbub, position);
                break;
            case FROM_USER_VOICE:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder, tbub, position);
                break;
            case FROM_USER_REDPACKET:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder, tbub, position);
                break;
            case FROM_USER_EMOJI:
                fromuseremojiLayout((FromuserEmojiViewHolder) holder, tbub, position);
                break;
            case FROM_USER_VEDIO:
                fromuserVedioLayout((FromuserVedioViewHolder) holder, tbub, position);
                break;
            case FROM_USER_FILE:
                fromuserFileLayout((FromuserFileViewHolder) holder, tbub, position);
                break;
            case FROM_USER_TRANSFER:
                fromTransferUserLayout((FromUserTransferViewHolder) holder, tbub, position);
                break;
            case FROM_USER_TRANSFER_OTHER_GET:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder, tbub, position);
                break;
            case FROM_USER_EMOJI_TEXT:
                fromuseremojitextLayout((FromuserEmojitextViewHolder) holder, tbub, position);
                break;
            case SHOW_PROMP_RED:
                PromptViewLayout((PromptViewHolder) holder, tbub, position);
                break;
            case SHOW_TRANSFER_BACK:
                TransferViewLayout((PromptViewHolder) holder, tbub, position);
                break;
             case SHOW_REDPACKET_BACK:
                RedPacketViewLayout((PromptViewHolder) holder, tbub, position);
                break;
            case FROM_USER_CALLVIDEO:
            case FROM_USER_CALLVIDEO_AS:
              //音视频通话
                callmessageLayout((WithdrawViewHolder) holder, tbub, position);
                break;
            case FROM_USER_FRIEND_MP:
                setFromUserFriendMp((FriendMPFromViewHolder)holder,tbub,position);
                break;
            case TO_WITHDRAW_MSG:
                towithdrawLayout((WithdrawViewHolder) holder, tbub, position);
                break;
            case TO_USER_MSG:
                toMsgUserLayout((ToUserMsgViewHolder) holder, tbub, position);
                break;
            case TO_USER_READDELETE:
                touserreaddeleteLayout((ToreaddeleteHolder) holder, tbub, position);
                break;
            case TO_USER_AA:
                touseraaLayout((ToAaViewHolder) holder, tbub, position);
                break;
            case TO_USER_PAYFOR:
                touserpayforLayout((TopayforViewHolder) holder, tbub, position);
                break;
            case TO_USER_REDPACKET:
                toRedPacketUserLayout((ToUserRedViewHolder) holder, tbub, position);
                break;
            case TO_USER_TRANSFER:
                toTransferUserLayout((ToUserTransferViewHolder) holder, tbub, position);
                break;
            case TO_USER_TRANSFER_OTHER_GET:
                toTransferUserLayout2((ToUserTransferViewHolder) holder, tbub, position);
                break;
            case TO_USER_LOCATION:
                toLocationUserLayout((ToUserLocationViewHolder) holder, tbub, position);
                break;
            case TO_USER_IMG:
                toImgUserLayout((ToUserImgViewHolder) holder, tbub, position);
                break;
            case TO_USER_VEDIO:
                touserVedioLayout((TouserVedioViewHolder) holder, tbub, position);
                break;
            case TO_USER_FILE:
                touserFileLayout((TouserFileViewHolder) holder, tbub, position);
                break;
            case TO_USER_VOICE:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder, tbub, position);
                break;
            case TO_USER_EMOJI:
                touseremojiLayout((TouserEmojiViewHolder) holder, tbub, position);
                break;
            case TO_USER_EMOJI_TEXT:
                touseremojitextLayout((TouserEmojitextViewHolder) holder, tbub, position);
                break;
            case TO_USER_FRIEND_MP:
                setToUserFriendMp((FriendMPViewHolder) holder, tbub, position);
                break;
            default:
                nocaseLayout((WithdrawViewHolder) holder);
                break;
        }
    }

    //发送消息
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;

        @BindView(R.id.mychat_time)
        TextView chat_time;

        @BindView(R.id.txt_beizhu)
        TextView beizhu;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.buttom)
        TextView buttom;

        @BindView(R.id.txt_money)
        TextView txt_money;

        @BindView(R.id.image_hb)
        ImageView imageHb;

        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;


        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;

        ToAaViewHolder(View view) {
            super (view);
            ButterKnife.bind (this, view);
        }
    }

    /**
     * Built on layout_aa_touser, the same layout as ToAaViewHolder, so both holders depend on the
     * same ids being present there.
     */
    static class TopayforViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;

        @BindView(R.id.mychat_time)
        TextView chat_time;

        @BindView(R.id.txt_beizhu)
        TextView beizhu;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.buttom)
        TextView buttom;

        @BindView(R.id.txt_money)
        TextView txt_money;

        @BindView(R.id.image_hb)
        ImageView imageHb;

        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;


        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;


        TopayforViewHolder(View view) {
            super (view);
            ButterKnife.bind (this, view);
        }
    }

    /**
     * Same lookups as FromUserImageViewHolder.
     *
     * Views are looked up with findViewById, so an id missing from the layout leaves its field
     * null instead of failing at bind time.
     */
    //选中
    //接收的图片
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon,  image_select;
        private TextView  chat_time;
        private BubbleImageView image_Msg;

        public FromreaddeleteHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
        }
    }


    /**
     * Same fields as ToUserImgViewHolder, including image_group as a LinearLayout.
     */
    // image_group is cast to LinearLayout here and in ToUserImgViewHolder, but to
    // RelativeLayout in the video, file and location holders. This holder must therefore
    // get a layout whose image_group is a LinearLayout, or the constructor throws
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {

        //头像
        private ImageView headicon;
        //时间
        private TextView chat_time;
        //状态：发送失败处理
        private ImageView sendFailImg;
        //图片消息容器
        private LinearLayout image_group;
        //发送的图片
        private BubbleImageView image_Msg;

        //是否已读
        private TextView tvread;


        public ToreaddeleteHolder(View view) {
            super (view);
            headicon = (ImageView) view.findViewById (R.id.tb_my_user_icon);

            chat_time = (TextView) view.findViewById (R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById (R.id.mysend_fail_img);

            image_group = (LinearLayout) view.findViewById (R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById (R.id.image_message);
            tvread = (TextView) view.findViewById (R.id.tv_read);
        }
    }

    /**
     * 接收的阅后即焚消息：时间显示、选中状态、已读处理
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage tbub, final int position) {
        // Received rows load the avatar URL carried by the message, so each row shows its own
        // sender's picture. The tap goes to mHeadUserOnClick, which must already be set.
        GlideUtils.loadHeadCircularImage (context, tbub.getImageIconUrl (), holder.headicon);
        holder.headicon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick (position, 0);
            }
        });

        // isShowFY serves as the selection flag in this adapter: "1" draws the partial checkbox,
        // and null or any other value draws the unchecked one.
        try {
            if (tbub.getIsShowFY () != null && "1".equals (tbub.getIsShowFY ())) {
                holder.image_select.setBackgroundResource (R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource (R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        // The click flips the flag on the message object itself and rebinds only this row so the
        // checkbox redraws. userList.set puts back the same object. The position is the one
        // captured at this bind, so the list must not shift under the row without a rebind.
        holder.image_select.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY () != null && "1".equals (tbub.getIsShowFY ())) {
                        tbub.setIsShowFY ("0");
                        userList.set (position, tbub);
                    } else {
                        tbub.setIsShowFY ("1");
                        userList.set (position, tbub);
                    }
                    notifyItemChanged (position);
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });


        // Later rows compare their send time with the message just above and hide the header when
        // getTime returns null, which it does for a gap under one whole minute. The values are
        // turned into strings first, and "0" counts as a missing time.
        if (position != 0) {
            String showTime = getTime ("" + tbub.getSendTime (), "" + userList.get (position - 1).getSendTime ());
            if (showTime != null) {
                holder.chat_time.setVisibility (View.VISIBLE);
                holder.chat_time.setText (showTime);
            } else {
                holder.chat_time.setVisibility (View.GONE);
            }
        } else {
            // With no message above, getTime formats the send time alone, e.g. a millisecond time
            // from today gives "HH:mm", and one at least a day old gets an "MM-dd" prefix.
            String showTime = getTime ("" + tbub.getSendTime (), null);
            holder.chat_time.setVisibility (View.VISIBLE);
            holder.chat_time.setText (showTime);
        }
//如果是阅后即焚消息

        if (!tbub.isRead ()) {

            // The read flag is written both to storage and to the in-memory message. Because
            // tbub's own flag is now set, a later rebind skips this block, so each message is
            // reported once, unless the list is replaced with fresh objects still marked unread.
            ImMessage byId = ImMessage.findById (ImMessage.class, tbub.getId ());
            if (byId != null) {
                byId.setRead (true);
                byId.save ();
            }
            tbub.setRead (true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis ();
            }
            long l = System.currentTimeMillis () - timefirst;


            // A one-element list goes to the listener and is cleared right after sendread returns,
            // so an implementation that keeps the list later finds it empty.
            List<String> msgids = new ArrayList<> ();
            msgids.add (tbub.getMsgId ());
            onreadmsgListenler.sendread (msgids);
            msgids.clear ();
        }
        // Returning true consumes every touch event, so this image never gets click or long-click
        // handling. Both ACTION_UP and ACTION_CANCEL report the end of the press; the cancel case
        // covers a scrolling parent taking over the gesture mid-press.
        holder.image_Msg.setOnTouchListener (new View.OnTouchListener () {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction ()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i ("info2", "000按下");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i ("info2", "222按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i ("info2", "111抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup (position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i ("info2", "333按下");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup (position);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 自己发送的阅后即焚消息：时间显示、发送状态处理、已读状态
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, final ImMessage tbub, final int position) {
        //加载适配
        int maxImg = DimenUtils.getScreenWidth () / 3;
        // Sent rows show the avatar URL read into selfHeadImg when the adapter was built, not the
        // one on the message.
        GlideUtils.loadHeadCircularImage (context, selfHeadImg, holder.headicon);
        // Send state: 0 spins the loading icon, 1 hides the icon, 2 shows the resend icon and
        // routes taps on it to sendErrorListener. Any other value changes nothing, so the icon
        // keeps whatever the recycled view showed last.
        switch (tbub.getSendState ()) {
            case 0://加载中0
                /**加载动画*/
                an = AnimationUtils.loadAnimation (context, R.anim.update_loading_progressbar_anim);
                // 匀速
                LinearInterpolator lin = new LinearInterpolator ();
                an.setInterpolator (lin);
                // -1 equals Animation.INFINITE, so the spin runs until a later bind with state 1
                // or 2 calls clearAnimation.
                an.setRepeatCount (-1);
                holder.sendFailImg.setBackgroundResource (R.mipmap.loading);
                holder.sendFailImg.startAnimation (an);
                an.startNow ();
                holder.sendFailImg.setVisibility (View.VISIBLE);
                break;
            case 1://发送成功1
                holder.sendFailImg.clearAnimation ();
                holder.sendFailImg.setVisibility (View.GONE);
                break;
            case 2://失败2
                holder.sendFailImg.clearAnimation ();
                holder.sendFailImg.setBackgroundResource (R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility (View.VISIBLE);
                holder.sendFailImg.setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick (position);
                        }
                    }
                });
                break;
        }
        // Sent rows only display the message's read flag; no code in this adapter sets it for sent
        // messages.
        if (tbub.isRead ()) {
            holder.tvread.setText (context.getResources ().getString (R.string.read_yes));
        } else {
            holder.tvread.setText (context.getResources ().getString (R.string.read_no));
        }

        if (position != 0) {
            String showTime = getTime ("" + tbub.getSendTime (), "" + userList.get (position - 1).getSendTime ());
            if (showTime != null) {
                holder.chat_time.setVisibility (View.VISIBLE);
                holder.chat_time.setText (showTime);
            } else {
                holder.chat_time.setVisibility (View.GONE);
            }
        } else {
            String showTime = getTime ("" + tbub.getSendTime (), null);
            holder.chat_time.setVisibility (View.VISIBLE);
            holder.chat_time.setText (showTime);
        }
        holder.image_group.setVisibility (View.VISIBLE);


        // Same touch handling as the received burn-after-reading image: every event is consumed,
        // and both up and cancel report the row position.
        holder.image_Msg.setOnTouchListener (new View.OnTouchListener () {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction ()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.i ("info", "按下");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i ("info", "按下");
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i ("info", "抬起");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup (position);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        Log.i ("info2", "333按下");
                        if (onTouchUplistener != null) {
                            onTouchUplistener.onTouchup (position);
                        }
                        break;
                }
                return true;
            }
        });
    }

    //接收的AA消息
    private void fromuseraaLayout(final FromAaViewHolder holder, final ImMessage tbub, final int position) {

        // Received AA request. Unlike most received rows, binding it neither marks the message
        // read nor sends a receipt.
        GlideUtils.loadHeadCircularImage (context, tbub.getImageIconUrl (), holder.headicon);
        holder.headicon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick (position, 0);
            }
        });

        try {
            if (tbub.getIsShowFY () != null && "1".equals (tbub.getIsShowFY ())) {
                holder.image_select.setBackgroundResource (R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource (R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        holder.image_select.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY () != null && "1".equals (tbub.getIsShowFY ())) {
                        tbub.setIsShowFY ("0");
                        userList.set (position, tbub);
                    } else {
                        tbub.setIsShowFY ("1");
                        userList.set (position, tbub);
                    }
                    notifyItemChanged (position);
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });

        if (position != 0) {
            String showTime = getTime ("" + tbub.getSendTime (), "" + userList.get (position - 1).getSendTime ());
            if (showTime != null) {
                holder.chat_time.setVisibility (View.VISIBLE);
                holder.chat_time.setText (showTime);
            } else {
                holder.chat_time.setVisibility (View.GONE);
            }
        } else {
            String showTime = getTime ("" + tbub.getSendTime (), null);
            holder.chat_time.setVisibility (View.VISIBLE);
            holder.chat_time.setText (showTime);
        }
        //是否已付
        boolean payed = tbub.isPayed ();

        // isPayed only chooses between two fixed strings for txt_money; the row never shows an
        // amount.
        if (payed) {
            holder.txt_money.setText (context.getResources ().getString (R.string.pay_money_1));
        } else {
            holder.txt_money.setText (context.getResources ().getString (R.string.pay_money_2));
        }
        String content = tbub.getContent ();
        // The content is Gson-parsed as AAentivity, and a null or empty msg shows the default
        // note. Gson returns null for empty content, which makes getMsg throw. That and any parse
        // failure are caught silently, and beizhu keeps the text from the row this view showed
        // before.
        try {
            AAentivity aAentivity = new Gson ().fromJson (content, AAentivity.class);


            String msg = aAentivity.getMsg ();
            if (msg != null && !StringUtils.isEmpty (msg)) {
                holder.beizhu.setText (msg);
            } else {
                holder.beizhu.setText (context.getResources ().getString (R.string.aa_brife));
            }
        } catch (Exception e) {
        }

        // Opens AAActivity with the whole message as the "data" extra and tag 2, while the sent
        // row uses tag 1. putExtra accepts the message only because ImMessage is Serializable or
        // Parcelable.
        holder.relative_transfer.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

//                打开AA详情
                Intent intent = new Intent (context, AAActivity.class);
                intent.putExtra ("data", tbub);
                intent.putExtra ("tag", 2);
                context.startActivity (intent);
            }
        });
    }
    //自己发送的AA消息
    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, final int position) {
        // Sent AA row: it sets no send-state icon, read label or amount, and those views keep what
        // the layout or recycled view has.
        GlideUtils.loadHeadCircularImage (context, selfHeadImg, holder.headicon);
        if (position != 0) {
            String showTime = getTime ("" + tbub.getSendTime (), "" + userList.get (position - 1).getSendTime ());
            if (showTime != null) {
                holder.chat_time.setVisibility (View.VISIBLE);
                holder.chat_time.setText (showTime);
            } else {
                holder.chat_time.setVisibility (View.GONE);
            }
        } else {
            String showTime = getTime ("" + tbub.getSendTime (), null);
            holder.chat_time.setVisibility (View.VISIBLE);
            holder.chat_time.setText (showTime);
        }

        String content = tbub.getContent ();
        try {
            AAentivity aAentivity = new Gson ().fromJson (content, AAentivity.class);
            String msg = aAentivity.getMsg ();
            if (msg != null && !StringUtils.isEmpty (msg)) {
                holder.beizhu.setText (msg);
            } else {
                holder.beizhu.setText (context.getResources ().getString (R.string.aa_brife));
            }

        } catch (Exception e) {

            e.printStackTrace ();
        }

        // Tag 1 marks the sender's own request when AAActivity opens.
        holder.relative_transfer.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent (context, AAActivity.class);
                intent.putExtra ("data", tbub);
                intent.putExtra ("tag", 1);
                context.startActivity (intent);

            }
        });
    }
    //自己发送的转账消息
    private void touserpayforLayout(final TopayforViewHolder holder, final ImMessage tbub, final int position) {
        // Sent pay-for row. The raw content string goes into txt_money unchanged, whereas the
        // received row reads an "amt" field out of JSON.
        GlideUtils.loadHeadCircularImage (context, selfHeadImg, holder.headicon);

        if (position != 0) {
            String showTime = getTime ("" + tbub.getSendTime (), "" + userList.get (position - 1).getSendTime ());
            if (showTime != null) {
                holder.chat_time.setVisibility (View.VISIBLE);
                holder.chat_time.setText (showTime);
            } else {
                holder.chat_time.setVisibility (View.GONE);
            }
        } else {
            String showTime = getTime ("" + tbub.getSendTime (), null);
            holder.chat_time.setVisibility (View.VISIBLE);
            holder.chat_time.setText (showTime);
        }

        holder.buttom.setText (context.getResources ().getString (R.string.sam_trans));
        String content = tbub.getContent ();
        holder.txt_money.setText (content);


        // tbub was already read during this bind, so only a missing listener reaches the log
        // branch. The row reports code 0 with the message.
        holder.relative_transfer.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick (tbub, 0);
                } else {
                    Log.i ("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    private void fromuserpayforLayout(final FrompayforViewHolder holder, final ImMessage tbub, final int position) {

        // Received pay-for row; like the AA row, binding it sends no read receipt.
        GlideUtils.loadHeadCircularImage (context, tbub.getImageIconUrl (), holder.headicon);
        holder.headicon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick (position, 0);
            }
        });

        try {
            if (tbub.getIsShowFY () != null && "1".equals (tbub.getIsShowFY ())) {
                holder.image_select.setBackgroundResource (R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource (R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }

        holder.image_select.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY () != null && "1".equals (tbub.getIsShowFY ())) {
                        tbub.setIsShowFY ("0");
                        userList.set (position, tbub);
                    } else {
                        tbub.setIsShowFY ("1");
                        userList.set (position, tbub);
                    }
                    notifyItemChanged (position);
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });
        if (position != 0) {
            String showTime = getTime ("" + tbub.getSendTime (), "" + userList.get (position - 1).getSendTime ());
            if (showTime != null) {
                holder.chat_time.setVisibility (View.VISIBLE);
                holder.chat_time.setText (showTime);
            } else {
                holder.chat_time.setVisibility (View.GONE);
            }
        } else {
            String showTime = getTime ("" + tbub.getSendTime (), null);
            holder.chat_time.setVisibility (View.VISIBLE);
            holder.chat_time.setText (showTime);
        }

        holder.buttom.setText (context.getResources ().getString (R.string.sam_trans));
        String content = tbub.getContent ();

        try {

            // Only the "amt" key is read, and its text is shown unchanged, e.g. {"amt":"8.00"}
            // shows "8.00" with no getdoubTwoMoney formatting. A missing key or content that is
            // not JSON throws JSONException, which is caught, and txt_money keeps its previous
            // text.
            JSONObject jsonObject = new JSONObject (content);
            String amt = jsonObject.getString ("amt");
            holder.txt_money.setText (amt);
        } catch (JSONException e) {
            e.printStackTrace ();
        }


        // Code 5 comes only from this row, so the listener can recognise a received pay-for by it.
        holder.relative_transfer.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick (tbub, 5);
                } else {
                    Log.i ("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });


    }
    /**
     * 发送的是视屏更新我的的View
     */
    // image_group is a RelativeLayout here, as in the file and location holders. A layout
    // made for ToUserImgViewHolder or ToreaddeleteHolder, where it is a LinearLayout,
    // fails this cast.
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;
        private TextView tv_videotime;
        public TouserVedioViewHolder(View view){
            super(view);
            headicon=(ImageView)view.findViewById(R.id.tb_my_user_icon);
            chat_time=(TextView)view.findViewById(R.id.mychat_time);
            sendFailImg=(ImageView)view.findViewById(R.id.mysend_fail_img);
            image_group=(RelativeLayout)view.findViewById(R.id.image_group);
            image_Msg=(BubbleImageView)view.findViewById(R.id.image_message);
            tvread=(TextView)view.findViewById(R.id.tv_read);
            tv_videotime=(TextView)view.findViewById(R.id.tv_videotime);
        }
    }
    /**
     * Received video: avatar, selection box, time header, read receipt on bind, then the thumbnail
     * and length parsed from the content.
     */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub,final int position){
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position,0);
            }
        });
        try{
            if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            }else{
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                        tbub.setIsShowFY("0");
                        userList.set(position,tbub);
                    }else{
                        tbub.setIsShowFY("1");
                        userList.set(position,tbub);
                    }
                    notifyItemChanged(position);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        if(position!=0){
            String showTime=getTime(""+tbub.getSendTime(),""+userList.get(position-1).getSendTime());
            if(showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String showTime=getTime(""+tbub.getSendTime(),null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        /**已读未读功能*/
        if(tbub.isRead()==false){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            // Same receipt sequence as the other received rows: store the flag by id, mark the
            // object, then report the single id.
            ImMessage imMessage1= ImMessage.findById(ImMessage.class, tbub.getId());
            if(imMessage1!=null){
                imMessage1.setRead(true);
                imMessage1.save();
            }
            tbub.setRead(true);
            if(timefirst==-1){
                timefirst=System.currentTimeMillis();
            }
            long timen=System.currentTimeMillis();
            long time=timen-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }
        // The content is parsed as VedioEntity without a try, so content that is not valid JSON
        // makes Gson throw out of onBindViewHolder.
        String content=tbub.getContent();
        Gson gson=new Gson();
        VedioEntity vedioEntity=gson.fromJson(content,VedioEntity.class);
        int size=vedioEntity.getVedioSize();
        // format(Object) treats the int as milliseconds since the epoch, and the UTC zone keeps
        // the local offset out, so 65000 prints "01:05". The minutes wrap at one hour: 3661000
        // prints "01:01".
        SimpleDateFormat formatter=new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String mm=formatter.format(size);
        holder.tv_videotime.setText(mm);

        int w3=DimenUtils.getScreenWidth()/3;
        // The received row loads the remote thumbnail URL from the content and ignores any local
        // file.
        GlideUtils.loadImage(context.getApplicationContext(),vedioEntity.getGetVedioBitmapUrl(),holder.image_Msg);
        // A tap first stops any voice clip, then asks the host to fetch the video through
        // clickDown with the position and 28, which equals FROM_USER_VEDIO.
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                onclickDownloadListenler.clickDown(position,28);
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position,28,holder.image_Msg);
                return true;
            }
        });
    }
    /**
     * Sent video: send state and read label as on the other sent rows, then the length and a
     * thumbnail that prefers a local file.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub,final int position){
        int w3=DimenUtils.getScreenWidth()/3;
        GlideUtils.loadHeadCircularImage(context,selfHeadImg,holder.headicon);
        switch (tbub.getSendState()) {
            case 0:
                an= AnimationUtils.loadAnimation(context,R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin=new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                //开始动画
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
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if(tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else{
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if(position!=0){
            String showTime=getTime(""+tbub.getSendTime(),""+userList.get(position-1).getSendTime());
            if(showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String showTime=getTime(""+tbub.getSendTime(),null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        String content=tbub.getContent();
        Gson gson=new Gson();
        VedioEntity vedioEntity=gson.fromJson(content,VedioEntity.class);
        int size=vedioEntity.getVedioSize();
        SimpleDateFormat formatter=new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String mm=formatter.format(size);
        holder.tv_videotime.setText(mm);

        // falls back to the remote thumbnail when the local file is missing
        String gifUrl=vedioEntity.getGetVedioBitmapUrl();
        if(tbub.getFilePath()!=null&&!tbub.getFilePath().equals("")){
            String imgpath=tbub.getFilePath();
            Gson gson1=new Gson();
            // filePath holds JSON for PathEntivity rather than a bare path. The local image is
            // used only if that file exists; an exception while building the File, such as a null
            // path, keeps the remote thumbnail.
            PathEntivity pathEntivity=gson1.fromJson(imgpath,PathEntivity.class);
            try{
                File file=new File(pathEntivity.getImgPath());
                if(file.exists()){
                    gifUrl=pathEntivity.getImgPath();
                }
            }catch (Exception e){
                gifUrl=vedioEntity.getGetVedioBitmapUrl();
            }
        }else{
            gifUrl=vedioEntity.getGetVedioBitmapUrl();
        }
        GlideUtils.loadImage(context.getApplicationContext(),gifUrl,holder.image_Msg);
        // Taps on a sent video only stop voice playback; nothing opens the video from this row,
        // and long presses are swallowed.
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();

            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Received file: after the usual header and receipt it shows name, size and transfer state,
     * and a tap either opens the file or asks the host to download it.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub,final int position){
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        Log.i("info","收到文件==="+tbub.toString());
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position,0);
            }
        });
        try{
            if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            }else{
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                        tbub.setIsShowFY("0");
                        userList.set(position,tbub);
                    }else{
                        tbub.setIsShowFY("1");
                        userList.set(position,tbub);
                    }
                    notifyItemChanged(position);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        if(position!=0){
            String showTime=getTime(""+tbub.getSendTime(),""+userList.get(position-1).getSendTime());
            if(showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String showTime=getTime(""+tbub.getSendTime(),null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        /**已读未读功能*/
        if(tbub.isRead()==false){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            ImMessage imMessage1= ImMessage.findById(ImMessage.class, tbub.getId());
            if(imMessage1!=null){
                imMessage1.setRead(true);
                imMessage1.save();
            }
            tbub.setRead(true);
            if(timefirst==-1){
                timefirst=System.currentTimeMillis();
            }
            long timen=System.currentTimeMillis();
            long time=timen-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }
        String content=tbub.getContent();

        // Everything from the parse to the tap handler sits in one try. Content that fails to
        // parse shows the parse-failure toast and leaves name, size, state and the tap handler as
        // the recycled view had them; the long press is set after the try, so it works either way.
        try{
            Gson gson=new Gson();
            FileMsgEntivity fileMsgEntivity=gson.fromJson(content,FileMsgEntivity.class);
            String fileName=fileMsgEntivity.getFileName();
            String size=fileMsgEntivity.getFileSize();
            boolean filished=fileMsgEntivity.isFilished();
            // Progress applies only to the message whose id equals msgID. Trace: progressint 0
            // hides the bar; 40 with "40" shows the bar at 40 and "40%"; 100 shows the downloaded
            // text and hides the bar.
            if(msgID!=null&&tbub.getMsgId().equals(msgID)){
                if(progressint==0){
                    holder.progressBar.setVisibility(View.GONE);
                }else{
                    Log.i("info","显示进度progressstr="+progressstr);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progressint);
                    holder.tvFileState.setText(progressstr+"%");
                    if(progressint==100){
                        holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
            // A finished flag in the content wins over any progress. Otherwise the not-downloaded
            // text shows unless this is the tracked row with non-zero progress, so a tracked row
            // at 40 keeps "40%".
            if(filished){
                Log.i("info","filished=="+filished);
                holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                holder.progressBar.setVisibility(View.GONE);
            }else if(msgID==null||!tbub.getMsgId().equals(msgID)||progressint==0){
                holder.tvFileState.setText(context.getResources().getString(R.string.down_no));

            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(size);
            // The tap parses the content again, so it sees the finished flag as stored at tap time
            // rather than at bind time. A finished file opens through ToolsUtils.openFile on
            // filePath, with a toast when no Intent comes back; a null filePath does nothing. An
            // unfinished file goes to clickDown with the position and 26.
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    String content=tbub.getContent();
                    Gson gson=new Gson();
                    FileMsgEntivity fileMsgEntivity=gson.fromJson(content,FileMsgEntivity.class);
                    String fileUrl=tbub.getFilePath();
                    if(fileMsgEntivity.isFilished()){
                        if(fileUrl!=null){
                            Intent intent= ToolsUtils.openFile(fileUrl);
                            if(intent!=null){
                                context.startActivity(intent);
                            }else{
                                Toast.makeText(context,context.getResources().getString(R.string.file_geshi),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        onclickDownloadListenler.clickDown(position,26);
                    }

                }
            });
        }catch (Exception e){
            ToolsUtils.showToast(context,context.getResources().getString(R.string.file_jiexi_fail));
        }
        holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position,26,holder.filelayout);
                return true;
            }
        });
    }

    /**
     * Sent file: the content is parsed without a try, unlike the received file row, and taps only
     * stop voice playback.
     */
    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub,final int position){
        GlideUtils.loadHeadCircularImage(context,selfHeadImg,holder.headicon);
        switch (tbub.getSendState()) {
            case 0:
                an= AnimationUtils.loadAnimation(context,R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin=new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                //开始动画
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
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if(tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else{
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if(position!=0){
            String showTime=getTime(""+tbub.getSendTime(),""+userList.get(position-1).getSendTime());
            if(showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String showTime=getTime(""+tbub.getSendTime(),null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content=tbub.getContent();
        Gson gson=new Gson();
        FileMsgEntivity fileMsgEntivity=gson.fromJson(content,FileMsgEntivity.class);
        String fileName=fileMsgEntivity.getFileName();
        String size=fileMsgEntivity.getFileSize();
        boolean filished=fileMsgEntivity.isFilished();
        holder.tvFilename.setText(fileName);
        holder.tvFilesize.setText(size);

        // Sent files show progress for the tracked msgID, but unlike received ones they keep the
        // bar visible at 100 with "100%"; only the finished flag below hides it and shows the sent
        // text.
        if(msgID!=null&&tbub.getMsgId().equals(msgID)){
            if(progressint==0){
                holder.progressBar.setVisibility(View.GONE);
            }else{
                holder.tvFileState.setText(progressstr+"%");
                holder.progressBar.setProgress(progressint);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }

        if(filished){
            holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
            }
        });
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return true;
            }
        });
    }

    /**
     * Received emoji-with-text row. The text branch draws plain text with stickers; a receipt goes
     * out on first bind and a translate button is wired.
     */
    private void fromuseremojitextLayout(final FromuserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        Log.i("ChatRecyclerAdapter", "fromuseremojitextLayout: ==========图文混排==========");
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 切换选中状态
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            // Receipt as on the other received rows; the message is found again by id so the
            // stored copy gets the read flag too.
            ImMessage byId = ImMessage.findById(ImMessage.class, tbub.getId());
            if (byId != null) {
                byId.setRead(true);
                byId.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - timefirst;
            List<String> msgids = new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }
        holder.content.setVisibility(View.VISIBLE);
        final String content = tbub.getContent();
        // Gson returns null for empty content, so the null check here guards the getters, and the
        // translate tap falls back to the raw content.
        final MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);
        // Empty or null msgCodes means plain text: the content view gets wrap-content size, the
        // incoming bubble background and 40dp stickers. When codes are present nothing is set on
        // the content view here, so it keeps what the recycled view showed.
        if (msgentity != null && (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes()))) {//文本
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.content.setLayoutParams(linearParams);
            holder.linear_content.setBackgroundResource(R.drawable.chatfrom_bg_focused);
            holder.content.setText("" + msgentity.getMsgString());
            holder.content.setStickerSize(ScreenUtil.dp2px(40));//设置表情大小
        }
        holder.content.setTag(position);
        // The translate button is made visible and any shown translation hidden on every bind, so
        // a translation never carries over to a recycled view.
        holder.button_fanyi.setVisibility(View.VISIBLE);
        holder.content_fy.setVisibility(View.GONE);
        holder.linear_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.i("ChatRecyclerAdapter", "fromuseremojitextLayout: ==========图文混排====长按点击======");
                onlongclickMsgListenler.msgLongClick(position, 22, holder.linear_content);
                return true;
            }
        });
        // 翻译
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Third argument: 2 when the row's flag is "1", 1 when a translation is already
                // stored in content_fy, otherwise 0 with the parsed text, or the raw content when
                // it did not parse.
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    mFanYiOnClick.fanYiOnClick("", position, 2);
                } else if (tbub.getContent_fy() != null && !"".equals(tbub.getContent_fy())) {
                    mFanYiOnClick.fanYiOnClick("", position, 1);
                } else {
                    mFanYiOnClick.fanYiOnClick(msgentity == null ? content : msgentity.getMsgString(), position, 0);
                }
            }
        });
    }

    /**
     * Received sticker row: it draws only when the content carries sticker codes, and it sends a
     * receipt on first bind.
     */
    private void fromuseremojiLayout(final FromuserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        Log.i("ChatRecyclerAdapter", "fromuseremojiLayout: ==========文字消息？==========");
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 切换选中状态
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        if (!tbub.isRead()) {
            Log.i("info", "tbub.isRead()==" + tbub.isRead());
            ImMessage byId = ImMessage.findById(ImMessage.class, tbub.getId());
            if (byId != null) {
                byId.setRead(true);
                byId.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - timefirst;
            List<String> msgids = new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }
        holder.content.setVisibility(View.VISIBLE);
        String content = tbub.getContent();
        // Parsed without a null check, so empty content, for which Gson returns null, throws on
        // the getter below.
        MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);
        // With sticker codes, msgCodes is parsed as a JSON array and passed with msgString and
        // msgType to BQMMMessageText.showMessage, in a 100dp square with a 10dp right margin and
        // 100dp stickers. A malformed array is caught and leaves the view unchanged, as do empty
        // codes.
        if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {//表情

            try {

                JSONArray array = new JSONArray(msgentity.getMsgCodes());

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(100), ScreenUtil.dp2px(100));
                linearParams.rightMargin = ScreenUtil.dp2px(10);
                holder.content.setLayoutParams(linearParams);
                holder.linear_content.setBackgroundResource(R.color.chat_backgroud);
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));//设置表情大小

                Log.i("info", "iiii==" + array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        holder.content.setTag(position);
        // Long press passes code 20, FROM_USER_EMOJI, and the content view as the anchor.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclickMsgListenler.msgLongClick(position, 20, holder.content);
                return true;
            }
        });
    }

    /**
     * 文字消息
     *
     * 更新自己的Emoji文字View
     *
     * Looks up exactly the ids TouserEmojiViewHolder does, with the same types. Both classes
     * need a layout whose mycontent is a BQMMMessageText; only the class itself tells them
     * apart.
     **/
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;//表情消息
        private ImageView sendFailImg;//发送失败图标
        private TextView tvread;


        public TouserEmojitextViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);

        }
    }

    /**
     * Sent emoji-with-text row: send state, read label and time header, then plain text only.
     */
    private void touseremojitextLayout(TouserEmojitextViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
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
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);//fail背景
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

        if (tbub.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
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
        // The handler consumes the long press and does nothing, so sent rows offer no long-press
        // action.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 长按事件
                return true;
            }
        });
        String content = tbub.getContent();

        MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);
        // Only plain text is drawn: wrap content with 3dp side and 1dp vertical margins, the
        // outgoing bubble on the text view itself and 40dp stickers. With sticker codes present
        // the view keeps its previous look.
        if (msgentity.getMsgCodes() == null || "".equals(msgentity.getMsgCodes())) {//文本
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(ScreenUtil.dp2px(3), ScreenUtil.dp2px(1), ScreenUtil.dp2px(3), ScreenUtil.dp2px(1));
            holder.content.setLayoutParams(linearParams);
            holder.content.setBackgroundResource(R.drawable.chatto_bg_focused);
            holder.content.setText(msgentity.getMsgString());
            holder.content.setStickerSize(ScreenUtil.dp2px(40));//设置表情大小
        }
    }


    /**
     * 表情消息
     *
     * 更新自己的EmojiView
     **/
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;//发送失败图标
        private TextView tvread;


        public TouserEmojiViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) itemView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);

        }
    }

    /**
     * Sent sticker row, the counterpart of touseremojitextLayout for messages that carry sticker
     * codes.
     */
    private void touseremojiLayout(TouserEmojiViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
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
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);//fail背景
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

        if (tbub.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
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
                // 长按事件
                return true;
            }
        });
        String content = tbub.getContent();
        Log.i("info", "收到的表情消息==" + content);
        MsgEntity msgentity = new Gson().fromJson(content, MsgEntity.class);
        // Stickers sit in a 100dp square on the plain chat background colour, with no bubble,
        // unlike the text variant.
        if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {//表情

            try {

                JSONArray array = new JSONArray(msgentity.getMsgCodes());

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(100), ScreenUtil.dp2px(100));
                linearParams.rightMargin = ScreenUtil.dp2px(10);
                holder.content.setLayoutParams(linearParams);
                holder.content.setBackgroundResource(R.color.chat_backgroud);
                holder.content.showMessage(msgentity.getMsgString(), msgentity.getMsgType(), array);
                holder.content.setStickerSize(ScreenUtil.dp2px(100));//设置表情大小

                Log.i("info", "iiii==" + array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }





    /**
     * One text line shared by recalled messages and unknown types.
     *
     * 其他消息（音视频等）
     *
     * 撤回消息的View
     *
     * Holds a single text line. Neither side's avatar, time or selection ids are looked up
     * here.
     */
    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_withdraw;

        public WithdrawViewHolder(View view) {
            super(view);
            tv_withdraw = (TextView) view.findViewById(R.id.tv_withdraw);

        }
    }

    /**
     * Switches on the message's own type, which onBindViewHolder has already limited to the two
     * call codes. For FROM_USER_CALLVIDEO the content "1" or "0" picks a fixed line; any other
     * content sets nothing and the recycled text stays.
     */
    private void callmessageLayout(WithdrawViewHolder holder, final ImMessage tbub, final int position) {
        Log.i("info", "type==" + tbub.getType());
        switch (tbub.getType()) {
            case FROM_USER_CALLVIDEO:
                if (tbub.getContent().equals("1")) {
                    holder.tv_withdraw.setText("对方发起了视屏通话请求");

                } else if (tbub.getContent().equals("0")) {
                    holder.tv_withdraw.setText("对方取消了视屏通话请求");
                }
                break;
            case FROM_USER_CALLVIDEO_AS:
                holder.tv_withdraw.setText("视屏通话结束");
                break;
        }
    }


    /**
     * Incoming text row, with a second text view for a translation that starts hidden.
     *
     * 更新对方发来的文字消息
     */
    // content is a GifTextView here but a BQMMMessageText in the received emoji holders.
    // Each received layout must match the holder that reads it.
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private TextView button_fanyi;
        private GifTextView content;
        private GifTextView content_fy;
        private ImageView image_select;

        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            button_fanyi = (TextView) view.findViewById(R.id.button_fanyi);
            content = (GifTextView) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);

            image_select= (ImageView) view.findViewById(R.id.image_select);
        }
    }



    /**
     * Outgoing contact card. The whole item view is kept so a tap anywhere on the card opens the
     * contact.
     *
     * 更新自己发出的名片
     */
    // super(view) has already set itemView to view, so lookups through itemView and
    // through view search the same tree. imview is that same root.
    class FriendMPViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private View imview;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;
        private ImageView sendFailImg;
        private TextView tvread;
        public FriendMPViewHolder(View view) {
            super(view);
            imview = view;
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_head = (ImageView) view.findViewById(R.id.image_head);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_uid = (TextView) view.findViewById(R.id.txt_uid);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread= (TextView) view.findViewById(R.id.tv_read);


        }
    }
    /**
     * Sent contact card. The avatar comes from the message's own icon URL here rather than from
     * selfHeadImg.
     */
    private void setToUserFriendMp(FriendMPViewHolder holder, ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        if(position!=0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        }else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        if(tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));

        }

        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                //等待的时候 图片一直转圈 直到失败或者成功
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

        // The content is JSON for FriendmpBean, giving the card's picture, nickname and "ID ："
        // line. A tap anywhere on the card parses getContactId as a long, e.g. "42" opens
        // FriendDetailActivity with the extra "id" set to 42L; an empty or null id opens nothing.
        try{
            final FriendmpBean friendmpBean=new Gson().fromJson(tbub.getContent() ,FriendmpBean.class);
            if(friendmpBean!=null){
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ："+friendmpBean.getContactId());
            }


            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(friendmpBean.getContactId()!=null&&!"".equals(friendmpBean.getContactId())){
                        Intent intent=new Intent(context ,FriendDetailActivity.class);
                        intent.putExtra("id",Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * 更新对方发来的名片
     */
    class FriendMPFromViewHolder extends RecyclerView.ViewHolder {
        private View imview;
        private ImageView headicon, image_select;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name, txt_uid;

        public FriendMPFromViewHolder(View view) {
            super(view);
            imview = view;
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_head = (ImageView) view.findViewById(R.id.image_head);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_uid = (TextView) view.findViewById(R.id.txt_uid);
        }


    }
    /**
     * Received contact card: selection box, time header and read receipt, then the same card
     * content and tap as the sent card.
     */
    private void setFromUserFriendMp(FriendMPFromViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);

            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if(position!=0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        }else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        // The received card is marked read and reported on its first bind, like received text.
        if(!tbub.isRead()){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);


            if(timefirst==-1){
                timefirst=System.currentTimeMillis();
            }
            long isOneNum=System.currentTimeMillis()-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }


        try{
            final FriendmpBean friendmpBean=new Gson().fromJson(tbub.getContent() ,FriendmpBean.class);
            if(friendmpBean!=null){
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ："+friendmpBean.getContactId());
            }


            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(friendmpBean.getContactId()!=null&&!"".equals(friendmpBean.getContactId())){
                        Intent intent=new Intent(context ,FriendDetailActivity.class);
                        intent.putExtra("id",Long.parseLong(friendmpBean.getContactId()));
                        context.startActivity(intent);
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }




    }

    /**
     * Default-branch bind: sets only the unknown-type string on the single text view.
     */
    private void nocaseLayout(WithdrawViewHolder holder) {
        holder.tv_withdraw.setText(context.getResources().getString(R.string.not_know_type_message));

    }

    /**
     * Own recall row: a fixed string with no name.
     */
    private void towithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, final int position) {
        holder.tv_withdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));

    }

    /**
     * Puts friendnickname in double quotes before the recall text; if setFriendnickname was never
     * called, string concatenation prints the quoted word null.
     */
    private void fromwithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, final int position) {
        holder.tv_withdraw.setText("\""+friendnickname+"\""+context.getResources().getString(R.string.withdrawamsg));

    }


    /**
     * Returns the stored message type unchanged. Both onBindViewHolder and stopPlayVoice call it
     * as well, and the log line calls toString on the message at every lookup.
     */
    @Override
    public int getItemViewType(int position) {
        Log.i("ChatRecyclerAdapter", "getItemViewType: -----" + userList.get(position).toString());
        return userList.get(position).getType();
    }

    /**
     * A null list reports zero rows, so RecyclerView does not ask getItemViewType or
     * onBindViewHolder about any position.
     */
    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }


    /**
     * Received text row: avatar, selection box, header, the text, a read receipt on first bind,
     * long press with code 0 and the translate button.
     */
    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);

            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if(position!=0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        }else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        final String content=tbub.getContent();

        // setSpanText gets the handler made in the constructor and the content string as it is
        // stored.
        holder.content.setSpanText(handler,content, false);

        if(!tbub.isRead()){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);


            if(timefirst==-1){
                timefirst=System.currentTimeMillis();
            }
            long isOneNum=System.currentTimeMillis()-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }

        holder.content.setTag(position);
        // The translation view is hidden on every bind, and the translate tap only reports to
        // mFanYiOnClick without showing it here.
        holder.content_fy.setVisibility(View.GONE);


        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position,0,holder.content);
                return true;
            }
        });
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the emoji-text row, mode 0 sends the raw content, which holds the text
                // itself for this type.
                if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                    mFanYiOnClick.fanYiOnClick("", position, 2);
                } else {
                    if (tbub.getContent_fy() != null && !"".equals(tbub.getContent_fy())) {
                        mFanYiOnClick.fanYiOnClick("", position, 1);
                    } else {
                        mFanYiOnClick.fanYiOnClick(content,position, 0);
                    }
                }
            }
        });





    }


    /**
     * Passes the coordinates under the keys "lat" and "lut" plus the address, so
     * ToLocationActivity must read those same keys.
     */
    private void toLocationActivity(double lat, double lut,String addr){
        Intent intent=new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat",lat);
        intent.putExtra("lut",lut);
        intent.putExtra("addr", addr);
        context.startActivity(intent);
    }
    /**
     * Received location: after the usual header and receipt it shows the address and the map image
     * from the content, and a tap opens the map screen.
     */
    private void fromLocationUserLayout(final FromUserLocationViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);

            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if(position!=0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }
        }else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }



        if(!tbub.isRead()){

            ImMessage imMessage=ImMessage.findById(ImMessage.class,tbub.getId());
            if(imMessage!=null){
                imMessage.setRead(true);
                imMessage.save();
            }
            tbub.setRead(true);


            if(timefirst==-1){
                timefirst=System.currentTimeMillis();
            }
            long isOneNum=System.currentTimeMillis()-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }



        String content=tbub.getContent();
       // Parsed without a guard, so content that is not LocationEntivity JSON, or empty content
       // for which Gson returns null, throws when the address is read.
       final LocationEntivity locationentivity=new Gson().fromJson(content,LocationEntivity.class);
        holder.tv_addr.setText(locationentivity.getAddr());
        GlideUtils.loadImage(context.getApplicationContext(), locationentivity.getUrl(), holder.image_Msg);
        // A tap stops any voice clip, then opens the map screen at the parsed coordinates and
        // address.
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                toLocationActivity(locationentivity.getLat(),locationentivity.getLut(),locationentivity.getAddr());

            }
        });

        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position,16,holder.image_Msg);
                return true;
            }
        });



    }

    /**
     * 更新自己的位置
     */
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private TextView tvread;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
            sendFailImg = (ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
            tvread = (TextView) itemView.findViewById(R.id.tv_read);
        }
    }

    /**
     * 更新自己的文字消息
     */
    // mycontent is cast to GifTextView here but to BQMMMessageText in the own emoji
    // holders. Layouts for own text and own emoji messages cannot be swapped between these
    // holders.
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView tvread;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }

    /**
     * 更新别人发来的图片
     */
    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private ImageView image_select;
        private TextView chat_time;
        private BubbleImageView image_Msg;

        public FromUserImageViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
        }
    }

    /**
     * 图片别人
     */
    private void fromImgUserLayout(FromUserImageViewHolder holder, final ImMessage tbub, final int position) {
        // Received image: avatar, selection box, header, read receipt on first bind, then the
        // image from the content.
        String imgheadurl = tbub.getImageIconUrl();
        GlideUtils.loadHeadCircularImage(context, imgheadurl, holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {//勾中全部
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {//未勾中
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        if (position != 0)
        {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null)
            {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
            {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else
        {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }


        if (!tbub.isRead()){//未读消息发送已读回执
            ImMessage change = ImMessage.findById(ImMessage.class, tbub.getId());
            if (change != null){
                change.setRead(true);
                change.save();
            }
            tbub.setRead(true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis();
            }
            long timetemp = System.currentTimeMillis() - timefirst;
            List<String> msgids = new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }

        // The content string is the image URL itself and goes straight to Glide.
        String content = tbub.getContent();

        if (content.contains(".gif"))
        {
            GlideUtils.loadImage(context.getApplicationContext(), tbub.getContent(), holder.image_Msg);
        } else
        {
            GlideUtils.loadImage(context.getApplicationContext(), tbub.getContent(), holder.image_Msg);
        }

        // Received images open the pager only when imagePosition has an entry for this row;
        // otherwise the tap only stops voice playback. The measured size of the tapped view goes
        // along as ImageSize.
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize itemSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                List<String> photoUrls = imageList;
                if (imagePosition.get(position) != null){
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, imagePosition.get(position) , itemSize);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 2, holder.image_Msg);//BubbleImageView
                return true;
            }
        });
    }

    /**
     * 语音别人
     */
    private void fromVoiceUserLayout(final FromUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        String imgheadurl = tbub.getImageIconUrl();
        GlideUtils.loadHeadCircularImage(context, imgheadurl, holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {//勾中全部
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {//未勾中
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        if (position != 0)
        {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null)
            {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
            {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else
        {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        // The unread dot is hidden first and shown again only if this position is in
        // unReadPosition, so a recycled view never keeps a dot from another row.
        holder.voice_group.setVisibility(View.VISIBLE);
        if (holder.receiver_voice_unread != null) {
            holder.receiver_voice_unread.setVisibility(View.GONE);
        }

        //是否已读，把已读隐藏
        if (holder.receiver_voice_unread != null && unReadPosition != null) {
            for (String unRead : unReadPosition) {
                if (unRead.equals(position + "")) {
                    holder.receiver_voice_unread.setVisibility(View.VISIBLE);//未读样式事实显示
                    break;
                }
            }
        }
        // The animation view's id is overwritten with the adapter position so stopPlayVoice can
        // find it later with findViewById; this replaces the id the layout gave it.
        holder.voice_anim.setId(position);
        // Only the row at voicePlayPosition gets the animated drawable and starts it; others show
        // the still frame. A playing row that scrolls away and back therefore restarts its
        // animation from the first frame.
        if (position == voicePlayPosition) {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
            holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
            AnimationDrawable voideAnimation = (AnimationDrawable) holder.voice_anim.getBackground();
            voideAnimation.start();
        } else {
            holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
        }
        holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position, 4, holder.voice_group);
                return true;
            }
        });
        // Tap flow: the host hears the position first, then an unread clip gets its receipt. If
        // nothing is playing, this row becomes voicePlayPosition, its animation starts and
        // MediaManager plays the URL. If anything is playing, this row included, stopPlayVoice
        // stops it and nothing new starts, so switching clips takes two taps.
        holder.voice_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartplayVoice.onclickvoice(holder.voice_anim.getId());

                // Voice receipts go out on the first tap, not on bind; the stored flag is written
                // before sendread and the object's flag after it.
                if (!tbub.isRead()){//未读消息发送已读回执
                    if (timefirst == -1) {
                        timefirst = System.currentTimeMillis();
                    }
                    long timetemp = System.currentTimeMillis() - timefirst;
                    List<String> msgids = new ArrayList<>();
                    msgids.add(tbub.getMsgId());
                    ImMessage change = ImMessage.findById(ImMessage.class, tbub.getId());
                    if (change != null){
                        change.setRead(true);
                        change.save();
                    }
                    onreadmsgListenler.sendread(msgids);
                    tbub.setRead(true);
                    msgids.clear();
                }
                if (holder.receiver_voice_unread != null) {
                    holder.receiver_voice_unread.setVisibility(View.GONE);
                }
                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                if (voicePlayPosition == -1) {
                    stopPlayVoice();
                    voicePlayPosition = holder.voice_anim.getId();
                    // With an empty path nothing plays, yet voicePlayPosition keeps this row's
                    // position, so the next voice tap takes the stop branch.
                    String voicePath = tbub.getUserVoiceUrl() == null ? "" : tbub.getUserVoiceUrl();
                    if (!voicePath.equals(""))
                    {
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_receiver);
                        AnimationDrawable voice_anima_fromtouser = (AnimationDrawable) holder.voice_anim.getBackground();
                        voice_anima_fromtouser.start();
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        // Posts the string "11101" on the default EventBus before playback;
                        // completion posts "11102", which stopPlayVoice(true) posts too.
                        EventBus.getDefault().post("11101");
                        // The completion callback clears voicePlayPosition and resets this
                        // holder's icon, so the next tap starts a clip again.
                        MediaManager.playSound(context, voicePath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                EventBus.getDefault().post("11102");
                                stopPlayVoice();
                                voicePlayPosition = -1;
                                holder.voice_anim.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                            }
                        }, 3);
                    }
                } else {
                    stopPlayVoice();
                }
            }
        });
        float voiceTime = tbub.getUserVoiceTime();
        Log.i("-----", "onCompletion:=002voiceTime="+voiceTime);
        // new BigDecimal(float) keeps the float's exact binary value, and rounding to one decimal
        // half-up follows, e.g. 3.46 shows as 3.5".
        BigDecimal number = new BigDecimal(voiceTime);
        float f1 = number.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        holder.voice_time.setText(f1 + "\"");
        ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
        // Width grows linearly with length: on a 1080-pixel display, 162 + 540 / 90 × 10 = 222
        // pixels for a 10-second clip and 522 for 60 seconds; a 120-second clip would get 882,
        // past the half-screen figure.
        lParams.width = (int) (mMinItemWith + mMaxItemWith / 90f * tbub.getUserVoiceTime());
        holder.voice_image.setLayoutParams(lParams);
    }

    /**
     * Sent text: avatar, send state, header and the text through setSpanText. This row sets no
     * read label and swallows long presses.
     */
    private void toMsgUserLayout(ToUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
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
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        if (position != 0)
        {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null)
            {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
            {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else
        {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.content.setVisibility(View.VISIBLE);
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        String content = tbub.getContent();
        holder.content.setSpanText(handler, content, false);
    }

    /**
     * 定位自己发出
     */
    private void toLocationUserLayout(final ToUserLocationViewHolder holder, final ImMessage tbub, int position) {
        // Sent location: send state, read label and header, then the map image and address, with a
        // tap that opens the map.
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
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
                    public void onClick(View view) {
                        if (sendErrorListener != null) {
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }

        //自己发送未读消息显示未读
        if (tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }

        if (position != 0)
        {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(position - 1).getSendTime() + "");
            if (showTime != null)
            {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
            {
                holder.chat_time.setVisibility(View.GONE);
            }
        } else
        {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        // Image source order: local filePath, then fileUrl, then empty. Content that parses as
        // LocationEntivity overrides both with its map image URL; a failed parse keeps the file
        // source and leaves tv_addr unchanged.
        String content = "";
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            content = tbub.getFilePath();
        } else if (tbub.getFileUrl() != null) {
            content = tbub.getFileUrl();
        }
        String imageurl = tbub.getContent();
        try {
            Gson gson = new Gson();
            LocationEntivity lE = gson.fromJson(imageurl, LocationEntivity.class);
            content = lE.getUrl();
            holder.tv_addr.setText(lE.getAddr());
        } catch (Exception e) {
        }
        GlideUtils.loadImage(context.getApplicationContext(), content, holder.image_Msg);
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // The map opens only when the content string lacks "storage"; when Gson yields
                // null for it, the tap opens nothing.
                if (!imageurl.contains("storage"))
                {
                    Gson gson = new Gson();
                    LocationEntivity lE = gson.fromJson(imageurl, LocationEntivity.class);
                    if (lE != null) {
                        //定位界面
                        toLocationActivity(lE.getLat(), lE.getLut(), lE.getAddr());
                    }
                }
            }
        });
    }

    /**
     * Holds the views of an outgoing image row.
     *
     * 更新自己的Img View
     */
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;

        public ToUserImgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (LinearLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }

    }

    /**
     * Sent image: send state, read label, header and the image, with a tap that opens the pager.
     */
    private void toImgUserLayout(ToUserImgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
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

        if (tbub.isRead()) {
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        } else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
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

        holder.image_group.setVisibility(View.VISIBLE);
        // Picks the local filePath first, then fileUrl, then the content string, so a just-sent
        // image shows from disk before any upload URL is known.
        String imageUrlSrc;
        if (tbub.getFilePath() != null && !tbub.getFilePath().equals("")) {
            imageUrlSrc = tbub.getFilePath();
        } else {
            if (tbub.getFileUrl() != null) {
                imageUrlSrc = tbub.getFileUrl();
            } else {
                imageUrlSrc = tbub.getContent();
            }
        }
        if (imageUrlSrc.contains(".gif")) {
            GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
        } else {
            GlideUtils.loadImage(context.getApplicationContext(), imageUrlSrc, holder.image_Msg);
        }
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                List<String> photoUrls = imageList;

                Log.i("ChatRecyclerAdapter", "onClick: --------0003----------position-" + position);
                Log.i("ChatRecyclerAdapter", "onClick: --------0004----------imagePosition.get(position)-" + imagePosition.get(position));
                // Sent images open the pager at index 0 when imagePosition has no entry for the
                // row, while received images open nothing in that case.
                if (imagePosition.get(position) != null) {
                    Log.i("ChatRecyclerAdapter", "onClick: --------0002-----------");
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, imagePosition.get(position), imageSize);
                } else {
                    ImagePagerActivity.startImagePagerActivity(context, photoUrls, 0, imageSize);
                    Log.i("ChatRecyclerAdapter", "onClick: --------0001-----------");
                }

            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Sent voice: the same playback flow as the received voice row, but played from fileUrl and
     * with no receipt.
     */
    private void toVoiceUserLayout(final ToUserVoiceViewHolder holder, final ImMessage tbub, final int position) {
        // The whole bind sits in one try, so an exception part way stops the rest of the binding
        // silently and leaves the remaining views as the recycled row had them.
        try {
            GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);

            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: -----0001-----position=" + position + "--");
            switch (tbub.getSendState()) {
                case 0:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======002==position=" + position);
                    an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    an.setInterpolator(lin);
                    an.setRepeatCount(Animation.INFINITE);
                    // The loading icon here is a different drawable from the one the other sent
                    // rows use.
                    holder.sendFailImg.setBackgroundResource(R.mipmap.xsearch_loading);
                    holder.sendFailImg.startAnimation(an);
                    an.startNow();
                    holder.sendFailImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======003==position=" + position);
                    holder.sendFailImg.clearAnimation();
                    holder.sendFailImg.setVisibility(View.GONE);
                    break;
                case 2:
                    Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======004==position=" + position);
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

            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======005==position=" + position);

            if (tbub.isRead()) {
                holder.tvread.setText(context.getResources().getString(R.string.read_yes));
            } else {
                holder.tvread.setText(context.getResources().getString(R.string.read_no));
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
            Log.i("ChatRecyclerAdapter", "toVoiceUserLayout: ======006==position=" + position);
            holder.voice_group.setVisibility(View.VISIBLE);
            if (holder.receiver_voice_unread != null) {
                holder.receiver_voice_unread.setVisibility(View.GONE);
            }
            // Unlike the received voice row, the loop does not stop at the first match; the
            // resulting visibility is the same.
            if (holder.receiver_voice_unread != null && unReadPosition != null) {
                for (String unRead : unReadPosition) {
                    if (unRead.equals(position + "")) {
                        holder.receiver_voice_unread.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Same id-as-position step as the received voice row, so stopPlayVoice can find this
            // view while it plays.
            holder.voice_anim.setId(position);
            if (position == voicePlayPosition)//当前点击位置
            {
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
                drawable.start();
            } else {
                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
            }
            holder.voice_group.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            holder.voice_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onStartplayVoice.onclickvoice(holder.voice_anim.getId());
                    if (holder.receiver_voice_unread != null) {
                        holder.receiver_voice_unread.setVisibility(View.GONE);
                    }
                    holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                    // Same two-branch logic as the received voice row: start only when nothing
                    // plays, otherwise just stop.
                    if (voicePlayPosition == -1)//当前没有正在播放的语音
                    {
                        stopPlayVoice();//确保所有播放的语音动图先停止再播放
                        voicePlayPosition = holder.voice_anim.getId();
                        holder.voice_anim.setBackgroundResource(R.drawable.voice_play_send);
                        AnimationDrawable drawable = (AnimationDrawable) holder.voice_anim.getBackground();
                        drawable.start();
                        // Sent clips play from fileUrl, received ones from getUserVoiceUrl; a null
                        // URL becomes an empty string and is still handed to MediaManager here.
                        String s = (tbub.getFileUrl() == null ? "" : tbub.getFileUrl());
                        if (voiceIsRead != null) {
                            voiceIsRead.voiceOnClick(position);
                        }
                        EventBus.getDefault().post("11101");
                        MediaManager.playSound(context, s, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                stopPlayVoice();
                                voicePlayPosition = -1;
                                EventBus.getDefault().post("11102");
                                holder.voice_anim.setBackgroundResource(R.mipmap.adj);
                            }
                        }, 3);
                    } else {
                        stopPlayVoice();
                    }
                }
            });

            float voiceTime = tbub.getUserVoiceTime();
            Log.i("-----", "onCompletion:=001voiceTime=" + voiceTime + "--position=" + position);
            BigDecimal b = new BigDecimal(voiceTime);
            float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            holder.voice_time.setText(f1 + "\"");
            ViewGroup.LayoutParams lParams = holder.voice_image.getLayoutParams();
            // Same width formula as the received voice row, measured from the display size taken
            // at construction.
            lParams.width = (int) (mMinItemWith + (mMaxItemWith / 90f) * tbub.getUserVoiceTime());
            holder.voice_image.setLayoutParams(lParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent red packet: the packet's look comes from its type, then the header, the tap and the
     * note.
     */
    private void toRedPacketUserLayout(final ToUserRedViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        if (tbub != null) {
            // Type "3" packets get the _s image, hide the details link and show the
            // title_red_packet_kl text; any other type or unparsable content gets the default
            // packet look.
            RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
            if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            } else {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }

        }

        int photoState = 1;
        switch (photoState) {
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
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 1);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }

            }
        });

        // The content is parsed a second time with Gson for the note. An empty msg shows the
        // ordinary_red_packet_messagemr string, and a null msg sets null text.
        RedPacketEntivity mRedPacketEntivity = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(mRedPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : mRedPacketEntivity.getMsg());

    }

    /**
     * Received red packet: selection box, type-based look, avatar tap, header, the packet tap with
     * code 0 and the note. No receipt is sent.
     */
    private void fromRedPacketUserLayout(final FromUserRedViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {

                        // tbbb is the same object as tbub, not a copy, so this toggles the flag
                        // exactly as the other rows do.
                        ImMessage tbbb = tbub;
                        tbbb.setIsShowFY("0");
                        userList.set(position, tbbb);

                    } else {
                        ImMessage tbbb = tbub;
                        tbbb.setIsShowFY("1");
                        userList.set(position, tbbb);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        if (tbub != null) {
            RedPacketEntivity redPacketEntivity = ToolsUtils.getRedPacket(tbub.getContent());
            if (redPacketEntivity != null && "3".equals(redPacketEntivity.getRedPacketType())) {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg_s);
                holder.txt_go_detail.setVisibility(View.GONE);
                holder.buttom.setText(context.getResources().getString(R.string.title_red_packet_kl));
            } else {
                holder.image_hb.setBackgroundResource(R.mipmap.small_hbimg);
                holder.txt_go_detail.setVisibility(View.VISIBLE);
                holder.buttom.setText(context.getResources().getString(R.string.mobile_yx_red_package));
            }

        }
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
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
        holder.relative_redpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 0);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }

            }
        });

        RedPacketEntivity mRedPacketEntivity = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);
        holder.beizhu.setText("".equals(mRedPacketEntivity.getMsg()) ? context.getString(R.string.ordinary_red_packet_messagemr) : mRedPacketEntivity.getMsg());

    }

    /**
     * Shared by the three prompt types; only PromptViewLayout touches image_hb, and it makes the
     * image visible.
     */
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View view) {
            super(view);
            txt_red_name = (TextView) view.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);

        }
    }

    /**
     * Sent transfer: header, note and amount parsed from the content, and a tap that reports code
     * 3.
     */
    private void toTransferUserLayout(final ToUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        //转账---
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        int sendstate = 1;
        switch (sendstate) {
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
            String showTime = getTime(tbub.getSendTime() + "", userList.get(
                    position - 1).getSendTime() + "");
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
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        // ToolsUtils.getTransfer parses the content; a null result leaves the note and amount as
        // recycled. The amount goes through getdoubTwoMoney, e.g. "100" shows "100.00".
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {
            String beizhu;
            // The emptiness check comes from a separate library's StringUtils, named in full
            // because the imported StringUtils is another class.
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
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

    }

    /**
     * Sent transfer of the _OTHER_GET type: a fixed note, the formatted amount and the shouqian
     * image, with a tap that reports code 2.
     */
    private void toTransferUserLayout2(final ToUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        //转账---
        GlideUtils.loadHeadCircularImage(context, selfHeadImg, holder.headicon);
        int sendstate = 1;
        switch (sendstate) {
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
            String showTime = getTime(tbub.getSendTime() + "", userList.get(
                    position - 1).getSendTime() + "");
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
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {
            // The note is a string literal here, whereas the received counterpart sets the
            // yet_receive_money string resource.
            holder.beizhu.setText("已收钱");
            holder.txt_money.setText(getdoubTwoMoney(mTransferEntivity.getAmount()));
        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 2);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

    }

    /**
     * Received transfer: selection box, header, note and amount, with a tap that reports code 2.
     * No receipt is sent.
     */
    private void fromTransferUserLayout(final FromUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(
                    position - 1).getSendTime() + "");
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
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        // An empty or null note shows the look_detail string; otherwise the sender's note is
        // shown.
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
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    /**
     * Received transfer of the _OTHER_GET type: a fixed note, the formatted amount and the
     * shouqian image, with a tap that reports code 3.
     */
    private void fromTransferUserLayout2(final FromUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                        tbub.setIsShowFY("0");
                        userList.set(position, tbub);
                    } else {
                        tbub.setIsShowFY("1");
                        userList.set(position, tbub);
                    }
                    notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (position != 0) {
            String showTime = getTime(tbub.getSendTime() + "", userList.get(
                    position - 1).getSendTime() + "");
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
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {
            // setText with a resource id loads the yet_receive_money string through the view's own
            // context.
            holder.beizhu.setText(R.string.yet_receive_money);
            holder.txt_money.setText(getdoubTwoMoney(mTransferEntivity.getAmount()));
        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });
    }

    //--------------------------------------提示--------------------------------------------------------
    private void PromptViewLayout(final PromptViewHolder holder, ImMessage tbub, final int position) {
        // The only prompt layout that makes image_hb visible; the two refund prompts leave it as
        // the layout or recycled view has it.
        holder.txt_red_name.setText(R.string.yout_red_package_already_received);
        holder.image_hb.setVisibility(View.VISIBLE);
    }

    private void TransferViewLayout(final PromptViewHolder holder, ImMessage tbub, final int position) {//原路返回-----------转账
        holder.txt_red_name.setText(R.string.transfer_overtime_money_already_back);
    }

    private void RedPacketViewLayout(final PromptViewHolder holder, ImMessage tbub, final int position) {//原路返回-----------红包
        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }

    /**
     * Builds the header text from this message's time and the previous one's, both as strings.
     * Empty, "0" or null time means now. With a previous time, both 13-digit millisecond values
     * are cut to the minute and compared; a gap of at least one whole minute gives "HH:mm",
     * anything else gives null. getDay may then put a date in front.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime(String time, String Bfortime) {
        String BShow_time = null;
        // The literal is the receiver of equals, so a null time does not throw before the null
        // test at the end of the condition.
        if ("".equals(time) || "0".equals(time) || time == null) {
            time = returnTime();
        }
        if (Bfortime != null && !Bfortime.equals("0")) {
            try {
                // Only 13-character strings are treated as epoch milliseconds. A 10-digit seconds
                // value is not converted, the parse below throws, and the catch leaves the result
                // null.
                if (time.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String date1 = sDateFormat.format(new java.util.Date(Long
                            .parseLong(time)));
                    time = date1;
                }
                if (Bfortime.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String date2 = sDateFormat.format(new java.util.Date(Long
                            .parseLong(Bfortime)));
                    Bfortime = date2;
                }
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                java.util.Date now = df.parse(time);
                java.util.Date date = df.parse(Bfortime);
                // Both times are cut to the minute before subtracting. Example: 10:00:59 and
                // 10:01:00 become 10:00 and 10:01, 60000 ms apart, so the header shows; 10:01:00
                // and 10:01:59 give 0 and no header. A time earlier than the previous one gives a
                // negative gap and no header.
                long l = now.getTime() - date.getTime();
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                if (l / (60 * 1000) >= 1) {
                    // substring(11) drops the "yyyy-MM-dd " prefix and leaves "HH:mm".
                    BShow_time = time.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a previous time, length over 11 admits a 13-digit millisecond value or an
            // already formatted time; a value of 11 characters or fewer yields null.
            if (time.length() > 11) {
                // a time already formatted by returnTime() is not a millisecond value
                if (time.matches("\\d+")) {
                    // Only an all-digit value is converted from milliseconds; the formatted text
                    // from returnTime skips parseLong and is cut directly.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String date1 = sDateFormat.format(new java.util.Date(Long
                            .parseLong(time)));
                    time = date1;
                }
                String substring = time.substring(11);
                BShow_time = substring;
            }
        }
        // getDay runs on the formatted time and returns null for messages under a day old, so
        // those show only "HH:mm"; a message two days old shows "MM-dd HH:mm".
        String getDay = getDay(time);
        if (BShow_time != null && getDay != null) {
            BShow_time = getDay + " " + BShow_time;
        }
        return BShow_time;
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String nowTime = returnTime();
        String Show_time = null;
        // The "null" test catches a null that string concatenation turned into text before the
        // call.
        if (time == null || time.equals("null") || "".equals(time)) {
            time = returnTime();
        }
        try {
            if (time.length() == 13) {
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String date1 = sDateFormat.format(new java.util.Date(Long
                        .parseLong(time)));
                time = date1;
            }
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            java.util.Date now = df.parse(nowTime);
            java.util.Date date = df.parse(time);
            long l = now.getTime() - date.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            if (day >= 365) {
                Show_time = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                String substring = time.substring(5, 10);
                Show_time = substring;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Show_time;
    }

    //加载本地图片
    public static Bitmap getLoacalBitmap(String url) {
        // Reads the whole file into a byte array, then decodes it with inSampleSize 3 to shrink
        // the bitmap in memory. A missing file or read error is printed and null returned, and
        // BitmapFactory also gives null for bytes it cannot decode.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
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
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    /**
     * Same as stopPlayVoice(true): the stop string is posted even when nothing is playing.
     */
    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    /**
     * With a clip playing, this finds the clip's animation view by the position used as its id,
     * resets the icon by row type, pauses MediaManager and clears the position. The position reset
     * sits inside the check, so a call with nothing playing only posts the event when isShow is
     * true.
     */
    public void stopPlayVoice(boolean isShow) {
        if (isShow)
            EventBus.getDefault().post("11102");

        if (voicePlayPosition != -1) {
            // If the playing row is off screen, the lookup returns null and only the icon reset is
            // skipped; the pause and position reset still run.
            View voicePlay = ((Activity) context).findViewById(voicePlayPosition);
            if (voicePlay != null) {
                // getItemViewType reads userList at the stored position, so that index must still
                // exist when this runs. Type 4 is FROM_USER_VOICE and gets the received still
                // frame; anything else gets the sent one.
                int itemViewType = getItemViewType(voicePlayPosition);
                if (itemViewType == 4) {
                    voicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else voicePlay.setBackgroundResource(R.mipmap.adj);
            }
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }


    private String convertNormalStringToSpannableString(String message) {
        String hackTxt;
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }

        Matcher localMatcher = EMOTION_URL.matcher(hackTxt);
        while (localMatcher.find()) {
            localMatcher.group(0);
        }
        return message;
    }
    /**
     * 更新对方发来转账View
     */
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg, image_hb, image_select;
        private ImageView headicon;
        private TextView chat_time, beizhu, txt_money, buttom;
        /**
         * relative_transfer carries the tap that reports the transfer to mRedPacketOnClick.
         */
        private RelativeLayout relative_transfer;

        public FromUserTransferViewHolder(View view) {
            super(view);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            buttom = (TextView) view.findViewById(R.id.buttom);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
        }
    }

    /**
     * 更新自己发出的转账View
     */
    class ToUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, image_hb, sendFailImg;
        private TextView chat_time, beizhu, txt_money;
        private RelativeLayout relative_transfer;
        private TextView buttom;

        public ToUserTransferViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
            buttom = (TextView) view.findViewById(R.id.buttom);
        }
    }

    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg, headicon, image_hb, image_select;
        private TextView buttom, txt_go_detail, chat_time, beizhu;
        /**
         * relative_redpacket carries the tap that reports the packet to mRedPacketOnClick with
         * code 0.
         */
        private RelativeLayout relative_redpacket;

        public FromUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            buttom = (TextView) view.findViewById(R.id.buttom);
            txt_go_detail = (TextView) view
                    .findViewById(R.id.txt_go_detail);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view
                    .findViewById(R.id.relative_redpacket);
        }
    }

    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg, image_hb;
        private TextView chat_time, beizhu;
        /**
         * relative_redpacket carries the tap that reports the packet to mRedPacketOnClick with
         * code 1.
         */
        private RelativeLayout relative_redpacket;
        private TextView buttom, txt_go_detail;

        public ToUserRedViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            relative_redpacket = (RelativeLayout) view
                    .findViewById(R.id.relative_redpacket);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            buttom = (TextView) view.findViewById(R.id.buttom);
            txt_go_detail = (TextView) view
                    .findViewById(R.id.txt_go_detail);
        }
    }
    /**
     * content is a BQMMMessageText for stickers and text, while content_fy is a GifTextView for
     * the translation; linear_content takes the bubble background and the long press.
     */
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, image_select;
        private TextView chat_time, button_fanyi;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private LinearLayout linear_content, linear_all;

        public FromuserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            button_fanyi = (TextView) view.findViewById(R.id.button_fanyi);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            linear_content = (LinearLayout) view.findViewById(R.id.linear_content);
            linear_all = (LinearLayout) view.findViewById(R.id.linear_all);
        }
    }

    /**
     * 更新其他人发来的文件View
     */
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, fileicon, image_select;
        private TextView chat_time;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        /**
         * The file card, relative_file in the layout, which takes both the open-or-download tap
         * and the long press.
         */
        private RelativeLayout filelayout;

        public FromuserFileViewHolder(View view) {
            super(view);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            fileicon = (ImageView) view.findViewById(R.id.file_icon);
            tvFilename = (TextView) view.findViewById(R.id.file_name);
            tvFilesize = (TextView) view.findViewById(R.id.file_size);
            tvFileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            filelayout = (RelativeLayout) view.findViewById(R.id.relative_file);
        }
    }

    /**
     * 发送的是文件更新我的的View
     */
    private class TouserFileViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, fileicon, sendFailImg;
        private TextView chat_time;
        private TextView tvFilename;
        private TextView tvFilesize;
        private TextView tvFileState;
        private ProgressBar progressBar;
        private TextView tvread;
        private RelativeLayout image_group;

        public TouserFileViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            fileicon = (ImageView) view.findViewById(R.id.file_icon);
            tvFilename = (TextView) view.findViewById(R.id.file_name);
            tvFilesize = (TextView) view.findViewById(R.id.file_size);
            tvFileState = (TextView) view.findViewById(R.id.file_state);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
        }
    }


    /**
     * 更新对方发来的语音View
     */
    class FromUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private View receiver_voice_unread;
        private FrameLayout voice_image;
        /**
         * A plain View whose id the bind overwrites with the adapter position so stopPlayVoice can
         * find it.
         */
        private View voice_anim;
        private ImageView   image_select;

        public FromUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);
            voice_image = (FrameLayout) view.findViewById(R.id.voice_receiver_image);
            voice_anim = view.findViewById(R.id.id_receiver_recorder_anim);
            image_select = (ImageView) view.findViewById(R.id.image_select);
        }
    }
    /**
     * 更新我自己的Voice View
     */

    class ToUserVoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private LinearLayout voice_group;
        private TextView voice_time;
        private FrameLayout voice_image;
        private View voice_anim;
        private View receiver_voice_unread;
        private TextView tvread;

        public ToUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            // Sent rows use the ids voice_image and id_recorder_anim, where received rows use
            // voice_receiver_image and id_receiver_recorder_anim.
            voice_image = (FrameLayout) view.findViewById(R.id.voice_image);
            voice_anim = view.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }



}
