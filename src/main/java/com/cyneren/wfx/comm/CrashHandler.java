/*
 * Construction swaps the process-wide default handler and keeps the previous one; on a crash the
 * report is written first and only then is the exception passed on, so the log exists before the
 * process goes down. Writing needs the application instance from JalvadorApplication, so a crash
 * before it is set is passed on unrecorded.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyneren.wfx.application.JalvadorApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records uncaught exceptions: getInstance installs it as the default handler (once); a crash is
 * written with the device and app version to crash/crash-<time>.log in the app's external files
 * folder, then handed on to the handler that was installed before, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        // Read before replacing it; otherwise the previous handler would be lost and this one
        // would end up calling itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Repeated calls return the same object; the handler is installed only on the first call.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws IOException {
        Context context = JalvadorApplication.getInstance();
        if (context == null) {
            return;
        }
        File dir = context.getExternalFilesDir("crash");
        // getExternalFilesDir gives null when external storage is unavailable; the internal
        // files/crash folder is the fallback.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "crash");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Second resolution: two crashes in the same second write to the same file, and the later
        // one replaces the earlier.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        FileWriter writer = new FileWriter(new File(dir, "crash-" + time + ".log"));
        try {
            writer.write("time: " + time + "\n");
            writer.write("app: " + versionName(context) + "\n");
            writer.write("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n");
            writer.write("thread: " + thread.getName() + "\n\n");
            writer.write(trace.toString());
        } finally {
            // Closed in finally so the file is released even when a write fails; that IOException
            // then lands in uncaughtException's catch.
            writer.close();
        }
    }
}
