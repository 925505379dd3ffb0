/*
 * Wraps an OkHttp callback so a loading dialog is managed around the request and results are
 * handled on the main thread. OkHttp calls the final onResponse or onFailure, which post a Worker
 * through BRUtils.mainThread; that Worker dismisses the loader and then calls the overridable
 * onSuccess or onFailure(Throwable, String). Subclasses usually call checkSuccess inside onSuccess
 * to turn the body into ResponseData or throw. checkConnected can be called before starting a
 * request to stop early and show an offline dialog with detect and retry buttons.
 */
package com.hx.android.event;

import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.hx.android.R;
import com.hx.android.core.ContextHolder;
import com.hx.android.data.ResponseData;
import com.hx.android.error.BRResponseException;
import com.hx.android.ui.LoadingDialog;
import com.hx.android.ui.MessageDialog;
import com.hx.android.ui.NetworkDetectDialog;
import com.hx.android.utils.BRLogger;
import com.hx.android.utils.BRUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;

/**
 * HTTP异步事件
 */
@Keep
public abstract class BRHttpListener implements Callback {

    /**
     * Null when no loading text or dialog was given; every method that touches it checks it first.
     */
    private LoadingDialog loadingDialog;

    public BRHttpListener() {
        // The cast picks the String overload, since a bare null would match both the String and
        // the LoadingDialog constructor.
        this((String) null);
    }

    public BRHttpListener(String loading) {
        // The dialog is created and displayed as soon as the listener is constructed, before any
        // call runs; null or empty text means no loader at all.
        if (BRUtils.isNotEmpty(loading)) {
            loadingDialog = new LoadingDialog(loading);
            loadingDialog.display();
        }
    }

    public BRHttpListener(LoadingDialog dialog) {
        // The caller's dialog is kept but not displayed here.
        this.loadingDialog = dialog;
    }

    protected void dismissLoading() {
        // Dismisses only a dialog that is currently showing, so calling it twice, or after
        // checkConnected has dismissed it, does nothing.
        if (BRUtils.isNotEmpty(loadingDialog) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike dismissLoading, hide can be undone later with showLoading.
     */
    public void hideLoading() {
        if (BRUtils.isNotEmpty(loadingDialog)) {
            loadingDialog.hide();
        }
    }

    public void showLoading() {
        if (BRUtils.isNotEmpty(loadingDialog)) {
            loadingDialog.show();
        }
    }

    private String getResString(int res) {
        return ContextHolder.getContext().getString(res);
    }

    /**
     * 判断网络是否连接
     */
    public boolean checkConnected(final BRValueListener<MessageDialog> listener) {
        // Returns false, and shows a dialog, only when there is no network; the caller's listener
        // is wired to the retry button.
        if (!BRUtils.isNetworkConnected()) {
            hideLoading();
            BRLogger.d("..........................................." + loadingDialog);
            if (BRUtils.isNotEmpty(loadingDialog)) {
                loadingDialog.dismiss();
            }
            // The message text is chosen by BRUtils.isMiDevice between two string resources.
            MessageDialog.create(
                    BRUtils.isMiDevice() ?
                            getResString(R.string.hx_mi_disconnect) :
                            getResString(R.string.hx_disconnect_error)
            )
                    .setLeftButton(R.string.hx_detect_text, new BRValueListener<MessageDialog>() {
                        @Override
                        public void onValue(MessageDialog value) {
                            reopenDialog(value);
                        }

                        public void reopenDialog(final MessageDialog dialog) {
                            dialog.hide();
                            // shows the message dialog again once the detect dialog is dismissed
                            NetworkDetectDialog detectDialog = new NetworkDetectDialog() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    super.onDismiss(dialogInterface);
                                    dialog.show();
                                }
                            };
                            detectDialog.display();
                        }
                    })
                    .setRightButton(R.string.hx_retry_text, listener)
                    .display();
            BRLogger.d("..........................................." + (loadingDialog != null && loadingDialog.isShowing()));
            return false;
        }
        return true;
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        // OkHttp calls onResponse for any HTTP status it receives, so success is decided later
        // from the body, not from the status code.
        BRUtils.mainThread(new BRUtils.Worker() {
            @Override
            public void onRunning() throws Throwable {
                dismissLoading();
                BRHttpListener.this.onSuccess(response);
            }

            // Routes a Throwable to the same onFailure(Throwable, String) as a network error,
            // after the loader is dismissed.
            @Override
            protected void onFailure(Throwable throwable) {
                dismissLoading();
                BRHttpListener.this.onFailure(throwable, BRUtils.getErrorMessage(throwable));
            }
        });
    }

    @Override
    public final void onFailure(final Call call, final IOException exception) {
        BRUtils.mainThread(new BRUtils.Worker() {
            @Override
            protected void onRunning() throws Throwable {
                dismissLoading();
                BRHttpListener.this.onFailure(exception, BRUtils.getErrorMessage(exception));
            }

            @Override
            protected void onFailure(Throwable throwable) {
                // Falls back to the Worker's own onFailure handling.
                dismissLoading();
                super.onFailure(throwable);
            }
        });
    }

    @Keep
    protected void onSuccess(final Response response) throws Throwable {

    }

    @Keep
    protected ResponseData checkSuccess(Response response) throws Throwable {
        try {
            // OkHttp's body string can be read only once, so a caller of checkSuccess cannot read
            // the body again.
            ResponseData data = new ResponseData(response.body().string());
            if (!data.isSuccess()) {
                throw new BRResponseException(data);
            }
            return data;
        } catch (IOException e) {
            throw new Throwable(getResString(R.string.hx_response_error));
        } catch (JSONException e) {
            BRLogger.e(e, "Parsing failed");
            throw new Throwable(getResString(R.string.hx_analyze_failed));
        } catch (BRResponseException e) {
            throw e;
        } catch (Throwable e) {
            // Any other error becomes a plain Throwable that keeps only the message, not the type
            // or the stack.
            throw new Throwable(e.getMessage());
        }
    }

    @Keep
    protected void onFailure(Throwable throwable, String message) {
        // A message exactly equal to "Canceled" gets no toast but is still logged.
        if (!TextUtils.equals(message, "Canceled")) {
            BRUtils.shortToast(message);
        }
        BRLogger.e(throwable, "Response error");
    }

}
