// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written from the app's calls.
package com.bigkoo.pickerview.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** 单列条件选择器：列表列出各项（有 getPickerViewText() 的用它，否则 toString()），点一项选中，点“确定”回调。 */
public class OptionsPickerView<T> extends BasePickerView {
    private final ListView mListView;
    private List<T> mItems = new ArrayList<>();
    private int mSelected;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mSelected = options.option1;
        // A tap-to-select ListView with one column stands in for the library's scrolling wheels.
        mListView = new ListView(context);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setDivider(new ColorDrawable(options.dividerColor));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = position;
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(position, 0, 0);
                }
            }
        });
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        contentContainer.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setPicker(List<T> optionsItems) {
        mItems = optionsItems;
        List<String> texts = new ArrayList<>();
        for (T item : optionsItems) {
            texts.add(pickerText(item) + mPickerOptions.label1);
        }
        mListView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(mPickerOptions.textColorCenter);
                view.setTextSize(mPickerOptions.textSizeContent);
                return view;
            }
        });
        if (mSelected < texts.size()) {
            mListView.setItemChecked(mSelected, true);
        }
    }

    @Override
    protected void onSubmit(View clickView) {
        if (mSelected < mItems.size()) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(mSelected, 0, 0, clickView);
        }
    }

    /**
     * Any item with a public getPickerViewText method shows that method's result here. The library
     * uses that text only for items that implement its IPickerViewData interface, and toString for
     * the rest.
     */
    private static String pickerText(Object item) {
        try {
            Method method = item.getClass().getMethod("getPickerViewText");
            method.setAccessible(true);
            return String.valueOf(method.invoke(item));
        } catch (Exception e) {
            return String.valueOf(item);
        }
    }
}
