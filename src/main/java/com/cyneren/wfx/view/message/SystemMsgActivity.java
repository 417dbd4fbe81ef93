/*
 * Shows the shop's system notifications in a pull-to-refresh list. On creation it asks the
 * controller to mark the shop's system messages read, then requests the first batch. Only
 * responses with connection id 7003 are handled: fastjson parses them and messages not already in
 * the adapter are merged in. The first load appends the batch in reverse order and scrolls to the
 * end, while a pull-down inserts new messages at the top. The fields is_refresh, upper, offset and
 * type are shared by the pull handler and the response handler, and they must be set before
 * initQuestData sends a request.
 */
package com.cyneren.wfx.view.message;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.message.Message;
import com.cyneren.wfx.bean.message.MessageArr;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.MsgRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.message.SysMsgAdapter;

public class SystemMsgActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.lv_list)
    private PullToRefreshListView lv_list;
    private SysMsgAdapter mAdapter;
    private MsgRequestController controller;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;

    /**
     * Read when a 7003 response arrives: true selects the reverse-append-and-scroll path and false
     * selects the prepend path. onCreate sets it true after sending the first request, and each
     * pull-down sets it false.
     */
    private boolean is_refresh = false;
    private int limit = 10;
    private int offset = 0;
    /**
     * Boundary timestamp sent with type "upper". onCreate sets it from the clock in seconds, and a
     * pull-down replaces it with the created_at of the adapter's first item when any items are
     * held.
     */
    private long upper;
    private String type = "upper";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controller = new MsgRequestController(this);
        mAdapter = new SysMsgAdapter(this);
        lv_list.setAdapter(mAdapter);
        lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_list.setOnRefreshListener(this);

        // Dividing by 1000 turns milliseconds into whole seconds; for example, 5,250 ms becomes 5.
        upper = System.currentTimeMillis() / 1000;
        limit = 10;
        tv_bar_title.setText("系统通知");
        tv_bar_right_title.setVisibility(View.GONE);
        // Marks the shop's system messages as read on the server before the list itself is
        // requested.
        controller.sys_lists_read(PreferenceUtil.getInstance(this).getShopId());

        // Passes is_show true for the first request, while pull-downs pass false.
        initQuestData(true);
        is_refresh = true;

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_sys_msg;
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // Ends the pull animation and hides the loading dialog for every response, before the
        // connection id is checked.
        requestDone();
        switch (connectionId) {
            case 7003:
                MessageArr msg_ary = JSON.parseObject(response, MessageArr.class);

                if (is_refresh) {
                    if (msg_ary.msg_arr != null) {
                        int size = msg_ary.msg_arr.size();
                        // Walks the batch from last to first and appends each message the adapter
                        // lacks. For example, [A,B,C] added to an empty list yields [C,B,A].
                        // Duplicates are detected through Message equality via contains.
                        for (int i = size; i > 0; i--) {
                            Message msg = msg_ary.msg_arr.get(i - 1);
                            if (!mAdapter.getData().contains(msg)) {
                                mAdapter.getData().add(msg);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (msg_ary.msg_arr != null) {
                        int size = msg_ary.msg_arr.size();
                        // Walks the batch front to back and inserts each new message at index 0.
                        // For example, [D,E] added in front of [C,B,A] yields [E,D,C,B,A].
                        for (int i = 0; i < size; i++) {
                            Message msg = msg_ary.msg_arr.get(i);
                            if (!mAdapter.getData().contains(msg)) {
                                mAdapter.getData().add(0, msg);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                if (msg_ary.msg_arr != null && msg_ary.msg_arr.size() >= 10) {
                    lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (is_refresh) {
                    // Selecting position getCount() moves the view to the end of the list after
                    // the append path.
                    lv_list.getRefreshableView().setSelection(mAdapter.getCount());
                }
                checkforShowEmptyView();
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        requestDone();
    }

    public void requestDone() {
        lv_list.onRefreshComplete();
        disMissLoadingDiaLog();
    }

    /**
     * Sends shop id, upper, limit, offset, the constant 2, type and is_show in that order, all
     * read from fields at call time.
     */
    private void initQuestData(boolean is_show) {
        controller.GetSysList(PreferenceUtil.getInstance(SystemMsgActivity.this).getShopId(),
                upper, limit, offset, 2, type, is_show);
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks the coming response for the prepend path, clears offset and requests with type
        // "upper". When the list is empty, upper is the current time from currentTimeMillis.
        // Otherwise it is the created_at of the item at index 0.
        is_refresh = false;
        int size = mAdapter.getData().size();
        upper = System.currentTimeMillis();
        offset = 0;
        type = "upper";
        if (size > 0) {
            upper = mAdapter.getData().get(0).created_at;
        }
        initQuestData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Treats a null or empty adapter list as empty. In that case it inflates a fresh empty layout
     * into rl_empty_pane, replacing any earlier child, fills the image and text, hides the action
     * text and hides the list. Otherwise it only makes the list visible.
     */
    private void checkforShowEmptyView() {
        boolean isEmpty = false;
        if (mAdapter.getData() == null) {
            isEmpty = true;
        } else {
            if (mAdapter.getData().size() <= 0) {
                isEmpty = true;
            }
        }

        if (!isEmpty) {
            lv_list.setVisibility(View.VISIBLE);

        } else {

            View views = getLayoutInflater().inflate(R.layout.activity_empty_search_with_text, null);
            viewGroup.removeAllViews();
            viewGroup.addView(views);
            TextView tv_empty_notice = (TextView) views.findViewById(R.id.tv_empty_notice);
            TextView tv_action_item = (TextView) views.findViewById(R.id.tv_action_item);
            ImageView view = (ImageView) views.findViewById(R.id.img_empty);
            view.setBackgroundResource(R.drawable.yellow_monster);
            tv_empty_notice.setText("还没有消息哦~");
            tv_action_item.setVisibility(View.INVISIBLE);
            lv_list.setVisibility(View.GONE);
        }
    }
}
