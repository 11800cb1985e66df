/*
 * Lists contact labels, each row showing the label name with its member count and the members'
 * names joined by "、". Tapping a row opens the label's detail screen; long-pressing reports the
 * position and label to an optional listener.
 */
package com.cyleto.im.samim.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.activities.LabelDetailActivity;
import com.cyleto.im.samim.uis.beans.LabelBean;
import com.cyleto.im.samim.uis.beans.LabelUserBean;
import com.cyleto.im.samim.utils.ToolsUtils;

import java.util.List;

public class LabelListAdapter extends RecyclerView.Adapter<LabelListAdapter.ViewHold> {
    private Context mContext;
    private List<LabelBean> datas;
    private static final String TAG = "SendCircleActivity";

    /**
     * The list may be null; getItemCount then reports 0. The context must be an Activity because a
     * row tap casts it to one.
     */
    public LabelListAdapter(Context mContext, List<LabelBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }


    private LongOmClickListener longOmClickListener;

    public void setLongOmClickListener(LongOmClickListener mLongOmClickListener) {
        this.longOmClickListener = mLongOmClickListener;
    }

    public interface LongOmClickListener {
        void OnClick(int position, LabelBean label);
    }

    @Override
    public LabelListAdapter.ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_list, parent, false);
        return new ViewHold(headView);
    }

    @Override
    public void onBindViewHolder(LabelListAdapter.ViewHold holder, final int position) {
        final LabelBean labelSelectCircleBean = datas.get(position);

        // The count is the size of the users list, or 0 when it is null, e.g. a label "Work" with
        // three users shows "Work（3）".
        holder.txt_name.setText(labelSelectCircleBean.getMarkName() + "（" + (labelSelectCircleBean.getUsers() == null ? 0 : labelSelectCircleBean.getUsers().size()) + "）");
        String circletitle = "";
        if (labelSelectCircleBean.getUsers() != null && labelSelectCircleBean.getUsers().size() > 0) {
            // Joins names without a trailing separator, e.g. users A, B and C give "A、B、C"; a
            // label with no users shows an empty line.
            for (int i = 0; i < labelSelectCircleBean.getUsers().size(); i++) {
                if (TextUtils.isEmpty(circletitle)) {
                    circletitle = ToolsUtils.getUserName(labelSelectCircleBean.getUsers().get(i));
                } else {
                    circletitle = circletitle + "、" + ToolsUtils.getUserName(labelSelectCircleBean.getUsers().get(i));
                }
            }
        }
        holder.txt_user.setText(circletitle);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LabelDetailActivity.startActivity((Activity) mContext, labelSelectCircleBean);
            }
        });
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longOmClickListener != null) {
                    longOmClickListener.OnClick(position, labelSelectCircleBean);
                }
                // Returning true consumes the long press even without a listener, so it is never
                // followed by the normal click that opens the detail screen.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        TextView txt_name;
        TextView txt_user;
        View view;

        public ViewHold(View itemView) {
            super(itemView);
            // Holds the whole row view so click and long-click handlers cover the entire row.
            view = itemView;
            txt_name = ((TextView) itemView.findViewById(R.id.txt_name));
            txt_user = ((TextView) itemView.findViewById(R.id.txt_user));
        }
    }
}
