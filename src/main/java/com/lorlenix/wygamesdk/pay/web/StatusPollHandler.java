/*
 * Handles timer messages on the looper it is bound to: what 1 starts one order query for the
 * stored id, answered by a new PollResultCallback carrying this handler's fragment and failure
 * limit.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.os.Handler;
import android.os.Message;

import io.reactivex.annotations.NonNull;

class StatusPollHandler implements Handler.Callback {
    final CheckPayStatusFragment fragment;
    final String orderId;
    final int maxFailures;

    StatusPollHandler(CheckPayStatusFragment ownerFragment, String id, int maxFails) {
        fragment = ownerFragment;
        orderId = id;
        maxFailures = maxFails;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            fragment.checkOrderStatus(orderId, new PollResultCallback(this));
        }
        return true;
    }
}
