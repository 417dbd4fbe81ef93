/*
 * Shows the incoming friend applications for the shop id in ShopConfig as a pull-up-to-load-more
 * list, fetched 20 at a time with the newest application first. Each onResume and each pull from
 * the end call requestApplyInfos, and a success with action 7003 appends the parsed "mrl_arr"
 * entries to the list the adapter shares, then moves the offset to the list size. Approving
 * through the adapter callback marks the entry, sends the approval and remembers the entry. A
 * success with action 2131 then caches the applicant's user info, runs FriendsController and calls
 * restData, so the next page replaces the list from offset zero.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.SortBean;
import com.cyneren.wfx.bean.chat.FriendApplyBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.FriendApplyListAdapter;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyFriendApplyListActivity extends BaseActivity implements FriendApplyListAdapter.ApproveApplyCallback, AdapterView.OnItemClickListener {
    private FriendRequestController friendRequestController;
    private List<FriendApplyBean> friendApplyBeanList = new ArrayList();
    private FriendApplyListAdapter friendApplyListAdapter;
    private PullToRefreshListView lv_friend_apply_list;
    /**
     * Paging window for the request: limit stays 20 and offset follows the number of entries
     * already held.
     */
    private LimitBean limitBean = new LimitBean();
    SortBean sortBean;
    /**
     * Set by restData and consumed by the next 7003 response, which clears the list before
     * appending so the page replaces rather than extends it.
     */
    private boolean resetData = false;
    /**
     * Entry most recently approved, read when the 2131 success arrives to cache the applicant's
     * user info.
     */
    private FriendApplyBean friendApplyBean;

    @Override
    protected int getContentViewRes()
    {
        return R.layout.activity_friend_apply_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        lv_friend_apply_list = (PullToRefreshListView) findViewById(R.id.lv_friend_apply_list);
        // Only pulling from the end is enabled, so a pull loads the next page at the current
        // offset instead of refreshing from the top.
        lv_friend_apply_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        friendApplyListAdapter = new FriendApplyListAdapter(this , friendApplyBeanList);
        lv_friend_apply_list.setAdapter(friendApplyListAdapter);
        friendRequestController =new FriendRequestController(this);

        // Example: the first request asks for offset 0 and limit 20; once 20 entries are held, the
        // next request asks for offset 20.
        limitBean.setLimit(20);
        limitBean.setOffset(0);

        sortBean = new SortBean();
        sortBean.setItem("applied_at");
        sortBean.setOrder("desc");

        setTitleRes(R.string.str_title_friend_apply);

        friendApplyListAdapter.setApproveApplyCallback(this);
        lv_friend_apply_list.setOnItemClickListener(this);

        lv_friend_apply_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestApplyInfos();
            }
        });

        // Sets the stored pending-application count to zero whenever this screen is created.
        DataSource.setFriendApplyCount(0);

        Intent intent = getIntent();
        if ( intent  == null )
        {
            return;
        }
        String targetId = intent.getStringExtra("targetId");
        String conversationType = intent.getStringExtra("conversationType");

        Conversation.ConversationType parseObject = null;
        if ( ! TextUtils.isEmpty(conversationType) )
        {
            parseObject = JSON.parseObject(conversationType , Conversation.ConversationType.class);
        }

        if ( !TextUtils.isEmpty(targetId) )
        {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume with the current offset, so returning after one page of 20 requests
        // entries from offset 20 and appends them.
        requestApplyInfos();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onResponseSuccess(int actionId, String response)
    {
        super.onResponseSuccess(actionId, response);

        // The pull indicator and loading dialog are stopped for every action before dispatching on
        // the id.
        lv_friend_apply_list.onRefreshComplete();
        hideLoadingDialog();

        switch (actionId)
        {
            case 2131:
            {
                restData();
                // Depends on onApproveApply having set friendApplyBean, and on its from_userinfo
                // being non-null.
                ChatInfoCacheWarp.addUserInfo(this, friendApplyBean.getFrom_b_id(), friendApplyBean.getFrom_userinfo(), false, friendApplyBean.getFrom_userinfo().getUpdated_at());

                Bundle bd = new Bundle();
                bd.putInt("friendcache_type" , 1005);
                FriendsController frirsController = new FriendsController();

                frirsController.execute(bd);
                break;
            }
            case 7003:
            {
                // The list is cleared only when restData ran since the last page arrived.
                if ( resetData )
                {
                    friendApplyBeanList.clear();
                    resetData = false ;
                }

                List arrayList = null;
                try {
                    JSONObject jsObj = new JSONObject(response);
                    int count = jsObj.optInt("count");

                    // When "mrl_arr" is missing or empty, arrayList stays null, nothing is
                    // appended, but the offset is still recomputed from the list size.
                    String mprl_arr = jsObj.optString("mrl_arr");
                    if ( ! TextUtils.isEmpty(mprl_arr) )
                    {
                        arrayList = JSON.parseArray(mprl_arr ,FriendApplyBean.class );
                    }

                    if ( arrayList != null )
                    {
                        friendApplyBeanList.addAll(arrayList);
                    }

                    // Example: 20 entries held and 15 more arrive, so the list holds 35 and the
                    // next request starts at offset 35.
                    limitBean.setOffset(friendApplyBeanList.size());
                    limitBean.getLimit();


                    friendApplyListAdapter.notifyDataSetChanged();

                }catch (Exception e)
                {
                    e.printStackTrace();
                }


                break;
            }
        }
    }

    @Override
    public void onResponseFail(String apiName, int actionId, String error) {
        super.onResponseFail(apiName, actionId, error);
        lv_friend_apply_list.onRefreshComplete();
        hideLoadingDialog();
        showToast(error);
    }

    private void requestApplyInfos()
    {
        // Sends whatever limitBean and sortBean currently hold; the response comes back through
        // onResponseSuccess or onResponseFail.
        friendRequestController.getMyFriendApplyList(ShopConfig.getInstance().getShopId() , limitBean , sortBean);
    }


    @Override
    public void onApproveApply(FriendApplyBean bean)
    {
        if ( bean == null )
        {
            return;
        }
        // The status is set to "approve" and redrawn before the server answers, and a failure does
        // not revert it.
        showLoadingDialog("");
        friendApplyBean = bean;
        friendApplyBean.setStatus("approve");
        friendApplyListAdapter.notifyDataSetChanged();
        friendRequestController.approveFriend(bean.getId());
    }


    private void restData()
    {
         limitBean.setOffset(0);
         resetData = true;
    }

    /**
     * A row tap only resets paging; the list is replaced on the next load, not immediately.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        restData();
    }
}
