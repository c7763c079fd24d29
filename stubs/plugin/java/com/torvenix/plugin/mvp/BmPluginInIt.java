/* Stand-in for the platform's plugin APK (outside code no registry serves): a small working
   stand-in written from its callers (BMApi). The plugin's entry: BMApi calls it by reflection. */
package com.torvenix.plugin.mvp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsLibManange;
import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;

import java.util.Map;

public class BmPluginInIt {
    private static final String TAG = "BmPluginInIt";

    public BmPluginInIt() {
    }

    public void init(Context context, int gameId, String initParam, Map<String, String> params, boolean netUrl) {
        Log.i(TAG, "init gameId=" + gameId + " initParam=" + initParam + " params=" + params + " netUrl=" + netUrl);
        // Stand-in setting: the speed factor the plugin reports to the host.
        Float speed = Float.parseFloat(System.getProperty("bmplugin.speed", "1.0"));
        SDKCallBackListener callback = BmNewsLibManange.getJiaLibCallBack();
        if (callback != null) {
            callback.onSccueess(speed);
        }
    }

    public static void reportGameUserInfo(Bundle extData) {
        StringBuilder text = new StringBuilder("reportGameUserInfo");
        if (extData != null) {
            for (String key : extData.keySet()) {
                text.append(' ').append(key).append('=').append(extData.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }

    public static void reportServiceInfo(String str) {
        Log.i(TAG, "reportServiceInfo " + str);
    }
}
