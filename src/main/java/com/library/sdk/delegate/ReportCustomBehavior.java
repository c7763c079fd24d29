/*
 * Keeps just the handle passed in; each request is answered by the inherited Execute unchanged.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;

/**
 * 行为上报: this channel has none, so the base default answers Fail.
 */
public class ReportCustomBehavior extends BaseDelegate {

    public ReportCustomBehavior(SDKHandle handle) {
        super(handle);
    }
}
