package com.cyneren.wfx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.enterprise.EnterpriseSelectActivity;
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
        JalvaDorConstant.enterpriseType = JalvaDorConstant.ENTERPRISE_TYPE.enterprise;
        super.startStandIn();
    }

    @Override
    @After
    public void stopStandIn() {
        super.stopStandIn();
        JalvaDorConstant.enterpriseType = JalvaDorConstant.ENTERPRISE_TYPE.YL;
    }

    private EnterpriseMainActivity logIn() {
        return driver.logIn("13800138000", "wfx123456", EnterpriseMainActivity.class);
    }

    /**
     * Job 13: the dashboard shows the supplier, the shop's sales analysis (438.70 paid), its level and the
     * team's pinned post; its ranks (job 14) open with that level.
     */
    @Test
    public void homeDashboard() {
        final EnterpriseMainActivity main = logIn();
        driver.waitUntil("the sales analysis", () -> AppDriver.shows(main, "438.70"));
        assertTrue(AppDriver.shows(main, "山野农场"));
        assertTrue(AppDriver.shows(main, "销售额"));
        driver.waitUntil("the level and the notice", () -> AppDriver.shows(main, "荣誉值: 438")
                && AppDriver.shows(main, "今日上新：赣南脐橙"));

        // Job 14 from this home: the ranks' header shows the shop's level.
        assertTrue(AppDriver.shows(main, "等级: LV1"));
        main.findViewById(R.id.rankActivityTv).performClick();
        RankActivity ranks = driver.follow(RankActivity.class);
        assertEquals("L.1", ((TextView) ranks.findViewById(R.id.myLevelTv)).getText().toString());
    }

    /** Job 9: the title opens the suppliers the shop follows; switching to the other one shows its home. */
    @Test
    public void switchSupplier() {
        final EnterpriseMainActivity main = logIn();
        driver.waitUntil("the home", () -> AppDriver.shows(main, "山野农场"));
        main.findViewById(R.id.titleTv).performClick();
        final EnterpriseSelectActivity select = driver.follow(EnterpriseSelectActivity.class);
        driver.waitUntil("the suppliers", () -> AppDriver.shows(select, "海边渔家"));
        assertTrue(AppDriver.shows(select, "已选"));

        AppDriver.shownText(select.getWindow().getDecorView(), "切换").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final EnterpriseMainActivity switched = driver.follow(EnterpriseMainActivity.class);
        driver.waitUntil("the other supplier's home", () -> AppDriver.shows(switched, "海边渔家")
                && AppDriver.shows(switched, "今日渔获"));
        assertEquals("30002", ShopConfig.getInstance().getSupplierId());
    }
}
