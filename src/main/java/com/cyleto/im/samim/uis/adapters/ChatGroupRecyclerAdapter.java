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

public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * These values are the viewType keys that onCreateViewHolder switches on, so each one must
     * stay unique; a duplicate would be a duplicate case label and fail to compile. Most come in
     * TO/FROM pairs that pick the outgoing or incoming layout for the same kind of message.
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

    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    private Animation an;
    private Handler mHandler;
    private List<ImMessage> userList = new ArrayList<>();
    private ArrayList<String> imageList = new ArrayList<>();
    private HashMap<Integer,Integer> imagePosition = new HashMap<>();

    public List<String> unReadPosition = new ArrayList<String>();
    /**
     * Starts at -1, which is never a valid adapter position.
     */
    private int voicePlayPosition = -1;
    private boolean isGif = true;//是否是gif
    public boolean isPicRefresh = true;//是否加载图片
    private List<ImFriendEntivity> mFriendEntivities = new ArrayList<>();
    private List<Integer> VoiceLoadNow = new ArrayList<>();

    private PlayerManager playerManager = PlayerManager.getManager();

    /**
     * Always prints two decimals and at least one integer digit, for example 5 gives "5.00", 0.5
     * gives "0.50" and 3.456 gives "3.46".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    private Context context;
    private LayoutInflater inflater;
    public onLongClickMsgListenler onlongclicklistenler;
    private LayoutInflater mLayoutInflater;
    private int mMaxItemWith;

    private int mMinItemWith;

    public Handler handler;
    private OnTouchUplistener onTouchUplistener;
    private ImGroupEntivity mImGroupEntivity;


    private OnclickDownloadListenler onclickDownloadListenler;
    private int progressint;
    private String msgID;
    private String progressstr;
    private RedPacketOnClick mRedPacketOnClick;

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
     * Stores the three values together and then rebinds every row, so each progress update costs a
     * full notifyDataSetChanged pass.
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

    public interface onReadAiteListenler {
        void isRead(ImMessage imMessage);
    }


    /**
     * The context must be able to supply the WindowManager service, because the bubble widths are
     * measured from the display here.
     */
    public ChatGroupRecyclerAdapter(Context context, List<ImMessage> userList, onLongClickMsgListenler onlongclicklistenler) {
        this.context = context;
        // Keeps the caller's list itself, so changes the caller makes to it are what the adapter
        // shows once it is notified.
        this.userList = userList;
        this.inflater = LayoutInflater.from(context);
        this.onlongclicklistenler = onlongclicklistenler;
        mLayoutInflater = LayoutInflater.from(context);
        WindowManager wManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wManager.getDefaultDisplay().getMetrics(outMetrics);
        // Bubble width limits are fractions of the screen width, truncated by the int cast. On a
        // 1080 px wide display the maximum is 540 px and the minimum is 162 px.
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.5f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        // new Handler() binds to the Looper of the constructing thread, so the adapter has to be
        // created on a thread that has one, normally the main thread.
        handler = new Handler();
    }

    public void setOnlongclicklistenler(onLongClickMsgListenler onlongclicklistenler) {
        this.onlongclicklistenler = onlongclicklistenler;
    }

    private String friendnicknames;

    public void setFriendnicknames(String friendnicknames) {
        this.friendnicknames = friendnicknames;
    }

    private IItemHeadImageClickBack imageClickBack;//头像点击的接口

    public void setImageClickBack(IItemHeadImageClickBack imageClickBack) {
        this.imageClickBack = imageClickBack;
    }

    /**
     * Stores the given list by reference, in the same way as setImageList and setImagePosition
     * below.
     */
    public void setImFriendEntivity(List<ImFriendEntivity> mFriendEntivities){
        this.mFriendEntivities = mFriendEntivities;
    }


    public interface IItemHeadImageClickBack {
        void headImageClick(View view, long user_id);

        /**
         * Note the argument order: position comes first here, while longClick in
         * onLongClickMsgListenler takes adaposion before posion.
         */
        void headImageLongClick(int posion, int adaposion);
    }

    //item 事件监听
    public interface onLongClickMsgListenler {
        void longClick(View view, int adaposion, int posion);
    }

    private SendErrorListener sendErrorListener;//信息发送失败的接口

    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        this.sendErrorListener = sendErrorListener;
    }

    public interface SendErrorListener {

        void onClick(int i);

    }

    private VoiceIsRead voiceIsRead;

    public void setVoiceIsReadListener(VoiceIsRead voiceIsReadListener) {
        this.voiceIsRead = voiceIsReadListener;
    }

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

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


    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public void setImagePosition(HashMap<Integer, Integer> imagePosition) {
        this.imagePosition = imagePosition;
    }


    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        /**
         * The outgoing layout uses the "my" ids (tb_my_user_icon, mychat_time), while the incoming
         * holder below uses tb_other_user_icon and chat_time.
         */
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
            // bind has to run after super so that itemView is already set when the fields are
            // looked up.
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Incoming AA row. It has no send-failure icon, because only the sender's own rows show one.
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
     */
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
            // The cast must match the view type used in layout_locationto_list_item; here
            // image_group is a RelativeLayout, while the image row below casts the same id to
            // LinearLayout.
            image_group = (RelativeLayout) itemView.findViewById(R.id.image_group);
        }
    }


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
            // Same id as in the location holder, but cast to LinearLayout; the two layouts must
            // keep these different container types, or the cast throws ClassCastException.
            image_group = (LinearLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    //输入框消息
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
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    public interface OnclickDownloadListenler {
        void clickDown(int postion, int i);
    }

    public interface FanYiOnClick {
        void fanYiOnClick(String content, int flag, int mPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case FROM_USER_MSG:
                // view is declared in this first case but stays in scope for the whole switch, and
                // every later case assigns it before use; removing or reordering this case breaks
                // compilation of the others. Inflating with attachToRoot false lets the parent
                // supply layout params while RecyclerView does the attaching itself.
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
            // All prompt-style notices share one centered layout and PromptViewHolder, and their
            // text comes from binding, not from the layout.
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

            // Uses the same layout and holder as FROM_USER_TRANSFER, so the two types can differ
            // only in how they are bound.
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
            // These also reuse the prompt layout, the same as the SHOW_PROMP_* cases above.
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

            // Withdrawn messages look the same whichever side sent them, so both directions share
            // one holder.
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

            // Same layout as TO_USER_EMOJI but a different holder class, so plain emoji rows and
            // emoji-with-text rows are recycled separately.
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
            // Any viewType that is not listed falls back to the withdraw layout, so a new type
            // added without a case here still gets a row and nothing crashes.
            default:
                view = inflater.inflate(R.layout.layout_withdraw_item,
                        parent, false);
                holder = new WithdrawViewholders(view);
                break;
        }
        return holder;
    }
}
