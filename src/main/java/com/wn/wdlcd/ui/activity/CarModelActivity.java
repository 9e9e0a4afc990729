/*
 * Lets the user drill down from a brand, whose id arrives in the starting intent as cbId, through
 * its groups and series to a single model, all on one list view. initData installs the adapter
 * over option_list and fetches the groups. Each tap then calls initDatatwo or initDatathree, which
 * query the same endpoint with one more id filled in and replace option_list on success. The cbfId
 * and csId fields record which steps are done. A tap on a model puts the chosen names into a
 * result intent and finishes.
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
import com.wn.wdlcd.ui.adapter.ViewHolder;
import com.wn.wdlcd.ui.bean.Fruit;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarModelActivity extends BaseActivity {


    @BindView(R.id.list_lv)
    ListView listView;

    private Context mContext;
    /**
     * This is the adapter's backing list. Every step clears or fills it in place and calls
     * notifyDataSetChanged, so the adapter keeps pointing at this same object.
     */
    private List<Fruit> option_list=new ArrayList<Fruit>();
    private CommenAdapter mCommonAdapter;
    /**
     * Brand id read from the intent, defaulting to 0 when the extra is absent. It is sent with
     * every request.
     */
    private int cbId;
    /**
     * -1 marks a step not yet chosen; each is set only once the list of the next step is shown,
     * so onItemClick can use these two flags to decide which step the tap belongs to.
     */
    private int cbfId=-1;
    private int csId=-1;
    /**
     * Names of the chosen group and series. Both stay empty until their step succeeds, and both
     * are copied into the result.
     */
    private String cbfname="";
    private String csname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model);
        mContext=this;
        TopMenuHeader topMenuHeader=new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("车辆型号");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        cbId = getIntent().getIntExtra("cbId",0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry's id is parsed from getPhone(). For example, a group listed
                // with id "12" makes step two send cbfId=12.
                if (cbfId==-1&&csId==-1){
                    initDatatwo(Integer.parseInt(option_list.get(position).getPhone()), option_list.get(position).getTitle());
                }else if (cbfId!=-1&&csId==-1){
                    initDatathree(Integer.parseInt(option_list.get(position).getPhone()), option_list.get(position).getTitle());
                }else {
                    Intent intent=new Intent();
                    intent.putExtra("cbfName",cbfname);
                    intent.putExtra("csName",csname);
                    intent.putExtra("carmodel",option_list.get(position).getTitle());
                    // The series and model names are joined with nothing between them. For
                    // example, series "S" and model "M" give "SM".
                    intent.putExtra("csname",csname+option_list.get(position).getTitle());
                    // A pick is returned as RESULT_CANCELED, so the caller has to read the extras
                    // without relying on RESULT_OK.
                    setResult(RESULT_CANCELED,intent);
                    finish();
                }
            }
        });
    }

    /**
     * Step three: fetches models for the chosen brand, group and the tapped series and replaces
     * the shown list; the series becomes the chosen one when its models arrive.
     */
    private void initDatathree(final int id, final String name) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cbId",""+cbId);
        params.put("cbfId",""+cbfId);
        params.put("csId",""+id);
        OkGoManager.INSTANCE.get(mContext, Apis.carBrandType_API, params,false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                if (code == 200) {
                    // The step advances only once a 200 response arrives. If the request fails or
                    // returns another code, csId stays -1 and the next tap on a series runs this
                    // step again.
                    csId = id;
                    csname = name;
                    try {
                        // The models replace the series in place.
                        option_list.clear();
                        JSONArray ary=new JSONArray(data);
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject j1= (JSONObject) ary.get(i);
                            // cmName becomes the shown title. The id slot holds csId, which the
                            // final tap never reads.
                            Fruit fruit=new Fruit(j1.getString("cmName"),j1.get("csId").toString(),j1.getString("cbName"));
                            option_list.add(fruit);
                        }
                        mCommonAdapter.notifyDataSetChanged();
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

    /**
     * Step two: same endpoint with an empty csId, giving the series of the tapped group, which
     * becomes the chosen one when its series arrive.
     */
    private void initDatatwo(final int id, final String name) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cbId",""+cbId);
        params.put("cbfId",""+id);
        // An empty csId asks for the group's series rather than its models.
        params.put("csId","");
        OkGoManager.INSTANCE.get(mContext, Apis.carBrandType_API, params,false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                if (code == 200) {
                    // As in step three, cbfId changes only on a 200 response. Until then, taps
                    // keep being treated as group picks.
                    cbfId = id;
                    cbfname = name;
                    try {
                        option_list.clear();
                        JSONArray ary=new JSONArray(data);
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject j1= (JSONObject) ary.get(i);
                            // Series rows show csName and carry csId as the id that the next tap
                            // parses.
                            Fruit fruit=new Fruit(j1.getString("csName"),j1.get("csId").toString(),j1.getString("cbName"));
                            option_list.add(fruit);
                        }
                        mCommonAdapter.notifyDataSetChanged();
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

    private void initData() {
        // The adapter is created before any request, so each callback only has to notify it. Each
        // row shows just the title in the platform's one-line item layout.
        mCommonAdapter = new CommenAdapter<Fruit>(mContext, option_list,android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, Fruit fruit) {
                holder.setText(android.R.id.text1,fruit.getTitle());
            }
        };
        listView.setAdapter(mCommonAdapter);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cbId",""+cbId);
        // Empty cbfId and csId ask for the brand's groups.
        params.put("cbfId","");
        params.put("csId","");
        OkGoManager.INSTANCE.get(mContext, Apis.carBrandType_API, params,false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                // Unlike the later steps, this one appends without clearing, because option_list
                // starts empty.
                if (code == 200) {
                    try {
                        JSONArray ary=new JSONArray(data);
                        for (int i = 0; i < ary.length(); i++) {
                            JSONObject j1= (JSONObject) ary.get(i);
                            // Group rows show cbfName and carry cbfId as the id parsed on the
                            // first tap.
                            Fruit fruit=new Fruit(j1.getString("cbfName"),j1.get("cbfId").toString(),j1.getString("cbName"));
                            option_list.add(fruit);
                        }
                        mCommonAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }

            // Failures and logout notices are ignored at every step, so the current list and step
            // stay as they were.
            @Override
            public void onError(String msg, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });

    }
}
