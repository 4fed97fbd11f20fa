/*
 * Runs a blocking GET and returns its body as UTF-8 text, or null.
 */
package com.pridelio.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests, made on the caller's thread.
 */
public class HttpUtils {
    /**
     * Returns the body of a GET answered with 200, or null.
     */
    public static String doGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 gives null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the answer declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Timeouts and I/O errors are logged through SDKLog and become null.
            SDKLog.i(e.toString());
            return null;
        } finally {
            if (conn != null) {
                // Disconnect runs on every path, including the early returns.
                conn.disconnect();
            }
        }
    }
}
