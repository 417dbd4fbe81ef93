/*
 * Supplier home page showing the supplier's profile, follow and agent status, certification badge
 * and list of posts inside a pull-to-refresh scroll view. initData fires four requests: the first
 * 10 posts, the profile, the follow record and the certification info. onResume asks for the
 * follow record again. Every reply arrives in onResponseSuccess keyed by connection id; it fills
 * the views and stores info and follow, which the click handler reads later. Pulling down reloads
 * everything, while pulling up fetches the next 10 posts after the last one shown. A page shorter
 * than 10 switches pull-up off.
 */
package com.cyneren.wfx.view.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Dynamic;
import com.cyneren.wfx.bean.dynamic.Follow;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.dynamic.BigBDynamicAdapter;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BigBHomeActivity extends BaseActivity implements OnRefreshListener2 {
    @ViewInject(R.id.topbar_back)
    private ImageView topbar_back;//返回键
    @ViewInject(R.id.layout_follow)
    private LinearLayout layout_follow;//关注
    @ViewInject(R.id.txt_follow)
    private TextView txt_follow;//关注文字
    @ViewInject(R.id.txt_apply)
    private TextView txt_apply;//申请文字
    @ViewInject(R.id.all_p_layout)
    private LinearLayout all_p_layout;//所有商品
    @ViewInject(R.id.img_b)
    private CircleImageView img_b;//商家头像
    @ViewInject(R.id.img_bg)
    private ImageView img_bg;//商家背景
    @ViewInject(R.id.layout_dynamic)//动态
    private LinearLayout layout_dynamic;
    @ViewInject(R.id.listview)
    private NoScrollListView lv_list;//动态列表
    @ViewInject(R.id.su_title)
    private TextView title;//商铺名字
    @ViewInject(R.id.num_product)
    private TextView num_product;//商铺商品数量
    @ViewInject(R.id.num_daili)
    private TextView num_daili;//代理数量
    @ViewInject(R.id.num_fensi)
    private TextView num_fensi;//粉丝数
    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;//空数据提示

    @ViewInject(R.id.linear_bg_auth)
    private LinearLayout linear_bg_auth;//供应商认证标记

    @ViewInject(R.id.txt_supplierauth)
    private TextView txt_supplierauth;//供应商认证文字

    @ViewInject(R.id.pull_refresh_scrollview)
    private PullToRefreshScrollView pull_refresh_scrollview;//下拉刷新大布局
    /**
     * The adapter shares the controller, so requests it issues report to this activity's response
     * callbacks.
     */
    private BigBDynamicAdapter mAdapter;
    private DynamicController controller;
    /**
     * Latest follow record from reply 5013; null until that reply parses a non-"{}" body, and read
     * by the apply click for b_status.
     */
    private Follow follow;
    private String supplier_id;
    private String source = "";
    /**
     * true makes the next feed reply replace the adapter data, false makes it append. The pull
     * handlers set it before requesting; it starts true for the first load.
     */
    private boolean is_refresh = true;
    /**
     * Set by reply 5012; apply taps are ignored while it is still null.
     */
    private Supplier_Arr info;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_big_b_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new DynamicController(this);
        mAdapter = new BigBDynamicAdapter(this, controller);
        lv_list.setAdapter(mAdapter);

        supplier_id = getIntent().getStringExtra("supplier_id");
        source = getIntent().getStringExtra("source");
        if (source == null) {
            source = "";
        }
        pull_refresh_scrollview.setOnRefreshListener(this);

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the follow record each time the screen comes to the front. On first launch this
        // repeats the request initData already made.
        controller.get_Shop_follow_info(PreferenceUtil.getInstance(this).getShopId(), supplier_id);
    }

    @OnClick({ R.id.topbar_back, R.id.txt_follow, R.id.all_p_layout, R.id.txt_apply })
    private void onViewClick(View view) {
        switch (view.getId()) {
        // 返回键
            case R.id.topbar_back:
                finish();
                break;
            // 关注
            case R.id.txt_follow:
                // Chooses the action from the current label: "关注" means not followed, so it
                // follows; any other label such as "已关注" unfollows. Replies 5013, 5014 and 5015
                // keep the label in step.
                if (txt_follow.getText().equals("关注")) {
                    controller.get_BigB_follow(PreferenceUtil.getInstance(this).getShopId(), supplier_id, PreferenceUtil
                            .getInstance(this).getPassport_id(), null);
                } else {
                    controller.get_Bigb_unfollow(PreferenceUtil.getInstance(this).getShopId(), supplier_id);
                }
                break;
            // 申请代理
            case R.id.txt_apply:
                if (info == null) {
                    return;
                }

                // A missing follow record gives an empty status. That is neither "forbid" nor
                // "success", so the web view opens with b_status "". "forbid" only toasts, and
                // "success" does nothing.
                String b_status = follow == null ? "" : follow.b_status;
                if (!TextUtils.isEmpty(b_status) && b_status.equals("forbid")) {
                    ToastUtil.showMessage(this, "您的分销合作已被取消 请联系供应商");

                } else if (!b_status.equals("success")) {
                    Intent intent = new Intent(this, BigBWebViewActivity.class);
                    intent.putExtra("b_status", b_status);
                    intent.putExtra("supplier_id", supplier_id);
                    intent.putExtra("source", source);
                    startActivity(intent);
                }
                break;
            // 所有商品
            case R.id.all_p_layout:
                // Only the supplier id is forwarded; source is not passed to the product list.
                Intent intent1 = new Intent(this, ProductAllActivity.class);
                intent1.putExtra("supplier_id", supplier_id);
                startActivity(intent1);
                break;
        }
    }

    public void initData() {
        // 加载商家发布的动态
        controller.getP_Shop_Feed_supplier(PreferenceUtil.getInstance(this).getShopId(), supplier_id, "", 10);
        // 加载商家的基本信息
        controller.getSupplier_id(supplier_id);
        controller.get_Shop_follow_info(PreferenceUtil.getInstance(this).getShopId(), supplier_id);
        controller.get_Shop_supplierauth_info(supplier_id);
    }

    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        // The buttons are shown on any failed reply, so they appear even if the follow record
        // never loaded.
        disMissLoadingDiaLog();
        ToastUtil.showMessage(this, msg);
        pull_refresh_scrollview.onRefreshComplete();

        layout_follow.setVisibility(View.VISIBLE);
        txt_apply.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        disMissLoadingDiaLog();
        // Runs for every reply, so whichever of the parallel requests answers first ends the pull
        // spinner.
        pull_refresh_scrollview.onRefreshComplete();
        FollowResult fr;
        FollowBean fb;

        switch (connectionId) {
            // 获取商家基本信息
            case 5012:
                // Profile reply: fills the avatar, banner, title and the product, agent and fan
                // counts.
                info = JSON.parseObject(response, Supplier_Arr.class);
                Glide.with(this).load(info.pic_path).asBitmap().placeholder(R.drawable.default_avatar).into(img_b);
                // The banner is loaded only when a URL is given; otherwise img_bg keeps its layout
                // image.
                if (!TextUtils.isEmpty(info.supplier_banner)) {
                    Glide.with(this).load(info.supplier_banner).asBitmap().centerCrop().into(img_bg);
                }
                title.setText(info.supplier_title);
                num_product.setText(String.valueOf(info.product_count));
                num_daili.setText(String.valueOf(info.bshop_count));
                num_fensi.setText(String.valueOf(info.follow_count));
                break;
            // 获取大B关注状态
            case 5013:
                // An empty body changes nothing. "{}" means no follow record: it is parsed into a
                // local that is not read, and follow and the labels keep their previous values.
                // Either way the buttons are then shown.
                if (!TextUtils.isEmpty(response)) {
                    if (response.equals("{}")) {
                        fb = JSON.parseObject(response, FollowBean.class);

                    } else {
                        fr = JSON.parseObject(response, FollowResult.class);
                        follow = fr.follow;
                        if (follow.f_status.equals("followed")) {
                            txt_follow.setText("已关注");
                            txt_follow.setTextColor(getResources().getColor(R.color.color_text_gray_999));
                            layout_follow.setSelected(true);
                        } else {
                            txt_follow.setText("关注");
                            layout_follow.setSelected(false);
                            txt_follow.setTextColor(getResources().getColor(R.color.white));
                            txt_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attention_white, 0, 0, 0);
                        }
                        // "success" also makes txt_apply unclickable. "forbid" keeps it clickable,
                        // so a tap still reaches the toast in onViewClick.
                        if (follow.b_status.equals("success")) {
                            txt_apply.setText("已代理");
                            txt_apply.setTextColor(getResources().getColor(R.color.color_text_gray_999));
                            txt_apply.setSelected(true);
                            txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                            txt_apply.setClickable(false);
                        }
                        if (follow.b_status.equals("forbid")) {
                            txt_apply.setText("已禁止");
                            txt_apply.setTextColor(getResources().getColor(R.color.color_text_gray_999));
                            txt_apply.setSelected(true);
                            txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                        }
                    }

                    layout_follow.setVisibility(View.VISIBLE);
                    txt_apply.setVisibility(View.VISIBLE);
                }
                break;
            // 关注
            case 5014:
                // Follow reply: only the label and icon change; the follow field keeps its old
                // f_status until the next 5013 reply.
                txt_follow.setText("已关注");
                layout_follow.setSelected(true);
                txt_follow.setTextColor(getResources().getColor(R.color.color_text_gray_999));
                txt_follow.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            // 取消关注
            case 5015:
                // Unfollow reply restores the white label and icon, matching the not-followed
                // branch of 5013.
                txt_follow.setText("关注");

                layout_follow.setSelected(false);
                txt_follow.setTextColor(getResources().getColor(R.color.white));
                txt_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.attention_white, 0, 0, 0);
                break;
            // 加载该商家发布的动态
            case 5006:
                List<Dynamic> dynamicList = JSON.parseArray(response, Dynamic.class);
                // Fewer than 10 posts means the last page, so only pull-down stays enabled.
                // Exactly 10 enables both directions, so a later pull-up may return nothing.
                if (dynamicList == null || dynamicList.size() < 10) {
                    pull_refresh_scrollview.setMode(Mode.PULL_FROM_START);
                } else {
                    pull_refresh_scrollview.setMode(Mode.BOTH);
                }
                // A refresh replaces the data even with null, while a pull-up appends only a
                // non-null list, keeping earlier pages.
                if (is_refresh) {
                    mAdapter.setData(dynamicList);
                } else if (dynamicList != null) {
                    mAdapter.getData().addAll(dynamicList);

                    mAdapter.notifyDataSetChanged();
                }
                checkforShowEmptyView();
                break;
            case 9022:
                // 供应商认证
                JSONObject jsonObj_auth = null;
                try {
                    jsonObj_auth = new JSONObject(response);
                    if (TextUtils.isEmpty(response)) {
                        linear_bg_auth.setVisibility(View.INVISIBLE);
                    } else {
                        linear_bg_auth.setVisibility(View.VISIBLE);
                        txt_supplierauth.setText(jsonObj_auth.optString("type_title"));
                        String auth_tupe = jsonObj_auth.optString("type");
                        if (auth_tupe.equals("brand")) {
                            linear_bg_auth.setBackgroundResource(R.drawable.bg_auth_red_conner);
                        } else if (auth_tupe.equals("production")) {
                            linear_bg_auth.setBackgroundResource(R.drawable.bg_auth_blue_conner);
                        } else if (auth_tupe.equals("haitao")) {
                            linear_bg_auth.setBackgroundResource(R.drawable.bg_auth_green_conner);
                        } else if (auth_tupe.equals("ylofficial")) {
                            linear_bg_auth.setBackgroundResource(R.drawable.bg_auth_ylofficial_conner);
                        } else if (auth_tupe.equals("other")) {
                            linear_bg_auth.setBackgroundResource(R.drawable.bg_auth_yellow_conner);
                        } else if (auth_tupe.equals("testsp")) {
                            linear_bg_auth.setBackgroundResource(R.drawable.bg_auth_test_conner);
                        }

                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and the badge keeps its
                    // previous state.
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads all four sections, not just the feed.
        is_refresh = true;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        is_refresh = false;
        // The last shown post's feed id is the paging cursor; with no posts there is nothing to
        // page from, so the spinner is simply stopped.
        if (mAdapter.getData().size() > 0) {
            controller.getP_Shop_Feed_supplier(PreferenceUtil.getInstance(this).getShopId(), supplier_id, mAdapter
                    .getData().get(mAdapter.getData().size() - 1).feed.id, 10);
        } else {
            pull_refresh_scrollview.onRefreshComplete();
        }
    }

    /**
     * 判断是否显示空布局
     */
    private void checkforShowEmptyView() {
        // Null or empty adapter data counts as empty and swaps the list for a "no posts" hint.
        boolean isEmpty = false;
        if (mAdapter.getData() == null) {
            isEmpty = true;
        } else {
            if (mAdapter.getData().size() <= 0) {
                isEmpty = true;
            }
        }

        if (!isEmpty) {
            viewGroup.removeAllViews();
            lv_list.setVisibility(View.VISIBLE);
        } else {
            // Rebuilds the empty hint each time it is needed; removeAllViews keeps repeated calls
            // from stacking copies, and a list with posts drops it.
            View views = getLayoutInflater().inflate(R.layout.activity_empty_search_with_text, null);
            // The hint's image gets a background but is hidden, so only the notice text shows.
            views.setBackgroundColor(getResources().getColor(R.color.white));
            viewGroup.removeAllViews();
            viewGroup.addView(views);
            TextView tv_empty_notice = (TextView) views.findViewById(R.id.tv_empty_notice);
            TextView tv_action_item = (TextView) views.findViewById(R.id.tv_action_item);
            ImageView img_empty = (ImageView) views.findViewById(R.id.img_empty);
            img_empty.setBackgroundResource(R.drawable.yellow_monster);
            tv_empty_notice.setText("该供应商暂无动态更新~");
            img_empty.setVisibility(View.GONE);
            tv_empty_notice.setVisibility(View.VISIBLE);
            tv_action_item.setVisibility(View.GONE);
            lv_list.setVisibility(View.GONE);
        }
    }
}
