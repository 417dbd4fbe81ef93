/*
 * Robolectric tests of the order, address and customer flows. Each test logs in with the fixed
 * phone and password through the shared driver, moves between screens by tapping and following
 * activities, and waits for text to appear before asserting. After each action the tests check
 * both the screen, through OrderDriver's text searches, and the backend record read back through
 * OrderRoutes.current(). One test also checks the request log, so a change that never reaches the
 * backend is caught. Private helpers chain the common paths: login, then my customers, then a
 * customer's detail, then the address book and the editor of its first address.
 */
package com.cyneren.wfx.jobs.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyCustomerDetailActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.order.address.EditCustomerActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backendstub.OrderRoutes;

/**
 * The order, address and customer jobs, from the launcher through the main screen's "mine" tab,
 * against the backend stand-in (started on the port of -Dwfx.backend.host). A tall screen, so that
 * every seeded customer's row is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderJobsTest extends JobTestBase<OrderDriver> {
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "wfx123456";

    public OrderJobsTest() {
        super(OrderDriver::new);
    }

    /** Logs in and opens the main screen's "mine" tab. */
    private MainActivity mineTab() {
        return driver.openTab(driver.logIn(PHONE, PASSWORD), R.id.rl_bottom_mine);
    }

    private static View click(android.app.Activity a, int id, String text) {
        // Searches the whole window, taps the first view with the id whose subtree shows the text,
        // and fails the test when there is none.
        View v = OrderDriver.findWithText(a.getWindow().getDecorView(), id, text);
        assertNotNull("no view " + text, v);
        v.performClick();
        return v;
    }

    /** My customers: the list synced after login, open one. */
    private MyCustomerDetailActivity openCustomer(String name, String mobile) {
        // The mobile is the text the detail screen must show before the helper returns.
        return driver.openCustomer(driver.myCustomers(driver.logIn(PHONE, PASSWORD), name), name, mobile);
    }

    /** Job 38: my customers, a customer's detail, edit the customer. */
    @Test
    public void editACustomer() {
        final MyCustomerActivity2 customers = driver.myCustomers(driver.logIn(PHONE, PASSWORD), "张梅");
        // The list holds both seeded customers, and its header counts them.
        assertTrue(OrderDriver.onScreen(customers, "李军"));
        assertTrue(OrderDriver.onScreen(customers, "2位客户"));
        final MyCustomerDetailActivity detail = driver.openCustomer(customers, "张梅", "爱吃草莓");
        assertTrue(OrderDriver.onScreen(detail, "(1)"));
        // Tapping the detail's header opens the customer editor.
        detail.findViewById(R.id.layout_customer_detail_header).performClick();

        EditCustomerActivity edit = driver.follow(EditCustomerActivity.class);
        OrderDriver.type(edit, R.id.et_nickname, "梅姐");
        OrderDriver.type(edit, R.id.et_note, "只要甜的");
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        // The editor finishes only after a successful save, so its finishing marks the backend's
        // answer.
        driver.waitUntil("the edit screen to close", edit::isFinishing);
        assertTrue(ShadowToast.showedToast("编辑成功"));

        // Read back from the backend record: the new nickname is expected in both nickname and
        // truename, and the mobile must be left as it was.
        JSONObject stored = OrderRoutes.current().customerOf("82001");
        assertEquals("梅姐", stored.getString("nickname"));
        assertEquals("梅姐", stored.getString("truename"));
        assertEquals("只要甜的", stored.getString("note"));
        assertEquals("13600136000", stored.getString("mobile"));
        // The list activity is still open underneath and must refresh to show the new name.
        driver.waitUntil("the list to show the new name", () -> OrderDriver.onScreen(customers, "梅姐"));
    }

    /** Customer 张梅's address book, then the editor of her one address. */
    private MemberAddressActivity openAddressBook() {
        MyCustomerDetailActivity detail = openCustomer("张梅", "13600136000");
        detail.findViewById(R.id.layout_address).performClick();

        final MemberAddressActivity book = driver.follow(MemberAddressActivity.class);
        driver.waitUntil("the address list", () -> OrderDriver.onScreen(book, "文三路 100 号 2 幢 301"));
        return book;
    }

    private EditAddressActivity openAddressEditor(MemberAddressActivity book) {
        android.widget.ListView addresses = book.findViewById(R.id.sp_listView);
        // Opens the first row's editor through its arrow; the book holds one address, which the
        // detail field's text confirms.
        addresses.getChildAt(0).findViewById(R.id.iv_right_arrow).performClick();
        EditAddressActivity edit = driver.follow(EditAddressActivity.class);
        assertEquals("文三路 100 号 2 幢 301", ((EditText) edit.findViewById(R.id.et_address_detail)).getText().toString());
        return edit;
    }

    /** Job 37: a customer's address book, edit an address. */
    @Test
    public void editACustomersAddress() {
        MemberAddressActivity book = openAddressBook();
        final EditAddressActivity edit = openAddressEditor(book);
        // Captured right after the follow and before any other activity is followed, because
        // deliverResult needs the intent the editor was started with.
        android.content.Intent editIntent = driver.lastFollowed();
        OrderDriver.type(edit, R.id.et_address_detail, "文一西路969号");
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        // Saving asks for confirmation first; only the positive button sends the change.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.waitUntil("the edit screen to close", edit::isFinishing);

        // Hands the finished editor's result to the book, which must then list the new address
        // line.
        driver.deliverResult(edit, book, editIntent);
        assertTrue(OrderDriver.onScreen(book, "文一西路969号"));
        List<JSONObject> stored = OrderRoutes.current().addressesOf("82001");
        assertEquals(1, stored.size());
        assertEquals("文一西路969号", stored.get(0).getString("address1"));
        // The district must keep its old value, so only the detail line changed.
        assertEquals("西湖区", stored.get(0).getString("district"));
    }

    /** Job 37: an address with a mobile number that is not one is refused on the screen and not sent. */
    @Test
    public void addressWithAWrongMobileIsRefused() {
        EditAddressActivity edit = openAddressEditor(openAddressBook());
        // The number has eleven digits but starts with 2, which the screen's format check rejects.
        OrderDriver.type(edit, R.id.et_addres_mobile, "23600136000");
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        // No dialog or request is awaited here, so a fixed pass gives the check time to show its
        // toast.
        driver.pass(200);

        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        // The toast uses its own layout, so the message is read from that layout's text view.
        assertEquals("手机号码格式不正确", ((android.widget.TextView) toast.getView().findViewById(R.id.chapterName)).getText().toString());
        assertFalse(edit.isFinishing());
        // No confirmation dialog may be showing, because the check runs before the dialog would
        // appear.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("13600136000", OrderRoutes.current().addressesOf("82001").get(0).getString("mobile"));
        // Scans the whole request log so that no PUT to the customer address path slipped through.
        for (String request : server.requests()) {
            assertFalse(request, request.startsWith("PUT /api/nova-shop-cus/"));
        }
    }

    /** Job 37: 粘贴 into an address's mobile with nothing on the clipboard leaves the mobile as it was. */
    @Test
    public void pastingFromAnEmptyClipboardKeepsTheMobile() {
        EditAddressActivity edit = openAddressEditor(openAddressBook());
        ((android.content.ClipboardManager) edit.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        EditText mobile = edit.findViewById(R.id.et_addres_mobile);
        // Pastes through the text view's context menu action while the clipboard holds nothing.
        mobile.onTextContextMenuItem(android.R.id.paste);
        assertEquals("13600136000", mobile.getText().toString());
    }

    /** Job 34: my orders, the "waiting for payment" filter; its tab counts the backend's matches. */
    @Test
    public void ordersWaitingForPayment() {
        MyOrdersListActivity orders = openPendingOrders();
        // The filter tab shows the number of matching orders in parentheses.
        assertTrue(OrderDriver.onScreen(orders, "待支付 (1)"));
    }

    private MyOrdersListActivity openPendingOrders() {
        MainActivity main = mineTab();
        main.findViewById(R.id.lv_paid).performClick();
        final MyOrdersListActivity orders = driver.follow(MyOrdersListActivity.class);
        driver.waitUntil("the unpaid order", () -> OrderDriver.onScreen(orders, "丹东草莓 2斤装"));
        // Orders in other states must be filtered out of the list.
        assertFalse(OrderDriver.onScreen(orders, "赣南脐橙 5斤装"));
        assertFalse(OrderDriver.onScreen(orders, "舟山带鱼 3斤"));
        return orders;
    }

    /** Job 35: an unpaid order's detail, cancel it. */
    @Test
    public void cancelAnUnpaidOrder() {
        MyOrdersListActivity orders = openPendingOrders();
        // Taps the row container that shows the unpaid order's title.
        click(orders, R.id.all_content, "丹东草莓 2斤装");

        final OrderDetailActivity detail = driver.follow(OrderDetailActivity.class);
        driver.waitUntil("the order detail", () -> OrderDriver.onScreen(detail, "等待买家付款"));
        detail.findViewById(R.id.layout_cancel_order).performClick();
        // The cancel tap opens a reason dialog; the out-of-stock reason is chosen before
        // confirming.
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) reasons.findViewById(R.id.button_out_of_stock)).setChecked(true);
        reasons.findViewById(R.id.layout_ok).performClick();

        driver.waitUntil("the cancelled state", () -> OrderDriver.onScreen(detail, "订单已取消"));
        // In the backend record, the status must be cancelled, cancel_reason must be customer, and
        // the note must hold the text of the out-of-stock string resource.
        JSONObject trade = OrderRoutes.current().tradeOf("70001");
        assertEquals("cancelled", trade.getString("status"));
        assertEquals("customer", trade.getString("cancel_reason"));
        assertEquals(detail.getString(R.string.cancel_order_out_of_stock), trade.getString("note"));
        // After the cancel, the cancel entry must be gone or hidden.
        assertFalse(detail.findViewById(R.id.layout_cancel_order) != null
                && detail.findViewById(R.id.layout_cancel_order).isShown());
    }
}
