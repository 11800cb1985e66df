/*
 * Settings screen for one of two features, picked by the "type" extra. Type 0 uses saveLook and
 * any other value uses saveSearch, and both share one layout whose texts change for the second
 * feature. The switch shows the stored flag, and each toggle stores "1" or "0" and posts
 * REFRESH_FRAGMENT_FIND so other screens can refresh.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;

import org.greenrobot.eventbus.EventBus;

public class LaboratoryLookActivity extends BaseSwipeBackActivity {
    @BindView(R.id.start_look)
    Switch start_look;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.txt_content)
    TextView txt_content;
    @BindView(R.id.txt_swith)
    TextView txt_swith;
    @BindView(R.id.image_title)
    ImageView image_title;
    /**
     * 0 selects the look feature. Any other value selects search, with the texts and image
     * swapped.
     */
    int type = 0;

    public static void start(Activity context, int type) {
        Intent starter = new Intent(context, LaboratoryLookActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.laboratory);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            image_title.setBackgroundResource(R.drawable.laboratory_look);
            // The call whose final argument is 2 returns the stored value. Only "1" turns the
            // switch on, so any other result leaves it off.
            String isShowLook = ToolsUtils.saveLook(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "1", 2);
            if ("1".equals(isShowLook)) {
                start_look.setChecked(true);
            }
        } else {
            image_title.setBackgroundResource(R.drawable.laboratory_search);
            txt_title.setText(getResources().getString(R.string.sou_sou));
            txt_content.setText(getResources().getString(R.string.goto_sousou));
            txt_swith.setText(getResources().getString(R.string.start_sou_sou));
            String isShowSearch = ToolsUtils.saveSearch(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "1", 2);
            if ("1".equals(isShowSearch)) {
                start_look.setChecked(true);
            }
        }
        // Attached after the switch is given its first state, so that first setChecked neither
        // stores a value nor posts an event.
        start_look.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The call whose final argument is 1 stores the new flag: "1" when checked and "0"
                // when unchecked, for the feature chosen by type.
                if (isChecked) {
                    if (type == 0) {
                        ToolsUtils.saveLook(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "1", 1);
                    } else {
                        ToolsUtils.saveSearch(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "1", 1);
                    }
                } else {
                    if (type == 0) {
                        ToolsUtils.saveLook(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "0", 1);
                    } else {
                        ToolsUtils.saveSearch(LaboratoryLookActivity.this, ToolsUtils.getMyUserId(), "0", 1);
                    }
                }
                // REFRESH_FRAGMENT_FIND is posted after every change, for either feature.
                EventBus.getDefault().post(EventBusType.REFRESH_FRAGMENT_FIND);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_laboratory_look;
    }

    @OnClick({})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
        }
    }
}
