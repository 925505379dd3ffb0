/*
 * Obtains a device identifier through a chain of sources and hands it to listeners on the main
 * thread. Both public entry points wrap the caller's listener and call getOaid on one shared
 * instance. On Android 10 and above, getOaid first calls c.a and waits up to 2 seconds for its
 * callback; below that, or on failure, silence or no support, it falls back to getCnOaId through
 * DeviceID. That in turn falls back to getReplaceId, which uses the IMEI or a pseudo ID. Paths
 * that produce a value update the shared idInfo and call postDelayed, which delivers that one
 * object to every queued listener and then empties the queue.
 */
package com.lorlanex.oaid;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.a.a;
import com.bun.a.b;
import com.bun.miitmdid.core.c;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lorlanex.github.gzuliyujiang.oaid.DeviceID;
import com.lorlanex.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.lorlanex.github.gzuliyujiang.oaid.IGetter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MdidSdkCore {
    public static String tag = "MdidSdkCore";
    private static final String release = "20220902";

    /**
     * Set once the identifier call has a result or has handed over to CNID, so its timeout, if
     * still queued, returns without starting a fallback. The CNID timeout checks idInfo.complete.
     */
    private boolean timeoutStopped = false;
    /**
     * Holds the return of c.a, which the c.a callback reads. If the callback runs before c.a
     * returns, the field still holds begin rather than resultDelay, so an unsupported answer does
     * nothing there and the code after the call decides the fallback.
     */
    private int oaidStateCode = StateCode.begin;
    /**
     * Shared by every call and every listener; once complete is true, later getOaid calls skip all
     * lookups and just redeliver this object.
     */
    private final IdInformation idInfo = new IdInformation();
    /**
     * Bound to the main looper, so listener deliveries and both timeouts run on the main thread
     * whatever thread called in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so the loop in postDelayed iterates a snapshot while getOaid may add
     * listeners.
     */
    private final List<OnDeviceIdListener> idListeners = new CopyOnWriteArrayList<>();

    /**
     * getState maps these codes to log labels. resultDelay is the only code from c.a that makes
     * getOaid wait for the callback, and it is what getOaid always returns.
     */
    private interface StateCode {
        /** 开始 */
        int begin = 1008610;
        /** 不支持的厂商 */
        int manufacturerNoSupport = 1008611;
        /** 不支持的设备 */
        int deviceNoSupport = 1008612;
        /** 加载配置错误 */
        int loadConfigFile = 1008613;
        /** 延迟回调结果，结果会在回调中返回 */
        int resultDelay = 1008614;
        /** 反射调用错误 */
        int callError = 1008615;
    }

    /**
     * Catches format errors so a bad pattern or argument never throws into the identifier flow.
     */
    private void logd(String format, Object... args) {
        try {
            Log.d(tag, String.format(format, args));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Joins the message and the full stack trace into one Log.e entry; the writers are closed in
     * finally even if logging fails.
     */
    private void loge(String message, Throwable throwable) {
        PrintWriter printWriter = null;
        StringWriter writer = null;
        try {
            StringBuilder builder = new StringBuilder(message);
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            builder.append("\n").append(writer.toString());
            Log.e(tag, builder.toString());
        } catch (Throwable error) {
            error.printStackTrace();
        } finally {
            try {
                if (printWriter != null) printWriter.close();
            } catch (Throwable ignored) {}
            try {
                if (writer != null) writer.close();
            } catch (Throwable ignored) {}
        }
    }

    public static void logd(boolean specify, String message) {}

    public static void loge(boolean specify, Exception exception) {}

    /**
     * The only version check the flow uses: below API 29 getOaid skips c.a and goes to getCnOaId.
     */
    private boolean isAndroid10Q29() {
        return Build.VERSION.SDK_INT >= 29;
    }

    private boolean isAndroid8O27() {
        return Build.VERSION.SDK_INT >= 27;
    }

    private boolean isAndroid6M23() {
        return Build.VERSION.SDK_INT >= 23;
    }

    private boolean isAndroid5L21() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Tries three reflective routes in order and returns the first non-null Application; if all
     * fail it returns null, which getCnOaId turns into getReplaceId.
     */
    private Application reflectionApp(Context context) {
        if (context instanceof Application) return (Application) context;
        Class<?> activityThread = null;
        try {
            activityThread = Class.forName("android.app.ActivityThread");
            Application app = (Application) activityThread.getDeclaredMethod("currentApplication").invoke(null);
            if (app != null) return app;
        } catch (Throwable throwable) {
            loge("Reflect failure(1)", throwable);
        }
        // Reuses the class found in the first block; if Class.forName failed there, this throws,
        // is logged, and the third route is tried.
        try {
            Method method_currentActivityThread = activityThread.getMethod("currentActivityThread");
            method_currentActivityThread.setAccessible(true);
            Object activityThreadObj = method_currentActivityThread.invoke(null);
            Application app = (Application) activityThreadObj.getClass().getMethod("getApplication").invoke(activityThreadObj);
            if (app != null) return app;
        } catch (Throwable throwable) {
            loge("Reflect failure(2)", throwable);
        }
        try {
            Class<?> appGlobalsClass = Class.forName("android.app.AppGlobals");
            Method getInitialApplication = appGlobalsClass.getDeclaredMethod("getInitialApplication");
            getInitialApplication.setAccessible(true);
            Application app = (Application) getInitialApplication.invoke(null);
            if (app == null) throw new RuntimeException("Application reflect failure");
            return app;
        } catch (Throwable throwable) {
            loge("Reflect failure(3)", throwable);
            return null;
        }
    }

    /**
     * Each listener's exception is caught so the rest are still called. Clearing afterwards means
     * that when two deliveries are queued, the second finds the list empty, so no listener is
     * called twice.
     */
    private void postDelayed(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (OnDeviceIdListener idListener : idListeners) {
                    try {
                        idListener.OnSupport(idInfo);
                    } catch (Throwable throwable) {
                        loge("OAID 回调错误", throwable);
                    }
                }
                idListeners.clear();
            }
        }, delayMillis);
    }

    /**
     * isEmpty also covers null. IMEI is only filled in getCnOaId, so when that ran without an
     * Application the IMEI is still the initial empty string and the pseudo ID is used.
     */
    private void getReplaceId() {
        if (!TextUtils.isEmpty(idInfo.IMEI)) {
            logd("REID 使用IMEI代替OAID");
            idInfo.OAID = idInfo.IMEI;
        } else {
            logd("REID 使用硬件ID代替OAID");
            idInfo.OAID = DeviceIdentifier.getPseudoID();
        }
        idInfo.plan = "OTHER";
        idInfo.complete = true;
        postDelayed(0);
        logd("OAID.3\n%s", idInfo.toString());
    }

    private void getCnOaId(Application application) {
        if (application == null) {
            logd("CNID 无法初始化, 使用替代方案...");
            getReplaceId();
            return;
        }
        // IMEI, Android ID and Widevine ID are read before the support check so getReplaceId can
        // still use the IMEI when OAID is not supported.
        DeviceIdentifier.register(application);
        idInfo.IMEI = DeviceIdentifier.getIMEI(application);
        idInfo.AAID = DeviceIdentifier.getAndroidID(application);
        idInfo.VAID = DeviceIdentifier.getWidevineID();
        if (!DeviceID.supportedOAID(application)) {
            logd("CNID 不支持OAID, 使用替代方案...");
            getReplaceId();
            return;
        }
        // The runnable is created before getOAID so the callback can remove it. If the callback
        // arrives before the post on the next line, removeCallbacks has nothing to remove, and
        // idInfo.complete is what stops the later run.
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                if (idInfo.complete) return;
                logd("CNID 回调超时, 使用替代方案...");
                getReplaceId();
            }
        };
        DeviceID.getOAID(application, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                // An empty result is sent through the error path so it falls back like a failure.
                if (TextUtils.isEmpty(result)) {
                    onOAIDGetError(new NullPointerException());
                } else {
                    idInfo.plan = "CNID";
                    idInfo.OAID = result;
                    idInfo.complete = true;
                    timeoutStopped = true;
                    handler.removeCallbacks(timeout);
                    postDelayed(0);
                    logd("OAID.2\n%s", idInfo.toString());
                }
            }
            @Override
            public void onOAIDGetError(Exception error) {
                loge("CNID 获取失败, 使用代替方案...", error);
                getReplaceId();
            }
        });
        // Gives DeviceID 2 seconds before the timeout runs getReplaceId.
        handler.postDelayed(timeout, 2000);
        logd("CNID 获取中, 等待回调...");
    }

    /**
     * The listener is queued first so whichever path finishes reaches it through postDelayed.
     */
    private int getOaid(Context appContext, boolean isDebug, final OnDeviceIdListener listener) {
        final Application context = reflectionApp(appContext);
        idListeners.add(listener);
        // A finished result is redelivered after 100 ms without repeating any lookup.
        if (idInfo.complete) {
            logd("OAID 已获取, 直接(100ms)返回...");
            postDelayed(100);
        } else if (!isAndroid10Q29()) {
            logd("Android版本不支持, 使用替代方案...");
            getCnOaId(context);
        } else {
            // On an exception the catch still posts a delivery, so queued listeners get idInfo in
            // whatever state it has.
            final Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (timeoutStopped) return;
                        logd("OAID 回调超时, 使用替代方案...");
                        getCnOaId(context);
                    } catch (Throwable throwable) {
                        loge("OAID 回调超时错误...", throwable);
                        postDelayed(0);
                    }
                }
            };
            try {
                // If c.a throws, oaidStateCode keeps its earlier value (begin on the first call),
                // so the check below takes the fallback branch.
                oaidStateCode = c.a(context, isDebug, new IIdentifierListener() {
                    @Override
                    public void onSupport(IdSupplier idSupplier) {
                        // fromSupplier sets complete from the supplier's isSupported, which is
                        // true here, so later calls take the already-complete branch.
                        if (idSupplier != null && idSupplier.isSupported()) {
                            timeoutStopped = true;
                            idInfo.plan = "OAID";
                            idInfo.fromSupplier(idSupplier);
                            postDelayed(0);
                            logd("OAID.1\n%s", idInfo.toString());
                        } else if (oaidStateCode == StateCode.resultDelay) {
                            logd("OAID 回调不支持, 使用替代方案...");
                            timeoutStopped = true;
                            getCnOaId(context);
                        }
                    }
                });
            } catch (Throwable throwable) {
                loge("OAID 获取失败", throwable);
            }
            // Posted before the code is checked; the else branch removes it at once, so only the
            // waiting path keeps a live timeout.
            handler.postDelayed(timeout, 2000);
            if (oaidStateCode == StateCode.resultDelay) {
                logd("OAID 获取中, 等待回调...");
            } else {
                logd("OAID 获取异常(%s), 使用替代方案...", getState(oaidStateCode));
                handler.removeCallbacks(timeout);
                timeoutStopped = true;
                getCnOaId(context);
            }
        }
        // The state code returned to callers is always resultDelay; the identifiers arrive only
        // through the listener.
        return StateCode.resultDelay;
    }

    /**
     * Wraps the caller's listener; anything thrown by getOaid turns into deviceNoSupport instead
     * of reaching the caller.
     */
    private int initSdk13(Context appContext, boolean isDebug, a listener) {
        logd("OAID(13) 获取中...");
        try {
            return getOaid(appContext, isDebug, new OnDeviceIdListener(listener));
        } catch (Throwable throwable) {
            loge("OAID(13) 获取发生错误", throwable);
            return StateCode.deviceNoSupport;
        }

    }

    /**
     * Same as initSdk13 but for an IIdentifierListener; an exception likewise yields
     * deviceNoSupport.
     */
    private int initSdk25(Context appContext, boolean isDebug, IIdentifierListener listener) {
        logd("OAID(25) 获取中...");
        try {
            return getOaid(appContext, isDebug, new OnDeviceIdListener(listener));
        } catch (Throwable throwable) {
            loge("OAID(25) 获取发生错误", throwable);
            return StateCode.deviceNoSupport;
        }

    }

    /**
     * Codes not listed, such as an unexpected return from c.a, are shown as UNKNOWN with the
     * number.
     */
    private String getState(int errCode) {
        switch (errCode) {
            case StateCode.begin:
                return "BEGIN";
            case StateCode.deviceNoSupport:
                return "不支持的设备";
            case StateCode.manufacturerNoSupport:
                return "不支持的厂商";
            case StateCode.loadConfigFile:
                return "加载配置错误";
            case StateCode.resultDelay:
                return "延迟回调结果";
            case StateCode.callError:
                return "反射调用错误";
        }
        return "UNKNOWN(" + errCode + ")";
    }

    /**
     * Each instance gets exactly one of the two callbacks from its constructor; OnSupport checks
     * sdk13 first, then sdk25.
     */
    private class OnDeviceIdListener {
        private a sdk13;

        private IIdentifierListener sdk25;

        private OnDeviceIdListener(a sdk13) {
            this.sdk13 = sdk13;
        }

        private OnDeviceIdListener(IIdentifierListener sdk25) {
            this.sdk25 = sdk25;
        }

        private void OnSupport(IdInformation idInformation) {
            if (sdk13 != null) {
                // Passes the shared IdInformation itself as b, with true as the first argument.
                sdk13.a(true, idInformation.as13Supplier());
            } else if (sdk25 != null) {
                sdk25.onSupport(idInformation.as25Supplier());
            } else {
                Log.d(MdidSdkCore.tag, "OAID 返回无回调...");
            }
        }
    }

    /**
     * 设备ID信息
     */
    private static class IdInformation implements b, IdSupplier {

        /**
         * 是否获取完毕
         */
        private boolean complete = false;

        /**
         * 获取方案
         */
        private String plan = "";

        /**
         * 匿名设备标识
         */
        private String OAID = "";

        private String VAID = "";

        private String AAID = "";

        /**
         * 设备识别码
         */
        private String IMEI = "";

        /**
         * Reports support only after a path has set complete; the c.a path copies it from the
         * source supplier.
         */
        @Override
        public boolean isSupported() {
            return complete;
        }

        @Override
        public String getOAID() {
            return this.OAID;
        }

        @Override
        public String getVAID() {
            return this.VAID;
        }

        @Override
        public String getAAID() {
            return this.AAID;
        }

        /**
         * Overwrites all three IDs with the supplier's values; plan and IMEI are left as they
         * were.
         */
        public IdInformation fromSupplier(IdSupplier supplier) {
            this.complete = supplier.isSupported();
            this.OAID = supplier.getOAID();
            this.VAID = supplier.getVAID();
            this.AAID = supplier.getAAID();
            return this;
        }

        /**
         * Used only in the debug logs after each path finishes.
         */
        @Override
        public String toString() {
            return "complete: " + complete +
                    ", PLAN: " + plan +
                    ", IMEI: " + IMEI +
                    ", OAID: " + getOAID() +
                    ", VAID: " + getVAID() +
                    ", AAID: " + getAAID();
        }

        /**
         * Always reports no limitation, whichever plan produced the IDs.
         */
        @Override
        public boolean isLimited() {
            return false;
        }

        /**
         * Returns this object, not a copy, so listeners see later changes to the shared fields.
         */
        public b as13Supplier() {
            return this;
        }

        public IdSupplier as25Supplier() {
            return this;
        }
    }

    /**
     * The enum holder creates one MdidSdkCore on first use, and both entry points share its state,
     * listener queue and finished result.
     */
    private enum Instance { INSTANCE; private MdidSdkCore instance = new MdidSdkCore(); }
    /**
     * Entry point for callers with a listener of type a; the result arrives through that listener.
     */
    public static int InitSdk13(Context appContext, boolean isDebug, a listener) {
        return Instance.INSTANCE.instance.initSdk13(appContext, isDebug, listener);
    }
    /**
     * Entry point for IIdentifierListener callers; the returned code says nothing about success.
     */
    public static int InitSdk25(Context appContext, boolean isDebug, IIdentifierListener listener) {
        return Instance.INSTANCE.instance.initSdk25(appContext, isDebug, listener);
    }
}
