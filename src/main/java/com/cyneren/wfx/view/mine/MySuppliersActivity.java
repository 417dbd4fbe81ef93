/*
 * Lists the shop's suppliers page by page, with three filter tabs and a pull-to-refresh list.
 * initView wires the title-bar popup, the tabs and the refresh callbacks, then sends the first
 * request. Every request goes through requestNetDate_listsupplier, which reads the shared pageNo,
 * b_status and f_status; the handlers set these, together with ListViewFlag and bChange, before
 * calling it. The reply for connection 4001 arrives in onResponseSuccess, which replaces listdata
 * on a refresh or tab change and appends to it otherwise. OnFinal then updates the empty view,
 * ends the refresh and moves pageNo forward for appended pages.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.util.Utils_Hardware;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.LoadingDialogController;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SupplierList;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.MainActivity;
import com.cyneren.wfx.view.dynamic.BigBHomeActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.zxing.activity.CaptureActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class MySuppliersActivity extends BaseActivity {

    MySuppliersActivity activity = this;
    /**
     * Reads listdata directly, so notifyDataSetChanged must follow any change to that list.
     */
    Adapter adapter = new Adapter();
    PullToRefreshListView listview;

    /**
     * Rows shown by the adapter; the list grows with each appended page and is cleared on a
     * refresh or a tab switch.
     */
    List<SupplierList.Supplier_arrEntity> listdata = new ArrayList<>();
    /**
     * Holds only the rows of the latest reply; OnFinal uses its size to advance pageNo and to
     * detect an empty page.
     */
    List<SupplierList.Supplier_arrEntity> listdata_temp = new ArrayList<>();
    /**
     * Sent as the offset inside the request's limit string; 0 means the first page.
     */
    int pageNo = 0;
    TextView tv_bar_right_title;
    RelativeLayout layout_title_bar;
    PopupWindow popupWindow;
    MorePopWindow popwindow_more;
    int pageSize = 10;
    /**
     * 1000 marks a reset request whose reply replaces the list, and 1001 marks an append; it
     * starts at 1001, so the first load appends to the empty list.
     */
    int ListViewFlag = 1001;
    boolean bChange = false;//切换状态后清空列表
    /**
     * Filters sent with each request; an empty value is left out of the parameters, and the
     * defaults match the first tab.
     */
    String f_status = "";
    String b_status = "success";

    LinearLayout bar_container;
    LinearLayout layout_a, layout_b, layout_c;
    LinearLayout layout_a_line, layout_b_line, layout_c_line;
    TextView tv_a, tv_b, tv_c;
    /**
     * Index of the highlighted tab; it stays -1 until the first ShowColor call, so at start no tab
     * is highlighted and a tap on any tab goes through.
     */
    int last_index = -1;
    /**
     * Static hand-off of the row picked for the recommend screen, set just before
     * MySuppliersInvitationActivity starts.
     */
    public static SupplierList.Supplier_arrEntity bean_cur;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_suppliers;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        layout_title_bar = (RelativeLayout) findViewById(R.id.layout_title_bar);
        tv_bar_title.setText("我的供应商");
        tv_bar_right_title.setText("");
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_right_add_selector);

        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(layout_title_bar);
            }
        });
        // initBar must bind the tab views before ShowColor can run from a tab tap.
        initBar();
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down goes back to offset 0 in reset mode, so the reply replaces the list.
                pageNo = 0;
                ListViewFlag = 1000;
                requestNetDate_listsupplier();
            }

            // Pull-up sets the offset to the number of rows already loaded before the request.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ListViewFlag = 1001;
                pageNo = listdata.size();
                requestNetDate_listsupplier();
            }
        });
        // BOTH turns on pull-down and pull-up.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // The first load uses the default filters, offset 0 and append mode.
        requestNetDate_listsupplier();
    }

    private void showPopupWindow(View mlayout_title_bar) {
        // The popup is rebuilt on every tap of the add button, so each showing gets new listeners.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popupwindow_suppliers, null);
        LinearLayout layout_add_search = (LinearLayout) contentView.findViewById(R.id.layout_add_search);
        layout_add_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MySuppliersSearchActivity.class);
                startActivity(intent);
                // Each option dismisses the popup after starting its screen, and the dismiss
                // listener then restores the window alpha.
                popupWindow.dismiss();
            }
        });

        LinearLayout layout_add_scan_code = (LinearLayout) contentView.findViewById(R.id.layout_add_add_scan_code);

        layout_add_scan_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CaptureActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        LinearLayout layout_add_identify = (LinearLayout) contentView.findViewById(R.id.layout_add_identify);
        layout_add_identify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Created focusable; the width is replaced just below.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // The width is the first value from getScreenSize divided by 2.5; for example, 1080 gives
        // 432 pixels.
        int width_popwindow = (int) (Utils_Hardware.getScreenSize(activity)[0] / 2.5);
        popupWindow.setWidth(width_popwindow);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only logs; returning false leaves the touch to the popup's normal handling.
                Log.i(TAG, "onTouch : ");
                return false;
            }
        });

        //COLOR.TRANSPARENT
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.9 dim applied before the popup is shown.
                backgroundAlpha(1.0f);
            }
        });

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_bar_right_title.getLayoutParams();
        int margin_right = tv_bar_right_title.getRight();
        // Only the right margin from the layout params is kept; the getRight value above is
        // overwritten.
        margin_right = params.rightMargin;
        // Y position just under the title bar; for example, a 48-pixel bar under a 24-pixel status
        // bar places the popup at 72.
        int pos_height = layout_title_bar.getHeight() + statusBarHeight;
        int width = layout_title_bar.getMeasuredWidth();
        int width_target = tv_bar_right_title.getMeasuredWidth();

        int offsetX = width - width_target - margin_right - 0;
        int[] location_screen = new int[2];
        tv_bar_right_title.getLocationOnScreen(location_screen);
        backgroundAlpha(0.9f);

        // Anchored to the top-right corner, offset from the right edge by the button's right
        // margin minus 3 and down by pos_height.
        popupWindow.showAtLocation(layout_title_bar, Gravity.TOP | Gravity.RIGHT, margin_right - 3, pos_height);

    }


    /**
     * Sets the alpha of this activity's window, which dims the screen behind the popup at 0.9 and
     * restores it at 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    void initBar() {
        bar_container = (LinearLayout) findViewById(R.id.bar_container);
        layout_a = (LinearLayout) findViewById(R.id.layout_a);
        layout_b = (LinearLayout) findViewById(R.id.layout_b);
        layout_c = (LinearLayout) findViewById(R.id.layout_c);
        layout_a_line = (LinearLayout) findViewById(R.id.layout_a_line);
        layout_b_line = (LinearLayout) findViewById(R.id.layout_b_line);
        layout_c_line = (LinearLayout) findViewById(R.id.layout_c_line);
        tv_a = (TextView) findViewById(R.id.tv_a);
        tv_b = (TextView) findViewById(R.id.tv_b);
        tv_c = (TextView) findViewById(R.id.tv_c);

        layout_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the tab that is already highlighted does nothing, because ShowColor
                // stores the tapped index in last_index.
                if (last_index != 0) {

                    ShowColor(0);

                    pageNo = 0;
                    ListViewFlag = 1000;
                    // bChange and reset mode both make the next reply replace the list rather than
                    // extend it.
                    bChange = true;
                    // This tab clears f_status and filters by b_status alone.
                    f_status = "";
                    b_status = "success";
                    requestNetDate_listsupplier();

                }
            }
        });

        layout_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (last_index != 1) {
                    ShowColor(1);

                    bChange = true;
                    pageNo = 0;
                    ListViewFlag = 1000;
                    // This tab sends only f_status; the empty b_status is left out of the request.
                    f_status = "followed";
                    b_status = "";
                    requestNetDate_listsupplier();
                }
            }
        });

        layout_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (last_index != 2) {
                    ShowColor(2);
                    bChange = true;
                    pageNo = 0;
                    ListViewFlag = 1000;
                    f_status = "";
                    // The third tab filters on b_status apply.
                    b_status = "apply";
                    requestNetDate_listsupplier();

                }
            }
        });


    }

    //改变颜色
    void ShowColor(int flag) {
        final View view_last = bar_container.getChildAt(last_index);
        final View view = bar_container.getChildAt(flag);

        // Storing the new index here is what the tab listeners compare against.
        last_index = flag;

        // Each case turns one label orange and shows its underline, and greys the other two; an
        // index outside 0 to 2 changes only last_index.
        switch (flag) {
            case 0:
                tv_a.setTextColor(getResources().getColor(R.color.bar_slide_orange));
                tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
                tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));

                layout_a_line.setVisibility(View.VISIBLE);
                layout_b_line.setVisibility(View.GONE);
                layout_c_line.setVisibility(View.GONE);

                break;

            case 1:
                tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
                tv_b.setTextColor(getResources().getColor(R.color.bar_slide_orange));
                tv_c.setTextColor(getResources().getColor(R.color.bar_slide_gray));

                layout_a_line.setVisibility(View.GONE);
                layout_b_line.setVisibility(View.VISIBLE);
                layout_c_line.setVisibility(View.GONE);

                break;

            case 2:
                tv_a.setTextColor(getResources().getColor(R.color.bar_slide_gray));
                tv_b.setTextColor(getResources().getColor(R.color.bar_slide_gray));
                tv_c.setTextColor(getResources().getColor(R.color.bar_slide_orange));

                layout_a_line.setVisibility(View.GONE);
                layout_b_line.setVisibility(View.GONE);
                layout_c_line.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);

        // The loading dialog is closed on every reply, before the connection id is checked.
        LoadingDialogController.getInstance().dismissProgressDialog();

        switch (connectionId) {
            // Only connection 4001 is handled here; other ids go only to the base class.
            case 4001:
                SupplierList supplierlist = JSON.parseObject(response, SupplierList.class);

                // Empties the previous reply's list, whose rows were already copied into listdata,
                // before the new list replaces the reference.
                listdata_temp.clear();
                listdata_temp = supplierlist.getSupplier_arr();
                // In reset mode this clears listdata, so the new page below becomes the whole
                // list.
                control_list_view();
                // A tab switch clears the list once and resets the flag, so later pages append.
                if (bChange) {
                    listdata.clear();
                    bChange = false;
                }
                // Worked case: with 10 rows shown, a pull-up reply of 4 rows gives 14 rows, and
                // OnFinal moves pageNo from 10 to 14.
                listdata.addAll(listdata_temp);
                adapter.notifyDataSetChanged();

                OnFinal();
                break;


        }

    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);

        switch (connectionId) {
            case 4001:
                // A failed request still ends the refresh animation and updates the empty view.
                OnFinal();
                break;

        }
    }

    //请求网络
    void requestNetDate_listsupplier() {

        // b_status is wrapped in a one-element JSON array, while f_status is sent as a plain
        // string.
        JSONArray b_status_array = new JSONArray();
        b_status_array.put(b_status);
        // Paging is sent as a JSON string; for example, pageNo 20 gives {"offset":20,"limit":10},
        // with the page size written as the literal 10.
        String limit = "{\"offset\":" + pageNo + ",\"limit\":10}";
        JSONArray su_extras_array = new JSONArray();
        su_extras_array.put("new_product_count");
        su_extras_array.put("product_count");

        // A TreeMap keeps the parameters ordered by key, and putting limit twice leaves a single
        // entry.
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("limit", limit);
        datamaps.put("shop_id", PreferenceUtil.getInstance(activity).getShopId());
        datamaps.put("limit", limit);
        if (!b_status.isEmpty()) {
            datamaps.put("b_status", b_status_array);
        }

        if (!f_status.isEmpty()) {
            datamaps.put("f_status", f_status);
        }

        // Requests the two product counts that the adapter prints in each row.
        datamaps.put("su_extras", su_extras_array.toString());
        getRequestController().requestNetDate_listsupplier(datamaps);
    }


    /**
     * Only reset mode acts: listdata is cleared whatever sizes are checked inside, so the incoming
     * reply replaces it.
     */
    void control_list_view() {

        if (ListViewFlag == 1000) {
            if (listdata.size() > 0) {
                if (listdata_temp.size() > 0) {
                }
            }
            listdata.clear();
        }

        if (ListViewFlag == 1001) {

        }
    }


    void OnFinal() {

        // Passes listdata, an image, the empty message, a button label and a click handler to
        // GlobalUtils; the handler returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP after
        // setting DataSource's go-to-found flag.
        GlobalUtils.control_empty_view2(activity, listview, listdata, R.drawable.primitive, "您还未关注供应商哦!", "查找供应商", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DataSource.setGoToFound(true);
                intentToActivity(intent, true, false);
            }
        });

        // Ends the pull indicator on both success and failure, since both paths call OnFinal.
        listview.onRefreshComplete();

        if (listdata.size() == 0) {
        }

        // Only append mode advances pageNo, by the size of the page just received; an empty page
        // shows a no-more-data toast and leaves pageNo unchanged.
        if (ListViewFlag == 1001) {
            if (listdata_temp.size() == 0) {
                com.app.util.Utils.showToastShort(activity, "没有更多数据~");
            }
            //分页
            pageNo = pageNo + listdata_temp.size();
        }
        if (ListViewFlag == 1000) {

        }

        // On the failure path, this is the only dialog close in the shown handlers.
        CloseDialog();
    }


    void CloseDialog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * Every method reads listdata by position, so the list must not change without a call to
     * notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {

            return listdata.size();
        }

        @Override
        public Object getItem(int position) {

            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled row is reused and a new one is inflated only when convertView is
                // null; every listener below is rebound to the current row.
                view = getLayoutInflater().inflate(R.layout.layout_my_suppliers_done, null);
            }

            final SupplierList.Supplier_arrEntity bean = listdata.get(position);
            CircleImageView iv_logo = (CircleImageView) view.findViewById(R.id.iv_logo);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
            TextView tv_new = (TextView) view.findViewById(R.id.tv_new);

            // The counts are set as hints, so they show only while the TextViews hold no text.
            tv_all.setHint("全部" + bean.getSupplier().getProduct_count() + "件");
            tv_new.setHint("上新" + bean.getSupplier().getNew_product_count() + "件");

            LinearLayout layout_content = (LinearLayout) view.findViewById(R.id.layout_content);
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, BigBHomeActivity.class);
                    // The supplier id goes as an Intent extra here, unlike the recommend link,
                    // which uses bean_cur.
                    intent.putExtra("supplier_id", bean.getSupplier().getSupplier_id());
                    startActivity(intent);
                }
            });
            LinearLayout layout_recommend = (LinearLayout) view.findViewById(R.id.layout_recommend);
            layout_recommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the row in the static bean_cur instead of passing it as an extra.
                    bean_cur = listdata.get(position);
                    Intent intent = new Intent(activity, MySuppliersInvitationActivity.class);
                    startActivity(intent);
                }
            });
            LinearLayout layout_record = (LinearLayout) view.findViewById(R.id.layout_record);
            layout_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, MySuppliersInvitationRecordsActivity.class);
                    // Sends the stored passport id along with the supplier id.
                    intent.putExtra("id", PreferenceUtil.getInstance(activity).getPassport_id());
                    intent.putExtra("supplier_id", bean.getSupplier().getSupplier_id());
                    startActivity(intent);
                }
            });

            // Loads the logo as a bitmap through CircleTransform and shows default_avatar until it
            // arrives.
            Glide.with(activity).load(bean.getSupplier().getPic_path()).asBitmap().placeholder(R.drawable.default_avatar).transform(new CircleTransform(activity)).into(iv_logo);
            tv_title.setText(bean.getSupplier().getSupplier_title());

            return view;
        }

    }


}
