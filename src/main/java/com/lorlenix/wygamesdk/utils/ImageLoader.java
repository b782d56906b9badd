package com.lorlenix.wygamesdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片加载
 */
public class ImageLoader {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 下载图片（阻塞，需在子线程调用），失败返回 null
     *
     * @param url 图片地址
     */
    public static Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.warn("load image " + url + ": http " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtils.warn("load image " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 在子线程下载图片，再在主线程设置到 ImageView
     */
    public static void load(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap == null) {
                    return;
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    public static void loadImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    public static void loadIcon(String url, ImageView imageView) {
        load(url, imageView);
    }

    /**
     * 保存图片到相册
     *
     * @return 是否保存成功
     */
    public static boolean saveBitmap(Bitmap bitmap) {
        try {
            String uri = MediaStore.Images.Media.insertImage(SdkUtils.getAppContext().getContentResolver(), bitmap,
                    "wy_" + System.currentTimeMillis(), "");
            return uri != null;
        } catch (Exception e) {
            LogUtils.warn("save bitmap: " + e);
            return false;
        }
    }
}
