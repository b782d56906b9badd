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
    public void displayAccount(String userName, String password) {
        view.showAccount(userName, password);
    }

    @Override
    public List<AccountInfo> loadAccounts() {
        List<AccountInfo> list = new ArrayList<>();
        AccountCursor cursor = new AccountCursor(AccountStore.queryAccounts());
        try {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                AccountInfo entry = cursor.toAccountInfo();
                list.add(entry);
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void deleteAccount(String userName) {
        view.removeAccount(userName);
    }

    @Override
    public void showProgress() {
        view.setLoading(true);
    }

    @Override
    public void showFastLogin() {
        view.showFastLogin();
    }

    @Override
    public void refreshView() {
       view.refreshView();
    }

}
