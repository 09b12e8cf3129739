// Stand-in for the beauty SDK's entry class: its licence client (which here always refuses) and
// its sticker downloads.
package com.tormeria.beautylibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * init stores the application context that sticker paths need; before init, isTieZhiDownloaded
 * gives false and downloadSticker reports false on the main thread. A download goes to a .tmp file
 * that is renamed into place, so a failed one leaves no partial file under the sticker's name.
 */
public class MHSDK {

    private static final String TAG = "MHSDK";
    private static Context sContext;

    public static class OnInitListener {
        public void onSuccess(String data) {
        }

        public void onSuccess(String name, String data) {
        }
    }

    public interface TieZhiDownloadCallback {
        void tieZhiDownload(String name, boolean success);
    }

    /**
     * 授权服务器的替身：总是拒绝，不调用任何 onSuccess。
     */
    public static void init(Context context, String appId, String key, OnInitListener listener, OnInitListener tieZhiListener) {
        sContext = context.getApplicationContext();
        Log.e(TAG, "init: licence refused for appId " + appId);
    }

    private static File stickerFile(String name) {
        return new File(sContext.getFilesDir(), "sticker/" + name);
    }

    public static boolean isTieZhiDownloaded(String name) {
        return sContext != null && stickerFile(name).exists();
    }

    /**
     * 子线程下载到贴纸目录，主线程回调；任何失败都回调 false。
     */
    public static void downloadSticker(String name, String url, TieZhiDownloadCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                if (sContext != null) {
                    File file = stickerFile(name);
                    File tmp = new File(file.getPath() + ".tmp");
                    try {
                        file.getParentFile().mkdirs();
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            conn.disconnect();
                        }
                        ok = tmp.renameTo(file);
                    } catch (Exception e) {
                        Log.e(TAG, "downloadSticker: " + e);
                    }
                    tmp.delete();
                }
                boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.tieZhiDownload(name, success);
                    }
                });
            }
        }).start();
    }
}
