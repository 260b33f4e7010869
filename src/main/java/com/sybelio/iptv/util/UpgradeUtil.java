/*
 * Checks a remote server for a newer build of the running app, downloads it and opens the system
 * package installer once the file's MD5 matches the published one. The constructor starts a worker
 * thread that ends in initUpdate. initUpdate picks the server base URL from stored settings, reads
 * the installed versionCode, fills the shared static Version and md5New from the server's JSON
 * descriptor, then calls checkUpdate. checkUpdate either calls downFile, whose callbacks report
 * progress and hand off to updateApk, or reports to the handler. The caller hears of progress and
 * outcomes only through handler messages, whose codes depend on whether the stored upgradePosition
 * setting is "0".
 */
package com.sybelio.iptv.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;

import com.sybelio.iptv.cache.StaticConst;
import com.sybelio.iptv.widget.CustomDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UpgradeUtil {

    private static final String TAG="UpdateUtil";
    /**
     * Static, so each constructor call overwrites it and every instance, including pending
     * callbacks, uses the most recently supplied context.
     */
    private static Context mCon;
    /**
     * Shared holder filled by getServerVersion. newVersionCode stays -1 until a descriptor parses,
     * so with no descriptor checkUpdate downloads nothing for any installed code of 0 or more.
     */
    private static Version mVersion = new Version();
    private ProgressDialog pBar;
    private int updateType = 0;
    private IptvHandler mHandler = null;
    /**
     * Directory prefix ending in '/'. The constructor replaces this initial value with the app's
     * internal files directory, and downFile and updateApk both build the APK path as target plus
     * the server-given name.
     */
    String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    /**
     * Joined by plain concatenation with no separator added. The descriptor comes from
     * updateDomain + "/apkVersion.json" and the APK from updateDomain + name, so base ".../up" and
     * name "a.apk" give ".../upa.apk".
     */
    private static String updateDomain;
    private static String mConfigFile = "/apkVersion.json";
    /**
     * Last download percentage, rewritten on each onLoading callback and then copied into that
     * callback's progress message.
     */
    int percent = 0;
    /**
     * Expected digest, stored upper-cased by getServerVersion or taken as-is by
     * getServerVersionFromRms, and compared with the downloaded file in updateApk.
     */
    private static String md5New="";


    /**
     * 启动后台线程检查更新
     */
    public UpgradeUtil(Context con, IptvHandler handler) {
        // Context and handler are stored and target is switched to internal storage before the
        // worker thread starts, so the thread never sees the initial external-storage path.
        mCon = con;
        mHandler = handler;
        target = mCon.getFilesDir().toString() + "/";

        // All network and settings work runs on this thread, so the constructor returns at once
        // and the handler is the only channel back to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.upgradeByMac();
                    // Fixed five-second pause before upgradePosition is read. An interrupt skips
                    // the message, but the thread still goes on to the script fetch and
                    // initUpdate.
                    Thread.sleep(5000);
                    if (!AppUtils.queryByKey("upgradePosition").equals("0")) {
                        mHandler.sendEmptyMessage(24579);//启动更新
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String fineName = "onloadPage.js";
                // initUpdate starts only after this script fetch returns, so a slow fetch delays
                // the version check.
                AppUtils.getJsFormServer(fineName, mCon);
                initUpdate();
            }
        }).start();
    }

    /**
     * Resolves the base URL with each later rule overriding the earlier one: upgradeServer first,
     * then for provinceId 37 a non-empty UpgradeURL setting, then upgradeAddress when isForce is
     * "1". It then records the installed code in StaticConst and in the shared Version, fetches
     * the descriptor and decides. Everything runs on the calling thread, which blocks on the HTTP
     * fetch.
     */
    public void initUpdate() {
        //拿到域名
        updateDomain = AppUtils.queryByKey("upgradeServer");
        //个别省份特殊处理
        if(StaticConst.provinceId == 37){
            if(!AppUtils.queryByKey("X_CU_STB:STBInfo.UpgradeURL").equals("")){
                updateDomain = AppUtils.queryByKey("X_CU_STB:STBInfo.UpgradeURL");
                AppUtils.debugLog(TAG,updateDomain);
            }
        }
        if (AppUtils.queryByKey("isForce").equals("1")) {// 强制升级，取升降级地址
            AppUtils.debugLog("update",AppUtils.queryByKey("upgradeAddress"));
            // Assigned without an emptiness check, so force mode replaces the province URL even
            // when upgradeAddress is blank.
            updateDomain = AppUtils.queryByKey("upgradeAddress");
        }
        StaticConst.currVersionCode = initCurrVersion();
        mVersion.currVersionCode = StaticConst.currVersionCode;
        // Order matters: checkUpdate reads what getServerVersion stored. If the fetch failed,
        // values left in the static mVersion from an earlier run or its -1 default decide.
        getServerVersion();
        checkUpdate();
        AppUtils.debugLog(TAG,"");
    }

    /**
     * 显示版本更新对话框
     *
     */
    private void showMyDialog(int which) {
        // Only which == 2 sets the title, message and upgrade button; any other value shows a
        // dialog built with the builder's defaults.
        CustomDialog.Builder dialog = new CustomDialog.Builder(mCon);
        // 2--选择升级
        if (which == 2) {
            dialog.setFlag(2);
            dialog.setTitle("版本更新");
            String version = "有新版本建议更新！" + "\r\n";
            version += " 新版本为:" + mVersion.getNewVersionName() + "."
                    + mVersion.getNewVersionCode();
            dialog.setMessage(version);
            // 升级
            dialog.setNegativeButton("升级",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The button starts the download before notifying the handler, the
                            // reverse of checkUpdate's order.
                            downFile();
                            if (!AppUtils.queryByKey("upgradePosition").equals("0")) {
                                mHandler.sendEmptyMessage(20483);//启动下载
                            }
                            dialog.dismiss();
                        }
                    });

        }
        Dialog updateDialog = dialog.create();
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the first Back press (repeat count 0) so Back cannot dismiss the
                // dialog. Other keys and repeated Back events return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        updateDialog.show();
    }

    /**
     * 检测更新
     *
     */
    public void checkUpdate() {
        AppUtils.debugLog(TAG,""+updateType);
        AppUtils.debugLog(TAG,""+mVersion.currVersionCode);
        AppUtils.debugLog(TAG,""+mVersion.getNewVersionCode());
        AppUtils.debugLog(TAG,mVersion.getNewVersionName());
        // The comparison is strict, so equal codes or the -1 default count as current. Example:
        // installed 12 and server 13 start a download, while server 12 gives a no-update message.
        if (mVersion.getNewVersionCode() > mVersion.currVersionCode) {
            // Only a non-"0" position is told before the download begins. Position "0" hears
            // nothing until onLoading starts sending progress.
            if(!AppUtils.queryByKey("upgradePosition").equals("0")) {
                mHandler.sendEmptyMessage(20483);//启动下载
            }
            downFile();
        } else {
            if(AppUtils.queryByKey("upgradePosition").equals("0")) {
                mHandler.sendEmptyMessage(12293);//后台开机开机无需更新
            }else{
                mHandler.sendEmptyMessage(28681);//开机无需更新
            }

        }
    }

    // 下载新版本
    private void downFile(Context mCon) {
        // The argument is ignored; the static mCon is used instead.
        downFile();
    }

    // 下载新版本
    private void downFile() {
        AppUtils.debugLog(TAG,"apkName:"+mVersion.getNewApkName());
        AppUtils.debugLog(TAG,"url:"+updateDomain);
        AppUtils.debugLog(TAG,target+mVersion.getNewApkName());
        // This path must match the one updateApk hashes; both are target + newApkName.
        File file = new File(target+mVersion.getNewApkName());
        String cmd = "chmod 644 "+file.getAbsolutePath();
        try {
            // exec starts the chmod process without waiting for it, and any failure is only
            // printed.
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            // Deleting an earlier copy leaves the resume flag passed to download nothing to
            // continue from.
            file.delete();
        }
        // Connection timeout of 3000 ms. The download itself is asynchronous, and the callbacks
        // below deliver progress and the result.
        HttpUtils http = new HttpUtils(3000);
        http.download(updateDomain+mVersion.getNewApkName(),
                target+mVersion.getNewApkName(),
                true, // If the target file already exists, whether to continue downloading.
                false, // Whether to rename the file automatically from the response header.
                new RequestCallBack<File>() {

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        AppUtils.debugLog(TAG,(int)current+"--"+(int)total);
                        // Computed in long arithmetic before narrowing: current 512000 of total
                        // 2048000 gives 51200000 / 2048000 = 25.
                        percent = (int)((100*current)/total);
                        // A negative current forces 100 whatever total is.
                        if(current < 0){
                            percent = 100;
                        }
                        Bundle data = new Bundle();
                        data.putInt("percent", percent);
                        data.putInt("newVersionCode",mVersion.getNewVersionCode());
                        // A fresh Message is built for each callback, because a Message cannot be
                        // sent again once it has been handed to the handler.
                        Message msg = new Message();
                        // Code 12294 for position "0", 20484 otherwise; the bundle carries the
                        // percentage and the target version code.
                        if(AppUtils.queryByKey("upgradePosition").equals("0")) {
                            msg.what = 12294;
                        }else{
                            msg.what = 20484;
                        }
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppUtils.debugLog("tx",msg+":onFailure:"+error.toString());
                        if(AppUtils.queryByKey("upgradePosition").equals("0")) {
                            mHandler.sendEmptyMessage(12296);// 下载失败
                        }else{
                            // Other positions receive the same code as checkUpdate's no-update
                            // branch, so the caller carries on as if no update existed.
                            mHandler.sendEmptyMessage(28681);//开机无需更新
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> arg0) {
                        AppUtils.debugLog("tx","onSuccess"+Thread.currentThread().getId());
                        // Position "0" reports success and waits three seconds on a Timer thread
                        // before installing; other positions install straight away inside the
                        // callback.
                        if(AppUtils.queryByKey("upgradePosition").equals("0")){
                            mHandler.sendEmptyMessage(12295);// 下载成功
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    updateApk();//更新
                                    // The timer cancels itself after its single run so its thread
                                    // can end.
                                    timer.cancel();
                                }
                            }, 1000 * 3); // 三秒后执行
                        }else{
                            updateApk();//更新
                        }
                    }

                });
    }

    // 更新版本
    public boolean updateApk() {
        File file = null;
        try {
            AppUtils.debugLog(TAG,mCon.getFilesDir().getAbsolutePath()+ "/" + mVersion.getNewApkName());
            AppUtils.debugLog(TAG,mCon.getCacheDir().getAbsolutePath() + "/" + mVersion.getNewApkName());
            AppUtils.debugLog(TAG,target+mVersion.getNewApkName());
            file = new File(target+mVersion.getNewApkName());
            AppUtils.debugLog(TAG,"updateApk absolute Path is "+file.getAbsolutePath());
            AppUtils.debugLog(TAG,"updateApk is "+file.exists());
            // If hashing throws IOException, installation and the handler messages are both
            // skipped, and the method still returns true.
            String filemd5 = Md5Util.getFileMD5String(file);
            AppUtils.debugLog(TAG,"filemd5:"+filemd5+":"+md5New);

            String cmd = "chmod 644 "+file.getAbsolutePath();
            try {
                Runtime.getRuntime().exec(cmd);
                // These property commands run asynchronously like chmod, and errors are only
                // printed.
                Runtime.getRuntime().exec("setprop persist.tcl.installapk.enable 1");
                Runtime.getRuntime().exec("setprop persist.tcl.debug.installapk 1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The digest is upper-cased to match md5New, which getServerVersion stores
            // upper-cased, so hex case on the server side does not matter.
            if (filemd5.toUpperCase().equals(md5New)) {
                // Clearing this setting once the file verifies makes getServerVersionFromRms
                // return early on its next call.
                AppUtils.updateDB("BMSUpgreadUrlAPK","");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(mCon, "com.sybelio.softiptv.fileProvider", file);
                    // getPath is called here only to build the log line.
                    AppUtils.debugLog(TAG,"absolute Path is "+getPath(mCon,contentUri));
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                }else{
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                    mCon.startActivity(intent);
            }else{
                if(AppUtils.queryByKey("upgradePosition").equals("0")){
                    mHandler.sendEmptyMessage(12293);//后台开机，安装校验不通过，无需更新
                }else{
                    mHandler.sendEmptyMessage(28681);//开机，安装校验不通过，无需更新
                }
            }

        } catch (IOException e) {
            AppUtils.debugLog(TAG,e.toString());
            e.printStackTrace();
        }

        // Every path that returns normally returns true, whether installation started, the digest
        // mismatched or hashing failed.
        return true;
    }

    /**
     * For content URIs, queries the resolver for the MediaStore DATA column and returns the first
     * row's value; for file URIs, returns the URI path. Any other scheme, an empty cursor or a
     * query error yields null, and the cursor is closed in finally on every path.
     */
    public static String getPath(final Context context, final Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if (cursor != null) {
                    cursor.close();
                }
            }
        }else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * 初始化当前的版本号
     *
     */
    public int initCurrVersion() {
        // Installed versionCode of this app's own package, or 0 if the package manager cannot find
        // it.
        try {
            return mCon.getPackageManager().getPackageInfo(mCon.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取服务器的版本号、安装包名和MD5
     *
     */
    private void getServerVersion() {
        // Expects a JSON object with integer "code", string "name" and string "md5". A null body
        // returns with mVersion unchanged. A missing or mistyped field resets the code to -1 and
        // the names to empty, but md5New keeps its old value. Invalid JSON is only logged, leaving
        // mVersion unchanged.
        String result = null;
        try {
            result = HttpUtil.httpGetStrData(updateDomain + mConfigFile);
            AppUtils.debugLog(TAG,updateDomain + mConfigFile+":"+result);
            if (result == null) {
                return;
            }
            JSONObject jsonObj = new JSONObject(result);
            try {
                AppUtils.debugLog(TAG,result);
                mVersion.setNewVersionCode(jsonObj.getInt("code"));
                AppUtils.debugLog(TAG,result);
                mVersion.setNewApkName(jsonObj.getString("name"));
                AppUtils.debugLog(TAG,result);
                md5New = jsonObj.getString("md5").toUpperCase();
            } catch (Exception e) {
                mVersion.setNewVersionCode(-1);
                mVersion.setNewVersionName("");
                mVersion.setNewApkName("");
                mVersion.setBugInfo("");
                Log.d(TAG, "error!!!:" + e.toString());
            }
        } catch (Exception e) {
            Log.e("update", e.toString());
        }
    }

    /**
     * 从BMSUpgreadUrlAPK配置中获取版本号和MD5
     *
     */
    private void getServerVersionFromRms() {
        // 配置以"-"分隔，第2段为版本号，第3段为MD5
        AppUtils.debugLog(TAG,"BMSUpgreadUrlAPK:"+AppUtils.queryByKey("BMSUpgreadUrlAPK"));
        // The setting is split on '-': part 1 is parsed as the version code and part 2 is taken as
        // the MD5 unchanged, so "x-25-ABC" gives code 25 and MD5 "ABC", and no APK name is set.
        // Fewer than three parts or a non-integer part 1 throws out of the method.
        if(AppUtils.queryByKey("BMSUpgreadUrlAPK").equals("")){
            return;
        }
        String upgradeString = AppUtils.queryByKey("BMSUpgreadUrlAPK");
        String strCode = upgradeString.split("-")[1];
        mVersion.setNewVersionCode(Integer.parseInt(strCode));
        md5New = upgradeString.split("-")[2];
        AppUtils.debugLog(TAG,"code:"+strCode+",md5:"+md5New);
    }


}
