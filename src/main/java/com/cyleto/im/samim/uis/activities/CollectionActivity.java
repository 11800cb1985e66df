/*
 * Shows the current user's saved collection items as a paged list and lets the user delete an item
 * or send it on as a chat message. initViews reads the "tag" and "destid" extras, wires the
 * adapter and listeners, and loads page 1 through getDatas; reaching the end of the list raises
 * pageNo and loads the next page. A long press opens a delete/send popup, and a tap asks for
 * confirmation before sending; both turn the item into an ImMessage through colactiontomsg. When
 * tag is nonzero the message goes back to the caller as a result; otherwise it is handed to
 * SelecteLocalFriendActivity to pick a recipient.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ColactionEntity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MsgEntity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.entities.VoiceEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.adapters.ColactionAdapter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;
import com.yuyh.library.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectionActivity extends BaseSwipeBackActivity {
    @BindView(R.id.recycler_view)
    PullToRefreshRecyclerView recyclerView;
    /**
     * Items shown by the adapter; loads and deletes change this list in place and then notify the
     * adapter.
     */
    List<ColactionEntity.ListBean> datas = new ArrayList<>();
    ColactionAdapter adapter;
    /**
     * 1-based page requested by getDatas; raised on load-more, lowered again if that page fails,
     * and reset to 1 after a delete.
     */
    int pageNo = 1;
    /**
     * Assigned in getDatas, which initViews calls before any row can be pressed, so dodelete finds
     * it set.
     */
    private PGService mPgservice;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    private PopupMenu popupMenu;
    private Menu menu;
    /**
     * From the "tag" extra, 0 when absent; nonzero means the chosen message is returned to the
     * caller, and the values 1 and 2 also pick the separator in the conversation key built by
     * colactiontomsg.
     */
    private int tag;
    /**
     * From the "destid" extra, 0 when absent; used as the message destination and inside the
     * message id and conversation key.
     */
    private long destid;


    @Override
    public int getContentViewId() {
        return R.layout.activity_collection;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_collect);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new ColactionAdapter(this, datas);
        recyclerView.setAdapter(adapter);
        tag = getIntent().getIntExtra("tag", 0);
        destid = getIntent().getLongExtra("destid", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Adds a 5dp gap in the background color between rows.
        DividerItemDecorationUtils dividerItem = new DividerItemDecorationUtils(this, 0, ScreenUtil.dp2px(5), CollectionActivity.this.getResources().getColor(R.color.background));
        recyclerView.addItemDecoration(dividerItem);
        // Loads page 1 right away; this call is also what sets mPgservice for later deletes.
        getDatas();
        // Only load-more at the bottom is used, which is why the onRefresh callback below does
        // nothing.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Advances the page before the request; getDatas steps it back if the request
                // fails.
                pageNo++;
                getDatas();
            }
        });
        adapter.setOnlongClickListenler(new ColactionAdapter.OnlongClickListenler() {
            @Override
            public void longClick(View view, int position) {
                // Passes this row's item id so a delete from the popup targets the matching server
                // record.
                initMenu(view, datas.get(position).getId(), position);
            }
        });
        adapter.setOnCollecClickListenler(new ColactionAdapter.OnCollecClickListenler() {
            @Override
            public void onClick(View view, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CollectionActivity.this);
                builder.setTitle(getResources().getString(R.string.tip));
                builder.setMessage(getResources().getString(R.string.is_send_message));
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message is built from the tapped item only after the user confirms.
                        ImMessage message = colactiontomsg(datas.get(position));
                        Intent dataintent = new Intent();
                        // A caller that passed a nonzero tag gets the message back under result
                        // code 112211 and key "imessage"; otherwise the friend picker opens with
                        // tag 11 and the message under "msg".
                        if (tag != 0) {
                            dataintent.putExtra("imessage", message);
                            CollectionActivity.this.setResult(112211, dataintent);
                            CollectionActivity.this.finish();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("msg", message);
                            bundle.putInt("tag", 11);
                            CollectionActivity.this.startActivity(SelecteLocalFriendActivity.class, bundle);
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Requests page pageNo (sent as a string) for the current user and appends the items to datas,
     * replacing the list when the page is 1.
     */
    private void getDatas() {
        mPgservice = PGService.getInstance();
        mPgservice.getcolaction(pageNo + "", ToolsUtils.getMyUserId()).
                subscribe(new AbsAPICallback<ColactionEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        ToolsUtils.showToast(CollectionActivity.this, getResources().getString(R.string.get_collect_fail));
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page; page 1 stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        recyclerView.setLoadMoreComplete();
                    }

                    @Override
                    public void onNext(ColactionEntity colactionEntity) {
                        // Page 1 replaces the list, which covers both the first load and the
                        // reload after a delete.
                        if (pageNo == 1) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (colactionEntity != null) {
                            List<ColactionEntity.ListBean> list = colactionEntity.getList();
                            if (list.size() > 0) {
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                                // A full page suggests more may exist: 20 or 40 items keep
                                // load-more on, 13 items turn it off, and an empty page also turns
                                // it off.
                                if (list.size() % 20 == 0) {
                                    recyclerView.setLoadingMoreEnabled(true);
                                } else {
                                    recyclerView.setLoadingMoreEnabled(false);
                                }
                            } else {
                                recyclerView.setLoadingMoreEnabled(false);
                            }
                            // Ends the load-more indicator for every non-null response.
                            recyclerView.setLoadMoreComplete();
                        }
                    }
                });
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Shows the delete/send popup anchored at the pressed row; fravovitid is the item's server id
     * and position indexes datas for sending.
     */
    public void initMenu(View view, final String fravovitid, final int position) {
        popupMenu = new PopupMenu(this, view);
        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_collect, menu);
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    //删除收藏
                    case R.id.delete:
                        // Deletes on the server; the list changes only after the delete succeeds.
                        dodelete(fravovitid);
                        break;
                    case R.id.sendto:
                        // Same send path as a confirmed tap: result code 112211 to a caller with a
                        // nonzero tag, otherwise the friend picker with tag 11.
                        ImMessage message = colactiontomsg(datas.get(position));
                        Intent dataintent = new Intent();
                        if (tag != 0) {
                            dataintent.putExtra("imessage", message);
                            CollectionActivity.this.setResult(112211, dataintent);
                            CollectionActivity.this.finish();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("msg", message);
                            bundle.putInt("tag", 11);
                            CollectionActivity.this.startActivity(SelecteLocalFriendActivity.class, bundle);
                        }

                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    /**
     * Shows a progress dialog and deletes the item for the current user; on success it shows the
     * server's info text and reloads from page 1, and on failure it only hides the progress and
     * shows a toast.
     */
    private void dodelete(String fravovitid) {
        showProgress(getResources().getString(R.string.now_delete));
        mPgservice.deletelaction(fravovitid, ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                ToolsUtils.showToast(CollectionActivity.this, "删除失败");

            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                hideProgress();
                if (validateEntivity != null) {
                    ToolsUtils.showToast(CollectionActivity.this, validateEntivity.getInfo());
                    // Clearing the list and resetting pageNo makes getDatas fetch page 1, which
                    // then replaces the list.
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    pageNo = 1;
                    getDatas();
                }
            }
        });
    }

    /**
     * Converts a saved item into an outgoing ImMessage for destid; the category string picks the
     * two type codes, and any category outside 1 to 4 leaves both at -1.
     */
    private ImMessage colactiontomsg(ColactionEntity.ListBean data) {
        int messagetype = -1;
        int type = -1;
        int fromtype = tag;
        float voiceTime = 0.0f;
        String typetag = "";
        // Separator for the conversation key: tag 1 gives "_", tag 2 gives "__", any other tag
        // none, so user 7 with tag 1 and destid 9 gives "7_9".
        if (tag == 1) {
            typetag = "_";
        } else if (tag == 2) {
            typetag = "__";
        }
        String fromid = ToolsUtils.getMyUserId();
        // The raw content serves as the file URL except for voice items, which carry their URL
        // inside their JSON.
        String fileUrl = data.getContent();
        switch (data.getCategory()) {
            case "1":
                messagetype = 2;
                type = 1;
                // Text items start as codes 2/1; if the content parses as MsgEntity, a non-empty
                // msgCodes gives type 19 and otherwise 21, both with message type 34, while any
                // exception here keeps 2/1.
                try {
                    MsgEntity msgEntity = new Gson().fromJson(data.getContent(), MsgEntity.class);
                    if (msgEntity.getMsgCodes() != null && !"".equals(msgEntity.getMsgCodes())) {
                        type = 19;
                    } else {
                        type = 21;
                    }
                    messagetype = 34;
                } catch (Exception e) {

                }
                break;
            case "2":
                messagetype = 3;
                type = 3;
                break;
            case "3":
                // Voice content is JSON holding a duration and a URL; the duration string is
                // parsed as a float.
                VoiceEntity msgEntity = new Gson().fromJson(data.getContent(), VoiceEntity.class);
                if (msgEntity != null) {
                    voiceTime = Float.parseFloat(msgEntity.getTime());
                    fileUrl = msgEntity.getUrl();
                }
                messagetype = 16;
                type = 5;
                break;
            case "4":
                messagetype = 30;
                type = 27;
                break;
        }
        // The message id joins tag, destid, user id and the current time, e.g. "1-9-7-" followed
        // by the milliseconds; the user id must be numeric for Long.parseLong.
        ImMessage imMessage = ToolsUtils.getTbub(1, 1, 0, type, tag + "-" + destid + "-" + fromid + "-" + System.currentTimeMillis()
                , Long.parseLong(fromid), fromtype, destid, data.getContent(),
                messagetype,
                System.currentTimeMillis(),
                System.currentTimeMillis(), 0, fileUrl, fromid + typetag + destid,
                voiceTime, ToolsUtils.getUser().getHeadUrl());
        return imMessage;
    }
}
