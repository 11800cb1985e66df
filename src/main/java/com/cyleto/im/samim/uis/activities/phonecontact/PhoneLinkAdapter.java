/*
 * Binds ContactBean entries to RecyclerView rows from a single layout, showing a display name,
 * phone, circular avatar loaded by GlideUtils and an invite button. Taps on the row and on the
 * button both go to one OnClickListener and are told apart by flag 0 for the row and 1 for the
 * button. The button is hidden when the contact's isExists value is "1".
 */
package com.cyleto.im.samim.uis.activities.phonecontact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.uis.beans.ContactBean;
import com.yuyh.library.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 手机联系人列表适配器
 */
public class PhoneLinkAdapter extends RecyclerView.Adapter<PhoneLinkAdapter.NoticeViewHolder> {

    private Context context;
    private List<ContactBean> mList;
    private LayoutInflater inflater;

    public void setOnClickListener(OnClickListener mOnClickListener) {
        onClickListener = mOnClickListener;
    }

    public interface OnClickListener{
        /**
         * flag is 0 for a tap on the whole row and 1 for a tap on the invite button.
         */
        void OnClick(ContactBean contactBean, int flag);
    }

    private OnClickListener onClickListener;

    public PhoneLinkAdapter(Context context, List<ContactBean> mList) {
        this.context = context;
        // A null list becomes empty so getItemCount and the bind guard work; a non-null list is
        // kept as given.
        this.mList = mList == null?new ArrayList<ContactBean>():mList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_phone_user,parent,false);
        NoticeViewHolder viewHolder = new NoticeViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {

        // Guards against a position beyond the list, leaving the row unbound in that case.
        if (position < mList.size()) {
            final ContactBean contactBean = mList.get(position);

            if (contactBean!=null){

                String name = contactBean.getNickName();
                // The nickname is preferred; when it is null or empty the mark name is shown
                // instead.
                if(name==null || "".equals(name)){
                    name = contactBean.getMarkName();
                }
                holder.recommend_name.setText(name);
                holder.recommend_phone.setText(contactBean.getPhone());
                GlideUtils.loadCircleImage(context,contactBean.getHeader(),holder.head_image);

                // Comparing against the literal "1" means a null value shows the button;
                // visibility is set in both branches because holders are reused and must not keep
                // an earlier row's state.
                if ("1".equals(contactBean.getIsExists())){
                    holder.yaoqing.setVisibility(View.GONE);
                }else {
                    holder.yaoqing.setVisibility(View.VISIBLE);
                }
            }
            // Listeners are reattached on every bind so they capture this row's contactBean, which
            // may be null; setOnClickListener must be called before any row is tapped.
            holder.mview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.OnClick(contactBean,0);
                }
            });

            holder.yaoqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.OnClick(contactBean,1);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null?0:mList.size();
    }

    private String getTime(long time){
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Date d1 = new Date(time);
        return format.format(d1);

    }


    /**
     * Looks up the avatar, the two TextViews and the invite button once per inflated row; mview is
     * the whole row and takes the row tap.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        ImageView head_image;
        TextView recommend_name,recommend_phone;
        Button yaoqing;
        private View mview;

        public NoticeViewHolder(View view) {
            super(view);
            mview = view;
            head_image = (ImageView) view.findViewById(R.id.img);
            recommend_name = (TextView) view.findViewById(R.id.item_name);
            recommend_phone = (TextView) view.findViewById(R.id.item_detail);
            yaoqing = (Button) view.findViewById(R.id.yaoqing);
        }
    }
}
