/*
 * Backs an ExpandableListView country picker from one CountryList model. Groups come from the
 * dict's key list, and the children of each group come from the matching entry of the dict's array
 * list. Each child row shows a country name and its "+"-prefixed dialing code. Both text views
 * carry the same name and code pair as a tag, so tapping either one reports that pair to the
 * IChildItemClick listener.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.model.Country;
import com.cyleto.im.samim.entities.model.CountryGroup;
import com.cyleto.im.samim.entities.model.CountryList;

/**
 * Country picker grouped under index headings. CountryList's dict holds two index-aligned lists: getKey
 * gives the group titles and getArray the groups.
 */
public class CountryExpandAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private CountryList data;

    private IChildItemClick iChildItemClick;

    private LayoutInflater inflater;

    public void setiChildItemClick(IChildItemClick iChildItemClick) {
        this.iChildItemClick = iChildItemClick;
    }

    public CountryExpandAdapter(CountryList data, Context context) {
        // A null model is replaced by an empty CountryList, so the adapter never holds null itself.
        this.data = data == null ? new CountryList() : data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the key list alone, so the array list must have at least as
        // many entries or getChildrenCount and getChild go out of range.
        return data.getDict().getKey().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The children of a group are the Country entries in that group's own dict list, and its
        // size gives the child count.
        CountryGroup groupData = data.getDict().getArray().get(groupPosition);
        return groupData.getDict().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return data.getDict().getKey().get(groupPosition);
    }

    @Override
    public Country getChild(int groupPosition, int childPosition) {
        CountryGroup groupData = data.getDict().getArray().get(groupPosition);
        return groupData.getDict().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false, so the
        // list cannot track rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Rows are recycled through the view tag: a fresh inflate stores a GroupHolder, and a
        // reused view reads it back instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.country_group_item, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        String abc = getGroup(groupPosition);
        groupHolder.abc.setText(abc);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.country_child_item, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        Country child = getChild(groupPosition, childPosition);
        // Each Country's string list is read by index, with index 1 as the country name and index
        // 2 as the dialing code. A list with fewer than three entries throws here.
        childHolder.country.setText(child.getString().get(1));
        childHolder.mobile.setText("+" + child.getString().get(2));
        // Both views get a fresh SModel on every bind, so a recycled row always reports the
        // country it currently shows, not the one it was first built for.
        childHolder.country.setTag(new SModel(child.getString().get(1), child.getString().get(2)));
        childHolder.mobile.setTag(new SModel(child.getString().get(1), child.getString().get(2)));

        childHolder.country.setOnClickListener(this);
        childHolder.mobile.setOnClickListener(this);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps are handled only by the listeners on the two text
        // views, which route to onClick below.
        return false;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is ignored. The tag cast relies on only the two child text
        // views using this adapter as their click listener.
        if (iChildItemClick != null) {
            SModel sModel = (SModel) v.getTag();
            iChildItemClick.itemClickDo(sModel.getCountry(), sModel.getMobileCode());
        }
    }

    public interface IChildItemClick {
        void itemClickDo(String country, String mobileCode);
    }

    private class GroupHolder {
        TextView abc;

        GroupHolder(View view) {
            abc = (TextView) view.findViewById(R.id.group_abc);
        }
    }

    private class ChildHolder {
        TextView mobile;
        TextView country;

        ChildHolder(View view) {
            mobile = (TextView) view.findViewById(R.id.mobile);
            country = (TextView) view.findViewById(R.id.country);
        }
    }

    private class SModel {
        String country;
        String mobileCode;

        public SModel(String country, String mobileCode) {
            this.country = country;
            this.mobileCode = mobileCode;
        }

        public String getCountry() {
            return country;
        }

        public String getMobileCode() {
            return mobileCode;
        }
    }

}
