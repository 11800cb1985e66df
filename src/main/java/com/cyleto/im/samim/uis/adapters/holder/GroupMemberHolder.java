package com.cyleto.im.samim.uis.adapters.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.adapters.GroupMemberAdpter;

/**
 * Keeps a group member row's avatar, identification image and name. A short tap goes to the click
 * listener and a long press goes to the long-click listener, each with the adapter position read
 * at the time of the touch.
 */
public class GroupMemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	public final View mView;
	private GroupMemberAdpter.GroupMemberListClickListener mGroupMemberListClickListener;
	public final ImageView img;
	public final ImageView image_identification;
	public final TextView txt_name;


	public GroupMemberHolder(View view, GroupMemberAdpter.GroupMemberListClickListener groupMemberListClickListener,final  GroupMemberAdpter.GroupMemberListLongClickListener mGroupMemberListLongClickListener) {
		super(view);
		mView = view;
		mGroupMemberListClickListener = groupMemberListClickListener;

		img = (ImageView) view.findViewById(R.id.img);
		image_identification = (ImageView) view.findViewById(R.id.image_identification);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		mView.setOnClickListener(this);
		// The long-click listener must be non-null, because it is called without the check the
		// click listener gets.
		mView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// The position is read at press time, so it is RecyclerView.NO_POSITION (-1) while
				// the item is being removed.
				mGroupMemberListLongClickListener.onGroupMemberListLongClick(view, getAdapterPosition());
				// Returning true consumes the long press, so releasing the finger does not also
				// fire the normal click callback.
				return true;
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Without a click listener, short taps are ignored, but long presses are still handled.
		if (mGroupMemberListClickListener != null) {
			mGroupMemberListClickListener.onGroupMemberListClick(view, getAdapterPosition());
		}
	}
}
