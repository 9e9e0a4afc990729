/*
 * Fills a ListView of car brands that is already sorted by first letter. Each row shows a logo and
 * a name, and a letter header is shown only on the first row of each letter group. Rows are
 * recycled through a Holder kept in the view's tag.
 */
package com.wn.wdlcd.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.bean.User;

import java.util.ArrayList;

/**
 * 车辆品牌列表（已按拼音排序）：每组首字母变化处显示字母标题，行内为品牌 logo 和名称。
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must be sorted by first letter, because headers are found by comparing each row with the one
     * above it.
     */
    private ArrayList<User> list;
    private LayoutInflater inflater;

    public SortAdapter(Context context, ArrayList<User> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_sort, parent, false);
            holder = new Holder();
            holder.letter = convertView.findViewById(R.id.adapter_sort_letter);
            holder.logo = convertView.findViewById(R.id.adapter_sort_logo);
            holder.name = convertView.findViewById(R.id.adapter_sort_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        User user = list.get(position);
        // Must not be null, because equals is called on it below.
        String firstLetter = user.getFirstLetter();
        // The letter header opens each group: shown on the first row and wherever the letter
        // differs from the row above.
        if (position == 0 || !firstLetter.equals(list.get(position - 1).getFirstLetter())) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(firstLetter);
        } else {
            // Hiding the header again matters, since a recycled row may still show one from its
            // last use.
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(user.getName());
        // Loading into a recycled ImageView replaces that view's earlier Glide request, so a row
        // does not keep another brand's logo.
        Glide.with(mContext).load(user.getLogo()).into(holder.logo);
        return convertView;
    }

    private static class Holder {
        TextView letter;
        ImageView logo;
        TextView name;
    }
}
