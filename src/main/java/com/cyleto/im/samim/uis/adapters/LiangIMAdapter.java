/*
 * Lists numbers for sale. Each row shows a number with its price and has a buy button. A buy tap
 * sends only the row position to the listener set through setOnBuyClickLisener, so the caller
 * finds the entry in its own list. The adapter keeps no selection or purchase state.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.GetVipNumBean;

import java.util.List;

public class LiangIMAdapter extends RecyclerView.Adapter<LiangIMAdapter.ViewHold> {

    private static final String TAG = "LiangSortAdapter";
    /**
     * Null until set. Buy taps are dropped while it is null.
     */
    private OnBuyClickLisener onBuyClickLisener;
    private Context mContext;
    private List<GetVipNumBean.ListBean> datas;

    public void setOnBuyClickLisener(OnBuyClickLisener onBuyClickLisener) {
        this.onBuyClickLisener = onBuyClickLisener;
    }

    /**
     * The list is held by reference, and the positions passed to OnBuy index into this same list.
     */
    public LiangIMAdapter(Context context, List<GetVipNumBean.ListBean> list){
        mContext=context;
        this.datas=list;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_liang_im,parent,false);
        return new ViewHold(headView);
    }

    @Override
    public void onBindViewHolder(LiangIMAdapter.ViewHold holder, final int position) {
        final GetVipNumBean.ListBean listBean=datas.get(position);
        // The text is built from the bean's getNum and getPrice values as returned, with the price
        // placed after the number in the literal bracketed text.
        holder.txt_name.setText(listBean.getNum()+"（￥："+listBean.getPrice()+"）");
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The listener is re-attached on every bind, so a recycled holder always reports the
        // position it currently shows.
        holder.txt_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onBuyClickLisener!=null){
                    onBuyClickLisener.OnBuy(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas==null?0:datas.size();
    }
    class ViewHold extends RecyclerView.ViewHolder{
        View view;
        TextView txt_name;
        TextView txt_buy;

        public ViewHold(View itemView) {
            super(itemView);
            view=itemView;
            txt_name=itemView.findViewById(R.id.txt_name);
            txt_buy=itemView.findViewById(R.id.txt_buy);
        }
    }
    /**
     * OnBuy receives only an index into the constructor's list, not the bean.
     */
    public interface OnBuyClickLisener{
        void OnBuy(int position);
    }
}
