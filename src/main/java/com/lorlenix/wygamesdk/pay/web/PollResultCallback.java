/*
 * Turns one poll answer into the fragment's next step. Success marks the payment paid and finishes
 * at once, while each failure bumps the shared static counter and finishes and resets it when it
 * equals the handler's limit.
 */
package com.lorlenix.wygamesdk.pay.web;

import com.lorlenix.wygamesdk.result.IResult;

class PollResultCallback implements IResult<String> {
    final StatusPollHandler handler;

    PollResultCallback(StatusPollHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(String result) {
        handler.fragment.paySuccess = true;
        handler.fragment.finishWithResult();
    }

    @Override
    public void onFail(String error) {
        ++CheckPayStatusFragment.failureCount;
        if (CheckPayStatusFragment.failureCount == handler.maxFailures) {
            handler.fragment.finishWithResult();
            CheckPayStatusFragment.failureCount = 0;
        }
    }
}
