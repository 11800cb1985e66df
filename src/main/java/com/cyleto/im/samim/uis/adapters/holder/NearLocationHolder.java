package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.NearLocationAdpter;

/**
 * Holds one NearLocationAdpter row's selection mark, address and addr text. Taps go to
 * NearListClickListener.onSelectClick with an index shifted back from the adapter position.
 */
public class NearLocationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final View mView;
    private NearLocationAdpter.NearListClickListener mNearListClickListener;
    public final ImageView select_address;
    public final TextView address;
    public final TextView addr;

    public NearLocationHolder(View view, NearLocationAdpter.NearListClickListener newNearListClickListener) {
        super(view);
        mView = view;
        mNearListClickListener = newNearListClickListener;

        select_address = (ImageView) view.findViewById(R.id.select_address);
        address = (TextView) view.findViewById(R.id.address);
        addr = (TextView) view.findViewById(R.id.tv_addr);

        // The holder itself is the row's listener, so the position is worked out only when the tap
        // happens.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mNearListClickListener != null) {
            // The listener receives the adapter position minus 2. For example, adapter position 2
            // becomes 0, rows at positions 0 or 1 give negative values, and NO_POSITION gives -3.
            mNearListClickListener.onSelectClick(view, getAdapterPosition()-2);
        }
    }
}
