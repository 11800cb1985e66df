/*
 * Shows the current user's blocked friends from the local database and lets the user open a
 * friend's detail screen or unblock one. `initViews` loads the rows where `currentid` is the
 * signed-in user and `is_black` is "1". It then shows either the empty-state text or the list, and
 * registers this activity as both of the adapter's click listeners. Unblocking asks the server
 * first. Only on success does it clear the local flag, post an event bus message and close the
 * screen.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.BlackFriendAdpter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlackFriendActivity extends BaseSwipeBackActivity implements BlackFriendAdpter.FriendListClickListener, BlackFriendAdpter.BlackListClickListener {

    /**
     * Loaded once in `initViews` and handed to the adapter, so a position from either click
     * callback indexes into this same list.
     */
    private List<ImFriendEntivity> imFriendEntivities;
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.is_not_black_friend)
    TextView isNotBlackFriend;
    private BlackFriendAdpter mBlackFriendAdpter;
    /**
     * Singleton set in `initViews`; `removeBlack` depends on it being assigned first.
     */
    PGService mPgService;
    private String uid = "";

    private String TAG = BlackFriendActivity.class.getSimpleName();

    @Override
    protected String getTitleText() {
        return getString(R.string.black_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        // Binds the user id as a string and "1" for the blocked flag, so only rows marked exactly
        // "1" for this user are returned.
        imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?",
                "" + ToolsUtils.getUser().getId(), "1");
        // An empty result hides the list and shows the "no blocked friends" text; the adapter
        // below is still attached either way.
        if (imFriendEntivities.size() == 0) {
            isNotBlackFriend.setVisibility(View.VISIBLE);
            list_friend.setVisibility(View.GONE);
        } else {
            isNotBlackFriend.setVisibility(View.GONE);
            list_friend.setVisibility(View.VISIBLE);
        }
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mBlackFriendAdpter = new BlackFriendAdpter(getApplicationContext(), imFriendEntivities);
        mBlackFriendAdpter.setItemClickListener(this);
        mBlackFriendAdpter.setItemRmClickListener(this);
        list_friend.setAdapter(mBlackFriendAdpter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getApplicationContext(), 0, 1, getResources().getColor(R.color.black_divider)));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_black_friend;
    }

    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        Bundle bundle = new Bundle();
        // Passes the friend's row id plus a fixed type of 1 to `FriendDetailActivity` as bundle
        // extras.
        bundle.putLong("id", imFriendEntivities.get(position).getId());
        bundle.putInt("type", 1);
        startActivity(FriendDetailActivity.class, bundle);
    }

    @Override
    public void onBlackListClickListener(View view, int position) {
        // The id is turned into a string here and parsed back with `Long.parseLong` in `onNext`,
        // e.g. 42 becomes "42" and then 42L.
        uid = "" + imFriendEntivities.get(position).getId();
        removeBlack(uid);
    }

    public void removeBlack(String uId) {
        // On a server error only the message is shown; the local `is_black` flag stays "1", so the
        // friend stays in the list.
        mPgService.removeBlack(uId, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        new ToastUtils().showSingleToast(data.getInfo());
                        List<ImFriendEntivity> imSysFriends = new ArrayList<ImFriendEntivity>();
                        // Looks up the row again by the id parsed back from the string passed in,
                        // not through the adapter's list.
                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long
                                .parseLong(uId));
                        // Setting "0" means the "is_black=1" query in `initViews` no longer
                        // returns this friend the next time the screen opens.
                        imFriendEntivity.setIsBlack("0");
                        imFriendEntivity.save();
                        EventBus.getDefault().post("1101");
                        // Closes the screen instead of refreshing it; the list and adapter held
                        // here are not updated.
                        scrollToFinishActivity();
                    }

                });
    }
}
