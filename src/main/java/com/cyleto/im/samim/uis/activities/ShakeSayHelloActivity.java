/*
 * Screen that sends a friend request to one user, whose id arrives as the "id" extra put there by
 * start. The visible ok view triggers sendHello, which shows a progress indicator and calls
 * PGService.requestFriend. On success it reports that the request was submitted and closes. On an
 * error whose message parses to code "2", saveFriend fetches that user's profile, stores it
 * locally as a friend, notifies EventBus listeners and then closes.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.AddFriendEntity;
import com.cyleto.im.samim.entities.AddFriendResultEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;

public class ShakeSayHelloActivity extends BaseSwipeBackActivity {

    @BindView(R.id.ok)
    TextView ok;
    /**
     * Shared service instance, set in initViews before any click can call sendHello or saveFriend.
     */
    PGService mPgService;

    @Override
    public int getContentViewId() {
        return R.layout.activity_shake_say_hello;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.say_hello);
    }

    /**
     * The extra key "id" must match the key that sendHello and saveFriend read back from the
     * intent.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, ShakeSayHelloActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();

        ok.setText(getString(R.string.send));
        ok.setVisibility(View.VISIBLE);

    }



    /**
     * The back view closes the screen through the base class's scrollToFinishActivity; ok sends
     * the greeting.
     */
    @OnClick({R.id.pre_v_back, R.id.ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                sendHello();
                break;
        }
    }


    private void sendHello() {
        showProgress(null);
        // The first argument is passed as the literal "1". The target id comes from the launching
        // intent, and the sender is the current user's id.
        mPgService.requestFriend("1", getIntent().getStringExtra("id"), ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AddFriendEntity>() {
                    @Override
                    public void onNext(AddFriendEntity addFriendEntity) {
                        hideProgress();
                        showToast(getResources().getString(R.string.friend_apply_already_commit));
                        scrollToFinishActivity();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            // Code "2": the friendship is made (no check needed), so the user is stored as a friend.
                            if ("2".equals(new Gson().fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class).getCode())) {
                                saveFriend();
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // Reached for every error other than code "2", including unparsable
                        // messages. The screen closes in either case.
                        showToast(getResources().getString(R.string.friend_apply_already_commitno));
                        scrollToFinishActivity();
                    }
                });
    }

    /**
     * Only reached after a code "2" reply. The progress indicator is already hidden by then, so
     * this lookup runs without one.
     */
    private void saveFriend() {
        mPgService.getUserById(ToolsUtils.getMyUserId(), getIntent().getStringExtra("id"))
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity mFriendEntivity) {
                        // Before the local save, the record is tied to the logged-in user as its
                        // owner and marked not blacklisted ("0").
                        mFriendEntivity.setCurrentid(ToolsUtils.getUser().getId());
                        mFriendEntivity.setIsBlack("0");
                        mFriendEntivity.save();
                        // Subscribers must listen for the exact String "1001" to learn that a
                        // friend was added.
                        EventBus.getDefault().post("1001");
                        showToast(getResources().getString(R.string.add_success));
                        scrollToFinishActivity();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        showToast(getResources().getString(R.string.friend_apply_already_commitno));
                        scrollToFinishActivity();
                    }
                });
    }

}
