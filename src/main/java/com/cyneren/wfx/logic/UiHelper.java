/*
 * Static helpers that build explicit Intents with string-keyed extras and start app screens, plus
 * a few view helpers for auth badges, unread counters, level icons and dividers. Screens open in
 * one of three ways: plain startActivity, startActivityForResult on an Activity or support
 * Fragment, or BaseActivity.intentToActivity. Some routes pick the target class from runtime
 * config: the main screen from JalvaDorConstant and ShopConfig, the order screen from a JSON flag,
 * and the chat screen from the conversation type and target id. Background jobs all go to
 * CacheBackgroundService with an "action" extra and are started as a foreground service on Android
 * O and later. Extra keys must match what each target screen reads, and the same idea often uses
 * different keys, such as "teamid", "team_id" and "key_team_id".
 */
package com.cyneren.wfx.logic;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.functions.Action1;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.JalvaDorConstant;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.mycoupon.MyCoupon;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.shop.HttpCreateGroupBuyBean;
import com.cyneren.wfx.comm.AppManager;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.enterprise.EnterpriseSelectActivity;
import com.cyneren.wfx.module.enterprise.RecentSaleActivity;
import com.cyneren.wfx.module.find.FindMainSearchActivity;
import com.cyneren.wfx.module.find.choosegoodsearch.ChooseGoodsSearchActivity;
import com.cyneren.wfx.module.groupCombination.GroupCombinationActivity;
import com.cyneren.wfx.module.groupCombination.GroupCombinationSelectProductActivity;
import com.cyneren.wfx.module.message.YLHelperActivity;
import com.cyneren.wfx.module.message.im.MessageController;
import com.cyneren.wfx.module.message.im.chat.ChatActivity;
import com.cyneren.wfx.module.message.im.chat.ChatDetailActivity;
import com.cyneren.wfx.module.message.im.chat.ReportActivity;
import com.cyneren.wfx.module.message.im.contacts.ContactsActivity;
import com.cyneren.wfx.module.message.im.contacts.MyFriendApplyListActivity;
import com.cyneren.wfx.module.message.im.contacts.OfficialAccountListActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;
import com.cyneren.wfx.module.mine.MyCustomerDetailActivity;
import com.cyneren.wfx.module.mine.MyOrder.MyOrdersListActivity;
import com.cyneren.wfx.module.mine.MySettingFeedBackActivity;
import com.cyneren.wfx.module.mine.login.BindPhoneActivity;
import com.cyneren.wfx.module.mine.login.CompleteProfileActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.order.MultiReceiverOrderActivity;
import com.cyneren.wfx.module.order.OrderMainActivity;
import com.cyneren.wfx.module.order.OrderMainNewActivity;
import com.cyneren.wfx.module.order.OrdersConfirmActivity;
import com.cyneren.wfx.module.order.PayResultActivity;
import com.cyneren.wfx.module.order.PayResultNewActivity;
import com.cyneren.wfx.module.order.address.MemberAddressActivity;
import com.cyneren.wfx.module.order.address.addressedit.EditAddressActivity;
import com.cyneren.wfx.module.order.coupon.SelectCouponActivity;
import com.cyneren.wfx.module.order.invoice.InvoiceSettingActivity;
import com.cyneren.wfx.module.post.IndexAddActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.product.CreateForwardActivity;
import com.cyneren.wfx.module.product.EnterpriseProductAllActivity;
import com.cyneren.wfx.module.product.ProductAllActivity;
import com.cyneren.wfx.module.product.ProductAllCWHYActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.product.category.CategoryDetailsActivity;
import com.cyneren.wfx.module.product.category.EditProductTagActivity;
import com.cyneren.wfx.module.product.category.EditTeamProductTagActivity;
import com.cyneren.wfx.module.product.category.ProductTagListActivity;
import com.cyneren.wfx.module.product.category.TeamCategoryDetailsActivity;
import com.cyneren.wfx.module.product.category.TeamProductTagListListActivity;
import com.cyneren.wfx.module.product.prestore.PreStoreProductAllActivity;
import com.cyneren.wfx.module.search.ProductSelectionSearchResultActivity;
import com.cyneren.wfx.module.search.RecentSaleSearchActivity;
import com.cyneren.wfx.module.search.RecentSaleSearchResultActivity;
import com.cyneren.wfx.module.search.SearchTagActivity;
import com.cyneren.wfx.module.search.TeamMessageProductSearchResultActivity;
import com.cyneren.wfx.module.search.TeamProductSearchResultActivity;
import com.cyneren.wfx.module.shop.MyShop.MyShopActivity;
import com.cyneren.wfx.module.shop.SearchPActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.shop.combinationgroup.CreateGroupBuySuccessActivity;
import com.cyneren.wfx.module.shop.combinationgroup.GroupBuyDetailActivity;
import com.cyneren.wfx.module.shop.publish.PublishProductActivity;
import com.cyneren.wfx.module.shop.publish.YjkmPublishProductActivity;
import com.cyneren.wfx.module.shop.setting.BaseShopTextActivity;
import com.cyneren.wfx.module.shop.setting.ShopCoverSettingActivity;
import com.cyneren.wfx.module.shop.setting.ShopDecoratorActivity;
import com.cyneren.wfx.module.shop.setting.ShopWexinQrcodeActivity;
import com.cyneren.wfx.module.shop.setting.shopBackground.SetShopBackgroundActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.BaseShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.EnterpriseShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.EnterpriseVShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.ShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopInfoSetting.VShopSettingActivity;
import com.cyneren.wfx.module.shop.setting.shopProductStyle.ShopProductListStyleActivity;
import com.cyneren.wfx.module.shopcart.ShoppingCartActivity;
import com.cyneren.wfx.module.team.AddMembersActivity;
import com.cyneren.wfx.module.team.ApplyingInfoActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ApplyToJoinTeamActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ApplyToJoinTeamByKeyActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyEnterKeyActivity;
import com.cyneren.wfx.module.team.ModifyInfo.TeamInfoModifyActivity;
import com.cyneren.wfx.module.team.NoticeDetailActivity;
import com.cyneren.wfx.module.team.Supplier.SupplierListActivity;
import com.cyneren.wfx.module.team.SupplierChatActivity;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.team.TeamMessageProductActivity;
import com.cyneren.wfx.module.team.TeamSettingActivity;
import com.cyneren.wfx.module.team.VerifyEnterTeamActivity;
import com.cyneren.wfx.module.team.memberManager.MemberLevelSettingActivity;
import com.cyneren.wfx.module.team.memberManager.MemberManageActivity;
import com.cyneren.wfx.module.team.memberManager.MentionMemberListActivity;
import com.cyneren.wfx.module.team.teamInfo.TeamInfoActivity;
import com.cyneren.wfx.module.team.teamProductManage.TeamShopProductManageActivity;
import com.cyneren.wfx.module.view.share.LocalSharePicturesActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareShopQRView;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareShopWxminiQRView;
import com.cyneren.wfx.module.ylbaseWebView.MMZLUploadTokenWebViewActivity;
import com.cyneren.wfx.module.ylbaseWebView.YLBaseWebViewActivity;

import io.rong.imlib.model.Conversation.ConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and nothing is stored per instance, so callers use the class without
 * constructing it.
 */
public class UiHelper {

    /**
     * Extra key for the team id used by member management, supplier host, team info, team
     * settings, team business and verification screens. Other methods send a team id under
     * "key_team_id" or "team_id" instead, so the receiving screen decides which key is correct.
     */
    public static final String TEAM_ID_TAG = "teamid";
    public static final int REQUEST_TEAM_HOST = 0xcb;

    /**
     * 跳转全局搜索界面
     *
     * @param activity 上下文对象
     * @param searchKey 搜索关键字
     * @param teamIds 群id
     */
    public static void startGlobalSearch(Activity activity, String searchKey, String... teamIds) {
        // Only the first of the optional team ids is forwarded, and any others are ignored.
        Intent intent = new Intent(activity, FindMainSearchActivity.class);
        // With no team id, or a null varargs array, the extra is still written as an empty string,
        // so the search screen never finds it missing.
        String teamId = "";
        if (teamIds != null && teamIds.length > 0) {
            teamId = teamIds[0];
        }
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("search_key", searchKey);
        activity.startActivity(intent);
    }

    /**
     * 启动拨号界面 注意：6.0+检查权限 callPhone
     *
     * @param context 上下文
     * @param phone   电话号码
     */
    public static void callPhone(final Context context, final String phone) {
        // When the permission is already granted, ACTION_CALL dials at once and the method returns
        // before any dialog is built.
        String permission = "android.permission.CALL_PHONE";
        if (Utils.checkPermission(context, permission)) {// 有权限
            // The number is not validated; it is appended to the "tel:" scheme as given, so a
            // blank number still starts the call intent.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            context.startActivity(intent);
            return;
        }

        // Without the permission, an explanation dialog comes first and the runtime request
        // happens only after the user confirms. The context must be able to show a window, such as
        // an Activity.
        new AlertDialog.Builder(context)
                .setMessage("星汇需要申请电话权限以便您能正常拨打商家电话。拒绝不影响使用其他服务")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RxPermissions shows the system prompt and emits a single Boolean. A
                        // denial emits false and nothing further happens.
                        RxPermissions.getInstance(context)
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                            // The permission is checked again right before
                                            // starting, because ACTION_CALL needs CALL_PHONE at
                                            // the moment the call starts.
                                            if (Utils.checkPermission(context, Manifest.permission.CALL_PHONE)) {
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, so no permission request is made and no call is
                // placed.
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 启动编辑地址界面 startEditAddressActivityForResult
     *
     * @param activity 上下文对象
     * @param viewType 界面类型，详细有哪些类型请去EditAddressActivity.InnerConstants里面看
     * @param address  地址信息，如果是新建地址，则该参数可传null
     * @param customerId 客户收货地址时需传该参数，为客户id
     * @param requestCode 请求码
     */
    public static void startEditAddressActivityForResult(Activity activity,
                                                         int viewType,
                                                         @Nullable Address_arrEntity address,
                                                         @Nullable String customerId,
                                                         int requestCode) {
        // The extra keys come from EditAddressActivity.InnerConstants getters, so this helper and
        // the edit screen always agree on the names.
        Intent intent = new Intent(activity, EditAddressActivity.class);
        EditAddressActivity.InnerConstants innerConstants = EditAddressActivity.InnerConstants;
        intent.putExtra(innerConstants.getKEY_VIEW_TYPE(), viewType);
        // The address travels as a fastjson string rather than a Parcelable, and the edit screen
        // must parse it back into Address_arrEntity.
        intent.putExtra(innerConstants.getKEY_ADDRESS_ARR(), JSON.toJSONString(address));
        intent.putExtra(innerConstants.getKEY_CUSTOMER_ID(), customerId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取成员管理界面的Intent
     */
    public static Intent getMemberMangerActivityIntent(Activity activity, String image, String teamId, String teamName, String teamGroupId, int teamLeaderUpgrade, String ownerBId) {
        // Returns the Intent without starting it, so startMemberManagerActivityForResult and other
        // callers can choose how to launch. The team id goes under TEAM_ID_TAG, while name and
        // group id use "key_" prefixed keys.
        Intent intent = new Intent(activity, MemberManageActivity.class);
        intent.putExtra(TEAM_ID_TAG, teamId);
        intent.putExtra("key_team_name", teamName);
        intent.putExtra("teamavatar", image);
        intent.putExtra("key_team_group_id", teamGroupId);
        intent.putExtra("team_leader_upgrade", teamLeaderUpgrade);
        intent.putExtra("owner_b_id", ownerBId);
        return intent;
    }

    /**
     * 跳转添加成员界面
     *
     * @param context 上下文对象
     * @param teamName 群名称
     * @param teamAvatar 群头像
     * @param isAdmin 是否管理员
     * @param teamId 群id
     */
    public static void goAddMembersActivity(Context context, String teamName, String teamAvatar, boolean isAdmin, String teamId) {
        // Extras are gathered in a Bundle and merged in one call. Here the team id goes under
        // "key_team_id", not TEAM_ID_TAG.
        Intent intent = new Intent(context, AddMembersActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_team_id", teamId);
        bundle.putBoolean("key_is_admin", isAdmin);
        bundle.putString("key_team_name", teamName);
        bundle.putString("teamavatar", teamAvatar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转到聊天界面
     *
     * @param context 上下文对象
     * @param teamId 群id
     * @param targetId 用户Id
     * @param userName 名字
     * @param header 头像
     * @param conversationType 聊天类型
     */
    public static void goChat(Context context, String teamId, String targetId, String userName,
                              String header, ConversationType conversationType) {
        // ChatActivity is the default target. The branches below replace it for group chats and
        // supplier ids, and every target gets the same bundle.
        Intent intent = new Intent(context, ChatActivity.class); // 启动单聊

        /**群聊*/
        if (conversationType == ConversationType.GROUP) {
            intent = new Intent(context, TeamBusinessActivity.class);
        }

        /**供应商单聊*/
        else if (targetId.startsWith("SA_")) {
            intent = new Intent(context, SupplierChatActivity.class);
        }
        // buildChatBundle packs sender, team id and the JSON form of the conversation type, which
        // all three chat screens read.
        Bundle bundle = buildChatBundle(targetId, userName, header, teamId, conversationType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转举报界面
     *
     * @param context 上下文对象
     * @param relType 举报类型
     * @param senderUserId 用户id
     */
    public static void goReport(Context context, String relType, String senderUserId) {
        // The report type and the reported sender id are the only extras; the result is not
        // returned to the caller.
        Intent intent = new Intent(context, ReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("rel_type", relType);
        bundle.putString("key_sender_user_id", senderUserId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转助手界面
     *
     * @param context 上下文对象
     * @param conversationType 聊天类型
     * @param senderUserId 用户id
     */
    public static void startYlHelperPage(Context context, ConversationType conversationType, String senderUserId) {
        Intent intent = new Intent(context, YLHelperActivity.class);
        Bundle bundle = new Bundle();
        // The conversation type enum is sent as a fastjson string, not as an enum extra, and the
        // helper screen must parse it back. buildChatBundle, startPrivateChatDetail and
        // startYLFriendPage use the same form.
        String mConversationType = JSON.toJSONString(conversationType);
        bundle.putString("key_conversation_type", mConversationType);
        bundle.putString("key_sender_user_id", senderUserId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转私聊界面
     *
     * @param context 上下文对象
     * @param targetId 用户id
     * @param userName 名字
     * @param header 头像
     */
    public static void startPrivateChat(Context context, String targetId, String userName, String header) {
        // The team id is empty and the type is PRIVATE, so goChat picks ChatActivity, or
        // SupplierChatActivity when the id starts with "SA_".
        goChat(context, "", targetId, userName, header, ConversationType.PRIVATE);
    }

    /**
     * 跳转私聊详情 startPrivateChatDetail
     *
     * @param context 上下文对象
     * @param senderUserId 用户id
     */
    public static void startPrivateChatDetail(Context context, String senderUserId) {
        // The detail screen always receives PRIVATE as the conversation type, serialized as JSON
        // under the same key the chat screens use.
        Intent intent = new Intent(context, ChatDetailActivity.class);
        Bundle bundle = new Bundle();
        String mConversationType = JSON.toJSONString(ConversationType.PRIVATE);
        bundle.putString("key_sender_user_id", senderUserId);
        bundle.putString("key_conversation_type", mConversationType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 启动更新服务器时间服务 startUpdateTime
     */
    public static void startUpdateTime() {
        // The intent is built on the application context, so it works without a visible Activity.
        // CacheBackgroundService picks its job from the "action" extra.
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        intent.putExtra("action", "background_get_server_time");
        // From Android O, background apps may not call startService, so startForegroundService is
        // used. The platform then expects the service to call startForeground soon after starting.
        // Every service helper below branches the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 跳转供应商到聊天界面
     *
     * @param context 上下文对象
     * @param userId 用户id
     * @param userName 用户名
     * @param headImageUrl 用户头像
     */
    public static void startSupplierPage(Context context, String userId, String userName, String headImageUrl) {
        // The same route as startPrivateChat; a supplier conversation opens SupplierChatActivity
        // only when userId carries the "SA_" prefix that goChat checks.
        goChat(context, "", userId, userName, headImageUrl, ConversationType.PRIVATE);
    }

    /**
     * 启动好友申请列表 startYLFriendPage
     *
     * @param activity 上下文对象
     * @param targetId 用户id
     * @param conversationType 聊天类型
     */
    public static void startYLFriendPage(BaseActivity activity, String targetId, ConversationType conversationType) {
        Intent intent = new Intent(activity, MyFriendApplyListActivity.class);
        intent.putExtra("targetId", targetId);
        // The conversation type is JSON text under "conversationType", a different key from the
        // "key_conversation_type" used by the chat screens.
        String mConversationType = JSON.toJSONString(conversationType);
        intent.putExtra("conversationType", mConversationType);
        // Starts through BaseActivity.intentToActivity rather than startActivity, which is why
        // this method needs a BaseActivity.
        activity.intentToActivity(intent, false, true);
    }

    /**
     * 跳转发布界面 startPostIndex
     *
     * @param activity 上下文对象
     * @param teamId 群id
     * @param broadcastId 分组id
     */
    public static void startPostIndex(Activity activity, String teamId, String broadcastId) {
        Intent intent = new Intent(activity, IndexAddActivity.class);
        intent.putExtra("teamId", teamId);
        // The broadcast id is sent under "groupId", so the post screen reads it by that name.
        intent.putExtra("groupId", broadcastId);
        activity.startActivity(intent);
    }

    /**
     * 启动本地图片页面 startLocalSharePicturesForResult
     *
     * @param activity 上下文对象
     * @param requestCode 请求码
     */
    public static void startLocalSharePicturesForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LocalSharePicturesActivity.class);
        // The picture screen's result comes back to the caller's onActivityResult under the given
        // request code.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动创建转发界面 startCreateForwardActivity
     *
     * @param activity 上下文对象
     * @param prodcutId 商品id
     * @param teamId 群id
     */
    public static void startCreateForwardActivity(Activity activity, String prodcutId, String teamId) {
        Intent intent = new Intent(activity, CreateForwardActivity.class);
        Bundle bundle = new Bundle();
        // The product id is stored with putSerializable, which works because String is
        // Serializable. The team id is added only when non-empty, so the receiver sees it missing
        // rather than blank.
        bundle.putSerializable("key_product_id", prodcutId);
        if (!TextUtils.isEmpty(teamId)) bundle.putSerializable("key_team_id", teamId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to replace the default animation
        // with the bottom slide-in and fade for this transition.
        activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
    }

    /**
     * 启动详情页 startIndexDetail
     *
     * @param activity 上下文对象
     * @param id
     * @param teamId 群id
     */
    public static void startIndexDetail(BaseActivity activity, String id, String teamId) {
        Intent intent = new Intent(activity, IndexDetailActivity.class);
        // The detail screen receives the post id as "id" and the team id as "team_id".
        intent.putExtra("id", id);
        intent.putExtra("team_id", teamId);
        activity.startActivity(intent);
    }

    public static void startProductDetailFromFroward(BaseActivity activity, String fId) {
        // Opens product detail by forward id alone under "f_id", with no "key_product_id", so the
        // screen must load the product from the forward.
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("f_id", fId);
        activity.intentToActivity(intent, false, true);
    }

    /**
     * 设置用户认证信息
     *
     * @param context     上下文对象
     * @param authDesc    不为空时显示认证信息，否则隐藏
     * @param authBGColor 认证Icon背景色
     * @param authIconUrl 认证Icon的url
     * @param tvAuthBG    认证Icon的背景
     * @param ivAuthIcon  Icon的原图
     * @param tvAuthDesc  认证描述
     */
    public static void setAuthInfo(Context context, String authDesc, String authBGColor, String authIconUrl,
                                   View tvAuthBG, SimpleDraweeView ivAuthIcon, TextView tvAuthDesc) {
        // An empty description hides the badge and returns without touching the icon or the text,
        // so those keep whatever they showed before.
        if (!TextUtils.isEmpty(authDesc)) {
            // The 13dp icon size is converted to pixels once and passed to Utils.qiniuUrlProcess
            // with the icon URL.
            int dp2pxInt = Utils.dp2px(context, 13);
            tvAuthBG.setVisibility(View.VISIBLE);
            tvAuthDesc.setText(authDesc);
            // A custom background is drawn only when a colour is given; otherwise the view keeps
            // its existing background.
            if (!TextUtils.isEmpty(authBGColor)) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Any other text
                // makes it throw IllegalArgumentException, which this method does not catch.
                gradientDrawable.setColor(Color.parseColor(authBGColor));
                // The rounded shape uses a 3dp corner radius converted to pixels for the current
                // screen density.
                gradientDrawable.setCornerRadius(Utils.dp2pxFloat(context, 3));
                tvAuthBG.setBackgroundDrawable(gradientDrawable);
            }

            if (!TextUtils.isEmpty(authIconUrl)) {
                ivAuthIcon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(authIconUrl, dp2pxInt)));
            }
        } else {
            tvAuthBG.setVisibility(View.GONE);
        }
    }

    /**
     * 设置授权类型
     *
     * @param authType    授权类型
     * @param tvAuthBG    授权背景
     * @param ivAuthIcon  授权icon
     * @param tvAuthDesc  授权描述
     */
    public static void setAuthType(String authType, View tvAuthBG,
                                   SimpleDraweeView ivAuthIcon, TextView tvAuthDesc) {
        // The badge is made visible first, and the final else hides it again, so each known type
        // only has to set the icon, background and text.
        tvAuthBG.setVisibility(View.VISIBLE);

        String desc = "";
        // The comparisons call equals on the literal, so a null authType falls through to the
        // hidden case without an exception. Matching is case-sensitive.
        if ("individual".equals(authType)) {
            // Fresco's "res:/" scheme loads an Android resource by its numeric id, here the id
            // written into the string.
            ivAuthIcon.setImageURI(Uri.parse("res:/2131230960"));
            tvAuthBG.setBackgroundResource(R.drawable.bg_auth_blue_conner);
            desc = "实名认证";
        } else if ("enterprise".equals(authType)) {
            ivAuthIcon.setImageURI(Uri.parse("res:/2131230960"));
            tvAuthBG.setBackgroundResource(R.drawable.bg_auth_blue_conner);
            desc = "企业认证";
        } else if ("gold_enterprise".equals(authType)) {
            ivAuthIcon.setImageURI(Uri.parse("res:/2131231013"));
            tvAuthBG.setBackgroundResource(R.drawable.bg_auth_yellow_conner);
            desc = "金牌供应商";
        } else if ("TESTSP".equals(authType)) {
            ivAuthIcon.setImageURI(Uri.parse("res:/0"));
            tvAuthBG.setBackgroundResource(R.drawable.bg_auth_agreen_conner);
            desc = "测试供应商";
        } else if ("YLOFFICIAL".equals(authType)) {
            ivAuthIcon.setImageURI(Uri.parse("res:/0"));
            tvAuthBG.setBackgroundResource(R.drawable.bg_auth_ayellow_conner);
            desc = "星汇官方";
        } else {
            // An unknown type hides the badge and returns before setting any text, so the
            // description view keeps its previous content.
            tvAuthBG.setVisibility(View.GONE);
            return;
        }

        tvAuthDesc.setText(desc);
    }

    /**
     * 设置授权类型
     *
     * @param authType    授权类型
     * @param desc        描述
     * @param authBG      授权背景
     * @param authIcon    授权icon
     * @param authDesc    授权描述
     */
    public static void setAuthType(String authType, String desc, View authBG,
                                   TextView authIcon, TextView authDesc) {
        // This overload shows the badge for any authType and always displays the given desc. Only
        // the icon background depends on the type.
        authBG.setVisibility(View.VISIBLE);

        // Only "indep_team" gets the team icon; every other value, including null or empty, gets
        // the company icon.
        if (!TextUtils.isEmpty(authType) && "indep_team".equals(authType)) {
            // The icon is a TextView used only for its background, so its text is cleared in both
            // branches.
            authIcon.setText("");
            authIcon.setBackgroundResource(R.drawable.authenticate_team_icon);
        } else {
            authIcon.setText("");
            authIcon.setBackgroundResource(R.drawable.company_auth);
        }
        authBG.setBackgroundResource(R.drawable.bg_auth_blue_conner);
        authDesc.setText(desc);
    }

    /**
     * Maps a lower-case auth type to a rounded background drawable. Any unmatched type returns 0,
     * so callers must treat 0 as no resource. authType must be non-null because equals is called
     * on it.
     */
    public static int getAuthBGRes(String authType) {
        int bgRes = 0;
        if (authType.equals("brand")) {
            bgRes = R.drawable.bg_auth_red_conner;
        } else if (authType.equals("production")) {
            bgRes = R.drawable.bg_auth_blue_conner;
        } else if (authType.equals("haitao")) {
            bgRes = R.drawable.bg_auth_green_conner;
        } else if (authType.equals("ylofficial")) {
            bgRes = R.drawable.bg_auth_ylofficial_conner;
        } else if (authType.equals("other")) {
            bgRes = R.drawable.bg_auth_yellow_conner;
        } else if (authType.equals("testsp")) {
            bgRes = R.drawable.bg_auth_test_conner;
        }
        return bgRes;
    }

    /**
     * 显示消息未读数目 showRedNum
     *
     * @param view      显示未读数目的控件
     * @param size 未读数目
     */
    public static void showRedNum(TextView view, int size) {
        // Counts of 100 or more show "99+", 1 to 99 show the number, and zero or negative hides
        // the view without changing its text. For example, 150 shows "99+" and 7 shows "7".
        if (size >= 100) view.setText("99+");
        else if (size > 0 && size < 100) view.setText(String.valueOf(size));
        view.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示消息未读数目 showRedNum
     *
     * @param view        显示未读数目的控件
     * @param unReadCount 未读数目
     */
    public static void showRedNum(TextView view, long unReadCount) {
        // Long counterpart of the int overload with the same thresholds, for unread totals that
        // arrive as long.
        if (unReadCount >= 100) view.setText("99+");
        else if (unReadCount > 0 && unReadCount < 100) view.setText(String.valueOf(unReadCount));
        view.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 对用户进行等级设置
     *
     * @param level 等级
     */
    public static void addViewToLevelLayout(int level, LinearLayout linearLayout) {
        // Views are removed first, so repeated calls for recycled rows never pile up icons, and
        // level 0 ends with an empty layout.
        linearLayout.removeAllViews();
        if (level == 0) return;

        int lv = level;
        int resId = 0;
        // Each icon kind covers five levels. Levels 1 to 5 show that many stars, 6 to 10 show
        // level minus 5 diamonds, and 11 to 15 show level minus 10 crowns. For example, level 12
        // gives 2 crowns.
        if (level > 0 && level <= 5) {
            resId = R.drawable.star_level;
        } else if (level > 5 && level <= 10) {
            lv = level - 5;// 减去五颗星
            resId = R.drawable.diamond_level;
        } else if (level > 10 && level <= 15) {
            lv = level - 10;// 减去5颗钻石
            resId = R.drawable.crown;
        } else return;

        // All icons are square, with each side taken from R.dimen.authSize in pixels.
        int nickNameSize = linearLayout.getContext().getResources().getDimensionPixelSize(R.dimen.authSize);// 设置星的控件宽高
        if (lv == 0) {
            linearLayout.removeAllViews();
        } else {
            for (int i = 0; i < lv; i++) {
                // A new ImageView with its own LayoutParams is created for each icon, because a
                // View can have only one parent.
                ImageView image = new ImageView(linearLayout.getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(nickNameSize, nickNameSize); //设置图标宽高
                param.gravity = Gravity.CENTER;
                image.setLayoutParams(param);
                image.setImageResource(resId);
                linearLayout.addView(image);
            }
        }
    }

    /**
     * 获取分割View
     *
     * @param activity 上下文对象
     * @return 分隔符对象
     */
    public static View getDividerView(Activity activity) {
        // A null activity returns null instead of a view, so callers must check before adding it.
        if (activity == null) return null;

        View divider = new View(activity);
        // The divider fills the parent's width, and its height is the defaultMarginPadding
        // dimension in pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding));
        divider.setBackgroundColor(activity.getResources().getColor(R.color.color_f6));
        divider.setLayoutParams(layoutParams);
        return divider;
    }

    /**
     * 启动启动页
     */
    public static void startAutoLogin() {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required. Combined
        // with CLEAR_TASK, it finishes every activity in the task and leaves the splash screen as
        // the only one.
        Intent intent = new Intent(JalvadorApplication.instance, SplashActivity.class);
        // 清空任务栈后启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JalvadorApplication.getInstance().startActivity(intent);
    }

    /**
     * 启动登录界面 startLoginPage
     */
    public static void startLoginPage() {
        // Same task reset as startAutoLogin, so pressing back on the login screen cannot return to
        // screens that were open before.
        Intent intent = new Intent(JalvadorApplication.instance, MobileLoginActivity.class);
        // 清空任务栈后启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JalvadorApplication.getInstance().startActivity(intent);
    }

    /**
     * 启动完善资料界面 startProfileCompleteActivity
     *
     * @param activity 上下文对象
     */
    public static void startProfileCompleteActivity(BaseActivity activity) {
        Intent intent = new Intent(activity, CompleteProfileActivity.class);
        // If CompleteProfileActivity is already in the stack, the activities above it are closed
        // and the existing instance receives the intent instead of a second copy being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 启动绑定微信手机号 startBindPhoneActivity
     *
     * @param activity 上下文对象
     * @param nickname 昵称
     * @param header 头像
     * @param openid 微信id
     */
    public static void startBindPhoneActivity(Activity activity, String nickname, String header, String openid) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        // The nickname, avatar URL and open id go under "nick_name", "headimgurl" and "open_id"
        // for the phone binding screen.
        intent.putExtra("nick_name", nickname);
        intent.putExtra("headimgurl", header);
        intent.putExtra("open_id", openid);
        activity.startActivity(intent);
    }

    /**
     * 启动主界面 startMainPage
     *
     * @param activity 上下文对象
     */
    public static void startMainPage(Activity activity) {
        // getMainIntent chooses among the main-screen classes. SINGLE_TOP with CLEAR_TOP reuses an
        // existing instance, and the caller is then finished.
        Intent intent = getMainIntent(activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 启动主界面 startMainPage
     *
     * @param context 上下文对象
     */
    public static void startMainPage(Context context) {

        // Unlike the Activity overload, this one does not finish anything. No
        // FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity.
        Intent intent = getMainIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 启动主界面并显示商品，已在对应主界面时不再显示
     *
     * @param activity 上下文对象
     */
    public static void startMainPage1(Activity activity) {
        Intent intent = getMainIntent(activity);
        // show_goods starts as true and is switched to false only when the caller is already the
        // platform main screen for the current menu setting.
        intent.putExtra("show_goods", true);
        // When isNewMenu is "1", PlatformMainActivity1 is compared; otherwise PlatformMainActivity
        // is. These checks run whichever class getMainIntent returned.
        if ("1".equals(com.jalvador.comm.ShopConfig.getInstance().getIsNewMenu())) {
            if (!(activity instanceof PlatformMainActivity1)) {
                // Any existing instance of the platform main screen is finished through
                // AppManager, so the intent started below creates a fresh one that reads
                // show_goods.
                AppManager.finishActivity(PlatformMainActivity1.class);
            } else {
                intent.putExtra("show_goods", false);
            }
        } else if (!(activity instanceof PlatformMainActivity)) {
            AppManager.finishActivity(PlatformMainActivity.class);
        } else {
            intent.putExtra("show_goods", false);
        }
        // No launch flags are set here, and the caller is finished after the start, including when
        // it is itself the main screen.
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 启动主界面 startMainOfFound
     *
     * @param activity 上下文对象
     */
    public static void startMainOfFound(Activity activity) {
        Intent intent = getMainIntent(activity);
        // CLEAR_TOP without SINGLE_TOP makes a standard-mode main activity that is already in the
        // stack finish and be recreated. The caller is not finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The DataSource flag is set before the start, so the main screen can read it when it is
        // created or resumed.
        DataSource.setGoToFound(true);
        activity.startActivity(intent);
    }

    /**
     * 启动发现页面 startFoundPage
     *
     * @param activity 上下文对象
     */
    public static void startFoundPage(Activity activity) {
        Intent intent = getMainIntent(activity);
        // The same route as startMainOfFound, but with SINGLE_TOP added, so an existing instance
        // gets the intent, and the caller is finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        DataSource.setGoToFound(true);
        activity.startActivity(intent);
        activity.finish();
    }

    public static Intent getMainIntent(Context context) {
        Intent intent;
        // When isYlEnterprise() is false, the result is EnterpriseMainActivity. Otherwise, isSeed
        // false gives MainActivity, and isSeed true gives PlatformMainActivity1 when isNewMenu is
        // "1" and PlatformMainActivity for any other value.
        if (!JalvaDorConstant.isYlEnterprise()) {
            intent = new Intent(context, EnterpriseMainActivity.class);
        } else {

            /**主账号进入主界面，辅账号进入新的主界面*/
            if (!com.jalvador.comm.ShopConfig.getInstance().isSeed()) {
                intent = new Intent(context, MainActivity.class);
            } else {
                if (!"1".equals(com.jalvador.comm.ShopConfig.getInstance().getIsNewMenu())) {
                    intent = new Intent(context, PlatformMainActivity.class);
                } else {
                    intent = new Intent(context, PlatformMainActivity1.class);
                }
            }
        }
        return intent;
    }

    public static Bundle buildChatBundle(String targetId, String userName, String header, String teamId, ConversationType conversationType) {
        // The sender is wrapped in a serializable ChatUserInfo under "key_sender", which the chat
        // and team screens read as the conversation partner.
        ChatUserInfo chatSender = new ChatUserInfo(targetId, userName, header);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_sender", chatSender);
        bundle.putString("team_id", teamId);
        // The conversation type is stored as fastjson text, matching the other chat helpers, so
        // receivers parse it back the same way.
        bundle.putString("key_conversation_type", JSON.toJSONString(conversationType));
        return bundle;
    }

    /**
     * 跳转供货商信息页 startSupplierTeamHostActivityBySupplierId
     *
     * @param context 上下文对象
     * @param supplierId 商家id
     */
    public static void startSupplierTeamHostActivityBySupplierId(Context context, String supplierId) {
        // SupplierTeamHostActivity can be opened by supplier id, by team id under TEAM_ID_TAG, or
        // by both (supplier id plus "key_team_id"). The screen decides which one to use.
        Intent intent = new Intent(context, SupplierTeamHostActivity.class);
        intent.putExtra("supplier_id", supplierId);
        context.startActivity(intent);
    }

    /**
     * 跳转供货商信息页 SupplierTeamHostActivity
     *
     * @param activity 上下文对象
     * @param supplierId 商家Id
     * @param requestCode 请求码
     */
    public static void startSupplierTeamHostActivityBySupplierId(Activity activity, String supplierId, int requestCode) {
        Intent intent = new Intent(activity, SupplierTeamHostActivity.class);
        intent.putExtra("supplier_id", supplierId);
        // For-result variant, so the caller's onActivityResult receives the host screen's result
        // under the given code.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转供货商信息页 SupplierTeamHostActivity
     *
     * @param context 上下文对象
     * @param teamId 群id
     */
    public static void startSupplierTeamHostActivity(Context context, String teamId) {
        Intent intent = new Intent(context, SupplierTeamHostActivity.class);
        // Team-id form of the supplier host route; it sends no supplier id, so the screen must
        // resolve the supplier from the team.
        intent.putExtra(TEAM_ID_TAG, teamId);
        context.startActivity(intent);
    }

    /**
     * 启动申请信息认证界面 startApplyingInfoActivity
     *
     * @param fragment 上下文对象
     * @param memberVerify 认证信息
     * @param memberId 用户id
     */
    public static void startApplyingInfoActivity(Fragment fragment, MemberVerify memberVerify, String memberId) {
        // The intent is built on the fragment's host activity, and the start goes through the
        // fragment, so onActivityResult is delivered to the fragment. The request code is fixed at
        // 100.
        Intent intent = new Intent(fragment.getActivity(), ApplyingInfoActivity.class);
        intent.putExtra("memberverify", memberVerify);
        intent.putExtra("memberid", memberId);
        fragment.startActivityForResult(intent, 100);
    }

    /**
     * 启动申请信息认证界面 startApplyingInfoActivity
     *
     * @param activity 上下文对象
     * @param memberVerify 认证信息
     * @param memberId 用户id
     */
    public static void startApplyingInfoActivity(Activity activity, MemberVerify memberVerify, String memberId) {
        // Activity counterpart with the same fixed request code 100, so a caller that starts both
        // forms cannot tell the results apart by code.
        Intent intent = new Intent(activity, ApplyingInfoActivity.class);
        intent.putExtra("memberverify", memberVerify);
        intent.putExtra("memberid", memberId);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * 启动上传凭证网页 startMMZLUploadTokenWebViewActivity
     *
     * @param activity 上下文对象
     * @param url h5的Url
     * @param orderId 订单ID
     * @param productId 交易Id
     * @param isFromBatch 是否来自批次
     */
    public static void startMMZLUploadTokenWebViewActivity(Activity activity, String url, String orderId, String productId, boolean isFromBatch) {
        Bundle bundle = new Bundle();
        // The order id is sent as "trade_id" and the product id as "trans_id". The supplier id is
        // read from ShopConfig at call time rather than passed in.
        bundle.putString("trade_id", orderId);
        bundle.putString("trans_id", productId);
        bundle.putString("supplier_id", com.jalvador.comm.ShopConfig.getInstance().getSupplierId());
        bundle.putBoolean("isFromBatch", isFromBatch);
        bundle.putString("KEY_URL", url);
        Intent intent = new Intent(activity, MMZLUploadTokenWebViewActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 启动修改使用Key界面
     *
     * @param activity    上下文对象
     * @param title       标题
     * @param content     内容
     * @param canModiify  是否可修改
     * @param teamId      群Id
     * @param requestCode 请求码
     */
    public static void startModifyEnterKeyActivity(Activity activity, String title, String content, boolean canModiify, String teamId, int requestCode) {
        Intent intent = new Intent(activity, ModifyEnterKeyActivity.class);
        // The team id here uses the literal "teamid", which equals TEAM_ID_TAG, so screens reading
        // either get the same value.
        intent.putExtra("canmodify", canModiify);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("teamid", teamId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转群信息修改界面 startInfoModifyActivity
     *
     * @param activity 上下文对象
     * @param info 标题
     * @param teamId 群id
     * @param infoType 请求码
     * @param canModify 是否可修改
     * @param content 内容
     */
    public static void startInfoModifyActivity(Activity activity, String info, String teamId, int infoType, boolean canModify, String content) {
        Intent intent = new Intent(activity, TeamInfoModifyActivity.class);
        intent.putExtra("title", info);
        intent.putExtra(TEAM_ID_TAG, teamId);
        intent.putExtra("canmodify", canModify);
        intent.putExtra("content", content);
        // infoType serves as the request code, so the caller tells which field was edited from the
        // code in onActivityResult.
        activity.startActivityForResult(intent, infoType);
    }

    /**
     * 启动申请加入群界面 startApplyToJoinTeamPage
     *
     * @param activity 上下文对象
     * @param teamId 群Id
     */
    public static void startApplyToJoinTeamPage(Activity activity, String teamId) {
        Intent intent = new Intent(activity, ApplyToJoinTeamActivity.class);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("canmodify", true);
        // Both join screens use request code 15 and set canmodify to true; the key variant differs
        // only in its target class.
        activity.startActivityForResult(intent, 15);
    }

    /**
     * 启动通过Key申请加入群的界面 startApplyToJonTeamByKeyPage
     *
     * @param activity 上下文对象
     * @param teamId 群id
     */
    public static void startApplyToJonTeamByKeyPage(Activity activity, String teamId) {
        Intent intent = new Intent(activity, ApplyToJoinTeamByKeyActivity.class);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("canmodify", true);
        activity.startActivityForResult(intent, 15);
    }

    /**
     * 启动商圈设置 startShopSettingActivity
     *
     * @param activity 上下文对象
     * @param shopDataBean 店铺设置信息
     * @param requestCode 请求码
     */
    public static void startShopSettingActivity(Activity activity, MyShopDataBean shopDataBean, int requestCode) {
        Intent intent;
        // isVShop picks the v-shop settings screen or the main-shop one; it reads
        // shopDataBean.vshop, which therefore must be non-null.
        if (isVShop(shopDataBean)) {
            intent = new Intent(activity, VShopSettingActivity.class);
        } else {
            intent = new Intent(activity, ShopSettingActivity.class);
        }
        intent.putExtra("MyShopDataBean", shopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动店铺装修 startShopDecoratorActivity
     *
     * @param activity 上下文对象
     * @param shopDataBean 店铺设置信息
     */
    public static void startShopDecoratorActivity(Activity activity, MyShopDataBean shopDataBean) {
        Intent intent = new Intent(activity, ShopDecoratorActivity.class);
        intent.putExtra("MyShopDataBean", shopDataBean);
        // The request code comes from BaseShopSettingActivity, so the settings screen can
        // recognise the decorator result.
        activity.startActivityForResult(intent, BaseShopSettingActivity.REQUEST_DECORAROR);
    }

    /**
     * 启动商圈二维码 startShopQRcodeActivity
     *
     * @param activity 上下文对象
     * @param shopDataBean 店铺设置信息
     */
    public static void startShopQRcodeActivity(Activity activity, MyShopDataBean shopDataBean) {
        Intent intent = new Intent(activity, ShopWexinQrcodeActivity.class);
        intent.putExtra("MyShopDataBean", shopDataBean);
        // Shares the QR activity with the overload below but sends the whole shop bean and a fixed
        // request code.
        activity.startActivityForResult(intent, BaseShopSettingActivity.REQUEST_QRCODE);
    }

    /**
     * 启动商圈二维码 startShopQRcodeActivity
     *
     * @param activity 上下文对象
     * @param info 提示信息
     * @param weinxinqrcodeUrl 微信二维码
     * @param canModify 是否能修改
     * @param requestCode 请求码
     */
    public static void startShopQRcodeActivity(Activity activity, String info, String weinxinqrcodeUrl, boolean canModify, int requestCode) {
        Intent intent = new Intent(activity, ShopWexinQrcodeActivity.class);
        // The "isPT" flag tells the QR screen that the reminder, QR URL and edit permission come
        // as separate extras, because no shop bean is sent.
        intent.putExtra("isPT", true);
        intent.putExtra("reminder", info);
        intent.putExtra("weixin_qrcode", weinxinqrcodeUrl);
        intent.putExtra("can_edit", canModify);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动店铺背景设置页面 startSetShopBackgroundActivity
     *
     * @param activity 上下文对象
     * @param shopDataBean 店铺设置信息
     * @param requestCode 请求码
     */
    public static void startSetShopBackgroundActivity(Activity activity, MyShopDataBean shopDataBean, int requestCode) {
        Intent intent = new Intent(activity, SetShopBackgroundActivity.class);
        intent.putExtra("MyShopDataBean", shopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转店铺预览 startShopPreviewActivity
     *
     * @param activity 上下文对象
     * @param shopId 店铺Id
     */
    public static void startShopPreviewActivity(Activity activity, String shopId) {
        // The share URL for the given shop opens in the app's web view, which goes through the
        // for-result path with the default request code.
        String url = ServerUrl.SHOP.getShopShareUrl(shopId);
        startYLBaseWebViewActivity(activity, url);
    }

    /**
     * 启动店铺商品列表样式修改页面 startShopProductStyleActivity
     *
     * @param activity 上下文对象
     * @param shopDataBean 店铺内容
     * @param requestCode 请求码
     */
    public static void startShopProductStyleActivity(Activity activity, MyShopDataBean shopDataBean, int requestCode) {
        Intent intent = new Intent(activity, ShopProductListStyleActivity.class);
        intent.putExtra("MyShopDataBean", shopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动供应商选品界面 startSupplierSelectProduct
     *
     * @param activity 上下文对象
     * @param supplierId 供货商id
     * @param teamId 群Id
     */
    public static void startSupplierSelectProduct(Activity activity, String supplierId, String teamId) {
        Intent intent = new Intent(activity, ProductAllActivity.class);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("key_team_id", teamId);
        // Mode 2 is used with a team id for selecting products into a team, while startProductAll
        // sends mode 1 and no team id.
        intent.putExtra("mode", 2);
        activity.startActivity(intent);
    }

    /**
     * 启动搜索页 startSearchTagActivity
     *
     * @param activity 上下文对象
     * @param supplierId 供货商id
     * @param teamId 群id
     */
    public static void startSearchTagActivity(Activity activity, String supplierId, String teamId) {
        // Opens the tag search with both supplier id and team id; startProductSearchActivity opens
        // the same screen with only a team id.
        Intent intent = new Intent(activity, SearchTagActivity.class);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("key_team_id", teamId);
        activity.startActivity(intent);
    }

    /**启动商家商品界面*/
    public static void startProductAll(Activity activity, String supplierId) {
        Intent intent = new Intent(activity, ProductAllActivity.class);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("mode", 1);
        activity.startActivity(intent);
    }

    /**启动商品细节界面*/
    public static void startProductDetail(Context context, String productId) {
        // Chains to the four-argument overload with a null team and pselect false, so neither
        // optional extra is written.
        startProductDetail(context, null, false, productId);
    }

    /**启动商品详情*/
    public static void startProductDetail(Context context, String teamId, String productId) {
        startProductDetail(context, teamId, false, productId);
    }

    public static void startProductDetail(Context context, String teamId, boolean pselect, String productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        // key_pselect is written only when true and the team id only when non-empty, so the detail
        // screen must treat a missing extra as false or no team.
        if (pselect) intent.putExtra("key_pselect", pselect);
        if (!TextUtils.isEmpty(teamId)) intent.putExtra("key_team_id", teamId);
        context.startActivity(intent);
    }

    /**
     * 跳转商品详情界面 startProductDetailForResult
     *
     * @param activity 上下文对象
     * @param teamId 群id
     * @param isSelect 是否已选
     * @param productId 商品id
     * @param requestCode 请求码
     */
    public static void startProductDetailForResult(Activity activity, String teamId, boolean isSelect, String productId, int requestCode) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        // For-result counterpart with the same optional-extra rules, so the caller can react to
        // changes made on the detail screen.
        if (isSelect) intent.putExtra("key_pselect", isSelect);
        if (!TextUtils.isEmpty(teamId)) intent.putExtra("key_team_id", teamId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**启动商品详情,可传递商品id,和requestcode,如果不需要回传,则忽略requestCode*/
    public static void startProductDetailForResult(Fragment fragment, String teamId, boolean pselect, String productId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        if (pselect) intent.putExtra("key_pselect", pselect);
        if (!TextUtils.isEmpty(teamId)) intent.putExtra("key_team_id", teamId);
        // Started through the fragment, so the result returns to the fragment's onActivityResult.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转商品详情 startProductDetailForShop
     *
     * @param fragment 上下文对象
     * @param teamId 群id
     * @param requestCode 请求码
     * @param b_pselect 单个商品是否已选
     * @param productId 商品id
     * @param data 店铺商品列表字段
     */
    public static void startProductDetailForShop(Fragment fragment, String teamId, int requestCode, boolean b_pselect, String productId, ShopProductArr data) {
        Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        // The selected flag and the ShopProductArr object are sent only when b_pselect is true.
        // Despite its name, "key_b_product_id" holds the whole data object, and data is ignored
        // when the flag is false.
        if (b_pselect) {
            intent.putExtra("product_b_select", b_pselect);
            intent.putExtra("key_b_product_id", data);
        }
        if (!TextUtils.isEmpty(teamId)) intent.putExtra("key_team_id", teamId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**启动选品大厅商品界面*/
    public static void startSupplierSelectCWHYProduct(Activity activity, String supplierId, String teamId, String daniutuan_profit) {
        // Same mode 2 as the supplier select route, plus the profit string under
        // "daniutuan_profit" for this product hall screen.
        Intent intent = new Intent(activity, ProductAllCWHYActivity.class);
        intent.putExtra("supplier_id", supplierId);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("daniutuan_profit", daniutuan_profit);
        intent.putExtra("mode", 2);
        activity.startActivity(intent);
    }

    /**跳转新增发布商品界面*/
    public static void startPublishProduct(Activity activity, String productId, String teamId, boolean canModifyProduct, int requestCode) {
        Intent intent = new Intent(activity, PublishProductActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("team_id", teamId);
        // canModifyProduct goes under "key_shop_is_edit". The Yjkm and Fragment variants below
        // write the same three keys.
        intent.putExtra("key_shop_is_edit", canModifyProduct);
        activity.startActivityForResult(intent, requestCode);
    }

    /**跳转Yjkm发布商品界面*/
    public static void startPublishProductYjkm(Activity activity, String productId, String teamId, boolean canModifyProduct, int requestCode) {
        Intent intent = new Intent(activity, YjkmPublishProductActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("team_id", teamId);
        intent.putExtra("key_shop_is_edit", canModifyProduct);
        activity.startActivityForResult(intent, requestCode);

    }

    /**跳转新增发布商品界面*/
    public static void startPublishProduct(Fragment fragment, String productId, String teamId, boolean canModifyProduct, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PublishProductActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("team_id", teamId);
        intent.putExtra("key_shop_is_edit", canModifyProduct);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**启动搜索界面*/
    public static void startSearchPActivity(Activity activity) {
        // Opens the shop search screen with no extras.
        activity.startActivity(new Intent(activity, SearchPActivity.class));
    }

    /**启动选货搜索界面*/
    public static void startMarketSearch(Activity activity, String filter) {
        Intent intent = new Intent(activity, ChooseGoodsSearchActivity.class);
        // The filter string is forwarded unchanged for the goods search screen to apply.
        intent.putExtra("filter", filter);
        activity.startActivity(intent);
    }

    /**启动组合多界面*/
    public static void startGroupCombinationSelectActivity(Activity activity, int reuqestCode) {
        // The picker's selection returns to the caller through the given request code.
        activity.startActivityForResult(new Intent(activity, GroupCombinationSelectProductActivity.class), reuqestCode);
    }

    /**发布组合多商品详情*/
    public static void startEditGroupProductByActivity(Object o, String productId, String teamId, int canModify, int isEndGroup, int reuqestCode) {
        Activity activity = null;
        boolean isFragment = false;
        // The Fragment check comes first, so a Fragment caller gets the result in its own
        // onActivityResult, and an Activity caller gets it directly.
        if (o instanceof Fragment) {
            isFragment = true;
            activity = ((Fragment) o).getActivity();
        } else if (o instanceof Activity) {
            activity = (Activity) o;
        }

        if (o == null) return;
        Intent intent = new Intent(activity, GroupBuyDetailActivity.class);
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_team_id", teamId);
        // isEndGroup goes under "pt_status" and canModify under "edit_type".
        intent.putExtra("pt_status", isEndGroup);
        intent.putExtra("edit_type", canModify);
        if (isFragment) ((Fragment) o).startActivityForResult(intent, reuqestCode);
        else activity.startActivityForResult(intent, reuqestCode);
    }

    /**启动组合多*/
    public static void startGroupCombinationActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GroupCombinationActivity.class));
    }

    /**启动二维码保存*/
    public static void startShopQRSaveActivity(Activity activity, String savePath) {
        // Shows a QR share dialog on the current activity instead of starting a new screen.
        new ShareShopQRView(activity, savePath).show();
    }

    /**跳转分类编辑界面*/
    public static void startEditProductTag(Activity activity, String title, String shop_tag_id, int canModify) {
        // Chains with a null team id, so the edit screen receives "team_id" as null.
        startEditProductTag(activity, title, shop_tag_id, null, canModify);
    }

    /**跳转分类编辑界面*/
    public static void startEditProductTag(Activity activity, String title, String shop_tag_id, String teamId, int canModify) {
        Intent intent = new Intent(activity, EditProductTagActivity.class);
        intent.putExtra("shop_tag_id", shop_tag_id);
        intent.putExtra("team_id", teamId);
        // The title depends on the tag id: an empty id is labelled as adding a category, any other
        // as editing. The title argument is sent as "content".
        intent.putExtra("title", TextUtils.isEmpty(shop_tag_id) ? "添加分类" : "编辑分类");
        intent.putExtra("content", title);
        // canmodify is always true here; the canModify argument is used only as the request code.
        intent.putExtra("canmodify", true);
        activity.startActivityForResult(intent, canModify);
    }

    /**跳转分类编辑界面*/
    public static void startEditTeamProductCategory(Activity activity, String title, String shop_tag_id, String teamId, int canModify) {
        Intent intent = new Intent(activity, EditTeamProductTagActivity.class);
        intent.putExtra("shop_tag_id", shop_tag_id);
        intent.putExtra("team_id", teamId);
        // Same title rule as startEditProductTag, aimed at the team tag editor.
        intent.putExtra("title", TextUtils.isEmpty(shop_tag_id) ? "添加分类" : "编辑分类");
        intent.putExtra("content", title);
        intent.putExtra("canmodify", true);
        activity.startActivityForResult(intent, canModify);
    }

    /**跳转分类浏览界面*/
    public static void startCategoryDetailsActivity(Activity activity, ProductCategoryBean categoryBean, int requestCode) {
        Intent intent = new Intent(activity, CategoryDetailsActivity.class);
        // The whole category bean is sent as an extra. This overload and the three below differ
        // only in caller type (Activity or Fragment) and target screen.
        intent.putExtra("category_bean", categoryBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**启动分类浏览*/
    public static void startCategoryDetailsActivity(Fragment fragment, ProductCategoryBean categoryBean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CategoryDetailsActivity.class);
        intent.putExtra("category_bean", categoryBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**启动群分类浏览*/
    public static void startTeamCategoryDetailsActivity(Fragment fragment, ProductCategoryBean categoryBean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeamCategoryDetailsActivity.class);
        intent.putExtra("category_bean", categoryBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**启动群分类浏览*/
    public static void startTeamCategoryDetailsActivity(Activity activity, ProductCategoryBean categoryBean, int requestCode) {
        Intent intent = new Intent(activity, TeamCategoryDetailsActivity.class);
        intent.putExtra("category_bean", categoryBean);
        activity.startActivityForResult(intent, requestCode);
    }

    /**启动分类列表*/
    public static void startProductCategoryList(Activity activity, List<ProductCategoryBean> categoryBeanList) {
        Intent intent = new Intent(activity, ProductTagListActivity.class);
        // The category list is sent as JSON only when non-empty, so the tag list screen must
        // handle a missing extra. The request code is fixed at 22.
        if (Utils.isListNotEmpty(categoryBeanList)) {
            String jsonStr = JSON.toJSONString(categoryBeanList);
            intent.putExtra("product_category_list", jsonStr);
        }

        activity.startActivityForResult(intent, 22);
    }

    /**启动团队商品的分类列表界面*/
    public static void startTeamProductCategoryListByActivity(Activity activity, String teamId, String supplierId, List<ProductCategoryBean> categoryBeanList, int requestCode, boolean canEdit, String... productIds) {
        Intent intent = new Intent(activity, TeamProductTagListListActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("supplier_id", supplierId);
        // The varargs product ids become a String[] extra; with none passed it is an empty array.
        // canEdit goes under "update".
        intent.putExtra("product_ids", productIds);
        intent.putExtra("update", canEdit);
        if (Utils.isListNotEmpty(categoryBeanList)) {
            String jsonStr = JSON.toJSONString(categoryBeanList);
            intent.putExtra("product_category_list", jsonStr);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    /**启动团队商品的分类列表界面*/
    public static void startTeamProductCategoryListByFragment(Fragment fragment, String teamId, String supplierId, List<ProductCategoryBean> categoryBeanList, int requestCode, boolean canEdit, String... productIds) {
        Intent intent = new Intent(fragment.getActivity(), TeamProductTagListListActivity.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("supplier_id", supplierId);
        // Fragment counterpart with the same extras, so the result goes to the fragment.
        intent.putExtra("product_ids", productIds);
        intent.putExtra("update", canEdit);
        if (Utils.isListNotEmpty(categoryBeanList)) {
            String jsonStr = JSON.toJSONString(categoryBeanList);
            intent.putExtra("product_category_list", jsonStr);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    /**启动成员管理*/
    public static void startMemberManagerActivityForResult(Activity activity, String teamHeaderImg, String teamId, String teamName, String teamGroupId, int teamLeaderUpgrade, String ownerBId, int requestCode) {
        // Reuses getMemberMangerActivityIntent, so the member manager always receives the same
        // extra keys whichever way it is opened.
        Intent intent = getMemberMangerActivityIntent(activity, teamHeaderImg, teamId, teamName, teamGroupId, teamLeaderUpgrade, ownerBId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**启动成员等级设置*/
    public static void startMemberLevelSettingActivity(Activity activity, String teamId, String teamMemberIds, int requestCode) {
        Intent intent = new Intent(activity, MemberLevelSettingActivity.class);
        // The member ids go as a single string under "key_team_member_ids"; this helper does not
        // split them.
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("key_team_member_ids", teamMemberIds);
        activity.startActivityForResult(intent, requestCode);
    }

    /**启动提醒某人界面*/
    public static void startMentionMemberListActivity(Activity activity, @Nullable String image, String teamId, @Nullable String teamName, @Nullable String teamGroupId) {
        Intent intent = new Intent(activity, MentionMemberListActivity.class);
        // The nullable name, avatar and group id are written as they are, so the mention screen
        // may receive nulls for them.
        intent.putExtra(TEAM_ID_TAG, teamId);
        intent.putExtra("key_team_name", teamName);
        intent.putExtra("teamavatar", image);
        intent.putExtra("key_team_group_id", teamGroupId);
        activity.startActivity(intent);
    }

    /**启动联系人选择*/
    public static void startToContacts(Activity activity) {
        Intent i = new Intent();
        // ACTION_PICK on the contacts content URI opens the system contact picker, which returns
        // the chosen contact's URI under Constants.REQUEST_CONTACT.
        i.setAction(Intent.ACTION_PICK);
        i.setData(ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(i, Constants.REQUEST_CONTACT);
    }

    /**后台请求公众号信息*/
    public static void startRequestOfficialAccountInBackGround(Activity activity) {
        // The intent names the service through the activity, but the start goes through the
        // application, so the job is not tied to the activity's lifetime.
        Intent intent = new Intent(activity, CacheBackgroundService.class);
        intent.putExtra("action", "background_request_official_account");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**启动企业选择界面*/
    public static void startEnterpriseSelectActivity(Activity activity, boolean isFromeLogin) {
        Intent intent = new Intent(activity, EnterpriseSelectActivity.class);
        // The flag tells the selection screen whether it was reached from login.
        intent.putExtra("is_login", isFromeLogin);
        activity.startActivity(intent);
    }

    /**启动提交订单*/
    public static void startOrderMainActivityOld(Activity activity, boolean isTuan, String productId, String teamId) {

        // Always opens the old order screen, ignoring the cart_takeorder setting that
        // startOrderMainActivity checks.
        Intent intent = new Intent(activity, OrderMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_product_id", productId);
        bundle.putString("key_team_id", teamId);
        bundle.putBoolean("key_is_purchase", isTuan);
        intent.putExtras(bundle);
        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
    }

    /**启动下单*/
    public static void startOrderMainActivity(Activity activity, String productId, String teamId) {
        // Chains with isTuan false.
        startOrderMainActivity(activity, false, productId, teamId);
    }

    /**启动下单，cart_takeorder为1时使用新的下单界面*/
    public static void startOrderMainActivity(Activity activity, boolean isTuan, String productId, String teamId) {
        Intent orderMainIntent;
        String cartText = com.jalvador.comm.ShopConfig.getInstance().getAppVersionFuncList();
        int takeorder = 0;

        // If the function list is the empty string, takeorder stays 0 and the older order page
        // opens. A non-empty string must parse as a JSON object with an integer under
        // cart_takeorder. A missing key leaves takeorder at 0.
        if (!"".equals(cartText)) {
            JSONObject jsonObj=JSON.parseObject(cartText);
            takeorder=jsonObj.getIntValue("cart_takeorder");
        }
        // A cart_takeorder value of 1 selects OrderMainNewActivity; any other value keeps the old
        // screen. For example, {"cart_takeorder":1} opens the new page and {"cart_takeorder":2}
        // the old one.
        if (takeorder==1){
            /**new*/
            String domain = ServerUrl.getFreshDomain();
            // The work order URL is rebuilt on each call from ServerUrl.getFreshDomain over https.
            String workOrderUrl="https://"+domain+"/web_app/workOrder";
            orderMainIntent = new Intent(activity, OrderMainNewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_product_id", productId);
            bundle.putString("key_team_id", teamId);
            bundle.putString("workOrderUrl",workOrderUrl);
            // The new screen receives address "false", an empty sku_id and num "0" as strings.
            // isTuan is not passed to it.
            bundle.putString("address","false");
            bundle.putString("sku_id","");
            bundle.putString("num","0");
            orderMainIntent.putExtras(bundle);
        }else {
            /**old*/
            orderMainIntent = new Intent(activity, OrderMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_product_id", productId);
            bundle.putString("key_team_id", teamId);
            // Only the old screen receives isTuan, under "key_is_purchase".
            bundle.putBoolean("key_is_purchase", isTuan);
            orderMainIntent.putExtras(bundle);
        }

        activity.startActivity(orderMainIntent);
        // Both branches share the bottom slide-in transition, applied right after the start.
        activity.overridePendingTransition(R.anim.pop_bottom_in_and_fade_in, R.anim.pop_bottom_in_and_fade_out);
    }

    /**支付结果页*/
    public static void startPayResultPage(Activity activity, boolean paySuccess, String order_id, boolean isFromBatch) {

        // order_id must be non-empty, because substring(0, 1) reads its first character.
        if (order_id.substring(0, 1).equals("B")) {

        } else {
            Intent payresultIntent = new Intent(activity, PayResultActivity.class);
            payresultIntent.putExtra("pay_result", paySuccess);
            payresultIntent.putExtra(Constants.ORDER_ID, order_id);
            payresultIntent.putExtra("isFromBatch", isFromBatch);
            activity.startActivity(payresultIntent);
            // After the result page starts, the order screen held in DataSource is finished, if
            // one is set, so back navigation does not return to a paid order.
            if (DataSource.getOrderMainActivity() != null) DataSource.getOrderMainActivity().finish();
            // The caller is finished only if it is not already finishing, which avoids a second
            // finish call.
            if (!activity.isFinishing())
                activity.finish();
        }
    }

    /**订单确认*/
    public static void startOrderConfirmActivity(Activity activity, String orderId, boolean isFromShopCart) {
        Intent intent = new Intent(activity, OrdersConfirmActivity.class);
        intent.putExtra("order_id", orderId);
        // The shop-cart flag goes under "isFromShopcart" with a lower-case c, the same key the
        // multi-receiver route uses.
        intent.putExtra("isFromShopcart", isFromShopCart);
        activity.startActivity(intent);
    }

    /**订单确认*/
    public static void startOrderConfirmActivity1(Activity activity, String orderId, String productId, String teamId, boolean isFromShopCart) {
        Intent intent = new Intent(activity, OrdersConfirmActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("isFromShopcart", isFromShopCart);
        // This variant also sends product and team ids for confirmations started from a single
        // product.
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_team_id", teamId);
        activity.startActivity(intent);
    }

    /**地址管理*/
    public static void startAddressManager(BaseActivity activity) {
        Intent intent = new Intent(activity, MemberAddressActivity.class);
        // The list opens in manager mode with the passport view type, through
        // BaseActivity.intentToActivity.
        intent.putExtra("key_address_manager", true);
        EditAddressActivity.InnerConstants innerConstants1 = EditAddressActivity.InnerConstants;
        int presentTypePassport1 = innerConstants1.getPRESENT_TYPE_PASSPORT();
        intent.putExtra(innerConstants1.getKEY_VIEW_TYPE(), presentTypePassport1);
        activity.intentToActivity(intent, false, true);
    }

    /**非订单收货地址*/
    public static void startAddressListNotOrder(Activity activity, String mCustomerId) {
        Intent intent = new Intent(activity, MemberAddressActivity.class);
        EditAddressActivity.InnerConstants innerConstants1 = EditAddressActivity.InnerConstants;
        intent.putExtra(innerConstants1.getKEY_CUSTOMER_ID(), mCustomerId);
        // Customer address lists use the customer view type plus the customer id and are started
        // without waiting for a result.
        int presentTypeCustomer1 = innerConstants1.getPRESENT_TYPE_CUSTOMER();
        intent.putExtra(innerConstants1.getKEY_VIEW_TYPE(), presentTypeCustomer1);
        activity.startActivity(intent);
    }

    /**客户详情*/
    public static void startCustomerDetail(Activity activity, String customerId) {
        Intent intent = new Intent(activity, MyCustomerDetailActivity.class);
        // The customer id is the only extra.
        intent.putExtra("customer_id", customerId);
        activity.startActivity(intent);
    }

    /**启动发送通知界面，requestCode为-1时不关注返回结果*/
    public static void startSendNoticePage(Activity activity, String teamid, String send_order, int requestCode) {
        Intent intent = new Intent(activity, MySettingFeedBackActivity.class);
        intent.putExtra("team_id", teamid);
        // The send_order string goes under "key_is_purchase", the same key the order screens use
        // for a boolean.
        intent.putExtra("key_is_purchase", send_order);
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**启动选择优惠券界面*/
    public static void startSelectCouponActivity(Activity activity, ArrayList<MyCoupon.CouponList> couponList, int requestCode) {
        Intent intent = new Intent(activity, SelectCouponActivity.class);
        // The coupons are sent as a Parcelable ArrayList, under a key taken from
        // SelectCouponActivity so both sides agree.
        intent.putParcelableArrayListExtra(SelectCouponActivity.InnerConstant.getKEY_COUPON_LIST(), couponList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**下单*/
    public static void startMultiReceiverOrderActivity(Activity activity, String productId, String teamId, String skuId, long quantity, boolean isFromShopcart) {
        Intent intent = new Intent(activity, MultiReceiverOrderActivity.class);
        intent.putExtra("key_product_id", productId);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("KEY_SELECTED_SKU_ID", skuId);
        intent.putExtra("isFromShopcart", isFromShopcart);
        // The quantity is a long, so the receiver must read it with getLongExtra.
        intent.putExtra("key_quantity", quantity);
        activity.startActivity(intent);
    }

    public static void startModifyInfoBaseActivity(Activity activity, String title, String content, int infoType, MyShopDataBean shopDataBean, int requestCode) {
        Intent intent = new Intent(activity, BaseShopTextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("canmodify", true);
        intent.putExtra("content", content);
        intent.putExtra("text_number", infoType);
        // The request code is also sent as an extra, so the text screen can tell which field it
        // edits; infoType goes under "text_number".
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("MyShopDataBean", shopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startShopCoverSettingActivity(Activity activity, MyShopDataBean shopDataBean, int requestCode) {
        Intent intent = new Intent(activity, ShopCoverSettingActivity.class);
        // The shop bean is the only extra, and the result returns under the given code.
        intent.putExtra("MyShopDataBean", shopDataBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startTeamBusinessActivityForResult(final Activity activity,
                                                          String teamId, boolean isSelf,
                                                          boolean isjoin, String agreeId,
                                                          final String sourceId,
                                                          int requestCode) {
        // Maps the boolean to the isFromManager code: isjoin true gives 2 and false gives 3.
        // isSelf goes into the isFromMsg parameter.
        startTeamBusinessActivityForResult(activity,
                teamId, isSelf, isjoin ? 2 : 3, agreeId, sourceId, requestCode);
    }

    /**启动群业务界面*/
    public static void startTeamBusinessActivityForResult(final Activity activity,
                                                          String teamId, boolean isFromMsg,
                                                          int isFromManager, String agreeId,
                                                          String sourceId, int requestCode
    ) {

        Intent intent = new Intent(activity, TeamBusinessActivity.class);
        // The team id is written twice, as TEAM_ID_TAG here and as "team_id" through
        // buildChatBundle, so readers of either key find it.
        intent.putExtra(TEAM_ID_TAG, teamId);
        intent.putExtra("agreeid", agreeId);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("isfromManager", isFromManager);
        intent.putExtra("isfrommsg", isFromMsg);
        // The chat bundle carries an empty sender and the GROUP type, and putExtras merges it with
        // the extras above.
        intent.putExtras(buildChatBundle("", "", "", teamId, ConversationType.GROUP));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动群业务界面
     *
     * @param activity 上下文对象，为空时按action创建Intent
     * @param targetId 用户id
     * @param requitePosition 位置
     * @param userName 名字
     * @param teamId 群id
     * @param createTeam 是否新建群
     */
    public static void startTeamBusinessPage(Activity activity, String targetId, int requitePosition, String userName, String teamId, boolean createTeam) {
        // A null activity makes an implicit intent from the action string, which is then started
        // from the application context in a new task.
        Intent intent = activity == null ? new Intent("module.message.TeamBusinessActivity")
                : new Intent(activity, TeamBusinessActivity.class);
        // This two-argument ChatUserInfo has no avatar, unlike the one built in buildChatBundle.
        ChatUserInfo chatSender = new ChatUserInfo(targetId, userName);
        Bundle bundle = new Bundle();
        // The overloads below pass requite_position 1 when no createTeam flag is given and 0 when
        // it is.
        bundle.putInt("requite_position", requitePosition);
        bundle.putSerializable("key_sender", chatSender);
        bundle.putString("team_id", teamId);
        bundle.putBoolean("create_team", createTeam);
        bundle.putString("key_conversation_type", JSON.toJSONString(ConversationType.GROUP));
        intent.putExtras(bundle);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            JalvadorApplication.getInstance().startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startTeamBusinessPage(Activity activity, String targetId, String userName, String teamId) {
        // Always sends createTeam false with position 1.
        startTeamBusinessPage(activity, targetId, 1, userName, teamId, false);
    }

    public static void startTeamBusinessPage(Activity activity, String targetId, String userName, String teamId, boolean createTeam) {
        // Position 0 is sent with the caller's createTeam flag.
        startTeamBusinessPage(activity, targetId, 0, userName, teamId, createTeam);
    }

    /**启动群消息商品界面*/
    public static void startTeamMessageProductActivity(Activity activity, String teamId, String teamName, String teamGroupId, String teamType, int requestCode) {
        Intent intent = new Intent(activity, TeamMessageProductActivity.class);
        // The team type string goes under "team_type"; the other keys match the search result
        // route below.
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("key_team_name", teamName);
        intent.putExtra("key_team_group_id", teamGroupId);
        intent.putExtra("team_type", teamType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**启动群消息商品搜索结果页*/
    public static void startTeamMessageProductSearchResultActivity(Activity activity, String teamId, String teamName, String teamGroupId, int requestCode) {
        Intent intent = new Intent(activity, TeamMessageProductSearchResultActivity.class);
        intent.putExtra("key_team_name", teamName);
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("key_team_group_id", teamGroupId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startOrderDetail(Activity activity, String orderId) {
        // Delegates to getOrderDetailIntent, so every order detail open uses "trade_id" for the
        // order id.
        activity.startActivity(getOrderDetailIntent(activity, orderId));
    }

    public static Intent getOrderDetailIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("trade_id", orderId);
        return intent;
    }

    /**启动我的订单列表*/
    public static void startMyOrder(Activity activity, int index) {
        Intent intent = new Intent(activity, MyOrdersListActivity.class);
        // The index is forwarded under "key_myorder_index" for the order list to use as its
        // starting position.
        intent.putExtra("key_myorder_index", index);
        activity.startActivity(intent);
    }

    public static void startIndexDetailActivity(Context context, String id) {
        // Chains with isWPost false.
        startIndexDetailActivity(context, id, false);
    }

    public static void startIndexDetailActivity(Context context,
                                                String id, boolean isWPost) {
        Intent postInfoIntent = new Intent(context, IndexDetailActivity.class);
        postInfoIntent.putExtra("id", id);
        // This overload sends the boolean as "isMaterial", while the comment and for-result
        // variants use "flag", so the key depends on the entry point.
        postInfoIntent.putExtra("isMaterial", isWPost);
        context.startActivity(postInfoIntent);
    }

    public static void startIndexDetailActivityForResult(final Activity activity,
                                                         final String orderId, boolean b, PostBean postBean, int requestCode) {
        Intent intent = new Intent(activity, IndexDetailActivity.class);
        intent.putExtra("id", orderId);
        // The post bean goes with the id, so the detail screen can show it before loading; the
        // result returns under the given code.
        intent.putExtra("flag", b);
        intent.putExtra("key_post", postBean);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startIndexDetailActivityForResult(final Fragment fragment,
                                                         final String orderId, boolean b, PostBean postBean, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), IndexDetailActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("flag", b);
        intent.putExtra("key_post", postBean);
        // Fragment counterpart, so the result goes to the fragment.
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startIndexDetailActivityComment(Context context,
                                                       String id, boolean isWPost) {
        Intent postInfoIntent = new Intent(context, IndexDetailActivity.class);
        postInfoIntent.putExtra("id", id);
        // Here isWPost is written under "flag", not "isMaterial", unlike startIndexDetailActivity.
        postInfoIntent.putExtra("flag", isWPost);
        context.startActivity(postInfoIntent);
    }

    /**
     * 启动创建拼团成功页
     *
     * @param activity     上下文对象
     * @param createBean   创建信息
     * @param productPrice 产品价格
     * @param productImg   产品图片
     */
    public static void startCreatePTProductSuccessPage(Activity activity, HttpCreateGroupBuyBean createBean, String productPrice, String productImg) {
        Intent intent = new Intent(activity, CreateGroupBuySuccessActivity.class);
        // The product id, join count and title come from the creation response, while price and
        // image are passed by the caller. The request code is fixed at 3001.
        intent.putExtra("pt_product_id", createBean.getPt_product_id());
        intent.putExtra("join_num", createBean.getJoin_num());
        intent.putExtra("price", productPrice);
        intent.putExtra("img_url", productImg);
        intent.putExtra("title", createBean.getTitle());
        activity.startActivityForResult(intent, 3001);
    }

    /**启动小程序码保存对话框*/
    public static void startShopMiniQRSaveActivity(Activity activity) {
        // Shows the mini-program QR share dialog on the current activity.
        new ShareShopWxminiQRView(activity).show();
    }

    /**启动小程序*/
    public static void startShopMiniPreviewActivity(Activity activity) {
        JalvaDorConstant.SECRET_HEADER secreHeader = JalvaDorConstant.getSecretHeader();
        String userName = JalvaDorConstant.getSecretHeader().getMiniprogramshopKey();
        // The path carries the current shop id and a share marker. For example, shop id "123"
        // gives "pages/home/home?c=123&t=share".
        String path = "pages/home/home?c=" + com.jalvador.comm.ShopConfig.getInstance().getShopId() + "&t=share";
        // The program type integer is turned into a string here and parsed back to an int in
        // LaunchMiniProgram.
        LaunchMiniProgram(activity, userName, path, String.valueOf(secreHeader.getMiniprogramType()));
    }

    public static void LaunchMiniProgram(Activity activity,
                                         String userName,
                                         String path,
                                         String miniprogramType) {
        // The API object is created and registered with the app id each time, just before sending,
        // so the request goes out under that id.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, JalvaDorConstant.getWeixinAppId(false));
        api.registerApp(JalvaDorConstant.getWeixinAppId(false));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; //填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // Integer.parseInt throws NumberFormatException for a non-numeric type string, and the
        // request is then never sent.
        req.miniprogramType = Integer.parseInt(miniprogramType);//可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**启动商圈预览*/
    public static void startShopPreviewActivity(Activity activity) {
        // Opens the share URL of the current shop, which ServerUrl resolves without a shop id
        // argument.
        String url = ServerUrl.SHOP.getShopShareUrl();
        startYLBaseWebViewActivity(activity, url);
    }

    /**
     * 启动当前店铺的商品界面
     *
     * @param activity 上下文对象
     */
    public static void startShopProductActivity(Activity activity) {
        // Uses the current shop id from ShopConfig, read at call time.
        startShopProductActivity(activity, com.jalvador.comm.ShopConfig.getInstance().getShopId());
    }

    /**
     * 启动店铺商品界面
     *
     * @param activity 上下文对象
     * @param shopId   店铺id
     */
    public static void startShopProductActivity(Activity activity, String shopId) {
        Intent intent = new Intent(activity, ShopProductActivity.class);
        intent.putExtra("key_shop_id", shopId);
        activity.startActivity(intent);
    }

    /**启动商品己选*/
    public static void startShopProductActivityForResult(Activity activity, String productId, int requestCoedForBSelect) {
        Intent intent = new Intent(activity, ShopProductActivity.class);
        // The productId argument is written under "key_shop_id", so the shop product screen treats
        // it as a shop id.
        intent.putExtra("key_shop_id", productId);
        activity.startActivityForResult(intent, requestCoedForBSelect);
    }

    /**
     * 跳转店铺购物车界面
     *
     * @param thisActivity 上下文对象
     */
    public static void startShopCart(Activity thisActivity) {
        Intent cartIntent = new Intent(thisActivity, ShoppingCartActivity.class);
        // The cart screen is opened with no extras.
        thisActivity.startActivity(cartIntent);
    }

    /**
     * 启动我的店铺
     *
     * @param activity 上下文对象
     */
    public static void startMyShop(Activity activity) {
        // Defaults to showing the user's own shop.
        startMyShop(activity, true);
    }

    /**
     * 启动我的店铺
     *
     * @param activity       上下文对象
     * @param showMyOwnShop  是否显示自己的店铺
     */
    public static void startMyShop(Activity activity, boolean showMyOwnShop) {
        Intent intent = new Intent(activity, MyShopActivity.class);
        intent.putExtra("showmyownshop", showMyOwnShop);
        activity.startActivity(intent);
    }

    /**
     * 跳转团队商品管理页
     *
     * @param activity 上下文对象
     * @param teamId   群Id
     */
    public static void startTeamProductManageActivity(Activity activity, String teamId) {
        Intent intent = new Intent(activity, TeamShopProductManageActivity.class);
        // The team id goes under "key_team_id" for the team product manager.
        intent.putExtra("key_team_id", teamId);
        activity.startActivity(intent);
    }

    /**
     * 启动预存页面
     *
     * @param activity 上下文对象
     */
    public static void startDepositAccount(Activity activity) {
        String url = "{DOMAIN}/apps/prestore/index";
        // The URL has a "{DOMAIN}" template part, which WebViewProcessHelper.replaceSpecialUrl
        // processes before the page opens.
        String result = WebViewProcessHelper.replaceSpecialUrl(url);
        startYLBaseWebViewActivity(activity, result);
    }

    /**启动统计页面*/
    public static void startStatPage(Activity activity) {
        String ylDomain = com.jalvador.comm.ShopConfig.getInstance().getYlDomain();
        // The stat page URL is built over https from the domain stored in ShopConfig.
        String url = "https://" + ylDomain + "/apps/stat/index";
        startYLBaseWebViewActivity(activity, url);
    }

    /**
     * 启动关于页面
     *
     * @param fragmentActivity 上下文对象
     */
    public static void startAboutPage(Context fragmentActivity) {
        String aboutUrl;
        // When isYlEnterprise() is true, the about URL comes from ShopConfig; otherwise it comes
        // from Constants.getAboutEnterpriseUrl.
        if (JalvaDorConstant.isYlEnterprise()) {
            aboutUrl = com.jalvador.comm.ShopConfig.getInstance().getAboutUrl();
        } else {
            aboutUrl = Constants.getAboutEnterpriseUrl();
        }
        // The Context is later cast to Activity, so a non-Activity context throws
        // ClassCastException here.
        startYLBaseWebViewActivity(fragmentActivity, aboutUrl, false);
    }

    /**
     * 跳转WebView
     *
     * @param activity 上下文对象
     * @param intent   要启动的Intent
     */
    public static void startYLBaseWebViewActivity(Activity activity, Intent intent) {
        // Starts a ready-made intent with the web view's default request code.
        activity.startActivityForResult(intent, YLBaseWebViewActivity.DEFAULT_REQUEST_CODE);
    }

    /**
     * 跳转WebView
     *
     * @param activity 上下文对象
     * @param url      要跳转的url
     */
    public static void startYLBaseWebViewActivityForResult(Activity activity, String url, boolean isPullToRefresh, int requestCode) {
        // getWebViewActIntent builds the intent, so every web view route shares the "KEY_URL" and
        // "ispullTorefresh" keys.
        activity.startActivityForResult(getWebViewActIntent(activity, url, isPullToRefresh), requestCode);
    }

    /**
     * 跳转WebView
     *
     * @param activity 上下文对象
     * @param url      要跳转的url
     */
    public static void startYLBaseWebViewActivity(Context activity, String url) {
        // Chains with pull-to-refresh off.
        startYLBaseWebViewActivity(activity, url, false);
    }

    /**
     * 跳转WebView
     *
     * @param activity        上下文对象
     * @param url             要跳转的url
     * @param isPullToRefresh 是否需要下拉刷新
     */
    public static void startYLBaseWebViewActivity(Context activity, String url, boolean isPullToRefresh) {
        // Every plain web view open becomes a for-result start with DEFAULT_REQUEST_CODE. The
        // Context must be an Activity for this cast to succeed.
        startYLBaseWebViewActivityForResult((Activity) activity, url, isPullToRefresh, YLBaseWebViewActivity.DEFAULT_REQUEST_CODE);
    }

    /**
     * 跳转WebView
     *
     * @param activity        上下文对象
     * @param url             要跳转的url
     * @param isPullToRefresh 是否需要下拉刷新
     */
    @NonNull
    public static Intent getWebViewActIntent(Activity activity, String url, boolean isPullToRefresh) {
        Intent intent = new Intent(activity, YLBaseWebViewActivity.class);
        // These keys must match what YLBaseWebViewActivity reads; startRefundPage also writes
        // "KEY_URL" directly.
        intent.putExtra("KEY_URL", url);
        intent.putExtra("ispullTorefresh", isPullToRefresh);
        return intent;
    }

    /**启动公告详情*/
    public static void startTextDetail(BaseActivity baseActivity, String teamId, String content) {
        Intent intent = new Intent(baseActivity, NoticeDetailActivity.class);
        // The notice content and team id are passed straight through
        // BaseActivity.intentToActivity.
        intent.putExtra("key_notice_content", content);
        intent.putExtra("key_team_id", teamId);
        baseActivity.intentToActivity(intent, false, true);
    }

    /**
     * 跳转退款详情网页
     *
     * @param activity 上下文对象
     * @param orderId  订单id
     */
    public static void startRefundPage(Activity activity, String orderId) {
        Intent intent = new Intent(activity, YLBaseWebViewActivity.class);
        // String.replace swaps every "${order_id}" in the template, and orderId must be non-null.
        // This page is started without waiting for a result.
        String replace = ServerUrl.MY.my_order_refund_money_detail.replace("${order_id}", orderId);
        intent.putExtra("KEY_URL", replace);
        activity.startActivity(intent);
    }

    /**
     * 跳转售后 webview
     *
     * @param activity    上下文对象
     * @param orderId     订单id
     * @param requestCode 请求码
     */
    public static void startRefundPage1(Activity activity, String orderId, String itemId, String skuId, int requestCode) {
        Intent intent = new Intent(activity, YLBaseWebViewActivity.class);
        // Order, item and sku placeholders are filled in turn, and each value must be non-null for
        // String.replace. Unlike startRefundPage, the result returns under the given code.
        String replace = ServerUrl.MY.my_order_refund_money_detail1.replace("${order_id}", orderId)
                .replace("${item_id}", itemId).replace("${sku_id}", skuId);
        intent.putExtra("KEY_URL", replace);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startProductSearchActivity(Activity activity, String teamId) {
        // Uses the same SearchTagActivity as startSearchTagActivity but sends no supplier id.
        Intent intent = new Intent(activity, SearchTagActivity.class);
        intent.putExtra("key_team_id", teamId);
        activity.startActivity(intent);
    }

    /**
     * 启动公众号列表
     *
     * @param fragmentActivity 上下文对象
     */
    public static void startServerAccountPage(BaseActivity fragmentActivity) {
        // The official account list is opened with no extras, through intentToActivity.
        fragmentActivity.intentToActivity(new Intent(fragmentActivity, OfficialAccountListActivity.class), false, true);
    }

    /**
     * 启动更新zone服务
     */
    public static void startUpdateZoneService() {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        // Another CacheBackgroundService job, selected by this action string.
        intent.putExtra("action", "background_service_update_zone");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 启动首页更新信息服务
     */
    public static void startHomeInfoRefreshService() {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        // Same start pattern, with the home-info action.
        intent.putExtra("action", "background_request_home_info");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 连接IM服务
     */
    public static void startImService() {
        // Connecting to the IM server is delegated to MessageController rather than done through a
        // service intent.
        MessageController.connectIMServer();
    }

    /**
     * 启动智能切换服务
     */
    public static void startSmartSwitchService(final String targetId, final ConversationType conversationType) {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        intent.putExtra("action", "background_service_smart_switch_service");
        intent.putExtra("targetId", targetId);
        // The conversation type goes as JSON under "chat_type", a different key from the chat
        // screens' "key_conversation_type".
        intent.putExtra("chat_type", JSON.toJSONString(conversationType));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 启动预拉取缓存服务
     */
    public static void startPreRefreshCustomer(boolean isCustomer, boolean setLocalCustomerTime, int callType) {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        // Shares the people-info action with startPreRefresh, but sends "onlyCustomer" and
        // "isFull" where startPreRefresh sends "onlyContact". callType travels under "flag".
        intent.putExtra("action", "background_cache_people_info");
        intent.putExtra("flag", callType);
        intent.putExtra("onlyCustomer", isCustomer);
        intent.putExtra("isFull", setLocalCustomerTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 启动预拉取人物信息服务
     */
    public static void startPreRefresh(boolean onlyContect, int callType) {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        // The contact-only flag goes under "onlyContact"; the service tells the two callers apart
        // by which keys are present.
        intent.putExtra("action", "background_cache_people_info");
        intent.putExtra("flag", callType);
        intent.putExtra("onlyContact", onlyContect);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**启动解析域名*/
    public static void startParseDomainService() {


        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        // The domain parsing job uses the same foreground-service split as the other helpers.
        intent.putExtra("action", "background_service_parse_domain");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            JalvadorApplication.getInstance().startForegroundService(intent);
        else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 启动预拉取群员工信息服务
     */
    public static void startRequestTeamMember(String teamId, String shopId) {
        Intent intent = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
        // The team and shop ids go with the team member prefetch action.
        intent.putExtra("action", "background_request_team_member");
        intent.putExtra("team_id", teamId);
        intent.putExtra("shop_id", shopId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        } else {
            JalvadorApplication.getInstance().startService(intent);
        }
    }

    /**
     * 跳转自定义的h5
     *
     * @param activity
     * @param memberId
     */
    public static void startMemberInfoWebViewActivityForResult(Activity activity, String memberId, String supplierId, String vshopId, int requestCode) {
        // ServerUrl builds the member page URL from the three ids, and the page opens for result
        // under the caller's code.
        String memberInfoUrl = ServerUrl.GetMemberInfoUrl(memberId, supplierId, vshopId);
        startYLBaseWebViewActivityForResult(activity, memberInfoUrl, false, requestCode);
    }

    /**
     * 跳转自定义的h5
     *
     * @param context
     * @param memberId
     */
    public static void startMemberInfoWebViewActivity(Context context, String memberId, String supplierId, String vshopId) {
        // Non-result variant, which still goes through the default web view request code.
        String memberInfoUrl = ServerUrl.GetMemberInfoUrl(memberId, supplierId, vshopId);
        startYLBaseWebViewActivity(context, memberInfoUrl);
    }

    /**
     * 打开个人信息h5
     *
     * @param activity 上下文对象
     * @param profile  传递的对象
     */
    public static void startProfileWebView(Context activity, String profile) {
        // The profile string is turned into a URL by ServerUrl.GetPersonInfo.
        String profileUrl = ServerUrl.GetPersonInfo(profile);
        startYLBaseWebViewActivity(activity, profileUrl);
    }

    /**
     * 跳转通讯录
     */
    public static void startInvitationMemberPage(BaseActivity activity, boolean isAdmin, String teamId) {
        Intent intent = new Intent(activity, ContactsActivity.class);
        Bundle bundle = new Bundle();
        // "key_add_member" is the string "true", not a boolean, so the contacts screen must
        // compare it as text.
        bundle.putString("key_add_member", "true");
        bundle.putString("key_team_id", teamId);
        bundle.putBoolean("key_is_admin", isAdmin);
        intent.putExtras(bundle);
        activity.intentToActivity(intent, false, true);
    }

    /**
     * 启动发票设置界面
     *
     * @param activity
     * @param invoiceDetail 发票信息
     */
    public static void startInvoiceSettingActivity(Activity activity, InvoiceDetail invoiceDetail, ArrayList<String> allow_types) {
        Intent intent = new Intent(activity, InvoiceSettingActivity.class);
        intent.putExtra("invoiceDetail", invoiceDetail);
        // The ArrayList is written through the Serializable overload of putExtra under
        // "key_allow_type". The result returns under Constants.REQUEST_INVOICE.
        intent.putExtra("key_allow_type", allow_types);
        activity.startActivityForResult(intent, Constants.REQUEST_INVOICE);

    }

    /**
     * 启动最近销售界面
     */
    public static void startRecentSaleActivity(Activity activity, boolean isNeedSearch) {
        Intent i = new Intent(activity, RecentSaleActivity.class);
        // The search-visibility flag is the only extra.
        i.putExtra("key_is_need_search", isNeedSearch);
        activity.startActivity(i);
    }

    /**启动最近销售搜索界面*/
    public static void startRecentSaleSearchActivity(Activity activity, String teamId, String searchKey) {
        Intent intent = new Intent(activity, RecentSaleSearchActivity.class);
        // The team id and initial search key are forwarded unchanged.
        intent.putExtra("key_team_id", teamId);
        intent.putExtra("search_key", searchKey);
        activity.startActivity(intent);
    }

    /**启动最近销售搜索结果页*/
    public static void startRecentSaleSearchResult(Context context, String title, int searchType) {
        Intent intent = new Intent(context, RecentSaleSearchResultActivity.class);
        // Takes any Context, so a non-Activity caller needs FLAG_ACTIVITY_NEW_TASK, which is not
        // added here.
        intent.putExtra("title", title);
        intent.putExtra("search_type", searchType);
        context.startActivity(intent);
    }

    /**启动用户详情*/
    public static void startMyBasicInfo(Activity activity, @Nullable String userId, @Nullable String shopId) {
        Intent i = new Intent(activity, MyBasicInfoActivity.class);
        // The nullable user and shop ids go under "passport_id" and "shop_id", and may be null.
        i.putExtra("passport_id", userId);
        i.putExtra("shop_id", shopId);
        activity.startActivity(i);
    }

    /**启动我的基本信息*/
    public static void startBasicInfo(BaseActivity baseActivity) {
        // Opens the same screen as startMyBasicInfo but with no ids, so it shows the current
        // user's own data.
        Intent intent = new Intent(baseActivity, MyBasicInfoActivity.class);
        baseActivity.startActivity(intent);
    }

    /**商家产品*/
    public static void startEnterpriseProductAllActivity(Activity activity, String supplier_id, String vshop_id) {
        Intent intent = new Intent(activity, EnterpriseProductAllActivity.class);
        // Supplier and v-shop ids use "key_" prefixed names, unlike the plain "supplier_id" used
        // elsewhere.
        intent.putExtra("key_supplier_id", supplier_id);
        intent.putExtra("key_v_shop_id", vshop_id);
        activity.startActivity(intent);
    }

    /**预存商品*/
    public static void startPreStoreProductAllActivity(Activity activity, String supplier_id, String prestprePro_id) {
        Intent intent = new Intent(activity, PreStoreProductAllActivity.class);
        intent.putExtra("key_supplier_id", supplier_id);
        // The prestore id goes under "prestore_id".
        intent.putExtra("prestore_id", prestprePro_id);
        activity.startActivity(intent);
    }

    /**跳转供货商信息页 SupplierTeamHostActivity*/
    public static void startSupplierTeamHostActivityBySupplierId(Context context, String supplier_id, String team_id) {
        Intent intent = new Intent(context, SupplierTeamHostActivity.class);
        // Sends both ids, with the team id under "key_team_id" rather than TEAM_ID_TAG.
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", team_id);
        context.startActivity(intent);
    }

    /**启动供应商列表*/
    public static void startSupplierListActivity(Activity activity, String teamId) {
        Intent intent = new Intent(activity, SupplierListActivity.class);
        // The team id goes under "team_id" for the supplier list.
        intent.putExtra("team_id", teamId);
        activity.startActivity(intent);
    }

    /**启动选品搜索结果页*/
    public static void startProductSelectionSearchResult(Activity activity, String teamId, String supplier_id, String selectValue) {
        Intent intent = new Intent(activity, ProductSelectionSearchResultActivity.class);
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        // The selected value serves as the result screen's title.
        intent.putExtra("title", selectValue);
        activity.startActivity(intent);
    }

    /**启动团队选品搜索结果页*/
    public static void startTeamProductSearchResultActivity(Activity activity, String supplier_id, String teamId) {
        Intent intent = new Intent(activity, TeamProductSearchResultActivity.class);
        // The supplier and team ids are the only extras.
        intent.putExtra("supplier_id", supplier_id);
        intent.putExtra("key_team_id", teamId);
        activity.startActivity(intent);
    }

    /**启动群信息界面，带共享元素动画*/
    public static void startNewTeamInfoActivity(Activity activity, View textHintBg, String background, String id, int requestCode) {
        Intent intent = new Intent(activity, TeamInfoActivity.class);
        intent.putExtra(TEAM_ID_TAG, id);
        intent.putExtra("key_team_background", background);
        // makeSceneTransitionAnimation pairs textHintBg with the transition name "team_banner", so
        // the team info layout must give its banner the same name for the shared element to
        // animate.
        activity.startActivityForResult(intent, requestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, textHintBg, "team_banner").toBundle());
    }

    /**启动群设置*/
    public static void startTeamSettingActivity(Activity activity, String teamId, TeamInfo teamInfo, int requestCode) {
        Intent intent = new Intent(activity, TeamSettingActivity.class);
        intent.putExtra(TEAM_ID_TAG, teamId);
        // The team info object is sent along with its id under TEAM_ID_TAG.
        intent.putExtra("teaminfo", teamInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 认证信息跳转
     *
     * @param applyingInfoActivity
     * @param teamId 群id
     * @param memberId 用户id
     */
    public static void startVerifyActivity(Activity applyingInfoActivity, String teamId, String memberId, int requestCode) {
        Intent intent = new Intent(applyingInfoActivity, VerifyEnterTeamActivity.class);
        intent.putExtra(TEAM_ID_TAG, teamId);
        // The member id goes under "memberid", the same key the applying info screen receives.
        intent.putExtra("memberid", memberId);
        applyingInfoActivity.startActivityForResult(intent, requestCode);
    }

    /**启动QQ*/
    public static void startQQ(final Context context, String number) {
        // The number is placed in the URI unchecked. If no installed app handles this scheme,
        // startActivity throws ActivityNotFoundException.
        String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
        context.startActivity(intent);
    }

    /**
     * 支付结果页（new）
     *
     * @param activity
     * @param paySuccess
     * @param order_id
     * @param isFromBatch
     */
    public static void startNewPayResultPage(Activity activity, boolean paySuccess, String order_id, boolean isFromBatch) {
        // Same flow as startPayResultPage but targets PayResultNewActivity; order_id must be
        // non-empty for substring.
        if (order_id.substring(0, 1).equals("B")) {

        } else {
            Intent payresultIntent = new Intent(activity, PayResultNewActivity.class);
            payresultIntent.putExtra("pay_result", paySuccess);
            payresultIntent.putExtra(Constants.ORDER_ID, order_id);
            payresultIntent.putExtra("isFromBatch", isFromBatch);
            activity.startActivity(payresultIntent);
            // The order screen stored in DataSource is finished first, then the caller unless it
            // is already finishing.
            if (DataSource.getOrderMainActivity() != null) DataSource.getOrderMainActivity().finish();
            if (!activity.isFinishing())
                activity.finish();
        }
    }

    public static void startEnterpriseShopSettingActivity(Activity activity, String vshopId, String supplierId, boolean isVShop) {
        Intent intent = null;
        // The v-shop settings screen gets a minimal shop bean holding only the supplier id and
        // v-shop id. The non-v-shop screen gets no extras.
        if (isVShop) {
            intent = new Intent(activity, EnterpriseVShopSettingActivity.class);
            MyShopDataBean shopDatabean = new MyShopDataBean();
            MyShopDataBean.Supplier supplier = new MyShopDataBean.Supplier();
            supplier.supplier_id = supplierId;
            shopDatabean.supplier = supplier;

            MyShopDataBean.Vshop vshop = new MyShopDataBean.Vshop();
            vshop.v_shop_id = vshopId;
            shopDatabean.vshop = vshop;
            intent.putExtra("MyShopDataBean", shopDatabean);
        } else {
            intent = new Intent(activity, EnterpriseShopSettingActivity.class);
        }
        activity.startActivity(intent);
    }

    public static boolean isVShop(MyShopDataBean mShopDataBean) {
        // Needs a non-null vshop on the bean. A null v-shop id, or one different from the current
        // shop id, counts as a v-shop. For example, with shop id "A", a v-shop id of "A" gives
        // false and "B" gives true.
        String v_shop_id = mShopDataBean.vshop.v_shop_id;// 如果vshopId为空，或者不等于shopId，则为v店，如果等于shopId，则为总店
        String shopId = com.jalvador.comm.ShopConfig.getInstance().getShopId();
        return v_shop_id == null || !v_shop_id.equals(shopId);
    }
}
