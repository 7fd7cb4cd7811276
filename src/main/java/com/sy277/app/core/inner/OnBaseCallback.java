/*
 * Gives empty onAfter, onBefore and onFailure bodies, so subclasses need implement only onSuccess.
 */
package com.sy277.app.core.inner;

/**
 * 继承实现回调，如果只需成功回调
 */
public abstract class OnBaseCallback<T> implements OnCallback<T> {

    @Override
    public void onAfter() {

    }

    @Override
    public void onBefore() {

    }

    @Override
    public void onFailure(String msg) {

    }
}
