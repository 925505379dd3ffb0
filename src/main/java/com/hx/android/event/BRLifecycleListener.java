/*
 * Extends Application.ActivityLifecycleCallbacks with three more callbacks, for activity results,
 * configuration changes and permission results, so one listener can take every event of an
 * activity. The standard callbacks are declared again unchanged; any implementation must supply
 * all ten methods.
 */
package com.hx.android.event;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Keep;

/**
 * 生命周期
 */
@Keep
public interface BRLifecycleListener extends Application.ActivityLifecycleCallbacks {

    /**
     * Redeclared abstract methods keep the platform signatures, so an instance can be registered
     * wherever ActivityLifecycleCallbacks is expected.
     */
    @Override
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    @Override
    void onActivityDestroyed(Activity activity);

    @Override
    void onActivityPaused(Activity activity);

    /**
     * Activity回调
     */
    @Keep
    void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    void onActivityResumed(Activity activity);

    @Override
    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    @Override
    void onActivityStarted(Activity activity);

    @Override
    void onActivityStopped(Activity activity);

    /**
     * 配置回调
     */
    @Keep
    void onConfiguration(Configuration configuration);

    /**
     * 权限回调
     */
    @Keep
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

}
