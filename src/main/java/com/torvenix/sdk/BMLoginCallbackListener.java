/*
 * Adds no members of its own; UserAdapter subclasses it with the context constructor so its
 * onLogout receives platform logouts.
 */
package com.torvenix.sdk;

import android.content.Context;

/**
 * 登录回调
 */
public abstract class BMLoginCallbackListener extends CallbackListener {

    public BMLoginCallbackListener() {
        super();
    }

    /**
     * Also receives the logout and payment broadcasts (see CallbackListener).
     */
    public BMLoginCallbackListener(Context context) {
        super(context);
    }
}
