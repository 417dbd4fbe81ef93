/*
 * Base fragment that inflates its layout from getChildFragmentLayout, injects views with ViewUtils
 * and then calls initView. onCreateView reuses that root view unless the "key_is_loadcache"
 * argument is false. The fragment registers with EventBus in onCreate, unregisters in onStop and
 * registers again in onStart. It reports start and view destruction to an optional
 * ComponentLifeStateListener. Once the fragment is created and permissions have been applied, it
 * logs page start and end to MobclickAgent on visibility changes. Toast, title and response
 * helpers forward to the hosting BaseActivity, and the loading helpers use the shared
 * LoadingDialogManager.
 */
package com.cyneren.wfx.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LifecycleFragment;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.comm.event.LongPressPhotoViewEvent;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public abstract class BaseFragment extends LifecycleFragment implements ResponseCallback {
    protected View rootView;
    /**
     * Set in init only when the host is a BaseActivity, and the title helpers check it for null
     * and for finishing before use.
     */
    protected BaseActivity mActivity;
    public static final String TAG = BaseFragment.class.getName();
    protected boolean isNestedScroll;//是否有NestedScrollView
    public static final String IS_NESTED_SCROLL = "isNestedScroll";//是否有NestedScrollView
    /**
     * Assigned in onCreate by a direct cast, so a host that is not a BaseActivity fails there with
     * ClassCastException. The toast and response helpers use this field without a null check.
     */
    protected BaseActivity activity;

    public ComponentLifeStateListener componentLifeStateListener;

    protected ShareDialog shareDialog;

    private boolean isDetached = true;

    protected void setViewNestedScroll() {
    }

    protected abstract int getChildFragmentLayout();

    /**
     * Views are injected before initView runs, so annotated fields are already bound when a
     * subclass's initView uses them.
     */
    protected void init(LayoutInflater inflater) {
        rootView = inflater.inflate(getChildFragmentLayout(), null);
        ViewUtils.inject(this, rootView);
        Activity mActivity = this.getActivity();
        if (mActivity instanceof BaseActivity) {
            this.mActivity = (BaseActivity) mActivity;
        }
        initView(rootView);
    }

    public void initView(View rootView) {

    }

    /**
     * Becomes true in onCreate, and setUserVisibleHint ignores hints that arrive before that.
     */
    private boolean isCreated;

    public boolean isCreated() {
        return isCreated;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isDetached = false;
    }

    /**
     * 默认是需要提示退出程序的
     */
    public boolean onBackPreviousPage() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        setCreated(true);
        // Registers on the event bus here and unregisters in onStop. onStart registers again
        // after a stop and restart without a new onCreate.
        EventBus.getDefault().register(this);
    }

    /**
     * Arguments without "key_is_loadcache" leave cache true, so the first inflated rootView is
     * returned again on every later call. For example, a tab fragment coming back after its view
     * was destroyed shows the same view tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean cache = true;
        if (null != getArguments()) {
            isNestedScroll = getArguments().getBoolean(IS_NESTED_SCROLL);

            if (getArguments().containsKey("key_is_loadcache")) {
                cache = getArguments().getBoolean("key_is_loadcache");
            }
        }

        //缓存时复用rootView,否则每次重新创建
        if (cache) {
            if (rootView == null) {
                init(inflater);
            }
            // A reused root view may still be attached to the container of a previous view cycle.
            // It has to be detached before the framework adds it again, or that add fails because
            // the view already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // With caching off, every call inflates and injects a fresh root view and replaces
            // rootView, so subclasses see initView run once per view cycle.
            init(inflater);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /**
         * 利用反射机制把mChildFragmentManager设置为null
         */
        Class<?> requireClazz = null;
        try {
            requireClazz = Fragment.class;
            // Clears the private mChildFragmentManager field of the support Fragment through
            // reflection after the view is destroyed. If the field is not present, the
            // NoSuchFieldException is rethrown as a RuntimeException.
            Field field = requireClazz.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (null != componentLifeStateListener) {
            // The listener hears of view destruction under the concrete subclass name, the same
            // key it receives in onStart.
            componentLifeStateListener.onDestroy(getClass().getName());
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDetached = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LongPressPhotoViewEvent event) {

    }

    public void onHideKeyBoard() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResponseFail(String mothod, int errcode, String errmeg) {
        // Only a non-empty message is shown, and the method name and error code are not used here.
        if (!TextUtils.isEmpty(errmeg)) {
            Toaster.showTextToast(getActivity(), errmeg);
        }
    }

    @Override
    public void onResponseSuccess(int response, String content) {
        // Success results are handed to the host activity's own handler unchanged.
        activity.onResponseSuccess(response, content);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Posted on every resume, so any subscriber registered for ShareResumeEvent learns when a
        // fragment returns to the foreground.
        EventBus.getDefault().post(new ShareResumeEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when an object is registered twice. On the first start the registration
        // made in onCreate is still active, so the check skips it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (null != componentLifeStateListener) {
            componentLifeStateListener.onStart(getClass().getName());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    protected void setBackTitle(int title) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.setBackTitle(title);
        }
    }

    /**
     * Returns this so that calls can be chained.
     */
    public BaseFragment setCreated(boolean created) {
        isCreated = created;
        return this;
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener onRefreshCompleteListener) {
        this.onRefreshCompleteListener = onRefreshCompleteListener;
    }

    protected OnRefreshCompleteListener onRefreshCompleteListener;

    public void setTitleBar(int title) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.setTitleRes(title);
        }
    }

    public void setTitleBar(String title) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.setTitleRes(title);
        }
    }

    protected void setTitleRes(int titleRes) {
        setTitleBar(titleRes);
    }

    /**
     * 设置fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (!isCreated()) {
            return;
        }
        // Analytics run only after permissions have been applied. A visible hint calls onPageStart
        // and a hidden one calls onPageEnd, both keyed by the concrete class name, so starts and
        // ends pair up per subclass.
        if (ShopConfig.getInstance().hasApplyPermissions()) {
            Logger.debug("SDKSTART", "Mobclick-page");

            if (isVisibleToUser) {
                MobclickAgent.onPageStart(getClass().getName());
            } else {
                MobclickAgent.onPageEnd(getClass().getName());
            }
        }

    }

    protected void showCenterToast(String msg) {
        activity.showCenterToast(msg);
    }

    protected void showLoadingDialog() {
        LoadingDialogManager.getInstance().show("", getActivity());
    }

    protected void disMissLoadingDiaLog() {
        LoadingDialogManager.getInstance().dismiss();
    }

    public void showLoadingDialog(String text) {
        LoadingDialogManager.getInstance().show("", getActivity());
    }

    public void dismissLoadingDialog() {
        LoadingDialogManager.getInstance().dismiss();
    }

    protected void showToast(int id) {
        activity.showToast(id);
    }

    public void showToast(String id) {
        activity.showToast(id);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is not attached.
        return getActivity();
    }

    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    public void changeToOtherTab() {
    }

}
