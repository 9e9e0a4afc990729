/*
 * Fills the horizontal carousel of charging-station cards on the map page. Each item is a map of
 * strings, and onBindViewHolder reads fixed keys from it: name, address, distance, prices and free
 * and total counts for fast and slow chargers. A tap on a card is passed to the listener with the
 * card's current position.
 */
package com.wn.wdlcd.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wn.wdlcd.R;

import java.util.HashMap;
import java.util.List;

/**
 * 地图页底部轮播的电站卡片：站名、地址、距离、价格和快/慢充空闲数。
 */
public class TestAdapter extends RecyclerView.Adapter<TestAdapter.CardViewHolder> {

    /**
     * Each map must hold the keys read in onBindViewHolder; a missing key gives null, which shows
     * as the text "null" inside the joined strings.
     */
    private List<HashMap<String, String>> mList;
    private OnItemClickListener mOnItemClickListener;

    public TestAdapter(List<HashMap<String, String>> list) {
        this.mList = list;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_station_card, parent, false);
        final CardViewHolder holder = new CardViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time, so cards added or removed since binding are counted;
                // NO_POSITION is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        HashMap<String, String> map = mList.get(position);
        holder.name.setText(map.get("stationName"));
        holder.address.setText(map.get("address"));
        // distance is already in kilometres (MapFragment divides the metres by 1000)
        holder.distance.setText(map.get("distance") + "KM");
        // A totalprice of "1.2" shows as ￥1.2/度.
        holder.price.setText("￥" + map.get("totalprice") + "/度");
        holder.vipPrice.setText("会员价￥" + map.get("vipPrice") + "/度");
        // Shows free over total, so 3 free fast chargers out of 8 shows as 快充 空闲3/8.
        holder.fast.setText("快充 空闲" + map.get("fastChargeFreeCount") + "/" + map.get("fastChargeCount"));
        holder.slow.setText("慢充 空闲" + map.get("trickleChargeFreeCount") + "/" + map.get("trickleChargeCount"));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView distance;
        TextView price;
        TextView vipPrice;
        TextView fast;
        TextView slow;

        /**
         * Looks each view up once per holder, so a rebind only sets text.
         */
        CardViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adapter_station_name);
            address = itemView.findViewById(R.id.adapter_station_address);
            distance = itemView.findViewById(R.id.adapter_station_distance);
            price = itemView.findViewById(R.id.adapter_station_price);
            vipPrice = itemView.findViewById(R.id.adapter_station_vipprice);
            fast = itemView.findViewById(R.id.adapter_station_fast);
            slow = itemView.findViewById(R.id.adapter_station_slow);
        }
    }
}
