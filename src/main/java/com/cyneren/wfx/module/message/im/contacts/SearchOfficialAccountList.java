/*
 * Searches stored official accounts by name. onCreate parses the account JSON from ShopConfig into
 * totalOfficialAccountList through loadDataSource, which only hides the loading dialog on
 * emission. Each search from the bar's OfficialSearchPresenter runs search(), then findByName.
 * findByName refills officialAccountBeanList, the list the adapter shows, and toggles emptyLayout.
 * Both Rx subscribers are collected in compositeSubscription and released in onDestroy.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.Contacts.OfficialListAdapter;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchBarView;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewContract;
import com.cyneren.wfx.module.view.widget.defaultsearch.DefaultSearchViewPresenter;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import rx.Observable;
import rx.Subscriber;

//搜索公众号
public class SearchOfficialAccountList extends BaseActivity {

    private PullToRefreshListView listView;
    private ViewGroup emptyLayout;
    private TextView txt_no_product;

    private DefaultSearchBarView defaultSearchBarView;

    private OfficialListAdapter officialListAdapter;
    private List<OfficialAccountBean> officialAccountBeanList = new ArrayList<>();

    private List<OfficialAccountBean> totalOfficialAccountList = new ArrayList<>();
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search_official;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        emptyLayout = (ViewGroup) findViewById(R.id.emptyLayout);

        txt_no_product = (TextView) findViewById(R.id.txt_no_product);
        listView = (PullToRefreshListView) findViewById(R.id.memberListView);
        defaultSearchBarView = (DefaultSearchBarView) findViewById(R.id.defaultSearchBarView);
        // The presenter routes search-bar submissions back into this activity's search().
        defaultSearchBarView.setPresenter(new OfficialSearchPresenter(defaultSearchBarView));
        defaultSearchBarView.setHint("搜索服务号");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is taken as one past the list index, so row 1 maps to element 0.
                OfficialAccountBean bean = officialAccountBeanList.get(position - 1);

            }
        });
        txt_no_product.setText("没有搜索到结果");

        // The empty layout starts hidden, so "no results" appears only after a search finds
        // nothing.
        emptyLayout.setVisibility(View.GONE);

        //load data source
        showLoadingDialog("");
        loadDataSource();
        officialListAdapter = new OfficialListAdapter(SearchOfficialAccountList.this, officialAccountBeanList);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(officialListAdapter);


    }

    /**
     * A blank key shows a toast and leaves the previous results on screen untouched.
     */
    private void search() {
        if (TextUtils.isEmpty(defaultSearchBarView.getSearchKey())) {
            Toaster.showTextToast(this, "请输入关键词");
            return;
        }
        findByName(defaultSearchBarView.getSearchKey());
    }

    /**
     * Matching is a case-sensitive substring test on the account name. With accounts "Shop A" and
     * "Shop B", key "A" keeps one entry and hides the empty layout.
     */
    private void findByName(final String shopName) {
        Observable<List<OfficialAccountBean>> stringObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountBean>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountBean>> subscriber) {
                if (subscriber == null) {
                    return;
                }

                if (totalOfficialAccountList == null) {
                    return;
                }

                // The adapter-backed list is cleared and refilled in place, and that same list
                // instance is emitted, so onNext only needs to notify the adapter.
                officialAccountBeanList.clear();

                for (OfficialAccountBean accountBean : totalOfficialAccountList) {

                    if (accountBean.getAccount_name().contains(shopName)) {

                        officialAccountBeanList.add(accountBean);
                    }
                }

                subscriber.onNext(officialAccountBeanList);
            }
        });

        stringObservable.subscribeOn(Schedulers.io());
        Subscriber<List<OfficialAccountBean>> usersSubscriber = new Subscriber<List<OfficialAccountBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<OfficialAccountBean> relationshipShopBeen) {
                // The null check allows an emission arriving before onCreate has built the
                // adapter.
                if (officialListAdapter != null) {
                    officialListAdapter.notifyDataSetChanged();
                }
                if (officialAccountBeanList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        stringObservable.subscribe(usersSubscriber);
        // Each search adds one more subscriber to the composite, and all of them are released
        // together in onDestroy.
        compositeSubscription.add(usersSubscriber);
    }

    public void loadDataSource() {

        Observable<List<OfficialAccountBean>> listObservable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountBean>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountBean>> subscriber) {
                String json = ShopConfig.getInstance().getOfficialAccountJson();

                // With no stored JSON the current (empty) list is emitted, so onNext still hides
                // the loading dialog shown in onCreate.
                if (TextUtils.isEmpty(json)) {
                    subscriber.onNext(totalOfficialAccountList);
                    return;
                }

                if (subscriber != null) {

                    // The field is reassigned here, and findByName reads the field at search time,
                    // so searches see the parsed accounts rather than the initial empty list.
                    totalOfficialAccountList = JSON.parseArray(json, OfficialAccountBean.class);
                    subscriber.onNext(totalOfficialAccountList);
                }
            }
        });

        listObservable.subscribeOn(Schedulers.io());
        Subscriber<List<OfficialAccountBean>> listSubscriber = new Subscriber<List<OfficialAccountBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<OfficialAccountBean> officialAccountBeen) {
                // Only the loading dialog reacts to the loaded data. Nothing is listed until the
                // user searches.
                hideLoadingDialog();
            }
        };
        listObservable.subscribe(listSubscriber);
        compositeSubscription.add(listSubscriber);

    }

    @Override
    public void onBackPressed() {
        // With the search open, back closes the search first. A second back leaves the activity.
        if (defaultSearchBarView.isSearchOpen()) {
            defaultSearchBarView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing both subscribers keeps later emissions from touching this activity's views
        // once it is gone.
        compositeSubscription.unsubscribe();
    }

    private class OfficialSearchPresenter extends DefaultSearchViewPresenter {

        public OfficialSearchPresenter(DefaultSearchViewContract.View defaultSearchView) {
            super(defaultSearchView);
        }

        @Override
        public void doSearch(String keyword) {
            super.doSearch(keyword);
            search();
        }
    }
}
