/*
 * Shared row holder for the collected-item list. The constructor first lets the subclass fill the
 * ViewStub whose id is view through initSubView, then looks up the common back layout, round head
 * icon, time, sender name and divider. initSubView runs inside the super constructor, so subclass
 * fields must not have initializers, which would reset its assignments afterwards.
 */
package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.yuyh.library.view.image.CircleImageView;

/**
 * Description:
 * 收藏ViewHolder
 */
public abstract  class ColactionBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stores the viewType the caller passed in, normally one of the TYPE constants below.
     */
    public  int viewType;
    public static int TYPE_TEXT = 1; // 文字
    public static int TYPE_IMG = 2; // 图片
    public static int TYPE_VOICE = 3; // 语音
    public static int TYPE_VIDEO = 4; // 视频
    public static int TYPE_EMOJI = 5; // emoji编码符号
    public static int TYPE_URL = 6; // url连接

    public LinearLayout backlayout;
    public ColactionBaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType=viewType;
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.view);
        // This call runs before the common lookups, so inside initSubView, backlayout, headIcon,
        // tvTime, fromName and dividerview are still null.
        initSubView(viewType,viewStub);  //初始化子类布局
        backlayout=(LinearLayout)itemView.findViewById(R.id.backlayout);
        headIcon = (CircleImageView) itemView.findViewById(R.id.img_head);
        tvTime=(TextView)itemView.findViewById(R.id.tv_time);
        fromName=(TextView)itemView.findViewById(R.id.tv_fromname);
        dividerview=itemView.findViewById(R.id.divider_view);
    }
    public abstract void initSubView(int viewType, ViewStub subviewStub);

    public CircleImageView headIcon;
    public TextView tvTime;
    public TextView fromName;
    public View dividerview;

}
