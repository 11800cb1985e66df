/*
 * Feeds a RecyclerView of contacts that starts with one fixed header row followed by one row per
 * CountrySortModel, and also answers SectionIndexer lookups by first sort letter. Adapter position
 * 0 is the header, so every friend row reads list index position - 1, and getItemCount adds the
 * same one slot. The header either shows entry points that start other activities or is collapsed
 * to zero height through setHintHeadview. When type is 1, rows show a checkbox driven by
 * isSelecte, and a role badge is drawn only while a long-click listener is set. Callers swap data
 * with refresh, which rebinds every row.
 */
package com.cyleto.im.samim.uis.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.activities.BlackFriendActivity;
import com.cyleto.im.samim.uis.activities.ChoseGroupActivity;
import com.cyleto.im.samim.uis.activities.LabelListActivity;
import com.cyleto.im.samim.uis.activities.NewFriendsActivity;
import com.cyleto.im.samim.uis.adapters.holder.FriendHolder;
import com.cyleto.im.samim.uis.publicnumber.PublicNumberListActivity;
import com.cyleto.im.samim.uis.widgets.sidebar.CountrySortModel;
import com.cyleto.im.samim.utils.ToolsUtils;
import com.yuyh.library.utils.GlideUtils;

import java.util.List;
import java.util.Locale;

public class FriendAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {
    public interface FriendListClickListener {
        void onAgreeNewFriendClick(View v, int postion);
    }

    //长按监听
    public interface OnLongClickListener {
        /**
         * Receives the list index (adapter position minus one) of the long-pressed friend row; its
         * return value becomes the View long-click result, so returning true consumes the press.
         */
        boolean OnLongClick(int position);
    }

    private OnLongClickListener mOnLongClickListener;//长按监听

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    private Context context;
    /**
     * Handed to each FriendHolder in onCreateViewHolder, so only holders built after
     * setItemClickListener receive a new listener.
     */
    private FriendListClickListener mItemClickListener;
    /**
     * Held by reference and replaced by refresh. While it is null, getItemCount returns 0, so not
     * even the header is shown.
     */
    private List<CountrySortModel> mFrientEntivities;
    /**
     * A value of 1 turns on the per-row selection checkbox; any other value hides it.
     */
    private int type = 0;
    /**
     * When true the header row is collapsed to zero height and hidden rather than removed, so
     * friend rows still start at position 1.
     */
    private boolean hintHeadview;

    public FriendAdpter(Context context) {
        this.context = context;
    }

    public FriendAdpter(Context context, List<CountrySortModel> mFrientEntivities) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
    }

    public FriendAdpter(Context context, List<CountrySortModel> mFrientEntivities, int type) {
        this.context = context;
        this.mFrientEntivities = mFrientEntivities;
        this.type = type;
    }

    public void setHintHeadview(boolean hintHeadview) {
        this.hintHeadview = hintHeadview;
        // Rebinds every row so the header picks up the new state at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so onCreateViewHolder gets 0 only for the
        // header, and a holder is only reused at the same position.
        return position;
    }

    public void refresh(List<CountrySortModel> frientEntivities) {
        this.mFrientEntivities = frientEntivities;
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Compares the upper-cased first character of each entry with sectionIndex as a char code;
        // e.g. sectionIndex 'B' (66) returns the first entry whose sortLetters starts with b or B.
        // The result is a list index, one less than that row's adapter position, and 0 is returned
        // when nothing matches. Each sortLetters must be non-empty or charAt(0) throws.
        for (int i = 0; i < mFrientEntivities.size(); i++) {
            String sortStr = mFrientEntivities.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw first character of the entry's sortLetters as an int, without
        // upper-casing. Here position indexes the list, not the adapter.
        return mFrientEntivities.get(position).sortLetters.charAt(0);
    }

    public void setItemClickListener(final FriendListClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's. The header's click handlers
        // then launch activities from this context.
        this.context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view1 = LayoutInflater.from(context).inflate(R.layout.friend_head_item, parent, false);
                holder = new HeadHolder(view1);
                break;
            default:
                View view2 = LayoutInflater.from(context).inflate(R.layout.child_item_layout, parent, false);
                holder = new FriendHolder(view2, mItemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The casts rely on getItemViewType: position 0 always got a HeadHolder and every other
        // position a FriendHolder.
        if (position == 0) {
            setheadlayout((HeadHolder) holder, position);
        } else {
            setitemlayout((FriendHolder) holder, position);
        }
    }


    private void setitemlayout(final FriendHolder holder, final int position) {
        // When type is 1, isSelecte picks the checkbox image: checkbox_partial when selected,
        // checkbox_unchecked otherwise.
        if (1 == type) {
            holder.state_image.setVisibility(View.VISIBLE);
            if (mFrientEntivities.get(position - 1).isSelecte) {
                holder.state_image.setBackgroundResource(R.mipmap.checkbox_partial);
            } else {
                holder.state_image.setBackgroundResource(R.mipmap.checkbox_unchecked);
            }
        } else {
            holder.state_image.setVisibility(View.GONE);
        }
        // Shifts past the header; e.g. adapter position 3 shows list entry 2.
        int num = position - 1;
        GlideUtils.loadHeadCircularImage(context, (mFrientEntivities.get(num).getHeadUrl()), holder.head_image);
        holder.name.setText(ToolsUtils.getNick(mFrientEntivities.get(num)));
        holder.text_pinyin.setText(mFrientEntivities.get(num).sortLetters);
        holder.item_detail.setVisibility(View.GONE);
        //根据position获取首字母作为目录catalog
        if (num > 0) {
            // The letter divider shows only on the first entry of a run of equal sortLetters, so
            // the list must already be sorted by them; e.g. A, A, B shows dividers on entries 0
            // and 2.
            if (mFrientEntivities.get(num - 1).sortLetters.equals(mFrientEntivities.get(num).sortLetters)) {
                holder.text_pinyin.setVisibility(View.GONE);
            } else {
                holder.text_pinyin.setVisibility(View.VISIBLE);
            }
        } else {
            holder.text_pinyin.setVisibility(View.VISIBLE);
        }
        //长按事件
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the press is not consumed (false). The position used is the one
                // captured at bind time.
                return mOnLongClickListener != null ? mOnLongClickListener.OnLongClick(position - 1) : false;
            }
        });
        Log.i("group--", "setitemlayout: =======群组001=================mFrientEntivities.get(num).getRole()=" + mFrientEntivities.get(num).getRole());
        //群头衔
        if (mOnLongClickListener != null) {
            Log.i("group--", "setitemlayout: =======群组002==================");
            // Role "1" shows group_create, "2" shows group_manager, and anything else hides the
            // badge. When no long-click listener is set, this block is skipped and the badge's
            // visibility is left as it was.
            if ("1".equals(mFrientEntivities.get(num).getRole())) {
                Log.i("group--", "setitemlayout: =======群组003==================");
                holder.image_head_tip.setBackgroundResource(R.mipmap.group_create);
                holder.image_head_tip.setVisibility(View.VISIBLE);
            } else if ("2".equals(mFrientEntivities.get(num).getRole())) {
                Log.i("group--", "setitemlayout: =======群组004==================");
                holder.image_head_tip.setBackgroundResource(R.mipmap.group_manager);
                holder.image_head_tip.setVisibility(View.VISIBLE);
            } else {
                Log.i("group--", "setitemlayout: =======群组005==================");
                holder.image_head_tip.setVisibility(View.GONE);
            }
        }
        Log.i("group--", "setitemlayout: =======群组006==================");
    }


    /**
     * Holds the header row's views. headHeight keeps the height the item had at creation, so it
     * can be restored after the header has been collapsed.
     */
    class HeadHolder extends RecyclerView.ViewHolder {
        LinearLayout new_black, new_label, new_public;
        LinearLayout newfriends;
        LinearLayout groups, headlayout;
        View headView;
        int headHeight;

        public HeadHolder(View itemView) {
            super(itemView);
            headView = itemView;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Falls back to WRAP_CONTENT when the view has no layout params yet.
            headHeight = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            new_black = (LinearLayout) itemView.findViewById(R.id.new_black);
            new_label = (LinearLayout) itemView.findViewById(R.id.new_label);
            new_public = (LinearLayout) itemView.findViewById(R.id.new_public);
            newfriends = (LinearLayout) itemView.findViewById(R.id.new_friends);
            groups = (LinearLayout) itemView.findViewById(R.id.group);
            headlayout = (LinearLayout) itemView.findViewById(R.id.head_layout);
        }
    }

    private void setheadlayout(final HeadHolder holder, int position) {
        // Hiding alone could still leave the row's space, so the height is also set to 0. The try
        // block guards against missing layout params.
        if (hintHeadview) {
            holder.headlayout.setVisibility(View.GONE);
            holder.newfriends.setVisibility(View.GONE);
            holder.groups.setVisibility(View.GONE);
             /*将底部高度为0*/
            try {
                ViewGroup.LayoutParams lp2 = holder.headView.getLayoutParams();
                lp2.height = 0;
                holder.headView.setLayoutParams(lp2);//设置子view的Layout
                holder.headView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            ViewGroup.LayoutParams lp = holder.headView.getLayoutParams();
            // Restores the height saved in HeadHolder, but only if an earlier hidden bind changed
            // it.
            if (lp != null && lp.height != holder.headHeight) {
                lp.height = holder.headHeight;
                holder.headView.setLayoutParams(lp);
            }
            holder.headView.setVisibility(View.VISIBLE);
            holder.newfriends.setVisibility(View.VISIBLE);
            holder.groups.setVisibility(View.VISIBLE);
            holder.headlayout.setVisibility(View.VISIBLE);
            // Listeners are reattached on every visible bind, and each one starts its screen from
            // the adapter's context.
            holder.newfriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NewFriendsActivity.class));
                }
            });
            holder.new_black.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BlackFriendActivity.class));
                }
            });
            holder.new_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, LabelListActivity.class));
                }
            });
            holder.new_public.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This cast requires context to be an Activity; it is the RecyclerView's
                    // context, set in onCreateViewHolder.
                    PublicNumberListActivity.start((Activity) context);
                }
            });
            holder.groups.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChoseGroupActivity.class);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header. A null list yields 0 rows, header included.
        return mFrientEntivities != null ? mFrientEntivities.size() + 1 : 0;
    }

}
