/*
 * Immutable pay result holding the code, order number and message given at construction; nothing
 * here checks the code against the listed values.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

/**
 * 支付结果：code 0 成功，-1 失败/未支付，-400 取消
 */
public class BmPayEntity {
    private final int code;
    private final String orderNum;
    private final String msg;

    public BmPayEntity(int code, String orderNum, String msg) {
        this.code = code;
        this.orderNum = orderNum;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getMsg() {
        return msg;
    }
}
