/*
 * Base of every Unity message: holds the operate type that BaseHandle uses to pick a delegate.
 */
package com.plugin.a;

import com.plugin.e.enOperateType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from Unity. Only the operate type is read here; subclasses read the rest in decode,
 * which this constructor does not call.
 */
public class BaseEvent {

    public enOperateType operateType;

    /**
     * A missing enSDKOperateType key throws JSONException from getString, which Decode reports.
     */
    public BaseEvent(JSONObject jData) throws JSONException {
        // An unknown name throws IllegalArgumentException.
        operateType = enOperateType.valueOf(jData.getString("enSDKOperateType"));
    }

    public void decode(JSONObject jData) throws JSONException {
    }
}
