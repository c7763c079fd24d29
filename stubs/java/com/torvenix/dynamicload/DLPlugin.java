/* Stand-in for the dynamic-load library (outside code no registry serves): a small working
   stand-in written from its callers. A plugin screen implements this interface. */
package com.torvenix.dynamicload;

import android.app.Activity;
import android.os.Bundle;

public interface DLPlugin {
    // Called by DLProxyActivity.onCreate with the DLIntent's extras; the screen calls proxy.finish().
    void onCreate(Activity proxy, Bundle extras);
}
