package com.hx.android.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer: code 1 is success, msg says why otherwise, data is the payload.
 */
public class ResponseData {

    private final JSONObject json;

    public ResponseData(String body) throws JSONException {
        this.json = new JSONObject(body);
    }

    public boolean isSuccess() {
        return json.optInt("code") == 1;
    }

    public String getMessage() {
        return json.optString("msg");
    }

    public Object getData() {
        return json.opt("data");
    }
}
