/*
 * Shows an incoming group audio/video call: the caller's avatar and name from the ImMessage passed
 * in, and a horizontal row of avatars for the invited users. The message content is JSON that Gson
 * turns into an AudioVideoContentBean. Its content value is the group id used to look up stored
 * GroupFriendEntivity members and to match call-ending messages. Its invite value is a second JSON
 * string holding a list of user ids. Accepting hands both values to MyAVchatActivity. Back, reject
 * or a matching end message only closes the screen.
 */
package com.cyleto.im.samim.audiovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.audiovideo.my.MyAVchatActivity;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.uis.adapters.AtHeadAdapter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊多人视音频
 */
public class AudioVideoCallActivity extends BaseSwipeBackActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    /**
     * The call message read from the intent. init, addFriend and onViewClicked each parse its
     * content again rather than sharing a parsed copy.
     */
    private ImMessage imMessage;


    /**
     * Stores the message as a Serializable extra under "imMessage", the same key initViews reads
     * back.
     */
    public static void start(Activity activity, ImMessage imMessage) {
        Intent intent = new Intent(activity, AudioVideoCallActivity.class);
        intent.putExtra("imMessage", imMessage);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "群组多人音视频";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This must run before init, which dereferences imMessage straight away.
        imMessage = (ImMessage) getIntent().getSerializableExtra("imMessage");
        init();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_call_audio_video_group;
    }

    @BindView(R.id.image_user_icon)
    ImageView image_user_icon;
    @BindView(R.id.img_btn_clean_left)
    ImageView img_btn_clean_left;
    @BindView(R.id.img_btn_ok)
    ImageView img_btn_ok;
    @BindView(R.id.linear_logo_user)
    LinearLayout linear_logo_user;
    @BindView(R.id.txt_user_name)
    TextView txt_user_name;

    private AtHeadAdapter mAtHeadAdapter;
    /**
     * Avatar URLs in the same order as the invite list: index i holds the head URL of the member
     * whose uid equals invite.get(i). Entries with no matching member stay null.
     */
    private String[] datas;
    List<String> selectUser = new ArrayList<>();

    private void init() {
        GlideUtils.loadHeadCircularImage(this, imMessage.getImageIconUrl(), image_user_icon);
        txt_user_name.setText(imMessage.getFromname());

        try {
            AudioVideoContentBean audioVideoContentBean = new Gson().fromJson(imMessage.getContent(), AudioVideoContentBean.class);
            // Uses the call's content value as the belong_group_id filter, so only members stored
            // for that group are candidates.
            List<GroupFriendEntivity> groupFriendEntivities = GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? ", audioVideoContentBean.getContent());
            List<GroupFriendEntivity> groupFriendEntivities1 = ToolsUtils.groupUserRemoval(groupFriendEntivities);

            // The invite value is itself a JSON string and is parsed a second time. For example,
            // the string ["12","34"] becomes the list "12", "34".
            List<String> invite = new Gson().fromJson(audioVideoContentBean.getInvite(), new TypeToken<List<String>>() {
            }.getType());

            if (groupFriendEntivities1 != null && groupFriendEntivities1.size() > 0) {

                if (audioVideoContentBean.getInvite() != null && invite.size() > 0) {
                    datas = new String[invite.size()];
                    // For invite "12","34" and members with uids 34 and 12, datas becomes [head of
                    // 12, head of 34], following the invite order. The inner loop does not stop at
                    // a match, so if two members share a uid, the later one's URL is kept.
                    for (int i = 0; i < invite.size(); i++) {
                        for (int j = 0; j < groupFriendEntivities1.size(); j++) {
                            // The numeric uid is turned into a string with + "" because the invite
                            // ids are strings.
                            if (TextUtils.equals(invite.get(i), groupFriendEntivities1.get(j).getUid() + "")) {
                                datas[i] = groupFriendEntivities1.get(j).getHeadUrl();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mAtHeadAdapter = new AtHeadAdapter(this, datas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(mAtHeadAdapter);

    }


    /**
     * Runs on the main thread. It closes this screen only for a from-type 2 message of type 165 or
     * 166 whose content value equals this call's. Messages for other calls fall through without
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFriend(ImMessage imMessagen) {
        if (imMessagen.getFromType() == 2) {
            switch (imMessagen.getMessageType()) {
                case 165:
                case 166:
                    AudioVideoContentBean audioVideoContentBean = new Gson().fromJson(imMessagen.getContent(), AudioVideoContentBean.class);
                    AudioVideoContentBean audioVideoContentBeanOld = new Gson().fromJson(imMessage.getContent(), AudioVideoContentBean.class);
                    if (TextUtils.equals(audioVideoContentBean.getContent(), audioVideoContentBeanOld.getContent())) {
                        showToast("通话已结束！");
                        finish();
                    }
                    break;
            }
        }
    }


    @OnClick({R.id.pre_v_back, R.id.img_btn_clean_left, R.id.img_btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            case R.id.img_btn_clean_left:
                finish();
                break;
            // Parses the invite list again and starts MyAVchatActivity with it and the content
            // value. It then finishes, so returning from the call does not land back here.
            case R.id.img_btn_ok:
                AudioVideoContentBean audioVideoContentBean = new Gson().fromJson(imMessage.getContent(), AudioVideoContentBean.class);
                List<String> invite = new Gson().fromJson(audioVideoContentBean.getInvite(), new TypeToken<List<String>>() {
                }.getType());

                MyAVchatActivity.start(this, invite, audioVideoContentBean.getContent());

                finish();
                break;
        }
    }
}
