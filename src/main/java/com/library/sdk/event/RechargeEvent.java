/*
 * Carries a pay request decoded from Unity JSON. The base constructor reads the operate type, then
 * decode fills the seven string fields that Recharge hands to doPay.
 */
package com.library.sdk.event;

import com.plugin.Utils;
import com.plugin.a.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay request sent by the game. Every field is a string read from the JSON key of the same name.
 */
public class RechargeEvent extends BaseEvent {

    public RechargeEvent(JSONObject jData) throws JSONException
    {
        super(jData);
        // Called explicitly because the base constructor never calls decode; without it every
        // field would stay null.
        decode(jData);
    }

    //商品ID
    public String productID;
    //商品名称
    public String productName;
    //游戏订单号
    public String customOderID;
    //商品数量
    public String productCount;
    //价格
    public String price;
    //商品描述
    public String productDescription;
    //透传参数
    public String extendInfo;

    @Override
    public void decode(JSONObject jData) throws JSONException
    {
        // Each field becomes "" when its key is missing, so doPay never gets null for an absent
        // key.
        productID = Utils.SafeGetString(jData, "productID");
        productName = Utils.SafeGetString(jData, "productName");
        customOderID = Utils.SafeGetString(jData, "customOderID");
        productCount = Utils.SafeGetString(jData, "productCount");
        price = Utils.SafeGetString(jData, "price");
        productDescription = Utils.SafeGetString(jData, "productDescription");
        extendInfo = Utils.SafeGetString(jData, "extendInfo");
    }
}
