/*
 * Shows each string of an array as a circular image in a RecyclerView row, one row per element,
 * loading it with GlideUtils.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyleto.im.samim.R;
import com.yuyh.library.utils.GlideUtils;

public class AtHeadAdapter extends RecyclerView.Adapter<AtHeadAdapter.ViewHold> {

    private Context mContext;
    /**
     * Each element is handed to GlideUtils.loadCircleImage as the image source; a null array gives
     * zero rows.
     */
    private String[] datas;
    private static final String TAG = "SendCircleActivity";


    public AtHeadAdapter(Context context, String[] datas) {
        mContext = context;
        this.datas = datas;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context, while images load with the context given to the
        // constructor.
        View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_at_head, parent, false);
        return new ViewHold(headView);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        // position is always below datas.length, since getItemCount reports that length.
        GlideUtils.loadCircleImage(mContext, datas[position], holder.image_head);
    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.length;
    }


    class ViewHold extends RecyclerView.ViewHolder {

        ImageView image_head;

        public ViewHold(View itemView) {
            super(itemView);
            image_head = (ImageView) itemView.findViewById(R.id.image_head);
        }
    }
}
