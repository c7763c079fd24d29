/*
 * Decodes only the operate type through the base constructor; decode is not overridden, so other
 * keys are ignored.
 */
package com.library.sdk.event;

import com.plugin.a.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行为上报事件. Nothing reads more than the operate type.
 */
public class ReportBehaviorEvent extends BaseEvent {

    public ReportBehaviorEvent(JSONObject jData) throws JSONException
    {
        super(jData);
    }
}
