package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.FileMsgEntivity;
import com.cyleto.im.samim.entities.ImMessage;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.PathEntivity;
import com.cyleto.im.samim.entities.UserEntivity;
import com.cyleto.im.samim.entities.VedioEntity;
import com.cyleto.im.samim.uis.adapters.ChatGroupRecyclerAdapter;
import com.cyleto.im.samim.uis.beans.EventBusUpadateMsg;
import com.cyleto.im.samim.uis.widgets.pulltorefresh.WrapContentLinearLayoutManager;
import com.cyleto.im.samim.utils.EventBusTypeObject;
import com.cyleto.im.samim.utils.HttpAssist;
import com.cyleto.im.samim.view.PullToRefreshRecyclerView;
import com.yuyh.library.utils.ThreadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupActivity extends ChatGroupBaseActivity implements ChatGroupRecyclerAdapter.IItemHeadImageClickBack, TextWatcher, View.OnLayoutChangeListener {

    /**
     * Being static, this counter is shared by every instance of this activity. It stays -1 until
     * the first history load (what 273) increments it, and only while it is -1 does that load fade
     * the list in.
     */
    private static int firstTag = -1;
    private PullToRefreshRecyclerView myList;

    protected void sendVedioS(final List<VedioEntity> VedioEntityS) {
        setSocket();
        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                // Videos are handled one at a time on this IO thread. Each message is added to
                // tblist and shown (4368) before its uploads, and it is sent (213) only after both
                // uploads return.
                for (int i = 0; i < VedioEntityS.size(); i++) {
                    VedioEntity vedioEntity = VedioEntityS.get(i);
                    final String vedioPath = vedioEntity.getVedioPath();
                    final String vedioBitmappath = vedioEntity.getVedioBitmappath();

                    PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
                    String s1 = new Gson().toJson(pathEntivity, PathEntivity.class);
                    String content = new Gson().toJson(vedioEntity);
                    long sendtiem = System.currentTimeMillis();
                    // The message id is built as "2-" + destid + "-" + fromid + "-" + current
                    // millis.
                    ImMessage vedioMessage = getTbub(1, 1, 0, 27, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, content, 30, sendtiem, System.currentTimeMillis(), 0, s1, fromid + "__" + destid, 0.0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());


                    tblist.add(vedioMessage);
                    sendMessageHandler.sendEmptyMessage(4368);

                    // Both uploads use the message's msgId. The first entry of each response's
                    // info list is stored as the URL.
                    String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);

                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity vedioImgEntivity = new Gson().fromJson(vediourl, ImageEntity.class);

                    vedioEntity.setVedioUrl((String) vedioImgEntivity.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl((String) img1.getData().getInfo().get(0));
                    String vediocontent = new Gson().toJson(vedioEntity);
                    vedioMessage.setContent(vediocontent);
                    Message msg = new Message();
                    msg.obj = vedioMessage;
                    // The message travels in msg.obj because the vedioMessage field belongs to the
                    // single-video path and would be overwritten here.
                    msg.what = 213;
                    sendMessageHandler.sendMessage(msg);
                }
            }
        });
    }


    private ImMessage vedioMessage;


    @Override
    protected void sendVedio(final VedioEntity vedioEntity) {
        Log.i("wgdVideoADT", "onActivityResult: =======006=======filePath==============" + filePath);
        showProgress("");
        setSocket();
        final String vedioPath = vedioEntity.getVedioPath();
        final String vedioBitmappath = vedioEntity.getVedioBitmappath();
        PathEntivity pathEntivity = new PathEntivity(vedioPath, vedioBitmappath);
        String s = new Gson().toJson(pathEntivity, PathEntivity.class);
        String content = new Gson().toJson(vedioEntity);
        long sendtiem = System.currentTimeMillis();
        // Kept in a field because what 212 sends whatever this field holds when it is handled. A
        // second call before the first upload finishes replaces it.
        vedioMessage = getTbub(1, 1, 0, 27, "2-" + destid + "-" + fromid + "-" + System.currentTimeMillis(), Long.parseLong(fromid), 2, destid, content, 30, sendtiem, System.currentTimeMillis(), 0, s, fromid + "__" + destid, 0.0f, userEntivity.getHeadUrl(), mGroupEntivity.getMarkName());

        ThreadManager.getIO().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String vedioimgurl = HttpAssist.uploadFile(new File(vedioBitmappath), vedioMessage.getMsgId(), false);
                    String vediourl = HttpAssist.uploadFile(new File(vedioPath), vedioMessage.getMsgId(), false);
                    ImageEntity img1 = new Gson().fromJson(vedioimgurl, ImageEntity.class);
                    ImageEntity img2 = new Gson().fromJson(vediourl, ImageEntity.class);
                    vedioEntity.setVedioUrl((String) img2.getData().getInfo().get(0));
                    vedioEntity.setGetVedioBitmapUrl((String) img1.getData().getInfo().get(0));
                    String vediocontent = new Gson().toJson(vedioEntity);

                    vedioMessage.setContent(vediocontent);
                    vedioMessage.setSendState(1);
                    // In this path the message joins tblist only after both uploads succeed.
                    tblist.add(vedioMessage);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    });
                    sendMessageHandler.sendEmptyMessage(212);

                } catch (Exception e) {
                    hideProgress();
                    showToast("\u5c0f\u89c6\u9891\u4e0a\u4f20\u5931\u8d25\uff01");
                }

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onsendvedio(VedioEntity vedio) {
        if (vedio != null) {
            sendVedio(vedio);
        } else {
            showToast("\u5c0f\u89c6\u5c4f\u83b7\u53d6\u5931\u8d25");
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Audio service lookups go to the application context, so the AudioManager is not bound to
        // this activity's context. Every other service resolves normally.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    private ChatGroupRecyclerAdapter tbAdapter;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the panel open only closes the panel and consumes the key. Every other key
        // goes to super, but this method returns false anyway.
        if (keyCode == KeyEvent.KEYCODE_BACK && tbbv.getVisibility() == View.VISIBLE) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setImageResource(R.mipmap.tb_more);
            return true;
        } else {
            super.onKeyDown(keyCode, event);
            return false;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusTypeObject event) {
        if (event == null) return;
        // Type 9011 closes this chat only when the event's uid equals destid as a string.
        if (event.getType() == 9011) {
            if (event.getUid().equals(destid + "")) {
                this.finish();
            }

        }
    }

    private static WrapContentLinearLayoutManager wcLinearLayoutManger;
    private SendMessageHandler sendMessageHandler;
    private UserEntivity userEntivity;

    /**
     * 更新每一条记录（图片/语音）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpdataImage(EventBusUpadateMsg eventBusUpadateMsg) {
        if (eventBusUpadateMsg == null)
            return;
        // Code -1 matches by msgId and searches a reversed copy, so the newest matching message
        // wins. An index i in the copy maps back to tblist index size-1-i; for example, with 10
        // messages, i=0 is tblist index 9.
        if (-1 == eventBusUpadateMsg.getCode()) {//表示高清图片
            try {
                List<ImMessage> mmlist = new ArrayList<>(tblist);
                Collections.reverse(mmlist);
                for (int i = 0; i < mmlist.size(); i++) {
                    if (mmlist.get(i).getMsgId().equals(eventBusUpadateMsg.getImMessage().getMsgId())) {
                        tblist.set(mmlist.size() - 1 - i, eventBusUpadateMsg.getImMessage());
                        tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (-2 == eventBusUpadateMsg.getCode()) {
            try {
                List<ImMessage> mmlist = tblist;
                for (int i = 0; i < mmlist.size(); i++) {
                    if (TextUtils.equals(mmlist.get(i).getId() + "", eventBusUpadateMsg.getImMessage().getId() + "")) {
                        tblist.set(i, eventBusUpadateMsg.getImMessage());
                        tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other code is used directly as the list position. An out-of-range position
            // throws inside set, which is caught and only printed.
            try {
                tblist.set(eventBusUpadateMsg.getCode(), eventBusUpadateMsg.getImMessage());
                tbAdapter.notifyItemChanged(eventBusUpadateMsg.getCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep a finished
     * activity alive. Messages that arrive after the activity has been collected are dropped.
     */
    static class SendMessageHandler extends Handler {
        WeakReference<ChatGroupActivity> mActivity;

        SendMessageHandler(ChatGroupActivity activity) {
            mActivity = new WeakReference<ChatGroupActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final ChatGroupActivity theActivity = mActivity.get();
            if (theActivity == null)
                return;
            // The adapter gets the current image position and list before every message, whatever
            // its type.
            theActivity.tbAdapter.setImagePosition(theActivity.imagePosition);
            theActivity.tbAdapter.setImageList(theActivity.imageList);
            switch (msg.what) {
                case 17: // refresh and scroll to the end
                    if (firstTag == -1) {
                        theActivity.myList.setAlpha(1.0f);
                    }
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    // Keeps the scroll target from going below 0.
                    int num = theActivity.tbAdapter.getItemCount() < 0 ? 0 : theActivity.tbAdapter.getItemCount();
                    theActivity.myList.smoothScrollToPosition(num);
                    break;
                case 3209: // file missing, drop the last message
                    theActivity.showToast(theActivity.getResources().getString(R.string.nofile_fail));
                    // Removes the last entry of tblist, which is assumed to be the message whose
                    // file is missing.
                    theActivity.tblist.remove(theActivity.tblist.size() - 1);
                    theActivity.tbAdapter.notifyDataSetChanged();
                    break;
                case 4368: // message sent
                    if (theActivity.myList.getAlpha() == 0) {
                        theActivity.myList.setAlpha(1.0f);
                    }
                    theActivity.mEditTextContent.setText("");
                    theActivity.tbAdapter.isPicRefresh = true;
                    Log.i("info", "handleMessage: ====SEND_OK=====size============" + theActivity.tblist.size());
                    theActivity.tbAdapter.notifyDataSetChanged();
                    if (theActivity.tbAdapter.getItemCount() != 0) {
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                    }
                    break;
                case 4369:
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                    if (firstTag == -1) {
                        theActivity.myList.setAlpha(1.0f);
                    }
                    break;
                case 18:
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    break;
                case 213: // one of several uploaded videos, carried in msg.obj
                    ImMessage vedioMessage = (ImMessage) msg.obj;
                    theActivity.socketSend(vedioMessage, null, 0.0, 0.0);
                    break;
                case 212: // single uploaded video
                    theActivity.socketSend(theActivity.vedioMessage, null, 0.0, 0.0);
                    break;
                case 202:
                    // The content is replaced with the serialized fileMsgEntivity field at
                    // handling time, and the send state is reset to 0 before sending.
                    String s = new Gson().toJson(theActivity.fileMsgEntivity);
                    ImMessage obj = (ImMessage) msg.obj;
                    obj.setContent(s);
                    obj.setSendState(0);
                    theActivity.socketSend(obj, null, 0.0, 0.0);
                    break;
                case 1000:
                    theActivity.mEditTextContent.setText("");
                    break;
                case 222:
                    /**
                     * 再次更新刷新数据
                     */
                    theActivity.tbAdapter.isPicRefresh = true;
                    theActivity.tbAdapter.notifyDataSetChanged();
                    break;
                case 273: // history loaded
                    theActivity.pullList.refreshComplete();
                    theActivity.tbAdapter.notifyDataSetChanged();
                    theActivity.myList.setRefreshComplete();
                    // The fade-in delay grows with the amount of loaded history: 80 ms for up to 5
                    // messages, 180 ms for up to 10, and 400 ms otherwise.
                    int alphatime = 400;
                    Log.i("info", "firsttag==" + firstTag);
                    if (theActivity.tblist.size() <= 5) {
                        alphatime = 80;
                    } else if (theActivity.tblist.size() <= 10) {
                        alphatime = 180;
                    }
                    if (firstTag == -1) {
                        // 第一次加载聊天数据后,加入延时,确保数据加载完成后方可显示(活动切换动画)
                        theActivity.myList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                theActivity.myList.setAlpha(1.0f);
                            }
                        }, alphatime);
                    }
                    if (theActivity.tbAdapter.getItemCount() <= theActivity.number) {//当 条目小于 number 条 显示到底部
                        theActivity.myList.smoothScrollToPosition(theActivity.tbAdapter.getItemCount());
                    } else if (v != null && firstTag != -1) {
                        int top = v.getTop();
                        wcLinearLayoutManger.scrollToPositionWithOffset(15, top);
                    }
                    theActivity.isDown = false;
                    // Incremented after the checks above, so only the first load takes the delayed
                    // fade-in path.
                    firstTag++;
                    break;
            }
        }
    }

    public static final class ComparatorValues implements Comparator<ImMessage> {
        @Override
        public int compare(ImMessage object1, ImMessage object2) {
            long m1 = 0;
            long m2 = 0;
            try {
                m1 = object1.getSendTime();
                m2 = object2.getSendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sorts newest first by sendTime. The result is never 0, so equal times return -1. If
            // a getter throws, both times stay 0 and the pair compares as -1.
            if (m1 < m2)
                return 1;
            else
                return -1;
        }
    }

    private static View v;
    String content = "";
    int i = 0;
    String filePath = "";
    private FileMsgEntivity fileMsgEntivity;

}
