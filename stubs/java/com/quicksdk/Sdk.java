/* Stand-in for QuickSDK (outside code no registry serves): a small working stand-in, written from its callers. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;

/**
 * Finds the channel's adapters and forwards the game's lifecycle and init to them.
 */
public class Sdk {

    private static final Sdk instance = new Sdk();

    /**
     * The channel's AdapterFactory, loaded by the first onCreate. User, Payment and Extend use it.
     */
    IAdapterFactory factory;

    public static Sdk getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        AppConfig.getInstance().load(activity);
        if (factory == null) {
            String name = "com.quicksdk.apiadapter."
                    + AppConfig.getInstance().getConfigValue("quicksdk_channel_name") + ".AdapterFactory";
            try {
                factory = (IAdapterFactory) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no channel adapter " + name, e);
            }
            factory.adtActivity().onApplicationInit(activity.getApplicationContext());
        }
        factory.adtActivity().onCreate(activity);
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig.getInstance().setProductCode(productCode);
        factory.adtSdk().init(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        factory.adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        factory.adtActivity().onNewIntent(intent);
    }

    public void onStart(Activity activity) {
        factory.adtActivity().onStart(activity);
    }

    public void onRestart(Activity activity) {
        factory.adtActivity().onRestart(activity);
    }

    public void onResume(Activity activity) {
        factory.adtActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        factory.adtActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        factory.adtActivity().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        factory.adtActivity().onDestroy(activity);
    }

    public void exit(Activity activity) {
        factory.adtSdk().exit(activity);
    }
}
