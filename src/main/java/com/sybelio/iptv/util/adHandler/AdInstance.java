package com.sybelio.iptv.util.adHandler;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.sybelio.iptv.util.BitmapUtils;
import com.sybelio.iptv.util.DownloadFromNet;
import com.sybelio.iptv.util.LogHandler.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Singleton that downloads a list of ad images into a local cache directory on a background
 * thread, then shows them one at a time in an ImageView through the caller's Handler.
 */
public class AdInstance {
	private static AdInstance instance;

	public Context context;

	private ImageView adView;

	private LinkedList<AdImgMode> adUrls = new LinkedList<AdImgMode>();

	private Handler adHandler;

	private int totalTime = 0;//展示广告的总时间
	private int showAdTime;//动态计算的，每个广告的展示时间


	private OnAdDispalyCallback cb;

	private boolean isAdDisplayCustomized = true;


	/**
	 * Only the context from the first call is kept; contexts passed later are ignored.
	 */
	public static AdInstance getInstance(Context context) {
		if (instance == null) {
			instance = new AdInstance(context);
		}
		return instance;
	}


	/**
	 * 设置广告链接地址
	 */
	public AdInstance addAdUrls(ArrayList<AdImgMode> adUrls) {
		// Replaces any earlier list; passing null leaves the queue empty.
		this.adUrls.clear();
		if (adUrls != null)
			this.adUrls.addAll(adUrls);
		return instance;
	}


	private final String filePath = "/data/data/com.sybelio.softiptv/adImageCache";


	private AdInstance(Context context) {
		this.context = context;
	}


	/**
	 * Switches from each ad's own displayTime to splitting this total evenly across the ads that
	 * download successfully.
	 */
	public AdInstance setDisplayTime(int displayTime) {
		this.totalTime = displayTime;
		isAdDisplayCustomized = false;
		return instance;
	}

	private String logFilePath;


	/**
	 * 加载广告
	 */
	public void loadAds(final ImageView adImgView, final Handler adHandler, OnAdDispalyCallback cb) {

		this.adView = adImgView;
		this.adHandler = adHandler;
		this.cb = cb;
		if (cb != null)
			cb.onAdDisplayPrepare();
		new Thread(new Runnable() {
			@Override
			public void run() {
				//检测环境
				checkFileEnv();
				//清理无用的广告过期图片
				delUselessAdFile(adUrls);

				if (adUrls != null && adUrls.size() > 0) {
					Iterator<AdImgMode> iterator = adUrls.iterator();
					while (iterator.hasNext()) {
						AdImgMode adImgMode = iterator.next();
						String adUrl = adImgMode.adUrl;
						String filename = FileUtils.getFilenameForKey(adUrl);
						String storageFile = filePath + File.separator + filename;
						if (!FileUtils.fileIsExists(storageFile)) {
							boolean isSuccess = false;
							// Up to 3 attempts per missing image. An ad that still fails is
							// dropped from the queue and any partial file is deleted, so only ads
							// with a cached image are shown.
							int retry = 3;
							do {
								isSuccess = download(adUrl, filePath + File.separator, FileUtils.getFilenameForKey(adUrl));
								retry--;
							}while (!isSuccess && retry > 0);


							if (!isSuccess) {//下载失败进行清理
								if (FileUtils.fileIsExists(storageFile)) FileUtils.deleteFile(storageFile);
								iterator.remove();
							}
						}
					}
				}

				int adNum = null == adUrls ? 0 : adUrls.size();

				// Integer division drops the remainder: totalTime 10 with 3 ads gives 3 seconds
				// each.
				showAdTime = adNum == 0 ? 0 : totalTime / adNum;

				if (adNum > 0)
					AdInstance.this.adHandler.post(runable);
			}
		}).start();

	}

	/**
	 * Shows the head of the queue and removes it, reposting itself after showTime seconds while
	 * ads remain. After the last ad, onAdDisplayEnd fires once that ad's showTime has passed. The
	 * queue is consumed, so call addAdUrls again before reloading.
	 */
	Runnable runable = new Runnable() {
		@Override
		public void run() {

			AdImgMode mode = adUrls.get(0);
			String adImgUrl = mode.adUrl;
			int showTime = isAdDisplayCustomized ? mode.displayTime : showAdTime;

			adView.setBackground(BitmapUtils.getDrawableFromFile(context.getResources(), filePath + File.separator + FileUtils.getFilenameForKey(adImgUrl)));

			adUrls.remove(mode);

			if(adUrls.size() >0){
				adHandler.postDelayed(this, showTime * 1000);
			}

			if (cb != null && adUrls.size() == 0) {
				adHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						cb.onAdDisplayEnd();
					}
				}, showTime * 1000);
			}


		}
	};


	/**
	 * Deletes every cached file whose name does not match getFilenameForKey of some ad URL in the
	 * list.
	 */
	private void delUselessAdFile(LinkedList<AdImgMode> adUrls) {

		File file = new File(filePath + File.separator);
		File[] fileNames = file.listFiles();

		//手机上存储的广告图片名
		LinkedList<String> localFileList = new LinkedList<String>();
		if (null != fileNames) {
			for (File f : fileNames) {
				localFileList.add(f.getName());
			}
		}

		for (String fileName : localFileList) {
			boolean inUse = false;
			for (AdImgMode mode : adUrls) {
				if (fileName.equals(FileUtils.getFilenameForKey(mode.adUrl))) {
					inUse = true;
					break;
				}
			}
			if (!inUse) {
				FileUtils.deleteFile(filePath + File.separator + fileName);
			}
		}
	}

	/**
	 * 检测环境
	 */
	private void checkFileEnv() {

		File file = new File(filePath + File.separator);
		if (!file.exists()) {
			file.mkdirs();
		}

	}


	/**
	 * 下载广告
	 */
	private boolean download(String url, String filePath, String filename) {
		DownloadFromNet d = new DownloadFromNet(url, filePath, filename);
		return d.downFile();
	}

	/**
	 * 广告展示回调接口
	 */
	public interface OnAdDispalyCallback {

		public void onAdDisplayPrepare();

		public void onAdDisplayStart();

		public void onAdDisplayEnd();
	}
}
