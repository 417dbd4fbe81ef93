/*
 * Runs as a cache job. execute fixes the sync window, then requestPage chains itself through the
 * network callback: each reply is parsed and saved before the next page is asked for, so pages go
 * strictly one after another. The fields lastUpdatedAt, newestUpdatedAt and pullFull are shared by
 * the whole chain and reset by each execute. destroy only keeps further pages from being
 * requested; it does not stop a request already sent.
 */
package com.cyneren.wfx.logic;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.LimitBean;
import com.cyneren.wfx.bean.OrderBean;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.BackGroundUpdatedCustomerEvent;
import com.cyneren.wfx.db.CustomerAddressDao;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Brings the shop's customers (with their addresses) into the local database: everything when
 * asked for a full pull or when nothing was synced yet, otherwise only customers changed since the
 * stored update time. Pages of PAGE_SIZE are fetched one after the other; when the last page has
 * been saved, deleted rows are dropped, the newest update time is stored and a
 * BackGroundUpdatedCustomerEvent tells the member lists to query again.
 */
public class CustomerBackgroundLogic implements CacheExecutor {
    private static final String TAG = "CustomerBackgroundLogic";
    /**
     * A page of exactly this many customers is taken to mean that more may follow.
     */
    private static final int PAGE_SIZE = 100;

    private final boolean isFull;
    /**
     * The lower time bound sent with every page request; 0 means everything.
     */
    private long lastUpdatedAt;
    /**
     * The highest updated_at seen in saved pages, which finish stores as the next sync point. It
     * starts at lastUpdatedAt, so a sync that finds nothing keeps the old value.
     */
    private long newestUpdatedAt;
    private boolean pullFull;
    /**
     * Written by destroy and read on the network thread that chains the pages, hence volatile.
     */
    private volatile boolean destroyed;

    public CustomerBackgroundLogic(boolean onlyCustomer, boolean isFull) {
        this.isFull = isFull;
    }

    @Override
    public void execute(Bundle bundle) {
        // isFull forces a time of 0, so a forced pull and a first sync take the same path.
        lastUpdatedAt = isFull ? 0 : ShopConfig.getInstance().getCustomerUpdateTime();
        newestUpdatedAt = lastUpdatedAt;
        // Fixed for the whole chain, so every page is requested with the same filter.
        pullFull = lastUpdatedAt == 0;
        requestPage(0);
    }

    private void requestPage(final int offset) {
        if (destroyed) {
            return;
        }
        LimitBean limitBean = new LimitBean();
        // Offsets count the customers saved so far: 0, 100, 200, and so on.
        limitBean.setOffset(offset);
        limitBean.setLimit(PAGE_SIZE);
        OrderBean orderBean = new OrderBean();
        // Sorting by updated_at ascending lets the offsets walk through the customers in update
        // order.
        orderBean.setItem("updated_at");
        orderBean.setOrder("asc");
        NetworkRepository.requestCustomers(ShopConfig.getInstance().getShopId(), limitBean, orderBean, pullFull,
                lastUpdatedAt, new BaseHttpCallBack<String>() {
                    @Override
                    public String parseNetworkResponse(LocalResponse response) throws IOException, JSONException {
                        // Saved on the network thread, before the reply is handed on.
                        int saved = saveCustomers(response.responseStr);
                        // Example: 250 changed customers give pages of 100, 100 and 50, and the 50
                        // ends the chain. Exactly 200 give a third, empty page that returns 0,
                        // which also finishes.
                        if (saved == PAGE_SIZE) {
                            requestPage(offset + saved);
                        } else {
                            finish();
                        }
                        return super.parseNetworkResponse(response);
                    }
                });
    }

    /**
     * Returns how many customers the page held.
     */
    private int saveCustomers(String body) {
        // A reply without "data" counts as an empty page and ends the chain.
        JSONObject data = JSON.parseObject(body).getJSONObject("data");
        if (data == null) {
            return 0;
        }
        List<MemberBean> members = JSON.parseArray(data.getString("sc_arr"), MemberBean.class);
        if (members == null || members.isEmpty()) {
            return 0;
        }
        for (MemberBean member : members) {
            // The maximum is taken over the whole page, so the order within a reply does not
            // matter.
            if (member.getUpdated_at() > newestUpdatedAt) {
                newestUpdatedAt = member.getUpdated_at();
            }
        }
        // A failed save is only logged. The page still counts, so the chain goes on and the stored
        // time still moves past these customers.
        if (!new CustomerDao().saveOrUpdateMemberBeans(members)) {
            Logger.error(TAG, "saving customers failed");
        }
        return members.size();
    }

    private void finish() {
        // Runs once, after the last page, first for customers and then for their addresses.
        new CustomerDao().removeAllInvaildData();
        new CustomerAddressDao().removeAllInvaildData();
        // Stored only after all pages are saved, so the next incremental sync starts from the
        // newest customer seen.
        ShopConfig.getInstance().setCustomerUpdateTime(newestUpdatedAt);
        EventBus.getDefault().post(new BackGroundUpdatedCustomerEvent());
    }

    @Override
    public void destroy() {
        // Checked only before a page request, so a reply already on its way is still saved and can
        // still end in finish.
        destroyed = true;
    }
}
