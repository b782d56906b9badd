package com.lorlenix.wygamesdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlenix.wygamesdk.utils.SdkUtils;

import java.util.Date;

public class AccountStore {

    public static void saveAccount(String uid,String acc,String pwd,String auth, String loginType, String phone) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", acc);
        values.put("pwd", pwd);
        values.put("token", auth);
        values.put("timestamp",(new Date()).getTime());
        values.put("login_type", loginType);
        values.put("phone", phone);

        AccountDbHelper dbHelper = new AccountDbHelper(SdkUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor c = db.query("account", null, "uid = ?", new String[] { uid }, null, null, null);
        if (c.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[] { uid });
        } else {
            db.insert("account", null, values);
        }
        c.close();
    }

    public static void deleteAccount(String where, String[] whereValue) {
        AccountDbHelper dbHelper = new AccountDbHelper(SdkUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete("account", where, whereValue);
    }

    public static void updatePassword(String uid, String pwd) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("pwd", pwd);
        values.put("timestamp",(new Date()).getTime());
        AccountDbHelper dbHelper = new AccountDbHelper(SdkUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.query("account", null, "uid = ?", new String[] { uid }, null, null, null);
        if (c.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[] { uid });
        }
        c.close();
    }

    public static void updateToken(String uid, String auth) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("token", auth);
        values.put("timestamp",(new Date()).getTime());

        AccountDbHelper dbHelper = new AccountDbHelper(SdkUtils.getAppContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor c = db.query("account", null, "uid = ?", new String[] { uid }, null, null, null);
        if (c.getCount() > 0) {
            db.update("account", values, "uid = ?", new String[] { uid });
        }
        c.close();
    }

    public static Cursor queryAccounts() {
        SQLiteDatabase db  = new AccountDbHelper(SdkUtils.getAppContext()).getWritableDatabase();
        Cursor           c = db.query("account", null, null, null, null, null, "timestamp DESC");
        return c;
    }

}
