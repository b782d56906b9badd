/*
 * SQLiteOpenHelper that, unless told not to, opens its database from a file it creates under the
 * StorageDirs database directory rather than the helper's default location. Both getters call
 * onCreate on every open, and onCreate and onUpgrade are empty, so no tables are made and version
 * changes have no effect.
 */
package auth.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

class CacheDbHelper extends SQLiteOpenHelper {
    private final File dbFile;

    CacheDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, boolean disableFile) {
        super(context, name, factory, version);
        // Unless disabled, the database lives in a file under the SDK's storage directory
        dbFile = disableFile ? null : StorageDirs.ensureFile(StorageDirs.getDatabaseDir(context), name);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // With a file, openOrCreateDatabase bypasses the helper's version check and caching,
        // returns a new read-write database object on each call (for the readable getter as well),
        // and leaves closing it to the caller.
        SQLiteDatabase database = dbFile == null ? super.getReadableDatabase()
                : SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        onCreate(database);
        return database;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database = dbFile == null ? super.getWritableDatabase()
                : SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        onCreate(database);
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
