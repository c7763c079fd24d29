/*
 * One-method callback; SdkAdapter.init implements it to pass each switch to UserAdapter.
 */
package com.torvenix.bamenshenqi.hostandpluginnews;

import android.os.Bundle;

/**
 * 切换账号回调，data 为新账号信息
 */
public interface BMSwitchAccountCallBackListener {
    void onSwitchAccount(Bundle data);
}
