package com.cyleto.im.samim.uis.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.FriendDetailActivity;
import com.cyleto.im.samim.uis.activities.SelecteLocalFriendActivity;
import com.cyleto.im.samim.uis.adapters.FriendAdpter;
import com.cyleto.im.samim.uis.widgets.sidebar.CharacterParserUtil;
import com.cyleto.im.samim.uis.widgets.sidebar.CountryComparator;
import com.cyleto.im.samim.uis.widgets.sidebar.CountrySortModel;
import com.cyleto.im.samim.uis.widgets.sidebar.GetCountryNameSort;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.DividerItemDecorationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友列表
 */
public class FriendFragment extends BaseFragment implements FriendAdpter.FriendListClickListener {

    private static boolean needRefresh = false;
    private static final int REFRESH_FRIEND_LIST = 1000;
    private FriendAdpter mAdapter;
    private List<ImFriendEntivity> mBFriends = new ArrayList<>();
    private List<CountrySortModel> mFriends = new ArrayList<>();
    @BindView(R.id.list_friend)
    RecyclerView list_friend;
    @BindView(R.id.friend_dialog)
    TextView dialog;
    @BindView(R.id.go_search)
    LinearLayout go_search;
    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    private String TAG = "-----";

    PGService mPgService;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_FRIEND_LIST:
                    mFriends = (List<CountrySortModel>) msg.obj;
                    Collections.sort(mFriends, pinyinComparator);
                    mAdapter.refresh(mFriends);
                    break;
            }
        }
    };

    private List<ImFriendEntivity> imFriendEntivities = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.fragment_friend;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        mPgService = PGService.getInstance();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needRefresh) {
            refresh();
            setNeedRefresh(false);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 更新好友列表
     *
     * @param text
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String text) {
        if (text.equals("1101")) {
            refresh();
        }

        if (text.equals("1001")) {
            refresh();
        }
        if (text.equals("1116")) {
            try {
                mAdapter.refresh(mFriends);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImessageThread(ImMessage imMessage) {
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 7) { //好友解除
            ImFriendEntivity f = ImFriendEntivity.findById(ImFriendEntivity.class, imMessage.getDestid());
            if (f != null) {
                f.delete();
                refresh();
            }
        }

    }

    String userId = "";

    public void refresh() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserEntivity un = ToolsUtils.getUser();

                    userId = un.getId() + "";

                    synchronized (mFriends) {
                        try {
                            imFriendEntivities.clear();
                            imFriendEntivities = ImFriendEntivity.find(ImFriendEntivity.class, "currentid=? and is_black=?",
                                    userId, "0");
                            List<CountrySortModel> friends = new ArrayList<>();
                            for (int i = 0; i < imFriendEntivities.size(); i++) {
                                Log.i("Message", "run: ----好友列表----" + imFriendEntivities.get(i).toString());
                                CountrySortModel m = (ToolsUtils.changeFriendEntvity(imFriendEntivities.get(i), characterParserUtil, countryChangeUtil));
                                friends.add(m);
                            }

                            handler.obtainMessage(REFRESH_FRIEND_LIST, friends).sendToTarget();
                            EventBus.getDefault().post("1116");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void initView() {

        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();

        list_friend.setLayoutManager(new LinearLayoutManager(getActivity()));

        //初始化adapter
        mFriends = new ArrayList<>();
        mAdapter = new FriendAdpter(getActivity(), mFriends);
        mAdapter.setItemClickListener(this);
        list_friend.setAdapter(mAdapter);
        list_friend.addItemDecoration(new DividerItemDecorationUtils(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                getResources().getColor(R.color.black_divider)));

    }

    /**
     * 跳转好友详情
     *
     * @param view
     * @param position
     */
    @Override
    public void onAgreeNewFriendClick(View view, int position) {
        if (position > 0) {
            Bundle param = new Bundle();
            param.putLong("id", mFriends.get(position - 1).getId());
            param.putInt("type", 1);
            startActivityForResult(FriendDetailActivity.class, 1008, param);
        }
    }

    public static void setNeedRefresh(boolean isRefresh) {
        needRefresh = isRefresh;
    }

    /**
     * 本地通信录好友
     *
     * @param view
     */
    @Override
    @OnClick(R.id.go_search)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_search:
                startActivity(SelecteLocalFriendActivity.class);
                break;
        }
    }

}
