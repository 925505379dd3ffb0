/*
 * Sends form POSTs with OkHttp to a host set at runtime and hands the outcome to a
 * Callback.PrepareCallback. The call runs asynchronously; when a response arrives, prepare parses
 * the body on OkHttp's thread, and onSuccess, onError or onCancelled is then posted to the main
 * thread through one shared Handler. The class has a single shared instance, so the host and the
 * OkHttp client are common to all callers.
 */
package com.ixtalor.sdk.ui.data.api;

import android.os.Handler;
import android.os.Looper;

import com.ixtalor.sdk.core.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests to the channel's platform server, at the host that the SDK's config gives.
 */
public final class ClientRequest {

    private static final ClientRequest INSTANCE = new ClientRequest();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Must be set before the first post, since every URL is this host with the path appended.
     */
    private String host;

    public static ClientRequest with() {
        return INSTANCE;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Sends the parameters as a form POST. prepare runs off the main thread, and the result or
     * the error reaches the callback on it.
     */
    public <T> void post(String path, Map<String, String> params, final Callback.PrepareCallback<String, T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each map entry becomes one form field; the caller's map is read but not changed.
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(host + path).post(form.build()).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled call also ends in onFailure, so the cancel flag routes it to
                        // onCancelled instead of onError.
                        if (call.isCanceled()) {
                            callback.onCancelled(new Callback.CancelledException(e.getMessage()));
                        } else {
                            callback.onError(e, false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including when prepare throws.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // Non-2xx codes become errors: a 500 reaches onError as "HTTP 500", and
                        // prepare is not called.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsing happens here, off the main thread; only the parsed result is passed
                    // to the main thread.
                    final T result = callback.prepare(body.string());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Throwable e) {
                    // Any Throwable, whether from reading the body or from prepare, reaches
                    // onError on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e, false);
                        }
                    });
                }
            }
        });
    }
}
