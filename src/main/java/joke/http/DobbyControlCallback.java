/*
 * Takes a rate sent back by the plugin and stores it in the static BMApi.speedFactor. Any Number
 * is accepted and converted to float, and any other value is only logged.
 */
package joke.http;

import android.util.Log;

import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;
import com.torvenix.sdk.BMApi;

/**
 * 插件回传加速倍率
 */
public class DobbyControlCallback implements SDKCallBackListener {

    @Override
    public void onSccueess(Object o) {
        if (o instanceof Number) {
            BMApi.speedFactor = ((Number) o).floatValue();
            Log.i("com.torvenix.bm", "speedFactor:" + BMApi.speedFactor);
        } else {
            Log.i("com.torvenix.bm", "DobbyControlCallback ignored: " + o);
        }
    }
}
