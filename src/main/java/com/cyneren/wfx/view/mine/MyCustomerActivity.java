/*
 * Lists a shop's customers in a pinned-header list grouped by pinyin letter, and lets the user
 * open a customer or add a new one. onResume requests a batch through CustomerRequestController,
 * using the shop id from PreferenceUtil plus limitBean and orderBean. onResponseSuccess appends
 * the parsed batch to memberBeanList, recomputes the group letters, re-sorts and moves the offset
 * to the list size, so the next request fetches the following page. onStop clears the list and
 * resets the offset, so coming back starts again from the first page. A tapped customer reaches
 * MyCustomerDetailActivity through the static bean_cur, and a customer added in
 * ActivityEditAddress is passed back as this screen's result.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.PinyinComparator;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.member.MembersAdatper;
import com.cyneren.wfx.view.address.ActivityEditAddress;
import com.cyneren.wfx.view.widget.pinnedHeaderlistview.PinnedHeaderListView;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择客户
 */
public class MyCustomerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 {
    private final String TAG = this.getClass().getName();
    private MyCustomerActivity activity = this;
    /**
     * The adapter is built over memberBeanList itself, so every change to that list must be
     * followed by notifyDataSetChanged for the rows to update.
     */
    private MembersAdatper membersAdatper;
    private PinnedHeaderListView lv_member;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    /**
     * Holds every batch received since the last onStop; its size becomes the offset of the next
     * request.
     */
    private List<MemberBean> memberBeanList = new ArrayList<>();
    /**
     * Holds the most recent batch parsed from sc_arr; OnFinal checks whether it is empty to decide
     * on the no-more-data toast.
     */
    private List<MemberBean> tmpMembers = new ArrayList<>();

    private boolean needShowTast; // 判断是否需要对加载出来的数据进行提示
    /**
     * 中英文转拼音
     */
    private CharacterParser characterParser;
    /**
     * 拼音比较器
     */
    private PinyinComparator pinyinComparator;
    private CustomerRequestController customerRequestController;
    int pageNo = 0;
    int pageSize = 10;
    /**
     * Set to 1000 after a pull-down and to 1001 at start and after a pull-up; OnFinal shows the
     * no-more-data toast only for 1001.
     */
    int ListViewFlag = 1001;
    private String shopid;

    /**
     * The paging window sent with each request: limit 20, and an offset that onResponseSuccess
     * sets to the number of members already loaded, e.g. 20 after the first full batch.
     */
    private LimitBean limitBean=new LimitBean();
    private OrderBean orderBean= new OrderBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This runs before characterParser and pinyinComparator are assigned; it works only
        // because memberBeanList is still empty here, so neither of them is touched.
        initViews();

        tv_bar_title.setText("选择客户");
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_add);
        tv_bar_right_title.setText("");
        lv_member = (PinnedHeaderListView) findViewById(R.id.lv_member);
        // Only pull-up is enabled, so onPullUpToRefresh is the gesture that loads further pages.
        lv_member.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        membersAdatper = new MembersAdatper(memberBeanList, this);
        lv_member.setAdapter(membersAdatper);
        lv_member.setOnItemClickListener(this);
        lv_member.setOnRefreshListener(this);
        customerRequestController = new CustomerRequestController(this);
        limitBean.setLimit(20);
        limitBean.setOffset(0);
        // The server is asked for the most recently updated customers first; the client then
        // re-sorts them by pinyin letter for display.
        orderBean.setItem("updated_at");
        orderBean.setOrder("desc");
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator(this);
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
        shopid = preferenceUtil.getShopId();
        tv_bar_right_title.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageNo = 0;
        // With flag 1000, OnFinal only ends the refresh and shows no no-more-data toast.
        ListViewFlag = 1000;
        requestShopCustomers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        ListViewFlag = 1001;
        requestShopCustomers();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // 进入编辑地址界面添加客户
                Intent intent = new Intent(MyCustomerActivity.this, ActivityEditAddress.class);
                intent.putExtra("key_view_type", 1);
                startActivityForResult(intent, 1002);
                overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
                break;

            default:
                break;
        }
    }

    private void requestShopCustomers() {

        // onResponseSuccess parses the returned customer array under connection id 2005.
        customerRequestController.sendRequestGetCustomers(shopid, limitBean, orderBean, true, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen; together with the reset in onStop, it reloads
        // from offset 0.
        requestShopCustomers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting the offset and clearing the list keeps the next onResume from appending a
        // second copy of the first page onto the old rows.
        limitBean.setOffset(0);
        memberBeanList.clear();
        membersAdatper.notifyDataSetChanged();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        lv_member.onRefreshComplete();
        switch (connectionId) {
            case 2005:
                try {
                    JSONObject object = new JSONObject(response);
                    // A response without sc_arr returns here, before the offset is updated and
                    // before OnFinal runs.
                    JSONArray str_sc_arr = object.optJSONArray("sc_arr");
                    if (str_sc_arr == null)
                        return;
                    tmpMembers = JSON.parseArray(str_sc_arr.toString(), MemberBean.class);
                    // Appending rather than replacing is what builds up the pages; initViews then
                    // gives letters to the new rows and re-sorts the whole list.
                    memberBeanList.addAll(tmpMembers);
                    initViews();
                    membersAdatper.notifyDataSetChanged();
                    // The next request starts after everything loaded so far, e.g. offset 40 after
                    // two full batches of 20.
                    limitBean.setOffset(memberBeanList.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OnFinal();
                break;

            default:
                break;
        }
    }

    private boolean showNondeData(List<MemberBean> tmpMembers) {
        // A null or empty batch counts as no more data; needShowTast makes the toast appear at
        // most once until the flag is set true again.
        if (tmpMembers == null || tmpMembers.size() <= 0) {
            if (needShowTast) {
                showCenterToast("没有更多数据");
                needShowTast = false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        lv_member.onRefreshComplete();
        hideLoadingDialog();
        OnFinal();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MyCustomerDetailActivity.class);
        Bundle bundle = new Bundle();
        // The row id, not the position, is used as the index into memberBeanList, so the id must
        // equal the member's index in that list.
        int mPosition = ((int) id);
        final MemberBean memberBean = memberBeanList.get(mPosition);
        // This is a static handoff: MyCustomerDetailActivity reads bean_cur in its initView
        // instead of taking an Intent extra, so the field must be set before startActivity.
        MyCustomerActivity.bean_cur = memberBean;
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A customer saved in ActivityEditAddress (request 1002) is forwarded as this activity's
        // result, and the picker then closes.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void initViews() {
        loadDatSource();
        // Group letters are assigned first, then the whole list is sorted with PinyinComparator.
        Collections.sort(memberBeanList, pinyinComparator);
    }

    /**
     * 按名称拼音首字母设置分组字母
     */
    private void loadDatSource() {

        for (MemberBean memberBean : memberBeanList) {
            // Converts the display name returned by AddressUtil.getNameWithoutDefault; only the
            // first character of the result decides the group.
            String selling = characterParser.getSelling(AddressUtil.getNameWithoutDefault(this, memberBean));
            if (TextUtils.isEmpty(selling)) {
                memberBean.setSortLetters("#");
                continue;
            }
            // A spelling starting with "z" gives group "Z"; one starting with a digit or symbol
            // fails the [A-Z] test and goes under "#", as does an empty spelling.
            String sortString = selling.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                {
                    memberBean.setSortLetters(sortString.toUpperCase());
                }
            } else {
                memberBean.setSortLetters("#");
            }
        }

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }
 /**
  * Runs after every success that has sc_arr and after every failure: it passes the list to
  * GlobalUtils.control_empty_view2, ends the pull-to-refresh state and dismisses the progress
  * dialog.
  */
 void OnFinal() {
        GlobalUtils.control_empty_view2(activity,lv_member,memberBeanList, R.drawable.yellow_monster, getString(R.string.empty_customer), "", null);

        if (memberBeanList.size() == 0) {
        }
        if (ListViewFlag == 1001) {
            // After a failure, tmpMembers still holds the previous batch, so this toast reflects
            // the last successful response.
            if (tmpMembers.size() == 0) {
                Utils.showToastShort(activity, "没有更多数据~");
            }
            lv_member.onRefreshComplete();
        }
        if (ListViewFlag == 1000) {
            lv_member.onRefreshComplete();
        }

        CloseDialog();


    }
    void CloseDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * Set by onItemClick and read by MyCustomerDetailActivity.initView; the value stays set after
     * the detail screen closes.
     */
    public static MemberBean bean_cur;
}
