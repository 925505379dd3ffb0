/*
 * Wraps one application's JSON object and reads each field when asked, so the application passes
 * whole to other screens. Parcelling writes the object as a JSON string and the creator parses it
 * back, so every field survives, including fields with no getter.
 */
package com.ixtalor.sdk.ui.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A rebate application as the server gives it. Status: 0 pending, 1 waiting for grant,
 * 2 rejected, 3 granted.
 */
public class RebateApplyList implements Parcelable {

    /**
     * Held as given, not copied, so later changes to the object show through the getters.
     */
    private final JSONObject json;

    public RebateApplyList(JSONObject json) {
        this.json = json;
    }

    public int getId() {
        // optInt gives 0 for a missing value.
        return json.optInt("id");
    }

    public String getGameName() {
        return json.optString("game_name");
    }

    public String getIcon() {
        return json.optString("icon");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getRechargeMoney() {
        return json.optString("recharge_money");
    }

    public int getStatus() {
        // A missing status reads as 0, pending, which also makes isShowAdminRemarks false.
        return json.optInt("status");
    }

    public String getAdminRemarks() {
        return json.optString("admin_remarks");
    }

    public String getUpdateTime() {
        return json.optString("update_time");
    }

    public String getNickname() {
        return json.optString("nickname");
    }

    public String getGameServer() {
        return json.optString("game_server");
    }

    public String getRoleName() {
        return json.optString("role_name");
    }

    public String getRoleId() {
        return json.optString("role_id");
    }

    public String getCreateTime() {
        return json.optString("create_time");
    }

    public String getBtOrderNumber() {
        return json.optString("bt_order_number");
    }

    public String getApplyProp() {
        return json.optString("apply_prop");
    }

    public String getRemarks() {
        return json.optString("remarks");
    }

    /**
     * The review's remarks and time exist once the application has been reviewed.
     */
    public boolean isShowAdminRemarks() {
        // Example: status 2, rejected, gives true; status 0 gives false.
        return getStatus() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // json.toString() gives the compact JSON text that createFromParcel parses back.
        dest.writeString(json.toString());
    }

    public static final Creator<RebateApplyList> CREATOR = new Creator<RebateApplyList>() {
        @Override
        public RebateApplyList createFromParcel(Parcel source) {
            try {
                return new RebateApplyList(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // Text that is not valid JSON fails here with an unchecked exception, since
                // createFromParcel cannot throw a checked one.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public RebateApplyList[] newArray(int size) {
            return new RebateApplyList[size];
        }
    };
}
