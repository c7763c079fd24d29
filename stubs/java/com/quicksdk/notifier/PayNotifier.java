/* Stand-in for QuickSDK (outside code no registry serves): a small working stand-in, written from its callers. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String channelOrderNO, String quickOrderNo, String goodsId);

    void onFailed(String channelOrderNO, String quickOrderNo, String message);

    void onCancel(String message);
}
