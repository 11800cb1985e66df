/*
 * Detail screen for one "today in history" entry. The entry is a SAlishiContentBean passed as a
 * Serializable extra, and the screen shows its date, title and image.
 */
package com.cyleto.im.samim.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.SAlishiContentBean;
import com.yuyh.library.uis.activitys.BaseSwipeBackActivity;
import com.yuyh.library.utils.GlideUtils;

public class ShowApiLiShiDetailActivity extends BaseSwipeBackActivity {
    @BindView(R.id.image_content)
    ImageView image_content;
    @BindView(R.id.txt_time)
    TextView txt_time;
    @BindView(R.id.txt_title)
    TextView txt_title;

    private SAlishiContentBean mSAlishiContentBean;

    /**
     * The bean must be Serializable, because initViews reads it back with getSerializableExtra
     * under this same key.
     */
    public static void start(Activity context, SAlishiContentBean sAlishiContentBean) {
        Intent starter = new Intent(context, ShowApiLiShiDetailActivity.class);
        starter.putExtra("SAlishiContentBean", sAlishiContentBean);
        context.startActivity(starter);
    }

    @Override
    protected String getTitleText() {
        return "历史上的今天";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Callers must start this screen through start. Without the extra the cast yields null,
        // and the following lines fail on it.
        mSAlishiContentBean = (SAlishiContentBean) getIntent().getSerializableExtra("SAlishiContentBean");
        // Year, month and day are joined with the Chinese characters for year, month and day after
        // each. The getters' values are concatenated unformatted.
        txt_time.setText((mSAlishiContentBean.getYear() + "年" + mSAlishiContentBean.getMonth() + "月" + mSAlishiContentBean.getDay() + "日"));
        txt_title.setText(mSAlishiContentBean.getTitle());
        // Image loading is delegated to GlideUtils with the entry's img value as the source.
        GlideUtils.loadImage(ShowApiLiShiDetailActivity.this, mSAlishiContentBean.getImg(), image_content);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_api_lishi_detail;
    }
}
