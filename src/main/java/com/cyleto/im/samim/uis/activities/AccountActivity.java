/*
 * Lists this user's stored messages of type 39 or 1111111 in a pull-to-refresh list. Rows are read
 * 15 per page on a background thread. Each pull increments page and appends that page to datas,
 * after which a "刷新" event refreshes the adapter and scrolls to the end. Opening the screen also
 * cancels notification id 0 and resets the message count of the matching MessageEntivity to zero.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.uis.adapters.AccountAdapter;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.PullToRefreshListener;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账户的新的
 */
public class AccountActivity extends BaseSwipeBackActivity {


    @BindView(R.id.pre_v_back)
    ImageView preVBack;

    @BindView(R.id.recyclerview)
    PullToRefreshRecyclerView recyclerview;

    private AccountAdapter accountAdapter;
    private List<ImMessage> datas = new ArrayList<>();

    /**
     * page is a zero-based page index and number is the page size. Together they form the
     * "offset,count" limit, e.g. page 2 gives "30,15".
     */
    int page = 0;
    int number = 15;

    @Override
    public int getContentViewId() {
        return R.layout.activity_account;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.samim_pay);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Called before the adapter exists. This is fine because the rows are added through
        // runOnUiThread from a background thread, which queues the work to run after initViews
        // returns.
        getData();

        accountAdapter = new AccountAdapter(this, datas);
        recyclerview.setAdapter(accountAdapter);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Only pull-to-refresh pages the data. Load-more is turned off and its callback does
        // nothing.
        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullToRefreshListener(new PullToRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull loads the next page instead of reloading, so each refresh appends the
                // next 15 rows in send-time order.
                page++;
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        clearMessage();
    }


    @Override
    protected void onDestroy() {
        datas.clear();
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(String s) {
        if (s.equals("刷新")) {
            // Scrolling to getItemCount moves to the end of the list. setRefreshComplete clears
            // the pull indicator.
            accountAdapter.notifyDataSetChanged();
            recyclerview.smoothScrollToPosition(accountAdapter.getItemCount());
            recyclerview.setRefreshComplete();
        }
    }


    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // SQL AND binds tighter than OR, so the clause reads (uniqueness and type 39) or
                // type 1111111. The loop below therefore keeps only rows whose uniqueness is this
                // user's id followed by "___".
                final List<ImMessage> imMessage = ImMessage.find(ImMessage.class, "uniqueness==? and message_type=? or message_type=?", new String[]{ToolsUtils.getMyUserId() + "___", "39", "1111111"}, null, "send_time asc"
                        , page * number + "," + number);
                Log.i("info", "img===" + imMessage.toString() + "\n" + ToolsUtils.getMyUserId());
                if (imMessage.size() != 0) {
                    for (int i = 0; i < imMessage.size(); i++) {
                        if (!imMessage.get(i).getUniqueness().equals(ToolsUtils.getMyUserId() + "___")) {
                            // Stepping i back after the remove makes the next pass check the
                            // element that moved into slot i.
                            imMessage.remove(i);
                            i--;
                        }
                    }
                    // A page shorter than 15 after filtering is taken as the last one, and pulling
                    // is disabled.
                    if (imMessage.size() < 15) {
                        recyclerview.setPullRefreshEnabled(false);
                    }
                    // The adapter's list is changed on the UI thread, ahead of the "刷新" it handles.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            datas.addAll(imMessage);
                        }
                    });
                    EventBus.getDefault().post("刷新");
                } else {
                    // An empty page still posts "刷新", so the refresh indicator is cleared.
                    EventBus.getDefault().post("刷新");
                    recyclerview.setPullRefreshEnabled(false);
                }
            }
        }).start();
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * On a background thread, takes the first stored entry of type 39 or 1111111, sets its message
     * count to zero and saves it. It then posts 1003 on EventBus whether or not an entry was
     * found.
     */
    private void clearMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class
                        , "type=? or type=?", "39", "1111111");
                if (messageEntivities.size() > 0) {
                    MessageEntivity messageEntivity = messageEntivities.get(0);
                    messageEntivity.setMessageNum(0l);
                    MessageEntivity.save(messageEntivity);
                }
                EventBus.getDefault().post(1003);
            }
        }).start();
    }

    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }
}
