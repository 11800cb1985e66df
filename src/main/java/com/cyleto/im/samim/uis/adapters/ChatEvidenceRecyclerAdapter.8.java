package com.cyleto.im.samim.uis.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.TransferEntivity;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.uis.widgets.MediaManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ImMessage> userList = new ArrayList<>();
    /**
     * At least one integer digit and exactly two decimals. 5 becomes "5.00", and 0.5 becomes
     * "0.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Read once when the adapter is built, so ToolsUtils.getUser() must already return a user at
     * that point. Outgoing rows then keep this avatar even if the user's head URL changes later.
     */
    private String selfHeadImg = ToolsUtils.getUser().getHeadUrl();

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
     * Outgoing transfer row. It shows the sender's own avatar and the transfer memo, falling back
     * to the "look detail" text when the memo is empty. A tap passes 3 to the red-packet callback.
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
        // The first row always shows its time. Every later row shows a time only when getTime
        // finds enough gap from the row just above it.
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
        // Memo and amount are set only when the message content parses into a transfer.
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
                    Log.i("ChatRecyclerAdapter", "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

    }

    /**
     * Outgoing transfer row in its received state. It shows fixed received text and the receipt
     * icon, and a tap passes 2 instead of 3.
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
     * Incoming transfer row. It shows the other user's avatar and a selection checkbox. A tap on
     * the transfer passes 2 to the callback, which is the reverse of the outgoing layout.
     */
    private void fromTransferUserLayout(final FromUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check here, so mHeadUserOnClick must be set before any incoming row can
                // be tapped.
                mHeadUserOnClick.detailsOnClick(position, 0);
            }
        });
        try {
            // The selection flag is the string "1". Null or any other value counts as unselected.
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
                        // The message object is mutated in place and stored back at the same
                        // index. The row then rebinds so that the checkbox image follows the new
                        // flag.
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
     * Incoming transfer row in its received state. It shows the received text and receipt icon,
     * and a tap passes 3.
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
     * Builds the label shown above a message, or returns null when no label is needed. Both
     * arguments are send times, either as millisecond strings or as "yyyy-MM-dd HH:mm". A null,
     * empty or "0" current time is replaced by the present minute. A null or "0" previous time
     * means there is no earlier message to compare with.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime(String time, String Bfortime) {
        String BShow_time = null;
        if ("".equals(time) || "0".equals(time) || time == null) {
            time = returnTime();
        }
        if (Bfortime != null && !Bfortime.equals("0")) {
            try {
                // Only a 13-digit value is treated as epoch milliseconds. That covers every
                // millisecond timestamp from 2001 to 2286. After this step both strings share the
                // "yyyy-MM-dd HH:mm" layout that the parse below expects.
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
                // Both sides are parsed at minute precision, so seconds in the original
                // millisecond values play no part in the gap.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                java.util.Date now = df.parse(time);
                java.util.Date date = df.parse(Bfortime);
                long l = now.getTime() - date.getTime();
                // The gap is split into whole days, then leftover hours, then leftover minutes.
                // For example, a 90-minute gap gives day 0, hour 1 and min 30, so a label is
                // produced. A 30-second gap gives min 0, and the method returns null, which hides
                // the label.
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                if (min >= 1) {
                    // Index 11 onward of "yyyy-MM-dd HH:mm" is the "HH:mm" part. Index 10 is the
                    // separating space.
                    BShow_time = time.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no previous message, every time string longer than 11 characters gets a label.
            // Shorter strings yield null.
            if (time.length() > 11) {
                // a time already formatted by returnTime() is not a millisecond value
                if (time.matches("\\d+")) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String date1 = sDateFormat.format(new java.util.Date(Long
                            .parseLong(time)));
                    time = date1;
                }
                String substring = time.substring(11);
                BShow_time = substring;
            }
        }
        // Adds a date prefix only when the message is at least a day old, as decided by getDay. A
        // same-day message shows just "HH:mm".
        String getDay = getDay(time);
        if (BShow_time != null && getDay != null) {
            BShow_time = getDay + " " + BShow_time;
        }
        return BShow_time;
    }

    /**
     * Current local time at minute precision, in the same layout that getTime and getDay parse.
     */
    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }

    /**
     * Returns a date prefix from the age of the time relative to now. It gives "yyyy-MM-dd" when
     * the time is 365 or more days old, "MM-dd" when it is 1 to 364 days old, and null when it is
     * under a day old. A literal "null" string counts as missing here, which matters because
     * callers build the argument with getSendTime() + "".
     */
    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String nowTime = returnTime();
        String Show_time = null;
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
            // Characters 0 to 9 are the full date. Characters 5 to 9 are month and day, as in
            // "MM-dd".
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
            // Decodes at reduced size to limit memory. The decoder rounds 3 down to 2, so each
            // side comes out at half size.
            opts.inSampleSize = 3;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        // Null when the file is missing, cannot be read, or is not a decodable image.
        return bitmap;
    }

    public interface onStartplayVoice {
        void onclickvoice(int position);
    }

    /**
     * Matches bracketed tokens that contain no whitespace. The reluctant quantifier keeps "[a][b]"
     * as two matches instead of one.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    public interface OnTouchUplistener {
        void onTouchup(int position);
    }

    private SendErrorListener sendErrorListener;

    private onStartplayVoice onStartplayVoice;

    private HeadUserOnClick mHeadUserOnClick;

    private RedPacketOnClick mRedPacketOnClick;

    /**
     * ButterKnife fills the annotated fields, which is why they are not private. Binding has to
     * run after super so that the item view is in place.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.buttom)
        TextView buttom;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class TopayforViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.buttom)
        TextView buttom;

        TopayforViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_select)
        ImageView image_select;

        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class FrompayforViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_select)
        ImageView image_select;

        public FrompayforViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Looked up by id rather than bound, so any id that is absent from the inflated layout leaves
     * its field null.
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

    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    /**
     * isShow decides only whether the "11102" event is posted. Stopping playback happens either
     * way.
     */
    public void stopPlayVoice(boolean isShow) {
        if (isShow)
            EventBus.getDefault().post("11102");

        // -1 means nothing is playing. Resetting it at the end makes a second call a no-op apart
        // from the event.
        if (voicePlayPosition != -1) {
            View voicePlay = ((Activity) context).findViewById(voicePlayPosition);
            if (voicePlay != null) {
                int itemViewType = getItemViewType(voicePlayPosition);
                // View type 4 gets the receiver-side idle voice icon. Every other type gets the
                // sender-side icon.
                if (itemViewType == 4) {
                    voicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else voicePlay.setBackgroundResource(R.mipmap.adj);
            }
            MediaManager.pause();
            voicePlayPosition = -1;
        }
    }

    /**
     * Set to -1 whenever no voice clip is playing.
     */
    private int voicePlayPosition = -1;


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
}
