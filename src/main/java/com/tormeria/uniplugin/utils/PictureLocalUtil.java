/*
 * Saves a Bitmap as a PNG into the device's shared pictures and reports the outcome to a uni-app
 * component. savePictureInfo is the entry point: it stores the component and a snapshot folder
 * path in static fields, builds a unique file name, and lets savePictureToAlbum choose by Android
 * version. Older versions write a file and broadcast a media scan; newer ones insert straight into
 * MediaStore. An exception on either path reaches savePictureInfo's catch, which fires the
 * snapshot event with -1002 instead of 0.
 */
package com.tormeria.uniplugin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Module:   PictureLocalUtil
 *
 * @Description 保存图片到本地
 * <p>
 */
public class PictureLocalUtil {

    private static Random sRandom = new Random();
    /**
     * Overwritten on each savePictureInfo call, so events go to the component of the latest call.
     */
    private static UniComponent mUniComponent;
    /**
     * Set by savePictureInfo and read only by the pre-Android 10 path; it ends with a separator so
     * the file name can be appended directly.
     */
    private static String PICTURE_PATH = "";
    private static final String IS_PENDING = "is_pending";

    public static void savePictureInfo(Context context, UniComponent component, Bitmap bitmap) {
        mUniComponent = component;
        try {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // resulting exception lands in the catch below and is reported as -1002.
            PICTURE_PATH = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "snapshot" + File.separator;
            // The name is "tormeria_" plus the yyyyMMdd_HHmmss_SSS timestamp, then a random 0–9998
            // with no separator, then ".png". The random suffix keeps two snapshots taken in the
            // same millisecond apart.
            String key = String.format("tormeria_%s.png", new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date(System.currentTimeMillis())) + sRandom.nextInt(9999));
            savePictureToAlbum(context, key, bitmap);
            TXLiveUtils.fireSnapshotEvent(mUniComponent, 0, "截图成功");
        } catch (Exception e) {
            e.printStackTrace();
            TXLiveUtils.fireSnapshotEvent(mUniComponent, -1002, "截图失败:" + e.getMessage());
        }
    }

    private static void savePictureToAlbum(Context context, String name, Bitmap bitmap) {
        // API 29 and above take the MediaStore path, which never reads PICTURE_PATH; older
        // versions write into the snapshot folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            savePictureToAlbumOnAndroid10(context, name, bitmap);
        } else
            savePictureToAlbumBelowAndroid10(context, name, bitmap);
    }

    /**
     * 适用于Android10以下保存
     */
    private static void savePictureToAlbumBelowAndroid10(Context context, String name, Bitmap bitmap) {
        String filePath = PICTURE_PATH + name;
        File file = null;
        try {
            // mkdirs creates the snapshot folder on the first save, and a file of the same name is
            // truncated and overwritten by the FileOutputStream.
            file = new File(filePath);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // compress reports a failed write, e.g. a full storage, only by returning false.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("compress failed");
                }
                out.flush();
            }
        } catch (IOException e) {
            // Rethrown so that savePictureInfo reports -1002 instead of success.
            throw new IllegalStateException(e.getMessage(), e);
        }
        if (file == null)
            return;
        // The broadcast asks the media scanner to index the new file so it shows up in gallery
        // apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    static MediaScannerConnection scanner = null;

    private static void scanFile(final Context context, final File file) {
        // The steps run in order: connect triggers onMediaScannerConnected, which starts the scan,
        // and onScanCompleted disconnects and clears the static field once the reported path
        // matches this file.
        scanner = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                scanner.scanFile(file.getAbsolutePath(), "image/png");
            }

            @Override
            public void onScanCompleted(String s, Uri uri) {
                if (s.equals(file.getAbsolutePath())) {
                    scanner.disconnect();
                    scanner = null;
                }
            }
        });
        try {
            scanner.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ContentValues initCommonContentValues(File file) {
        final ContentValues values = new ContentValues();
        // MediaStore date columns here take seconds, hence the division by 1000, while
        // insertImageToMediaStore puts DATE_TAKEN in milliseconds.
        final long dateSeconds = System.currentTimeMillis() / 1000;
        String fileName = file.getName();
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateSeconds);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateSeconds);
        // file.length() returns 0 for a file that does not exist, so the file must be written
        // before these values are built.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    public static void insertImageToMediaStore(Context context, File file) {
        final long dateMillis = System.currentTimeMillis();
        final ContentValues values = initCommonContentValues(file);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateMillis);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        context.getApplicationContext().getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void savePictureToAlbumOnAndroid10(Context context, String name, Bitmap bitmap) {
        //Android 10
        String insertUri = MediaStore.Images.Media.insertImage(context.getApplicationContext().getContentResolver(), bitmap, name, null);
        // insertImage returns null when the image could not be saved.
        if (insertUri == null) {
            throw new IllegalStateException("insertImage failed");
        }
    }
}
