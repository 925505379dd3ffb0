/*
 * Application subclass that only defers to BRApplication's onCreate.
 */
package com.pellalix.channelsdk;

import com.hx.android.BRApplication;

public class GameApp extends BRApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
