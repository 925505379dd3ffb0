/*
 * Receives every result the channel reports, with one method per SDK call. Each method is empty,
 * so a game overrides only the ones it needs and the rest do nothing. WeltaNiaChannel calls them
 * on whatever listener WeltaNiaApi holds at that moment.
 */
package com.hx.android.event;

import android.support.annotation.Keep;

import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.bean.WeltaNiaUser;

/**
 * The results of the game's SDK calls. The game overrides the ones it needs.
 */
@Keep
public abstract class BREventListener {

    public void onProtocolEnd(WeltaNiaState state) {
    }

    public void onInitFinished(WeltaNiaState state) {
    }

    public void onLoginFinished(WeltaNiaState state, WeltaNiaUser user) {
    }

    public void onUpRoleFinished(WeltaNiaState state, WeltaNiaRole role) {
    }

    public void onPayFinished(WeltaNiaState state, WeltaNiaPay pay) {
    }

    public void onLogoutFinished(WeltaNiaState state) {
    }

    public void onExitFinished(WeltaNiaState state) {
    }
}
