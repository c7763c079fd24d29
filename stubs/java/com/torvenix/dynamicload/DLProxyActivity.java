/* Stand-in for the dynamic-load library (outside code no registry serves): a small working
   stand-in written from its callers. The activity (declared in the app manifest) that shows a
   plugin screen. */
package com.torvenix.dynamicload;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.dynamicload.internal.DLPluginPackage;

public class DLProxyActivity extends Activity {
    private static final String TAG = "DLProxyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra(DLPluginManager.EXTRA_PACKAGE);
        String className = getIntent().getStringExtra(DLPluginManager.EXTRA_CLASS);
        DLPluginPackage pkg = DLPluginManager.getInstance(this).getPackage(packageName);
        if (pkg != null && className != null) {
            try {
                Object screen = Class.forName(className, true, pkg.classLoader).getDeclaredConstructor().newInstance();
                if (screen instanceof DLPlugin) {
                    ((DLPlugin) screen).onCreate(this, getIntent().getExtras());
                    return;
                }
                Log.e(TAG, className + " is no DLPlugin");
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.e(TAG, "cannot create " + className, e);
            }
        } else {
            Log.e(TAG, "no package " + packageName + " or no class");
        }
        finish();
    }
}
