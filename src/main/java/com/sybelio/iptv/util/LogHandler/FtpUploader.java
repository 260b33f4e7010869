/*
 * Uploads a log file to an FTP server over explicit TLS (FTPES) with ftp4j, using host, port and
 * login held in static fields that updateSetting can replace. uploadLog runs the whole sequence on
 * a fresh instance: connect and log in, move to a fixed remote directory, upload, disconnect, and
 * on success delete the local file and clear the stored path in LogSharePreference. The private
 * helpers share that instance's client field. createConnection catches its own errors, so only
 * upLoadFile's boolean result decides whether the file is deleted.
 */
package com.sybelio.iptv.util.LogHandler;

import com.sybelio.iptv.activity.MApplication;
import com.sybelio.iptv.rms.rmsUtils;
import com.sybelio.iptv.util.AppUtils;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.IOException;

public class FtpUploader {
  /**
   * These static settings are shared by every instance and read at connect time, so an
   * updateSetting call affects only later uploads.
   */
  public static String ftpIp= "ftp.example";
  public static int ftpPort= 21;
  public static String NAME= "ftp_user";
  public static String PWD= "YOUR_FTP_PASSWORD";
  private FTPClient client = null;

  /**
   * Fields are assigned in order, so a port that Integer.valueOf cannot parse (for example "abc"
   * or null) throws after ftpIp has already changed and leaves the name and password unchanged.
   */
  public static void updateSetting(String ip, String port, String name ,  String pwd){
    ftpIp= ip;
    ftpPort= Integer.valueOf(port);
    NAME= name;
    PWD= pwd;
  }

  public static void uploadLog(String fullPath){
    FtpUploader uploader= new FtpUploader();
    uploader.createConnection();
    boolean uploadResult = uploader.upLoadFile(fullPath, "/usr/local/tools/logs/pub/");
    // The connection is closed whether or not the upload succeeded.
    uploader.closeConnection(uploader.client);
    // Only a successful upload deletes the local file and sets the stored path to "", so a failed
    // upload leaves both in place.
    if (uploadResult) {
      FileUtils.deleteFile(fullPath);
      LogSharePreference.getInstance(MApplication.getAppContext()).setLogFilePath("");
    }
  }

  private void createConnection() {
    System.out.println("createConnection--");
    client = new FTPClient();
    try {
      // Passive mode and FTPES are set before connect so that they apply to this session.
      client.setPassive(true);
      client.setSecurity(FTPClient.SECURITY_FTPES);
      client.connect(ftpIp,ftpPort);
      client.login(NAME,PWD);
    }catch (Exception e) {
      if(client!=null) {
        closeConnection(client);
      }
      e.printStackTrace();
    }
  }

  /**
   * Returns true when there is no client, when it is not connected, or when disconnect succeeds. A
   * disconnect that sends QUIT is tried first. If that throws, a forced disconnect is tried, and
   * false is returned only when both fail.
   */
  private boolean closeConnection(FTPClient client) {
    System.out.println("closeConnection--");
    boolean flag = true;
    if(client==null)
    {
      return flag;
    }
    if (client.isConnected()) {
      try {
        client.disconnect(true);
      } catch ( Exception e) {
        try {
          client.disconnect(false);
        } catch ( Exception e1) {
          e1.printStackTrace();
          flag = false;
        }
      }
    }
    return flag;
  }

  /**
   * 在当前远程目录下创建文件夹
   */
  private void createDirectory(String name)
  {
    System.out.println("createFile--name="+name);
    try {
      if (client==null) {
        return;
      }
      String currentpath = client.currentDirectory();
      System.out.println("currentpath="+currentpath);
      client.createDirectory(name);
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (FTPIllegalReplyException e) {
      e.printStackTrace();
    } catch (FTPException e) {
      e.printStackTrace();
    }
  }

  /**
   * upload file
   * @param localpath 本地文件路径
   * @param fpath  远程目录
   */
  private boolean upLoadFile(String localpath ,String fpath)
  {
    AppUtils.debugLog("reportLog" ,  "localpath:"+localpath + "\nfpath:" +fpath);
    System.out.println("upLoadFile--localpath="+localpath+"--fpath="+fpath);
    if(client==null)
    {
      return false;
    }

    try {
      // The remote directory is changed only when its path string differs from fpath exactly.
      if(!client.currentDirectory().equals(fpath))
      {
        client.changeDirectory(fpath);
      }
      AppUtils.debugLog("reportLog" , rmsUtils.readSDFile(localpath));
      File file = new File(localpath);
      System.out.println("up start");
      // ftp4j stores the file under its local name in the current remote directory.
      client.upload(file);
      System.out.println("up end");
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * If the local file already exists, the download resumes at its length; for example, a 4096-byte
   * partial file restarts at remote offset 4096. Otherwise the whole file is fetched.
   */
  private boolean downFile(String fpath , File tofile)
  {
    System.out.println("downFile--fpath="+fpath);
    try {
      if (tofile.exists()&&tofile.isFile()) {
        client.download(fpath, tofile , tofile.length(), null);
      }else {
        client.download(fpath, tofile);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

    return true;
  }

  /**
   * 获取文件夹的内容列表
   */
  private String[] getDirList() {
    System.out.println("getDirList--");
    if(client==null)
    {
      return null;
    }

    try {
      return client.listNames();
    } catch ( Exception e) {
      e.printStackTrace();
    }

    return null;
  }


}
