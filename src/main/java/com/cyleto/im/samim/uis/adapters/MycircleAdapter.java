/*
 * Lays the album out as a header at adapter position 0 followed by the inherited datas list, so an
 * item's index is position - 1. The header is bound from fields filled by the setters. It falls
 * back to the signed-in user's nick and avatar when no name was given and friendId is the current
 * user's id. Each item derives a yyyy-MM-dd day from its createTime and compares it with the
 * previous item's day to decide whether the date column shows. Header and placeholder taps go
 * through setKey, which forwards a fixed key to one listener.
 */
package com.cyleto.im.samim.uis.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.uis.activities.CirclealldetailActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相册：第 0 行是封面、头像与名字（自己的相册还有礼物入口），其后每行一条动态，左边是日期（同一天只显示一次），
 * 右边是第一张图与文字，点开看详情。自己相册的第一条是 lId 为 "-1" 的“今天”，点它发动态。
 * 点击交给 OnbackgroudClickListenler：0 封面，1 头像，2 礼物，3 发动态
 */
public class MycircleAdapter extends BaseRecycleViewAdapter {
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    private final Activity activity;
    private String backgroudUrl;
    private String friendName;
    private String friendHead;
    private String friendId;
    private boolean showGift;
    private OnbackgroudClickListenler onbackgroudClickListenler;

    public interface OnbackgroudClickListenler {
        void backgroudclick(View view, int key);
    }

    public MycircleAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnbackgroudClickListenler(OnbackgroudClickListenler listener) {
        this.onbackgroudClickListenler = listener;
    }

    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
        // Only the header row is rebound. setFriendname and setShowGift do not notify, so their
        // values appear on the next bind of position 0.
        notifyItemChanged(0);
    }

    /**
     * 相册主人；自己的相册名字和头像为空，取当前用户的
     */
    public void setFriendname(String name, String headUrl, String friendId) {
        this.friendName = name;
        this.friendHead = headUrl;
        this.friendId = friendId;
    }

    public void setShowGift(boolean showGift) {
        this.showGift = showGift;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows it.
        return datas.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.adapter_mycircle_head, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.adapter_mycircle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            bindHead((HeadHolder) holder);
        } else {
            // Shifts by one so that datas index 0 is adapter position 1.
            bindItem((ItemHolder) holder, position - 1);
        }
    }

    private void bindHead(HeadHolder holder) {
        // With no URL the cover is left untouched and keeps whatever the view already shows.
        if (!TextUtils.isEmpty(backgroudUrl)) {
            GlideUtils.loadImageCenterCrop(activity, backgroudUrl, holder.cover);
        }
        String name = friendName;
        String head = friendHead;
        // A null friendId fails this check, so the given name and avatar are used even when they
        // are empty.
        if (TextUtils.isEmpty(name) && ToolsUtils.getMyUserId().equals(friendId)) {
            UserEntivity user = ToolsUtils.getUser();
            if (user != null) {
                name = ToolsUtils.getNick(user);
                head = user.getHeadUrl();
            }
        }
        holder.name.setText(name);
        GlideUtils.loadHeadCircularImage(activity, head, holder.head);
        holder.gift.setVisibility(showGift ? View.VISIBLE : View.GONE);
        setKey(holder.cover, 0);
        setKey(holder.head, 1);
        setKey(holder.gift, 2);
    }

    /**
     * The listener is read when the view is clicked, not when it is set up, so a listener
     * registered after binding still receives clicks; with none set, the tap is ignored.
     */
    private void setKey(View view, final int key) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onbackgroudClickListenler != null) {
                    onbackgroudClickListenler.backgroudclick(v, key);
                }
            }
        });
    }

    private void bindItem(ItemHolder holder, int index) {
        final MyCircleItem.ListBean item = (MyCircleItem.ListBean) datas.get(index);
        String day = day(item.getCreateTime());
        // The first item always shows its date; later items show it only when their day differs
        // from the item above. Two neighbours whose times both fail to parse share the empty day,
        // so the second hides its date.
        boolean firstOfDay = index == 0 || !day.equals(day(((MyCircleItem.ListBean) datas.get(index - 1)).getCreateTime()));
        // INVISIBLE rather than GONE keeps the date column's width, so the rows stay aligned.
        holder.day.setVisibility(firstOfDay ? View.VISIBLE : View.INVISIBLE);
        holder.month.setVisibility(firstOfDay ? View.VISIBLE : View.INVISIBLE);
        // The placeholder row sets every view itself and returns before the detail click is
        // attached, so its tap reports key 3 instead of opening a feed.
        if ("-1".equals(item.getLId())) {
            holder.day.setText(R.string.mycircle_today);
            holder.month.setText("");
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.mycircle_add);
            holder.play.setVisibility(View.GONE);
            holder.text.setText(R.string.mycircle_post);
            holder.count.setText("");
            setKey(holder.itemView, 3);
            return;
        }
        // In yyyy-MM-dd the text after the last '-' is the day of month. For an empty day,
        // lastIndexOf gives -1 and substring(0) yields the empty string.
        holder.day.setText(day.substring(day.lastIndexOf('-') + 1));
        // Characters 5 and 6 of yyyy-MM-dd are the two month digits; the empty check avoids
        // calling substring on an unparsed time.
        holder.month.setText(TextUtils.isEmpty(day) ? "" : activity.getString(R.string.mycircle_month, day.substring(5, 7)));
        String[] images = TextUtils.isEmpty(item.getFeedImgs()) ? new String[0] : item.getFeedImgs().split(",");
        boolean isVideo = !TextUtils.isEmpty(item.getFeedVideo());
        if (images.length > 0) {
            holder.image.setVisibility(View.VISIBLE);
            GlideUtils.loadImageCenterCrop(activity, images[0], holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // The play mark is drawn only over a cover image, so a video item with no image shows
        // neither.
        holder.play.setVisibility(isVideo && images.length > 0 ? View.VISIBLE : View.GONE);
        holder.text.setText(item.getFeedText());
        // A count appears only for image posts with more than one picture. Three names give
        // mycircle_count with 3; one picture, or any video, gives an empty label.
        holder.count.setText(!isVideo && images.length > 1 ? activity.getString(R.string.mycircle_count, images.length) : "");
        // Replacing the item view's listener here also clears the key 3 listener left behind by a
        // recycled placeholder row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CirclealldetailActivity.class);
                intent.putExtra("feedid", item.getFeedId());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 发布日期 yyyy-MM-dd；时间读不出时为空串
     */
    private static String day(String createTime) {
        try {
            // createTime is read as epoch milliseconds. A null or non-numeric value is caught and
            // becomes the empty day.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(createTime)));
        } catch (Exception e) {
            return "";
        }
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView head;
        TextView name;
        TextView gift;

        HeadHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.mycircle_head_cover);
            head = (ImageView) view.findViewById(R.id.mycircle_head_avatar);
            name = (TextView) view.findViewById(R.id.mycircle_head_name);
            gift = (TextView) view.findViewById(R.id.mycircle_head_gift);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView day;
        TextView month;
        ImageView image;
        ImageView play;
        TextView text;
        TextView count;

        ItemHolder(View view) {
            super(view);
            day = (TextView) view.findViewById(R.id.mycircle_day);
            month = (TextView) view.findViewById(R.id.mycircle_month);
            image = (ImageView) view.findViewById(R.id.mycircle_image);
            play = (ImageView) view.findViewById(R.id.mycircle_play);
            text = (TextView) view.findViewById(R.id.mycircle_text);
            count = (TextView) view.findViewById(R.id.mycircle_count);
        }
    }
}
