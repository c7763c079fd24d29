/*
 * Forwards the switch request to SDKHandle.doSwitchAccount; the event is not read, only its
 * operate type chose this delegate.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;
import com.plugin.a.BaseEvent;

/**
 * 切换账号
 */
public class SwitchAccount extends BaseDelegate {

    public SwitchAccount(SDKHandle handle) {
        super(handle);
    }

    @Override
    public void Execute(BaseEvent event) {
        ((SDKHandle) handle).doSwitchAccount();
    }
}
