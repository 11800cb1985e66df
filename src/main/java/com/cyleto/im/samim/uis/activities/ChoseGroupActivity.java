/*
 * Lists the current user's groups and, when one is tapped, opens that group's chat together with
 * the optional message received in the "msg" extra. initViews sets up the RecyclerView and
 * adapter, and getLoadeGroup then loads the groups on a background thread and refreshes the
 * adapter on the UI thread. A tap indexes the same list the adapter was given. When the "type"
 * extra is 1, the header shows the group label, and after loading the group count is appended.
 */
package com.cyleto.im.samim.uis.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.uis.adapters.GroupAdpter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择群数据
 */

public class ChoseGroupActivity extends BaseSwipeBackActivity  implements GroupAdpter.GroupListClickListener{
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.pre_tv_title)
    TextView preTvTitle;
    @BindView(R.id.group_list)
    RecyclerView groupList;

    private GroupAdpter mGroupAdpter;

    private List<ImGroupEntivity> mGroupEntivities= new ArrayList<>();
    private UserEntivity userEntivity;
    /**
     * Read from the "type" extra inside getTitleText. A value of 1 selects the group title and
     * adds the count after loading.
     */
    int type=0;
    @Override
    protected String getTitleText() {
         type = getIntent().getIntExtra("type", 0);
        return 1==type?getResources().getString(R.string.group):getResources().getString(R.string.select_group);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if(!EventBus.getDefault().isRegistered(this)) {
        }
        // The message to carry into the chosen group's chat; it is null when the caller passed
        // none.
        getmessage = (ImMessage) getIntent().getSerializableExtra("msg");
        groupList.setLayoutManager(new LinearLayoutManager(this));
        mGroupAdpter = new GroupAdpter(this);
        mGroupAdpter.setItemClickListener(this);
        groupList.setAdapter(mGroupAdpter);
        userEntivity = ToolsUtils.getUser();
        groupList.addItemDecoration(new DividerItemDecorationUtils(this ,0, 1,
                getResources().getColor(R.color.black_divider)));
        getLoadeGroup();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_chosegroup;
    }


    @OnClick(R.id.pre_v_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onGroupListClick(View view, int position) {

        // The position matches the list field because getLoadeGroup refreshes the adapter with
        // that same list.
        ImGroupEntivity imGroupEntivity = mGroupEntivities.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupSeri", imGroupEntivity);// 这是所要发送的序列化数据
        bundle.putLong("groupid", imGroupEntivity.getId());
        bundle.putSerializable("msg", getmessage);// 这是所要发送的序列化数据
        // A string event and an int event are posted before the chat opens and this screen
        // finishes.
        EventBus. getDefault().post("关闭");
        EventBus. getDefault().post(111);
            startActivity(ChatGroupActivity.class, bundle);


        finish();
    }

    /**
     * Does nothing without a logged-in user. The query replaces mGroupEntivities off the UI
     * thread, then the adapter and title are updated on it. For example, three groups give the
     * group label followed by "（3）".
     */
    private void getLoadeGroup() {
        if (userEntivity != null) {
            new Thread(new Runnable() {

                @Override public void run() {
                    mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?",
                            "" + userEntivity.getId());
                    Log.i("info", "mgroup==" + mGroupEntivities.size());
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            mGroupAdpter. refresh(mGroupEntivities);
                            if(1==type){
                               preTvTitle.setText(getResources().getString(R.string.group)+"（"+mGroupEntivities.size()+"）");
                            }
                        }
                    });
                }
            }).start();
        }
    }
    private ImMessage getmessage;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if("1117".equals(event)){
            mGroupAdpter. refresh(mGroupEntivities);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
