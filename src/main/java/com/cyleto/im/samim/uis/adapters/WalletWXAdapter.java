/*
 * Shows WalletWXItemBean entries as icon-and-name rows, with an optional header view placed at
 * position 0. Every position gets its own view type, so holders are never shared between
 * positions, and type 0 always creates the header holder while a header is set. Taps report the
 * bean's type and its data index to the ViewOnclickListener.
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
import com.cyleto.im.samim.uis.beans.WalletWXItemBean;

import java.util.List;

public class WalletWXAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = "SendCircleActivity";
	private View headView;
	private List<WalletWXItemBean> datas;
	private Context mContext;

	private ViewOnclickListener mViewOnclickListener;

	public void setViewOnclickListener(ViewOnclickListener mViewOnclickListener) {
		this.mViewOnclickListener = mViewOnclickListener;
	}

	/**
	 * Set the header before the adapter is attached or notify afterwards, because it shifts every
	 * data index by one.
	 */
	public void setHeadView(View headView) {
		this.headView = headView;
	}

	/**
	 * Returns true only for position 0, and only while a header view is set.
	 */
	public boolean isHeader(int position) {
		return headView != null && position == 0;
	}

	/**
	 * 每个位置使用各自的类型；有头部时，类型0即为头部。
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	public WalletWXAdapter(Context mContext, List<WalletWXItemBean> datas) {
		this.mContext = mContext;
		this.datas = datas;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// The single header view instance is wrapped directly and never inflated.
		if (headView != null && viewType == 0) {
			holder = new HeadViewHold(headView);
		} else {
			View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_wallet_wx, parent, false);
			holder = new ViewHold(headView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With a header, adapter position 3 becomes data index 2, and position 0 becomes -1.
		position = headView == null ? position : position - 1;

		// The header row has nothing to bind.
		if (headView != null && -1 == position) {

		} else {
			// An exception during binding, such as an index out of range or a cast of the header
			// holder, is printed and the row is left as it was.
			try {
				final int i = position;
				final WalletWXItemBean mWalletWXItemBean = datas.get(position);
				if (mWalletWXItemBean != null) {
					((ViewHold) holder).image_head.setBackgroundResource(mWalletWXItemBean.getIcon());
					((ViewHold) holder).txt_name.setText(mWalletWXItemBean.getName());
				}
				((ViewHold) holder).view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mViewOnclickListener != null) {
							// The data index is reported, not the adapter position, and the bean
							// is read from the list again at tap time.
							mViewOnclickListener.OnClick(datas.get(i).getType(),i);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	@Override
	public int getItemCount() {
		// A null list counts as empty. The header adds one row, so a header with 4 items gives 5.
		int count = (this.datas == null ? 0 : this.datas.size());
		if (headView != null) {
			count++;
		}
		return count;
	}

	class ViewHold extends RecyclerView.ViewHolder {
		View view;
		ImageView image_head;
		TextView txt_name;


		public ViewHold(View itemView) {
			super(itemView);
			view = itemView;
			image_head = (ImageView) itemView.findViewById(R.id.image_head);
			txt_name = (TextView) itemView.findViewById(R.id.txt_name);
		}
	}


	public interface ViewOnclickListener {
		public void OnClick(int type,int position);
	}

	/**
	 * Wraps the header view only. onBindViewHolder never touches it.
	 */
	class HeadViewHold extends RecyclerView.ViewHolder {

		public HeadViewHold(View itemView) {
			super(itemView);
		}
	}
}
