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
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.activities.AAActivity;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds chat rows for AA payments, transfers and burn-after-reading images, each in a sent and a
 * received layout.
 */
public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Animation an;
    /**
     * Adapter positions index directly into this list, and the item at position - 1 supplies the
     * previous send time for the time header.
     */
    private List<ImMessage> userList = new ArrayList<> ();
    private Context context;
    /**
     * -1 means no unread burn-after-reading message has been bound yet. It is set on the first
     * such bind and never reset.
     */
    private long timefirst = -1;

    /**
     * The own avatar URL is read once when the adapter is created, so a later change to the user's
     * avatar does not show until a new adapter is built.
     */
    private String selfHeadImg = ToolsUtils.getUser ().getHeadUrl ();

    private HeadUserOnClick mHeadUserOnClick;

    private SendErrorListener sendErrorListener;

    private OnTouchUplistener onTouchUplistener;

    private OnreadMsgListenler onreadmsgListenler;

    private RedPacketOnClick mRedPacketOnClick;

    //发送消息
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife binds these views as required, so binding throws if the inflated layout
         * lacks any of these ids.
         */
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

    //接收消息
    static class FromAaViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;

        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;

        @BindView(R.id.txt_money)
        TextView txt_money;

        @BindView(R.id.buttom)
        TextView buttom;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;

        @BindView(R.id.image_hb)
        ImageView imageHb;


        @BindView(R.id.image_select)
        ImageView image_select;

        public FromAaViewHolder(View view) {
            super (view);
            ButterKnife.bind (this, view);
        }
    }

    /**
     * Views are looked up with findViewById, so an id missing from the layout leaves its field
     * null instead of failing at bind time.
     */
    class FromreaddeleteHolder extends RecyclerView.ViewHolder {

        //头像
        private ImageView headicon;
        //时间
        private TextView chat_time;

        //选中
        private ImageView image_select;
        //接收的图片
        private BubbleImageView image_Msg;

        public FromreaddeleteHolder(View view) {
            super (view);
            headicon = (ImageView) view.findViewById (R.id.tb_other_user_icon);
            image_select = (ImageView) view.findViewById (R.id.image_select);
            chat_time = (TextView) view.findViewById (R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById (R.id.image_message);
        }
    }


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
        GlideUtils.loadHeadCircularImage (context, tbub.getImageIconUrl (), holder.headicon);
        holder.headicon.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // mHeadUserOnClick is called without a null check, so it must be set before a
                // received row's avatar can be tapped.
                mHeadUserOnClick.detailsOnClick (position, 0);
            }
        });

        try {
            if (tbub.getIsShowFY () != null && "1".equals (tbub.getIsShowFY ())) {
                // A selected message shows the partial checkbox image, and anything else shows the
                // unchecked one.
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
                    // The selection flag is a string. "1" means selected; "0", null or any other
                    // value means unselected, so the first tap on a fresh message selects it.
                    if (tbub.getIsShowFY () != null && "1".equals (tbub.getIsShowFY ())) {
                        tbub.setIsShowFY ("0");
                        userList.set (position, tbub);
                    } else {
                        tbub.setIsShowFY ("1");
                        userList.set (position, tbub);
                    }
                    // Rebinding this row redraws the checkbox from the flag that was just changed.
                    notifyItemChanged (position);
                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        });


        // The first row always shows a time header, computed with no previous time. Every other
        // row compares its send time with the row above and shows the header only when getTime
        // returns non-null. Both times are passed as strings through concatenation.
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
//如果是阅后即焚消息

        if (!tbub.isRead ()) {

            // The stored copy is looked up by id and flagged read, so the read state survives a
            // reload. If no stored row exists, only the in-memory flag below changes.
            ImMessage byId = ImMessage.findById (ImMessage.class, tbub.getId ());
            if (byId != null) {
                byId.setRead (true);
                byId.save ();
            }
            // The message object is flagged read before the receipt is sent. Later binds of the
            // same object skip this block, so the receipt goes out once per in-memory message, not
            // once per scroll.
            tbub.setRead (true);
            if (timefirst == -1) {
                timefirst = System.currentTimeMillis ();
            }
            long l = System.currentTimeMillis () - timefirst;


            List<String> msgids = new ArrayList<> ();
            msgids.add (tbub.getMsgId ());
            // onreadmsgListenler is called without a null check, so it must be set before any
            // unread received burn-after-reading message is bound.
            onreadmsgListenler.sendread (msgids);
            // The list is cleared right after the call, so the listener must copy the ids it needs
            // and not keep this list.
            msgids.clear ();
        }
        // Returning true consumes every touch on the image, so it never receives click or
        // long-click events. Both a release and a cancel report onTouchup, so a press that ends
        // when the parent takes over the gesture still counts as ended.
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
        GlideUtils.loadHeadCircularImage (context, selfHeadImg, holder.headicon);
        // Only states 0, 1 and 2 are handled. Any other value leaves the status icon exactly as
        // the previous bind of this view left it.
        switch (tbub.getSendState ()) {
            case 0://加载中0
                /**加载动画*/
                an = AnimationUtils.loadAnimation (context, R.anim.update_loading_progressbar_anim);
                // 匀速
                LinearInterpolator lin = new LinearInterpolator ();
                an.setInterpolator (lin);
                // A repeat count of -1 is Animation.INFINITE, so the spinner runs until
                // clearAnimation is called.
                an.setRepeatCount (-1);
                holder.sendFailImg.setBackgroundResource (R.mipmap.loading);
                holder.sendFailImg.startAnimation (an);
                an.startNow ();
                holder.sendFailImg.setVisibility (View.VISIBLE);
                break;
            case 1://发送成功1
                // Views are recycled, so a holder last bound in the loading state may still carry
                // the spinning animation. Clearing it here and in the failure case stops the
                // spinner from showing on a finished message.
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
                            // The position is the one captured at bind time and is passed back so
                            // the listener can resend that item.
                            sendErrorListener.onClick (position);
                        }
                    }
                });
                break;
        }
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

        if (payed) {
            // The paid flag only chooses which of the two status strings is shown.
            holder.txt_money.setText (context.getResources ().getString (R.string.pay_money_1));
        } else {
            holder.txt_money.setText (context.getResources ().getString (R.string.pay_money_2));
        }
        String content = tbub.getContent ();
        try {
            // content must be JSON that maps to AAentivity. If parsing fails or yields null, the
            // exception is swallowed and the note text is not set in this bind.
            AAentivity aAentivity = new Gson ().fromJson (content, AAentivity.class);


            String msg = aAentivity.getMsg ();
            // A null or empty note falls back to the default AA description string.
            if (msg != null && !StringUtils.isEmpty (msg)) {
                holder.beizhu.setText (msg);
            } else {
                holder.beizhu.setText (context.getResources ().getString (R.string.aa_brife));
            }
        } catch (Exception e) {
        }

        holder.relative_transfer.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

//                打开AA详情
                Intent intent = new Intent (context, AAActivity.class);
                // The whole message goes in as an extra, so ImMessage must be Serializable or
                // Parcelable. Tag 2 marks a received AA message and tag 1 a sent one, for
                // AAActivity to tell them apart.
                intent.putExtra ("data", tbub);
                intent.putExtra ("tag", 2);
                context.startActivity (intent);
            }
        });
    }
    //自己发送的AA消息
    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, final int position) {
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

        // Sent and received transfers both show the same transfer label under the amount.
        holder.buttom.setText (context.getResources ().getString (R.string.sam_trans));
        String content = tbub.getContent ();
        // For sent transfers the whole content string is shown as the amount. Received transfers
        // instead read an "amt" field from JSON content.
        holder.txt_money.setText (content);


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

            // content must be a JSON object with an "amt" field. A parse error or a missing field
            // throws JSONException, and the amount text is then not set in this bind.
            JSONObject jsonObject = new JSONObject (content);
            String amt = jsonObject.getString ("amt");
            holder.txt_money.setText (amt);
        } catch (JSONException e) {
            e.printStackTrace ();
        }


        holder.relative_transfer.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    // The second argument tells the handler which kind of item was tapped: 5 here
                    // for a received transfer, 0 for a sent one.
                    mRedPacketOnClick.redOnClick (tbub, 5);
                } else {
                    Log.i ("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });


    }


}
