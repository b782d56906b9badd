package auth.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class StorageDirs {
    private static Context appContext;
    private static final String FILE_SEPARATOR = File.separator;
    private static File databaseDir = null;

    public static File getDatabaseDir(Context context) {
        if (databaseDir == null) {
            appContext = context.getApplicationContext();
            String start = getBaseDirName();
            String dir = start + FILE_SEPARATOR + "database";
            databaseDir = ensureExternalDir(appContext, dir);
        }
        return databaseDir;
    }

    // Uses the app's private files directory when external storage is mounted, otherwise its cache directory
    private static File ensureExternalDir(Context context, String name) {
        File file;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = new File(context.getCacheDir(), name);
        } else {
            file = new File(context.getFilesDir(), name);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File ensureFile(File file, String str) {
        File file2 = new File(file, str);
        try {
            if (!file2.exists()) {
                file2.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file2;
    }

    private static String getBaseDirName() {
        return (appContext != null) ? "chuanglan" : "chuanglan_shanyan";
    }
}
