/*
 * Holds only the SDKHandle passed in, so every request runs the inherited BaseDelegate.Execute
 * unchanged.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;

/**
 * 常见问题: this channel has none, so the base default answers Fail.
 */
public class CommonProblem extends BaseDelegate {

    public CommonProblem(SDKHandle handle) {
        super(handle);
    }
}
