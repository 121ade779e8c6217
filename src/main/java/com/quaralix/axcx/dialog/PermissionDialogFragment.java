/*
 * Shows a permission explanation alert whose title and message resource ids, and request code,
 * come from the fragment arguments set by newInstance. Its OK button looks up the permission for
 * that request code and either asks for it again or sends the user to this app's system settings
 * page; the cancel button only closes the alert.
 */
package com.quaralix.axcx.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.quaralix.axcx.R;
import com.quaralix.axcx.utils.PermissionUtils;
import com.quaralix.axcx.utils.RouteUtil;

public class PermissionDialogFragment extends DialogFragment {
    public static PermissionDialogFragment newInstance(int title, int msg, int request_code) {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        // Stored as arguments rather than fields so that onCreateDialog can still read them after
        // the system recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("message", msg);
        bundle.putInt("request_code", request_code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // title and message are string resource ids and are passed to setTitle and setMessage as
        // ids.
        final int title = getArguments().getInt("title");
        final int message = getArguments().getInt("message");
        final int requestCode = getArguments().getInt("request_code");
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                requestPermissionOrOpenSettings(getActivity(), requestCode);
                            }
                        }
                )
                .setNegativeButton(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }
                )
                .create();
    }

    private void requestPermissionOrOpenSettings(Activity activity, int requestCode) {
        String permission = PermissionUtils.getPermissionString(requestCode);
        // Neither a request nor the settings screen is opened when the request code maps to no
        // permission string.
        if (!RouteUtil.IsEmptyOrNullString(permission)) {
            // 这里就会弹出一个权限请求对话框
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{permission},
                        requestCode
                );
            } else {
                // 如果用已经设置了不再询问，则只能跳转到权限设置界面那里手动打开权限
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI opens the details page of this app itself.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            }
        }
    }

}
