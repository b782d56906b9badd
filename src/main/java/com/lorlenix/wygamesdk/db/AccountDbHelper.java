package com.lorlenix.wygamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地登录过的账号表 account
 */
public class AccountDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wy_account.db";
    private static final int DB_VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS account ("
                + "uid TEXT PRIMARY KEY, "
                + "account TEXT, "
                + "pwd TEXT, "
                + "token TEXT, "
                + "login_type TEXT, "
                + "phone TEXT, "
                + "timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS account");
        onCreate(db);
    }
}
