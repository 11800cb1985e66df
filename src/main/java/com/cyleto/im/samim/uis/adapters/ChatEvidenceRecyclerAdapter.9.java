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
import java.util.List;

/**
 * Typed on the base ViewHolder so one adapter can mix all the holder classes below. Each holder
 * looks up ids in whatever layout it is built with. findViewById returns null for an id that
 * layout lacks, and the cast lets null through, so a wrong pairing only fails later when that
 * field is used. An id that sits on a view of another type fails at once, with a
 * ClassCastException in the constructor.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 长按消息回调
     */
    public interface ImessageOnlongClick {
        void longClickMessage(int position, int type);
    }
    /**
     * 更新对方发来转账View
     */
    class FromUserTransferViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg, image_hb, image_select;
        private ImageView headicon;
        private TextView chat_time, beizhu, txt_money, buttom;
        private RelativeLayout relative_transfer;

        public FromUserTransferViewHolder(View view) {
            super(view);
            image_hb = (ImageView) view.findViewById(R.id.image_hb);
            // image_select is looked up only in holders for received messages; no own-message
            // holder reads it.
            image_select = (ImageView) view.findViewById(R.id.image_select);
            // Received-message holders read tb_other_user_icon and chat_time. Own-message holders
            // read tb_my_user_icon, mychat_time, mysend_fail_img and tv_read. Ids shared by both
            // sides, such as image_hb and txt_beizhu, let both layouts use the same inner views.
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
            // mysend_fail_img is looked up only in own-message holders.
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            beizhu = (TextView) view.findViewById(R.id.txt_beizhu);
            txt_money = (TextView) view.findViewById(R.id.txt_money);
            relative_transfer = (RelativeLayout) view.findViewById(R.id.relative_transfer);
            buttom = (TextView) view.findViewById(R.id.buttom);
        }
    }

    /**
     * A non-static inner class, like every holder here. Each instance keeps a reference to its
     * adapter, so it can only be created through an adapter instance.
     */
    class FromUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView sendFailImg, headicon, image_hb, image_select;
        private TextView buttom, txt_go_detail, chat_time, beizhu;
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

    /**
     * Reads txt_go_detail as FromUserRedViewHolder does, but without image_select, since it serves
     * own messages.
     */
    class ToUserRedViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg, image_hb;
        private TextView chat_time, beizhu;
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
     * Holds only a text line and an icon: no avatar, time, selection mark or send-failure mark.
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
     * Private, so only code in this file can name or create it. The adapter can still read its
     * private fields, because Java lets an outer class reach private members of its nested
     * classes.
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon,  image_select;
        private TextView  chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private LinearLayout  linear_content;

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
    /**
     * 更新自己的EmojiView
     */
    class TouserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;
        private TextView tvread;

        public TouserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }
    /**
     * 更新自己的Emoji文字View
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private BQMMMessageText content;
        private ImageView sendFailImg;
        private TextView tvread;

        /**
         * Looks up exactly the ids TouserEmojiViewHolder does, with the same types. Both classes
         * need a layout whose mycontent is a BQMMMessageText; only the class itself tells them
         * apart.
         */
        public TouserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }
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
     * 发送的是视屏更新我的的View
     */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time, tv_videotime;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;

        public TouserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            // image_group is a RelativeLayout here, as in the file and location holders. A layout
            // made for ToUserImgViewHolder or ToreaddeleteHolder, where it is a LinearLayout,
            // fails this cast.
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            tv_videotime = (TextView) view.findViewById(R.id.tv_videotime);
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
            // The received file layout wraps its content in relative_file, while
            // TouserFileViewHolder reads the wrapper from image_group.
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
     * Same lookups as FromUserImageViewHolder.
     */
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
    class ToreaddeleteHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private LinearLayout image_group;
        private BubbleImageView image_Msg;
        private TextView  tvread;

        public ToreaddeleteHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            // image_group is cast to LinearLayout here and in ToUserImgViewHolder, but to
            // RelativeLayout in the video, file and location holders. This holder must therefore
            // get a layout whose image_group is a LinearLayout, or the constructor throws
            // ClassCastException.
            image_group = (LinearLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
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
        private View voice_anim;
        private ImageView   image_select;

        public FromUserVoiceViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            voice_group = (LinearLayout) view.findViewById(R.id.voice_group);
            voice_time = (TextView) view.findViewById(R.id.voice_time);
            // Plain View, like voice_anim, so the unread marker may be any view type.
            receiver_voice_unread = view.findViewById(R.id.receiver_voice_unread);
            // The received voice layout names this frame voice_receiver_image;
            // ToUserVoiceViewHolder reads voice_image instead.
            voice_image = (FrameLayout) view.findViewById(R.id.voice_receiver_image);
            // Kept as a plain View with no cast, so any view type with this id fits. The received
            // layout uses id_receiver_recorder_anim, while the own layout uses id_recorder_anim.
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
            voice_image = (FrameLayout) view.findViewById(R.id.voice_image);
            voice_anim = view.findViewById(R.id.id_recorder_anim);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }

    /**
     * 更新别人发的位置的位置View
     */
    class FromUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon,  image_select;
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
     * 更新自己的位置
     */
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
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
     * 更新自己的Img View
     */
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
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
     * 更新自己的文字消息
     */
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private GifTextView content;
        private TextView tvread;

        public ToUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            // mycontent is cast to GifTextView here but to BQMMMessageText in the own emoji
            // holders. Layouts for own text and own emoji messages cannot be swapped between these
            // holders.
            content = (GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);
        }
    }

    /**
     * 更新对方发来的文字消息
     */
    class FromUserMsgViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, image_select;
        private TextView chat_time, button_fanyi;
        private GifTextView content, content_fy;

        public FromUserMsgViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            button_fanyi = (TextView) view.findViewById(R.id.button_fanyi);
            // content is a GifTextView here but a BQMMMessageText in the received emoji holders.
            // Each received layout must match the holder that reads it.
            content = (GifTextView) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            image_select = (ImageView) view.findViewById(R.id.image_select);
        }
    }

    /**
     * 更新别人发来的图片
     */
    class FromUserImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon, image_select;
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
     * 更新自己发出的名片
     */
    class FriendMPViewHolder extends RecyclerView.ViewHolder {
        private View imview;
        private ImageView headicon, sendFailImg;
        private TextView chat_time;
        private ImageView image_head;
        private TextView txt_name,txt_uid;

        private TextView tvread;

        public FriendMPViewHolder(View view) {
            super(view);
            imview = view;
            // super(view) has already set itemView to view, so lookups through itemView and
            // through view search the same tree. imview is that same root.
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.mychat_time);
            image_head = (ImageView) view.findViewById(R.id.image_head);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_uid = (TextView) view.findViewById(R.id.txt_uid);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            tvread = (TextView) view.findViewById(R.id.tv_read);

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
            // As in FriendMPViewHolder, itemView and view are the same object after super(view),
            // so the mixed lookups below all hit one layout.
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_head = (ImageView) view.findViewById(R.id.image_head);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_uid = (TextView) view.findViewById(R.id.txt_uid);
        }


    }

    /**
     * 撤回消息的View
     */
    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds a single text line. Neither side's avatar, time or selection ids are looked up
         * here.
         */
        private TextView tv_withdraw;

        public WithdrawViewHolder(View view) {
            super(view);
            tv_withdraw = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * Nested interfaces are implicitly static, so the keyword changes nothing here. These
     * callbacks, like the others below, can be implemented without an adapter instance.
     */
    public static interface VoiceIsRead {
        void voiceOnClick(int position);
    }

    public static interface RedPacketOnClick {
        /**
         * Receives the message object as well as its position.
         */
        void redOnClick(ImMessage ImMessage, int position);
    }

    public interface SendErrorListener {

        void onClick(int position);
    }

    public interface HeadUserOnClick {

        void detailsOnClick(int position, int type);
    }

    /**
     * 下载文件
     */
    public interface OnclickDownloadListenler {
        /**
         * Unlike the other position callbacks, this one names its second argument vType instead of
         * type.
         */
        void clickDown(int position, int vType);
    }
    //发送已读回执

    public interface OnreadMsgListenler {
        /**
         * Takes a list of String values, so several messages can be reported in one call.
         */
        void sendread(List<String> list);
    }

    /**
     * 长按消息
     */
    public interface OnlongclickMsgListenler {
        /**
         * Besides position and type, this also hands over the View that was long-pressed, which
         * ImessageOnlongClick does not.
         */
        void msgLongClick(int position, int type, View v);
    }

    public static interface FanYiOnClick {
        /**
         * Passes the text itself along with messageid and position, so the handler gets all three
         * in one call.
         */
        void fanYiOnClick(String content, int messageid, int position);
    }
}
