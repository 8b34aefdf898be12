/*
 * Only the last result from onNext is kept, and onCompleted decides between success and cancel
 * from it. onError passes on just the message. With a null listener every event is dropped.
 */
package com.soltabex.share;

import rx.Subscriber;

/**
 * 把分享/授权的结果转给 ShareListener：有结果即成功，只完成不带结果算取消
 */
public class SubscribeToCallback extends Subscriber<AuthResult> {

    private final ShareListener listener;
    private AuthResult result;

    public SubscribeToCallback(ShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(AuthResult authResult) {
        result = authResult;
    }

    @Override
    public void onCompleted() {
        if (listener == null) {
            return;
        }
        if (result != null) {
            listener.onSuccess(result);
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            // A null throwable reaches the listener as a null message.
            listener.onError(e == null ? null : e.getMessage());
        }
    }
}
