package com.cyneren.wfx.jobs.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.mine.mycoupon.MyCouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backendstub.BackendServer;
import backendstub.MineRoutes;

/**
 * Job 39, my coupons: the seed account 13700137000 (shop 20003) on the new menu (main screen PlatformMainActivity1) opens 我的 →
 * 优惠券 and sees its usable and its expired coupons on two tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {
    private BackendServer server;
    private MineDriver driver;

    @Before
    public void startStandIn() throws Exception {
        server = BackendServer.start(ProfileSettingsJobsTest.port());
        driver = new MineDriver();
    }

    @After
    public void stopStandIn() {
        driver.closeAll();
        server.stop();
    }

    /** The shown text view with exactly this text (the tab's title). */
    private static View labelled(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View page(MyCouponActivity coupons, int position) {
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void myCouponsUsableAndExpired() {
        MineRoutes.current().useNewMenu("10003");
        final PlatformMainActivity1 main = driver.logInTo("13700137000", "wfx777777", PlatformMainActivity1.class);
        driver.waitUntil("the tabs", () -> MineDriver.shows(main, "我的"));
        // The tabs of this account: 团队, 商品库, 消息, 我的 (the app's own tab switch).
        main.goToTab(3);
        driver.waitUntil("the mine tab", () -> main.findViewById(R.id.ll_mine_grid_7) != null);
        MineDriver.click(main, R.id.ll_mine_grid_7);

        MyCouponActivity coupons = driver.follow(MyCouponActivity.class);
        final View usable = page(coupons, 0);
        driver.waitUntil("the usable coupons", () -> MineDriver.shows(usable, "带鱼专享券"));
        assertTrue(MineDriver.shows(usable, "山野农场满50减10"));
        assertFalse(MineDriver.shows(usable, "双十一满99减15"));

        ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(1);
        final View expired = page(coupons, 1);
        driver.waitUntil("the expired coupons", () -> MineDriver.shows(expired, "双十一满99减15"));
        assertFalse(MineDriver.shows(expired, "带鱼专享券"));
    }
}
