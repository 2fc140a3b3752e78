/*
 * Sends GET or form-encoded POST requests over HttpURLConnection and returns each response body as
 * a UTF-8 string. Both public methods get their connection from open, which sets the timeouts.
 * They then pass it to read, which checks the status, drains the body and always disconnects. The
 * POST path splits the URL at its first '?': it connects to the part before it and sends the part
 * after it as the request body.
 */
package com.mobile.onepayexpress.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {
    /**
     * Applied separately to connecting and to each blocking read, so one call can wait 30 s at
     * connect and again at every read.
     */
    private static final int TIMEOUT_MILLIS = 30 * 1000;

    /**
     * Performs an HTTP(S) GET and returns the response body (never null).
     * Throws IOException when the server can't be reached or answers with an error status.
     */
    public static String executeHttpGet(String url) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("GET");
        return read(connection, url);
    }

    /**
     * Sends the URL's query as the form body of an HTTP(S) POST, so that the password it carries
     * stays out of the URL, and returns the response body as executeHttpGet does.
     */
    public static String executeHttpPost(String url) throws IOException {
        int query = url.indexOf('?');
        String address = query < 0 ? url : url.substring(0, query);
        HttpURLConnection connection = open(address);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream body = connection.getOutputStream()) {
            // The query is written as it stands, so its values must already be URL-encoded to
            // match the declared content type.
            body.write((query < 0 ? "" : url.substring(query + 1)).getBytes("UTF-8"));
        }
        return read(connection, address);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection;
    }

    private static String read(HttpURLConnection connection, String url) throws IOException {
        try {
            // Sends the request, including any POST body already written, and blocks until the
            // status line arrives.
            int code = connection.getResponseCode();
            // Any 4xx or 5xx becomes an IOException naming the address; for POST that address
            // excludes the query.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two 8192-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
