/*
 * Shows this user's circle notifications from the local CircleNums store and marks them read when
 * the screen closes. initViews loads unread rows into datas, which the adapter shows. A non-empty
 * "key" extra also appends the read rows, and the ok button does the same on demand. A long press
 * deletes a row after confirmation. circleNumses holds the unread rows, and onDestroy saves each
 * of them as read, so deletions must be removed from it too.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.CircleNums;
import com.cyleto.im.samim.uis.adapters.CircleDetailAdapter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class CircleDetailActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.recyclerview)
    PullToRefreshRecyclerView recyclerview;
    @BindView(R.id.ok)
    TextView ok;

    private CircleDetailAdapter adapter;
    /**
     * Rows shown on screen; the adapter holds this same list, so any change here appears only
     * after notifyDataSetChanged.
     */
    private List<CircleNums> datas = new ArrayList<>();
    /**
     * Unread rows loaded at start; onDestroy flags every entry still here as read, so this list
     * decides what becomes read on leaving.
     */
    private List<CircleNums> circleNumses = new ArrayList<>();


    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    protected String getTitleText() {
        return this.getResources().getString(R.string.message);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        adapter = new CircleDetailAdapter(this, datas);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setPullRefreshEnabled(false);
        recyclerview.setLoadingMoreEnabled(false);

        ok.setVisibility(View.VISIBLE);
        ok.setEnabled(true);
        ok.setText(this.getResources().getString(R.string.history));

        // A long press passes the row's store id and its list position to the delete dialog.
        adapter.setOnlongclikcklistenler(new CircleDetailAdapter.Onlongclikcklistenler() {
            @Override
            public void onlongclick(int position) {
                dialog(datas.get(position).getId(), position);
            }
        });

        /**
         * 查找未读的
         */
        circleNumses = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "0","36");
        // The event is posted only when unread rows exist, so opening an empty screen posts
        // nothing.
        if (null != circleNumses && !(0 == circleNumses.size())) {
            datas.addAll(circleNumses);
            adapter.notifyDataSetChanged();

            // Posts a plain string on the default EventBus for any subscriber waiting on it; the
            // rows themselves are flagged read only later, in onDestroy.
            EventBus.getDefault().post("动态已读");
        }

        // A non-empty "key" extra hides the history button and appends read rows (isread "1", type
        // not "36") after the unread ones.
        String mycircle = getIntent().getStringExtra("key");
        if (null != mycircle && !StringUtils.isEmpty(mycircle)) {
            ok.setVisibility(View.GONE);
            ok.setEnabled(false);

            List<CircleNums> circleNumses1 = CircleNums.find(CircleNums.class, "unicid=? and isread=? and type!=?", ToolsUtils.getMyUserId(), "1","36");
            if (null != circleNumses1 && circleNumses1.size() > 0) {
                // Drops read rows whose id matches an unread row already listed, so the same entry
                // is not shown twice.
                for (int j = 0; j < circleNumses1.size(); j++) {
                    for (int g = 0; g < circleNumses.size(); g++) {
                        if (circleNumses1.get(j).getId() == circleNumses.get(g).getId()) {
                            circleNumses1.remove(j);
                        }
                    }
                }

                datas.addAll(circleNumses1);
                adapter.notifyDataSetChanged();
            }
        }

    }


    @OnClick({R.id.pre_v_back, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                finish();
                break;
            // Appends every read row for this user, with no type filter; hiding and disabling the
            // button stops a second tap from adding the same rows again.
            case R.id.ok:
                ok.setVisibility(View.GONE);
                ok.setEnabled(false);
                List<CircleNums> circleNumses1 = CircleNums.find(CircleNums.class, "unicid=? and isread=?", ToolsUtils.getMyUserId(), "1");
                if (null != circleNumses1 && circleNumses1.size() > 0) {
                    datas.addAll(circleNumses1);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * Confirms, then deletes by id; the list changes only if the row still exists in the store.
     */
    protected void dialog(final long id, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.delete_ok));
        builder.setTitle(this.getResources().getString(R.string.tip));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CircleNums byId = CircleNums.findById(CircleNums.class, id);
                if (null != byId) {
                    byId.delete();
                    // datas.remove returns the removed entry, which is then removed from
                    // circleNumses, so onDestroy does not save a deleted row back; position must
                    // still index datas when confirmed.
                    circleNumses.remove(datas.remove(position));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    protected void onDestroy() {
        // Each unread row shown in this visit gets isread "1" and is saved, so the unread query
        // skips it next time; for example, three unread rows now, none on the next visit.
        for (int i = 0; i < circleNumses.size(); i++) {
            CircleNums circleNums = circleNumses.get(i);
            circleNums.setIsread("1");
            circleNums.save();
        }
        datas.clear();
        circleNumses.clear();
        super.onDestroy();
    }
}
