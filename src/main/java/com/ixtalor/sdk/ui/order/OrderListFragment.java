/*
 * Hosts a two-tab order screen: recharge orders and rebate orders, each shown as a page in a
 * ViewPager. An opened list item is shown as a detail screen in this same fragment rather than a
 * new one. The adapter's factories give each list page a consumer that calls back into
 * startRechargeOrderDetail or startRebateOrderDetail. Each start method hides the list container,
 * shows the detail container and replaces its child fragment. The child's back callback then
 * restores the list and removes that fragment. A rebate detail can hand off to
 * resubmitRebateApply, which swaps an apply form into the same container.
 */
package com.ixtalor.sdk.ui.order;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtalor.sdk.core.base.BaseFragment;
import com.ixtalor.sdk.core.callback.OnConsumer;
import com.ixtalor.sdk.core.util.DisplayHelper;
import com.ixtalor.sdk.core.util.ResHelper;
import com.ixtalor.sdk.core.widget.tabs.TabLayout;
import com.ixtalor.sdk.core.widget.viewpager.FragmentPageAdapter;
import com.ixtalor.sdk.core.widget.viewpager.OnFragmentResult;
import com.ixtalor.sdk.core.widget.viewpager.ViewPager;
import com.ixtalor.sdk.ui.data.model.RebateApplyList;
import com.ixtalor.sdk.ui.rebate.RebateApplyFragment;

/**
 * 订单列表Fragment
 */
public class OrderListFragment extends BaseFragment {

    /**
     * Set by the host; run when the toolbar image is tapped, and ignored while null.
     */
    private Runnable onBackCallback;

    /**
     * Toggled as a pair: start methods hide this list container and show orderDetailContainer, and
     * each back callback reverses both.
     */
    private LinearLayout orderListContainer;
    private FrameLayout orderDetailContainer;

    /**
     * Assigned in initView but only given an adapter in initData.
     */
    private ViewPager viewPager;

    public void setOnBackCallback(Runnable onBackCallback) {
        this.onBackCallback = onBackCallback;
    }

    @Override
    protected void initView(View contentView) {
        orderListContainer = findViewById(contentView, "order_list_container");
        orderDetailContainer = findViewById(contentView, "order_detail_container");
        ImageView ivToolBar = findViewById(contentView, "order_list_toolbar");
        ivToolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackCallback != null) {
                    onBackCallback.run();
                }
            }
        });
        TabLayout tabLayout = findViewById(contentView, "order_list_tab");
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // dp values are converted to pixels for the current density; for example, 14dp becomes
        // 42px at a density of 3.0.
        tabLayout.setTabTextSize(DisplayHelper.dp2px(getActivity(), 14));
        tabLayout.setTabPaddingEnd(DisplayHelper.dp2px(getActivity(), 10));
        tabLayout.setTabPaddingStart(DisplayHelper.dp2px(getActivity(), 10));
        int accentColor = ResHelper.getColor(getActivity(), "xt_color_accent");
        // Unselected tabs use fixed grey text and the selected tab uses the accent colour from
        // resources.
        tabLayout.setTabTextColors(Color.parseColor("#666666"), accentColor);

        viewPager = findViewById(contentView, "order_list_view_pager");
        // Tab titles come from the pager's adapter, which is attached later in initData.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        FragmentPageAdapter pageAdapter = createPageAdapter();
        viewPager.setAdapter(pageAdapter);
        // 设置缓存所有子页面
        viewPager.setOffscreenPageLimit(pageAdapter.getCount());
    }

    private FragmentPageAdapter createPageAdapter() {
        // Each OnFragmentResult builds one page's fragment and supplies its tab title. The
        // detail-opening listeners are attached at creation time so clicks route back to this
        // fragment.
        return new FragmentPageAdapter(getChildFragmentManager())
                .setDataChanged(new OnFragmentResult() {
                    @Override
                    public Fragment createFragment() {
                        RechargeOrderListFragment orderList = new RechargeOrderListFragment();
                        orderList.setOnStartRechargeOrderDetailListener(new OnConsumer<String>() {
                            @Override
                            public void accept(String orderId) {
                                // Receives the clicked recharge order's id and opens its detail in
                                // place of the tab list.
                                startRechargeOrderDetail(orderId);
                            }
                        });
                        return orderList;
                    }

                    @Override
                    public String createTitle() {
                        return "充值订单";
                    }
                }, new OnFragmentResult() {
                    @Override
                    public Fragment createFragment() {
                        RebateOrderTypeFragment rebateOrderType = new RebateOrderTypeFragment();
                        rebateOrderType.setOnStartOrderDetailListener(new OnConsumer<RebateApplyList>() {
                            @Override
                            public void accept(RebateApplyList orderDetail) {
                                // Receives the whole RebateApplyList item, since the rebate detail
                                // is built from it without another id lookup.
                                startRebateOrderDetail(orderDetail);
                            }
                        });
                        return rebateOrderType;
                    }

                    @Override
                    public String createTitle() {
                        return "返利订单";
                    }
                });
    }

    /**
     * The detail fragment gets only the order id, through its own toBundle.
     */
    private void startRechargeOrderDetail(String orderId) {
        orderListContainer.setVisibility(View.GONE);
        orderDetailContainer.setVisibility(View.VISIBLE);

        RechargeOrderDetailFragment detailFragment = new RechargeOrderDetailFragment();
        detailFragment.setArguments(RechargeOrderDetailFragment.toBundle(orderId));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace discards whatever detail or form was in the container, so at most one child
        // lives there. commitAllowingStateLoss lets the swap run even after state is saved, at the
        // risk of it not surviving a restore.
        transaction.replace(orderDetailContainer.getId(), detailFragment).commitAllowingStateLoss();
        // The back callback is read only when the child's toolbar is clicked, so assigning it
        // after commit is early enough.
        detailFragment.setOnBackCallback(new Runnable() {
            @Override
            public void run() {
                orderListContainer.setVisibility(View.VISIBLE);
                // Views are cleared right away while the remove transaction detaches the fragment,
                // so the list reappears without leftover detail content.
                orderDetailContainer.removeAllViews();
                orderDetailContainer.setVisibility(View.GONE);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(detailFragment).commitAllowingStateLoss();
            }
        });
    }

    private void startRebateOrderDetail(RebateApplyList orderDetail) {
        orderListContainer.setVisibility(View.GONE);
        orderDetailContainer.setVisibility(View.VISIBLE);

        // RebateOrderDetailFragment.with already packs the item into the arguments, so no separate
        // setArguments call is needed here.
        RebateOrderDetailFragment detailFragment = RebateOrderDetailFragment.with(orderDetail);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(orderDetailContainer.getId(), detailFragment).commitAllowingStateLoss();
        detailFragment.setOnBackCallback(new Runnable() {
            @Override
            public void run() {
                orderListContainer.setVisibility(View.VISIBLE);
                orderDetailContainer.removeAllViews();
                orderDetailContainer.setVisibility(View.GONE);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(detailFragment).commitAllowingStateLoss();
            }
        });

        // Resubmitting replaces the detail with the apply form rather than stacking it, so the
        // form's back button returns straight to the list.
        detailFragment.setOnResubmitApplyCallback(new OnConsumer<RebateApplyList>() {
            @Override
            public void accept(RebateApplyList rebateApplyList) {
                resubmitRebateApply(rebateApplyList);
            }
        });
    }

    private void resubmitRebateApply(RebateApplyList rebateApplyList) {
        orderListContainer.setVisibility(View.GONE);
        orderDetailContainer.setVisibility(View.VISIBLE);

        RebateApplyFragment applyFragment = new RebateApplyFragment();
        // The same RebateApplyList seen in the detail is passed on, together with the true flag,
        // to RebateApplyFragment.toBundle.
        applyFragment.setArguments(RebateApplyFragment.toBundle(rebateApplyList, true));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(orderDetailContainer.getId(), applyFragment).commitAllowingStateLoss();

        applyFragment.setOnBackCallback(new Runnable() {
            @Override
            public void run() {
                // Same teardown as the detail screens: restore the list, clear and hide the
                // container, then remove the form fragment.
                orderListContainer.setVisibility(View.VISIBLE);
                orderDetailContainer.removeAllViews();
                orderDetailContainer.setVisibility(View.GONE);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(applyFragment).commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected String getLayoutResName() {
        return "xt_fragment_order_list";
    }

}
