/*
 * Resolves the SDK's database directory once, creating it if needed, and caches it in static
 * fields; it also creates empty files inside a directory on request.
 */
package auth.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class StorageDirs {
    private static Context appContext;
    private static final String FILE_SEPARATOR = File.separator;
    private static File databaseDir = null;

    public static File getDatabaseDir(Context context) {
        // Only the first call uses its context argument, and later calls return the cached
        // directory. appContext is assigned just before getBaseDirName reads it, so the first of
        // its two names is used whenever the application context is non-null.
        if (databaseDir == null) {
            appContext = context.getApplicationContext();
            String dir = getBaseDirName() + FILE_SEPARATOR + "database";
            databaseDir = ensureStorageDir(appContext, dir);
        }
        return databaseDir;
    }

    // Uses the app's private files directory when external storage is mounted, otherwise its cache directory
    private static File ensureStorageDir(Context context, String name) {
        File file;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(context.getCacheDir(), name);
        } else {
            file = new File(context.getFilesDir(), name);
        }
        if (!file.exists()) {
            // The result of mkdirs is ignored, so the returned directory may not exist.
            file.mkdirs();
        }
        return file;
    }

    public static File ensureFile(File dir, String name) {
        File file = new File(dir, name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    private static String getBaseDirName() {
        return (appContext != null) ? "chuanglan" : "chuanglan_shanyan";
    }
}
