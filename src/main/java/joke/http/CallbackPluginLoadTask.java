/*
 * Reuses PluginLoadTask's handling of load results, but once the plugin is loaded it signs in
 * through loginWithCallback with a CallbackListener instead of the plugin activity flow.
 */
package joke.http;

import android.content.Context;

import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.CallbackListener;

/**
 * PluginLoadTask for the CallbackListener login flow.
 */
public class CallbackPluginLoadTask extends PluginLoadTask {
    private final CallbackListener callbackListener;

    public CallbackPluginLoadTask(BMApi bmApi, Context context, CallbackListener callbackListener) {
        // No BMLoginCallbackListener is passed because the overriding login never reads it.
        super(bmApi, context, null);
        this.callbackListener = callbackListener;
    }

    @Override
    protected void login() {
        bmApi.loginWithCallback(callbackListener, context);
    }
}
