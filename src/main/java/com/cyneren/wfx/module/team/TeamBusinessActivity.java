/*
 * Shows a team's screen: a blurred banner, a title, and swipeable tabs for chat, products and
 * posts, with a join flow for visitors who are not yet members. onCreate reads the launch extras
 * and creates the presenter, which fetches the team. The presenter then calls back initTabsInfo to
 * build the tabs and refreshTeamInfoUI to refresh the title, banner and chat bar. Shared state
 * lives in teamInfo, teamMember, managers, the paired fragments and tabs lists, and
 * teamChatController. teamInfo must be stored before any tab or apply-window code runs, because
 * those paths read it without a null check. Results from started screens arrive in
 * onActivityResult, which can refresh the team, forward a product card into the chat, or close the
 * screen.
 */
package com.cyneren.wfx.module.team;

import com.facebook.imagepipeline.image.ImageInfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamInfo.Team;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartChatEvent;
import com.cyneren.wfx.logic.LoadGroupInfoLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.InviteAgentActivity;
import com.cyneren.wfx.module.message.im.ChatFragmentEx;
import com.cyneren.wfx.module.message.im.MessageController;
import com.cyneren.wfx.module.message.im.TeamChatController;
import com.cyneren.wfx.module.message.im.TeamChatInfoBean;
import com.cyneren.wfx.module.message.im.TeamEnterFragment;
import com.cyneren.wfx.module.team.teambusiness.ITeamBusinessPresenter;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessPresenter;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessView;
import com.cyneren.wfx.module.view.PopWelcomeTeam;
import com.cyneren.wfx.module.view.adapter.business.BusinessPageAdapter;
import com.cyneren.wfx.module.view.widget.GestureConflictViewPage;
import com.cyneren.wfx.module.view.widget.dialog.CreateTeamResultDialog;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Desc 团队业务Activity
 */
public class TeamBusinessActivity extends BaseActivity implements BusinessPageAdapter
        .BusinessPageAdapterDelegate, CreateTeamResultDialog.CreateTeamDialogDelegate, TeamBusinessView,
        PopWelcomeTeam.PopWelComeTeamDelegate {
    /**
     * Fallback banner URI used by refreshBanner when the team has no background image.
     */
    private final static String defaultBannerURL = "res://com.cyneren.wfx/2131232124";
    //标记request 码
    private final int REQUEST_CODE_TEAM_INFO = 1000;
    /**
     * Values kept in isFromManager. The launch extra defaults to INVITE_LEAD_OR_MANAGER, and
     * setIsFromManger only ever stores the second or third value.
     */
    public static final int INVITE_UNKNOW = 1;
    public static final int INVITE_LEAD_OR_MANAGER = 2;
    public static final int INVITE_FROM_MEMBER = 3;

    /**
     * Public tab positions matching the order addFragments uses when the chat tab is present.
     */
    public final static int TEAM_TAB_CHAT = 0;
    public final static int TEAM_TAB_PRODUCT = 1;

    //用户信息
    public ChatUserInfo userInfo;//聊天所需的信息
    /**
     * True when launched with the create_team extra. It makes showCreateTeamResultDialog show its
     * dialog and makes refreshTeamInfoUI also refresh the group cache.
     */
    public boolean isFromCreateTeam = false;

    private View iv_business_back_bar;
    private TextView tv_business_banner_title;
    private ImageView id_team_business_more;
    private SimpleDraweeView iv_business_banner_bg;
    /**
     * Accessibility descriptions applied to the tabs by index in setContentDescriptions. The first
     * two or three are used, depending on how many tabs exist.
     */
    private String[] contentDescriptions = {"msg", "pro", "zone"};
    private GestureConflictViewPage mViewPager;
    /**
     * Replaced by setUpByApplyWindowInfo with the member relation from the presenter. It may
     * become null, and addFragments treats null as "not a member".
     */
    private TeamMember teamMember = new TeamMember();

    private SlidingTabIndicator slidingTabIndicator;
    /**
     * Parallel lists: fragments.get(i) is shown under tabs.get(i). Both are read by
     * BusinessPageAdapter through getFragments and getTabNames.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();

    private BusinessPageAdapter businessPageAdapter;
    private CreateTeamResultDialog createTeamResultDialog;//创建完团队，回调的dialog

    private SlidingTabLayout mSlidingTabLayout;

    private String agreeId;//同意加入团队id
    private int isFromManager;//是否来自被邀请
    /**
     * Lets only the first setUpPager call jump to requirePosition, so later rebuilds do not force
     * the page back.
     */
    private boolean isFirstInitTab = true;
    /**
     * Starting tab index from the requite_position extra. Because the chat and product tabs are
     * optional, the same index can land on a different tab.
     */
    private int requirePosition = 0;//显示第几个tab 0 1 2 分比表示 聊天 商品 动态
    private TeamPostFragment teamPostFragment;
    private TeamEnterFragment teamEnterFragment;
    private TeamChatController teamChatController;
    /**
     * Team managers from the presenter. They are passed to the apply window and to
     * TeamEnterFragment.
     */
    private List<TeamMember> managers = new ArrayList<>();
    private ITeamBusinessPresenter iTeamBusinessPresenter;
    private View id_team_search;
    private PopWelcomeTeam popWelcomeTeam;
    private View ll_broadcast;

    /**
     * below fields from extras
     */
    private String team_id;//团队id
    private String sourceId;
    private boolean isInvite;
    public Conversation.ConversationType conversationType;//聊天类型 群聊
    private String team_background;//背景图片连接

    /**
     * Last banner source applied. It holds "none" while the default image is shown, so
     * refreshBanner skips reloading the same image.
     */
    String banner = "";

    public TeamBusinessActivity() {

    }

    /**
     * Copies the member relation from the apply info and attaches the current group and team data
     * to it. It needs teamInfo to be set already.
     */
    private void completionMemberInfo(TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo) {
        teamMember = applyWindowInfo.getMemberTeamRelation().tm;
        if (teamMember != null) {
            teamMember.setTeam_groupinfo(teamInfo.group);
            teamMember.team_info = teamInfo.team;

        }
    }

    /**
     * Reads all launch parameters. If the intent carries no extras at all, every field keeps its
     * default and userInfo stays null.
     */
    private void getDataByBundle() {
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        userInfo = (ChatUserInfo) extras.getSerializable("key_sender");
        // Guarantees a non-null userInfo when extras exist, because getGroupId and setGroupId read
        // and write its id.
        if (userInfo == null) {
            userInfo = new ChatUserInfo();
        }
        team_id = extras.getString("team_id");
        agreeId = getIntent().getStringExtra("agreeid");
        sourceId = getIntent().getStringExtra("sourceId");
        // A missing isfromManager extra defaults to 2, which equals INVITE_LEAD_OR_MANAGER.
        isFromManager = getIntent().getIntExtra("isfromManager", 2);
        team_background = extras.getString("key_team_background", "");
        isInvite = getIntent().getBooleanExtra("isfrommsg", false);
        team_background = extras.getString("team_background", "");
        // The team screen always uses group conversations, whatever the extras say.
        conversationType = Conversation.ConversationType.GROUP;
        requirePosition = extras.getInt("requite_position", 0);
        isFromCreateTeam = extras.getBoolean("create_team");
    }

    /**
     * 是否显示商品
     */
    private boolean isShowProduct() {
        // Product and search features depend only on this global enterprise flag, not on the team.
        return JalvaDorConstant.isYlEnterprise();
    }

    /**
     * Shows a loading dialog that GroupInfoResultCallback later dismisses. It also starts loading
     * the group info and pushes the team's name and avatar into the RongIM group cache at once, so
     * chat headers update without waiting for the load.
     */
    private void refreshGroupInfo(TeamInfo teamInfo) {
        showLoadingDialog("");
        new LoadGroupInfoLogic(new GroupInfoResultCallback(this)).start(getGroupId(), false);
        Group group = new Group(getGroupId(), teamInfo.team.team_name, Utils.parseStr2Uri(teamInfo.team
                .team_avatar));
        RongIM.getInstance().refreshGroupInfoCache(group);
    }


    /**
     * Detaches the current fragments from the pager adapter before addFragments rebuilds the list.
     * It does nothing when there is no adapter yet or the list is empty.
     */
    private void removeFragments() {
        if (businessPageAdapter != null && Utils.isListNotEmpty(fragments)) {
            businessPageAdapter.removeAllView(fragments);
        }
    }

    /**
     * Replaces the banner image through a new Fresco controller that reuses the old one.
     * teamBgControllerListener fades in the final image.
     */
    private void setBannerURL(Uri bannerURL) {
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(teamBgControllerListener).setUri(bannerURL)
                .setOldController(iv_business_banner_bg.getController()).build();
        iv_business_banner_bg.setController(draweeController);
    }

    private void setTitleText(String titleText) {
        tv_business_banner_title.setText(titleText);
    }

    /**
     * Decides whether the visitor sees the apply window. A null applyInfo clears teamMember and
     * changes nothing else. Otherwise non-members get a cleared passport flag, a hidden search
     * button and the apply page. Members get a group refresh, a visible search button and a hidden
     * apply page. The search button is hidden again whenever products are disabled.
     */
    private void setUpByApplyWindowInfo(TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo) {
        if (applyWindowInfo == null) {
            teamMember = null;
        } else {
            teamMember = applyWindowInfo.getMemberTeamRelation().tm;
            if (teamMember != null) {
                teamMember.setTeam_groupinfo(teamInfo.group);
                teamMember.team_info = teamInfo.team;
                teamMember.setOwner_userinfo(new OwnerUserInfo());
            }
            completionMemberInfo(applyWindowInfo);
            if (applyWindowInfo.isNotInTeam()) {
                //未入团,没有通过审核，没有通过密码进入团队，也没有团队管理员的信息，弹申请单
                ShopConfig.getInstance().clearPassportFlag(getTeamId());
                id_team_search.setVisibility(View.INVISIBLE);
                this.popWelcomeTeam.showApplyWindow(getTeamId(), teamInfo.team.team_description, managers,
                        applyWindowInfo);

            } else {
                refreshGroupInfo(teamInfo);
                id_team_search.setVisibility(View.VISIBLE);
                this.popWelcomeTeam.hideApplyPage();
            }
            if (!isShowProduct()) {
                id_team_search.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Static class holding a weak reference, so a slow group load does not keep a finished
     * activity in memory. If the activity is already gone, it just skips dismissing the dialog.
     */
    private static class GroupInfoResultCallback implements LoadGroupInfoLogic.OnResult {
        private WeakReference<TeamBusinessActivity> activityRef;

        public GroupInfoResultCallback(TeamBusinessActivity activity) {
            activityRef = new WeakReference<TeamBusinessActivity>(activity);
        }

        @Override
        public void onResult(TeamBean teamBean) {
            if (activityRef.get() != null) {
                activityRef.get().dismissLoadingDialog();
            }
            // A null result starts CacheBackgroundService with a group-cache action instead. It
            // uses the application context because the activity may no longer exist.
            if (teamBean == null) {
                Intent service = new Intent(JalvadorApplication.getInstance(), CacheBackgroundService.class);
                Bundle bundle = new Bundle();
                bundle.putInt("group_cache_type", 1001);
                bundle.putString("action", "background_cache_group_info");
                service.putExtras(bundle);
                // From Android O on, a service started while the app may be in the background must
                // use startForegroundService.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    JalvadorApplication.getInstance().startForegroundService(service);
                } else {
                    JalvadorApplication.getInstance().startService(service);
                }
            }
        }
    }


    /**
     * The tab underline appears only when there is more than one tab. The bottom menu buttons are
     * replaced only when the team defines an extended menubar, so a missing menubar keeps the
     * previous buttons.
     */
    private void updateChatUI(TeamInfo teamInfo) {
        if (mSlidingTabLayout != null) {
            mSlidingTabLayout.setUnderLine(fragments.size() > 1);
        }
        if (teamInfo.extended_menubar != null) {
            bottomButtons = teamInfo.extended_menubar.button;
        }
    }

    /**
     * 根据团队设置添加fragments：允许聊天时显示聊天，然后显示商品和动态
     */
    void addFragments(TeamMember teamMember, String edit) {
        // Old fragments are detached before the list is cleared. Otherwise the adapter could keep
        // fragments that are no longer in the list.
        removeFragments();
        fragments.clear();
        // Only chat_allowed == 1 adds the chat tab. Any other value leaves products (if enabled)
        // and posts, so the posts tab can be at index 0 or 1.
        if (teamInfo.team.chat_allowed == 1) {
            //有聊天权限才显示聊天Fragment
            TeamChatInfoBean teamChatInfoBean = TeamChatInfoBean.getInstance(userInfo,
                    teamInfo.team.type,
                    team_id, teamMember, edit, teamInfo.team.chat_opened == 0,
                    Conversation.ConversationType.GROUP, teamInfo.team.team_name);
            teamChatInfoBean.setChatExendedBean(teamInfo.extended);

            // Each rebuild creates a new controller, so the previous one is destroyed first to
            // release its chat resources.
            if (teamChatController != null) {
                teamChatController.onDestroy();
            }

            teamChatController = new TeamChatController(this, teamChatInfoBean, ll_broadcast);

            // The team announcement is shown only when member data with team info is available.
            if (teamMember != null && teamMember.team_info != null) {
                teamChatController.popMessage(teamMember.team_info.team_announcement);
            }
            Fragment fragment = null;
            // A member with the passport flag set for this team gets the real conversation.
            // Everyone else gets TeamEnterFragment, which also becomes the teamEnterFragment
            // field.
            if (teamMember != null && ShopConfig.getInstance().getPassportFlag(team_id)) {
                //立即进入团队的跳转到融云的聊天界面
                fragment = new ChatFragmentEx();
                // The controller needs the chat fragment, for example to handle forwarded card
                // messages.
                teamChatController.setChatFragment((ChatFragmentEx) fragment);
                ((ChatFragmentEx) fragment).setUri(Uri.parse("rong://" +
                        getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                        .appendQueryParameter("targetId", getGroupId())
                        .build());
            } else {
                // Assigns the same instance to both the local fragment and the teamEnterFragment
                // field.
                fragment = teamEnterFragment = TeamEnterFragment.getInstance(teamChatInfoBean, managers);
            }
            fragments.add(fragment);
            tabs.add("消息");
        }

        if (isShowProduct()) {
            //商品
            tabs.add("商品");
            // The product tab is added only when isShowProduct is true, so with chat allowed and
            // products enabled the order is chat, products, posts.
            fragments.add(TeamProductAllFragment.newInstance(false, false, team_id, ""));
        }
        // The posts tab is always added last. It receives whether the presenter considers the user
        // a manager or owner.
        teamPostFragment = TeamPostFragment.newInstance(false, team_id, iTeamBusinessPresenter
                .isManagerOrOwner());
        fragments.add(teamPostFragment);
        tabs.add("动态");
        // The pager and tab colours are set up again on every rebuild, creating a new adapter each
        // time.
        setUpPager();
        setUpTabColor();
    }


    @Override
    public void disableButtons() {
        // The tab layout exists only after the first setUpPager, so calls made earlier do nothing,
        // including the more button.
        if (mSlidingTabLayout == null) {
            return;
        }
        mSlidingTabLayout.disableButtons();
        id_team_business_more.setEnabled(false);
    }

    /**
     * 隐藏创建团队显示的dialog
     */
    public void dismissCreateTeamResultDialog() {
        // Nulls the field after dismissing, so repeated calls (onDestroy, for example) are
        // harmless.
        if (createTeamResultDialog != null) {
            createTeamResultDialog.dismiss();
            createTeamResultDialog = null;
        }
    }

    @Override
    public void enableButtons() {
        if (mSlidingTabLayout == null) {
            return;
        }
        mSlidingTabLayout.enableButtons();
        id_team_business_more.setEnabled(true);
    }

    @Override
    public String getAgreeId() {
        return agreeId;
    }

    /**
     * Set by updateChatUI from the team's extended menubar. It stays null until a team with a
     * menubar has loaded.
     */
    private List<TeamInfo.BottomButton> bottomButtons;


    public List<TeamInfo.BottomButton> getBottomButtons() {
        return bottomButtons;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_business_combination;
    }


    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Lazily falls back to the user info id when no group id has been set. setGroupId keeps both
     * values equal.
     */
    @Override
    public String getGroupId() {
        if (TextUtils.isEmpty(group_id)) {
            group_id = userInfo.getId();
        }
        return group_id;
    }

    private String shopId;

    @Override
    public String getShopId() {
        // Cached after the first non-empty read from ShopConfig.
        if (TextUtils.isEmpty(shopId)) {
            shopId = ShopConfig.getInstance().getShopId();
        }
        return shopId;
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public List<String> getTabNames() {
        return tabs;
    }

    @Override
    public String getTeamId() {
        return team_id;
    }

    private TeamInfo teamInfo;

    @Override
    public void initTabsInfo(TeamInfo teamInfo, TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo) {
        this.teamInfo = teamInfo;
        setUpByApplyWindowInfo(applyWindowInfo);
        addFragments(teamMember, this.teamInfo.team.team_description);
        updateChatUI(teamInfo);
    }

    @Override
    protected void initView() {
        super.initView();
        iv_business_back_bar = findViewById(R.id.iv_business_back_bar);
        tv_business_banner_title = (TextView) findViewById(R.id.tv_business_banner_title);
        id_team_business_more = (ImageView) findViewById(R.id.id_team_business_more);
        iv_business_banner_bg = (SimpleDraweeView) findViewById(R.id.iv_business_banner_bg);
        id_team_search = findViewById(R.id.id_team_search);

        ll_broadcast = findViewById(R.id.ll_broadcast);
        slidingTabIndicator = new SlidingTabIndicator();
        slidingTabIndicator.setColor(getResources().getColor(R.color.white));
        slidingTabIndicator.setPaddingBottom(Utils.dp2px(this, 2));
        slidingTabIndicator.setPaddingLeft(Utils.dp2px(this, 34));
        slidingTabIndicator.setPaddingRight(Utils.dp2px(this, 34));

        // The welcome and apply UI is inflated from a ViewStub by PopWelcomeTeam. Its clicks come
        // back through onPopWelcomeClick.
        popWelcomeTeam = new PopWelcomeTeam((ViewStub) findViewById(R.id.pop_welcome_team));
        popWelcomeTeam.setPopWelComeTeamDelegate(this);
        id_team_business_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens team info with REQUEST_CODE_TEAM_INFO. The banner view is passed,
                // presumably as a shared element.
                UiHelper.startNewTeamInfoActivity(TeamBusinessActivity.this, iv_business_banner_bg, team_background,
                        team_id, REQUEST_CODE_TEAM_INFO);
            }
        });

        iv_business_back_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamBusinessActivity.this.onBackPressed();
            }
        });

        // Shows the creation result dialog only when launched right after creating the team.
        showCreateTeamResultDialog();
        if (!TextUtils.isEmpty(team_background)) {
            refreshBanner(team_background);
        }
        id_team_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startTeamProductSearchResultActivity(TeamBusinessActivity.this, "",
                        team_id);
            }
        });
    }

    @Override
    public void invitation() {
        Team team = null;
        // Ownership is decided by comparing the team's owner_b_id with the current shop id.
        if (!teamInfo.team.owner_b_id.equals(ShopConfig.getInstance().getShopId())) {
            //自己不是团长
            team = teamInfo.team;
        } else if (teamInfo.team.team_leader_upgrade != 0) {
            //是团队创始人，又提升为团长
            Intent intent = new Intent(this, InviteAgentActivity.class);
            intent.putExtra("team_owner_name", teamInfo.owner.team_nickname);
            intent.putExtra("team_owner_avatar", teamInfo.owner.avatar);
            intent.putExtra("team_name", teamInfo.team.team_name);
            intent.putExtra("team_avatar", teamInfo.team.team_avatar);
            intent.putExtra("team_id", teamInfo.team.id);
            startActivity(intent);
            return;
        } else {
            //是团队创始人
            team = teamInfo.team;
        }
        UiHelper.goAddMembersActivity(this, team.team_name, team.team_avatar, teamInfo.owner.isManagerOrOwner(),
                team_id);
        createTeamResultDialog.dismiss();
    }

    @Override
    public boolean isFromManager() {
        // Default launch value 2 makes this true unless the intent or setIsFromManger says
        // otherwise.
        return isFromManager == INVITE_LEAD_OR_MANAGER;
    }

    @Override
    public boolean isInvaiteUNknow() {
        return isFromManager == INVITE_UNKNOW;
    }

    @Override
    public boolean isInvite() {
        return isInvite;
    }

    @Override
    public void joinTeamSuccess() {
        if (popWelcomeTeam == null) {
            return;
        }
        refreshGroupInfo(teamInfo);
        //请求网络，用户进入团队后的一些状态更改。fragments不用刷新
        iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed first by result code. RESULT_OK then splits by request code 15
        // (refresh after joining) and 2016 (product picked for sharing). Result code 100 only
        // refreshes the team, and 101 or 300 leave the screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 15) {
                ShopConfig.getInstance().clearPassportFlag(getTeamId());
                Logger.error("test", "onActivityResult REQUEST_JOINTEAM ");
                //请求网络，用户进入团队后的一些状态更改。fragments不用刷新
                iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
            } else if (requestCode == 2016) {
                if (data == null) {
                    return;
                }
                // A missing intent or product quietly ends handling, which also skips the final
                // forward to teamChatController.
                Product_Arr product_arr = (Product_Arr) data.getSerializableExtra("shop_arr");
                if (product_arr == null) {
                    return;
                }

                String comments = data.getStringExtra("comment");
                // Builds a goods link from the product and team ids. Example: product_id 7 and
                // team_id 3 give "ylwfx:goods:good_id=7&team_id=3".
                String url = "ylwfx:goods:good_id=" + product_arr.product_id + "&team_id=" + product_arr.team_id;
                String displyUrl = product_arr.yl_desc;
                String adapterDesc = product_arr.title;
                String thumbUrl = product_arr.img;
                Message msg = MessageController.getCarsMsg(url, displyUrl, adapterDesc, thumbUrl, false);
                // The card is sent only if a chat controller exists, meaning chat is allowed for
                // this team.
                if (teamChatController != null) {
                    teamChatController.sendForwardCardMessage(msg, comments);
                }
            }
        } else if (resultCode == 100) {
            Logger.error("test", "onActivityResult REQUEST_TEAM_SETTING ");
            iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
        } else if (resultCode == 101 || resultCode == 300) {
            ShopConfig.getInstance().clearPassportFlag(getTeamId());
            Logger.error("test", "onActivityResult RESULT_EXIT_TEAM ");
            // The group conversation is removed, and the activity finishes 80 ms later through a
            // Handler on the current thread's looper.
            removeConversation();
            //延迟关闭掉自己
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TeamBusinessActivity.this.finish();
                }
            }, 80);
        }

        // Every result not returned early above is also passed to the chat controller, so it can
        // handle its own request codes.
        if (teamChatController!=null){
            teamChatController.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        // The window is made edge to edge with transparent bars, so the banner draws behind the
        // status bar.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //        透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Extras must be read before the title and presenter, because the presenter queries
        // getTeamId and the other getters.
        getDataByBundle();

        if (userInfo != null) {
            refreshTeamTitle(userInfo.getName());
        }

        iTeamBusinessPresenter = new TeamBusinessPresenter(this, this);
        iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
        // The banner blur height is 100dp in pixels. refreshBanner passes it to
        // Utils.qiniuBlurUrl.
        bannerHeight = Utils.dp2px(this, 100);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, RongIM permission requests are routed to this activity.
            RongContext.getInstance().setRequestPermissionListener(new PermissionRequestListener(this));
        }
    }

    /**
     * Handles permission requests raised by RongIM. It holds the activity weakly and does nothing
     * once the activity is gone.
     */
    private static class PermissionRequestListener implements RongIM.RequestPermissionsListener {
        private WeakReference<TeamBusinessActivity> activityRef;

        public PermissionRequestListener(TeamBusinessActivity activity) {
            activityRef = new WeakReference<TeamBusinessActivity>(activity);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onPermissionRequest(final String[] permissions, final int requestCode) {
            if (activityRef.get() == null) {
                return;
            }
            // Each permission that needs a rationale is requested directly, and the loop moves on.
            // At the first one needing no rationale, an ungranted permission gets a dialog whose
            // confirm button requests it, and then the loop stops. Any later permissions are not
            // handled.
            for (final String permission : permissions) {
                if (activityRef.get().shouldShowRequestPermissionRationale(permission)) {
                    activityRef.get().requestPermissions(new String[]{permission},
                                requestCode);
                    continue;
                }
                if (activityRef.get().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(activityRef.get())
                            .setMessage("你需要在设置里打开以下权限:"
                                    + permission)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    activityRef.get().requestPermissions(new String[]
                                                    {permission},
                                            requestCode);
                                }
                            }).setNegativeButton("取消", null).create().show();
                }
                // 只处理到第一个无需解释的权限为止
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //隐藏创建完团队的dialog
        dismissCreateTeamResultDialog();
        if (teamChatController != null) {
            teamChatController.onDestroy();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops references to fragments and the adapter when the window detaches. Any later
        // rebuild starts from empty lists.
        this.teamEnterFragment = null;
        fragments.clear();
        businessPageAdapter = null;
        if (applyDialog != null) {
            applyDialog.dismiss();
        }
    }

    /**
     * Delivered on the main thread by EventBus. It rebuilds the tabs for the current member with
     * an empty edit string, for example after the passport flag changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartChatEvent startChatEvent) {
        String edit = "";
        addFragments(teamMember, edit);
    }

    @Override
    public void onPopWelcomeClick() {
        iTeamBusinessPresenter.onApplyToJoinClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (teamChatController != null) {
            teamChatController.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refreshBanner(String url) {
        if (TextUtils.isEmpty(url) && !banner.equals("none")) {
            banner = "none";
            setBannerURL(Uri.parse(defaultBannerURL));
        } else if (!TextUtils.isEmpty(url) && !banner.equals(url)) {
            banner = url;
            setBannerURL(Uri.parse(Utils.qiniuBlurUrl(url, 0, bannerHeight)));
        }
    }

    private int bannerHeight;

    /**
     * Light refresh after later presenter loads. It updates managers, title, banner and chat bar
     * without rebuilding the tabs. The group cache is refreshed only for newly created teams.
     */
    @Override
    public void refreshTeamInfoUI(TeamInfo teamInfo, List<TeamMember> managers) {
        this.managers = managers;
        if (isFromCreateTeam) {
            refreshGroupInfo(teamInfo);
        }
        refreshTeamTitle(teamInfo.team.team_name);
        refreshBanner(teamInfo.team.team_background);
        updateChatUI(teamInfo);
    }

    @Override
    public void refreshTeamTitle(String titleText) {
        setTitleText(titleText);
    }

    @Override
    public void removeConversation() {
        // Removes the group conversation for the user info id. Both outcomes are ignored.
        MessageController.removeConversation(Conversation.ConversationType.GROUP, userInfo.getId(), new RongIMClient
                .ResultCallback<Boolean>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onSuccess(Boolean aBoolean) {

            }
        });
    }

    @Override
    public void setAgreeId(String agreeId) {
        this.agreeId = agreeId;
    }

    void setContentDescriptions() {
        // Walks all three descriptions by index, so it expects the tab layout to accept indexes
        // beyond its actual tab count.
        int len = contentDescriptions.length;
        for (int i = 0; i < len; ++i) {
            mSlidingTabLayout.setContentDescription(i, contentDescriptions[i]);
        }
    }

    private String group_id;

    @Override
    public void setGroupId(String group_id) {
        // Keeps the user info id equal to the group id, since getGroupId falls back to the user
        // info id when the field is empty.
        userInfo.setId(group_id);
        this.group_id = group_id;
    }

    @Override
    public void setIsFromManger(boolean isFromManager) {
        // Maps true to INVITE_LEAD_OR_MANAGER and false to INVITE_FROM_MEMBER. It never sets
        // INVITE_UNKNOW.
        this.isFromManager = isFromManager ? INVITE_LEAD_OR_MANAGER : INVITE_FROM_MEMBER;
    }

    @Override
    public void setTeamId(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Attaches a new adapter built from the current fragments and tabs, then styles the tabs. The
     * tab layout is bound to the pager after the adapter is set, so it sees the final tab count.
     */
    void setUpPager() {
        mViewPager = (GestureConflictViewPage) findViewById(R.id.viewpager);
        businessPageAdapter = new BusinessPageAdapter(this, this);
        mViewPager.setAdapter(businessPageAdapter);
        mViewPager.setOffscreenPageLimit(0);
        // Marks the inner child view by id, presumably so GestureConflictViewPage can resolve
        // swipes between it and the pager.
        mViewPager.setChildId(R.id.vp_action);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setCustomTabView(R.layout.item_business_tab,
                R.id.tv_business_tab_title);
        mSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setmTabHeight((int) getResources().getDimension(R.dimen.tab_height));
        mSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.white));
        setContentDescriptions();
        mSlidingTabLayout.setViewPager(mViewPager);
        if (isFirstInitTab) {
            isFirstInitTab = false;
            mViewPager.setCurrentItem(requirePosition, false);
        }
        // A new listener is added on every rebuild, so earlier listeners stay attached as well.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (teamChatController == null) {
                    return;
                }
                if (!teamChatController.isShow_broadcast()) {
                    return;
                }
                // The broadcast bar belongs to the first page. On any other page it is hidden, and
                // while leaving page 0 it moves left by the scrolled pixels so it slides out with
                // the page.
                if (position != 0) {
                    ll_broadcast.setVisibility(View.GONE);
                    return;
                }
                ll_broadcast.setTranslationX(-positionOffsetPixels);
                ll_broadcast.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the broadcast bar as soon as any page other than the first is selected.
                // Selecting page 0 leaves visibility to onPageScrolled.
                if (position != 0) {
                    ll_broadcast.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    void setUpTabColor() {
        // Every tab uses a transparent divider, the shared indicator and a white selected title,
        // whatever its position.
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.transparent);
            }

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return slidingTabIndicator;
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return getResources().getColor(R.color.white);
            }
        });
    }


    /**
     * Creates a new dialog on every call while isFromCreateTeam is true. invitation and
     * dismissCreateTeamResultDialog close it.
     */
    public void showCreateTeamResultDialog() {
        if (isFromCreateTeam) {
            createTeamResultDialog = new CreateTeamResultDialog(this, this);
            createTeamResultDialog.show();
        }
    }


    private DialogPlus applyDialog;

    @Override
    public void showApplyDialog() {
        if (applyDialog == null) {
            View view =
                    LayoutInflater.from(this).inflate(R.layout.layout_select_apply_teamway, null);
            DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(this);
            ViewHolder contentView = new ViewHolder(view);
            dialogBuilder.setContentHolder(contentView);
            applyDialog = dialogBuilder.create();

            View iHaveEnterKeyTv = view.findViewById(R.id.iHaveEnterKeyTv);
            View applyToJoinTv = view.findViewById(R.id.applyToJoinTv);
            View cancelTv = view.findViewById(R.id.cancelTv);
            iHaveEnterKeyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iTeamBusinessPresenter.startApplyToJoinTeamByKey();
                    applyDialog.dismiss();
                }
            });

            applyToJoinTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iTeamBusinessPresenter.startApplyToJoinTeam();
                    applyDialog.dismiss();
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyDialog.dismiss();
                }
            });
        }
        applyDialog.show();
    }

    @Override
    public void showNotExist() {
        showToast("团队不存在");
    }

    /**
     * Fades the banner in over one second once Fresco sets the final image. Failures and
     * intermediate images are ignored.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            //对一个动画设置持续播放时间
            alphaAnimation.setDuration(1000);
            alphaAnimation.start();
            iv_business_banner_bg.setAnimation(alphaAnimation);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        }
    };
}
