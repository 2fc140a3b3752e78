/*
 * Receives the final outcome of a permission request as four lists; the first three are built
 * fresh for each report.
 */
package com.mobile.onepayexpress.permissionutils;

import java.util.ArrayList;

public interface FullCallback {
    // asked holds the permissions that were requested; the other lists split them by answer
    void result(ArrayList<PermissionEnum> permissionsGranted,
                ArrayList<PermissionEnum> permissionsDenied,
                ArrayList<PermissionEnum> permissionsDeniedForever,
                ArrayList<PermissionEnum> permissionsAsked);
}
