/*
 * Saves the stack trace of an uncaught exception as a CarshReportEntity file in the app's files
 * directory, then passes the exception to the handler installed before it. getInstance gives one
 * shared handler and updates its game id, init installs it, and deSerialization reads the saved
 * report once.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * APP 闪退处理：保存闪退日志，再交给原来的处理器
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String CRASH_FILE = "bm_crash.ser";
    private static MyCrashHandler instance;

    private int gameId;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized MyCrashHandler getInstance(int gameId) {
        if (instance == null) {
            instance = new MyCrashHandler();
        }
        // Set on every call, so the last game id given is used in later crash reports.
        instance.gameId = gameId;
        return instance;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        // init runs on every BMApi.newInstance: never keep ourselves as the old handler.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Before init there is no context and no previous handler, so a crash is neither saved nor
        // passed on.
        if (context != null) {
            StringWriter stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            // Same values as PluginLoader.reportError sends (BMUser.BMID != 1).
            CarshReportEntity entity = new CarshReportEntity(gameId, stackTrace.toString(), 0,
                    Build.BRAND + "_" + Build.MODEL, Build.VERSION.RELEASE, 1, -1, "2.9.0", "290000", 0,
                    1, 4, "35", "android");
            // Each crash overwrites the file, so only the latest report remains until it is read.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), CRASH_FILE)))) {
                out.writeObject(entity);
            } catch (Exception ex) {
                Log.e("com.torvenix.bm", "MyCrashHandler save failed: " + ex);
            }
        }
        // If no handler was installed before init, the exception stops here after saving.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * 读取上次保存的闪退日志并删除文件（只上传一次）；没有时返回 null
     */
    public CarshReportEntity deSerialization() throws IOException, ClassNotFoundException {
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), CRASH_FILE);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast throws ClassCastException if the file holds another type; the file is still
            // deleted.
            return (CarshReportEntity) in.readObject();
        } finally {
            // Deleted in finally, so a report that fails to read is dropped rather than retried on
            // every launch.
            file.delete();
        }
    }
}
