/*
 * Menu screen with two rows. Each row opens LaboratoryLookActivity for one feature: type 0 for the
 * look row and type 1 for the search row.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;

public class LaboratoryActivity extends BaseSwipeBackActivity {
    @BindView(R.id.relative_look)
    RelativeLayout relative_look;
    @BindView(R.id.relative_search)
    RelativeLayout relative_search;

    public static void start(Activity context) {
        Intent starter = new Intent(context, LaboratoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.laboratory);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_laboratory;
    }

    /**
     * Only the two rows are bound here. Each one passes its own type to the detail screen.
     */
    @OnClick({R.id.relative_look, R.id.relative_search})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.relative_look:
                LaboratoryLookActivity.start(this, 0);
                break;
            case R.id.relative_search:
                LaboratoryLookActivity.start(this, 1);
                break;
        }
    }
}
