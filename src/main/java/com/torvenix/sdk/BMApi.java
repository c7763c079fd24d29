/*
 * Exposes a game's login, payment and player-report calls, all of which run inside a plugin
 * package that is loaded at runtime. Login starts with a check for storage and phone-state
 * permissions. PluginLoader then prepares the plugin files, and bmProxyLogin either opens the
 * plugin login activity at once or has PluginLoader initialise the plugin through a load task that
 * calls back into this class. httpStartTime is an in-progress guard shared by both login paths.
 * The static appContext and cpGameId, first set by newInstance, are read by the static pay and
 * report methods, so newInstance must run first. Plugin classes are reached by reflection through
 * BmResourceUtils.
 */
package com.torvenix.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.torvenix.bamenshenqi.hostandpluginnews.BMSwitchAccountCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsLibManange;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsManange;
import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmPayEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLIntent;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.permissions.OnPermissionCallback;
import com.torvenix.permissions.XXPermissions;
import com.torvenix.utils.BmResourceUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import joke.http.DobbyControlCallback;
import joke.http.Login280Callback;
import joke.http.LoginCallbackProxy;
import joke.http.PluginController;
import joke.http.PluginLoadTask;
import joke.http.CallbackPluginLoadTask;
import joke.http.PluginLoader;
import joke.http.ProxyCallback;
import joke.http.LoadCallback;

public class BMApi {
    /**
     * Number of -100 messages speedHandler counts before it reloads the plugin. With 2, the second
     * message reloads and the third and later do nothing, because the counter keeps rising past 2
     * and is compared with ==.
     */
    public static int maxHttpAndDownloadApkTime = 2;
    /**
     * volatile so that the double-checked lock in newInstance hands other threads a fully built
     * object.
     */
    public static volatile BMApi instance;
    /**
     * Overwritten by newInstance, bmProxyLogin and login. The static pay, report and 64-bit checks
     * depend on it, and the pay and report paths return early while it is null.
     */
    public static Context appContext;
    /**
     * Game id from newInstance, passed to crash uploads, error reports and plugin init, and
     * written into every pay bundle as cpGameId.
     */
    public static int cpGameId;
    /**
     * Reset by speedHandler just before it reloads the plugin.
     */
    public PluginController pluginController;
    public static float speedFactor = 1.0F;
    /**
     * 登录callback
     */
    public BMLoginCallbackListener loginCallbackListener;
    /**
     * Set only by login. When it is non-null after a plugin reload, speedHandler resumes through
     * loginWithCallback instead of loginWithPluginActivity.
     */
    public CallbackListener callbackListener;
    /**
     * Package key under which DLPluginManager holds the loaded plugin. A null getPackage for it
     * stops payment and reports with a please-log-in toast, and stops loginWithCallback with a
     * load-failed toast.
     */
    public static final String pluginPkg = "com.torvenix.bamenshenqi.pluginpaysdk";
    /**
     * Bundle keys a caller fills. bmPay280Activity validates the product name, total amount, order
     * number and role name.
     */
    public static final String PRODUCT_NAME = "productName";
    public static final String TOTAL_AMOUNT = "totalAmount";
    public static final String GAME_ORDER_NO = "gameOrderNo";
    public static final String USER_ROLE_NAME = "roleName";
    public static final String USER_SEVER_ID = "serviceId";
    public static final String USER_SEVER_NAME = "serviceName";
    public static final String STR_USER_SEVER_ID = "str_serviceId";
    public static final String REPORT_GAME_LEVEL = "report_game_level";
    public static final String REPORT_GAME_ROLE = "report_game_role";
    public static final String REPORT_GAME_SERVIER = "report_game_service";
    public static final String REPORT_GAME_SERVICEID = "report_game_serviceid";
    public static final String REMARK = "remark";
    public static boolean hostInitialized = false;
    /**
     * Non-zero while a login is being set up. bmProxyLogin and login refuse new calls until
     * loginWithPluginActivity or loginWithCallback sets it back to 0.
     */
    public long httpStartTime;
    public long downloadStartTime;
    public long loginStartTime;
    /**
     * Static counter of -100 messages handled by speedHandler. It is shared by every BMApi and is
     * never reset in this class.
     */
    public static int httpAndDownloadApkTime = 0;

    public ProxyCallback primaryCallback;
    public ProxyCallback secondaryCallback;

    public Dialog dialog;

    /**
     * Runs the assignments and the crash handler setup on every call, even after the singleton
     * exists. Each call therefore replaces the stored context and game id, while every call
     * returns the same object.
     */
    public static BMApi newInstance(Context mContext, int cpId, String tag) {
        Log.i("com.torvenix.bm", "newInstance-listener:" + tag);
        appContext = mContext;
        cpGameId = cpId;
        /**
         * APP 闪退处理
         */
        MyCrashHandler.getInstance(cpId).init(mContext);

        // Every newInstance call clears this flag, so the next login always goes through
        // initPlugin instead of opening the login activity directly.
        PluginLoader.isFirstLoadPlugin = false;
        // Double-checked locking: the outer check skips the lock once the object exists, and the
        // inner check stops two threads that both saw null from creating two objects.
        if (instance == null) {
            synchronized(BMApi.class) {
                if (instance == null) {
                    instance = new BMApi();
                }
            }
        }

        return instance;
    }

    /**
     * With all three permissions already granted, it prepares plugin files, continues into
     * bmProxyLogin from the callback and asks for the crash report upload. Otherwise it requests
     * the permissions, and PermissionRequestCallback carries the login on.
     */
    public void bmLogin280Dialog(final Context context, final BMLoginCallbackListener listener) {
        Log.i("com.torvenix.bm", "bmLogin280Dialog");
        if(XXPermissions.isHasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
            Log.i("com.torvenix.bm", "bmLogin280Dialog 已有权限");
            // The result passed to the callback is ignored; readiness alone triggers the login.
            PluginLoader.preparePluginFiles(context, new LoadCallback() {
                @Override
                public void onResult(Object data) {
                    bmProxyLogin(context,listener);
                }
            });
            PluginLoader.uploadCrashReport(cpGameId);
            Log.i("com.torvenix.bm", "已有权限");
        } else {
            Log.i("com.torvenix.bm", "bmLogin280Dialog 申请权限");
            // XXPermissions.with needs an Activity. With any other Context only a toast is shown
            // and login never starts.
            if(context instanceof Activity) {
                XXPermissions.with((Activity)context).permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}).request(new PermissionRequestCallback(this, context, listener));
            } else {
                Toast.makeText(context, "context 需要传Activity的", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Shared login entry for BMLoginCallbackListener callers, reached directly or after
     * permissions are granted.
     */
    private void bmProxyLogin(Context context,final BMLoginCallbackListener listener) {
        Log.i("com.torvenix.bm", "bmProxyLogin()");
        // A call made while httpStartTime is set is dropped, not queued, so that caller's listener
        // is never stored or called.
        if(httpStartTime != 0) {
            Log.i("com.torvenix.bm", "bmProxyLogin() 正在调用登录中");
        } else {
            appContext = context;
            loginCallbackListener = listener;
            httpStartTime = System.currentTimeMillis();
            Log.i("com.torvenix.bm", "httpStartTime:"+httpStartTime);
            // true means the plugin counts as ready: the guard is cleared and the login activity
            // opens at once. false goes through initPlugin with a PluginLoadTask that holds this
            // object, the context and the listener.
            if (PluginLoader.isFirstLoadPlugin) {
                Log.i("com.torvenix.bm", "bmProxyLogin() isFirstLoadPlugin true");
                httpStartTime = 0;
                loginWithPluginActivity(listener, context);
            } else {
                Log.i("com.torvenix.bm", "bmProxyLogin() isFirstLoadPlugin false");
                PluginLoader.getInstance().initPlugin(context, new PluginLoadTask(this,context, listener));
            }
        }
    }

    /**
     * 通过反射初始化插件中的 BmPluginInIt，并按屏幕方向设置横竖屏
     */
    public static void initBmPlugin(Context context, int gameId, String initParam, String md5) {
        // First tries the five-argument plugin init with a Map of md5 and host fields, then falls
        // back to the four-argument init. netUrl comes from the neturl flag in the hostmain
        // preferences and defaults to false.
        Log.i("com.torvenix.bm", "BmPluginInIt->initBmPlugin()");
        // Set before the lookup, so it happens even when the plugin class cannot be found.
        BmNewsLibManange.setJiaLibInIt(new DobbyControlCallback());
        try {
            Class<?> clazz = BmResourceUtils.getClass(DLPluginManager.getInstance(context).getPackage(pluginPkg), "com.torvenix.plugin.mvp.BmPluginInIt");
            if (clazz != null) {
                Log.i("com.torvenix.bm", "BmPluginInIt->initBmPlugin clazz != null");
                boolean netUrl = context.getSharedPreferences("hostmain", Context.MODE_PRIVATE).getBoolean("neturl", false);
                // Needs an accessible no-argument constructor; otherwise InstantiationException or
                // IllegalAccessException lands in the outer catches.
                Object pluginInit = clazz.newInstance();
                try {
                    Method method = clazz.getMethod("init", Context.class, int.class, String.class, Map.class, boolean.class);
                    Map<String, String> params = new HashMap<>();
                    params.put("md5", md5);
                    // These two host fields are fixed strings; only md5 varies per call.
                    params.put("host_version_name", "2.9.5");
                    params.put("host_joke_channel", "HGSDK");
                    method.invoke(pluginInit, context, gameId, initParam, params, netUrl);
                } catch (NoSuchMethodException e) {
                    Log.e("com.torvenix.bm", "BmPluginInIt init NoSuchMethodException--" + e.toString());
                    clazz.getMethod("init", Context.class, int.class, String.class, boolean.class).invoke(pluginInit, context, gameId, initParam, netUrl);
                }
            } else {
                Log.i("com.torvenix.bm", "BmPluginInIt->initBmPlugin clazz == null");
            }
            // Runs even when the plugin class was null. The cast needs an Activity, and any
            // failure lands in the final catch. A 1920x1080 size sets setVer(false), while
            // 1080x1920 or a square screen sets true.
            Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            if (point.x > point.y) {
                DLPluginManager.getInstance(context).setVer(false);
            } else {
                DLPluginManager.getInstance(context).setVer(true);
            }
            Log.i("com.torvenix.bm", "BmPluginInIt->success");
        } catch (NoSuchMethodException e) {
            Log.e("com.torvenix.bm", "NoSuchMethodException--" + e.toString());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("com.torvenix.bm", "IllegalAccessException--" + e.toString());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e("com.torvenix.bm", "InvocationTargetException--" + e.toString());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.e("com.torvenix.bm", "InstantiationException--" + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e("com.torvenix.bm", "Exception--" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 收到 -100 消息的次数达到上限时重新加载插件，成功后继续登录
     */
    public Handler speedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == -100 is handled; any other message passes through with no effect.
            switch (msg.what) {
                case -100:
                    httpAndDownloadApkTime++;
                    if(httpAndDownloadApkTime == maxHttpAndDownloadApkTime) {
                        // pluginController has to be assigned before the reloading -100 message
                        // arrives. Otherwise this line throws NullPointerException.
                        pluginController.reset();
                        // A result of 1 means the load succeeded. The plugin is then
                        // re-initialised with empty initParam and md5, and login resumes on the
                        // path whose listener is stored. Any other value shows a toast and login
                        // is not retried.
                        PluginLoader.getInstance().loadPlugin(appContext, new LoadCallback() {
                            @Override
                            public void onResult(Object data) {
                                if(((Integer) data) == 1) {
                                    Log.i("com.torvenix.bm", "cp:mSpeedHandler"+cpGameId);
                                    initBmPlugin(appContext, cpGameId, "", "");
                                    // A null callbackListener means the login began through
                                    // bmProxyLogin, so the BMLoginCallbackListener path is
                                    // resumed.
                                    if(callbackListener==null){
                                        loginWithPluginActivity(loginCallbackListener,appContext);
                                    }else {
                                        loginWithCallback(callbackListener, appContext);
                                    }
                                } else {
                                    Log.i("com.torvenix.bm", "sdk插件加载失败-下次再说");
                                    Toast.makeText(appContext, "sdk插件加载失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    break;
            }
        }
    };

    public void onDestroy() {
    }
    /**
     * Clears the guard before anything can fail, then opens the plugin login activity with
     * isAutoLogin. A non-zero start result is reported as type 1 with the code and ends in the
     * exit dialog.
     */
    public final void loginWithPluginActivity(final BMLoginCallbackListener listener, final Context context) {
        Log.i("com.torvenix.bm", "login280ProxyCallBack()");
        Log.i("com.torvenix.bm", "login280Proxy()");
        httpStartTime = 0;
        // Registered before the activity starts, so results from the plugin reach listener through
        // Login280Callback.
        BmNews280Manange.logininit(new Login280Callback(this,listener));
        Log.i("com.torvenix.bm", "login280Proxy()->startPluginActivity");
        DLIntent intent = new DLIntent(pluginPkg, "com.torvenix.plugin.mvp.ui.activity.BmLoginActiivty");
        intent.putExtra("isAutoLogin", true);
        DLPluginManager pm = DLPluginManager.getInstance(context);
        // 0 is taken as a successful start; any other value is treated as an error code.
        int result = pm.startPluginActivity(context, intent);
        if(result != 0) {
            Log.i("com.torvenix.bm", "START_RESULT error = "+result+"");
            PluginLoader.reportError(getCpGameId(),1, "BmApi login280Proxy startPluginActivity error = "+result);
            showLoadErrorDialog(context);
        }
    }
    /**
     * A null context returns before anything is reset. Otherwise the plugin APK is reset, then a
     * dialog opens whose one button ends the process with System.exit(0). It has no cancel button,
     * though the dialog stays cancelable by default.
     */
    public final void showLoadErrorDialog(Context context) {
        if(context == null) return;
        PluginLoader.resetPluginApk(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示").setMessage("加载出错，请退出游戏重试").setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        builder.create().show();
    }
    /**
     * Same guard and branching as bmProxyLogin, but for a CallbackListener. It also stores
     * callbackListener so that speedHandler later picks loginWithCallback, and a call during a
     * pending login returns silently.
     */
    private void login(final CallbackListener listener, Context context) {
        if(httpStartTime == 0) {
            httpStartTime = System.currentTimeMillis();
            Log.i("com.torvenix.bm", "httpStartTime:"+httpStartTime);
            appContext = context;
            callbackListener = listener;
            if (PluginLoader.isFirstLoadPlugin) {
                httpStartTime = 0;
                loginWithCallback(listener, context);
            } else {
                PluginLoader.getInstance().initPlugin(context, new CallbackPluginLoadTask(this,context, listener));
            }
        }
    }

    /**
     * Unlike loginWithPluginActivity, it first checks that the plugin package is present. If it is
     * missing, only a toast is shown, with no error report or exit dialog.
     */
    public final void loginWithCallback(final CallbackListener listener, final Context context) {
        httpStartTime = 0;
        if(context != null) {
            // A non-null context must be an Activity or this cast throws; the activity is used
            // only for the log line.
            Activity activity = (Activity)context;
            Application application = activity.getApplication();
            Log.i("com.torvenix.bm",activity.getClass()+"&&"+application.getPackageName()+"");
        }
        // A null context skips the log but still reaches DLPluginManager and, if the package is
        // missing, the toast.
        DLPluginManager pm = DLPluginManager.getInstance(context);
        if (pm.getPackage(pluginPkg) == null) {
            Toast.makeText(context, "插件加载失败", Toast.LENGTH_SHORT).show();

        } else {
            // Results from the plugin go through LoginCallbackProxy, which wraps this object and
            // the CallbackListener.
            BmNews280Manange.logininit(new LoginCallbackProxy(this,listener));
            DLIntent intent = new DLIntent(pluginPkg, "com.torvenix.plugin.mvp.ui.activity.BmLoginActiivty");
            intent.putExtra("isAutoLogin", true);
            int result = pm.startPluginActivity(context, intent);
            if(result != 0) {
                Log.i("com.torvenix.bm", "loginResult START_RESULT error = "+result + "");
                PluginLoader.reportError(getCpGameId(),1, "BmApi login startPluginActivity error = "+result);
                showLoadErrorDialog(context);
            }
        }
    }

    /**
     * Only registers the listener with BmNews280Manange; it does not check for the plugin or a
     * context.
     */
    public static void bmAccountSwitch280(final BMSwitchAccountCallBackListener sdkCallBackListener) {
        Log.i("com.torvenix.bm", "初始化切换账号bmAccountSwitch280");
        BmNews280Manange.switchAccountInit(sdkCallBackListener);
    }

    public static int getCpGameId() {
        return cpGameId;
    }

    /**
     * null or blank input returns defValue. Float.parseFloat handles input such as " 2.5 " and
     * returns 2.5. If it throws, Double.valueOf is tried and its result is cut to an int. If both
     * fail, for example on "abc", defValue is returned.
     */
    public static float getStringToFloat(String str, int defValue) {
        if (str != null && !"".equals(str.trim())) {
            try {
                return Float.parseFloat(str);
            } catch (NumberFormatException floatFormatException) {
                try {
                    Double doubleValue = Double.valueOf(str);
                    return doubleValue.intValue();
                } catch (NumberFormatException doubleFormatException) {
                    return defValue;
                }
            }
        } else {
            return defValue;
        }
    }

    /**
     * Needs newInstance to have set appContext and the plugin to be loaded. Each failed check
     * shows a toast and returns without calling paymentCallBackListener.
     */
    public static void bmPay280Activity(Bundle mPayBundle, final BMPaymentCallbackListener paymentCallBackListener) {
        //检查开发传过来的参数
        if(appContext == null) {
            Log.i("com.torvenix.bm", "bmPay280Activity:context==null");
            return;
        }
        DLPluginManager manager = DLPluginManager.getInstance(appContext);
        if (manager.getPackage(pluginPkg) == null) {
            Toast.makeText(appContext, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            Log.i("com.torvenix.bm", "bmPay280Activity()");
            // Limits: product name 1 to 64 characters, order number 1 to 100, role name 1 to 80.
            // The amount must not be negative, and a missing amount reads as 0 and passes.
            if(TextUtils.isEmpty(mPayBundle.getString(PRODUCT_NAME)) || mPayBundle.getString(PRODUCT_NAME).length() > 64) {
                Toast.makeText(appContext, "商品名称为空或长度超限", Toast.LENGTH_SHORT).show();
                return;
            }
            if(mPayBundle.getLong(TOTAL_AMOUNT)<0) {
                Toast.makeText(appContext, "商品价格不能为负数", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(mPayBundle.getString(GAME_ORDER_NO)) || mPayBundle.getString(GAME_ORDER_NO).length() > 100) {
                Toast.makeText(appContext, "订单号为空或长度超限", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(mPayBundle.getString(USER_ROLE_NAME)) || mPayBundle.getString(USER_ROLE_NAME).length() > 80) {
                Toast.makeText(appContext, "游戏角色名称为空或长度超限", Toast.LENGTH_SHORT).show();
                return;
            }

            Log.w("bm_order_","gameOrderNo:"+mPayBundle.getString(GAME_ORDER_NO)+" , productName:"+mPayBundle.getString(PRODUCT_NAME)+" , totalAmount:"+mPayBundle.getLong(TOTAL_AMOUNT)+" , roleName:"+mPayBundle.getString(USER_ROLE_NAME));

            // cpGameId and pay_env are written into the caller's own Bundle, which then goes to
            // the pay activity. pay_env is 2 when the neturl flag is true and 1 otherwise.
            mPayBundle.putInt("cpGameId",cpGameId);
            int payEnv = appContext.getSharedPreferences("hostmain", Context.MODE_PRIVATE).getBoolean("neturl", false)? 2 : 1;
            mPayBundle.putInt("pay_env",payEnv);

            // Registered before the pay activity starts. Only status 512 with BmPayEntity content
            // reaches the listener: code 0 is success, -1 is error and -400 is cancel. Other
            // codes, other statuses and a null result are dropped.
            BmNewsManange.payInit(new SDKCallBackListener() {
                @Override
                public void onSccueess(Object o) {
                    if(o == null) return;
                    BaseEntity baseEntity = (BaseEntity) o;
                    Log.i("com.torvenix.bm","openBmLoginDialog:"+baseEntity.getStatus());
                    switch (baseEntity.getStatus()){
                        case 512:
                            Object object = baseEntity.getContent();
                            if(object instanceof BmPayEntity){
                                BmPayEntity payEntity = (BmPayEntity) object;
                                int code = payEntity.getCode();
                                String orderNum = payEntity.getOrderNum();
                                String msg = payEntity.getMsg();
                                Log.i("com.torvenix.bm","openBmLoginDialog:"+code+":"+orderNum+":"+msg);
                                if(paymentCallBackListener != null) {
                                    if (code == 0) {
                                        Log.i("com.torvenix.bm","openBmLoginDialog:onPaymentSuccess");
                                        paymentCallBackListener.onPaymentSuccess(code, msg, orderNum);
                                    } else if(code==-1){
                                        Log.i("com.torvenix.bm","openBmLoginDialog:onPaymentError");
                                        paymentCallBackListener.onPaymentError(code, msg, orderNum);
                                    }else if(code==-400){
                                        Log.i("com.torvenix.bm","openBmLoginDialog:o.getStatus()");
                                        paymentCallBackListener.onPayCancel(orderNum);
                                    }
                                }
                            }
                            break;
                    }
                }
            });

            Log.i("com.torvenix.bm", "PayActivity()");
            DLIntent intent = new DLIntent(pluginPkg, "com.torvenix.paysdk.PayActivity");
            intent.putExtra("paysdk", mPayBundle);
            DLPluginManager pm = DLPluginManager.getInstance(appContext);
            // The start result is not checked here, so a failed start gives no toast, report or
            // listener call.
            pm.startPluginActivity(appContext, intent);
        }
    }

    /**判断当前APP是否运行在64位环境*/
    public static boolean is64Devices() {
        try {
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 0);
            String nativeLibraryRootDir = ai.nativeLibraryDir;
            //if the abi folder (arm64, x86_64) is 64 return true
            if(!TextUtils.isEmpty(nativeLibraryRootDir) && new File(nativeLibraryRootDir).getName().contains("64")) {
                return true;
            } else Log.i("com.torvenix.bm", "dobby curr abi type = "+nativeLibraryRootDir+"");
        } catch(Exception e) {
            Log.i("com.torvenix.bm", "dobby curr abi type Exception");
            e.printStackTrace();
        }

        return false;
    }

    public static void showFloatView(){

    }

    public static void hideFloatView(){

    }

    /**
     * 上报游戏玩家信息
     * @param extData 游戏玩家扩展数据
     */
    public static void reportGameUserInfo(Bundle extData){

        // Makes the same context and plugin checks as bmPay280Activity. It then calls the plugin's
        // reportGameUserInfo(Bundle) by reflection with a null receiver, so that plugin method
        // must be static; failures are only logged.
        Log.i("com.torvenix.bm", "调用BmApi_reportGameUserInfo");
        if(appContext == null) {
            Log.i("com.torvenix.bm", "reportGameUserInfo:context==null");
            return;
        }
        DLPluginManager manager = DLPluginManager.getInstance(appContext);
        if (manager.getPackage(pluginPkg) == null) {
            Toast.makeText(appContext, "请先登录", Toast.LENGTH_SHORT).show();
            Log.i("com.torvenix.bm", "reportGameUserInfo:context，请先登录");
        } else {
            try {
                Class<?> clazz = BmResourceUtils.getClass(DLPluginManager.getInstance(appContext).getPackage(pluginPkg), "com.torvenix.plugin.mvp.BmPluginInIt");
                if (clazz != null) {
                    Method method = clazz.getMethod("reportGameUserInfo", Bundle.class);
                    method.invoke(null, extData);
                    Log.i("com.torvenix.bm", "reportServiceInfo clazz != null");
                } else {
                    Log.i("com.torvenix.bm", "reportServiceInfo clazz == null");
                }
            } catch (NoSuchMethodException e) {
                Log.e("com.torvenix.bm", "NoSuchMethodException--" + e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e("com.torvenix.bm", "IllegalAccessException--" + e.toString());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e("com.torvenix.bm", "InvocationTargetException--" + e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("com.torvenix.bm", "Exception--" + e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * 上报游戏区服
     * @param str 游戏区服
     */
    public static void reportServiceInfo(String str){
        // Mirrors reportGameUserInfo but passes one String to the plugin's static
        // reportServiceInfo(String) by reflection. It has the same null-context return and
        // please-log-in toast.
        Log.i("com.torvenix.bm", "调用BmApi_ReportServiceInfo");
        if(appContext == null) {
            Log.i("com.torvenix.bm", "reportServiceInfo:context==null");
            return;
        }
        DLPluginManager manager = DLPluginManager.getInstance(appContext);
        if (manager.getPackage(pluginPkg) == null) {
            Toast.makeText(appContext, "请先登录", Toast.LENGTH_SHORT).show();
            Log.i("com.torvenix.bm", "reportServiceInfo:context，请先登录");
        } else {
            try {
                Class<?> clazz = BmResourceUtils.getClass(DLPluginManager.getInstance(appContext).getPackage(pluginPkg), "com.torvenix.plugin.mvp.BmPluginInIt");
                if (clazz != null) {
                    Method method = clazz.getMethod("reportServiceInfo", String.class);
                    method.invoke(null, str);
                    Log.i("com.torvenix.bm", "reportServiceInfo clazz != null");
                } else {
                    Log.i("com.torvenix.bm", "reportServiceInfo clazz == null");
                }
            } catch (NoSuchMethodException e) {
                Log.e("com.torvenix.bm", "NoSuchMethodException--" + e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e("com.torvenix.bm", "IllegalAccessException--" + e.toString());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e("com.torvenix.bm", "InvocationTargetException--" + e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("com.torvenix.bm", "Exception--" + e.toString());
                e.printStackTrace();
            }

        }

    }


    /**
     * Once plugin files are ready, resumes login through bmProxyLogin with the context and
     * listener saved in PermissionRequestCallback; the data argument is ignored.
     */
    public class LoginAfterPermissionCallback implements LoadCallback {
        public final PermissionRequestCallback permissionRequestCallback;

        public LoginAfterPermissionCallback(PermissionRequestCallback permissionRequestCallback) {
            this.permissionRequestCallback = permissionRequestCallback;
        }

        @Override
        public void onResult(Object data) {
            permissionRequestCallback.bmApi.bmProxyLogin(permissionRequestCallback.context, permissionRequestCallback.listener);
        }
    }
    /**
     * Same action as LoginAfterPermissionCallback, used on the retry paths after a first denial.
     */
    public class LoginAfterPermissionRetryCallback implements LoadCallback {
        public final PermissionRequestCallback permissionRequestCallback;
        public LoginAfterPermissionRetryCallback(PermissionRequestCallback permissionRequestCallback) {
            this.permissionRequestCallback = permissionRequestCallback;
        }

        @Override
        public void onResult(Object data) {
            permissionRequestCallback.bmApi.bmProxyLogin(permissionRequestCallback.context, permissionRequestCallback.listener);
        }
    }

    /**
     * Keeps the context and listener from bmLogin280Dialog so the login can resume after the user
     * answers the permission prompt.
     */
    class PermissionRequestCallback implements OnPermissionCallback {
        private final BMApi bmApi;
        private final Context context;
        private final BMLoginCallbackListener listener;

        public PermissionRequestCallback(BMApi bmApi, Context context, BMLoginCallbackListener listener) {
            this.bmApi = bmApi;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onGranted(List<String> permissions, boolean all) {
            // A partial grant shows a toast and does not start login; the game has to call
            // bmLogin280Dialog again.
            if(all) {
                PluginLoader.preparePluginFiles(context, new LoginAfterPermissionCallback(this));
                PluginLoader.uploadCrashReport(cpGameId);
                Log.i("com.torvenix.bm", "onGranted:已有权限");
            } else {
                Log.i("com.torvenix.bm", "onGranted:权限不完整");
                Toast.makeText(appContext, "请先授予相关权限", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDenied(List<String> permissions, boolean never) {
            // never means the user blocked further prompts, so the settings page opens and no
            // login follows from here.
            if(never) {
                XXPermissions.gotoPermissionSettings(context);
            } else {
                // Shows one explanation dialog, then a second request. If that is denied again
                // without never, pressing 申请 prepares plugin files and logs in without asking for
                // permissions again.
                new AlertDialog.Builder(context).setTitle("权限申请").setMessage("为确保正常运行，请先允许权限申请。").setPositiveButton("申请", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // This cast holds, because the callback is only created in
                        // bmLogin280Dialog after an instanceof Activity check on the same context.
                        XXPermissions.with((Activity) context).permission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}).request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(all) {
                                    PluginLoader.preparePluginFiles(context, new LoginAfterPermissionRetryCallback(PermissionRequestCallback.this));
                                    PluginLoader.uploadCrashReport(cpGameId);
                                    Log.i("com.torvenix.bm", "onGranted:再次尝试已有权限");
                                } else {
                                    Log.i("com.torvenix.bm", "onGranted:再次尝试权限不完整");
                                    Toast.makeText(appContext, "请授予部分权限", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if(never) {
                                    XXPermissions.gotoPermissionSettings(context);
                                } else {
                                    new AlertDialog.Builder(context).setTitle("权限申请").setMessage("请再次允许权限申请").setPositiveButton("申请", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            PluginLoader.preparePluginFiles(context, new LoginAfterPermissionRetryCallback(PermissionRequestCallback.this));
                                            PluginLoader.uploadCrashReport(cpGameId);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Log.i("com.torvenix.bm", "权限申请不给予");
                                        }
                                    }).show();
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("com.torvenix.bm", "之前一次权限申请不给予");
                    }
                }).show();
            }
        }
    }
}
