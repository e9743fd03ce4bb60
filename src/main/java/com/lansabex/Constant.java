package com.lansabex;

/**
 * Platform credentials and server number passed to Dorrevik.getInstance in SDK.initData.
 */
public class Constant {
    public static final String merchantId = "YOUR_MERCHANT_ID";//商户编号
    public static final String appId = "YOUR_APP_ID";//应用id
    public static final String serverSeqNum = "11";//区服id
    public static final String appKey = "YOUR_APP_KEY";//游戏key
}
