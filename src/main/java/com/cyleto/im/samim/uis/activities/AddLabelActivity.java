/*
 * Collects a label name and returns it to the caller under "label" with RESULT_OK; an empty name
 * shows a toast and keeps the screen open.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 添加标签
 */
public class AddLabelActivity extends BaseSwipeBackActivity {

    @BindView(R.id.ok)
    TextView ok;

    @BindView(R.id.edit_label)
    EditText edit_label;

    public static void start(Activity activity) {

        Intent intent = new Intent(activity, AddLabelActivity.class);
        // The request code is fixed at 10001, so the caller's onActivityResult must match that
        // value.
        activity.startActivityForResult(intent, 10001);

    }

    @Override
    protected String getTitleText() {
        return "添加标签";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText("完成");
        ok.setVisibility(View.VISIBLE);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_add_label;
    }

    @OnClick({R.id.pre_v_back, R.id.ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                // Finishes without calling setResult, so the caller receives RESULT_CANCELED and
                // no data.
                finish();
                break;
            case R.id.ok:
                String label = edit_label.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so whitespace-only text
                // passes and is returned as typed.
                if(label!=null&& !TextUtils.isEmpty(label)){
                    Intent intent = new Intent();
                    intent.putExtra("label",label);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    showToast("请输入标签名称！");
                }
                break;
        }
    }
}
