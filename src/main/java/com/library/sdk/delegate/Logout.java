/*
 * Forwards the logout request to SDKHandle.doLogout; the event itself is not read, only its
 * operate type routed it.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;
import com.plugin.a.BaseEvent;

/**
 * 注销账号
 */
public class Logout extends BaseDelegate {

    public Logout(SDKHandle handle) {
        super(handle);
    }

    @Override
    public void Execute(BaseEvent event) {
        ((SDKHandle) handle).doLogout();
    }
}
