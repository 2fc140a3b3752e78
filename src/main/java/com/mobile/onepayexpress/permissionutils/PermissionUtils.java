/*
 * Checks one PermissionEnum against the context's current grant state; PermissionManager uses it
 * to choose which permissions still need requesting.
 */
package com.mobile.onepayexpress.permissionutils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean isGranted(Context context, PermissionEnum permission) {
        return ContextCompat.checkSelfPermission(context, permission.getPermission())
                == PackageManager.PERMISSION_GRANTED;
    }
}
