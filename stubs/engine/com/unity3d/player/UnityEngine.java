/*
 * Stand-in for the Unity engine's side of the bridge (the engine itself is not rebuilt). Under
 * Robolectric it creates the application and MainActivity as Android does, passes each line of the
 * message file (-Dunity.messages, one JSON message a line) to MainActivity.OnRecvMsgFromUnity, lets
 * the main looper and background work settle (the looper's clock follows real time, so the app's
 * delayed work comes due), launches the activities the app starts (as Android's activity manager
 * would), answers permission requests as a user who allows them, and prints every message the app
 * sends to Unity (UnityPlayer.UnitySendMessage prints them) and the text of each toast and dialog
 * the app shows. Not run by the default test command: see the README for its start command.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.library.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityEngine {

    /** How long nothing may happen before a message counts as handled. */
    private static final long QUIET_MILLIS = 1500;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("unity.messages", "samples/messages.txt");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("Unity -> SDK: " + line);
            activity.OnRecvMsgFromUnity(line);
            settle();
        }
    }

    /** How many toasts and dialogs have been printed. */
    private static int toastsShown;
    private static int dialogsShown;

    /**
     * Runs the main looper, its clock following real time, until the app has been quiet for
     * QUIET_MILLIS with no delayed work pending, launching what it starts.
     */
    private static void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long last = System.currentTimeMillis();
        long quietSince = last;
        int sent = UnityPlayer.messages.size();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            long now = System.currentTimeMillis();
            looper.idleFor(Duration.ofMillis(now - last));
            last = now;
            printScreen(app);
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                launch(app, intent);
                quietSince = System.currentTimeMillis();
            } else if (UnityPlayer.messages.size() != sent) {
                sent = UnityPlayer.messages.size();
                quietSince = System.currentTimeMillis();
            } else {
                if (!looper.getNextScheduledTaskTime().isZero()) {
                    quietSince = System.currentTimeMillis(); // delayed work (the watchdog) is pending
                }
                Thread.sleep(20);
            }
        }
    }

    /** Prints the text of each toast and dialog the app has shown since the last call. */
    private static void printScreen(Application app) {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsShown)), "text");
            System.out.println("[screen] toast: " + text);
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsShown < dialogs.size(); dialogsShown++) {
            List<String> texts = new ArrayList<>();
            collectTexts(dialogs.get(dialogsShown).getWindow().getDecorView(), texts);
            System.out.println("[screen] dialog: " + String.join(" | ", texts));
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void launch(Application app, Intent intent) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // answered below, on the activity that asked
        }
        if (intent.getComponent() == null) {
            // Android would resolve an intent with no component to a matching activity; this stub
            // only prints the action and data and starts nothing.
            System.out.println("[engine] the app opened " + intent.getAction() + " " + intent.getData());
            return;
        }
        System.out.println("[engine] launching " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        // Every permission request is granted here, as if the user always allows it; on a real
        // device the user may deny it.
        PermissionsRequest request = shadowOf(started).getLastRequestedPermission();
        if (request != null) {
            System.out.println("[engine] allowing " + Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            started.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }
}
