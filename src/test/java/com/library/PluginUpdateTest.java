/*
 * Runs each test against a local PlatformServer that offers a copy of the versionCode 2 plugin
 * package under a chosen versionCode, then logs in so that PluginLoader checks for an update.
 * Which package was loaded is read from the loaded plugin's class loader: a download is loaded as
 * hostTemp.apk, and the local copy as BmPlugin.apk. The server also collects the error reports it
 * receives in its reports list. A test must call serve before it logs in, and the server is
 * stopped after each test so that the next test can start its own.
 */
package com.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvenix.bamenshenqi.hostandpluginnews.bean.MyCrashHandler;
import com.torvenix.dynamicload.internal.DLPluginManager;
import com.torvenix.dynamicload.internal.DLPluginPackage;
import com.torvenix.sdk.BMApi;

import example.gameplatform.api.PlatformServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import joke.http.PluginLoader;
import joke.http.PluginUpdateInfo;

/** PluginLoader against the platform server stand-in: plugin update, fallbacks, error and crash reports. */
public class PluginUpdateTest extends AppTestCase {
    /**
     * Gives each test a fresh folder for the served package, so no test sees a file changed by
     * another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File apk;
    private PlatformServer server;

    /** Serves a copy of the versionCode 2 package, offered as versionCode. */
    private void serve(int versionCode) throws Exception {
        // newFile creates an empty file, so the copy below needs REPLACE_EXISTING; without it
        // Files.copy would throw FileAlreadyExistsException.
        apk = tmp.newFile("plugin.apk");
        Files.copy(new File("target/plugin/pluginpaysdk-v2.apk").toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Whatever versionCode is passed is what the server offers, even though the bytes are
        // always those of version 2.
        server = new PlatformServer(apk, versionCode);
        server.start();
    }

    /**
     * The server is null when a test failed before serve, so the null check keeps this method from
     * throwing and hiding the real failure.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private DLPluginPackage plugin() {
        return DLPluginManager.getInstance(app).getPackage(BMApi.pluginPkg);
    }

    private String loginAndLoadedFrom() throws Exception {
        assertEquals("enOperateResult_OK", login().getString("enOperateResult"));
        // The first URL of the plugin's class loader is the package file it was loaded from. Its
        // file name tells a download apart from the local copy. A class loader that is not a
        // URLClassLoader would fail here with a ClassCastException.
        return new File(((URLClassLoader) plugin().classLoader).getURLs()[0].getPath()).getName();
    }

    @Test
    public void offeredUpdateIsDownloadedCheckedAndLoaded() throws Exception {
        serve(2);
        assertEquals("hostTemp.apk", loginAndLoadedFrom());
        assertEquals(2, plugin().packageInfo.versionCode);
        PluginUpdateInfo info = PluginUpdateInfo.getInstance();
        // The update details that were offered are kept in the PluginUpdateInfo singleton, and the
        // size must match the served file byte for byte.
        assertEquals(apk.length(), info.packageSize);
        assertEquals("2.0", info.packageVersionName);
    }

    @Test
    public void md5MismatchDropsDownloadAndLoadsLocalPlugin() throws Exception {
        serve(2);
        // Appending one byte after the server has started makes the downloaded file differ from
        // what the update check offered. The test expects the download to be deleted and local
        // version 1 to be loaded.
        Files.write(apk.toPath(), new byte[]{0}, StandardOpenOption.APPEND);
        assertEquals("BmPlugin.apk", loginAndLoadedFrom());
        assertEquals(1, plugin().packageInfo.versionCode);
        assertFalse(new File(app.getFilesDir(), "hostTemp.apk").exists());
    }

    @Test
    public void failedDownloadLoadsLocalPlugin() throws Exception {
        serve(2);
        // With the served file gone, the download fails, but login must still succeed by falling
        // back to the local plugin.
        assertTrue(apk.delete());
        assertEquals("BmPlugin.apk", loginAndLoadedFrom());
        assertEquals(1, plugin().packageInfo.versionCode);
    }

    @Test
    public void noUpdateLoadsLocalPlugin() throws Exception {
        // Offering versionCode 1, the same as the local plugin, counts as no update, so nothing is
        // downloaded.
        serve(1);
        assertEquals("BmPlugin.apk", loginAndLoadedFrom());
        assertEquals(1, plugin().packageInfo.versionCode);
    }

    @Test
    public void statusOtherThanOneLoadsLocalPlugin() throws Exception {
        serve(2);
        BMApi.cpGameId = 0; // a game the server does not know: status 0
        assertEquals("BmPlugin.apk", loginAndLoadedFrom());
        assertEquals(1, plugin().packageInfo.versionCode);
    }

    @Test
    public void reportErrorPostsFieldsWithSource() throws Exception {
        serve(1);
        int id = BMApi.getCpGameId();
        // Error codes 1 and 2 are sent as source sdk. Code 5 is sent as source game unless its
        // text contains "at com.torvenix", in which case it is sent as sdk, as the expected set
        // below shows.
        PluginLoader.reportError(id, 1, "x");
        PluginLoader.reportError(id, 2, "y");
        PluginLoader.reportError(id, 5, "plain");
        PluginLoader.reportError(id, 5, "at com.torvenix.Foo");
        // The reports are posted in the background, so the test waits until all four have arrived;
        // a set is compared because the order they arrive in is not fixed.
        runUntil(() -> server.reports.size() == 4);
        Set<String> got = new HashSet<>();
        for (Map<String, String> r : server.reports) {
            got.add(r.get("source") + ":" + r.get("errorCode") + ":" + r.get("gameId") + ":" + r.get("logInfo"));
        }
        assertEquals(new HashSet<>(Arrays.asList("sdk:1:" + id + ":x", "sdk:2:" + id + ":y",
                "game:5:" + id + ":plain", "sdk:5:" + id + ":at com.torvenix.Foo")), got);
    }

    @Test
    public void crashIsSavedHandedOnAndUploadedByNextLogin() throws Exception {
        serve(1);
        int id = BMApi.getCpGameId();
        // The default handler installed at startup must already be a MyCrashHandler. It is saved
        // here and put back in the finally block so later tests keep it.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof MyCrashHandler);
        Throwable[] handedOn = {null};
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        try {
            // init is called after the recorder is installed, so MyCrashHandler records the
            // recorder as the handler to hand each crash on to. The assertion on "boom" proves the
            // crash was passed on.
            MyCrashHandler.getInstance(id).init(app); // as BMApi.newInstance does again
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crash.start();
            crash.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals("boom", handedOn[0].getMessage());
        // The crash was saved when it happened, and the next login uploads it as source game with
        // error code 0.
        login();
        runUntil(() -> !server.reports.isEmpty());
        Map<String, String> r = server.reports.get(0);
        assertEquals("game", r.get("source"));
        assertEquals("0", r.get("errorCode"));
        assertEquals(String.valueOf(id), r.get("gameId"));
        assertTrue(r.get("logInfo").contains("IllegalStateException: boom"));
        // After the upload, deSerialization returns null: the saved crash is gone, so it is sent
        // only once.
        assertNull(MyCrashHandler.getInstance(id).deSerialization()); // uploaded once
    }
}
