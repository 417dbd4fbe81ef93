/*
 * Shared base for the "mine" screen fragments. initView looks up the order-status tiles, menu
 * rows, badge text views and version text, registers this fragment as click listener on every row,
 * then creates a MineMainPresenter that loads badge counts and the app version. onClick maps each
 * row id either to an Intent started at the end or to a direct launch through UiHelper, and some
 * rows first log a "btn_click" analytics event carrying a label and the passport id. The presenter
 * reports back through the MineMainContract.View methods at the bottom, which fill badges and the
 * version hint. Subclasses supply the layout and show or hide rows after calling super.initView.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.ShopConfig;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyRelayActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.mycoupon.MyCouponActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.product.MainProductActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;

import java.util.HashMap;
import java.util.Map;

public class BaseMineFragment extends BaseFragment implements View.OnClickListener, MineMainContract.View {
    /**
     * Menu rows are protected so subclasses can change their visibility after super.initView has
     * looked them up.
     */
    protected RelativeLayout layout_my_income_or_withdraw;
    protected RelativeLayout layout_team;
    protected RelativeLayout layout_my_products;
    protected RelativeLayout layout_my_collect;
    protected RelativeLayout layout_my_address;
    protected RelativeLayout layout_my_customer;
    protected RelativeLayout layout_my_ent_about;
    protected RelativeLayout layout_my_setting;

    /**
     * Order-status tiles; each one opens the order list at a tab index or the refund screen (see
     * onClick).
     */
    protected RelativeLayout layout_paid;
    protected RelativeLayout layout_refund;
    protected RelativeLayout layout_waitingForShip;
    protected RelativeLayout layout_shipped;
    protected RelativeLayout layout_complete;
    protected RelativeLayout layout_allOrders;
    protected RelativeLayout layout_evaluate;

    /**
     * Badge text views filled by showPaidNum, showEvaluateNum and showRefundNum when presenter
     * counts arrive.
     */
    protected TextView tv_paid_num;
    protected TextView tv_evaluate_num;
    protected View v_ent_mine_common_button_space;
    protected TextView tv_refund_num;
    private View layoutproduct;

    /**
     * Assigned twice with the same object: the presenter constructor calls setPresenter(this),
     * then initView stores the returned instance.
     */
    protected MineMainContract.MineMainPresenter mPresenter;

    protected TextView myAddressTv, myIncomeTv;
    protected TextView tv_version;

    protected RelativeLayout layout_depositAccount;
    protected View view_line_depositAccount;

    @Override
    protected int getChildFragmentLayout() {
        return 0;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Every id looked up here must exist in the subclass layout, because initListener calls
        // setOnClickListener on these fields with no null checks.
        layout_paid = (RelativeLayout) view.findViewById(R.id.lv_paid);
        layout_shipped = (RelativeLayout) view.findViewById(R.id.lv_shipped);
        layout_waitingForShip = (RelativeLayout) view.findViewById(R.id.lv_waitingForShip);
        layout_complete = (RelativeLayout) view.findViewById(R.id.lv_complete);
        layout_evaluate = (RelativeLayout) view.findViewById(R.id.layout_evaluate);
        layout_refund = (RelativeLayout) view.findViewById(R.id.rl_refund);
        tv_paid_num = (TextView) view.findViewById(R.id.tv_paid_num);
        tv_evaluate_num = (TextView) view.findViewById(R.id.tv_evaluate_num);
        tv_refund_num = (TextView) view.findViewById(R.id.tv_refund_num);
        layout_allOrders = (RelativeLayout) view.findViewById(R.id.rl_allOrders);

        layout_my_income_or_withdraw = (RelativeLayout) view.findViewById(R.id.layout_my_income_or_withdraw);
        layout_depositAccount = (RelativeLayout) view.findViewById(R.id.layout_depositAccount);
        layout_team = (RelativeLayout) view.findViewById(R.id.layout_team);
        layout_my_products = (RelativeLayout) view.findViewById(R.id.layout_my_products);
        layout_my_collect = (RelativeLayout) view.findViewById(R.id.layout_my_collect);
        layout_my_address = (RelativeLayout) view.findViewById(R.id.layout_my_address);
        layout_my_customer = (RelativeLayout) view.findViewById(R.id.layout_my_customer);
        layout_my_ent_about = (RelativeLayout) view.findViewById(R.id.layout_my_ent_about);
        layout_my_setting = (RelativeLayout) view.findViewById(R.id.layout_my_setting);
        layoutproduct = view.findViewById(R.id.layout_product);
        layout_mycoupon = view.findViewById(R.id.layout_mycoupon);

        myIncomeTv = (TextView) view.findViewById(R.id.myIncomeTv);
        myAddressTv = (TextView) view.findViewById(R.id.myAddressTv);
        tv_version = (TextView) view.findViewById(R.id.tv_version);

        view_line_depositAccount=view.findViewById(R.id.view_line_depositAccount);
        v_ent_mine_common_button_space=view.findViewById(R.id.v_ent_mine_common_button_space);

        // Must run after all lookups above, since it dereferences the fields they set.
        initListener();

        // start launches the evaluate, paid and refund count requests; getVersion reads the
        // package info at once and pushes it to showVersion.
        mPresenter = new MineMainPresenter(this);
        mPresenter.start();
        mPresenter.getVersion();
    }

    /**
     * 各个按钮监听点
     */
    void initListener() {
        // Each row registered here is routed to onClick below; subclasses register their own extra
        // views the same way and call super.onClick.
        layout_my_income_or_withdraw.setOnClickListener(this);
        layout_team.setOnClickListener(this);
        layout_my_products.setOnClickListener(this);
        layout_my_collect.setOnClickListener(this);
        layout_my_address.setOnClickListener(this);
        layout_my_customer.setOnClickListener(this);
        layout_my_setting.setOnClickListener(this);
        layout_my_ent_about.setOnClickListener(this);

        layout_depositAccount.setOnClickListener(this);
        layoutproduct.setOnClickListener(this);
        layout_paid.setOnClickListener(this);
        layout_shipped.setOnClickListener(this);
        layout_waitingForShip.setOnClickListener(this);
        layout_complete.setOnClickListener(this);
        layout_evaluate.setOnClickListener(this);
        layout_refund.setOnClickListener(this);
        layout_allOrders.setOnClickListener(this);
        layout_mycoupon.setOnClickListener(this);
    }

    /**
     * Coupon row, looked up in initView together with the other rows.
     */
    private View layout_mycoupon;

    @Override
    public void onClick(View v) {
        // Stays null for rows that launch through UiHelper or start their own activity, so the
        // check at the end starts nothing extra for them.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.layout_my_income_or_withdraw:
                // Analytics payload: a label for the row plus the current passport id, sent as a
                // "btn_click" event. The map variable declared here is reused by the later cases
                // because all cases share one switch scope.
                Map<String, String> map = new HashMap<>();
                map.put("label", "我的资金");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click",map);

                intent = new Intent(activity, MyIncomeOrWithdrawActivity.class);
                break;
            case R.id.layout_team:
                map = new HashMap<>();
                map.put("label", "我的团队");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click",map);

                intent = new Intent(activity, TeamListActivity.class);
                break;
            case R.id.layout_my_products:
                intent = new Intent(activity, MyRelayActivity.class);
                break;
            case R.id.layout_my_address:
                // UiHelper starts the screen itself; intent stays null, so the break reaches the
                // null check and nothing else starts.
                UiHelper.startAddressManager(activity);
                break;
            case R.id.layout_my_customer:
                intent = new Intent(activity, MyCustomerActivity2.class);
                break;
            case R.id.layout_my_ent_about:
                UiHelper.startAboutPage(getActivity());
                return;
            case R.id.layout_depositAccount:
                map = new HashMap<>();
                map.put("label", "我的预存账户");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click",map);

                UiHelper.startDepositAccount(activity);
                break;
            case R.id.layout_product:
                intent = new Intent(activity, MainProductActivity.class);
                break;
            // Tab indexes passed to startMyOrder: paid 1, waiting for ship 2, shipped 3, complete
            // and evaluate both 4, all orders 0.
            case R.id.lv_paid:
                startMyOrder(1);
                return;
            case R.id.lv_waitingForShip:
                startMyOrder(2);
                return;
            case R.id.lv_shipped:
                startMyOrder(3);
                return;
            case R.id.lv_complete:
            case R.id.layout_evaluate:
                startMyOrder(4);
                return;
            case R.id.rl_refund:
                intent = new Intent(activity, RefundTradeActivity.class);
                break;
            case R.id.rl_allOrders:
                startMyOrder(0);
                return;
            // Started for a result with request code 1002; return skips the generic startActivity
            // so the screen is not launched twice.
            case R.id.layout_my_setting:
                intent = new Intent(activity, MySettingActivity.class);
                startActivityForResult(intent, 1002);
                return;
            case R.id.layout_mycoupon:

                // Coupon row logs its event and starts its activity here, then returns before the
                // common start.
                map = new HashMap<>();
                map.put("label", "我的优惠券");
                map.put("passport_id", ShopConfig.getInstance().getPassportId());
                MobclickAgent.onEvent(getContext(), "btn_click",map);

                intent = new Intent(getActivity(), MyCouponActivity.class);
                startActivity(intent);

                return;
        }
        // Ids the switch does not match, such as views a subclass registers, end here with a null
        // intent, so a subclass can call super.onClick first without a double launch.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Opens the order list for the tab index chosen in onClick.
     */
    protected void startMyOrder(int index) {
        UiHelper.startMyOrder(getActivity(), index);
    }

    @Override
    public void onStop() {
        // Runs on every stop, not only on destruction; the null check covers a stop before
        // initView created the presenter.
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void dismissLoading() {
        disMissLoadingDiaLog();
    }

    @Override
    public void setPresenter(MineMainContract.MineMainPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showEvaluateNum(int data) {
        // The count is handed to UiHelper.showRedNum, which renders it in the badge view.
        UiHelper.showRedNum(tv_evaluate_num, data);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showPaidNum(int num) {
        UiHelper.showRedNum(tv_paid_num, num);
    }

    @Override
    public void showRefundNum(int count) {
        UiHelper.showRedNum(tv_refund_num, count);
    }

    @Override
    public void showVersion(String version) {
        // The version goes into the hint, not the text; the null check leaves layouts without
        // tv_version untouched.
        if (tv_version != null) {
            tv_version.setHint(version);
        }
    }
}
