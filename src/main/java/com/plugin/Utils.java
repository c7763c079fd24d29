package com.plugin;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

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
     * Memory this process uses (total PSS), in MB.
     */
    public static long GetMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{Process.myPid()});
        return infos[0].getTotalPss() / 1024;
    }
}
