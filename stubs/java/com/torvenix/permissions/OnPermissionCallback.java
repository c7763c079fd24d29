/* Stand-in for the permission library (outside code no registry serves): a small working
   stand-in written from its callers. */
package com.torvenix.permissions;

import java.util.List;

public interface OnPermissionCallback {
    // all: nothing was denied.
    void onGranted(List<String> permissions, boolean all);

    // never: the user chose not to be asked again for any of them.
    void onDenied(List<String> permissions, boolean never);
}
