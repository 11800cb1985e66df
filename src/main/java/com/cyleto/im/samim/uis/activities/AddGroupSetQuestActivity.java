/*
 * Lets the user enter one group-joining setting and hands it back to the launching activity
 * through setResult. A caller opens the screen with one of the start overloads, which put an
 * integer mode and any preset text into the intent. getTitleText stores that mode in the type
 * field, and initViews pre-fills the edit fields and shows only the rows the mode needs. When the
 * finish button is tapped, onClick checks the matching inputs and either returns them under the
 * same extra keys or shows a toast and stays open. The back button calls scrollToFinishActivity
 * and sets no result here.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class AddGroupSetQuestActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.ok)
    TextView ok;

    @BindView(R.id.linear_question)
    LinearLayout linear_question;
    @BindView(R.id.linear_result)
    LinearLayout linear_result;
    @BindView(R.id.linear_fee)
    LinearLayout linear_fee;
    @BindView(R.id.linear_yzinfo)
    LinearLayout linear_yzinfo;

    @BindView(R.id.edit_quest)
    EditText edit_quest;
    @BindView(R.id.edit_result)
    EditText edit_result;
    @BindView(R.id.edit_fee)
    EditText edit_fee;
    @BindView(R.id.edit_yzinfo)
    EditText edit_yzinfo;

    /**
     * Screen mode from 0 to 4: 0 is question only, 1 is question plus answer, 2 is fee, 3 is the
     * yzinfo text, and 4 is an answer to a preset question. Any other value shows no row, and the
     * finish button then does nothing.
     */
    private int type = 0;
    /**
     * These hold intent values and may be null when the chosen start overload did not set them;
     * yzinfo is filled only when finishing in mode 3.
     */
    private String quest = "";
    private String result = "";
    private String fee = "";
    private String yzinfo = "";

    /**
     * @param activity      topActivity
     * @param REQUEST_CODE  requestCode
     * @param type  界面类型
     * @param quest 问题
     * @param result  答案
     */
    public static void start(Activity activity, int type, int REQUEST_CODE, String quest, String result) {

        // Used for modes 0, 1 and 4; the preset question and answer travel under "quest" and
        // "result", which initViews reads back into the edit fields.
        Intent intent = new Intent(activity, AddGroupSetQuestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("quest", quest);
        intent.putExtra("result", result);
        activity.startActivityForResult(intent, REQUEST_CODE);

    }

    /**
     * @param activity      topActivity
     * @param REQUEST_CODE  requestCode
     * @param type  界面类型
     * @param fee   费用
     */
    public static void start(Activity activity, int type, int REQUEST_CODE, String fee) {

        // Fee mode: the preset goes under "fee", and onClick returns the entered fee as a string
        // under the same key.
        Intent intent = new Intent(activity, AddGroupSetQuestActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fee", fee);
        activity.startActivityForResult(intent, REQUEST_CODE);

    }

    /**
     * @param activity      topActivity
     * @param REQUEST_CODE  requestCode
     * @param type  界面类型
     */
    public static void start(Activity activity, int type, int REQUEST_CODE) {

        // Passes no preset text, so initViews gets null extras and leaves the fields as the layout
        // has them.
        Intent intent = new Intent(activity, AddGroupSetQuestActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    protected String getTitleText() {
        // Caches the mode in the field; initViews and onClick branch on this field and never
        // re-read the extra. A missing extra gives 0.
        type = getIntent().getIntExtra("type",0);
        // Example: type 3 gives "验证信息", while 0, 1 and any value outside 2 to 4 give "设置问题".
        return 2==type?"设置费用":3==type?"验证信息":4==type?"回答问题":"设置问题";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("完成");
        ok.setVisibility(View.VISIBLE);

        // getStringExtra returns null for keys the launcher did not set; the null and empty checks
        // below then skip pre-filling.
        quest = getIntent().getStringExtra("quest");
        result = getIntent().getStringExtra("result");
        fee = getIntent().getStringExtra("fee");

        if(quest!=null&&!TextUtils.isEmpty(quest)){
            edit_quest.setText(quest);
        }
        if(result!=null&&!TextUtils.isEmpty(result)){
            edit_result.setText(result);
        }
        if(fee!=null&&!TextUtils.isEmpty(fee)){
            edit_fee.setText(fee);
        }

        // Rows are only made visible here and never hidden, so rows for other modes keep whatever
        // visibility the layout gives them.
        if(type == 0){
            //设置问题
            linear_question.setVisibility(View.VISIBLE);

        }else if (1==type){

            linear_question.setVisibility(View.VISIBLE);
            linear_result.setVisibility(View.VISIBLE);

        }else if (2==type){

            //设置费用
            linear_fee.setVisibility(View.VISIBLE);

        }else if (3==type){

            linear_yzinfo.setVisibility(View.VISIBLE);

        }else if (4==type){

            linear_question.setVisibility(View.VISIBLE);
            linear_result.setVisibility(View.VISIBLE);
            // Mode 4 shows the preset question read-only; only the answer can be edited and only
            // the answer is returned.
            edit_quest.setEnabled(false);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_group_set_quest;
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // This local quest shadows the field, so what gets returned is the on-screen text,
                // not the intent value.
                String quest = edit_quest.getText().toString();
                if(type == 0){
                    //设置问题

                    if(quest!=null&& !TextUtils.isEmpty(quest)){
                        Intent intent = new Intent();
                        intent.putExtra("quest",quest);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        showToast("请输入问题！");
                    }

                }else if (1==type){

                    String result = edit_result.getText().toString();
                    if (quest!=null&&!TextUtils.isEmpty(quest)){
                        if(result!=null&& !TextUtils.isEmpty(result)){
                            Intent intent = new Intent();
                            intent.putExtra("quest",quest);
                            intent.putExtra("result",result);
                            setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            showToast("请输入问题的答案！");
                        }

                    }else{
                        showToast("请输入问题！");
                    }

                }else if (2==type){

                    //设置费用
                    String fee = edit_fee.getText().toString();
                    // Example: "12.5" parses to 12.5 and is accepted, and the original string is
                    // returned. "abc" throws, the exception is only printed, value stays 0, and
                    // the input is rejected, as are "0" and "-3".
                    double value = 0;
                    try{
                        value = Double.parseDouble(fee);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if(fee!=null&& !TextUtils.isEmpty(fee)&&!(value<=0)){
                        Intent intent = new Intent();
                        intent.putExtra("fee",fee);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        showToast("请输入加群需要支付的费用！");
                    }

                }else if (3==type){

                    // Unlike quest and result, the field itself is assigned here; mode 3 has no
                    // pre-fill from the intent.
                    yzinfo = edit_yzinfo.getText().toString();
                    if(yzinfo!=null&& !TextUtils.isEmpty(yzinfo)){
                        Intent intent = new Intent();
                        intent.putExtra("yzinfo",yzinfo);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        showToast("请输入验证信息！");
                    }

                }else if (4==type){

                    //答案不能为空
                    String result = edit_result.getText().toString();
                    if(result!=null&& !TextUtils.isEmpty(result)){
                        Intent intent = new Intent();
                        intent.putExtra("result",result);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else{
                        showToast("请输入问题的答案！");
                    }
                }
                break;
        }
    }
}
