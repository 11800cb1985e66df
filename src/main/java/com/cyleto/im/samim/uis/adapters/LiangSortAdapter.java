/*
 * A single-choice list of sort categories that shows each type name. selecterNum holds the chosen
 * position and starts at 0, so the first row is marked before any tap. The caller reads the choice
 * through getSelecterNum. A tap moves the selection and refreshes only the previously chosen row
 * and the new one.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.LiangSortItem;

import java.util.List;

public class LiangSortAdapter extends RecyclerView.Adapter<LiangSortAdapter.ViewHold> {

    private static final String TAG = "LiangSortAdapter";
    private Context mContext;
    private List<LiangSortItem.ListBean> datas;
    /**
     * Index of the chosen row. The partial-checkbox icon marks it, and every other row shows
     * unchecked.
     */
    private int selecterNum=0;

    public LiangSortAdapter(Context context, List<LiangSortItem.ListBean> list){
        mContext=context;
        this.datas=list;
    }
    /**
     * Returns the last tapped position, or 0 if no row has been tapped.
     */
    public int getSelecterNum(){
        return selecterNum;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_gift_list,parent,false);
        return new ViewHold(headView);
    }

    @Override
    public void onBindViewHolder(LiangSortAdapter.ViewHold holder, final int position) {
        final LiangSortItem.ListBean listBean=datas.get(position);
        // Each bind sets one icon or the other because recycled holders keep the last background.
        if(position==selecterNum){
            holder.image_head.setBackgroundResource(R.mipmap.checkbox_partial);
        }else{
            holder.image_head.setBackgroundResource(R.mipmap.checkbox_unchecked);
        }
        holder.txt_name.setText(listBean.getTypeName());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old index is saved before it is overwritten so both rows can be rebound.
                // Tapping row 3 while row 1 is chosen refreshes row 1 to unchecked and row 3 to
                // partial. Tapping the chosen row notifies it twice.
                int temSelect1=selecterNum;
                selecterNum=position;
                notifyItemChanged(temSelect1);
                notifyItemChanged(selecterNum);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }
    /**
     * Holds image_head and txt_name from the item_my_gift_list layout.
     */
    class ViewHold extends RecyclerView.ViewHolder{
        View view;
        ImageView image_head;
        TextView txt_name;

        public ViewHold(View itemView) {
            super(itemView);
            view=itemView;
            image_head=itemView.findViewById(R.id.image_head);
            txt_name=itemView.findViewById(R.id.txt_name);
        }
    }
}
