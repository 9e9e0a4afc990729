/*
 * A ButtonDialog on the dialog_station layout that lists stations from DataBean entries. onBuild
 * creates the list adapter and the click handler, so setlist must run after the dialog is built.
 * setlist copies the given entries into the dialog's own list and refreshes the adapter. Tapping a
 * row dismisses the dialog and posts a StringEvent on the default EventBus that joins the entry's
 * second, fourth and first fields with "-".
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
public class selectstationDialog extends ButtonDialog<selectstationDialog> {

    /**
     * The dialog owns this list and setlist copies into it, so later changes to the caller's list
     * do not show until setlist is called again.
     */
    private final List<DataBean> list = new ArrayList<>();
    private StationAdapter adapter;

    public selectstationDialog(Context context) {
        super(context, R.layout.dialog_station);
    }

    @Override
    protected void onBuild(View view) {
        ListView listView = (ListView) view.findViewById(R.id.dialog_station_list);
        adapter = new StationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DataBean bean = list.get(position);
                dialog.dismiss();
                // Example: second "North", fourth "Road 1" and first "7" give "North-Road 1-7".
                // The dialog is dismissed before the event is posted.
                EventBus.getDefault().post(new StringEvent(bean.getSecond() + "-" + bean.getFourth() + "-" + bean.getFirst()));
            }
        });
    }

    @Override
    public selectstationDialog setTitle(String title) {
        return super.setTitle(title);
    }

    public selectstationDialog setlist(List<DataBean> stations) {
        list.clear();
        list.addAll(stations);
        // adapter is null until onBuild has run.
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public selectstationDialog setPositiveButton(String text, View.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the positive button; any
        // other text shows it.
        btn_pos.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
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
            // The id is simply the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with the parent but without attaching gives the row its layout params;
                // recycled rows are reused and only rebound.
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_station_item, parent, false);
            }
            // Each row shows the entry's second field as the name, the third as the distance and
            // the fourth as the address.
            DataBean bean = list.get(position);
            ((TextView) convertView.findViewById(R.id.dialog_station_item_name)).setText(bean.getSecond());
            ((TextView) convertView.findViewById(R.id.dialog_station_item_distance)).setText(bean.getThird());
            ((TextView) convertView.findViewById(R.id.dialog_station_item_address)).setText(bean.getFourth());
            return convertView;
        }
    }
}
