/*
 * Forwards the init request to SDKHandle.doInit; the event is not read, only its operate type
 * routed it.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;
import com.plugin.a.BaseEvent;

/**
 * 初始化
 */
public class Init extends BaseDelegate {

    public Init(SDKHandle handle) {
        super(handle);
    }

    @Override
    public void Execute(BaseEvent event) {
        ((SDKHandle) handle).doInit();
    }
}
