/*
 * Binds a caller-owned list of CircleNums entries to item_circle_detail rows, one row per entry in
 * list order. Each bind loads the sender's avatar and name, picks the content line from the
 * entry's numeric type, and shows or hides the thumbnail depending on whether any image names are
 * stored. Taps start CirclealldetailActivity with the entry's feed id. Long presses only report
 * the bind-time position to whichever listener was last set, so any removal is left to the caller.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.uis.activities.CirclealldetailActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * 朋友圈消息：谁对哪条动态做了什么（36 发了新动态，37 点赞，38 评论，49 送礼物），右边是动态的第一张图；
 * 点一行打开那条动态，长按交给调用方（删除）
 */
public class CircleDetailAdapter extends RecyclerView.Adapter<CircleDetailAdapter.CircleNumsHolder> {
    private final Context context;
    private final List<CircleNums> datas;
    /**
     * Optional; while it is null, long presses are consumed without doing anything.
     */
    private Onlongclikcklistenler onlongclikcklistenler;

    public interface Onlongclikcklistenler {
        void onlongclick(int position);
    }

    public CircleDetailAdapter(Context context, List<CircleNums> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnlongclikcklistenler(Onlongclikcklistenler onlongclikcklistenler) {
        this.onlongclikcklistenler = onlongclikcklistenler;
    }

    @Override
    public CircleNumsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleNumsHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(final CircleNumsHolder holder, final int position) {
        final CircleNums circleNums = datas.get(position);
        GlideUtils.loadHeadCircularImage(context, circleNums.getFromuserimgurl(), holder.head);
        holder.name.setText(circleNums.getUserName());
        // A null text becomes an empty string, so the formatted strings and the default branch
        // never receive null.
        String text = circleNums.getText() == null ? "" : circleNums.getText();
        switch (circleNums.getType()) {
            case 36:
                holder.content.setText(context.getString(R.string.circle_detail_post, text));
                break;
            case 37:
                holder.content.setText(R.string.circle_detail_praise);
                break;
            case 49:
                holder.content.setText(context.getString(R.string.circle_detail_gift, text));
                break;
            // Any other type shows the stored text unchanged.
            default:
                holder.content.setText(text);
                break;
        }
        String images = circleNums.getFeedImgs();
        // Images are stored as one comma-separated string, and only the first name is shown, so
        // "a.jpg,b.jpg" loads a.jpg. Visibility is set in both branches because a recycled row may
        // still carry the previous entry's state.
        if (TextUtils.isEmpty(images)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, images.split(",")[0], holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CirclealldetailActivity.class);
                intent.putExtra("feedid", circleNums.getFeedId());
                context.startActivity(intent);
            }
        });
        // Returning true marks the long press as handled, so lifting the finger does not also fire
        // the tap that opens the feed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onlongclikcklistenler != null) {
                    onlongclikcklistenler.onlongclick(position);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Caches the four child views, looked up once per inflated row, so binding does not search the
     * layout again.
     */
    static class CircleNumsHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        ImageView image;

        CircleNumsHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.circle_detail_head);
            name = (TextView) view.findViewById(R.id.circle_detail_name);
            content = (TextView) view.findViewById(R.id.circle_detail_content);
            image = (ImageView) view.findViewById(R.id.circle_detail_image);
        }
    }
}
