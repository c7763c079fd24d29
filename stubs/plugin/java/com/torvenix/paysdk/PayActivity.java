/* Stand-in for the platform's plugin APK (outside code no registry serves): a small working
   stand-in written from its callers. A billing stand-in: it takes no money and answers unpaid;
   only a test's own call to setPaid makes it answer paid. */
package com.torvenix.paysdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsManange;
import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmPayEntity;
import com.torvenix.dynamicload.DLPlugin;

public class PayActivity implements DLPlugin {
    private static final String TAG = "PayActivity";

    // Set only by a test, by reflection through the plugin's class loader.
    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public void onCreate(Activity proxy, Bundle extras) {
        Bundle order = extras == null ? null : extras.getBundle("paysdk");
        String gameOrderNo = order == null ? null : order.getString("gameOrderNo");
        Log.i(TAG, "pay gameOrderNo=" + gameOrderNo + " paid=" + paid);
        SDKCallBackListener callback = BmNewsManange.getPayCallBack();
        if (callback != null) {
            callback.onSccueess(new BaseEntity(512, new BmPayEntity(paid ? 0 : -1, gameOrderNo, paid ? "paid" : "unpaid")));
        }
        proxy.finish();
    }
}
