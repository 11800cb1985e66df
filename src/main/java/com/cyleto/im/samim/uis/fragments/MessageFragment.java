/*
 * Shows the session list of the messages tab: a RecyclerView of stored MessageEntivity rows,
 * wrapped with a pull-down header panel that holds six shortcut tiles and a footer that pads short
 * lists. getDataAtThread rebuilds the working list messageEntivities from the database on an IO
 * thread, drops rows whose friend or group is gone and repeated sessions, then posts the integer
 * 1004 so showNum copies the result into messageEntivities2, the list the adapter displays, and
 * into the snapshot messageEntivitiesAll. Other parts of the app drive changes through EventBus:
 * the integer 1003 asks for a reload, and MessageEntivity, ImMessage, push-text and
 * EventBusTypeObject events patch or rebuild the lists. isSessionChenge marks a pending change;
 * while the fragment is active a handler loop calls updateMsgList every 500 ms, which redraws when
 * that flag and ToolsUtils.isSessionUpdatw are both set. listLock guards the list swaps between
 * the IO thread and the main thread.
 */
package com.cyleto.im.samim.uis.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.AiteEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.MessageEntivity;
import com.cyleto.im.samim.entities.TipEntity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.AccountActivity;
import com.cyleto.im.samim.uis.activities.ChatActivity;
import com.cyleto.im.samim.uis.activities.ChatGroupActivity;
import com.cyleto.im.samim.uis.activities.GroupTransActivity;
import com.cyleto.im.samim.uis.activities.MainActivity;
import com.cyleto.im.samim.uis.activities.MyWebViewManageActivity;
import com.cyleto.im.samim.uis.activities.NewFriendsActivity;
import com.cyleto.im.samim.uis.activities.NewsDetailActivity;
import com.cyleto.im.samim.uis.adapters.MessageAdpter;
import com.cyleto.im.samim.uis.beans.TopSmallBean;
import com.cyleto.im.samim.uis.presenters.MsgLinearLayoutManager;
import com.cyleto.im.samim.utils.EventBusTypeObject;
import com.cyleto.im.samim.utils.IMMessageToJson;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.cyleto.im.samim.view.downlist.CommonAdapter;
import com.cyleto.im.samim.view.downlist.ExtendHeadAdapter;
import com.cyleto.im.samim.view.downlist.ExtendListHeaderNew;
import com.cyleto.im.samim.view.downlist.MyRecyclerView;
import com.cyleto.im.samim.view.downlist.UIHelper;
import com.tencent.android.tpush.XGPushTextMessage;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.fragments.BaseFragment;
import com.yuyh.library.utils.EventBusType;
import com.yuyh.library.utils.ThreadManager;
import com.yuyh.library.utils.toast.ToastUtils;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对应tab :消息
 */

public class MessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener ,
        MessageAdpter.MessageListClickListener,
        MessageAdpter.OncontentClicklistener {
    private static final String TAG = "MessageFragment";
    /**
     * Bound view; init first gives it the plain message adapter, then initTopDownList replaces
     * that with the header and footer wrapper, so adapter positions seen by listeners include the
     * header.
     */
    @BindView(R.id.message_list)
    MyRecyclerView messageList;
    /**
     * Working list, built by getDataAtThread on a background thread and by onImMessageEvent on
     * the main thread.
     */
    private  List<MessageEntivity> messageEntivities=new ArrayList<>();
/**
 * List the adapter displays, and the one that click and long-press positions index into after the
 * header count is subtracted; refilled from messageEntivities on event 1004 and patched in place
 * by the event handlers.
 */
private List<MessageEntivity> messageEntivities2=new ArrayList<>();
    private MessageAdpter mMessageAdpter;
    /**
     * Sum of getMessageNum over every stored session of the current user, recomputed at the end of
     * each getDataAtThread pass.
     */
    private int num=0;
private PGService mPGservice;
    /**
     * Current user, read in init; getDataAtThread falls back to the logged-in row whose mobile is
     * App.phone when this is null, and skips the reload when none is found.
     */
    private UserEntivity mUserEntivity;
    /**
     * Popup and its menu are rebuilt on each long press by initMenu, so these only hold the latest
     * one.
     */
    private PopupMenu popupMenu;
    private Menu menu;
    /**
     * Snapshot of the last built list; updateMsgList copies it back into messageEntivities, so
     * both hold the same rows between reloads.
     */
    private List<MessageEntivity> messageEntivitiesAll=new ArrayList<>();
/**
 * Set true after any list change and cleared by adapterUpdateHight once the wrapper is notified;
 * it is static, so every instance of this fragment shares it.
 */
public static boolean isSessionChenge=false;
/**
 * True while the fragment is paused, hidden or not visible in a pager; adapterUpdateHight skips
 * all view work then, leaving isSessionChenge set for later.
 */
private boolean isPause=false;
/**
 * Guards the clear-and-refill of messageEntivities, messageEntivities2 and messageEntivitiesAll
 * between the IO thread in getDataAtThread and the main-thread handlers.
 */
private final Object listLock = new Object();
/**
 * Bound to the looper of the thread that constructs the fragment, which is where the posted
 * runnables below run.
 */
Handler handler=new Handler();
    /**
     * Pull-down panel inside the header view; its getListSize is the pull distance at which the
     * panel counts as fully open.
     */
    ExtendListHeaderNew mExtendListHeader;

    /**
     * Polling loop: each run applies any pending list change and reschedules itself 500 ms later,
     * so it runs until onPause removes it.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            updateMsgList();
            handler.postDelayed(runnable,500);



        }
    };
    /**
     * Adapter actually set on messageList; it places one header before the message rows and one
     * footer after them.
     */
    HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    View footView;
    /**
     * Spacer inside the footer whose height updateInner sets so rows plus spacer reach at least
     * the list height.
     */
    View inner;
    /**
     * Horizontal tile list inside the pull-down panel, filled at the end of initTopDownList.
     */
    RecyclerView listHeader;
    @Override
    public void onRefresh() {

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }
/**
 * Marks the fragment active, starts the polling loop and redraws at once; called from onResume,
 * when the fragment is unhidden and when it becomes visible in a pager. Any exception from post is
 * swallowed so the redraw still runs.
 */
private void refresh(){
    isPause=false;
    try {
        handler.post(runnable);
    }
    catch (Exception e){}
    adapterUpdateHight();
}
    @Override
    public void onResume() {
        super.onResume();

        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only onPause removes the polling loop; hiding or leaving the pager only sets isPause, so
        // the loop keeps running but adapterUpdateHight does nothing.
        isPause=true;
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            refresh();
        }else{
            isPause=true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            refresh();
        }else{
            isPause=true;
        }
    }

    /**
     * Turns the adapter's @-mention flag on when at least one AiteEntivity row is stored and off
     * otherwise; only whether the iterator has a first element is checked.
     */
    private void searchAiteNums(){
        Iterator<AiteEntivity> aiteEntivities = AiteEntivity.findAll(AiteEntivity.class);
        if(aiteEntivities.hasNext()){
            Log.i("info","有@消息了");
            mMessageAdpter.setAiting(true);
        }else{
            Log.i("info","没有@消息了");
            mMessageAdpter.setAiting(false);
        }

    }


    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters: the adapter must exist before initTopDownList wraps it, and the first
        // reload runs last so its 1004 result finds the adapter and wrapper in place.
        mPGservice = PGService.getInstance();



        // The isRegistered check keeps a repeated init from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        final MsgLinearLayoutManager layoutManager = new MsgLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        // The adapter is built on messageEntivities2 itself, so edits to that list show after the
        // wrapper is notified.
        mMessageAdpter = new MessageAdpter(getActivity(), messageEntivities2);
        mMessageAdpter.setItemClickListener(this);
        messageList.setAdapter(mMessageAdpter);
        mUserEntivity = ToolsUtils.getUser();
        Log.i(TAG, "showNum: ==goto===getDataAtThread===004=======");
        mMessageAdpter.setOncontentClicklistener(this);
initTopDownList(layoutManager);
        // null selects the full reload of the current user's sessions.
        getDataAtThread(null);
    }

    /**
     * Applies pending list changes to the screen: clears the change flag, notifies the wrapper and
     * resizes the footer spacer. While paused it returns at once, so the flag stays set and the
     * next refresh or poll draws the change.
     */
    private void adapterUpdateHight(){
        if(!isPause) {
            try {
                isSessionChenge = false;
                if (mHeaderAndFooterWrapper != null) {
                    mHeaderAndFooterWrapper.notifyDataSetChanged();
                }
                updateInner();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
   /**
    * Pads a short list so it can scroll far enough to hide the header above position 1, and
    * removes the padding and hides the footer once the rows alone fill the list. Every row is
    * counted as 66 dp.
    */
   private void updateInner (){
        try{
            // Worked example: at 66 dp equal to 198 px and a 1000 px list, 3 rows take 594 px and
            // the spacer gets 406 px; 6 rows take 1188 px, so the spacer drops to 0 and the footer
            // is hidden.
            if( UIHelper.dip2px(66)*messageEntivities2.size()<messageList.getHeight()){
                final ViewGroup.LayoutParams lp2 = inner.getLayoutParams();
                lp2.height =  messageList.getHeight() -( UIHelper.dip2px(66)*messageEntivities2.size());
                inner.setLayoutParams(lp2);
            }
            else
            {
                try{
                    final ViewGroup.LayoutParams lp2 = inner.getLayoutParams();
                    lp2.height =  0;
                    inner.setLayoutParams(lp2);
                    footView.setVisibility(View.GONE);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Wraps the message adapter with one header holding the pull-down panel and one footer holding
     * the spacer, then wires the scroll logic that opens, snaps and resets the panel, and fills
     * the panel with its tiles.
     */
    private void initTopDownList(LinearLayoutManager layoutManager) {
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mMessageAdpter);
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_header_layout, messageList, false);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_footer_layout, messageList, false);
        //添加一个头View
        mHeaderAndFooterWrapper.addHeaderView(headView);
        //添加一个脚View
        mHeaderAndFooterWrapper.addFootView(footView);
        // Replaces the plain adapter set in init; from here on position 0 is the header and
        // message row i is at position i + 1.
        messageList.setAdapter(mHeaderAndFooterWrapper);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
        mExtendListHeader = ((ExtendListHeaderNew) headView.findViewById(R.id.extend_header));
inner=footView.findViewById(R.id.inner);
        messageList.setExtendListHeader(mExtendListHeader);
        // Runs at the first layout, when messageList has a real height: sizes the spacer, makes
        // the panel 40% of the list height (400 px for a 1000 px list) and scrolls to position 1
        // so the header starts hidden. The listener then removes itself so later layouts keep the
        // user's scroll position.
        messageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try{
                    updateInner();
                    final ViewGroup.LayoutParams lp = mExtendListHeader.getLayoutParams();
                    lp.height = (int) (messageList.getHeight() *0.4);
                    mExtendListHeader.setLayoutParams(lp);

                    layoutManager.scrollToPositionWithOffset(1, 0);

                    messageList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("wgdinfo", "onScrollStateChanged: **************newState*************" + newState);
                try {
                    // Position 0 is the header, so firstOutP == 0 means the panel is at least
                    // partly pulled into view.
                    int firstOutP = layoutManager.findFirstVisibleItemPosition();
                    // With the header as the first attached view, child 1 is the first message
                    // row, and its top equals how far the panel is pulled open.
                    View childView = layoutManager.getChildAt(1);//获取可视部分的第二个view
                    // Snaps when scrolling stops with the header showing: at or past getListSize
                    // the row is moved to sit exactly at that size, at most half of it the header
                    // closes, and in between nothing moves. With a list size of 400, a top of 450
                    // scrolls by 50, 150 scrolls by 150 to close, and 300 stays.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && firstOutP == 0) {
                        Log.i("wgdinfo", "onScrollStateChanged: **************newState*************" + newState);
                        if (childView.getTop() >= mExtendListHeader.getListSize()) {
                            messageList.smoothScrollBy(0, childView.getTop() - mExtendListHeader.getListSize());
                        }
                        // 如果滑动到的地方不超过列表高度的一半则滑动回0位置
                        else if (childView.getTop() <= (mExtendListHeader.getListSize() / 2)) {
                            messageList.smoothScrollBy(0, childView.getTop());
                        }
                    }
                    // When the panel reports a completed pull, one vibration plays (wait 100 ms,
                    // vibrate 400 ms, no repeat) and setFinishFalse resets the panel's flag so the
                    // next idle state does not vibrate again.
                    if (firstOutP == 0 && newState == RecyclerView.SCROLL_STATE_IDLE && mExtendListHeader.getIsSuccess()) {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        long[] pattern = {100, 400};
                        vibrator.vibrate(pattern, -1);// 长震动
                        mExtendListHeader.setFinishFalse();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }//end of try-catch
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                // Feeds the panel with the pull distance: any scroll that leaves position 0 resets
                // it; with the header visible, a non-negative top of the first row goes to onPull,
                // and reaching getListSize also calls onArrivedListHeight.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                View firstVisibleItemView = layoutManager.getChildAt(1);
                if (firstVisiblePosition != 0) {
                    if (firstVisibleItemView == headView) {

                    }
                    mExtendListHeader.onReset();
                }
                Log.i("wgdinfo", "onScrolled: ========firstVisiblePosition===========" + firstVisiblePosition);
                if (firstVisiblePosition == 0 && firstVisibleItemView != null) {
                    if (firstVisibleItemView.getTop() >= 0) {
                        mExtendListHeader.onPull(firstVisibleItemView.getTop());
                    }
                    if (firstVisibleItemView.getTop() >= mExtendListHeader.getListSize()) {
                        mExtendListHeader.onArrivedListHeight();
                    }
                } else {
                    // Reached when the header is off screen or there is no second attached view.
                    mExtendListHeader.setOldShowFalse();
                }


            }
        });

        // Six fixed tiles; the click handler maps indexes 0 to 5 each to a web page opened through
        // MyWebViewManageActivity with argument 2, and any other index does nothing.
        listHeader = mExtendListHeader.getRecyclerView();
        List<TopSmallBean> mDatas = new ArrayList<>();
        mDatas.add(new TopSmallBean("购物商城", R.mipmap.top_small_1,"" ));
        mDatas.add(new TopSmallBean("分类信息", R.mipmap.top_small_2 ,""));
        mDatas.add(new TopSmallBean("SNS-OA", R.mipmap.top_small_3 ,""));
        mDatas.add(new TopSmallBean("手机游戏", R.mipmap.top_small_4 ,""));
        mDatas.add(new TopSmallBean("O2O外卖", R.mipmap.top_small_5 ,""));
        mDatas.add(new TopSmallBean("更多", R.mipmap.top_small_6 ,""));
        listHeader.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        listHeader.setAdapter(new ExtendHeadAdapter(mDatas).setItemClickListener(new CommonAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                switch (position) {
                    case 0:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://s.app.portal.example/");
                        break;
                    case 1:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://infos.mp.portal.example/");
                        break;
                    case 2:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://oa.mp.portal.example/");
                        break;
                    case 3:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://games.mp.portal.example/");
                        break;
                    case 4:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://food.mp.portal.example");
                        break;
                    case 5:
                        MyWebViewManageActivity.start(getActivity(), 2, "http://chat.service.example/program");
                        break;
                }
            }
        }));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiteEvent(String string) {
    }

    //修改群头像事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupHeadEvent(EventBusTypeObject obt) {
        // Handles only type REFRESH_LIST_GROUP_HEAD. uid is compared with destid as a string, and sessiontype carries
        // the new image URL. Only the first match is updated.
        if (obt == null || obt.getType() != EventBusType.REFRESH_LIST_GROUP_HEAD) {
            //不是修改群头像的事件就return
            return;
        }
if(messageEntivities2==null||messageEntivities2.size()<=0){
    return;
}
        // Only the first row whose destid, as text, equals obt.getUid() is updated; a null uid
        // from the event throws NullPointerException here.
        for (int i = 0; i < messageEntivities2.size(); i++) {
            MessageEntivity messageEntivity = messageEntivities2.get(i);
            if (obt.getUid().equals(messageEntivity.getDestid() + "")) {
                messageEntivity.setImgUrl(obt.getSessiontype());
                messageEntivities2.set(i, messageEntivity);
                // Redraws at once instead of waiting for the poll, which would not fire since no
                // change flag is set.
                adapterUpdateHight();
                break;
            }
        }

    }

    //新闻资讯 信鸽通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsMessage(XGPushTextMessage notifiShowedRlt) {
        // Turns a push text message into a stored ImMessage with type and message type 65, from
        // type 4 and uniqueness "____", the values that getDataAtThread's type-65 query and
        // doclickitem's from type 4 branch look for. The converted MessageEntivity goes to
        // onImMessageEvent through the bus; if conversion gives null, 1003 asks for a full reload
        // instead.
        if (notifiShowedRlt != null){
            ImMessage imMessage=new ImMessage();
            imMessage.setType(65);
            imMessage.setContent(notifiShowedRlt.getContent());
            imMessage.setFromType(4);
            imMessage.setFromname("");

            UserEntivity userEntivity=ToolsUtils.getUser();
            imMessage.setSendTime(System.currentTimeMillis());
            // getMyUserId must be numeric text, or parseLong throws NumberFormatException; getUser
            // must also return a user for the next line.
            imMessage.setFromid(Long.parseLong(ToolsUtils.getMyUserId()));
            imMessage.setDestid(userEntivity.getId());
            imMessage.setUniqueness("____");
            imMessage.setMessageType(65);
            imMessage.setSendState(1);
            imMessage.setRead(false);
            imMessage.setId(System.currentTimeMillis());
            // The push message's custom content is kept in content_fy next to the visible text.
            imMessage.setContent_fy(notifiShowedRlt.getCustomContent());



            MessageEntivity newMessageEntivity = IMMessageToJson.ImMessageToMessageEntivity(imMessage,4);
            // The conversion runs before save, so the entity is built from the unsaved message.
            imMessage.save();
            if (newMessageEntivity!=null)
            {
                EventBus.getDefault().post(newMessageEntivity);
            }
            else {
                EventBus.getDefault().post(1003);
            }

        }
    }
    /**
     * Called only by the polling loop. When both flags are set it refills messageEntivities from
     * the snapshot and redraws; adapterUpdateHight then clears isSessionChenge, so each change is
     * drawn once unless the fragment is paused.
     */
    private void updateMsgList(){
        if(ToolsUtils.isSessionUpdatw&&isSessionChenge) {
            synchronized (listLock) {
            messageEntivities.clear();
        messageEntivities.addAll(messageEntivitiesAll);
            }
            adapterUpdateHight();

        }

    }
    /**
     * Every caller in this class passes true; the flag is cleared only in adapterUpdateHight.
     */
    private void setUpdateMsgListState(boolean change){
        isSessionChenge=change;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImMessageEvent(final MessageEntivity messageEntivity) {
        if (messageEntivity!=null&&messageEntivity.getFromType()==1002){
            getDataAtThread(messageEntivity);
        }else {
            if (messageEntivity == null ) {
                return;
            }

            ThreadManager.getIO1().execute(new Runnable() {
                @Override
                public void run() {
                    final List<MessageEntivity> udmessageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", ToolsUtils.getMyUserId() + "", messageEntivity.getDestid() + "", messageEntivity.getUniqueness());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                    // The fragment may have been detached while the query ran; without an activity
                    // the merge is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    synchronized (listLock) {
                    // Nothing is merged when no stored row matches; the cleaning pass below still
                    // runs.
                    if (udmessageEntivities != null && udmessageEntivities.size() > 0) {
                        // Only the first stored match is used, and it replaces each displayed
                        // match found below.
                        MessageEntivity updatemsg = udmessageEntivities.get(0);
                        boolean isupdate = false;
                        if (messageEntivities2 != null && messageEntivities2.size() > 0) {
                            for (int i = 0; i < messageEntivities2.size(); i++) {
                                // The match rule depends on the displayed row's from type: 3 needs
                                // equal uniqueness and the current user as fromid, 4 needs equal
                                // uniqueness only, and any other type also needs the same destid.
                                // The loop continues after a match, so every matching row is
                                // replaced and the list re-sorted each time.
                                if (messageEntivities2.get(i).getFromType() == 3) {
                                    if (messageEntivities2.get(i).getUniqueness().equals(messageEntivity.getUniqueness()) && (messageEntivities2.get(i).getFromid() + "").equals(ToolsUtils.getMyUserId() + "")) {

                                        messageEntivities2.set(i, updatemsg);
                                        Collections.sort(messageEntivities2 == null ? new ArrayList<MessageEntivity>() : messageEntivities2, new ComparatorValues());
                                        // Already on the main thread here, so runOnUiThread sets
                                        // the flag at once.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setUpdateMsgListState(true);
                                            }
                                        });
                                        isupdate = true;
                                    }
                                } else if (messageEntivities2.get(i).getFromType() == 4) {
                                    if (messageEntivities2.get(i).getUniqueness().equals(messageEntivity.getUniqueness())) {

                                        messageEntivities2.set(i, updatemsg);
                                        Collections.sort(messageEntivities2 == null ? new ArrayList<MessageEntivity>() : messageEntivities2, new ComparatorValues());
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setUpdateMsgListState(true);
                                            }
                                        });
                                        isupdate = true;
                                    }
                                } else {
                                    if (messageEntivities2.get(i).getUniqueness().equals(messageEntivity.getUniqueness()) && (messageEntivities2.get(i).getFromid() + "").equals(ToolsUtils.getMyUserId() + "") && (messageEntivities2.get(i).getDestid() + "").equals(messageEntivity.getDestid() + "")) {

                                        messageEntivities2.set(i, updatemsg);
                                        Collections.sort(messageEntivities2 == null ? new ArrayList<MessageEntivity>() : messageEntivities2, new ComparatorValues());
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                setUpdateMsgListState(true);
                                            }
                                        });
                                        isupdate = true;
                                    }
                                }

                            }
                        }
                        // Reached only when a stored row exists but no displayed row matched; the
                        // event's own entity, not the stored row, is appended to both lists and
                        // both are sorted.
                        if (!isupdate) {
                            try {

                                messageEntivities.add(messageEntivity);
                                messageEntivities2.add(messageEntivity);

                                Collections.sort(messageEntivities == null ? new ArrayList<MessageEntivity>() : messageEntivities, new ComparatorValues());
                                Collections.sort(messageEntivities2 == null ? new ArrayList<MessageEntivity>() : messageEntivities2, new ComparatorValues());
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setUpdateMsgListState(true);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Cleans messageEntivities the same way getDataAtThread does, while still
                    // holding listLock, except that each drop or repeated session also sets the
                    // change flag. messageEntivities2 keeps its merged rows.
                    List<MessageEntivity> messageEntivities3 = new ArrayList<>();
                    for (int i = 0; i < messageEntivities.size(); i++) {
                        MessageEntivity messageEntivity = messageEntivities.get(i);
                        if (messageEntivity != null) {
                            if (messageEntivity.getFromType() == 1) {
                                if (messageEntivity.getDestid() == 0 || (messageEntivity.getDestid() + "").equals("null") || (messageEntivity.getDestid() + "").equals("")) {
                                    continue;
                                }
                                List<ImFriendEntivity> friendEntivityList = ImFriendEntivity.find(ImFriendEntivity.class, "id=?", messageEntivity.getDestid() + "");
                                if (friendEntivityList == null || friendEntivityList.size() <= 0) {
                                    setUpdateMsgListState(true);
                                    messageEntivity.delete();
                                    // The notification id is the friend's destid cast to int, so
                                    // the notification posted under that id is cancelled along
                                    // with the row.
                                    int notificationId = (int) messageEntivity.getDestid();
                                    NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
                                    notificationManager.cancel(notificationId);
                                    continue;
                                }
                            }
                            if (messageEntivity.getFromType() == 2) {
                                ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(messageEntivity.getDestid()));
                                if (groupEntivity == null || groupEntivity.getId() == null || (groupEntivity.getId() + "").equals("null") || (groupEntivity.getId() + "").equals("")) {
                                    messageEntivity.delete();
                                    setUpdateMsgListState(true);
                                    continue;
                                }
                            }
                            boolean isHave = false;
                            for (MessageEntivity messageEntivity1 : messageEntivities3) {
                                // Fields are compared as text, so two null uniqueness values count
                                // as equal.
                                if (TextUtils.equals("" + messageEntivity1.getFromid(), "" + messageEntivity.getFromid()) &&
                                        TextUtils.equals("" + messageEntivity1.getDestid(), "" + messageEntivity.getDestid()) &&
                                        TextUtils.equals("" + messageEntivity1.getUniqueness(), "" + messageEntivity.getUniqueness())) {
                                    setUpdateMsgListState(true);
                                    isHave = true;
                                }
                            }
                            if (!isHave) {
                                messageEntivities3.add(messageEntivity);
                            }
                        }
                    }
                    // The cleaned list replaces both messageEntivities and the snapshot, so the
                    // next updateMsgList refill keeps the drops.
                    messageEntivities.clear();
                    messageEntivities.addAll(messageEntivities3);
                    messageEntivitiesAll.clear();
                    messageEntivitiesAll.addAll(messageEntivities);
                    // The hosting activity must be MainActivity, or the cast throws
                    // ClassCastException.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((MainActivity)getActivity()).showActivityMsgNum();
                        }
                    });
                    }
                        }
                    });

                }
            });
        }

    }

    /**
     * Sort order for the session list: type 11 first, then types 39 and 1111111, then pinned rows
     * (istop 1), then the rest. Inside the pinned group and inside the unpinned group, the later
     * time comes first. For example, pinned rows at times 100 and 200 sort as 200, 100. When none
     * of these rules tells the two apart, the result is 0.
     */
    public static final class ComparatorValues implements Comparator<MessageEntivity> {
        @Override
        public int compare(com.cyleto.im.samim.entities.MessageEntivity object1, com.cyleto.im.samim.entities.MessageEntivity object2) {
            // ret starts at -1, which also stands when object1 is later than object2 inside either
            // time group, so later rows sort first.
            int ret = -1;
            long m1 = 0;
            long m2 = 0;
            // If reading a time throws, both times stay 0 and the rows count as equal in time.
            try {
                m1 = object1.getTime();
                m2 = object2.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Inside the type-11 group and the 39/1111111 group time is not compared, so two
            // type-11 rows give 0 whichever is newer.
            if (object1.getType() == 11) {
                ret = object2.getType() == 11 ? 0 : -1;
            } else if (object2.getType() == 11) {
                ret = 1;

            } else if (object1.getType() == 39 || object1.getType() == 1111111) {
                ret = (object2.getType() == 39 || object2.getType() == 1111111) ? 0 : -1;

            } else if (object2.getType() == 39 || object2.getType() == 1111111) {
                ret = 1;
            } else if (object1.getIstop() == 1) {
                if (object2.getIstop() == 1) {
                    if (m1 < m2) {
                        ret = 1;
                    } else if (m1 == m2) {
                        ret = 0;
                    }
                } else {
                    ret = -1;
                }
            } else if (object2.getIstop() == 1) {
                ret = 1;
            } else if (m1 < m2) {
                ret = 1;
            } else if (m1 == m2) {
                ret = 0;
            }
            return ret;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bus delivery stops here; the polling loop was already removed in onPause, which runs
        // before onDestroy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds messageEntivities from storage on the IO1_2 pool while holding listLock, then posts
     * 1004 so showNum publishes it on the main thread. With null it loads the current user's
     * sessions; with an entity it loads the sessions of that entity's fromid, and for from type
     * 1002 it first deletes the newest stored row between that fromid and destid.
     */
    public void getDataAtThread(final MessageEntivity messageEntivity) {
        ThreadManager.getIO1_2().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listLock) {

                if (messageEntivity == null) {
                    // Without a known user and with no logged-in row for App.phone, the method
                    // returns before posting 1004, so the displayed list stays as it was.
                    if (mUserEntivity == null) {
                        List<UserEntivity> userEntivities = UserEntivity.find(UserEntivity.class,"login_state=? and mobile =?","1" ,App.phone );
                        if (userEntivities.size() > 0) {
                            mUserEntivity = userEntivities.get(0);
                        }
                    }
                    if (mUserEntivity == null) {
                        return;
                    }
                    // Ordinary sessions come from two queries, pinned (istop 1) then unpinned,
                    // each newest first; rows of types 39, 11, 1111111, 52, 59 and 65 are kept out
                    // and added below, at most one per type, with 52 and 59 sharing one slot.
                    List<MessageEntivity> topList = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=? and type!=? and type!=? and type!=? and type!=? and type!=? and type!=?", new String[]{mUserEntivity.getId() + "", "1", "39", "11","1111111","52","59","65"}, null, "time desc", null);
                    List<MessageEntivity> notTopList = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=? and type!=? and type!=? and type!=? and type!=? and type!=?and type!=?", new String[]{mUserEntivity.getId() + "", "0", "39", "11","1111111","52","59","65"}, null, "time desc", null);
                    List<MessageEntivity> sysList = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{mUserEntivity.getId() + "", "11"}, null, "time desc", null);
                    // These system rows are matched by uniqueness rather than fromid: the user id
                    // followed by three underscores, or "____" for type 65 as saved by
                    // newsMessage.
                    List<MessageEntivity> sysList2 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", ToolsUtils.getMyUserId() + "___", "39");
                    List<MessageEntivity> sysList3 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", ToolsUtils.getMyUserId() + "___", "1111111");
                    List<MessageEntivity> sysList4 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", ToolsUtils.getMyUserId() + "___", "52");
                    List<MessageEntivity> sysList5 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", ToolsUtils.getMyUserId() + "___", "59");
                    List<MessageEntivity> sysList6 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", "____", "65");
                    messageEntivities.clear();
                    if (sysList.size() > 0) {
                        // sysList is ordered time desc, so its first element is its latest row.
                        // The other system lists are read without an ordering.
                        messageEntivities.add(sysList.get(0));
                    }
                    // Without an ordering, each of these lists contributes its last element.
                    if (sysList2.size() > 0) {
                        messageEntivities.add(sysList2.get(sysList2.size() - 1));
                    }
                    if (sysList3.size() > 0) {
                        messageEntivities.add(sysList3.get(sysList3.size() - 1));
                    }
                    if (sysList6.size() > 0) {
                        messageEntivities.add(sysList6.get(sysList6.size() - 1));
                    }

                    //加群申请和群转让只要一条消息 取最新
                   if (sysList4.size() > 0) {
                        // When both kinds exist, the later of their last elements wins and a tie
                        // goes to 52; times 500 for 52 and 700 for 59 add the 59 row. If reading a
                        // time throws, the 52 row is used.
                        if (sysList5.size() > 0) {
                            try {

                                MessageEntivity messageEntivity4 = sysList4.get(sysList4.size() - 1);
                                MessageEntivity messageEntivity5 = sysList5.get(sysList5.size() - 1);
                                if (messageEntivity5.getTime() > messageEntivity4.getTime()) {
                                    messageEntivities.add(sysList5.get(sysList5.size() - 1));
                                } else {
                                    messageEntivities.add(sysList4.get(sysList4.size() - 1));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                messageEntivities.add(sysList4.get(sysList4.size() - 1));
                            }
                        } else {
                            messageEntivities.add(sysList4.get(sysList4.size() - 1));
                        }
                    } else if (sysList5.size() > 0) {
                        messageEntivities.add(sysList5.get(sysList5.size() - 1));
                    }
                    // Nothing re-sorts the result, so the displayed order is system rows, then
                    // pinned, then unpinned, each newest first.
                    messageEntivities.addAll(topList);
                    messageEntivities.addAll(notTopList);
                } else {
                    if(messageEntivity.getFromType()==1002){
                        // Deletes from storage the newest row between this fromid and destid and
                        // drops it from the list; the list is cleared again below before the
                        // rebuild.
                        messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?",new String[]{messageEntivity.getFromid() + "",messageEntivity.getDestid() + ""}, null, "time desc", null);
if(messageEntivities.size() >0) {
          MessageEntivity.delete(messageEntivities.get(0));
          messageEntivities.remove(messageEntivities.get(0));
}
                    }
                    // Same shape as the null branch but keyed on the entity's fromid and ordered
                    // newest first, so each system slot takes element 0. Types 39 and 1111111
                    // share the sysList2 slot here, while the null branch adds one row for each.
                    List<MessageEntivity> topList = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=?  and type!=? and type!=? and type!=? and type!=? and type!=?  and type!=?", new String[]{messageEntivity.getFromid() + "", "1", "11", "39","1111111","52","59","65"}, null, "time desc", null);
                    List<MessageEntivity> notTopList = MessageEntivity.find(MessageEntivity.class, "fromid=? and istop=?  and type!=? and type!=? and type!=? and type!=? and type!=?  and type!=?", new String[]{messageEntivity.getFromid() + "", "0", "11", "39","1111111","52","59","65"}, null, "time desc", null);
                    List<MessageEntivity> sysList = MessageEntivity.find(MessageEntivity.class, "fromid=? and type=?", new String[]{messageEntivity.getFromid() + "", "11"}, null, "time desc", null);
                    List<MessageEntivity> sysList2 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? or type=? ", new String[]{ToolsUtils.getMyUserId() + "___", "39", "1111111"}, null, "time desc", null);
                    List<MessageEntivity> sysList3 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{ToolsUtils.getMyUserId() + "___", "52"}, null, "time desc", null);
                    List<MessageEntivity> sysList4 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{ToolsUtils.getMyUserId() + "___", "59"}, null, "time desc", null);
                    List<MessageEntivity> sysList5 = MessageEntivity.find(MessageEntivity.class, "uniqueness=? and type=? ", new String[]{"____", "65"},null, "time desc", null);
                    messageEntivities.clear();
                    if (sysList.size() > 0) {
                        messageEntivities.add(sysList.get(0));
                    }
                    if (sysList2.size() > 0) {
                        messageEntivities.add(sysList2.get(0));
                    }
                    try {
                        Log.i(TAG, "syslist5==" + JSON.toJSONString(sysList5));
                    }catch (Exception e){

                    }
                    if(sysList5.size()>0) {
                        messageEntivities.add(sysList5.get(0));
                    }
                    Log.i(TAG, "syslist3==" + sysList3.size());
                    //加群申请和群转让只要一条消息 取最新
                    if (sysList3.size() > 0) {
                        // Same 52/59 rule as the null branch, applied to the newest row of each.
                        if (sysList4.size() > 0) {
                            try {

                                MessageEntivity messageEntivity3 = sysList3.get(0);
                                MessageEntivity messageEntivity4 = sysList4.get(0);
                                if (messageEntivity4.getTime() > messageEntivity3.getTime()) {
                                    messageEntivities.add(sysList4.get(0));
                                } else {
                                    messageEntivities.add(sysList3.get(0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                messageEntivities.add(sysList3.get(0));
                            }
                        } else {
                            messageEntivities.add(sysList3.get(0));
                        }
                    } else if (sysList4.size() > 0) {
                        messageEntivities.add(sysList4.get(0));
                    }
                        messageEntivities.addAll(topList);
                        messageEntivities.addAll(notTopList);

                }
                // Cleaning pass for both branches: a friend session with destid 0 is dropped but
                // kept in storage; a friend or group session whose ImFriendEntivity or
                // ImGroupEntivity is missing is deleted from storage and dropped; of rows with the
                // same fromid, destid and uniqueness only the first is kept, so the earlier slot
                // in the build order wins.
                List<MessageEntivity> messageEntivities3 = new ArrayList<>();
                for (int i = 0; i < messageEntivities.size(); i++) {
                    MessageEntivity messageEntivity = messageEntivities.get(i);
                    if (messageEntivity != null) {
                        if (messageEntivity.getFromType() == 1) {
                            if (messageEntivity.getDestid() == 0 || (messageEntivity.getDestid() + "").equals("null") || (messageEntivity.getDestid() + "").equals("")) {
                                continue;
                            }
                            List<ImFriendEntivity> friendEntivityList = ImFriendEntivity.find(ImFriendEntivity.class, "id=?", messageEntivity.getDestid() + "");
                            if (friendEntivityList == null || friendEntivityList.size() <= 0) {
                                messageEntivity.delete();
                                int notificationId = (int) messageEntivity.getDestid();
                                Context activity = getActivity();
                                // The activity is checked here because this runs off the main
                                // thread and the fragment may already be detached.
                                if (activity != null) {
                                    NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                                    notificationManager.cancel(notificationId);
                                }
                                continue;
                            }
                        }
                        if (messageEntivity.getFromType() == 2) {
                            ImGroupEntivity groupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.valueOf(messageEntivity.getDestid()));
                            if (groupEntivity == null || groupEntivity.getId() == null || (groupEntivity.getId() + "").equals("null") || (groupEntivity.getId() + "").equals("")) {
                                messageEntivity.delete();
                                continue;
                            }
                        }
                        boolean isHave = false;
                        for (MessageEntivity messageEntivity1 : messageEntivities3) {
                            if (TextUtils.equals("" + messageEntivity1.getFromid(), "" + messageEntivity.getFromid()) &&
                                    TextUtils.equals("" + messageEntivity1.getDestid(), "" + messageEntivity.getDestid()) &&
                                    TextUtils.equals("" + messageEntivity1.getUniqueness(), "" + messageEntivity.getUniqueness())) {
                                isHave = true;
                            }
                        }
                        if (!isHave) {
                            messageEntivities3.add(messageEntivity);
                        }
                    }
                }
                // The cleaned list becomes both the working list and the snapshot, and the flag
                // lets the next poll redraw once showNum has published it.
                messageEntivities.clear();
                messageEntivities.addAll(messageEntivities3);
                messageEntivitiesAll.clear();
                messageEntivitiesAll.addAll(messageEntivities);
                setUpdateMsgListState(true);
                num=0;
                // This local list shadows the field of the same name; it holds every stored row
                // with fromid equal to the current user, so num counts more than the listed rows,
                // for example counts 2, 0 and 5 give 7. Each count goes through text and parseInt,
                // so it must fit in an int.
                List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=?",ToolsUtils.getMyUserId() + "");
                if(messageEntivities!=null&& messageEntivities.size()>0){
                    for(int i=0;i<messageEntivities.size();i++){
                        num+=Integer.parseInt(messageEntivities.get(i).getMessageNum()+"");
                    }
                }
                // From this IO thread EventBus hands the MAIN-mode delivery to showNum on the main
                // thread, which takes listLock before copying.
                EventBus.getDefault().post(1004);
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNum(Integer code) {
        if(code==1003) {
            Log.i(TAG, "showNum: ==goto===getDataAtThread===001=======");
            getDataAtThread(null);
        }else if(code == 1004){
            synchronized (listLock) {
            messageEntivities2.clear();
            messageEntivities2.addAll(messageEntivities);
            messageEntivitiesAll.clear();
            messageEntivitiesAll.addAll(messageEntivities);
            }
            setUpdateMsgListState(true);
            ((MainActivity)getActivity()).showActivityMsgNum();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(EventBusTypeObject event) {
        if (event == null) {
            return;
        }

        switch (event.getType()) {

            case EventBusType.REFRESH_TYPE_ONE: {
                String types = "";
                // sessiontype must be non-null, and getUid must be numeric text for parseLong
                // below.
                if (event.getSessiontype().equals("1")) {
                    types = "_";
                } else if (event.getSessiontype().equals("2")) {
                    types = "__";
                }
                List<MessageEntivity> udmessageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", ToolsUtils.getMyUserId() + "", event.getUid(), types);
                if (udmessageEntivities != null && udmessageEntivities.size() > 0) {
                    MessageEntivity updatemsg = udmessageEntivities.get(0);
                    ImFriendEntivity imFriendEntivity = ToolsUtils.getMyFriendForId(Long.parseLong(event.getUid()));
                    if (imFriendEntivity != null && updatemsg != null) {
                        updatemsg.setNick(imFriendEntivity.getRemark());
                    }
                    // The row is saved even when no friend is found, keeping its old nick.
                    updatemsg.save();
                    if (messageEntivities2 != null && messageEntivities2.size() > 0) {
                        for (int i = 0; i < messageEntivities2.size(); i++) {
                            if (messageEntivities2.get(i).getUniqueness().equals(types) && (messageEntivities2.get(i).getFromid() + "").equals(ToolsUtils.getMyUserId() + "") && (messageEntivities2.get(i).getDestid() + "").equals(event.getUid())) {

                                messageEntivities2.set(i, updatemsg);
                                // Redraws after each replaced row rather than once after the loop.
                                adapterUpdateHight();
                            }

                        }
                    }
                }
            }
            break;
        }
    }



    @Override
    public void onMessageListClick(View view, int position) {
        // position comes from the wrapper and still includes the header; doclickitem subtracts it.
        doclickitem(position);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImessageThread(ImMessage imMessage) {
        // Only an ImMessage with from type 3 and message type 7 is handled: every stored from type
        // 1 session between its fromid and destid is deleted and the list reloaded.
        if (imMessage.getFromType() == 3 && imMessage.getMessageType() == 7) {
            Log.i(TAG, "onImessageThread: 这里是删除操作啊");
            MessageEntivity.deleteAll(MessageEntivity.class, "fromid=? and destid=? and from_type=?", imMessage.getFromid() + "", imMessage.getDestid() + "", "1");
            Log.i(TAG, "showNum: ==goto===getDataAtThread===002=======");
            getDataAtThread(null);
        }
    }

    @Override
    public void onMessageLongListClick(View view, int inposition) {
        // Converts the wrapper position to an index into messageEntivities2, as doclickitem does.
        int position = inposition - (mHeaderAndFooterWrapper == null ? 0 : mHeaderAndFooterWrapper.getHeadersCount());
        initMenu(view, false, 0,position);

    }

    /**
     * Builds a popup for row position of messageEntivities2, which must be an adjusted, in-range
     * index since nothing here checks it. Item 0 is titled for marking read or unread and item 1
     * for pinning or unpinning, and item 1 is hidden for from type 3 rows. The row and its unread
     * count are captured when the menu opens, so a later choice acts on the state seen then.
     */
    public void initMenu(View view, boolean ismarked, int type,int position) {

        popupMenu = new PopupMenu(getContext(), view);

        menu = popupMenu.getMenu();
        MenuInflater menuInflater = getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.popup_menu_mark, menu);
        MenuItem item = menu.getItem(0);
        MenuItem item1 = menu.getItem(1);
        final MessageEntivity messageEntivity =messageEntivities2.get(position);
        final long messageNum = messageEntivity.getMessageNum();
        if (messageNum != 0) {
            item.setTitle(getActivity().getResources().getString(R.string.read_yes_bj));
        } else {
            item.setTitle(getActivity().getResources().getString(R.string.read_no_bj));
        }
        if (messageEntivity.getFromType() == 3){
            item1.setVisible(false);
        }else {
            item1.setVisible(true);
        }
        if (messageEntivity.getIstop() ==0){
            item1.setTitle(getActivity().getResources().getString(R.string.set_top_yes));
        }else {
            item1.setTitle(getActivity().getResources().getString(R.string.set_top_no));
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Re-reads the row by id and flips it: any nonzero count becomes 0 and 0
                    // becomes 1, so 5 becomes 0; the 1003 reload then rebuilds the lists from
                    // storage.
                    case R.id.add_contacts:
                        MessageEntivity messageEntivity1 = MessageEntivity.findById(MessageEntivity.class, messageEntivity.getId());
                        if (messageNum != 0) {
                            messageEntivity1.setMessageNum(0L);
                        } else {
                            messageEntivity1.setMessageNum(1L);
                        }
                        messageEntivity1.save();
                        EventBus.getDefault().post(1003);
                        adapterUpdateHight();
                        break;
                    case R.id.search_group:
                        // System rows (from type 3) are deleted by type, other rows singly; the
                        // 39/1111111 case deletes those types for every fromid, and a from type 3
                        // row of any other type is left in storage.
                        if(messageEntivity.getFromType()==3){
                            if(messageEntivity.getType()==11)
                            {
                                MessageEntivity.deleteAll(MessageEntivity.class,"fromid=? and type=?",messageEntivity.getFromid()+"","11");
                            }
                          else   if(messageEntivity.getType()==39 | messageEntivity.getType()==1111111)
                            {
                                MessageEntivity.deleteAll(MessageEntivity.class,"type=? or type=?","39","1111111");
                            }
                           else if(messageEntivity.getType()==52){
                                MessageEntivity.deleteAll(MessageEntivity.class,"fromid=? and type=?",messageEntivity.getFromid()+"","52");

                            }
                            else if(messageEntivity.getType()==59){
                                MessageEntivity.deleteAll(MessageEntivity.class,"fromid=? and type=?",messageEntivity.getFromid()+"","59");
                            }
                        }else {
                            MessageEntivity.delete(messageEntivity);
                        }
                        Log.i(TAG, "showNum: ==goto===getDataAtThread===003=======");
                        getDataAtThread(null);
                        break;
                    case R.id.scan:
                        // Pinning goes through the server; storage is only changed in the success
                        // callback.
                        if (messageEntivity.getIstop() == 1) {
                            cancleTop(messageEntivity.getDestid() + "", messageEntivity.getFromType());
                        } else {
                            setTop(messageEntivity.getDestid() + "", messageEntivity.getFromType());
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Asks the server to pin a chat; only on success it marks every matching stored session istop
     * 1, adds a TipEntity for this user, destId and type unless one exists, and posts 1003 to
     * reload. Type 1 maps to uniqueness "_" and type 2 to "__". Errors are only shown as a toast.
     */
    public void setTop(final String destId, final int type) {
        // The user is read before the request, so the callback uses the user current at call time.
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.setTop(destId, type + "", ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                new ToastUtils().showSingleToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity data) {
                        String types = "";
                        if (type == 1) {
                            types = "_";
                        } else if (type == 2) {
                            types = "__";
                        }
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", destId, types);
                        for (int i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(1);
                            messageEntivity.save();
                        }
                        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destId, type + "");
                        // Either way a 1003 reload follows, so the pinned row moves into the
                        // pinned group.
                        if (tipEntities.size() > 0) {
                            EventBus.getDefault().post(1003);
                        } else {
                            TipEntity tipEntity = new TipEntity();
                            tipEntity.setDestId(destId);
                            tipEntity.setUserId(userEntivity.getId() + "");
                            tipEntity.setDestType(type);
                            tipEntity.save();
                            EventBus.getDefault().post(1003);
                        }
            }
        });

    }

    /**
     * Reverse of setTop: on server success it deletes every matching TipEntity, sets istop 0 on
     * the matching sessions and posts 1003 to reload. Errors are shown through showToast.
     */
    private void cancleTop(final String destId, final int type) {
        final UserEntivity userEntivity = ToolsUtils.getUser();
        mPGservice.cancleTop(destId, type + "",  ToolsUtils.getMyUserId()).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                        String types = "";
                        if (type == 1) {
                            types = "_";
                        } else if (type == 2) {
                            types = "__";
                        }
                        List<TipEntity> tipEntities = TipEntity.find(TipEntity.class, "user_id=? and dest_id =? and dest_type=?", userEntivity.getId() + "", destId, type + "");

                        for (int i = 0; i < tipEntities.size(); i++) {
                            tipEntities.get(i).delete();
                        }
                        List<MessageEntivity> messageEntivities = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid =? and uniqueness=?", userEntivity.getId() + "", destId, types);
                        for (int i = 0; i < messageEntivities.size(); i++) {
                            MessageEntivity messageEntivity = messageEntivities.get(i);
                            messageEntivity.setIstop(0);
                            messageEntivity.save();
                        }

                        EventBus.getDefault().post(1003);

            }

        });

    }

    @Override
    public void onclickcontent(int position) {
        View child = messageList.getLayoutManager().findViewByPosition(position);
        if (child != null) {
            child.setPressed(true);
        }
        doclickitem(position);
    }

    private void doclickitem(int inposition) {
        // Subtracts the header count: with one header, position 1 is row 0, the header at position
        // 0 gives -1 and the footer gives an index past the end, and both are ignored.
        int position = inposition - (mHeaderAndFooterWrapper == null ? 0 : mHeaderAndFooterWrapper.getHeadersCount());

        if (position < 0 || position >= messageEntivities2.size()) {
            return;
        }
        MessageEntivity messageEntivity = messageEntivities2.get(position);
        // The screen opened depends on the from type: friend chat, group chat, a system screen
        // chosen by type, or the news detail.
        if (messageEntivity.getFromType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putLong("destid", messageEntivity.getDestid());
            startActivity(ChatActivity.class, bundle);
        } else if (messageEntivity.getFromType() == 2) {
            Bundle bundle = new Bundle();
            bundle.putLong("groupid", messageEntivity.getDestid());
            startActivity(ChatGroupActivity.class, bundle, false);
        } else if (messageEntivity.getFromType() == 3) {
            // For system rows the count is cleared on the list object; types other than 11 also
            // post 1003, and a from type 3 row of any other type does nothing.
            if (messageEntivity.getType() == 11) {
                messageEntivity.setMessageNum(0L);
                startActivity(NewFriendsActivity.class);
            }
           else if (messageEntivity.getType() == 39|messageEntivity.getType() == 1111111) {
                messageEntivity.setMessageNum(0L);
                EventBus.getDefault().post(1003);
                startActivity(AccountActivity.class);
            }
            else if (messageEntivity.getType() == 52 || messageEntivity.getType() == 59 ) {
                messageEntivity.setMessageNum(0L);
                EventBus.getDefault().post(1003);
                startActivity(GroupTransActivity.class);
            }
        }
        else if(messageEntivity.getFromType() == 4){
            // Opens NewsDetailActivity without extras, so nothing from this row is passed to it.
            messageEntivity.setMessageNum(0L);
            EventBus.getDefault().post(1003);
            Intent intent=new Intent(getActivity(),NewsDetailActivity.class);
            startActivity(intent);
        }
    }
}
