/* Stand-in for QuickSDK (outside code no registry serves): a small working stand-in, written from its callers. */
package com.quicksdk.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The channel config: the key=value asset quicksdk.properties, and the product code init was given.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private final Properties config = new Properties();
    private String productCode;

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open("quicksdk.properties")) {
            config.load(in);
        } catch (IOException e) {
            Log.e("QuickSDK", "quicksdk.properties not read", e);
        }
    }

    /**
     * null when the key is absent.
     */
    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    /**
     * channel_type as an int; 0 when absent.
     */
    public int getChannelType() {
        String value = getConfigValue("channel_type");
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductCode() {
        return productCode;
    }
}
