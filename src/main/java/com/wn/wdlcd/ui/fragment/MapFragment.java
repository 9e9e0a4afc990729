/*
 * Shows charging stations both as map markers and as a horizontal carousel under the map. Creating
 * the view forwards the saved state to the MapView, gets the map once, turns on the my-location
 * layer and requests up to 50 stations around the coordinates stored in Constant. Each record
 * parsed from the response is added to station_list and placed as a marker whose icon is an
 * inflated view. After the loop, initViews builds the carousel from station_list in the same
 * order, so carousel positions index station_list directly. Centring a card moves the camera to
 * that station, and tapping a card opens StationActivity.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mig35.carousellayoutmanager.CarouselLayoutManager;
import com.mig35.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.mig35.carousellayoutmanager.CenterScrollListener;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.StationActivity;
import com.wn.wdlcd.ui.adapter.TestAdapter;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.BigDecimalUtils;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.bean.StationBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends Fragment {



    /**
     * Root of the inflated layout, kept so that initViews can find the RecyclerView when the
     * station response arrives later.
     */
    private View mView;

    /**
     * Stays null until init runs, and init uses that null check to set up the map and request
     * stations only once while this instance holds the map.
     */
    private AMap aMap;
    private MapView mMapView;
    private MyLocationStyle myLocationStyle;
    /**
     * Rebuilt for every station in the response loop, so after the loop it describes only the last
     * marker added.
     */
    private MarkerOptions markerOption;

    /**
     * Holds only the most recently added marker, because each loop iteration overwrites it.
     */
    Marker marker;

    private Context mContext;

    private boolean canMove = true;

    private ImageView img_map_local;


    RecyclerView recyclerView;
    TestAdapter adapter;

    /**
     * One string map per station, in station_list order, which is handed to TestAdapter; every
     * value is converted to a String with + "".
     */
    List<HashMap<String, String>> adapterList = new ArrayList<>();

    private int currentPosition = -1;
    private List<StationBean> station_list = new ArrayList<>();
    /**
     * Stays false until the carousel reports its first centre item; the selection listener reads
     * it to skip moving the camera for that first report.
     */
    private Boolean isfirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_map, container, false);

        mContext = mView.getContext();
        // Privacy display and consent are reported to the location SDK before the MapView is
        // created and before the my-location layer is enabled in setUpMap.
        AMapLocationClient.updatePrivacyShow(mContext, true, true);
        AMapLocationClient.updatePrivacyAgree(mContext, true);

        mMapView = mView.findViewById(R.id.map);

        img_map_local = mView.findViewById(R.id.img_map_local);
        // The MapView receives onCreate with the saved state before init calls getMap, so the map
        // exists when setUpMap configures it.
        mMapView.onCreate(savedInstanceState);


        img_map_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on the fixed coordinates parsed from the strings in Constant, not on a
                // live location fix. It uses zoom 16 with tilt 0 and bearing 0.
                LatLng latLng = new LatLng(Double.parseDouble(Constant.DEFAULT_Latitude), Double.parseDouble(Constant.DEFAULT_Longitude));
                changeCamera(
                        CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));

            }
        });

        // Runs after mMapView.onCreate so that getMap returns a usable map.
        init();
        return mView;
    }

    /**
     * Must run only after station_list has been filled, which is why it is called at the end of
     * the station response. Doubles become strings through + "", so a total price of 1.2 is stored
     * as "1.2". discountPrice, price and totalprice all take the bean's total price.
     */
    void initViews() {


        for (int i = 0; i < station_list.size(); i++) {
            HashMap<String, String> map_ad = new HashMap<>();

            map_ad.put("stationName", station_list.get(i).getStationName());
            map_ad.put("discountPrice", station_list.get(i).getTotalPrice() + "");

            map_ad.put("price", station_list.get(i).getTotalPrice() + "");
            map_ad.put("id", station_list.get(i).getStationid());
            map_ad.put("vipPrice", station_list.get(i).getVipPrice() + "");
            map_ad.put("address", station_list.get(i).getAddress());
            map_ad.put("totalprice", station_list.get(i).getTotalPrice() + "");

            // The integer distance is sent as a string to BigDecimalUtils.div over "1000" with a
            // scale of 3, so a distance of 2500 comes out as 2.5 expressed to three decimals.
            map_ad.put("distance", BigDecimalUtils.div(station_list.get(i).getDistance() + "", "1000", 3, true));

            map_ad.put("discount", station_list.get(i).getDiscount() + "");

            map_ad.put("fastChargeFreeCount", station_list.get(i).getFastChargeFreeCount() + "");
            map_ad.put("fastChargeCount", station_list.get(i).getFastChargeCount() + "");
            map_ad.put("trickleChargeFreeCount", station_list.get(i).getTrickleChargeFreeCount() + "");
            map_ad.put("trickleChargeCount", station_list.get(i).getTrickleChargeCount() + "");
            adapterList.add(map_ad);
        }


        recyclerView = mView.findViewById(R.id.recycle);

        adapter = new TestAdapter(adapterList);


        // Items move horizontally, and the zoom listener scales each card by its distance from the
        // centre position.
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        // Limits how many neighbouring cards the carousel lays out around the centre card.
        layoutManager.setMaxVisibleItems(2);

        // adapterPosition indexes station_list directly because adapterList was built from
        // station_list in the same order, and -1 means that no card is centred.
        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {

                // the first selection callback comes from the initial layout and does not move the camera
                if (isfirst) {
                    if (-1 != adapterPosition) {
                        // LatLng takes latitude first and longitude second, so the order of the
                        // two getters matters here.
                        LatLng latLng = new LatLng(station_list.get(adapterPosition).getStationLat(), station_list.get(adapterPosition).getStationLng());
                        changeCamera(
                                CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
                    }
                }
                isfirst = true;

            }
        });


        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not change when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Caps fling speed at 2500 so that a single fling passes fewer cards.
        setMaxFlingVelocity(recyclerView, 2500);
        // Snaps the card nearest the centre into the centre position once scrolling stops, and
        // that snap triggers the centre-item listener.
        recyclerView.addOnScrollListener(new CenterScrollListener());

        recyclerView.scrollToPosition(0);

        adapter.setOnItemClickListener(new TestAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, StationActivity.class);
                // The position from the click indexes station_list, and the station id is passed
                // to StationActivity under the key "id".
                intent.putExtra("id", station_list.get(position).getStationid());
                startActivity(intent);
            }

        });


    }

    /**
     * Writes RecyclerView's private mMaxFlingVelocity field through reflection. getDeclaredField
     * searches only the runtime class, so if the view were a subclass the lookup would throw. The
     * exception is caught and printed, and the default velocity stays in place.
     */
    private void setMaxFlingVelocity(RecyclerView recyclerView, int velocity) {
        try {
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, velocity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The null check means that a second call leaves both the map settings and the station list
     * untouched.
     */
    private void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
            inigetData();
        }

    }

    private void setUpMap() {
        UiSettings uiSettings = aMap.getUiSettings();
        // Sets the starting zoom to 15; Float.valueOf("15") yields 15f.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(Float.valueOf("15")));
        //缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//显示定位层并且可以触发定位,默认是flase

    }


    /**
     * Requests page 1 only, with at most 50 records, a distance value of 100000000 and sort "0",
     * centred on the default coordinates in Constant. No later page is ever requested.
     */
    private void inigetData() {

        HashMap<String, String> iparams = new HashMap<>();
        iparams.put("distance", "100000000");
        iparams.put("limit", "50");
        iparams.put("page", "1");
        iparams.put("longitude", Constant.DEFAULT_Longitude);
        iparams.put("latitude", Constant.DEFAULT_Latitude);
        iparams.put("sort", "0");

        OkGoManager.INSTANCE.get(mContext, Apis.API_app_stationinfolist, iparams, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // code, data and records are all extracted before code is checked, but the records
                // are parsed only when the code is 200.
                int code = GsonUtil.GsonValueFromKey(result, "code");
                String data = GsonUtil.GsonStringKey(result, "data");
                String datas = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    try {
                        // A missing key or a wrongly typed value in any record throws
                        // JSONException and ends the loop. Stations parsed before that point keep
                        // their markers and stay in station_list, but initViews is skipped, so no
                        // carousel is built.
                        JSONArray jsonArray = new JSONArray(datas);

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jy = (JSONObject) jsonArray.get(i);

                            StationBean station = new StationBean();


                            station.setStationName(jy.getString("stationName"));
                            station.setFreeCount(jy.getInt("freeCount"));
                            station.setBusineHours(jy.getString("busineHours"));
                            station.setTotalPrice(jy.getDouble("totalPrice"));
                            station.setDiscount(jy.getInt("discount"));
                            station.setDistance(jy.getInt("distance"));
                            station.setStationLng(jy.getDouble("stationLng"));

                            station.setStationLat(jy.getDouble("stationLat"));
                            station.setAddress(jy.getString("address"));
                            station.setStationid(jy.getString("id"));


                            station.setFastChargeFreeCount(jy.getInt("fastChargeFreeCount"));
                            station.setFastChargeCount(jy.getInt("fastChargeCount"));
                            station.setTrickleChargeFreeCount(jy.getInt("trickleChargeFreeCount"));
                            station.setTrickleChargeCount(jy.getInt("trickleChargeCount"));
                            station.setLabel(jy.getString("label"));

                            station.setPrice(jy.getDouble("price"));
                            station.setVipPrice(jy.getDouble("vipPrice"));


                            station_list.add(station);

                            // The marker icon is built from a fresh view_marker layout whose texts
                            // are filled in before BitmapDescriptorFactory.fromView renders it.
                            View markerView = View.inflate(mContext, R.layout.view_marker, null);

                            TextView tv_price = (TextView) markerView.findViewById(R.id.text1);
                            TextView tv_fast = (TextView) markerView.findViewById(R.id.text_q);
                            TextView tv_slow = (TextView) markerView.findViewById(R.id.text_m);

                            // discountPrice is read only for the marker and is not stored in the
                            // bean. get().toString() accepts the value whether it arrives as a
                            // number or as a string.
                            tv_price.setText(jy.get("discountPrice").toString() + "元/度");
                            tv_fast.setText("快 " + jy.getInt("fastChargeFreeCount") + "闲");
                            tv_slow.setText("慢 " + jy.getInt("trickleChargeFreeCount") + "闲");


                            LatLng latLng = new LatLng(jy.getDouble("stationLat"), jy.getDouble("stationLng"));
                            // Each marker uses the same latitude and longitude stored in the bean
                            // and is created as draggable.
                            markerOption = new MarkerOptions().position(latLng).draggable(true).icon(BitmapDescriptorFactory.fromView(markerView));
                            marker = aMap.addMarker(markerOption);


                        }
                        // Called once, after every record has been parsed.
                        initViews();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onLoginOut() {

            }

            @Override
            public void onError(String msg, Exception e) {

            }
        });


    }

    private void addMarkersToMap() {


    }


    /**
     * Measuring with UNSPECIFIED on both axes lets the view take its own natural size. Laying it
     * out at the origin with that size then allows buildDrawingCache to render it. The returned
     * bitmap is the view's drawing cache rather than a separate copy.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec.makeMeasureSpec(0, View
                .MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        //获取视图在屏幕中出现的位图
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }


    /**
     * 更改地图视角参数
     */
    private   void  changeCamera(CameraUpdate cameraUpdate){
        // moveCamera jumps straight to the new position without animating, and both callers pass
        // zoom 16.
        aMap.moveCamera(cameraUpdate);
    }



    @Override
    public void onDestroy() {
        // Forwards the destroy to the MapView, matching the other lifecycle forwards below.
        super.onDestroy();
        //销毁地图
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        //重新绘制加载地图
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        //暂停地图的绘制
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwarding the state lets mMapView.onCreate restore the map from savedInstanceState when
        // the fragment is recreated.
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }


}
