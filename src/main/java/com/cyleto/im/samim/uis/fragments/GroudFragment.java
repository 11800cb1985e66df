/*
 * Lists the current user's groups in a RecyclerView and opens a group chat when a row is tapped.
 * Loading runs on a new thread that queries ImGroupEntivity rows whose currentid equals the user
 * id, stores them in mGroupEntivities and posts the string "1117" on EventBus. The main-thread
 * subscriber then pushes that list into the adapter. A load starts on init, on every resume, on
 * the string event "1101" and on an UpdateGroupEntivity with code 2001. A ReadyEntivity replaces
 * the list directly and refreshes through the Handler. EventBus registration made in init is
 * dropped in onDestroyView.
 */
package com.cyleto.im.samim.uis.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ReadyEntivity;
import com.cyleto.im.samim.entities.UpdateGroupEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.ChatGroupActivity;
import com.cyleto.im.samim.uis.adapters.GroupAdpter;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群组列表
 */
public class GroudFragment extends BaseFragment implements GroupAdpter.GroupListClickListener {
    private static final String TAG = GroudFragment.class.getSimpleName();
    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    private static final int REFRESH_GROUP_LIST = 1000;
    @BindView(R.id.group_list)
    RecyclerView groupList;
    private int richScanCode = 1;
    private GroupAdpter mGroupAdpter;
    PGService mPgService;
    private UserEntivity userEntivity;
    /**
     * Replaced as a whole by each background query and by each ReadyEntivity, never edited in
     * place; row clicks index into it, so it must be the list the adapter last received.
     */
    private List<ImGroupEntivity> mGroupEntivities = new ArrayList<>();

    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment; it ignores
     * msg.obj and reads the field at delivery time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_GROUP_LIST:
                    mGroupAdpter.refresh(mGroupEntivities);
                    break;
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.fragment_groud;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // EventBus throws if an already registered subscriber registers again, so the guard lets
        // init run more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPgService = PGService.getInstance();
        // Read once; if it is null, getLoadeGroup does nothing and the list stays empty.
        userEntivity = ToolsUtils.getUser();
        groupList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGroupAdpter = new GroupAdpter(getActivity());
        mGroupAdpter.setItemClickListener(this);
        groupList.setAdapter(mGroupAdpter);
        groupList.addItemDecoration(new DividerItemDecorationUtils(getActivity(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.black_divider)));
        getLoadeGroup();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, in addition to the load started in init.
        getLoadeGroup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Appending "" turns a null event into "null", which falls to default instead of making
        // the String switch throw.
        switch (event + "") {
            case "1101":
                getLoadeGroup();
                break;
            case "1117":
                // Posted by getLoadeGroup after its query, so the adapter is updated here on the
                // main thread rather than on the query thread.
                mGroupAdpter.refresh(mGroupEntivities);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupName(UpdateGroupEntivity event) {
        // Other codes are ignored.
        if (event.getCode() == 2001) {
            getLoadeGroup();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyEntivity(ReadyEntivity readyEntivity) {
        mGroupEntivities = readyEntivity.getGroupsInfo();
        Message msg = handler.obtainMessage();
        msg.what = REFRESH_GROUP_LIST;
        msg.obj = mGroupEntivities;
        handler.sendMessage(msg);
    }

    private void getLoadeGroup() {
        if (userEntivity != null) {
            // Each call starts its own thread with no cancellation, so when loads overlap the last
            // one to finish sets the list.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mGroupEntivities = ImGroupEntivity.find(ImGroupEntivity.class, "currentid = ?", userEntivity.getId() + "");
                        EventBus.getDefault().post("1117");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

    }

    @Override
    public void onGroupListClick(View view, int position) {
        Bundle bundle = new Bundle();
        ImGroupEntivity imGroupEntivity = mGroupEntivities.get(position);
        bundle.putSerializable("groupSeri", imGroupEntivity);
        // The id is passed as a long next to the serialized entity.
        bundle.putLong("groupid", imGroupEntivity.getId());
        startActivity(ChatGroupActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == richScanCode) { //扫码二维码回调

        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
