/*
 * Turns each string in the page's list into an icon by looking up a mipmap resource with exactly
 * that name at run time. It reuses the recycled row view whenever the list supplies one.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cyleto.im.samim.R;

import java.util.List;

/**
 * 表情面板的一页：每格显示名为 filename 的 mipmap 表情（f1…f35，最后一格为删除键 delete_expression）
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.row_expression, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
        String filename = getItem(position);
        // getIdentifier returns 0 when no mipmap has this name, which leaves the cell without an
        // image.
        int resId = getContext().getResources().getIdentifier(filename, "mipmap", getContext().getPackageName());
        imageView.setImageResource(resId);
        return convertView;
    }
}
