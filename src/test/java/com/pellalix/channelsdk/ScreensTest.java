/*
 * Robolectric tests of the SDK's notice, rebate and order screens, served by a local HTTP server
 * that PlatformServer starts once per class from stubs/platform_data.json. Before each test an
 * activity is built, the user is initialised and logged in through WeltaNiaApi, and ClientRequest
 * is pointed at the server. show() adds a fragment synchronously into the activity's content and
 * returns its view; tests then read text by view id and the latest toast, using Wait.until for
 * anything loaded over the network. application() reads rebate applications straight from the same
 * stub file, so the fragment input matches what the server returns.
 */
package com.pellalix.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.android.R;
import com.hx.android.core.WeltaNiaApi;
import com.ixtalor.platform.PlatformServer;
import com.ixtalor.sdk.ui.data.api.ClientRequest;
import com.ixtalor.sdk.ui.data.model.NoticeList;
import com.ixtalor.sdk.ui.data.model.OrderDetailItemText;
import com.ixtalor.sdk.ui.data.model.RebateApplyList;
import com.ixtalor.sdk.ui.msg.NoticeDetailFragment;
import com.ixtalor.sdk.ui.order.OrderListFragment;
import com.ixtalor.sdk.ui.order.RebateOrderDetailFragment;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Shared by all tests of the class; each test builds its host URL from the port the server
     * reports.
     */
    private static HttpServer server;
    private Activity activity;
    private String host;

    @BeforeClass
    public static void startServer() throws IOException {
        server = PlatformServer.start(0, "stubs/platform_data.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void logIn() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeltaNiaApi.getInstance().init();
        WeltaNiaApi.getInstance().login();
        // The host is rebuilt every test because the notice test points ClientRequest at another
        // port, and this resets it.
        host = "http://localhost:" + server.getAddress().getPort();
        ClientRequest.with().setHost(host);
    }

    private View show(Fragment fragment) {
        // commitNow runs the transaction at once, so the fragment's view exists when it is
        // returned.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean toasted(String text) {
        // Only the most recent toast is compared, so an earlier toast with the same text does not
        // count.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    private static RebateApplyList application(int index) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("stubs/platform_data.json")), StandardCharsets.UTF_8);
        // Reads the application at index from the rebate_applies array under the "xt-guest-10001"
        // entry.
        return new RebateApplyList(new JSONObject(data).getJSONObject("xt-guest-10001")
                .getJSONArray("rebate_applies").getJSONObject(index));
    }

    private static NoticeDetailFragment notice(int id) {
        NoticeDetailFragment fragment = new NoticeDetailFragment();
        fragment.setArguments(NoticeDetailFragment.toBundle(new NoticeList(id)));
        return fragment;
    }

    @Test
    public void noticeDetailShowsNoticeOrServersMessageOrNetworkError() throws Exception {
        WeltaNiaApi.getInstance().logout();
        // While logged out, the notice screen only toasts "请先登录".
        show(notice(1));
        assertTrue(toasted("请先登录"));

        WeltaNiaApi.getInstance().login();
        View view = show(notice(1));
        Wait.until(() -> text(view, R.id.xt_notice_det_tv_title).equals("开服公告"));
        assertEquals("2026-12-01 10:00", text(view, R.id.xt_notice_det_tv_time));
        WebView content = view.findViewById(R.id.xt_notice_det_tv_content);
        // The notice body is not inlined; the WebView loads host plus "/notice/" and the notice
        // id.
        assertEquals(host + "/notice/1", shadowOf(content).getLastLoadedUrl());

        // An unknown id shows the server's own message as a toast, and an unreachable host (port
        // 1) shows the network error toast.
        show(notice(99));
        Wait.until(() -> toasted("数据不存在"));
        ClientRequest.with().setHost("http://localhost:1");
        show(notice(1));
        Wait.until(() -> toasted("网络异常"));
    }

    @Test
    public void rejectedRebateShowsItsDetailsCopiesAndResubmits() throws Exception {
        RebateOrderDetailFragment fragment = RebateOrderDetailFragment.with(application(0));
        List<RebateApplyList> resubmitted = new ArrayList<>();
        fragment.setOnResubmitApplyCallback(resubmitted::add);
        View view = show(fragment);
        ListView list = view.findViewById(R.id.order_detail_list);
        // The rejected application fills seven rows: a header at 0, detail rows such as the role
        // row at 1, and a footer at 6.
        assertEquals(7, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("幻境之旅", text(header, R.id.rebate_order_game_name));
        assertEquals("¥648.00", text(header, R.id.rebate_order_money));
        assertEquals("驳回原因", text(header, R.id.rebate_order_detail_remarks));
        assertEquals("驳回时间", text(header, R.id.rebate_order_detail_completed_status));
        ImageView status = header.findViewById(R.id.rebate_order_status);
        assertEquals(R.drawable.xt_icon_rebate_order_rejected, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, header.findViewById(R.id.rebate_order_detail_remarks_container).getVisibility());
        OrderDetailItemText row = (OrderDetailItemText) list.getAdapter().getItem(1);
        assertEquals("充值小号 小号一", row.getTitle() + " " + row.getContent());
        View footer = list.getAdapter().getView(6, null, list);
        assertEquals("B202612020001", text(footer, R.id.order_detail_no));
        assertEquals("¥648.00", text(footer, R.id.order_recharge_amount));
        assertEquals("钻石x100", text(footer, R.id.order_prop_content));
        assertEquals("请尽快发放", text(footer, R.id.order_remarks_text));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The header's copy button copies the rejection remark and the footer's copies the order
        // number, each replacing the clipboard content.
        header.findViewById(R.id.rebate_order_detail_copy).performClick();
        assertEquals("角色ID有误", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        footer.findViewById(R.id.order_detail_copy).performClick();
        assertEquals("B202612020001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toasted("复制成功!"));

        // Resubmit hands the callback the application the fragment was built with, whose id is 11.
        view.findViewById(R.id.rebate_order_resubmit).performClick();
        assertEquals(11, resubmitted.get(0).getId());
    }

    @Test
    public void grantedRebateHasNoResubmitNorEmptyRows() throws Exception {
        View view = show(RebateOrderDetailFragment.with(application(1)));
        ListView list = view.findViewById(R.id.order_detail_list);
        // The granted application has one row fewer than the rejected one, and its empty remark
        // hides the footer's remark container.
        assertEquals(6, list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("¥1288.50", text(header, R.id.rebate_order_money));
        assertEquals("完成备注", text(header, R.id.rebate_order_detail_remarks));
        assertEquals("发放时间", text(header, R.id.rebate_order_detail_completed_status));
        View footer = list.getAdapter().getView(5, null, list);
        // The footer writes the amount with a thousands separator, "¥1,288.50", while the header
        // shows "¥1288.50".
        assertEquals("¥1,288.50", text(footer, R.id.order_recharge_amount));
        assertEquals(View.GONE, footer.findViewById(R.id.order_remarks_container).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rebate_order_resubmit).getVisibility());
    }

    @Test
    public void orderListOpensRechargeDetailAndRebateResubmitThenReturns() throws Exception {
        OrderListFragment fragment = new OrderListFragment();
        List<String> backs = new ArrayList<>();
        fragment.setOnBackCallback(() -> backs.add("back"));
        View view = show(fragment);
        ViewGroup tabs = view.findViewById(R.id.order_list_tab);
        assertEquals("充值订单", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("返利订单", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewGroup pager = view.findViewById(R.id.order_list_view_pager);
        ListView recharges = pager.getChildAt(0).findViewById(R.id.order_page_list);
        ListView rebates = pager.getChildAt(1).findViewById(R.id.order_page_list);
        // Both pages load over the network, so their adapters exist only after the requests
        // return.
        Wait.until(() -> recharges.getAdapter() != null && rebates.getAdapter() != null);
        assertEquals("60钻石  ¥6.00  已支付", recharges.getAdapter().getItem(0));
        assertEquals("首充返利  驳回", rebates.getAdapter().getItem(0));
        // Clicking the second tab hides the first page, shows the second and marks the tab
        // selected.
        tabs.getChildAt(1).performClick();
        assertEquals(View.GONE, pager.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, pager.getChildAt(1).getVisibility());
        assertTrue(tabs.getChildAt(1).isSelected());

        View listContainer = view.findViewById(R.id.order_list_container);
        // Opening a recharge order hides the list container while the detail, five rows with the
        // order number first, loads; the toolbar's first child returns to the list.
        recharges.performItemClick(null, 0, 0);
        assertEquals(View.GONE, listContainer.getVisibility());
        Wait.until(() -> view.findViewById(R.id.recharge_detail_list) != null);
        ListView details = view.findViewById(R.id.recharge_detail_list);
        Wait.until(() -> details.getAdapter().getCount() == 5);
        assertEquals("R202612010001", ((OrderDetailItemText) details.getAdapter().getItem(0)).getContent());
        ((ViewGroup) view.findViewById(R.id.recharge_detail_toolbar)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, listContainer.getVisibility());

        // Opening the rejected rebate and pressing resubmit leads to an application form prefilled
        // with role id 9527; submitting it toasts "提交成功" and returns to the list.
        rebates.performItemClick(null, 0, 0);
        Wait.until(() -> view.findViewById(R.id.rebate_order_resubmit) != null);
        view.findViewById(R.id.rebate_order_resubmit).performClick();
        Wait.until(() -> view.findViewById(R.id.rebate_apply_role_id) != null);
        assertEquals("9527", ((EditText) view.findViewById(R.id.rebate_apply_role_id)).getText().toString());
        view.findViewById(R.id.rebate_apply_submit).performClick();
        Wait.until(() -> toasted("提交成功"));
        assertEquals(View.VISIBLE, listContainer.getVisibility());

        // A click on the list's toolbar calls the back callback once.
        view.findViewById(R.id.order_list_toolbar).performClick();
        assertEquals(1, backs.size());
    }
}
