package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.GroupAdpter;

/**
 * Keeps one GroupAdpter row's image and name, and reports taps on the row to
 * GroupListClickListener.onGroupListClick with the position current at tap time.
 */
public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public final View mView;
	private GroupAdpter.GroupListClickListener mGroupListClickListener;
	public final ImageView img;
	public final TextView name;

	public GroupHolder(View view, GroupAdpter.GroupListClickListener messageListClickListener) {
		super(view);
		mView = view;
		mGroupListClickListener = messageListClickListener;

		img = (ImageView) view.findViewById(R.id.img);
		name = (TextView) view.findViewById(R.id.name);

		mView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Without a listener, taps do nothing. A pending layout yields RecyclerView.NO_POSITION
		// (-1).
		if (mGroupListClickListener != null) {
			mGroupListClickListener.onGroupListClick(view, getAdapterPosition());
		}
	}
}
