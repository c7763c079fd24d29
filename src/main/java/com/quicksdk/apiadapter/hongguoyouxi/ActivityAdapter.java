/*
 * Channel activity adapter that QuickSDK calls at each application and activity lifecycle step;
 * most hooks only log under a channel tag. onApplicationInit must run first. It stores the
 * application context that getResId needs and builds the tag, which ExtendAdapter and PayAdapter
 * copy into their own fields when their single instances are created. onDestroy drops the context
 * and, if SdkAdapter holds a BM API, forwards onDestroy to it. The single instance is created
 * lazily through a holder class.
 */
package com.quicksdk.apiadapter.hongguoyouxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter{

    /**
     * 获取指定类型资源的Id
     */
    public static int getResId(String resName,String type){
        // Uses mContext from onApplicationInit, so calling it before that or after onDestroy
        // throws NullPointerException. getIdentifier returns 0 when no resource with that name and
        // type exists, e.g. getResId("app_name", "string").
        return mContext.getResources().getIdentifier(resName, type, mContext.getPackageName());
    }
    /**
     * Empty until onApplicationInit runs. Classes that copy it into an instance field keep
     * whatever value it had at the moment they copied it.
     */
    public static String tag = "";
    private static Context mContext;
    /**
     * 与Android官方的Application的onCreate方法完全一致
     */
    @Override
    public void onApplicationInit(Context applicationContext){
        mContext = applicationContext;
        // e.g. a configured channel name "abc" gives the tag "channel.abc".
        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");
    }

    /**
     * 与Android官方的Activity的onCreate方法完全一致
     */
    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");

    }

    /**
     * 与Android官方的Activity的onStart方法完全一致
     */
    @Override
    public void onStart(Activity activity){
        Log.i(tag, "onStart");
    }

    /**
     * 与Android官方的Activity的onResume方法完全一致
     */
    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");

    }

    /**
     * 与Android官方的Activity的onPause方法完全一致
     */
    @Override
    public void onPause(Activity activity){
        Log.i(tag, "onPause");
    }

    /**
     * 与Android官方的Activity的onStop方法完全一致
     */
    @Override
    public void onStop(Activity activity){
        Log.i(tag, "onStop");
    }

    /**
     * 与Android官方的Activity的onRestart方法完全一致
     */
    @Override
    public void onRestart(Activity activity){
        Log.i(tag, "onRestart");
    }

    /**
     * 与Android官方的Activity的onDestroy方法完全一致
     */
    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        // Once cleared, getResId fails until onApplicationInit stores a context again.
        mContext = null;
        // The BM API may not exist, so it is checked before onDestroy is forwarded.
        if (SdkAdapter.getInstance().getBMApi() != null) {
            SdkAdapter.getInstance().getBMApi().onDestroy();
        }
    }

    /**
     * 与Android官方的Activity的onNewIntent方法完全一致
     */
    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");

    }

    /**
     * 与Android官方的Activity的onActivityResult方法完全一致
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");

    }

    @Override
    public ClassLoader getClassLoader()
    {
        return null;
    }

    @Override
    public Resources getResources()
    {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults)
    {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

    }

    @Override
    public void startActivity(Intent intent)
    {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {

    }

    /**
     * The holder class is initialized on the first call, and the JVM initializes a class only
     * once, so the instance is created once even across threads.
     */
    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }
}
