/*
 * Passes a pay request to SDKHandle.doPay, unpacking the seven RechargeEvent strings in doPay's
 * order.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.library.sdk.event.RechargeEvent;
import com.plugin.a.BaseDelegate;
import com.plugin.a.BaseEvent;

/**
 * 支付
 */
public class Recharge extends BaseDelegate {

    public Recharge(SDKHandle handle) {
        super(handle);
    }

    @Override
    public void Execute(BaseEvent event) {
        // The handler must have decoded this message as a RechargeEvent, or the cast throws.
        RechargeEvent e = (RechargeEvent) event;
        ((SDKHandle) handle).doPay(e.productID, e.productName, e.customOderID, e.productCount,
                e.price, e.productDescription, e.extendInfo);
    }
}
