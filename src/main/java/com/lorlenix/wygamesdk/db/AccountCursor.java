/*
 * Wraps a cursor over the account table and turns its current row into an AccountInfo by looking
 * up each column by name, so column order in the query does not matter.
 */
package com.lorlenix.wygamesdk.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.lorlenix.wygamesdk.bean.AccountInfo;

public class AccountCursor extends CursorWrapper {


    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads only the row the cursor is positioned on, so the caller must move to a valid row
     * first. The timestamp column is read as a long.
     */
    public AccountInfo toAccountInfo() {
        String uid = getString(getColumnIndex("uid"));
        String account = getString(getColumnIndex("account"));
        String pwd = getString(getColumnIndex("pwd"));
        String token = getString(getColumnIndex("token"));
        String loginType = getString(getColumnIndex("login_type"));
        String phone = getString(getColumnIndex("phone"));
        long timestamp = getLong(getColumnIndex("timestamp"));
        return new AccountInfo(uid, account, pwd, token, loginType, phone, timestamp);
    }
}
