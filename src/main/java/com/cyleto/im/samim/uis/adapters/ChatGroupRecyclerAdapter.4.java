package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melink.bqmmsdk.widget.BQMMMessageText;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.FanYiBean;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Binds the group chat list, with one view holder class per message layout. The adapter also acts
 * as the click listener for head icons.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements View.OnClickListener {
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    private Context context;
    /**
     * Rows are kept in display order. Each row's time label is worked out against the item just
     * before it, so a reordered list changes which rows show a time.
     */
    private List<ImMessage> userList = new ArrayList<>();//聊天消息实体对象的集合
    private SendErrorListener sendErrorListener;
    private Animation an;
    private IItemHeadImageClickBack imageClickBack;//头像点击事件回调接口
    public onLongClickMsgListenler onlongclicklistenler;
    private OnclickDownloadListenler onclickDownloadListenler;
    private String msgID;
    private FanYiOnClick mFanYiOnClick;
    private int progressint;
    private String progressstr;
    private ImGroupEntivity mImGroupEntivity;
    public onReadAiteListenler onReadAiteListenler;

    /**
     * @消息已读回调
     */
    public interface onReadAiteListenler {
        /**
         * Called with a message shown while still unread.
         */
        void isRead(ImMessage message);
    }

    /**
     * 撤回、提示类消息
     */
    private class WithdrawViewholders extends RecyclerView.ViewHolder {
        private TextView tvcontent;

        public WithdrawViewholders(View view) {
            super(view);
            tvcontent = (TextView) view.findViewById(R.id.tv_withdraw);
        }
    }

    /**
     * 接收经文字表情
     */
    private class FromuserEmojiViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView name;
        private TextView chat_time;
        private BQMMMessageText content;
        private GifTextView content_fy;
        private LinearLayout linear_content;

        public FromuserEmojiViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            content = (BQMMMessageText) view.findViewById(R.id.content);
            content_fy = (GifTextView) view.findViewById(R.id.content_fy);
            name = (TextView) view.findViewById(R.id.name);
            linear_content=(LinearLayout)view.findViewById(R.id.linear_content);
        }
    }
    /**
     * 发送文字表情
     */
    class TouserEmojitextViewHolder extends RecyclerView.ViewHolder {
            private ImageView headicon;
            private TextView chat_time;
            private BQMMMessageText content;
            private ImageView sendFailImg;

        public TouserEmojitextViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            content = (BQMMMessageText) view.findViewById(R.id.mycontent);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
        }
    }

    /**
    * 接收文字表情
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
        // Binds one of the user's own file messages: the head icon, send state, time label, file
        // name and size, and any live progress.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        // Send state 0 shows a spinning loading icon, 1 hides the indicator, and 2 shows the
        // resend icon. Views are recycled, so any other value leaves the indicator exactly as the
        // previous row left it.
        switch (tbub.getSendState()) {
            case 0:
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // A repeat count of -1 makes the spin run until clearAnimation is called. That is
                // why states 1 and 2 clear it first, since a recycled view may still be spinning.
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
                // Every listener bound here captures the position at bind time. If the list
                // changes without a rebind, the callback reports the old index.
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

        // The first row has no earlier message, so its time is always shown. Later rows show a
        // time only when getTime returns one for the pair.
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

        // A file body that fails to parse is ignored. The name, size and state texts then keep
        // whatever the recycled view last showed.
        try {
            Gson gson = new Gson();
            FileMsgEntivity fileMsgEntivity = gson.fromJson(content, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            // Only a finished transfer sets the sent text and hides the bar. An unfinished one
            // leaves both for the progress block below to decide.
            boolean filished = fileMsgEntivity.isFilished();
            if (filished) {
                holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));
                holder.progressBar.setVisibility(View.GONE);
            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
        } catch (Exception e) {
        }
        // The live upload progress applies only to the row whose id equals msgID. A progressint of
        // 0 hides the bar and 100 shows the sent text. Values in between show progressstr with a
        // percent sign, so 42 with "42" shows "42%" and sets the bar to 42.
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
        // The whole file block is made visible and acts as the click and long-press target for the
        // row.
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // File rows pass 25 to the click and long-press callbacks, while the text rows
                // pass 22.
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
        holder.tvcontent.setText(context.getResources().getString(R.string.not_know_type_message));
        // The unknown-type text is set, but the row is hidden, so unknown messages take no visible
        // space.
        holder.tvcontent.setVisibility(View.GONE);
    }
    /**
     * 发起或者结束语音视频
     */
    private void audioVideoTip(WithdrawViewholders holder, ImMessage tbub, int position){
        // Only types 39 and 41 set a text. Any other type keeps the recycled view's text.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 39:
                holder.tvcontent.setText(tbub.getFromname() + "发起了一个音视频通话！");
                break;
            case 41:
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
        // Fixed text for a message the user recalled.
        holder.tvcontent.setText(context.getResources().getString(R.string.uwithdrawamsg));
    }
    /**
     * 对方消息撤回
     * @param holder
     * @param tbub
     * @param position
     */
    private void fromwithdrawLayout(WithdrawViewholders holder, ImMessage tbub, int position) {
        // The sender's name is wrapped in quotes before the recall text.
        holder.tvcontent.setText("\"" + tbub.getFromname() + "\"" + context.getResources().getString(R.string.withdrawamsg));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the message's own type code. So the codes tested elsewhere, such as 39
        // and 41 in audioVideoTip, are message types.
        int icontype = userList.get(position).getType();
        return icontype;
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }
    /**
     * 对方表情
     * @param holder
     * @param tbub
     * @param position
     */
    private void fromuseremojiLayout(FromuserEmojiViewHolder holder, ImMessage tbub, int position){

        // Binds a received big sticker message. Text without msgCodes is not redrawn here.
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // The destination id is stored on the head icon under R.id.imageId. The click listener is
        // the adapter itself, shared by every row.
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

        // The sender name shows only when a group is set and it asks for names. With no group the
        // name is hidden.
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
            // A big sticker is drawn in a fixed 100dp square with a 10dp right margin. The layout
            // params are only set on this path, so a recycled view keeps its earlier size
            // otherwise.
            if (msgentity.getMsgCodes() != null && !"".equals(msgentity.getMsgCodes())) {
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
        holder.content.setTag(position);
        // The translation shows only when the flag is exactly "1", and only the first translation
        // result's dst is used. Gson returns null for a null or empty translation string, and the
        // untranslated content is shown instead.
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
                // The view is tagged under R.string.long_click before the callback fires, so that
                // later handlers can tell a long press took place.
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
        // Binds a received text message: the head icon, name, time, read notification, text,
        // translation and bubble.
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
        // An unread message notifies the listener and posts the event on every bind. The read flag
        // is not changed here, so each rebind repeats both until something else marks the message
        // read.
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
            // Plain text with stickers is drawn only when msgCodes is empty. The content wraps its
            // size and inline stickers are 40dp. Sticker messages go through the sized layout in
            // fromuseremojiLayout instead.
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
        String strcontent;
        // msgentity is still null when the JSON failed to parse or parsed to null. In that case
        // the raw content becomes the text to translate and to fall back on.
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

        // A final copy is needed so the click listener can capture the text chosen for this bind.
        final String sourceText = strcontent;
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translate button passes 2 while a translation is showing. It passes 1 when a
                // stored translation exists, and otherwise 0 together with the source text.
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
        // The bubble style is applied only when the body parsed. Otherwise the recycled background
        // stays.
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
        // Binds one of the user's own text messages with inline stickers. It has no translation
        // button and no sender name.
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
                // The margins are 3dp left and right and 1dp top and bottom, converted to pixels
                // for the screen.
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

}
