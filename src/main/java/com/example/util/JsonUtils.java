/*
 * Small helpers: the screen width in pixels for sizing grids, a whole-body HTTP fetch, and a
 * connectivity check.
 */
package com.example.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class JsonUtils {
    private final Context context;

    public JsonUtils(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The body at url, or null when it can't be fetched. */
    public static String getJSONString(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole stream as one token. An empty body
            // throws instead, and the catch turns that into null.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, so the check returns false.
        return info != null && info.isConnected();
    }
}
