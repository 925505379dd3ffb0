/*
 * Robolectric tests that drive the game app through its channel layer and check what reaches the
 * game and the channel SDK. Before each test the player activity is started and a listener is set
 * on the shared WeltaNiaApi singleton; the listener records every callback as a short string in
 * events, so a test calls API methods and compares the whole recorded sequence. Crash tests turn
 * System.exit into a SecurityException to observe the exit status. Other tests read or set
 * XTSDKApi fields with ReflectionHelpers, or look for ShadowLog lines that show activity events
 * reached the channel.
 */
package com.pellalix.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.daldara.crash.BRCrashApplication;
import com.hx.android.bean.WeltaNiaPay;
import com.hx.android.bean.WeltaNiaRole;
import com.hx.android.bean.WeltaNiaState;
import com.hx.android.bean.WeltaNiaUser;
import com.hx.android.core.WeltaNiaApi;
import com.hx.android.event.BREventListener;
import com.hx.android.platform.WeltaNiaChannel;
import com.ixtalor.sdk.open.XTSDKApi;
import com.ixtalor.sdk.open.api.OnLogoutCallbacks;
import com.pellalix.unity.NirvanaPlayerActivity;
import com.weltania.android.platform.TZOOIxtaLorGameChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The same singleton is used by every test; the listener set in startPlayer is what routes its
     * callbacks into this test instance's events list.
     */
    private final WeltaNiaApi api = WeltaNiaApi.getInstance();
    /**
     * Each entry is "<kind> <state code>" plus, for most kinds, one detail: for example "login
     * success 10001" carries the uid, and "pay failure G1" carries the order number.
     */
    private final List<String> events = new ArrayList<>();
    private Activity player;

    @Before
    public void startPlayer() {
        // setup() takes the activity through create, start and resume, which is what produces the
        // onActivityCreated and onActivityResumed log lines checked later.
        player = Robolectric.buildActivity(NirvanaPlayerActivity.class).setup().get();
        api.setEventListener(new BREventListener() {
            @Override
            public void onInitFinished(WeltaNiaState state) {
                events.add("init " + state.getCode());
            }

            @Override
            public void onLoginFinished(WeltaNiaState state, WeltaNiaUser user) {
                // A null user means a failed login, so the state message is recorded instead of a
                // uid, giving entries like "login failure SDK not registered".
                events.add("login " + state.getCode() + " " + (user == null ? state.getMessage() : user.getUid()));
            }

            @Override
            public void onUpRoleFinished(WeltaNiaState state, WeltaNiaRole role) {
                events.add("role " + state.getCode() + " " + role.getRoleId());
            }

            @Override
            public void onPayFinished(WeltaNiaState state, WeltaNiaPay pay) {
                events.add("pay " + state.getCode() + " " + pay.getOrderNum());
            }

            @Override
            public void onLogoutFinished(WeltaNiaState state) {
                events.add("logout " + state.getCode());
            }

            @Override
            public void onExitFinished(WeltaNiaState state) {
                events.add("exit " + state.getCode());
            }
        });
    }

    /**
     * True when any log entry under the tag begins with the prefix; matching only the start lets
     * expected strings skip whatever the channel appends after them.
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startInstallsCrashCatcherAndChannelThatHearsActivities() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        // The default uncaught exception handler being a BRCrashApplication shows the application
        // installed itself as the crash catcher at start.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof BRCrashApplication);
        WeltaNiaChannel channel = api.getChannel();
        assertTrue(channel instanceof TZOOIxtaLorGameChannel);
        assertEquals("ixtalor", channel.getSdkCode());
        assertEquals("ixtalor_sdk", channel.getSdkKey());
        assertTrue(logged("WELTANIA", "onActivityResumed...start..." + player));
    }

    @Test
    public void crashCopiesTraceAndEndsProcessThenSecondCrashGoesToPreviousHandler() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Throwable> previous = new ArrayList<>();
        // Swaps the handler the crash catcher forwards to for a lambda that only records the
        // throwable, so the forwarding on a second crash can be seen without running any real
        // handler.
        ReflectionHelpers.setField(app, "previousHandler", (Thread.UncaughtExceptionHandler) (t, e) -> previous.add(e));
        trapExit();
        try {
            ((BRCrashApplication) app).uncaughtException(Thread.currentThread(), new IllegalStateException("first"));
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 10", e.getMessage());
        } finally {
            // Removed in finally so that a failing assertion does not leave exits blocked for
            // later tests.
            System.setSecurityManager(null);
        }
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String trace = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard holds the full stack trace: the exception's toString followed by its first
        // frame line.
        assertTrue(trace.startsWith("java.lang.IllegalStateException: first\n\tat "));
        assertEquals("崩溃信息已收集", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // A second crash is handed to the previous handler, and the clipboard still holds the
        // first trace, so the copy, toast and exit happen only on the first crash.
        IllegalStateException second = new IllegalStateException("second");
        ((BRCrashApplication) app).uncaughtException(Thread.currentThread(), second);
        assertEquals(Arrays.asList(second), previous);
        assertEquals(trace, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void crashOnThreadWithoutLooperStillEndsProcess() throws InterruptedException {
        final BRCrashApplication app = (BRCrashApplication) RuntimeEnvironment.getApplication();
        final List<String> ends = new ArrayList<>();
        trapExit();
        try {
            // A plain Thread has no Looper; the SecurityException thrown by trapExit is caught
            // inside the thread, since it would otherwise just end the thread without reaching the
            // assertion.
            Thread worker = new Thread(() -> {
                try {
                    app.uncaughtException(Thread.currentThread(), new IllegalStateException("worker"));
                } catch (RuntimeException e) {
                    ends.add(e.getMessage());
                }
            });
            worker.start();
            worker.join();
        } finally {
            System.setSecurityManager(null);
        }
        // Exactly one exit with status 10 shows the handler still ends the process off the main
        // thread.
        assertEquals(Arrays.asList("exit 10"), ends);
    }

    /** Turns System.exit into a SecurityException that names the status. */
    private static void trapExit() {
        // checkPermission is left empty so that every other permission check passes, including the
        // setSecurityManager(null) call that removes this manager afterwards; only checkExit
        // throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
    }

    @Test
    public void splashOpensPlayerOnceChannelAcceptsProtocol() {
        // Setting up the splash screen is enough for it to start the player and finish, with no
        // further input.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NirvanaPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void initAndLoginAndSwitchReportTheChannelsUid() {
        // With registered cleared, the login before init must fail with the SDK's message; after
        // init, login and switchUser each report success with uid 10001 through onLoginFinished.
        ReflectionHelpers.setField(XTSDKApi.with(), "registered", false);
        api.login();
        api.init();
        api.login();
        api.switchUser();
        assertEquals(Arrays.asList("login failure SDK not registered", "init success",
                "login success 10001", "login success 10001"), events);
    }

    @Test
    public void roleAndPaymentGoToChannelAsItsBodies() {
        api.init();
        api.login();
        // An empty role name reaches the SDK as "无", while the id and VIP level pass through
        // unchanged.
        api.upRole(new WeltaNiaRole().setRoleId("r1").setRoleName("").setVipLevel(3));
        Object role = ReflectionHelpers.getField(XTSDKApi.with(), "role");
        assertEquals("无", ReflectionHelpers.getField(role, "roleName"));
        assertEquals("r1", ReflectionHelpers.getField(role, "roleId"));
        assertEquals(3, (int) ReflectionHelpers.getField(role, "roleVipLevel"));

        // The price is a string in cents: "600" becomes productPrice 6.0, that is 600 / 100. An
        // unset product name becomes "无", and the order number is sent as cpNumber.
        WeltaNiaPay pay = new WeltaNiaPay().setOrderNum("G1").setProductPrice("600");
        api.pay(pay);
        Object order = ReflectionHelpers.getField(XTSDKApi.with(), "order");
        assertEquals(6.0, ReflectionHelpers.getField(order, "productPrice"), 0);
        assertEquals("G1", ReflectionHelpers.getField(order, "cpNumber"));
        assertEquals("无", ReflectionHelpers.getField(order, "productName"));
        // With paid false the first pay reports "pay failure G1"; setting paid true makes the
        // second report "pay success G1". The finally restores false for later tests.
        ReflectionHelpers.setField(XTSDKApi.with(), "paid", true);
        try {
            api.pay(pay);
        } finally {
            ReflectionHelpers.setField(XTSDKApi.with(), "paid", false);
        }
        api.logout();
        // After logout a role update is rejected, giving "role failure r2".
        api.upRole(new WeltaNiaRole().setRoleId("r2"));
        assertEquals(Arrays.asList("init success", "login success 10001", "role success r1",
                "pay failure G1", "pay success G1", "logout success", "role failure r2"), events);
    }

    @Test
    public void logoutExitAndFloatingReachGame() {
        api.init();
        api.logout();
        // Drives the logout callback that the SDK holds with a failing and a succeeding code;
        // together with api.logout these three triggers add exactly two logout entries, and
        // floating adds none but is logged.
        OnLogoutCallbacks logout = ReflectionHelpers.getField(XTSDKApi.with(), "onLogoutCallbacks");
        logout.onCallback(-1);
        logout.onCallback(0);
        api.exit();
        api.floating(true);
        assertEquals(Arrays.asList("init success", "logout success", "logout failure", "exit success"), events);
        assertTrue(logged("WELTANIA", "onFloating...start...true"));
    }

    @Test
    public void playersActivityEventsReachChannel() {
        Intent request = new Intent("pick");
        player.startActivityForResult(request, 7);
        // receiveResult delivers RESULT_OK, which is -1, for request code 7, which is why both the
        // channel and XTSDKApi log "7 -1".
        shadowOf(player).receiveResult(request, Activity.RESULT_OK, null);
        player.onConfigurationChanged(new Configuration());
        player.onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        assertTrue(logged("WELTANIA", "onActivityCreated...start..." + player));
        assertTrue(logged("WELTANIA", "onActivityResult...start...7...-1"));
        assertTrue(logged("XTSDKApi", "onActivityResult 7 -1"));
        assertTrue(logged("WELTANIA", "onConfiguration...start..."));
        // The permission arrays are logged in Arrays.toString form, so {"p"} and {0} appear as [p]
        // and [0].
        assertTrue(logged("WELTANIA", "onRequestPermissionsResult...start...3...[p]...[0]"));
    }
}
