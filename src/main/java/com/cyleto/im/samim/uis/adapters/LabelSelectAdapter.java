/*
 * Shows a list of labels to pick from. Each row shows a selection icon, the label's mark name and
 * the names of the label's users joined with spaces. The adapter never changes selection state
 * itself. A tap on a row or on its detail icon is passed to the listener set through
 * setOnClickLabelListener, along with the position and bean. If no listener is set, taps are
 * ignored.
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
import com.cyleto.im.samim.uis.beans.LabelSelectCircleBean;
import com.cyleto.im.samim.uis.beans.LabelUserBean;
import com.cyleto.im.samim.utils.ToolsUtils;

import java.util.List;

public class LabelSelectAdapter extends RecyclerView.Adapter<LabelSelectAdapter.ViewHold> {

    private static final String TAG = "SendCircleActivity";
    private Context mContext;
    private List<LabelSelectCircleBean> datas;
    /**
     * Optional. Both click handlers check it for null when the tap happens, so a listener set
     * after binding still receives taps.
     */
    private OnClickLabelListener mOnClickLabelListener;

    public void setOnClickLabelListener(OnClickLabelListener onClickLabelListener) {
        mOnClickLabelListener = onClickLabelListener;
    }

    /**
     * The list is held by reference, so later changes to it appear only after the caller notifies
     * the adapter.
     */
    public LabelSelectAdapter(Context context, List<LabelSelectCircleBean> list){
        mContext=context;
        this.datas=list;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View headView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_select,parent,false);
        return new ViewHold(headView);
    }

    @Override
    public void onBindViewHolder(LabelSelectAdapter.ViewHold holder, final int position) {
        final LabelSelectCircleBean labelSelectCircleBean=datas.get(position);
        if(labelSelectCircleBean!=null){
            // The icon follows the bean's isCircleSelect flag on each bind. A caller that toggles
            // the flag must notify that item for the icon to change.
            if(labelSelectCircleBean.isCircleSelect()){
                holder.image_select.setBackgroundResource(R.mipmap.label_select);
            }else{
                holder.image_select.setBackgroundResource(R.mipmap.label_unselect);
            }
        }
        holder.txt_title.setText(labelSelectCircleBean.getLabelBean()!=null?labelSelectCircleBean.getLabelBean().getMarkName():"");
        // Starting empty matters because holders are reused: a label with no users clears the
        // previous row's names. Each name gets a leading space, so users A and B give " A B".
        String circletitle="";
        if(labelSelectCircleBean.getLabelBean()!=null&&labelSelectCircleBean.getLabelBean().getUsers()!=null&&labelSelectCircleBean.getLabelBean().getUsers().size()>0){
            for(int i=0;i<labelSelectCircleBean.getLabelBean().getUsers().size();i++){
                circletitle=circletitle+" "+ToolsUtils.getUserName((LabelUserBean) labelSelectCircleBean.getLabelBean().getUsers().get(i));
            }
        }
        holder.txt_users_name.setText(circletitle);
        // The position and bean are captured at bind time, and the listener receives those
        // captured values.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickLabelListener!=null){
                    mOnClickLabelListener.OnViewClick(position,labelSelectCircleBean);
                }
            }
        });
        // Separate from the row tap, so the detail icon can lead somewhere other than the row
        // action while reporting the same position and bean.
        holder.image_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnClickLabelListener!=null){
                    mOnClickLabelListener.OnDetailClick(position,labelSelectCircleBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return datas==null?0:datas.size();
    }
    /**
     * Looks up the item_label_select views once per inflated row so binding can reuse them.
     */
    class ViewHold extends RecyclerView.ViewHolder{
        View view;
        ImageView image_select,image_detail;
        TextView txt_title,txt_users_name;
        public ViewHold(View itemView) {
            super(itemView);
            view=itemView;
            image_select=itemView.findViewById(R.id.image_select);
            image_detail=itemView.findViewById(R.id.image_detail);
            txt_title=itemView.findViewById(R.id.txt_title);
            txt_users_name=itemView.findViewById(R.id.txt_users_name);
        }
    }
    /**
     * OnViewClick is for the whole row and OnDetailClick for the detail icon. Both receive the
     * bind-time position and its bean.
     */
    public interface OnClickLabelListener{
        void OnViewClick(int position, LabelSelectCircleBean labelBean);
        void OnDetailClick(int position, LabelSelectCircleBean labelBean);
    }
}
