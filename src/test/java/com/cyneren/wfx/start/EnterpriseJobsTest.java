/*
 * Runs the enterprise build of the app by setting the process-wide JalvaDorConstant.enterpriseType
 * before the base setup, and putting YL back after the base teardown, so other test classes run
 * with YL again. Both tests log in with the same seeded account and reach EnterpriseMainActivity.
 * The dashboard figures are read through figure, which joins the shown texts of a labelled block
 * into one bracketed string.
 */
package com.cyneren.wfx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.enterprise.EnterpriseSelectActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.rank.RankActivity;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The enterprise build (JalvaDorConstant.enterpriseType set to enterprise, as that build's constant is):
 * its home dashboard (job 13) with its ranks (job 14) and the switch to another supplier (job 9), against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest extends JobTestBase<AppDriver> {
    public EnterpriseJobsTest() {
        super(AppDriver::new);
    }

    @Override
    @Before
    public void startStandIn() throws Exception {
        // Set before super.startStandIn, so the driver and every screen created afterwards see the
        // enterprise type.
        JalvaDorConstant.enterpriseType = JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
        super.startStandIn();
    }

    @Override
    @After
    public void stopStandIn() {
        super.stopStandIn();
        // Restored only after the base teardown has closed every screen.
        JalvaDorConstant.enterpriseType = JalvaDorConstant.ENTERPRISE_TYPE.YL;
    }

    private EnterpriseMainActivity logIn() {
        return driver.logIn("13800138000", "wfx123456", EnterpriseMainActivity.class);
    }

    /** The value the dashboard's analysis shows above the label. */
    private static String figure(EnterpriseMainActivity main, String label) {
        // Finds the shown text view whose whole text equals the label and returns its parent's
        // shown texts in order. A count of 3 above the label gives "[3]" followed by the bracketed
        // label. If the label is not shown, this fails with a NullPointerException.
        return AppDriver.texts((View) AppDriver.shownText(main.getWindow().getDecorView(), label).getParent());
    }

    /**
     * Job 13: the dashboard shows the supplier, the shop's sales analysis of that supplier's goods (3 trades,
     * 139.70 paid), its level and the team's pinned post, which a tap opens; its ranks (job 14) open with that level.
     */
    @Test
    public void homeDashboard() {
        final EnterpriseMainActivity main = logIn();
        // Waits for the paid total to appear before the count is read without a wait.
        driver.waitUntil("the sales analysis", () -> AppDriver.shows(main, "139.70"));
        assertEquals("[3][订单数]", figure(main, "订单数"));
        assertTrue(AppDriver.shows(main, "山野农场"));
        assertTrue(AppDriver.shows(main, "销售额"));
        driver.waitUntil("the level and the notice", () -> AppDriver.shows(main, "荣誉值: 438")
                && AppDriver.shows(main, "今日上新：赣南脐橙"));
        main.findViewById(R.id.notifyTv).performClick();
        // next only inspects the intent that starts the post screen; the screen is not opened, and
        // its id extra is checked.
        assertEquals("50001", driver.next(IndexDetailActivity.class).getStringExtra("id"));

        // Job 14 from this home: the ranks' header shows the shop's level.
        assertTrue(AppDriver.shows(main, "等级: LV1"));
        main.findViewById(R.id.rankActivityTv).performClick();
        // The rank screen is opened so its level view can be read; the app shows the level there
        // as "L.1", while the home shows "LV1".
        RankActivity ranks = driver.follow(RankActivity.class);
        assertEquals("L.1", ((TextView) ranks.findViewById(R.id.myLevelTv)).getText().toString());
    }

    /**
     * Job 9: the title opens the suppliers the shop follows; switching to the other one shows its home, with
     * the figures of its goods (2 trades).
     */
    @Test
    public void switchSupplier() {
        final EnterpriseMainActivity main = logIn();
        driver.waitUntil("the home", () -> AppDriver.shows(main, "山野农场"));
        main.findViewById(R.id.titleTv).performClick();
        final EnterpriseSelectActivity select = driver.follow(EnterpriseSelectActivity.class);
        driver.waitUntil("the suppliers", () -> AppDriver.shows(select, "海边渔家"));
        assertTrue(AppDriver.shows(select, "已选"));

        // Taps the shown switch text and confirms with the latest dialog's positive button. The
        // app then starts a fresh main activity, which is followed.
        AppDriver.shownText(select.getWindow().getDecorView(), "切换").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final EnterpriseMainActivity switched = driver.follow(EnterpriseMainActivity.class);
        driver.waitUntil("the other supplier's home", () -> AppDriver.shows(switched, "海边渔家")
                && AppDriver.shows(switched, "今日渔获"));
        // Polled because the other supplier's figures arrive after its name is shown.
        driver.waitUntil("its figures", () -> "[2][订单数]".equals(figure(switched, "订单数")));
        // The switch also stores the new supplier id in ShopConfig.
        assertEquals("30002", ShopConfig.getInstance().getSupplierId());
    }
}
