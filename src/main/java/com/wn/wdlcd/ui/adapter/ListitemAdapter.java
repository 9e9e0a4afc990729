/*
 * Fills a ListView of orders for the invoice screen. Each row shows a title, subtitle, a prefixed
 * amount and a check box taken from DataHolder.checked. Rows are recycled through a Holder kept in
 * the view's tag. Subclasses change only moneyLabel to reuse the same row layout.
 */
package com.wn.wdlcd.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.bean.DataHolder;

import java.util.List;

/**
 * 可开票订单列表：站点名、时间、金额，勾选状态由调用方改 DataHolder.checked 后刷新。
 */
public class ListitemAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes made by the caller show up after notifyDataSetChanged.
     */
    private List<DataHolder> mList;
    private LayoutInflater inflater;
    /** 金额前的文字 */
    protected String moneyLabel = "￥";

    public ListitemAdapter(Context context, List<DataHolder> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows look up their views once and store them in the tag; recycled rows read the
        // Holder back from the tag.
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_listitem, parent, false);
            holder = new Holder();
            holder.check = convertView.findViewById(R.id.adapter_listitem_check);
            holder.title = convertView.findViewById(R.id.adapter_listitem_title);
            holder.subTitle = convertView.findViewById(R.id.adapter_listitem_subtitle);
            holder.money = convertView.findViewById(R.id.adapter_listitem_money);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DataHolder data = mList.get(position);
        holder.title.setText(data.titleStr);
        holder.subTitle.setText(data.subTitleStr);
        // The label is joined directly to the amount, so an amount of 30 shows as ￥30 here, or
        // with the subclass's own prefix.
        holder.money.setText(moneyLabel + data.mMoney);
        // The box only mirrors checked; the list's item click flips the flag and refreshes.
        holder.check.setChecked(data.checked);
        return convertView;
    }

    private static class Holder {
        CheckBox check;
        TextView title;
        TextView subTitle;
        TextView money;
    }
}
