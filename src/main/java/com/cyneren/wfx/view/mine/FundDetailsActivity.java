/*
 * Lists the shop's account transactions under two tabs in a pull-to-refresh scroll view that holds
 * a non-scrolling list. The selected tab is not stored in a field: requestNetDate_account_list
 * reads default_line's visibility to choose between the two request methods. Paging uses the page
 * and limit fields. Pull-down resets to page 1 and pull-up moves to the next page. Responses with
 * id 4007 or 4012 replace listdata on page 1 and append to it otherwise. Pulling up is enabled
 * only after a full page arrives. The inner Adapter reads listdata directly and adds month headers
 * between rows.
 */
package com.cyneren.wfx.view.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.AccountList;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FundDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private FundDetailsActivity activity = this;


    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;

    @ViewInject(R.id.pull_refresh_scrollview)
    private PullToRefreshScrollView pull_refresh_scrollview;
    private NoScrollListView listview;

    @ViewInject(R.id.default_text)
    private TextView default_text;
    @ViewInject(R.id.default_line)
    private View default_line;
    @ViewInject(R.id.new_text)
    private TextView new_text;
    @ViewInject(R.id.new_line)
    private View new_line;
    /**
     * Holds the empty pane once checkforShowEmptyView has first inflated into it. Later calls only
     * toggle its visibility.
     */
    View views;
    /**
     * Replaced outright by the response list on page 1, so it can become null. getCount and
     * checkforShowEmptyView both treat null as empty.
     */
    private List<AccountList.ListsEntity> listdata = new ArrayList<AccountList.ListsEntity>();

    private Adapter adapter = new Adapter();//账户交易明细适配器

    private String shop_id = "";
    private int limit = 10;

    /**
     * One-based page number sent with each request.
     */
    private int page = 1;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_fund_details;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);

        tv_bar_title.setText("资金明细");
        tv_bar_right_title.setText("");

        listview = (NoScrollListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        pull_refresh_scrollview.setOnRefreshListener(this);
        pull_refresh_scrollview.getRefreshableView().setFillViewport(true);//stretch content to fill the viewport

        // Any type other than "account" selects the second tab. changeTab also sends the first
        // request.
        changeTab(getIntent().getStringExtra("type"));
    }


    /**
     * Uses a TreeMap, so the parameters are kept sorted by key name. The start value is a fixed
     * string, and the end value is the current time from DateUtil.
     */
    void requestNetDate_account_list(boolean is_show) {
        shop_id = PreferenceUtil.getInstance(activity).getShopId();

        Map<String, Object> datamaps = new TreeMap<>();
        datamaps.put("thirdpart_id", shop_id);
        datamaps.put("account_type", PreferenceUtil.getInstance(activity).getAccountType());

        datamaps.put("start", "2014-06-01");
        datamaps.put("end", DateUtil.getCurrentTime());

        datamaps.put("limit", limit);
        datamaps.put("page", page);

        //account
        if (default_line.getVisibility() == View.VISIBLE) {
            // The "account" tab is the one whose default_line is visible. changeTab therefore
            // updates the underlines before calling this method.
            getRequestController().requestNetDate_account_list(datamaps, is_show);
        } else {
            getRequestController().requestNetDate_unaccount_list(datamaps, is_show);
        }

    }


    /**
     * Resets paging before switching tabs, so the new tab always starts from page 1 with 10 rows.
     */
    @OnClick({R.id.default_text, R.id.new_text})
    private void onViewClick(View v) {
        page = 1;
        limit = 10;
        switch (v.getId()) {
            case R.id.default_text:
                changeTab("account");
                break;
            case R.id.new_text:
                changeTab("account_un");
                break;
        }

    }

    /**
     * @param type account 已入帐;  account_un未入账
     */
    private void changeTab(String type) {
        // Highlights the chosen tab's text and shows its underline, and greys out the other tab.
        if (type.equals("account")) {
            default_text.setTextColor(getResources().getColor(R.color.color_ju_hong));
            default_line.setVisibility(View.VISIBLE);
            new_text.setTextColor(getResources().getColor(R.color.color_text_gray_999));
            new_line.setVisibility(View.INVISIBLE);
        } else {
            default_text.setTextColor(getResources().getColor(R.color.color_text_gray_999));
            default_line.setVisibility(View.INVISIBLE);
            new_text.setTextColor(getResources().getColor(R.color.color_ju_hong));
            new_line.setVisibility(View.VISIBLE);
        }

        // Tab changes always request with is_show true, whereas pulls pass false.
        requestNetDate_account_list(true);
    }


    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // Ends the pull animation and dismisses the progress dialog for every response id.
        pull_refresh_scrollview.onRefreshComplete();
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (connectionId) {
            case 4007:
            case 4012:
                AccountList data = JSON.parseObject(response, AccountList.class);
                // Page 1 takes the response list as the whole data set, which drops rows from an
                // earlier tab or load.
                if (page == 1) {
                    listdata = data.getLists();
                } else if (data.getLists() != null) {
                    // A page without lists is skipped; throws if listdata became null after an
                    // empty page 1.
                    listdata.addAll(data.getLists());
                }

                adapter.notifyDataSetChanged();
                checkforShowEmptyView();

                // With limit 10, a page of 10 rows switches to BOTH so that a pull-up fetches the
                // next page. A page of 7 rows, or no list, allows only pull-down.
                if (data.getLists() != null && data.getLists().size() >= limit) {
                    pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        // For example, if a pull-up has moved page from 2 to 3 and the request fails, page returns
        // to 2. Page 1 is never decremented.
        if (page > 1) {
            page--;
        }
        pull_refresh_scrollview.onRefreshComplete();
        LoadingDialogController.getInstance().dismissProgressDialog();
        ToastUtil.showMessage(this, msg);
    }


    /**
     * Renders listdata rows. Each row shows time, signed amount, remark and an optional month
     * header, and views are reused through a ViewHolder stored in the tag.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listdata == null ? 0 : listdata.size();
        }

        @Override
        public Object getItem(int i) {
            return listdata.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.layout_found_detail, null);
                vh = new ViewHolder();
                vh.time_month = (TextView) view.findViewById(R.id.time_month);
                vh.time_detail = (TextView) view.findViewById(R.id.time_detail);
                vh.remark = (TextView) view.findViewById(R.id.remark);
                vh.money = (TextView) view.findViewById(R.id.money);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            AccountList.ListsEntity data = listdata.get(i);
            vh.time_detail.setText(DateUtil.timeMillis2TimeStr(data.getCreated_at()));

            //提现和佣金的颜色区分
            if (data.getType().equals("out")) {
                vh.money.setTextColor(getResources().getColor(R.color.color_text_gray_dark_777));
                vh.money.setText("-" + Utils.formatPrice(data.getAmount()));
            } else {
                vh.money.setTextColor(getResources().getColor(R.color.color_text_green));
                vh.money.setText("+" + Utils.formatPrice(data.getAmount()));

            }
            //提现交易和佣金交易
            if (data.getBusiness_type().equals("returned")) {
                vh.remark.setText("订单" + data.getRelated_no() + " " + data.getRemark());
            } else {
                vh.remark.setText("提现" + data.getRelated_no() + " " + data.getRemark());
            }
            // The first row always shows a header, reading "本月" when its year-month matches the
            // current one. A later row shows a header only when its year-month differs from the
            // previous row's. For example, rows from months M, M, N get headers on rows 0 and 2.
            if (i == 0) {
                vh.time_month.setVisibility(View.VISIBLE);
                // The current time is divided by 1000 to seconds before being passed to
                // year_month, the same function that receives created_at.
                if (DateUtil.year_month(data.getCreated_at()).equals(DateUtil.year_month(System.currentTimeMillis() / 1000))) {
                    vh.time_month.setText("本月");
                } else vh.time_month.setText(DateUtil.year_month(data.getCreated_at()));
            } else {
                if (DateUtil.year_month(data.getCreated_at()).equals(DateUtil.year_month(listdata.get(i - 1).getCreated_at()))) {
                    vh.time_month.setVisibility(View.GONE);
                } else {
                    vh.time_month.setVisibility(View.VISIBLE);
                    vh.time_month.setText(DateUtil.year_month(data.getCreated_at()));
                }
            }

            return view;
        }

        class ViewHolder {
            private TextView time_month;
            private TextView time_detail;
            private TextView remark;
            private TextView money;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        limit = 10;
        requestNetDate_account_list(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before the request; on failure the page is stepped back, so the next
        // pull retries it.
        page++;
        // Pull-ups keep the page size at 10, which the BOTH/PULL_FROM_START check after each
        // response compares against.
        limit = 10;
        requestNetDate_account_list(false);
    }

    /**
     * Calling inflate with a root and attachToRoot true returns viewGroup itself. views therefore
     * refers to the empty pane, and hiding it hides the whole pane. Because inflation happens only
     * while views is null, the pane is filled once and reused.
     */
    private void checkforShowEmptyView() {
        boolean isEmpty = false;
        if (listdata == null) {
            isEmpty = true;
        } else {
            if (listdata.size() <= 0) {
                isEmpty = true;
            }
        }

        if (!isEmpty) {
            if (views != null) views.setVisibility(View.GONE);
            pull_refresh_scrollview.setVisibility(View.VISIBLE);
        } else {
            if (views == null)
                views = getLayoutInflater().inflate(R.layout.activity_empty_with_text, viewGroup, true);
            views.setVisibility(View.VISIBLE);

            TextView tv_empty_notice = (TextView) views.findViewById(R.id.tv_empty_notice);
            TextView tv_action_item = (TextView) views.findViewById(R.id.tv_action_item);
            ImageView view = (ImageView) views.findViewById(R.id.img_empty);
            tv_empty_notice.setText("还没有提过现哦，快快转发赚钱吧~");
            tv_action_item.setText("去转发赚钱");
            tv_action_item.setVisibility(View.INVISIBLE);
            pull_refresh_scrollview.setVisibility(View.GONE);
        }
    }

}
