/*
 * Shows the shop's customers in a pinned-header list grouped by the first pinyin letter of each
 * name, loads them from the server 20 at a time, and passes a picked customer back to whoever
 * opened this screen. Every onResume requests a page at limitBean's current offset. A reply with
 * id 2005 is appended, every member's sort letter is recomputed, the whole list is re-sorted, and
 * the offset moves to the list size. onStop clears the list and offset so the next onResume starts
 * again from the first page. A row tap or the add button opens another screen with request code
 * 1002, and its OK result closes this screen with the same data.
 */
package com.cyneren.wfx.view.memeber;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PinyinComparator;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.member.MembersAdatper;
import com.cyneren.wfx.view.address.ActivityEditAddress;
import com.cyneren.wfx.view.address.ActivityMemberAddress;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.view.widget.pinnedHeaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户列表
 */
public class ActivityMemberList extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    private final String TAG = getClass().getName();
    private boolean needShowTast;

    private PinnedHeaderListView lv_member;


    /**
     * Backing list handed to MembersAdatper in onCreate; it is appended to, re-sorted in place and
     * cleared, so the adapter always reads this same object.
     */
    private List<MemberBean> memberBeanList = new ArrayList<MemberBean>();
    private MembersAdatper membersAdatper;


    private String shopid;// 店主id

    private CustomerRequestController customerRequestController;
    /**
     * Paging cursor: the offset is reset to 0 in onStop and set to the number of loaded members
     * after each non-empty page.
     */
    private LimitBean limitBean = new LimitBean();
    private OrderBean orderBean = new OrderBean();
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    /**
     * Read from the launching intent and forwarded to both the add screen and the customer detail
     * screen.
     */
    private boolean ischooseAddress = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        ischooseAddress = getIntent().getBooleanExtra("key_choose_address", false);
        tv_bar_title.setText("选择客户");
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_add);
        tv_bar_right_title.setText("");
        lv_member = (PinnedHeaderListView) findViewById(R.id.lv_member);
        // Only pull-up is enabled, because loading more pages is the only refresh;
        // onPullDownToRefresh does nothing.
        lv_member.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        membersAdatper = new MembersAdatper(memberBeanList, this);
        lv_member.setAdapter(membersAdatper);

        lv_member.setOnItemClickListener(this);
        lv_member.setOnRefreshListener(this);

        // 排序要求
        limitBean.setLimit(20);
        // Pages of 20 starting at the first record, ordered by updated_at descending.
        limitBean.setOffset(0);
        orderBean.setItem("updated_at");
        orderBean.setOrder("desc");

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator(this);
        customerRequestController = new CustomerRequestController(this);

        // 获取店主信息
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
        shopid = preferenceUtil.getShopId();


        tv_bar_right_title.setOnClickListener(this);

        // Registered in DataSource's activity list here and removed again in onDestroy.
        DataSource.getLastActivitys().add(this);

        initIndicator(lv_member);
    }

    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * Requests the next page; the offset already points past the members loaded so far.
     */
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        needShowTast = true;
        requestShopCustomers();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                Intent intent = new Intent(this, ActivityEditAddress.class);
                intent.putExtra("key_view_type", 1);
                if (ischooseAddress)
                    intent.putExtra("key_choose_address", true);
                // Uses the same request code as a row tap, so an OK result from the add screen is
                // also handed straight back by onActivityResult.
                startActivityForResult(intent, 1002);
                overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
                break;
        }
    }

    private void requestShopCustomers() {
        // The reply arrives in onResponseSuccess or onResponseFail; only connection id 2005 is
        // processed there. The trailing true and 0 are passed as they stand.
        customerRequestController.sendRequestGetCustomers(shopid, limitBean, orderBean, true, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onStop the list is empty and the offset is 0, so this reloads from the first page;
        // if the activity resumes without having stopped, the next page is appended instead.
        requestShopCustomers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting the offset, list and pull mode together keeps the cursor consistent with what
        // the adapter shows.
        limitBean.setOffset(0);
        memberBeanList.clear();
        membersAdatper.notifyDataSetChanged();
        lv_member.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        hideLoadingDialog();
        // Ends the pull spinner before parsing, so it stops even if the JSON turns out to be bad.
        lv_member.onRefreshComplete();
        switch (connectionId) {
            case 2005:// 客户列表
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray str_sc_arr = jsonObject.optJSONArray("sc_arr");
                    // Total number of customers on the server; optInt gives 0 when the field is
                    // absent.
                    int count = jsonObject.optInt("count");
                    if (str_sc_arr != null) {
                        List<MemberBean> tmpMembers = JSON.parseArray(str_sc_arr.toString(), MemberBean.class);
                        // A null or empty page leaves the list, offset and pull mode unchanged.
                        if (!showNondeData(tmpMembers)) {
                            memberBeanList.addAll(tmpMembers);
                            // Recomputes letters for all members, including earlier pages, and
                            // re-sorts everything, so new rows join their existing letter
                            // sections.
                            initViews();
                            membersAdatper.notifyDataSetChanged();
                            // Example: after two full pages the list holds 40 members, so the next
                            // request starts at offset 40.
                            limitBean.setOffset(memberBeanList.size());

                            // Example: with count 35, the first page of 20 keeps pull-up on; the
                            // second page of 15 brings the size to 35 and disables it.
                            if (memberBeanList.size() >= count) {
                                lv_member.setMode(PullToRefreshBase.Mode.DISABLED);
                            }
                            GlobalUtils.control_empty_view2(ActivityMemberList.this, lv_member, memberBeanList, R.drawable.yellow_monster, getString(R.string.empty_customer), "", null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataSource.getLastActivitys().remove(this);
    }

    /**
     * Returns true for a null or empty page, which tells the caller to skip the update.
     */
    private boolean showNondeData(List<MemberBean> tmpMembers) {
        if (tmpMembers == null || tmpMembers.size() <= 0) {
            return true;

        }
        return false;
    }


    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        lv_member.onRefreshComplete();
        hideLoadingDialog();
        showToast(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityMemberAddress.class);
        Bundle bundle = new Bundle();
        // The row id, not the position, is cast to int and used as the index into memberBeanList.
        int mPosition = (int) id;
        bundle.putString("key_customer_id", memberBeanList.get(mPosition).getCustomer_id());
        bundle.putBoolean("key_choose_address", ischooseAddress);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A customer picked on the add or detail screen is handed straight back to this screen's
        // caller.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }


    private void initViews() {
        // Runs over the whole list each time, assigning every member's section letter before the
        // in-place sort with pinyinComparator.
        loadDatSource();
        Collections.sort(memberBeanList, pinyinComparator);
    }

    /**
     * 根据用户名的拼音首字母设置排序字母
     */
    private void loadDatSource() {
        for (MemberBean memberBean : memberBeanList) {
            // The name comes from AddressUtil.getNameWithoutDefault, and getSelling turns it into
            // pinyin.
            String pinyin = characterParser.getSelling(AddressUtil.getNameWithoutDefault(ActivityMemberList.this, memberBean));
            // An empty result goes to "#" before substring(0, 1), which would throw on an empty
            // string.
            if (TextUtils.isEmpty(pinyin)) {
                memberBean.setSortLetters("#");
                continue;
            }
            // Example: pinyin "zhangsan" gives "Z", which matches [A-Z]; a name whose pinyin
            // starts with "3" gives "3" and falls into "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                memberBean.setSortLetters(sortString.toUpperCase());
            } else {
                memberBean.setSortLetters("#");
            }

        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }
}
