/*
 * Drives the shop flows in Robolectric. Each test logs in through the inherited driver and walks
 * from the main screen's shop tab through the supplier list, catalogue, product detail, search or
 * one-tap publish page. It then checks both what the views show and what the backend recorded,
 * through server and ShopRoutes. The private helpers build on each other: openShopTab feeds
 * mySuppliersPage, which showSecondSupplier and openCatalogue use; openDetail starts from
 * openCatalogue, and publishSeaCucumber from openDetail. Every helper waits for visible text or an
 * enabled view before returning, so callers always act on a loaded screen.
 */
package com.cyneren.wfx.jobs.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.product.CreateForwardActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.shop.MySupplierProductView;
import com.cyneren.wfx.module.shop.publish.YjkmPublishProductActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backendstub.ShopRoutes;

/**
 * The product and shop jobs (15 catalogue, 16 detail, 17 search, 18 on-sale feed, 20 shop
 * tab and its goods sources, 23 put on sale), each from the launcher through login to the main screen's
 * shop tab, against the backend stand-in (stubs/backendstub, its port from -Dwfx.backend.host).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends JobTestBase<ShopDriver> {
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "wfx123456";
    /**
     * The backend checks are keyed on these two ids: follows and goodsSources take the passport,
     * while bproductsOf and goodsSources take the shop.
     */
    private static final String MY_PASSPORT = "10001";
    private static final String MY_SHOP = "20001";

    public ShopJobsTest() {
        // The base class receives the ShopDriver constructor reference and gets the driver used as
        // driver from it.
        super(ShopDriver::new);
    }

    /** Logs in and taps the main screen's 店铺 tab; answers the tab's pager. */
    private ViewPager openShopTab(MainActivity main) {
        // openTab answers a view of the opened tab, and the pager is looked up inside it; the cast
        // holds only while shopViewPager is a ViewPager.
        return (ViewPager) driver.openTab(main, R.id.rl_bottom_shop).findViewById(R.id.shopViewPager);
    }

    /** The shop tab's second page (我的货源), once it lists the suppliers. */
    private View mySuppliersPage(MainActivity main) {
        ViewPager pager = openShopTab(main);
        // Index 1 is the second page; false switches without the page animation, and the driver
        // then runs on briefly before the polling starts.
        pager.setCurrentItem(1, false);
        driver.pass(100);
        // Newest cooperation first: 海边渔家 (the rows are tall, one fills the screen).
        driver.waitUntil("the supplier list", () -> ShopDriver.shows(pager, "海边渔家"));
        return pager;
    }

    /** Scrolls 我的货源 to its second supplier, 山野农场; answers the list. */
    private ListView showSecondSupplier(View page) {
        // Two lookups: first the MySupplierProductView inside the page, then the first ListView
        // inside that view.
        ListView suppliers = (ListView) ShopDriver.firstOf(ShopDriver.firstOf(page, MySupplierProductView.class), ListView.class);
        // setSelection positions include header views, so the second data row sits at headers + 1;
        // with one header that is position 2. Because one row fills the screen, this brings 山野农场
        // into view.
        suppliers.setSelection(suppliers.getHeaderViewsCount() + 1);
        driver.waitUntil("the second supplier", () -> ShopDriver.shows(page, "山野农场"));
        return suppliers;
    }

    /** Shop tab -> 我的货源 -> the supplier row: the supplier's catalogue. */
    private ProductAllActivity openCatalogue(MainActivity main) {
        View page = mySuppliersPage(main);
        View row = ShopDriver.rowOf(page, "海边渔家");
        // Only the layout_huoyuan area of the row opens the catalogue; follow then picks up the
        // launched ProductAllActivity.
        row.findViewById(R.id.layout_huoyuan).performClick();
        ProductAllActivity all = driver.follow(ProductAllActivity.class);
        driver.waitUntil("the catalogue", () -> ShopDriver.shows(all, "大连海参 500g"));
        return all;
    }

    private ProductDetailActivity openDetail(MainActivity main, String title) {
        ProductAllActivity all = openCatalogue(main);
        // The row is searched for across the whole window by its title, then tapped.
        ShopDriver.tapRow(all.getWindow().getDecorView(), title);
        return driver.follow(ProductDetailActivity.class);
    }

    /** The rows a list holds (not only those on the screen). */
    private YjkmPublishProductActivity publishSeaCucumber() {
        // Opens the detail page of 大连海参 500g from a fresh login, then triggers the page's one-tap
        // publish link and answers the publish activity that it starts.
        ProductDetailActivity detail = openDetail(driver.logIn(PHONE, PASSWORD), "大连海参 500g");
        // The share button turns enabled only once the product data has arrived, so it serves as
        // the loaded signal before the link is used.
        driver.waitUntil("the product data", detail.findViewById(R.id.iv_share)::isEnabled);
        // The product page's "一键开卖" link.
        WebView page = (WebView) detail.findViewById(R.id.wv_view);
        // The WebView's own client gets the custom ylwfx: URL directly, as if the page had
        // navigated there; product 40006 is the same one the detail page shows at
        // /apps/show/40006.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ylwfx:fxpublishproduct?product_id=40006&from_yjkm=y");
        return driver.follow(YjkmPublishProductActivity.class);
    }

    private static int rows(ListView list) {
        // The adapter count of a list with headers or footers includes those views, so they are
        // subtracted: 7 entries with one header and one footer give 5 product rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    // job 20
    @Test
    public void shopTabListsMySuppliersAndEndsACooperation() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        View page = mySuppliersPage(main);
        // The rows are so tall that only the newest supplier fits on screen, so the second one is
        // not yet shown.
        assertFalse(ShopDriver.shows(page, "山野农场"));

        // modifyItemTv opens the row's actions; cancelCooperation is then looked up in the
        // activity's whole window rather than the page.
        ShopDriver.rowOf(page, "海边渔家").findViewById(R.id.modifyItemTv).performClick();
        driver.pass(100);
        main.getWindow().getDecorView().findViewById(R.id.cancelCooperation).performClick();
        driver.pass(100);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's message must name the supplier being dropped.
        assertTrue(String.valueOf(shadowOf(confirm).getMessage()).contains("海边渔家"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        driver.waitUntil("the row to go", () -> !ShopDriver.shows(page, "海边渔家"));
        driver.waitUntil("the next supplier to move up", () -> ShopDriver.shows(page, "山野农场"));
        // 海边渔家 is supplier 30002 (its catalogue asks for /supplier/30002), so only that follow is
        // gone and 30001 is kept.
        assertFalse(ShopRoutes.of(server).follows(MY_PASSPORT, "30002"));
        assertTrue(ShopRoutes.of(server).follows(MY_PASSPORT, "30001"));
    }

    // job 20: pinning a goods source moves it to the top of the list, here and in the stand-in
    @Test
    public void pinAGoodsSourceToTheTop() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        View page = mySuppliersPage(main);
        ListView suppliers = showSecondSupplier(page);
        // Uses the second supplier so that the pin visibly changes which row comes first.
        ShopDriver.rowOf(page, "山野农场").findViewById(R.id.modifyItemTv).performClick();
        driver.pass(100);
        main.getWindow().getDecorView().findViewById(R.id.setItemTopTv).performClick();

        // Polls the backend until 山野农场 (30001) heads its goods-source list.
        driver.waitUntil("the pin", () -> "30001".equals(firstSource()));
        // Scrolls back to the top, where the screen-filling first row must now be the pinned
        // supplier.
        suppliers.setSelection(0);
        driver.waitUntil("the pinned supplier on top", () -> ShopDriver.shows(page, "山野农场"));
        assertFalse(ShopDriver.shows(page, "海边渔家"));
    }

    private String firstSource() {
        // Reads the id of the first entry in gs_arr, the order the backend reports.
        return server.state().goodsSources(MY_PASSPORT, MY_SHOP, null, null, null, null)
                .getJSONArray("gs_arr").getJSONObject(0).getString("id");
    }

    // job 18
    @Test
    public void onSaleFeedShowsThePublishedGoodsOfMySuppliers() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        ViewPager pager = openShopTab(main);
        // Newest first; the five published goods of 山野农场 and 海边渔家, not the unpublished grapes.
        driver.waitUntil("the on-sale feed", () -> ShopDriver.shows(pager, "大连海参 500g"));
        // The first page's list must hold exactly the five published goods; header and footer
        // views are left out by rows.
        assertEquals(5, rows((ListView) ShopDriver.firstOf(pager.getChildAt(0), ListView.class)));
        assertTrue(ShopDriver.shows(pager, "¥ 299.00"));
    }

    // job 15
    @Test
    public void catalogueListsTheSuppliersPublishedGoods() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        ProductAllActivity all = openCatalogue(main);
        // 海边渔家's goods, newest first, and none of the other supplier's.
        assertTrue(ShopDriver.shows(all, "全部商品"));
        assertTrue(ShopDriver.shows(all, "已销售 12 件"));
        assertTrue(ShopDriver.shows(all, "¥ 299.00"));
        // The catalogue's list sits inside p_gridview under the platform list id; 海边渔家 has two
        // published goods.
        assertEquals(2, rows((ListView) all.findViewById(R.id.p_gridview).findViewById(android.R.id.list)));
        assertFalse(ShopDriver.shows(all, "丹东草莓"));
        // Opening the catalogue also has to fetch that supplier's product tags.
        assertTrue(server.requests().contains("GET /api/supplier/supplier/30002/product-tag"));
    }

    // job 16
    @Test
    public void productDetailLoadsThePageAndAllowsSharing() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        ProductDetailActivity detail = openDetail(main, "大连海参 500g");
        View share = detail.findViewById(R.id.iv_share);
        driver.waitUntil("the product data", share::isEnabled);
        WebView page = (WebView) detail.findViewById(R.id.wv_view);
        // The page must load the product's show URL on the server's host over https.
        assertEquals("https://" + server.host() + "/apps/show/40006", shadowOf(page).getLastLoadedUrl());
        assertTrue(server.requests().contains("GET /api/supplier/supplier/product/40006"));
        // The bottom bar's 商品在售 shares it as the top bar's button does: the forward page of the product.
        detail.findViewById(R.id.btn_product_sell).performClick();
        // The forward page must receive the product id under key_product_id.
        assertEquals("40006", driver.follow(CreateForwardActivity.class).getIntent().getStringExtra("key_product_id"));
    }

    // job 23
    @Test
    public void putASupplierProductOnSaleInMyShop() {
        YjkmPublishProductActivity publish = publishSeaCucumber();
        View save = publish.findViewById(R.id.btn_save);
        // Waits until the save button is visible and the product title has loaded, so the save
        // acts on real data.
        driver.waitUntil("the product to publish", () -> save.isShown() && ShopDriver.shows(publish, "大连海参 500g"));
        save.performClick();
        driver.waitUntil("the confirmation", () -> ShadowToast.showedToast("上架成功"));

        List<JSONObject> mine = ShopRoutes.of(server).bproductsOf(MY_SHOP);
        // One put-on-sale must create exactly one product in the shop.
        assertEquals(1, mine.size());
        assertEquals("40006", mine.get(0).getString("product_id"));
        // The first SKU's price was never edited, so 399.00 is the price the publish page sent by
        // itself.
        assertEquals("399.00", mine.get(0).getJSONArray("sku_arr").getJSONObject(0).getString("price"));
        // The publish page's intent must carry the id the backend gave the new shop product.
        assertEquals(mine.get(0).getString("bproduct_id"), publish.getIntent().getStringExtra("key_b_product_id"));
    }

    // job 23: a valid price in one SKU's row, then the next row's price tapped: that row's field has the focus
    @Test
    public void theNextSkuPriceTakesTheFocusAfterAValidPrice() {
        // A second SKU, 1kg, is added before the page opens, so the SKU list shows two rows.
        ShopRoutes.of(server).addSku("40006", "41007", "1kg");
        YjkmPublishProductActivity publish = publishSeaCucumber();
        ViewGroup skus = publish.findViewById(R.id.lv_sku_list);
        driver.waitUntil("the two SKUs", () -> ShopDriver.shows(skus, "1kg"));
        EditText first = skus.getChildAt(0).findViewById(R.id.et_real_price);
        // The first price field needs the focus before typing, so that the valid price 400 is
        // entered where a user would type it.
        first.requestFocus();
        first.setText("400");
        // The tap lands on the second row's input pane, not on its price field itself.
        skus.getChildAt(1).findViewById(R.id.rl_input_pane).performClick();
        driver.pass(100);
        // findFocus on the list answers its focused descendant, which must be the second row's
        // price field.
        assertSame(skus.getChildAt(1).findViewById(R.id.et_real_price), skus.findFocus());
    }

    // job 23: a product without photos is put on sale and offered for sharing
    @Test
    public void putAProductWithoutPhotosOnSale() {
        // Removes the product's photos on the backend before the page loads them.
        ShopRoutes.of(server).dropPhotos("40006");
        YjkmPublishProductActivity publish = publishSeaCucumber();
        View save = publish.findViewById(R.id.btn_save);
        driver.waitUntil("the product to publish", save::isShown);
        save.performClick();
        // The share sheet counts as shown while its options grid can be found in the window.
        driver.waitUntil("the share sheet", () -> publish.findViewById(R.id.gv_share_options) != null);
        assertEquals(1, ShopRoutes.of(server).bproductsOf(MY_SHOP).size());
    }

    // job 23: the share sheet after putting on sale, closed before the answer to its 小程序链接 comes
    @Test
    public void closeTheShareSheetBeforeItsMiniProgramLinkComes() {
        YjkmPublishProductActivity publish = publishSeaCucumber();
        driver.waitUntil("the product to publish", publish.findViewById(R.id.btn_save)::isShown);
        publish.findViewById(R.id.btn_save).performClick();
        driver.waitUntil("the share sheet", () -> publish.findViewById(R.id.gv_share_options) != null);
        GridView options = publish.findViewById(R.id.gv_share_options);
        TextView link = ShopDriver.shownText(options, "小程序链接");
        // the stand-in answers only once the sheet is gone
        synchronized (server.state()) {
            // Taps the 小程序链接 option through the grid, with its own position and an item id of 0.
            options.performItemClick(link, options.getPositionForView(link), 0);
            publish.findViewById(R.id.btn_cancel).performClick();
            driver.waitUntil("the sheet to close", () -> publish.findViewById(R.id.gv_share_options) == null);
        }
        // Once the block is left, the held request is allowed to finish before the checks run.
        driver.awaitRequests();
        assertTrue(server.requests().contains("POST /api/fresh/webapi/shop/gen_shorturl"));
        // The request went out, but its answer must not show the copy message after the sheet has
        // closed.
        assertFalse(ShadowToast.showedToast("微信小程序链接复制完成，请发送给好友或朋友圈"));
    }

    // job 17
    @Test
    public void searchTheCatalogueByTitle() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        ProductAllActivity all = openCatalogue(main);
        all.findViewById(R.id.tv_bar_right_search).performClick();
        SearchResultActivity search = driver.follow(SearchResultActivity.class);
        // Enters the title fragment 带鱼 through the driver's search helper.
        ShopDriver.search(search.findViewById(R.id.searchView), "带鱼");
        driver.waitUntil("the results", () -> ShopDriver.shows(search, "舟山带鱼 3斤"));
        assertFalse(ShopDriver.shows(search, "大连海参"));
    }

    // job 17: nothing matches -- the stand-in answers {} and the screen says so
    @Test
    public void searchWithNoMatchShowsTheEmptyNotice() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        ProductAllActivity all = openCatalogue(main);
        all.findViewById(R.id.tv_bar_right_search).performClick();
        SearchResultActivity search = driver.follow(SearchResultActivity.class);
        EditText query = (EditText) ShopDriver.firstOf(search.findViewById(R.id.searchView), EditText.class);
        // Only setting the text is needed here for the search to run and show the empty view.
        query.setText("榴莲");
        driver.waitUntil("the empty notice", () -> search.findViewById(R.id.searchEmptyView).isShown());
        // The result list must hold no data rows, not counting headers or footers.
        assertEquals(0, rows((ListView) ShopDriver.firstOf(search.findViewById(R.id.resultListView), ListView.class)));
    }

    // job 15: a shop whose application as agent is still under review cannot share the goods
    @Test
    public void aPendingAgentCannotShareFromTheCatalogue() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        View page = mySuppliersPage(main);
        // 山野农场 is the supplier whose cooperation is still pending, so its catalogue is used.
        showSecondSupplier(page);
        ShopDriver.rowOf(page, "山野农场").findViewById(R.id.layout_huoyuan).performClick();
        ProductAllActivity all = driver.follow(ProductAllActivity.class);
        driver.waitUntil("the catalogue and the follow info", () -> ShopDriver.shows(all, "烟台红富士苹果 10斤")
                && server.requests().contains("GET /api/wfx/wfx/follow/info"));
        // The follow info must be answered before the tap, since the refusal depends on it.
        driver.awaitRequests();

        ShopDriver.rowOf(all.getWindow().getDecorView(), "烟台红富士苹果 10斤").findViewById(R.id.edit).performClick();
        driver.pass(100);
        assertTrue(ShadowToast.showedToast("您的分销合作正在审核"));
        // The tap must not queue any activity to start; only the toast is shown.
        assertEquals(null, shadowOf(main.getApplication()).getNextStartedActivity());
    }

    // job 23: the stand-in refuses a product the shop already sells; the screen says it failed
    @Test
    public void puttingTheSameProductOnSaleTwiceIsRefused() {
        MainActivity main = driver.logIn(PHONE, PASSWORD);
        ProductDetailActivity detail = openDetail(main, "大连海参 500g");
        driver.waitUntil("the product data", detail.findViewById(R.id.iv_share)::isEnabled);
        WebView page = (WebView) detail.findViewById(R.id.wv_view);
        // The same publish link is opened and saved twice; the first save must succeed and the
        // second is refused.
        for (int i = 0; i < 2; i++) {
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ylwfx:fxpublishproduct?product_id=40006&from_yjkm=y");
            YjkmPublishProductActivity publish = driver.follow(YjkmPublishProductActivity.class);
            View save = publish.findViewById(R.id.btn_save);
            driver.waitUntil("the product to publish", save::isShown);
            save.performClick();
            // Either outcome ends the wait, so the second round stops as soon as the failure
            // appears.
            driver.waitUntil("the answer", () -> ShadowToast.showedToast("上架成功") || ShadowToast.showedToast("上架失败"));
            if (i == 0) {
                assertTrue(ShadowToast.showedToast("上架成功"));
                // Clears the first round's toasts, so the checks after the loop see only those of
                // the second save.
                ShadowToast.reset();
            }
        }
        assertTrue(ShadowToast.showedToast("该商品已在您的店铺中"));
        assertTrue(ShadowToast.showedToast("上架失败"));
        // The refused second save must leave the shop with its single product.
        assertEquals(1, ShopRoutes.of(server).bproductsOf(MY_SHOP).size());
    }
}
