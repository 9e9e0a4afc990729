/*
 * onCreate sets the header, binds the radio views and calls iniView, which ticks the stored scale
 * and then listens for changes. Each change maps the checked button to one of four constants,
 * saves it under the shared key, shows a toast and closes the screen.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

/**
 * 字体大小调整
 * Stores the picked font scale under "字体大小调整", which BaseActivity, MainActivity and MyFragment
 * read when they are created; screens opened afterwards use it.
 */
public class FontSizeActivity extends BaseActivity {

    @BindView(R.id.rg_font_size)
    RadioGroup rg_font_size;
    @BindView(R.id.rb_font_small)
    RadioButton rb_font_small;   //小
    @BindView(R.id.rb_font_normal)
    RadioButton rb_font_normal;  //标准
    @BindView(R.id.rb_font_large)
    RadioButton rb_font_large;   //大
    @BindView(R.id.rb_font_xlarge)
    RadioButton rb_font_xlarge;  //超大

    /**
     * Scales above 0.5 are applied by getResources; above 1.0 MyFragment's grid uses three columns.
     */
    private static final float SCALE_SMALL = 0.85f;
    /**
     * Picking 标准 stores 1.0f explicitly, so after any pick the key no longer holds the unset
     * default.
     */
    private static final float SCALE_NORMAL = 1.0f;
    private static final float SCALE_LARGE = 1.15f;
    private static final float SCALE_XLARGE = 1.3f;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        mContext = this;
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("字体大小");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        ButterKnife.bind(this);
        iniView();
    }

    private void iniView() {
        // The saved size is ticked before the listener is set, so opening the screen stores
        // nothing. Nothing saved (0.0f) shows as 标准.
        float fontSizeScale = (float) SPUtils.get(mContext, "字体大小调整", 0.0f);
        // Exact == works because the stored value is one of these same constants; for example a
        // saved 1.15f equals SCALE_LARGE.
        if (fontSizeScale == SCALE_SMALL) {
            rb_font_small.setChecked(true);
        } else if (fontSizeScale == SCALE_LARGE) {
            rb_font_large.setChecked(true);
        } else if (fontSizeScale == SCALE_XLARGE) {
            rb_font_xlarge.setChecked(true);
        } else {
            rb_font_normal.setChecked(true);
        }
        // Tapping the button that is already ticked does not change the checked id, so nothing is
        // saved and the screen stays open.
        rg_font_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                float scale;
                switch (checkedId) {
                    case R.id.rb_font_small:
                        scale = SCALE_SMALL;
                        break;
                    case R.id.rb_font_large:
                        scale = SCALE_LARGE;
                        break;
                    case R.id.rb_font_xlarge:
                        scale = SCALE_XLARGE;
                        break;
                    // rb_font_normal and any unexpected id both fall back to 1.0f.
                    default:
                        scale = SCALE_NORMAL;
                        break;
                }
                SPUtils.put(mContext, "字体大小调整", scale);
                Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
                // Closing right after saving means only one choice is stored per visit.
                finish();
            }
        });
    }
}
