/*
 * Static helpers for a null-tolerant JSON string read and the heap in use.
 */
package com.plugin;

import android.content.Context;

import org.json.JSONObject;

public class Utils {

    /**
     * The value as text, "" when the key is absent.
     */
    public static String SafeGetString(JSONObject jData, String key) {
        if (jData == null) {
            return "";
        }
        return jData.optString(key, "");
    }

    /**
     * Memory this process's heap uses, in MB.
     */
    public static long GetMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        // Used bytes are divided and truncated, e.g. 190,000,000 bytes gives 181.
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
    }
}
