package com.hx.android.bean;

/**
 * The result of an SDK call: its code and, for a failure, the channel's message.
 */
public class WeltaNiaState {

    public enum Code {
        success, cancel, failure
    }

    private final Code code;
    private final String message;

    public WeltaNiaState(Code code, String message) {
        this.code = code;
        this.message = message;
    }

    public Code getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
