// Stand-in for xUtils' com.lidroid.xutils.HttpUtils: downloads a URL to a file on a background thread (HttpURLConnection).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike xUtils, whose download returns an HttpHandler for cancelling and calls the callback's
 * onStart first, this download returns nothing and never calls onStart.
 */
public class HttpUtils {
    private static final long LOADING_INTERVAL = 1000;

    private final int mTimeout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public HttpUtils(int connTimeout) {
        mTimeout = connTimeout;
    }

    // autoResume: go on from the bytes already in the target file. autoRename (a name from the response
    // header) is not done: the target is always the file given.
    public void download(final String url, final String target, final boolean autoResume,
            boolean autoRename, final RequestCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    download(url, file, autoResume, callBack);
                    final ResponseInfo<File> info = new ResponseInfo<File>(file);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    failure(callBack, new HttpException(e), e.toString());
                } catch (HttpException e) {
                    failure(callBack, e, e.getMessage());
                }
            }
        }).start();
    }

    private void download(String url, File file, boolean autoResume, RequestCallBack<File> callBack)
            throws IOException, HttpException {
        long current = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            if (current > 0) {
                conn.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                current = 0;
            }
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : current + length;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, current > 0);
            try {
                byte[] buffer = new byte[8192];
                long lastLoading = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (current == total || now - lastLoading >= LOADING_INTERVAL) {
                        loading(callBack, total, current);
                        lastLoading = now;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void loading(final RequestCallBack<File> callBack, final long total, final long current) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void failure(final RequestCallBack<File> callBack, final HttpException error, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
