/*
 * Fills the red packet details screen from one serialized history object passed in the intent. It
 * shows the sender's avatar, name and message, then the amount the current user received, if any.
 * It then shows a count line whose form depends on the chat type, and lists every receiver through
 * RedPackageDetailsAdapter. Everything is read once in initViews, and the screen keeps no state
 * after that.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.RedPacketEntivity;
import com.cyleto.im.samim.entities.RedPacketHistoryEntivity;
import com.cyleto.im.samim.entities.RedPacketUserEntivity;
import com.cyleto.im.samim.uis.adapters.RedPackageDetailsAdapter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

/**
 * 红包详情：发红包的人、祝福语、自己领到的金额和领取记录。extras：redPacketId 红包及领取记录
 * （RedPacketHistoryEntivity），type 0 单聊、1 群聊（群红包显示领取进度）
 */
public class RedPackageDetailsActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_red_package_details;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.red_package_details_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The redPacketId extra holds the whole history entity, meaning the packet and its
        // receivers, not just an id.
        RedPacketHistoryEntivity history = (RedPacketHistoryEntivity) getIntent().getSerializableExtra("redPacketId");
        int type = getIntent().getIntExtra("type", 0);
        // Without a history or its packet, the method returns and the layout keeps its default,
        // unfilled views.
        if (history == null || history.getRedPacket() == null) {
            return;
        }
        RedPacketEntivity redPacket = history.getRedPacket();
        List<RedPacketUserEntivity> receivers = history.getRedPacketHistory();
        GlideUtils.loadHeadCircularImage(this, redPacket.getHeadUrl(), (ImageView) findViewById(R.id.red_details_head));
        ((TextView) findViewById(R.id.red_details_name)).setText(getString(R.string.red_package_details_of, redPacket.getName()));
        ((TextView) findViewById(R.id.red_details_msg)).setText(redPacket.getMsg());

        TextView myMoney = (TextView) findViewById(R.id.red_details_my_money);
        // The line stays hidden unless the current user's id appears among the receivers.
        myMoney.setVisibility(View.GONE);
        // A null receiver list counts as zero, so the loop is skipped and the count shows zero
        // received.
        int received = receivers == null ? 0 : receivers.size();
        for (int i = 0; i < received; i++) {
            // The loop does not break, so if the user's id appears more than once, the last
            // matching amount is the one shown.
            if (ToolsUtils.getMyUserId().equals(receivers.get(i).getUserId())) {
                myMoney.setText(getString(R.string.red_package_details_money, receivers.get(i).getAmount()));
                myMoney.setVisibility(View.VISIBLE);
            }
        }

        TextView count = (TextView) findViewById(R.id.red_details_count);
        // In a group chat, progress is shown as received out of total, for example 3 of 5 for
        // three receivers and a packet count of 5.
        if (type == 1) {
            count.setText(getString(R.string.red_package_details_count, received, redPacket.getRedPacketCount()));
        } else {
            // In a one-to-one chat, only whether the packet has been claimed is shown.
            count.setText(received > 0 ? R.string.red_package_details_received : R.string.red_package_details_waiting);
        }

        RecyclerView list = (RecyclerView) findViewById(R.id.red_details_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        RedPackageDetailsAdapter adapter = new RedPackageDetailsAdapter(this);
        list.setAdapter(adapter);
        // The adapter is given the raw receiver list, which may be null.
        adapter.refresh(receivers);
    }
}
