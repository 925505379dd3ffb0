package com.ixtalor.sdk.ui.data.api;

import org.json.JSONObject;

/**
 * The server's answer: code 1 is success, msg says why otherwise, data is the payload.
 */
public class ResultBody<T> {

    private final int code;
    private final String msg;
    private final T data;

    public ResultBody(JSONObject json, T data) {
        this.code = json.optInt("code");
        this.msg = json.optString("msg");
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
