package com.ixtalor.sdk.ui.data.api;

import com.ixtalor.sdk.core.callback.Callback;
import com.ixtalor.sdk.core.util.LogHelper;
import com.ixtalor.sdk.core.util.TextHelper;
import com.ixtalor.sdk.core.util.ToastHelper;
import com.ixtalor.sdk.ui.data.db.AccountManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * A request's callback for the SDK's screens: code 1 hands the data on, another code shows the
 * server's message, an error or a cancellation shows 网络异常.
 */
public abstract class ResultCallback<T> implements Callback.PrepareCallback<String, ResultBody<T>> {

    /**
     * Posts the parameters with the signed-in account's token to this callback. Without a token
     * nothing is sent, and 请先登录 is shown.
     */
    public void post(String path, Map<String, String> params) {
        String token = AccountManager.with().getToken();
        if (TextHelper.isEmpty(token)) {
            ToastHelper.show("请先登录");
            return;
        }
        params.put("token", token);
        ClientRequest.with().post(path, params, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResultBody<T> prepare(String result) throws Throwable {
        JSONObject json = new JSONObject(result);
        return new ResultBody<>(json, (T) json.opt("data"));
    }

    @Override
    public void onSuccess(ResultBody<T> result) {
        if (result.getCode() == 1) {
            onData(result.getData());
        } else {
            ToastHelper.show(result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e, boolean isOnActivity) {
        ToastHelper.show("网络异常");
        LogHelper.e(e.getMessage());
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        onError(e, false);
    }

    protected abstract void onData(T data);
}
