/*
 * Runs shopping-cart database reads in AsyncTask background work and hands results to callbacks
 * when each task posts its result. getShopBeanCount and loadDataFromDB each build a
 * ShoppingCartDao from the given Context, store the callback in a field and start a new task.
 * cancelTask cancels whichever task was started last. Because callbacks live in fields, a second
 * call of the same kind replaces the callback an earlier pending task will use.
 */
package com.cyneren.wfx.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvador.comm.Logger;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.db.ShoppingCartDao;

import java.util.List;

public class ShopBeanController {

    private ShopBeanResult<Long> getCartCountResult;
    private ShopBeanResult<List<ShoppingCartBean>> loadDataResultCallback;

    public interface ShopBeanResult<T>{
        void onResult(T result);
    }

    private AsyncTask currentTask;

    /**
     * Only the latest task is tracked, so an earlier task still running is not cancelled. A
     * cancelled AsyncTask runs onCancelled instead of onPostExecute, so its callback never fires.
     */
    public void cancelTask() {
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel(true);
            currentTask = null;
        }
    }

    /**
     * 获取购物车的数量，执行异步task
     */
    public void getShopBeanCount(Context context, ShopBeanResult<Long> getCartCountResult) {
        this.getCartCountResult = getCartCountResult;
        ShoppingCartDao shoppingCartDao = new ShoppingCartDao(context);
        GetShopBeanCountTak task = new GetShopBeanCountTak(shoppingCartDao);
        getDataCountTask = task;
        currentTask = task;
        // A new task is built per call because an AsyncTask instance can run only once, and
        // execute must be called from the main thread.
        task.execute();
    }

    private GetShopBeanCountTak getDataCountTask;
    public class GetShopBeanCountTak extends AsyncTask<Void,Void ,Long>{
        private ShoppingCartDao shoppingCartDao;

        public GetShopBeanCountTak(ShoppingCartDao shoppingCartDao) {
            this.shoppingCartDao = shoppingCartDao;
        }

        @Override
        protected Long doInBackground(Void... params) {
            // The DAO query runs off the main thread, and the count is logged at error level.
            long count = shoppingCartDao.getShopBeanCount();
            Logger.error("GetShopBeanCountTak","count==>"+count);
            return count;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // The callback field is read at completion time, so the most recently supplied
            // callback receives this count.
            if (getCartCountResult!=null)
                getCartCountResult.onResult(aLong);
        }
    }

    public void loadDataFromDB(Context context, int limit, int offset, ShopBeanResult<List<ShoppingCartBean>> loadDataResultCallback) {
        ShoppingCartDao shoppingCartDao = new ShoppingCartDao(context);
            // limit and offset are passed unchanged to findCartSplitPage.
            loadCartDBTask task = new loadCartDBTask(shoppingCartDao, limit, offset);
        loadDataTask = task;
        // Set before execute so onPostExecute sees this callback.
        this.loadDataResultCallback = loadDataResultCallback;
        currentTask = task;
        task.execute();

    }
    /**
     * 加载数数据
     */
    private loadCartDBTask loadDataTask;
    public class loadCartDBTask extends AsyncTask<Void, Void, List<ShoppingCartBean>> {
        private ShoppingCartDao shoppingCartDao;
        private int limit;
        private int offset;

        public loadCartDBTask(ShoppingCartDao shoppingCartDao, int limit, int offset) {
            this.shoppingCartDao = shoppingCartDao;
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        protected List<ShoppingCartBean> doInBackground(Void... params) {
            return shoppingCartDao.findCartSplitPage(limit,offset);
        }

        @Override
        protected void onPostExecute(List<ShoppingCartBean> shoppingCartBeen) {
            super.onPostExecute(shoppingCartBeen);
            // A null list from the DAO is passed through to the callback unchanged.
            if (loadDataResultCallback!=null)
                loadDataResultCallback.onResult(shoppingCartBeen);
        }
    }
}
