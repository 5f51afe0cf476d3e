/*
 * Checks whether the app may draw over other apps and, if not, shows a dialog that leads to the
 * system setting.
 */
package com.ixriria.float_lib.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ixriria.llyt.R;

public class FloatPermissionManager {
    private static FloatPermissionManager mInstance;

    public static FloatPermissionManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatPermissionManager();
        }
        return mInstance;
    }

    public boolean applyFloatWindow(final Context context) {
        // Before Android 6.0 (API 23) the overlay permission is granted at install, so there is
        // nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        new AlertDialog.Builder(context).setMessage(R.string.float_permission)
                .setPositiveButton(R.string.float_permission_open, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The package URI opens this app's own overlay setting; the outcome is not
                        // reported back, so the caller must check again later.
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + context.getPackageName())));
                    }
                }).show();
        // false means the dialog was shown and the overlay should not be started yet.
        return false;
    }
}
