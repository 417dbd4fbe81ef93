/*
 * Drives the profile tab: once the host activity exists it binds the views, wires each row to its
 * sub-screen and shows the installed version, and on every resume it asks for the week's figures
 * and the passport. Replies arrive in onResponseSuccess, which branches on the connection id: 4002
 * fills the income and order labels, and 4010 stores the passport in the static field, loads the
 * avatar and caches the nickname. The avatar row reads that static field, so it stays inert until
 * a 4010 reply has been handled. A RESULT_OK coming back from the settings screen finishes the
 * host activity.
 */
package com.cyneren.wfx.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.view.fragment.BaseFragment;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile tab: shows the avatar, nickname, weekly income and order count, and routes to the
 * account sub-pages. It also keeps the loaded passport in a static field and sends a copy of it to
 * MyBasicInfoActivity.
 */
public class MineMainFragment extends BaseFragment {

    LinearLayout layout_logo;//头像信息布局
    CircleImageView iv_user_photo;//用户头像
    TextView tv_user_name, tv_income, tv_trade_count, tv_version;//tv_user_name用户名称，tv_income收益，tv_trade_count订单量，tv_version版本
    RelativeLayout layout_my_income_or_withdraw, layout_suppliers, layout_my_products;//我的收益或提现，我的供应商，我的商品
    RelativeLayout layout_my_orders, layout_my_customer, layout_my_setting;//我的订单，我的客户，我的设置

    MyRequestController requestController;
    /**
     * Null until the 4010 response arrives, and again after process death; the avatar tap hands a
     * copy to MyBasicInfoActivity as an intent extra rather than letting it read this field.
     */
    public static Passport passport;
    Account account;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_main;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before initView and before the first onResume, because both requests fired from
        // onResume go through this controller; the fragment lifecycle runs onActivityCreated
        // before onResume, so it is always set by then.
        requestController = new MyRequestController(this);
        initView();//初始化视图
        initListener();//初始化监听器
        initProcess();//初始化版本信息
    }

    void initView() {
        layout_logo = (LinearLayout) rootView.findViewById(R.id.layout_logo);
        iv_user_photo = (CircleImageView) rootView.findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
        tv_income = (TextView) rootView.findViewById(R.id.tv_income);
        tv_version = (TextView) rootView.findViewById(R.id.tv_version);
        tv_trade_count = (TextView) rootView.findViewById(R.id.tv_trade_count);
        layout_my_income_or_withdraw = (RelativeLayout) rootView.findViewById(R.id.layout_my_income_or_withdraw);
        layout_suppliers = (RelativeLayout) rootView.findViewById(R.id.layout_suppliers);
        layout_my_products = (RelativeLayout) rootView.findViewById(R.id.layout_my_products);
        layout_my_orders = (RelativeLayout) rootView.findViewById(R.id.layout_my_orders);
        layout_my_customer = (RelativeLayout) rootView.findViewById(R.id.layout_my_customer);
        layout_my_setting = (RelativeLayout) rootView.findViewById(R.id.layout_my_setting);
    }

    /**
     * 初始化监听器
     */
    void initListener() {
        //头像信息
        layout_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // MyBasicInfoActivity shows the loaded passport, so this tap does nothing until the
                // 4010 response arrives. The passport goes in the intent as JSON, which survives the
                // activity being recreated after process death.
                if (passport == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MyBasicInfoActivity.class);
                intent.putExtra("passport", JSON.toJSONString(passport));
                startActivity(intent);
            }
        });
        //我的收益或提现
        layout_my_income_or_withdraw.setOnClickListener(new View.OnClickListener() {

            // The rows below are plain launches; only the settings row asks for a result.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyIncomeOrWithdrawActivity.class);
                startActivity(intent);
            }
        });
        //我的供应商
        layout_suppliers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MySuppliersActivity.class);
                startActivity(intent);
            }
        });
        //我的商品
        layout_my_products.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyProductsActivity.class);
                startActivity(intent);
            }
        });
        //我的订单
        layout_my_orders.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyOrdersActivity.class);
                startActivity(intent);
            }
        });
        //我的客户
        layout_my_customer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyCustomerActivity.class);
                startActivity(intent);
            }
        });
        //我的设置
        layout_my_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MySettingActivity.class);
                // Request code 1002 is matched in onActivityResult, where an OK result closes the
                // host activity rather than just this fragment.
                startActivityForResult(intent, 1002);
            }
        });
    }

    /**
     * 初始化版本信息
     */
    void initProcess() {
        // The version is written as a hint, so it shows only while tv_version has no text of its
        // own.
        try {
            PackageInfo pi = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String versionName = pi.versionName;
            String[] versionName_new = versionName.split("-");
            // The full name is set first and replaced below when it contains a dash: "2.1.0-beta"
            // splits into two parts and leaves the hint "2.1.0", while "2.1.0" has one part and
            // stays whole.
            tv_version.setHint(versionName);//版本号
            if (versionName_new.length > 1) {
                tv_version.setHint(versionName_new[0]);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version label is left without a hint.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the tab, so income, order count, avatar and nickname are fetched
        // again each time, not once.
        super.onResume();
        requestNetDate_weekanalysis();
        requestNetDate_passport();
    }

    /**
     * 商家帐户日志
     */
    void requestNetDate_amount() {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("thirdpart_id", PreferenceUtil.getInstance(activity).getShopId());
        datamaps.put("account_type", PreferenceUtil.getInstance(activity).getAccountType());
        requestController.requestNetDate_amount(datamaps);
    }

    /**
     * 帐户近一周收益
     */
    void requestNetDate_weekanalysis() {
        // The shop id comes from preferences on each call, so a changed shop is picked up on the
        // next resume.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("shop_id", PreferenceUtil.getInstance(activity).getShopId());
        requestController.requestNetDate_weekanalysis(datamaps);
    }

    /**
     * 获取用户信息
     */
    void requestNetDate_passport() {
        // The map goes out empty; the passport id is read from preferences and passed as its own
        // argument.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        String passport_id = PreferenceUtil.getInstance(activity).getPassport_id();
        requestController.requestNetDate_passport(datamaps, passport_id);
    }

    /**
     * 商家帐户日志返回值
     */
    void initNetData_amount() {
        if (account != null) {

        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // The loading dialog is dismissed for every reply, whatever its id, before branching.
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {
            case 4000:
                account = JSON.parseObject(response, Account.class);
                initNetData_amount();
                break;
            case 4002:
                try {
                    // Both keys are read before either label is set, so if getString throws
                    // because "income" or "trade_count" is missing, neither label changes and the
                    // catch only logs.
                    JSONObject obj = new JSONObject(response);
                    String income = obj.getString("income");
                    String trade_count = obj.getString("trade_count");
                    tv_income.setText(income);
                    tv_trade_count.setText(trade_count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4010:
                // This replaces the static passport that the avatar tap sends to
                // MyBasicInfoActivity. The nickname is also cached in preferences.
                passport = JSON.parseObject(response, Passport.class);
                // asBitmap decodes the avatar as a still bitmap, and the default avatar is shown
                // while it loads.
                Glide.with(activity).load(passport.getUserinfo().getAvatar()).asBitmap()
                        .placeholder(R.drawable.default_avatar)
                        .into(iv_user_photo);
                tv_user_name.setText(passport.getUserinfo().getNickname());
                PreferenceUtil.getInstance(getActivity()).setNickName(passport.getUserinfo().getNickname());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // Failures also dismiss the dialog; the labels keep whatever the last successful reply
        // set.
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {
            case 4000:

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are needed: a cancelled or other result from the settings screen leaves
        // the host activity open.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }
}
