/*
 * Receives the plugin load outcome and drives what follows. A loaded plugin is initialised and
 * then signed in through login(). An update is downloaded with this task passed along. A failure
 * shows the load error dialog. The constructor arms a new PluginController in bmApi, each handled
 * outcome first disarms it, and the update branch arms it again.
 */
package joke.http;

import android.content.Context;
import android.util.Log;

import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.BMLoginCallbackListener;

/**
 * initPlugin 的结果：1 插件已加载，0 有更新包需下载，-1 加载失败
 */
public class PluginLoadTask implements LoadCallback<Integer> {
    protected final BMApi bmApi;
    protected final Context context;
    private final BMLoginCallbackListener listener;

    public PluginLoadTask(BMApi bmApi, Context context, BMLoginCallbackListener listener) {
        this.bmApi = bmApi;
        this.context = context;
        this.listener = listener;
        // 看门狗：检测更新超时后由 speedHandler 加载本地插件
        bmApi.pluginController = new PluginController(bmApi);
    }

    @Override
    public void onResult(Object data) {
        Log.i("com.torvenix.bm", "PluginLoadTask onResult:" + data + "&&" + BMApi.httpAndDownloadApkTime);
        if (BMApi.httpAndDownloadApkTime >= BMApi.maxHttpAndDownloadApkTime) {
            // The watchdog has already reloaded the plugin and resumed login.
            return;
        }
        bmApi.pluginController.reset();
        // data must be a non-null Integer; anything else throws here.
        int result = (Integer) data;
        if (result == 1) {
            PluginLoader.isFirstLoadPlugin = true;
            BMApi.initBmPlugin(context, BMApi.getCpGameId(), "", "");
            login();
        } else if (result == 0) {
            // Re-armed so the download is also bounded by the timeout.
            bmApi.pluginController.start();
            PluginUpdateInfo info = PluginUpdateInfo.getInstance();
            // The update check's dialog gives way to the download's progress.
            PluginLoader.getInstance().dismissLoadingDialog();
            PluginLoader.getInstance().downloadPlugin(info.packageUrl, info.md5, context, this, true);
        } else {
            bmApi.httpStartTime = 0;
            bmApi.showLoadErrorDialog(context);
        }
    }

    /**
     * Subclasses override this to choose the sign-in flow; by default it uses the plugin activity
     * with the listener given to the constructor.
     */
    protected void login() {
        bmApi.loginWithPluginActivity(listener, context);
    }
}
