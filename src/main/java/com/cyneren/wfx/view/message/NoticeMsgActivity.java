/*
 * Lists system announcements. It loads the first page when opened and loads older pages when the
 * user pulls down, placing them above the rows already shown. page counts the requested pages, and
 * count holds the size of the last reply, which decides whether the next pull sends a request. A
 * reply with id 7001 replaces the adapter data on page 1 and is added at the top on later pages.
 * After every reply or failure the list is checked, and an empty-state pane is shown when there is
 * no data.
 */
package com.cyneren.wfx.view.message;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.message.Notice;
import com.cyneren.wfx.bean.message.NoticeList;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.MsgRequestController;
import com.cyneren.wfx.view.BaseActivity;
import com.cyneren.wfx.view.adapter.message.NoticeMsgAdapter;

import java.util.List;

public class NoticeMsgActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewInject(R.id.lv_list)
    private PullToRefreshListView lv_list;
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;

    @ViewInject(R.id.rl_empty_pane)
    private ViewGroup viewGroup;

    /**
     * Starts at 1 and is raised before each pull-down request; page 1 means "replace data" in
     * onResponseSuccess.
     */
    private int page = 1;
    private int limit = 10;
    private NoticeMsgAdapter mAdapter;
    private MsgRequestController controller;
    /**
     * Cursor for older pages: the created_at of the top row, or 0 when the list is empty.
     */
    private long last_created_at;
    /**
     * Size of the last reply, 0 when it was null or empty; compared against limit before loading
     * more.
     */
    private int count = 0; //每次拉取的消息数目 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new MsgRequestController(this);
        mAdapter = new NoticeMsgAdapter(this);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnRefreshListener(this);

        tv_bar_title.setText("系统公告");
        tv_bar_right_title.setVisibility(View.GONE);

        // First load: page 1 with a cursor of 0L; the true flag is passed as it stands.
        controller.GetNoticeList("wfx", limit, page, PreferenceUtil.getInstance(this).getShopId(), true, 0L);

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_sys_msg;
    }


    @Override
    public void onResponseFail(String errorCode, int conectionId, String msg) {
        super.onResponseFail(errorCode, conectionId, msg);
        ToastUtil.showMessage(this, msg);
        // Stops the spinner and dialog before deciding whether to show the empty view.
        requestDone();
        checkforShowEmptyView();
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        requestDone();
        if (connectionId == 7001) {

            NoticeList list = JSON.parseObject(response, NoticeList.class);
            List<Notice> lists = list.lists;
            if (lists != null && lists.size() >= 1) {
                count = lists.size();
            } else {
                count = 0;
            }
            if (page == 1) {
                // Page 1 replaces the adapter data outright, even with a null list.
                mAdapter.setData(lists);
            } else {
                if (list.lists != null && list.lists.size() > 0) {
                    int size = list.lists.size();
                    // Inserting from the last item to the first at index 0 keeps the reply's
                    // order. Example: a reply [a, b, c] inserts c, then b, then a, giving [a, b,
                    // c, old rows…].
                    for (int i = size; i > 0; i--) {
                        mAdapter.getData().add(0, list.lists.get(i - 1));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            if (list.lists != null && list.lists.size() >= 10) {
                lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        if (page == 1) {
            // After the first page, selects the end of the list so its last rows are shown.
            lv_list.getRefreshableView().setSelection(mAdapter.getCount());

        }

        checkforShowEmptyView();
    }

    public void requestDone() {
        lv_list.onRefreshComplete();
        disMissLoadingDiaLog();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page goes up on every pull, even when the short-page branch below sends no request.
        page++;
        limit = 10;
        last_created_at = 0;
        if (mAdapter.getCount() > 0) {
            // The top row's created_at is the oldest one loaded, since older pages are placed
            // above it.
            last_created_at = mAdapter.getData().get(0).created_at;
        }
        // A last page shorter than the page size means nothing older is left, so in that case the
        // spinner is simply stopped after 3 seconds.
        if (count >= limit) {
            // Example: a first reply of 10 items sets count to 10, so this request is sent; a
            // later reply of 4 makes the next pull only stop the spinner.
            controller.GetNoticeList("wfx", limit, page, PreferenceUtil.getInstance(this).getShopId(), false, last_created_at);
        } else {
            new Handler() {
            }.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_list.onRefreshComplete();
                }
            }, 3000);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    private void checkforShowEmptyView() {
        boolean isEmpty = false;
        // Treats a null list and an empty list the same way.
        if (mAdapter.getData() == null) {
            isEmpty = true;
        } else if (mAdapter.getData().size() <= 0) {
            isEmpty = true;
        }
        if (!isEmpty) {
            lv_list.setVisibility(View.VISIBLE);
        } else {
            // With attachToRoot set to true, inflate returns viewGroup itself, so the lookups
            // below search the whole empty pane.
            View views = getLayoutInflater().inflate(R.layout.activity_empty_search_with_text, viewGroup, true);
            TextView tv_empty_notice = (TextView) views.findViewById(R.id.tv_empty_notice);
            TextView tv_action_item = (TextView) views.findViewById(R.id.tv_action_item);
            ImageView imageView = (ImageView) views.findViewById(R.id.img_empty);
            imageView.setBackgroundResource(R.drawable.yellow_monster);
            tv_empty_notice.setText("还没有消息哦~");
            tv_action_item.setVisibility(View.INVISIBLE);
            lv_list.setVisibility(View.GONE);
        }
    }
}
