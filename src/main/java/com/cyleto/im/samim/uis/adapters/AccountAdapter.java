/*
 * Binds a list of ImMessage records to rows that show the send time, a round avatar, a title and
 * an optional amount. Each message's content is tried as JSON. When it carries an amt field, the
 * row becomes a payment entry with a price. Otherwise the raw content becomes the title and the
 * amount view is hidden. The list is held by reference, so callers change it and then notify the
 * adapter.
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
import com.cyleto.im.samim.entities.ImMessage;
import com.yuyh.library.utils.GlideUtils;
import com.yuyh.library.utils.TimeUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 账户消息列表：本地付款记录（1111111，内容为 {"amt":金额}）与服务器发来的收款通知（39，内容同上）
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountHolder> {
    private Context context;
    private List<ImMessage> datas;

    public AccountAdapter(Context context, List<ImMessage> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_account_record, parent, false);
        return new AccountHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        ImMessage imMessage = datas.get(position);
        holder.time.setText(TimeUtil.getMDTime(imMessage.getSendTime()));
        GlideUtils.loadHeadCircularImage(context, imMessage.getImageIconUrl(), holder.head);
        String content = imMessage.getContent();
        String amount = null;
        try {
            // optString with a null fallback returns null when amt is absent. For example,
            // {"amt":"12.5"} gives "12.5", while {"x":1} falls to the plain-text branch; content
            // that is not JSON throws here and leaves amount null.
            amount = new JSONObject(content).optString("amt", null);
        } catch (Exception e) {
            // 不是付款记录的 JSON，整段内容作为通知显示
        }
        if (amount != null) {
            // Message type 39 picks the receive-success title, and any other type that carries an
            // amount picks the pay-success title.
            holder.title.setText(context.getString(imMessage.getMessageType() == 39 ? R.string.receive_success : R.string.account_pay_success));
            holder.money.setText("¥" + amount);
            holder.money.setVisibility(View.VISIBLE);
        } else {
            holder.title.setText(content);
            // Visibility is set in both branches because holders are recycled, and a row that last
            // showed an amount must not keep showing it.
            holder.money.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return datas == null ? 0 : datas.size();
    }

    static class AccountHolder extends RecyclerView.ViewHolder {
        TextView time;
        ImageView head;
        TextView title;
        TextView money;

        AccountHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.txt_time);
            head = (ImageView) view.findViewById(R.id.head);
            title = (TextView) view.findViewById(R.id.title);
            money = (TextView) view.findViewById(R.id.txt_money);
        }
    }
}
