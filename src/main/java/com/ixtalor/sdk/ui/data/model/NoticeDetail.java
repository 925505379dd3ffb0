/*
 * Parses a server reply into a ResultBody whose data, when present, wraps the reply's data object;
 * the getters read fields from that object on each call.
 */
package com.ixtalor.sdk.ui.data.model;

import com.ixtalor.sdk.ui.data.api.ResultBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice as the server gives it. Its content is the URL of the notice's page.
 */
public class NoticeDetail {

    private final JSONObject json;

    private NoticeDetail(JSONObject json) {
        this.json = json;
    }

    public static ResultBody<NoticeDetail> format(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        JSONObject data = json.optJSONObject("data");
        // A reply without a data object gives null data.
        return new ResultBody<>(json, data == null ? null : new NoticeDetail(data));
    }

    public String getTitle() {
        // optString returns an empty string for a missing key, so none of these getters return
        // null.
        return json.optString("title");
    }

    public String getCreateTime() {
        return json.optString("create_time");
    }

    public String getContent() {
        return json.optString("content");
    }
}
