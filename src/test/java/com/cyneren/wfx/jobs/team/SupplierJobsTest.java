/*
 * Drives the app through a team's supplier jobs: a supplier's page reached from the shop's goods
 * sources or from a team search, the team's goods and their categories, and the team's list of
 * suppliers. Each test logs in, moves from screen to screen through the driver, and waits for text
 * on screen, toasts or recorded requests before it asserts anything. Results are also checked
 * against the server's stored state. The helpers follow, count, categoriesOf60002 and cooperation
 * read that state and the request log, and the three that read state lock server.state() while
 * they do.
 */
package com.cyneren.wfx.jobs.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.MyTeamSearchActivity;
import com.cyneren.wfx.module.product.category.EditTeamProductTagActivity;
import com.cyneren.wfx.module.product.category.TeamCategoryDetailsActivity;
import com.cyneren.wfx.module.product.category.TeamProductTagListListActivity;
import com.cyneren.wfx.module.team.Supplier.SupplierListActivity;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.teamInfo.TeamInfoActivity;
import com.cyneren.wfx.module.team.teamProductManage.TeamShopProductManageActivity;
import com.cyneren.wfx.start.AppDriver;
import com.cyneren.wfx.start.JobTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.tagselector.views.TagSelectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backendstub.TeamRoutes;

/**
 * The supplier jobs of the teams (52 a team's goods and categories, 54 a team's
 * suppliers, 55 a supplier's page),
 * from the launcher as 13800138000 (shop 20001: owner of 林小店的好友团, which cooperates with 山野农场
 * and waits for 海边渔家; agent of 海边渔家, applying to 山野农场, not yet with 云南菌菇坊) against the
 * backend stand-in (TeamRoutes.java, team-seed.json; each supplier has an official team).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SupplierJobsTest extends JobTestBase<TeamDriver> {
    /**
     * Gives the base class a factory for its driver, so the driver every test uses is a
     * TeamDriver.
     */
    public SupplierJobsTest() {
        super(TeamDriver::new);
    }

    /**
     * Every navigation path in these tests starts from the MainActivity this login lands on.
     */
    private MainActivity logIn() {
        return driver.logIn("13800138000", "wfx123456", MainActivity.class);
    }

    /** 店铺 → 我的货源 → the supplier's logo. */
    private SupplierTeamHostActivity supplierPageFromMyGoodsSources(String supplier) {
        // The tab must be open before the shop's pager exists to switch.
        MainActivity main = logIn();
        driver.openTab(main, R.id.rl_bottom_shop);
        ((ViewPager) main.findViewById(R.id.shopViewPager)).setCurrentItem(1, false);
        // The list loads asynchronously, so the row is looked up again after the wait rather than
        // kept from the lambda.
        driver.waitUntil("my suppliers", () -> TeamDriver.rowShowing(main, supplier) != null);
        TeamDriver.rowShowing(main, supplier).findViewById(R.id.itemLogo).performClick();
        SupplierTeamHostActivity page = driver.follow(SupplierTeamHostActivity.class);
        // The page asks for the follow info after it opens; waiting for that request and a further
        // 300 ms lets the agent status settle before callers look for 我要分销.
        driver.waitUntil("the agent status", () -> server.requests().contains("GET /api/wfx/wfx/follow/info"));
        driver.pass(300);
        return page;
    }

    // job 55: an agent's supplier page: the supplier's name, certification and the agents' menu
    @Test
    public void supplierPageOfMyGoodsSource() {
        SupplierTeamHostActivity page = supplierPageFromMyGoodsSources("海边渔家");
        driver.waitUntil("the supplier and its goods", () -> AppDriver.shows(page, "海边渔家") && AppDriver.shows(page, "全部商品"));
        // Lets requests still in flight reach the log before it is checked.
        driver.awaitRequests();
        assertTrue(server.requests().contains("GET /api/team/club/team/official/60102"));
        assertTrue(server.requests().contains("POST /api/wfx/wfx/follow/save_visit_record"));
    }

    // job 55: a supplier found by its official team: its posts, and applying as its agent; a repeated application is refused
    @Test
    public void becomeTheAgentOfASupplierFoundBySearch() {
        MyTeamSearchActivity search = driver.searchTeams(driver.myTeams(logIn()), "菌菇");
        driver.waitUntil("the official team", () -> TeamDriver.rowShowing(search, "云南菌菇坊官方团") != null);
        TeamDriver.tapRow(TeamDriver.rowShowing(search, "云南菌菇坊官方团"));
        SupplierTeamHostActivity page = driver.follow(SupplierTeamHostActivity.class);
        driver.waitUntil("the supplier's post", () -> AppDriver.shows(page, "松茸季开启"));
        driver.waitUntil("the apply button", () -> AppDriver.shows(page, "我要分销"));

        driver.tap(page, "我要分销");
        // The toast is the first sign the application was accepted; the stored follow and the
        // hidden button are checked only after it.
        driver.waitUntil("the application", () -> ShadowToast.showedToast("你已成为分销商"));
        // A follow record for supplier 30003 must now exist on the shop.
        assertNotNull(follow("30003"));
        assertFalse(AppDriver.shows(page, "我要分销"));
    }

    // job 55: the supplier I applied to still shows 我要分销; applying again is refused and changes nothing
    @Test
    public void aSecondApplicationIsRefused() {
        SupplierTeamHostActivity page = supplierPageFromMyGoodsSources("山野农场");
        driver.waitUntil("the apply button", () -> AppDriver.shows(page, "我要分销"));
        // be_b_at is read before the tap so that any change to the stored follow after the refused
        // application can be seen.
        long before = follow("30001").getLongValue("be_b_at");
        driver.tap(page, "我要分销");
        // Exactly one apply request must be recorded, which shows the tap reached the server once.
        driver.waitUntil("the refusal", () -> count("POST /api/wfx/wfx/follow/apply-shop") == 1);
        // Leaves time for a success toast to appear if the app wrongly showed one.
        driver.pass(300);
        assertFalse(ShadowToast.showedToast("你已成为分销商"));
        assertEquals(before, follow("30001").getLongValue("be_b_at"));
    }

    /**
     * Returns the first follow of the shop owned by passport 10001 whose supplier_id matches, or
     * null if there is none; the lock keeps the server from changing the array while it is read.
     */
    private com.alibaba.fastjson.JSONObject follow(String supplierId) {
        synchronized (server.state()) {
            JSONArray follows = server.state().shopOfPassport("10001").getJSONArray("follows");
            for (int i = 0; i < follows.size(); i++) {
                if (supplierId.equals(follows.getJSONObject(i).getString("supplier_id"))) {
                    return follows.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /**
     * Counts the exact matches in the request log, so the same request sent twice gives 2.
     */
    private int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    /** 我的 → 我的团队 → 林小店的好友团 → its info. */
    private TeamInfoActivity myTeamsInfo() {
        return driver.teamInfo(driver.myTeams(logIn()), "林小店的好友团", server);
    }

    /** Filters the team's goods to its category 当季水果 and waits for the answer. */
    private void filterBySeasonalFruit(TeamShopProductManageActivity goods) {
        // Tab 2 of the selector is the category filter; its menu view is fetched only after the
        // click that opens it.
        TagSelectView filter = (TagSelectView) goods.findViewById(R.id.shopProductSelectView);
        ((View) filter.getTabView(2)).performClick();
        View menu = (View) filter.getTabView(2).getTagSelectorView();
        driver.waitUntil("the goods' categories", () -> TeamDriver.rowShowing(menu, "当季水果") != null);
        TeamDriver.tapRow(TeamDriver.rowShowing(menu, "当季水果"));
        // Waits for the filtered goods request so callers see the filtered list.
        driver.awaitRequests();
    }

    /** The team's goods, opened from its info and shown. */
    private TeamShopProductManageActivity teamGoods() {
        myTeamsInfo().findViewById(R.id.rl_team_product_manage).performClick();
        TeamShopProductManageActivity goods = driver.follow(TeamShopProductManageActivity.class);
        // The apple row showing marks the first page of goods as loaded.
        driver.waitUntil("the team's goods", () -> AppDriver.shows(goods, "烟台红富士苹果 10斤"));
        return goods;
    }

    // job 52: the team's goods are its suppliers'; a product put into a category (its ⋯ → 分类) counts there and is
    // not among the goods outside it; a new category is kept, an empty name is refused; 批量管理 drops it again
    @Test
    public void teamGoodsAndCategories() {
        TeamShopProductManageActivity goods = teamGoods();
        // 舟山带鱼 3斤 must not be among the team's goods.
        assertFalse(AppDriver.shows(goods, "舟山带鱼 3斤"));
        // The row's edit button and then editLayout open the category chooser for that product.
        TeamDriver.rowShowing(goods, "烟台红富士苹果 10斤").findViewById(R.id.edit).performClick();
        goods.findViewById(R.id.editLayout).performClick();
        TeamProductTagListListActivity choose = driver.follow(TeamProductTagListListActivity.class);
        driver.waitUntil("the team's categories to choose", () -> TeamDriver.rowShowing(choose, "当季水果") != null);
        TeamDriver.tapRow(TeamDriver.rowShowing(choose, "当季水果"));
        // The title bar's right button saves the choice; the chooser closes only once the save is
        // done.
        choose.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the product's category to be saved", choose::isFinishing);
        driver.awaitRequests();
        TeamDriver.rowShowing(goods, "烟台红富士苹果 10斤").findViewById(R.id.edit).performClick();
        goods.findViewById(R.id.editLayout).performClick();
        // Opening the chooser again checks that the saved category comes back checked; back then
        // leaves without saving again.
        TeamProductTagListListActivity again = driver.follow(TeamProductTagListListActivity.class);
        driver.waitUntil("the product's category checked", () -> TeamDriver.rowShowing(again, "当季水果") != null
                && ((Checkable) TeamDriver.rowShowing(again, "当季水果")).isChecked());
        again.onBackPressed();

        filterBySeasonalFruit(goods);
        // The screen's texts are the failure message, so a failed run shows what was listed.
        assertTrue(AppDriver.texts(goods), AppDriver.shows(goods, "烟台红富士苹果 10斤") && !AppDriver.shows(goods, "丹东草莓"));

        ((RadioButton) goods.findViewById(R.id.tagsRB)).setChecked(true);
        driver.waitUntil("the team's categories", () -> AppDriver.shows(goods, "当季水果"));
        // The category row must show a count of 1 for the apple just put into it.
        driver.waitUntil("the product in it", () -> AppDriver.shownText(TeamDriver.rowShowing(goods, "当季水果"), "1") != null);
        TeamDriver.rowShowing(goods, "当季水果").performClick();
        TeamCategoryDetailsActivity details = driver.follow(TeamCategoryDetailsActivity.class);
        // Fragment 1 of the details screen lists the goods outside the category.
        View others = details.getFragments().get(1).getView();
        driver.waitUntil("the goods not in it", () -> AppDriver.shows(others, "丹东草莓"));
        assertFalse(AppDriver.shows(others, "烟台红富士苹果 10斤"));
        details.onBackPressed();
        goods.findViewById(R.id.bottomLeftLayout).performClick();
        EditTeamProductTagActivity add = driver.follow(EditTeamProductTagActivity.class);
        // Saving with an empty name must be refused with a toast before any name is typed.
        add.findViewById(R.id.tv_bar_right_title).performClick();
        assertTrue(ShadowToast.showedToast("内容不能为空"));
        ((EditText) add.findViewById(R.id.modifyEditText)).setText("进口水果");
        add.findViewById(R.id.tv_bar_right_title).performClick();
        driver.waitUntil("the category to be added", add::isFinishing);
        // Hands the add screen's result back to the goods screen so that it reloads its
        // categories.
        driver.returnResult(add, goods);
        driver.waitUntil("the new category", () -> AppDriver.shows(goods, "进口水果"));
        // The names come in stored order, so the new category must follow the seeded one.
        assertEquals(Arrays.asList("当季水果", "进口水果"), categoriesOf60002());

        // bottomRightLayout enters batch management; the 300 ms pause lets the delete buttons
        // appear before one is tapped.
        goods.findViewById(R.id.bottomRightLayout).performClick();
        driver.pass(300);
        TeamDriver.rowShowing(goods, "进口水果").findViewById(R.id.deleteBtn).performClick();
        // rightBtn saves the batch edit, and the stored categories are polled until only 当季水果 is
        // left.
        goods.findViewById(R.id.rightBtn).performClick();
        driver.waitUntil("the categories to be saved", () -> categoriesOf60002().equals(Arrays.asList("当季水果")));
    }

    // job 52: the discover page's link to the team's goods (ylwfx:teamgoodsmanager) opens them, not the team's page
    @Test
    public void teamGoodsFromAWebPagesLink() {
        MainActivity main = driver.openTab(logIn(), R.id.rl_bottom_find);
        // The link is tapped in the first WebView under the discover tab's refresh view; team_id
        // 60002 is 林小店的好友团.
        AppDriver.tapLink(AppDriver.firstOf(main.findViewById(R.id.pull_refresh_view), WebView.class),
                "ylwfx:teamgoodsmanager?team_id=60002");
        TeamShopProductManageActivity goods = driver.follow(TeamShopProductManageActivity.class);
        driver.waitUntil("the team's goods", () -> AppDriver.shows(goods, "烟台红富士苹果 10斤"));
    }

    // job 52: a refresh of the goods of a team dismissed meanwhile is refused with a message, and the list's refresh ends
    @Test
    public void aRefusedGoodsRefreshEnds() {
        TeamShopProductManageActivity goods = teamGoods();
        // Marking the team deleted under the state lock makes the server refuse the next goods
        // request for it.
        synchronized (server.state()) {
            server.state().teamTable().get("60002").put("status", "deleted");
        }
        PullToRefreshListView list = (PullToRefreshListView) goods.findViewById(R.id.ptrListView);
        // Starting the refresh by code sends the request that the server now refuses.
        list.setRefreshing();
        driver.waitUntil("the refusal", () -> ShadowToast.showedToast("传入了非法参数"));
        // The list must leave its refreshing state even though the request failed.
        driver.waitUntil("the refresh to end", () -> !list.isRefreshing());
    }

    // job 52: the goods filtered to a team category that holds none (当季水果, as seeded) show 该标签下暂无商品
    @Test
    public void goodsOfAnEmptyCategory() {
        TeamShopProductManageActivity goods = teamGoods();
        filterBySeasonalFruit(goods);
        driver.waitUntil("the empty text", () -> AppDriver.shows(goods, "该标签下暂无商品"));
        // The screen's texts are again the failure message.
        assertFalse(AppDriver.texts(goods), AppDriver.shows(goods, "烟台红富士苹果 10斤"));
    }

    /**
     * Collects, in stored order, the names of the product categories whose team_id is 60002; an
     * empty list means the team has none.
     */
    private List<String> categoriesOf60002() {
        List<String> names = new ArrayList<>();
        synchronized (server.state()) {
            for (com.alibaba.fastjson.JSONObject tag : TeamRoutes.of(server).productCategories()) {
                if ("60002".equals(tag.getString("team_id"))) {
                    names.add(tag.getString("name"));
                }
            }
        }
        return names;
    }

    // job 54: my team's suppliers by status, a cooperating one with its members' level; ending a cooperation moves the supplier to 已取消
    @Test
    public void myTeamsSuppliers() {
        TeamInfoActivity info = myTeamsInfo();
        info.findViewById(R.id.rl_team_supplier).performClick();
        SupplierListActivity suppliers = driver.follow(SupplierListActivity.class);
        driver.waitUntil("the cooperating supplier", () -> TeamDriver.rowShowing(suppliers, "山野农场") != null);
        driver.waitUntil("the applying supplier", () -> TeamDriver.rowShowing(suppliers, "海边渔家") != null);

        View row = TeamDriver.rowShowing(suppliers, "山野农场");
        // The cooperating supplier's row shows the members' default level.
        assertTrue(TeamDriver.holds(row, "团员默认等级: 银牌代理"));
        // The swipe reveals the row's hidden actions; the click goes to the parent of the 取消代理
        // text, its clickable container.
        driver.swipeLeft(row);
        ((View) TeamDriver.shownText(row, "取消代理").getParent()).performClick();
        // Cooperation 62001 is the one with 山野农场; its stored status must become terminated.
        driver.waitUntil("the cooperation to end", () -> "terminated".equals(cooperation("62001")));
        driver.waitUntil("the row to go", () -> TeamDriver.rowShowing(suppliers, "取消代理") == null);
        // The other cooperation, 62002, must keep its apply status.
        assertEquals("apply", cooperation("62002"));
    }

    /**
     * Returns the stored status of the supplier cooperation with this id, or null if no
     * cooperation has it.
     */
    private String cooperation(String id) {
        synchronized (server.state()) {
            for (com.alibaba.fastjson.JSONObject c : TeamRoutes.of(server).teamSuppliers()) {
                if (id.equals(c.getString("id"))) {
                    return c.getString("status");
                }
            }
        }
        return null;
    }
}
