/*
 * Base for fragments: inflates the layout each subclass names, injects annotated views, and
 * forwards toasts and title changes to the host BaseActivity. It keeps two host references. The
 * activity field is cast in onCreate and used by the toast helpers; mActivity is set in
 * onCreateView only when the host is a BaseActivity and is checked by the title helpers. The
 * network callbacks are empty, so replies are ignored unless a subclass overrides them.
 */
package com.cyneren.wfx.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.view.BaseActivity;

/**
 * @className BaseFragment
 */
public abstract class BaseFragment extends Fragment implements IDataResponse {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unconditional cast: a host that is not a BaseActivity throws ClassCastException here.
        activity = (BaseActivity) getActivity();
    }
    protected View rootView;

    protected BaseActivity mActivity;

 protected  BaseActivity activity;

    /**
     * 显示在屏幕中央的提示
     * 
     * @param text
     */
    protected void showCenterToast(final String text) {
        activity. showCenterToast(text);
    }
     protected void showToast(final String text) {
        activity.showToast(text);
    }

    protected void showToast(final int ResId) {
        activity.showToast(ResId);
    }

    protected abstract int getChildFragmentLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout_ attributes are not applied;
        // injection follows so annotated fields are looked up in this view.
        rootView = inflater.inflate(getChildFragmentLayout(), null);
        ViewUtils.inject(this, rootView);
        final Activity activity = this.getActivity();
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
        return rootView;
    }

    /**
     * 重写这个方法以执行更多的隐藏键盘操作
     */
    public void onHideKeyBoard() {
    }

    public boolean onBackPreviousPage() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void setTitleRes(int resId) {
        setTitleBar(resId);
    }

    public void setTitleBar(int resId) {
        // Skipped when no BaseActivity host was found or the host is finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.setTitleRes(resId);
        }
    }


    protected void setBackTitle(int resId) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.setBackTtitle(resId);
        }
    }




    @Override
    public void onDestroy() {
       super.onDestroy();
    }

    @Override
    public void onResponseFail(String tag, int id, String errorMsg) {

    }

    @Override
    public void onResponseSuccess(int id, String json) {

    }

}
