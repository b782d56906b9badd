/*
 * Lists the three ways the visitor screen can start a login: with a Wx code, with a saved account,
 * or as a new visitor.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface VisitorPresenter extends BasePresenter {
    void loginWithWxCode(String code);
    void loginWithSavedAccount(AccountInfo accountInfo);
    void loginAsVisitor();
}
