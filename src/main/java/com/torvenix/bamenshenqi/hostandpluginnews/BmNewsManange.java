/*
 * Static slot for the pay callback, replaced on each payInit and null before the first.
 */
package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * 支付结果回调持有者（插件读取）
 */
public class BmNewsManange {
    private static SDKCallBackListener payCallBack;

    public static void payInit(SDKCallBackListener listener) {
        payCallBack = listener;
    }

    public static SDKCallBackListener getPayCallBack() {
        return payCallBack;
    }
}
