/*
 * Shows a supplier's recruitment page and lets the user apply to it. onCreate reads supplier_id,
 * source and b_status from the launching Intent, sends three DynamicController requests for that
 * supplier, and fills the views as responses arrive in onResponseSuccess, which picks a branch by
 * connection id. The 5012 response stores info, and the btn_daili click does nothing until it has
 * arrived. The click then either posts an apply request directly or opens ApplyDailiActivity with
 * request code 1001; when that returns RESULT_OK, b_status becomes "apply", so later taps only
 * show the pending message.
 */
package com.cyneren.wfx.view.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.SecurityResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.dynamic.BigBWebAdapter;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 大B 的简介web
 */
public class BigBWebViewActivity extends BaseActivity {
    @ViewInject(R.id.webview)
    private ScrollView mWebView;
    private DynamicController controller;
    /**
     * source falls back to "" in onCreate and is passed on unchanged, either to the direct apply
     * request or to ApplyDailiActivity.
     */
    private String supplier_id,source;
    private BigBWebAdapter madpter;
    @ViewInject(R.id.listview)
    private NoScrollListView lv_list;
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    @ViewInject(R.id.img_b)
    private CircleImageView img_b;
    @ViewInject(R.id.img_bg)
    private ImageView img_bg;
    @ViewInject(R.id.btn_daili)
    private Button btn_daili;
    @ViewInject(R.id.layout_fuwu)
    private LinearLayout layout_fuwu;
    @ViewInject(R.id.jieshao)
    private TextView jieshao;
    @ViewInject(R.id.zhengce)
    private TextView zhengce;
    @ViewInject(R.id.kefu)
    private TextView kefu;
    @ViewInject(R.id.weixin)
    private TextView weixin;
    @ViewInject(R.id.layout_info)
    private LinearLayout layout_info;
    /**
     * Stays null until the 5012 response is parsed; it supplies apply_b_type for the click and is
     * passed whole to ApplyDailiActivity.
     */
    private Supplier_Arr info;
    /**
     * Values handled are "apply", "success", "refuse" and "cancel"; null, empty or "cancel" lets
     * the user apply, and any other value makes a tap do nothing.
     */
    private String b_status;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_bigb_webview_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_bar_title.setText("招商主页");
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        controller = new DynamicController(this);
        supplier_id = getIntent().getStringExtra("supplier_id");
        source = getIntent().getStringExtra("source");
        b_status = getIntent().getStringExtra("b_status");
        // A missing extra becomes "" so that a non-null string is forwarded to the apply request
        // and the Intent extras.
        if(source == null) {
            source = "";
        }
        // All three requests are keyed by the same supplier_id from the Intent.
        controller.getSupplier_id(supplier_id);
        controller.get_security_by_type(supplier_id);
        controller.get_supplier_showcase(supplier_id);
        madpter = new BigBWebAdapter(this);
        lv_list.setAdapter(madpter);
        // The button is hidden once, at start, only for pending or finished applications; "refuse"
        // keeps it visible so a tap can explain the refusal.
        if("apply".equals(b_status)){
            // 申请审核中
            btn_daili.setVisibility(View.GONE);
        }else if("success".equals(b_status)){
            // 已经是代理商
            btn_daili.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_daili})
    private void onViewClick(View v) {
        if(v == btn_daili) {
            if(info != null) {
                    // Example: b_status "refuse" takes this branch and shows a toast, while
                    // "cancel" or null falls to the else branch and starts a new application.
                    if (!TextUtils.isEmpty(b_status)&&!b_status.equals("cancel")) {
                        if(b_status.equals("refuse")){
                            // 申请被拒绝
                            ToastUtil.showMessage(this,"您的申请已经被拒绝...");
                        }else if(b_status.equals("apply")){
                            // 申请审核中
                            ToastUtil.showMessage(this,"您的申请正在审核中...");
                        }else if(b_status.equals("success")){
                            // 已经是代理商
                            ToastUtil.showMessage(this,"您已经是代理了，无需再申请");
                        }
                    } else {
                        // "open" posts the application at once, using the shop id and passport id
                        // stored in PreferenceUtil and empty strings for the four remaining
                        // fields; any other type collects details in ApplyDailiActivity first.
                        if (info.apply_b_type.equals("open")) {
                            controller.post_Shop_apply_shop(PreferenceUtil.getInstance(this).getShopId(), supplier_id, PreferenceUtil.getInstance(this).getPassport_id(), source, "", "", "", "");
                        } else {
                            Intent intent = new Intent(this, ApplyDailiActivity.class);
                            intent.putExtra("supplier_id", supplier_id);
                            intent.putExtra("source", source);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", info);
                            intent.putExtras(bundle);
                            // Request code 1001 is matched in onActivityResult to mark the
                            // application as pending.
                            startActivityForResult(intent, 1001);
                        }
                    }
            }
        }
    }

    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        // The loading dialog is dismissed on both failure and success before the result is
        // handled.
        disMissLoadingDiaLog();
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDiaLog();
        // Connection ids not listed below are ignored after the dialog is dismissed.
        switch (connectionId) {
            case 9003:
                // 服务信息
                SecurityResult vlue = JSON.parseObject(response, SecurityResult.class);
                // A list with at least one entry shows the section; a null or empty list hides it.
                if (vlue.security != null && vlue.security.size() >= 1){
                    layout_fuwu.setVisibility(View.VISIBLE);
                }else {
                    layout_fuwu.setVisibility(View.GONE);
                }
                madpter.setData(vlue.security);
                // After the list is handed to the adapter, an empty adapter sets the section to
                // INVISIBLE, which replaces the GONE set just above.
                if(madpter.getData() == null || madpter.getData().size() < 1) {
                    layout_fuwu.setVisibility(View.INVISIBLE);
                }
                break;
            case 5017:
                // 申请成功
                finish();
                break;
            case 5012:
                // 招商详情
                info = JSON.parseObject(response, Supplier_Arr.class);
                // The avatar shows default_avatar until the image has loaded.
                Glide.with(this).load(info.pic_path).asBitmap().placeholder(R.drawable.default_avatar).into(img_b);
                // An empty supplier_banner falls back to a fixed image URL for the background.
                if(!TextUtils.isEmpty(info.supplier_banner)) {
                    Glide.with(this).load(info.supplier_banner).asBitmap().centerCrop().into(img_bg);
                } else {
                    Glide.with(this).load("http://img3.imgtn.bdimg.com/it/u=799759480,1513466093&fm=21&gp=0.jpg").asBitmap().centerCrop().into(img_bg);
                }
                title.setText(info.supplier_title);
                // The contact block is hidden when info.info is null or when both kefu and weixin
                // are empty; otherwise each field is shown only if it has text.
                if(info.info == null) {
                    layout_info.setVisibility(View.GONE);
                } else {
                    if(TextUtils.isEmpty(info.info.kefu) && TextUtils.isEmpty(info.info.weixin)) {
                        layout_info.setVisibility(View.GONE);
                    } else {
                        layout_info.setVisibility(View.VISIBLE);
                        if(TextUtils.isEmpty(info.info.kefu)) {
                            kefu.setVisibility(View.GONE);
                        } else {
                            kefu.setVisibility(View.VISIBLE);
                            kefu.setText(info.info.kefu);
                        }
                        if(TextUtils.isEmpty(info.info.weixin)) {
                            weixin.setVisibility(View.GONE);
                        } else {
                            weixin.setVisibility(View.VISIBLE);
                            weixin.setText(info.info.weixin);
                        }
                    }
                }
                break;
            case 9005:
                try {
                    // The response is a JSON array whose elements each carry a "data" object with
                    // title_txt and body_txt.
                    JSONArray jArr = new JSONArray(response);
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject json = jArr.getJSONObject(i);
                        JSONObject child = json.optJSONObject("data");
                        // Only the title "企业介绍" fills jieshao; every other title writes zhengce,
                        // so when there are several such entries the last one wins.
                        if (child.optString("title_txt").equals("企业介绍")) {
                            String body_txt = child.optString("body_txt");
                            if(TextUtils.isEmpty(body_txt)) {
                                // An empty body_txt is replaced by built-in default text.
                                jieshao.setText("本公司以“专注用户，用心服务”为核心价值,一切以用户需求为中心,希望通过专业水平和不懈努力,重塑企业形象,为企业产品推广文化发展提供服务指导。");
                            } else {
                                jieshao.setText(body_txt);
                            }
                        } else {
                            String body_txt = child.optString("body_txt");
                            if(TextUtils.isEmpty(body_txt)) {
                                zhengce.setText("公司会以优惠价格提供优质产品，针对有质量问题货物的退换货，保证承诺。针对销售业绩好的代理商，也有一定的激励政策。");
                            } else {
                                zhengce.setText(body_txt);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and views already set by earlier elements keep
                    // their text.
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or non-1001 result leaves b_status unchanged; the button is not hidden here,
        // so the next tap shows the pending toast.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // 发起申请成功
            b_status = "apply";
        }
    }
}
