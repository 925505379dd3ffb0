/*
 * Routes the game's calls to a single channel and lets the game choose where results go. attach
 * must run first, as BRApplication does: it gives ContextHolder the application before the channel
 * is created, and it stores the channel that every later call uses. Requests go to the channel's
 * onXxx methods. The channel reports back through WeltaNiaChannel's result methods, which look up
 * the listener held here. The three activity callbacks are passed on to every listener the channel
 * has added.
 */
package com.hx.android.core;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.event.BREventListener;
import com.hx.android.event.BRLifecycleListener;
import com.hx.android.platform.WeltaNiaChannel;

/**
 * The game's entry to the SDK. Each call goes to the channel, and each result comes back to the
 * BREventListener.
 */
public final class WeltaNiaApi {

    private static final WeltaNiaApi INSTANCE = new WeltaNiaApi();

    private WeltaNiaChannel channel;
    /**
     * Empty by default, so results that arrive before the game sets its own listener are quietly
     * dropped.
     */
    private BREventListener eventListener = new BREventListener() {
    };

    public static WeltaNiaApi getInstance() {
        return INSTANCE;
    }

    /**
     * Called by BRApplication: keeps the application and creates the channel that the manifest
     * names.
     */
    public void attach(Application application) {
        ContextHolder.init(application);
        channel = WeltaNiaChannel.create(application);
    }

    public WeltaNiaChannel getChannel() {
        return channel;
    }

    public void setEventListener(BREventListener listener) {
        this.eventListener = listener;
    }

    public BREventListener getEventListener() {
        return eventListener;
    }

    /**
     * A fresh success state with no message, which init, upRole and logout hand to the channel
     * along with the request.
     */
    private WeltaNiaState state() {
        return new WeltaNiaState(WeltaNiaState.Code.success, null);
    }

    public void showProtocol() {
        channel.onProtocol();
    }

    public void init() {
        channel.onInit(state());
    }

    public void login() {
        channel.onLogin(false);
    }

    /**
     * Uses the same channel entry as login; the value true tells the channel that the user is
     * being switched.
     */
    public void switchUser() {
        channel.onLogin(true);
    }

    public void upRole(WeltaNiaRole role) {
        channel.onUpRole(state(), role);
    }

    public void pay(WeltaNiaPay pay) {
        channel.onPayment(pay);
    }

    public void logout() {
        channel.onLogout(state());
    }

    public void exit() {
        channel.onExit();
    }

    public void floating(boolean open) {
        channel.onFloating(open);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BRLifecycleListener listener : channel.getLifecycleListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        for (BRLifecycleListener listener : channel.getLifecycleListeners()) {
            listener.onConfiguration(configuration);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BRLifecycleListener listener : channel.getLifecycleListeners()) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
