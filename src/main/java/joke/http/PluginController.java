/*
 * Keeps one repeating timeout on bmApi.speedHandler. start() clears any pending timeout and arms
 * it again, and each firing sends message -100 and re-arms itself for another 5000 ms until
 * reset() removes it.
 */
package joke.http;

import com.torvenix.sdk.BMApi;

/**
 * 插件更新检测/下载的看门狗：每 WAIT_MILLIS 向 speedHandler 发送 -100，直到 reset()
 */
public class PluginController {
    public static final long WAIT_MILLIS = 5000;

    private final BMApi bmApi;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            bmApi.speedHandler.sendEmptyMessage(-100);
            bmApi.speedHandler.postDelayed(this, WAIT_MILLIS);
        }
    };

    public PluginController(BMApi bmApi) {
        this.bmApi = bmApi;
        // Constructing resets the static httpAndDownloadApkTime counter to 0 and arms the timeout
        // at once.
        BMApi.httpAndDownloadApkTime = 0;
        start();
    }

    public void start() {
        // Removing first keeps repeated start() calls from stacking two timeouts.
        bmApi.speedHandler.removeCallbacks(timeout);
        bmApi.speedHandler.postDelayed(timeout, WAIT_MILLIS);
    }

    public void reset() {
        bmApi.speedHandler.removeCallbacks(timeout);
    }
}
