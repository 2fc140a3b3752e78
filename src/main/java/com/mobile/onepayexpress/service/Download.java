/*
 * Turns every failure of CustomHttpClient.executeHttpGet, including HTTP error statuses, into "",
 * so a failed fetch and an empty body look the same.
 */
package com.mobile.onepayexpress.service;

import com.mobile.onepayexpress.api.CustomHttpClient;

public class Download {

    // Body of the page at url, or "" when it can't be fetched
    public static String getText(String url) {
        try {
            return CustomHttpClient.executeHttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
