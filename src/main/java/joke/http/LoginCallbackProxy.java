/*
 * Works like Login280Callback but installs itself in bmApi.secondaryCallback, the slot the
 * callback login flow uses.
 */
package joke.http;

import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.CallbackListener;

/**
 * loginWithCallback 的登录结果回调
 */
public class LoginCallbackProxy extends ProxyCallback {

    public LoginCallbackProxy(BMApi bmApi, CallbackListener listener) {
        super(bmApi, listener);
        bmApi.secondaryCallback = this;
    }
}
