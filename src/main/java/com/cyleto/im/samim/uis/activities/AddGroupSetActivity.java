/*
 * Edits a group's join-verification setting. Seven rows map to type codes 0 to 6, and three of
 * them need extra input: 2 needs a question, 3 a question and answer, 6 a joining fee. That input
 * is collected in AddGroupSetQuestActivity and comes back through onActivityResult. The starting
 * type, question and answer come from the launch intent, and the fee comes from the stored
 * ImGroupEntivity for groupId. setCheckFun keeps myType and the check icons in step with the
 * chosen row, and linear_3, linear_4 and linear_7 show the text for that choice. Confirm checks
 * the input myType requires, then sends the setting through PGService.updateJoinstatus and closes
 * on success.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.ImGroupEntivity;
import com.cyleto.im.samim.entities.ValidateEntivity;
import com.cyleto.im.samim.nets.PGService;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class AddGroupSetActivity extends BaseSwipeBackActivity {


    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.relative_1)
    RelativeLayout relative_1;
    @BindView(R.id.relative_2)
    RelativeLayout relative_2;
    @BindView(R.id.relative_3)
    RelativeLayout relative_3;
    @BindView(R.id.relative_4)
    RelativeLayout relative_4;
    @BindView(R.id.relative_5)
    RelativeLayout relative_5;
    @BindView(R.id.relative_6)
    RelativeLayout relative_6;
    @BindView(R.id.relative_7)
    RelativeLayout relative_7;
    @BindView(R.id.image_select_1)
    ImageView image_select_1;
    @BindView(R.id.image_select_2)
    ImageView image_select_2;
    @BindView(R.id.image_select_3)
    ImageView image_select_3;
    @BindView(R.id.image_select_4)
    ImageView image_select_4;
    @BindView(R.id.image_select_5)
    ImageView image_select_5;
    @BindView(R.id.image_select_6)
    ImageView image_select_6;
    @BindView(R.id.image_select_7)
    ImageView image_select_7;
    @BindView(R.id.txt_qustion_3)
    TextView txt_qustion_3;
    @BindView(R.id.txt_qustion_4)
    TextView txt_qustion_4;
    @BindView(R.id.txt_resul_4)
    TextView txt_resul_4;
    @BindView(R.id.txt_fee_7)
    TextView txt_fee_7;
    @BindView(R.id.linear_3)
    LinearLayout linear_3;
    @BindView(R.id.linear_4)
    LinearLayout linear_4;
    @BindView(R.id.linear_7)
    LinearLayout linear_7;
    /**
     * Type from the launch intent; it only seeds myType and the first panel shown in initViews.
     */
    private int type = 0;
    /**
     * quest, result and fee hold the latest question, answer and fee. They are filled from the
     * intent or the stored group, replaced together by each RESULT_OK return, and sent with null
     * mapped to "".
     */
    private String quest = "";
    private String result = "";
    private String fee = "";
    private String groupId;
    private ImGroupEntivity mImGroupEntivity;
    private PGService mPGservice;
    /**
     * Request code for every AddGroupSetQuestActivity launch; onActivityResult handles this code
     * and ignores any other.
     */
    private static final int REQUESTION_CODE = 10001;
    /**
     * Current selection from 0 to 6; confirm validates against it and sends it as a string, so
     * selection 3 is sent as "3".
     */
    private int myType=0;
    /**
     * groupId must be a decimal long string, because initViews passes it to Long.parseLong to look
     * up the stored group.
     */
    public static void start(Activity activity, int type, String groupId, String quest, String result) {
        Intent intent = new Intent(activity, AddGroupSetActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("quest", quest);
        intent.putExtra("result", result);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "加群设置";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPGservice = PGService.getInstance();
        ok.setText("确认");
        ok.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type", 0);
        quest = getIntent().getStringExtra("quest");
        result = getIntent().getStringExtra("result");
        groupId=getIntent().getStringExtra("groupId");
        // Lookup by numeric group id; it yields null when the group is not stored locally, and
        // then the fee row is hidden further down.
        mImGroupEntivity = ImGroupEntivity.findById(ImGroupEntivity.class, Long.parseLong(groupId));
        // Besides setting the icons, this copies type into myType, which the confirm check and
        // onActivityResult both read.
        setCheckFun(type);
        if (2 == type) {
            txt_qustion_3.setText(quest);
            linear_3.setVisibility(View.VISIBLE);
            linear_4.setVisibility(View.GONE);
            linear_7.setVisibility(View.GONE);

        } else if (3 == type) {
            txt_qustion_4.setText(quest);
            txt_resul_4.setText(result);
            linear_3.setVisibility(View.GONE);
            linear_4.setVisibility(View.VISIBLE);
            linear_7.setVisibility(View.GONE);

        } else if (6 == type) {
            // For type 6 the fee is read from the stored group, not the intent; without a group,
            // fee keeps its initial "".
            fee = mImGroupEntivity != null ? mImGroupEntivity.getFee() : fee;
            txt_fee_7.setText(fee);
            linear_3.setVisibility(View.GONE);
            linear_4.setVisibility(View.GONE);
            linear_7.setVisibility(View.VISIBLE);
        }
        // The fee row is visible only when the group's level is non-null, non-empty and not "0".
        // Otherwise both relative_7 and its fee panel are hidden, overriding the type-6 branch
        // above. For example, level "2" keeps the row, while level "0" or a missing group hides
        // it.
        if (mImGroupEntivity != null) {
            if (mImGroupEntivity.getLevel() != null && !TextUtils.isEmpty(mImGroupEntivity.getLevel()) && !"0".equals(mImGroupEntivity.getLevel())) {
            relative_7.setVisibility(View.VISIBLE);
            } else {
                relative_7.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
            }
        } else {
            relative_7.setVisibility(View.GONE);
            linear_7.setVisibility(View.GONE);
        }


    }

    /**
     * Resets all seven icons to unchecked, then marks the one for type, so exactly one is marked
     * for 0 to 6. Any other value leaves all seven unchecked but is still stored in myType.
     */
    private void setCheckFun(int type) {
        myType=type;
        image_select_1.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_2.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_3.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_4.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_5.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_6.setImageResource(R.mipmap.checkbox_unchecked);
        image_select_7.setImageResource(R.mipmap.checkbox_unchecked);
        switch (type) {
            case 0:
                image_select_1.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 1:
                image_select_2.setImageResource(R.mipmap.checkbox_partial);
                break;

            case 2:
                image_select_3.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 3:
                image_select_4.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 4:
                image_select_5.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 5:
                image_select_6.setImageResource(R.mipmap.checkbox_partial);
                break;
            case 6:
                image_select_7.setImageResource(R.mipmap.checkbox_partial);
                break;
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_add_group_set;
    }


    /**
     * A tap on a row changes the selection at once, and rows 3, 4 and 7 also open the input
     * screen. Nothing reaches the server until ok passes its checks.
     */
    @OnClick({R.id.pre_v_back, R.id.relative_1, R.id.relative_2, R.id.relative_3, R.id.relative_4, R.id.relative_5
            , R.id.relative_6, R.id.relative_7, R.id.ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.relative_1:
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                setCheckFun(0);
                break;
            case R.id.relative_2:
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                setCheckFun(1);
                break;
            case R.id.relative_3:
                setCheckFun(2);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);

                // linear_3 is not hidden here, so a question set earlier stays shown; the current
                // question and answer are passed along, and mode 0 is used for this row.
                AddGroupSetQuestActivity.start(this,0,REQUESTION_CODE,quest,result);

                break;
            case R.id.relative_4:
                setCheckFun(3);
                linear_3.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                // Same launch as row 3 but with mode 1; linear_4 stays visible if it was already
                // showing.
                AddGroupSetQuestActivity.start(this,1,REQUESTION_CODE,quest,result);

                break;
            case R.id.relative_5:
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                setCheckFun(4);
                break;
            case R.id.relative_6:
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                linear_7.setVisibility(View.GONE);
                setCheckFun(5);
                break;
            case R.id.relative_7:
                setCheckFun(6);
                linear_3.setVisibility(View.GONE);
                linear_4.setVisibility(View.GONE);
                // Row 7 passes only the current fee, through a start overload without question or
                // answer.
                AddGroupSetQuestActivity.start(this,2,REQUESTION_CODE,fee);

                break;
            case R.id.ok:
                // These checks use myType, the current selection, which the request below
                // also sends.
                if (2 == myType) {
                    if(quest == null || TextUtils.isEmpty(quest)){
                        showToast("请输入问题！");
                        break;
                    }
                } else if (3 == myType) {
                    if(quest == null || TextUtils.isEmpty(quest)){
                        showToast("请输入问题！");
                        break;
                    }
                    if(result == null || TextUtils.isEmpty(result)){
                        showToast("请输入问题的答案！");
                        break;
                    }
                } else if (6 == myType) {
                    // fe stays 0 when parsing fails, including for null or text like "abc", so the
                    // check below rejects those the same as an empty or non-positive fee. For
                    // example, "0.5" passes, while "0" and "-1" show the fee toast.
                    double fe = 0;
                    try {
                        fe = Double.parseDouble(fee);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fee == null || TextUtils.isEmpty(fee) || fe <= 0) {
                        showToast("请输入加群需要支付的费用！");
                        break;
                    }
                }
                // Reached only when the checks for myType pass or myType needs no input.
                updateJoinstatus();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTION_CODE:
                // Any other result code, such as a cancel, leaves the stored values and panels as
                // they were.
                if (resultCode == RESULT_OK) {
                    // All three extras are taken together, so a return without one of them sets
                    // that field to null; updateJoinstatus later sends null as "".
                    quest = data.getStringExtra("quest");
                    result = data.getStringExtra("result");
                    fee = data.getStringExtra("fee");
                    // Only the panel for the current myType is redrawn with the returned text;
                    // values for other types are stored but not shown.
                    if (2 == myType) {
                        txt_qustion_3.setText(quest);
                        linear_3.setVisibility(View.VISIBLE);
                        linear_4.setVisibility(View.GONE);
                        linear_7.setVisibility(View.GONE);

                    } else if (3 == myType) {
                        txt_qustion_4.setText(quest);
                        txt_resul_4.setText(result);
                        linear_3.setVisibility(View.GONE);
                        linear_4.setVisibility(View.VISIBLE);
                        linear_7.setVisibility(View.GONE);

                    } else if (6 == myType) {
                        txt_fee_7.setText(fee);
                        linear_3.setVisibility(View.GONE);
                        linear_4.setVisibility(View.GONE);
                        linear_7.setVisibility(View.VISIBLE);
                    }

                }
                break;
        }
    }

    //修改加群验证
    private void updateJoinstatus() {

        // Sends the answer, group id, question, myType as a string, current user id and fee, with
        // each of result, quest and fee sent as "" when null. Success shows a toast and closes the
        // screen; an API error shows a failure toast and keeps the screen open for another try.
        Log.i("-----", "updateJoinstatus: "+"========groupId="+groupId+"===uid="+ToolsUtils.getMyUserId());
        mPGservice.updateJoinstatus(result==null?"":result, groupId, quest==null?"":quest, myType + "",
                ToolsUtils.getMyUserId() , fee==null?"":fee)
                .subscribe(new AbsAPICallback<ValidateEntivity>() {
                    @Override
                    public void onNext(ValidateEntivity friendEntivity) {

                        AddGroupSetActivity.this.showToast("设置成功！");
                        AddGroupSetActivity.this.finish();
                    }

                    @Override
                    protected void onResultError(ApiException ex) {
                        Log.i("-----", "--001ex.getDisplayMessage()--" + ex.getDisplayMessage());
                        AddGroupSetActivity.this.showToast("设置失败！");
                    }
                });
    }
}
