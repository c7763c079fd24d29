package com.library.sdk;

import com.plugin.e.enSDKType;

/**
 * ProductCode and ProductKey go to Sdk.init and are echoed in the init result. CurrentSDK tags
 * every result.
 */
public class SDKConst
{
    // FIXME 创建CP的游戏ID
    public static final String CR_APP_ID = "YOUR_APP_ID";

    // FIXME 产品的 ProductCode 和 ProductKey
    public static String ProductCode = "YOUR_PRODUCT_CODE";
    public static String ProductKey = "YOUR_PRODUCT_KEY";

    // FIXME 当前使用的 SDK
    public static enSDKType CurrentSDK = enSDKType.enSDKType_BTChunWan;
}
