/*
 * Robolectric tests of MdidSdkCore's entry points, which return a delay code at once and later
 * hand an IdSupplier to the listener on the main looper. Before each test a new MdidSdkCore is put
 * into the holder enum so no id cached by an earlier test is reused, and ANDROID_ID is set to a
 * known value. The tests then advance the main looper with idleFor to see when suppliers arrive
 * and what ids they carry.
 */
package com.pellalix.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.a.b;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lorlanex.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.lorlanex.oaid.MdidSdkCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MdidSdkCoreTest {

    /** The code of a result that comes later through the listener. */
    private static final int RESULT_DELAY = 1008614;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshCore() throws ClassNotFoundException {
        // The first constant of the nested Instance enum holds the singleton, and replacing its
        // instance field starts each test with a fresh core.
        Object holder = Class.forName("com.lorlanex.oaid.MdidSdkCore$Instance").getEnumConstants()[0];
        ReflectionHelpers.setField(holder, "instance", new MdidSdkCore());
        // This ANDROID_ID value is what the supplier must return as its AAID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    @Test
    public void initSdk25GivesPseudoIdOnceOnMainThreadThenReplaysAfter100ms() {
        final List<IdSupplier> ids = new ArrayList<>();
        // InitSdk25 must return the delay code and report only through onSupport; the two-argument
        // OnSupport fails the test if called.
        assertEquals(RESULT_DELAY, MdidSdkCore.InitSdk25(app, false, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier supplier) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                ids.add(supplier);
            }

            @Override
            public void OnSupport(boolean limited, IdSupplier supplier) {
                fail();
            }
        }));
        // Nothing is delivered synchronously, only after the main looper runs.
        assertTrue(ids.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ids.size());
        assertTrue(ids.get(0).isSupported());
        assertEquals(DeviceIdentifier.getPseudoID(), ids.get(0).getOAID());
        assertEquals("a1b2c3", ids.get(0).getAAID());

        // A second init through InitSdk13 replays the cached supplier after 100 ms: nothing at 99
        // ms, then one supplier with the same OAID, and the first listener is not called again.
        List<b> replayed = new ArrayList<>();
        assertEquals(RESULT_DELAY, MdidSdkCore.InitSdk13(app, false, (limited, supplier) -> replayed.add(supplier)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(replayed.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, replayed.size());
        assertEquals(ids.get(0).getOAID(), replayed.get(0).getOAID());
        assertEquals(1, ids.size());
    }

    @Test
    public void initSdk13GivesImeiWherePermittedOnPhone() {
        // With READ_PHONE_STATE granted and an IMEI set, the supplier's OAID is that IMEI rather
        // than the pseudo ID.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        List<b> ids = new ArrayList<>();
        MdidSdkCore.InitSdk13(app, false, (limited, supplier) -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            ids.add(supplier);
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ids.size());
        assertEquals("860000000000001", ids.get(0).getOAID());
    }
}
