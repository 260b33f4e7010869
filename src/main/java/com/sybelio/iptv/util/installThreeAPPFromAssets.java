/*
 * Checks a brand-specific or test server folder for a newer build of a named package and installs
 * it when the downloaded APK's MD5 matches. The constructor records the package name and type,
 * returns early for type 0 when the stored brand is not one of two accepted values, and otherwise
 * starts a thread running initUpdate. initUpdate picks the folder, reads the installed version of
 * that package, fetches the JSON descriptor and calls checkUpdate, which downloads; the download's
 * success callback then calls updateApk. Nothing reports progress or failure to a caller; outcomes
 * appear only in logs.
 */
package com.sybelio.iptv.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.sybelio.iptv.cache.StaticConst;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class installThreeAPPFromAssets {

    private static final String TAG = "installThreeAPPFromAssets";
    private Context mCon = null;
    private String target = null;
    /**
     * These fields are static, so every instance shares the brand, package, type, base URL,
     * descriptor and MD5. A second instance constructed while the first one's thread runs replaces
     * the values that thread reads.
     */
    private static Version mVersion = new Version();
    private ProgressDialog pBar;
    private static int updateType = -1;
    private static String updateDomain;
    private static String mConfigFile = "/apkVersion.json";
    private static String company;
    private static String packageName;
    private static String md5New="";

    /**
     * 按品牌或测试目录检查并安装第三方应用
     */
    public installThreeAPPFromAssets(final Context con, String name,final int type) {
        mCon = con;
        target = mCon.getFilesDir().toString() + "/";
        //品牌
        company = AppUtils.queryByKey("brand");
        packageName = name;
        updateType = type;
        AppUtils.debugLog(TAG,company+","+packageName);
        // Type 0 is the brand path and needs a recognised brand; type 1 skips that check. Any
        // other type still starts the thread, and initUpdate then leaves updateDomain as it was.
        if(updateType == 0) {
            if(company.equals("")){
                return;
            }
            if (!company.equals("TCL") && !company.equals("konka")) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                initUpdate();
            }
        }).start();
    }

    public void initUpdate() {
        // The code is read before the brand check, so StaticConst.currVersionCode, which
        // UpgradeUtil also writes, holds this package's code even when initUpdate returns early.
        StaticConst.currVersionCode = initCurrVersion();
        if(updateType == 0){
            if(company.equals("TCL")) {
                updateDomain = StaticConst.UpgradeServer + "/tcl/";
            }else if(company.equals("konka")){
                updateDomain = StaticConst.UpgradeServer + "/konka/";
            }else{
                return;
            }
        }else if(updateType == 1){
            updateDomain = StaticConst.UpgradeServer + "/test1/";
        }

        mVersion.currVersionCode = StaticConst.currVersionCode;
        getServerVersion();
        checkUpdate();
        AppUtils.debugLog(TAG,"");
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
        // A package that is not installed reads as 0 (see initCurrVersion), so any positive server
        // code triggers a download.
        if (mVersion.getNewVersionCode() > mVersion.currVersionCode) {
            downFile();
        }
    }

    // 下载新版本
    private void downFile() {
        // Same prepare-and-download steps as UpgradeUtil.downFile, but progress and failure are
        // only logged.
        AppUtils.debugLog(TAG,"apkName:"+mVersion.getNewApkName());
        AppUtils.debugLog(TAG,"url:"+updateDomain);
        AppUtils.debugLog(TAG,target+mVersion.getNewApkName());
        File file = new File(target+mVersion.getNewApkName());
        String cmd = "chmod 644 "+file.getAbsolutePath();
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file.exists()) {
            file.delete();
        }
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
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        AppUtils.debugLog("tx",msg+":onFailure:"+error.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> arg0) {
                        AppUtils.debugLog("tx","onSuccess"+Thread.currentThread().getId());

                        // Installs directly from the callback with no delay.
                        updateApk();//更新
                    }

                });
    }

    // 更新版本
    public boolean updateApk() {
        File file = null;
        try {
            AppUtils.debugLog(TAG,target + mVersion.getNewApkName());
            file = new File(target+mVersion.getNewApkName());
            // If hashing throws IOException, installation is skipped and only the log shows it.
            String filemd5 = Md5Util.getFileMD5String(file);
            AppUtils.debugLog(TAG,"filemd5:"+filemd5+":"+md5New);

            String cmd = "chmod 644 "+file.getAbsolutePath();
            try {
                Runtime.getRuntime().exec(cmd);
                Runtime.getRuntime().exec("setprop persist.tcl.installapk.enable 1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A digest mismatch is silent here, whereas UpgradeUtil reports it to its handler.
            if (filemd5.toUpperCase().equals(md5New)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(mCon, "com.sybelio.softiptv.fileProvider", file);
                    AppUtils.debugLog(TAG,"absolute Path is "+UpgradeUtil.getPath(mCon,contentUri));
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                }else{
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mCon.startActivity(intent);
            }

        } catch (IOException e) {
            AppUtils.debugLog(TAG,e.toString());
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 初始化当前的版本号
     *
     */
    public int initCurrVersion() {
        try {
            // Returns -1 for types other than 0 and 1. Both branches read packageName in the same
            // way, and a package that is not installed yields 0.
            int versionCode = -1;
            if(updateType == 0){
                versionCode = mCon.getPackageManager().getPackageInfo(packageName,
                        0).versionCode;
            }else if(updateType == 1){
                versionCode = mCon.getPackageManager().getPackageInfo(packageName,
                        0).versionCode;
            }
            return versionCode;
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
        // Same descriptor format and failure handling as UpgradeUtil.getServerVersion. A null body
        // leaves this class's Version unchanged, a bad field resets the code to -1, and invalid
        // JSON is only logged.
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
                Log.d("", "error!!!:" + e.toString());
            }
        } catch (Exception e) {
            Log.e("update", e.toString());
        }
    }


}
