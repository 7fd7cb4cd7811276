package com.sy277.app.core.ui.eventbus;

/**
 * An EventBus event: a code saying what happened, an optional tag saying to whom, and its data.
 */
public class EventCenter<T> {
    private final int eventCode;
    private final String tag;
    private final T data;

    public EventCenter(int eventCode, String tag, T data) {
        this.eventCode = eventCode;
        this.tag = tag;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getTag() {
        return tag;
    }

    public T getData() {
        return data;
    }
}
