/*
 * Marker presenter type for the payment dialog, adding nothing to BasePresenter.
 */
package com.lorlenix.wygamesdk.pay;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface PayPresenter extends BasePresenter {

}
