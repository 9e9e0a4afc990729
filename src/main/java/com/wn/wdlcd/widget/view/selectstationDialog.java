package com.wn.wdlcd.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.bean.StringEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 场站选择对话框：列表显示 setlist 传入的场站（DataBean：id、名称、距离、地址）。
 * 点击一个场站后关闭对话框，并通过 EventBus 发送 StringEvent("名称-地址-id")。
 * 点击按钮先关闭对话框，再调用传入的监听（监听为 null 时只关闭）；确定按钮文字为空时不显示。
 */
public class selectstationDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView btn_neg;
    private Button btn_pos;
    private final List<DataBean> list = new ArrayList<>();
    private StationAdapter adapter;

    public selectstationDialog(Context context) {
        this.context = context;
    }

    public selectstationDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_station, null);
        txt_title = (TextView) view.findViewById(R.id.dialog_station_title);
        btn_neg = (TextView) view.findViewById(R.id.dialog_station_neg);
        btn_pos = (Button) view.findViewById(R.id.dialog_station_pos);
        ListView listView = (ListView) view.findViewById(R.id.dialog_station_list);
        adapter = new StationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DataBean bean = list.get(position);
                dialog.dismiss();
                EventBus.getDefault().post(new StringEvent(bean.getSecond() + "-" + bean.getFourth() + "-" + bean.getFirst()));
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
        setGone();
        return this;
    }

    public selectstationDialog setGone() {
        txt_title.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        return this;
    }

    public selectstationDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public selectstationDialog setlist(List<DataBean> stations) {
        list.clear();
        list.addAll(stations);
        adapter.notifyDataSetChanged();
        return this;
    }

    public selectstationDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(text);
        btn_neg.setVisibility(View.VISIBLE);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public selectstationDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(text);
        btn_pos.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    private class StationAdapter extends BaseAdapter {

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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_station_item, parent, false);
            }
            DataBean bean = list.get(position);
            ((TextView) convertView.findViewById(R.id.dialog_station_item_name)).setText(bean.getSecond());
            ((TextView) convertView.findViewById(R.id.dialog_station_item_distance)).setText(bean.getThird());
            ((TextView) convertView.findViewById(R.id.dialog_station_item_address)).setText(bean.getFourth());
            return convertView;
        }
    }
}
