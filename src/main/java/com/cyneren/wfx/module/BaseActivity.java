/*
 * Provides the shared base for the app's screens: onCreate fixes portrait orientation, inflates
 * the subclass layout, wires the title bar and back button, then calls the preInit, initView and
 * present hooks in that order. It also registers with EventBus, answering kick-offline events with
 * a login dialog, and unregisters in onDestroy. As the network ResponseCallback, it toasts errors
 * and stores OAuth and profile data from known response marks. On resume it refreshes zone data
 * and the subscription list at most every few hours, and records Umeng page statistics. It also
 * holds helpers for navigation, toasts, empty views, popovers and the paying dialog, and forwards
 * fragment activity results.
 */
package com.cyneren.wfx.module;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.Logger;
import com.jalvador.comm.OAuth;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.AppManager;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.KickedOfflineByOtherEvent;
import com.cyneren.wfx.comm.event.LongPressPhotoViewEvent;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.view.widget.PayDialog;
import com.cyneren.wfx.module.view.widget.PopoverView;
import com.cyneren.wfx.module.view.widget.dialog.SimpleMessageDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareResumeEvent;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public abstract class BaseActivity extends ComponentActivity implements ResponseCallback, View.OnClickListener
{
    /**
     * Static, so every subclass shares one value; it holds the simple class name of whichever
     * activity last ran preCreate.
     */
    protected static String TAG;

    /**空布局*/
    protected TextView tv_empty_notice;
    /**
     * Set by addEmptyWithText or buildEmptyViewWithText; whichever ran last decides which empty
     * view these three fields point to.
     */
    protected TextView tv_action_item;
    protected ImageView img_empty;

    /**
     * Created in every onCreate; mRequestController_my is built lazily by getRequestController
     * instead.
     */
    protected RequestController mRequestController;
    protected MyRequestController mRequestController_my;

    protected PayDialog payingDialog;
    /**
     * Written by showPayingDialog and read by the dialog's click listener when confirm is pressed.
     */
    private String payingOrderId;

    public View rootView;
    /**
     * Stays -1 when getContentViewRes returns -1, in which case no content view is set and
     * rootView stays null.
     */
    private int layoutId = -1;

    protected TextView tv_bar_title;
    protected TextView tv_bar_right_title;
    protected TextView tv_back_title;

    protected ActivityOnBackPressedListener onBackPressedListener;

    /**
     * Filled by onAttachFragment and used by onActivityResult; null until a matching fragment
     * attaches.
     */
    private YLBaseWebViewActivity.OnActivityResultListener onActivityResultListener;

    protected PopoverView popoverView;
    protected ShareDialog shareDialog;

    private SimpleMessageDialog mSimpleMessageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate, so overrides must not touch views or anything that needs the
        // activity created.
        preCreate();
        // 固定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        /**去掉window背景**/
        this.getWindow().setBackgroundDrawable(null);
        // The loading dialog manager is a shared instance, so a dialog left open by the previous
        // screen is closed here.
        LoadingDialogManager.getInstance().dismiss(); //关闭加载对话框

        //注册订阅
        EventBus.getDefault().register(this);

        // EventBus registration happens once here and is undone in onDestroy, so subclasses must
        // not register again.
        AppManager.addActivity(this);

        // 要显示出来的View
        layoutId = getContentViewRes();
        if (layoutId != -1)
        {
            // Inflated with a null parent, so root layout parameters in the XML are not applied by
            // the inflater.
            rootView = LayoutInflater.from(BaseActivity.this).inflate(layoutId, null);
            setContentView(rootView); // 设置显示View
        }

        // Made before injection and before the hooks below, so initView and present can already
        // send requests.
        mRequestController = new RequestController(this);
        ViewUtils.inject(this); // 注入view和事件

        // Looked up after setContentView; layouts without these ids leave the fields null, which
        // every setter below checks.
        tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);

        if (tv_back_title != null)
        {
            tv_back_title.setOnClickListener(this);
        }

        //设置沉浸模式
        ImmersiveModeUtil.setDefaultImmersiveMode(this);

        // Hook order is fixed: preInit, then initView, then present, all after views and
        // controllers exist.
        preInit();

        initView();

        present();
    }

    /**
     * Overrides that skip this call leave TAG with the previous activity's name.
     */
    protected void preCreate(){TAG = this.getClass().getSimpleName();}

    /**
     * 返回布局资源id, -1表示不设置布局
     */
    protected abstract int getContentViewRes();

    protected void preInit(){}

    /**
     * 初始化View
     */
    protected void initView()
    {
    }

    protected void present()
    {
    }

    /***空布局提示***/
    protected void addEmptyWithText(ViewGroup parent) {
        // Returns early when the parent has any child, so calling it twice adds only one empty
        // view.
        if (parent.getChildCount() != 0)
            return; //如果已有布局, 就不添加空布局了

        // With attachToRoot true the inflater returns the parent itself, so the lookups below
        // search the whole parent.
        View emptyView = getLayoutInflater().inflate(R.layout.activity_empty_with_text, parent, true);
        tv_empty_notice = (TextView) emptyView.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) emptyView.findViewById(R.id.tv_action_item);
        img_empty = (ImageView) emptyView.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);
    }

    protected View buildEmptyViewWithText(){
        // Unlike addEmptyWithText, the view is returned unattached and the caller must add it
        // somewhere.
        View emptyView = getLayoutInflater().inflate(R.layout.activity_empty_with_text, null);
        tv_empty_notice = (TextView) emptyView.findViewById(R.id.tv_empty_notice);
        tv_action_item = (TextView) emptyView.findViewById(R.id.tv_action_item);
        img_empty = (ImageView) emptyView.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.empty_person);
        return emptyView;
    }

    //居中显示的自定义Toast
    public void showCenterToast(String msg)
    {
        // Uses a custom layout and centres it, which Toast.makeText does not do.
        View layout = LayoutInflater.from(this).inflate(R.layout.toast_layout,
                null);
        TextView tv = (TextView) layout.findViewById(R.id.chapterName);
        tv.setText(msg);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    @Override
    public void onClick(View v)
    {
        // Only the back title is handled here; subclasses that override onClick should call super
        // for it to keep working.
        int viewId = v.getId();
        switch (viewId)
        {
            case R.id.tv_back_title:
                onBackPressed();
                break;
        }
    }

    public void intentToActivity(Intent intent, boolean target,
                                 boolean ending_animation)
    {
        // The transition is overridden right after startActivity so it applies to this launch;
        // finishing comes last.
        startActivity(intent);
        // 判断是否需要执行结束动画操作
        if (ending_animation)
        {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        // 判断是否需要结束当前Activity
        if (target == true)
        {
            finish();
        }

    }

    public void intentToActivityForResult(Intent intent, boolean isfinish,
                                          boolean ending_animation, int requestCode)
    {
        // Same order as intentToActivity: launch, optional transition, then optional finish of
        // this screen.
        startActivityForResult(intent, requestCode);
        // 判断是否需要执行结束动画操作
        if (ending_animation)
        {
            overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        }
        // 判断是否需要结束当前Activity
        if (isfinish == true)
        {
            finish();
        }

    }

    public void handlerBackAnimation()
    {
        overridePendingTransition(R.animator.zoom_in, R.animator.zoom_out);
    }

    protected void onHideKeyboard()
    {
    }

    /**
     * 取消常用的所有推常用的通知
     */
    protected void cancelNotification(){
        // Cancels notification ids 0 through 4; notifications with any other id are left in place.
        NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 5; i++) {
            notifyMgr.cancel(i);
        }
    }

    // 发送广播，刷新帖子状态
    public void sendBroadcastToRefreshPost(boolean isRefreshPost)
    {
        // Listeners for this action read the boolean extra under the key isrefreshpost.
        Intent intent = new Intent();
        intent.setAction("tagrefreshposts");
        intent.putExtra("isrefreshpost", isRefreshPost);
        sendBroadcast(intent);
    }

    public void sendBroadcastToRefreshTeam(boolean isRefreshPost)
    {
        // Uses the same extra key as the post refresh broadcast, only the action differs.
        Intent intent = new Intent();
        intent.setAction("tagrefreshteamhost");
        intent.putExtra("isrefreshpost", isRefreshPost);
        sendBroadcast(intent);
    }

    public void sendBroadcastToRefreshTeamList()
    {
        Intent intent = new Intent();
        intent.setAction("refresh_team_list");
        sendBroadcast(intent);
    }

    protected Uri getConversationListUri()
    {
        return Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false").build();
    }

    public MyRequestController getRequestController()
    {
        // Created on first call and then reused for the life of the activity.
        if (mRequestController_my == null)
        {
            mRequestController_my = new MyRequestController(this);
        }
        return mRequestController_my;
    }

    public void setBackTitle(int resId)
    {
        if (tv_back_title != null)
        {
            tv_back_title.setText(getString(resId));
        }
    }

    public void setTitleRes(int resId)
    {
        if (tv_bar_title != null)
        {
            tv_bar_title.setText(getString(resId));
        }
    }

    public void setTitleRes(String resId)
    {
        if (tv_bar_title != null)
        {
            tv_bar_title.setText(resId);
        }
    }

    protected void setTitle(String title)
    {
        if (tv_bar_title != null)
        {
            tv_bar_title.setText(title);
        }
    }

    public void setRightTitle(int resId)
    {
        if (tv_bar_right_title != null)
        {
            tv_bar_right_title.setText(getString(resId));
        }
    }

    public void setRightTitle(String msg)
    {
        if (tv_bar_right_title != null)
        {
            tv_bar_right_title.setText(msg);
        }
    }

    // 网络回调error
    @Override
    public void onResponseFail(String responseStatus, int mark, String errorMsg)
    {
        // An empty or null message shows no toast, but the domain check below still runs.
        if (!TextUtils.isEmpty(errorMsg))
        {
            Toaster.showTextToast(this, errorMsg);
        }

        //域名解析服务回调
        if (mark != 2120 && mark != 2139){
            if (Utils.str2Int(responseStatus) == -2000){ //"-2000"为自定义的错误码
                UiHelper.startParseDomainService();
            }
        }
    }


    // 网络回调success
    @Override
    public void onResponseSuccess(int mark, String response)
    {
        // Marks not listed here are ignored; subclasses usually override this and call super for
        // the shared cases.
        switch (mark)
        {
            //成员信息
            case 2128:
            {

                try
                {
                    // Any parse failure in this case is caught and printed, so a bad response
                    // never reaches the caller.
                    JSONObject jsonObject = new JSONObject(response);
                    String strInfo = jsonObject.optString("to_userinfo");

                    if (TextUtils.isEmpty(strInfo)) {
                        return;
                    }

                    // 解析用户信息
                    HttpUserInfoBean tribeMemberModel = null;
                    if (!TextUtils.isEmpty(strInfo)) {
                        tribeMemberModel = JSON.parseObject(strInfo, HttpUserInfoBean.class);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            }
            case 1000:
            {

                // Stores the access token and the auth id in ShopConfig so later requests and
                // checks can read them.
                OAuth auth = JSON.parseObject(response, OAuth.class);
                ShopConfig settings = ShopConfig.getInstance();
                settings.setAccessToken(auth.getAccess_token());
                settings.setKeyAuthId(auth.getData().getId());
            }
            break;
            case 4010:
            {
                // A null passport stops here before any settings are written.
                Passport passport = JSON.parseObject(response, Passport.class);
                if(passport == null){
                    return;
                }
                // Nickname, phone, avatar and signature are copied into ShopConfig before the
                // nickname check below.
                ShopConfig settings = ShopConfig.getInstance();
                settings.setNickName(passport.getUserinfo().getNickname());
                settings.setMobilePhone(passport.getUserinfo().getMobile());
                settings.setAvatar(passport.getUserinfo().getAvatar());
                settings.setSignature(passport.getUserinfo().getSignature());

                // With an empty nickname the user is sent to profile completion and this screen
                // closes through onBackPressed.
                if(TextUtils.isEmpty(passport.getUserinfo().getNickname())){
                    showToast("请先完善个人资料");
                    UiHelper.startProfileCompleteActivity(this);
                    finishActivity();
                }
            }
            break;
            case 7001:
                // Passes false as the isrefreshpost extra of the team refresh broadcast.
                sendBroadcastToRefreshTeam(false);
                break;

        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    protected void applicationBroughtToBackGround()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Posted on every resume so subscribers, such as the share dialog, learn the activity is
        // back in front.
        EventBus.getDefault().post(new ShareResumeEvent());

        /** 友盟统计 **/
        if (ShopConfig.getInstance().hasApplyPermissions())
        {
            MobclickAgent.onResume(this); // 友盟统计(activity周期)
        }

        //检测不是退出登录的状态, 进行地区本地数据更新
        if (!ShopConfig.getInstance().isEscHome()) {
            checkZoneLocalUpdate();
            updatedOfficialAccount();
        }

    }

    private boolean checkZoneLocalUpdate(){

        ShopConfig settings = ShopConfig.getInstance();
        long lastUpdateTime = settings.getZoneLocalUpdateTime(); //上次更新时间
        long currentTime = System.currentTimeMillis(); //当前时间
        // Integer division truncates, so 4 h 59 min gives 4 and does not pass the check; five full
        // hours are needed.
        long distanceHours = ((currentTime - lastUpdateTime)/1000)/60/60; //距离上一次的小时
        // Needs a shop id too; the new time is saved before the service starts, so a resume soon
        // after will not restart it.
        if (distanceHours > 4 && !TextUtils.isEmpty(settings.getShopId())) { //距离时间超过4小时了,
            //更新数据
            Logger.error(TAG, "正在更新地区");
            settings.setZoneLocalUpdateTime(currentTime);
            UiHelper.startUpdateZoneService(); //开始运行更新地区的服务
            return false;
        } else {
            return false;
        }
    }


    private void updatedOfficialAccount(){
        ShopConfig settings = ShopConfig.getInstance();
        long lastUpdateTime = settings.getOfficialAccountLocalUpdateTime(); //上次更新时间
        long currentTime = System.currentTimeMillis(); //当前时间
        // For example 90,000,000 ms elapsed gives 90,000 s, 1,500 min, 25 h, which passes the
        // check; 24 h 59 min gives 24 and does not.
        long distanceHours = ((currentTime - lastUpdateTime)/1000)/60/60; //距离上一次的小时
        // Runs only with a stored access token; the saved time blocks another request for the next
        // 24 hours.
        if (distanceHours > 24 && !TextUtils.isEmpty( settings.getAccessToken() )) { //距离时间超过24小时了,
            //更新数据

            Logger.error(TAG, "正在更新订阅好列表");
            settings.setOfficialAccountLocalUpdateTime(currentTime);
            UiHelper.startRequestOfficialAccountInBackGround(this); //后台请求订阅号列表
        }
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        /** 友盟统计 **/
        if (ShopConfig.getInstance().hasApplyPermissions())
        {
            MobclickAgent.onPause(this); // 友盟统计(activity周期)
        }

        // Saved on pause so the next screen can read which activity was shown before it.
        DataSource.LAST_ACTIVITY_NAME = this.getClass().getSimpleName(); //保存上一个activity的名字

    }

    @Override
    public void onBackPressed()
    {
        // A listener that returns true consumes the back press and nothing else happens.
        if (onBackPressedListener != null && onBackPressedListener.onBackClicked()){
            return;
        }

        backToPrevious();

    }

    public void backToPrevious(){
        // Subclasses that return true from takeBackAnimation must set their own transition.
        super.onBackPressed();
        //子类未自行处理时使用默认后退动画
        if (!takeBackAnimation()){
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }

    protected boolean takeBackAnimation(){
        return false;
    }


    /**
     * Shows through the shared manager, so only one loading dialog exists across activities.
     */
    public void showLoadingDialog(String msg)
    {
        LoadingDialogManager.getInstance().show(msg, this);
    }

    public void dismissLoadingDialog()
    {
        LoadingDialogManager.getInstance().dismiss();
    }

    public void hideLoadingDialog()
    {
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Closes the shared loading dialog when this window detaches, so it does not outlive the
        // screen.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dialogs are closed here so they do not stay tied to a destroyed window.
        dismissPayingDialog();

        //注销订阅
        EventBus.getDefault().unregister(this);

        if (mSimpleMessageDialog != null) {
            mSimpleMessageDialog.dismissDiaLog();
        }

        if (shareDialog != null) {
            shareDialog.onDestroy();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {

    }

    /**
     * Goes through onBackPressed, so a registered back listener can still stop the screen from
     * closing.
     */
    public void finishActivity()
    {
        onBackPressed();
    }


    public void showToast(int msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Context getContext(){
        return this;
    }


    /**
     * Only one listener is kept; a new call replaces the old one, and null restores the default
     * back behaviour.
     */
    public void setOnBackPressedListener(ActivityOnBackPressedListener backPressedListener){
        this.onBackPressedListener = backPressedListener;
    }

    /**
     * Lets a screen or fragment take over back presses without subclassing the activity.
     */
    public interface ActivityOnBackPressedListener{

        /***
         * 返回点击
         * @return true: 自行处理, false: 使用默认返回
         */
        public boolean onBackClicked();

    }

    protected void showNotifyPopView(ViewGroup rootView, View anchor, String msg, int width){

        // Inflated without a parent, then sized by setContentSizeForViewInPopover to the given
        // width and 50 dp high.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_shop_product_activity_popover_view,null);

        TextView tv_pop_msg = (TextView) v.findViewById(R.id.pop_msg);
        tv_pop_msg.setText(msg);

        // Each call builds a new popover and replaces the field, so only the latest one can be
        // reached afterwards.
        popoverView = new PopoverView(this, v);
        popoverView.DELTA = 1;
        popoverView.setPopoverArrowUpDrawable(R.drawable.icon_shop_popover_up_arrow);
        popoverView.setPopoverBackgroundDrawable(R.drawable.shape_shop_product_popup);
        popoverView.setPadding(0, 0, Utils.dp2px(this, 10), 0);
        popoverView.setContentSizeForViewInPopover(new Point(width, Utils.dp2px(this, 50)));

        // The popover is placed from the anchor's frame inside rootView, so the anchor must be
        // inside that view group.
        popoverView.showPopoverFromRectInViewGroup(rootView, PopoverView.getFrameForView(anchor),
                1, true);

        popoverView.setDelegate(new PopoverView.PopoverViewDelegate()
        {
            @Override
            public void popoverViewWillShow(PopoverView view)
            {

            }

            @Override
            public void popoverViewDidShow(PopoverView view)
            {
                // Moves the popover from 10 px below back to place over 700 ms, reversing forever,
                // so it bobs while it is shown.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 10, 0);
                animation.setDuration(700);
                animation.setRepeatCount(TranslateAnimation.INFINITE);
                animation.setRepeatMode(TranslateAnimation.REVERSE);
                view.startAnimation(animation);
            }

            @Override
            public void popoverViewWillDismiss(PopoverView view)
            {

            }

            @Override
            public void popoverViewDidDismiss(PopoverView view)
            {

            }
        });

    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        // Only fragments that implement the listener are kept; the last such fragment to attach
        // receives the results.
        if (fragment instanceof YLBaseWebViewActivity.OnActivityResultListener)
        {
            this.onActivityResultListener = (YLBaseWebViewActivity.OnActivityResultListener) fragment;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super runs first, then the result is passed to the fragment listener.
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResultListener != null)
        {
            onActivityResultListener.onActivityResultDelegate(requestCode, resultCode, data);
        }
    }


    protected void showPayingDialog(final String orderId){
        // The dialog is built once, so later calls reuse the first click listener. That listener
        // reads the order id saved by the most recent call.
        payingOrderId = orderId;
        if (payingDialog == null){
            payingDialog = new PayDialog(this);
            payingDialog.setOnPayButtonClickListener(new PayDialog.OnPayButtonClickListener() {
                @Override
                public void onPayConfirmClick() {
                    // On the order detail screen, confirm only closes the dialog, since the user
                    // is already there.
                    if (BaseActivity.this instanceof OrderDetailActivity){
                        payingDialog.dismiss();
                        return;
                    }
                    // Elsewhere confirm opens the order detail for the latest order id and closes
                    // this screen.
                    UiHelper.startOrderDetail(BaseActivity.this, payingOrderId);
                    finish();
                }

                @Override
                public void onPayCancelClick() {
                }
            });
        } else {
            // A reused dialog is dismissed before show so it is shown again with the new order id
            // in effect.
            payingDialog.dismiss();
        }

        payingDialog.show();
    }

    protected void dismissPayingDialog(){
        if (payingDialog != null){
            payingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final KickedOfflineByOtherEvent kickedOfflineByOtherEvent){

        // Although EventBus already calls this on the main thread, posting defers the dialog to a
        // later message on the main looper.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Each event builds a new dialog and replaces the field, so onDestroy dismisses
                // only the most recent one.
                mSimpleMessageDialog = new SimpleMessageDialog();
                // Not cancelable, so the user must pick re-login or cancel; cancel logs out and
                // opens the login page.
                mSimpleMessageDialog.setCancelable(false);
                mSimpleMessageDialog.setOk_title("重新登录").setCancel_title("取消")
                        .setOnButtonsClickListener(new SimpleMessageDialog.OnButtonsClickListener() {
                            @Override
                            public void onOk() {
                                UiHelper.startAutoLogin();
                            }

                            @Override
                            public void onCancel() {
                                ShopConfig.getInstance().logout();
                                UiHelper.startLoginPage();
                            }
                        });
                mSimpleMessageDialog.showDialogWithMessage(BaseActivity.this, "你的帐号在另外一台设备登录");
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LongPressPhotoViewEvent v){
    }


}
