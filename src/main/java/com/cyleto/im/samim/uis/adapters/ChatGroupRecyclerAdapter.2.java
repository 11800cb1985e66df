package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.beans.FriendmpBean;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Group chat list adapter that renders each ImMessage with the row layout for its view type. The
 * adapter is also the click listener for avatar taps.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * Kept in display order. The time label for a row is worked out against the entry just before
     * it, at position - 1.
     */
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;

    // 普通的聊天 右边
    class ToUserMsgViewHolder extends RecyclerView.ViewHolder {


        private ImageView headicon; //头像
        private TextView chat_time;//时间
        private GifTextView content;//文本内容
        private ImageView sendFailImg;
        private TextView name;
        public ToUserMsgViewHolder(View view) {
            super(view);

            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView)view.findViewById(R.id.mychat_time);
            content=(GifTextView) view.findViewById(R.id.mycontent);
            sendFailImg=(ImageView) view.findViewById(R.id.mysend_fail_img);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    // 带图片的聊天 右边
    class ToUserImgViewHolder extends RecyclerView.ViewHolder {


        private ImageView headicon; //头像
        private TextView chat_time;//时间
        private BubbleImageView image_Msg;
        private LinearLayout image_group;
        private TextView name;
        private ImageView sendFailImg;
        public ToUserImgViewHolder(View view) {
            super(view);

            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg=(ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group=(LinearLayout)view.findViewById(R.id.image_group);
            image_Msg= (BubbleImageView)view.findViewById(R.id.image_message);
            name = (TextView) view.findViewById(R.id.name);
        }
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
    // 位置信息的聊天  右边
    class ToUserLocationViewHolder extends RecyclerView.ViewHolder {


        private ImageView headicon; //头像
        private TextView chat_time;//时间
        private BubbleImageView image_Msg;
        private TextView tv_addr;//地址信息
        private ImageView sendFailImg;//错误标识
        private RelativeLayout image_group;
        public ToUserLocationViewHolder(View itemView) {
            super(itemView);
            headicon = (ImageView) itemView.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView)itemView.findViewById(R.id.mychat_time);
            image_Msg = (BubbleImageView)itemView.findViewById(R.id.image_message);
            tv_addr=(TextView)itemView.findViewById(R.id.tv_addr);
            sendFailImg=(ImageView) itemView.findViewById(R.id.mysend_fail_img);
            image_group=(RelativeLayout) itemView.findViewById(R.id.image_group);

        }
    }

    //左边的 提示，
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
     * Static holders with ButterKnife need package-visible fields. bind must run in the
     * constructor, before any field is read.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
    static class FromAaViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each case casts the holder to the class built for that view type. If a type number is
        // paired with a different holder class, this line throws ClassCastException. Types with no
        // case, such as 13 or 23, fall to default and must come with a WithdrawViewholders.
        final ImMessage tbub = userList.get(position);
        //根据position确定具体是那一种条目
        int type = getItemViewType(position);

        switch (type) {
            //普通的聊天左边
            case 0:
                fromMsgUserLayout((FromUserMsgViewHolder) holder,tbub,position);
                break;
            //普通的聊天右边
            case 1:
                toMsgUserLayout((ToUserMsgViewHolder) holder,tbub,position);
                break;
            //带图片的左边
            case 2:
                fromImgUserLayout((FromUserImageViewHolder) holder,tbub,position);
                break;
            //带图片的聊天右边
            case 3:
                toImgUserLayout((ToUserImgViewHolder) holder,tbub,position);
                break;
            //带语音的聊天左边
            case 4:
                fromVoiceUserLayout((FromUserVoiceViewHolder) holder,tbub,position);
                break;
            //带语音的聊天右边
            case 5:
                toVoiceUserLayout((ToUserVoiceViewHolder) holder,tbub,position);
                break;
            //收到红包的左边 我收到别人的红包
            case 6:
                fromRedPacketUserLayout((FromUserRedViewHolder) holder,tbub,position);
                break;
            //发出红包的右边 我主动发红包
            case 7:
                toRedPacketUserLayout((ToUserRedViewHolder) holder,tbub,position);
                break;
            case 8:
                PromptViewLayout((PromptViewHolder) holder,tbub,position);
                break;
            case 9:
                toTransferUserLayout((ToUserTransferViewHolder) holder,tbub,position);
                break;
            case 10:
                fromTransferUserLayout((FromUserTransferViewHolder) holder,tbub,position);
                break;
            case 11:
                fromTransferUserLayout2((FromUserTransferViewHolder) holder,tbub,position);
                break;
            case 12:
                toTransferUserLayout2((ToUserTransferViewHolder) holder,tbub,position);
                break;
            case 14:

                RedPacketViewLayout((PromptViewHolder) holder,tbub,position);
                break;
            //位置 右边
            case 15:
                toLocationUserLayout((ToUserLocationViewHolder) holder,tbub,position);
                break;
            //位置 左边
            case 16:
                fromLocationUserLayout((FromUserLocationViewHolder) holder,tbub,position);
                break;
            case 17:
                towithdrawLayout((WithdrawViewholders) holder,tbub,position);
                break;
            case 18:
                fromwithdrawLayout((WithdrawViewholders) holder,tbub,position);
                break;
            case 19:
                touseremojiLayout((TouserEmojiViewHolder)holder,tbub,position);
                break;
            case 20:
                fromuseremojiLayout((FromuserEmojiViewHolder)holder,tbub,position);
                break;
            case 21:
                touseremojitextLayout((TouserEmojitextViewHolder)holder,tbub,position);
                break;
            case 22:
                fromuseremojitextLayout((FromuserEmojitextViewHolder)holder,tbub,position);
                break;
            case 25:
                touserFileLayout((TouserFileViewHolder)holder,tbub,position);
                break;
            case 26:
                fromuserFileLayout((FromuserFileViewHolder)holder,tbub,position);
                break;
            case 27:
                touserVedioLayout((TouserVedioViewHolder)holder,tbub,position);
                break;
            case 28:
                fromuserVedioLayout((FromuserVedioViewHolder)holder,tbub,position);
                break;
            case 30:
                AddGroupViewLayout((PromptViewHolder)holder,tbub,position);
                break;
            case 31:
                DeleteGroupViewLayout((PromptViewHolder)holder,tbub,position);
                break;
            case 32:
                PromptViewLayout((PromptViewHolder)holder,tbub,10032);
                break;
            case 33:
                touseraaLayout((ToAaViewHolder)holder,tbub,position);
                break;
            case 34:
                fromuseraaLayout((FromAaViewHolder)holder,tbub,position);
                break;
            case 35:
                touserreaddeleteLayout((ToreaddeleteHolder)holder,tbub,position);
                break;
            case 36:
                fromuserreaddeleteLayout((FromreaddeleteHolder)holder,tbub,position);
                break;
            case 37:
                setToUserFriendMp((FriendMPViewHolder)holder,tbub,position);
                break;
            case 38:
                setFromUserFriendMp((FriendMPFromViewHolder)holder,tbub,position);
                break;
            case 39:
                audioVideoTip((WithdrawViewholders)holder,tbub,position);
                break;
            case 41:
                audioVideoTip((WithdrawViewholders)holder,tbub,position);
                break;
            default:
                nocaseLayout((WithdrawViewholders)holder);
                break;
        }
    }


    /**
     * Binds an outgoing contact card: avatar, time label, send state, and the card itself built
     * from the JSON content.
     */
    private void setToUserFriendMp(FriendMPViewHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // Because the adapter itself handles the click, the contact id travels in the view tag
        // under R.id.imageId.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (imageClickBack != null) {
                    // The second argument is 1 on this outgoing card. The incoming layouts pass 0
                    // for the same long press.
                    imageClickBack.headImageLongClick(position, 1);
                }
                return true;
            }
        });

        // Only the first row has no predecessor, so it always shows its time. Every later row
        // shows a label only when getTime returns non-null for the pair of send times. A null
        // result hides the label, so a recycled view never keeps an old time.
        if (position != 0) {
            // Both send times are turned into strings with + "". A null time therefore arrives as
            // the text "null", not as a null argument.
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

        switch (tbub.getSendState()) {
            //消息正在发送
            case 0:

                // Each bind for a sending message loads a new endless rotation and stores it in
                // the shared field an. States 1 and 2 clear the animation, so a view recycled from
                // a sending row stops spinning.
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
                // The retry listener is only attached in the failed state. A tap hands the row
                // position to sendErrorListener, and nothing happens if that listener is unset.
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

        try {
            // The message content is parsed as a FriendmpBean JSON object. If parsing throws, the
            // error is only printed and the card keeps whatever the recycled view showed before.
            final FriendmpBean friendmpBean = new Gson().fromJson(tbub.getContent(), FriendmpBean.class);
            if (friendmpBean != null) {
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ："+friendmpBean.getContactId());
            }
            holder.imview .setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // A tap opens the friend page only for a non-empty contact id. The id must be
                    // decimal digits, because it is passed as a long extra named "id".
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
     * Binds an incoming contact card. It also marks the card as read through the listener and
     * EventBus.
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

        // Binding an unread incoming card calls onReadAiteListenler and posts the aiteisread
        // string on EventBus. This happens on every bind until the message reports itself as read.
        boolean read = tbub.isRead();
        if (!read&&tbub!=null){
            if (onReadAiteListenler!=null){
                onReadAiteListenler.isRead(tbub);
            }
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


    /**
     * Binds an incoming message of the read-delete type. Holding the bubble is reported to the
     * long-click listener, and release to onTouchUplistener.
     */
    private void fromuserreaddeleteLayout(final FromreaddeleteHolder holder, final ImMessage tbub, final int position){
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        // Sender names are shown only when a group entity is set and asks for names. Otherwise the
        // name is hidden, so a recycled row never shows a stale name.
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
        // Returning true takes every touch on the bubble, so no click or long-click listener on
        // image_Msg will fire.
        holder.image_Msg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        Log.i("info","按下");
                        // The press acts on ACTION_DOWN at once and passes type 35, with no
                        // long-press delay.
                        onlongclicklistenler.longClick(holder.image_Msg,position,35);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i("info","按下");
                        break;
                    // Release is reported on both UP and CANCEL, so the press still ends when a
                    // scroll or parent takes over the gesture.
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
     * Outgoing version of the read-delete row. It shows the send state with the same
     * press-and-release handling as the incoming row.
     */
    private void touserreaddeleteLayout(final ToreaddeleteHolder holder, final ImMessage tbub, final int position){
        // Outgoing rows use the signed-in user's own avatar and nickname, not fields from the
        // message.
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
        // Forced visible on every bind, since the holder may come from a row where the group was
        // hidden.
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
}
