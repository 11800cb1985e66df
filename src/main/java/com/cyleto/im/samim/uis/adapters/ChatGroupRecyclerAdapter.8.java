package com.cyleto.im.samim.uis.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.entities.TransferEntivity;
import com.cyleto.im.samim.uis.activities.ToLocationActivity;
import com.cyleto.im.samim.utils.PlayerManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = ChatGroupRecyclerAdapter.class.getSimpleName();
    /**
     * Starts empty, so the adapter shows no rows until the list is filled.
     */
    private List<ImMessage> userList = new ArrayList<>();
    private Context context;
    // 点击事件回调接口
    private IItemHeadImageClickBack imageClickBack;
    private SendErrorListener sendErrorListener;
    private ImGroupEntivity mImGroupEntivity;
    private RedPacketOnClick mRedPacketOnClick;
    public onReadAiteListenler onReadAiteListenler;
    private int voicePlayPosition = -1;
    private PlayerManager playerManager = PlayerManager.getManager();
    DecimalFormat df = new DecimalFormat("######0.00");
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
     * Binds a transfer sent by the current user. The avatar and nickname come from the logged-in
     * user, not from the message.
     */
    private void toTransferUserLayout(final ToUserTransferViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(),holder.headicon);
        if (mImGroupEntivity != null) {
            if (mImGroupEntivity.isshowname()) {
                holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
                holder.name.setVisibility(View.VISIBLE);
            }

        }
        // The switch is on the constant 1, so only case 1 runs and the resend icon is always
        // hidden.
        switch (1) {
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
            default:

                break;
        }

        // A non-first row shows its time only when getTime finds at least a one-minute remainder
        // since the previous message in userList.
        if (position != 0) {
            final String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            // 第一条
            final String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.buttom.setText(context.getResources().getString(R.string.sam_trans));
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {
            String beizhu;
            // An empty note falls back to the "look detail" text.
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
                    // Code 3 marks a transfer on the current user's side. The from-side layouts
                    // pass 2.
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

    }
    /**
     * Binds a received-money transfer on the current user's side. The note is a fixed string and
     * the icon is swapped.
     */
    private void toTransferUserLayout2(final ToUserTransferViewHolder holder, final ImMessage tbub, final int position) {

        GlideUtils.loadHeadCircularImage(context, ToolsUtils.getUser().getHeadUrl(),holder.headicon);
        if (mImGroupEntivity != null) {
            if (mImGroupEntivity.isshowname()) {
                holder.name.setText(ToolsUtils.getNick(ToolsUtils.getUser()));
                holder.name.setVisibility(View.VISIBLE);
            }

        }
        // Same constant switch: only case 1 runs, so the resend icon stays hidden.
        switch (1) {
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
            default:

                break;
        }

        if (position != 0) {
            final String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            // 第一条
            final String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {
            holder.beizhu.setText(R.string.yet_receive_money);
                // Here the amount is shown as stored, not passed through getdoubTwoMoney, so
                // "12.5" stays "12.5".
                holder.txt_money.setText(mTransferEntivity.getAmount());

        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 3);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

    }
    /**
     * Binds a transfer from another member. The name is shown only when the group enables names,
     * and is hidden otherwise.
     */
    private void fromTransferUserLayout(final FromUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(),holder.headicon);
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            final String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            // 第一条
            final String showTime = getTime("" + tbub.getSendTime(), null);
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
                    // Code 2 marks a transfer from another member.
                    mRedPacketOnClick.redOnClick(tbub, 2);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
            }
        });

        // The tag set here is what onClick reads back as the user id.
        holder.headicon.setTag(R.id.imageId, tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (imageClickBack != null) {
                    // Long-press always reports type 0 together with the row position.
                    imageClickBack.headImageLongClick(position, 0);
                }
                return true;
            }
        });
    }

    /**
     * Binds another member's received-money transfer, with a fixed note and the swapped icon.
     */
    private void fromTransferUserLayout2(final FromUserTransferViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(),holder.headicon);
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (position != 0) {
            final String showTime = getTime("" + tbub.getSendTime(), "" + userList.get(position - 1).getSendTime());
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else {
                holder.chat_time.setVisibility(View.GONE);
            }

        } else if (position == 0) {
            // 第一条
            final String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        TransferEntivity mTransferEntivity = ToolsUtils.getTransfer(tbub.getContent());
        if (mTransferEntivity != null) {

            holder.beizhu.setText(R.string.yet_receive_money);
            // Here too the amount is shown as stored, without two-decimal formatting.
            holder.txt_money.setText(mTransferEntivity.getAmount());

        }
        holder.image_hb.setBackgroundResource(R.mipmap.shouqian);
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mRedPacketOnClick != null && tbub != null) {
                    mRedPacketOnClick.redOnClick(tbub, 2);
                } else {
                    Log.i(TAG, "onClick: -----null-----mRedPacketOnClick-------");
                }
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
    private void PromptViewLayout(final PromptViewHolder holder, final ImMessage tbub, final int position) {

        // The red-packet text is built only when position equals 10032. The packet's msg is read
        // as milliseconds, so "90000" reaches getTimeString as 90. A non-numeric msg throws
        // NumberFormatException, which is not caught here.
        if (10032 == position) {

            RedPacketEntivity mRed = new Gson().fromJson(tbub.getContent(), RedPacketEntivity.class);

            holder.txt_red_name.setText(context.getResources().getString(R.string.red_package) + ToolsUtils.getTimeString(Long.parseLong(mRed.getMsg()) / 1000)
                    + context.getResources().getString(R.string.kill_and_loot));

        } else {
            // destid is compared as a string against the current user id, so a long destid 42
            // matches the id "42".
            if (("" + tbub.getDestid()).equals(ToolsUtils.getMyUserId())) {
                holder.txt_red_name.setText(R.string.you_receive_youself_red_package);
            } else {
                holder.txt_red_name.setText(tbub.getFromname() + context.getString(R.string.receive_your_red_package));
            }
        }
        holder.image_hb.setVisibility(View.VISIBLE);

    }
    private void AddGroupViewLayout(PromptViewHolder holder, final ImMessage tbub, final int position) {

        ImFriendEntivity mmm = new Gson().fromJson(tbub.getContent(), ImFriendEntivity.class);
        String name = mmm.getName();
        // A null or empty name falls back to a placeholder before the joined suffix is added.
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.join_group));
    }
    private void DeleteGroupViewLayout(PromptViewHolder holder, final ImMessage tbub, final int position) {

        ImFriendEntivity mmm = new Gson().fromJson(tbub.getContent(), ImFriendEntivity.class);
        String name = mmm.getName();
        // A null or empty name falls back to a placeholder before the quit suffix is added.
        if (name == null || "".equals(name)) {
            name = context.getResources().getString(R.string.have_people);
        }
        holder.txt_red_name.setText(name + context.getString(R.string.quit_group));
    }
    private void RedPacketViewLayout(PromptViewHolder holder, final ImMessage tbub, final int position) {
        holder.txt_red_name.setText(R.string.red_package_overtime_balance_already_back);
    }


    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView chat_time;
        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;

        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.name)
        TextView name;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;


        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;
        @BindView(R.id.name)
        TextView name;

        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }


    @Override
    public void onClick(View v) {
        // Only the other user's head icon is handled. Its R.id.imageId tag must be a Long, or the
        // cast throws.
        switch (v.getId()) {
            case R.id.tb_other_user_icon:
                if (imageClickBack != null) {
                    imageClickBack.headImageClick(v, (Long) v.getTag(R.id.imageId));
                }
                break;

            default:
                break;
        }
    }


    /**
     * Returns the header text for a message, or null when no header should show. Each argument is
     * either epoch milliseconds (13 digits) or an already formatted "yyyy-MM-dd HH:mm". When
     * before is set, any other length fails to parse, the exception is caught, and null comes
     * back.
     */
    @SuppressLint("SimpleDateFormat")
    public String getTime(String time, String before) {
        // An empty or "0" time falls back to the current minute. Callers pass "" + a long, so time
        // is never null here.
        if ("".equals(time) || "0".equals(time) || time == null) {
            time = returnTime();
        }
        String show_time = null;
        // With no earlier message, the time is shown whenever the string is longer than 11
        // characters. Shorter strings leave show_time null.
        if (before == null || before.equals("0")) {
            if (time.length() > 11) {
                // 已格式化的时间不再按长整数转换
                if (time.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sDateFormat.format(new Date(Long.parseLong(time))); // 长整数的时间转换
                }
                // Index 11 skips "yyyy-MM-dd ", leaving "HH:mm".
                show_time = time.substring(11);
            }

        } else {
            // 是否超过1分钟


            try {
                if (time.length() == 13){
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    time = sDateFormat.format(new Date(Long.parseLong(time))); // 长整数的时间转换
                }
                if (before.length() == 13) {
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    before = sDateFormat.format(new Date(Long.parseLong(before)));
                }

                DateFormat df =   new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date now = df.parse(time);
                Date date = df.parse(before);
                long l = now.getTime() - date.getTime();
                long day = l / (24 * 60 * 60 * 1000);
                long hour = (l / (60 * 60 * 1000) - day * 24);
                // min is only the minute remainder after whole days and hours are taken out. A
                // 61-minute gap gives hour 1, min 1 and shows the time. A gap of exactly 60
                // minutes gives min 0 and shows nothing, as does a gap of 1 day and 0 minutes, or
                // any negative gap.
                long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
                if (min >= 1) {
                    show_time = time.substring(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A day prefix is added only when a time is already shown, giving "MM-dd HH:mm" or
        // "yyyy-MM-dd HH:mm".
        String getDay = getDay(time);
        if (show_time != null && getDay != null) {
            show_time = getDay + " " + show_time;
        }
        return show_time;

    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sDateFormat.format(new Date());
        return date;
    }


    @SuppressLint("SimpleDateFormat")
    public String getDay(String time) {
        String showDay = null;
        String nowtime = returnTime();
        // Unlike getTime, the literal text "null" is also treated as missing.
        if (time == null || time.equals("null") || "".equals(time)) {
            time = returnTime();
        }
        try {
            if (time.length() == 13){
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                time = sDateFormat.format(new Date(Long.parseLong(time))); // 长整数的时间转换
            }
            DateFormat df =   new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date now = df.parse(nowtime);
            Date date = df.parse(time);
            long l = now.getTime() - date.getTime();
            long day = l / (24 * 60 * 60 * 1000);
            if (day >= 365) {
                showDay = time.substring(0, 10);
            } else if (day >= 1 && day < 365) {
                showDay = time.substring(5, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return showDay;
    }

    /**
     * 加载本地image
     *
     * @param url
     * @return bitmap
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;

        try {
            FileInputStream fis = new FileInputStream(url);
            BufferedInputStream bis = new BufferedInputStream(fis);

            // The whole file is copied into memory before decoding. A missing or unreadable file
            // returns null, and so does a file that does not decode as an image.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 2];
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
            // The decoder rounds inSampleSize down to a power of two, so 3 acts as 2. A 1000x800
            // image decodes at about 500x400.
            opts.inSampleSize = 3;
            bitmap = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.toByteArray().length, opts);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Runs on the main thread because stopping touches views. Only the exact string "1110" stops
     * playback; any other String event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopEvent(String code) {
        if (code.equals("1110")) {
            stopPlayVoice();
        }
    }

    public void stopPlayVoice() {
        stopPlayVoice(true);
    }

    public void stopPlayVoice(boolean isShow) {
        // 停止录音动画播放

        if (isShow) {
            // The posted string differs from "1110", so onStopEvent does not fire itself again
            // through this post.
            EventBus.getDefault().post("11102");
        }

        if (voicePlayPosition != -1) {
            // The same value is used both as a view id here and as an adapter position in
            // getItemViewType below, so whatever sets voicePlayPosition must keep the two equal.
            // The context must be an Activity, or this cast throws.
            View voicePlay = ((Activity) context).findViewById(voicePlayPosition);
            if (voicePlay != null) {
                if (getItemViewType(voicePlayPosition) == 4) {
                    voicePlay.setBackgroundResource(R.mipmap.receiver_voice_node_playing003);
                } else {
                    voicePlay.setBackgroundResource(R.mipmap.adj);
                }
            }
            if (playerManager != null) {
                playerManager.stop();
            }
            // -1 means nothing is playing. Resetting it after stopping makes a second stop call
            // skip the view and player work.
            voicePlayPosition = -1;
        }
    }
    private void toLocationActivity(double lat, double lut, String addr) {
        Intent intent = new Intent(context, ToLocationActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lut", lut);
        intent.putExtra("addr", addr);
        context.startActivity(intent);
    }

    /**
     * 转为带两位小数的金额字符串
     */

    private String getdoubTwoMoney(String inStr) {
        double money = 0;
        try {
            if (!"".equals(inStr)) {
                money = Double.parseDouble(inStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return df.format(money);
    }

    public interface IItemHeadImageClickBack {
        void headImageClick(View v, long userId);

        void headImageLongClick(int indexLong, int type);
    }

    public interface OnTouchUplistener {
        void onTouchup(int type);
    }

    public interface onLongClickMsgListenler {
        void longClick(View view, int type, int pointx);
    }

    public interface onReadAiteListenler {
        void isRead(ImMessage friendMsg);
    }

}
