/*
 * Drives MainActivity as the Unity side would: each test sends a JSON message naming an
 * enSDKOperateType and checks the replies recorded in UnityPlayer.messages, where each entry holds
 * the target object, the method and a JSON payload. The tests cover the init reply sent at
 * startup, Init answered from cached state, operations this channel answers with Fail or does not
 * answer at all, and user info being kept and reported to the plugin. They also check that
 * recharge fields reach PayAdapter's order and the plugin, that broken messages go to
 * ReceiveExceptionFromSDK, and the getters Unity calls on the activity directly.
 */
package com.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.library.sdk.SDKConst;
import com.library.sdk.SDKHandle;
import com.plugin.Utils;
import com.quicksdk.apiadapter.hongguoyouxi.ActivityAdapter;
import com.quicksdk.apiadapter.hongguoyouxi.PayAdapter;
import com.quicksdk.apiadapter.hongguoyouxi.SdkAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.sdk.BMApi;
import com.torvenix.utils.BmResourceUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;

public class UnityBridgeTest extends AppTestCase {

    private static final String T = "enOperateType_AG_";

    /**
     * Builds the smallest message possible: only the operate type, with the T prefix added.
     */
    private void sendType(String type) {
        send("{\"enSDKOperateType\":\"" + T + type + "\"}");
    }

    @Test
    public void appStartSendsInitResultToGameManager() throws Exception {
        // The init reply is the first message recorded since the app started, so this test clears
        // nothing before reading entry 0.
        String[] call = UnityPlayer.messages.get(0);
        assertEquals("GameManager", call[0]);
        assertEquals("ReceiveMsgFromSDK", call[1]);
        JSONObject init = new JSONObject(call[2]);
        assertEquals(T + "Init", init.getString("enSDKOperateType"));
        assertEquals("enOperateResult_OK", init.getString("enOperateResult"));
        assertEquals("enSDKType_BTChunWan", init.getString("enSDKType"));
        assertEquals(SDKConst.ProductCode, init.getString("ProductCode"));
        assertEquals(SDKConst.ProductKey, init.getString("ProductKey"));
        // Sdk.onCreate loaded the channel: its onApplicationInit set the tag, and SdkAdapter.init made the BMApi.
        assertEquals("channel.hongguoyouxi", ActivityAdapter.tag);
        assertTrue(logs("channel.hongguoyouxi").contains("onApplicationInit"));
        assertNotNull(SdkAdapter.getInstance().getBMApi());
    }

    @Test
    public void initMessageAnswersCachedState() throws Exception {
        UnityPlayer.messages.clear();
        sendType("Init");
        assertEquals(SDKConst.ProductCode, resultOf(T + "Init").getString("ProductCode"));
        UnityPlayer.messages.clear();
        // Once InitSuc is cleared, a repeated Init must produce exactly one reply, and that reply
        // is marked Fail.
        SDKHandle.InitSuc = false;
        sendType("Init");
        runUntil(() -> true);
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals("enOperateResult_Fail", find(T + "Init").getString("enOperateResult"));
    }

    @Test
    public void switchAccountSendsNothing() throws Exception {
        UnityPlayer.messages.clear();
        sendType("SwitchAccount");
        runUntil(() -> true);
        // SwitchAccount gets no reply at all, not even a Fail.
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void exitGameAnswersOk() throws Exception {
        sendType("ExitGame");
        assertEquals("enOperateResult_OK", resultOf(T + "ExitGame").getString("enOperateResult"));
    }

    @Test
    public void userInfoIsKeptAndReported() throws Exception {
        login();
        // GameRoleInfo's fields are named as UserInfoEvent's keys: each key gets its own value.
        JSONObject msg = new JSONObject().put("enSDKOperateType", T + "UserInfo");
        // Each field gets its own name plus "V" as its value, so a value stored under the wrong
        // field makes the check below fail.
        for (Field f : GameRoleInfo.class.getDeclaredFields()) {
            msg.put(f.getName(), f.getName() + "V");
        }
        send(msg.toString());
        runUntil(() -> logs("BmPluginInIt").contains("reportGameUserInfo"));
        // Reads private state through reflection: the activity's mHandle holds the last user info
        // as a GameRoleInfo.
        Object role = field(field(activity, "mHandle"), "userInfoData");
        for (Field f : GameRoleInfo.class.getDeclaredFields()) {
            f.setAccessible(true);
            assertEquals(f.getName() + "V", f.get(role));
        }
        String report = logs("BmPluginInIt");
        assertTrue(report, report.contains("gameRoleNameV") && report.contains("serverIDV"));
    }

    @Test
    public void rechargeReachesPluginWithFieldsInOrder() throws Exception {
        login();
        // The role name Hero sent here is what the order log below shows as roleName.
        send("{\"enSDKOperateType\":\"" + T + "UserInfo\",\"serverID\":\"7\",\"gameRoleName\":\"Hero\"}");
        Class<?> pay = BmResourceUtils.getClass(DLPluginManager.getInstance(app).getPackage(BMApi.pluginPkg),
                "com.torvenix.paysdk.PayActivity");
        // setPaid is a static method of the plugin's PayActivity, so it is reset in the finally
        // block; otherwise the paid state would leak into later tests.
        pay.getMethod("setPaid", boolean.class).invoke(null, true);
        try {
            send("{\"enSDKOperateType\":\"" + T + "Recharge\",\"productID\":\"p1\",\"productName\":\"Gold\","
                    + "\"customOderID\":\"cp9\",\"productCount\":\"2\",\"price\":\"6.99\","
                    + "\"productDescription\":\"d\",\"extendInfo\":\"x\"}");
            assertEquals("enOperateResult_OK", resultOf(T + "Recharge").getString("enOperateResult"));
        } finally {
            pay.getMethod("setPaid", boolean.class).invoke(null, false);
        }
        Object order = field(PayAdapter.getInstance(), "orderInfo");
        assertEquals("p1", field(order, "goodsID"));
        assertEquals("Gold", field(order, "goodsName"));
        assertEquals("cp9", field(order, "cpOrderID"));
        // The string "2" arrives as the int count, and "6.99" as the double amount.
        assertEquals(2, field(order, "count"));
        assertEquals(6.99, (double) field(order, "amount"), 1e-5);
        assertEquals("d", field(order, "goodsDesc"));
        assertEquals("x", field(order, "extrasParams"));
        // The plugin is sent the price in cents: 6.99 × 100 gives totalAmount 699.
        assertTrue(logs("bm_order_").contains("productName:Gold , totalAmount:699 , roleName:Hero"));
    }

    @Test
    public void featuresThisChannelLacksAnswerFail() throws Exception {
        String[] names = {"CommonProblem", "ContactService", "CountEvent", "FaceBookShare",
                "HWQuickAFReport", "PriceList", "SpecialRecharge", "BehaviorReport"};
        for (String name : names) {
            sendType(name);
            JSONObject r = resultOf(T + name);
            assertEquals(name, "enOperateResult_Fail", r.getString("enOperateResult"));
            // Even a Fail reply names this channel's SDK type.
            assertEquals("enSDKType_BTChunWan", r.getString("enSDKType"));
        }
    }

    @Test
    public void badMessagesReachExceptionWithReason() throws Exception {
        UnityPlayer.messages.clear();
        // The first message lacks enSDKOperateType and the second is cut-off JSON. Both must be
        // reported to GameManager.ReceiveExceptionFromSDK, with the first reason naming the
        // missing key.
        send("{\"productName\":\"Gold\"}");
        send("{\"enSDKOperateType\":");
        assertEquals(2, UnityPlayer.messages.size());
        for (String[] call : UnityPlayer.messages) {
            assertEquals("GameManager", call[0]);
            assertEquals("ReceiveExceptionFromSDK", call[1]);
        }
        assertTrue(UnityPlayer.messages.get(0)[2].contains("enSDKOperateType"));
        assertFalse(UnityPlayer.messages.get(1)[2].isEmpty());
    }

    @Test
    public void callsForUnity() throws Exception {
        // GetDeviceID returns the ANDROID_ID from secure settings, so it is set here to a known
        // value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", activity.GetDeviceID());
        assertEquals("enSDKType_BTChunWan", activity.GetSDKType());
        assertTrue(activity.GetUseMemory() > 0);
        assertTrue(activity.GetSDKExitBox());
        assertEquals("", activity.GetUseKey());
        JSONObject keys = new JSONObject(activity.GetUseKeyStr());
        // The key JSON must have exactly ten entries, so adding or removing a key breaks this
        // test.
        assertEquals(10, keys.length());
        assertTrue(keys.getBoolean("UseSDK"));
        assertEquals("http://center.example", keys.getString("CenterServerIP"));
        assertEquals("8061", keys.getString("CenterServerPort"));
    }

    @Test
    public void safeGetStringNeverThrows() throws Exception {
        assertEquals("", Utils.SafeGetString(new JSONObject(), "k"));
        // A missing key and a null object both give an empty string, and a number is returned in
        // its string form.
        assertEquals("", Utils.SafeGetString(null, "k"));
        assertEquals("20", Utils.SafeGetString(new JSONObject("{\"k\":20}"), "k"));
    }
}
