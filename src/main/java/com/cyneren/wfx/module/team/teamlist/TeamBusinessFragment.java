/*
 * Shows one team's page: a blurred banner with a title, a tab pager with an optional products tab
 * and a posts tab, a join prompt for non-members, and dialogs for team creation and for applying
 * to join. initView reads the arguments, wires the header views, creates a TeamBusinessPresenter
 * with this fragment as its view, and asks it for fresh team info. Team data comes back through
 * the view-interface methods. initTabsInfo stores teamInfo, sets membership from the
 * ApplyWindowInfo and builds the pages; refreshTeamInfoUI updates the managers, the banner and the
 * menubar. The fragments and tabs lists reach BusinessPageAdapter through getFragments and
 * getTabNames, and initView must run before these callbacks because they use the views it assigns.
 */
package com.cyneren.wfx.module.team.teamlist;

import com.facebook.imagepipeline.image.ImageInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamInfo.Team;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo.BottomButton;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartChatEvent;
import com.cyneren.wfx.logic.LoadGroupInfoLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.logic.precache.CacheBackgroundService;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.InviteAgentActivity;
import com.cyneren.wfx.module.MyTeamListActivity;
import com.cyneren.wfx.module.PlatformMainActivity1;
import com.cyneren.wfx.module.message.im.MessageController;
import com.cyneren.wfx.module.message.im.TeamChatController;
import com.cyneren.wfx.module.message.im.TeamEnterFragment;
import com.cyneren.wfx.module.team.TeamPostFragment;
import com.cyneren.wfx.module.team.TeamProductAllFragment;
import com.cyneren.wfx.module.team.teambusiness.ITeamBusinessPresenter;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessPresenter;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessPresenter.ApplyWindowInfo;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessView;
import com.cyneren.wfx.module.view.PopWelcomeTeam;
import com.cyneren.wfx.module.view.PopWelcomeTeam.PopWelComeTeamDelegate;
import com.cyneren.wfx.module.view.adapter.business.BusinessPageAdapter;
import com.cyneren.wfx.module.view.adapter.business.BusinessPageAdapter.BusinessPageAdapterDelegate;
import com.cyneren.wfx.module.view.widget.GestureConflictViewPage;
import com.cyneren.wfx.module.view.widget.dialog.CreateTeamResultDialog;
import com.cyneren.wfx.module.view.widget.dialog.CreateTeamResultDialog.CreateTeamDialogDelegate;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import com.orhanobut.dialogplus.DialogPlus;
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

public class TeamBusinessFragment extends BaseFragment implements
		BusinessPageAdapterDelegate, CreateTeamDialogDelegate,
		TeamBusinessView, PopWelComeTeamDelegate
{
	/**
	 * Request code handed to the team info screen that the "more" button opens.
	 */
	private final int REQUEST_CODE_TEAM_INFO = 1000;
	/**
	 * Set from the "create_team" argument, false when absent; when true, initView shows a
	 * CreateTeamResultDialog and refreshTeamInfoUI also refreshes the chat group info.
	 */
	public boolean isFromCreateTeam = false;

	private SlidingTabLayout mSlidingTabLayout;
	private GestureConflictViewPage mViewPager;

	private SlidingTabIndicator slidingTabIndicator;
	private BusinessPageAdapter businessPageAdapter;

	private TeamEnterFragment teamEnterFragment;

	private TeamPostFragment teamPostFragment;

	private PopWelcomeTeam popWelcomeTeam;

	private TeamChatController teamChatController;

	private ImageView id_team_business_more;
	private RelativeLayout ll_business_change;
	private SimpleDraweeView iv_business_banner_bg;
	private View iv_business_back_bar;
	private TextView tv_business_banner_title;

	private View id_team_search;

	private String team_background;

	private TeamInfo teamInfo;
	private CreateTeamResultDialog createTeamResultDialog;
	private String team_id;
	private String shopId;
	private String sourceId;
	private String agreeId;

	private static final String defaultBannerURL = "res://com.cyneren.wfx/2131232124";

	/**
	 * 是否从团队管理进入
	 * <p/>
	 * 等于1: 未知来源 等于2: 团队管理(其他入口)
	 */
	private int isFromManager;

	/**
	 * Values of isFromManager: 1 can only come from the "isfromManager" argument, 2 is its default
	 * and the value set by setIsFromManger(true), and 3 is the value set by
	 * setIsFromManger(false).
	 */
	public static final int INVITE_UNKNOW = 1;
	public static final int INVITE_LEAD_OR_MANAGER = 2;
	public static final int INVITE_FROM_MEMBER = 3;

	public static final int TEAM_TAB_CHAT = 0;
	public static final int TEAM_TAB_PRODUCT = 1;

	/**
	 * Accessibility descriptions, applied by tab index in setContentDescriptions.
	 */
	private String[] contentDescriptions = new String[] { "msg", "pro", "zone"};

	/**
	 * setUpByApplyWindowInfo replaces it with the relation's member and sets it to null when no
	 * ApplyWindowInfo is given, so code that reads it must allow null.
	 */
	private TeamMember teamMember = new TeamMember();



	/**
	 * BusinessPageAdapter reads both lists through getFragments and getTabNames, and addFragments
	 * fills them in tab order.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private List<String> tabs = new ArrayList<>();
	private List<TeamMember> managers = new ArrayList<>();

	private ITeamBusinessPresenter iTeamBusinessPresenter;

	/**
	 * Only the first setUpPager jumps to page 0; later rebuilds leave the current item to the
	 * pager.
	 */
	private boolean isFirstInitTab = true;

	private DialogPlus applyDialog;

	private int requirePosition = 0;

	private int reload = 0;

	public Conversation.ConversationType conversationType;
	public ChatUserInfo userInfo;
	private String group_id;// 聊天群的（群组）id

	public TeamBusinessFragment() {

	}

	@Override
	protected int getChildFragmentLayout() {
		return R.layout.fragment_team_business;
	}

	private View rootView;


	/**
	 * Reads teamInfo.group and teamInfo.team, so teamInfo must already be set; a null member from
	 * the relation stays null.
	 */
	private void completionMemberInfo(ApplyWindowInfo apwInfo) {

		teamMember = apwInfo.getMemberTeamRelation().tm;

		if (teamMember != null) {
			teamMember.setTeam_groupinfo(teamInfo.group);
			teamMember.team_info = teamInfo.team;
		}
	}

	/**
	 * There are three outcomes. Null info clears teamMember and returns before the search-button
	 * check. A non-member gets the apply window with the team description and the stored managers,
	 * and search is hidden. A member gets a group-info refresh, a visible search button and no
	 * apply page. teamInfo, popWelcomeTeam and id_team_search must already be set.
	 */
	private void setUpByApplyWindowInfo(ApplyWindowInfo apwInfo) {
		if (apwInfo == null) {
			teamMember = null;
			return;
		} else {
			teamMember = apwInfo.getMemberTeamRelation().tm;

			if (teamMember != null) {
				teamMember.setTeam_groupinfo(teamInfo.group);
				teamMember.team_info = teamInfo.team;
				teamMember.setOwner_userinfo(new OwnerUserInfo());
			}
			completionMemberInfo(apwInfo);
			if (apwInfo.isNotInTeam()) {
				ShopConfig.getInstance().clearPassportFlag(getTeamId());
				id_team_search.setVisibility(View.INVISIBLE);
				popWelcomeTeam.showApplyWindow(getTeamId(), teamInfo.team.team_description, managers, apwInfo);
			} else {
				refreshGroupInfo(teamInfo);
				id_team_search.setVisibility(View.VISIBLE);
				popWelcomeTeam.hideApplyPage();
			}
		}

		// This check runs last, so when products are not shown the search button stays hidden even
		// for members.
		if (!isShowProduct()){
			id_team_search.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void initView(View rootView) {
		this.rootView = rootView;
		super.initView(rootView);
		// Bundle data must be read before anything uses userInfo or team_id; userInfo may still be
		// null here if no arguments were given, and userInfo.getName() below would then fail.
		getDataByBundle();
		if (userInfo != null) {
			refreshTeamTitle(userInfo.getName());
		}
		// The host activity is cast to BaseActivity here, so the fragment only works inside one;
		// the presenter gets this fragment as its view.
		iTeamBusinessPresenter = new TeamBusinessPresenter((BaseActivity) getActivity(),
				this);
		iTeamBusinessPresenter.sendRequestUpdateTeamInfo(getActivity());

		// Banner height in pixels, used as the blur height in refreshBanner; it is set before the
		// first refreshBanner call below.
		bannerHeight = Utils.dp2px(getActivity(), 100);
		// From Android M on, permission requests raised by the chat library go to
		// PermissionRequestHandler, which needs the host to be a PlatformMainActivity1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			RongContext.getInstance().setRequestPermissionListener(
					new PermissionRequestHandler((PlatformMainActivity1) getActivity()));
		}
		ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), false);
		ImmersiveModeUtil.setStatusBarTransparent(getActivity());

		ll_business_change = (RelativeLayout) rootView.findViewById(R.id.ll_business_change);
		// Opens the team list screen with request code 9527 and action "home_tab_team".
		ll_business_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MyTeamListActivity.class);
				intent.putExtra("action", "home_tab_team");
				activity.startActivityForResult(intent, 9527);
			}
		});

		tv_business_banner_title = (TextView) rootView.findViewById(R.id.tv_business_banner_title);
		tv_business_banner_title.setText(userInfo.getName());
		id_team_business_more = (ImageView) rootView.findViewById(R.id.id_team_business_more);
		iv_business_banner_bg = (SimpleDraweeView) rootView.findViewById(R.id.iv_business_banner_bg);
		id_team_search = rootView.findViewById(R.id.id_team_search);
		ll_broadcast = rootView.findViewById(R.id.ll_broadcast);
		// setUpTabColor gives every tab this one indicator: white, 2 dp above the bottom and inset
		// 34 dp on each side.
		slidingTabIndicator = new SlidingTabIndicator();
		slidingTabIndicator.setColor(getResources().getColor(
				R.color.white));

		slidingTabIndicator.setPaddingBottom(Utils.dp2px(getActivity(), 2));
		slidingTabIndicator.setPaddingLeft(Utils.dp2px(getActivity(), 34));
		slidingTabIndicator.setPaddingRight(Utils.dp2px(getActivity(), 34));

		// The welcome and apply page lives in a ViewStub; PopWelcomeTeam wraps it and reports its
		// click back through onPopWelcomeClick.
		ViewStub viewStub = (ViewStub) rootView
				.findViewById(R.id.pop_welcome_team);
		popWelcomeTeam = new PopWelcomeTeam(viewStub);

		popWelcomeTeam
				.setPopWelComeTeamDelegate(this);

		id_team_business_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the banner view along with the background and the team id, using
				// REQUEST_CODE_TEAM_INFO as the request code.
				UiHelper.startNewTeamInfoActivity(getActivity(), iv_business_banner_bg, team_background, team_id, REQUEST_CODE_TEAM_INFO);
			}
		});

		// Does nothing unless the arguments set isFromCreateTeam to true.
		showCreateTeamResultDialog();
		// With no background in the arguments, the banner is left alone here; refreshTeamInfoUI
		// sets it later from the fetched team.
		if (!TextUtils.isEmpty(team_background)) {
			refreshBanner(team_background);
		}


		//团队-搜索商品
		id_team_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens product search with an empty keyword, limited to this team.
				UiHelper.startTeamProductSearchResultActivity(getActivity(), "", team_id);
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * With no arguments, every field stays unchanged and userInfo stays null. Missing keys fall
	 * back as follows: userInfo to an empty ChatUserInfo, isFromManager to INVITE_LEAD_OR_MANAGER,
	 * the booleans to false, and requirePosition and reload to their current values.
	 */
	private void getDataByBundle() {

		Bundle bundle = getArguments();
		if (bundle == null) {
			return;
		}
		userInfo = (ChatUserInfo) bundle.getSerializable("key_sender");
		if (userInfo == null) {
			userInfo = new ChatUserInfo();
		}
		team_id = bundle.getString("team_id");
		agreeId = bundle.getString("agreeid");
		sourceId = bundle.getString("sourceId");

		isFromManager = bundle.getInt("isfromManager", INVITE_LEAD_OR_MANAGER);

		team_background = bundle
				.getString("key_team_background", "");
		isInvite = bundle.getBoolean("isfrommsg", false);
		// This read replaces the "key_team_background" value, so team_background ends up holding
		// the "team_background" key, or empty.
		team_background = bundle.getString("team_background", "");
		conversationType = Conversation.ConversationType.GROUP;

		requirePosition = bundle.getInt("requite_position", requirePosition);

		reload = bundle.getInt("reload", reload);

		isFromCreateTeam = bundle.getBoolean("create_team");
	}

	@Override
	public String getAgreeId() {
		return agreeId;
	}

	/**
	 * Loaded lazily from ShopConfig and cached; an empty result is fetched again on the next call.
	 */
	@Override
	public String getShopId() {
		if (TextUtils.isEmpty(shopId)) {
			shopId = ShopConfig.getInstance().getShopId();
		}
		return shopId;
	}

	@Override
	public String getTeamId() {
		return team_id;
	}

	/**
	 * Falls back to userInfo's id and caches it, so userInfo must not be null here.
	 */
	@Override
	public String getGroupId() {
		if (TextUtils.isEmpty(group_id)) {
			group_id = userInfo.getId();
		}
		return group_id;
	}

	@Override
	public String getSourceId() {
		return sourceId;
	}

	@Override
	public List<Fragment> getFragments() {
		return fragments;
	}

	@Override
	public List<String> getTabNames() {
		return tabs;
	}

	@Override
	public void setAgreeId(String agreeId) {
		this.agreeId = agreeId;
	}

	@Override
	public void setTeamId(String teamId) {
		this.team_id = teamId;
	}

	/**
	 * Writes both places so that getGroupId and removeConversation, which reads userInfo.getId(),
	 * use the same id.
	 */
	@Override
	public void setGroupId(String groupId) {
		this.userInfo.setId(groupId);
		this.group_id = groupId;
	}

	@Override
	public void setIsFromManger(boolean isFromManger) {
		this.isFromManager = isFromManger ? INVITE_LEAD_OR_MANAGER : INVITE_FROM_MEMBER;
	}

	private boolean isInvite;

	/**
	 * teamInfo is stored first because setUpByApplyWindowInfo and addFragments read it.
	 * updateChatUI runs after addFragments so the tab layout exists when its underline is set.
	 */
	@Override
	public void initTabsInfo(TeamInfo bean, ApplyWindowInfo aplWinInfo) {
		this.teamInfo = bean;
		setUpByApplyWindowInfo(aplWinInfo);
		addFragments(teamMember, this.teamInfo.team.team_description);
		updateChatUI(bean);
	}

	/**
	 * The tab underline shows only with more than one page; with products hidden there is a single
	 * posts page and no underline. The previous bottomButtons are kept when the info has no
	 * extended_menubar.
	 */
	private void updateChatUI(TeamInfo bean) {
		if (mSlidingTabLayout != null) {
			mSlidingTabLayout.setUnderLine(fragments.size() > 1);
		}

		if (bean.extended_menubar != null)
		this.bottomButtons = bean.extended_menubar.button;
	}

	private List<BottomButton> bottomButtons;

	public List<BottomButton> getBottomButtons() {
		return bottomButtons;
	}

	private int bannerHeight;

	/**
	 * Once the final image is set, the banner fades in from transparent over one second; failures
	 * and intermediate images change nothing.
	 */
	private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
		@Override
		public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(1000L);
			alphaAnimation.start();
			iv_business_banner_bg.setAnimation(alphaAnimation);
		}

		@Override
		public void onFailure(String id, Throwable throwable) {

		}

		@Override
		public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

		}
	};

	/**
	 * Passing the old controller lets Fresco reuse the view's existing controller when the banner
	 * changes.
	 */
	private void setBannerURL(Uri parse) {
		com.facebook.drawee.controller.AbstractDraweeController ctl = Fresco.newDraweeControllerBuilder()
				.setControllerListener(teamBgControllerListener)
				.setUri(parse)
				.setOldController(iv_business_banner_bg.getController())
				.build();
		iv_business_banner_bg.setController(ctl);
	}

	/**
	 * Last banner applied: "" before any call, "none" while the default image is shown, otherwise
	 * the background URL. refreshBanner uses it to skip reloads.
	 */
	String banner = "";

	/**
	 * Example: refreshBanner("") shows the default and stores "none", so a second
	 * refreshBanner("") returns at once. refreshBanner("b.jpg") then loads a blurred URL built
	 * from "b.jpg" with height bannerHeight, and a repeated "b.jpg" returns without reloading.
	 */
	@Override
	public void refreshBanner(String banner) {
		String uri = defaultBannerURL;
		if (TextUtils.isEmpty(banner)) {
			if (this.banner.equals("none")) return;
			this.banner = "none";
			uri = defaultBannerURL;
		} else {
			if (this.banner.equals(banner)) return;
			this.banner = banner;
			uri = Utils.qiniuBlurUrl(banner, 0, bannerHeight);
		}
		setBannerURL(Uri.parse(uri));
	}

	/**
	 * The managers list is kept for the apply window that setUpByApplyWindowInfo shows later.
	 * Group info is refreshed here only for a newly created team; members otherwise get it in
	 * setUpByApplyWindowInfo.
	 */
	@Override
	public void refreshTeamInfoUI(TeamInfo info, List<TeamMember> managers) {
		this.managers = managers;
		if (isFromCreateTeam) {
			refreshGroupInfo(info);
		}

		refreshTeamTitle(info.team.team_name);
		refreshBanner(info.team.team_background);

		updateChatUI(info);
	}

	private void refreshGroupInfo(TeamInfo info) {
		// GroupInfoResultHandler dismisses this loading dialog when the load reports back.
		showLoadingDialog("");
		LoadGroupInfoLogic glLogic = new LoadGroupInfoLogic(new GroupInfoResultHandler(this));

		glLogic.start(getGroupId(), false);
		//把群组用户名和群头像同步
		Team team = info.team;
		// Built from getGroupId, so it lands under the same id as the load above; the avatar
		// string goes through Utils.parseStr2Uri.
		Group group = new Group(getGroupId(), team.team_name, Utils.parseStr2Uri(team.team_avatar));
		RongIM.getInstance().refreshGroupInfoCache(group);
	}

	/**
	 * Holds the fragment weakly so a pending load does not keep it alive; if the fragment is gone,
	 * the loading dialog is not dismissed from here.
	 */
	private static class GroupInfoResultHandler implements LoadGroupInfoLogic.OnResult {
		private WeakReference<TeamBusinessFragment> fragmentRef;

		public GroupInfoResultHandler(TeamBusinessFragment fragment) {
			this.fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void onResult(TeamBean team) {
			if (fragmentRef.get() != null) {
				fragmentRef.get().dismissLoadingDialog();
			}
			// When no team comes back, a CacheBackgroundService run starts with type 1001 and
			// action "background_cache_group_info"; on Android O and later it is started with
			// startForegroundService.
			if (team == null) {
				Context context = JalvadorApplication.getInstance();
				Intent i = new Intent(context, CacheBackgroundService.class);
				Bundle bundle = new Bundle();
				bundle.putInt("group_cache_type", 1001);
				bundle.putString("action", "background_cache_group_info");
				i.putExtras(bundle);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					JalvadorApplication.getInstance().startForegroundService(i);
				} else {
					JalvadorApplication.getInstance().startService(i);
				}
			}
		}
	}

	/**
	 * A null popWelcomeTeam means initView has not run yet, so nothing is refreshed. Otherwise the
	 * chat group info is reloaded and the team info is requested again.
	 */
	@Override
	public void joinTeamSuccess() {
		if(popWelcomeTeam == null){
			return;
		}

		refreshGroupInfo(teamInfo);
		iTeamBusinessPresenter.sendRequestUpdateTeamInfo(getActivity());
	}

	@Override
	public void refreshTeamTitle(String title) {
		setTitleText(title);
	}

	@Override
	public boolean isInvaiteUNknow() {
		return isFromManager == INVITE_UNKNOW;
	}

	@Override
	public boolean isFromManager() {
		return isFromManager == INVITE_LEAD_OR_MANAGER;
	}

	@Override
	public boolean isInvite() {
		return isInvite;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lifecycle calls are forwarded only while a TeamChatController exists.
		if (teamChatController != null) {
			teamChatController.onResume();
		}
		Bundle bundle = getArguments();
	}

	/**
	 * Clears the old pages from the current adapter before addFragments empties the list. It is
	 * skipped before the first build, when there is no adapter yet, or when the list is empty.
	 */
	private void removeFragments() {
		if (businessPageAdapter != null && Utils.isListNotEmpty(fragments)) {
			businessPageAdapter.removeAllView(fragments);
		}
	}

	private void setTitleText(String title) {
	}

	/**
	 * Branches on the result code first, then on the request code. RESULT_OK with 15 refetches
	 * team info, RESULT_OK with 2016 forwards a product card, 101 or 300 removes the group
	 * conversation, and 100 refetches. Every result then goes on to the chat controller when one
	 * exists.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 15) {
				ShopConfig.getInstance().clearPassportFlag(getTeamId());
				Logger.error("test", "onActivityResult REQUEST_JOINTEAM ");
				iTeamBusinessPresenter.sendRequestUpdateTeamInfo(getActivity());
			} else if (requestCode == 2016) {
				if (data == null) {
					return;
				}
				Product_Arr goodsInfo = (Product_Arr) data.getSerializableExtra("shop_arr");
				if (goodsInfo == null) {
					return;
				}
				String remark = data.getStringExtra("comment");
				// For product "p1" in team "t1", the card link is
				// "ylwfx:goods:good_id=p1&team_id=t1"; the "comment" extra is sent with it as the
				// remark.
				Message carsMessage = MessageController.getCarsMsg("ylwfx:goods:good_id=" + goodsInfo.product_id + "&team_id=" + goodsInfo.team_id,
						goodsInfo.yl_desc, goodsInfo.title, goodsInfo.img, false);
				if (teamChatController != null) {
					//在线转发商品卡片
					teamChatController.sendForwardCardMessage(carsMessage, remark);
				}
			}
		} else if ((resultCode == 101) || (resultCode == 300)) {
			// For result 101 or 300, clears this team's passport flag and deletes the local group
			// conversation.
			ShopConfig.getInstance().clearPassportFlag(getTeamId());
			Logger.error("test", "onActivityResult RESULT_EXIT_TEAM ");
			this.removeConversation();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 80);
		} else if (resultCode == 100) {
			Logger.error("test", "onActivityResult REQUEST_TEAM_SETTING ");
			iTeamBusinessPresenter.sendRequestUpdateTeamInfo(getActivity());

		}
		// Runs for every request and result code, including the ones handled above.
		if (teamChatController != null) {
			this.teamChatController.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Nulls the reference so that later calls do nothing.
	 */
	public void dismissCreateTeamResultDialog() {
		if (null != createTeamResultDialog) {
			createTeamResultDialog.dismiss();
			createTeamResultDialog = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not stay on screen after the fragment is destroyed.
		dismissCreateTeamResultDialog();
		if (teamChatController != null) {
			teamChatController.onDestroy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Rebuilds the pages with an empty description whenever a StartChatEvent arrives, on the main
	 * thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StartChatEvent event) {
		addFragments(teamMember, "");
	}

	/**
	 * The order matters: the old adapter drops its pages, the list is cleared, pages are added in
	 * tab order, then a new adapter and tab layout are set up and coloured. With products shown
	 * the pages are [商品, 动态] and index 0 is products; otherwise there is only 动态.
	 */
	void addFragments(TeamMember teamMember, String teamDescription) {
		removeFragments();
		fragments.clear();
		if (isShowProduct()) {
			tabs.add("商品");
			fragments.add(TeamProductAllFragment.newInstance(false, false, team_id, ""));
		}


		// The presenter decides whether the posts page opens in manager-or-owner mode.
		teamPostFragment = TeamPostFragment.newInstance(false, team_id,
				iTeamBusinessPresenter.isManagerOrOwner());
		fragments.add(teamPostFragment);
		tabs.add("动态");

		setUpPager();

		setUpTabColor();
	}

	void setContentDescriptions() {
		int count = contentDescriptions.length;
		for (int i = 0; i < count; i++) {
			mSlidingTabLayout.setContentDescription(i, contentDescriptions[i]);
		}
	}

	/**
	 * JalvaDorConstant.isYL() alone decides both the products tab and the search button.
	 */
	private boolean isShowProduct() {
		return JalvaDorConstant.isYL();
	}

	/**
	 * Must run after setUpPager, which assigns mSlidingTabLayout.
	 */
	void setUpTabColor() {
		mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
			@Override
			public int getSelectedTitleColor(int position) {
				return getResources().getColor(
						R.color.white);
			}

			@Override
			public int getDividerColor(int position) {
				return getResources().getColor(
						R.color.transparent);
			}

			@Override
			public SlidingTabIndicator getIndicator(int position) {
				return slidingTabIndicator;
			}
		});
	}

	/**
	 * Each call creates a new BusinessPageAdapter, which gets this fragment as its delegate and
	 * reads fragments and tabs from it.
	 */
	void setUpPager() {
		mViewPager = (GestureConflictViewPage) rootView.findViewById(R.id.viewpager);

		businessPageAdapter = new BusinessPageAdapter(getActivity(),
				this);
		mViewPager.setAdapter(businessPageAdapter);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setChildId(R.id.vp_action);

		mSlidingTabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);

		mSlidingTabLayout.setDistributeEvenly(true);
		mSlidingTabLayout.setCustomTabView(R.layout.item_business_tab, R.id.tv_business_tab_title);
		mSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.transparent));
		mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

		mSlidingTabLayout.setmTabHeight((int) getResources().getDimension(R.dimen.tab_height));

		mSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.white));

		setContentDescriptions();

		// Setting the ViewPager For the SlidingTabsLayout
		mSlidingTabLayout.setViewPager(mViewPager);

		if(isFirstInitTab){
			isFirstInitTab = false;
			mViewPager.setCurrentItem(0, false);
		}

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// While the chat controller shows its broadcast bar, the bar moves left with page
				// 0: 120 px scrolled gives translationX -120. On any other page the bar is hidden.
				if(teamChatController != null && teamChatController.isShow_broadcast()){
					if (position == 0){
						ll_broadcast.setTranslationX(-(float) positionOffsetPixels);
						ll_broadcast.setVisibility(View.VISIBLE);
					}
					else{
						ll_broadcast.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void onPageSelected(int position) {
				if(position != 0){
					ll_broadcast.setVisibility(View.GONE);
				}

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}


	/**
	 * Deletes the group conversation for userInfo's id; success and error are both ignored.
	 */
	@Override
	public void removeConversation() {
		MessageController.removeConversation(
				Conversation.ConversationType.GROUP,
				userInfo.getId(),
				new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {

					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {

					}
				});
	}

	@Override
	public void onPopWelcomeClick() {
		iTeamBusinessPresenter.onApplyToJoinClick();
	}

	/**
	 * True when the current shop owns the team and team_leader_upgrade is nonzero; owner_b_id must
	 * be non-null.
	 */
	private boolean needDialogShow(){
		Team teamDetailBean = teamInfo.team;

		return teamDetailBean.owner_b_id.equals(ShopConfig.getInstance().getShopId())
				&& teamDetailBean.team_leader_upgrade != 0;
	}
	/**
	 * Owners of upgradable teams go to InviteAgentActivity with the owner and team details;
	 * everyone else goes to the add-members screen.
	 */
	@Override
	public void invitation() {

		if (needDialogShow()) {
			Intent intent = new Intent(getActivity(), InviteAgentActivity.class);
			intent.putExtra("team_owner_name", teamInfo.owner.team_nickname);
			intent.putExtra("team_owner_avatar", teamInfo.owner.avatar);
			intent.putExtra("team_name", teamInfo.team.team_name);
			intent.putExtra("team_avatar", teamInfo.team.team_avatar);
			intent.putExtra("team_id", teamInfo.team.id);
			startActivity(intent);
		} else {
			UiHelper.goAddMembersActivity(getActivity(),
					teamInfo.team.team_name, teamInfo.team.team_avatar,
					teamInfo.owner.isManagerOrOwner(), team_id);
			// Dismisses the creation dialog, so this branch expects showCreateTeamResultDialog to
			// have created it.
			createTeamResultDialog.dismiss();
		}


	}

	public void showCreateTeamResultDialog() {
		if (isFromCreateTeam) {
			createTeamResultDialog = new CreateTeamResultDialog(getActivity(),
					TeamBusinessFragment.this);
			createTeamResultDialog.show();
		}
	}

	/**
	 * The dialog is built on first use and then reused. Each of its three options dismisses it;
	 * two of them first start a join, one by key and one by application.
	 */
	@Override
	public void showApplyDialog() {
		if (applyDialog == null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_select_apply_teamway, null);

			com.orhanobut.dialogplus.DialogPlusBuilder dialogBuilder = DialogPlus.newDialog(getActivity());
			dialogBuilder.setContentHolder(new ViewHolder(view));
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
	 * Does nothing until setUpPager has created the tab layout; the tabs and the more button are
	 * switched together.
	 */
	@Override
	public void disableButtons() {
		if (null == mSlidingTabLayout){
			return;
		}
		mSlidingTabLayout.disableButtons();

		id_team_business_more.setEnabled(false);
	}

	/**
	 * Same guard as disableButtons, so before the pager exists nothing is re-enabled.
	 */
	@Override
	public void enableButtons() {

		if (null == mSlidingTabLayout){
			return;
		}
		mSlidingTabLayout.enableButtons();

		id_team_business_more.setEnabled(true);

	}

	/**
	 * Holds the activity weakly so the chat library's listener does not keep it alive.
	 */
	private static class PermissionRequestHandler implements RongIM.RequestPermissionsListener {
		private WeakReference<PlatformMainActivity1> activityRef;

		public PermissionRequestHandler(PlatformMainActivity1 activity) {
			activityRef = new WeakReference<>(activity);
		}

		@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
		public void onPermissionRequest(String[] permissions, int requestCode) {
			if (activityRef.get() == null) return;

			// A permission that should show a rationale is requested at once and the loop goes on.
			// At the first one that should not, a dialog is shown if the permission is still
			// missing, its confirm button requests it again, and the loop stops. Example: for [A,
			// B, C] with a rationale only for A, A is requested, B gets the dialog if not granted,
			// and C is never checked.
			for (String permission : permissions) {
				if (activityRef.get().shouldShowRequestPermissionRationale(permission)) {
					activityRef.get().requestPermissions(new String[]{permission}, requestCode);
					continue;
				} else {
					if (activityRef.get().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						new AlertDialog.Builder(activityRef.get()).setMessage("你需要在设置里打开以下权限:" + permission)
								.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										activityRef.get().requestPermissions(new String[]{permission}, requestCode);
									}
								}).setNegativeButton("取消", null).create().show();
					}
				}
				break;
			}
		}
	}


	/**
	 * Broadcast bar from the layout, which the page listener in setUpPager moves and hides.
	 */
	private View ll_broadcast;


}
