/*
 * Exercises the path a shop owner walks to buy goods: a supplier's catalogue, the order sheet, the
 * cart, the confirm screen and the pay sheet, then the order list, order detail, order search and
 * refund screens. Each test logs in through OrderDriver, follows every started activity with
 * driver.follow, and waits with driver.waitUntil for server data before acting. Screens that
 * return a choice (the customer list, the address book, the address editor) hand their results
 * back innermost first through driver.deliverResult, each with the intent that launched it. Most
 * tests then read the server's side through OrderRoutes.current(), comparing trades' prices,
 * statuses and items with what was shown. The helpers share the field main, which catalogue() or a
 * test's own login sets and later steps open tabs on.
 */
package com.cyneren.wfx.jobs.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.MyOrderSearchActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.MultiReceiverOrderActivity;
import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.order.OrdersConfirmActivity;
import com.cyneren.wfx.module.order.PayResultActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchBarView;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.rock.android.okhttpnetworkmanager.NetWorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backendstub.OrderRoutes;

/**
 * The cart, order and pay jobs (29-36), from the launcher through the main screen against the backend
 * stand-in (started on the port of -Dwfx.backend.host): goods of the supplier 海边渔家 (大连海参 500g at
 * ￥299.00, 舟山带鱼 3斤 at ￥88.00, shipped by 顺丰冷链 for ￥20.00 below ￥300.00) into the cart, the
 * order sheet, the confirm screen and the pay sheet; the seeded orders for the order screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CartAndPayJobsTest extends JobTestBase<OrderDriver> {
    public CartAndPayJobsTest() {
        super(OrderDriver::new);
    }

    /**
     * The window's decor view, so searches cover the whole window and not just the content view.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        // Casts the view found by id to TextView; a missing id throws NullPointerException and a
        // view that is not a TextView throws ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The main screen the last login opened. */
    private MainActivity main;

    /** Logs in; shop tab -> 我的货源 -> 海边渔家: the supplier's catalogue. */
    private ProductAllActivity catalogue() {
        // Each call logs in again and replaces main.
        main = driver.logIn("13800138000", "wfx123456");
        driver.openTab(main, R.id.rl_bottom_shop);
        ViewPager pager = main.findViewById(R.id.shopViewPager);
        // Page 1 of the shop pager lists the goods sources; passing false skips the scroll
        // animation.
        pager.setCurrentItem(1, false);
        driver.waitUntil("my suppliers", () -> OrderDriver.onScreen(pager, "海边渔家"));
        // The layout_huoyuan view in the supplier's row is clicked to open its catalogue.
        OrderDriver.inRowOf(pager, "海边渔家", R.id.layout_huoyuan).performClick();
        ProductAllActivity all = driver.follow(ProductAllActivity.class);
        // The fish title marks the catalogue as loaded.
        driver.waitUntil("the catalogue", () -> OrderDriver.onScreen(all, "舟山带鱼 3斤"));
        return all;
    }

    /** A catalogue row's order button: the order sheet of the product, on the tab asked (0 代客下单, 1 采购进货). */
    private OrderMainActivity orderSheet(ProductAllActivity all, String title, int tab) {
        // The edit01 view in the product's row is its order button.
        OrderDriver.inRowOf(root(all), title, R.id.edit01).performClick();
        OrderMainActivity sheet = driver.follow(OrderMainActivity.class);
        // The 采购进货 label shows once the sheet is built; only then is the pager switched.
        driver.waitUntil("the sheet", () -> OrderDriver.onScreen(sheet, "采购进货"));
        ((ViewPager) sheet.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        // pass(200) lets the page change and the tab's content settle before the caller taps.
        driver.pass(200);
        return sheet;
    }

    private static void tap(Activity a, int id) {
        // shownView searches the whole window for the shown view with this id, where findViewById
        // would take the first view with it in the tree, shown or not.
        OrderDriver.shownView(root(a), id).performClick();
    }

    /** An address row's choice (layout_address): 选择客户 -> 张梅 -> her address, handed back to the screen. */
    private void chooseAddress(Activity screen, View addressRow) {
        // The address row opens the customer list; its launching intent is kept so the list's
        // result can later be delivered to the screen.
        addressRow.performClick();
        MemberListActivity customers = driver.follow(MemberListActivity.class);
        Intent customersIntent = driver.lastFollowed();
        driver.waitUntil("the customers", () -> OrderDriver.onScreen(customers, "张梅"));
        ListView list = customers.findViewById(R.id.lv_member);
        // Only laid-out children are scanned; the adapter position adds getFirstVisiblePosition()
        // because child indexes count from the first shown row, so child 2 with row 5 first shown
        // is position 7.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (OrderDriver.onScreen(list.getChildAt(i), "张梅")) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        MemberAddressActivity book = driver.follow(MemberAddressActivity.class);
        Intent bookIntent = driver.lastFollowed();
        driver.waitUntil("her addresses", () -> OrderDriver.onScreen(book, "文三路"));
        ListView addresses = book.findViewById(R.id.sp_listView);
        // The first address in the customer's book is chosen.
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        // Results go back innermost first: the book's to the customer list, then the list's to the
        // screen that asked.
        driver.deliverResult(book, customers, bookIntent);
        driver.deliverResult(customers, screen, customersIntent);
    }

    /** Job 29: two goods into the cart, their total once checked, settled into one trade (采购下单). */
    @Test
    public void cartTotalsTheCheckedGoodsAndSettlesThemIntoOneTrade() {
        ProductAllActivity all = catalogue();
        // Each good gets its own order sheet on tab 1, 采购进货; adding to the cart toasts and
        // finishes the sheet, back to the catalogue for the next good.
        for (String title : new String[]{"大连海参 500g", "舟山带鱼 3斤"}) {
            OrderMainActivity sheet = orderSheet(all, title, 1);
            tap(sheet, R.id.btn_add_shop_cart);
            assertTrue(ShadowToast.showedToast("添加成功"));
            assertTrue(sheet.isFinishing());
        }
        all.findViewById(R.id.tv_bar_right_cart).performClick();
        ShoppingCartActivity cart = driver.follow(ShoppingCartActivity.class);
        // The cart is ready once its priced-lines request has been logged and a line is shown.
        driver.waitUntil("the priced lines", () -> server.requests().contains("GET /api/nova-cart/cart/b")
                && OrderDriver.onScreen(cart, "舟山带鱼 3斤"));
        assertTrue(OrderDriver.onScreen(cart, "大连海参 500g"));
        // Nothing is checked yet, so the total is zero.
        assertEquals("￥0.00", text(cart, R.id.tv_total_price));

        root(cart).findViewById(R.id.cb_shop_checked).performClick();
        // The shop checkbox checks both lines: 299.00 + 88.00 = 387.00.
        assertEquals("￥387.00", text(cart, R.id.tv_total_price));
        cart.findViewById(R.id.btn_orded).performClick();
        // Settling asks for a way in a dialog list, and row 1, the purchase order, is taken.
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.lv_report_list);
        ways.performItemClick(ways.getChildAt(1), 1, 1);

        OrdersConfirmActivity confirm = driver.follow(OrdersConfirmActivity.class);
        driver.waitUntil("the trade", () -> OrderDriver.onScreen(confirm, "合计支付:￥387.00"));
        assertTrue(OrderDriver.onScreen(confirm, "共2件"));
        // The confirm screen's order_id extra names the trade on the server; both goods are items
        // of its first sub-trade, so one trade holds them.
        JSONObject trade = OrderRoutes.current().tradeOf(confirm.getIntent().getStringExtra("order_id"));
        JSONArray items = trade.getJSONArray("trade_arr").getJSONObject(0).getJSONArray("trade_item_arr");
        assertEquals(2, items.size());
        assertEquals("387.00", trade.getString("total_price"));
    }

    /** Job 29: the empty cart's 去选货 goes back to the main screen on its shop tab (店铺, the goods sources). */
    @Test
    public void emptyCartsChooseGoodsOpensTheShopTab() {
        main = driver.logIn("13800138000", "wfx123456");
        // The cart is started straight from the main screen; with no lines it shows its 去选货
        // action.
        main.startActivity(new Intent(main, ShoppingCartActivity.class));
        ShoppingCartActivity cart = driver.follow(ShoppingCartActivity.class);
        driver.waitUntil("the empty cart", () -> OrderDriver.onScreen(cart, "去选货"));
        tap(cart, R.id.tv_action_item);
        MainActivity home = driver.follow(MainActivity.class);
        // 3 is the pager index of the shop tab the action must return to.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.v_pager)).getCurrentItem());
    }

    /** Job 29, the team owner's main screen (with its 首页 tab): the empty cart's 去选货 opens its 商品库 tab. */
    @Test
    public void emptyCartsChooseGoodsOpensTheOwnersProductTab() {
        // The team owner's login lands on PlatformMainActivity, whose tabs are a TabHost, so the
        // landing tab is checked by tag.
        PlatformMainActivity owner = driver.logIn("13700137000", "wfx777777", PlatformMainActivity.class);
        owner.startActivity(new Intent(owner, ShoppingCartActivity.class));
        ShoppingCartActivity cart = driver.follow(ShoppingCartActivity.class);
        driver.waitUntil("the empty cart", () -> OrderDriver.onScreen(cart, "去选货"));
        tap(cart, R.id.tv_action_item);
        PlatformMainActivity home = driver.follow(PlatformMainActivity.class);
        // Tag product is the owner's 商品库 tab.
        assertEquals("product", ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    /**
     * Job 30: the product detail's 订单 (its bottom bar) opens the order sheet of the product; its 采购进货
     * tab refuses no goods (quantity 0), then orders two of the product.
     */
    @Test
    public void orderSheetOrdersTwoOfAProduct() {
        ProductAllActivity all = catalogue();
        // The title's view is climbed up to the ListView's direct child, the row itself, whose
        // click opens the product detail.
        View row = OrderDriver.find(root(all), "舟山带鱼 3斤");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        ProductDetailActivity detail = driver.follow(ProductDetailActivity.class);
        // iv_share being enabled is the sign the product data arrived; the bar's 订单 is tapped only
        // then.
        driver.waitUntil("the product data", detail.findViewById(R.id.iv_share)::isEnabled);
        detail.findViewById(R.id.btn_orded).performClick();
        OrderMainActivity sheet = driver.follow(OrderMainActivity.class);
        driver.waitUntil("the sheet", () -> OrderDriver.onScreen(sheet, "采购进货"));
        // The sheet receives the id of the product it was opened for.
        assertEquals("40005", sheet.getIntent().getStringExtra("key_product_id"));
        ((ViewPager) sheet.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        driver.pass(200);
        // The agent price label shows the switch to tab 1 took place.
        assertEquals("代理价：", text(sheet, R.id.tv_agent_price_title));
        // After one reduce tap the quantity is 0, which the order refuses with a toast.
        tap(sheet, R.id.tv_reduce_trigger);
        tap(sheet, R.id.btn_immediately_orderd);
        assertTrue(ShadowToast.showedToast("至少一个商品数量不为0"));
        // The refusal stays in the app: no trade create request was logged.
        assertFalse(server.requests().contains("POST /api/s-trade/s-trade/v1/create"));

        // Two plus taps from 0 make 2, priced 2 × 88.00 = 176.00.
        tap(sheet, R.id.tv_plus_trigger);
        tap(sheet, R.id.tv_plus_trigger);
        assertTrue(OrderDriver.onScreen(sheet, "￥176.00"));
        tap(sheet, R.id.btn_immediately_orderd);
        OrdersConfirmActivity confirm = driver.follow(OrdersConfirmActivity.class);
        driver.waitUntil("the trade", () -> OrderDriver.onScreen(confirm, "合计支付:￥176.00"));
        assertTrue(OrderDriver.onScreen(confirm, "x2"));
        JSONObject item = OrderRoutes.current().tradeOf(confirm.getIntent().getStringExtra("order_id"))
                .getJSONArray("trade_arr").getJSONObject(0).getJSONArray("trade_item_arr").getJSONObject(0);
        // The server's first item holds the product's SKU and the quantity 2.
        assertEquals("41005", item.getString("sku_id"));
        assertEquals(2, item.getIntValue("quantity"));
    }

    /** Job 31: a goods row of the confirm screen opens the product's detail. */
    @Test
    public void confirmScreensGoodsRowOpensTheProduct() {
        // A one-piece purchase order of the fish, straight to the confirm screen.
        tap(orderSheet(catalogue(), "舟山带鱼 3斤", 1), R.id.btn_immediately_orderd);
        OrdersConfirmActivity confirm = driver.follow(OrdersConfirmActivity.class);
        driver.waitUntil("the goods", () -> OrderDriver.onScreen(confirm, "x1"));
        // The goods list is taken through shownView, and the row showing the title is clicked to
        // open the product.
        ListView goods = (ListView) OrderDriver.shownView(root(confirm), R.id.orderConfirmContentLV);
        OrderDriver.rowShowing(goods, "舟山带鱼 3斤").performClick();
        assertEquals("40005", driver.follow(ProductDetailActivity.class).getIntent().getStringExtra("key_product_id"));
    }

    /**
     * Job 31: the confirm screen wants an address first; then 选择客户's 新建客户 (refused with the mobile of the
     * shop's customer 张梅) adds 王五 with his address, chosen for the order; its shipping, the supplier's voucher
     * paying it all: the trade is confirmed and, nothing being due, paid; the result page shows it; 我的客户 lists 王五.
     */
    @Test
    public void confirmAnOrderThatTheVoucherPays() {
        OrderMainActivity sheet = orderSheet(catalogue(), "舟山带鱼 3斤", 1);
        tap(sheet, R.id.btn_immediately_orderd);
        OrdersConfirmActivity confirm = driver.follow(OrdersConfirmActivity.class);
        // Before an address is set, the trade costs the good alone, 88.00.
        driver.waitUntil("the trade", () -> OrderDriver.onScreen(confirm, "合计支付:￥88.00"));
        // Ordering without an address is refused with a toast.
        confirm.findViewById(R.id.tv_order).performClick();
        assertTrue(ShadowToast.showedToast("收货地址不能为空"));

        confirm.findViewById(R.id.layout_address).performClick();
        MemberListActivity customers = driver.follow(MemberListActivity.class);
        Intent customersIntent = driver.lastFollowed();
        // The customer list's bar button opens the address editor for a new customer; both
        // launching intents are kept to deliver results back later.
        customers.findViewById(R.id.tv_bar_right_title).performClick();
        EditAddressActivity edit = driver.follow(EditAddressActivity.class);
        Intent editIntent = driver.lastFollowed();
        // parseAddress fills the form from one line of name, mobile and address.
        driver.parseAddress(edit, "王五 13600136000 浙江省杭州市西湖区文二路5号");
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        // Saving asks for confirmation in an alert dialog, accepted with its positive button.
        confirmTheDialog();
        // The mobile already belongs to a customer of the shop, so the server refuses it and the
        // editor stays open.
        driver.waitUntil("the mobile refused", () -> ShadowToast.showedToast("该手机号已经被使用过"));
        assertFalse(edit.isFinishing());
        // A different mobile lets the save go through and the editor finish.
        OrderDriver.type(edit, R.id.et_addres_mobile, "13912345678");
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        confirmTheDialog();
        driver.waitUntil("the new customer", edit::isFinishing);
        // Results are delivered innermost first: the editor's to the customer list, then the
        // list's to the confirm screen.
        driver.deliverResult(edit, customers, editIntent);
        driver.deliverResult(customers, confirm, customersIntent);
        // With an address the shipping is priced: the good's 88.00 is below 300.00, so 20.00 is
        // added, 108.00 in all.
        driver.waitUntil("the shipping price", () -> OrderDriver.onScreen(confirm, "顺丰冷链"));
        assertTrue(OrderDriver.onScreen(confirm, "王五"));
        assertTrue(OrderDriver.onScreen(confirm, "合计支付:￥108.00"));
        // The toggle in the voucher's row applies it, and it covers the whole 108.00.
        OrderDriver.inRowOf(root(confirm), "可用优惠券", R.id.toggleButton).performClick();
        driver.waitUntil("the voucher", () -> OrderDriver.onScreen(confirm, "合计支付:￥0.00"));
        // Nothing being due, the order goes straight on to the result screen.
        confirm.findViewById(R.id.tv_order).performClick();

        PayResultActivity result = driver.follow(PayResultActivity.class);
        driver.waitUntil("the payment", () -> OrderDriver.onScreen(result, "代金券抵扣"));
        assertTrue(OrderDriver.onScreen(result, "支付成功"));
        JSONObject trade = OrderRoutes.current().tradeOf(confirm.getIntent().getStringExtra("order_id"));
        assertEquals("paid", trade.getString("financial_status"));
        assertEquals("王五", trade.getString("recv_name"));
        // The server moved the whole 108.00 into the discount and left a total of 0.00.
        assertEquals("108.00", trade.getString("discount_price"));
        assertEquals("0.00", trade.getString("total_price"));
        // myCustomers opens the customer list from main with the new customer shown, and the list
        // must report three customers.
        assertTrue(OrderDriver.onScreen(driver.myCustomers(main, "王五"), "3位客户"));
    }

    /**
     * Job 32: the sheet's 代客下单 tab (its one spec picked) orders for several receivers at once: a second
     * receiver (but no order before each has an address), each one's address and shipping, paid together
     * from the balance.
     */
    @Test
    public void batchOrderForTwoReceiversPaidFromTheBalance() {
        OrderMainActivity sheet = orderSheet(catalogue(), "舟山带鱼 3斤", 0);
        // Tab 0 shows the settle price per piece of the one spec.
        assertTrue(OrderDriver.onScreen(sheet, "结算价: ￥88.00/件"));
        tap(sheet, R.id.btn_immediately_orderd);
        MultiReceiverOrderActivity batch = driver.follow(MultiReceiverOrderActivity.class);
        driver.waitUntil("the first receiver", () -> OrderDriver.onScreen(batch, "收件人 1"));
        // A second receiver row is added; ordering is then refused until each row has an address.
        batch.findViewById(R.id.tv_add_receiver).performClick();
        batch.findViewById(R.id.btn_order).performClick();
        assertTrue(ShadowToast.showedToast("请选择收件人地址"));
        for (String receiver : new String[]{"收件人 1", "收件人 2"}) {
            // Each receiver row chooses its address through the same customer path, and the wait
            // checks that row's own shipping line.
            chooseAddress(batch, OrderDriver.inRowOf(root(batch), receiver, R.id.layout_address));
            driver.waitUntil("the shipping", () -> OrderDriver.onScreen(OrderDriver.inRowOf(root(batch), receiver, R.id.yunfei_price), "顺丰冷链"));
        }
        // Two receivers, each 88.00 + 20.00 shipping = 108.00, make 216.00.
        assertEquals("合计: ￥216.00", text(batch, R.id.tv_total_price));
        batch.findViewById(R.id.btn_order).performClick();
        payFromBalance(batch, "￥216.00");

        Intent paid = driver.follow(YLBaseWebViewActivity.class).getIntent();
        // The paid page's KEY_URL carries the batch id as trade_id, and batchOf lists the trades
        // it holds.
        String batchId = Uri.parse(paid.getStringExtra("KEY_URL")).getQueryParameter("trade_id");
        assertTrue(paid.getStringExtra("KEY_URL").endsWith("status=success"));
        for (JSONObject trade : OrderRoutes.current().batchOf(batchId)) {
            assertEquals("paid", trade.getString("financial_status"));
            assertEquals("108.00", trade.getString("total_price"));
            assertEquals("张梅", trade.getString("recv_name"));
        }
        // One trade per receiver.
        assertEquals(2, OrderRoutes.current().batchOf(batchId).size());
    }

    /**
     * Job 32: the goods sold out meanwhile: the backend refuses the batch order, from the pay sheet (余额支付) and
     * then as the free order the voucher pays; each time the refusal shows and its request ends.
     */
    @Test
    public void aSoldOutBatchOrderIsRefused() {
        OrderMainActivity sheet = orderSheet(catalogue(), "舟山带鱼 3斤", 0);
        tap(sheet, R.id.btn_immediately_orderd);
        MultiReceiverOrderActivity batch = driver.follow(MultiReceiverOrderActivity.class);
        driver.waitUntil("the receiver", () -> OrderDriver.onScreen(batch, "收件人 1"));
        chooseAddress(batch, OrderDriver.inRowOf(root(batch), "收件人 1", R.id.layout_address));
        // One receiver: 108.00 in all.
        driver.waitUntil("the shipping", () -> OrderDriver.onScreen(batch, "合计: ￥108.00"));
        // The SKU's stock is set to 0 only after pricing, so the refusal comes at the order
        // itself.
        OrderRoutes.current().setStock("41005", 0);
        batch.findViewById(R.id.btn_order).performClick();
        payFromBalance(batch, "￥108.00");
        // The wait counts toasts: the first refusal is the first toast of this test.
        driver.waitUntil("the refusal", () -> ShadowToast.shownToastCount() == 1);
        assertRefusedAndEnded();

        // The voucher brings the total to 0.00, so the order is sent without the pay sheet, and
        // the refusal is the second toast.
        batch.findViewById(R.id.cb_coupon).performClick();
        driver.waitUntil("the voucher", () -> OrderDriver.onScreen(batch, "合计: ￥0.00"));
        batch.findViewById(R.id.btn_order).performClick();
        driver.waitUntil("the refusal", () -> ShadowToast.shownToastCount() == 2);
        assertRefusedAndEnded();
    }

    private void assertRefusedAndEnded() {
        assertEquals("数据转换错误", ShadowToast.getTextOfLatestToast()); // the app's text for the code 20002
        // awaitRequests lets outstanding requests finish; then the OkHttp client's dispatcher must
        // report no running calls, so the refused request left no call open.
        driver.awaitRequests();
        assertEquals(0, NetWorkManager.getClient().dispatcher().runningCallsCount());
    }

    /** The pay sheet shows the amount; 余额支付 and its confirmation. */
    private void payFromBalance(Activity screen, String amount) {
        // The pay sheet is recognised by its balance option.
        driver.waitUntil("the pay sheet", () -> OrderDriver.onScreen(screen, "余额支付"));
        assertTrue(OrderDriver.onScreen(root(screen).findViewById(R.id.tv_total_money), amount));
        // The balance row is tapped only once the available balance is shown.
        driver.waitUntil("the balance", () -> OrderDriver.onScreen(screen, "（可用余额：￥356.50）"));
        root(screen).findViewById(R.id.rl_balance_pay).performClick();
        // The balance payment asks for confirmation, given with the latest alert dialog's positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Logs in and opens the main screen's "mine" tab. */
    private MainActivity mineTab() {
        return driver.openTab(driver.logIn("13800138000", "wfx123456"), R.id.rl_bottom_mine);
    }

    /** Logs in; mine -> 待付款 -> the seeded unpaid order (丹东草莓, ￥79.00): its detail. */
    private OrderDetailActivity unpaidOrder() {
        MainActivity main = mineTab();
        // lv_paid opens the unpaid order list; the seeded order's title is the sign it has loaded.
        main.findViewById(R.id.lv_paid).performClick();
        MyOrdersListActivity orders = driver.follow(MyOrdersListActivity.class);
        driver.waitUntil("the unpaid order", () -> OrderDriver.onScreen(orders, "丹东草莓 2斤装"));
        OrderDriver.findWithText(root(orders), R.id.all_content, "丹东草莓 2斤装").performClick();
        OrderDetailActivity detail = driver.follow(OrderDetailActivity.class);
        // The waiting-for-payment status shows the detail has loaded.
        driver.waitUntil("the order", () -> OrderDriver.onScreen(detail, "等待买家付款"));
        // The detail's pay request opens the pay sheet, left open for the caller to pay from.
        detail.findViewById(R.id.layout_request_pay).performClick();
        return detail;
    }

    /** Job 33: a just confirmed, unpaid order's detail counts down the day left until it closes (closed_at). */
    @Test
    public void anUnpaidOrderCountsDownToItsClose() {
        OrderMainActivity sheet = orderSheet(catalogue(), "舟山带鱼 3斤", 1);
        tap(sheet, R.id.btn_immediately_orderd);
        OrdersConfirmActivity confirm = driver.follow(OrdersConfirmActivity.class);
        driver.waitUntil("the trade", () -> OrderDriver.onScreen(confirm, "合计支付:￥88.00"));
        // An address is needed before the order can reach the pay sheet.
        chooseAddress(confirm, confirm.findViewById(R.id.layout_address));
        driver.waitUntil("the shipping price", () -> OrderDriver.onScreen(confirm, "顺丰冷链"));
        confirm.findViewById(R.id.tv_order).performClick();
        // Once the pay sheet shows the trade is confirmed; it is left unpaid.
        driver.waitUntil("the pay sheet", () -> OrderDriver.onScreen(confirm, "余额支付"));
        // main is the screen catalogue() set; its mine tab lists the new unpaid order.
        driver.openTab(main, R.id.rl_bottom_mine).findViewById(R.id.lv_paid).performClick();
        MyOrdersListActivity orders = driver.follow(MyOrdersListActivity.class);
        driver.waitUntil("the new order", () -> OrderDriver.onScreen(orders, "舟山带鱼 3斤"));
        OrderDriver.findWithText(root(orders), R.id.all_content, "舟山带鱼 3斤").performClick();
        OrderDetailActivity detail = driver.follow(OrderDetailActivity.class);
        // Once the text holds a colon it must match 23:5x:xx: less than a day left, and at most
        // ten minutes since the trade was confirmed.
        driver.waitUntil("the countdown", () -> text(detail, R.id.tv_detail_time_view).contains(":"));
        assertTrue(text(detail, R.id.tv_detail_time_view), text(detail, R.id.tv_detail_time_view).matches("23:5\\d:\\d\\d"));
    }

    /** Job 33: an unpaid order paid from the balance; the web page of the paid order opens. */
    @Test
    public void payAnOrderFromTheBalance() {
        OrderDetailActivity detail = unpaidOrder();
        // The seeded unpaid order costs 79.00.
        payFromBalance(detail, "￥79.00");
        Intent paid = driver.follow(YLBaseWebViewActivity.class).getIntent();
        // After paying, the web screen opens the success page for trade 70001.
        assertEquals("https://" + server.host() + "/web_app/paySuccess?trade_id=70001&status=success", paid.getStringExtra("KEY_URL"));
        JSONObject trade = OrderRoutes.current().tradeOf("70001");
        assertEquals("paid", trade.getString("financial_status"));
        // deposit is the payment type the server records for a balance payment.
        assertEquals("deposit", trade.getJSONObject("payment").getString("payment_type"));
        assertEquals("79.00", trade.getString("paid_price"));
    }

    /** Job 33: a web page's pay link (ylwfx:payview), 余额支付 tapped before the balance came: paid once it shows. */
    @Test
    public void payFromAWebPageBeforeTheBalanceCame() {
        MainActivity main = driver.openTab(driver.logIn("13800138000", "wfx123456"), R.id.rl_bottom_find);
        // The payview link carries the order type, order id and total price; tapping it opens the
        // pay sheet over the discover tab.
        OrderDriver.tapLink(OrderDriver.firstOf(main.findViewById(R.id.pull_refresh_view), WebView.class),
                "ylwfx:payview?order_type=0&order_id=70001&total_price=79.00");
        // Tapped at once, before the balance has loaded; payFromBalance then waits for the balance
        // and taps the row again.
        root(main).findViewById(R.id.rl_balance_pay).performClick();
        payFromBalance(main, "￥79.00");
        driver.follow(YLBaseWebViewActivity.class);
        assertEquals("paid", OrderRoutes.current().tradeOf("70001").getString("financial_status"));
    }

    /** Job 33: Alipay (its stand-in) answers that the payment was cancelled: the failed page, the order still unpaid. */
    @Test
    public void aCancelledAlipayPaymentLeavesTheOrderUnpaid() {
        OrderDetailActivity detail = unpaidOrder();
        driver.waitUntil("the pay sheet", () -> OrderDriver.onScreen(detail, "支付宝"));
        // The test's Alipay answers that the payment was cancelled, so a toast shows and the
        // failed page opens.
        root(detail).findViewById(R.id.rl_alipay).performClick();
        Intent failed = driver.follow(YLBaseWebViewActivity.class).getIntent();
        assertTrue(ShadowToast.showedToast("支付失败"));
        assertTrue(failed.getStringExtra("KEY_URL").endsWith("trade_id=70001&status=fail"));
        // The app did ask the cashier for an Alipay payment before the cancellation.
        assertTrue(server.requests().contains("GET /api/nova-cashier/checkout/pay/alipay_mobile"));
        // The order stays pending on the server.
        assertEquals("pending", OrderRoutes.current().tradeOf("70001").getString("financial_status"));
    }

    /**
     * Job 34: the order search: the orders waiting to ship (the seeded paid 大连海参 500g, one piece, not the
     * shipped 赣南脐橙), then all orders to a receiver by name.
     */
    @Test
    public void searchOrdersByStatusAndReceiver() {
        MainActivity main = mineTab();
        main.findViewById(R.id.lv_paid).performClick();
        driver.follow(MyOrdersListActivity.class).findViewById(R.id.tv_bar_right_title).performClick();
        MyOrderSearchActivity search = driver.follow(MyOrderSearchActivity.class);
        ((RadioGroup) search.findViewById(R.id.rg_order_status)).check(R.id.rb_order_status_2);
        search.findViewById(R.id.confirmBtn).performClick();
        driver.waitUntil("the orders to ship", () -> OrderDriver.onScreen(search, "大连海参 500g"));
        // One piece found, and no group shown with none.
        assertTrue(OrderDriver.onScreen(search, "共1件"));
        assertFalse(OrderDriver.onScreen(search, "共0件"));
        assertFalse(OrderDriver.onScreen(search, "赣南脐橙 5斤装"));
        assertFalse(OrderDriver.onScreen(search, "丹东草莓 2斤装"));

        ((RadioGroup) search.findViewById(R.id.rg_order_status)).check(R.id.rb_order_status_1);
        // With rb_order_status_1 checked, the search runs again over all orders, this time by the
        // receiver's name typed into the search bar.
        EditText key = ((DefaultSearchBarView) search.findViewById(R.id.defaultSearchBarView)).getSearchSrcTextView();
        key.setText("赵磊");
        // The search is sent by the keyboard's search action, not by a button.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.waitUntil("his order", () -> OrderDriver.onScreen(search, "赣南脐橙 5斤装"));
        assertFalse(OrderDriver.onScreen(search, "大连海参 500g"));
    }

    private static void confirmTheDialog() {
        // Accepts the latest alert dialog with its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Job 35: the shipped order's detail with its parcel and an item's refund link; receipt extended once, then the goods received. */
    @Test
    public void extendThenConfirmTheReceiptOfAShippedOrder() {
        MainActivity main = mineTab();
        // lv_shipped opens the list of shipped orders.
        main.findViewById(R.id.lv_shipped).performClick();
        MyOrdersListActivity orders = driver.follow(MyOrdersListActivity.class);
        driver.waitUntil("the shipped order", () -> OrderDriver.onScreen(orders, "赣南脐橙 5斤装"));
        OrderDriver.findWithText(root(orders), R.id.all_content, "赣南脐橙 5斤装").performClick();
        OrderDetailActivity detail = driver.follow(OrderDetailActivity.class);
        // The parcel's tracking number and its latest event must be shown in the detail.
        driver.waitUntil("the parcel", () -> OrderDriver.onScreen(detail, "SF1300000001"));
        assertTrue(OrderDriver.onScreen(detail, "快件已到达北京东城营业点"));
        assertTrue(OrderDriver.onScreen(detail, "卖家已发货"));
        // The item's refund link opens a web page whose url names the trade, the item and the SKU.
        OrderDriver.shownView(root(detail), R.id.refundTv).performClick();
        assertTrue(driver.next(YLBaseWebViewActivity.class).getStringExtra("KEY_URL")
                .endsWith("/my/wfxrefund/apply/trade_id/70005/item_id/71005/sku_id/41001"));

        // Extending the receipt, once confirmed, changes the status label and hides the extend
        // entry, and the server marks the trade delayed.
        detail.findViewById(R.id.layout_request_extend).performClick();
        confirmTheDialog();
        driver.waitUntil("the extension", () -> OrderDriver.onScreen(detail, "卖家已发货(已延长收货)"));
        assertFalse(detail.findViewById(R.id.layout_request_extend).isShown());
        assertEquals(1, OrderRoutes.current().tradeOf("70005").getIntValue("is_delayed_receipt"));

        // Confirming receipt finishes the trade on the server.
        detail.findViewById(R.id.layout_require_order).performClick();
        confirmTheDialog();
        driver.waitUntil("the finished order", () -> OrderDriver.onScreen(detail, "交易完成"));
        assertTrue(ShadowToast.showedToast("确认收货成功"));
        assertEquals("finished", OrderRoutes.current().tradeOf("70005").getString("status"));
    }

    /** Job 36: 我的 -> 退款/售后: every refund of the shop's items, and those waiting for the supplier. */
    @Test
    public void refundListShowsTheRefundsByStatus() {
        MainActivity main = mineTab();
        // rl_refund opens the refund list, whose first tab shows every refund.
        main.findViewById(R.id.rl_refund).performClick();
        RefundTradeActivity refunds = driver.follow(RefundTradeActivity.class);
        driver.waitUntil("the refunds", () -> OrderDriver.onScreen(refunds, "舟山带鱼 3斤"));
        assertTrue(OrderDriver.onScreen(refunds, "赣南脐橙 5斤装"));
        assertTrue(OrderDriver.onScreen(refunds, "规格: 3斤"));
        assertTrue(OrderDriver.onScreen(refunds, "待买家处理"));

        ViewPager tabs = refunds.findViewById(R.id.viewPager);
        // Tab 1 holds the refunds waiting for the supplier; the fish's refund is not among them.
        tabs.setCurrentItem(1, false);
        driver.waitUntil("the refunds waiting for the supplier", () -> OrderDriver.onScreen(tabs, "待商家处理"));
        assertTrue(OrderDriver.onScreen(tabs, "赣南脐橙 5斤装"));
        assertTrue(OrderDriver.onScreen(tabs, "¥49.90"));
        assertFalse(OrderDriver.onScreen(tabs, "舟山带鱼 3斤"));
    }
}
