/*
 * Standard mine screen that puts a MineHeaderView above the base rows. It hides the address row
 * and some separators, fills the header from the cached homepage info, and lets the header request
 * company statistics through a RequestController bound to this fragment. Replies come back to
 * onResponseSuccess and onResponseFail keyed by response code, and code 3260 is passed to the
 * header. A refresh from the header repeats the statistics request and the presenter's count
 * requests.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.view.View;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.module.view.widget.MineHeaderView;

public class MineMainFragment extends BaseMineFragment implements MineHeaderView.onMineHeadViewRefresh {
    private MineHeaderView mine_main_view;
    private HttpInfo mInfo;
    private RequestController requestController;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mine_main_view;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ProgressBar loadingProgress = (ProgressBar) view.findViewById(R.id.loadingProgress);
        mine_main_view = (MineHeaderView) view.findViewById(R.id.mine_main_view);
        layout_my_address.setVisibility(View.GONE);
        view.findViewById(R.id.my_customer_line).setVisibility(View.GONE);
        view.findViewById(R.id.v_mine_space_1).setVisibility(View.GONE);
        view.findViewById(R.id.my_order_line).setVisibility(View.GONE);
        // The header gets the progress bar so it can hide it when the statistics request fails.
        mine_main_view.setLoadingProgress(loadingProgress);
        requestController = new RequestController(this);
        String jsonHomepage = ShopConfig.getInstance().getEntHomepage();
        // A null cache skips all header setup, so no refresh listener is set and no statistics
        // request is sent.
        if (jsonHomepage != null) {
            mInfo = JSON.parseObject(jsonHomepage, HttpInfo.class);
            mine_main_view.updateHeaderView(mInfo);
            mine_main_view.setOnMineHeadViewRefresh(this);
            mine_main_view.requestCompanyAnalysis(requestController);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh() {
        mine_main_view.requestCompanyAnalysis(requestController);
        // Also reruns the evaluate, paid and refund count requests so the badges refresh with the
        // header.
        mPresenter.start();
    }

    @Override
    public void onResponseFail(String tag, int responseCode, String message) {
        super.onResponseFail(tag, responseCode, message);
        // The loading dialog is dismissed and the message toasted for every failure; only code
        // 3260 also stops the header progress.
        LoadingDialogManager.getInstance().dismiss();
        showToast(message);
        switch (responseCode) {
            case 3260:
                mine_main_view.hideLoadingProgress();
                break;
        }
    }

    @Override
    public void onResponseSuccess(int responseCode, String response) {
        super.onResponseSuccess(responseCode, response);
        LoadingDialogManager.getInstance().dismiss();
        switch (responseCode) {
            case 3260:
                // The raw response string is parsed by the header itself.
                mine_main_view.updateCompanyAnalysis(response);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the header avatar on every resume; relies on initView having set mine_main_view.
        mine_main_view.updateAvatar();
    }

}
