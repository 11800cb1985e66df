/*
 * Lets the user pick group members for a call and hands them back to the screen that opened it.
 * start opens this screen for a result, passing the group id. initViews then fills allData from
 * the local table or, failing that, from PGService, and preselects the current user's own entry
 * into selectData. The member list and the horizontal head strip are backed by these two shared
 * lists, so each change to them is followed by the matching adapter notifications. Pressing ok
 * returns selectData as a Serializable extra with RESULT_OK.
 */
package com.cyleto.im.samim.audiovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.GroupFriendEntivity;
import com.cyleto.im.samim.entities.ImFriendEntivity;
import com.cyleto.im.samim.entities.SearchUserEntity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/********
 *
 *
 * 通话选择好友
 *
 */
public class StartSelectUserActivity extends BaseSwipeBackActivity {


  @BindView(R.id.Recycler_head)
  RecyclerView Recycler_head;

  @BindView(R.id.recycler_user)
  RecyclerView recycler_user;

  @BindView(R.id.search_edit)
  EditText search_edit;

  private SelectGroupUserAdapter mSelectGroupUserAdapter;
  private SelectGroupUserHeadAdapter mSelectGroupUserHeadAdapter;

  /**
   * Chosen members shown by the head strip and returned as the result; it holds the same bean
   * instances that sit in allData.
   */
  List<SelectGroupUserBean> selectData = new ArrayList<>();
  /**
   * Every loaded member, backing the main list; each load clears it before refilling.
   */
  List<SelectGroupUserBean> allData = new ArrayList<>();

  @BindView(R.id.ok)
  TextView ok;

  /**
   * Used as the request code in start, so the caller receives the result under this code.
   */
  public static final int RESULT_SELECT = 2001;

  private String groupId;

  public static void start(Activity activity, String groupId) {
    Intent intent = new Intent(activity, StartSelectUserActivity.class);
    intent.putExtra("groupId", groupId);
    activity.startActivityForResult(intent, RESULT_SELECT);
  }

  @Override
  protected String getTitleText() {
    return "选择成员";
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    // Read first because both the local query and the network fetch filter members by this id.
    groupId = getIntent().getStringExtra("groupId");

    ok.setText("完成");
    ok.setVisibility(View.VISIBLE);

    initAdapter();
    initHeadAdapter();
    try {
      allData.clear();

      // Members come from the local table filtered by belong_group_id. An empty local result or
      // an exception falls back to the network fetch.
      List<GroupFriendEntivity> groupFriendEntivities = ToolsUtils.groupUserRemoval(GroupFriendEntivity.find(GroupFriendEntivity.class, "belong_group_id=? ", groupId));
      if (groupFriendEntivities != null && groupFriendEntivities.size() > 0) {
        for (int i = 0; i < groupFriendEntivities.size(); i++) {
          allData.add(new SelectGroupUserBean(groupFriendEntivities.get(i)));
        }
      } else {
        // This call is asynchronous, so allData is still empty when the loop below runs; in this
        // branch the self-preselection happens in getGroupMember's onNext instead.
        getGroupMember(groupId, ToolsUtils.getMyUserId());
      }
      if (allData != null && allData.size() > 0) {
        for (int i = 0; i < allData.size(); i++) {

          // The uid is joined with an empty string so it can be compared as text with the stored
          // user id; the match is added to selectData without setting its select flag.
          if (TextUtils.equals(allData.get(i).getGroupFriendEntivity().getUid() + "", ToolsUtils.getMyUserId())) {
            selectData.add(allData.get(i));

          }
        }
      }
      mSelectGroupUserAdapter.notifyDataSetChanged();
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure on the local path, even after allData is partly filled, falls back to the
      // network, and onNext clears allData before refilling it.
      getGroupMember(groupId, ToolsUtils.getMyUserId());
    }

  }


  @Override
  public int getContentViewId() {
    return R.layout.activity_start_select_user;
  }

  /**
   * Sets up the vertical member list, whose click handler toggles a member and keeps selectData in
   * step with the flags in allData.
   */
  private void initAdapter() {
    mSelectGroupUserAdapter = new SelectGroupUserAdapter(this, allData);
    mSelectGroupUserAdapter.setListener(new SelectGroupUserAdapter.OnViewClickListener() {
      @Override
      public void OnClick(int pos, SelectGroupUserBean userBean) {
        try {
          // Taps on the current user's own row are ignored, so that entry stays in selectData and
          // cannot be removed here.
          if (!TextUtils.equals(ToolsUtils.getMyUserId(), userBean.getGroupFriendEntivity().getUid() + "")) {


            userBean.setSelect(!userBean.isSelect());
            // Stores the same instance back; the toggle above already changed it in place.
            allData.set(pos, userBean);
            mSelectGroupUserAdapter.notifyItemChanged(pos);
            if (userBean.isSelect()) {
              selectData.add(userBean);
              mSelectGroupUserHeadAdapter.notifyDataSetChanged();

              // Scrolls to the last index so the newest pick is visible at the end of the head
              // strip.
              if (selectData.size() > 0)
                Recycler_head.scrollToPosition(selectData.size() - 1);


            } else {
              if (selectData != null && selectData.size() > 0) {
                for (int i = 0; i < selectData.size(); i++) {
                  // Matches by uid text rather than by object identity.
                  if (TextUtils.equals(selectData.get(i).getGroupFriendEntivity().getUid() + "", userBean.getGroupFriendEntivity().getUid() + "")) {
                    selectData.remove(i);
                  }
                }
              }
              mSelectGroupUserHeadAdapter.notifyDataSetChanged();
              if (selectData.size() > 0)
                Recycler_head.scrollToPosition(selectData.size() - 1);

            }
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    recycler_user.setAdapter(mSelectGroupUserAdapter);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recycler_user.setLayoutManager(linearLayoutManager);

  }

  /**
   * Sets up the horizontal strip of chosen members; tapping one removes it and clears the matching
   * row's flag in the main list.
   */
  private void initHeadAdapter() {
    mSelectGroupUserHeadAdapter = new SelectGroupUserHeadAdapter(this, selectData);
    mSelectGroupUserHeadAdapter.setListener(new SelectGroupUserHeadAdapter.OnViewHeadClickListener() {
      @Override
      public void OnClick(int pos, SelectGroupUserBean userBean) {
        try {
          if (!TextUtils.equals(ToolsUtils.getMyUserId(), userBean.getGroupFriendEntivity().getUid() + "")) {

            // Removes by the tapped index, which lines up with selectData because this adapter is
            // backed by that same list.
            selectData.remove(pos);
            if (allData != null && allData.size() > 0) {
              for (int i = 0; i < allData.size(); i++) {
                if (TextUtils.equals(allData.get(i).getGroupFriendEntivity().getUid() + "", userBean.getGroupFriendEntivity().getUid() + "")) {
                  // The tapped bean's flag is cleared and the bean is stored at each allData index
                  // that has the same uid.
                  userBean.setSelect(false);
                  allData.set(i, userBean);
                }
              }
            }
            mSelectGroupUserAdapter.notifyDataSetChanged();
            mSelectGroupUserHeadAdapter.notifyDataSetChanged();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    Recycler_head.setAdapter(mSelectGroupUserHeadAdapter);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    Recycler_head.setLayoutManager(linearLayoutManager);

  }

  /**
   * Fetches the members of groupId on behalf of fromid, keeping a progress dialog up until onNext
   * or onResultError runs.
   */
  private void getGroupMember(String groupId, String fromid) {
    showProgress(getResources().getString(R.string.now_down));
    PGService.getInstance().getGroupMember(groupId, fromid).subscribe(new AbsAPICallback<SearchUserEntity>() {
      @Override
      public void onNext(SearchUserEntity friendEntivity) {

        try {
          allData.clear();
          // Each returned ImFriendEntivity is wrapped in a GroupFriendEntivity, so both load paths
          // produce the same bean type.
          List<ImFriendEntivity> temps = ToolsUtils.gUserRemoval(friendEntivity.getInfo());

          if (temps != null && temps.size() > 0) {
            for (int i = 0; i < temps.size(); i++) {
              allData.add(new SelectGroupUserBean(new GroupFriendEntivity(temps.get(i))));
            }
          }

          if (allData != null && allData.size() > 0) {
            for (int i = 0; i < allData.size(); i++) {

              if (TextUtils.equals(allData.get(i).getGroupFriendEntivity().getUid() + "", ToolsUtils.getMyUserId())) {
                selectData.add(allData.get(i));
              }
            }
          }
          mSelectGroupUserHeadAdapter.notifyDataSetChanged();
          mSelectGroupUserAdapter.notifyDataSetChanged();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Placed after the try block, so the dialog is hidden even when building the list throws.
        hideProgress();
      }

      @Override
      protected void onResultError(ApiException ex) {
        // On error allData and selectData keep their previous contents; only a log line is
        // written.
        hideProgress();
        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
      }
    });
  }


  @OnClick({R.id.ok, R.id.pre_v_back})
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.pre_v_back://返回
        finish();
        break;
      case R.id.ok://完成
        // Needs more than one entry. When the user's own entry was preselected, this means at
        // least one other member has been chosen.
        if (selectData != null && selectData.size() > 1) {
          Intent intent=new Intent();
          // The cast succeeds because selectData is an ArrayList.
          intent.putExtra("selectData",(Serializable)selectData);
          setResult(RESULT_OK,intent);
          finish();
        }else {
          showToast("请选择通话好友！");
        }

        break;
    }
  }
}
