/*
 * Shows wallet transaction entries in a ListView-style BaseAdapter, one item_wallet_details row
 * each with time, signed and coloured amount, and a label chosen by transaction type. The
 * constructor copies the given list in reverse order, so later changes to the caller's list do not
 * appear here. getView reuses convertView and keeps its ViewHolder in the view tag.
 */
package com.cyleto.im.samim.uis.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyleto.im.samim.R;
import com.cyleto.im.samim.entities.WalletDetailsEntity;
import com.yuyh.library.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailsAdatper extends BaseAdapter {
    private final static  String TAG = WalletDetailsAdatper.class.getSimpleName();
    private LayoutInflater inflater;
    private Context mContext;
    private List<WalletDetailsEntity> data;

    /**
     * A null list gives an empty adapter. Inserting every element at index 0 reverses the order:
     * [A, B, C] becomes [C, B, A].
     */
    public WalletDetailsAdatper(List<WalletDetailsEntity> list, Context context) {
        if (list == null) {
            list = new ArrayList<>();
        }
        data = new ArrayList<>();
        for (int i = 0, count = list.size(); i < count; i++) {
            data.add(0, list.get(i));
        }
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public WalletDetailsEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and tagged with its holder only once. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wallet_details, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WalletDetailsEntity wallet = getItem(position);

        String time = TimeUtil.getAllTime(Long.valueOf(wallet.getOccurTime()));
        holder.time.setText(time);
        // getMoneyDirect must not be null. "1" shows a leading plus in headgreen, and any other
        // value shows a minus in black. For example, an amount of 5 with direct "2" shows "-5".
        if (wallet.getMoneyDirect().equals("1")) {
            holder.money.setText("+" + wallet.getAmount() + "");
            holder.money.setTextColor(parent.getContext().getResources().getColor(R.color.headgreen));
        } else {
            holder.money.setText("-" + wallet.getAmount() + "");
            holder.money.setTextColor(parent.getContext().getResources().getColor(R.color.black));
        }
        // The content string fills in the other party for types 4, 5 and 6. For example, type 5
        // with content abc shows the transfer_to text, a space, then abc.
        String content = wallet.getContent();
        //        1:会员充值 2:会员提现 3:发红包 4:收到红包 5:发起转账 6:收到转账 7:系统退回红包 8:系统退回转账
        switch (Integer.valueOf(wallet.getMoneyType())) {
            case 1://充值
                holder.moneyType.setText(R.string.recharge);
                break;
            case 2: // 提现
                holder.moneyType.setText(R.string.withdraw);
                break;
            case 3: // 发红包
                holder.moneyType.setText(R.string.send_red_package);
                break;
            case 4: // 收到红包
                holder.moneyType.setText(mContext.getString(R.string.from) + " " + content + " " + mContext.getString(R.string.de_red_package));
                break;
            case 5: // 发起转账
                String text = mContext.getString(R.string.transfer_to) + " " + content;
                holder.moneyType.setText(text);
                break;
            case 6: // 收到转账
                holder.moneyType.setText(content + " " + mContext.getString(R.string.transfer_to_you));
                break;
            case 7: // 系统退回红包
                holder.moneyType.setText(R.string.red_package_back);
                break;
            case 8: // 系统退回转账
                holder.moneyType.setText(R.string.transfer_back);
                break;
            case 10://群事AA收款
                holder.moneyType.setText(R.string.aa_get_money);
                break;
            case 11://群事AA付款
                holder.moneyType.setText(R.string.aa_pay_money);
                break;
            case 12://群组等级
                // Codes 12 to 14 set fixed text instead of string resources, so these labels are
                // not localised.
                holder.moneyType.setText("购买群组等级");
                break;
            case 13://付费加群
                holder.moneyType.setText("付费加群");
                break;
            case 14://群组续费
                holder.moneyType.setText("群组续费");
                break;
            default:
                holder.moneyType.setText("");
                break;
        }
        return convertView;
    }

    /**
     * Caches the three TextViews of a row so that scrolling does not repeat lookups.
     */
    private class ViewHolder {
        public ViewHolder(View view) {
            moneyType = (TextView) view.findViewById(R.id.money_type);
            time = (TextView) view.findViewById(R.id.time);
            money = (TextView) view.findViewById(R.id.money);
        }

        TextView moneyType;
        TextView time;
        TextView money;
    }

}
