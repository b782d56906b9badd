/*
 * Static helpers over the SQLite "account" table. Each call builds its own AccountDbHelper, opens
 * a writable database, does one operation and closes it, so no connection is kept between calls.
 * Every write stamps the current time, which makes queryAccounts, ordered by timestamp descending,
 * list the most recently saved or updated account first.
 */
package com.lorlenix.wygamesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenix.wygamesdk.utils.SdkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountStore {

    public static void saveAccount(String uid,String account,String pwd,String token, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("token", token);
        // Milliseconds since the epoch. A newer write always sorts ahead of older rows in
        // queryAccounts.
        values.put("timestamp",(new Date()).getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);

        AccountDbHelper dbHelper = new AccountDbHelper(SdkUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Rows with this uid are updated, otherwise a new row is inserted. Repeated saves for one
        // uid therefore refresh the existing row instead of adding duplicates.
        Cursor c = db.query("account", null, "uid = ?", new String[] { uid }, null, null, null);
        if (c.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[] { uid });
        } else {
            db.insert("account", null, values);
        }
        c.close();
        db.close();
    }

    /**
     * The clause and arguments go straight to SQLiteDatabase.delete. A null where deletes every
     * row in the table.
     */
    public static void deleteAccount(String where, String[] whereValue) {
        AccountDbHelper dbHelper = new AccountDbHelper(SdkUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("account", where, whereValue);
        db.close();
    }

    public static void updatePassword(String uid, String pwd) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("pwd", pwd);
        values.put("timestamp",(new Date()).getTime());
        AccountDbHelper dbHelper = new AccountDbHelper(SdkUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query("account", null, "uid = ?", new String[] { uid }, null, null, null);
        // There is no insert branch, so an unknown uid makes this a no-op. The same holds for
        // updateToken.
        if (c.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[] { uid });
        }
        c.close();
        db.close();
    }

    public static void updateToken(String uid, String token) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("token", token);
        values.put("timestamp",(new Date()).getTime());

        AccountDbHelper dbHelper = new AccountDbHelper(SdkUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor c = db.query("account", null, "uid = ?", new String[] { uid }, null, null, null);
        if (c.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[] { uid });
        }
        c.close();
        db.close();
    }

    /**
     * 某种登录方式保存过的账号名, 最近登录的在前
     */
    public static List<String> queryAccountNames(String loginType) {
        List<String> names = new ArrayList<>();
        Cursor c = queryAccounts();
        while (c.moveToNext()) {
            // equals is called on the argument, so rows whose login_type is null simply do not
            // match. A null loginType argument, however, throws NullPointerException.
            if (loginType.equals(c.getString(c.getColumnIndex("login_type")))) {
                names.add(c.getString(c.getColumnIndex("account")));
            }
        }
        // The cursor is closed here, but the database opened inside queryAccounts is not.
        c.close();
        return names;
    }

    public static Cursor queryAccounts() {
        SQLiteDatabase db  = new AccountDbHelper(SdkUtils.getAppContext()).getWritableDatabase();
        // Returns an open cursor that the caller must close. The database it came from is left
        // open.
        return db.query("account", null, null, null, null, null, "timestamp DESC");
    }

}
