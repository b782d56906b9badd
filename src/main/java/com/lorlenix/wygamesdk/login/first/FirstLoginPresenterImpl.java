/*
 * Implements FirstLoginPresenter by forwarding each call to the FirstLoginView. The exception is
 * loadAccounts, which reads saved accounts from AccountStore itself. The constructor registers
 * this presenter with its view, so the view can call back as soon as construction ends.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.db.AccountCursor;
import com.lorlenix.wygamesdk.db.AccountStore;

import java.util.ArrayList;
import java.util.List;

/**
 *  FirstLoginPresenter 具体实现
 */
public class FirstLoginPresenterImpl implements FirstLoginPresenter {

    private FirstLoginView view;

    public FirstLoginPresenterImpl(FirstLoginView firstLoginView, LoginMarker marker) {
        view = firstLoginView;
        view.setPresenter(this);
    }
    @Override
    public void start() {

    }

    @Override
    public void displayAccount(String uid, String token) {
        view.showAccount(uid, token);
    }

    @Override
    public List<AccountInfo> loadAccounts() {
        // Collects every stored row into AccountInfo objects, in cursor order.
        List<AccountInfo> list = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountStore.queryAccounts());
        try {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                list.add(cursor.toAccountInfo());
                cursor.moveToNext();
            }
        } finally {
            // Closes the cursor even when toAccountInfo or a move throws.
            cursor.close();
        }
        return list;
    }

    @Override
    public void loginWithWxCode(String code) {
        view.showWxLogin(code);
    }

    @Override
    public void showAccountLogin() {
        // Account login is always opened with true here.
        view.showAccountLogin(true);
    }

    @Override
    public void showFastLogin() {
        view.showFastLogin();
    }

    @Override
    public void showVisitorLogin() {
       view.showVisitorLogin();
    }

}
