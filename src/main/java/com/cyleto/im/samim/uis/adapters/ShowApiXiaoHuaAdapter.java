/*
 * Binds a list of SAxiaohuaBean items to a RecyclerView, one item_show_api_xiaohua row per element
 * showing its title and its text. The adapter keeps the list reference it is given, so the caller
 * owns the list and must notify the adapter after changing it.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.SAxiaohuaBean;

import java.util.List;

public class ShowApiXiaoHuaAdapter extends RecyclerView.Adapter<ShowApiXiaoHuaAdapter.ViewHold> {
	private static final String TAG = "SendCircleActivity";
	private List<SAxiaohuaBean> datas;
	private Context mContext;

	public ShowApiXiaoHuaAdapter(Context mContext, List<SAxiaohuaBean> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}

	@Override
	public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false for attachToRoot lets the RecyclerView attach the row itself while the
		// parent's layout params still apply.
		View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_api_xiaohua, parent, false);
		return new ViewHold(headView);
	}

	@Override
	public void onBindViewHolder(ViewHold holder, int position) {
		// The position is used directly as the list index because this adapter adds no header
		// rows.
		holder.txt_title.setText(datas.get(position).getTitle());
		holder.txt_content.setText(datas.get(position).getText());
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows rather than a NullPointerException.
		return this.datas == null ? 0 : this.datas.size();
	}

	/**
	 * Looks up the two TextViews once per inflated row, so rebinding a recycled row does not
	 * repeat findViewById.
	 */
	class ViewHold extends RecyclerView.ViewHolder {
		TextView txt_title;
		TextView txt_content;

		public ViewHold(View itemView) {
			super(itemView);
			txt_title = (TextView) itemView.findViewById(R.id.txt_title);
			txt_content = (TextView) itemView.findViewById(R.id.txt_content);
		}
	}
}
