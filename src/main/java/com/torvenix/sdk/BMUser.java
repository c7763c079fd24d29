package com.torvenix.sdk;

/**
 * 用户信息
 */
public class BMUser {
    /**
     * 1 selects the other platform's ids in the reports (platformId 4, productId 15, statisticsNo 400).
     */
    public static int BMID;
}
