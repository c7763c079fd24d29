/*
 * Hosts the Unity player as a landscape activity and bridges it to the SDK layer. Every lifecycle
 * callback is forwarded to one SDKHandle created in onCreate. JSON commands enter through
 * OnRecvMsgFromUnity, and replies go back through UnitySendMessage to the GameManager object.
 * Because mHandle is only assigned in onCreate, the other callbacks rely on onCreate having run
 * first. The remaining public methods return the device id, SDK type, memory use and configuration
 * JSON as plain values.
 */
package com.library;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.library.sdk.AppConst;
import com.library.sdk.SDKConst;
import com.library.sdk.SDKHandle;
import com.plugin.Utils;
import com.plugin.i.iUnityActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity implements iUnityActivity {

    /**
     * Owns all SDK work. It is assigned only in onCreate, so every other callback here
     * dereferences it on the assumption that onCreate already ran.
     */
    private SDKHandle mHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Built after super.onCreate and the orientation request. SDKHandle.onCreate then
        // registers its notifiers and starts SDK init.
        mHandle = new SDKHandle(this);
        mHandle.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mHandle.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity's default back handling does not run and the key
        // press goes only to mHandle.
        mHandle.onBackPressed();
    }

    /**
     * 配置改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHandle.onConfigurationChanged(newConfig);
    }

    /**
     * activity开始
     */
    @Override
    protected void onStart() {
        super.onStart();
        mHandle.onStart();
    }

    /**
     * activity暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        mHandle.onPause();
    }

    /**
     * activity恢复
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHandle.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mHandle.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mHandle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * activity停止
     */
    @Override
    protected void onStop() {
        super.onStop();
        mHandle.onStop();
    }

    /**
     * activity销毁
     */
    @Override
    protected void onDestroy() {
        // Unlike the other callbacks, the handle is torn down before super.onDestroy, while the
        // activity is still alive.
        mHandle.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The handle receives no Bundle, so none of its state is written into outState.
        mHandle.onSaveInstanceState();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        mHandle.onRestart();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHandle.onWindowFocusChanged(hasFocus);
    }

    public void OnRecvMsgFromUnity(String strJson) {
        mHandle.HandleMessage(strJson);
    }

    public String GetDeviceID() {
        return SDKHandle.GetDeviceID();
    }

    public String GetSDKType() {
        return SDKConst.CurrentSDK.getSdkType();
    }

    public int GetUseMemory() {
        // The cast to int drops whatever part of Utils.GetMemory's result does not fit an int.
        return (int) Utils.GetMemory(this);
    }

    /**
     * Static, so it can be called without an instance. The scene needs a GameObject named
     * GameManager with a ReceiveMsgFromSDK method for the message to land.
     */
    public static void SendMsg2Unity(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "ReceiveMsgFromSDK", message);
    }

    public static void SendException2Unit(String message) {
        UnityPlayer.UnitySendMessage("GameManager", "ReceiveExceptionFromSDK", message);
    }

    /**
     * This is the iUnityActivity implementation handed to SDKHandle's constructor; both interface
     * methods route to the static senders above.
     */
    @Override
    public void SendMessage(String message)
    {
        SendMsg2Unity(message);
    }

    @Override
    public void SendException(String exception)
    {
        SendException2Unit(exception);
    }

    public boolean GetSDKExitBox()
    {
        return true;
    }

    public String GetUseKey(){
        return "";
    }

    /**
     * Returns AppConst's configuration as a JSON string, rebuilt from the static fields on each
     * call.
     */
    public String GetUseKeyStr(){
        return AppConst.Get();
    }
}
