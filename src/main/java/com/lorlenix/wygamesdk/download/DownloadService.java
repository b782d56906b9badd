/*
 * Downloads a file from a URL passed in the start intent through the system DownloadManager and
 * opens the package installer on it once the download succeeds. onStartCommand reads the URL on a
 * worker thread and enqueues the request. The receiver registered in onCreate reacts to
 * download-complete broadcasts by querying the stored downloadId. downloadUrl, downloadManager and
 * downloadId are shared between the enqueue step and the completion check, so that check depends
 * on startDownload having run first. The service stops itself when the download succeeds or fails.
 */
package com.lorlenix.wygamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;

import java.io.File;

public class DownloadService extends Service {

    /**
     * Set in onStartCommand. The part from the last "/" onward names the saved file, both in
     * startDownload and when checkDownloadComplete rebuilds the install path.
     */
    private String downloadUrl; //下载包地址
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue. The completion check filters its query on this id alone.
     */
    private long downloadId;

    /**
     * Reacts to any ACTION_DOWNLOAD_COMPLETE broadcast without reading the id from the intent. The
     * downloadId filter in checkDownloadComplete decides whose download is checked.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkDownloadComplete();
        }
    };

    /**
     * Looks up the one enqueued download and acts only on a final status. Successful installs and
     * stops, failed just stops, and any other status leaves the service running.
     */
    private void checkDownloadComplete() {
        DownloadManager.Query query = new DownloadManager.Query();

        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        // An empty cursor (the id is unknown) skips both branches, and the cursor is still closed
        // afterwards.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(
                    cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                // Rebuilds the destination chosen in startDownload. For a URL ending in /game.apk,
                // both places use the substring "/game.apk" under the public Downloads directory.
                String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getAbsolutePath() + File.separator + downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                installApk(new File(apkPath));
                stopSelf();
            } else if (DownloadManager.STATUS_FAILED == status) {
                stopSelf();
            }
        }
        cursor.close();
    }

    /**
     * Opens the system installer for the file, returning silently if the file does not exist. On
     * API 24 and later the file is shared through FileProvider with authority packageName +
     * ".fileprovider" and a temporary read grant, because plain file URIs cannot be passed to
     * other apps there. Older versions use a file URI directly.
     */
    private void installApk(File file) {
        if (!file.exists()) return;
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = null;
        //执行的数据类型
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // 24及以上
            uri = FileProvider.getUriForFile(SdkUtils.getAppContext(), SdkUtils.getAppContext().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标文件临时授权
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            uri = Uri.fromFile(file);
            // setFlags replaces all flags, but the intent has none yet, so this has the same
            // effect as addFlags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        SdkUtils.getAppContext().startActivity(intent);
    }

    private void startDownload() {
        //创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedOverRoaming(false);
        // The MIME type is guessed from the URL's extension. MimeTypeMap gives null for an
        // extension it does not know.
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        //显示下载界面
        request.setVisibleInDownloadsUi(true);

        // The file name here must stay in step with the path rebuilt in checkDownloadComplete, or
        // the installer will not find the file.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadUrl.substring(downloadUrl.lastIndexOf("/")));

        // Assigned before enqueue. The receiver later queries through this same instance.
        downloadManager = (DownloadManager) SdkUtils.getAppContext().getSystemService(DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);

        ToastUtils.showToast(SdkUtils.getStringById(SdkUtils.getResourceId("wy_download_start", "string")));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so broadcasts are received only while the
        // service exists.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The URL lookup and enqueue run off the main thread, and onStartCommand returns at once.
        // The fields this thread sets are later read by the receiver.
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadUrl = intent.getStringExtra(SdkUtils.getStringById(SdkUtils.getResourceId("wy_key_download_url", "string")));
                LogUtils.logInfo("下载地址：" + downloadUrl);
                startDownload();
            }
        }).start();
        return START_NOT_STICKY; // 被杀后不再以空 intent 重启
    }


}
