/*
 * Drives the coupon screen through the UI by two routes and checks what it lists. One test clicks
 * a grid cell on the new-menu main screen's mine tab and reads both pages of the coupon pager. The
 * other reaches the same screen from the older main screen's coupon row and checks only that the
 * coupon list was requested. Both rely on the shared driver to log in, follow the activity each
 * click starts, and poll until the backend's reply has been rendered.
 */
package com.cyneren.wfx.jobs.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.mine.mycoupon.MyCouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Job 39, my coupons: the seed account 13700137000 (shop 20003) on the new menu (main screen PlatformMainActivity1) opens 我的 →
 * 优惠券 and sees its usable and its expired coupons on two tabs; the main screen MainActivity's 我的 tab opens the
 * same screen from its 我的优惠券 cell.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest extends JobTestBase<MineDriver> {
    public CouponJobsTest() {
        super(MineDriver::new);
    }

    /**
     * Returns the root view of the fragment that the adapter gives for this position. The cast to
     * FragmentPagerAdapter holds only while the screen's pager uses one.
     */
    private static View page(MyCouponActivity coupons, int position) {
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void myCouponsUsableAndExpired() {
        final PlatformMainActivity1 main = driver.newMenuMineTab();
        // The grid cell is looked up only once the tab's layout exists, so click's not-null
        // assertion does not fail on a half-built tab.
        driver.waitUntil("the mine tab", () -> main.findViewById(R.id.ll_mine_grid_7) != null);
        MineDriver.click(main, R.id.ll_mine_grid_7);

        MyCouponActivity coupons = driver.follow(MyCouponActivity.class);
        final View usable = page(coupons, 0);
        driver.waitUntil("the usable coupons", () -> MineDriver.shows(usable, "带鱼专享券"));
        assertTrue(MineDriver.shows(usable, "山野农场满50减10"));
        // Each list is checked both ways: the expired coupon must be absent from the usable page,
        // and the usable one absent from the expired page.
        assertFalse(MineDriver.shows(usable, "双十一满99减15"));

        ((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(1);
        final View expired = page(coupons, 1);
        driver.waitUntil("the expired coupons", () -> MineDriver.shows(expired, "双十一满99减15"));
        assertFalse(MineDriver.shows(expired, "带鱼专享券"));
    }

    @Test
    public void myCouponsFromTheMainScreensMineTab() {
        MainActivity main = driver.logIn(ProfileSettingsJobsTest.PHONE, ProfileSettingsJobsTest.PASSWORD);
        driver.openMineTab(main);
        MineDriver.click(main, R.id.layout_mycoupon);
        MyCouponActivity coupons = driver.follow(MyCouponActivity.class);
        // Waits on the request log rather than on the screen, so this passes once the coupon list
        // has been asked for, whatever the reply contains.
        driver.waitUntil("the usable coupons asked for", () -> server.requests().contains("GET /api/fresh/api/coupon/my_coupon"));
        assertTrue(MineDriver.shows(coupons, "我的优惠券"));
    }
}
