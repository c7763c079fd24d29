/*
 * Gets a plugin APK loaded through DLPluginManager, picking among the copy bundled in assets, the
 * working copy BmPlugin.apk in the app's files directory, a downloaded hostTemp.apk and a copy on
 * external storage. The usual flow is initPlugin, which ensures BmPlugin.apk exists, then
 * checkPackageUpdate, which asks the server for an update: a packageUrl in the reply is stored in
 * PluginUpdateInfo and reported as 0 so the caller can run downloadPlugin, and any other outcome
 * goes to loadPluginApk. loadPluginApk retries with a fresh asset copy on failure and reports 1 or
 * -1. preparePluginFiles separately reconciles the files by versionCode, and all paths share the
 * singleton, the static pluginLoaded flag and one progressDialog.
 */
package joke.http;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.android.support.v4.content.ContextCompat;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.CarshReportEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.BMUser;
import com.torvenix.utils.SignUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONObject;

/**
 * 插件加载工具
 */
public class PluginLoader {


    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a partly
     * constructed loader to another thread.
     */
    public static volatile PluginLoader instance;

    /**
     * Set by loadPluginApk to the final outcome, after any retry. preparePluginFiles checks it and
     * skips all file work once a plugin has loaded.
     */
    public static boolean pluginLoaded = false;
    public static boolean isFirstLoadPlugin = false;


    /**
     * Holds the single loading dialog. A non-null value also blocks checkPackageUpdate, so the
     * field must go back to null (dismissLoadingDialog does this) before another update check can
     * run.
     */
    public AlertDialog progressDialog;


    /**
     * 宿主权限
     */
    public static final String[] storagePermissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    /**
     * The first null check avoids locking on every call. The second check, inside the lock, stops
     * two threads that both saw null from creating two instances.
     */
    public static PluginLoader getInstance() {
        if (instance == null) {
            synchronized (PluginLoader.class) {
                if (instance == null) {
                    instance = new PluginLoader();
                }
            }
        }
        return instance;
    }


    /**
     * 下载插件更新包，并返回更新结果
     *
     * @param context      不为null
     * @param listener     非null
     * @param isShowUpdate 是否展示下载进度框
     */

    public void downloadPlugin(final String downloadUrl, final String md5, final Context context, final LoadCallback<Integer> listener, final boolean isShowUpdate) {
        // The dialog is shown only when isShowUpdate is true, and both callbacks below dismiss it
        // under the same flag, so a background download never touches the dialog.
        if (isShowUpdate) showLoadingDialog(context, "正在下载中...，请耐心等待1-3分钟时间...");
        // The download goes to hostTemp.apk in the files directory. reloadAfterDownloadFailure
        // deletes this same file, and preparePluginFiles later compares its versionCode with
        // BmPlugin.apk.
        HttpCallback.DownloadListener downloadListener = new HttpCallback.DownloadListener(context.getFilesDir().getAbsolutePath(), "hostTemp.apk") {
            @Override
            public void onResult(final Object result) {
                if (isShowUpdate) dismissLoadingDialog();
                Log.i("com.torvenix.bm", "下载成功：" + BMApi.httpAndDownloadApkTime + "&&" + isShowUpdate);
                // A background download acts on its result only while BMApi.httpAndDownloadApkTime
                // is below BMApi.maxHttpAndDownloadApkTime. Past that limit the result is dropped
                // and the listener is never called. A download started with isShowUpdate always
                // goes on.
                if (isShowUpdate || (BMApi.httpAndDownloadApkTime < BMApi.maxHttpAndDownloadApkTime)) {
                    // The result is cast to File. A null result means no file was produced, and it
                    // is handled like a failed download.
                    final File apk = (File) result;
                    if (apk == null) {
                        Log.i("com.torvenix.bm", "下载失败...response == null");
                        reloadAfterDownloadFailure(PluginLoader.this, context, listener);
                    } else if (!TextUtils.isEmpty(md5)) {
                        try {
                            String apkMD5 = SignUtil.getFileMD5ToString(apk);
                            if (md5.equalsIgnoreCase(apkMD5)) {
                                Log.i("com.torvenix.bm", "效验md5相同 : " + md5 + ", " + apkMD5);
                                // The verified download is loaded straight from hostTemp.apk and
                                // is not copied over BmPlugin.apk here. That copy happens only in
                                // preparePluginFiles.
                                loadPluginApk(context, apk, listener);
                            } else {
                                Log.i("com.torvenix.bm", "效验md5不相同 : " + md5 + ", " + apkMD5);
                                reloadAfterDownloadFailure(PluginLoader.this, context, listener);
                            }
                        } catch (Exception e) {
                            // An error while hashing the file counts the same as a mismatch: the
                            // download is deleted and the local plugin is loaded instead.
                            Log.i("com.torvenix.bm", "解析md5失败" + e);
                            reloadAfterDownloadFailure(PluginLoader.this, context, listener);
                        }
                    } else {
                        Log.i("com.torvenix.bm", "下载成功(md5 is empty)..." + apk.length());
                        loadPluginApk(context, apk, listener);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                if (isShowUpdate) dismissLoadingDialog();
                Log.i("com.torvenix.bm", "下载失败：" + BMApi.httpAndDownloadApkTime + "&&" + isShowUpdate);
                Log.i("com.torvenix.bm", "下载失败onFailure：" + statusCode + "&&" + error);
                // On a network failure the same attempt limit applies as in onResult. Within it,
                // the code falls back to the local plugin so the listener still gets a load
                // result.
                if (isShowUpdate || (BMApi.httpAndDownloadApkTime < BMApi.maxHttpAndDownloadApkTime)) {
                    reloadAfterDownloadFailure(PluginLoader.this, context, listener);
                }
            }
        };

        // HttpRequest exposes its worker thread, which is started only if it was created. This
        // method returns at once, and every outcome arrives later through downloadListener.
        Thread thread = new HttpRequest("GET", downloadUrl, null, null, downloadListener).worker;
        if (thread != null) {
            thread.start();
        }
    }


    /**
     * 检测更新
     */
    public final void checkPackageUpdate(final Context context, String packageUrl, final File plugFile, final LoadCallback<Integer> listener) {
        // packageUrl holds a local APK path here; initPlugin passes the BmPlugin.apk path. Only
        // the archive's versionCode is read from it.
        Log.i("com.torvenix.bm", "apkPath pkgInfo 获取开始 :: " + packageUrl);
        PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(packageUrl, PackageManager.GET_ACTIVITIES);
        Log.i("com.torvenix.bm", "apkPath pkgInfo 获取结束 :: " + packageUrl);
        if (pkgInfo != null) {
            Log.i("com.torvenix.bm", "apkPath pkgInfo != null");
            // 应用版本名称
            String versionName = pkgInfo.versionName;
            // 应用版本号
            int versionCode = pkgInfo.versionCode;
            Log.i("com.torvenix.bm", "apkPath pkgInfo versionName:" + versionName + "&&versionCode:" + versionCode);
            HashMap<String, String> params = new HashMap<>();
            // The BMUser.BMID == 1 test picks between two fixed sets of platformId, productId and
            // statisticsNo. reportError uses the same choice.
            params.put("platformId", BMUser.BMID == 1 ? "4" : "1");
            params.put("productId", BMUser.BMID == 1 ? "15" : "4");
            params.put("appId", String.valueOf(BMApi.getCpGameId()));
            params.put("versionType", "1");
            params.put("statisticsNo", BMUser.BMID == 1 ? "400" : "35");
            params.put("terminal", "android");
            // versionCode is a fixed string. The plugin's own integer version is sent as
            // packageVersionCode, so a local versionCode of 42 is sent as "42".
            params.put("versionCode", "2.9.5");
            params.put("packageVersionCode", String.valueOf(versionCode));
            // A dialog still tracked from an earlier call makes this call return without loading
            // anything and without calling the listener. This stops two overlapping checks, but it
            // also means a dialog the user cancelled (and that was never dismissed through
            // dismissLoadingDialog) blocks later checks.
            if (progressDialog != null) {
                Log.i("com.torvenix.bm", "progress != null -> return");
                return;
            }
            // loadPluginApk closes this dialog on every fallback path. On the update-available
            // path nothing here closes it, so it stays open until the caller's next step.
            showLoadingDialog(context, "加载中...请稍候");
            final Thread thread = new HttpRequest("GET", "https://api.gameplatform.example/" + "api/platform/v1/sdk-version/check-update-package", params, null, new HttpCallback.ResponseListener() {
                @Override
                public void onResult(Object result) {
                    String resultStr = (String) result;
                    Log.i("com.torvenix.bm", "HTTPIP+http " + resultStr);
                    // Only one path skips loading: status 1, with a content object that has a
                    // packageUrl. An empty reply, a missing or other status, missing content or
                    // packageUrl, bad JSON and a failed request all fall back to loadPluginApk on
                    // plugFile.
                    if (!TextUtils.isEmpty(resultStr)) {
                        try {
                            JSONObject newGameJsonObj = new JSONObject(resultStr);
                            Log.i("com.torvenix.bm", "HTTPIP+http json" + newGameJsonObj.toString());
                            if (newGameJsonObj.has("status")) {
                                if (newGameJsonObj.getInt("status") == 1) {
                                    if (newGameJsonObj.has("content")) {
                                        // content is read as a string and parsed a second time.
                                        // getString also returns a nested object as its JSON text,
                                        // so this works whether the server sends content as an
                                        // object or as an encoded string.
                                        JSONObject contentObj = new JSONObject(newGameJsonObj.getString("content"));
                                        Log.i("com.torvenix.bm", "contentObj.toString : " + contentObj.toString());
                                        // PluginUpdateInfo is a shared singleton, and each field
                                        // is assigned only when its key is present. A reply
                                        // without updateContent therefore keeps the value left by
                                        // an earlier check. The MD5 key is spelled "mD5".
                                        PluginUpdateInfo bean = PluginUpdateInfo.getInstance();
                                        if (contentObj.has("packageUrl")) {
                                            bean.packageUrl = contentObj.getString("packageUrl");
                                            if (contentObj.has("mD5")) {
                                                bean.md5 = contentObj.getString("mD5");
                                            }
                                            if (contentObj.has("packageSize")) {
                                                bean.packageSize = contentObj.getInt("packageSize");
                                            }
                                            if (contentObj.has("updateContent")) {
                                                bean.updateContent = contentObj.getString("updateContent");
                                            }
                                            if (contentObj.has("updateType")) {
                                                bean.updateType = contentObj.getInt("updateType");
                                            }
                                            if (contentObj.has("packageVersionName")) {
                                                bean.packageVersionName = contentObj.getString("packageVersionName");
                                            }
                                            // 0 means an update is available and nothing has been
                                            // loaded. It is distinct from the 1 and -1 that
                                            // loadPluginApk sends. The caller is expected to go on
                                            // with downloadPlugin using bean.packageUrl and
                                            // bean.md5.
                                            if (listener != null) listener.onBack(0);
                                            Log.i("com.torvenix.bm", "bean.toString : " + bean.toString());
                                            return;
                                        } else {
                                            Log.i("com.torvenix.bm", "插件加载9");
                                            loadPluginApk(context, plugFile, listener);
                                        }
                                    } else {
                                        Log.i("com.torvenix.bm", "插件加载7");
                                        loadPluginApk(context, plugFile, listener);

                                    }
                                } else {
                                    Log.i("com.torvenix.bm", "插件加载6");
                                    loadPluginApk(context, plugFile, listener);

                                }

                            } else {
                                Log.i("com.torvenix.bm", "插件加载5");
                                loadPluginApk(context, plugFile, listener);
                            }
                        } catch (Exception e) {
                            // A JSON parse or type error takes the same fallback as an unusable
                            // reply, so the listener still gets a load result.
                            Log.i("com.torvenix.bm", "插件加载4：" + e.getMessage());
                            loadPluginApk(context, plugFile, listener);
                        }
                    } else {
                        Log.i("com.torvenix.bm", "插件加载3");
                        loadPluginApk(context, plugFile, listener);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error) {
                    Log.i("com.torvenix.bm", "插件加载2:" + statusCode + "->" + error);
                    // A failed request falls back to loading the local file, so being offline
                    // still ends in a load attempt.
                    loadPluginApk(context, plugFile, listener);
                }
            }).worker;

            if (thread != null) {
                thread.start();
            }
        } else {
            Log.i("com.torvenix.bm", "apkPath pkgInfo == null");
            Log.i("com.torvenix.bm", "插件加载1");
            loadPluginApk(context, plugFile, listener);
        }
    }

    /**
     * 使用插件apk加载方案初始化插件
     *
     * @param context  不为null
     * @param apk      不为null
     * @param listener 加载结果回调
     */
    public final void loadPluginApk(Context context, File apk, LoadCallback<Integer> listener) {
        // The dialog is dismissed first, so whichever path led here (update check, download or
        // direct load) leaves no dialog open.
        dismissLoadingDialog();
        Log.i("com.torvenix.bm", "loadingPlugin(context, apk, backListener)");
        boolean loadPluginResult = true;
        try {
            // A non-null return from loadApk is the only sign of success. A null return and a
            // thrown exception are both reported with error code 1, which reportError tags as
            // source "sdk".
            if (DLPluginManager.getInstance(context).loadApk(apk.getAbsolutePath()) != null) {
                pluginLoaded = true;
                Log.i("com.torvenix.bm", "插件加载成功_5");
                Log.i("com.torvenix.bm", "用户插件加载成功^_^");
                loadPluginResult = true;
            } else {
                pluginLoaded = false;
                Log.i("com.torvenix.bm", "用户插件加载失败^_^ loadPlugin_pkg == nul");
                reportError(BMApi.getCpGameId(), 1, "插件加载失败_loadPlugin_pkg == null");
                loadPluginResult = false;
            }
        } catch (Exception e) {
            loadPluginResult = false;
            reportError(BMApi.getCpGameId(), 1, "插件加载失败_exception = " + e.getMessage() + "::" + e.toString());
            Log.i("com.torvenix.bm", "插件加载失败_6：" + e.getMessage() + ":::" + e.toString());
        }
        // On failure, every cached copy is deleted, including the file just tried, which may be
        // hostTemp.apk. The asset copy is then extracted again into BmPlugin.apk and loaded, so
        // the retry always uses the bundled version.
        if (!loadPluginResult) {
            resetPluginApk(context);
            Log.i("com.torvenix.bm", "tryLoadPluginAgain() 用户插件加载失败_重试");
            try {
                // removeLoadApk is called on the manager before the second loadApk, so the retry
                // does not run on top of the failed attempt's state.
                DLPluginManager.getInstance(context).removeLoadApk();
                String apkPath = context.getFilesDir() + "/BmPlugin.apk";
                copyAssets(context, "pluginpaysdk.apk", apkPath);
                final File file = new File(apkPath);
                if (DLPluginManager.getInstance(context).loadApk(file.getAbsolutePath()) != null) {
                    Log.i("com.torvenix.bm", "用户插件加载失败_重试成功");
                    loadPluginResult = true;
                } else {
                    loadPluginResult = false;
                    Log.i("com.torvenix.bm", "用户插件加载失败_重试失败 dlPkg = null");
                }
            } catch (Exception e) {
                Log.i("com.torvenix.bm", "用户插件加载失败_重试失败 exp = " + e.toString());
                loadPluginResult = false;
            }
            if (loadPluginResult) {
                Log.i("com.torvenix.bm", "tryLoadPluginAgain return true");
            }
            // pluginLoaded is updated only on the retry path. On the first-try paths it was
            // already set above, except when loadApk threw, which leaves the flag unchanged.
            pluginLoaded = loadPluginResult;
        }
        if (listener != null) {
            Log.i("com.torvenix.bm", "backListener onBack " + loadPluginResult);
            // The listener gets 1 when either attempt loaded the plugin and -1 when both failed.
            listener.onBack(!loadPluginResult ? -1 : 1);
        }
    }

    /**
     * 加载失败清除插件
     *
     * @param context
     */
    public static void resetPluginApk(Context context) {
        // Removes the working copy, both temporary copies and the external-storage copy.
        // deletePluginFile catches its own errors, so this outer catch only sees failures while
        // building the paths.
        Log.i("com.torvenix.bm", "resetPluginApk()");
        try {
            File filePlugin = new File(context.getFilesDir() + "/BmPlugin.apk");
            deletePluginFile(filePlugin);

            File cacheTempPlu = new File(context.getFilesDir() + "/bmtemp.apk");
            deletePluginFile(cacheTempPlu);

            File cacheTempPluHost = new File(context.getFilesDir() + "/hostTemp.apk");
            deletePluginFile(cacheTempPluHost);

            String filePluginPerms = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bmsdk/.bmsdk/Hg295BmPlugin.apk";
            File sdFilePlugin = new File(filePluginPerms);
            deletePluginFile(sdFilePlugin);
        } catch (Exception e) {
            Log.i("com.torvenix.bm", "插件加载失败_resetPlugin = " + e.getMessage() + "::" + e.toString());
            reportError(BMApi.getCpGameId(), 1, "插件加载失败_resetPlugin =  " + e.toString());
        }
    }


    /**
     * 下载插件失败后，删除下载的插件并加载本地插件
     *
     * @param loader
     * @param context
     * @param listener
     */
    public static void reloadAfterDownloadFailure(PluginLoader loader, Context context, LoadCallback<Integer> listener) {
        // Static and given the loader explicitly, because it is called from the download callbacks
        // through PluginLoader.this.
        Log.i("com.torvenix.bm", "downloadFailLoadPlugin() deletePluginFile HOSTLOADPLUGINAPK");
        //删除下载的插件
        File cacheTempPluHost = new File(context.getFilesDir() + "/hostTemp.apk");
        // The rejected or missing download is deleted first, so preparePluginFiles never promotes
        // it into BmPlugin.apk later.
        deletePluginFile(cacheTempPluHost);
        Log.i("com.torvenix.bm", "downloadFailLoadPlugin() prepare LOADPLUGINAPK");
        // 初始化插件
        String apkPath = context.getFilesDir() + "/BmPlugin.apk";
        final File file = new File(apkPath);
        // The asset copy is extracted only when no working copy exists, so an existing
        // BmPlugin.apk is loaded as it is.
        if (!file.exists()) {
            loader.copyAssets(context, "pluginpaysdk.apk", apkPath);
        }
        loader.loadPluginApk(context, file, listener);
    }

    /**
     * 删除目标插件
     *
     * @param filePlugin
     */
    public static void deletePluginFile(File filePlugin) {
        // A null file is logged and ignored instead of throwing.
        if (filePlugin == null) {
            Log.i("com.torvenix.bm", "deletePluginFile file == null");
            return;
        }
        try {
            Log.i("com.torvenix.bm", "deletePluginFile file = " + filePlugin.getAbsolutePath());
            // delete() runs only inside the exists() branch, and its result is only logged.
            // Callers can't tell whether the file actually went away.
            Log.i("com.torvenix.bm", filePlugin.exists() ?
                    "deletePluginFile file result = " + filePlugin.delete() :
                    "deletePluginFile file not exists");
        } catch (Exception e) {
            Log.i("com.torvenix.bm", "插件加载失败_deletePlugin = " + e.getMessage() + "::" + e.toString());
            reportError(BMApi.getCpGameId(), 1, "插件加载失败_deletePlugin =  " + e.toString());
        }
    }


    /**
     * 验证是否拥有宿主权限
     *
     * @param context 上下文
     * @param per     权限
     */
    public static boolean hasPermissions(Context context, String... per) {
        // Before API 23, permissions are granted at install time, so the check passes without
        // asking ContextCompat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        // Returns false at the first permission not granted. With no permissions passed the loop
        // is skipped and the result is true.
        for (String perm : per) {
            boolean ret = ContextCompat.checkSelfPermission(context, perm) == PackageManager.PERMISSION_GRANTED;
            if (!ret) {
                return false;
            }
        }
        return true;
    }

    /**
     * 初始化插件
     *
     * @param context  插件所在宿主上下文
     * @param listener 返回插件初始化结果到宿主
     */
    public void initPlugin(final Context context, final LoadCallback<Integer> listener) {
        Log.i("com.torvenix.bm", "initPlugin()111");
        // Both branches end in checkPackageUpdate on BmPlugin.apk. The missing-file branch first
        // extracts the asset copy so there is an archive to read a version from.
        String loadpluginapkSrc = context.getFilesDir() + "/BmPlugin.apk";
        File filePlugin = new File(loadpluginapkSrc);
        if (filePlugin.exists()) {
            Log.i("com.torvenix.bm", "filePlugin.exists() " + loadpluginapkSrc);
            checkPackageUpdate(context, loadpluginapkSrc, filePlugin, listener);
            // This log runs as soon as checkPackageUpdate returns, before the asynchronous check
            // or load has finished. It says nothing about the load result.
            Log.i("com.torvenix.bm", "插件加载成功_1");
        } else {
            Log.i("com.torvenix.bm", "filePlugin not exists() " + loadpluginapkSrc);
            copyAssets(context, "pluginpaysdk.apk", loadpluginapkSrc);
            Log.i("com.torvenix.bm", loadpluginapkSrc);

            checkPackageUpdate(context, loadpluginapkSrc, filePlugin, listener);
            Log.i("com.torvenix.bm", "插件加载成功_4");
        }
    }

    /**
     * Unlike initPlugin, this skips the server update check and loads BmPlugin.apk directly. The
     * asset copy is extracted first if the file is missing.
     */
    public void loadPlugin(Context context, LoadCallback<Integer> backListener) {
        Log.i("com.torvenix.bm", "loadingPlugin(context, backListener)");
        String loadpluginapkSrc = context.getFilesDir() + "/BmPlugin.apk";
        File filePlugin = new File(loadpluginapkSrc);
        if (filePlugin.exists()) {
            Log.i("com.torvenix.bm", "插件加载9");
        } else {
            Log.i("com.torvenix.bm", "插件加载10");
            copyAssets(context, "pluginpaysdk.apk", loadpluginapkSrc);
        }
        loadPluginApk(context, filePlugin, backListener);
    }

    /**
     * 复制assets中的文件到指定位置
     *
     * @param assetsSrc
     * @param des
     */
    public final void copyAssets(Context context, String assetsSrc, String des) {
        try {
            // AssetManager.list returns the children of a directory and an empty array for a plain
            // file. The empty case is the file-copy branch.
            String[] fileNames = context.getAssets().list(assetsSrc);// 获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {// 如果是目录
                File file = new File(des);
                file.mkdirs();
                for (String fileName : fileNames) {
                    // Directories are mirrored recursively. For example, "a" holding "b.txt"
                    // becomes des/a/b.txt after des is created with mkdirs.
                    copyAssets(context, assetsSrc + "/" + fileName, des + "/" + fileName);
                }
            } else {
                // The destination file is overwritten in 1024-byte chunks.
                InputStream stream = context.getAssets().open(assetsSrc);
                FileOutputStream fos = new FileOutputStream(new File(des));
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = stream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                stream.close();
                fos.close();
                Log.i("com.torvenix.bm", "copyAssets_成功");
            }
        } catch (Exception e) {
            // Failures are reported with error code 1 and then swallowed. Callers get no signal,
            // and a following loadApk on the missing or partial file fails instead.
            reportError(BMApi.getCpGameId(), 1, "插件assets复制失败_" + e.toString());
            Log.i("com.torvenix.bm", "copyAssets_失败:" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns false, without touching newPath, when the source is missing, is not a regular file
     * or can't be read. Otherwise newPath is overwritten.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                Log.e("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if (!oldFile.isFile()) {
                Log.e("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if (!oldFile.canRead()) {
                Log.e("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            // try-with-resources closes both streams even when a read or write throws. true is
            // returned only after the whole file has been written and flushed.
            try (FileInputStream fileInputStream = new FileInputStream(oldFile);
                 FileOutputStream fileOutputStream = new FileOutputStream(newPath)) {
                byte[] buffer = new byte[1024];
                int byteRead;
                while (-1 != (byteRead = fileInputStream.read(buffer))) {
                    fileOutputStream.write(buffer, 0, byteRead);
                }
                fileOutputStream.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * sd卡上的插件谁都能写：只有与已信任的插件由同一证书签名时才可复制进私有目录。
     * 未签名、签名不全或内容被改动的包都不算。
     */
    static boolean isSameSigner(File apk, File trusted) {
        // Both files must have the same signer set, and that set must not be empty. Two unsigned
        // APKs both give an empty set, and they are rejected instead of being treated as a match.
        Set<Certificate> signers = getSigners(apk);
        return !signers.isEmpty() && signers.equals(getSigners(trusted));
    }

    private static Set<Certificate> getSigners(File apk) {
        Set<Certificate> signers = new HashSet<>();
        // Opening with verify set to true makes JarFile check each entry against the signature
        // files. getCertificates returns results only after the entry has been read to the end.
        try (JarFile jar = new JarFile(apk, true)) {
            byte[] buffer = new byte[1024];
            for (JarEntry entry : Collections.list(jar.entries())) {
                // Directories and the META-INF signature files themselves carry no certificates,
                // so they are skipped.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                //读完条目才校验摘要，不符时抛 SecurityException
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) ;
                }
                Certificate[] certs = entry.getCertificates();
                // Rejects any entry that has no certificates, or whose certificate set differs
                // from the set collected so far. For example, if entries A and B are signed by c1
                // and entry C is unsigned, C gives null and the whole APK yields an empty set.
                if (certs == null || !signers.isEmpty() && !signers.equals(new HashSet<>(Arrays.asList(certs)))) {
                    return Collections.emptySet();
                }
                // After the first entry, every later entry must match the collected set exactly,
                // so addAll never adds new certificates after that point.
                signers.addAll(Arrays.asList(certs));
            }
        } catch (Exception e) {
            // Any failure, including the digest SecurityException, yields an empty set, which
            // isSameSigner treats as not trusted.
            return Collections.emptySet();
        }
        return signers;
    }

    //检查是否需要更新本地插件
    public static void preparePluginFiles(final Context context, final LoadCallback<Boolean> onBackListener) {
        // Runs all its file work on the calling thread. success is never changed, so the callback
        // always receives true, whatever happened to the files.
        Log.i("com.torvenix.bm", "isCheckVersion()");
        boolean success = true;
        // Once a plugin has loaded, the files are left alone, because replacing an APK that is in
        // use is avoided.
        if (pluginLoaded) {
            Log.i("com.torvenix.bm", "HostMyApp.isFristLoadPlugin = true");
            if (onBackListener != null) {
                Log.i("com.torvenix.bm", "onBackListener.onBack(true)");
                onBackListener.onBack(success);
            }
            return;
        }

        //获取本地插件信息
        String loadpluginapkSrc = context.getFilesDir() + "/BmPlugin.apk";
        final File filePlugin = new File(loadpluginapkSrc);
        // With a working copy present, it is upgraded from assets, or failing that from a
        // download, and then synced with external storage.
        if (filePlugin.exists()) {
            Log.i("com.torvenix.bm", loadpluginapkSrc + " :: LOADPLUGINAPK exists");
            //获取上次安装插件的版本号
            try {
                PackageManager pm = context.getPackageManager();
                Log.i("com.torvenix.bm", "LOADPLUGINAPK pkgInfo 获取开始 :: " + filePlugin.getAbsolutePath());
                PackageInfo pkgInfo = pm.getPackageArchiveInfo(filePlugin.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                Log.i("com.torvenix.bm", "LOADPLUGINAPK pkgInfo 获取完成 :: " + filePlugin.getAbsolutePath());
                //获取本地临时插件
                final File tempPlugin = new File(context.getFilesDir() + "/bmtemp.apk");
                final File hostPlugin = new File(context.getFilesDir() + "/hostTemp.apk");
                Log.i("com.torvenix.bm", "准备获取assets中的插件,getAssets().open(ASSETSLOADPLUGINAPK)");
                // The asset copy is extracted to bmtemp.apk on every call, only so that its
                // versionCode can be read.
                InputStream stream = context.getAssets().open("pluginpaysdk.apk");
                Log.i("com.torvenix.bm", "开始读写assets中的插件至临时文件 :: " + context.getFilesDir() + "/bmtemp.apk");
                FileOutputStream fos1 = new FileOutputStream(tempPlugin);
                int len = 0;
                byte[] buffer = new byte[1024];
                while ((len = stream.read(buffer)) != -1) {
                    fos1.write(buffer, 0, len);
                }
                fos1.flush();
                stream.close();
                fos1.close();
                final File filePluginNet = new File(tempPlugin.getAbsolutePath());
                Log.i("com.torvenix.bm", "TEMPLOADPLUGINAPK pkgInfo 获取开始 :: " + filePluginNet.getAbsolutePath());
                PackageInfo pkgInfoNew = pm.getPackageArchiveInfo(filePluginNet.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                Log.i("com.torvenix.bm", "TEMPLOADPLUGINAPK pkgInfo 获取完成 :: " + filePluginNet.getAbsolutePath());
                String toastStr;
                // If the working copy can't be parsed, neither the asset copy nor the download is
                // compared with it. Only the external-storage sync below still runs.
                if (pkgInfo != null) {
                    Log.i("com.torvenix.bm", "LOADPLUGINAPK pkgInfo != null");
                    int versionCode = pkgInfo.versionCode;
                    int versionCodeNet = pkgInfoNew.versionCode;


                    Log.i("com.torvenix.bm", "assets:" + versionCodeNet + ":::versionCode:" + versionCode);
                    // A newer asset replaces the working copy and the temporary file is deleted.
                    // For example, assets 12 against local 10 copies. Otherwise bmtemp.apk is left
                    // in place.
                    if (versionCodeNet > versionCode) {
                        Log.i("com.torvenix.bm", "assets > versionCode");
                        //本地复制
                        boolean performCopy = copyFile(filePluginNet.getAbsolutePath(), filePlugin.getAbsolutePath());
                        //删除新插件缓存
                        filePluginNet.delete();
                        toastStr = "copy:" + performCopy;
                    } else {

                        Log.i("com.torvenix.bm", "assets <= versionCode");
                        if (hostPlugin.exists()) {
                            Log.i("com.torvenix.bm", "hostFile.exists()");
                            Log.i("com.torvenix.bm", "HOSTLOADPLUGINAPK pkgInfo 获取开始 :: " + hostPlugin.getAbsolutePath());
                            PackageInfo packageInfo = pm.getPackageArchiveInfo(hostPlugin.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                            Log.i("com.torvenix.bm", "HOSTLOADPLUGINAPK pkgInfo 获取结束 :: " + hostPlugin.getAbsolutePath());
                            // An unparsable download gets -1, so it loses to any versionCode of 0
                            // or more and is never promoted.
                            int hostVersionCode = packageInfo != null ? packageInfo.versionCode : -1;
                            // A download newer than the working copy replaces it and is then
                            // deleted. For example, download 15 against local 12 copies and
                            // removes hostTemp.apk.
                            if (hostVersionCode > versionCode) {
                                toastStr = "hostVersionCode = " + hostVersionCode + " > versionCode = " + versionCode;
                                Log.i("com.torvenix.bm", toastStr);
                                //本地复制
                                boolean performCopy = copyFile(hostPlugin.getAbsolutePath(), filePlugin.getAbsolutePath());
                                //删除新插件缓存
                                hostPlugin.delete();
                                toastStr = "Hostcopy:" + performCopy;
                            } else {
                                toastStr = "hostVersionCode = " + hostVersionCode + " <= versionCode = " + versionCode;
                            }
                        } else {
                            toastStr = "hostFile not exists()";
                        }
                    }

                } else {
                    toastStr = "LOADPLUGINAPK pkgInfo == null";
                }
                Log.i("com.torvenix.bm", toastStr);
                //storage permissions
                if (hasPermissions(context, storagePermissions)) {
                    Log.i("com.torvenix.bm", "hasHostPermissions11 读写文件权限 非首次安装");
                    Log.i("com.torvenix.bm", "LOADPLUGINAPK new pkgInfo 获取开始 :: " + filePlugin.getAbsolutePath());
                    PackageInfo pkgNew = pm.getPackageArchiveInfo(filePlugin.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                    Log.i("com.torvenix.bm", "LOADPLUGINAPK new pkgInfo 获取结束 :: " + filePlugin.getAbsolutePath());
                    if (pkgNew != null) {
                        Log.i("com.torvenix.bm", "LOADPLUGINAPK new pkgInfo != null");

                        //sd卡基本目录文件路径
                        String filePluginPerms = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bmsdk/.bmsdk/Hg295BmPlugin.apk";
                        final File sdFilePlugin = new File(filePluginPerms);
                        if (sdFilePlugin.exists()) {
                            Log.i("com.torvenix.bm", "sdFilePlugin exists");
                            //获取Sd插件的版本号
                            Log.i("com.torvenix.bm", "getSdCardPlugin pkgInfo 获取开始 :: " + "/bmsdk/.bmsdk/Hg295BmPlugin.apk");
                            PackageInfo sdFilePluginPkgInfo = pm.getPackageArchiveInfo(filePluginPerms, PackageManager.GET_ACTIVITIES);
                            Log.i("com.torvenix.bm", "getSdCardPlugin pkgInfo 获取结束 :: " + "/bmsdk/.bmsdk/Hg295BmPlugin.apk");
                            if (sdFilePluginPkgInfo != null) {
                                Log.i("com.torvenix.bm", "getSdCardPlugin pkgInfo != null");
                                int sdFileVersionCode = sdFilePluginPkgInfo.versionCode;
                                int newLoadplugCode = pkgNew.versionCode;
                                // A newer working copy is written out to external storage with no
                                // signer check. An older working copy is replaced only when the
                                // external file passes isSameSigner against it. For example, local
                                // 12 against external 15 signed by another certificate
                                // short-circuits, and nothing is copied.
                                if (newLoadplugCode > sdFileVersionCode) {
                                    Log.i("com.torvenix.bm", "newLoadplugCode > sdFileVersionCode");
                                    boolean sdcopy = copyFile(filePlugin.getAbsolutePath(), sdFilePlugin.getAbsolutePath());
                                    toastStr = "缓存->本地1:" + sdcopy;
                                } else if (sdFileVersionCode > newLoadplugCode) {
                                    Log.i("com.torvenix.bm", "newLoadplugCode < sdFileVersionCode");
                                    boolean sdcopy = isSameSigner(sdFilePlugin, filePlugin) && copyFile(sdFilePlugin.getAbsolutePath(), filePlugin.getAbsolutePath());
                                    toastStr = "本地->缓存1:" + sdcopy;
                                } else {
                                    toastStr = "目标文件 == sd卡目录文件";
                                }
                            } else {
                                toastStr = "getSdCardPlugin pkgInfo == null";
                            }
                        } else {
                            // When there is no external copy, its directory is created and the
                            // working copy is written there. This seeds the file that later runs
                            // compare against.
                            Log.i("com.torvenix.bm", "sdFilePlugin not exists");
                            String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + File.separator + "bmsdk" + File.separator + ".bmsdk";
                            File rootFile = new File(path);
                            //store sdk to sd card file
                            if (!rootFile.exists()) {
                                rootFile.mkdirs();
                            }
                            boolean sdcopy = copyFile(filePlugin.getAbsolutePath(), sdFilePlugin.getAbsolutePath());
                            toastStr = "sdcopy:" + sdcopy;
                        }
                    } else {
                        toastStr = "LOADPLUGINAPK new pkgInfo == null";
                    }
                    Log.i("com.torvenix.bm", toastStr);
                }


            } catch (Exception e) {
                String toastStr = loadpluginapkSrc + " :: LOADPLUGINAPK exists Exception" + e.getMessage();
                Log.i("com.torvenix.bm", toastStr);
            }
        } else {//本地插件不存在
            Log.i("com.torvenix.bm", loadpluginapkSrc + " :: LOADPLUGINAPK not exists");
            if (hasPermissions(context, storagePermissions)) {
                Log.i("com.torvenix.bm", "hasHostPermissions22 读写文件权限 首次安装");
                //获取sd卡中的插件
                String filePluginPerms = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bmsdk/.bmsdk/Hg295BmPlugin.apk";
                final File filePluginPerm = new File(filePluginPerms);
                boolean exists = filePluginPerm.exists();
                Log.i("com.torvenix.bm", "sdcard filePluginPerms exists");
                if (exists) {
                    try {
                        PackageManager pm = context.getPackageManager();
                        Log.i("com.torvenix.bm", "sdcard filePluginPerms pkgInfo 获取开始 :: " + filePluginPerm.getAbsolutePath());
                        PackageInfo pkgInfo = pm.getPackageArchiveInfo(filePluginPerm.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        Log.i("com.torvenix.bm", "sdcard filePluginPerms pkgInfo 获取结束 :: " + filePluginPerm.getAbsolutePath());
                        // get assets plugin info
                        final File tempPlugin = new File(context.getFilesDir() + "/bmtemp.apk");
                        Log.i("com.torvenix.bm", "准备获取assets中的插件,getAssets().open(ASSETSLOADPLUGINAPK)222");
                        InputStream stream = context.getAssets().open("pluginpaysdk.apk");
                        Log.i("com.torvenix.bm", "开始读写assets中的插件至临时文件222 :: " + context.getFilesDir() + "/bmtemp.apk");
                        FileOutputStream fos1 = new FileOutputStream(tempPlugin);
                        int len = 0;
                        byte[] buffer = new byte[1024];
                        while ((len = stream.read(buffer)) != -1) {
                            fos1.write(buffer, 0, len);
                        }
                        fos1.flush();
                        stream.close();
                        fos1.close();
                        final File filePluginNet = new File(tempPlugin.getAbsolutePath());
                        Log.i("com.torvenix.bm", "TEMPLOADPLUGINAPK pkgInfo222 获取开始222 :: " + filePluginNet.getAbsolutePath());
                        PackageInfo pkgInfoNew = pm.getPackageArchiveInfo(filePluginNet.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        Log.i("com.torvenix.bm", "TEMPLOADPLUGINAPK pkgInfo222 获取结束222 :: " + filePluginNet.getAbsolutePath());

                        String toastStr;
                        if (pkgInfo != null && pkgInfoNew != null) {
                            Log.i("com.torvenix.bm", "sdcard filePluginPerms pkgInfo != null && TEMPLOADPLUGINAPK pkgInfo222 != null");
                            int versionCode = pkgInfo.versionCode;
                            int versionCodeNew = pkgInfoNew.versionCode;
                            // An external copy newer than the assets is copied into the files
                            // directory only when it has the same signer as the extracted asset
                            // copy.
                            if (versionCode > versionCodeNew) {//用用户安装的插件
                                Log.i("com.torvenix.bm", "versionCode > assets");
                                String filePluginDataDataDir = context.getFilesDir() + "/BmPlugin.apk";
                                boolean performCopy = isSameSigner(filePluginPerm, filePluginNet) && copyFile(filePluginPerm.getAbsolutePath(), filePluginDataDataDir);
                                toastStr = "sd卡->data/data:" + performCopy;
                            } else if (versionCode < versionCodeNew) {
                                Log.i("com.torvenix.bm", "versionCode < assets");
                                // When the assets are newer, the external copy is overwritten with
                                // the asset version so that later runs find the newer one there.
                                boolean performCopy = copyFile(filePluginNet.getAbsolutePath(), filePluginPerm.getAbsolutePath());
                                toastStr = "assets->sd卡:" + performCopy;
                            } else {
                                toastStr = "versionCode == assets";
                            }
                            Log.i("com.torvenix.bm", toastStr);
                        } else {
                            if (pkgInfo == null)
                                Log.i("com.torvenix.bm", "sdcard filePluginPerms pkgInfo == null");
                            if (pkgInfoNew == null) {
                                toastStr = "TEMPLOADPLUGINAPK pkgInfo222 == null";
                                Log.i("com.torvenix.bm", toastStr);
                            }
                        }
                    } catch (Exception e) {
                        String toastStr = "sdcard filePluginPerms exists Exception" + e;
                        Log.i("com.torvenix.bm", toastStr);
                    }
                }
            } else {//没有获取读取SD权限
                String toastStr = "not hasHostPermissions 没有读写文件权限";
                Log.i("com.torvenix.bm", toastStr);
            }
        }

        // Reached on every path except the early return for a loaded plugin. The value is always
        // true.
        if (onBackListener != null) {
            Log.i("com.torvenix.bm", "onBackListener.onBack(true)222");
            onBackListener.onBack(success);
        }

    }


    public void dismissLoadingDialog() {
        Log.i("com.torvenix.bm", "dismissLoadingDialog()");
        // The field is cleared even when the dialog was not showing. This lets showLoadingDialog
        // create a new one and releases the guard in checkPackageUpdate.
        if (progressDialog != null && progressDialog.isShowing()) {
            Log.i("com.torvenix.bm", "progress.dismiss()");
            progressDialog.dismiss();
        }
        progressDialog = null;
    }


    public void showLoadingDialog(Context context, String info) {
        // An empty or null message is replaced with a default loading text.
        if (TextUtils.isEmpty(info)) {
            info = "载入中，请稍候...";
        }
        // A dialog that already exists is reused, so a second call keeps the first message.
        // Because the dialog is cancelable, the user can close it while the field stays non-null.
        if (progressDialog == null) {
            progressDialog = LoadingDialogFactory.create(context, info);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }


    }

    /**
     * 上传错误日志
     *
     * @param errorCode 错误码
     */
    public static void reportError(int gameId, int errorCode, String logInfo) {
        // The source is "sdk" when the text contains the SDK's package prefix or errorCode is 1 or
        // 2; otherwise it is "game". Every call in this class passes 1, so each report here is
        // tagged "sdk".
        String source = "game";
        if (logInfo.contains("com.torvenix") || errorCode == 1 || errorCode == 2) {
            source = "sdk";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        // Device fields come from Build. The user is sent as "-1", and the version fields are
        // fixed values, not read from the plugin.
        params.put("deviceModel", Build.BRAND + "_" + Build.MODEL);
        params.put("deviceSystem", Build.VERSION.RELEASE);  //操作系统版本
        params.put("terminalType", "1");
        params.put("userId", "-1");
        params.put("gameId", gameId + "");
        params.put("version", "2.9.0");
        params.put("versionCode", String.valueOf(290000));
        params.put("edition", "0");
        params.put("errorCode", String.valueOf(errorCode));
        params.put("logInfo", logInfo);
        params.put("platformId", BMUser.BMID == 1 ? "4" : "1");
        params.put("productId", BMUser.BMID == 1 ? "15" : "4");
        params.put("statisticsNo", BMUser.BMID == 1 ? "400" : "35");
        params.put("terminal", "android");

        // The report is fire-and-forget on its own worker thread. Both callbacks only log, so a
        // failed upload is neither retried nor seen by the caller.
        Thread thread = new HttpRequest("POST", "https://api.gameplatform.example/" + "api/temporary/v1/exception/report", params, null, new HttpCallback.ResponseListener() {
            @Override
            public void onResult(Object result) {
                Log.i("com.torvenix.bm", "parent异常日志上传成功");

            }

            @Override
            public void onFailure(int statusCode, String error) {
                Log.i("com.torvenix.bm", "parent->code:" + statusCode + ":::" + error);

            }
        }).worker;
        if (thread != null) {
            thread.start();
        }

    }

    /**
     * 上传异常日志
     */
    public static void uploadCrashReport(int gameId) {

        try {
            // Reads a saved crash report through MyCrashHandler for this game. A missing report,
            // or one with game id 0, sends nothing.
            MyCrashHandler handler = MyCrashHandler.getInstance(gameId);
            final CarshReportEntity entity = handler.deSerialization();
            if (entity == null || entity.getGameId() == 0) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            String source = "game";
            // Uses the same "sdk" or "game" rule as reportError, applied to the stored text and
            // error code.
            if (entity.getLogInfo().contains("com.torvenix") || entity.getErrorCode() == 1 || entity.getErrorCode() == 2) {
                source = "sdk";
            }
            params.put("source", source);
            params.put("deviceModel", entity.getDeviceModel());
            params.put("deviceSystem", entity.getDeviceSystem());  //操作系统版本
            params.put("terminalType", String.valueOf(entity.getTerminalType()));
            params.put("userId", String.valueOf(entity.getUserId()));
            params.put("gameId", String.valueOf(entity.getGameId()));
            params.put("version", entity.getVersion());
            params.put("versionCode", entity.getVersionCode());
            params.put("edition", String.valueOf(entity.getEdition()));
            params.put("errorCode", String.valueOf(entity.getErrorCode()));
            params.put("logInfo", entity.getLogInfo());
            // When BMUser.BMID is 1, the same fixed platformId, productId and statisticsNo as in
            // reportError override the stored values. Otherwise the report's own values are sent.
            params.put("platformId", BMUser.BMID == 1 ? "4" : String.valueOf(entity.getPlatformId()));
            params.put("productId", BMUser.BMID == 1 ? "15" : String.valueOf(entity.getProductId()));
            params.put("statisticsNo", BMUser.BMID == 1 ? "400" : entity.getStatisticsNo());
            params.put("terminal", entity.getTerminal());

            Thread thread = new HttpRequest("POST", "https://api.gameplatform.example/" + "api/temporary/v1/exception/report", params, null, new HttpCallback.ResponseListener() {
                @Override
                public void onResult(Object result) {
                    Log.i("com.torvenix.bm", "异常日志上传成功");

                }

                @Override
                public void onFailure(int statusCode, String error) {
                    Log.i("com.torvenix.bm", "code:" + statusCode + ":::" + error);
                }
            }).worker;
            if (thread != null) {
                thread.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
