package com.library;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.quicksdk.apiadapter.hongguoyouxi.SdkAdapter;
import com.quicksdk.apiadapter.hongguoyouxi.UserAdapter;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNewsManange;
import com.torvenix.bamenshenqi.hostandpluginnews.SDKCallBackListener;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BaseEntity;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.BmPayEntity;
import com.torvenix.dynamicload.DLProxyActivity;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.permissions.PermissionActivity;
import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.BMLoginCallbackListener;
import com.torvenix.sdk.BMPaymentCallbackListener;
import com.torvenix.sdk.CallbackListener;
import com.torvenix.utils.BmResourceUtils;
import com.torvenix.utils.SignUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HexFormat;
import java.util.zip.*;

import joke.http.BroadcastHelper;
import joke.http.PluginController;
import joke.http.PluginLoader;

public class PlatformSdkTest extends AppTestCase {
    static final String LOGIN = "enOperateType_AG_Login", LOGIN_MSG = "{\"enSDKOperateType\":\"" + LOGIN + "\"}";
    static final String[] PERMS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    static final int OK = PackageManager.PERMISSION_GRANTED, NO = PackageManager.PERMISSION_DENIED;
    final StringBuilder heard = new StringBuilder();

    class Rec extends BMPaymentCallbackListener {
        Rec() {}
        Rec(Context c) { super(c); }
        @Override public void onLogout(String uid, String name) { heard.append("L" + uid + name); }
        @Override public void onPaymentSuccess(int c, String m, String o) { heard.append("S" + c + m + o); }
        @Override public void onPaymentError(int c, String m, String o) { heard.append("E" + c + m + o); }
        @Override public void onPayCancel(String o) { heard.append("C" + o); }
    }

    @Test
    public void loginThroughPluginDropsSecondAndReusesLoadedPlugin() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        send(LOGIN_MSG);
        PluginController watchdog = api().pluginController;
        assertNotNull(watchdog);
        send(LOGIN_MSG); // dropped: the first is still running
        assertSame(watchdog, api().pluginController);
        assertEquals("enOperateResult_OK", resultOf(LOGIN).getString("enOperateResult"));
        assertEquals("10001", UserAdapter.getInstance().getUserInfo(activity).getUID());
        assertArrayEquals(apk(1), Files.readAllBytes(file("BmPlugin.apk").toPath()));
        send(LOGIN_MSG); // plugin loaded: the login screen opens at once
        assertEquals(DLProxyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionsNotHeld() throws Exception {
        send(LOGIN_MSG);
        answer(OK, NO, NO);
        assertEquals("请先授予相关权限", ShadowToast.getTextOfLatestToast());
        shadowOf(app).clearNextStartedActivities();
        for (String p : PERMS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        send(LOGIN_MSG);
        answer(NO, NO, NO);
        assertEquals("为确保正常运行，请先允许权限申请。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        for (String p : PERMS) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        send(LOGIN_MSG);
        answer(NO, NO, NO);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals("enOperateResult_OK", login().getString("enOperateResult"));
    }

    @Test
    public void pluginFileVersionsSyncAssetsFilesAndSdCard() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        File f = file("BmPlugin.apk");
        File sd = new File(Environment.getExternalStorageDirectory(), "bmsdk/.bmsdk/Hg295BmPlugin.apk");
        Files.write(f.toPath(), apk(0));
        PluginLoader.preparePluginFiles(app, null);
        assertEquals(1, version(f)); // newer assets copy replaces
        assertEquals(1, version(sd)); // no SD copy yet: written
        Files.write(sd.toPath(), unsigned(2));
        PluginLoader.preparePluginFiles(app, null);
        assertEquals(1, version(f)); // a newer SD copy not signed as the plugin is stays out
        Files.write(sd.toPath(), apk(1));
        Files.write(f.toPath(), apk(2));
        PluginLoader.preparePluginFiles(app, null);
        assertEquals(2, version(f)); // older assets copy does not
        assertEquals(2, version(sd)); // newer local -> SD
        Files.write(f.toPath(), apk(1));
        PluginLoader.preparePluginFiles(app, null);
        assertEquals(2, version(f)); // newer SD -> local
        f.delete();
        PluginLoader.preparePluginFiles(app, null);
        assertEquals(2, version(f)); // no local: SD newer than assets
        f.delete();
        Files.write(sd.toPath(), apk(0));
        PluginLoader.preparePluginFiles(app, null);
        assertEquals(1, version(sd)); // no local: assets newer than SD
        Files.write(sd.toPath(), unsigned(2));
        PluginLoader.preparePluginFiles(app, null);
        assertFalse(f.exists()); // also on a first run
    }

    @Test
    public void payRefusedBeforeLoginAndOutOfBounds() throws Exception {
        assertNull(pay("g", 0, "o", "r"));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        String name = "商品名称为空或长度超限", order = "订单号为空或长度超限", role = "游戏角色名称为空或长度超限";
        Object[][] bad = {{"", 0L, "o", "r", name}, {"x".repeat(65), 0L, "o", "r", name},
                {"g", -1L, "o", "r", "商品价格不能为负数"}, {"g", 0L, "", "r", order},
                {"g", 0L, "x".repeat(101), "r", order}, {"g", 0L, "o", "", role}, {"g", 0L, "o", "x".repeat(81), role}};
        for (Object[] c : bad) {
            assertNull(pay((String) c[0], (Long) c[1], (String) c[2], (String) c[3]));
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        assertNotNull(pay("x".repeat(64), 0, "x".repeat(100), "x".repeat(80)));
    }

    @Test
    public void payThroughPluginMapsAnswers() throws Exception {
        login();
        Intent intent = pay("g", 600, "o1", "r");
        Bundle order = intent.getBundleExtra("paysdk");
        assertEquals(10001, order.getInt("cpGameId"));
        assertEquals(1, order.getInt("pay_env"));
        Method setPaid = BmResourceUtils.getClass(DLPluginManager.getInstance(app).getPackage(BMApi.pluginPkg),
                "com.torvenix.paysdk.PayActivity").getMethod("setPaid", boolean.class);
        setPaid.invoke(null, true);
        try {
            launch(intent);
        } finally {
            setPaid.invoke(null, false);
        }
        SDKCallBackListener plugin = BmNewsManange.getPayCallBack();
        plugin.onSccueess(new BaseEntity(512, new BmPayEntity(-1, "o2", "m")));
        plugin.onSccueess(new BaseEntity(512, new BmPayEntity(-400, "o3", "m")));
        assertEquals("S0paido1E-1mo2Co3", heard.toString());
        app.getSharedPreferences("hostmain", 0).edit().putBoolean("neturl", true).commit();
        assertEquals(2, pay("g", 600, "o4", "r").getBundleExtra("paysdk").getInt("pay_env"));
    }

    @Test
    public void reportsReachPluginAfterLogin() throws Exception {
        BMApi.reportServiceInfo("s1");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        BMApi.reportGameUserInfo(new Bundle());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login();
        Bundle role = new Bundle();
        role.putString(BMApi.REPORT_GAME_ROLE, "hero");
        BMApi.reportGameUserInfo(role);
        BMApi.reportServiceInfo("s1");
        assertTrue(logs("BmPluginInIt").contains("reportGameUserInfo report_game_role=hero"));
        assertTrue(logs("BmPluginInIt").contains("reportServiceInfo s1"));
    }

    @Test
    public void loadFailureRetriesFromAssetsAndStartFailureShowsExitDialog() throws Exception {
        File f = file("BmPlugin.apk"), host = file("hostTemp.apk");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        Files.write(host.toPath(), apk(2));
        int[] result = {0};
        PluginLoader.getInstance().loadPluginApk(app, f, r -> result[0] = (Integer) r);
        assertEquals(1, result[0]);
        assertFalse(host.exists()); // plugin files reset
        assertEquals(1, version(f));
        assertNotNull(DLPluginManager.getInstance(app).getPackage(BMApi.pluginPkg));
        DLPluginManager.getInstance(app).removeLoadApk();
        api().loginWithPluginActivity(new BMLoginCallbackListener() {}, activity);
        assertEquals("加载出错，请退出游戏重试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void listenerWithContextHearsBroadcasts() {
        Rec rec = new Rec(app);
        BroadcastHelper helper = BroadcastHelper.getInstance(app);
        helper.sendBroadcast(new Intent(CallbackListener.ACTION_LOGOUT).putExtra("uid", "7").putExtra("username", "p"));
        for (String action : new String[]{CallbackListener.ACTION_PAY_ERROR, CallbackListener.ACTION_PAY_SUCCESS}) {
            helper.sendBroadcast(new Intent(action).putExtra("code", -2).putExtra("message", "m").putExtra("orderNo", "o"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("L7pE-2moS-2mo", heard.toString());
        Reference.reachabilityFence(rec);
        WeakReference<Rec> dropped = new WeakReference<>(new Rec(app));
        for (int i = 0; i < 20 && dropped.get() != null; i++) System.gc();
        assertNull(dropped.get()); // the helper keeps no listener that nobody holds
    }

    @Test
    public void watchdogReloadsPluginWhenUpdateCheckStalls() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        ServerSocket stalled = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        try {
            send(LOGIN_MSG);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PluginController.WAIT_MILLIS));
            assertNull(shadowOf(app).getNextStartedActivity()); // the first timeout only counts
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PluginController.WAIT_MILLIS));
            assertEquals("enOperateResult_OK", resultOf(LOGIN).getString("enOperateResult"));
        } finally {
            stalled.close(); // the stalled check now fails here, not in a later test
            runUntil(() -> logs("com.torvenix.bm").contains("插件加载2"));
        }
    }

    @Test
    public void rules() throws Exception {
        assertEquals(3.5f, BMApi.getStringToFloat("3.5", 7), 0f);
        for (String s : new String[]{" ", null, "abc"}) assertEquals(7f, BMApi.getStringToFloat(s, 7), 0f);
        File to = file("copy.apk");
        assertFalse(PluginLoader.copyFile(file("missing.apk").getPath(), to.getPath()));
        assertFalse(PluginLoader.copyFile(app.getFilesDir().getPath(), to.getPath()));
        assertFalse(to.exists());
        byte[] text = "168".getBytes(); // its MD5 starts with a zero byte
        Files.write(to.toPath(), text);
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text)), SignUtil.getFileMD5ToString(to));
    }

    private BMApi api() {
        return SdkAdapter.getInstance().getBMApi();
    }

    private File file(String name) {
        return new File(app.getFilesDir(), name);
    }

    private int version(File apk) {
        return app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0).versionCode;
    }

    /** The plugin stand-in of that versionCode, signed; 0: version 1 unsigned, its manifest's versionCode (its only int 1) set to 0. */
    private static byte[] apk(int version) throws IOException {
        if (version > 0) return Files.readAllBytes(Paths.get("target/plugin/pluginpaysdk-v" + version + ".apk"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(unsigned(1))); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] b = in.readAllBytes();
                if (e.getName().equals("AndroidManifest.xml")) {
                    b = new String(b, ISO_8859_1).replace("\b\0\0\u0010\u0001", "\b\0\0\u0010\0").getBytes(ISO_8859_1);
                }
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(b);
            }
        }
        return out.toByteArray();
    }

    /** The plugin stand-in of that versionCode with no signature, as any other app could write it. */
    private static byte[] unsigned(int version) throws IOException {
        return Files.readAllBytes(Paths.get("target/plugin/unsigned-v" + version + ".apk"));
    }

    /** Answers the permission screen the app started with these results. */
    private void answer(int... results) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent pay(String name, long amount, String order, String role) {
        ShadowToast.reset();
        Bundle b = new Bundle();
        b.putString(BMApi.PRODUCT_NAME, name);
        b.putLong(BMApi.TOTAL_AMOUNT, amount);
        b.putString(BMApi.GAME_ORDER_NO, order);
        b.putString(BMApi.USER_ROLE_NAME, role);
        BMApi.bmPay280Activity(b, new Rec());
        return shadowOf(app).getNextStartedActivity();
    }
}
