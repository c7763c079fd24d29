/*
 * Adapts the plugin's SDKCallBackListener result to a CallbackListener. The payload is unwrapped
 * from a BaseEntity and dispatched by its type. Subclasses only install themselves into a BMApi
 * slot, and all dispatch happens here.
 */
package joke.http;

import android.os.Bundle;
import android.util.Log;

import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.BMError;
import com.torvenix.sdk.CallbackListener;

/**
 * 插件登录结果转给 listener：Bundle 成功，BMError 失败
 */
public abstract class ProxyCallback implements SDKCallBackListener {
    protected final BMApi bmApi;
    protected final CallbackListener listener;

    public ProxyCallback(BMApi bmApi, CallbackListener listener) {
        this.bmApi = bmApi;
        this.listener = listener;
    }

    @Override
    public void onSccueess(Object o) {
        // Anything that is not a BaseEntity, null included, gives no content and ends in the log
        // branch.
        Object content = o instanceof BaseEntity ? ((BaseEntity) o).getContent() : null;
        if (listener != null && content instanceof Bundle) {
            listener.onLoginSuccess((Bundle) content);
        } else if (listener != null && content instanceof BMError) {
            listener.onLoginError((BMError) content);
        } else {
            Log.i("com.torvenix.bm", "ProxyCallback ignored: " + o + "&&" + content);
        }
    }
}
