/*
 * Implementations must be Activities, since BaseHandle.GetUnityActivity casts to Activity.
 */
package com.plugin.i;

/**
 * The Unity host activity, as the handle sees it: the two ways back to Unity.
 */
public interface iUnityActivity {

    void SendMessage(String message);

    void SendException(String exception);
}
