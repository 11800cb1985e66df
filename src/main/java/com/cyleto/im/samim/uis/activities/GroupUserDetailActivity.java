/*
 * Shows one group member, read from the local member table, and lets a sufficiently ranked viewer
 * remove that member. start passes the group id, the member uid and ext; initViews uses ext to
 * choose the join-way label, picks a display name, and compares the viewer's group role with the
 * member's to decide which controls to show. Tapping the detail row opens FriendDetailActivity for
 * the uid. The delete button runs removeGroupMember, which asks the server, deletes the local row,
 * notifies listeners through EventBus and closes the screen.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupUserDetailActivity extends BaseSwipeBackActivity {
    /**
     * These three values come from the intent extras filled in by start.
     */
    String groupId;
    String uid;
    String ext;

    @BindView(R.id.btn_delete)
    Button btn_delete;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.relative_detail)
    RelativeLayout relative_detail;

    @BindView(R.id.relative_way)
    RelativeLayout relative_way;
    @BindView(R.id.txt_way)
    TextView txt_way;

    /**
     * In ext, "1" labels the join way as search and "2" as QR scan; any other value leaves
     * txt_way's layout text.
     */
    public static void start(Activity activity, String uid, String groupId,String ext) {
        Intent intent = new Intent(activity, GroupUserDetailActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("uid", uid);
        intent.putExtra("ext", ext);

        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "群成员";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        groupId = getIntent().getStringExtra("groupId");
        uid = getIntent().getStringExtra("uid");
        try {
            ext = getIntent().getStringExtra("ext");
            Log.i("GroupUserDetailActivity", "initViews: ================ext===========" +ext);

            // A null or empty ext, or any value other than "1" or "2", leaves txt_way untouched.
            if (ext != null && !TextUtils.equals("",ext)){
                if (TextUtils.equals("1",ext)){
                    txt_way.setText("搜索");
                }else if (TextUtils.equals("2",ext)){
                    txt_way.setText("扫码");

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Only the first matching row is used, and if no row matches, txt_name keeps its
            // layout text.
            List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                    "belong_group_id=? and uid=?", groupId, uid);
            if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                GroupFriendEntivity mGroupFriendEntivity = groupFriendEntivities.get(0);
                String myname = "";
                // Tries remark, markName, name, nickName and then the row id, taking the first
                // non-empty one; e.g. an empty remark with markName "Bob" shows "Bob".
                if (mGroupFriendEntivity.getRemark() != null && !mGroupFriendEntivity.getRemark().equals("")) {
                    myname = mGroupFriendEntivity.getRemark();
                } else if (mGroupFriendEntivity.getMarkName() != null && !mGroupFriendEntivity.getMarkName().equals("")) {
                    myname = mGroupFriendEntivity.getMarkName();
                } else if (mGroupFriendEntivity.getName() != null && !mGroupFriendEntivity.getName().equals("")) {
                    myname = mGroupFriendEntivity.getName();
                } else if (mGroupFriendEntivity.getNickName() != null && !mGroupFriendEntivity.getNickName().equals("")) {
                    myname = mGroupFriendEntivity.getNickName();
                } else if (mGroupFriendEntivity.getId() != null && !mGroupFriendEntivity.getId().equals("")) {
                    myname = mGroupFriendEntivity.getId() + "";
                }
                txt_name.setText(myname);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        try {

            // A viewer with role 1 sees the join-way row and can delete anyone who is not role 1.
            // A viewer with role 2 cannot see the way row and can delete only members who are
            // neither role 1 nor role 2. Example: viewer 2 and member 3 gives a visible delete
            // button. Any other viewer role hides both controls.
            int role = ToolsUtils.getGroupRole(groupId, ToolsUtils.getMyUserId());
            int fdrole = ToolsUtils.getGroupRole(groupId, uid);
            if (1 == role) {
                relative_way.setVisibility(View.VISIBLE);
                if (1 != fdrole) {
                    btn_delete.setVisibility(View.VISIBLE);
                } else {
                    btn_delete.setVisibility(View.GONE);
                }
            } else if (2 == role) {
                relative_way.setVisibility(View.GONE);
                if ((1 != fdrole) && (2 != fdrole)) {
                    btn_delete.setVisibility(View.VISIBLE);
                } else {
                    btn_delete.setVisibility(View.GONE);

                }
            }else {
                relative_way.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_group_user_detail;
    }

    @OnClick({R.id.relative_detail, R.id.pre_v_back, R.id.btn_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.relative_detail:
                try {
                    Bundle bundle = new Bundle();
                    // A uid that is not a number throws from parseLong and is caught, so no detail
                    // screen opens.
                    bundle.putLong("id", Long.parseLong(uid));
                    bundle.putInt("type", 0);
                    startActivity(FriendDetailActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_delete:
                // The member shown on this screen is the one removed.
                removeGroupMember(uid);
                break;
            default:
                break;
        }
    }

    /**
     * On success, the local member row is deleted, GROUP_APPLY_GRPOUP_OUT_OTH and GROUP_MANAGER_GRPOUP_REFRENSH are posted, and the screen
     * closes. On error, the progress is hidden and a failure toast is shown.
     */
    private void removeGroupMember(final String destId) {
        showProgress("");
        // The request sends the member uid, the group id and the current user's id as the one
        // doing the removal.
        PGService.getInstance().removeGroupMember(destId, groupId, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            public void onNext(ValidateEntivity friendEntivity) {
                try {
                    showToast(getResources().getString(R.string.caozuo_success));
                    List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class,
                            "belong_group_id=? and uid=?", groupId, destId);
                    if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
                        GroupFriendEntivity groupFriendEntivity = groupFriendEntivities.get(0);
                        // Only the first matching local row is deleted.
                        groupFriendEntivity.delete();
                    }
                    EventBus.getDefault().post(EventBusType.GROUP_APPLY_GRPOUP_OUT_OTH);
                    EventBus.getDefault().post(EventBusType.GROUP_MANAGER_GRPOUP_REFRENSH);
                    hideProgress();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onResultError(ApiException ex) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                hideProgress();
                showToast(getResources().getString(R.string.caozuo_fail));
            }
        });
    }
}
