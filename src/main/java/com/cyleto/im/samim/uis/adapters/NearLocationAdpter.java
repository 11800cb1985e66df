/*
 * Binds a list of PoiItem results to rows showing each title and snippet, with a tick only on the
 * row whose index equals showPosition. Both setShowPosition and refresh change state and then
 * rebind every row. Each holder receives the click listener when it is created.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.holder.NearLocationHolder;

import java.util.List;

/**
 * 发送位置时附近的地点：名称与地址，选中的一行打勾
 */
public class NearLocationAdpter extends RecyclerView.Adapter<NearLocationHolder> {
    private final Context context;
    private List<PoiItem> poiItems;
    private NearListClickListener mItemClickListener;
    /**
     * Index into poiItems of the ticked row. -1 matches no position, so nothing is ticked at
     * first.
     */
    private int showPosition = -1;

    public interface NearListClickListener {
        void onSelectClick(View view, int position);
    }

    public NearLocationAdpter(Context context, List<PoiItem> poiItems) {
        this.context = context;
        this.poiItems = poiItems;
    }

    public void setItemClickListener(NearListClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * 选中第 position 个地点（-1 为都不选）
     */
    public void setShowPosition(int position) {
        this.showPosition = position;
        notifyDataSetChanged();
    }

    public void refresh(List<PoiItem> poiItems) {
        // Only the list is replaced; showPosition keeps its old index, which now points into the
        // new list.
        this.poiItems = poiItems;
        notifyDataSetChanged();
    }

    @Override
    public NearLocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_near_location, parent, false);
        return new NearLocationHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(NearLocationHolder holder, int position) {
        PoiItem poiItem = poiItems.get(position);
        holder.address.setText(poiItem.getTitle());
        holder.addr.setText(poiItem.getSnippet());
        // INVISIBLE keeps the tick's space, so the text does not shift when the selection moves.
        holder.select_address.setVisibility(position == showPosition ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return poiItems == null ? 0 : poiItems.size();
    }
}
