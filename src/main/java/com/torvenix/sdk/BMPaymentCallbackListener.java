/*
 * Adds no members to CallbackListener; both constructors only forward to the matching super
 * constructor, with or without a context.
 */
package com.torvenix.sdk;

import android.content.Context;

/**
 * 支付回调
 */
public abstract class BMPaymentCallbackListener extends CallbackListener {

    public BMPaymentCallbackListener() {
        super();
    }

    /**
     * Also receives the logout and payment broadcasts (see CallbackListener).
     */
    public BMPaymentCallbackListener(Context context) {
        super(context);
    }
}
