/* Stand-in for the Unity engine's player classes (the engine is not rebuilt): UnitySendMessage
 * prints each call and keeps it in `messages`, so the engine's stand-in and tests can read what
 * the app said to Unity. */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every call, as {object, method, message}, in order. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    /**
     * Only prints and records each call; Unity delivers it to the named GameObject.
     */
    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println("UnitySendMessage(" + obj + ", " + method + "): " + msg);
        messages.add(new String[]{obj, method, msg});
    }
}
