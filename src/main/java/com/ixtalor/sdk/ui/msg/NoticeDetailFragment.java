/*
 * Shows one notice's title, creation time and web page inside a fragment. toBundle puts a
 * NoticeList into the arguments, and initData reads it back. initData then posts the stored login
 * token and the notice id to the message-detail endpoint and fills the views from the parsed
 * NoticeDetail. The request callbacks write to the title, time and WebView fields that initView
 * assigns. The toolbar's back button does nothing until the host supplies a Runnable through
 * setOnBackCallback.
 */
package com.ixtalor.sdk.ui.msg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtalor.sdk.core.base.BaseFragment;
import com.ixtalor.sdk.core.callback.Callback;
import com.ixtalor.sdk.core.util.LogHelper;
import com.ixtalor.sdk.core.util.TextHelper;
import com.ixtalor.sdk.core.util.ToastHelper;
import com.ixtalor.sdk.core.widget.MaterialToolBar;
import com.ixtalor.sdk.ui.data.api.ClientRequest;
import com.ixtalor.sdk.ui.data.api.HostConstants;
import com.ixtalor.sdk.ui.data.api.ResultBody;
import com.ixtalor.sdk.ui.data.db.AccountManager;
import com.ixtalor.sdk.ui.data.model.NoticeDetail;
import com.ixtalor.sdk.ui.data.model.NoticeList;

import java.util.HashMap;

public class NoticeDetailFragment extends BaseFragment {

    /**
     * Shared key: toBundle writes the notice under it and initData reads it back, so arguments
     * built any other way yield no notice.
     */
    private static final String EXTRA_NOTICE_DETAIL = "notice_detail";

    /**
     * Null until the host calls setOnBackCallback; a navigation click while it is null is ignored.
     */
    private Runnable onBackCallback;

    private TextView title;
    private TextView time;
    private WebView content;

    public static Bundle toBundle(NoticeList noticeList) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_NOTICE_DETAIL, noticeList);
        return bundle;
    }

    public void setOnBackCallback(Runnable onBackCallback) {
        this.onBackCallback = onBackCallback;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(View contentView) {
        MaterialToolBar toolBar = findViewById(contentView, "notice_detail_toolbar");
        toolBar.setTitleSize(16);
        toolBar.setTitleCentered(false);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackCallback != null) {
                    onBackCallback.run();
                }
            }
        });

        // Views are looked up by resource name strings inside the layout named by
        // getLayoutResName, so these names must match that layout.
        title = findViewById(contentView, "xt_notice_det_tv_title");
        content = findViewById(contentView, "xt_notice_det_tv_content");
        time = findViewById(contentView, "xt_notice_det_tv_time");

        WebSettings webSettings = content.getSettings();
        //设置WebView支持javaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置为使用webView推荐的窗口
        webSettings.setUseWideViewPort(true);
        // 设置为适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        //设置缓存模式：不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁止缩放
        webSettings.setSupportZoom(false);
        // 关闭内置的变焦机制
        webSettings.setBuiltInZoomControls(false);
        // 不显示WebView缩放用具
        webSettings.setDisplayZoomControls(false);
        // Compatibility mode lets an HTTPS page load some plain-HTTP subresources instead of
        // blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //隐藏水平滚动条
        content.setHorizontalScrollBarEnabled(false);
        content.setVerticalScrollBarEnabled(false);
        content.setScrollbarFadingEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing URLs
        // to another app.
        content.setWebViewClient(new WebViewClient());
        content.setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            // Falling back to Bundle.EMPTY avoids calling getParcelable on null; the lookup then
            // simply returns null.
            arguments = Bundle.EMPTY;
        }
        NoticeList noticeDetail = arguments.getParcelable(EXTRA_NOTICE_DETAIL);

        String token = AccountManager.with().getToken();
        // With no token the request is never sent, and the user sees a login prompt toast instead.
        if (TextHelper.isEmpty(token)) {
            ToastHelper.show("请先登录");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        // The server expects the id as a string parameter, so the numeric id is converted with
        // String.valueOf.
        params.put("article_id", String.valueOf(noticeDetail.getId()));
        ClientRequest.with().post(HostConstants.getMessageDet, params,
                new Callback.PrepareCallback<String, ResultBody<NoticeDetail>>() {

                    @Override
                    public ResultBody<NoticeDetail> prepare(String result) throws Throwable {
                        // Runs before onSuccess and turns the raw response string into a
                        // ResultBody; a throw here skips onSuccess.
                        return NoticeDetail.format(result);
                    }

                    @Override
                    public void onSuccess(ResultBody<NoticeDetail> result) {
                        // Only code 1 counts as success; any other code shows the server's msg
                        // text and leaves the views unchanged.
                        if (result.getCode() == 1) {
                            NoticeDetail data = result.getData();
                            title.setText(data.getTitle());
                            time.setText(data.getCreateTime());
                            if (TextHelper.isNotEmpty(data.getContent())) {
                                // The detail's content field is loaded as a URL, not as HTML
                                // markup; an empty value leaves the WebView blank.
                                content.loadUrl(data.getContent());
                            }
                        } else {
                            ToastHelper.show(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnActivity) {
                        // Network errors and cancellations are handled the same way: a generic
                        // network-error toast plus a logged message.
                        ToastHelper.show("网络异常");
                        LogHelper.e(e.getMessage());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {
                        ToastHelper.show("网络异常");
                        LogHelper.e(e.getMessage());
                    }
                });
    }

    @Override
    protected String getLayoutResName() {
        return "xt_fragment_notice_detail";
    }
}
