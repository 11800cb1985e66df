/*
 * Binds FollowBean items into one card layout for a RecyclerView feed. onBindViewHolder picks
 * between live, picture-only and video presentation from islive and the video URL. It loads the
 * thumbnail and avatar, sizes the image to the screen width, and wires the item and share clicks.
 * An item click reads the live fields for that position into member fields and passes them to
 * OnItemClickListener, but only when the item has an image URL. A share tap reports just the
 * position. The context must be an Activity, because onBindViewHolder casts it to read the display
 * width.
 */
package com.cyleto.im.samim.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.FollowBean;
import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "DemoAdapter";
    private Context context;
    private boolean isFullVideo;
    private List<FollowBean> dataList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemForwardClickListener mOnItemForwardClickListener;
    private int click_position;
    private OneViewHolder mHolder;
    private String isLive;
    private String mRtmpPullUrl;
    private String roomId;
    private View viewHead;
    private Bitmap mBitmap;
    private Boolean idDet = false;
    private static final double EARTH_RADIUS = 6378137;
    private View view;

    public DemoAdapter(Context context, List<FollowBean> list) {
        this.context = context;
        // The caller's list is kept as-is, and getItemCount and every bind read it directly.
        this.dataList = list;

    }

    //item点击
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //转发点击
    public void setOnItemForwardClickListener(OnItemForwardClickListener mOnForwardItemClickListener) {
        this.mOnItemForwardClickListener = mOnForwardItemClickListener;
    }

    public void setViewHead(View viewHead) {
        this.viewHead = viewHead;
    }

    public boolean isHead(int pos) {
        // True only for position 0, and only after a head view has been set through setViewHead.
        return pos == 0 && viewHead != null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout and OneViewHolder regardless of viewType.
        view = LayoutInflater.from(context).inflate(R.layout.livevideo_layout_pubuliu, parent, false);
        return new OneViewHolder(view);
    }

    public void detaTop() {
        idDet = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
        final FollowBean infoBean = dataList.get(position);


        final OneViewHolder holder = (OneViewHolder) mholder;

        // The item click handler is attached only if a listener was already set when the row was
        // bound, so a listener set later takes effect only after a rebind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again by the position captured at bind time.
                    // getLiveData() must be non-null, because roomId and mRtmpPullUrl are read
                    // from it before the image URL check.
                    FollowBean infoBean = dataList.get(position);
                    String image_url = infoBean.getImage_url();
                    click_position = position;
                    mHolder = holder;
                    isLive = infoBean.getIslive() + "";
                    roomId = infoBean.getLiveData().getRoomid() + "";
                    mRtmpPullUrl = infoBean.getLiveData().getRtmpPullUrl();
                    if (image_url != null && !"".equals(image_url)) {
                        // A null or empty image URL silently drops the click. The bitmap argument
                        // is always null from this call.
                        mOnItemClickListener.onItemClick(mHolder.itemView, click_position, isLive, mRtmpPullUrl, roomId, null);
                    }
                }
            });
        }


        int islive = infoBean.getIslive();

        // An islive of 1 shows the live badge and thumbnail and hides the message and share icons.
        // Any other value shows both icons and then depends on whether a video URL is present.
        if (1 == islive) {
            holder.iv_video_message.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
            holder.liveImage.setBackgroundResource(R.drawable.live);
            holder.liveImage.setVisibility(View.VISIBLE);
            holder.ivimages.setVisibility(View.VISIBLE);
            holder.act_playvideo_share.setVisibility(View.GONE);
            GlideUtils.loadImage(context, infoBean == null ? "" : infoBean.getImage_url(), holder.ivimages);

        } else {
            holder.iv_video_message.setVisibility(View.VISIBLE);
            holder.act_playvideo_share.setVisibility(View.VISIBLE);
            // Without a video URL the item is shown as a picture with the list-picture badge. With
            // one, it gets the video badge and its thumbnail goes into ivImage.
            if (infoBean.getVideoUrl() == null || TextUtils.isEmpty(infoBean.getVideoUrl())) {
                //数据为空  走图片加载
                holder.liveImage.setBackgroundResource(R.drawable.video_list_pic);
                holder.ivimages.setVisibility(View.VISIBLE);
                holder.ivImage.setVisibility(View.GONE);
                GlideUtils.loadImage(context, infoBean == null ? "" : infoBean.getImage_url(), holder.ivimages);

            } else {
                //数据非空 视频加载准备
                holder.liveImage.setBackgroundResource(R.drawable.video_list_v);
                holder.liveImage.setVisibility(View.VISIBLE);
                holder.ivimages.setVisibility(View.GONE);
                holder.ivImage.setVisibility(View.VISIBLE);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImage(context, infoBean == null ? "" : infoBean.getImage_url(), holder.ivImage);
            }
        }

        // 适配完整屏幕视频大小
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = holder.ivImage.getLayoutParams();
        params.width = width;
        params.height = (int) (params.width * 0.61);
        holder.ivImage.setLayoutParams(params);


        //头像
        String userhead = infoBean.getHeader();
        GlideUtils.loadCircleImage(context, userhead, holder.myImageView);


        //标题
        holder.txt_title.setText(infoBean.getTitle());

        //点赞数
        String favs = String.valueOf(infoBean.getFavs());
        holder.zan_num.setText(favs);


        //转发功能
        holder.act_playvideo_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemForwardClickListener != null) {
                    // The share click reports only the position, and does nothing while no forward
                    // listener is set.
                    mOnItemForwardClickListener.onItemForwardClick(position);
                }
            }
        });
        holder.iv_video_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    // 将"yyyy-MM-dd HH:mm:ss"时间转换为秒级时间戳字符串，解析失败返回null
    public String data(String time) {
        // Parsing uses the device's default time zone, and the result keeps the first 10 digits of
        // the epoch milliseconds. For example, 1600000000123 becomes "1600000000", which is
        // seconds for any 13-digit millisecond value.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String times = null;
        try {
            Date date = sdr.parse(time);
            long l = date.getTime();

            // A value with fewer than 10 digits makes substring throw, which is caught like a
            // parse error and leaves the result null.
            times = String.valueOf(l).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return times;
    }


    //声明控件
    class OneViewHolder extends RecyclerView.ViewHolder {

        public ImageView myImageView, ivImage, act_playvideo_share, iv_video_message, ivimages;
        public TextView zan_num;
        public ImageView liveImage;
        public TextView follow_time, city_location;
        public ImageView follow_love, city_imageView;
        //标题
        public TextView txt_title;


        public OneViewHolder(View view) {
            super(view);
            myImageView = (ImageView) view.findViewById(R.id.myImageView);
            // ivImage and ivimages both look up R.id.ivimages, so they refer to the same view, and
            // in onBindViewHolder whichever visibility call runs last decides what is shown.
            ivImage = (ImageView) view.findViewById(R.id.ivimages);
            act_playvideo_share = (ImageView) view.findViewById(R.id.act_playvideo_share);
            iv_video_message = (ImageView) view.findViewById(R.id.iv_video_message);
            ivimages = (ImageView) view.findViewById(R.id.ivimages);
            //点赞数
            zan_num = (TextView) view.findViewById(R.id.zan_num);
            liveImage = (ImageView) view.findViewById(R.id.live_image);
            follow_time = (TextView) view.findViewById(R.id.follow_time);
            //点赞
            follow_love = (ImageView) view.findViewById(R.id.follow_love);
            city_location = (TextView) view.findViewById(R.id.city_location);
            city_imageView = (ImageView) view.findViewById(R.id.city_imageView);
            //标题
            txt_title = (TextView) view.findViewById(R.id.txt_title);

        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_top_head;

        public HeadViewHolder(View view) {
            super(view);
            rl_top_head = (RelativeLayout) view.findViewById(R.id.rl_top_head);
        }

    }

    /**
     * Fired by the share icon with the adapter position of the tapped row.
     */
    public interface OnItemForwardClickListener {
        void onItemForwardClick(int position);
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped row's view and position, the live flag and room id turned into
         * strings, the pull URL, and a bitmap that this adapter always passes as null.
         */
        void onItemClick(View itemView, int position, String isLive, String mRtmpPullUrl, String roomId, Bitmap mBitmap);
    }



}
