/*
 * Keeps only the handle it is given; every request runs the inherited Execute without changes.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;

/**
 * HWQuickAF上报: this channel has none, so the base default answers Fail.
 */
public class HWQuickAFReport extends BaseDelegate {

    public HWQuickAFReport(SDKHandle handle) {
        super(handle);
    }
}
