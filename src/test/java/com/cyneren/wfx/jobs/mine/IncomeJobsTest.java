/*
 * Exercises the income and withdrawal screens end to end. Each test starts from income(), which
 * logs in, opens the mine tab, follows the income row and waits until the total has loaded; it
 * then clicks onward and follows each activity the click starts. Balances are compared as the
 * strings the screens render, and the backend's request log tells whether a withdrawal was sent.
 * The withdrawal test changes backend state, so its later checks of records, balances and fund
 * details depend on the order of its steps.
 */
package com.cyneren.wfx.jobs.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.start.JobTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.mine.DialogIncomeApplySuccessActivity;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyWithDrawRecordsActivity;
import com.cyneren.wfx.module.mine.MyWithdrawActivity;
import com.cyneren.wfx.module.mine.funddetail.FundDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Income jobs (40, 41) from the launcher, logged in as the seed's first account (settled 356.50, pending
 * 120.00, an Alipay account on file), through the main screen's 我的 tab → 我的收入.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest extends JobTestBase<MineDriver> {
    public IncomeJobsTest() {
        super(MineDriver::new);
    }

    /**
     * Waits for the total rather than for one balance: 476.50 is the settled 356.50 plus the
     * pending 120.00, so it appears only once the overview has been filled from the backend.
     */
    private MyIncomeOrWithdrawActivity income() {
        MainActivity main = driver.logIn(ProfileSettingsJobsTest.PHONE, ProfileSettingsJobsTest.PASSWORD);
        driver.openMineTab(main);
        MineDriver.click(main, R.id.layout_my_income_or_withdraw);
        final MyIncomeOrWithdrawActivity income = driver.follow(MyIncomeOrWithdrawActivity.class);
        driver.waitUntil("the balances of the stand-in", () -> "476.50".equals(text(income, R.id.txt_income)));
        return income;
    }

    /** The view of the pager's page (tab) at this position. */
    private static View page(FundDetailsActivity details, int position) {
        ViewPager pager = (ViewPager) details.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Flattens the text of every TextView under the view, depth first and each in brackets, for
     * assertion messages that show what a page actually rendered.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * A view that is both a TextView and a ViewGroup adds its own text and then its children's;
     * views of other types add nothing.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append('[').append(((TextView) view).getText()).append(']');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * String.valueOf turns the CharSequence, which need not be a String, into one, so equals
     * against a literal compares content.
     */
    private static String text(android.app.Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** Job 40: the overview, a withdrawal to the account on file, and the withdraw records that list it. */
    @Test
    public void incomeOverviewWithdrawAndRecords() {
        final MyIncomeOrWithdrawActivity income = income();
        // Before any withdrawal, the settled 356.50 is withdrawable, 120.00 is pending, and
        // nothing is being withdrawn.
        assertEquals("356.50", text(income, R.id.txt_tixian_done));
        assertEquals("120.00", text(income, R.id.txt_jiesaun_ing));
        assertEquals("0.00", text(income, R.id.txt_tixian_ing));
        assertTrue(income.findViewById(R.id.btn_withdraw).isEnabled());

        MineDriver.click(income, R.id.btn_withdraw);
        MyWithdrawActivity withdraw = driver.follow(MyWithdrawActivity.class);
        // Either the account or the holder's name counts as the account being shown; on failure
        // the message lists every text on the screen.
        assertTrue(MineDriver.texts(withdraw), MineDriver.shows(withdraw, "linxiao@example.com") || MineDriver.shows(withdraw, "林"));
        // The amount field takes a number only: of 50元 typed on the keyboard, 50 goes in.
        MineDriver.typeKeys(withdraw, R.id.et_money, "50元");
        assertEquals("50", text(withdraw, R.id.et_money));
        MineDriver.click(withdraw, R.id.btn_confirm);
        // The success dialog is only followed and is not dismissed; the next click goes to the
        // overview still open beneath it.
        driver.follow(DialogIncomeApplySuccessActivity.class);

        // The records come from the backend, so they include the withdrawal just made, with its
        // amount, masked card, status and channel.
        MineDriver.click(income, R.id.layout_withdraw_record);
        final MyWithDrawRecordsActivity records = driver.follow(MyWithDrawRecordsActivity.class);
        driver.waitUntil("the withdraw records", () -> MineDriver.shows(records, "¥50.00"));
        assertTrue(MineDriver.shows(records, "6225****678"));
        assertTrue(MineDriver.shows(records, "已结算"));
        assertTrue(MineDriver.shows(records, "支付宝"));

        // Back on the overview the amount has moved from the withdrawable balance to "withdrawing".
        driver.comeBackTo(income);
        // The 50.00 has moved to withdrawing: 356.50 − 50.00 leaves 306.50 withdrawable.
        driver.waitUntil("the new balances", () -> "50.00".equals(text(income, R.id.txt_tixian_ing)));
        assertEquals("306.50", text(income, R.id.txt_tixian_done));

        // The withdrawal is the fund details' newest entry, from this month: its header reads 本月.
        MineDriver.click(income, R.id.layout_fund_details);
        // Only the first page of the fund details, the credited entries, is kept for the checks.
        final View credited = page(driver.follow(FundDetailsActivity.class), 0);
        driver.waitUntil("this month's withdrawal", () -> MineDriver.shows(credited, "-50.00"));
        assertTrue(texts(credited), MineDriver.shows(credited, "本月"));
    }

    /** Job 40, refusal: more than the withdrawable balance is refused by the backend and nothing moves. */
    @Test
    public void withdrawOverTheBalanceIsRefused() {
        MyIncomeOrWithdrawActivity income = income();
        MineDriver.click(income, R.id.btn_withdraw);
        MyWithdrawActivity withdraw = driver.follow(MyWithdrawActivity.class);
        // 400 exceeds the 356.50 withdrawable, yet the request is still sent. The refusal comes
        // back from the backend as a toast, and the withdraw screen must stay open.
        MineDriver.type(withdraw, R.id.et_money, "400");
        MineDriver.click(withdraw, R.id.btn_confirm);
        driver.waitUntil("the refusal", () -> driver.toasted("提现金额超过可提现余额"));
        assertTrue(server.requests().contains("POST /api/manager/capitalwithdraw/create"));
        assertFalse(withdraw.isFinishing());
    }

    /** Job 40, refusal: a lone decimal point is no amount: refused on the screen, nothing sent. */
    @Test
    public void aLoneDecimalPointIsRefused() {
        MineDriver.click(income(), R.id.btn_withdraw);
        MyWithdrawActivity withdraw = driver.follow(MyWithdrawActivity.class);
        // typeKeys is used instead of type, so the lone point passes through the field's input
        // handling as a keyboard would send it.
        MineDriver.typeKeys(withdraw, R.id.et_money, ".");
        MineDriver.click(withdraw, R.id.btn_confirm);
        // No wait is needed here: the screen refuses before any request is made, which the request
        // log then confirms.
        assertTrue(driver.toasted("提现金额必须大于1"));
        assertFalse(server.requests().contains("POST /api/manager/capitalwithdraw/create"));
    }

    /** Job 41: fund details, credited and pending settlement. */
    @Test
    public void fundDetails() {
        MyIncomeOrWithdrawActivity income = income();
        MineDriver.click(income, R.id.layout_fund_details);
        final FundDetailsActivity details = driver.follow(FundDetailsActivity.class);
        final View credited = page(details, 0);
        driver.waitUntil("the credited entries", () -> MineDriver.shows(credited, "70002订单收入"));
        // The newest entry is from November 2023: its header reads that month, not 本月.
        assertTrue(texts(credited), MineDriver.shows(credited, "2023年11月"));
        assertFalse(MineDriver.shows(credited, "本月"));
        assertTrue(MineDriver.shows(credited, "+49.90"));
        RecyclerView list = ((PullToRefreshRecyclerView) credited.findViewById(R.id.ptrRecycleView)).getRefreshableView();
        // The credited page holds exactly two entries, newest first. The pending order 70001 never
        // appears among them.
        assertEquals(2, list.getAdapter().getItemCount());
        // Scrolling and then passing time lets the RecyclerView bind the second row before its
        // text is read.
        list.scrollToPosition(1);
        driver.pass(100);
        assertTrue(texts(credited), MineDriver.shows(credited, "W1001提现"));
        assertTrue(MineDriver.shows(credited, "-150.00"));
        assertFalse(MineDriver.shows(credited, "70001"));

        ((ViewPager) details.findViewById(R.id.viewPager)).setCurrentItem(1);
        final View pending = page(details, 1);
        // The pending page mirrors the credited check: order 70001's entry appears there, and
        // order 70002's never does.
        driver.waitUntil("the pending entries", () -> MineDriver.shows(pending, "70001订单待结算"));
        assertTrue(MineDriver.shows(pending, "+79.00"));
        assertFalse(MineDriver.shows(pending, "70002"));
    }
}
