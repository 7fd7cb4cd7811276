package com.sy277.app.core.inner;

/** Told when a request has answered. */
public interface OnResponseListener {
    void onData(Object data);
}
