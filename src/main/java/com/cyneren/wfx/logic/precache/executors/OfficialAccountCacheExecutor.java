/*
 * Syncs the official account list incrementally with the server. execute sends the last server
 * update time, and parseNetworkResponse extracts the "data" field and passes it to saveResponse.
 * saveResponse merges the returned accounts into the locally stored JSON list and mirrors each
 * change into ChatInfoCacheWarp. RequestOfficialAccountSuccessEvent is posted when saveResponse
 * finishes and also on a network error, so subscribers are notified in both cases.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.event.RequestOfficialAccountSuccessEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialAccountCacheExecutor implements CacheExecutor {

    @Override
    public void execute(final Bundle bundle) {
        ShopConfig shopConfig = ShopConfig.getInstance();
        Long updateAt = shopConfig.getOfficialAccountUpdateTime();
        // A stored time of zero or less, for example before any sync, sets isInited to true; the
        // flag is sent with the time in the request.
        boolean isInited = updateAt <= 0;
        // The local time is recorded when the request starts, before it is known whether the
        // request succeeds.
        shopConfig.setOfficialAccountLocalUpdateTime(System.currentTimeMillis());
        NetworkRepository.requestOfficialAccountList(isInited, updateAt, new BaseHttpCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // Nothing is done here because saving has already happened in
                // parseNetworkResponse.
                super.onResponse(response);

            }

            @Override
            public String parseNetworkResponse(LocalResponse response) {
                // Keeps only the "data" field of the response JSON, saves it, and passes it on as
                // the parsed result.
                String data = JSON.parseObject(response.responseStr).getString("data");
                saveResponse(data);
                return data;
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // The same event as on success is posted, so waiting subscribers are released on
                // failure as well.
                EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
            }
        });
    }

    /**
     * Empty data returns before the try block, so no event is posted in that case.
     */
    private void saveResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = null;
        Long updateAt = 0L;
        try {
            jsonObject = new JSONObject(data);
            JSONArray officialAccounts = jsonObject.optJSONArray("official_accounts");
            // optLong gives 0 when "updated_at" is absent, and storing 0 makes the next execute
            // send isInited as true.
            updateAt = jsonObject.optLong("updated_at");
            ShopConfig.getInstance().setOfficialAccountUpdateTime(updateAt);

            // When "official_accounts" is absent, only the update time changes.
            if (officialAccounts != null) {
                String localJson = ShopConfig.getInstance().getOfficialAccountJson();
                List<OfficialAccountBean> localOfficialAccountBeans = null;
                if (!TextUtils.isEmpty(localJson)) {
                    localOfficialAccountBeans = JSON.parseArray(localJson, OfficialAccountBean.class);
                }
                if (localOfficialAccountBeans == null) {
                    localOfficialAccountBeans = new ArrayList<>();
                }
                List<OfficialAccountBean> officialAccountBeans;
                // A non-empty local list is merged with the remote entries; an empty one is
                // replaced by the filtered remote list.
                if (localOfficialAccountBeans.size() > 0) {
                    officialAccountBeans = JSON.parseArray(officialAccounts.toString(), OfficialAccountBean.class);
                    // Returning here still runs the finally block, so the event is posted.
                    if (officialAccountBeans == null) {
                        return;
                    }

                    //先处理已取消关注的和禁用的公众号
                    for (Iterator<OfficialAccountBean> localIterable = localOfficialAccountBeans.iterator();
                        localIterable.hasNext();) {
                        OfficialAccountBean localAccount = localIterable.next();
                        for (OfficialAccountBean remoteAccount : officialAccountBeans) {
                            //本地有并且服务器返回已取消关注或者禁用
                            if (localAccount.getUserId().equals(remoteAccount.getUserId()) && (remoteAccount.getDisable() == 1 || "unfollowed".equals(remoteAccount.getFollow_status()))) {
                                localIterable.remove();
                                ChatInfoCacheWarp.deleteChatUser(remoteAccount.getUserId());
                                break;
                            }
                        }
                    }
                    //处理增量更新内容
                    for (OfficialAccountBean officialAccount : officialAccountBeans) {
                        if (officialAccount.getDisable() != 1 && !"unfollowed".equals(officialAccount.getFollow_status())) {
                            int pos = findById(localOfficialAccountBeans, officialAccount.getUserId());
                            if (pos != -1) {
                                localOfficialAccountBeans.set(pos, officialAccount);
                            } else {
                                localOfficialAccountBeans.add(officialAccount);
                            }
                            ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), officialAccount.getUserId(), officialAccount.getAccount_avatar(), officialAccount.getAccount_name(), System.currentTimeMillis(), false);
                        }
                    }
                } else {
                    officialAccountBeans = JSON.parseArray(officialAccounts.toString(), OfficialAccountBean.class);
                    if (officialAccountBeans == null) {
                        return;
                    }
                    // The parsed remote list itself becomes the local list, so the iterator
                    // removal below filters it in place.
                    localOfficialAccountBeans = officialAccountBeans;
                    for (Iterator<OfficialAccountBean> it = officialAccountBeans.iterator(); it.hasNext();) {
                        OfficialAccountBean account = it.next();
                        if (account.getDisable() == 1 || "unfollowed".equals(account.getFollow_status())) {
                            it.remove();
                            ChatInfoCacheWarp.deleteChatUser(account.getUserId());
                        } else {
                            ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), account.getUserId(), account.getAccount_avatar(), account.getAccount_name(), System.currentTimeMillis(), false);
                        }
                    }
                }
                // Reached only when "official_accounts" was present and parsed to a non-null list.
                ShopConfig.getInstance().setOfficialAccountJson(JSON.toJSONString(localOfficialAccountBeans));
            }
        } catch (Exception e) {
            // Parse or merge exceptions are logged and not rethrown; the update time stored above
            // is kept.
            Logger.logStackTrace(e);
        } finally {
            // Runs after a successful merge, after an early return on a null parse, and after an
            // exception.
            EventBus.getDefault().post(new RequestOfficialAccountSuccessEvent());
        }
    }

    /**
     * Linear scan that returns the index of the first account whose user id equals id, or -1 when
     * there is no match or the list is null. id must not be null because id.equals is called.
     */
    private int findById(List<OfficialAccountBean> officialAccountBeans, String id) {
        int pos = 0;
        if (officialAccountBeans == null) {
            return -1;
        }
        for (OfficialAccountBean officialAccount : officialAccountBeans) {
            if (id.equals(officialAccount.getUserId())) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    @Override
    public void destroy() {

    }
}
