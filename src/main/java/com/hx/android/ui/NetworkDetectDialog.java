package com.hx.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.TextView;

import com.hx.android.core.ContextHolder;
import com.hx.android.utils.BRUtils;

/**
 * Shows what it finds of the device's network. onDismiss is called when it closes.
 */
public class NetworkDetectDialog extends Dialog implements DialogInterface.OnDismissListener {

    private final TextView result;

    public NetworkDetectDialog() {
        super(ContextHolder.getActivity());
        setOwnerActivity(ContextHolder.getActivity());
        setTitle("网络检测");
        setOnDismissListener(this);
        result = new TextView(getContext());
        result.setPadding(40, 40, 40, 40);
        setContentView(result);
    }

    /**
     * Detects the network, then shows the dialog unless its activity is finishing.
     */
    public void display() {
        NetworkInfo network = BRUtils.getActiveNetwork();
        result.setText("网络连接：" + (network != null && network.isConnected() ? "已连接" : "未连接")
                + "\n网络类型：" + (network == null ? "无" : network.getTypeName())
                + "\n设备：" + Build.MANUFACTURER + " " + Build.MODEL);
        if (!getOwnerActivity().isFinishing()) {
            show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
