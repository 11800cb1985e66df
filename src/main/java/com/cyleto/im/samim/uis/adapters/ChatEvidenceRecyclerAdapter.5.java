package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.model.LocationEntivity;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.ToLocationActivity;
import com.cyleto.im.samim.uis.beans.FriendmpBean;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.GifTextView;
import com.yuyh.library.utils.GlideUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat list adapter with one holder per message type. The view type is ImMessage.getType().
 * Incoming rows mark themselves read as they are bound and report it through onreadmsgListenler.
 */
public class  ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    public Handler handler;
    private SendErrorListener sendErrorListener;
    private HeadUserOnClick mHeadUserOnClick;
    private FanYiOnClick mFanYiOnClick;



    private OnreadMsgListenler onreadmsgListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;





    private Animation an;
    private String friendnickname;


    /**
     * Incoming text row, with a second text view for a translation that starts hidden.
     */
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


    class FromUserLocationViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_addr;
        private ImageView image_select;

        public FromUserLocationViewHolder(View itemView) {
            super(itemView);

            image_select = (ImageView) itemView.findViewById(R.id.image_select);
            headicon = (ImageView) itemView.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) itemView.findViewById(R.id.chat_time);
            image_Msg= (BubbleImageView) itemView.findViewById(R.id.image_message);
            tv_addr = (TextView) itemView.findViewById(R.id.tv_addr);
        }

    }



    /**
     * Outgoing contact card. The whole item view is kept so a tap anywhere on the card opens the
     * contact.
     */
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
     * Outgoing contact card. It shows the read label and the send state, and only displays read
     * status without changing it.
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
        // The read label reflects isRead as stored on the message; this method never changes it.
        if(tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else {
            holder.tvread.setText(context.getResources().getString(R.string.read_no));

        }

        // Send state drives the status icon: 0 pending shows a looping spinner, 1 sent hides it, 2
        // failed shows the resend icon. Any other value leaves the icon as the recycled holder
        // last had it.
        switch (tbub.getSendState()) {
            case 0:
                // The field an is shared by every holder; each pending bind loads a new animation
                // and overwrites it.
                an = AnimationUtils.loadAnimation(context,
                        R.anim.update_loading_progressbar_anim);
                //等待的时候 图片一直转圈 直到失败或者成功
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                // A repeat count of -1 is Animation.INFINITE, so the spinner runs until a later
                // bind clears it.
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);

                break;
            case 1:
                // The spinner is cleared on both final states because a recycled holder may still
                // be animating from an earlier pending message.
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setVisibility(View.GONE);
                break;
            case 2:
                holder.sendFailImg.clearAnimation();
                holder.sendFailImg.setBackgroundResource(R.mipmap.msg_state_fail_resend_pressed);
                holder.sendFailImg.setVisibility(View.VISIBLE);
                // The resend listener is attached only in the failed state and reports the row
                // position when a listener is registered.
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

        try{
            // Contact-card content is JSON for FriendmpBean. A parse failure is caught and only
            // printed, so the card views keep whatever the recycled holder showed.
            final FriendmpBean friendmpBean=new Gson().fromJson(tbub.getContent() ,FriendmpBean.class);
            if(friendmpBean!=null){
                GlideUtils.loadImage(context, friendmpBean.getHeadUrl(), holder.image_head);
                holder.txt_name.setText(friendmpBean.getNickName());
                holder.txt_uid.setText("ID ："+friendmpBean.getContactId());
            }


            holder.imview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty contact id makes the tap do nothing. Otherwise the id is
                    // sent as a long extra named "id".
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



    class FriendMPFromViewHolder extends RecyclerView.ViewHolder {
        private ImageView headicon;
        private TextView chat_time;
        private View imview;
        private ImageView image_head;
        private TextView txt_name;
        private TextView txt_uid;
        private ImageView image_select;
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
     * Incoming contact card. It has a selection checkbox and marks the message read on bind, like
     * the other incoming rows.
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
     * -1 means no unread message has been bound yet. It is set to the current time at the first
     * such bind and is not reset anywhere in this class.
     */
    private long timefirst=-1;





    /**
     * One text line shared by recalled messages and unknown types.
     */
    class WithdrawViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_withdraw;

        public WithdrawViewHolder(View view) {
            super(view);
            tv_withdraw = (TextView) view.findViewById(R.id.tv_withdraw);

        }
    }

    /**
     * Shown for message types this adapter has no layout for.
     */
    private void nocaseLayout(WithdrawViewHolder holder) {
        holder.tv_withdraw.setText(context.getResources().getString(R.string.not_know_type_message));

    }

    private void towithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, final int position) {
        holder.tv_withdraw.setText(context.getResources().getString(R.string.uwithdrawamsg));

    }

    private void fromwithdrawLayout(WithdrawViewHolder holder, ImMessage tbub, final int position) {
        // The friend's nickname is shown in double quotes ahead of the recall text.
        holder.tv_withdraw.setText("\""+friendnickname+"\""+context.getResources().getString(R.string.withdrawamsg));

    }


    @Override
    public int getItemViewType(int position) {
        // The view type is the message's own type code, so each type code must map to one of the
        // holder classes.
        Log.i("ChatRecyclerAdapter", "getItemViewType: -----" + userList.get(position).toString());
        return userList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return userList == null ? 0 : userList.size();
    }


    private void fromMsgUserLayout(final FromUserMsgViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });

        try {
            // An isShowFY value of "1" shows the partial checkbox; null or any other value shows
            // unchecked.
            if (tbub.getIsShowFY() != null && "1".equals(tbub.getIsShowFY())) {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);

            } else {
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping toggles isShowFY between "1" and "0" on the same item. It writes the item back
        // at the position captured at bind time, then rebinds that row so the checkbox redraws.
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

        // The first row always shows its time, because there is no previous message to compare
        // with. Other rows pass the previous item's send time, and a null result hides the header.
        // It is set to GONE explicitly because the holder may be recycled from a row that showed
        // it.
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

        holder.content.setSpanText(handler,content, false);

        // Binding an unread incoming message marks it read. The stored row is found by id and
        // saved, and the in-memory item is flagged too, so rebinding the same item does not report
        // it again.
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
            // Each read receipt carries a one-element list, so a screen of unread items sends one
            // call per message.
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }

        // The row position is stored on the text view so code holding only the view can find its
        // message.
        holder.content.setTag(position);
        // The translation view is hidden on every bind; this method never shows it.
        holder.content_fy.setVisibility(View.GONE);


        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position,0,holder.content);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.button_fanyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same isShowFY flag also picks the translate action. When it is "1" the code
                // is 2. Otherwise it is 1 if a translation is already stored, and 0 with the
                // original text when a translation is still needed.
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
     * lat and lut are passed under the keys "lat" and "lut" along with the address text.
     */
    private void toLocationActivity(double lat, double lut,String addr){
        Intent intent=new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat",lat);
        intent.putExtra("lut",lut);
        intent.putExtra("addr", addr);
        context.startActivity(intent);
    }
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
       // Location content is JSON holding the address, the map image URL and the lat/lut pair
       // passed to ToLocationActivity.
       final LocationEntivity locationentivity=new Gson().fromJson(content,LocationEntivity.class);
        holder.tv_addr.setText(locationentivity.getAddr());
        // The application context is used here, so this load is tied to the app's lifetime, not
        // the screen's.
        GlideUtils.loadImage(context.getApplicationContext(), locationentivity.getUrl(), holder.image_Msg);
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
                // 16 is the type code this adapter passes for a location long-press; text
                // long-press passes 0.
                onlongclickMsgListenler.msgLongClick(position,16,holder.image_Msg);
                return true;
            }
        });



    }


}
