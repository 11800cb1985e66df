/*
 * Shows a list of collected items in a RecyclerView and picks a holder for each item from the
 * numeric category string of its ColactionEntity.ListBean. onCreateViewHolder inflates one shared
 * layout for every type and passes the type number to the holder. onBindViewHolder first fills the
 * common header: sender name, relative time, avatar, divider, and the click and long-click
 * handlers. It then switches on the same type to a per-kind setter that reads the item's content
 * string. Categories 1, 2 and 3 map to text, image and voice holders, and 4, 5 and 6 all use the
 * video holder.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ColactionEntity;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.adapters.holder.ColactionBaseViewHolder;
import com.cyleto.im.samim.uis.adapters.holder.ColatImgViewHolder;
import com.cyleto.im.samim.uis.adapters.holder.ColatTextViewHolder;
import com.cyleto.im.samim.uis.adapters.holder.ColatVideoViewHolder;
import com.cyleto.im.samim.uis.adapters.holder.ColatVoiceViewHolder;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.ScreenUtil;
import com.yuyh.library.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColactionAdapter extends BaseRecycleViewAdapter {

    /**
     * The empty list is replaced by the constructor argument, so the adapter works on the caller's
     * own list and sees whatever the caller later adds or removes.
     */
    private List<ColactionEntity.ListBean> datas = new ArrayList<>();
    private OnCollecClickListenler onCollecClickListenler;
    private OnlongClickListenler onlongClickListenler;
    private Context context;
    private LayoutInflater inflater;

    public void setOnlongClickListenler(OnlongClickListenler onlongClickListenler) {
        this.onlongClickListenler = onlongClickListenler;
    }

    public void setOnCollecClickListenler(OnCollecClickListenler onCollecClickListenler) {
        this.onCollecClickListenler = onCollecClickListenler;
    }

    public ColactionAdapter(Context context, List<ColactionEntity.ListBean> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Every type inflates the same base layout, and only the holder class and the type number
        // passed to it differ.
        final View emptyview = inflater.inflate(R.layout.layout_colactionbaseholder, parent, false);
        switch (viewType) {

            // The type numbers here must match the values returned by getItemViewType, which come
            // straight from each item's category string.
            case 1:
                holder = new ColatTextViewHolder(emptyview, 1);
                break;
            case 2:
                holder = new ColatImgViewHolder(emptyview, 2);
                break;
            case 3:
                holder = new ColatVoiceViewHolder(emptyview, 3);
                break;

            case 4:
                holder = new ColatVideoViewHolder(emptyview, 4);
                break;
            case 5:
                holder = new ColatVideoViewHolder(emptyview, 5);
                break;
            case 6:
                holder = new ColatVideoViewHolder(emptyview, 6);
                break;

        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry returns early, so a recycled holder keeps whatever the previous item bound
        // into it.
        ColactionEntity.ListBean listBean = datas.get(position);
        if (listBean == null) {
            return;
        }
        final String fromHeadUrl = listBean.getFromHeadUrl();
        final String fromName = listBean.getFromName();
        final String createTime = listBean.getCreateTime();
        final String content = listBean.getContent();

        final ColactionBaseViewHolder holder1 = (ColactionBaseViewHolder) holder;
        //分割线显示问题
        if (position == 0) {
            // Holders are recycled, so the divider is set back to GONE on every other row to keep
            // it only on the first item.
            holder1.dividerview.setVisibility(View.VISIBLE);
        } else {
            holder1.dividerview.setVisibility(View.GONE);
        }

        //保存 holder.backlayout 用到长按事件中

        holder1.backlayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener receives the whole background layout rather than v, together with
                // the position captured when this row was bound.
                onlongClickListenler.longClick(holder1.backlayout, position);
                return true;
            }
        });
        holder1.fromName.setText(fromName);
        // createTime must be a decimal epoch string, because Long.parseLong throws on null or
        // non-numeric text and nothing here catches it.
        String recentlyTime = TimeUtil.getRecentlyTime(Long.parseLong(createTime));
        holder1.tvTime.setText(recentlyTime);
        Glide.with(context).load(fromHeadUrl).into(holder1.headIcon);
        Log.i("fanhui", "fromHeadUrl:" + fromHeadUrl);
        holder1.backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCollecClickListenler.onClick(v, position);
            }
        });

        // getItemViewType parses the category again here, so this dispatch always agrees with the
        // holder type chosen in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 1:
                setTextlayout(holder, content, position, holder1.backlayout);

                break;
            case 2:
                setImglayout((ColatImgViewHolder) holder, content, position);

                break;
            case 3:
                setVoicelayout((ColatVoiceViewHolder) holder, content, position);
                break;

            case 4:
                setVideolayou((ColatVideoViewHolder) holder, content, position);
                break;
            case 5:
                setVideolayou((ColatVideoViewHolder) holder, content, position);
                break;
            case 6:
                setVideolayou((ColatVideoViewHolder) holder, content, position);
                break;

        }

    }

    /**
     * Content is a JSON object whose "time" value is shown with a trailing double quote, so a
     * "time" of 12 displays as 12". If "time" or "url" is missing, the JSONException is caught and
     * the label keeps its previous text.
     */
    private void setVoicelayout(ColatVoiceViewHolder holder, String content, int position) {
        try {

            JSONObject obj = new JSONObject(content);
            int time = obj.getInt("time");
            obj.getString("url");
            holder.tvTime.setText(time + "\"");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Content is parsed into VedioEntity with Gson, and any exception, including a parse failure,
     * is swallowed so the row simply keeps its old duration and thumbnail.
     */
    private void setVideolayou(ColatVideoViewHolder holder, String content, int position) {
        try {
            //视频

            VedioEntity vedioEntity = new Gson().fromJson(content, VedioEntity.class);
            int vedioSize = vedioEntity.getVedioSize();

            String getVedioBitmapUrl = vedioEntity.getGetVedioBitmapUrl();


            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

            // DateFormat.format treats the Integer as milliseconds since the epoch, and the UTC
            // zone keeps local offsets out of the result, so a vedioSize of 65000 prints as 01:05.
            String format = formatter.format(vedioSize);

            holder.tvTime.setText(format);
            GlideUtils.loadImage(context, getVedioBitmapUrl, holder.imgVideo);

        } catch (Exception e) {

        }
    }

    /**
     * Here content is the image address itself. Addresses containing ".gif" go through
     * GlideUtils.loadImageCenterCrop, and all others go through a plain Glide load.
     */
    private void setImglayout(ColatImgViewHolder holder, String content, int position) {
        //图片

        if (content.contains(".gif")) {
            GlideUtils.loadImageCenterCrop(context, content, holder.imageView);

        } else {
            Glide.with(context).load(content).into(holder.imageView);
        }
    }

    /**
     * Content is expected to be MsgEntity JSON. Any exception from parsing or binding drops to the
     * outer catch, which shows the raw content string as plain text.
     */
    private void setTextlayout(RecyclerView.ViewHolder holder, String content, int position, View backview) {

        ((ColatTextViewHolder) holder).bqmmMessageText.setClickable(false);

        try {
            MsgEntity msgEntity = new Gson().fromJson(content, MsgEntity.class);
            // Without emoji codes the message is shown as plain text. Otherwise msgCodes is parsed
            // as a JSON array and passed to showMessage together with the message text and type.
            if (msgEntity.getMsgCodes() == null || "".equals(msgEntity.getMsgCodes())) {
                ((ColatTextViewHolder) holder).bqmmMessageText.setText(msgEntity.getMsgString());
            } else {
                try {
                    JSONArray array = new JSONArray(msgEntity.getMsgCodes());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 10dp right margin, the chat background and a 100dp big-emoji size are
                    // applied only on the emoji path, and are not reset for plain-text rows.
                    params.setMargins(0, 0, ScreenUtil.dp2px(10), 0);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setLayoutParams(params);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setBackgroundResource(R.color.chat_backgroud);
                    ((ColatTextViewHolder) holder).bqmmMessageText.showMessage(msgEntity.getMsgString(), msgEntity.getMsgType(), array);
                    ((ColatTextViewHolder) holder).bqmmMessageText.setBigEmojiShowSize(ScreenUtil.dp2px(100));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            ((ColatTextViewHolder) holder).bqmmMessageText.setText(content);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The category must be a numeric string such as "2", or Integer.parseInt throws. Null
        // entries fall back to RecyclerView.Adapter's default type of 0.
        if (datas != null && datas.get(position) != null)
            return Integer.parseInt(datas.get(position).getCategory());
        return super.getItemViewType(position);
    }

    public interface OnCollecClickListenler {
        void onClick(View view, int position);
    }

    public interface OnlongClickListenler {
        void longClick(View view, int position);

    }
}
