/*
 * Static slot for one callback; setting it again replaces the previous one, and the getter returns
 * null before any set.
 */
package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * 加速倍率回调持有者（插件读取）
 */
public class BmNewsLibManange {
    private static SDKCallBackListener jiaLibCallBack;

    public static void setJiaLibInIt(SDKCallBackListener listener) {
        jiaLibCallBack = listener;
    }

    public static SDKCallBackListener getJiaLibCallBack() {
        return jiaLibCallBack;
    }
}
