/*
 * Bridges Unity and the channel SDK. HandleMessage parses a JSON string, Decode builds an event,
 * and the delegate registered for its operate type runs it. Replies and errors go back through the
 * iUnityActivity given at construction. Subclasses fill the delegate map in RegisterDelegate and
 * receive the host activity's lifecycle calls.
 */
package com.plugin.a;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.plugin.e.enOperateType;
import com.plugin.i.iUnityActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decodes each Unity message and runs the delegate registered for its operate type.
 */
public abstract class BaseHandle {

    // Initialised before the constructor body, so RegisterDelegate can fill it.
    protected Map<enOperateType, BaseDelegate> delegates = new HashMap<>();

    protected iUnityActivity unityActivity;

    public BaseHandle(iUnityActivity appUnityActivity) {
        unityActivity = appUnityActivity;
        // Runs from the base constructor, before a subclass's own field initialisers and
        // constructor body, so RegisterDelegate must not rely on subclass fields.
        RegisterDelegate();
    }

    /**
     * 注册委托
     */
    public abstract void RegisterDelegate();

    /**
     * 解包
     */
    public BaseEvent Decode(JSONObject jsonObject) {
        // Only a base event is built here, so only the operate type is read; on JSONException the
        // message goes to Unity and null is returned.
        try {
            return new BaseEvent(jsonObject);
        } catch (JSONException e) {
            SendException(e.getMessage());
        }
        return null;
    }

    /**
     * Bad JSON and an operate type with no delegate are reported through SendException and end the
     * call without running anything.
     */
    public void HandleMessage(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            SendException(e.getMessage());
            return;
        }

        // Decode has already reported why it returned null.
        BaseEvent event = Decode(jsonObject);
        if (event == null) {
            return;
        }

        // A HashMap lookup by enum; a type registered twice keeps only the last delegate put.
        BaseDelegate delegate = delegates.get(event.operateType);
        if (delegate == null) {
            SendException("No delegate for " + event.operateType);
            return;
        }
        delegate.Execute(event);
    }

    public void SendMessage(String message) {
        unityActivity.SendMessage(message);
    }

    public void SendException(String exception) {
        unityActivity.SendException(exception);
    }

    public Activity GetUnityActivity() {
        // The cast requires the iUnityActivity to be an Activity; any other implementation throws
        // ClassCastException.
        return (Activity) unityActivity;
    }

    /**
     * Activity 生命周期接口
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onNewIntent(Intent intent);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onBackPressed();

    public abstract void onWindowFocusChanged(boolean hasFocus);
}
