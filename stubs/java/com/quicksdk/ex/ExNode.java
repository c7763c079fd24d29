/* Stand-in for QuickSDK (outside code no registry serves): a small working stand-in, written from its callers. */
package com.quicksdk.ex;

/**
 * Where a reported error happened.
 */
public enum ExNode {
    PAY
}
