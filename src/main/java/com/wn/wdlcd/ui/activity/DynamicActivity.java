package com.wn.wdlcd.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.fragment.InformationFragment;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

/**
 * 动态
 * Shows the news list by hosting InformationFragment under a header with a back arrow; the
 * fragment brings its own 动态 title bar.
 */
public class DynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold both the header views and the fl_dynamic container.
        setContentView(R.layout.activity_dynamic);
        // Built before the fragment's view exists, so this finds the activity's own header.
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        // Left empty because the fragment shows its own title.
        mHeader.topMenuTitle.setText("");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // replace keeps a single fragment in the container even if onCreate runs again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_dynamic, new InformationFragment())
                .commit();
    }
}
