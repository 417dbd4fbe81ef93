/*
 * Walks a reseller through shop flows in a Robolectric app: each test logs in through the driver,
 * taps views, takes over each started activity with driver.follow, and waits on screen text or
 * server records before asserting. The private helpers chain the usual routes, from the 我的 tab to
 * the shop list and then one shop's products, or from the group buy link through the product
 * choice to the detail form. Assertions check both the views and the server's recorded state, read
 * through ShopRoutes.of(server) and server.state(). A finished child activity's result reaches its
 * parent only through driver.returnResult, so each test calls it before checking the parent's
 * screen. One test changes the static JalvaDorConstant.enterpriseType and sets it back before it
 * returns.
 */
package com.cyneren.wfx.jobs.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.InviteAgentActivity;
import com.cyneren.wfx.module.ModifyProfitActivity;
import com.cyneren.wfx.module.MyTeamListActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;
import com.cyneren.wfx.module.groupCombination.GroupCombinationSelectProductActivity;
import com.cyneren.wfx.module.product.category.CategoryDetailsActivity;
import com.cyneren.wfx.module.product.category.EditProductTagActivity;
import com.cyneren.wfx.module.product.CreateForwardActivity;
import com.cyneren.wfx.module.product.ProductAllCWHYActivity;
import com.cyneren.wfx.module.shop.MyShop.MyShopActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.combinationgroup.CreateGroupBuySuccessActivity;
import com.cyneren.wfx.module.shop.combinationgroup.GroupBuyDetailActivity;
import com.cyneren.wfx.module.shop.setting.BaseShopTextActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.ShopSettingActivity;
import com.cyneren.wfx.module.view.widget.wheelview.YLWheelView;
import com.jalvador.comm.JalvaDorConstant;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.tagselector.views.TagSelectView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backendstub.ShopRoutes;

/**
 * The reseller's shop jobs (21 my shop's products, 22 categories, 24 forward with my price,
 * 25 group buy, 26 my shops, 27 shop settings, 28 invite agents and profit), from the launcher through
 * login to the main screen (a seed account's: the 商品库 tab; the 13300133000 account's: 我的 → 我的小店),
 * or from the link a web page hands the app, against the backend stand-in. A tall screen, so that every
 * row of a short list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ShopManageJobsTest extends JobTestBase<ShopDriver> {
    /**
     * Shop id for the ShopRoutes queries (bproducts, tags, group buys) that read back what the
     * logged-in reseller changed in their own shop.
     */
    private static final String SHOP = "20004";

    public ShopManageJobsTest() {
        // Gives JobTestBase a factory for the driver, so every test drives the app through a
        // ShopDriver.
        super(ShopDriver::new);
    }

    private PlatformMainActivity1 logIn() {
        // The class argument is the main activity this account lands on; a different account here
        // can land on PlatformMainActivity instead and break every caller.
        return driver.logIn("13300133000", "wfx333333", PlatformMainActivity1.class);
    }

    /** The 我的 tab of the upgraded team leader. */
    private PlatformMainActivity1 mineTab() {
        PlatformMainActivity1 main = logIn();
        ShopDriver.tab(main, "mine_new");
        // Lets the tab's views and requests settle before callers search the screen for entries.
        driver.pass(300);
        return main;
    }

    /** 我的 → 我的小店, once it lists the shops. */
    private MyShopActivity myShops() {
        PlatformMainActivity1 main = mineTab();
        // This grid entry opens the shop list; the next line takes over the activity it starts.
        main.findViewById(R.id.ll_mine_grid_5).performClick();
        MyShopActivity shops = driver.follow(MyShopActivity.class);
        // Waits for a shop name from the loaded list, so later searches for cards do not run
        // against an empty screen.
        driver.waitUntil("the shops", () -> ShopDriver.shows(shops, "陈小铺·山野农场专卖店"));
        return shops;
    }

    /** 我的小店 → my own shop's card: its products. */
    private ShopProductActivity myProducts() {
        MyShopActivity shops = myShops();
        // find returns the view carrying the title text, not the clickable card, so the loop
        // climbs parents until the card header. The title must sit inside a view with id
        // cardHeaderView.
        View header = ShopDriver.find(shops.getWindow().getDecorView(), "陈小铺的鲜果店");
        while (header.getId() != R.id.cardHeaderView) {
            header = (View) header.getParent();
        }
        header.performClick();
        ShopProductActivity products = driver.follow(ShopProductActivity.class);
        // A product title on screen marks the list as loaded for the tests that follow.
        driver.waitUntil("the products", () -> ShopDriver.shows(products, "赣南脐橙 5斤装"));
        return products;
    }

    /**
     * Linear search by bproduct_id, where the first match wins. It returns null when no record
     * matches, so a chained getter on the result then throws NullPointerException instead of
     * failing an assertion.
     */
    private static JSONObject bproduct(List<JSONObject> list, String id) {
        for (JSONObject b : list) {
            if (id.equals(b.getString("bproduct_id"))) {
                return b;
            }
        }
        return null;
    }

    // job 21
    @Test
    public void pinAndTakeOffSaleMyShopsProducts() {
        ShopProductActivity products = myProducts();
        View screen = products.getWindow().getDecorView();
        // The on-sale count before any change; taking one product off sale must bring it to (1).
        assertTrue(ShopDriver.shows(products, "在售(2)"));

        // The row's edit button opens a popover of actions; the short pass lets it appear before
        // tapPopover looks for the action text.
        ShopDriver.rowOf(screen, "赣南脐橙 5斤装").findViewById(R.id.edit).performClick();
        driver.pass(100);
        ShopDriver.tapPopover(screen, "置顶");
        // The pin shows as the row's top_tv badge, which appears only once the server's answer has
        // been applied.
        driver.waitUntil("the pin", () -> ShopDriver.rowOf(screen, "赣南脐橙 5斤装").findViewById(R.id.top_tv).isShown());
        ShopDriver.rowOf(screen, "丹东草莓 2斤装").findViewById(R.id.edit).performClick();
        driver.pass(100);
        ShopDriver.tapPopover(screen, "下架");
        driver.waitUntil("the product to leave the list", () -> !ShopDriver.shows(products, "丹东草莓 2斤装"));

        assertTrue(ShopDriver.shows(products, "在售(1)"));
        // Server side, the pinned product (42001) carries a positive top_at, and the product taken
        // off sale (42002) has published 0.
        List<JSONObject> mine = ShopRoutes.of(server).bproductsOf(SHOP);
        assertTrue(bproduct(mine, "42001").getLongValue("top_at") > 0);
        assertEquals(0, bproduct(mine, "42002").getIntValue("published"));
    }

    // job 24: 商品库 → 全部商品 → 转发 at my own price; a price outside the SKU's range is caught first
    @Test
    public void forwardAProductAtMyOwnPrice() {
        // A seed account whose main screen is PlatformMainActivity with the 商品库 tab, not the 我的
        // route the other tests use.
        PlatformMainActivity main = driver.logIn("13700137000", "wfx777777", PlatformMainActivity.class);
        ShopDriver.tab(main, "product");
        driver.pass(300);
        ViewPager pager = (ViewPager) main.findViewById(R.id.shopViewPager);
        // Passing false skips the page animation, so the second page is current at once and only
        // its loading needs waiting for.
        pager.setCurrentItem(1, false);
        driver.waitUntil("the product library", () -> ShopDriver.shows(pager, "开卖：1人"));
        ShopDriver.rowOf(pager, "赣南脐橙 5斤装").findViewById(R.id.edit).performClick();

        CreateForwardActivity forward = driver.follow(CreateForwardActivity.class);
        View create = forward.findViewById(R.id.btn_immediately_create);
        // The create button becomes enabled only once the product has loaded, so tapping earlier
        // would do nothing.
        driver.waitUntil("the product", create::isEnabled);
        ((EditText) forward.findViewById(R.id.et_sell_price)).setText("30");
        create.performClick();
        driver.pass(300);
        // 30 lies outside the SKU's allowed range: the screen refuses with a toast, and the empty
        // list below shows no forward record was stored for shop 20003.
        assertTrue(ShadowToast.showedToast("零售价需在可销售区间内"));
        assertTrue(ShopRoutes.of(server).tmpProductsOf("20003").isEmpty());

        // A second tap, with the field left as it stands after the refusal, goes through; the
        // stored record's first SKU has c_price 45.00 and forwarded 1.
        create.performClick();
        driver.waitUntil("the share dialog", () -> ShopDriver.shows(forward, "复制H5链接"));
        List<JSONObject> tmp = ShopRoutes.of(server).tmpProductsOf("20003");
        assertEquals(1, tmp.size());
        assertEquals("45.00", tmp.get(0).getJSONArray("sku_arr").getJSONObject(0).getString("c_price"));
        assertEquals(1, tmp.get(0).getIntValue("forwarded"));
    }

    /** Drags the list's row by its handle to just below the other row, as a finger would. */
    private void dragBelow(View row, View other) {
        // The row's parent must be the RecyclerView itself, because the touch events are sent to
        // it in its own coordinates.
        RecyclerView list = (RecyclerView) row.getParent();
        int[] at = new int[2];
        int[] origin = new int[2];
        row.findViewById(R.id.dragBtn).getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The handle's window position minus the list's, plus 10 px to land inside the handle. A
        // handle at (300, 640) in a list at (0, 200) gives x 310, y 450.
        float x = at[0] - origin[0] + 10;
        float y = at[1] - origin[1] + 10;
        // The finger ends 10 px past the other row's bottom. With bottoms at 300 and 420, to is
        // 450 + 120 + 10 = 580.
        float to = y + (other.getBottom() - row.getBottom()) + 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves, 50 ms apart, each covering a quarter of the way. From 450 to 580 the finger
        // passes 482.5, 515, 547.5 and 580, and time passes between moves so the drag helper sees
        // a moving finger.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * step, MotionEvent.ACTION_MOVE, x, y + (to - y) * step / 4, 0));
            driver.pass(50);
        }
        // The finger lifts at the final spot; the longer pass lets the list settle its moved rows
        // before anyone reads their positions.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, to, 0));
        driver.pass(500);
    }

    // job 21: the list filtered by a category deleted elsewhere is refused; the screen says so and still loads
    // another category
    @Test
    public void aRefusedCategoryFilterIsShownAndTheListStillLoads() {
        ShopProductActivity products = myProducts();
        // The category is deleted on the server before the filter opens, so the menu still offers
        // it but the server refuses the request.
        ShopRoutes.of(server).dropTag(SHOP, "43002");
        TagSelectView filter = (TagSelectView) products.findViewById(R.id.shopProductSelectView);
        ((View) filter.getTabView(2)).performClick();
        View categories = (View) filter.getTabView(2).getTagSelectorView();
        driver.waitUntil("the categories", () -> ShopDriver.shows(categories, "礼盒"));
        ShopDriver.tapRow(categories, "礼盒");
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("数据不存在"));

        ((View) filter.getTabView(2)).performClick();
        driver.waitUntil("the categories again", () -> ShopDriver.shows(categories, "柑橘橙柚"));
        ShopDriver.tapRow(categories, "柑橘橙柚");
        // The filtered list loses the strawberry product and keeps the orange one, so 柑橘橙柚 is
        // applied.
        driver.waitUntil("the products in 柑橘橙柚", () -> !ShopDriver.shows(products, "丹东草莓 2斤装"));
        assertTrue(ShopDriver.shows(products, "赣南脐橙 5斤装"));
    }

    // job 22: a new category (an empty name is caught first), the categories reordered and one with a product
    // dropped, and a product taken out of a category
    @Test
    public void editTheCategoriesAndTakeAProductOutOfOne() {
        ShopProductActivity products = myProducts();
        // Switches the product screen to its categories list.
        products.findViewById(R.id.tagsRB).performClick();
        driver.waitUntil("the categories", () -> ShopDriver.shows(products, "柑橘橙柚"));
        // The tab asks for the categories again: its answer would otherwise replace the list after the new one.
        driver.awaitRequests();
        // Opens the category name editor; the next line takes it over.
        products.findViewById(R.id.bottomLeftLayout).performClick();
        EditProductTagActivity edit = driver.follow(EditProductTagActivity.class);
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        // An empty name is refused with a toast, and the editor stays open.
        assertTrue(ShadowToast.showedToast("内容不能为空"));
        ((EditText) edit.findViewById(R.id.modifyEditText)).setText("坚果");
        edit.findViewById(R.id.tv_bar_right_title).performClick();
        // The editor finishes only after the server accepts the name; returnResult then hands its
        // result back so the list reloads.
        driver.waitUntil("the new category", edit::isFinishing);
        driver.returnResult(edit, products);
        driver.waitUntil("the new category in the list", () -> ShopDriver.shows(products, "坚果"));
        // The server puts the new category first in the shop's list.
        assertEquals("坚果", ShopRoutes.of(server).tagsOf(SHOP).get(0).getString("name"));

        View screen = products.getWindow().getDecorView();
        // Enters the list's edit mode, which shows the delete buttons and drag handles used below.
        products.findViewById(R.id.bottomRightLayout).performClick();
        driver.pass(300);
        // 礼盒 is the category holding product 42002, which is why that product's tag_arr is checked
        // after saving.
        ShopDriver.rowOf(screen, "礼盒").findViewById(R.id.deleteBtn).performClick();
        driver.pass(500);
        dragBelow(ShopDriver.rowOf(screen, "坚果"), ShopDriver.rowOf(screen, "柑橘橙柚"));
        products.findViewById(R.id.rightBtn).performClick();
        // The server only changes on rightBtn. Two categories left means 礼盒 is gone and 坚果 and
        // 柑橘橙柚 remain.
        driver.waitUntil("the categories saved", () -> ShopRoutes.of(server).tagsOf(SHOP).size() == 2);
        // The drag put 坚果 below 柑橘橙柚, so the saved order starts with 柑橘橙柚; the next line checks
        // the same order on screen.
        assertEquals("柑橘橙柚", ShopRoutes.of(server).tagsOf(SHOP).get(0).getString("name"));
        assertTrue(ShopDriver.rowOf(screen, "柑橘橙柚").getTop() < ShopDriver.rowOf(screen, "坚果").getTop());
        assertFalse(ShopDriver.shows(products, "礼盒"));
        assertTrue(bproduct(ShopRoutes.of(server).bproductsOf(SHOP), "42002").getJSONArray("tag_arr").isEmpty());

        ShopDriver.rowOf(screen, "柑橘橙柚").performClick();
        CategoryDetailsActivity category = driver.follow(CategoryDetailsActivity.class);
        driver.waitUntil("the products in it", () -> ShopDriver.shows(category, "赣南脐橙 5斤装"));
        // iv_change takes the product out of this category; its empty tag_arr shows it belonged to
        // no other category.
        ShopDriver.rowOf(category.getWindow().getDecorView(), "赣南脐橙 5斤装").findViewById(R.id.iv_change).performClick();
        driver.waitUntil("the product to leave it", () -> !ShopDriver.shows(category, "赣南脐橙 5斤装"));
        assertTrue(bproduct(ShopRoutes.of(server).bproductsOf(SHOP), "42001").getJSONArray("tag_arr").isEmpty());
    }

    /** The shown time picker of the group buy screen, or null. */
    private static View picker(GroupBuyDetailActivity detail) {
        // The picker is the fragment tagged "all". It counts as shown only while resumed, so one
        // that is closing but still attached reads as closed.
        Fragment picker = detail.getSupportFragmentManager().findFragmentByTag("all");
        return picker == null || !picker.isResumed() ? null : picker.getView();
    }

    /** Opens the time picker of the field and picks the day that many days from now. */
    private void pickTime(GroupBuyDetailActivity detail, int field, int days) {
        detail.findViewById(field).performClick();
        driver.waitUntil("the time picker", () -> picker(detail) != null);
        View picker = picker(detail);
        Calendar when = Calendar.getInstance();
        // With days 0 the picker's preset value is confirmed unchanged, which the group buy form
        // uses for its start time.
        if (days > 0) {
            when.add(Calendar.DAY_OF_MONTH, days);
            List<YLWheelView> wheels = new ArrayList<>();
            ShopDriver.collect(picker, YLWheelView.class, wheels);
            // Wheels are taken in the order collect finds them (year, month, day). Item 0 of the
            // year wheel is treated as the current year, the month index is 0-based, and the day
            // index is the day minus 1. Two days from the 30th of a 31-day month gives the 1st of
            // the next month, so the day wheel gets 0.
            wheels.get(0).setCurrentItem(when.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
            wheels.get(1).setCurrentItem(when.get(Calendar.MONTH));
            wheels.get(2).setCurrentItem(when.get(Calendar.DAY_OF_MONTH) - 1);
        }
        ShopDriver.find(picker, "确定").performClick();
        // Waits for the picker to close so the next field's picker is not mistaken for this one.
        driver.waitUntil("the time picker to close", () -> picker(detail) == null);
    }

    // the group buy list from the web page's link, then a group buy of 赣南脐橙 at 45.00 over two days
    private GroupBuyDetailActivity newGroupBuyAt45(PlatformMainActivity1 main) {
        // The link a web page hands the app opens the group buy list directly.
        ShopDriver.tapLink(main, "ylwfx:pintuanindex");
        GroupCombinationActivity list = driver.follow(GroupCombinationActivity.class);
        // "暂无内容" also requires that the shop has no group buy yet.
        driver.waitUntil("the empty list", () -> ShopDriver.shows(list, "暂无内容"));
        list.findViewById(R.id.tv_bar_right_title).performClick();
        GroupCombinationSelectProductActivity select = driver.follow(GroupCombinationSelectProductActivity.class);
        driver.waitUntil("my products", () -> ShopDriver.shows(select, "赣南脐橙 5斤装"));
        ShopDriver.rowOf(select.getWindow().getDecorView(), "赣南脐橙 5斤装").performClick();

        GroupBuyDetailActivity detail = driver.follow(GroupBuyDetailActivity.class);
        // The save button shows only once the chosen product has loaded into the form.
        driver.waitUntil("the product", detail.findViewById(R.id.btn_save)::isShown);
        EditText price = (EditText) detail.findViewById(R.id.et_real_price);
        // Focusing, typing and clearing focus copies a user's edit, so listeners tied to focus
        // changes run on the entered price.
        price.requestFocus();
        price.setText("45.00");
        price.clearFocus();
        // Start time stays at the picker's preset value, and the end time is two days later.
        pickTime(detail, R.id.tv_start_time, 0);
        pickTime(detail, R.id.tv_end_time, 2);
        return detail;
    }

    // job 25: the group buy list from the web page's link, and a new group buy (a group of 2 is caught first)
    @Test
    public void createAGroupBuy() {
        PlatformMainActivity1 main = logIn();
        GroupBuyDetailActivity detail = newGroupBuyAt45(main);
        View save = detail.findViewById(R.id.btn_save);
        ((EditText) detail.findViewById(R.id.et_group_number)).setText("2");
        save.performClick();
        assertTrue(ShadowToast.showedToast("成团人数仅限3-100人内"));
        ((EditText) detail.findViewById(R.id.et_group_number)).setText("3");
        save.performClick();

        CreateGroupBuySuccessActivity done = driver.follow(CreateGroupBuySuccessActivity.class);
        assertTrue(ShopDriver.shows(done, "3人团"));
        // Server side: exactly one group buy, for product 40001, with its first SKU priced 45.00
        // as typed in the form.
        List<JSONObject> mine = ShopRoutes.of(server).ptProductsOf(SHOP);
        assertEquals(1, mine.size());
        assertEquals("40001", mine.get(0).getString("product_id"));
        assertEquals("45.00", mine.get(0).getJSONArray("sku_arr").getJSONObject(0).getString("price"));
        // Opening the link again starts a fresh list activity, which has to show the new group
        // buy.
        ShopDriver.tapLink(main, "ylwfx:pintuanindex");
        GroupCombinationActivity again = driver.follow(GroupCombinationActivity.class);
        driver.waitUntil("the new group buy", () -> ShopDriver.shows(again, "赣南脐橙 5斤装"));
        // a finger on the row's 开始拼团 label: its frame takes the tap and opens the share sheet
        View row = ShopDriver.rowOf(again.getWindow().getDecorView(), "赣南脐橙 5斤装");
        ShopDriver.tapInside(row, ShopDriver.find(row, "开始拼团"));
        // The share options grid exists only once the share sheet has opened.
        driver.waitUntil("the share sheet", () -> again.findViewById(R.id.gv_share_options) != null);
    }

    // job 25: on the group buy's product choice, a category deleted meanwhile is refused with a message; the list's
    // refresh ends
    @Test
    public void aDeletedCategoryOnTheGroupBuyChoiceIsRefused() {
        ShopDriver.tapLink(logIn(), "ylwfx:pintuanindex");
        driver.follow(GroupCombinationActivity.class).findViewById(R.id.tv_bar_right_title).performClick();
        GroupCombinationSelectProductActivity select = driver.follow(GroupCombinationSelectProductActivity.class);
        driver.waitUntil("my products", () -> ShopDriver.shows(select, "赣南脐橙 5斤装"));
        TagSelectView filter = (TagSelectView) select.findViewById(R.id.shopProductSelectView);
        ((View) filter.getTabView(1)).performClick();
        View menu = (View) filter.getTabView(1).getTagSelectorView();
        driver.waitUntil("my categories", () -> ShopDriver.find(menu, "礼盒") != null);
        // Deleted after the menu has loaded its entries, so the tap sends a category the server no
        // longer has.
        ShopRoutes.of(server).dropTag(SHOP, "43002");
        ShopDriver.tapRow(menu, "礼盒");
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("数据不存在"));
        PullToRefreshListView list = (PullToRefreshListView) select.findViewById(R.id.ptrListView);
        // The list's pull-to-refresh state must end after the refusal too, not only after a
        // successful load.
        driver.waitUntil("the refresh to end", () -> !list.isRefreshing());
    }

    // job 25: a group buy of a product without photos
    @Test
    public void createAGroupBuyOfAProductWithoutPhotos() {
        // Product 40001 loses its photos before the flow, so the form and save have to cope with a
        // product that has none.
        ShopRoutes.of(server).dropPhotos("40001");
        GroupBuyDetailActivity detail = newGroupBuyAt45(logIn());
        ((EditText) detail.findViewById(R.id.et_group_number)).setText("3");
        detail.findViewById(R.id.btn_save).performClick();
        assertTrue(ShopDriver.shows(driver.follow(CreateGroupBuySuccessActivity.class), "3人团"));
    }

    // job 26
    @Test
    public void myShopsListMyShopAndMyStoresForSuppliers() {
        MyShopActivity shops = myShops();
        // Each text is also the failure message, so a failure names the missing shop or label.
        for (String text : new String[]{"陈小铺的鲜果店", "当季鲜果", "山野农场 专卖店", "海边渔家", "开启店铺"}) {
            assertTrue(text, ShopDriver.shows(shops, text));
        }
    }

    // job 26: on the ztbest build, my shops opened from 我的 (show my own shop at its default) list my own shop
    @Test
    public void myShopsListMyShopOnTheZtbestBuild() {
        PlatformMainActivity1 main = mineTab();
        // Set after login and the tab have loaded, so only the shop list opens under this type.
        // finally puts YL back even when an assertion fails, so later tests see YL.
        JalvaDorConstant.enterpriseType = JalvaDorConstant.ENTERPRISE_TYPE.ztbest;
        try {
            main.findViewById(R.id.ll_mine_grid_5).performClick();
            MyShopActivity shops = driver.follow(MyShopActivity.class);
            driver.waitUntil("the shops", () -> ShopDriver.shows(shops, "陈小铺·山野农场专卖店"));
            assertTrue(ShopDriver.shows(shops, "陈小铺的鲜果店"));
        } finally {
            JalvaDorConstant.enterpriseType = JalvaDorConstant.ENTERPRISE_TYPE.YL;
        }
    }

    // job 27: 店铺商品 → 店铺 → 设置店铺, and a new shop name (an empty one is caught first)
    @Test
    public void renameMyShop() {
        ShopProductActivity products = myProducts();
        // rightBtn opens a menu; the short pass lets it appear before 设置店铺 is looked up.
        products.findViewById(R.id.rightBtn).performClick();
        driver.pass(100);
        ShopDriver.find(products.getWindow().getDecorView(), "设置店铺").performClick();
        ShopSettingActivity settings = driver.follow(ShopSettingActivity.class);
        assertTrue(ShopDriver.shows(settings, "陈小铺的鲜果店"));
        settings.findViewById(R.id.view_shop_name).performClick();
        BaseShopTextActivity name = driver.follow(BaseShopTextActivity.class);
        EditText text = (EditText) name.findViewById(R.id.modifyEditText);
        // A single space counts as empty. The refusal here comes as an alert dialog, not a toast,
        // so its message is read from the latest dialog.
        text.setText(" ");
        name.findViewById(R.id.tv_bar_right_title).performClick();
        assertEquals("内容不能为空", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        text.setText("陈小铺鲜果屋");
        name.findViewById(R.id.tv_bar_right_title).performClick();
        // The name screen finishes only after the save; returnResult passes its result so the
        // settings screen shows the new name.
        driver.waitUntil("the new name saved", name::isFinishing);
        driver.returnResult(name, settings);

        driver.waitUntil("the new name", () -> ShopDriver.shows(settings, "陈小铺鲜果屋"));
        // The saved title is read from the shop record of passport 10004.
        assertEquals("陈小铺鲜果屋", server.state().shopOfPassport("10004").getString("shop_title"));
    }

    // job 28: the web page's link after a team upgrade offers to invite agents; the poster's code is fetched
    @Test
    public void inviteAgentsToMyTeam() {
        PlatformMainActivity1 main = logIn();
        ShopDriver.tapLink(main, "ylwfx:newteamselect");
        MyTeamListActivity teams = driver.follow(MyTeamListActivity.class);
        // The invitation arrives as a dialog over the team list, so the wait checks that a dialog
        // exists and that it shows 去邀请.
        driver.waitUntil("the invitation", () -> ShadowDialog.getLatestDialog() != null
                && ShopDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去邀请"));
        ShopDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去邀请").performClick();

        InviteAgentActivity invite = driver.follow(InviteAgentActivity.class);
        assertTrue(ShopDriver.shows(invite, "陈小铺代理团"));
        // The poster's code counts as fetched once the server has recorded this POST path among
        // its requests.
        driver.waitUntil("the poster's code", () -> server.requests().contains("POST /api/nova-shop-cus/admin/shop/get-wxminicode"));
    }

    // job 28: 我的 → 场外货源 (its supplier's 3 products on sale) → the team's row → its 利润率 → the profit rate
    // screen: a rate that is not a number is refused, 15 is saved, 150 is refused; back shows the rate last saved
    // (15) on the team's page, and the editor opened again holds it
    @Test
    public void setTheProfitRate() {
        PlatformMainActivity1 main = mineTab();
        TextView goods = (TextView) main.findViewById(R.id.tv_cwhy_value);
        // The 场外货源 count turns to 3 once the supplier's products on sale have loaded.
        driver.waitUntil("the 场外货源 goods", () -> "3".equals(goods.getText().toString()));
        // the team's and the shop's figures: no paid trade of 陈小铺代理团 is of today or this month
        TextView month = (TextView) main.findViewById(R.id.tv_performance_month);
        // Waiting on one figure stands in for all of them; the loops then read the remaining day
        // and month figures at once.
        driver.waitUntil("the figures", () -> "本月￥0.00".equals(month.getText().toString()));
        for (int id : new int[]{R.id.tv_teamIncome_day, R.id.tv_teamPerformance_day, R.id.tv_performance_day}) {
            assertEquals("今日￥0.00", ((TextView) main.findViewById(id)).getText().toString());
        }
        for (int id : new int[]{R.id.tv_teamIncome_month, R.id.tv_teamPerformance_month}) {
            assertEquals("本月￥0.00", ((TextView) main.findViewById(id)).getText().toString());
        }
        main.findViewById(R.id.tv_cwhy).performClick();
        MyTeamListActivity teams = driver.follow(MyTeamListActivity.class);
        driver.waitUntil("the team", () -> ShopDriver.shows(teams, "陈小铺代理团"));
        ShopDriver.rowOf(teams.getWindow().getDecorView(), "陈小铺代理团").findViewById(R.id.contentLayout).performClick();
        ProductAllCWHYActivity team = driver.follow(ProductAllCWHYActivity.class);
        // The team page receives the team id through the key_team_id extra.
        assertEquals("60005", team.getIntent().getStringExtra("key_team_id"));
        // The label shows the rate before any change as 10.0.
        ShopDriver.find(team.getWindow().getDecorView(), "利润率（10.0）%").performClick();
        ModifyProfitActivity profit = driver.follow(ModifyProfitActivity.class);
        EditText rate = (EditText) profit.findViewById(R.id.et_daniutuan_profit);
        // Text that is not a number is refused by the server's message, not by the screen.
        rate.setText("abc");
        profit.findViewById(R.id.tv_confirm).performClick();
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("传入了非法参数"));
        // 15 is accepted and confirmed with a toast.
        rate.setText("15");
        profit.findViewById(R.id.tv_confirm).performClick();
        driver.waitUntil("the confirmation", () -> ShadowToast.showedToast("设置成功"));
        rate.setText("150");
        profit.findViewById(R.id.tv_confirm).performClick();
        // The latest toast's text is compared here, because showedToast would already be true from
        // the refusal of "abc".
        driver.waitUntil("the refusal of 150", () -> "传入了非法参数".equals(ShadowToast.getTextOfLatestToast()));
        // The refused 150 left the stored rate at 15.
        assertEquals("15", server.state().shopOfPassport("10004").getString("dnt_profit"));
        // Back finishes the editor; returnResult hands its result to the team page, whose label
        // then shows the saved rate as 15.
        profit.onBackPressed();
        driver.returnResult(profit, team);
        assertTrue(ShopDriver.shows(team, "利润率（15）%"));
        ShopDriver.find(team.getWindow().getDecorView(), "利润率（15）%").performClick();
        // The editor opened again starts with the last saved rate.
        assertEquals("15", ((EditText) driver.follow(ModifyProfitActivity.class).findViewById(R.id.et_daniutuan_profit)).getText().toString());
    }
}
