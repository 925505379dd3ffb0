/*
 * Splash screen that registers a listener for the WeltaNiaApi singleton's events, shows its
 * protocol, and opens NirvanaPlayerActivity once the protocol result reports success. Only the
 * protocol callback acts on its result. The other callbacks test their result codes and do nothing
 * more.
 */
package com.pellalix.channelsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.bean.WeltaNiaUser;
import com.hx.android.core.WeltaNiaApi;
import com.hx.android.event.BREventListener;
import com.pellalix.unity.NirvanaPlayerActivity;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before showProtocol so that the protocol result has a receiver.
        initSDK();
        WeltaNiaApi.getInstance().showProtocol();
    }

    public void startMain() {
        // Explicit intent that names the Unity player activity class directly.
        Intent intent = new Intent(this, NirvanaPlayerActivity.class);
        startActivity(intent);
        // finish removes the splash screen, so pressing back from the main activity does not
        // return to it.
        finish();
    }

    private void initSDK() {
        // One anonymous listener receives every event callback from the SDK singleton.
        WeltaNiaApi.getInstance().setEventListener(new BREventListener() {
            @Override
            public void onLogoutFinished(WeltaNiaState sdkState) {
                if (sdkState.getCode() == WeltaNiaState.Code.success) {
                }
            }

            @Override
            public void onProtocolEnd(WeltaNiaState sdkState) {
                // The main activity starts only once the protocol has been accepted
                if (sdkState.getCode() == WeltaNiaState.Code.success) {
                    startMain();
                }
            }

            @Override
            public void onPayFinished(WeltaNiaState sdkState, WeltaNiaPay sdkPay) {
                if (sdkState.getCode() == WeltaNiaState.Code.success) {
                } else if (sdkState.getCode() == WeltaNiaState.Code.cancel) {
                }
            }

            @Override
            public void onInitFinished(WeltaNiaState sdkState) {
                if (sdkState.getCode() == WeltaNiaState.Code.success) {
                }
            }

            @Override
            public void onUpRoleFinished(WeltaNiaState sdkState, WeltaNiaRole sdkRole) {
                if (sdkState.getCode() == WeltaNiaState.Code.success) {
                }
            }

            @Override
            public void onLoginFinished(WeltaNiaState sdkState, WeltaNiaUser sdkUser) {
                if (sdkState.getCode() == WeltaNiaState.Code.success) {
                }
            }

            @Override
            public void onExitFinished(WeltaNiaState sdkState) {
                if (sdkState.getCode() == WeltaNiaState.Code.success) {
                } else if (sdkState.getCode() == WeltaNiaState.Code.cancel) {
                }
            }


        });
    }
}
