/* Stand-in for the dynamic-load library (outside code no registry serves): a small working
   stand-in written from its callers. One loaded plugin APK. */
package com.torvenix.dynamicload.internal;

import android.content.pm.PackageInfo;

public class DLPluginPackage {
    public final String packageName;
    public final ClassLoader classLoader;
    public final PackageInfo packageInfo;

    public DLPluginPackage(String packageName, ClassLoader classLoader, PackageInfo packageInfo) {
        this.packageName = packageName;
        this.classLoader = classLoader;
        this.packageInfo = packageInfo;
    }
}
