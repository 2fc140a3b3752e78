/*
 * Runs a runtime permission request as a builder. with creates an instance, the chained setters
 * configure it, and ask requests only the permissions still missing. The activity must pass its
 * onRequestPermissionsResult data to the static handleResult, which finds the waiting instance
 * through current. It sorts each answer into granted, denied or denied forever, then either offers
 * a re-ask or reports to FullCallback. Only one request can wait at a time, because a newer
 * request replaces current.
 */
package com.mobile.onepayexpress.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionManager {
    /**
     * Results carrying any other code are ignored, so this value must not clash with request codes
     * the activity uses elsewhere.
     */
    private static final int REQUEST_CODE = 1101;
    // The request waiting for its answer in onRequestPermissionsResult
    private static PermissionManager current;

    private final Activity activity;
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;
    /**
     * Permissions of the latest platform request, narrowed to the denied ones on a re-ask; a fresh
     * instance that found nothing missing reports it empty.
     */
    private ArrayList<PermissionEnum> asked = new ArrayList<>();

    private PermissionManager(Activity activity) {
        this.activity = activity;
    }

    public static PermissionManager with(Activity activity) {
        return new PermissionManager(activity);
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        // Copied so later changes to the caller's list don't alter this request.
        this.permissions = new ArrayList<>(permissions);
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    // Requests those of the permissions that are not granted yet
    public void ask() {
        ArrayList<PermissionEnum> missing = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (!PermissionUtils.isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Nothing is missing, so FullCallback fires at once with every permission granted and
            // no system dialog.
            report(new ArrayList<>(permissions), new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
            return;
        }
        request(missing);
    }

    private void request(ArrayList<PermissionEnum> missing) {
        asked = missing;
        String[] names = new String[missing.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing.get(i).getPermission();
        }
        // Set before requesting so handleResult can find this instance however soon the answer
        // arrives.
        current = this;
        ActivityCompat.requestPermissions(activity, names, REQUEST_CODE);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager = current;
        if (requestCode != REQUEST_CODE || manager == null) {
            return;
        }
        // Cleared first so a repeated or late result is ignored; a re-ask sets it again through
        // request.
        current = null;
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionEnum permission = PermissionEnum.fromPermission(permissions[i]);
            if (permission == null) {
                continue;
            }
            // A refusal counts as final when the platform no longer wants a rationale shown, for
            // example after the user chose not to be asked again.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(manager.activity, permissions[i])) {
                denied.add(permission);
            } else {
                deniedForever.add(permission);
            }
        }
        manager.answered(granted, denied, deniedForever);
    }

    private void answered(final ArrayList<PermissionEnum> granted, final ArrayList<PermissionEnum> denied,
                          final ArrayList<PermissionEnum> deniedForever) {
        // A re-ask needs all three: askagain on, a callback set, and at least one plain denial;
        // permissions denied forever are never re-asked.
        if (askagain && askagainCallback != null && !denied.isEmpty()) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean askAgain) {
                    if (askAgain) {
                        // Only the denied ones are asked again, so this round's granted list is
                        // dropped and the next report covers just the re-asked permissions.
                        request(denied);
                    } else {
                        report(granted, denied, deniedForever);
                    }
                }
            });
        } else {
            report(granted, denied, deniedForever);
        }
    }

    private void report(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied,
                        ArrayList<PermissionEnum> deniedForever) {
        if (fullCallback != null) {
            fullCallback.result(granted, denied, deniedForever, asked);
        }
    }
}
