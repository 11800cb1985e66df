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

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.widgets.BubbleImageView;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.DimenUtils;
import com.yuyh.library.utils.GlideUtils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatEvidenceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<ImMessage> userList=new ArrayList<>();
    /**
     * -1 means no unread message has been bound yet. It is set on the first such bind and then
     * kept.
     */
    private long timefirst=-1;
    private HeadUserOnClick mHeadUserOnClick;
    /**
     * Read once when the adapter is built, so a head image changed afterwards is not shown until a
     * new adapter is created.
     */
    private String selfHeadImg= ToolsUtils.getUser().getHeadUrl();
    private OnreadMsgListenler onreadmsgListenler;
    private OnlongclickMsgListenler onlongclickMsgListenler;
    private Animation an;
    private SendErrorListener sendErrorListener;
    private OnclickDownloadListenler onclickDownloadListenler;
    /**
     * These three describe a single transfer in progress. They affect only the row whose message
     * id equals msgID.
     */
    private String progressstr;
    private int progressint;
    private String msgID;
    private class FromuserVedioViewHolder extends RecyclerView.ViewHolder{
        private ImageView image_select;
        private ImageView headicon;
        private TextView chat_time;
        private BubbleImageView image_Msg;
        private TextView tv_videotime;
        public FromuserVedioViewHolder(View view){
            super(view);
            image_select=(ImageView)view.findViewById(R.id.image_select);
            headicon=(ImageView)view.findViewById(R.id.tb_other_user_icon);
            chat_time=(TextView)view.findViewById(R.id.chat_time);
            image_Msg=(BubbleImageView)view.findViewById(R.id.image_message);
            tv_videotime=(TextView)view.findViewById(R.id.tv_videotime);
        }
    }
    private class TouserVedioViewHolder extends RecyclerView.ViewHolder{
        private ImageView headicon;
        private TextView chat_time;
        private ImageView sendFailImg;
        private RelativeLayout image_group;
        private BubbleImageView image_Msg;
        private TextView tvread;
        private TextView tv_videotime;
        public TouserVedioViewHolder(View view){
            super(view);
            headicon=(ImageView)view.findViewById(R.id.tb_my_user_icon);
            chat_time=(TextView)view.findViewById(R.id.mychat_time);
            sendFailImg=(ImageView)view.findViewById(R.id.mysend_fail_img);
            image_group=(RelativeLayout)view.findViewById(R.id.image_group);
            image_Msg=(BubbleImageView)view.findViewById(R.id.image_message);
            tvread=(TextView)view.findViewById(R.id.tv_read);
            tv_videotime=(TextView)view.findViewById(R.id.tv_videotime);
        }
    }
    /**
     * Binds a received video row. Binding an unread message also marks it read in storage and
     * reports it through onreadmsgListenler, so binding has side effects beyond the view.
     */
    private void fromuserVedioLayout(final FromuserVedioViewHolder holder, final ImMessage tbub,final int position){
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position,0);
            }
        });
        try{
            // Only "1" counts as selected. Null, "0" or any other value shows the unchecked box.
            if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            }else{
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Flips between "1" and "0" and rebinds the row so the checkbox image follows.
                    // The position was captured at bind time, so rows must be rebound after
                    // inserts or removals for it to point at this message.
                    if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                        tbub.setIsShowFY("0");
                        userList.set(position,tbub);
                    }else{
                        tbub.setIsShowFY("1");
                        userList.set(position,tbub);
                    }
                    notifyItemChanged(position);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        // A row shows its time header only when getTime returns non-null for this send time
        // against the previous message's. The first row has no predecessor and always shows it.
        if(position!=0){
            String showTime=getTime(""+tbub.getSendTime(),""+userList.get(position-1).getSendTime());
            if(showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String showTime=getTime(""+tbub.getSendTime(),null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        /**已读未读功能*/
        if(tbub.isRead()==false){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            ImMessage imMessage1= ImMessage.findById(ImMessage.class, tbub.getId());
            if(imMessage1!=null){
                imMessage1.setRead(true);
                imMessage1.save();
            }
            tbub.setRead(true);
            if(timefirst==-1){
                timefirst=System.currentTimeMillis();
            }
            long timen=System.currentTimeMillis();
            long time=timen-timefirst;
            // The listener gets a one-element list that is cleared right after the call, so it
            // must not keep the list reference.
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }
        String content=tbub.getContent();
        Gson gson=new Gson();
        // The content must be valid video JSON. Gson returns null for null content and throws on
        // malformed text, and neither case is caught here, so binding fails.
        VedioEntity vedioEntity=gson.fromJson(content,VedioEntity.class);
        int size=vedioEntity.getVedioSize();
        // format(Object) reads the number as epoch milliseconds. For example, 65000 gives "01:05".
        // Hours are dropped, so 3725000 also gives "02:05".
        SimpleDateFormat formatter=new SimpleDateFormat("mm:ss");
        String mm=formatter.format(size);
        holder.tv_videotime.setText(mm);

        int w3=DimenUtils.getScreenWidth()/3;
        GlideUtils.loadImage(context.getApplicationContext(),vedioEntity.getGetVedioBitmapUrl(),holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
                // 28 is passed to both the click and long-click listeners for this row type. Keep
                // the two in step.
                onclickDownloadListenler.clickDown(position,28);
            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position,28,holder.image_Msg);
                return true;
            }
        });
    }
    /**
     * Binds a sent video row. Send state 0 spins a loading icon, 1 hides the indicator, and 2
     * shows the resend icon. Any other value leaves the indicator as the recycled holder had it.
     */
    private void touserVedioLayout(final TouserVedioViewHolder holder, final ImMessage tbub,final int position){
        int w3=DimenUtils.getScreenWidth()/3;
        GlideUtils.loadHeadCircularImage(context,selfHeadImg,holder.headicon);
        switch (tbub.getSendState()) {
            case 0:
                // Each state-0 bind loads a fresh Animation into the shared field, so every
                // spinning holder has its own instance. A repeat count of -1 repeats until
                // clearAnimation in state 1 or 2.
                an= AnimationUtils.loadAnimation(context,R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin=new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                //开始动画
                holder.sendFailImg.startAnimation(an);
                an.startNow();
                holder.sendFailImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Clearing is needed because a recycled holder may still carry the spinner from a
                // state-0 row.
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
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        // Sent rows only display the read flag. They never change it.
        if(tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else{
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if(position!=0){
            String showTime=getTime(""+tbub.getSendTime(),""+userList.get(position-1).getSendTime());
            if(showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String showTime=getTime(""+tbub.getSendTime(),null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        String content=tbub.getContent();
        Gson gson=new Gson();
        VedioEntity vedioEntity=gson.fromJson(content,VedioEntity.class);
        int size=vedioEntity.getVedioSize();
        SimpleDateFormat formatter=new SimpleDateFormat("mm:ss");
        String mm=formatter.format(size);
        holder.tv_videotime.setText(mm);

        // falls back to the remote thumbnail when the local file is missing
        String gifUrl=vedioEntity.getGetVedioBitmapUrl();
        // getFilePath holds PathEntivity JSON here, not a plain path.
        if(tbub.getFilePath()!=null&&!tbub.getFilePath().equals("")){
            String imgpath=tbub.getFilePath();
            Gson gson1=new Gson();
            PathEntivity pathEntivity=gson1.fromJson(imgpath,PathEntivity.class);
            // Both the parse result and getImgPath are used inside the try. A null entity or a
            // null path (File(null) throws) lands in the catch and keeps the remote thumbnail.
            try{
                File file=new File(pathEntivity.getImgPath());
                if(file.exists()){
                    gifUrl=pathEntivity.getImgPath();
                }
            }catch (Exception e){
                gifUrl=vedioEntity.getGetVedioBitmapUrl();
            }
        }else{
            gifUrl=vedioEntity.getGetVedioBitmapUrl();
        }
        GlideUtils.loadImage(context.getApplicationContext(),gifUrl,holder.image_Msg);
        holder.image_Msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();

            }
        });
        holder.image_Msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * Binds a received file row. Read marking works as for received videos. A content parse
     * failure only shows a toast, and the long-click listener is still attached because it sits
     * outside the try.
     */
    private void fromuserFileLayout(final FromuserFileViewHolder holder, final ImMessage tbub,final int position){
        GlideUtils.loadHeadCircularImage(context,tbub.getImageIconUrl(),holder.headicon);
        Log.i("info","收到文件==="+tbub.toString());
        holder.headicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeadUserOnClick.detailsOnClick(position,0);
            }
        });
        try{
            if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_partial);
            }else{
                holder.image_select.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        holder.image_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(tbub.getIsShowFY()!=null&&"1".equals(tbub.getIsShowFY())){
                        tbub.setIsShowFY("0");
                        userList.set(position,tbub);
                    }else{
                        tbub.setIsShowFY("1");
                        userList.set(position,tbub);
                    }
                    notifyItemChanged(position);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        if(position!=0){
            String showTime=getTime(""+tbub.getSendTime(),""+userList.get(position-1).getSendTime());
            if(showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String showTime=getTime(""+tbub.getSendTime(),null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        /**已读未读功能*/
        if(tbub.isRead()==false){
            Log.i("info","tbub.isRead()=="+tbub.isRead());
            ImMessage imMessage1= ImMessage.findById(ImMessage.class, tbub.getId());
            if(imMessage1!=null){
                imMessage1.setRead(true);
                imMessage1.save();
            }
            tbub.setRead(true);
            if(timefirst==-1){
                timefirst=System.currentTimeMillis();
            }
            long timen=System.currentTimeMillis();
            long time=timen-timefirst;
            List<String> msgids=new ArrayList<>();
            msgids.add(tbub.getMsgId());
            onreadmsgListenler.sendread(msgids);
            msgids.clear();
        }
        String content=tbub.getContent();

        try{
            Gson gson=new Gson();
            FileMsgEntivity fileMsgEntivity=gson.fromJson(content,FileMsgEntivity.class);
            String fileName=fileMsgEntivity.getFileName();
            String size=fileMsgEntivity.getFileSize();
            boolean filished=fileMsgEntivity.isFilished();
            // Progress applies only to the transfer row. 0 hides the bar, and 100 switches to the
            // done label and hides the bar.
            if(msgID!=null&&tbub.getMsgId().equals(msgID)){
                if(progressint==0){
                    holder.progressBar.setVisibility(View.GONE);
                }else{
                    Log.i("info","显示进度progressstr="+progressstr);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(progressint);
                    holder.tvFileState.setText(progressstr+"%");
                    if(progressint==100){
                        holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                        holder.progressBar.setVisibility(View.GONE);
                    }
                }
            }
            // This runs after the progress block, so a finished file always ends with the done
            // label and a hidden bar.
            if(filished){
                Log.i("info","filished=="+filished);
                holder.tvFileState.setText(context.getResources().getString(R.string.down_yes));
                holder.progressBar.setVisibility(View.GONE);
            }else{
                holder.tvFileState.setText(context.getResources().getString(R.string.down_no));

            }
            holder.tvFilename.setText(fileName);
            holder.tvFilesize.setText(size);
            holder.filelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stopPlayVoice();
                    // Content is re-parsed at click time, so a finished flag saved after binding
                    // is seen without a rebind.
                    String content=tbub.getContent();
                    Gson gson=new Gson();
                    FileMsgEntivity fileMsgEntivity=gson.fromJson(content,FileMsgEntivity.class);
                    String fileUrl=tbub.getFilePath();
                    // A finished file with a path is opened. A null intent shows the file_geshi
                    // message, and a finished file with a null path does nothing. An unfinished
                    // file asks the listener to download with code 26.
                    if(fileMsgEntivity.isFilished()){
                        if(fileUrl!=null){
                            Intent intent= ToolsUtils.openFile(fileUrl);
                            if(intent!=null){
                                context.startActivity(intent);
                            }else{
                                Toast.makeText(context,context.getResources().getString(R.string.file_geshi),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        onclickDownloadListenler.clickDown(position,26);
                    }

                }
            });
        }catch (Exception e){
            ToolsUtils.showToast(context,context.getResources().getString(R.string.file_jiexi_fail));
        }
        holder.filelayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                onlongclickMsgListenler.msgLongClick(position,26,holder.filelayout);
                return true;
            }
        });
    }

    /**
     * Binds a sent file row. Unlike the received case, content parsing is not wrapped, so invalid
     * JSON throws during binding.
     */
    private void touserFileLayout(final TouserFileViewHolder holder, final ImMessage tbub,final int position){
        GlideUtils.loadHeadCircularImage(context,selfHeadImg,holder.headicon);
        switch (tbub.getSendState()) {
            case 0:
                an= AnimationUtils.loadAnimation(context,R.anim.update_loading_progressbar_anim);
                LinearInterpolator lin=new LinearInterpolator();
                an.setInterpolator(lin);
                an.setRepeatCount(-1);
                holder.sendFailImg.setBackgroundResource(R.mipmap.loading);
                //开始动画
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
                    public void onClick(View view) {
                        if(sendErrorListener!=null){
                            sendErrorListener.onClick(position);
                        }
                    }
                });
                break;
        }
        if(tbub.isRead()){
            holder.tvread.setText(context.getResources().getString(R.string.read_yes));
        }else{
            holder.tvread.setText(context.getResources().getString(R.string.read_no));
        }
        if(position!=0){
            String showTime=getTime(""+tbub.getSendTime(),""+userList.get(position-1).getSendTime());
            if(showTime!=null){
                holder.chat_time.setVisibility(View.VISIBLE);
                holder.chat_time.setText(showTime);
            }else{
                holder.chat_time.setVisibility(View.GONE);
            }
        }else{
            String showTime=getTime(""+tbub.getSendTime(),null);
            holder.chat_time.setVisibility(View.VISIBLE);
            holder.chat_time.setText(showTime);
        }
        String content=tbub.getContent();
        Gson gson=new Gson();
        FileMsgEntivity fileMsgEntivity=gson.fromJson(content,FileMsgEntivity.class);
        String fileName=fileMsgEntivity.getFileName();
        String size=fileMsgEntivity.getFileSize();
        boolean filished=fileMsgEntivity.isFilished();
        holder.tvFilename.setText(fileName);
        holder.tvFilesize.setText(size);

        // No 100 case here: the bar stays visible at 100 until the content's finished flag is set.
        if(msgID!=null&&tbub.getMsgId().equals(msgID)){
            if(progressint==0){
                holder.progressBar.setVisibility(View.GONE);
            }else{
                holder.tvFileState.setText(progressstr+"%");
                holder.progressBar.setProgress(progressint);
                holder.progressBar.setVisibility(View.VISIBLE);
            }
        }

        // Finished overrides any progress text with the sent label.
        if(filished){
            holder.tvFileState.setText(context.getResources().getString(R.string.send_yes));
            holder.progressBar.setVisibility(View.GONE);
        }
        holder.image_group.setVisibility(View.VISIBLE);
        holder.image_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopPlayVoice();
            }
        });
        holder.image_group.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return true;
            }
        });
    }
}
