/*
 * Form for applying, or applying again, for a rebate on one RebateApplyList. The item and a
 * resubmit flag arrive in arguments built by toBundle; initData shows the game and title and, for
 * a resubmission, copies the earlier answers into the fields. Submit posts the item's id with the
 * five field values and the user's token; on code 1 it shows a toast and runs the back callback
 * that the host supplies.
 */
package com.ixtalor.sdk.ui.rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtalor.sdk.core.base.BaseFragment;
import com.ixtalor.sdk.core.util.ToastHelper;
import com.ixtalor.sdk.core.widget.MaterialToolBar;
import com.ixtalor.sdk.ui.data.api.HostConstants;
import com.ixtalor.sdk.ui.data.api.ResultCallback;
import com.ixtalor.sdk.ui.data.model.RebateApplyList;

import java.util.HashMap;

/**
 * The rebate application form. A resubmission starts filled from the rejected application.
 */
public class RebateApplyFragment extends BaseFragment {

    private static final String EXTRA_REBATE_APPLY = "rebate_apply";
    private static final String EXTRA_RESUBMIT = "resubmit";

    private Runnable onBackCallback;

    private TextView title;
    private EditText gameServer;
    private EditText roleName;
    private EditText roleId;
    private EditText applyProp;
    private EditText remarks;

    /**
     * The item is parcelled as its JSON string, so the form sees every field of the list reply.
     */
    public static Bundle toBundle(RebateApplyList rebateApplyList, boolean resubmit) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_REBATE_APPLY, rebateApplyList);
        bundle.putBoolean(EXTRA_RESUBMIT, resubmit);
        return bundle;
    }

    public void setOnBackCallback(Runnable onBackCallback) {
        this.onBackCallback = onBackCallback;
    }

    /**
     * Both the toolbar icon and a successful submit leave through here; with no callback set,
     * neither does anything.
     */
    private void back() {
        if (onBackCallback != null) {
            onBackCallback.run();
        }
    }

    @Override
    protected void initView(View contentView) {
        MaterialToolBar toolBar = findViewById(contentView, "rebate_apply_toolbar");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Kept in fields because initData writes to them and submit reads from them.
        title = findViewById(contentView, "rebate_apply_title");
        gameServer = findViewById(contentView, "rebate_apply_game_server");
        roleName = findViewById(contentView, "rebate_apply_role_name");
        roleId = findViewById(contentView, "rebate_apply_role_id");
        applyProp = findViewById(contentView, "rebate_apply_prop");
        remarks = findViewById(contentView, "rebate_apply_remarks");
        findViewById(contentView, "rebate_apply_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initData() {
        // Requires arguments made by toBundle.
        RebateApplyList rebateApplyList = getArguments().getParcelable(EXTRA_REBATE_APPLY);
        title.setText(rebateApplyList.getGameName() + "  " + rebateApplyList.getTitle());
        // A first application starts with empty fields; only a resubmission copies the stored
        // answers of the earlier application.
        if (getArguments().getBoolean(EXTRA_RESUBMIT)) {
            gameServer.setText(rebateApplyList.getGameServer());
            roleName.setText(rebateApplyList.getRoleName());
            roleId.setText(rebateApplyList.getRoleId());
            applyProp.setText(rebateApplyList.getApplyProp());
            remarks.setText(rebateApplyList.getRemarks());
        }
    }

    private void submit() {
        // The item is read back from the arguments instead of being kept in a field; only its id
        // is sent.
        RebateApplyList rebateApplyList = getArguments().getParcelable(EXTRA_REBATE_APPLY);
        HashMap<String, String> params = new HashMap<>();
        // Sent as a decimal string; an application with no id goes out as "0".
        params.put("id", String.valueOf(rebateApplyList.getId()));
        // Each value is sent as typed; an empty field goes out as an empty string.
        params.put("game_server", gameServer.getText().toString());
        params.put("role_name", roleName.getText().toString());
        params.put("role_id", roleId.getText().toString());
        params.put("apply_prop", applyProp.getText().toString());
        params.put("remarks", remarks.getText().toString());
        new ResultCallback<Object>() {
            @Override
            protected void onData(Object data) {
                // Reached only on code 1; any other code shows the server's message and leaves the
                // form open.
                ToastHelper.show("提交成功");
                // Leaves the form through the host's callback.
                back();
            }
        }.post(HostConstants.rebateApply, params);
    }

    @Override
    protected String getLayoutResName() {
        return "xt_fragment_rebate_apply";
    }
}
