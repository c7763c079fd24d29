/*
 * Static slots for the login and switch-account callbacks. Each init call overwrites its slot, and
 * the getters return null until one is set.
 */
package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * 登录、切换账号回调持有者（插件读取）
 */
public class BmNews280Manange {
    private static SDKCallBackListener loginCallBack;
    private static BMSwitchAccountCallBackListener switchAccountCallBack;

    public static void logininit(SDKCallBackListener listener) {
        loginCallBack = listener;
    }

    public static SDKCallBackListener getLoginCallBack() {
        return loginCallBack;
    }

    public static void switchAccountInit(BMSwitchAccountCallBackListener listener) {
        switchAccountCallBack = listener;
    }

    public static BMSwitchAccountCallBackListener getSwitchAccountCallBack() {
        return switchAccountCallBack;
    }
}
