/*
 * Base class for SDK callbacks. Its context constructor subscribes through BroadcastHelper to
 * three broadcast actions and turns each received intent into a call on an overridable hook:
 * logout calls onLogout, payment error calls onPaymentError and payment success calls
 * onPaymentSuccess. All hooks are empty by default, so a subclass overrides only those it needs.
 * The no-argument constructor registers nothing, so none of the broadcast hooks fire for such an
 * instance.
 */
package com.torvenix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import joke.http.BroadcastHelper;

public abstract class CallbackListener {

    static final public String ACTION_LOGOUT = "com.torvenix.sdk.ACTION_LOGOUT";
    static final public String ACTION_PAY_ERROR = "com.torvenix.sdk.ACTION_PAY_ERROR";
    static final public String ACTION_PAY_SUCCESS = "com.torvenix.sdk.ACTION_PAY_SUCCESS";

    /** Kept as long as this listener lives: BroadcastHelper holds its receivers weakly. */
    private BroadcastReceiver receiver;

    public CallbackListener(){

    }

    public CallbackListener(Context context){
        BroadcastHelper broadcastHelper = BroadcastHelper.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGOUT);
        intentFilter.addAction(ACTION_PAY_ERROR);
        intentFilter.addAction(ACTION_PAY_SUCCESS);
        broadcastHelper.registerReceiver(receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("qx","onReceive..........");
                String action = intent.getAction();
                // An intent without an action is ignored. One with an unlisted action matches no
                // branch and also calls no hook.
                if(action == null){
                    return;
                }
                // Defaults used when an extra is absent: getIntExtra yields 0 for code, and
                // getStringExtra yields null for message and order.
                int code = 0;
                String message = null;
                String order = null;

                if(action.equals(ACTION_LOGOUT)){
                    // uid and username are null when the sender omitted them.
                    String uid = intent.getStringExtra("uid");
                    String username = intent.getStringExtra("username");
                    onLogout(uid,username);
                }else if(action.equals(ACTION_PAY_ERROR)){
                    code = intent.getIntExtra("code",0);
                    message = intent.getStringExtra("message");
                    order = intent.getStringExtra("orderNo");
                    onPaymentError(code,message,order);
                }else if(action.equals(ACTION_PAY_SUCCESS)){
                    code = intent.getIntExtra("code",0);
                    message = intent.getStringExtra("message");
                    order = intent.getStringExtra("orderNo");
                    onPaymentSuccess(code,message,order);
                }

            }
        }, intentFilter);

    }

    /**
     * Empty defaults; a subclass overrides those it needs.
     */
    public void onLoginSuccess(Bundle data){}
    public void onInfoSuccess(Bundle data){}
    public void onRealNameAuthSuccess(Bundle data){}
    public void onLogoutSuccess(){}

    public void onLoginError(BMError msg){}
    public void onInfoError(BMError msg){}
    public void onLogoutError(BMError msg){}
    public void onOpenError(BMError msg){}
    public void onError(Throwable throwable){}

    /**
     *回调说明： 返回登出账号结果
     * @param uid    账号
     * @param username 账号名
     */
    public void onLogout(String uid, String username){}

    /**
     * Not triggered by any of the three broadcast actions handled above.
     */
    public void onPayCancel(String orderNo){

    }

    public void onPaymentError(int code, String msg, String orderNo){}

    public void onPaymentSuccess(int code, String msg, String orderNo){}

}
