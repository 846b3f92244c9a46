package com.solvodor.screen.eventbus;

/**
 * One message on the event bus: a code saying what happened and, for some codes, its data.
 * Codes: 0 logout, 1 login, 2 profile changed, 3 config (ConfigInfo), 5 recording parameters
 * changed, 10101 rename, 10102 recording saved, 10086123 WeChat auth code (String).
 */
public class Event<T> {
    private int code;
    private T data;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
