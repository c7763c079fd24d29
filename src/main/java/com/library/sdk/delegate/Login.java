/*
 * Forwards the login request to SDKHandle.doLogin; the event is not read, only its operate type
 * routed it.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;
import com.plugin.a.BaseEvent;

/**
 * 登录
 */
public class Login extends BaseDelegate {

    public Login(SDKHandle handle) {
        super(handle);
    }

    @Override
    public void Execute(BaseEvent event) {
        ((SDKHandle) handle).doLogin();
    }
}
