package com.wn.wdlcd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

/**
 * 扫一扫
 * Camera scanner: the first code read is handed back to the caller as RESULT_OK with the text in
 * the "codedContent" extra. Back closes it without a result.
 */
public class ScanActivity extends BaseActivity {

    /**
     * 扫码结果在Intent中的键
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";

    /**
     * Looked up only in the layout set by setContentView, so it is null until ButterKnife.bind
     * below has run.
     */
    @BindView(R.id.barcode_scanner)
    DecoratedBarcodeView barcode_scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        TopMenuHeader header = new TopMenuHeader(getWindow().getDecorView());
        header.topMenuTitle.setText("扫一扫");
        header.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // No setResult here, so the caller gets RESULT_CANCELED and no extra.
                finish();
            }
        });
        // Must follow setContentView, because the scanner view only exists once the layout is
        // inflated.
        ButterKnife.bind(this);
        // decodeSingle stops after the first result, so the result is sent back only once.
        barcode_scanner.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent intent = new Intent();
                intent.putExtra(DECODED_CONTENT_KEY, result.getText());
                // The result is set before finish so it goes back to the caller with the closing.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 打开相机
        barcode_scanner.resume();
    }

    @Override
    protected void onPause() {
        // The camera is given up whenever the screen leaves the foreground; onResume opens it
        // again on return.
        super.onPause();
        // 释放相机
        barcode_scanner.pause();
    }
}
