/*
 * Lets the user pick one of five languages, each stored as a code from "1" to "5". initViews reads
 * the saved code through ToolsUtils.saveLanguage with mode 2 and checks the matching radio button.
 * Tapping ok turns the checked button into a code and a Locale and applies the Locale to this
 * activity's resources. It then saves the code with mode 1, posts a refresh event, shows a success
 * toast and closes the screen.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.EventBusType;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多语言设置
 */

public class MoreLanguageSetActivity extends BaseSwipeBackActivity {
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.radio_zh_cn)
    RadioButton radio_zh_cn;
    @BindView(R.id.radio_zh_tw)
    RadioButton radio_zh_tw;
    @BindView(R.id.radio_en)
    RadioButton radio_en;
    @BindView(R.id.radio_jp)
    RadioButton radio_jp;
    @BindView(R.id.radio_ko)
    RadioButton radio_ko;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MoreLanguageSetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.more_lan);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ok.setText(getResources().getString(R.string.ok));
        ok.setVisibility(View.VISIBLE);
        // Passing "" with mode 2 is how the saved code is read back. Each result is compared
        // against the codes "1" to "5".
        String language = ToolsUtils.saveLanguage(this, "", 2);
        if ("1".equals(language)) {
            radio_zh_cn.setChecked(true);
        } else if ("2".equals(language)) {
            radio_zh_tw.setChecked(true);
        } else if ("3".equals(language)) {
            radio_en.setChecked(true);
        } else if ("4".equals(language)) {
            radio_jp.setChecked(true);
        } else if ("5".equals(language)) {
            radio_ko.setChecked(true);
        } else {
            radio_zh_cn.setChecked(true);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_more_language_set;
    }

    @Override
    @OnClick(R.id.ok)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre_v_back:
                scrollToFinishActivity();
                break;
            case R.id.ok:
                // These defaults apply only if no button is checked. The five checks are separate
                // ifs, so the last checked one in this order wins. For example, with radio_ko
                // checked the result is "5" and Locale.KOREAN.
                String language = "1";
                Locale myLocale= new Locale(Locale.getDefault().getLanguage());
                if(radio_zh_cn.isChecked()){
                    language = "1";
                    myLocale = Locale.SIMPLIFIED_CHINESE;
                }
                if(radio_zh_tw.isChecked()){
                    language = "2";
                    myLocale = Locale.TRADITIONAL_CHINESE;
                }
                if(radio_en.isChecked()){
                    language = "3";
                    myLocale = Locale.ENGLISH;
                }
                if(radio_jp.isChecked()) {
                    language = "4";
                    myLocale = Locale.JAPANESE;
                }
                if(radio_ko.isChecked()) {
                    language = "5";
                    myLocale = Locale.KOREAN;
                }
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // This updates the configuration of this activity's resources only. The language
                // code is saved, and the integer event REFRESH_BASE_ACTIVITY is posted on the default EventBus
                // afterwards.
                conf.locale = myLocale;
                res.updateConfiguration(conf, dm);
                // The code is saved with mode 1, so the next initViews call, which reads with mode
                // 2, checks the same button.
                ToolsUtils.saveLanguage(this,language,1);
                EventBus.getDefault().post(EventBusType.REFRESH_BASE_ACTIVITY);
                showToast(getResources().getString(R.string.set_success));
                // The screen is closed only after the locale is applied, the code is saved and the
                // event is posted.
                scrollToFinishActivity();
                break;
        }
    }
}
