/*
 * Adds no override, so a share request is answered by the inherited BaseDelegate.Execute alone.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;

/**
 * facebook分享: this channel has none, so the base default answers Fail.
 */
public class FacebookShare extends BaseDelegate {

    public FacebookShare(SDKHandle handle) {
        super(handle);
    }
}
