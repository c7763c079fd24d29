/*
 * Holds the app's configuration as public static fields and serializes them on demand into one
 * JSON object whose keys match the field names. Any change made to a field before Get is called
 * appears in the next result.
 */
package com.library.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FIXME 项目所有的配置尽量在这里面
 */
public class AppConst {

    public static boolean NeedXor = false;
    public static String XorPrefix = "";
    public static String XorPrefixBundleID = "";

    //is use SDK
    public static boolean UseSDK = true;

    // 变化IP头
    public static String CenterServerIP = "http://center.example";
    public static String CenterServerPort = "8061";
    public static String PointServerIP = "http://center.example";
    public static String PointServerPort = "8066";

    public static String PackageConfigPort = "8066";
    public static String MultiCenterUrl = "";

    public static String Get() {

        JSONObject Controler = new JSONObject();
        try {
            Controler.put("NeedXor", NeedXor);
            Controler.put("XorPrefix", XorPrefix);
            Controler.put("XorPrefixBundleID", XorPrefixBundleID);
            Controler.put("UseSDK", UseSDK);
            Controler.put("CenterServerIP", CenterServerIP);
            Controler.put("CenterServerPort", CenterServerPort);
            Controler.put("PackageConfigPort", PackageConfigPort);
            Controler.put("PointServerIP", PointServerIP);
            Controler.put("PointServerPort", PointServerPort);
            Controler.put("MultiCenterUrl", MultiCenterUrl);

        } catch (JSONException e) {
            // If a put fails, the fields added so far are still returned as JSON instead of an
            // error.
            return Controler.toString();
        }

        return Controler.toString();
    }
}
