/*
 * Bridges the game and the QuickSDK library. It registers a delegate per operation type, decodes
 * incoming JSON into events and forwards activity lifecycle calls to the Sdk singleton. It also
 * turns SDK notifier callbacks into result objects whose JSON strings go back to Unity through
 * SendMessage. onCreate must run first: it sets landscape mode, registers the notifiers and then
 * starts init, whose outcome sets the static InitSuc that doInit later reports. The do* methods
 * start SDK actions on the UI thread, and their outcomes arrive later through the notifiers
 * installed in registerFunc.
 */
package com.library.sdk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.library.DeviceIdUtil;
import com.library.sdk.delegate.CommonProblem;
import com.library.sdk.delegate.ContactService;
import com.library.sdk.delegate.CountEvent;
import com.library.sdk.delegate.DelegateUserInfo;
import com.library.sdk.delegate.ExitGame;
import com.library.sdk.delegate.FacebookShare;
import com.library.sdk.delegate.HWQuickAFReport;
import com.library.sdk.delegate.Init;
import com.library.sdk.delegate.Login;
import com.library.sdk.delegate.Logout;
import com.library.sdk.delegate.PriceList;
import com.library.sdk.delegate.Recharge;
import com.library.sdk.delegate.ReportCustomBehavior;
import com.library.sdk.delegate.SpecialRecharge;
import com.library.sdk.delegate.SwitchAccount;
import com.library.sdk.event.RechargeEvent;
import com.library.sdk.event.ReportBehaviorEvent;
import com.library.sdk.event.UserInfoEvent;
import com.library.sdk.result.InitResult;
import com.library.sdk.result.LoginResult;
import com.plugin.a.BaseEvent;
import com.plugin.a.BaseHandle;
import com.plugin.a.BaseResult;
import com.plugin.e.enOperateResult;
import com.plugin.e.enOperateType;
import com.plugin.i.iUnityActivity;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKHandle extends BaseHandle {

    /**
     * Request code matched in onRequestPermissionsResult; results arriving with any other code are
     * ignored.
     */
    private static final int TASK_GRANTED_PERMISSION = 20210624;
    //List of needed permissions
    private List<String> notGrantedPermission = new ArrayList<>();
    //需要的权限
    private static final String[] usesPermission = {Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Role info passed to Payment.pay. doPay reads it when its posted task runs, not when doPay is
     * called.
     */
    public GameRoleInfo userInfoData;
    /**
     * Static, so the init outcome is shared by all instances and outlives a recreated activity in
     * the same process; doInit reports from it.
     */
    public static boolean InitSuc = false;

    public SDKHandle(iUnityActivity appUnityActivity) {
        super(appUnityActivity);
    }

    /**
     * 注册委托
     */
    @Override
    public void RegisterDelegate() {
        // 常见问题
        delegates.put(enOperateType.enOperateType_AG_CommonProblem, new CommonProblem(this));
        // 联系我们
        delegates.put(enOperateType.enOperateType_AG_ContactService, new ContactService(this));
        // 上报统计
        delegates.put(enOperateType.enOperateType_AG_CountEvent, new CountEvent(this));
        // 关闭游戏
        delegates.put(enOperateType.enOperateType_AG_ExitGame, new ExitGame(this));
        // facebook分享
        delegates.put(enOperateType.enOperateType_AG_FaceBookShare, new FacebookShare(this));
        // HWQuickAF上报
        delegates.put(enOperateType.enOperateType_AG_HWQuickAFReport, new HWQuickAFReport(this));
        // 初始化
        delegates.put(enOperateType.enOperateType_AG_Init, new Init(this));
        // 登录
        delegates.put(enOperateType.enOperateType_AG_Login, new Login(this));
        // 注销账号
        delegates.put(enOperateType.enOperateType_AG_ShowLogin, new Logout(this));
        // 价格列表
        delegates.put(enOperateType.enOperateType_AG_PriceList, new PriceList(this));
        // 支付
        delegates.put(enOperateType.enOperateType_AG_Recharge, new Recharge(this));
        // 切换账号
        delegates.put(enOperateType.enOperateType_AG_SwitchAccount, new SwitchAccount(this));
        // 发送用户数据
        delegates.put(enOperateType.enOperateType_AG_UserInfo, new DelegateUserInfo(this));
        // 第三方支付
        delegates.put(enOperateType.enOperateType_AG_SpecialRecharge, new SpecialRecharge(this));
        // 行为上报
        delegates.put(enOperateType.enOperateType_AG_BehaviorReport, new ReportCustomBehavior(this));
    }

    /**
     * Falls back to "0" when DeviceIdUtil throws or no Unity activity is current, since both
     * failures land in the catch and leave the default.
     */
    public static String GetDeviceID() {
        String deviceID = "0";
        try {
            deviceID = DeviceIdUtil.getDeviceId(UnityPlayer.currentActivity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceID;
    }

    /**
     * 解包
     */
    @Override
    public BaseEvent Decode(JSONObject jsonObject) {
        // Reads the operation name from enSDKOperateType and maps it with valueOf, so the text
        // must equal an enum constant exactly. An unknown name throws IllegalArgumentException,
        // which this catch does not handle.
        try {
            enOperateType enSDKOperateType = enOperateType.valueOf(jsonObject.getString("enSDKOperateType"));
            // Only recharge, user-info and behavior-report commands get their own event classes
            // here. For example, a payload whose enSDKOperateType is enOperateType_AG_Recharge
            // becomes a RechargeEvent built from the same object, while any other type goes to
            // BaseHandle's Decode.
            switch (enSDKOperateType) {
                case enOperateType_AG_Recharge: {
                    return new RechargeEvent(jsonObject);
                }

                case enOperateType_AG_UserInfo: {
                    return new UserInfoEvent(jsonObject);
                }

                case enOperateType_AG_BehaviorReport: {
                    return new ReportBehaviorEvent(jsonObject);
                }

                default:
                    return super.Decode(jsonObject);
            }

        } catch (JSONException e) {
            // A JSONException, such as one from a missing enSDKOperateType key, sends the error
            // text to Unity, and the method then returns null. Callers must therefore handle a
            // null event.
            SendException(e.getMessage());
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses UnityPlayer.currentActivity rather than a stored activity, as do the other
        // lifecycle forwards below.
        Sdk.getInstance().onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);

    }

    /**
     * Activity 生命周期接口
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Landscape mode is set on QuickSDK before Sdk.onCreate and init, matching the orientation
        // MainActivity requests.
        QuickSDK.getInstance().setIsLandScape(true);
        Sdk.getInstance().onCreate(UnityPlayer.currentActivity);


        // Notifiers are registered before init is started, so the init outcome has a listener to
        // report to.
        registerFunc();

        // Starts init with the product code and key from SDKConst. The outcome is reported through
        // the InitNotifier, which also sets InitSuc.
        Sdk.getInstance().init(UnityPlayer.currentActivity, SDKConst.ProductCode, SDKConst.ProductKey);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStart() {
        Sdk.getInstance().onStart(UnityPlayer.currentActivity);
    }

    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart(UnityPlayer.currentActivity);
    }

    @Override
    public void onResume() {
        Sdk.getInstance().onResume(UnityPlayer.currentActivity);
    }

    @Override
    public void onPause() {
        Sdk.getInstance().onPause(UnityPlayer.currentActivity);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each granted permission is removed from the pending list. Below API level M nothing is
        // removed.
        if (requestCode == TASK_GRANTED_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // permissions and grantResults are indexed in parallel, and List.remove by value
                // ignores names that are not in the list.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        notGrantedPermission.remove(permissions[i]);
                    }
                }

            }
        }
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(UnityPlayer.currentActivity);
    }

    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(UnityPlayer.currentActivity);
    }


    public void onSaveInstanceState() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }


    /**
     * Installs one notifier per SDK event kind. Most callbacks build a BaseResult or subclass
     * tagged with CurrentSDK, an operation type and OK or Fail, then send its Get() string to
     * Unity. Some failure and cancel paths send nothing, so Unity gets no reply in those cases.
     */
    public void registerFunc() {
        //初始化回调

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            // Extended function 104 runs only when Extend reports it supported. Either way InitSuc
            // is set, and the success result carries the product code and key.
            @Override
            public void onSuccess() {
                //初始化成功
                //可在此处进行UI界面的展示或其他操作
                if(Extend.getInstance().isFunctionSupported(104)) {
                    Extend.getInstance().callFunction(UnityPlayer.currentActivity, 104);
                }
                InitSuc = true;

                InitResult result = new InitResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_Init,
                        enOperateResult.enOperateResult_OK,
                        SDKConst.ProductCode,
                        SDKConst.ProductKey);
                SendMessage(result.Get());
            }

            @Override
            public void onFailed(String message, String trace) {
                // Reset to false, so a later doInit reports Fail too.
                InitSuc = false;
                //初始化失败
                //可在此处进行UI界面的展示或其他操作

                BaseResult result = new BaseResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_Init,
                        enOperateResult.enOperateResult_Fail);
                SendMessage(result.Get());
            }
        });


        //登录回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            // The LoginResult with UID, user name and token is built up front and declared final
            // so the nested callback can send it.
            @Override
            public void onSuccess(final UserInfo userInfo) {
                //登录成功

                final LoginResult suc = new LoginResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_Login,
                        enOperateResult.enOperateResult_OK,
                        userInfo.getUID(),
                        userInfo.getUserName(),
                        userInfo.getToken());

                // When extended function 105 is supported, the success message is held until that
                // call succeeds. If it fails, Unity gets a login Fail instead, even though the SDK
                // login itself succeeded.
                if (Extend.getInstance().isFunctionSupported(105)) {
                    Extend.getInstance().callFunctionWithParamsCallBack(UnityPlayer.currentActivity, 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            SendMessage(suc.Get());
                        }

                        @Override
                        public void onFailed(Object... objects) {
                            BaseResult result = new BaseResult(
                                    SDKConst.CurrentSDK,
                                    enOperateType.enOperateType_AG_Login,
                                    enOperateResult.enOperateResult_Fail);
                            SendMessage(result.Get());
                        }
                    });

                } else {
                    SendMessage(suc.Get());
                }


            }

            // Failure and cancel both send the same Fail result, so Unity cannot tell them apart.
            @Override
            public void onFailed(String message, String trace) {
                //登录失败

                BaseResult result = new BaseResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_Login,
                        enOperateResult.enOperateResult_Fail);
                SendMessage(result.Get());
            }

            @Override
            public void onCancel() {
                //登录取消

                BaseResult result = new BaseResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_Login,
                        enOperateResult.enOperateResult_Fail);
                SendMessage(result.Get());
            }
        });

        //切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Reuses LoginResult so the new account's UID, name and token reach Unity, tagged
                // as SwitchAccount rather than Login.
                BaseResult result = new LoginResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_SwitchAccount,
                        enOperateResult.enOperateResult_OK,
                        userInfo.getUID(),
                        userInfo.getUserName(),
                        userInfo.getToken());
                SendMessage(result.Get());
            }

            // Failure reports Fail; the cancel callback below sends nothing.
            @Override
            public void onFailed(String message, String trace) {
                BaseResult result = new BaseResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_SwitchAccount,
                        enOperateResult.enOperateResult_Fail);
                SendMessage(result.Get());
            }

            @Override
            public void onCancel() {

            }
        });

        //登出回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {

                // Logout success is tagged ShowLogin, the same operation type RegisterDelegate
                // maps to the Logout delegate. Logout failure sends nothing.
                BaseResult result = new BaseResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_ShowLogin,
                        enOperateResult.enOperateResult_OK);
                SendMessage(result.Get());
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });

        //支付成功后的回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // Payment results carry only OK or Fail; the order numbers and goods id are not
            // forwarded. Cancel only logs, so Unity receives no payment reply in that case.
            @Override
            public void onSuccess(String channelOrderNO, String quickOrderNo, String goodsId) {
                //支付成功
                BaseResult result = new BaseResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_Recharge,
                        enOperateResult.enOperateResult_OK);
                SendMessage(result.Get());
            }

            @Override
            public void onFailed(String channelOrderNO, String quickOrderNo, String message) {
                //支付失败
                BaseResult result = new BaseResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_Recharge,
                        enOperateResult.enOperateResult_Fail);
                SendMessage(result.Get());
            }

            @Override
            public void onCancel(String message) {
                //支付取消
                Log.e(SDKHandle.class.getName(), "setPayNotifier_onCancel: ");
            }
        });

        //退出的回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            // Only exit success is reported; a failed exit sends nothing.
            @Override
            public void onSuccess() {
                //退出成功
                BaseResult result = new BaseResult(
                        SDKConst.CurrentSDK,
                        enOperateType.enOperateType_AG_ExitGame,
                        enOperateResult.enOperateResult_OK);
                SendMessage(result.Get());
            }

            @Override
            public void onFailed(String message, String trace) {
                //退出失败

            }
        });


    }

    /**
     * Answers from the cached InitSuc instead of calling init again. For example, a request made
     * before the InitNotifier has fired finds InitSuc false and gets Fail, even if init later
     * succeeds.
     */
    public void doInit() {

        if (InitSuc) {
            SendMessage(new InitResult(
                    SDKConst.CurrentSDK,
                    enOperateType.enOperateType_AG_Init,
                    enOperateResult.enOperateResult_OK,
                    SDKConst.ProductCode,
                    SDKConst.ProductKey).Get());
        } else {
            SendMessage(new BaseResult(
                    SDKConst.CurrentSDK,
                    enOperateType.enOperateType_AG_Init,
                    enOperateResult.enOperateResult_Fail).Get());

        }

    }

    /**
     * Posted to the UI thread. The outcome comes back later through the login notifier, not from
     * this method.
     */
    public void doLogin() {

        GetUnityActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                User.getInstance().login(GetUnityActivity());
            }
        });
    }


    public void doLogout() {
        // The result comes back through the logout notifier as a ShowLogin message.
        GetUnityActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //注销
                User.getInstance().logout(GetUnityActivity());
            }
        });
    }

    public void doSwitchAccount() {
    }

    /**
     * A type of "1" passes true as the flag to setGameRoleInfo. Any other value, including null,
     * passes false because Objects.equals is null-safe.
     */
    public void doSubmit(final GameRoleInfo roleInfo, final String type) {
        GetUnityActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().setGameRoleInfo(GetUnityActivity(), roleInfo, Objects.equals(type, "1"));
            }
        });
    }

    /**
     * productCount and price are parsed before anything is posted, so malformed text throws here.
     * For example, "2" and "6.00" give count 2 and amount 6.0f, but "abc" throws
     * NumberFormatException and no payment starts.
     */
    public void doPay(String productID, String productName, String customOderID, String productCount, String price, String productDescription, String extendInfo) {

        final OrderInfo orderInfo = new OrderInfo();
        orderInfo.setGoodsID(productID);
        orderInfo.setGoodsName(productName);
        orderInfo.setGoodsDesc(productDescription);
        orderInfo.setCpOrderID(customOderID);
        orderInfo.setCount(Integer.parseInt(productCount));
        orderInfo.setAmount(Float.parseFloat(price));
        orderInfo.setExtrasParams(extendInfo);


        // The payment result returns through the pay notifier.
        GetUnityActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Payment.getInstance().pay(GetUnityActivity(), orderInfo, userInfoData);
            }
        });
    }

    /**
     * Exit success reaches Unity through the exit notifier as an ExitGame OK result.
     */
    public void doExit() {
        GetUnityActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().exit(GetUnityActivity());
            }
        });
    }

}
