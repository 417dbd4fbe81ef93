/*
 * Shows the suppliers the user can switch to in a pull-down-to-refresh list and marks the one
 * stored in ShopConfig as selected. Opening the screen and each pull-down call
 * requestSwitchSuppliers, whose callback replaces the adapter contents with the marked list. When
 * the adapter reports a pick through changeSupplier, the new supplier id is written to ShopConfig
 * and a RefreshLoginInfoPresenter is started with this activity as its LoginContract view. The
 * presenter answers through the view callbacks: either success callback closes this screen and
 * opens the main screen, while loginFailed only hides the loading dialog.
 */
package com.cyneren.wfx.module.enterprise;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.EnterpriseSelectBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.enterprise.select.EnterpriseSelectAdapter;
import com.cyneren.wfx.module.mine.login.RefreshLoginInfoPresenter;
import com.cyneren.wfx.module.mine.login.interfaces.LoginContract;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class EnterpriseSelectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>, EnterpriseSelectAdapter.OnChangeListener,LoginContract.View {

    private PullToRefreshRecyclerView enterpriseSelectPtrRecView;

    private EnterpriseSelectAdapter mAdapter;
    private List<EnterpriseSelectBean.EnterpriseSelect> mList;
    /**
     * Created lazily on the first supplier pick and reused for later picks; onLoginSuccess calls
     * its onDestroy before leaving.
     */
    private RefreshLoginInfoPresenter mPresenter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_enterprise_select;
    }

    private boolean isLogin = false;

    @Override
    protected void initView() {
        super.initView();
        isLogin = getIntent().getBooleanExtra("is_login",false);
        tv_bar_title.setText("选择供应商");
        enterpriseSelectPtrRecView = (PullToRefreshRecyclerView) findViewById(R.id.enterpriseSelectPtrRecView);
        mList = new ArrayList<EnterpriseSelectBean.EnterpriseSelect>();
        mAdapter = new EnterpriseSelectAdapter(this, mList, this);
        enterpriseSelectPtrRecView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-down only, with no paging: every refresh fetches the whole supplier list again.
        enterpriseSelectPtrRecView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        enterpriseSelectPtrRecView.setAdapter(mAdapter);
        enterpriseSelectPtrRecView.setOnRefreshListener(this);
        requestSwitchSuppliers();
    }

    private void requestSwitchSuppliers() {
        NetworkRepository.requestSwitchableSupplier(null, new BaseHttpCallBack<EnterpriseSelectBean>() {
            @Override
            public void onResponse(EnterpriseSelectBean response) {
                super.onResponse(response);
                dismissLoadingDialog();
                enterpriseSelectPtrRecView.onRefreshComplete();
                // Clearing first makes a refresh replace the rows rather than append to them.
                mAdapter.clear();
                mAdapter.addAll(getSelectedSuppliersList(response.supplier_arr));
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
                // On failure the current rows stay as they were; only the dialog and the refresh
                // indicator are reset.
                enterpriseSelectPtrRecView.onRefreshComplete();
            }
        });
    }

    /**
     * Walks the list in order and sets isSelect on the first entry whose supplier_id equals the
     * stored id, then stops. For example, with a stored id of "b" and entries a, b, c, only b is
     * marked. The items are changed in place and the same list is returned.
     */
    private List<EnterpriseSelectBean.EnterpriseSelect> getSelectedSuppliersList(List<EnterpriseSelectBean.EnterpriseSelect> list){
        String supplierId = ShopConfig.getInstance().getSupplierId();
        for (EnterpriseSelectBean.EnterpriseSelect enterpriseSelect: list) {
            if(enterpriseSelect.supplier_id.equals(supplierId)){
                enterpriseSelect.isSelect = true;
                break;
            }
        }
        return list;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        requestSwitchSuppliers();
    }

    @Override
    public void changeSupplier(EnterpriseSelectBean.EnterpriseSelect enterpriseSelect) {
        showLoadingDialog("");
        // The id is stored before the presenter starts and is left in place if loginFailed is
        // called later.
        ShopConfig.getInstance().setSupplierId(enterpriseSelect.supplier_id);
        if(null == mPresenter){
            mPresenter = new RefreshLoginInfoPresenter(this);
        }
        mPresenter.start();
    }

    @Override
    public boolean checkInfo() {
        return true;
    }

    @Override
    public void loginMobileSuccess(boolean isbind) {
        onLoginSuccess();
    }

    /**
     * Shared end point of the mobile and WeChat success callbacks. FLAG_ACTIVITY_CLEAR_TOP makes
     * Android remove any activities above an existing main screen in the task instead of stacking
     * another one.
     */
    private void onLoginSuccess() {
        dismissLoadingDialog();
        mPresenter.onDestroy();
        finish();
        Intent intent = UiHelper.getMainIntent(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void loginWXSuccess() {
        onLoginSuccess();
    }

    @Override
    public void startUpdateTime() {
        UiHelper.startUpdateTime();
    }

    @Override
    public void startImService() {
        UiHelper.startImService();
    }

    @Override
    public void startPreReresh(boolean releaseLogistics, int supplierType) {
        UiHelper.startPreRefresh(false, supplierType);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The user stays on the list and can pick a supplier again.
     */
    @Override
    public void loginFailed() {
                dismissLoadingDialog();

    }

    @Override
    public void toBindPhoneActivity(String sessionId, String name, String imgurl) {

    }

    @Override
    public void setPresenter(LoginContract.LoginPrestener presenter) {

    }

    @Override
    public IWXAPI getWXAPI() {
        return null;
    }

    /**
     * Dismisses through the shared LoadingDialogManager instance.
     */
    @Override
    public void dismissLoadingDialog(){
        LoadingDialogManager.getInstance().dismiss();
    }

}
