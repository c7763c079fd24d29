/*
 * Base class for Robolectric tests that boot the real app fresh for each test. Statics are reset,
 * an account for sign-in is supplied through a system property, and MainActivity is built and set
 * up. Tests send Unity messages with send, then pump the app with runUntil. Results are read back
 * from UnityPlayer.messages, newest first.
 */
package com.library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.library.sdk.SDKHandle;
import com.quicksdk.Sdk;
import com.quicksdk.apiadapter.hongguoyouxi.UserAdapter;
import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.permissions.XXPermissions;
import com.torvenix.sdk.BMApi;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import joke.http.BroadcastHelper;
import joke.http.PluginLoader;

/**
 * Starts the app as Android does (ChannelApplication, then MainActivity) with the app's statics
 * reset, and plays the engine's part: runs the main looper, launches the activities the app
 * starts and answers permission requests with {@link #permissionAnswer}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** How a permission request is answered: each requested permission gets this result. */
    protected int permissionAnswer = PackageManager.PERMISSION_GRANTED;
    protected Application app;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // Statics must be cleared before the activity is built, or singletons left by an earlier
        // test in the same JVM would be reused.
        resetStatics();
        // ChannelAdapterTest expects uid 10001 and name player from this value; clearing the
        // property makes sign-in fail.
        System.setProperty("bmplugin.account", "10001:player:20");
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void clearSettings() {
        // Cleared after each test so that a value set or changed by one test never leaks into the
        // next.
        System.clearProperty("bmplugin.account");
    }

    /**
     * Accessible statics are assigned directly, and private ones go through set by reflection.
     */
    private static void resetStatics() throws Exception {
        UnityPlayer.messages.clear();
        SDKHandle.InitSuc = false;
        BMApi.instance = null;
        BMApi.httpAndDownloadApkTime = 0;
        PluginLoader.instance = null;
        PluginLoader.pluginLoaded = false;
        PluginLoader.isFirstLoadPlugin = false;
        set(DLPluginManager.class, null, "instance", null);
        set(BroadcastHelper.class, null, "instance", null);
        set(MyCrashHandler.class, null, "instance", null);
        set(XXPermissions.class, null, "pending", null);
        set(Sdk.class, Sdk.getInstance(), "factory", null);
        set(UserAdapter.class, UserAdapter.getInstance(), "userInfo", null);
        set(UserAdapter.class, UserAdapter.getInstance(), "loginListener", null);
    }

    /**
     * A null target sets a static field. getDeclaredField finds only fields declared on type
     * itself, not inherited ones.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** A private field's value, for state the code keeps no getter for. */
    protected static Object field(Object target, String name) throws Exception {
        // Uses the runtime class, so a field declared only on a superclass throws
        // NoSuchFieldException.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Everything logged under the tag, a line a message. */
    protected static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        // One line per message in logging order, which tests search with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** Sends one JSON message as Unity does. */
    protected void send(String json) {
        // Calls the activity's Unity entry point directly on the test thread; posted work runs
        // only when the looper is idled.
        activity.OnRecvMsgFromUnity(json);
    }

    /** Runs the app until the condition holds (10 s at most), launching what it starts. */
    protected void runUntil(BooleanSupplier condition) throws Exception {
        // Wall-clock deadline; the sleep below gives worker threads, such as HttpRequest's, time
        // to post their results.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs everything already posted to the main looper, including results posted from
            // other threads.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Started activities are launched before the condition is checked, so a chain of
            // screens is followed to its end.
            if (intent != null) {
                launch(intent);
            } else if (condition.getAsBoolean()) {
                return;
            } else {
                // Fails the test instead of looping forever once 10 s have passed.
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        }
    }

    /** Launches a started activity of the app, answering its permission request. */
    protected void launch(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            return; // settings page, or the permission request answered below
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity to resumed before its permission request is read.
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        PermissionsRequest request = shadowOf(started).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, permissionAnswer);
            // A denial is only reported to the activity; a grant is also recorded on the app so
            // that later permission checks pass.
            if (permissionAnswer == PackageManager.PERMISSION_GRANTED) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            // The result is delivered by hand, because Robolectric does not answer permission
            // requests itself.
            started.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /** Runs until Unity has received a message for the operate type, and returns the last such result. */
    protected JSONObject resultOf(String operateType) throws Exception {
        runUntil(() -> find(operateType) != null);
        return find(operateType);
    }

    protected JSONObject find(String operateType) {
        synchronized (UnityPlayer.messages) {
            // Scans from newest to oldest, so the last matching message wins, for example a
            // retry's result over the earlier failure.
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                String[] call = UnityPlayer.messages.get(i);
                // Matches when the method is ReceiveMsgFromSDK and the JSON contains the operate
                // type as a quoted string anywhere, not only in enSDKOperateType.
                if (call[1].equals("ReceiveMsgFromSDK") && call[2].contains("\"" + operateType + "\"")) {
                    try {
                        return new JSONObject(call[2]);
                    } catch (Exception e) {
                        // Malformed JSON fails the test instead of being skipped.
                        throw new AssertionError(e);
                    }
                }
            }
        }
        return null;
    }

    /** Signs in through Unity's Login message, the permission screen and the plugin's sign-in screen. */
    protected JSONObject login() throws Exception {
        send("{\"enSDKOperateType\":\"enOperateType_AG_Login\"}");
        return resultOf("enOperateType_AG_Login");
    }
}
