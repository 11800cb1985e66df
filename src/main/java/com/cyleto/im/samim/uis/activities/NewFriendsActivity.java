package com.cyleto.im.samim.uis.activities;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.NewFriendAdpter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists stored friend-request messages for the current user. From here a request can be viewed,
 * refused, accepted or cleared.
 */
public class NewFriendsActivity extends BaseSwipeBackActivity implements NewFriendAdpter.NewFriendListClickListener {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.new_friends_list)
    RecyclerView newFriendsList;

    private PGService mPGservice;
    private NewFriendAdpter mNewFriendAdpter;
    /**
     * These fixed values are sent with every accept request.
     */
    private String destType = "1";
    private String friendGroupId = "";
    private String groupId;


    @BindView(R.id.activity_new_friends)
    LinearLayout activityNewFriends;
    @BindView(R.id.right2)
    ImageView right2;
    private List<MessageEntivity> messageEntivities;

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.new_friend);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        UserEntivity user = ToolsUtils.getUser();
        right2.setBackgroundResource(R.drawable.delete);
        right2.setVisibility(View.VISIBLE);
        right.setImageResource(R.mipmap.plus_search);
        right.setVisibility(View.VISIBLE);
        mPGservice = PGService.getInstance();
        mNewFriendAdpter = new NewFriendAdpter(this);

        mNewFriendAdpter.setItemClickListener(this);
        newFriendsList.setLayoutManager(new LinearLayoutManager(this));
        newFriendsList.addItemDecoration(new DividerItemDecorationUtils(this, 0, 1, getResources().getColor(R.color.black_divider)));
        newFriendsList.setAdapter(mNewFriendAdpter);
        // Loads stored messages of type "11" whose fromid is the current user.
        messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid = ? and type = ? ", user.getId() + "", "11");
        mNewFriendAdpter.refresh(messageEntivities);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification posted with id 0.
        mNotificationManager.cancel(0);

    }

    @OnClick({R.id.pre_v_back, R.id.right, R.id.right2})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right://搜索
                startActivity(SeachFriendsActivity.class);
                break;
            case R.id.right2://清空
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.tip));
                builder.setMessage(getResources().getString(R.string.delete_ok));
                // The negative button carries the "ok" label and does the deleting. The positive
                // button carries "cancel".
                builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes every stored row first, then empties the in-memory list and
                        // refreshes the adapter.
                        if (messageEntivities != null && messageEntivities.size() > 0) {
                            for (int i = 0; i < messageEntivities.size(); i++) {
                                messageEntivities.get(i).delete();
                            }
                        }
                        messageEntivities.clear();
                        mNewFriendAdpter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
    }

    /**
     * type 0 opens the requester's details, 1 refuses the request, and any other value accepts it.
     */
    @Override
    public void onAgreeNewFriendClick(View v, final int position, int type) {
        if (type == 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("id", messageEntivities.get(position).getDestid());
            bundle.putInt("type", 2);
            startActivity(FriendDetailActivity.class, bundle);
        } else if (1 == type) {
            // Every loaded message shares type "11" and the current user's fromid, so this deletes
            // all of them, not just the tapped one.
            MessageEntivity.deleteAll(MessageEntivity.class, "type=? and fromid=?", messageEntivities.get(position).getType() + "", messageEntivities.get(position).getFromid() + "");
            showToast(getResources().getString(R.string.refuse_frdapply_success));
            scrollToFinishActivity();
            hideProgress();
        } else {
            showProgress(getResources().getString(R.string.commiting));
            // position is final because the callback reads it after the network call returns.
            mPGservice.acceptRequest(messageEntivities.get(position).getDestid() + "", destType, friendGroupId, groupId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ImFriendEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {
                    showToast(getResources().getString(R.string.add_defeat));
                    hideProgress();
                }

                @Override
                public void onNext(ImFriendEntivity entivity) {
                    MessageEntivity.deleteAll(MessageEntivity.class, "type=? and fromid=?", messageEntivities.get(position).getType() + "", messageEntivities.get(position).getFromid() + "");
                    // The friend is fetched and saved locally only when not already known by id.
                    if (!ToolsUtils.isMyFriendForId(entivity.getId())) {
                        getUserById(entivity.getId() + "");
                    }
                }
            });
        }
    }

    /**
     * Fetches the new friend and stores them under the current user, marked not blacklisted. It
     * then posts "1001" on EventBus and closes this screen.
     */
    private void getUserById(String destid) {
        final String fromid = ToolsUtils.getMyUserId();
        mPGservice.getUserById(fromid, destid).subscribe(new AbsAPICallback<ImFriendEntivity>() {
            @Override
            public void onNext(ImFriendEntivity mFriendEntivity) {
                UserEntivity user = ToolsUtils.getUser();
                mFriendEntivity.setCurrentid(user.getId());
                mFriendEntivity.setIsBlack("0");
                mFriendEntivity.save();
                EventBus.getDefault().post("1001");
                showToast(getResources().getString(R.string.add_success));
                scrollToFinishActivity();
                hideProgress();
            }

            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
            }
        });
    }
}
