/*
 * Lists the service accounts stored as JSON in ShopConfig and opens a system conversation with the
 * tapped one. onCreate calls loadDataSource before the views and adapter are bound. Inside an
 * RxJava Observable, loadDataSource parses the JSON, appends it to the same list the adapter wraps
 * and emits that list. The subscriber then refreshes the adapter and the empty-state view. The
 * subscription is held in a CompositeSubscription and cancelled in onDetachedFromWindow.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.official.OfficialAccountBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.view.adapter.Contacts.OfficialListAdapter;

import rx.subscriptions.CompositeSubscription;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import rx.Observable;
import rx.Subscriber;

public class OfficialAccountListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    /**
     * Shared with OfficialListAdapter, so entries added here show once notifyDataSetChanged runs.
     */
    private List<OfficialAccountBean> officialAccountBeanList = new ArrayList<OfficialAccountBean>();
    private OfficialListAdapter officialListAdapter;
    private ListView officialAccountListView = null;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private View search;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_official_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadDataSource();
        officialAccountListView = (ListView) findViewById(R.id.lv_contacts);
        search = findViewById(R.id.search_pane);
        search.setVisibility(View.GONE);
        officialListAdapter = new OfficialListAdapter(this, officialAccountBeanList);
        officialAccountListView.setAdapter(officialListAdapter);
        officialAccountListView.setOnItemClickListener(this);
        setTitleRes("服务号");
        // The pane is hidden on both sides of this call, so its onClick case runs only if the pane
        // is made visible.
        search.setOnClickListener(this);
        search.setVisibility(View.GONE);
    }

    /**
     * Fills the list field (the one the adapter holds) with the accounts parsed from the JSON.
     */
    public void loadDataSource() {
        Observable<List<OfficialAccountBean>> observable = Observable.create(new Observable.OnSubscribe<List<OfficialAccountBean>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountBean>> subscriber) {
                ShopConfig shopConfig = ShopConfig.getInstance();
                String serviceAccountJson = shopConfig.getOfficialAccountJson();
                // With no stored JSON nothing is emitted, so neither the adapter refresh nor the
                // empty-state setup runs.
                if (TextUtils.isEmpty(serviceAccountJson)) {
                    return;
                }
                if (subscriber != null) {
                    // Each call appends, so calling loadDataSource again adds the parsed accounts
                    // a second time.
                    officialAccountBeanList.addAll(JSON.parseArray(serviceAccountJson, OfficialAccountBean.class));
                    subscriber.onNext(officialAccountBeanList);
                }
            }
        });
        observable.subscribeOn(Schedulers.io());
        Subscriber<List<OfficialAccountBean>> subscriber = new Subscriber<List<OfficialAccountBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<OfficialAccountBean> contactBeen1) {
                // The adapter is created in onCreate after loadDataSource is called, so the
                // refresh is skipped while it is still null.
                if (officialListAdapter != null) {
                    officialListAdapter.notifyDataSetChanged();
                }
                // Given the same list the adapter holds, so the helper sees the current entry
                // count along with the drawable and message to use when no account is subscribed.
                GlobalUtils.control_empty_view2(OfficialAccountListActivity.this, officialAccountListView, officialAccountBeanList, R.drawable.yellow_monster, "你还没有订阅服务号", "", null);
            }

            @Override
            public void onError(Throwable e) {

            }
        };
        observable.subscribe(subscriber);
        // Held so onDetachedFromWindow can cancel it together with any others added later.
        compositeSubscription.add(subscriber);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight onto the list index because no header views are added to this
        // ListView.
        OfficialAccountBean officialAccountBean = officialAccountBeanList.get(position);
        // Opens the conversation as SYSTEM type, keyed by the account's user id.
        UiHelper.startYlHelperPage(this, Conversation.ConversationType.SYSTEM, officialAccountBean.getUserId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_pane: {
                intentToActivity(new Intent(this, SearchOfficialAccountList.class), false, true);
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        compositeSubscription.unsubscribe();
    }
}
