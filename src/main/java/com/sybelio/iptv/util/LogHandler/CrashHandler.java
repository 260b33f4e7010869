/*
 * Logs an uncaught exception through SLF4J (thread id, both messages and every stack frame), then
 * asks LogInstance to upload the current log file and kills the process once that upload finishes.
 * LogInstance.installLogConfigure installs it as the default handler, and it shares LogInstance's
 * singleton and log file path.
 */
package com.sybelio.iptv.util.LogHandler;

import android.content.Context;

import com.sybelio.iptv.activity.MApplication;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created on the first getInstance call; the Context from that call is kept and later Context
     * arguments are ignored.
     */
    private static CrashHandler myCrashHandler;

    private Context mContext;


    private CrashHandler(Context context) {
        this.mContext = context;
    }

    /**
     * synchronized so that two threads calling at once cannot each create a separate instance.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (myCrashHandler == null) {
            myCrashHandler = new CrashHandler(context);
        }
        return myCrashHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        long threadId = thread.getId();
        String message = throwable.getMessage();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        String localizedMessage = throwable.getLocalizedMessage();

        Logger logger = LoggerFactory.getLogger(MApplication.class);
        logger.info("------------------------------------------------------");
        logger.info("threadId = " + threadId);
        logger.info("message" + " = " + message);
        logger.info("localizedMessage = " + localizedMessage);
        // Each frame becomes one line in the form class;method;file;line, in the order
        // getStackTrace returns them.
        if(stackTrace!=null) {
            for (int i = 0; i <= stackTrace.length - 1; i++) {
                logger.info(stackTrace[i].getClassName() + ";" + stackTrace[i].getMethodName() + ";" + stackTrace[i].getFileName() + ";" + stackTrace[i].getLineNumber());
            }
        }
        logger.info("------------------------------------------------------");

        logger.info("SybelioException {}","------------------应用被重启----------------");
        // killProcess runs inside the callback, so the process stays alive until the background
        // upload attempt returns; startUploadLogfiles calls this callback only when the log file
        // exists.
        LogInstance.getInstance(mContext).startUploadLogfiles(mContext,
                LogInstance.getInstance(mContext).getLogFilePath(), new LogInstance.LogfileUploadFinishCallback(){

                    @Override
                    public void onFinish() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

    }
}
