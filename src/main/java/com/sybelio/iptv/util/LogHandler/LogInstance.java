/*
 * Configures Logback so that SLF4J output goes to a per-device log file in app-private storage and
 * to logcat, can copy the device's logcat stream into that file, and starts uploads of the file.
 * buildFileName picks the path and saves it to LogSharePreference; installLogConfigure then
 * rebuilds Logback around that path and installs CrashHandler; resetFileName runs the two in that
 * order. The volatile allowWriteLog flag, set by startAppLogMonitor and cleared by
 * stopAppLogMonitor, gates writeLog and stops the logcat reader thread.
 */
package com.sybelio.iptv.util.LogHandler;

import android.content.Context;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

import com.sybelio.iptv.activity.MApplication;
import com.sybelio.iptv.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.slf4j.LoggerFactory;

public class LogInstance {
    /**
     * Created on the first getInstance call; later calls return it and ignore their Context.
     */
    private static LogInstance instance;
    public Context context;
    private LogInstance(Context context){
        this.context = context;
    }
    private String logFilePath;
    public void setLogFilePath(String path){
        this.logFilePath = path;
    }
    /**
     * The name is the MAC address, a dash, the formatted current time and ".log", as in
     * "<mac>-<date>.log", resolved in the app's private files directory via getFileStreamPath.
     */
    public void buildFileName(){

        String mac = AppUtils.getMacAddress();
        String time = TimeUtils.timeStamp();
        String logfiletname = mac + "-" + TimeUtils.timeStamp2Date(time,null) + ".log";
        File logFile = context.getFileStreamPath(logfiletname);
        String logfilePath = logFile.getAbsolutePath();

        setLogFilePath(logfilePath);
        // The path is kept both in memory and in preferences, so it can be read after the process
        // restarts.
        LogSharePreference.getInstance(MApplication.getAppContext()).setLogFilePath(logFilePath);
    }
    public String getLogFilePath(){
        return logFilePath;
    }

    public static LogInstance getInstance(Context context){
        if(instance == null){
            instance = new LogInstance(context);
        }

        return instance;
    }

    public void installLogConfigure(){

        // Logback is configured before the crash handler is installed, so a crash logged
        // afterwards reaches the new file.
        configureLogbackDirectly(context,getLogFilePath());
        //注册全局异常捕获
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(context));
    }
    public  void configureLogbackDirectly(Context context , String filePath) {
        // reset the default context (which may already have been initialized)
        // since we want to reconfigure it
        this.logFilePath = filePath;
        this.context = context;
        LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();

        // reset removes the appenders from earlier calls, so repeated reconfiguration from
        // resetFileName does not stack duplicate file or logcat appenders.
        lc.reset();
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(lc);
        encoder.setPattern("%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n");
        encoder.start();

        FileAppender<ILoggingEvent> fileAppender = new FileAppender<ILoggingEvent>();
        fileAppender.setContext(lc);
        fileAppender.setFile(filePath);
        fileAppender.setEncoder(encoder);
        fileAppender.start();

        //输出到logcat
        PatternLayoutEncoder encoder1 = new PatternLayoutEncoder();
        encoder1.setContext(lc);
        // The logcat pattern has only the thread and message because logcat adds its own time,
        // level and tag.
        encoder1.setPattern("[%thread] %msg%n");
        encoder1.start();

        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(lc);
        logcatAppender.setEncoder(encoder1);
        logcatAppender.start();

        // Every logger, including the MApplication one used by writeLog and CrashHandler, inherits
        // these two appenders from the root.
        Logger loggerRoot = (Logger)LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
        loggerRoot.addAppender(fileAppender);
        loggerRoot.addAppender(logcatAppender);

        //logcat读到的行只写入文件，不再输出到logcat
        Logger loggerLogcat = (Logger)LoggerFactory.getLogger("logcat");
        // Without this, copied lines would be written back to logcat, read again by the reader
        // thread and copied without end.
        loggerLogcat.setAdditive(false);
        loggerLogcat.addAppender(fileAppender);
    }

    /**
     * 上传日志回调接口
     */
    public interface LogfileUploadFinishCallback {
        /**
         * 日志上传完成
         */
        public void onFinish();
    }
    /**
     * If the file is missing, no thread starts and cb is never called. Otherwise the upload runs
     * on a new thread and cb follows it. reportLogByMac is called in both cases on the caller's
     * thread, without waiting for the upload.
     */
    public void startUploadLogfiles(final Context context, final String filePath, final LogfileUploadFinishCallback cb){
        if(!FileUtils.fileIsExists(filePath)){
            AppUtils.reportLogByMac();
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                FtpUploader.uploadLog(filePath);
                if (cb != null) {
                    cb.onFinish();
                }
            }
        }).start();

        AppUtils.reportLogByMac();
    }

    /**
     * Written by the caller's thread and read by the logcat reader thread, so it is volatile and
     * the reader sees a stop promptly.
     */
    private volatile boolean allowWriteLog = false;

    public void writeLog(String log){
        if(!allowWriteLog){
            return;
        }

        // The file may be gone after a successful upload deletes it; resetFileName then creates a
        // new name and reconfigures Logback before the line is logged.
        if(!FileUtils.fileIsExists(getLogFilePath())){
           resetFileName();
        }

        org.slf4j.Logger logger = LoggerFactory.getLogger(MApplication.class);
        logger.info(log);
    }

    /**
     * 停止日志监控
     */
    public void stopAppLogMonitor(Context context){
        // The flag is cleared first, so writeLog ignores further calls and the reader thread exits
        // before the current file is uploaded without a callback.
        allowWriteLog = false;
        startUploadLogfiles(context,LogInstance.getInstance(context).getLogFilePath(),null);
    }

    /**
     * 开启日志监控
     */
    public void startAppLogMonitor(final Context context){
        // Only when the "brand" property matches this value is the persistent logd level set to
        // verbose; a failure is printed and monitoring continues.
        if(AppUtils.queryByKey("brand").equals("TCL")){
            try {
                Runtime.getRuntime().exec("setprop persist.sys.logd.level V");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        allowWriteLog = true;
        if(!FileUtils.fileIsExists(getLogFilePath())){
           resetFileName();
        }
        // Each call starts a new logcat process. The flag is checked only after a line arrives, so
        // after a stop the thread exits on the next line read, and finally destroys the process.
        new Thread() {
            @Override
            public void run() {

                Process mLogcatProc = null;
                try{
                    mLogcatProc = Runtime.getRuntime().exec("logcat");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(mLogcatProc.getInputStream()));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        if(!allowWriteLog){
                            break;
                        }

                        org.slf4j.Logger logger = LoggerFactory.getLogger("logcat");
                        logger.info(line);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }finally {
                    if(mLogcatProc != null){
                        mLogcatProc.destroy();
                    }
                }
            }
        }.start();
    }

    /**
     * buildFileName must run first because configureLogbackDirectly reads the path it sets.
     */
    public void resetFileName(){
        buildFileName();
        installLogConfigure();
    }
}
