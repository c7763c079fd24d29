/*
 * Adds no override, so a CountEvent request gets whatever the inherited BaseDelegate.Execute sends
 * back.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;

/**
 * 上报统计: this channel has none, so the base default answers Fail.
 */
public class CountEvent extends BaseDelegate {

    public CountEvent(SDKHandle handle) {
        super(handle);
    }
}
