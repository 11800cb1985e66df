/*
 * Lets the user toggle two feed-visibility switches for one friend and sends each change to the
 * server. The friend is loaded from the local store by id, and its two feed-privacy fields set the
 * starting switch states, where "0" means checked. Each toggle calls setFeedAuth with priv "0"
 * (checked) or "1" (unchecked) and direct "0" for the nolookme switch or "1" for the nolookher
 * switch. On success the local friend record is updated and saved; on error the switch and its
 * flag are rolled back. The open_ flags hold the state last applied, which lets the listeners
 * ignore change events they cause themselves.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class SetCircleComplaintActivity extends BaseSwipeBackActivity {
    @BindView(R.id.switch_nolookme)
    Switch switch_nolookme;
    @BindView(R.id.switch_nolookher)
    Switch switch_nolookher;

    PGService mPgService;
    /**
     * Kept as a String because it is sent to the server unchanged; initViews replaces null or
     * empty with "0".
     */
    private String friendId = "";
    /**
     * Mirrors the checked state last applied; the listeners compare against it to drop events
     * where nothing changed.
     */
    private boolean open_nolookme = false;
    private boolean open_nolookher = false;


    /**
     * Locally stored friend record, or null if none matches friendId; its privacy fields are read
     * at start and rewritten on success.
     */
    private ImFriendEntivity imFriendEntivityK;



    /**
     * Static launcher that puts uid into the "friendId" extra read by initViews.
     */
    public static void start(Activity activity, String uid) {
        Intent intent = new Intent(activity, SetCircleComplaintActivity.class);
        intent.putExtra("friendId",  uid);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.set_circle_pawr);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        friendId = getIntent().getStringExtra("friendId");
        // The "0" default keeps Long.parseLong from failing on null or empty input; a non-numeric
        // id would still throw NumberFormatException.
        if (friendId == null || "".equals(friendId)) {
            friendId = "0";
        }
        // When no friend is found, both switches start unchecked and both flags stay false.
        imFriendEntivityK = ToolsUtils.getMyFriendForId(Long.parseLong(friendId));
        if(imFriendEntivityK!=null){
            // Only "0" checks the switch; any other value, including null, leaves it off.
            if("0".equals(imFriendEntivityK.getFeedPrivUser())){
                open_nolookme=true;
                switch_nolookme.setChecked(true);
            }
            if("0".equals(imFriendEntivityK.getFeedPrivFriend())){
                open_nolookher=true;
                switch_nolookher.setChecked(true);
            }
        }
        // The listeners are attached only after the starting setChecked calls, so restoring the
        // saved state sends no request.
        switch_nolookme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Returns when the new state equals the flag, as with the rollback's own
                // setChecked call, which would otherwise resend the request.
                if ((open_nolookme && isChecked) || (!open_nolookme && !isChecked)) {
                    return;
                }
                open_nolookme = isChecked;
                // Checked sends priv "0" and unchecked sends "1"; direct "0" marks this switch.
                setFeedAuth(isChecked ? "0" : "1", "0");
            }
        });
        switch_nolookher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if ((open_nolookher && isChecked) || (!open_nolookher && !isChecked)) {
                    return;
                }
                open_nolookher = isChecked;
                // Same mapping as the nolookme listener, but direct "1" marks the nolookher
                // switch.
                setFeedAuth(isChecked ? "0" : "1", "1");
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_circle_complaint;
    }


    private void setFeedAuth(final String priv, final String direct) {
        Log.i("info", "setFeedAuth: ================="+ToolsUtils.getMyUserId()+"==friendId=="+friendId+"==priv=="+priv+"==direct=="+direct);
        mPgService.setFeedAuth(ToolsUtils.getMyUserId(), friendId, priv, direct).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e("info", "setFeedAuth failed", ex);
                // The earlier state is the opposite of what was sent; for example, priv "0"
                // (turned on) gives previous = false. The flag is set before setChecked so the
                // listener guard swallows the event that setChecked fires.
                boolean previous = !"0".equals(priv);
                if ("0".equals(direct)) {
                    open_nolookme = previous;
                    switch_nolookme.setChecked(previous);
                } else {
                    open_nolookher = previous;
                    switch_nolookher.setChecked(previous);
                }
            }

            @Override
            public void onNext(ValidateEntivity circlepreview) {
                    // Only the locally stored friend is updated; if none was found, the toast
                    // still shows.
                    if (imFriendEntivityK != null) {
                        if ("0".equals(direct)) {
                            if ("0".equals(priv)) {
                                imFriendEntivityK.setFeedPrivUser("0");
                            } else {
                                imFriendEntivityK.setFeedPrivUser("1");
                            }
                        } else {
                            if ("0".equals(priv)) {
                                imFriendEntivityK.setFeedPrivFriend("0");
                            } else {
                                imFriendEntivityK.setFeedPrivFriend("1");
                            }
                        }
                        // Saved so that the next time this screen opens it reads the new state.
                        imFriendEntivityK.save();
                    }
                showToast(getResources().getString(R.string.set_success));
            }
        });

    }
}
