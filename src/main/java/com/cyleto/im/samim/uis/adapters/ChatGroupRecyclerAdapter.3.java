package com.cyleto.im.samim.uis.adapters;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.AAentivity;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.activities.AAActivity;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.StringUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for group chat rows: AA payment cards, videos and files, each sent or received. The
 * adapter is its own click listener for sender head icons.
 */
public class ChatGroupRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private SendErrorListener sendErrorListener;

    // Id of the file message currently downloading, with its progress
    private String msgID;

    /**
     * Download percent for the row matching msgID. 0 hides the bar, and 100 shows the downloaded
     * text instead of a percent.
     */
    private int progressint;

    /**
     * Percent text shown with a "%" suffix, e.g. "42" becomes "42%". It is read only while
     * progressint is neither 0 nor 100.
     */
    private String progressstr;


    /**
     * AA card sent by this user. It uses the "my" ids and has a send-state icon but no click tag
     * on the head icon.
     */
    static class ToAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mychat_time)
        TextView chat_time;

        @BindView(R.id.tb_my_user_icon)
        ImageView headicon;
        @BindView(R.id.mysend_fail_img)
        ImageView mysendFailImg;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;

        ToAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * AA card received from another member. It uses the "other" head icon id.
     */
    static class FromAaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.chat_time)
        TextView chat_time;
        @BindView(R.id.tb_other_user_icon)
        ImageView headicon;
        @BindView(R.id.txt_money)
        TextView txt_money;
        @BindView(R.id.txt_beizhu)
        TextView beizhu;
        @BindView(R.id.buttom)
        TextView buttom;
        @BindView(R.id.image_hb)
        ImageView imageHb;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.relative_transfer)
        RelativeLayout relative_transfer;


        public FromAaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Received video row. The views are looked up by hand, and only this side has a sender-name
     * label.
     */
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder {

        private ImageView headicon;

        private TextView chat_time;

        private BubbleImageView image_Msg;


        private TextView tv_videotime;

        private TextView name;


        public FromuserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_other_user_icon);
            chat_time = (TextView) view.findViewById(R.id.chat_time);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tv_videotime=(TextView)view.findViewById(R.id.tv_videotime);
            name=(TextView) view.findViewById(R.id.name);

        }
    }

    /**
     * Sent video row. It has a send-state icon and no sender-name label.
     */
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder {


        private ImageView headicon;

        private TextView chat_time;

        private ImageView sendFailImg;

        private RelativeLayout image_group;

        private BubbleImageView image_Msg;

        private TextView tvread;


        private TextView tv_videotime;

        public TouserVedioViewHolder(View view) {
            super(view);
            headicon = (ImageView) view.findViewById(R.id.tb_my_user_icon);
            chat_time = (TextView) view.findViewById(R.id.mychat_time);
            sendFailImg = (ImageView) view.findViewById(R.id.mysend_fail_img);
            image_group = (RelativeLayout) view.findViewById(R.id.image_group);
            image_Msg = (BubbleImageView) view.findViewById(R.id.image_message);
            tvread = (TextView) view.findViewById(R.id.tv_read);
            tv_videotime=(TextView)view.findViewById(R.id.tv_videotime);

        }
    }


    /**
     * Binds a received AA card. A tap opens AAActivity with tag 2, and the sent side uses tag 1.
     */
    private void fromuseraaLayout(final FromAaViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        // The tag under R.id.imageId carries the sender's dest id to the adapter's own onClick.
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        // Listeners keep the position from bind time. It is only accurate if the row is rebound
        // after rows above it are inserted or removed.
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null)
                    imageClickBack.headImageLongClick(position,0);
                return true;
            }
        });
        // The first row always shows its time. Later rows compare with the previous message's send
        // time, and a null from getTime hides the header.
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        // Only received cards show a paid or unpaid label.
        boolean payed = tbub.isPayed();
        if (payed) {
            holder.txt_money.setText(context.getResources().getString(R.string.pay_money_1));
        } else {
            holder.txt_money.setText(context.getResources().getString(R.string.pay_money_2));
        }
        String content = tbub.getContent();
        // A null or empty content makes Gson return null, so getMsg throws and the catch ends the
        // step. The note then keeps whatever text the reused view last had.
        try {
            AAentivity aAentivity = new Gson().fromJson(content, AAentivity.class);
            String msg = aAentivity.getMsg();
            if (msg != null && !StringUtils.isEmpty(msg))
                holder.beizhu.setText(msg);
            else
                holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
        } catch (Exception e) {

        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                // Tag 2 marks the received side for AAActivity.
                intent.putExtra("tag",2);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds a sent AA card. The head icon gets no tag or click listener here.
     */
    private void touseraaLayout(final ToAaViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = tbub.getContent();
        try {
            AAentivity aAentivity = new Gson().fromJson(content, AAentivity.class);
            String msg = aAentivity.getMsg();
            if (msg != null && !StringUtils.isEmpty(msg))
                holder.beizhu.setText(msg);
            else
                holder.beizhu.setText(context.getResources().getString(R.string.aa_brife));
        } catch (Exception e) {

        }
        holder.relative_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AAActivity.class);
                intent.putExtra("data", tbub);
                intent.putExtra("tag",1);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds a received video row. Clicks report 28 and sent video rows report 27.
     */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null)
                    imageClickBack.headImageLongClick(position,0);
                return true;
            }
        });
        // The sender name shows only when group info is loaded and its show-name flag is on.
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content = tbub.getContent();
        // This parse has no try, so malformed content throws out of the bind.
        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        // The int is formatted as milliseconds from the epoch. 65000 shows "01:05", and mm:ss
        // drops hours, so 3661000 shows "01:01".
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("mm:ss");
        String format = formatter.format(vedioSize);
        holder.tv_videotime.setText(format);

        int i = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadImage(context.getApplicationContext(),vedioEntity.getGetVedioBitmapUrl(),holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // The download listener is null-checked here but not on the sent video row.
                if (onclickDownloadListenler != null) {
                    onclickDownloadListenler.clickDown(position,28);
                }
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Called without a null check, so onlongclicklistenler must be set before any long
                // press.
                onlongclicklistenler.longClick(holder.image_Msg,position,28);
                return true;
            }
        });
    }

    /**
     * Binds a sent video row and its send-state icon. The thumbnail is taken from the local file
     * when possible.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);

        // State 0 shows a spinning loader, 1 hides the icon, and 2 shows a resend icon. Any other
        // value leaves the reused view as it was.
        switch (tbub.getSendState()) {
            case 0:
                // The shared field is replaced on every bind in state 0. It holds only the latest
                // loader.
                an = AnimationUtils.loadAnimation(context, R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin = new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(Animation.INFINITE);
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
                // Tapping the failure icon asks the owner to resend the message at this position.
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
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime(tbub.getSendTime() + "", null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        // Stays empty when a local path is given but no file exists there. Glide is then handed
        // "".
        String imageUrlSrc = "";
        String content = tbub.getContent();
        VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
        int vedioSize = vedioEntity.getVedioSize();
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("mm:ss");
        String format = formatter.format(vedioSize);
        holder.tv_videotime.setText(format);
        // With no local path, the remote thumbnail is used. Otherwise the local image is used if
        // the file exists.
        if (tbub.getFilePath() == null || tbub.getFilePath().equals("")) {
            imageUrlSrc = vedioEntity.getGetVedioBitmapUrl();
        } else {
            String filePath = tbub.getFilePath();
            PathEntivity pathEntivity = new Gson().fromJson(filePath, PathEntivity.class);
            // Only errors from the file check fall back to the remote thumbnail. A null image path
            // makes File throw and lands here.
            try {
                File file = new File(pathEntivity.getImgPath());
                if (file.exists()) {
                    imageUrlSrc = pathEntivity.getImgPath();
                }
            } catch (Exception e) {
                imageUrlSrc = vedioEntity.getGetVedioBitmapUrl();
            }
        }

        int i = DimenUtils.getScreenWidth() / 3;
        GlideUtils.loadImage(context.getApplicationContext(),imageUrlSrc,holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlayVoice();
                // onclickDownloadListenler must be set, because it is not null-checked on this
                // side.
                onclickDownloadListenler.clickDown(position,27);
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onlongclicklistenler.longClick( holder.image_Msg,position,27);
                return true;
            }
        });
    }

    /**
     * Binds a received file row with name, size, download state and progress. Any parse or bind
     * error ends the method quietly.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub, final int position) {
        GlideUtils.loadHeadCircularImage(context, tbub.getImageIconUrl(), holder.headicon);
        holder.headicon.setTag(R.id.imageId,tbub.getDestid());
        holder.headicon.setOnClickListener(this);
        holder.headicon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imageClickBack != null)
                    imageClickBack.headImageLongClick(position,0);
                return true;
            }
        });
        if (mImGroupEntivity != null && mImGroupEntivity.isshowname()) {
            holder.name.setText(tbub.getFromname());
            holder.name.setVisibility(View.VISIBLE);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        //判断显示时间
        if (position != 0) {
            String showTime = getTime("" + tbub.getSendTime(), userList.get(position - 1).getSendTime() + "");
            if (showTime != null) {
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            } else
                holder.chat_time.setVisibility(View.GONE);

        } else {
            String showTime = getTime("" + tbub.getSendTime(), null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }

        String content = tbub.getContent();
        try {
            final FileMsgEntivity fileMsgEntivity = new Gson().fromJson(content, FileMsgEntivity.class);
            String fileName = fileMsgEntivity.getFileName();
            String fileSize = fileMsgEntivity.getFileSize();
            boolean filished = fileMsgEntivity.isFilished();
            // Only the row whose id matches msgID shows live progress. All other rows skip this
            // block.
            if (msgID != null && tbub.getMsgId().equals(msgID)) {
                if (progressint == 0) {
                    holder.progressBar.setVisibility(View.GONE);
                } else {
                    Log.i("info","显示进度progressstr="+progressstr);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progressint);
                    holder.tvFileState.setText(progressstr + "%");
                    // At 100 the downloaded text replaces the percent and the bar is hidden.
                    if (progressint == 100) {
                        holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }

            // This runs after the progress block, so a finished file always ends with the
            // downloaded text and no bar.
            if (filished) {

                Log.i("info", "filished==" + filished);
                holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.tvFileState.setText(context.getResources().getString(R.string.down_no));
            }

            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(fileSize);
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayVoice();
                    final String fileUrl = tbub.getFilePath();
                    // Reads the entity parsed at bind time. The row must be rebound before a
                    // finished download opens on tap.
                    if (fileMsgEntivity.isFilished()) {
                        // A finished file with no local path does nothing on tap.
                        if (fileUrl != null) {
                            Intent intent = ToolsUtils.openFile(fileUrl);
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.file_no), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        onclickDownloadListenler.clickDown(position,26);
                    }

                }
            });
            holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onlongclicklistenler.longClick(holder.filelayout,position,26);
                    return true;
                }
            });
        } catch (Exception e) {

        }

    }

    private Animation an;

    /**
     * Row data in adapter order. The time header reads the item at position - 1, so the order must
     * match the displayed positions.
     */
    private List<ImMessage> userList = new ArrayList<>();


    private IItemHeadImageClickBack imageClickBack;

    private OnclickDownloadListenler onclickDownloadListenler;

    /**
     * Public and called without null checks on all long presses. It must be set before the list is
     * shown.
     */
    public onLongClickMsgListenler onlongclicklistenler;


    private Context context;

    /**
     * While null, sender names stay hidden on received rows.
     */
    private ImGroupEntivity mImGroupEntivity;


}
