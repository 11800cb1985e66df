/*
 * An adapter for the pull-down header's row of entries. Each item is a vertical LinearLayout built
 * in code: a 48dp icon above a white, centered name, with 10dp padding on every side. bind depends
 * on that child order, taking the icon at index 0 and the name at index 1. createItemView and bind
 * must therefore change together.
 */
package com.cyleto.im.samim.view.downlist;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.im.samim.uis.beans.TopSmallBean;

import java.util.List;

/**
 * 会话列表下拉头里的小程序入口：图标 + 名称
 */
public class ExtendHeadAdapter extends CommonAdapter<TopSmallBean> {

    public ExtendHeadAdapter(List<TopSmallBean> datas) {
        super(datas);
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int padding = UIHelper.dip2px(10);
        item.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(parent.getContext());
        item.addView(icon, new LinearLayout.LayoutParams(UIHelper.dip2px(48), UIHelper.dip2px(48)));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.WHITE);
        name.setGravity(Gravity.CENTER);
        item.addView(name);
        return item;
    }

    @Override
    protected void bind(View itemView, TopSmallBean item) {
        // The casts hold because every item view comes from createItemView. getIcon is used as a
        // drawable resource id.
        LinearLayout layout = (LinearLayout) itemView;
        ((ImageView) layout.getChildAt(0)).setImageResource(item.getIcon());
        ((TextView) layout.getChildAt(1)).setText(item.getName());
    }
}
