/* Stand-in for QuickSDK (outside code no registry serves): a small working stand-in, written from its callers. */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

import java.util.Arrays;

public class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int funcType) {
        return Sdk.getInstance().factory.adtExtend().isFunctionSupported(funcType);
    }

    public String callFunction(Activity activity, int funcType) {
        return Sdk.getInstance().factory.adtExtend().callFunction(activity, funcType);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        Sdk.getInstance().factory.adtExtend().callFunctionWithParamsCallBack(activity, funcType, callBack, params);
    }

    public int getChannelType() {
        return AppConfig.getInstance().getChannelType();
    }

    /**
     * No plugin is installed here, so the call is only logged.
     */
    public void callPlugin(Activity activity, int pluginType, Object... params) {
        Log.i("QuickSDK", "callPlugin " + pluginType + " " + Arrays.toString(params));
    }
}
