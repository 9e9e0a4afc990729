/*
 * Shows an update dialog from a layout, with a title, release notes, a download button and an
 * optional later button. showFragment packs every option into the arguments Bundle, makes the
 * dialog non-cancelable when forced, and shows it under TAG. onCreateView reads the Bundle back to
 * fill the views and wire the buttons. Download opens the apk URL in an external viewer, usually a
 * browser. In a forced update the dialog stays up after that so the user cannot continue without
 * updating.
 */
package com.wn.wdlcd.util.updata;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.wn.wdlcd.R;

/**
 * 版本更新弹框：显示新版本说明，点击"立即更新"用浏览器下载apk
 * 强制更新时不能关闭弹框
 */
public class UpdateFragment extends DialogFragment {

    /**
     * Tag passed to show(), which can be used to find the dialog in the activity's fragment
     * manager.
     */
    public static final String TAG = "UpdateFragment";
    /**
     * Bundle keys; arguments survive fragment recreation, unlike plain fields.
     */
    private static final String KEY_IS_FORCE = "isForce";
    private static final String KEY_DOWNLOAD_URL = "downloadUrl";
    private static final String KEY_APK_NAME = "apkName";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PACKAGE_NAME = "packageName";

    /**
     * Set directly by showFragment rather than through the Bundle, so after the system recreates
     * the fragment this is null and no callback fires.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * 显示更新弹框
     *
     * @param isForce           是否强制更新
     * @param downloadUrl       apk下载地址
     * @param apkName           apk名称
     * @param description       更新说明
     * @param packageName       应用包名
     * @param onDismissListener 弹框关闭时回调，可为null
     */
    public static void showFragment(FragmentActivity activity, boolean isForce, String downloadUrl, String apkName,
                                    String description, String packageName, DialogInterface.OnDismissListener onDismissListener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_FORCE, isForce);
        bundle.putString(KEY_DOWNLOAD_URL, downloadUrl);
        bundle.putString(KEY_APK_NAME, apkName);
        bundle.putString(KEY_DESCRIPTION, description);
        bundle.putString(KEY_PACKAGE_NAME, packageName);
        UpdateFragment fragment = new UpdateFragment();
        fragment.setArguments(bundle);
        fragment.onDismissListener = onDismissListener;
        // With cancelable false, neither back nor an outside tap closes a forced dialog; only a
        // non-forced dialog can be dismissed that way.
        fragment.setCancelable(!isForce);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        Bundle args = getArguments();
        // Captured as finals for the click listeners below; the keys are the ones written in
        // showFragment.
        final boolean isForce = args.getBoolean(KEY_IS_FORCE);
        final String downloadUrl = args.getString(KEY_DOWNLOAD_URL);
        TextView text_update_title = view.findViewById(R.id.text_update_title);
        TextView text_update_content = view.findViewById(R.id.text_update_content);
        Button btn_update_download = view.findViewById(R.id.btn_update_download);
        Button btn_update_cancel = view.findViewById(R.id.btn_update_cancel);
        // A null apkName shows as "null 发现新版本".
        text_update_title.setText(args.getString(KEY_APK_NAME) + " 发现新版本");
        text_update_content.setText(args.getString(KEY_DESCRIPTION));
        //强制更新时没有"以后再说"
        btn_update_cancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        btn_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_update_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //交给浏览器下载apk
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                // startActivity throws ActivityNotFoundException if no app handles the URL.
                startActivity(intent);
                // Forced updates keep the dialog open after download starts, so the user still
                // cannot get past it.
                if (!isForce) {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base class must run first to finish dismissal; the listener is then told after the
        // dialog is already closed.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
