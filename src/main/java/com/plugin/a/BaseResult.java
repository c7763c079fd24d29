/*
 * Serialises a reply to Unity as three enum names under enSDKType, enSDKOperateType and
 * enOperateResult. Subclasses add keys by overriding decode and calling super first.
 */
package com.plugin.a;

import com.plugin.e.enOperateResult;
import com.plugin.e.enOperateType;
import com.plugin.e.enSDKType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply to Unity. decode writes the fields into the given JSON; Get returns the text.
 */
public class BaseResult {
    protected enSDKType sdkType;
    protected enOperateType operateType;
    protected enOperateResult operateResult;

    public BaseResult(enSDKType apitype, enOperateType newtype, enOperateResult newresult) {
        sdkType = apitype;
        operateType = newtype;
        operateResult = newresult;
    }

    public void decode(JSONObject jData) throws JSONException {
        jData.put("enSDKType", sdkType.name());
        jData.put("enSDKOperateType", operateType.name());
        jData.put("enOperateResult", operateResult.name());
    }

    public String Get() {
        JSONObject jData = new JSONObject();
        try {
            decode(jData);
        } catch (JSONException e) {
            // 返回已写入的部分
            e.printStackTrace();
        }
        // For a successful Init this holds enSDKType_BTChunWan, enOperateType_AG_Init and
        // enOperateResult_OK under the three keys.
        return jData.toString();
    }
}
