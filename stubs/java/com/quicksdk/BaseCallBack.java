/* Stand-in for QuickSDK (outside code no registry serves): a small working stand-in, written from its callers. */
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
