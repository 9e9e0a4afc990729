/*
 * Fills a ListView of charging cards. Each row shows a title, subtitle, balance, a radio button
 * and a card-face image loaded with Glide. Rows are recycled through a Holder kept in the view's
 * tag, so getView sets every visible field on every call, including clearing the image.
 */
package com.wn.wdlcd.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.bean.CardHolder;

import java.util.List;

/**
 * 电卡列表（充值页）：卡名、卡号、余额、卡面，选中状态由调用方改 CardHolder.checked 后刷新。
 */
public class CardListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference: the caller changes items in this list and then calls notifyDataSetChanged
     * to redraw.
     */
    private List<CardHolder> mList;
    private LayoutInflater inflater;

    public CardListAdapter(Context context, List<CardHolder> list) {
        this.mContext = context;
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
        // The id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new row, and its views are looked up once and kept in a
        // Holder; a recycled row reuses the Holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_cardlist, parent, false);
            holder = new Holder();
            holder.logo = convertView.findViewById(R.id.adapter_card_logo);
            holder.title = convertView.findViewById(R.id.adapter_card_title);
            holder.subTitle = convertView.findViewById(R.id.adapter_card_subtitle);
            holder.money = convertView.findViewById(R.id.adapter_card_money);
            holder.check = convertView.findViewById(R.id.adapter_card_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CardHolder card = mList.get(position);
        holder.title.setText(card.titleStr);
        holder.subTitle.setText(card.subTitleStr);
        // A balance of 12.5 is shown as 余额：12.5.
        holder.money.setText("余额：" + card.mMoney);
        // Set on every bind, so a recycled row never shows another card's selection.
        holder.check.setChecked(card.checked);
        // mid carries the card's logo URL; anything else leaves the card face empty (a reused row
        // must not keep another card's picture).
        if (card.mid != null && (card.mid.startsWith("http://") || card.mid.startsWith("https://"))) {
            Glide.with(mContext).load(card.mid).into(holder.logo);
        } else {
            Glide.with(mContext).clear(holder.logo);
        }
        return convertView;
    }

    private static class Holder {
        ImageView logo;
        TextView title;
        TextView subTitle;
        TextView money;
        RadioButton check;
    }
}
