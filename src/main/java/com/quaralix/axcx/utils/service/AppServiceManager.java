/*
 * Records uncaught exceptions to a crash file under the app's files directory. init must run first
 * for crashes to be recorded in the right place. It stores the application context that
 * getCrashFile uses and puts a handler in front of the previous default one; that handler writes
 * the crash and then passes it on.
 */
package com.quaralix.axcx.utils.service;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用级服务: 记录未捕获异常到 <filesDir>/crash/crash.txt, 下次启动时由 StartActivity 上传
 */
public class AppServiceManager {

    private static AppServiceManager instance;
    private Context context;
    private boolean recorderInstalled;

    private AppServiceManager() {
    }

    public static synchronized AppServiceManager getInstance() {
        if (instance == null) {
            instance = new AppServiceManager();
        }
        return instance;
    }

    /**
     * Installs the crash recorder in front of the handler already in place, which still runs
     * afterwards. Later calls only change the context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (recorderInstalled) {
            return;
        }
        // The flag stops repeat calls from wrapping the handler again, which would write each
        // crash more than once.
        recorderInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                saveCrash(thread, throwable);
                if (previous != null) {
                    // Passing the crash on keeps whatever the earlier handler did; with no earlier
                    // handler, the crash is only recorded.
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * The crash log file; it may not exist. Before init it is looked up under no directory.
     */
    public File getCrashFile() {
        // Without a context, the relative path resolves against the process working directory.
        File dir = context != null ? new File(context.getFilesDir(), "crash") : new File("crash");
        return new File(dir, "crash.txt");
    }

    private void saveCrash(Thread thread, Throwable throwable) {
        PrintWriter writer = null;
        try {
            File file = getCrashFile();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The file is opened in append mode, so several crashes collect in one file until it
            // is removed.
            writer = new PrintWriter(new FileWriter(file, true));
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
            writer.println();
        } catch (IOException e) {
            // An IOException while writing is only logged, so the previous handler still runs.
            Log.i("BAIDUMAPFORTEST", "saveCrash: " + e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
