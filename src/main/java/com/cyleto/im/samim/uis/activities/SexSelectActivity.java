/*
 * Lets the user pick male or female and returns the choice to the calling screen. initViews shows
 * a check mark next to the current choice given by the "sex" extra and wires both rows. A row
 * click passes the localized label to select, which sets it as the result and closes the screen.
 */
package com.cyleto.im.samim.uis.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

/**
 * 性别选择：extra "sex" 为当前性别（打勾）；选中后以 RESULT_OK 返回 extra "sex"（男/女）
 */
public class SexSelectActivity extends BaseSwipeBackActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_sex_select;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.sex_select_title);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String sex = getIntent().getStringExtra("sex");
        findViewById(R.id.sex_select_male).setOnClickListener(this);
        findViewById(R.id.sex_select_female).setOnClickListener(this);
        // Matching uses the localized male and female strings, so the caller must pass the same
        // text; a null or any other value leaves both check marks hidden.
        findViewById(R.id.sex_select_male_check).setVisibility(getString(R.string.male).equals(sex) ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.sex_select_female_check).setVisibility(getString(R.string.female).equals(sex) ? View.VISIBLE : View.INVISIBLE);
        ((TextView) findViewById(R.id.sex_select_male_text)).setText(R.string.male);
        ((TextView) findViewById(R.id.sex_select_female_text)).setText(R.string.female);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sex_select_male:
                select(getString(R.string.male));
                break;
            case R.id.sex_select_female:
                select(getString(R.string.female));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The returned value is the localized label rather than a code, so the caller must compare it
     * against the same string resources.
     */
    private void select(String sex) {
        Intent data = new Intent();
        data.putExtra("sex", sex);
        setResult(RESULT_OK, data);
        finish();
    }
}
