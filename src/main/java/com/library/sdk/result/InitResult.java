/*
 * An init reply that writes the three base keys, then ProductCode and ProductKey, so Get returns
 * all five in one JSON text.
 */
package com.library.sdk.result;

import com.plugin.a.BaseResult;
import com.plugin.e.enOperateResult;
import com.plugin.e.enOperateType;
import com.plugin.e.enSDKType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init result: the base keys plus the product code and key.
 */
public class InitResult extends BaseResult {
    protected String productCode;
    protected String productKey;

    public InitResult(enSDKType apitype, enOperateType newtype, enOperateResult newresult, String code, String key) {
        super(apitype, newtype, newresult);
        productCode = code;
        productKey = key;
    }

    @Override
    public void decode(JSONObject jData) throws JSONException {
        super.decode(jData);
        // A null code or key leaves that name out, since JSONObject.put with a null value removes
        // it.
        jData.put("ProductCode", productCode);
        jData.put("ProductKey", productKey);
    }
}
