/*
 * Immutable pair of a status code and an untyped content object; readers choose how to cast
 * content from status.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

/**
 * 插件回传结果：status 区分类型（512 支付），content 为内容
 */
public class BaseEntity {
    private final int status;
    private final Object content;

    public BaseEntity(int status, Object content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public Object getContent() {
        return content;
    }
}
