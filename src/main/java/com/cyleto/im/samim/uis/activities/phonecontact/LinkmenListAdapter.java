/*
 * Backs a ListView of AllUserBean rows, each showing a nickname and mobile number, with an
 * optional footer row after the data when showFinish is set. getCount, getItemViewType and getItem
 * all place that footer at index data.size(), so getView inflates a separate layout for it and
 * binds nothing there. Rows are recycled through a ViewHolder kept in each view's tag. When the
 * last data row is bound and no footer is shown, the IShowMore listener is asked for more, and
 * updateRes or setdateRes then replace or extend the list and redraw.
 */
package com.cyleto.im.samim.uis.activities.phonecontact;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.im.samim.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表适配器
 */
public class LinkmenListAdapter extends BaseAdapter {

    /**
     * When true, one extra footer row exists at position data.size(); getCount, getItemViewType
     * and getItem must all read this flag the same way or positions fall out of step.
     */
    private boolean showFinish;
    // 数据集
    private List<AllUserBean> data;
    // 加载布局对象
    private LayoutInflater inflater;
    private Context mContext;
    public void setCallBack(IClickCallBack callBack) {
        this.callBack = callBack;
    }
    public interface IClickCallBack {
        void yaoQingClick(int position);
    }
    private IClickCallBack callBack;
    /**
     * Told when the last data row is bound; may stay null, in which case nothing is requested.
     */
    private IShowMore showMore;

    public LinkmenListAdapter(List<AllUserBean> list, Context context) {
        // A null list becomes an empty one so data.size() never fails; a non-null list is kept by
        // reference, so clear and addAll in updateRes act on the caller's own list.
        this.data = list == null ? new ArrayList<AllUserBean>() : list;
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items and showFinish true, positions 0 to 4 are type 0 and position 5 is
        // the footer, type 1.
        int type = 0;
        if (showFinish && position == data.size()) {
            type = 1;
        }
        return type;
    }

    public List<AllUserBean> getData() {
        return data;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView keep separate recycle pools, so a footer view is never handed
        // back for a data row.
        return 2;
    }

    @Override
    public int getCount() {
        if(showFinish){
            return data.size()+1;
        }
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // The footer position returns null instead of indexing past the end of data.
        return showFinish && position == data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new view's layout and holder are both chosen by the same view type, so only type-0
        // holders have their TextViews filled in.
        if (null == convertView) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_phone_user, parent, false);
                    holder = new ViewHolder(convertView, getItemViewType(position));
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_show_finish, parent, false);
                    holder = new ViewHolder(convertView, getItemViewType(position));
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled view already carries a holder of the matching type, since the ListView
            // only reuses views of the same type.
            holder = (ViewHolder) convertView.getTag();
        }

        switch (getItemViewType(position)) {
            case 0:
                // Type 0 guarantees position is below data.size(), so this get stays in range.
                final AllUserBean addressBean = data.get(position);
                if (addressBean != null) {
                    String headurl = addressBean.getHeadurl();
                    if (headurl!=null && !"".equals(headurl)){

                    }

                    String nickName = addressBean.getNickName();
                    Log.e("ATG","=====NickName====="+nickName);
                    // A null or empty nickname sets an empty string so a recycled row does not
                    // keep the previous person's text.
                    if (nickName!=null && !"".equals(nickName)){
                        holder.recommend_name.setText(addressBean.getNickName());

                    } else {
                        holder.recommend_name.setText("");
                    }

                    String mobile = addressBean.getMobile();
                    if (mobile!=null && !"".equals(mobile)){
                        holder.recommend_phone.setText(addressBean.getMobile());
                    } else {
                        holder.recommend_phone.setText("");
                    }
                    // getCount() - 1 is a data row only when showFinish is false: with 5 items and
                    // no footer, binding position 4 calls showMore; with the footer, position 5 is
                    // type 1 and never reaches here. It fires again each time that last row is
                    // rebound.
                    if (position == getCount() - 1 && showMore != null) {
                        showMore.showMore();
                    }
                }
                break;
            case 1:

                break;
        }
        return convertView;
    }

    /**
     * 刷新数据源
     */
    public void updateRes(List<AllUserBean> datas, boolean showFinish) {
        // A null list is ignored entirely: data, showFinish and the display stay as they were.
        if (datas != null) {
            if (data == null) {
                data = new ArrayList<AllUserBean>();
            }
            data.clear();
            data.addAll(datas);
            this.showFinish = showFinish;
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据源
     */
    public void setdateRes(List<AllUserBean> datas, boolean showFinish) {
        // A null list resets to a new empty list; otherwise the new items are appended, e.g. 20
        // rows plus 10 gives 30, with the footer flag applied after.
        if (datas == null) {
            data = new ArrayList<AllUserBean>();
        } else {
            data.addAll(datas);
        }
        this.showFinish = showFinish;
        notifyDataSetChanged();
    }

    // 缓存View及组件
    private class ViewHolder {

        ImageView head_image;
        TextView recommend_name,recommend_phone;
        Button btnYaoqing;

        /**
         * Type 1 leaves every field null, so only type-0 rows may touch them.
         */
        public ViewHolder(View convertView, int type) {
            switch (type) {
                case 0:
                    head_image = (ImageView) convertView.findViewById(R.id.img);
                    recommend_name = (TextView) convertView.findViewById(R.id.item_name);
                    recommend_phone = (TextView) convertView.findViewById(R.id.item_detail);
                    break;
                case 1:
                    break;
            }
        }
    }

    /**
     * 设置显示"显示完毕"
     */
    public void setShowFinish(boolean showFinish) {
        // This does not call notifyDataSetChanged, so the footer appears or disappears only on the
        // next refresh.
        this.showFinish = showFinish;
    }

    /**
     * 设置显示更多接口
     */
    public void setShowMore(IShowMore showMore) {
        this.showMore = showMore;
    }

    public interface IShowMore {
        public void showMore();
    }
}
