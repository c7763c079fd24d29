/* Stand-in for the platform's plugin APK (outside code no registry serves): a small working
   stand-in written from its callers. The login screen: it signs in the account named by the
   stand-in setting "bmplugin.account" ("uid:username[:age]") without showing anything. */
package com.torvenix.plugin.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.dynamicload.DLPlugin;
import com.torvenix.sdk.BMError;

import java.util.UUID;

public class BmLoginActiivty implements DLPlugin {
    private static final String TAG = "BmLoginActiivty";

    @Override
    public void onCreate(Activity proxy, Bundle extras) {
        String account = System.getProperty("bmplugin.account");
        BaseEntity result;
        if (account == null || account.isEmpty()) {
            result = new BaseEntity(0, new BMError(-1, "no account signed in"));
        } else {
            String[] parts = account.split(":", 3);
            Bundle user = new Bundle();
            user.putString("uid", parts[0]);
            user.putString("username", parts.length > 1 ? parts[1] : parts[0]);
            user.putString("token", UUID.randomUUID().toString());
            boolean hasAge = parts.length > 2;
            user.putInt("age", hasAge ? Integer.parseInt(parts[2].trim()) : 0);
            user.putBoolean("realName", hasAge);
            result = new BaseEntity(1, user);
        }
        Log.i(TAG, "login account=" + account + " status=" + result.getStatus());
        SDKCallBackListener callback = BmNews280Manange.getLoginCallBack();
        if (callback != null) {
            callback.onSccueess(result);
        }
        proxy.finish();
    }
}
