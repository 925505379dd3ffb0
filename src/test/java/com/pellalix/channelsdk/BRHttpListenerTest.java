/*
 * Robolectric tests of BRHttpListener, an OkHttp callback that shows a loading dialog while a call
 * runs, parses the JSON body into ResponseData, and on failure passes a message to onFailure and
 * toasts it. A MockWebServer rule serves canned bodies. The Listener subclass stores the parsed
 * data or the failure and message in fields, and call() enqueues a request, waits until one of
 * them is set and checks that the loading dialog was shown and then hidden. A further test removes
 * the active network to exercise checkConnected, whose message dialog offers retry and
 * network-detect buttons.
 */
package com.pellalix.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hx.android.R;
import com.hx.android.data.ResponseData;
import com.hx.android.error.BRResponseException;
import com.hx.android.event.BRHttpListener;
import com.hx.android.ui.MessageDialog;
import com.hx.android.ui.NetworkDetectDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class BRHttpListenerTest {

    /**
     * As a JUnit rule the server is started before each test and shut down after it; the failures
     * test also shuts it down itself so that a later call cannot connect.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    private Activity activity;
    private ResponseData data;
    private Throwable failure;
    private String message;

    @Before
    public void startActivity() {
        // A resumed activity gives each test its system services and string resources.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private class Listener extends BRHttpListener {

        Listener() {
            super("加载中");
        }

        @Override
        protected void onSuccess(Response response) throws Throwable {
            // checkSuccess returns the parsed data for a success body; for a code-0 or non-JSON
            // body the failures test sees the outcome arrive in onFailure instead.
            data = checkSuccess(response);
        }

        @Override
        protected void onFailure(Throwable throwable, String text) {
            // super runs first so the base toast is still shown; the failures test depends on it.
            super.onFailure(throwable, text);
            failure = throwable;
            message = text;
        }
    }

    /**
     * Makes the call with a new listener, and gives its loading dialog once the call has ended.
     */
    private Dialog call(Call call) throws InterruptedException {
        // Both outcome fields are cleared so that the wait below ends on this call's result, not
        // on a previous one; message is simply overwritten by the next failure.
        data = null;
        failure = null;
        call.enqueue(new Listener());
        // The listener's loading dialog is the latest one right after enqueue, and it must be gone
        // once the outcome arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Wait.until(() -> data != null || failure != null);
        assertFalse(loading.isShowing());
        return loading;
    }

    private Dialog call(MockResponse response) throws InterruptedException {
        server.enqueue(response);
        return call(new OkHttpClient().newCall(new Request.Builder().url(server.url("/")).build()));
    }

    @Test
    public void successBodyReachesOnSuccess() throws Exception {
        call(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\",\"data\":{\"gold\":5}}"));
        assertTrue(data.isSuccess());
        assertEquals(5, ((JSONObject) data.getData()).getInt("gold"));
    }

    @Test
    public void failuresGiveServerDataOrLocalMessageAndToast() throws Exception {
        // A code-0 body becomes a BRResponseException that keeps the server's data ("need" 6), and
        // the server's msg is both the message and the toast.
        call(new MockResponse().setBody("{\"code\":0,\"msg\":\"余额不足\",\"data\":{\"need\":6}}"));
        ResponseData serverData = ((BRResponseException) failure).getResponseData();
        assertEquals(6, ((JSONObject) serverData.getData()).getInt("need"));
        assertEquals("余额不足", message);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // A body that is not JSON gives the local hx_analyze_failed text, and a body cut off
        // mid-stream gives hx_response_error.
        call(new MockResponse().setBody("<html>"));
        assertEquals(activity.getString(R.string.hx_analyze_failed), message);

        call(new MockResponse().setBody("{\"code\":1,\"msg\":\"ok\"}").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals(activity.getString(R.string.hx_response_error), message);

        String url = server.url("/").toString();
        server.shutdown();
        // With the server down the connection fails, and whatever message results is also what is
        // toasted.
        call(new OkHttpClient().newCall(new Request.Builder().url(url).build()));
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        Call cancelled = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        cancelled.cancel();
        // An already cancelled call reports OkHttp's "Canceled" message but adds no toast, shown
        // by the unchanged toast count.
        call(cancelled);
        assertEquals("Canceled", message);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineShowsMessageWhoseButtonsRetryAndDetect() throws InterruptedException {
        // While a network is active checkConnected returns true, even with a null retry callback.
        assertTrue(new Listener().checkConnected(null));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the manufacturer is set to Xiaomi so that the message dialog uses
        // the hx_mi_disconnect text.
        ShadowBuild.setManufacturer("Xiaomi");
        List<MessageDialog> retried = new ArrayList<>();
        BRHttpListener listener = new Listener();
        // The listener shows its loading dialog when it is constructed, so it is the latest dialog
        // here, and a failed check must hide it.
        Dialog loading = ShadowDialog.getLatestDialog();

        assertFalse(listener.checkConnected(retried::add));
        assertFalse(loading.isShowing());
        MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), activity.getString(R.string.hx_mi_disconnect)));
        // The retry button hands the message dialog itself to the callback given to
        // checkConnected.
        text(dialog.getWindow().getDecorView(), activity.getString(R.string.hx_retry_text)).performClick();
        assertEquals(1, retried.size());
        assertSame(dialog, retried.get(0));

        // The detect button hides the message dialog and opens a NetworkDetectDialog; dismissing
        // that brings the message dialog back, which the wait observes.
        text(dialog.getWindow().getDecorView(), activity.getString(R.string.hx_detect_text)).performClick();
        assertFalse(dialog.isShowing());
        NetworkDetectDialog detect = (NetworkDetectDialog) ShadowDialog.getLatestDialog();
        assertTrue(detect.isShowing());
        detect.dismiss();
        Wait.until(dialog::isShowing);
    }

    /**
     * The shown view under root whose text is the given one.
     */
    private static TextView text(View root, String text) {
        // Searches depth first and returns the first match; contentEquals compares with the
        // CharSequence from getText, which need not be a String. Hidden views never match, and
        // null comes back when nothing matches.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
