/*
 * Shows SelectGroupUserBean items as circular avatars only, with no names or selection markers.
 * Tapping an avatar passes its position and bean to the OnViewHeadClickListener from setListener.
 * The list is kept by reference, so the owner's later changes to it are what count and binding
 * use.
 */
package com.cyleto.im.samim.audiovideo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyleto.im.samim.R;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;

public class SelectGroupUserHeadAdapter extends RecyclerView.Adapter<SelectGroupUserHeadAdapter.ViewHold> {

    private Context mContext;
    private List<SelectGroupUserBean> datas;
    private static final String TAG = "SendCircleActivity";

    public interface OnViewHeadClickListener {
        void OnClick(int position, SelectGroupUserBean data);
    }

    private OnViewHeadClickListener mOnViewClickListener;

    public void setListener(OnViewHeadClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    public SelectGroupUserHeadAdapter(Context context, List<SelectGroupUserBean> dates) {
        mContext = context;
        datas = dates;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_group_user_head, parent, false);
        ViewHold holder = new ViewHold(headView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int position) {

        GlideUtils.loadCircleImage(mContext, datas.get(position).getGroupFriendEntivity().getHeadUrl(), holder.image_head);
        final int pos = position;
        // The listener is set on the avatar image, not the whole row as in SelectGroupUserAdapter.
        holder.image_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnViewClickListener != null) {
                    // The bean is looked up at tap time from the position captured at bind time.
                    // Nothing happens when no listener is set.
                    mOnViewClickListener.OnClick(pos, datas.get(pos));
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return datas == null ? 0 : datas.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        View view;
        ImageView image_head;

        public ViewHold(View itemView) {
            super(itemView);
            view = itemView;
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
        }
    }


}
