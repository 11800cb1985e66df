/*
 * Shows another user's profile and lets the viewer chat with, add, accept, block, delete or
 * annotate that user. initViews reads the intent extras "type", "id" and "destId", looks uid up in
 * the local friend list and sets isMyFriend. That flag and type drive both the button setup in
 * updateThisView and the branches of onClick. imFriendEntivityK holds the displayed profile,
 * filled from local storage or from the getUserById2 response, and setHeadView and setViewText
 * read it, so they run only once it is set. Server callbacks write to the local database, post
 * EventBus events for other screens, and usually close this page.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.AddFriendEntity;
import com.cyleto.im.samim.entities.AddFriendResultEntivity;
import com.cyleto.im.samim.entities.Circlepreview;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.SendCircleAdapter;
import com.cyleto.im.samim.uis.beans.LabelBean;
import com.cyleto.im.samim.uis.dialogs.PopupWindowManages;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 朋友信息资料详情页面
 */

public class FriendDetailActivity extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_sex)
    ImageView img_sex;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.code_im)
    TextView code_im;
    @BindView(R.id.relative_label)
    RelativeLayout relative_label;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.album)
    LinearLayout album;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    /**
     * Primary action button; its label and click action both depend on type and isMyFriend, and it
     * is hidden when the viewed user is the current user.
     */
    @BindView(R.id.sure)
    Button sure;
    /**
     * Secondary button: it deletes the friend in most modes, but in mode 5 it is relabelled and
     * opens the say-hello screen instead.
     */
    @BindView(R.id.delete)
    Button delete;

    String TAG = FriendDetailActivity.class.getSimpleName();

    /**
     * Viewed user's id from the "id" extra; 0 when the extra is absent, in which case no local
     * lookup is made and the network lookup is sent "0".
     */
    private Long uid;
    /**
     * Profile currently shown; null until a local record is found or getUserById2 returns, so
     * methods that read it must run after one of those.
     */
    private ImFriendEntivity imFriendEntivityK;
    /**
     * True only when a local friend record for uid was found, in initViews or in onResume; nothing
     * else in this class sets it true.
     */
    private boolean isMyFriend = false;
    private int receiveTip = 1;
    private SendCircleAdapter adapter;
    /**
     * Entry mode from the "type" extra, default 0; updateThisView and the sure branch of onClick
     * handle values 0 to 5 separately.
     */
    private int type = 0;
    PGService mPgService;
    /**
     * Id from the "destId" extra; when it is non-zero and equals uid, the send-message action in
     * modes 0 and 5 just closes this page instead of opening a chat.
     */
    private long  destId = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.detail_data);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPgService = PGService.getInstance();
        // Reads all three extras before any lookup, because the friend check and every later
        // branch depend on them.
        type = this.getIntent().getIntExtra("type", 0);
        uid = this.getIntent().getLongExtra("id", 0l);
        destId = this.getIntent().getLongExtra("destId", 0l);
        Log.i("dbg_1226","==uid=001==="+uid);
        //查询列表中是否已经存在这个好友
        if (0 != uid) {
            imFriendEntivityK = ToolsUtils.getMyFriendForId(uid);
        }
        // A local hit fills the page at once; otherwise the page stays blank until the
        // asynchronous network response arrives and fills it.
        if (imFriendEntivityK != null) {
            isMyFriend = true;
            setHeadView();
            setViewText();
        } else {
            isMyFriend = false;
            //走网络更新信息
            getUserById2("" + uid);
        }
        // Runs before any network response, so the buttons reflect isMyFriend as known now; a user
        // fetched later keeps the non-friend buttons.
        updateThisView();
        // Both ids are compared as strings, so their numeric types don't matter; on one's own
        // profile both action buttons are hidden, overriding what updateThisView set.
        if (("" + uid).equals("" + ToolsUtils.getUser().getId())) {
            sure.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }
        // The album and label requests start right away and run alongside getUserById2; neither
        // depends on the profile being loaded.
        getcirclePics();
        userFriendMark();
    }

    /**
     * Re-reads the local record each time the page returns to the foreground, so a record saved
     * while the user was away is shown. It can turn isMyFriend true but never false, and it
     * doesn't call updateThisView, so the buttons keep their earlier state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //查询列表中是否已经存在这个好友
        if (0 != uid) {
            imFriendEntivityK = ToolsUtils.getMyFriendForId(uid);
        }
        if (imFriendEntivityK != null) {
            isMyFriend = true;
            setHeadView();
            setViewText();
        }

    }

    /**
     * 朋友标签
     */
    private void userFriendMark() {
        // Requests the labels this user has been given and joins their mark names with commas. For
        // example, marks "A", "B", "C" become "A,B,C". A null or empty list leaves the label text
        // as it was, and the progress indicator is hidden on both success and error.
        showProgress("");

        PGService.getInstance().userFriendMark("" + uid, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<List<LabelBean>>() {

                    @Override
                    public void onNext(List<LabelBean> validateEntivity) {
                        if (validateEntivity != null && validateEntivity.size() > 0) {
                            String labelstr = "";
                            for (int i = 0; i < validateEntivity.size(); i++) {
                                if (i == 0) {
                                    labelstr = validateEntivity.get(i).getMarkName();
                                } else {
                                    labelstr = labelstr + "," + validateEntivity.get(i).getMarkName();
                                }
                            }
                            label.setText(labelstr);
                        }

                        hideProgress();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                        hideProgress();
                    }
                });
    }

    /**
     * Loads the album preview, a comma-separated list of image URLs. For example, "u1,u2" fills
     * img1 and img2 and leaves img3 untouched; a fourth entry hits the else branch and returns, so
     * only three images are ever shown. Errors are ignored silently.
     */
    private void getcirclePics() {
        mPgService.getpreview(ToolsUtils.getMyUserId(), "" + uid)
                .subscribe(new AbsAPICallback<Circlepreview>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                    }

                    @Override
                    public void onNext(Circlepreview circlepreview) {

                        // A null preview or an empty album string skips loading entirely, leaving
                        // the three image views as laid out.
                        if (circlepreview != null && !StringUtils.isEmpty(circlepreview.getAlbum())) {

                            String[] split = circlepreview.getAlbum().split(",");

                            for (int i = 0; i < split.length; i++) {
                                Log.i("info", " ");
                                if (i == 0) {
                                    GlideUtils.loadImage(FriendDetailActivity.this, split[0], img1);
                                } else if (i == 1) {
                                    GlideUtils.loadImage(FriendDetailActivity.this, split[1], img2);
                                } else if (i == 2) {
                                    GlideUtils.loadImage(FriendDetailActivity.this, split[2], img3);
                                } else {
                                    return;
                                }
                            }
                        }


                    }
                });

    }

    //按进入方式和是否为好友设置按钮
    private void updateThisView() {
        // Modes 0, 4 and 5 depend on friendship, modes 1 and 3 always show the friend controls,
        // and mode 2 offers "agree" to a non-friend. Any other type leaves the buttons at their
        // layout defaults. For example, type 5 with a non-friend shows "add friend" on sure and
        // "say hello" on delete.
        switch (type) {
            case 0:
            case 4:
            case 5:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setBackgroundResource(R.mipmap.more_max);

                    delete.setVisibility(View.VISIBLE);
                } else {
                    sure.setText(getString(R.string.add_friend));
                    sure.setVisibility(View.VISIBLE);
                    if (type == 5) {
                        delete.setText(getString(R.string.say_hello));
                        delete.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 1:
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(R.mipmap.more_max);

                delete.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (isMyFriend) {
                    sure.setText(getString(R.string.send_message));
                    sure.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    right.setBackgroundResource(R.mipmap.more_max);

                    delete.setVisibility(View.VISIBLE);

                } else {
                    sure.setText(getString(R.string.agree_));
                    sure.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                sure.setText(getString(R.string.send_message));
                sure.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(R.mipmap.more_max);

                delete.setVisibility(View.VISIBLE);
                break;
        }
    }


    //用于其他窗口关闭此窗口
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(String event) {
        // Receives string events; only "1105" closes the page with a toast, and every other string
        // is ignored.
        if (event.equals("1105")) {
            Toast.makeText(FriendDetailActivity.this, R.string.yout_friendship_already_finish, Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    //获取好友信息
    private void getUserById2(String destid) {
        // In the shown call path, initViews calls this only when isMyFriend is false, so no
        // progress is shown and the else branch below simply adopts the response. In the friend
        // branch, the head URL and name are compared field by field, and only the fields that
        // differ are saved locally.
        Log.i(TAG, "getUserById2: ====================destid=" + destid);
        if (isMyFriend) {
            showProgress("");
        }
        String fromid = ToolsUtils.getMyUserId();
        mPgService.getUserById(fromid, destid)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity friendEntivity) {
                        hideProgress();
                        boolean isUpdate = false;
                        // Finds conversation rows from me to uid, newest first, so index 0 is the
                        // latest row, which gets the new head image or nickname.
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?", new String[]{"" + ToolsUtils.getMyUserId(), "" + String.valueOf(uid)}, null, "time desc", null);
                        if (isMyFriend) {

                            if (!friendEntivity.getHeadUrl().equals(imFriendEntivityK.getHeadUrl())) {
                                //不同则更新好友信息
                                isUpdate = true;
                                imFriendEntivityK.setHeadUrl(friendEntivity.getHeadUrl());
                                imFriendEntivityK.save();
                                if (messageEntivities.size() > 0) {
                                    MessageEntivity mMessageEntivity = messageEntivities.get(0);
                                    mMessageEntivity.setImgUrl(friendEntivity.getHeadUrl());
                                    mMessageEntivity.save();
                                }
                                setHeadView();
                            }
                            if (!friendEntivity.getName().equals(imFriendEntivityK.getName())) {
                                //不同则更新好友信息
                                isUpdate = true;
                                imFriendEntivityK.setName(friendEntivity.getName());
                                imFriendEntivityK.save();
                                if (messageEntivities.size() > 0) {
                                    MessageEntivity mMessageEntivity = messageEntivities.get(0);
                                    mMessageEntivity.setNick(friendEntivity.getName());
                                    mMessageEntivity.save();
                                }
                                setViewText();
                            }
                            // Events are posted once, even when both the head URL and the name
                            // changed.
                            if (isUpdate) {
                                EventBus.getDefault().post("1001");
                                EventBus.getDefault().post(1003);
                            }
                        } else {
                            // For a non-friend, the response only becomes the displayed object and
                            // nothing is saved to the database.
                            imFriendEntivityK = friendEntivity;
                            setHeadView();
                            setViewText();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {

                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Needs imFriendEntivityK to be non-null; the image is loaded with the application context and
     * cropped to a circle.
     */
    private void setHeadView() {
        String headUrl = imFriendEntivityK.getHeadUrl();
        GlideUtils.loadHeadCircularImage(getApplicationContext(), headUrl, img);
    }

    /**
     * Any sex value other than the localized "male" string, including null, shows the female icon
     * and text. When a remark exists, it becomes the main name and the real name moves to the
     * remark line. For example, remark "Bob" and name "Robert" show "Bob" with the nickname prefix
     * followed by "Robert". A null or empty sign leaves the previous sign text in place.
     */
    private void setViewText() {
        String nameStr = imFriendEntivityK.getName();
        if(getResources().getString(R.string.male).equals(imFriendEntivityK.getSex())){
            img_sex.setImageResource(R.drawable.manimg);
            sex.setText(getResources().getString(R.string.male));
        }else{
            img_sex.setImageResource(R.drawable.womenimg);
            sex.setText(getResources().getString(R.string.female));
        }
        city.setText(imFriendEntivityK.getProvince() + " " + imFriendEntivityK.getCity());
        if (imFriendEntivityK.getSign() != null && !StringUtils.isEmpty(imFriendEntivityK.getSign())) {
            sign.setText("" + imFriendEntivityK.getSign());
        }
        String remarkStr = imFriendEntivityK.getRemark();
        if (remarkStr != null && !remarkStr.equals("")) {

            name.setText(remarkStr);
            remark.setText(getResources().getString(R.string.niname)+nameStr);
            remark.setVisibility(View.VISIBLE);

        } else {
            name.setText(nameStr);
            remark.setVisibility(View.GONE);
        }
        code_im.setText("ID：" + imFriendEntivityK.getId());
        code_im.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R.id.delete, R.id.pre_v_back, R.id.right, R.id.sure, R.id.img, R.id.relative_label, R.id.album})
    public void onClick(final View view) {
        // One handler serves every bound clickable view, dispatching on the view id.
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.right:
                // Menu entries are built in a fixed order, and the whichButton index in the
                // callback matches that order, so reordering this list means renumbering the cases
                // below.
                List<String> mStrs = new ArrayList<>();
                mStrs.add(getResources().getString(R.string.add_black_list));
                mStrs.add(getResources().getString(R.string.alter_remark));
                mStrs.add(getResources().getString(R.string.set_circle_qx));
                mStrs.add(getResources().getString(R.string.complaint));
                mStrs.add(getResources().getString(R.string.send_this_mp));
                PopupWindowManages.initListSelect(getApplicationContext(), view, mStrs, new PopupWindowManages.OnPopSelectIdStr() {
                    @Override
                    public void onOkClick(int whichButton, String content) {
                        switch (whichButton) {
                            // Index 0 blocks the user; setBlock takes the target id first and the
                            // current user's id second.
                            case 0:
                                //加入黑名单

                                setBlock("" + String.valueOf(uid), ToolsUtils.getMyUserId());
                                break;
                            case 1:
                                //设置备注
                                if (isMyFriend) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("destid", "" + String.valueOf(uid));
                                    bundle.putString("remark", "" + name.getText().toString());
                                    startActivity(AlterRemarkActivity.class, bundle);
                                } else {
                                    showToast("非好友不可以设置！");
                                }

                                break;
                            case 2://设置朋友圈权限
                                SetCircleComplaintActivity.start(FriendDetailActivity.this, "" + String.valueOf(uid));
                                break;
                            // Index 3 opens the complaint page in a web view, passing the viewed
                            // user's id.
                            case 3:
                                //发起投诉界面
                                MyWebViewManageActivity.start(FriendDetailActivity.this, 3, "http://chat.example/wap/reportFriend", "" + String.valueOf(uid), 1);
                                break;
                            // Index 4 only shows a notice and starts no other screen.
                            case 4:
                                showToast(getResources().getString(R.string.now_working));
                                break;
                        }
                    }
                });

                break;
            case R.id.img:
                // Opens the head image full screen as a one-item list starting at index 0; nothing
                // happens until a profile is loaded.
                if (imFriendEntivityK != null) {
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(imFriendEntivityK.getHeadUrl());
                    Intent intent = new Intent(getApplicationContext(), ImageViewActivity.class);
                    intent.putStringArrayListExtra("images", imageList);
                    intent.putExtra("clickedIndex", 0);
                    startActivity(intent);
                }

                break;
            // The label row opens the same remark screen as menu index 1, under the same
            // friend-only rule.
            case R.id.relative_label:
                if (isMyFriend) {
                    Bundle bundle = new Bundle();
                    bundle.putString("destid", "" + uid);
                    bundle.putString("remark", "" + name.getText().toString());
                    startActivity(AlterRemarkActivity.class, bundle);
                } else {
                    showToast("非好友不可以设置！");
                }
                break;
            case R.id.album:
                Log.i("dbginfo", "onClick: "+"--------点击0003----------");
                // Friends open the circle page; the viewer's own profile also opens it, through a
                // bundle; anyone else gets a notice instead.
                if (isMyFriend && null != imFriendEntivityK) {
                    Log.i("dbginfo", "onClick: "+"--------点击0001----------"+"uid="+uid);
                    Intent intent = new Intent(this, MycircleActivty.class);
                    intent.putExtra("frienid", "" + uid);
                    intent.putExtra("name", imFriendEntivityK.getName());
                    intent.putExtra("head", imFriendEntivityK.getHeadUrl());
                    startActivity(intent);
                } else {
                    if (("" + uid).equals("" + ToolsUtils.getUser().getId())) {
                        Log.i("dbginfo", "onClick: "+"--------点击0002----------");
                        Bundle bundle = new Bundle();
                        bundle.putString("frienid", "" + uid);
                        bundle.putString("name", imFriendEntivityK.getName());
                        bundle.putString("head", imFriendEntivityK.getHeadUrl());
                        startActivity(MycircleActivty.class, bundle);
                    } else {
                        ToolsUtils.showToast(this, getResources().getString(R.string.no_friend_not_look));
                    }

                }
                break;
            case R.id.sure:
                //判断是否为好友
                if (type == 2) {
                    //判断当前用户是否是该好友的好友
                    if (isMyFriend) {

                        //进入单人聊天
                        Bundle bundle = new Bundle();
                        bundle.putLong("destid", imFriendEntivityK.getId());

                        Log.i("dbg_1226","==uid=002==="+imFriendEntivityK.getId());
                        startActivityForResult(ChatActivity.class, 1008,bundle);
                        finish();
                    } else {
                        //同意申请
                        onAgreeNewFriendClick();
                    }
                } else if (type == 0 || type == 5) {
                    // In modes 0 and 5, a friend opens a plain chat unless destId shows this page
                    // was reached for the same user, in which case the page just closes. A
                    // non-friend sends a request.
                    if (isMyFriend) {
                        if(0l!=destId&&destId==uid){
                            finish();
                        }else {
                            //进入单人聊天
                            Bundle bundle = new Bundle();
                            bundle.putLong("destid", imFriendEntivityK.getId());
                            Log.i("dbg_1226","==uid=003==="+imFriendEntivityK.getId());
                            startActivity(ChatActivity.class, bundle);
                            finish();
                        }

                    } else {
                        requestFriend();
                    }
                } else if (type == 4) {
                    //判断当前用户是否是该好友的好友
                    if (isMyFriend) {

                        //进入单人聊天
                        Bundle bundle = new Bundle();
                        bundle.putLong("destid", imFriendEntivityK.getId());

                        Log.i("dbg_1226","==uid=004==="+imFriendEntivityK.getId());
                        startActivityForResult(ChatActivity.class, 1008,bundle);
                        finish();
                    } else {

                        //一步添加好友
                        acceptRequestOnestep();
                    }

                } else {
                    //进入单人聊天
                    Bundle bundle = new Bundle();
                    bundle.putLong("destid", imFriendEntivityK.getId());
                    Log.i("dbg_1226","==uid=005==="+imFriendEntivityK.getId());
                    startActivityForResult(ChatActivity.class, 1008,bundle);
                    finish();
                }
                break;
            case R.id.delete:
                // In mode 5 this button greets the user; in every other mode it asks for
                // confirmation before deleting the friend.
                if (type == 5) {
                    //跳转至打招呼界面
                    ShakeSayHelloActivity.start(this, "" + uid);
                } else {
                    //删除好友
                    showWaitDialog("提示", "确认删除好友？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delFriend("" + String.valueOf(uid));
                        }
                    });
                }

                break;
        }
    }


    /**
     * Accepts the pending request from uid. On success it clears the unread count on the latest
     * matching conversation row, posts 1003, and, if the new friend isn't stored locally yet,
     * fetches and saves the friend through getUserById, which also leaves the page. On error the
     * progress indicator is hidden and a failure toast is shown.
     */
    private void onAgreeNewFriendClick() {//通过好友申请
        showProgress(getString(R.string.commiting));
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPgService.acceptRequest("" + uid, "1", null, null, "" + userEntivity.getId())
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(getResources().getString(R.string.add_defeat));
                        hideProgress();
                    }

                    @Override
                    public void onNext(ImFriendEntivity entivity) {

                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and from_type=?", "" + userEntivity.getId(), entivity.getId() + "", "3");
                        if (messageEntivities.size() > 0) {
                            MessageEntivity messageEntivity = messageEntivities.get(0);
                            messageEntivity.setMessageNum(0l);
                            messageEntivity.save();
                        }
                        EventBus.getDefault().post(1003);
                        //查询数据库是否有此好友纪录
                        if (!ToolsUtils.isMyFriendForId(entivity.getId())) {
                            getUserById("" + entivity.getId());

                        }
                    }
                });
    }

    //添加好友申请
    private void requestFriend() {
        // On success the page posts 1003, confirms and closes. On error the display message is
        // parsed as JSON; code "2" makes getUserById fetch and store the user locally. Any parse
        // failure, including a non-JSON message, falls into the catch block and shows the "not
        // submitted" toast.
        showProgress(null);
        mPgService.requestFriend("1", "" + uid, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<AddFriendEntity>() {
                    @Override
                    public void onNext(AddFriendEntity addFriendEntity) {
                        hideProgress();
                        EventBus.getDefault().post(1003);
                        FriendDetailActivity.this.showToast(getResources().getString(R.string.friend_apply_already_commit));
                        FriendDetailActivity.this.scrollToFinishActivity();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            AddFriendResultEntivity resultModel = new Gson().fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class);
                            if ("2".equals(resultModel.getCode())) {
                                getUserById("" + String.valueOf(uid));
                            }

                        } catch (Exception e) {
                            FriendDetailActivity.this.showToast(getResources().getString(R.string.friend_apply_already_commitno));
                        }

                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    //一步添加好友
    private void acceptRequestOnestep() {
        // Adds uid as a friend in one call; on success the user is fetched and stored by
        // getUserById, which then shows the success toast and leaves the page.
        showProgress(null);
        Log.i(TAG, "添加好友requestFriend: destId = " + uid + "--myId = " + ToolsUtils.getMyUserId());
        mPgService.acceptRequestOnestep(ToolsUtils.getMyUserId(), "" + uid, "1")
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity addFriendEntity) {
                        hideProgress();
                        getUserById("" + String.valueOf(uid));
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        try {
                            // The server error text is parsed as JSON; its info is shown only for
                            // one specific code, and any parse exception shows the generic failure
                            // toast.
                            AddFriendResultEntivity resultModel = new Gson().fromJson(ex.getDisplayMessage(), AddFriendResultEntivity.class);
                            if ("-1\"".equals(resultModel.getCode())) {
                                showToast(resultModel.getData().getInfo());
                            }

                        } catch (Exception e) {
                            FriendDetailActivity.this.showToast(getResources().getString(R.string.friend_apply_already_commitno));
                        }

                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    /**
     * Fetches the user and stores them as a friend of the current user: the owner is set to the
     * current user's id and the blacklist flag to "0" before saving. After posting "1001" and a
     * success toast, mode 2 returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP; other modes
     * swipe-close. Errors are ignored.
     */
    private synchronized void getUserById(String destid) {
        String fromid = ToolsUtils.getMyUserId();
        mPgService.getUserById(fromid, destid)
                .subscribe(new AbsAPICallback<ImFriendEntivity>() {
                    @Override
                    public void onNext(ImFriendEntivity mFriendEntivity) {
                        //保存数据至本地数据库

                        UserEntivity userEntivity = ToolsUtils.getUser();
                        mFriendEntivity.setCurrentid(userEntivity.getId());
                        mFriendEntivity.setIsBlack("0");
                        mFriendEntivity.save();
                        mFriendEntivity.setId(mFriendEntivity.getId());
                        mFriendEntivity.save();
                        EventBus.getDefault().post("1001");
                        FriendDetailActivity.this.showToast(getResources().getString(R.string.add_success));
                        if (type == 2) {
                            //跳转至主界面
                            Intent intent = new Intent(FriendDetailActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            scrollToFinishActivity();
                        }
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //设置黑名单
    private void setBlock(String destid, final String fromid) {
        // On success the page confirms, deletes the first conversation row matching the query,
        // marks the local friend record with blacklist flag "1" if it exists, posts "1101" and
        // 1003, and closes. Errors are only logged.
        mPgService.setBlock(destid, fromid)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {

                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {
                        FriendDetailActivity.this.showToast(getResources().getString(R.string.add_black_list_success));
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", fromid, destid, "_");
                        if (messageEntivities.size() > 0) {
                            MessageEntivity messageEntivity = messageEntivities.get(0);
                            messageEntivity.delete();
                        }
                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, uid);
                        if (imFriendEntivity != null) {
                            imFriendEntivity.setIsBlack("1");
                            imFriendEntivity.save();
                        }
                        EventBus.getDefault().post("1101");
                        EventBus.getDefault().post(1003);
                        FriendDetailActivity.this.scrollToFinishActivity();
                    }


                    @Override
                    protected void onResultError(ApiException ex) {

                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                    }
                });
    }

    //删除好友
    public void delFriend(String uIdt) {
        // The id string comes from uid, so Long.parseLong succeeds on it. On success the local
        // friend record is removed, and a MessageEntivity with fromType 1002 and the deleted id is
        // posted so listeners can drop that conversation. Stored messages are deleted by the key
        // "myId_friendId"; for example, my id 10 and friend 25 give "10_25". If my id doesn't
        // parse, the catch block skips that deletion and leaves fromid unset, but the event is
        // still posted. Then the server info is shown, "1001" and "1101" are posted, and the page
        // closes.
        mPgService.delFriend(uIdt, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ValidateEntivity>() {


                    @Override
                    protected void onResultError(ApiException ex) {
                        new ToastUtils().showSingleToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ValidateEntivity data) {
                        //删除本地好友数据
                        ImFriendEntivity imFriendEntivity = ImFriendEntivity.findById(ImFriendEntivity.class, Long.parseLong(uIdt));
                        if (imFriendEntivity != null) {
                            imFriendEntivity.delete();
                        }
                        //删除此会话的所有信息
                        MessageEntivity messageEntivity = new MessageEntivity();
                        messageEntivity.setFromType(1002);
                        messageEntivity.setDestid(Long.parseLong(uIdt));
                        try {
                            long fromid = Long.parseLong(ToolsUtils.getMyUserId());
                            messageEntivity.setFromid(fromid);
                            ImMessage.deleteAll(ImMessage.class, "uniqueness=?",   fromid+"_" +uIdt);
                        }catch (Exception e){

                        }
                        EventBus.getDefault().post(messageEntivity);

                        new ToastUtils().showSingleToast(data.getInfo());
                        EventBus.getDefault().post("1001");
                        EventBus.getDefault().post("1101");
                        FriendDetailActivity.this.scrollToFinishActivity();
                    }
                });
    }

    //设置备注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeData(ImFriendEntivity imFriendEntivity) {
        name.setVisibility(View.VISIBLE);
        name.setText(imFriendEntivity.getRemark());
        remark.setText(getResources().getString(R.string.niname)+imFriendEntivity.getName());
        remark.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("dbginfo", "onActivityResult: " + "-------这里？---003--requestCode="+requestCode+"===resultCode="+resultCode);
        // Request 1008 with result 1008 passes the same result to this page's caller and closes
        // it, so a chat can close the whole chain. Other result codes leave the page open.
        switch (requestCode) {
            case 1008:
                Log.i("dbginfo", "onActivityResult: " + "-------这里？-----");
                if (resultCode == 1008) {
                    setResult(1008);
                    scrollToFinishActivity();
                }
                break;
            case 1010:
                Log.i("dbginfo", "onActivityResult: " + "-------这里？---001--");
                // Request 1010 with result 10 sends the displayed profile as a card to the user in
                // the "friendid" extra. The card content is a hand-built JSON string of the
                // contact's id, head URL, nickname and IM number, and the conversation key is
                // "myId_friendId". A null or empty fromid is parsed as 0. This needs
                // imFriendEntivityK to be loaded, and the page finishes afterwards.
                if (resultCode == 10) {
                    Log.i("dbginfo", "onActivityResult: " + "-------这里？---002--");
                    String fromid = ToolsUtils.getMyUserId();
                    UserEntivity userEntivity = ToolsUtils.getUser();
                    String headurl = userEntivity.getHeadUrl();
                    String id = data.getStringExtra("friendid");
                    ToolsUtils.getTbub(1, 1,
                            0, 37,
                            UUID.randomUUID().toString(),
                            Long.parseLong(fromid == null ? "0" : "".equals(fromid) ? "0" : fromid),
                            1, Long.parseLong(id), "{\"contactId\":\"" + imFriendEntivityK.getUserId() + "\",\"headUrl\":\"" + imFriendEntivityK.getHeadUrl() + "\",\"nickName\":\"" + imFriendEntivityK.getNickName() + "\",\"IM\":\"" + imFriendEntivityK.getIMNo() + "\"}", 28,
                            System.currentTimeMillis(), System.currentTimeMillis(), 0, "", fromid + "_" + id,
                            0.0F, headurl
                    );
                    finish();
                }
                break;
        }

    }

}
