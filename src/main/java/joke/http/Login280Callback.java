/*
 * Installs itself as bmApi.primaryCallback on construction, so the plugin's sign-in result reaches
 * the wrapped listener through ProxyCallback.
 */
package joke.http;

import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.BMLoginCallbackListener;

/**
 * loginWithPluginActivity 的登录结果回调
 */
public class Login280Callback extends ProxyCallback {

    public Login280Callback(BMApi bmApi, BMLoginCallbackListener listener) {
        super(bmApi, listener);
        bmApi.primaryCallback = this;
    }
}
