/* Stand-in for the support library (outside code no registry serves): a small working
   stand-in written from its callers (PluginLoader). */
package com.torvenix.android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    // PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
