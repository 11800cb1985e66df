/*
 * Shows the phone's contacts page by page, matched against the server. Each page of up to twenty
 * local contacts becomes name and number pairs, sent as JSON with the user id to importPhone, and
 * the returned ContactBean list is appended to data, which backs the adapter. nowCount is the
 * paging offset shared by the refresh handlers and the import callback. Pull-down resets it to
 * zero, which makes the callback replace the list, and each successful import advances it by the
 * number of entries added. Tapping an entry either opens its details or launches an SMS invitation
 * and calls setrefer with that phone number.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.PhoneUserEntivity;
import com.cyleto.im.samim.entities.PhoneUserSQLEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.uis.activities.phonecontact.PhoneLinkAdapter;
import com.cyleto.im.samim.uis.beans.ContactBean;
import com.cyleto.im.samim.uis.beans.ContactImportEntity;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.RefreshAndLoad.PullToRefreshLayout;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseSwipeBackActivity {

    private static final String TAG = ContactActivity.class.getSimpleName();
    @BindView(R.id.list_phone_user)
    RecyclerView list_friend;

    @BindView(R.id.pre_v_back)
    ImageView pre_v_back;

    @BindView(R.id.phone_constant_refresh)
    PullToRefreshLayout plContent;

    private PGService mPGservice;
    private PhoneLinkAdapter adapter;
    PhoneUserSQLEntivity mPhoneUserSQLEntivity;

    /**
     * Holds only the current page; it is cleared on every query and read by the import callback as
     * a fallback.
     */
    private List<PhoneUserSQLEntivity> mPhoneSQLUsers = new ArrayList<>();
    private List<ContactBean> data = new ArrayList<>();
    /**
     * Page size handed to getContactsByPage.
     */
    private int showCount = 20;
    /**
     * Offset of the next page to query.
     */
    private int nowCount = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_phone_users_list;
    }


    @Override
    protected String getTitleText() {
        return getString(R.string.add_mobile_linkman);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        list_friend.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new PhoneLinkAdapter(ContactActivity.this, data);
        list_friend.setAdapter(adapter);
        adapter.setOnClickListener(new PhoneLinkAdapter.OnClickListener() {
            @Override
            public void OnClick(ContactBean noticeBean, int type) {
                switch (type) {
                    case 0:
                        // Falls back to the mark name when the nickname is null or empty.
                        String name = noticeBean.getNickName();
                        if (name == null || "".equals(name)) {
                            name = noticeBean.getMarkName();
                        }
                        PhoneUserDetailsActivity.startActivity(ContactActivity.this, name, noticeBean.getPhone(), noticeBean.getIsExists(), noticeBean.getHeader());
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + noticeBean.getPhone()));
                        intent.putExtra("sms_body", getResources().getString(R.string.yaoqing_send_message));
                        startActivity(intent);

                        // Runs right after the SMS screen is launched, without waiting for a
                        // message to be sent; a failure is only logged.
                        doBind(noticeBean.getPhone());
                        break;
                    default:
                        break;
                }
            }
        });

        //设置可以下拉刷新加载
        plContent.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                //下拉刷新
                nowCount = 0;
                getLinkMenThread(ContactActivity.this, showCount, nowCount);
            }

            @Override
            public void onPullUpToRefresh() {
                //上拉加载更多
                getLinkMenThread(ContactActivity.this, showCount, nowCount);
            }
        });
        // Triggers the first load without a user pull.
        plContent.autoRefresh();
    }
    private void doBind(String phone){
        String userId = ToolsUtils.getPhpUid();
        mPGservice.setrefer(userId,phone).subscribe(new AbsAPICallback<ValidateEntivity>() {
            @Override
            protected void onResultError(ApiException ex) {
                Log.e(TAG, "onResultError:  绑定推荐人失败");
            }

            @Override
            public void onNext(ValidateEntivity validateEntivity) {
                showToast(getResources().getString(R.string.bang_tuijian_success));
            }
        });
    }
    /**
     * Reads the contacts on the calling thread; the parameters shadow the fields of the same name.
     * The progress shown here is hidden either by the empty-page branch or by the importPhone
     * callbacks.
     */
    private void getLinkMenThread(final Context context, final int showCount, final int nowCount) {
        showProgress(getResources().getString(R.string.now_down));

        List<PhoneUserEntivity> models = ToolsUtils.getContactsByPage(getContentResolver(), context, showCount, nowCount);

        // An empty page stops loading and skips the import, so data stays as it was.
        if (models.size() <= 0) {
            Log.i(TAG, "getLinkMenThread: ---------------0001--------");
            mPhoneSQLUsers.clear();
            hideProgress();
            plContent.stopLoading();
        } else {
            Log.i(TAG, "getLinkMenThread: ---------------0002--------");
            mPhoneSQLUsers.clear();
            for (int i = 0; i < models.size(); i++) {
                PhoneUserEntivity phoneUserEntivity = models.get(i);
                mPhoneUserSQLEntivity = new PhoneUserSQLEntivity(phoneUserEntivity.getName(), phoneUserEntivity.getNumber());
                mPhoneSQLUsers.add(mPhoneUserSQLEntivity);
            }
         }

        Log.i(TAG, "getLinkMenThread: ---------------0003--------");
        if (mPhoneSQLUsers != null && mPhoneSQLUsers.size() > 0) {
            Log.i(TAG, "getLinkMenThread: ---------------0004--------");
            importPhone(new Gson().toJson(mPhoneSQLUsers));
        }

    }

    @OnClick({R.id.pre_v_back})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            default:
                break;
        }
    }

    private void importPhone(final String phones) {
        Log.i(TAG, "getLinkMenThread: ---------------0005--------phones=" + phones);
        mPGservice.importPhone(phones, ToolsUtils.getMyUserId())
                .subscribe(new AbsAPICallback<ContactImportEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // The offset is not advanced on error, so the next pull-up asks for the
                        // same page again.
                        hideProgress();
                        plContent.stopLoading();
                    }

                    @Override
                    public void onNext(ContactImportEntity string) {
                        Log.i(TAG, "onNext: ----0007------string=" + string);
                        // An offset of zero means a fresh load, so earlier entries are dropped.
                        if (nowCount == 0) {
                            data.clear();
                        }
                        int r = data.size() - 1;
                        // If the server returns no matches, every contact on the page is shown as
                        // a local entry with isExists "0".
                        if (string == null || string.getInfo() == null || string.getInfo().size() <= 0) {
                            for (int i = 0; i < mPhoneSQLUsers.size(); i++) {
                                ContactBean contact = new ContactBean();
                                contact.setIsExists("0");
                                contact.setMarkName(mPhoneSQLUsers.get(i).getMarkName());
                                contact.setPhone(mPhoneSQLUsers.get(i).getPhone());
                                data.add(contact);
                            }
                            // Example: a page of 20 contacts moves nowCount from 0 to 20, so the
                            // next pull-up starts at 20.
                            nowCount += mPhoneSQLUsers.size();
                        } else {
                            data.addAll(string.getInfo());
                            nowCount += string.getInfo().size();
                        }

                        adapter.notifyDataSetChanged();
                        hideProgress();
                        plContent.stopLoading();
                    }
                })
        ;
    }
}
