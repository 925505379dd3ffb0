/*
 * The base that a concrete channel extends. create instantiates the class the manifest names,
 * WeltaNiaApi calls the abstract onXxx methods, and the subclass reports outcomes through the
 * protected result methods. Each result method builds a WeltaNiaState and calls the listener that
 * WeltaNiaApi currently holds. Lifecycle listeners added here are registered with the application
 * and also kept in a list that WeltaNiaApi walks for the events it forwards.
 */
package com.hx.android.platform;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.bean.WeltaNiaUser;
import com.hx.android.core.ContextHolder;
import com.hx.android.core.WeltaNiaApi;
import com.hx.android.event.BREventListener;
import com.hx.android.event.BRLifecycleListener;
import com.hx.android.utils.BRLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of every channel. A channel answers each call of WeltaNiaApi through its onXxx method
 * and reports the result with the matching success or failure method, which reaches the game's
 * BREventListener.
 */
public abstract class WeltaNiaChannel {

    /**
     * Kept in the order they were added; WeltaNiaApi forwards each activity result, configuration
     * change and permission result to them in that order.
     */
    private final List<BRLifecycleListener> lifecycleListeners = new ArrayList<>();
    private String sdkCode;
    private String sdkKey;

    /**
     * Creates the channel whose class the manifest's meta-data WELTANIA_CHANNEL names, with the
     * code and key of WELTANIA_SDK_CODE and WELTANIA_SDK_KEY.
     */
    public static WeltaNiaChannel create(Application application) {
        try {
            Bundle meta = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // newInstance needs a public no-argument constructor. A missing meta-data entry, an
            // unknown class name or a class that is not a WeltaNiaChannel throws here and lands in
            // the catch.
            WeltaNiaChannel channel = (WeltaNiaChannel) Class.forName(meta.getString("WELTANIA_CHANNEL")).newInstance();
            channel.setSdkCode(meta.getString("WELTANIA_SDK_CODE"), meta.getString("WELTANIA_SDK_KEY"));
            BRLogger.d("WELTANIA.SDK: %s %s", channel.sdkCode, channel.sdkKey);
            return channel;
        } catch (Exception e) {
            BRLogger.e(e, "The channel could not be created");
            // Any failure is logged and yields null, which attach then stores as the channel.
            return null;
        }
    }

    protected void setSdkCode(String sdkCode, String sdkKey) {
        this.sdkCode = sdkCode;
        this.sdkKey = sdkKey;
    }

    public String getSdkCode() {
        return sdkCode;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    /**
     * The listener hears the platform's activity callbacks, and the events that WeltaNiaApi hands
     * on.
     */
    protected void addOnLifecycleListener(BRLifecycleListener listener) {
        lifecycleListeners.add(listener);
        ((Application) ContextHolder.getContext()).registerActivityLifecycleCallbacks(listener);
    }

    public List<BRLifecycleListener> getLifecycleListeners() {
        // Returns the live list, not a copy, so WeltaNiaApi also sees listeners added later.
        return lifecycleListeners;
    }

    protected Activity getActivity() {
        return ContextHolder.getActivity();
    }

    public abstract void onProtocol();

    public abstract void onInit(WeltaNiaState state);

    public abstract void onLogin(boolean userSwitch);

    public abstract void onUpRole(WeltaNiaState state, WeltaNiaRole role);

    public abstract void onPayment(WeltaNiaPay pay);

    public abstract void onLogout(WeltaNiaState state);

    public abstract void onExit();

    public abstract void onFloating(boolean isOpen);

    private static BREventListener listener() {
        // Looked up at each report, so a listener set after a request was made still receives that
        // request's result.
        return WeltaNiaApi.getInstance().getEventListener();
    }

    private static WeltaNiaState state(WeltaNiaState.Code code, String message) {
        return new WeltaNiaState(code, message);
    }

    protected void onProtocolEnd(boolean accepted) {
        // An accepted protocol reports success and a declined one reports cancel; neither carries
        // a message.
        listener().onProtocolEnd(state(accepted ? WeltaNiaState.Code.success : WeltaNiaState.Code.cancel, null));
    }

    protected void onInitSuccess() {
        listener().onInitFinished(state(WeltaNiaState.Code.success, null));
    }

    protected void onInitFailure(String message) {
        listener().onInitFinished(state(WeltaNiaState.Code.failure, message));
    }

    protected void onLoginSuccess(String uid) {
        listener().onLoginFinished(state(WeltaNiaState.Code.success, null), new WeltaNiaUser(uid));
    }

    protected void onLoginFailure(String message) {
        // A failed login reports the channel's message with a null user, so listeners must check
        // the code before reading the user.
        listener().onLoginFinished(state(WeltaNiaState.Code.failure, message), null);
    }

    protected void onUpRoleSuccess(WeltaNiaRole role) {
        listener().onUpRoleFinished(state(WeltaNiaState.Code.success, null), role);
    }

    protected void onUpRoleFailure(WeltaNiaRole role) {
        // Role and payment failures carry no message, only the object the game passed in.
        listener().onUpRoleFinished(state(WeltaNiaState.Code.failure, null), role);
    }

    protected void onPaymentSuccess(WeltaNiaPay pay) {
        listener().onPayFinished(state(WeltaNiaState.Code.success, null), pay);
    }

    protected void onPaymentFailure(WeltaNiaPay pay) {
        listener().onPayFinished(state(WeltaNiaState.Code.failure, null), pay);
    }

    protected void onLogoutSuccess() {
        listener().onLogoutFinished(state(WeltaNiaState.Code.success, null));
    }

    protected void onLogoutFailure() {
        listener().onLogoutFinished(state(WeltaNiaState.Code.failure, null));
    }

    /**
     * Exit has only a success report; no failure or cancel state is sent from here.
     */
    protected void onExitSuccess() {
        listener().onExitFinished(state(WeltaNiaState.Code.success, null));
    }
}
