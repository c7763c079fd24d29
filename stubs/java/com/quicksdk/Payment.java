/* Stand-in for QuickSDK (outside code no registry serves): a small working stand-in, written from its callers. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

public class Payment {

    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    /**
     * Gives the order a new number (the time in ms and four random digits) and hands it to the
     * channel's pay adapter.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String orderNo = System.currentTimeMillis()
                + String.format(Locale.ROOT, "%04d", ThreadLocalRandom.current().nextInt(10000));
        Sdk.getInstance().factory.adtPay().pay(activity, orderNo, orderInfo.getExtrasParams(), orderInfo, roleInfo);
    }
}
