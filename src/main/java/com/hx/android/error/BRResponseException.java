package com.hx.android.error;

import com.hx.android.data.ResponseData;

/**
 * A server's answer that is not a success, with the server's message.
 */
public class BRResponseException extends Exception {

    private final ResponseData responseData;

    public BRResponseException(ResponseData responseData) {
        super(responseData.getMessage());
        this.responseData = responseData;
    }

    public ResponseData getResponseData() {
        return responseData;
    }
}
