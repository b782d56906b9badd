package auth.storage;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The SDK's file database. */
@RunWith(RobolectricTestRunner.class)
public class CacheDbHelperTest {

    @Test
    public void theDatabaseFileStaysInTheAppsOwnStorageWhileExternalStorageIsMounted() {
        // External storage is marked mounted, so the test shows the file goes to internal storage
        // even when external storage is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new CacheDbHelper(context, "sdk.db", null, 1, false).getWritableDatabase();
        db.execSQL("CREATE TABLE t (v TEXT)");
        // The trailing "/" keeps a sibling folder whose name only starts with the files path from
        // passing. The path is the failure message.
        assertTrue(db.getPath(), db.getPath().startsWith(context.getFilesDir().getPath() + "/"));
        db.close();
    }
}
