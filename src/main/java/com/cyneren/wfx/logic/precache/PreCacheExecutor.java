/*
 * Runs a group of cache executors that are chosen by flags in the bundle. execute reads the
 * onlyContact, onlyCustomer and isFull flags first, because addPreCacheList decides from them
 * which children to build. It then passes the same bundle to every child in list order. destroy
 * forwards to each child that was created.
 */
package com.cyneren.wfx.logic.precache;

import android.os.Bundle;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CustomerBackgroundLogic;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.precache.executors.CacheExecutor;
import com.cyneren.wfx.logic.precache.executors.OfficialAccountCacheExecutor;

import java.util.ArrayList;
import java.util.List;

public class PreCacheExecutor implements CacheExecutor {

    /**
     * Holds the children built by addPreCacheList; each execute call appends to this list.
     */
    private List<CacheExecutor> preCacheLogic = new ArrayList<>();
    private boolean onlyContact;
    private boolean onlyCustomer;
    private boolean isFull;

    /**
     * Writes two cache type codes into the shared bundle before any child runs, so the children
     * read them from it. With onlyContact set, only GroupInfoCacheLogic is added. With
     * onlyCustomer set, CustomerBackgroundLogic is added after it. Otherwise nine executors are
     * added.
     */
    private void addPreCacheList(Bundle bundle) {
        bundle.putInt("group_cache_type", 1004);
        bundle.putInt("friendcache_type", 1002);
        preCacheLogic.add(new GroupInfoCacheLogic());
        if (onlyContact) {
            return;
        }
        if (onlyCustomer) {
            // onlyCustomer is always true here, so the customer logic is built in its
            // customer-only mode.
            preCacheLogic.add(new CustomerBackgroundLogic(onlyCustomer, isFull));
            return;
        }

        preCacheLogic.add(new OfficialAccountCacheExecutor());
        // onlyCustomer is always false on this path.
        preCacheLogic.add(new CustomerBackgroundLogic(onlyCustomer, isFull));
        preCacheLogic.add(new FriendsController());
        preCacheLogic.add(new ShopItemCacheLogic());
        preCacheLogic.add(new ShopCoverCacheLogic());
        preCacheLogic.add(new PreCacheAppTabLogic());
        preCacheLogic.add(new PreCacheMaterialBannerLogic());
        preCacheLogic.add(new PrecacheProductCategory());
    }

    @Override
    public void execute(Bundle bundle) {
        onlyContact = bundle.getBoolean("onlyContact", false);
        onlyCustomer = bundle.getBoolean("onlyCustomer", false);
        isFull = bundle.getBoolean("isFull", false);
        addPreCacheList(bundle);
        for (CacheExecutor executor : preCacheLogic) {
            executor.execute(bundle);
        }
    }

    @Override
    public void destroy() {
        if (Utils.isListNotEmpty(preCacheLogic)) {
            for (CacheExecutor executor : preCacheLogic) {
                executor.destroy();
            }
        }
    }
}
