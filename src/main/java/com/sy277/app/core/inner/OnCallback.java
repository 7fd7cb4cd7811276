/*
 * Reports an operation's typed result or failure message, with before and after hooks.
 */
package com.sy277.app.core.inner;

public interface OnCallback<T> {
    void onSuccess(T t);

    void onFailure(String msg);

    void onAfter();

    void onBefore();
}
