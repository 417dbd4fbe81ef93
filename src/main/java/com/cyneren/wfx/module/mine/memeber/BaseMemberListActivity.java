/*
 * Shows the locally stored customers as a sectioned list with a letter side bar for jumping
 * between sections, a footer with the total count, and an empty view. onCreate wires up the views
 * and starts loader 0. The loader's background step reads section labels and counts from
 * CustomerDao into shared fields and then returns the member cursor; onLoadFinished hands the
 * cursor, counts and labels to the adapter and the side bar. Event-bus events and a successful
 * delete response restart the same loader. Subclasses give items their behaviour by overriding
 * getPageTitle, onMemberItemClick and onItemLongClickListener, while deleteCustomer opens a dialog
 * that sends the delete request.
 */
package com.cyneren.wfx.module.mine.memeber;

import android.app.Dialog;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.Logger;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.BackGroundUpdatedCustomerEvent;
import com.cyneren.wfx.comm.event.MemberRefreshEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.logic.CustomerLogic;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyCustomerSearchActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.view.adapter.member.MembersAdapter;
import com.cyneren.wfx.module.view.widget.SideBar;
import com.cyneren.wfx.module.view.widget.pinnedHeaderlistview.PinnedHeaderListView;

import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseMemberListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, SideBar.OnTouchingLetterChangedListener {
    private final String TAG = this.getClass().getName();
    /**
     * Set from the "key_choose_address" intent extra in onCreate and forwarded to the search page.
     * When true, MemberRefreshEvent no longer reloads the list.
     */
    protected boolean isChooseAddress = false;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private TextView tv_bar_title, tv_bar_right_title, tv_member_list_bottom;
    private RelativeLayout layout_search_input;
    private PinnedHeaderListView lv_member;
    private MembersAdapter membersAdapter;
    private CustomerLogic customerLogic;
    private SideBar mSideBar;
    /**
     * Set by the delete dialog's click handler. selected_customer_id is read again in
     * onResponseSuccess so the local record is removed only after the server answers.
     */
    private String selected_shop_id = "", selected_customer_id = "";
    /**
     * counts and labels are parallel arrays filled by the loader's background step: labels[i] is a
     * section title and counts[i] is its row count. They stay null until the first load completes.
     */
    private int counts[] = null;
    private String labels[] = null;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member;
    }

    /**
     * Returns an empty title by default; subclasses override it. It is read once, in onCreate.
     */
    protected String getPageTitle() {
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both branches start the child page with request code 1002, so a subclass's
        // onActivityResult handles both results under one code.
        switch (v.getId()) {
            case R.id.layout_search_input:
                Intent it_search = new Intent(this, MyCustomerSearchActivity.class);
                Bundle bundle_search = new Bundle();
                bundle_search.putBoolean("isForFoundPeople", isChooseAddress);
                it_search.putExtras(bundle_search);
                intentToActivityForResult(it_search, false, true, 1002);
                break;
            case R.id.tv_bar_right_title:
                UiHelper.startEditAddressActivityForResult(this, EditAddressActivity.InnerConstants.getPRESENT_TYPE_NEW_CUSTOMER()
                        , null, null, 1002);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this page in DataSource's activity list; onDestroy removes it again.
        DataSource.getLastActivities().add(this);
        customerLogic = new CustomerLogic();
        // mRequestController_my is an inherited field. requestNetDate_DeleteCustomer recreates it
        // if it is null.
        mRequestController_my = new MyRequestController(this);

        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        lv_member = (PinnedHeaderListView) findViewById(R.id.lv_member);
        layout_search_input = (RelativeLayout) findViewById(R.id.layout_search_input);
        mSideBar = (SideBar) findViewById(R.id.quickscroll);

        tv_bar_right_title.setOnClickListener(this);
        layout_search_input.setOnClickListener(this);

        tv_bar_title.setText(getPageTitle());


        tv_bar_right_title.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_add));
        // Clears the text so only the add drawable shows on the bar button.
        tv_bar_right_title.setText("");

        mSideBar.setOnTouchingLetterChangedListener(this);
        //将前一页面传来的是否选择地址页面传递过来
        isChooseAddress = getIntent().getBooleanExtra("key_choose_address", false);
        // The adapter starts with no cursor; data arrives through changeCursor in onLoadFinished.
        membersAdapter = new MembersAdapter(this, null);
        lv_member.setAdapter(membersAdapter);
        lv_member.setOnItemClickListener(this);
        lv_member.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Delegates to an overridable hook so each subclass decides what a long press
                // does.
                return onItemLongClickListener(parent, view, position, id);
            }
        });

        // The footer is built in code rather than in the layout; setCustomerNum fills it and hides
        // it when the list is empty.
        tv_member_list_bottom = new TextView(this);
        tv_member_list_bottom.setGravity(Gravity.CENTER);
        tv_member_list_bottom.setHeight(Utils.dp2px(this, 40));
        tv_member_list_bottom.setTextColor(getResources().getColor(R.color.color_777));
        lv_member.addFooterView(tv_member_list_bottom);

        // Loader id 0 is the only loader used here: reQueryData restarts it and
        // onDetachedFromWindow destroys it.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle bundle) {
        return (Loader<Cursor>) new AsyncTaskLoader(this) {
            @Override
            public Cursor loadInBackground() {
                CustomerDao customerDao = new CustomerDao();
                Cursor cursor = customerDao.findSections();
                // getCount is the number of section rows. For example, rows ("A",3) and ("B",5)
                // give labels {"A","B"} and counts {3,5}.
                int columnCount = cursor.getCount();
                labels = new String[columnCount];
                counts = new int[columnCount];
                for (int i = 0, columnIndex = 0; i < columnCount; i++) {
                    // The cursor starts before its first row, so moving before reading puts it on
                    // row i.
                    cursor.moveToNext();
                    // Column 0 holds the label and column 1 holds the count.
                    columnIndex = 0;
                    labels[i] = cursor.getString(columnIndex++);
                    counts[i] = cursor.getInt(columnIndex);
                }
                // Only the sections cursor is closed here; the member cursor is returned to the
                // LoaderManager and then passed to the adapter.
                cursor.close();
                return customerDao.findAllMemberBean();
            }

            @Override
            protected void onStartLoading() {
                super.onStartLoading();
                // The loader keeps no result of its own, so every start forces a fresh query.
                forceLoad();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataSource.getLastActivities().remove(this);
        mCompositeSubscription.unsubscribe();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases loader 0 when the window detaches.
        getLoaderManager().destroyLoader(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackGroundUpdatedCustomerEvent event) {
        reQueryData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MemberRefreshEvent refreshEvent) {
        // While the page is in address-choosing mode, refresh events are ignored.
        if (!isChooseAddress) {
            reQueryData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Ignores positions outside the adapter's range, such as one past the last member, so
        // getItem is never given a bad index.
        if (position >= membersAdapter.getCount() || position < 0) return;
        MemberBean memberBean = membersAdapter.getItem(position);
        Logger.error("test", CharacterParser.getInstance().getSelling(memberBean.getNickname() + "++++" + memberBean.getTruename()));
        onMemberItemClick(memberBean);

    }

    /**
     * Empty hook; subclasses decide what tapping a member does.
     */
    protected void onMemberItemClick(MemberBean memberBean) {

    }

    //这里设置为可以被子类重写
    protected boolean onItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor arg1) {
        // Labels and counts come from the same load as the cursor, so the side bar and the
        // adapter's sections stay aligned.
        mSideBar.setLetters(labels, true);
        membersAdapter.changeCursor(arg1, counts, labels);

        // Runs after changeCursor so the count reflects the new data.
        setCustomerNum();
        lv_member.setEmptyView(buildEmptyView());
    }

    /**
     * 构建空视图
     */
    private View buildEmptyView() {
        View flag = getEmptyView();
        // tv_empty_notice and tv_action_item are inherited fields assigned in getEmptyView, so
        // that call must come first.
        tv_empty_notice.setText("暂无客户");
        tv_action_item.setVisibility(View.GONE);

        return flag;
    }

    private View getEmptyView() {
        // The empty view is part of the activity layout rather than inflated here; it is looked up
        // and made visible on every load.
        View inflate = findViewById(R.id.empty_view);
        tv_empty_notice = (TextView) inflate.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) inflate.findViewById(R.id.tv_action_item);
        img_empty = (ImageView) inflate.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);
        inflate.setVisibility(View.VISIBLE);
        return inflate;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Drops the adapter's cursor when the loader is reset, so the adapter no longer reads from
        // it.
        membersAdapter.swapCursor(null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase arg0) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase arg0) {

    }

    @Override
    public void onResponseFail(String url, int state, String error) {
        super.onResponseFail(url, state, error);
        hideLoadingDialog();
        showToast(error);
    }

    @Override
    public void onResponseSuccess(int requestCode, String jsonStr) {
        super.onResponseSuccess(requestCode, jsonStr);
        hideLoadingDialog();
        handler.sendEmptyMessage(1);
        switch (requestCode) {
            case 4035:
                Toaster.showTextToast(JalvadorApplication.getInstance(), "删除成功");
                // Uses the customer id stored by the delete dialog to remove the local record,
                // then reloads so the list and footer count update.
                customerLogic.deleteMemberBeanByCustomerId(selected_customer_id);
                reQueryData();
                break;
        }
    }


    private void reQueryData() {
        // restartLoader discards the old loader and runs loadInBackground again; the new cursor
        // arrives through onLoadFinished.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        int position = 0;
        // "$" always jumps to the top of the list.
        if (s.equals("$")) {
            position = 0;
        } else if (membersAdapter != null) {
            // Asks the adapter for the first position of the touched letter's section.
            position = membersAdapter.getPositionForTitle(s);
        } else {
            position = -1;
        }

        {
            Logger.error("test", position + " 选中的position");
            // Scrolls only for a real position and only when the list has items.
            if (position != -1) {
                if (membersAdapter != null && membersAdapter.getCount() > 0)
                    lv_member.scrollToPosition(position);
            }
        }
    }

    /**
     * 设置总客户人数
     */
    private void setCustomerNum() {
        // For example, 12 members show the footer text "12位客户"; 0 members hide the footer.
        int total = membersAdapter.getCount();
        tv_member_list_bottom.setVisibility(total > 0 ? View.VISIBLE : View.GONE);
        tv_member_list_bottom.setText(total + "位客户");
    }

    /**
     * Holds the position picked for the pending delete; the dialog's click handler reads this
     * field rather than the local copy.
     */
    int index = 0;


    protected void deleteCustomer(int position) {
        // Clamps negative positions to 0, so -1 becomes 0. A position at or past the count returns
        // before any dialog is shown.
        final int index = position < 0 ? 0 : position;
        if (index >= membersAdapter.getCount()) return;
        this.index = index;
        final Dialog dialog = new Dialog(BaseMemberListActivity.this, R.style.Theme_CustomDialog);

        View view = getLayoutInflater().inflate(R.layout.dialog_my_customer_delete, null);
        TextView txt_delete = (TextView) view.findViewById(R.id.txt_delete);
        txt_delete.setText("删除");
        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the field, so the member used is the one from the most recent
                // deleteCustomer call.
                MemberBean memberBean = membersAdapter.getItem(BaseMemberListActivity.this.index);
                selected_shop_id = memberBean.getShop_id();
                selected_customer_id = memberBean.getCustomer_id();
                // With no shop id, it returns without sending a request and leaves the dialog
                // open.
                if (TextUtils.isEmpty(selected_shop_id)) return;

                // The outcome arrives in onResponseSuccess or onResponseFail, which hide the
                // loading dialog.
                requestNetDate_DeleteCustomer(selected_shop_id, selected_customer_id);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * 更新删除客户
     */
    protected void requestNetDate_DeleteCustomer(String shop_id, String customerId) {
        // The map is sent empty; the shop and customer ids travel as separate arguments.
        HashMap<String, Object> map = new HashMap<>();
        if (mRequestController_my == null)
            mRequestController_my = new MyRequestController(this);
        mRequestController_my.requestNetDate_delete_customer(map, shop_id, customerId);
    }

    Handler handler = new Handler();

}
