package com.lorlanex.github.gzuliyujiang.oaid;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Replacement for the CN OAID library's OAID reader. It finds whether a vendor's OAID service is
 * installed, but speaks none of their protocols, so getOAID always reports an error.
 */
public final class DeviceID {

    /** The packages of vendors' OAID services. */
    private static final String[] OAID_SERVICES = {
            "com.mdid.msa", "com.huawei.hwid", "com.heytap.openid", "com.samsung.android.deviceidservice"
    };

    private DeviceID() {
    }

    public static boolean supportedOAID(Context context) {
        for (String service : OAID_SERVICES) {
            try {
                context.getPackageManager().getPackageInfo(service, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not this vendor
            }
        }
        return false;
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException(supportedOAID(context)
                ? "This replacement reads no vendor's OAID service" : "No OAID service on this device"));
    }
}
