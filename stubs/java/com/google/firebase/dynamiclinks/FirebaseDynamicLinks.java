// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links). The real short-link
// service runs on Google's servers through Google Play services, which can't be had here; this one
// makes the short link locally (see DynamicLink.Builder).
package com.google.firebase.dynamiclinks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    /**
     * Needs no initialized FirebaseApp, unlike Firebase's getInstance().
     */
    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
