/*
 * Adds no override, so a price-list request gets the inherited BaseDelegate.Execute reply.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;

/**
 * 价格列表: this channel has none, so the base default answers Fail.
 */
public class PriceList extends BaseDelegate {

    public PriceList(SDKHandle handle) {
        super(handle);
    }
}
