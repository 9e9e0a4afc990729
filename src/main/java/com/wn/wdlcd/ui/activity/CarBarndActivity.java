/*
 * Shows a list of vehicle brands and returns the tapped brand to the calling screen. onCreate sets
 * up the header and view binding, then initData fetches the brands asynchronously. The success
 * callback flattens the per-letter arrays into list, sorts it, and installs the adapter and click
 * handler. The side bar reads that same list to scroll to a letter, and a tap puts the brand's
 * name, logo and id into the result intent and finishes.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.adapter.CommenAdapter;
import com.wn.wdlcd.ui.adapter.SortAdapter;
import com.wn.wdlcd.ui.bean.Fruit;
import com.wn.wdlcd.ui.bean.User;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.SideBar;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarBarndActivity extends BaseActivity {

    @BindView(R.id.list_lv)
    ListView listView;
    private Context mContext;
    private List<Fruit> station_list = new ArrayList<Fruit>();
    private CommenAdapter mCommonAdapter;
    /**
     * Stays null until a brand response with code 200 arrives. The side bar callback, the adapter
     * and the item click handler all read this one list.
     */
    private ArrayList<User> list;

    @BindView(R.id.side_bar)
    SideBar sideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_barnd);
        mContext = this;
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("车辆品牌");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Binding has to come after setContentView so the list and side bar exist, and before
        // initData and the side bar listener, which both use them.
        ButterKnife.bind(this);
        initData();
        sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
            @Override
            public void onSelectStr(int index, String selectStr) {
                // the brand list is only filled once the request has returned
                if (list == null) {
                    return;
                }
                // Scans for the first entry whose first letter equals the picked letter, ignoring
                // case. If nothing matches, the list stays where it is.
                for (int i = 0; i < list.size(); i++) {
                    if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });


    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        OkGoManager.INSTANCE.get(mContext, Apis.carBrand_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                // Any other code leaves list as it was and the screen unchanged, as do the empty
                // error and logout callbacks.
                if (code == 200) {
                    try {
                        list = new ArrayList<>();
                        // 64 + i covers the character codes of 'A' (i = 1, code 65) through 'Z' (i
                        // = 26, code 90), so each pass reads the array stored under one capital
                        // letter in data.
                        for (int i = 1; i < 27; i++) {
                            char ch = (char) (64 + i);
                            // The keys E, U and V are never read, so brands filed under them do
                            // not appear.
                            if (String.valueOf(ch).equals("E") || String.valueOf(ch).equals("U") || String.valueOf(ch).equals("V")) {
                                continue;
                            }
                            String letter = GsonUtil.GsonStringKey(data, String.valueOf(ch));
                            JSONArray ary = new JSONArray(letter);
                            for (int z = 0; z < ary.length(); z++) {
                                JSONObject j1 = (JSONObject) ary.get(z);
                                // Each entry needs cbName, cbLogo and an integer cbId. A missing
                                // field throws JSONException, which skips the rest of the parsing
                                // and the adapter setup below.
                                list.add(new User(j1.getString("cbName"), j1.getString("cbLogo"), j1.getInt("cbId")));
                            }
                        }
                        // The list is sorted in place, by User's natural ordering, before the
                        // adapter is built on it, so the adapter and the index lookups use the
                        // same order.
                        Collections.sort(list);
                        SortAdapter adapter = new SortAdapter(mContext, list);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                // position is used directly as an index into list, the same list
                                // handed to the adapter.
                                intent.putExtra("Brand", list.get(position).getName());
                                intent.putExtra("Logo", list.get(position).getLogo());
                                intent.putExtra("cbId", list.get(position).getId());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            @Override
            public void onError(String msg, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });

    }


}
