/*
 * Shows SkinBubbleBean entries as rows with a background image, a name and a selection mark, and
 * reports taps on rows whose bean is not selected. The adapter only reads isSelect. Changing the
 * selection and refreshing the rows is left to the SkinBubbleSelectClick set through
 * setSkinBubbleSelectClick.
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
import com.cyleto.im.samim.uis.beans.SkinBubbleBean;

import java.util.List;

public class SkinBubbleAdapter extends RecyclerView.Adapter<SkinBubbleAdapter.ViewHold> {
	private static final String TAG = "SendCircleActivity";
	private List<SkinBubbleBean> datas;
	private SkinBubbleSelectClick mSkinBubbleSelectClick;
	private Context mContext;

	/**
	 * Receives the tapped position and its bean, and is called only for beans that are not already
	 * selected.
	 */
	public interface SkinBubbleSelectClick{
			public void OnSelectClick(int position, SkinBubbleBean mSkinBubbleBean);
	}
	public void setSkinBubbleSelectClick(SkinBubbleSelectClick mSkinBubbleSelectClick) {
		this.mSkinBubbleSelectClick = mSkinBubbleSelectClick;
	}

	public SkinBubbleAdapter(Context mContext, List<SkinBubbleBean> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_bubble, parent, false);
		return new ViewHold(headView);
	}

	@Override
	public void onBindViewHolder(ViewHold holder, final int position) {
		// getBakIcon is applied as a drawable resource id.
		holder.image_bubble.setBackgroundResource(datas.get(position).getBakIcon());
		holder.txt_name.setText(datas.get(position).getName());
		// Both branches are needed because a recycled row keeps the visibility left by the bean it
		// showed before.
		if(datas.get(position).isSelect()){
			holder.image_select.setVisibility(View.VISIBLE);
		}else{
			holder.image_select.setVisibility(View.GONE);
		}
		// Each bind replaces the row's listener. The captured position is looked up in the list
		// again at tap time.
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener set, or on a tap on the selected row, nothing happens, so
				// choosing the current bubble again fires no callback.
				if(mSkinBubbleSelectClick!=null && ! datas.get(position).isSelect()){
					mSkinBubbleSelectClick.OnSelectClick(position,datas.get(position));
				}
			}
		}) ;
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows.
		return this.datas == null ? 0 : this.datas.size();
	}

	class ViewHold extends RecyclerView.ViewHolder {
		View view;
		ImageView image_bubble;
		ImageView image_select;
		TextView txt_name;


		public ViewHold(View  itemView) {
			super(itemView);
			view = itemView;
			image_bubble = (ImageView) itemView.findViewById(R.id.image_bubble);
			image_select = (ImageView) itemView.findViewById(R.id.image_select);
			txt_name = (TextView) itemView.findViewById(R.id.txt_name);
		}
	}
}
