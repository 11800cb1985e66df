package com.cyleto.im.samim.uis.adapters;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.GifTextView;

/**
 * Each message kind gets an outgoing ("To") and an incoming ("From") holder. The holders only
 * cache child views, so each findViewById runs once per inflated row rather than on every rebind.
 * They are non-static inner classes, so every holder keeps a reference to this adapter and can
 * only be built through an adapter instance.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener

{

    /**
     * 好友邀请
     */
    class FriendMPFromViewHolder extends RecyclerView.ViewHolder{
        private View imview;
        private ImageView headicon;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;

        public FriendMPFromViewHolder(View view) {
            super(view);
            // imview keeps the row root. After super(view), itemView and view are the same object,
            // so the mix of itemView.findViewById and view.findViewById below searches the same
            // tree.
            imview = view;
            // Incoming rows use tb_other_user_icon and chat_time, while outgoing rows use
            // tb_my_user_icon and mychat_time. findViewById returns null when the id is not in the
            // inflated layout, so the layout used for this holder must match its side.
            headicon = itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = itemView.findViewById(R.id.chat_time);
            // image_head, txt_name and txt_uid are looked up by the same ids in both card holders,
            // so both card layouts must declare them.
            image_head = view.findViewById(R.id.image_head);
            txt_name = view.findViewById(R.id.txt_name);
            txt_uid = view.findViewById(R.id.txt_uid);
        }
    }

    /**
     * This is the outgoing counterpart of the card holder above. On top of the shared card views,
     * it adds a send-failure icon and a read label.
     */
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

        public ToUserVoiceViewHolder(View convertView) {
            super(convertView);
            // These explicit casts throw ClassCastException when the layout declares a different
            // widget type under the id. The uncast lookups in other holders take their type from
            // the field and fail the same way.
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            voice_group = (LinearLayout) convertView.findViewById(R.id.voice_group);
            voice_time = (TextView) convertView.findViewById(R.id.voice_time);
            voice_image = (FrameLayout) convertView.findViewById(R.id.voice_image);
            // The outgoing voice holder uses voice_image and id_recorder_anim. The incoming one
            // uses voice_receiver_image and id_receiver_recorder_anim, so swapping the layouts
            // leaves these fields null.
            voice_anim = convertView.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            name = (TextView) convertView.findViewById(R.id.name);

        }

    }

    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private ImageView sendFailImg;
        private RelativeLayout image_group;

        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = itemView.findViewById(R.id.mychat_time);
            // image_group is a RelativeLayout here but a LinearLayout in ToUserImgViewHolder and
            // ToreaddeleteHolder. Each layout must declare the type its own holder expects.
            image_Msg = itemView.findViewById(R.id.image_message);
            tv_addr = itemView.findViewById(R.id.tv_addr);
            sendFailImg = itemView.findViewById(R.id.mysend_fail_img);
            image_group = itemView.findViewById(R.id.image_group);
        }
    }

    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private ImageView sendFailImg;
        private LinearLayout image_group;
        private TextView name;

        public ToUserImgViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            // Here image_group must be a LinearLayout. The location, video and file holders expect
            // a RelativeLayout under the same id.
            image_group = (LinearLayout) convertView.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            name = (TextView) convertView.findViewById(R.id.name);
        }
    }

    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private ImageView sendFailImg;
        private TextView name;

        public ToUserMsgViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            // mycontent is a GifTextView here and a BQMMMessageText in the outgoing emoji holders.
            // The same id carries different types, so these holders cannot share one layout.
            content = (GifTextView) convertView.findViewById(R.id.mycontent);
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

        public FromUserVoiceViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            voice_group = (LinearLayout) convertView.findViewById(R.id.voice_group);
            voice_time = (TextView) convertView.findViewById(R.id.voice_time);
            // The unread marker is looked up only on the incoming voice side.
            receiver_voice_unread = (View) convertView.findViewById(R.id.receiver_voice_unread);
            // These receiver-specific ids differ from the outgoing voice ids. Keep the two sets
            // apart when editing either layout.
            voice_image = (FrameLayout) convertView.findViewById(R.id.voice_receiver_image);
            voice_anim = convertView.findViewById(R.id.id_receiver_recorder_anim);
            name = (TextView) convertView.findViewById(R.id.name);

        }
    }

    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private TextView name;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = itemView.findViewById(R.id.chat_time);
            image_Msg = itemView.findViewById(R.id.image_message);
            tv_addr = itemView.findViewById(R.id.tv_addr);
            name = itemView.findViewById(R.id.name);
        }
    }

    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView name;

        public FromUserImageViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            name = (TextView) convertView.findViewById(R.id.name);
        }
    }

    /**
     * 别人发送的消息
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private GifTextView content;
        private TextView name;

        public FromUserMsgViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            // content is looked up as GifTextView here but as BQMMMessageText in the incoming
            // emoji holders. This is the same split as on the outgoing side.
            content = (GifTextView) convertView.findViewById(R.id.content);
            name = (TextView) convertView.findViewById(R.id.name);
        }
    }

    // 提示消息
    class PromptViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_red_name;
        private ImageView image_hb;

        public PromptViewHolder(View convertView) {
            super(convertView);
            txt_red_name = (TextView) convertView.findViewById(R.id.txt_red_name);
            image_hb = (ImageView) convertView.findViewById(R.id.image_hb);
        }
    }

    /**
     * The incoming and outgoing red packet holders look up identical ids apart from the avatar and
     * time. Layout edits to the shared ids must be made in both.
     */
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


    /**
     * The outgoing red packet holder reads its fail icon from mysend_fail_img, the same id as the
     * other outgoing holders.
     */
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



    /**
     * Transfer rows reuse the red packet ids txt_beizhu, buttom and image_hb. They add txt_money
     * and use relative_transfer instead of relative_redpacket.
     */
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

    /***
     * 撤回提示
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View itemView) {
            super(itemView);
            tvcontent = (TextView) itemView.findViewById(R.id.tv_withdraw);

        }
    }

    /**
     * 自己发表情消息
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;

        public TouserEmojiViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) convertView.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
     * 接收表情消息
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private TextView name;
        private LinearLayout linear_content;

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
     * 接收文字+表情
     */
    private class FromuserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        /**
         * button_fanyi is looked up only in this text-plus-emoji incoming holder, not in
         * FromuserEmojiViewHolder.
         */
        private TextView button_fanyi;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private TextView name;
        private LinearLayout linear_content;

        public FromuserEmojitextViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            button_fanyi = (TextView) convertView.findViewById(R.id.button_fanyi);
            content = (BQMMMessageText) convertView.findViewById(R.id.content);
            content_fy = (GifTextView) convertView.findViewById(R.id.content_fy);
            name = (TextView) convertView.findViewById(R.id.name);
            linear_content = (LinearLayout) convertView.findViewById(R.id.linear_content);
        }


    }


    /**
     * 接收视频View Holder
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

        public TouserVedioViewHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) convertView.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            tvread = (TextView) convertView.findViewById(R.id.tv_read);
            tv_videotime = (TextView) convertView.findViewById(R.id.tv_videotime);
        }
    }


    /**
     * 接收文件View Holder
     */
    private class FromuserFileViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both file holders cache a ProgressBar and a state text, so a file row carries its own
         * progress display. The incoming one also caches tv_read.
         */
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
            // image_group is a RelativeLayout and linear_content a LinearLayout in the outgoing
            // file layout. Mismatched types there throw on construction.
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

        public ToreaddeleteHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) convertView.findViewById(R.id.mysend_fail_img);
            // Outgoing read-then-delete rows expect image_group as a LinearLayout, matching
            // ToUserImgViewHolder rather than the video or file holders.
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

        public FromreaddeleteHolder(View convertView) {
            super(convertView);
            headicon = (ImageView) convertView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) convertView.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) convertView.findViewById(R.id.image_message);
            name = (TextView) convertView.findViewById(R.id.name);
        }

    }


    /**
     * Nested interfaces are implicitly static, so listeners can be implemented without an adapter
     * instance. The explicit modifier changes nothing.
     */
    public static interface OnclickDownloadListenler {
        /**
         * The handler receives a position together with a type code. Which codes are valid is not
         * fixed by this interface.
         */
        public void clickDown(int pos, int type);
    }

    /**
     * 重发监听回调
     */
    public interface SendErrorListener {
        void onClick(int position);
    }

    /**
     * 语音未读监听回调
     */

    public interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    /**
     * 翻译监听回调
     */

    public interface FanYiOnClick {
        /**
         * The handler receives the text itself plus two ints, a position and a count.
         */
        void fanYiOnClick(String content, int pos, int count);
    }

    /**
     * 红包监听回调
     */

    public interface RedPacketOnClick {
        /**
         * The message entity is passed along with its position, so the handler does not need to
         * look the entity up again by index.
         */
        void redOnClick(ImMessage imContent, int position);
    }

}
