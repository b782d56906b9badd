/*
 * Implements the data source by handing account persistence and queries to AccountStore and the
 * network login to RetrofitUtils. Saving passes six AccountInfo fields to the store. Both queries
 * read the full account cursor and close it before returning, and loadAccount converts only the
 * first row.
 */
package com.lorlenix.wygamesdk.login;

import android.database.Cursor;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.db.AccountCursor;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

public class LoginModel implements   LoginDataSource {

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        AccountStore.saveAccount(
                accountInfo.getUid(),
                accountInfo.getAccount(),
                accountInfo.getPwd(),
                accountInfo.getToken(),
                accountInfo.getLoginType(),
                accountInfo.getPhone()
        );
    }

    @Override
    public void login(String account, String pwd, String loginType, Observer<ResponseBody> observer) {
        // Only the account, password and login type come from the caller; the other request
        // arguments are seven empty strings and one null, and loginType is also passed to the call
        // separately.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", account, pwd, loginType, "", "", "", "", "", null), loginType, observer);
    }

    @Override
    public boolean hasNoAccount() {
        Cursor cursor = AccountStore.queryAccounts();
        int count = cursor.getCount();
        cursor.close();
        // An empty store gives a count of 0, so the result is true.
        return count <= 0;
    }

    @Override
    public AccountInfo loadAccount() {
        AccountCursor accountCursor = new AccountCursor(AccountStore.queryAccounts());
        int count = accountCursor.getCount();
        AccountInfo accountInfo = null;
        // With no rows the method returns null, and callers such as onSwitchAccountRequested read
        // that as no saved account.
        if (count > 0) {
            accountCursor.moveToFirst();
            accountInfo= accountCursor.toAccountInfo();
        }
        accountCursor.close();
        return accountInfo;
    }
}
