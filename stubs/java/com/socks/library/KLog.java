/** Stand-in for KLog (not served): android.util.Log, JSON pretty-printed. */
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds no caller location header, unlike the library's output.
 */
public class KLog {
    private static final String TAG = "KLog";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        String text;
        try {
            text = json.trim().startsWith("[") ? new JSONArray(json).toString(4) : new JSONObject(json).toString(4);
        } catch (Exception e) {
            text = json;
        }
        Log.d(TAG, String.valueOf(text));
    }
}
