/*
 * Shows one rebate application as a ListView. The header carries the game, recharge amount, a
 * status icon and the reviewer's remarks. The rows list the filled-in account and role fields. The
 * footer holds the order number, amount, requested items and player remarks, each with a copy
 * action. with() stores the RebateApplyList in the arguments, and initData reads it back to build
 * all three parts. Back navigation and resubmission are only reported to the host through the two
 * callbacks. The resubmit button appears only when the status is 2.
 */
package com.ixtalor.sdk.ui.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalor.sdk.core.base.BaseFragment;
import com.ixtalor.sdk.core.callback.OnConsumer;
import com.ixtalor.sdk.core.image.ImageManagerImpl;
import com.ixtalor.sdk.core.util.BigDecimalHelper;
import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.core.util.TextHelper;
import com.ixtalor.sdk.core.util.ToastHelper;
import com.ixtalor.sdk.core.widget.MaterialToolBar;
import com.ixtalor.sdk.ui.data.model.OrderDetailItemText;
import com.ixtalor.sdk.ui.data.model.RebateApplyList;
import com.ixtalor.sdk.ui.order.adapter.RebateOrderDetailAdapter;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RebateOrderDetailFragment extends BaseFragment {

    /**
     * Shared key between with() and initData.
     */
    private static final String EXTRA_REBATE_ORDER = "rebate_order";

    private Runnable onBackCallback;
    /**
     * Receives the same RebateApplyList this screen displays when the resubmit button is tapped;
     * ignored while null.
     */
    private OnConsumer<RebateApplyList> onResubmitApplyCallback;

    private ListView listView;

    private TextView submitButton;

    /**
     * Created with the fragment, so it exists before initData attaches it and feeds it rows.
     */
    private final RebateOrderDetailAdapter adapter = new RebateOrderDetailAdapter();

    /**
     * The only factory that fills the arguments; a fragment built with the plain constructor has
     * no order to show.
     */
    public static RebateOrderDetailFragment with(RebateApplyList rebateApplyList) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_REBATE_ORDER, rebateApplyList);

        RebateOrderDetailFragment fragment = new RebateOrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnBackCallback(Runnable onBackCallback) {
        this.onBackCallback = onBackCallback;
    }

    public void setOnResubmitApplyCallback(OnConsumer<RebateApplyList> onResubmitApplyCallback) {
        this.onResubmitApplyCallback = onResubmitApplyCallback;
    }

    @Override
    protected void initView(View contentView) {
        MaterialToolBar toolBar = findViewById(contentView, "order_detail_toolbar");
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
        listView = findViewById(contentView, "order_detail_list");

        submitButton = findViewById(contentView, "rebate_order_resubmit");
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = Bundle.EMPTY;
        }
        // Header, footer, rows and the button state are all derived from this one object.
        RebateApplyList rebateApplyList = arguments.getParcelable(EXTRA_REBATE_ORDER);

        // 显示订单Header信息
        listView.addHeaderView(createHeaderView(rebateApplyList));
        // 显示订单Footer信息
        listView.addFooterView(createFooterView(rebateApplyList));

        listView.setAdapter(adapter);
        adapter.setDataChanged(getOrderDetailTextList(rebateApplyList));

        // 审核失败重新提交按钮设置
        submitButton.setVisibility(rebateApplyList.getStatus() == 2 ? View.VISIBLE : View.GONE);
        // The listener is attached whatever the status, but the button can only be tapped when
        // status 2 made it visible.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onResubmitApplyCallback != null) {
                    onResubmitApplyCallback.accept(rebateApplyList);
                }
            }
        });
    }

    private View createHeaderView(final RebateApplyList rebateApplyList) {
        // Inflated with no parent; the ListView supplies the layout params when it adds this view
        // as a header.
        View headerView = LayoutInflater.from(getActivity()).inflate(ResHelper.getLayout(getActivity(),
                "xt_item_rebate_order_detail_header"), null);

        // 游戏名称
        TextView gameName = findViewById(headerView, "rebate_order_game_name");
        // A null or empty game name is shown as an empty string.
        gameName.setText(TextHelper.isNotEmpty(rebateApplyList.getGameName()) ? rebateApplyList.getGameName() : "");

        // 游戏图标
        ImageView gameLogo = findViewById(headerView, "rebate_order_game_logo");
        ImageManagerImpl.with().bind(gameLogo, rebateApplyList.getIcon());

        // 返利类型标题
        TextView orderTitle = findViewById(headerView, "rebate_order_title");
        orderTitle.setText(rebateApplyList.getTitle());

        // 订单金额
        TextView orderMoney = findViewById(headerView, "rebate_order_money");
        String currencySymbol = BigDecimalHelper.getCurrencySymbol();
        // The amount is truncated, not rounded, to 2 decimal places because of RoundingMode.DOWN.
        String rechargeMoney = BigDecimalHelper.formatAmount(
                BigDecimalHelper.format(rebateApplyList.getRechargeMoney()), 2, RoundingMode.DOWN);
        orderMoney.setText(getOrderAmount(currencySymbol, rechargeMoney));

        ImageView orderStatus = findViewById(headerView, "rebate_order_status");

        LinearLayout remarksContainer = findViewById(headerView, "rebate_order_detail_remarks_container");
        // The remarks block and its time row share one visibility flag, so they appear or hide
        // together.
        remarksContainer.setVisibility(rebateApplyList.isShowAdminRemarks() ? View.VISIBLE : View.GONE);
        TextView remarksLabel = findViewById(headerView, "rebate_order_detail_remarks");

        TextView orderRemark = findViewById(headerView, "rebate_order_detail_remarks_text");
        orderRemark.setText(rebateApplyList.getAdminRemarks());
        LinearLayout timeRow = findViewById(headerView, "rebate_order_detail_remarks_time");
        timeRow.setVisibility(rebateApplyList.isShowAdminRemarks() ? View.VISIBLE : View.GONE);

        TextView remarksCopy = findViewById(headerView, "rebate_order_detail_copy");
        remarksCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the reviewer's remarks and confirms with a toast once done.
                TextHelper.plainText(rebateApplyList.getAdminRemarks(), new Runnable() {

                    @Override
                    public void run() {
                        ToastHelper.show("复制成功!");
                    }
                });
            }
        });
        TextView timeLabel = findViewById(headerView, "rebate_order_detail_completed_status");
        TextView completedTimeText = findViewById(headerView, "rebate_order_detail_completed_time");
        completedTimeText.setText(rebateApplyList.getUpdateTime());

        // Labels and icon are filled last because the status decides their text.
        setOrderHeaderDetail(orderStatus, remarksLabel, timeLabel, rebateApplyList);

        return headerView;
    }

    /**
     * Builds the header amount with the symbol drawn smaller. With a one-character symbol and
     * "12.34", characters 0–1 get a 0.6 scale and characters 1–6 keep full size.
     */
    private SpannableString getOrderAmount(String currencySymbol, String rechargeMoney) {
        String orderAmount = currencySymbol + rechargeMoney;
        SpannableString spannableString = new SpannableString(orderAmount);
        // 调整货币符号的字体大小
        RelativeSizeSpan symbolSpan = new RelativeSizeSpan(0.6f);
        spannableString.setSpan(symbolSpan, 0, currencySymbol.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // 数值默认大小
        RelativeSizeSpan numberSpan = new RelativeSizeSpan(1.0f);
        spannableString.setSpan(numberSpan, currencySymbol.length(),
                orderAmount.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 返利订单状态（注：0-待审核，1-待发放，2-驳回，3-已发放）
     */
    private void setOrderHeaderDetail(ImageView status, TextView remarksLabel, TextView timeLabel, RebateApplyList rebateApplyList) {
        final Activity activity = getActivity();
        // Unknown status values clear both labels and pass 0 to setImageResource, leaving the icon
        // empty.
        switch (rebateApplyList.getStatus()) {
            case 0:
                remarksLabel.setText("");
                timeLabel.setText("");
                status.setImageResource(ResHelper.getDrawable(activity, "xt_icon_rebate_order_pending"));
                break;

            case 1:
                remarksLabel.setText("审核备注");
                timeLabel.setText("审核时间");
                status.setImageResource(ResHelper.getDrawable(activity, "xt_icon_rebate_order_wait_grant"));
                break;

            case 2:
                remarksLabel.setText("驳回原因");
                timeLabel.setText("驳回时间");
                status.setImageResource(ResHelper.getDrawable(activity, "xt_icon_rebate_order_rejected"));
                break;

            case 3:
                remarksLabel.setText("完成备注");
                timeLabel.setText("发放时间");
                status.setImageResource(ResHelper.getDrawable(activity, "xt_icon_rebate_order_grant"));
                break;

            default:
                remarksLabel.setText("");
                timeLabel.setText("");
                status.setImageResource(0);
        }
    }

    /**
     * Adds a row only for non-empty fields, in a fixed order. For example, an order with just a
     * nickname and a creation time yields two rows.
     */
    public List<OrderDetailItemText> getOrderDetailTextList(RebateApplyList rebateApplyList) {
        List<OrderDetailItemText> detailTextList = new ArrayList<>();

        if (TextHelper.isNotEmpty(rebateApplyList.getNickname())) {
            detailTextList.add(OrderDetailItemText.create("充值小号", rebateApplyList.getNickname()));
        }

        if (TextHelper.isNotEmpty(rebateApplyList.getGameServer())) {
            detailTextList.add(OrderDetailItemText.create("游戏区服", rebateApplyList.getGameServer()));
        }

        if (TextHelper.isNotEmpty(rebateApplyList.getRoleName())) {
            detailTextList.add(OrderDetailItemText.create("角色名称", rebateApplyList.getRoleName()));
        }

        if (TextHelper.isNotEmpty(rebateApplyList.getRoleId())) {
            detailTextList.add(OrderDetailItemText.create("角色ID", rebateApplyList.getRoleId()));
        }

        if (TextHelper.isNotEmpty(rebateApplyList.getCreateTime())) {
            detailTextList.add(OrderDetailItemText.create("创建时间", rebateApplyList.getCreateTime()));
        }

        return detailTextList;
    }

    private View createFooterView(final RebateApplyList rebateApplyList) {
        View footerView = LayoutInflater.from(getActivity()).inflate(ResHelper.getLayout(getActivity(),
                "xt_item_rebate_order_detail_footer"), null);
        TextView orderNo = findViewById(footerView, "order_detail_no");
        // The same order number is shown here and copied by orderCopy.
        orderNo.setText(rebateApplyList.getBtOrderNumber());

        TextView orderCopy = findViewById(footerView, "order_detail_copy");
        orderCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.plainText(rebateApplyList.getBtOrderNumber(), new Runnable() {

                    @Override
                    public void run() {
                        ToastHelper.show("复制成功!");
                    }
                });
            }
        });
        TextView rechargeAmount = findViewById(footerView, "order_recharge_amount");
        // When the recharge money is empty, the field keeps the layout's default text.
        if (TextHelper.isNotEmpty(rebateApplyList.getRechargeMoney())) {
            String amount = BigDecimalHelper.formatAmount(
                    BigDecimalHelper.format(rebateApplyList.getRechargeMoney()), 2,
                    true, RoundingMode.DOWN);
            rechargeAmount.setText(String.format("%s%s", BigDecimalHelper.getCurrencySymbol(), amount));
        }

        TextView propContent = findViewById(footerView, "order_prop_content");

        TextView propCopy = findViewById(footerView, "order_prop_copy");

        String applyPropText = "";
        if (TextHelper.isNotEmpty(rebateApplyList.getApplyProp())) {
            // Every run of ASCII spaces is removed, even between words, and trim then strips other
            // edge whitespace. For example, " 10 gold  " becomes "10gold".
            applyPropText = rebateApplyList.getApplyProp().replaceAll(" +", "").trim();
        }
        if (TextHelper.isNotEmpty(applyPropText)) {
            propContent.setText(applyPropText);
        }

        // A final copy is needed so the click listener below can capture it. When the text is
        // empty, tapping copy copies an empty string.
        final String applyProp = applyPropText;
        propCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.plainText(applyProp, new Runnable() {

                    @Override
                    public void run() {
                        ToastHelper.show("复制成功!");
                    }
                });
            }
        });
        LinearLayout remarksContainer = findViewById(footerView, "order_remarks_container");

        TextView remarks = findViewById(footerView, "order_remarks_text");
        TextView remarksCopy = findViewById(footerView, "order_remarks_copy");
        String remarksText = "";
        if (TextHelper.isNotEmpty(rebateApplyList.getRemarks())) {
            remarksText = rebateApplyList.getRemarks().replaceAll(" +", "").trim();
        }
        // Player remarks hide their whole container when nothing remains after cleaning, unlike
        // the item text, which leaves its view untouched.
        if (TextHelper.isNotEmpty(remarksText)) {
            remarksContainer.setVisibility(View.VISIBLE);
            remarks.setText(remarksText);
        } else {
            remarksContainer.setVisibility(View.GONE);
        }

        final String remarksContent = remarksText;
        remarksCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextHelper.plainText(remarksContent, new Runnable() {

                    @Override
                    public void run() {
                        ToastHelper.show("复制成功!");
                    }
                });
            }
        });
        return footerView;
    }

    @Override
    protected String getLayoutResName() {
        return "xt_fragment_rebate_order_detail";
    }
}
