/*
 * Forwards an exit request straight to SDKHandle.doExit and reads nothing from the event; no reply
 * is sent here.
 */
package com.library.sdk.delegate;

import com.library.sdk.SDKHandle;
import com.plugin.a.BaseDelegate;
import com.plugin.a.BaseEvent;

/**
 * 关闭游戏
 */
public class ExitGame extends BaseDelegate {

    public ExitGame(SDKHandle handle) {
        super(handle);
    }

    @Override
    public void Execute(BaseEvent event) {
        ((SDKHandle) handle).doExit();
    }
}
