/*
 * Adds no override, so a third-party pay request gets the inherited BaseDelegate.Execute reply.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;

/**
 * 第三方支付: this channel has none, so the base default answers Fail.
 */
public class SpecialRecharge extends BaseDelegate {

    public SpecialRecharge(SDKHandle handle) {
        super(handle);
    }
}
