package com.wn.wdlcd.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommenAdapter 用的 ViewHolder：一行布局对应一个 holder，保存在行 View 的 tag 中。
 */
public class ViewHolder {

    private final View mConvertView;

    /**
     * Private, so holders come only from get, and each one is tied to its own row.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back, so any convertView passed to get must have been made here.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder kept on convertView, or inflates a new row when there is none.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    View getConvertView() {
        return mConvertView;
    }

    public void setText(int viewId, String text) {
        // Each call searches the row again; nothing is cached.
        TextView textView = mConvertView.findViewById(viewId);
        textView.setText(text);
    }
}
