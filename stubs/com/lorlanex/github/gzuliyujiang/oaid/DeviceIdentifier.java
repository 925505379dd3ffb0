package com.lorlanex.github.gzuliyujiang.oaid;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.util.UUID;

/**
 * Replacement for the CN OAID library's device identifiers. Each is read from the device when it
 * is asked for, and is empty where the device does not give it.
 */
public final class DeviceIdentifier {

    private static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

    private DeviceIdentifier() {
    }

    /**
     * Nothing is prepared: each identifier is read when it is asked for.
     */
    public static void register(Application application) {
    }

    /**
     * Only with READ_PHONE_STATE, on a phone, where the system still gives it to apps.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephony == null || telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                return "";
            }
            String imei = Build.VERSION.SDK_INT >= 26 ? telephony.getImei() : telephony.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device's unique ID from the platform's Widevine DRM, in hex.
     */
    @SuppressWarnings("deprecation")
    public static String getWidevineID() {
        MediaDrm drm = null;
        try {
            if (!MediaDrm.isCryptoSchemeSupported(WIDEVINE)) {
                return "";
            }
            drm = new MediaDrm(WIDEVINE);
            byte[] id = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            return String.format("%0" + id.length * 2 + "x", new BigInteger(1, id));
        } catch (Throwable e) {
            return "";
        } finally {
            if (drm != null) {
                drm.release();
            }
        }
    }

    /**
     * A stable ID made from the device's build fields.
     */
    public static String getPseudoID() {
        String build = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(build.getBytes()).toString();
    }
}
