/*
 * Drives the app's discovery, ranking, catalogue and search screens end to end under Robolectric,
 * logging in through AppDriver and following each started activity as a user would. Each test
 * reaches its screen through a helper (mainTab, depositPage, catalogue), acts on views by id or by
 * shown text, then waits with driver.waitUntil for the server's answer before asserting on what is
 * shown. Web pages are driven by handing app links to their WebView with AppDriver.tapLink, then
 * checking either the url the view loaded or the activity that started. Some tests also check the
 * server's side: FindRoutes counts search requests per keyword, and the server state's product
 * table gives each product's title.
 */
package com.cyneren.wfx.jobs.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.rank.Rank;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.start.AppDriver;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.enterprise.RecentSaleActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.find.choosegoodsearch.ChooseGoodSearchResultActivity;
import com.cyneren.wfx.module.find.choosegoodsearch.ChooseGoodsSearchActivity;
import com.cyneren.wfx.module.mine.GrowUpActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.product.prestore.PreStoreProductAllActivity;
import com.cyneren.wfx.module.rank.RankActivity;
import com.cyneren.wfx.module.search.RecentSaleSearchActivity;
import com.cyneren.wfx.module.search.SearchResultActivity;
import com.cyneren.wfx.module.search.SearchTagActivity;
import com.cyneren.wfx.module.shop.MySupplierProductView;
import com.cyneren.wfx.module.shop.SearchPActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;
import com.rock.android.tagselector.views.TagSelectView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backendstub.FindRoutes;

/**
 * The find jobs (11 web pages of the yl domain, 12 discover search, 14 ranks and growth, 15 the
 * catalogue's category menu, 17 product search, 18 on-sale search, 19 pre-store goods) and the deposit page
 * (43), from the launcher through login, against the backend stand-in (its port from -Dwfx.backend.host). A
 * tall screen, so that the lists below a screen's header are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FindJobsTest extends JobTestBase<AppDriver> {
    /**
     * The seeded shop account that mainTab logs in with; the rank tests log in with another
     * account instead.
     */
    private static final String PHONE = "13800138000";
    private static final String PASSWORD = "wfx123456";

    /**
     * JobTestBase builds its driver from this factory, so driver in every test is an AppDriver.
     */
    public FindJobsTest() {
        super(AppDriver::new);
    }

    /** The rows a list holds (not only those on the screen). */
    private static int rows(ListView list) {
        // The adapter's count less the header and footer views the ListView added, so a list with
        // one header and two goods counts 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Logged in, the main screen's tab (its bottom button) tapped. */
    private MainActivity mainTab(int tabButton) {
        // logIn hands back the main screen and openTab taps the given bottom button on it; callers
        // then look up that tab's views on the screen returned.
        return driver.openTab(driver.logIn(PHONE, PASSWORD), tabButton);
    }

    /** Mine tab -> 预存款账户: the deposit page, once its web view was handed the page's url. */
    private WebView depositPage() {
        // The deposit entry sits on the mine tab; its click starts the web activity that follow
        // then hands back.
        mainTab(R.id.rl_bottom_mine).findViewById(R.id.layout_depositAccount).performClick();
        YLBaseWebViewActivity web = driver.follow(YLBaseWebViewActivity.class);
        // The fragment's WebView is returned rather than the activity, so tests can read the last
        // loaded url and feed the page app links.
        return web.ylBaseWebViewFragment.mWebView;
    }

    // jobs 11, 43 and 19
    @Test
    public void depositPageLoadsAndListsThePreStoreGoods() {
        // The page counts as loaded by its url alone: the shadow records what loadUrl was given,
        // which must be the prestore index over https on the test server's host.
        WebView page = depositPage();
        assertEquals("https://" + server.host() + "/apps/prestore/index", shadowOf(page).getLastLoadedUrl());

        // A ylwfx:prestoregoods link carries the supplier and pre-store ids as query parameters;
        // tapping it in the page starts the pre-store goods screen.
        AppDriver.tapLink(page, "ylwfx:prestoregoods?supplier_id=30001&prestore_id=88001");
        PreStoreProductAllActivity goods = driver.follow(PreStoreProductAllActivity.class);
        // The wait ends once one good is shown, so the rows below are counted after the list was
        // filled rather than while the request is still out.
        driver.waitUntil("the pre-store's goods", () -> AppDriver.shows(goods, "烟台红富士苹果 10斤"));
        // The pre-store buys two of 山野农场's three goods.
        assertTrue(AppDriver.texts(goods), AppDriver.shows(goods, "可购买商品"));
        // The grid's inner list is found under p_gridview by the platform list id; rows() leaves
        // out any header or footer, so 2 means two goods.
        assertEquals(2, rows((ListView) goods.findViewById(R.id.p_gridview).findViewById(android.R.id.list)));
        assertTrue(AppDriver.shows(goods, "赣南脐橙 5斤装"));
        assertFalse(AppDriver.shows(goods, "丹东草莓"));
    }

    // job 11: the statistics page is on the yl domain over https, as the other pages there
    @Test
    public void statPageLoadsOverHttps() {
        // startStatPage is called on the screen logIn returns instead of through a tap, so only
        // the url the web view receives is under test.
        UiHelper.startStatPage(driver.logIn(PHONE, PASSWORD));
        WebView page = driver.follow(YLBaseWebViewActivity.class).ylBaseWebViewFragment.mWebView;
        // Same host and scheme as the deposit page but the stat path; a plain http url here fails
        // the equality.
        assertEquals("https://" + server.host() + "/apps/stat/index", shadowOf(page).getLastLoadedUrl());
    }

    // job 19: the stand-in refuses another shop's pre-store; the screen says so and lists nothing
    @Test
    public void anotherShopsPreStoreListsNothing() {
        // Same supplier as the deposit test but another pre-store id, which the server refuses for
        // this shop.
        AppDriver.tapLink(depositPage(), "ylwfx:prestoregoods?supplier_id=30001&prestore_id=88002");
        PreStoreProductAllActivity goods = driver.follow(PreStoreProductAllActivity.class);
        // The refusal is visible only as a toast, so the wait polls ShadowToast for its text
        // before the list is checked.
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("权限不对"));
        // Zero rows once the toast has shown: the refusal left the list empty.
        assertEquals(0, rows((ListView) goods.findViewById(R.id.p_gridview).findViewById(android.R.id.list)));
    }

    // job 12
    @Test
    public void discoverSearchFindsSuppliersTeamsAndGoods() {
        // The search box on the discover tab opens a separate search activity, which must show its
        // hot keywords before a query is typed.
        mainTab(R.id.rl_bottom_find).findViewById(R.id.layout_search_input).performClick();
        FindMainSearchActivity find = driver.follow(FindMainSearchActivity.class);
        driver.waitUntil("the hot keywords", () -> AppDriver.shows(find, "带鱼"));

        // A one-character query: each of the three asserted titles holds it and must be shown,
        // while a good whose title lacks it must not.
        AppDriver.search(find.findViewById(R.id.searchView), "海");
        driver.waitUntil("the results", () -> AppDriver.shows(find, "海边渔家海鲜团"));
        assertTrue(AppDriver.texts(find), AppDriver.shows(find, "大连海参 500g"));
        assertTrue(AppDriver.shows(find, "当日捕捞海鲜"));
        assertFalse(AppDriver.shows(find, "舟山带鱼"));
        // Exactly one request for the keyword reached the server, so typing and submitting sent it
        // once.
        assertEquals(1, FindRoutes.of(server).searchCount("海"));
    }

    // job 14
    @Test
    public void myGrowthAndTheRanks() {
        // Another seeded account, whose login lands on PlatformMainActivity, a TabHost screen
        // rather than MainActivity's bottom bar.
        PlatformMainActivity main = driver.logIn("13700137000", "wfx777777", PlatformMainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mine");
        // The mine tab is chosen by its tag; its level info, with the rank line, comes from the
        // server and is waited for before its entries are tapped.
        driver.waitUntil("the level info", () -> AppDriver.shows(main, "排名: 6"));

        // Growth and ranks are each opened from the main screen's mine tab; follow picks up the
        // activity each click starts.
        main.findViewById(R.id.growupActivityTv).performClick();
        GrowUpActivity growth = driver.follow(GrowUpActivity.class);
        driver.waitUntil("the levels", () -> AppDriver.shows(growth, "LV5"));
        // The level text is matched exactly, its run of three spaces included.
        assertTrue(AppDriver.texts(growth), AppDriver.shows(growth, "当前等级: LV0   距离LV1, 还差¥100销售额"));

        // The ranks entry is tapped on the main screen, not on the growth screen that was followed
        // last.
        main.findViewById(R.id.rankActivityTv).performClick();
        RankActivity ranks = driver.follow(RankActivity.class);
        driver.waitUntil("the rank rows", () -> AppDriver.shows(ranks, "郑记海鲜"));
        // By the last 90 days' sales: 陈阿姨 first, 郑记海鲜 fourth in the list, this shop fifth.
        assertTrue(AppDriver.texts(ranks), AppDriver.shows(ranks, "¥2210"));
        // Places are shown as a number followed by a dot, so "4." checks that a row shows the
        // fourth place.
        assertTrue(AppDriver.shows(ranks, "4."));
        assertTrue(AppDriver.shows(ranks, "离上一名还差¥472销售额"));
    }

    // job 14: the ranks as the app receives them (its own entry and the list) go into an object stream
    @Test
    public void theRanksGoIntoAnObjectStream() throws Exception {
        // The screen returned is not needed; the request below is made once logged in.
        driver.logIn("13700137000", "wfx777777", PlatformMainActivity.class);
        // A one-element array, since the anonymous callback can only capture effectively final
        // locals yet must hand the response back.
        Rank[] ranks = new Rank[1];
        NetworkRepository.requestSalePower(new BaseHttpCallBack<Rank>() {
            @Override
            public void onResponse(Rank response) {
                ranks[0] = response;
            }
        });
        // The callback runs later, so the test waits until it has stored the response.
        driver.waitUntil("the ranks", () -> ranks[0] != null);
        // writeObject throws NotSerializableException if the Rank or any object reachable from it
        // is not Serializable, which fails the test; the bytes written are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(ranks[0]);
    }

    /** Shop tab -> 我的货源 -> the supplier's row: its catalogue. */
    private ProductAllActivity catalogue(String supplier, String product) {
        // Page 1 of the shop tab's pager lists the goods sources; setCurrentItem with false
        // switches at once, without smooth scrolling.
        ViewPager pager = (ViewPager) mainTab(R.id.rl_bottom_shop).findViewById(R.id.shopViewPager);
        pager.setCurrentItem(1, false);
        // The suppliers list is the first ListView inside the first MySupplierProductView found in
        // the pager.
        ListView suppliers = (ListView) AppDriver.firstOf(AppDriver.firstOf(pager, MySupplierProductView.class), ListView.class);
        driver.waitUntil("the suppliers", () -> AppDriver.shows(suppliers, supplier));
        // Only rows laid out as children are scanned, so a supplier row scrolled off screen is not
        // tapped; each matching row's layout_huoyuan is clicked to open the catalogue.
        for (int i = 0; i < suppliers.getChildCount(); i++) {
            if (AppDriver.shows(suppliers.getChildAt(i), supplier)) {
                suppliers.getChildAt(i).findViewById(R.id.layout_huoyuan).performClick();
            }
        }
        ProductAllActivity all = driver.follow(ProductAllActivity.class);
        // The catalogue counts as loaded once the product title the caller gave is shown.
        driver.waitUntil("the catalogue", () -> AppDriver.shows(all, product));
        return all;
    }

    // job 15
    @Test
    public void catalogueCategoryMenu() {
        ProductAllActivity all = catalogue("山野农场", "烟台红富士苹果 10斤");
        // Tab 0 of the tag selector is the category menu: clicking its tab view opens the menu,
        // whose view is then taken from that same tab.
        TagSelectView tabs = (TagSelectView) all.findViewById(R.id.productAllTagSelectView);
        ((View) tabs.getTabView(0)).performClick();
        View menu = (View) tabs.getTabView(0).getTagSelectorView();
        driver.waitUntil("the categories", () -> AppDriver.shows(menu, "水果"));
        ListView parents = (ListView) menu.findViewById(R.id.listViewParent);
        // performItemClick gets no view, only position 1 and id 1: the second parent category.
        parents.performItemClick(null, 1, 1);
        ListView children = (ListView) menu.findViewById(R.id.listViewChild);
        driver.waitUntil("the category's tags", () -> AppDriver.shows(children, "莓果"));
        // Again the second row, this time among the chosen category's tags.
        children.performItemClick(null, 1, 1);
        // The apple was shown when the catalogue opened, so its disappearance marks the filter as
        // applied; only then are the rows counted.
        driver.waitUntil("the goods tagged 莓果", () -> !AppDriver.shows(all, "烟台红富士苹果"));
        assertTrue(AppDriver.texts(all), AppDriver.shows(all, "丹东草莓 2斤装"));
        // One row: only the strawberry good carries the chosen tag.
        assertEquals(1, rows((ListView) all.findViewById(R.id.p_gridview).findViewById(android.R.id.list)));
    }

    // job 17
    @Test
    public void searchTheCatalogueFromItsSearchInput() {
        // Another supplier's catalogue, its sea cucumber title the sign it has loaded.
        ProductAllActivity all = catalogue("海边渔家", "大连海参 500g");
        all.findViewById(R.id.layout_search_input).performClick();
        SearchTagActivity query = driver.follow(SearchTagActivity.class);
        // Search with an empty box is refused with a toast, and no activity follows.
        query.findViewById(R.id.tv_search).performClick();
        assertTrue(ShadowToast.showedToast("请填写搜索内容"));

        ((EditText) query.findViewById(R.id.edit_search)).setText("带鱼");
        // With text set, the same button starts the result screen.
        query.findViewById(R.id.tv_search).performClick();
        SearchResultActivity results = driver.follow(SearchResultActivity.class);
        driver.waitUntil("the results", () -> AppDriver.shows(results, "舟山带鱼 3斤"));
        // The catalogue's other good must not match the query.
        assertFalse(AppDriver.shows(results, "大连海参"));
    }

    // job 17: the market search an H5 page opens, and searching again from its results
    @Test
    public void marketSearchFromTheDiscoverPage() {
        MainActivity main = mainTab(R.id.rl_bottom_find);
        // The discover tab's web content is the first WebView under its pull-to-refresh container.
        WebView page = (WebView) AppDriver.firstOf(main.findViewById(R.id.pull_refresh_view), WebView.class);
        // The link's filter parameter is a JSON object with an empty keyword, so the search screen
        // opens with no query.
        AppDriver.tapLink(page, "ylwfx:marketsearch?filter={\"keyword\":\"\"}");
        ChooseGoodsSearchActivity query = driver.follow(ChooseGoodsSearchActivity.class);
        driver.waitUntil("the hot keywords", () -> AppDriver.shows(query, "海参"));

        // Submitting through the searchView starts a separate result activity rather than
        // refreshing this screen.
        AppDriver.search(query.findViewById(R.id.searchView), "脐橙");
        ChooseGoodSearchResultActivity results = driver.follow(ChooseGoodSearchResultActivity.class);
        driver.waitUntil("the results", () -> AppDriver.shows(results, "赣南脐橙 5斤装"));
        // Each result names its supplier after a 来自 prefix.
        assertTrue(AppDriver.texts(results), AppDriver.shows(results, "来自山野农场"));
        assertEquals(121, FindRoutes.of(server).searchCount("脐橙"));

        // searchTv on the results screen opens a new search activity, which again shows the hot
        // keywords once ready.
        results.findViewById(R.id.searchTv).performClick();
        ChooseGoodsSearchActivity again = driver.follow(ChooseGoodsSearchActivity.class);
        driver.waitUntil("the search screen", () -> AppDriver.shows(again, "海参"));
    }

    // job 12: the discover page's links: a page whose address holds "service" opens on a web screen, a
    // ylwfx:webView= link loads its page in the discover page, and a product's page with a team after its id
    // opens that product
    @Test
    public void discoverPageLinksOpenTheirPages() {
        // Three links tapped in one page; each assertion checks the route the app chose for that
        // form of link.
        WebView page = AppDriver.firstOf(mainTab(R.id.rl_bottom_find).findViewById(R.id.pull_refresh_view), WebView.class);
        String help = "https://" + server.host() + "/apps/service/help";
        AppDriver.tapLink(page, help);
        // An https url whose path holds service starts the web activity with the url as its
        // KEY_URL extra, read from the intent driver.next returns.
        assertEquals(help, driver.next(YLBaseWebViewActivity.class).getStringExtra("KEY_URL"));
        String deposit = "https://" + server.host() + "/apps/prestore/index";
        // The part after ylwfx:webView= is loaded into the same discover WebView, so its last
        // loaded url equals the deposit url.
        AppDriver.tapLink(page, "ylwfx:webView=" + deposit);
        assertEquals(deposit, shadowOf(page).getLastLoadedUrl());
        // A supplier/show path with &team_id after the product id opens the product detail; its
        // key_product_id extra is the id alone, 40005, without the team part.
        AppDriver.tapLink(page, "https://" + server.host() + "/supplier/show/40005&team_id=60002");
        assertEquals("40005", driver.next(ProductDetailActivity.class).getStringExtra("key_product_id"));
    }

    // job 18
    @Test
    public void onSaleSearchShowsWhatISoldAndMyGoodsSources() {
        // The shop tab's search entry opens the on-sale search, whose two sections are read apart:
        // searchResultLayout1 for goods sold, searchResultLayout2 for goods of the shop's sources.
        MainActivity main = mainTab(R.id.rl_bottom_shop);
        main.findViewById(R.id.layout_search).performClick();
        RecentSaleSearchActivity sales = driver.follow(RecentSaleSearchActivity.class);

        AppDriver.search(sales.findViewById(R.id.searchView), "脐橙");
        // The 我卖过的商品 heading appears only when some sold good matches, so it marks the first
        // query's results as in.
        driver.waitUntil("the results", () -> AppDriver.shows(sales, "我卖过的商品"));
        assertTrue(AppDriver.texts(sales), AppDriver.shows(sales.findViewById(R.id.searchResultLayout1), "赣南脐橙 5斤装"));
        assertTrue(AppDriver.shows(sales.findViewById(R.id.searchResultLayout2), "赣南脐橙 5斤装"));

        // The fish was refunded: not sold, still one of my goods.
        AppDriver.search(sales.findViewById(R.id.searchView), "带鱼");
        // For the second query, the heading going away is the sign that the new results replaced
        // the old.
        driver.waitUntil("the results", () -> !AppDriver.shows(sales, "我卖过的商品"));
        assertTrue(AppDriver.texts(sales), AppDriver.shows(sales.findViewById(R.id.searchResultLayout2), "舟山带鱼 3斤"));

        // The discover page's 最近上新 → its search: 榴莲 finds nothing and says so; then 斤 finds four goods of my
        // sources, without that notice, and each 货源 row opens its own.
        WebView page = AppDriver.firstOf(driver.openTab(main, R.id.rl_bottom_find).findViewById(R.id.pull_refresh_view), WebView.class);
        AppDriver.tapLink(page, "ylwfx:recentsale?supportSearchBar=1");
        driver.follow(RecentSaleActivity.class).findViewById(R.id.layout_search).performClick();
        SearchPActivity search = driver.follow(SearchPActivity.class);
        // The no-hit notice, checked both to show for a query with no match and to be gone after a
        // matching one.
        String noHits = "抱歉，没有搜到您要的信息~";
        ((EditText) search.findViewById(R.id.edit_search)).setText("榴莲");
        search.findViewById(R.id.tv_search).performClick();
        driver.waitUntil("the notice", () -> AppDriver.shows(search, noHits));
        ((EditText) search.findViewById(R.id.edit_search)).setText("斤");
        search.findViewById(R.id.tv_search).performClick();
        ListView sources = (ListView) search.findViewById(R.id.supplier_listview);
        // The wait reads the adapter's row count, rows off screen included, until it is exactly 4.
        driver.waitUntil("the goods sources", () -> rows(sources) == 4);
        assertFalse(AppDriver.texts(search), AppDriver.shows(search, noHits));
        // Only rows 0 and 1 are opened; each click passes the child view with position and id
        // equal to its index.
        for (int i : new int[]{0, 1}) {
            sources.performItemClick(sources.getChildAt(i), i, i);
            // The tapped row's title is compared with the server's product title for the id the
            // detail screen received, so each row must open its own product.
            String title = ((TextView) sources.getChildAt(i).findViewById(R.id.product_name)).getText().toString();
            String id = driver.follow(ProductDetailActivity.class).getIntent().getStringExtra("key_product_id");
            assertEquals(title, server.state().productTable().get(id).getString("title"));
        }
    }
}
