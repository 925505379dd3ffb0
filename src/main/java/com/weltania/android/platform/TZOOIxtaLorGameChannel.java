/*
 * Turns the base channel's hooks for protocol, init, login, role upload, payment, logout and exit
 * into XTSDKApi calls, and reports the SDK's answers back through the base class success and
 * failure methods. onInit must run first, because it registers the SDK and installs the exit and
 * logout handlers through which onExit and onLogout report their results. Login, role and payment
 * calls pass their own callbacks each time. Of the lifecycle callbacks, only onActivityResult does
 * more than log: it forwards the result to the SDK.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.event.BRLifecycleListener;
import com.hx.android.platform.WeltaNiaChannel;
import com.hx.android.utils.BRJson;
import com.hx.android.utils.BRLogger;
import com.hx.android.utils.BRUtils;
import com.ixtalor.sdk.open.XTSDKApi;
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

import java.util.Arrays;

/**
 * Bridges the WeltaNiaChannel flow to XTSDKApi. The constructor registers this instance as its own
 * lifecycle listener, so the activity callbacks below come to it with no further setup.
 */
public class TZOOIxtaLorGameChannel extends WeltaNiaChannel implements BRLifecycleListener {

    /**
     * Sent as the sdk code whatever code setSdkCode receives.
     */
    static final String FLAG = "ixtalor";
    /**
     * Prefixes channel toasts and labels the constructor's log line.
     */
    static final String TAG = "3011(闲兔)";

    private Activity activity;
    private WeltaNiaPay weltaniaPay;
    private WeltaNiaRole weltaniaRole;

    public TZOOIxtaLorGameChannel() {
        addOnLifecycleListener(this);
        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    @Override
    protected void setSdkCode(String sdkCode, String sdkKey) {
        // Both arguments are ignored. The base class always gets FLAG and "ixtalor_sdk", whatever
        // code and key the caller passes.
        super.setSdkCode(FLAG, "ixtalor_sdk");
    }

    @Override
    public void onProtocol() {
        // Reports the protocol as accepted at once, with no dialog shown.
        super.onProtocolEnd(true);
    }

    private void channelToast(String content) {
        BRUtils.longToast(TAG + ":" + content);
    }

    @Override
    public void onInit(WeltaNiaState state) {
        this.activity = getActivity();
        BRLogger.d("onInit...start...");
        // The SDK is set up from the asset name "xt_config.json". The qualified super calls reach
        // WeltaNiaChannel's versions from inside the anonymous class, so an override of
        // onInitSuccess or onInitFailure in a subclass would be skipped.
        XTSDKApi.with().register(getActivity(), "xt_config.json", new OnInitCallbacks() {
            @Override
            public void onInitSuccess() {
                TZOOIxtaLorGameChannel.super.onInitSuccess();
            }

            @Override
            public void onInitFailure(String message) {
                TZOOIxtaLorGameChannel.super.onInitFailure(message);
            }
        });
        XTSDKApi.with().setOnAntiAddictionCallbacks(new OnAntiAddictionCallbacks() {
            @Override
            public void onCallback(int padAntiType) {
            }
        });
        XTSDKApi.with().setOnRealNameAuthCallbacks(new OnRealNameAuthCallbacks() {
            @Override
            public void onCallback(AuthResult result) {
            }
        });
        // The SDK exit event is always reported as a successful exit; there is no failure path.
        XTSDKApi.with().setOnExitGameCallbacks(new OnExitGameCallbacks() {
            @Override
            public void onCallback() {
                onExitSuccess();
            }
        });
        XTSDKApi.with().setOnLogoutCallbacks(new OnLogoutCallbacks() {
            @Override
            public void onCallback(int code) {
                // A logout code other than 1 or -1 reports neither success nor failure.
                if (code == 1) {// 成功
                    onLogoutSuccess();
                } else if (code == -1) {// 注销失败
                    onLogoutFailure();
                }

            }
        });
        BRLogger.d("onInit....end....");
    }

    private void login() {
        // Only the uid is passed on to onLoginSuccess.
        XTSDKApi.with().login(new OnAuthCallbacks() {
            @Override
            public void onAuthSuccess(AuthResult result) {
                // 获取uid与token
                String uid = result.getUid();
                result.getToken();
                result.getIdCard();
                result.getRealName();
                onLoginSuccess(uid);
            }

            @Override
            public void onAuthFailure(String message) {
                onLoginFailure(message);
            }

            // Declining the privacy agreement reports neither login success nor failure, so the
            // caller gets no login result.
            @Override
            public void onDeclinePrivacyAgreement() {
            }
        });
    }

    @Override
    public void onLogin(boolean userSwitch) {
        this.activity = getActivity();
        BRLogger.d("onLogin...start...%s", String.valueOf(userSwitch));
        this.login();
        BRLogger.d("onLogin....end....");
    }

    /**
     * Null or empty becomes "无", so fmtNull(null) and fmtNull("") both give "无", while
     * fmtNull("s1") gives "s1".
     */
    protected String fmtNull(String str) {
        return TextUtils.isEmpty(str) ? "无" : str;
    }

    @Override
    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        this.weltaniaRole = role;
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(role));
        RoleBody roleInfo = new RoleBody();
        roleInfo.setServerId(fmtNull(role.getServerId()));
        roleInfo.setServerName(fmtNull(role.getServerName()));
        roleInfo.setRoleId(fmtNull(role.getRoleId()));
        roleInfo.setRoleName(fmtNull(role.getRoleName()));
        roleInfo.setRoleLevel(fmtNull(role.getRoleLevel()));
        // The VIP level is the only role field passed on without fmtNull.
        roleInfo.setRoleVipLevel(role.getVipLevel());
        roleInfo.setRoleProfession(fmtNull(role.getProfession()));
        roleInfo.setCombat(fmtNull(role.getRolePower()));
        XTSDKApi.with().setUserPlayerCharacters(roleInfo, new OnUserPlayerCharactersCallbacks() {
            @Override
            public void onSuccess() {
                // The callbacks report the same role object that was uploaded.
                TZOOIxtaLorGameChannel.this.onUpRoleSuccess(role);
            }

            @Override
            public void onFailure(String message) {
                TZOOIxtaLorGameChannel.this.onUpRoleFailure(role);
            }
        });
        BRLogger.d("onUpRole....end....");
    }

    /**
     * 充值
     */
    @Override
    public void onPayment(final WeltaNiaPay pay) {
        this.weltaniaPay = pay;
        BRLogger.d("onPayment...start...%s", BRJson.toJson(pay));
        // The price is divided by 100 before it goes into the order, so a product price of 600 is
        // sent as 6.
        double money = BRUtils.fmtDouble(pay.getProductPrice()) / 100;

        OrderBody orderInfo = new OrderBody();
        orderInfo.setProductName(fmtNull(pay.getProductName()));
        orderInfo.setProductDesc(fmtNull(pay.getProductDesc()));
        orderInfo.setProductPrice(money);
        orderInfo.setGameServerId(fmtNull(pay.getServerId()));
        orderInfo.setGameServerName(fmtNull(pay.getServerName()));
        orderInfo.setRoleId(fmtNull(pay.getRoleId()));
        orderInfo.setRoleName(fmtNull(pay.getRoleName()));
        // The game's own order number goes into the SDK order as the cp number.
        orderInfo.setCpNumber(fmtNull(pay.getOrderNum()));
        XTSDKApi.with().recharge(orderInfo, new OnRechargeResultCallbacks() {
            @Override
            public void onResult(int code) {
                // Only code 1 counts as paid; every other code, including unknown ones, reports a
                // payment failure.
                if (code == 1) {
                    onPaymentSuccess(pay);
                } else {
                    onPaymentFailure(pay);
                }
            }
        });
        BRLogger.d("onPayment....end....");
    }

    @Override
    public void onLogout(WeltaNiaState state) {
        BRLogger.d("onLogout...start...");
        // The result comes later through the logout handler set in onInit, not from this call.
        XTSDKApi.with().logout();
        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");
        // Completion is reported by the exit handler set in onInit.
        XTSDKApi.with().exit();
        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean isOpen) {
        // The floating state is only logged; nothing is sent to the SDK.
        BRLogger.d("onFloating...start...%s", String.valueOf(isOpen));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // This lifecycle callback and the ones after it only log their arguments.
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
        // Passes the result to the SDK with the activity from getActivity(), not with any activity
        // received in a callback.
        XTSDKApi.with().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration configuration) {
        BRLogger.d("onConfiguration...start...%s", configuration);
    }

}
