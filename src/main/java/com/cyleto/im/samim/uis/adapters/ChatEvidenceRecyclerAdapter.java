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

/**
 * Chat list adapter that picks a layout and holder per message view type; all layouts inflated
 * here are the received-message variants, and unknown types fall back to the withdraw row.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ChatRecyclerAdapter";

    private Animation an;
    private String msgID;
    private int progressint;
    private String progressstr;
    private FanYiOnClick mFanYiOnClick;
    private String friendnickname;
    private ImessageOnlongClick imessageOnlongClick ;
    private OnclickDownloadListenler onclickDownloadListenler;
    private OnreadMsgListenler onreadmsgListenler;
    private int mMinItemWith;// 设置对话框的最大宽度和最小宽度
    private int mMaxItemWith;
    /**
     * Lazy match of a bracketed token without whitespace, e.g. "[smile]" captures "smile" and
     * "[a][b]" yields two matches rather than one spanning both.
     */
    public static final Pattern EMOTION_URL    = Pattern.compile("\\[(\\S+?)\\]");

    private List<ImMessage> userList = new ArrayList<ImMessage>();
    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer,Integer> imagePosition = new HashMap<>();
     public List<String> unReadPosition = new ArrayList<>();
    private int voicePlayPosition= -1;
    private boolean isGif = true;
    private LayoutInflater mLayoutInflater;
    public boolean isPicRefresh = true;
    private SendErrorListener sendErrorListener;// 消息发送错误按钮的点击事件
    private VoiceIsRead voiceIsRead;
    private onStartplayVoice onStartplayVoice;
    private OnlongclickMsgListenler onlongclickMsgListenler;

    private RedPacketOnClick mRedPacketOnClick;
    private HeadUserOnClick mHeadUserOnClick;
    private OnTouchUplistener onTouchUplistener;
    public Handler handler;
    private LayoutInflater inflater;
    private Context context;

    /**
     * 保存图片位置
     *
     * @param picList
     */
    public void setImagePosition(HashMap<Integer,Integer> picList) {
        // Keeps the caller's map itself, not a copy.
        this.imagePosition = picList;
    }

    /**
     * View type codes; each must be distinct and must match what getItemViewType returns for a
     * message.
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
    public static final int FROM_USER_MSG_READ = 23;
    public static final int FROM_USER_FILE = 26;//文件类型

    public static final int FROM_USER_VEDIO = 28;//小视频类型
    public static final int FROM_USER_PAYFOR = 29;
    public static final int FROM_USER_AA = 34;
    public static final int FROM_USER_READDELETE = 36;
    /**
     * Both call types share the withdraw layout and callmessageLayout.
     */
    public static final int FROM_USER_CALLVIDEO = 101;
    public static final int FROM_USER_CALLVIDEO_AS = 103;
    public static final int FROM_USER_FRIEND_MP = 38;

    public interface HeadUserOnClick{
        void detailsOnClick( int itemType, int position);
    }

    public interface FanYiOnClick{
        void fanYiOnClick(String text, int itemType, int position);
    }

    public interface OnclickDownloadListenler{
        void clickDown(int type, int position);
    }
    public interface OnTouchUplistener{
        void onTouchup(int type);
    }
    /**
     * Setting the listener rebinds all rows so existing holders pick it up.
     */
    public void setOnTouchUplistener(OnTouchUplistener onTouchUplistener){
        this.onTouchUplistener=onTouchUplistener;
        notifyDataSetChanged();
    }


    public interface onStartplayVoice{
        void onclickvoice(int position);
    }
    public void setOnStartplayVoice(onStartplayVoice onStartPlayVoice) {
        this.onStartplayVoice = onStartPlayVoice;
    }

    /**
     * Progress is kept for one message ID at a time; a new call overwrites the previous one and
     * rebinds every row.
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
    public interface OnreadMsgListenler{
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
    public interface OnlongclickMsgListenler{
        void msgLongClick(int position,int dialogtype ,View contentView);
    }

    public void setOnlongclickMsgListenler(OnlongclickMsgListenler onlongclickMsgListenler){
        this.onlongclickMsgListenler=onlongclickMsgListenler;
    }

     /**
      * userList is used as given and backs getItem lookups by position; the two listeners may be
      * replaced later through their setters.
      */
     public ChatEvidenceRecyclerAdapter(Context context, List<ImMessage> userList, OnreadMsgListenler onreadMsgListenler, OnlongclickMsgListenler onlongclickMsgListenler) {
        // The field initializer for selfHeadImg runs before this constructor body, so this check
        // sees the value already read from ToolsUtils.getUser() and turns a null head URL into an
        // empty string.
        if(selfHeadImg==null){
            selfHeadImg="";
        }
        this.context = context;
        this.userList = userList;
        inflater = LayoutInflater.from(context);
        this.onreadmsgListenler=onreadMsgListenler;
        this.onlongclickMsgListenler = onlongclickMsgListenler;
        mLayoutInflater = LayoutInflater.from(context);
        // Width is read once at construction, so later rotation or resizing is not reflected in
        // the limits.
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // Bubble width limits as a share of screen width, e.g. 1080 px wide gives a maximum of 540
        // and a minimum of 162.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() binds to the constructing thread's Looper, so the adapter must be built on
        // a thread that has one, normally the main thread.
        handler=new Handler();
    }

    /**
     * Always two decimals and at least one integer digit, e.g. "3.1" gives "3.10" and ".5" gives
     * "0.50".
     */
    DecimalFormat df =
            new DecimalFormat("######0.00");
    private long timefirst=-1;

    /**
     * Views looked up by id; an id missing from the inflated layout leaves its field null.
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
        /**
         * Filled by ButterKnife.bind; each bound id must exist in the inflated layout or binding
         * fails.
         */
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

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }
    public void setVoiceIsReadListener(VoiceIsRead voiceIsRead){
        this.voiceIsRead = voiceIsRead;
    }
    public interface SendErrorListener {
        void onClick(int position);
    }
    public void setSendErrorListener(SendErrorListener sendErrorListener){
        this.sendErrorListener = sendErrorListener;
    }

    private Handler mHandler ;
    /**
     * The given list replaces the current one by reference; later changes to it show up after the
     * next notify. The size is logged before assignment, so a null list throws here.
     */
    public void myNotifyDataSetChanged(List<ImMessage> list) {
        Log.i("ChatRecyclerAdapter", "myNotifyDataSetChanged: --------------------userList.size()="+list.size());
        userList = list;
        // A failure during the refresh is logged and swallowed, leaving the new list in place.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 将金额字符串格式化为两位小数，空串或解析失败时为 0.00
    private String getdoubTwoMoney(String doubstr){
        double doub = 0.0;
        try {
            // A null string is not equal to "", so parseDouble throws, the exception is caught,
            // and the result is still 0.00.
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
        this.imageList = list;
    }

    /**
     * Initialized before the constructor body runs; the constructor relies on this order for its
     * null check.
     */
    private String selfHeadImg = ToolsUtils.getUser().getHeadUrl();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
         // Every case here must create the holder class that the matching case in onBindViewHolder
         // casts to.
         switch (viewType) {
            case FROM_WITHDRAW_MSG:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                holder = new WithdrawViewHolder(view);
                break;
            // These three prompt types share one layout and holder but are filled by three
            // different bind methods.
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
            // Both transfer types share a layout and holder; only the bind method differs.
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
            case FROM_USER_EMOJI:
                view = inflater.inflate(R.layout.evidence_layout_emojifrom_list_item, parent, false);
                holder = new FromuserEmojiViewHolder(view);
                break;
            // Same layout as FROM_USER_EMOJI but a different holder class, so the two types are
            // not interchangeable when binding.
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
            // Unknown view types get the withdraw layout, so the default branch in
            // onBindViewHolder can cast to WithdrawViewHolder.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item, parent, false);
                holder = new WithdrawViewHolder(view);
                break;
        }
        return holder;
    }


    /**
     * EventBus delivers this on the main thread, so playback stops and view updates happen on the
     * UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String message)
    {
        Log.i("wgdinfo", "onStopEvent: ---000000000-STOP_VOICE_PLAY-----");
        // Only the event string "1110" stops voice playback; any other string is ignored.
        if(message.equals("1110")){
            Log.i("wgdinfo", "onStopEvent: ---1111111-STOP_VOICE_PLAY-----");
            stopPlayVoice();
       }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below depend on onCreateViewHolder having built the holder class that matches
        // this same view type; a type routed to different holders in the two switches fails with
        // ClassCastException.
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
            default:
                // Only safe because onCreateViewHolder's default also builds a WithdrawViewHolder.
                nocaseLayout((WithdrawViewHolder) holder);
                break;
        }
    }



}
