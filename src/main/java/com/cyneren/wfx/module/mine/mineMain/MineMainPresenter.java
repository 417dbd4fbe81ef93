/*
 * Presenter for the mine screens. It fetches three badge counts (items to evaluate, pending
 * payment, refund trades with status "refused") and reads the installed app version, pushing each
 * result to the view through MineMainContract.View. The constructor registers itself with the view
 * and keeps the view as a Fragment when it is one, so getVersion can reach the activity's
 * PackageManager. start fires the three requests back to back; each shows loading in onBefore and
 * dismisses it in onResponse or onError.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineMainPresenter implements MineMainContract.MineMainPresenter {
    private MineMainContract.View mView;
    private Fragment mFragment;

    public MineMainPresenter(MineMainContract.View view) {
        mView = view;
        mView.setPresenter(this);
        // mFragment stays null when the view is not a Fragment; getVersion needs it for the
        // activity and package name.
        if (view instanceof Fragment) {
            mFragment = (Fragment) view;
        }
    }

    @Override
    public void getVersion() {
        try {
            String version = mFragment.getActivity().getPackageManager().getPackageInfo(mFragment.getActivity().getPackageName(), 0).versionName;
            // Keeps only the part before the first dash, e.g. "2.3.1-beta" becomes "2.3.1"; a name
            // without a dash passes unchanged.
            String[] split = version.split("-");
            if (split.length > 1) {
                version = split[0];
            }
            mView.showVersion(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestEvaluate() {

        NetworkRepository.requestEvaluateCount(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.dismissLoading();
                try {
                    // The badge updates only when the JSON object has a "count" key; malformed
                    // JSON is printed and the badge keeps its previous value.
                    JSONObject jb = new JSONObject(response);
                    if (jb.has("count")) {
                        int count = jb.getInt("count");
                        mView.showEvaluateNum(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void requestPaid() {
        // Same handling as requestEvaluate, but the count goes to the paid badge.
        NetworkRepository.requestPendingPayCountV1(new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                mView.dismissLoading();
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.has("count")) {
                        int count = jb.getInt("count");
                        mView.showPaidNum(count);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void requestRefund() {
        // Asks for trades with status "refused" and 0 as the second argument; the count is read
        // from the parsed RefundTradeBean.
        NetworkRepository.requestRefundTrade("refused", 0, new BaseHttpCallBack<RefundTradeBean>() {
            @Override
            public void onResponse(RefundTradeBean refundTradeBean) {
                super.onResponse(refundTradeBean);
                mView.dismissLoading();
                mView.showRefundNum(refundTradeBean.getCount());
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                mView.showLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                mView.dismissLoading();
            }
        });
    }

    @Override
    public void start() {
        // The three requests run independently and none waits for another, so their badges may
        // update in any order.
        requestEvaluate();
        requestPaid();
        requestRefund();

    }

}
