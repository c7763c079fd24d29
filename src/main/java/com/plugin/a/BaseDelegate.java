/*
 * Base for the per-operate-type delegates; each keeps the handle it was built with and replies
 * through it.
 */
package com.plugin.a;

import com.library.sdk.SDKConst;
import com.plugin.e.enOperateResult;

/**
 * Runs one operate type. The default answers Fail, for a channel without that feature.
 */
public abstract class BaseDelegate {

    protected BaseHandle handle;

    public BaseDelegate(BaseHandle handle) {
        this.handle = handle;
    }

    public void Execute(BaseEvent event) {
        // The reply carries the event's own operate type and the SDK type from
        // SDKConst.CurrentSDK.
        handle.SendMessage(new BaseResult(
                SDKConst.CurrentSDK,
                event.operateType,
                enOperateResult.enOperateResult_Fail).Get());
    }
}
