/*
 * Catches any uncaught exception, writes its stack trace to a timestamped .log file under the
 * app's files directory, and then hands the crash on to the handler that was installed before it.
 * init must run first: it records the context and the log folder, installs this object as the
 * default handler and starts CrashHandler's periodic upload of that same folder. A crash flows
 * from uncaughtException to handleException, which shows a warning toast, writes the log and
 * prunes old logs to the newest few.
 */
package cn.obvelio.xinandao.crash;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import cn.obvelio.xinandao.utils.ToastUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Comparator;

public class CrashApp implements Thread.UncaughtExceptionHandler {

    public static CrashApp instance = null;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls still
     * share one handler.
     */
    public static CrashApp getInstance() {
        synchronized (CrashApp.class) {
            if (instance == null)
                instance = new CrashApp();
        }
        return instance;
    }

    private Context mContext;

    private String crashPath = null;

    /**
     * Sorts ascending by modification time, oldest first, so pruning can delete from the front of
     * the array.
     */
    private Comparator<File> comparator = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() > o2.lastModified()) {
                return 1;
            } else if (o1.lastModified() < o2.lastModified()) {
                return -1;
            } else {
                return 0;
            }
        }
    };
    /**
     * The handler that was the default before init; crashes are passed on to it after logging.
     */
    private Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    private CrashApp() {

    }

    /**
     * Number of newest crash logs kept after each crash.
     */
    private static int LIMIT_LOG_COUNT = 3;

    public Context getContext() {
        return mContext;
    }


    public void setCrashPath(String crashPath) {
        this.crashPath = crashPath;
    }

    /**
     * 初始化
     */
    public void init(Context mContext) {
        try {
            this.mContext = mContext;
            // The old default must be read before this object replaces it, or the chain at the end
            // of uncaughtException would only point back to itself.
            mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            // Logs go to <filesDir>/crash; CrashHandler reads this value right after, so it has to
            // be set first.
            setCrashPath(mContext.getFilesDir().getAbsolutePath() + File.separator + "crash");
            Thread.setDefaultUncaughtExceptionHandler(this);
            // CrashHandler uploads the logs written here, from the same folder.
            CrashHandler.INTSANCE.mContext = mContext;
            CrashHandler.INTSANCE.crashPath = getCrashPath();
            CrashHandler.INTSANCE.checkCrashReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理捕获到的异常信息
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            ex.printStackTrace();
            handleException(ex);

        } catch (Exception e) {

            e.printStackTrace();
        }
        // The previous handler (the system's) ends the process once the log is written.
        if (mUncaughtExceptionHandler != null && mUncaughtExceptionHandler != this) {
            mUncaughtExceptionHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 处理异常
     */
    private boolean handleException(Throwable th) {
        // Returns true in every case except a null throwable.
        if (th == null) {
            return false;
        }
        try {
            //提示用户并保存崩溃日志
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    ToastUtil.showWarningToast("程序异常退出，请重试");
                    Looper.loop();
                }
            }).start();
            // With no crash path, the toast is still shown but nothing is written.
            if (TextUtils.isEmpty(getCrashPath())) {
                return true;
            }
            writeCrashLogToFile(th);
            // Pruning runs after the write, so the new log counts toward the limit.
            limitAppLogCount(LIMIT_LOG_COUNT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 限制最多保存LIMIT_LOG_COUNT份日志，删除最旧的
     */
    private void limitAppLogCount(int logCount) {
        try {
            File file = new File(getCrashPath());
            if (file.isDirectory()) {
                File[] files = file.listFiles(new CrashLogFilter());
                if (files != null && files.length > 0) {
                    Arrays.sort(files, comparator);
                    // Example: with 5 logs sorted oldest first, 5 - 3 = 2, so indexes 0 and 1 are
                    // deleted and the three newest remain.
                    if (files.length > LIMIT_LOG_COUNT) {
                        for (int i = 0; i < files.length - LIMIT_LOG_COUNT; i++) {
                            File f = files[i];
                            f.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 保存日志
     */
    private void writeCrashLogToFile(Throwable ex) {

        try {
            StringBuffer sb = new StringBuffer();
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // Each cause in the chain is printed again on its own after the full trace, walking
            // getCause until it returns null.
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.flush();
            printWriter.close();
            String result = writer.toString();
            sb.append("Exception:+\n");
            sb.append(result);
            writeToFile(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeToFile(String info) {
        try {
            // The name uses the current time in milliseconds, so each crash normally gets its own
            // file.
            String fileName = "crash_" + System.currentTimeMillis() + ".log";
            File dir = new File(getCrashPath());
            if (!dir.exists()) dir.mkdirs();
            File file = new File(dir.getAbsolutePath() + File.separator + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter overwrites rather than appends, so a name clash replaces the older log.
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(info);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 奔溃日志存储位置
     */
    public String getCrashPath() {
        return crashPath;
    }


    /**
     * Matches any name ending in .log, which includes every file writeToFile creates.
     */
    public class CrashLogFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            String filename = pathname.getName();
            if (filename.endsWith(".log")) {
                return true;
            }
            return false;
        }
    }
}
