/* Stand-in for the dynamic-load library (outside code no registry serves): a small working
   stand-in written from its callers (BMApi, PluginLoader). It loads a plugin APK's classes with a
   class loader over the file and shows plugin screens through DLProxyActivity. */
package com.torvenix.dynamicload.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.torvenix.dynamicload.DLProxyActivity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {
    private static final String TAG = "DLPluginManager";
    // Extras DLProxyActivity reads to find the plugin screen.
    public static final String EXTRA_PACKAGE = "dl.package";
    public static final String EXTRA_CLASS = "dl.class";

    private static DLPluginManager instance;

    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();
    private boolean ver;

    private DLPluginManager(Context context) {
        this.context = context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLPluginManager(context.getApplicationContext());
        }
        return instance;
    }

    // Null when the file is no package.
    public synchronized DLPluginPackage loadApk(String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) {
            Log.i(TAG, "loadApk: no package in " + path);
            return null;
        }
        URL url;
        try {
            url = new File(path).toURI().toURL();
        } catch (MalformedURLException e) {
            Log.e(TAG, "loadApk: bad path " + path, e);
            return null;
        }
        ClassLoader loader = new URLClassLoader(new URL[]{url}, getClass().getClassLoader());
        DLPluginPackage pkg = new DLPluginPackage(info.packageName, loader, info);
        packages.put(info.packageName, pkg);
        Log.i(TAG, "loadApk: " + info.packageName + " " + info.versionCode + " from " + path);
        return pkg;
    }

    public synchronized DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }

    // Forgets every loaded package.
    public synchronized void removeLoadApk() {
        packages.clear();
    }

    // 0 started, 1 no such package, 2 no such class.
    public int startPluginActivity(Context context, DLIntent dlIntent) {
        DLPluginPackage pkg = getPackage(dlIntent.getPluginPackage());
        if (pkg == null) {
            return 1;
        }
        try {
            Class.forName(dlIntent.getPluginClass(), false, pkg.classLoader);
        } catch (ClassNotFoundException | LinkageError e) {
            return 2;
        }
        Intent intent = new Intent(context, DLProxyActivity.class);
        Bundle extras = dlIntent.getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_PACKAGE, pkg.packageName);
        intent.putExtra(EXTRA_CLASS, dlIntent.getPluginClass());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return 0;
    }

    // true: portrait screens.
    public void setVer(boolean ver) {
        this.ver = ver;
        Log.i(TAG, "setVer " + ver);
    }
}
