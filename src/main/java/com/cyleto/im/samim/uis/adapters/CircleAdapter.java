/*
 * Drives the moments feed list. Row 0 is a cover header, and each later row shows one post from
 * datas at index row minus one. The header reads the cover URL, the unread count and the latest
 * unread entry, which the setters store before they refresh only row 0. Post rows bind author,
 * time, text, media, praises and comments. Delete, gift, praise and comment go to the
 * CirclePresenter with a CommentConfig built from the post index, and taps on people open
 * FriendDetailActivity. The presenter must be set before those actions do anything, and datas must
 * hold MyCircleItem.ListBean objects.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialcamera.internal.PlayNewActivity;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.entities.CommontsEntity;
import com.cyleto.im.samim.entities.FeedPraisesEntity;
import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.mvp.modle.ActionItem;
import com.cyleto.im.samim.mvp.modle.CommentConfig;
import com.cyleto.im.samim.mvp.modle.PhotoInfo;
import com.cyleto.im.samim.mvp.modle.User;
import com.cyleto.im.samim.mvp.presenter.CirclePresenter;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.ImagePagerActivity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.widgets.CommentListView;
import com.cyleto.im.samim.widgets.ExpandTextView;
import com.cyleto.im.samim.widgets.MultiImageView;
import com.cyleto.im.samim.widgets.PraiseListView;
import com.cyleto.im.samim.widgets.SnsPopupWindow;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.EventObjectStr;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈列表：第 0 行是封面（自己的头像、未读消息条），其后每行一条动态（datas 的下标为行号减 1）。
 * 点赞、评论、送礼、删除都交给 CirclePresenter，由 CircleActivity 完成
 */
public class CircleAdapter extends BaseRecycleViewAdapter {
    /**
     * Row 0 is TYPE_HEAD and every other row is TYPE_ITEM. onCreateViewHolder inflates by this
     * type, and onBindViewHolder dispatches by holder class.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    private final Activity activity;
    private CirclePresenter presenter;
    private String backgroudUrl;
    /**
     * Above 0, the header shows the news bar; lastUnread supplies its avatar and may be null.
     */
    private int unreadCount;
    private CircleNums lastUnread;
    private OnbackgroudClickListenler onbackgroudClickListenler;
    private OnnewsItemOclickListenler onnewsItemOclickListenler;
    /**
     * Receives the adapter row, which is the post index plus one, when the comment action is
     * picked from a post's popup.
     */
    private scollToPosExpand scollToPosExpand;

    public interface OnbackgroudClickListenler {
        void backgroudclick(View view);
    }

    public interface OnnewsItemOclickListenler {
        void newsClick();
    }

    public interface scollToPosExpand {
        void scollExpand(int pos);
    }

    /**
     * datas starts as the base class's empty list, so only the header shows until setDatas is
     * called.
     */
    public CircleAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setCirclePresenter(CirclePresenter presenter) {
        this.presenter = presenter;
    }

    public void setOnbackgroudClickListenler(OnbackgroudClickListenler listener) {
        this.onbackgroudClickListenler = listener;
    }

    public void setOnnewsItemOclickListenler(OnnewsItemOclickListenler listener) {
        this.onnewsItemOclickListenler = listener;
    }

    public void setscollToPosExpand(scollToPosExpand listener) {
        this.scollToPosExpand = listener;
    }

    /**
     * 封面图（本地路径或网址）
     */
    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
        // Only the header reads this value, so only row 0 is rebound; setUnread below does the
        // same.
        notifyItemChanged(0);
    }

    /**
     * 未读的朋友圈消息数与最新的一条（用它的头像）；0 条时不显示消息条
     */
    public void setUnread(int count, CircleNums last) {
        this.unreadCount = count;
        this.lastUnread = last;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the header, so three posts give four rows.
        return datas.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEAD) {
            return new HeadHolder(inflater.inflate(R.layout.adapter_circle_head, parent, false));
        }
        return new CircleHolder(inflater.inflate(R.layout.adapter_circle_item, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadHolder) {
            bindHead((HeadHolder) holder);
        } else {
            // Shift by one to skip the header, so adapter row 1 binds datas index 0.
            bindCircle((CircleHolder) holder, position - 1);
        }
    }

    private void bindHead(HeadHolder holder) {
        // With no URL the cover is not loaded and keeps whatever the view already shows.
        if (!TextUtils.isEmpty(backgroudUrl)) {
            GlideUtils.loadImageCenterCrop(activity, backgroudUrl, holder.cover);
        }
        // The callback is checked when the cover is tapped, not at bind time, so a listener
        // registered after binding still receives taps.
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onbackgroudClickListenler != null) {
                    onbackgroudClickListenler.backgroudclick(v);
                }
            }
        });
        // With no current user, the header's name and avatar are left as they were.
        UserEntivity user = ToolsUtils.getUser();
        if (user != null) {
            holder.name.setText(ToolsUtils.getNick(user));
            GlideUtils.loadHeadCircularImage(activity, user.getHeadUrl(), holder.head);
        }
        if (unreadCount > 0) {
            holder.news.setVisibility(View.VISIBLE);
            // circle_news_count is formatted with the count; three unread entries fill it with 3.
            holder.newsText.setText(activity.getString(R.string.circle_news_count, unreadCount));
            // With no latest entry, a null URL is passed to the avatar loader.
            GlideUtils.loadHeadCircularImage(activity, lastUnread == null ? null : lastUnread.getFromuserimgurl(), holder.newsHead);
            holder.news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onnewsItemOclickListenler != null) {
                        onnewsItemOclickListenler.newsClick();
                    }
                }
            });
        } else {
            holder.news.setVisibility(View.GONE);
        }
    }

    private void bindCircle(final CircleHolder holder, final int circlePosition) {
        // The cast assumes datas holds only ListBean objects; any other element throws
        // ClassCastException here.
        final MyCircleItem.ListBean item = (MyCircleItem.ListBean) datas.get(circlePosition);
        final String myId = ToolsUtils.getMyUserId();
        GlideUtils.loadHeadCircularImage(activity, item.getUserHeadUrl(), holder.headIv);
        holder.nameTv.setText(item.getUserName());
        // An unparsable or null createTime throws inside the try, and the time text is cleared
        // instead of failing the whole bind.
        try {
            holder.timeTv.setText(TimeUtil.getRecentlyTime(Long.parseLong(item.getCreateTime())));
        } catch (Exception e) {
            holder.timeTv.setText("");
        }
        // One listener serves both the avatar and the name, and both open the author's profile.
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUser(item.getUserId());
            }
        };
        holder.headIv.setOnClickListener(userClick);
        holder.nameTv.setOnClickListener(userClick);
        if (TextUtils.isEmpty(item.getFeedText())) {
            holder.contentTv.setVisibility(View.GONE);
        } else {
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText(item.getFeedText());
        }
        bindMedia(holder, item);

        // My own posts show delete and hide gift; other people's posts show gift and hide delete.
        boolean mine = myId.equals(item.getUserId());
        holder.deleteBtn.setVisibility(mine ? View.VISIBLE : View.GONE);
        // Listeners capture this bind's item and index, so they are set again on every bind, and a
        // recycled holder never acts on an earlier post.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.deleteCircle(item.getFeedId());
                }
            }
        });
        holder.giftBtn.setVisibility(mine ? View.GONE : View.VISIBLE);
        holder.giftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Gift uses a PUBLIC config with no reply user and comment position -1, the
                    // same shape as a top-level comment.
                    presenter.showGiftSelecter(config(circlePosition, CommentConfig.Type.PUBLIC, null, -1));
                }
            }
        });

        // Null praise or comment lists become empty lists, so the checks and list views below need
        // no null handling.
        final List<FeedPraisesEntity> praises = item.getImFeedPraises() == null ? new ArrayList<FeedPraisesEntity>() : item.getImFeedPraises();
        final List<CommontsEntity> comments = item.getImFeedComments() == null ? new ArrayList<CommontsEntity>() : item.getImFeedComments();
        boolean praised = false;
        // Looks for a praise by me, stopping at the first match. The result decides both the popup
        // label and whether popup item 0 adds or removes a praise.
        for (FeedPraisesEntity praise : praises) {
            if (myId.equals(praise.getUserId())) {
                praised = true;
                break;
            }
        }
        // A final copy is needed so the anonymous popup listener can read the value.
        final boolean isPraised = praised;
        holder.snsPopupWindow.getmActionItems().get(0).mTitle = activity.getString(praised ? R.string.cancel : R.string.zan);
        holder.snsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionItem, int position) {
                if (presenter == null) {
                    return;
                }
                // Popup position 0 toggles the praise; any other position opens the comment box.
                if (position == 0) {
                    if (isPraised) {
                        presenter.deleteFavort(circlePosition);
                    } else {
                        presenter.addFavort(circlePosition);
                    }
                } else {
                    if (scollToPosExpand != null) {
                        // Adds one because adapter rows are offset by the header.
                        scollToPosExpand.scollExpand(circlePosition + 1);
                    }
                    presenter.showEditTextBody(config(circlePosition, CommentConfig.Type.PUBLIC, null, -1));
                }
            }
        });
        holder.snsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.snsPopupWindow.showPopupWindow(v);
            }
        });

        if (praises.isEmpty()) {
            holder.praiseListView.setVisibility(View.GONE);
        } else {
            holder.praiseListView.setVisibility(View.VISIBLE);
            holder.praiseListView.setDatas(praises);
            holder.praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // position indexes the praises list captured for this bind.
                    openUser(praises.get(position).getUserId());
                }
            });
        }
        if (comments.isEmpty()) {
            holder.commentList.setVisibility(View.GONE);
        } else {
            holder.commentList.setVisibility(View.VISIBLE);
            holder.commentList.setDatas(comments);
            holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {
                    CommontsEntity comment = comments.get(commentPosition);
                    // 点别人的评论是回复他，点自己的评论没有动作
                    if (presenter != null && !myId.equals(comment.getUserId())) {
                        // The reply target is built from the tapped comment's author, and the
                        // comment's index travels in a REPLY config so the presenter can place the
                        // reply.
                        User replyUser = new User(comment.getUserId(), comment.getUserName(), comment.getUserHeadUrl());
                        presenter.showEditTextBody(config(circlePosition, CommentConfig.Type.REPLY, replyUser, commentPosition));
                    }
                }
            });
        }
        // The praise and comment block is hidden only when both lists are empty.
        holder.digCommentBody.setVisibility(praises.isEmpty() && comments.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 有视频时显示封面与播放标记，点开播放、长按下载；否则显示图片，点开大图
     */
    private void bindMedia(CircleHolder holder, final MyCircleItem.ListBean item) {
        // feedImgs is a comma-separated URL list, and each piece becomes a PhotoInfo; for example,
        // "a.jpg,b.jpg" gives two photos.
        final List<PhotoInfo> photos = new ArrayList<>();
        String images = item.getFeedImgs();
        if (!TextUtils.isEmpty(images)) {
            for (String url : images.split(",")) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.url = url;
                photos.add(photoInfo);
            }
        }
        // A video counts only when at least one image exists to serve as its cover. A post with a
        // video but no images shows no media at all.
        final boolean isVideo = !TextUtils.isEmpty(item.getFeedVideo()) && !photos.isEmpty();
        holder.image_startvideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (photos.isEmpty()) {
            holder.multiImagView.setVisibility(View.GONE);
            return;
        }
        holder.multiImagView.setVisibility(View.VISIBLE);
        // For a video only the first image is shown, as the cover.
        holder.multiImagView.setList(isVideo ? photos.subList(0, 1) : photos);
        holder.multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For a video, any tap plays it in PlayNewActivity, with the URL passed as
                // videoUrl.
                if (isVideo) {
                    Intent intent = new Intent(activity, PlayNewActivity.class);
                    intent.putExtra("videoUrl", item.getFeedVideo());
                    activity.startActivity(intent);
                    return;
                }
                // For images, every URL goes to ImagePagerActivity, opened at the tapped index,
                // together with the tapped view's measured size.
                List<String> urls = new ArrayList<>();
                for (PhotoInfo photo : photos) {
                    urls.add(photo.url);
                }
                ImagePagerActivity.startImagePagerActivity(activity, urls, position,
                        new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight()));
            }
        });
        // A long press posts VIDEO_PLAY_SAVE_LOCAL with the video URL on the default EventBus.
        // Image posts set the listener to null, so a recycled holder loses an earlier video's
        // handler.
        holder.multiImagView.setOnLongClickListener(isVideo ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new EventObjectStr(EventBusType.VIDEO_PLAY_SAVE_LOCAL, item.getFeedVideo()));
                return true;
            }
        } : null);
    }

    /**
     * Packs what the presenter needs to find the post and, for replies, the comment and its
     * author. circlePosition is the datas index, not the adapter row.
     */
    private CommentConfig config(int circlePosition, CommentConfig.Type type, User replyUser, int commentPosition) {
        CommentConfig config = new CommentConfig();
        config.circlePosition = circlePosition;
        config.commentType = type;
        config.replyUser = replyUser;
        config.commentPosition = commentPosition;
        return config;
    }

    /**
     * Opens the profile with type 1 and the id as a long. A null or non-numeric id is logged, and
     * nothing opens.
     */
    private void openUser(String userId) {
        try {
            Intent intent = new Intent(activity, FriendDetailActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("id", Long.parseLong(userId));
            activity.startActivity(intent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Header views, looked up once each time the header layout is inflated.
     */
    static class HeadHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        ImageView head;
        TextView name;
        LinearLayout news;
        ImageView newsHead;
        TextView newsText;

        HeadHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.circle_head_cover);
            head = (ImageView) view.findViewById(R.id.circle_head_avatar);
            name = (TextView) view.findViewById(R.id.circle_head_name);
            news = (LinearLayout) view.findViewById(R.id.circle_head_news);
            newsHead = (ImageView) view.findViewById(R.id.circle_head_news_avatar);
            newsText = (TextView) view.findViewById(R.id.circle_head_news_text);
        }
    }

    /**
     * Post-row views, plus a SnsPopupWindow created for each holder, so every row owns its praise
     * and comment menu.
     */
    static class CircleHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView timeTv;
        ExpandTextView contentTv;
        MultiImageView multiImagView;
        ImageView image_startvideo;
        TextView deleteBtn;
        TextView giftBtn;
        ImageView snsBtn;
        LinearLayout digCommentBody;
        PraiseListView praiseListView;
        CommentListView commentList;
        SnsPopupWindow snsPopupWindow;

        CircleHolder(View view, Activity activity) {
            super(view);
            headIv = (ImageView) view.findViewById(R.id.headIv);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            contentTv = (ExpandTextView) view.findViewById(R.id.contentTv);
            multiImagView = (MultiImageView) view.findViewById(R.id.multiImagView);
            image_startvideo = (ImageView) view.findViewById(R.id.image_startvideo);
            deleteBtn = (TextView) view.findViewById(R.id.deleteBtn);
            giftBtn = (TextView) view.findViewById(R.id.circle_gift_btn);
            snsBtn = (ImageView) view.findViewById(R.id.snsBtn);
            digCommentBody = (LinearLayout) view.findViewById(R.id.digCommentBody);
            praiseListView = (PraiseListView) view.findViewById(R.id.praiseListView);
            commentList = (CommentListView) view.findViewById(R.id.commentList);
            snsPopupWindow = new SnsPopupWindow(activity);
        }
    }
}
