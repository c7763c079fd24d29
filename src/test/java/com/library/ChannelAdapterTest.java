/*
 * Tests the channel adapter end to end. Each test signs in or sends Unity messages through
 * MainActivity, lets the app run, and checks the JSON results Unity receives along with the
 * adapter's stored user, order and age data. Role info is sent before paying because pay takes its
 * numeric server ID from it. The plugin's PayActivity is switched to paid, and back again, by
 * reflection.
 */
package com.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.hongguoyouxi.ExtendAdapter;
import com.quicksdk.apiadapter.hongguoyouxi.PayAdapter;
import com.quicksdk.apiadapter.hongguoyouxi.UserAdapter;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.torvenix.bamenshenqi.hostandpluginnews.BmNews280Manange;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.CallbackListener;
import com.torvenix.utils.BmResourceUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;


import joke.http.BroadcastHelper;

/** The QuickSDK channel adapter (hongguoyouxi), driven from MainActivity as Unity does. */
public class ChannelAdapterTest extends AppTestCase {

    /**
     * The values Unity receives in enOperateResult.
     */
    private static final String OK = "enOperateResult_OK";
    private static final String FAIL = "enOperateResult_Fail";
    /**
     * Role info template where %s is the server ID; pay later sends it as serviceId, so it must be
     * numeric for a pay to reach the plugin.
     */
    private static final String ROLE = "{\"enSDKOperateType\":\"enOperateType_AG_UserInfo\",\"type\":\"1\","
            + "\"serverID\":\"%s\",\"serverName\":\"Realm\",\"gameRoleName\":\"Hero\",\"gameRoleID\":\"7\","
            + "\"gameRoleLevel\":\"30\"}";
    /**
     * The price 6.99 is expected in the plugin's pay order as 699.
     */
    private static final String PAY = "{\"enSDKOperateType\":\"enOperateType_AG_Recharge\",\"productID\":\"p1\","
            + "\"productName\":\"Gold\",\"customOderID\":\"cp-1\",\"productCount\":\"1\",\"price\":\"6.99\","
            + "\"productDescription\":\"60 gold\",\"extendInfo\":\"x\"}";

    /**
     * Waits for the latest message of the operate type and returns its result field.
     */
    private String result(String type) throws Exception {
        return resultOf(type).getString("enOperateResult");
    }

    /**
     * Counts every recorded message that mentions the type, under the same lock find uses, so that
     * duplicate deliveries show up.
     */
    private int count(String type) {
        int n = 0;
        synchronized (UnityPlayer.messages) {
            for (String[] call : UnityPlayer.messages) {
                n += call[2].contains("\"" + type + "\"") ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void loginSendsSignedInAccountWithRealNameData() throws Exception {
        JSONObject login = login();
        assertEquals(OK, login.getString("enOperateResult"));
        // Unity gets the uid prefixed with 0-, so 10001 becomes 0-10001, while UserInfo keeps the
        // bare 10001.
        assertEquals("0-10001", login.getString("userid"));
        assertEquals("0-10001", login.getString("accountid"));
        assertEquals("player", login.getString("loginName"));
        assertEquals("player", login.getString("cpext"));
        assertEquals(app.getPackageName(), login.getString("packageName"));
        UserInfo user = UserAdapter.getInstance().getUserInfo(activity);
        assertEquals("10001", user.getUID());
        assertFalse(user.getToken().isEmpty());
        // The same token is sent as both sessionid and timestamp.
        assertEquals(user.getToken(), login.getString("sessionid"));
        assertEquals(user.getToken(), login.getString("timestamp"));
        assertEquals("18", field(user, "age"));
        assertEquals("1", field(user, "realName"));
    }

    @Test
    public void signInErrorGivesLoginFailAndRetrySignsIn() throws Exception {
        // Without the account property sign-in fails, which must give a Login failure and leave no
        // stored user.
        System.clearProperty("bmplugin.account");
        assertEquals(FAIL, login().getString("enOperateResult"));
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
        // Clearing makes resultOf wait for the retry's result instead of returning the earlier
        // failure at once.
        UnityPlayer.messages.clear();
        System.setProperty("bmplugin.account", "10001:player:20");
        assertEquals(OK, login().getString("enOperateResult"));
    }

    @Test
    public void logoutFromUnityAndFromPlatformGiveShowLoginOk() throws Exception {
        login();
        // ShowLogin from Unity signs the user out and is answered with ShowLogin OK.
        send("{\"enSDKOperateType\":\"enOperateType_AG_ShowLogin\"}");
        assertEquals(OK, result("enOperateType_AG_ShowLogin"));
        assertNull(UserAdapter.getInstance().getUserInfo(activity));

        UnityPlayer.messages.clear();
        login(); // a second login must not register a second logout receiver
        // A logout broadcast from the platform side must also give ShowLogin OK.
        BroadcastHelper.getInstance(app).sendBroadcast(new Intent(CallbackListener.ACTION_LOGOUT)
                .putExtra("uid", "10001").putExtra("username", "player"));
        assertEquals(OK, result("enOperateType_AG_ShowLogin"));
        // Exactly one message since the clear; a receiver registered by each login would give 2.
        assertEquals(1, count("enOperateType_AG_ShowLogin"));
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
    }

    @Test
    public void platformAccountSwitchGivesSwitchAccountResult() throws Exception {
        login();
        Bundle account = new Bundle();
        account.putString("uid", "20002");
        account.putString("username", "second");
        account.putString("token", "tok-2");
        // Drives a switch from the platform's callback; the new uid, name and token must reach
        // Unity and the stored user.
        BmNews280Manange.getSwitchAccountCallBack().onSwitchAccount(account);
        JSONObject sw = resultOf("enOperateType_AG_SwitchAccount");
        assertEquals(OK, sw.getString("enOperateResult"));
        assertEquals("0-20002", sw.getString("userid"));
        assertEquals("second", sw.getString("loginName"));
        assertEquals("tok-2", sw.getString("sessionid"));
        assertEquals("20002", UserAdapter.getInstance().getUserInfo(activity).getUID());
    }

    @Test
    public void roleInfoReachesPluginReport() throws Exception {
        login();
        send(String.format(ROLE, "1001"));
        // The report appears only in the BmPluginInIt log, so the test waits for it there and then
        // checks each role field by key.
        runUntil(() -> logs("BmPluginInIt").contains("reportGameUserInfo"));
        String report = logs("BmPluginInIt");
        assertTrue(report, report.contains("report_game_level=30"));
        assertTrue(report, report.contains("report_game_role=Hero"));
        assertTrue(report, report.contains("report_game_service=Realm"));
        assertTrue(report, report.contains("report_game_serviceid=1001"));
    }

    @Test
    public void payUnpaidFailsAndPaidSucceeds() throws Exception {
        login();
        send(String.format(ROLE, "1001"));
        send(PAY);
        // Idles once instead of calling runUntil, so the pay screen is not launched yet and its
        // intent can be inspected first.
        shadowOf(Looper.getMainLooper()).idle();
        Intent payScreen = shadowOf(app).getNextStartedActivity();
        Bundle order = payScreen.getBundleExtra("paysdk");
        assertEquals(699L, order.getLong("totalAmount")); // 6.99 yuan in fen, rounded
        assertEquals(1001L, order.getLong("serviceId"));
        assertEquals(PayAdapter.getInstance().getOrderId(), order.getString("gameOrderNo"));
        launch(payScreen);
        // The plugin's pay screen starts out unpaid, so the first pay fails.
        assertEquals(FAIL, result("enOperateType_AG_Recharge"));

        // PayActivity lives in the plugin package, so it is found through the plugin's class
        // loader.
        Class<?> payActivity = BmResourceUtils.getClass(
                DLPluginManager.getInstance(app).getPackage(BMApi.pluginPkg), "com.torvenix.paysdk.PayActivity");
        try {
            // setPaid is static, hence the null receiver.
            payActivity.getMethod("setPaid", boolean.class).invoke(null, true);
            UnityPlayer.messages.clear();
            send(PAY);
            assertEquals(OK, result("enOperateType_AG_Recharge"));
        } finally {
            // Reset in finally so that later tests see an unpaid screen even when this test fails.
            payActivity.getMethod("setPaid", boolean.class).invoke(null, false);
        }
    }

    @Test
    public void nonNumericServerIdFailsPayWithoutReachingPlugin() throws Exception {
        login();
        // s1 is not numeric, so pay must fail before the plugin's PayActivity logs anything.
        send(String.format(ROLE, "s1"));
        send(PAY);
        assertEquals(FAIL, result("enOperateType_AG_Recharge"));
        assertTrue(ShadowLog.getLogsForTag("PayActivity").isEmpty());
    }

    @Test
    public void payAdapterGoodsDescriptionAndOrderIdFallback() throws Exception {
        // Calls PayAdapter directly, with no sign-in and no role info.
        OrderInfo order = new OrderInfo();
        order.setGoodsName("Gold");
        order.setCpOrderID("cp-9");
        order.setCount(3);
        // No role info: the adapter reports a failed pay, but keeps the order.
        PayAdapter.getInstance().pay(activity, "", "", order, null);
        assertEquals(FAIL, result("enOperateType_AG_Recharge"));
        // The count is prefixed when it is above 1: count 3 with Gold gives 3Gold, and count 1
        // gives Gold.
        assertEquals("3Gold", PayAdapter.getInstance().getGoodsDes());
        // With no other order ID, the CP order ID cp-9 is used.
        assertEquals("cp-9", PayAdapter.getInstance().getOrderId());
        order.setCount(1);
        assertEquals("Gold", PayAdapter.getInstance().getGoodsDes());
    }

    @Test
    public void extendAdapterMapsAgeAndRealName() throws Exception {
        login();
        ExtendAdapter extend = ExtendAdapter.getInstance();
        UserInfo user = UserAdapter.getInstance().getUserInfo(activity);
        // Function 105 copies the channel age and adult flag into the stored user: 17 with false
        // gives age 0 and realName 0.
        extend.setAgeChannel(17);
        extend.setAdultChannel(false);
        extend.callFunction(activity, 105);
        assertEquals("0", field(user, "age"));
        assertEquals("0", field(user, "realName"));
        extend.setAgeChannel(18);
        extend.setAdultChannel(true);
        // 106 must be supported and must also hand the age back to the callback as a JSONObject.
        assertTrue(extend.isFunctionSupported(106));
        // A one-element array lets the anonymous callback store what it heard.
        JSONObject[] heard = {null};
        extend.callFunctionWithParamsCallBack(activity, 106, new BaseCallBack() { // acts as 105 does
            @Override public void onSuccess(Object... objects) { heard[0] = (JSONObject) objects[0]; }
            @Override public void onFailed(Object... objects) {}
        });
        // The callback must run before callFunctionWithParamsCallBack returns, or heard[0] would
        // still be null here.
        assertEquals(18, heard[0].getInt("age"));
        assertEquals("18", field(user, "age"));
        assertEquals("1", field(user, "realName"));
    }
}
