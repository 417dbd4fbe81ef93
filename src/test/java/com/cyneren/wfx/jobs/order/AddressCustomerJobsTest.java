/*
 * Drives the app's address-book and customer screens under Robolectric: each test logs in, walks
 * the screens by clicks through the shared OrderDriver, and then checks both what is on screen and
 * what the backend stored, read back through OrderRoutes.current(). The private helpers chain
 * together. customer opens a customer's detail; addFromText opens the editor from a book and
 * parses pasted text into it; saveAndConfirm saves and accepts the confirmation; deleteRow removes
 * a book row by long press. Screens opened by a click are picked up with driver.follow, and
 * asynchronous loads are awaited with driver.waitUntil before any assertion reads the screen, so
 * each step relies on the previous screen having finished loading.
 */
package com.cyneren.wfx.jobs.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyCustomerDetailActivity;
import com.cyneren.wfx.module.mine.MyCustomerOrderActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backendstub.OrderRoutes;

/**
 * Address book and customer jobs (37, 38) from the launcher as the seed's first account (passport 10001, shop
 * 20001: customers 张梅 with two orders and one address, 李军 with one order), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AddressCustomerJobsTest extends JobTestBase<OrderDriver> {
    /**
     * The base class builds its driver from this constructor reference, so every test here works
     * through an OrderDriver.
     */
    public AddressCustomerJobsTest() {
        super(OrderDriver::new);
    }

    /**
     * Logs in as the first account, opens my customers until the named one is listed, and opens
     * that customer's detail; both name and mobile go to openCustomer, so the row picked must show
     * that pair.
     */
    private MyCustomerDetailActivity customer(String name, String mobile) {
        return driver.openCustomer(driver.myCustomers(driver.logIn("13800138000", "wfx123456"), name), name, mobile);
    }

    /** The address editor, opened with the book's add button, filled from a pasted text by 智能解析. */
    private EditAddressActivity addFromText(MemberAddressActivity book, String text) {
        // The book's add button has the same id, tv_bar_right_title, as the editor's save button
        // used in saveAndConfirm; here it is the book's button, and it opens a new editor.
        book.findViewById(R.id.tv_bar_right_title).performClick();
        EditAddressActivity edit = driver.follow(EditAddressActivity.class);
        driver.parseAddress(edit, text);
        return edit;
    }

    private void saveAndConfirm(EditAddressActivity edit) {
        // Save first shows a confirmation AlertDialog; only its positive button sends the address,
        // and the editor then finishes, which the wait on isFinishing detects.
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.waitUntil("the edit screen to close", edit::isFinishing);
    }

    /** A long press on the book's row that shows the text, 删除; the row is gone from the book. */
    private void deleteRow(MemberAddressActivity book, String text) {
        ListView rows = book.findViewById(R.id.sp_listView);
        View row = OrderDriver.rowShowing(rows, text);
        // The long-press listener is called directly with the row's adapter position, which opens
        // the row's menu dialog; its 删除 entry is then found in the latest dialog under txt_delete.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        // The wait ends only when no view of the book shows the text, so a list that keeps the row
        // never passes this step.
        driver.waitUntil("the book without " + text, () -> !OrderDriver.onScreen(book, text));
    }

    /**
     * Job 37: a customer's address book, add an address; back on the book it is listed with the first. Tapped, it is
     * the default (first, marked); the first one deleted. A Beijing address pasted is parsed to its three levels; one
     * without its district leaves the region to choose.
     */
    @Test
    public void addMakeDefaultAndDeleteInACustomersBook() {
        // layout_address on the customer detail opens that customer's address book.
        customer("张梅", "13600136000").findViewById(R.id.layout_address).performClick();
        MemberAddressActivity book = driver.follow(MemberAddressActivity.class);
        // The seeded address must be listed before the add button is used, so the new address is
        // checked against a book that has already loaded.
        driver.waitUntil("the address list", () -> OrderDriver.onScreen(book, "文三路 100 号 2 幢 301"));
        EditAddressActivity edit = addFromText(book, "王五 13912345678 浙江省杭州市西湖区文二路5号");
        // The editor's intent is taken right after the editor was followed, and is later handed to
        // returnTo together with the editor and the book.
        Intent editIntent = driver.lastFollowed();
        saveAndConfirm(edit);

        driver.returnTo(edit, book, editIntent);
        driver.waitUntil("the added address", () -> OrderDriver.onScreen(book, "浙江省杭州市西湖区文二路5号"));
        assertTrue(OrderDriver.onScreen(book, "文三路 100 号 2 幢 301"));
        // The new address is appended after the seeded one, so index 1 is the one just added;
        // zip_code_path holds three semicolon-separated levels, matching the province, city and
        // district parsed from the text.
        List<JSONObject> stored = OrderRoutes.current().addressesOf("82001");
        assertEquals(2, stored.size());
        assertEquals("王五", stored.get(1).getString("name"));
        assertEquals("13912345678", stored.get(1).getString("mobile"));
        assertEquals("330000;330100;330106", stored.get(1).getString("zip_code_path"));

        ListView rows = book.findViewById(R.id.sp_listView);
        View added = OrderDriver.rowShowing(rows, "文二路5号");
        // A plain tap on a row makes it the default; the book then reorders so the default sits at
        // child 0 with its icon_select shown and hidden on the other rows.
        rows.performItemClick(added, rows.getPositionForView(added), 0);
        driver.waitUntil("the new default first", () -> OrderDriver.onScreen(rows.getChildAt(0), "文二路5号"));
        assertTrue(rows.getChildAt(0).findViewById(R.id.icon_select).isShown());
        assertFalse(rows.getChildAt(1).findViewById(R.id.icon_select).isShown());
        deleteRow(book, "文三路 100 号 2 幢 301");
        // After the seeded row is deleted only the added address remains, now at index 0 and
        // carrying default_tag 1.
        stored = OrderRoutes.current().addressesOf("82001");
        assertEquals(1, stored.size());
        assertEquals("王五", stored.get(0).getString("name"));
        assertEquals(1, stored.get(0).getIntValue("default_tag"));

        // A Beijing address: the municipality's one city (北京市 in 北京市) is filled in.
        EditAddressActivity beijing = addFromText(book, "赵六 13912345679 北京市东城区东直门南大街1号");
        // The region field joins the three levels with commas; for a municipality the city level
        // repeats the province name.
        assertEquals("北京市,北京市,东城区", ((TextView) beijing.findViewById(R.id.et_address_target)).getText().toString());
        saveAndConfirm(beijing);
        // Index 1 again, because 王五 stays at 0 and the Beijing address is appended after it.
        assertEquals("110000;110100;110101", OrderRoutes.current().addressesOf("82001").get(1).getString("zip_code_path"));

        // An address without its district: no region is filled (nor the name, which the editor fills after the region);
        // saving asks for the region and stores nothing.
        EditAddressActivity noDistrict = addFromText(book, "孙八 13912345670 浙江省杭州市文一西路998号");
        // The mobile is still parsed out of the text even though the region is left empty.
        assertEquals("13912345670", ((TextView) noDistrict.findViewById(R.id.et_addres_mobile)).getText().toString());
        assertEquals("", ((TextView) noDistrict.findViewById(R.id.et_address_target)).getText().toString());
        // The name is typed by hand so that the refusal below concerns the region alone.
        OrderDriver.type(noDistrict, R.id.et_addres_name, "孙八");
        noDistrict.findViewById(R.id.tv_bar_right_title).performClick();
        // Gives the save click time to raise its toast before the latest toast is read.
        driver.pass(100);
        // The toast uses a custom view, so its text is read from the chapterName view inside it.
        assertEquals("请选择所在地区", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.chapterName)).getText().toString());
        // No confirmation dialog is showing, so the refusal happens before the save dialog would
        // open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Still two stored addresses, 王五 and the Beijing one; the refused save sent nothing.
        assertEquals(2, OrderRoutes.current().addressesOf("82001").size());
    }

    /**
     * Job 37, my own address book, which a web page of the app opens to choose an address (ylwfx:addressSelectView):
     * an address without a receiver is refused on the screen; the one added is stored and handed to the page. Chosen
     * again after the first is deleted, it is made the default and handed to the page.
     */
    @Test
    public void addToMyOwnAddressBookFromAWebPage() {
        // Logs in and opens the mine tab, whose setting row leads to the about web page.
        MainActivity main = driver.openTab(driver.logIn("13800138000", "wfx123456"), R.id.rl_bottom_mine);
        main.findViewById(R.id.layout_my_setting).performClick();
        // 设置 → 关于 opens one of the app's web pages; the link is what a page's address choice sends.
        driver.follow(MySettingActivity.class).findViewById(R.id.layout_about).performClick();
        YLBaseWebViewActivity web = driver.follow(YLBaseWebViewActivity.class);
        // The WebView is reached through the activity's fragment field so that its client can be
        // driven directly.
        WebView page = web.ylBaseWebViewFragment.mWebView;
        // Calling the page's WebViewClient with this link is how a page asks the app to open the
        // address book in choose mode.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ylwfx:addressSelectView");
        MemberAddressActivity book = driver.follow(MemberAddressActivity.class);
        // Kept for deliverResult below, which passes the book's result back to the web activity.
        Intent bookIntent = driver.lastFollowed();
        driver.waitUntil("my address", () -> OrderDriver.onScreen(book, "浙江省杭州市余杭区良渚街道8号"));

        // The text has no name, so only the mobile and the region are filled.
        EditAddressActivity edit = addFromText(book, "13912345678 浙江省杭州市西湖区文二路5号");
        Intent editIntent = driver.lastFollowed();
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        driver.pass(100);
        // The missing receiver is refused with a toast before any dialog opens or any request is
        // sent.
        assertEquals("请填写收货人", ((android.widget.TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.chapterName)).getText().toString());
        // The latest dialog is not an AlertDialog, so no save confirmation was opened.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // No address request for the passport reached the backend either.
        assertFalse(server.requests().contains("POST /api/nova-passport/passport/10001/address"));
        OrderDriver.type(edit, R.id.et_addres_name, "林晓");
        saveAndConfirm(edit);

        driver.returnTo(edit, book, editIntent);
        // In choose mode the book closes as soon as the new address comes back, leaving that
        // address as its result.
        assertTrue(book.isFinishing());
        // The result carries the address as a serializable Address_arrEntity under "address"; its
        // addr_id must match the second stored entry.
        Address_arrEntity chosen = (Address_arrEntity) shadowOf(book).getResultIntent().getSerializableExtra("address");
        assertEquals("文二路5号", chosen.getAddress1());
        List<JSONObject> stored = OrderRoutes.current().passportAddressesOf("10001");
        assertEquals(2, stored.size());
        assertEquals(chosen.getAddr_id(), stored.get(1).getString("addr_id"));
        assertEquals("林晓", stored.get(1).getString("name"));
        // Hands the book's result to the web activity, which answers the page with a javascript
        // call to AppShow.selectAddressInfo that carries the chosen addr_id.
        driver.deliverResult(book, web, bookIntent);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:AppShow.selectAddressInfo(")
                && shadowOf(page).getLastLoadedUrl().contains(chosen.getAddr_id()));

        // The page asks again, and a new book opens because the first one has finished.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ylwfx:addressSelectView");
        MemberAddressActivity again = driver.follow(MemberAddressActivity.class);
        driver.waitUntil("both addresses", () -> OrderDriver.onScreen(again, "文二路5号"));
        // Deleting the seeded address leaves the added one as the only row.
        deleteRow(again, "良渚街道8号");
        ListView rows = again.findViewById(R.id.sp_listView);
        // Tapping the only row, at position 0, chooses it, closes the book and makes it the
        // default.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        driver.waitUntil("the choice", again::isFinishing);
        Address_arrEntity chosenAgain = (Address_arrEntity) shadowOf(again).getResultIntent().getSerializableExtra("address");
        assertEquals(chosen.getAddr_id(), chosenAgain.getAddr_id());
        stored = OrderRoutes.current().passportAddressesOf("10001");
        assertEquals(1, stored.size());
        // The one remaining passport address carries default_tag 1.
        assertEquals(1, stored.get(0).getIntValue("default_tag"));
    }

    /**
     * Job 37 after job 38: 张梅 deleted from my customers, her address stays in the stored book; a web page's address
     * search (ylwfx:searchaddress) still answers with it.
     */
    @Test
    public void aWebPageSearchesTheAddressesAfterTheirCustomerIsDeleted() {
        MainActivity main = driver.logIn("13800138000", "wfx123456");
        MyCustomerActivity2 customers = driver.myCustomers(main, "张梅");
        ListView list = customers.findViewById(R.id.lv_member);
        View row = OrderDriver.rowShowing(list, "张梅");
        // Long press then 删除 removes 张梅 from my customers; the wait below confirms her row is gone
        // before the web page is opened.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        driver.waitUntil("the list without her", () -> !OrderDriver.onScreen(customers, "张梅"));

        main.findViewById(R.id.layout_my_setting).performClick();
        driver.follow(MySettingActivity.class).findViewById(R.id.layout_about).performClick();
        WebView page = driver.follow(YLBaseWebViewActivity.class).ylBaseWebViewFragment.mWebView;
        // tapLink sends the search link with title, page and page_size; the answer comes back as a
        // javascript call to AppShow.searchAddressResult1, which must still contain her seeded
        // address.
        OrderDriver.tapLink(page, "ylwfx:searchaddress?title=张梅&page=1&page_size=20");
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:AppShow.searchAddressResult1(")
                && shadowOf(page).getLastLoadedUrl().contains("文三路 100 号 2 幢 301"));
    }

    /** Job 38: a customer's orders (TA的订单), only hers. */
    @Test
    public void aCustomersOrders() {
        // layout_order opens TA的订单 for this customer.
        customer("张梅", "13600136000").findViewById(R.id.layout_order).performClick();
        MyCustomerOrderActivity orders = driver.follow(MyCustomerOrderActivity.class);
        driver.waitUntil("her first order", () -> OrderDriver.onScreen(orders, "丹东草莓 2斤装"));
        // ordersListView is a PullToRefreshListView, and the inner ListView it wraps is the one
        // that gets scrolled.
        ListView list = ((cn.handmark.pulltorefresh.library.PullToRefreshListView) orders.findViewById(R.id.ordersListView))
                .getRefreshableView();
        // Selecting the last position scrolls the list so that the later row is bound; the second
        // order shows only once it is in view.
        list.setSelection(list.getCount() - 1);
        driver.waitUntil("her second order", () -> OrderDriver.onScreen(orders, "赣南脐橙 5斤装"));
        // An order that is not hers is never listed.
        assertFalse(OrderDriver.onScreen(orders, "舟山带鱼 3斤"));
    }

    /** Job 38: delete a customer from my customers (long press, 删除): gone from the list and from the shop. */
    @Test
    public void deleteACustomer() {
        MyCustomerActivity2 customers = driver.myCustomers(driver.logIn("13800138000", "wfx123456"), "李军");
        ListView list = customers.findViewById(R.id.lv_member);
        View row = OrderDriver.rowShowing(list, "李军");
        int position = list.getPositionForView(row);
        // The long press passes both the row's position and its adapter item id, and opens the
        // menu dialog whose txt_delete is clicked next.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txt_delete).performClick();

        driver.waitUntil("the list without her", () -> !OrderDriver.onScreen(customers, "李军"));
        // Success is reported with a 删除成功 toast.
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertTrue(OrderDriver.onScreen(customers, "张梅"));
        // The header count drops from two customers to 1位客户.
        assertTrue(OrderDriver.onScreen(customers, "1位客户"));
        // The stored customer is kept, with deleted set to 1, since customerOf still returns it.
        assertEquals(1, OrderRoutes.current().customerOf("82002").getIntValue("deleted"));
    }
}
