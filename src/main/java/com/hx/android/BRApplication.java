package com.hx.android;

import com.daldara.crash.BRCrashApplication;
import com.hx.android.core.WeltaNiaApi;

/**
 * The SDK's application: the crash catcher is installed first, then the SDK creates its channel.
 */
public class BRApplication extends BRCrashApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        WeltaNiaApi.getInstance().attach(this);
    }
}
