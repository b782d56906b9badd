/*
 * Persists, removes and lists stored accounts through AccountStore, and sends a password login
 * request through RetrofitUtils. getAccounts turns each stored row into an AccountInfo via
 * AccountCursor, while the network call reports back only through the caller's Observer.
 */
package com.lorlenix.wygamesdk.login.second.select;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.db.AccountCursor;
import com.lorlenix.wygamesdk.db.AccountStore;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccountModel implements AccountModel {
    @Override
    public void saveAccount(AccountInfo accountInfo) {
        // Passes uid, account, password, token, login type and phone to the store as six separate
        // values.
        AccountStore.saveAccount(accountInfo.getUid(), accountInfo.getAccount(), accountInfo.getPwd(), accountInfo.getToken(),
                accountInfo.getLoginType(), accountInfo.getPhone());
    }

    @Override
    public void deleteAccount(String uid) {
        // The uid is bound to the placeholder, so it is matched as a value rather than spliced
        // into the selection text.
        AccountStore.deleteAccount("uid = ?", new String[]{uid});
    }

    @Override
    public void requestAccount(String account, String pwd, String loginType, Observer<ResponseBody> observer) {
        // Only account, password and login type are filled; every other request field is an empty
        // string or null, and loginType is passed again to login itself.
        RetrofitUtils.getInstance().login(RequestBuilder.getInstance().loginRequest("", "", account, pwd,
                loginType, "", "", "", "", "", null), loginType, observer);
    }

    @Override
    public List<AccountInfo> getAccounts() {
        List<AccountInfo> accountList = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountStore.queryAccounts());
        try {
            // Walks the rows from the first until the cursor is past the last, converting each
            // one; the finally block closes the cursor even if a conversion throws.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accountList.add(cursor.toAccountInfo());
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return accountList;
    }
}
