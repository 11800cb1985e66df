/*
 * Shows a photo-album list of moment posts, either the current user's or another user's given by
 * the "frienid" extra. A runnable posted from initViews turns on the refresh spinner and calls the
 * refresh listener, which picks the own, friend or non-friend endpoint and fetches the album
 * cover. The own album starts with a placeholder row and lets the cover be changed by a chain that
 * runs in order: popup menu, image picker (CHOSE_IMG), cropper (3333), upload on a worker thread,
 * then an EventBus post of the upload result. String events on the bus are handled twice:
 * getsendmsg reloads after a publish, and getDeletiss saves a cover URL or removes a post by its
 * feed id. isMycircle, set during refresh, is shared by the cover menu and the placeholder logic.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.MyCircleItem;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.MycircleAdapter;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.utils.ImageCropViewActivity;
import com.cyleto.im.samim.utils.MyDialog;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.EventObjectStr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MycircleActivty extends BaseSwipeBackActivity {
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.right)
    ImageView right;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.nocircle)
    LinearLayout nocircle;
    @BindView(R.id.ok)
    TextView ok;
    /**
     * Both the list rows and the header-like cover, profile, gift and publish controls report to
     * this adapter's click callback.
     */
    private MycircleAdapter adapter;
    private PGService pgservice;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * Request code for the picker result; the crop result comes back under 3333.
     */
    public static final int CHOSE_IMG = 101;
    private PopupMenu popupMenu;
    private Menu menu;
    /**
     * Set true only in the refresh listener when the own album is shown; it gates the cover menu
     * and the placeholder row.
     */
    private boolean isMycircle = false;
    /**
     * Kept between the picker result and the crop result, because the 3333 branch reads it again
     * for upload.
     */
    private String chosepath;//选中的图片路径
    /**
     * Null, or equal to the own user id, means the own album is shown.
     */
    private String frienid;
    @Override
    public int getContentViewId() {
        return R.layout.activity_circle;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_album);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // activity_circle's own bar is the moments screen's; here the title bar above has its buttons
        findViewById(R.id.main_title_bar).setVisibility(View.GONE);
        time.setVisibility(View.GONE);
        adapter = new MycircleAdapter(this);
        recyclerView.setAdapter(adapter);
        ok.setText(getResources().getString(R.string.message));
        ok.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Name and head URL are only used to label another user's album.
        frienid = getIntent().getStringExtra("frienid");
        final String username = getIntent().getStringExtra("name");
        final String headurl = getIntent().getStringExtra("head");
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                if (frienid == null || frienid.equals(ToolsUtils.getMyUserId())) {
                    // Must be set before inidata so that its callback adds the placeholder row.
                    isMycircle = true;
                    adapter.setFriendname("", "", ToolsUtils.getMyUserId());
                    // Errors from refreshing row 0 are printed and ignored so loading still goes
                    // on.
                    try {
                        adapter.setShowGift(true);
                        adapter.notifyItemChanged(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    inidata(ToolsUtils.getMyUserId());
                    UserEntivity user = ToolsUtils.getUser();
                    if (user != null) {
                        Log.i("info", "img==" + user.getFeedBackImage());
                        // The own cover comes from the locally stored user, not from the server.
                        if (user.getFeedBackImage() != null && !StringUtils.isEmpty(user.getFeedBackImage())) {
                            adapter.setBackgroudUrl(user.getFeedBackImage());
                        }
                    }

                } else {
                    // The id must be numeric here, or parseLong throws NumberFormatException.
                    long fid = Long.parseLong(frienid);
                    // Whether the user is a local friend decides the endpoint: getmycircle for
                    // friends, getfriendcircle for others.
                    ImFriendEntivity friendForId = ToolsUtils.getMyFriendForId(fid);
                    if (friendForId != null) {
                        preTvTitle.setText(username+ getResources().getString(R.string.de_album));
                        adapter.setFriendname(username,headurl, frienid);
                        inidata(frienid);
                    } else {
                        //不是好友
                        preTvTitle.setText(username + getResources().getString(R.string.de_album));

                        adapter.setFriendname(username,headurl, frienid);
                        initfriendData(frienid);
                    }
                    //获取封面
                    getfeedback(frienid);
                    // The message button is hidden and disabled on other users' albums.
                    ok.setVisibility(View.GONE);
                    ok.setEnabled(false);
                }
            }

        };

        recyclerView.setRefreshListener(refreshListener);
        // Posting defers the first load until after initViews returns, so pgservice, set further
        // down, is ready when inidata runs; the listener is then called directly to load the first
        // data.
        recyclerView.getSwipeToRefresh().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });




        pgservice = PGService.getInstance();
        adapter.setOnbackgroudClickListenler(new MycircleAdapter.OnbackgroudClickListenler() {
            @Override
            public void backgroudclick(View view, int key) {
                // Keys: 0 cover, 1 profile, 2 gift box, 3 publish.
                switch (key) {
                    case 0:
                        //封面
                        if (isMycircle) {
                            // The cover menu opens only on the own album.
                            initMenu(view);
                        }
                        break;
                    case 1:
                        //个人中心
                        Intent intent = new Intent(MycircleActivty.this, FriendDetailActivity.class);
                        intent.putExtra("type", 0);
                        // Opens the shown user's profile, or the own profile when no frienid was
                        // given.
                        if (frienid != null && !com.yuyh.library.utils.StringUtils.isEmpty(frienid)) {
                            intent.putExtra("id", Long.parseLong(frienid));
                        } else {
                            intent.putExtra("id", Long.parseLong(ToolsUtils.getMyUserId()));
                        }
                        MycircleActivty.this.startActivity(intent);
                        break;
                    case 2:
                        //礼品盒
                        MycircleActivty.this.startActivity(GiftListActivity.class);
                        break;
                    case 3:
                        // The chosen label is compared with the same string resources: text starts
                        // SendCircleActivity with 1, image starts it with a plain intent, video
                        // starts it with 2.
                        Dialog dialog = MyDialog.ShowDialog(MycircleActivty.this, "",
                                new String[]{getResources().getString(R.string.circle_txt),
                                        getResources().getString(R.string.circle_image),
                                        getResources().getString(R.string.circle_vedio)}, new MyDialog.DialogItemClickListener() {
                                    @Override
                                    public void confirm(String result) {
                                        if (getResources().getString(R.string.circle_txt).equals(result)) {
                                            SendCircleActivity.start(MycircleActivty.this, 1);
                                        } else if (getResources().getString(R.string.circle_image).equals(result)) {
                                            MycircleActivty.this.startActivity(new Intent(MycircleActivty.this, SendCircleActivity.class));
                                        } else if (getResources().getString(R.string.circle_vedio).equals(result)) {
                                            SendCircleActivity.start(MycircleActivty.this, 2);
                                        }
                                    }
                                });

                        dialog.show();
                        break;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getsendmsg(String even) {
        // Any String event equal to this text reloads the own album; getDeletiss receives the same
        // event as well.
        if (even.equals("发布成功")) {
            inidata(ToolsUtils.getMyUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(EventObjectStr eventObjectStr) {
        // Only type VIDEO_PLAY_SAVE_LOCAL with non-empty info starts a video download.
        if (eventObjectStr != null && EventBusType.VIDEO_PLAY_SAVE_LOCAL == eventObjectStr.getType()
                && eventObjectStr.getInfo() != null
                && !TextUtils.isEmpty(eventObjectStr.getInfo())) {
            ToolsUtils.downLoadVideo(eventObjectStr.getInfo());
        }
    }

    /**
     * Fetches another user's cover URL; a null reply leaves the current background in place.
     */
    private void getfeedback(String frienid) {
        pgservice.getfriendcircleback(frienid).subscribe(new AbsAPICallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String url) {
                if (url != null) {
                    adapter.setBackgroudUrl(url);
                }
            }
        });
    }

    /**
     * Reuses the collects popup menu with its first item retitled; only the item with id delete
     * starts the single-image picker, which also offers the camera.
     */
    public void initMenu(View view) {
        popupMenu = new PopupMenu(this, view);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_collects, menu);
        MenuItem item = menu.getItem(0);
        item.setTitle(getResources().getString(R.string.update_album_fm));

        //加载布局显示PopupMenu
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                if (itemId == R.id.delete) {
                    PictureSelector.create(MycircleActivty.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(2)
                            .isCamera(true)
                            .forResult(CHOSE_IMG);
                }
                // False leaves the click open to other handling; the picker is already started.
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("info", requestCode + "====" + resultCode);
        // Picker result and crop result arrive here in turn; the crop is started at 800 by 400
        // with request code 3333.
        switch (requestCode) {
            case CHOSE_IMG:
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty selection does nothing.
                    if (selectList.size() > 0) {
                        chosepath = selectList.get(0).getPath();
                        Log.i("info", "返回的路径s==" + chosepath);
                        File file = new File(chosepath);
                        // A picked path that no longer exists shows a toast instead of cropping.
                        if (file.exists()) {
                            ImageCropViewActivity.start(MycircleActivty.this, chosepath, 800, 400, 3333);
                        } else {
                            ToolsUtils.showToast(MycircleActivty.this, getResources().getString(R.string.file_no));
                        }
                    }
                }
                break;
            case 3333:
                // Runs only if a path was kept from the picker step; the local file is shown as
                // the cover at once, before any upload.
                if (resultCode == Activity.RESULT_OK && chosepath != null) {
                    adapter.setBackgroudUrl(chosepath);

                    // The upload is network work, so it runs on a new thread; any parse or upload
                    // failure is swallowed, leaving only the local preview.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String s1 = HttpAssist.uploadFile(new File(chosepath), "", false);
                            Log.i("info", "s1==" + s1);
                            try {
                                ImageEntity imageEntity = new Gson().fromJson(s1, ImageEntity.class);
                                // The first info entry of the upload reply is posted on the
                                // default bus; a String containing "http" reaches getDeletiss,
                                // which saves it as the cover.
                                EventBus.getDefault().post(imageEntity.getData().getInfo().get(0));
                            }catch (Exception e){

                            }
                        }
                    }).start();

                }
                break;

        }
        // Called for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //初始化朋友数据
    private void initfriendData(final String frienid) {
        // Loads only page "1"; the more listener is removed so no further pages are asked for.
        pgservice.getfriendcircle("1", frienid).subscribe(new AbsAPICallback<MyCircleItem>() {
            @Override
            protected void onResultError(ApiException ex) {
                recyclerView.removeMoreListener();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onNext(MyCircleItem myCircleItem) {
                if (myCircleItem != null) {
                    // An empty list only shows the empty view; the adapter keeps its old rows.
                    if (myCircleItem.getList().size() == 0) {
                        nocircle.setVisibility(View.VISIBLE);

                    } else {
                        nocircle.setVisibility(View.GONE);
                        adapter.setDatas(myCircleItem.getList());
                        adapter.notifyDataSetChanged();
                    }

                }
                recyclerView.removeMoreListener();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }
        });
    }

    private void inidata(String frienid) {
        // Loads page "1" of an album and stops every progress indicator, whether the call succeeds
        // or fails.
        pgservice.getmycircle("1", frienid).subscribe(new AbsAPICallback<MyCircleItem>() {
            @Override
            protected void onResultError(ApiException ex) {
                recyclerView.removeMoreListener();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
            }

            @Override
            public void onNext(MyCircleItem myCircleItem) {

                if (myCircleItem != null) {
                    if (myCircleItem.getList().size() == 0) {
                        nocircle.setVisibility(View.VISIBLE);
                        recyclerView.removeMoreListener();
                        recyclerView.hideProgress();
                        recyclerView.hideMoreProgress();
                        // The placeholder has lId "-1" and the current time; it goes first only on
                        // the own album, e.g. own album with 3 posts gives 4 rows, another user's
                        // gives 3.
                        MyCircleItem.ListBean listBean = new MyCircleItem.ListBean();
                        listBean.setLId("-1");
                        listBean.setCreateTime("" + System.currentTimeMillis());
                        List<MyCircleItem.ListBean> cirListBeans = new ArrayList<>();
                        if (isMycircle) {
                            cirListBeans.add(listBean);
                        }
                        // On the own album the list is never empty, because the placeholder is
                        // always there.
                        adapter.setDatas(cirListBeans);
                        adapter.notifyDataSetChanged();
                    } else {
                        nocircle.setVisibility(View.GONE);
                        MyCircleItem.ListBean listBean = new MyCircleItem.ListBean();
                        listBean.setLId("-1");
                        listBean.setCreateTime("" + System.currentTimeMillis());
                        List<MyCircleItem.ListBean> cirListBeans = new ArrayList<>();
                        if (isMycircle) {
                            cirListBeans.add(listBean);
                        }
                        cirListBeans.addAll(myCircleItem.getList());
                        adapter.setDatas(cirListBeans);
                        adapter.notifyDataSetChanged();
                    }
                }
                Log.i("info", "执行到这里");
                recyclerView.removeMoreListener();
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();

            }
        });
    }

    //删除朋友圈id
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDeletiss(final String s) {

        // A string containing "http" is treated as a new cover URL; any other string is treated as
        // the feed id of a deleted post.
        if (s.contains("http")) {
            final PGService service = PGService.getInstance();
            service.setcircleback(s, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
                @Override
                protected void onResultError(ApiException ex) {

                }

                @Override
                public void onNext(ValidateEntivity validateEntivity) {

                    // The URL is stored on the local user only after the server replies with a
                    // non-null result, so the next own refresh shows it.
                    if (validateEntivity != null) {
                        UserEntivity user = ToolsUtils.getUser();
                        if (user != null) {
                            user.setFeedBackImage(s);
                            user.save();
                        }

                    }


                }
            });

        } else {
            List<MyCircleItem.ListBean> datas = adapter.getDatas();
            // Every row whose feed id equals the event string is removed, with the list refreshed
            // after each removal.
            for (int i = 0; i < datas.size(); i++) {
                if (s.equals(datas.get(i).getFeedId())) {
                    datas.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.pre_v_back, R.id.ok, R.id.right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                this.finish();
                break;
            case R.id.ok:
                // Opens the detail screen with key "mycircle" and closes this album.
                Bundle bundle = new Bundle();
                bundle.putString("key", "mycircle");
                this.startActivity(CircleDetailActivity.class, bundle);
                this.finish();
                break;
        }
    }
}
