/*
 * The implementer shows its own prompt and then calls result; until it does, no further request or
 * report follows.
 */
package com.mobile.onepayexpress.permissionutils;

public interface AskagainCallback {
    // Called when a denied permission may be asked for again; answer through response
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean askAgain);
    }
}
