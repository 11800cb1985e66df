/*
 * Shows one feed post whose id comes from the "feedid" intent extra, and lets the current user
 * praise it, remove a praise, comment, reply to another user's comment, open the author's profile,
 * view its images or video, and delete their own post. initViews reads the id, builds the action
 * popup, gets the PGService singleton and calls getData, which fetches the post and redraws every
 * view from it. Successful praise, unpraise and comment requests all call getData again, so the
 * screen always reflects the latest server copy. State shared between the callbacks is circleItem
 * (last loaded post), the popup's first action title (which decides praise versus unpraise), and
 * commentType with replayId (which decide whether a sent text is a reply).
 */
package com.cyleto.im.samim.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialcamera.internal.PlayNewActivity;
import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.CircleItemEntity;
import com.cyleto.im.samim.entities.CommontsEntity;
import com.cyleto.im.samim.entities.FeedPraisesEntity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.mvp.modle.ActionItem;
import com.cyleto.im.samim.mvp.modle.PhotoInfo;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.KeyBoardUtils;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.widgets.CommentListView;
import com.cyleto.im.samim.widgets.ExpandTextView;
import com.cyleto.im.samim.widgets.MultiImageView;
import com.cyleto.im.samim.widgets.PraiseListView;
import com.cyleto.im.samim.widgets.SnsPopupWindow;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Views are bound by Butter Knife from activity_circlealldetail, and clicks on the listed ids all
 * go through onViewClicked.
 */
public class CirclealldetailActivity extends BaseSwipeBackActivity {

    @BindView(R.id.praiseListView)
    PraiseListView praiseListView;
    @BindView(R.id.commentList)
    CommentListView commentList;
    @BindView(R.id.headIv)
    ImageView headIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.contentTv)
    ExpandTextView contentTv;
    @BindView(R.id.urlTipTv)
    TextView urlTipTv;
    @BindView(R.id.multiImagView)
    MultiImageView multiImagView;
    @BindView(R.id.image_startvideo)
    ImageView image_startvideo;
    @BindView(R.id.deleteBtn)
    TextView deleteBtn;
    @BindView(R.id.snsBtn)
    ImageView snsBtn;
    @BindView(R.id.digCommentBody)
    LinearLayout digCommentBody;
    @BindView(R.id.linear1)
    LinearLayout linear1;
    /**
     * The single input field used for both plain comments and replies; getData clears it on every
     * load, which also empties it after a successful send.
     */
    @BindView(R.id.mess_et)
    BQMMEditView messEt;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.send_btn)
    BQMMSendButton sendBtn;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    /**
     * Its first action item's title is rewritten by getData on each load, and the popup's click
     * handler reads that title to choose between praise and unpraise.
     */
    public SnsPopupWindow snsPopupWindow;
    /**
     * Read once in initViews and reused for every fetch and praise request, so the screen is tied
     * to one post for its whole life.
     */
    private String feedid;
    private PGService mPgService;
    /**
     * 0 means a plain comment and 1 means a reply to replayId; tapping another user's comment sets
     * 1, while the popup's comment action and a successful send reset it to 0.
     */
    private int commentType = 0;
    /**
     * User id of the comment author being replied to; it is only read when commentType is 1, so a
     * stale value left over from an earlier reply is ignored in plain mode.
     */
    private String replayId;
    /**
     * Replaced by each non-null fetch result; the send, profile, delete and video-play handlers
     * read from it instead of calling the server again.
     */
    private CircleItemEntity circleItem;

    @Override
    public int getContentViewId() {
        // Layout that supplies every @BindView id in this class.
        return R.layout.activity_circlealldetail;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.detal);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This id drives getonecircle, getparise and delparise; the send and delete actions
        // instead use circleItem.getFeedId().
        feedid = getIntent().getStringExtra("feedid");
        Log.i("wgd_1218", "feedid==" + feedid);

        // Created before the first getData call because getData writes to this popup's action item
        // 0.
        snsPopupWindow = new SnsPopupWindow(this);

        //弹出广播框点击事件处理
        snsPopupWindow.setmItemClickListener(new SnsPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem actionitem, int position) {
                // Position 0 is the praise toggle and position 1 is the comment action; any other
                // position does nothing.
                switch (position) {

                    case 0://赞
                        // The title decides the request: if it equals the "zan" string a praise is
                        // sent, otherwise the praise is removed. For example, when the current
                        // user is already in the praise list, getData has set the title to
                        // "cancel", so this comparison fails and delparise runs.
                        if (actionitem.mTitle.toString().equals(getResources().getString(R.string.zan))) {
                            // getparise takes (userId, feedId) while delparise below takes
                            // (feedId, userId); keep that argument order if either call is
                            // changed.
                            mPgService.getparise(ToolsUtils.getMyUserId(), feedid)
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            Toast.makeText(CirclealldetailActivity.this, getResources().getString(R.string.caozuo_fail), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                ToolsUtils.showToast(CirclealldetailActivity.this, validateEntivity.getInfo());
                                                // A reload is needed so the praise list and the
                                                // popup title flip to match the new state; on error
                                                // nothing is reloaded and only a failure toast is
                                                // shown.
                                                getData(feedid);
                                            }
                                        }
                                    });
                        } else {
                            mPgService.delparise(feedid, ToolsUtils.getMyUserId())
                                    .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                        @Override
                                        protected void onResultError(ApiException ex) {
                                            Toast.makeText(CirclealldetailActivity.this, getResources().getString(R.string.caozuo_fail), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onNext(ValidateEntivity validateEntivity) {
                                            if (validateEntivity != null) {
                                                ToolsUtils.showToast(CirclealldetailActivity.this, validateEntivity.getInfo());
                                                getData(feedid);

                                            }
                                        }
                                    });
                        }

                        break;
                    case 1://评论

                        // The comment action leaves reply mode and opens the keyboard. The text is
                        // sent by the send button.
                        commentType = 0;
                        // Only focuses the input; nothing is sent until the send button is
                        // pressed.
                        KeyBoardUtils.showKeyBoard(CirclealldetailActivity.this, messEt);
                        break;
                }
            }
        });
        // This must run before getData on the next line, because getData subscribes through
        // mPgService right away.
        mPgService = PGService.getInstance();
        getData(feedid);


    }

    private void getData(String feedid) {
        // Every load, including reloads after a praise or comment, shows progress, clears the
        // input and hides the keyboard before the request goes out.
        showProgress(getResources().getString(R.string.now_get));
        messEt.setText("");
        KeyBoardUtils.hideKeyBoard(this, messEt);
        mPgService.getonecircle(feedid, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<CircleItemEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {

                           // Any failed fetch is treated as a deleted post: the progress is
                           // hidden, a toast is shown and the activity closes.
                           hideProgress();
                            ToolsUtils.showToast(CirclealldetailActivity.this, getResources().getString(R.string.circle_delete_o));

                            ex.printStackTrace();
                            finish();

                    }

                    @Override
                    public void onNext(CircleItemEntity circleItemEntity) {
                        if (circleItemEntity != null) {
                            // Saved so that click handlers set up outside this callback can reach
                            // the loaded post.
                            circleItem = circleItemEntity;
                            String createTime = circleItemEntity.getCreateTime();
                            String feedimg = circleItemEntity.getFeedImgs();
                            String feedText = circleItemEntity.getFeedText();
                            final List<CommontsEntity> imFeedComments = circleItemEntity.getImFeedComments();
                            final List<FeedPraisesEntity> imFeedPraises = circleItemEntity.getImFeedPraises();
                            String userHeadUrl = circleItemEntity.getUserHeadUrl();
                            String userName = circleItemEntity.getUserName();
                            GlideUtils.loadImageCenterCrop(CirclealldetailActivity.this, userHeadUrl, headIv);
                            nameTv.setText(userName);
                            // createTime is parsed as a long in milliseconds for
                            // TimeUtil.getRecentlyTime; a non-numeric string would throw
                            // NumberFormatException here.
                            long createTimeMillis = Long.parseLong(createTime);
                            String recentlyTime = TimeUtil.getRecentlyTime(createTimeMillis);
                            timeTv.setText(recentlyTime);

                            //内容
                            contentTv.setText(feedText);
                            // The delete button is shown and enabled only when the post author's
                            // id equals the current user's id; otherwise it is both disabled and
                            // removed from the layout.
                            if (ToolsUtils.getMyUserId().equals(circleItemEntity.getUserId())) {

                                deleteBtn.setVisibility(View.VISIBLE);
                                deleteBtn.setEnabled(true);

                            } else {
                                deleteBtn.setEnabled(false);
                                deleteBtn.setVisibility(View.GONE);
                            }

                            //判断赞返回的集合里面是不是有你
                            boolean ispraise = false;
                            // This is a linear scan that stops at the first match. For example,
                            // with praises [A, me, B] it stops at index 1 with ispraise true.
                            if (imFeedPraises.size() > 0) {
                                for (int i = 0; i < imFeedPraises.size(); i++) {
                                    FeedPraisesEntity imFeedPraisesBean = imFeedPraises.get(i);
                                    String userId1 = imFeedPraisesBean.getUserId();
                                    if (userId1.equals(ToolsUtils.getMyUserId())) {
                                        ispraise = true;
                                        break;
                                    }
                                }
                            }

                            // The title set here is exactly what the popup click handler compares
                            // against "zan", so both branches must use the same string resources.
                            if (ispraise) {
                                //赞换成"取消"
                                ((ActionItem) snsPopupWindow.getmActionItems().get(0)).mTitle = getResources().getString(R.string.cancel);
                            } else {
                                //换回"赞"
                                ((ActionItem) snsPopupWindow.getmActionItems().get(0)).mTitle = getResources().getString(R.string.zan);
                            }


                            //处理图片部分
                            List<PhotoInfo> photos = new ArrayList<>();
                            // A post counts as video (type 1) only when both feedVideo and feedimg
                            // are non-empty. For example, feedVideo "v.mp4" with feedimg "" falls
                            // to type 0, and because feedimg is empty the image grid is hidden and
                            // no play overlay appears.
                            int thisCircleType = 0;
                            //判断circleitem 是图片还是视频
                            if (circleItemEntity.getFeedVideo().length() > 0 && feedimg.length() > 0) {
                                //视频
                                thisCircleType = 1;
                            } else {
                                thisCircleType = 0;
                            }

                            // The play overlay is hidden by default on each load and shown again
                            // only in the video branch, so an image post reloaded after a video
                            // post does not keep it.
                            try {
                                image_startvideo.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            switch (thisCircleType) {
                                case 0://图片

                                    if (!StringUtils.isEmpty(feedimg)) {
                                        // feedimg holds comma-separated URLs, one PhotoInfo per
                                        // piece. For example, "a.jpg,b.jpg" gives two photos.
                                        // String.split drops trailing empty strings, so "a.jpg,"
                                        // gives one.
                                        if (feedimg.contains(",")) {
                                            String[] splitimg = feedimg.split(",");
                                            for (int e = 0; e < splitimg.length; e++) {
                                                PhotoInfo photoInfo = new PhotoInfo();
                                                photoInfo.url = splitimg[e];
                                                photos.add(photoInfo);
                                            }

                                        } else {
                                            PhotoInfo photoInfo = new PhotoInfo();
                                            photoInfo.url = feedimg;
                                            photos.add(photoInfo);
                                        }

                                        if (photos != null && photos.size() > 0) {
                                            multiImagView.setVisibility(View.VISIBLE);
                                            multiImagView.setList(photos);

                                            multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    // The clicked cell's measured size and the full URL
                                                    // list with the tapped index are passed on, so the
                                                    // pager opens on that image.
                                                    ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(view.getMeasuredWidth(), view.getMeasuredHeight());
                                                    List<String> photoUrls = new ArrayList<>();
                                                    for (PhotoInfo photoInfo : photos) {
                                                        photoUrls.add(photoInfo.url);
                                                    }
                                                    ImagePagerActivity.startImagePagerActivity(CirclealldetailActivity.this, photoUrls, position, imageSize);
                                                }
                                            });
                                        } else {
                                            photos.clear();
                                            multiImagView.setVisibility(View.VISIBLE);
                                            multiImagView.setList(photos);
                                        }

                                    } else {
                                        multiImagView.setVisibility(View.GONE);
                                    }


                                    break;
                                case 1://视频

                                    // For a video, feedimg is treated as a single thumbnail URL
                                    // and is not split on commas.
                                    if (!StringUtils.isEmpty(feedimg)) {
                                        PhotoInfo photoInfo = new PhotoInfo();
                                        photoInfo.url = feedimg;
                                        photos.add(photoInfo);
                                        if (photos != null && photos.size() > 0) {
                                            multiImagView.setVisibility(View.VISIBLE);
                                            multiImagView.setList(photos);

                                            multiImagView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    // Any tap on the thumbnail plays circleItem's
                                                    // feedVideo in PlayNewActivity under the "videoUrl"
                                                    // extra; the field is read at tap time, so it uses
                                                    // the most recently loaded post.
                                                    Intent intent = new Intent(CirclealldetailActivity.this, PlayNewActivity.class);
                                                    intent.putExtra("videoUrl", circleItem.getFeedVideo());
                                                    startActivity(intent);
                                                }
                                            });
                                        } else {
                                            photos.clear();
                                            multiImagView.setVisibility(View.VISIBLE);
                                            multiImagView.setList(photos);
                                        }

                                        image_startvideo.setVisibility(View.VISIBLE);


                                    } else {
                                        multiImagView.setVisibility(View.GONE);
                                        image_startvideo.setVisibility(View.GONE);
                                    }
                                    break;

                                default:
                                    break;
                            }


                            //显示赞或评论
                            if (imFeedComments.size() <= 0 && imFeedPraises.size() <= 0) {
                                digCommentBody.setVisibility(View.GONE);
                            } else {//有数据
                                if (imFeedPraises.size() > 0) {//有数据
                                    praiseListView.setOnItemClickListener(new PraiseListView.OnItemClickListener() {
                                        @Override
                                        public void onClick(int position) {

                                        }
                                    });
                                    praiseListView.setDatas(imFeedPraises);
                                    praiseListView.setVisibility(View.VISIBLE);
                                } else {
                                    praiseListView.setVisibility(View.GONE);
                                }
                                if (imFeedComments.size() > 0) {
                                    commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int commentPosition) {
                                            // Tapping another user's comment switches to reply
                                            // mode aimed at that comment's author and opens the
                                            // keyboard; tapping one's own comment does nothing.
                                            String userId = imFeedComments.get(commentPosition).getUserId();
                                            if (!userId.equals(ToolsUtils.getMyUserId())) {
                                                commentType = 1;
                                                replayId = userId;
                                                KeyBoardUtils.showKeyBoard(CirclealldetailActivity.this, messEt);
                                            }
                                        }
                                    });
                                    commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                                        @Override
                                        public void onItemLongClick(int commentPosition) {

                                        }
                                    });

                                    // Listeners are attached before the data, and they are
                                    // replaced on every reload together with the new list.
                                    commentList.setDatas(imFeedComments);
                                    commentList.setVisibility(View.VISIBLE);

                                } else {
                                    commentList.setVisibility(View.GONE);
                                }
                                digCommentBody.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A null result is handled the same way as a fetch error: a toast is
                            // shown and the screen closes.
                            hideProgress();
                            ToolsUtils.showToast(CirclealldetailActivity.this, getResources().getString(R.string.circle_delete_o));
                            finish();
                        }

                        hideProgress();
                    }
                });
    }

    @OnClick({R.id.pre_v_back, R.id.send_btn, R.id.headIv, R.id.nameTv, R.id.deleteBtn, R.id.snsBtn, R.id.praiseListView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.send_btn:
                String s1 = messEt.getText().toString();
                // Empty text only shows a toast and sends no request.
                if (StringUtils.isEmpty(s1)) {
                    ToolsUtils.showToast(this, getResources().getString(R.string.pl_content_nonull));
                } else {
                    // A plain comment sends an empty reply id, and a reply sends the author id
                    // stored in replayId.
                    String replyid = "";
                    if (commentType == 1) {//回复
                        replyid = replayId;
                    }
                    // The post id here comes from circleItem, not from feedid, so a post must have
                    // loaded before a comment can be sent.
                    PGService.getInstance().getconmment(ToolsUtils.getMyUserId(), replyid, circleItem.getFeedId(), s1)
                            .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                @Override
                                protected void onResultError(ApiException ex) {
                                    Toast.makeText(CirclealldetailActivity.this, getResources().getString(R.string.caozuo_fail), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(ValidateEntivity validateEntivity) {
                                    if (validateEntivity != null) {
                                        ToolsUtils.showToast(CirclealldetailActivity.this, validateEntivity.getInfo());
                                        // Reply mode is reset only on success; after a failure,
                                        // both the typed text and the reply target remain, so the
                                        // user can press send again.
                                        commentType = 0;
                                        KeyBoardUtils.hideKeyBoard(CirclealldetailActivity.this, messEt);
                                        getData(feedid);
                                    }
                                }
                            });
                }
                break;
            case R.id.headIv:
            case R.id.nameTv:

                // The profile screen gets type 1 and the author id parsed as a long, so a
                // non-numeric user id would throw here.
                Intent intent = new Intent(this, FriendDetailActivity.class);
                intent.putExtra("type", 1);
                Log.i("wgdinfo", "onViewClicked: -------------circleItem.getUserId()=" + circleItem.getUserId());
                intent.putExtra("id", Long.parseLong(circleItem.getUserId()));
                startActivity(intent);
                break;
            case R.id.deleteBtn:
                // Deletion always goes through a confirmation dialog that uses the loaded post's
                // id.
                dialog(circleItem.getFeedId());
                break;

            case R.id.snsBtn:
                // The popup is anchored to the button that opened it.
                snsPopupWindow.showPopupWindow(snsBtn);
                break;

        }
    }

    /**
     * Asks for confirmation, then sends deletecircle with the post id and the current user id. On
     * success it shows the server message, posts the id string on the default EventBus for
     * subscribers that handle the deletion, and closes the screen. On error the dialog is already
     * closed and the screen stays open with no message.
     */
    protected void dialog(final String circleId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_ok));
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the request is sent, so it is gone
                        // whether or not the delete succeeds.
                        dialog.dismiss();
                        mPgService.deletecircle(circleId, ToolsUtils.getMyUserId())
                                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                                    @Override
                                    protected void onResultError(ApiException ex) {

                                    }

                                    @Override
                                    public void onNext(ValidateEntivity validateEntivity) {
                                        if (validateEntivity != null) {
                                            ToolsUtils.showToast(CirclealldetailActivity.this, validateEntivity.getInfo());
                                            // The event posted is the bare id String, so only
                                            // subscribers whose event type is String will receive
                                            // it.
                                            EventBus.getDefault().post(circleId);
                                            finish();
                                        }
                                    }
                                });
                    }
                });
        // Cancel only closes the dialog and sends nothing.
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
