/*
 * Keeps just the handle given to it; each request goes through the inherited Execute as is.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;

/**
 * 联系我们: this channel has none, so the base default answers Fail.
 */
public class ContactService extends BaseDelegate {

    public ContactService(SDKHandle handle) {
        super(handle);
    }
}
