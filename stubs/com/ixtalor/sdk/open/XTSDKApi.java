package com.ixtalor.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixtalor.sdk.open.api.OnAntiAddictionCallbacks;
import com.ixtalor.sdk.open.api.OnAuthCallbacks;
import com.ixtalor.sdk.open.api.OnExitGameCallbacks;
import com.ixtalor.sdk.open.api.OnInitCallbacks;
import com.ixtalor.sdk.open.api.OnLogoutCallbacks;
import com.ixtalor.sdk.open.api.OnRealNameAuthCallbacks;
import com.ixtalor.sdk.open.api.OnRechargeResultCallbacks;
import com.ixtalor.sdk.open.api.OnUserPlayerCharactersCallbacks;
import com.ixtalor.sdk.open.data.AuthResult;
import com.ixtalor.sdk.open.data.OrderBody;
import com.ixtalor.sdk.open.data.RoleBody;
import com.ixtalor.sdk.ui.data.api.ClientRequest;
import com.ixtalor.sdk.ui.data.db.AccountManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/**
 * Stand-in for the channel SDK's open API, the channel's sign-in and billing service. It signs in
 * one guest account at once, takes roles once signed in, and never takes a payment: recharge
 * answers unpaid.
 */
public class XTSDKApi {

    private static final String TAG = "XTSDKApi";
    private static final String UID = "10001";
    private static final String TOKEN = "xt-guest-10001";
    private static final XTSDKApi INSTANCE = new XTSDKApi();

    private boolean registered;
    /** Only code among the tests sets it, to have recharge answer paid. */
    private boolean paid;
    private RoleBody role;
    private OrderBody order;
    private OnExitGameCallbacks onExitGameCallbacks;
    private OnLogoutCallbacks onLogoutCallbacks;

    public static XTSDKApi with() {
        return INSTANCE;
    }

    /**
     * Reads the app's config from its assets: its host is the channel's platform server.
     */
    public void register(Context context, String configFile, OnInitCallbacks callbacks) {
        try (BufferedSource source = Okio.buffer(Okio.source(context.getAssets().open(configFile)))) {
            ClientRequest.with().setHost(new JSONObject(source.readUtf8()).getString("host"));
            registered = true;
            callbacks.onInitSuccess();
        } catch (IOException | JSONException e) {
            callbacks.onInitFailure(e.getMessage());
        }
    }

    public void setOnAntiAddictionCallbacks(OnAntiAddictionCallbacks callbacks) {
        // The stand-in has no play-time limits, so it never calls back.
    }

    public void setOnRealNameAuthCallbacks(OnRealNameAuthCallbacks callbacks) {
        // The stand-in asks for no real name, so it never calls back.
    }

    public void setOnExitGameCallbacks(OnExitGameCallbacks callbacks) {
        this.onExitGameCallbacks = callbacks;
    }

    public void setOnLogoutCallbacks(OnLogoutCallbacks callbacks) {
        this.onLogoutCallbacks = callbacks;
    }

    public void login(OnAuthCallbacks callbacks) {
        if (!registered) {
            callbacks.onAuthFailure("SDK not registered");
            return;
        }
        AccountManager.with().setToken(TOKEN);
        callbacks.onAuthSuccess(new AuthResult(UID, TOKEN));
    }

    public void setUserPlayerCharacters(RoleBody role, OnUserPlayerCharactersCallbacks callbacks) {
        if (AccountManager.with().getToken() == null) {
            callbacks.onFailure("Not logged in");
            return;
        }
        this.role = role;
        callbacks.onSuccess();
    }

    public void recharge(OrderBody order, OnRechargeResultCallbacks callbacks) {
        this.order = order;
        callbacks.onResult(paid ? 1 : 0);
    }

    public void logout() {
        AccountManager.with().setToken(null);
        if (onLogoutCallbacks != null) {
            onLogoutCallbacks.onCallback(1);
        }
    }

    public void exit() {
        if (onExitGameCallbacks != null) {
            onExitGameCallbacks.onCallback();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
