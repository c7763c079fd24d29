/*
 * Single callback with an untyped argument that the receiver must cast.
 */
package com.torvenix.bamenshenqi.hostandpluginnews;

/**
 * 插件回调宿主
 */
public interface SDKCallBackListener {
    void onSccueess(Object o);
}
