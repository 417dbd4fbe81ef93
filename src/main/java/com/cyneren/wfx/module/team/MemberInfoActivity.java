/*
 * Shows one team member's profile and decides what the viewer may do with that member, by chaining
 * server requests whose replies arrive in onResponseSuccess keyed by request code. Opened with a
 * TeamMember, it draws that member at once, asks for the viewer's own team role (3170), then the
 * member's role (3160), then the friend relation unless a status is already known. Opened with
 * only a shop id, it first fetches friend details (2128), builds the member from them and then
 * joins the same 3170 chain. Both paths also request team-member details, and the role replies
 * gate the nickname editor and the More screen, whose results come back through onActivityResult.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberRelationData;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.friend.HttpApplyReasonBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.TempTeamMemberInfoCacheWarp;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyTeamNickActivity;
import com.cyneren.wfx.module.view.widget.TImgView;

public class MemberInfoActivity extends BaseActivity {
    private TextView memberInfoTv;
    private TImgView memberAvatarImage;
    private TextView memberNameTv;
    private TextView memberNumberTv;
    private View sendMsgLayout;
    private TextView sendMsgBtn;
    private TextView addFriendBtn;
    private View addFriendLayout;

    /**
     * Extra key read from the nickname editor's result data in onActivityResult.
     */
    public static final String NICKNAME_TAG = "nickname";

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the nickname
     * editor's result from the More screen's.
     */
    public final static int REQUEST_MODIFY_TEAMNICK = 100;
    public final static int REQUEST_MORE_INFO = 200;
    public final static String TEAM_MEMBER_TAG = "teammember";//从团队成员列表点开进入时，传递此参数
    public final static String MEMBER_SHOP_ID = "membershopid";//进入查询团队成员基础信息的接口时，传递此参数

    /**************************
     * 相对于我的关系的类型，需经过请求接口
     *************************/
    public final static String SELF_STRANGE = "self_strange";//我没有添加这个人，就是陌生人
    public final static String OTHER_STRANGE = "other_strange";//那个人没有添加我，我们是陌生人
    /**
     * FRIEND is the only status setRelationUi compares against; any other value hides both the
     * send-message and add-friend rows.
     */
    public final static String FRIEND = "friend";//我的添加了或被添加好友
    public final static String STRANGE = "strange";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member_info;
    }

    private TextView arrowTv;
    private TextView signatureTv;
    private TextView areaTv;
    /**
     * The member being shown: from the intent, or built from the 2128 reply, and replaced by the
     * More screen's result. The 3160 and 3170 handlers and the add-friend tap dereference it, so
     * it must be set before they run.
     */
    private TeamMember mMember;
    private MemberInfoRequestController mController;
    /**
     * The viewer's own relation, parsed from the 3170 reply; while it is null, setRelationUi
     * leaves the bottom bar and the More title untouched.
     */
    private MemberTeamRelation meTeamRelation;
    /**
     * The shown member's relation, parsed from the 3160 reply and used by isHaveRight for a viewer
     * who is not owner.
     */
    private MemberTeamRelation memberTeamRelation;

    private View theBottomLayout;
    /**
     * Shop id of the shown member, taken from the intent or from mMember.b_id; comparing it with
     * the viewer's shop id is how every check here detects a viewer looking at their own profile.
     */
    private String memberShopId;
    /**
     * The viewer's member id inside the team, from meTeamRelation.tm; it stays null if that reply
     * has no tm, and it is passed on to the More screen.
     */
    private String myMemberId;
    private FriendRequestController friendRequestController;
    /*****
     * 团队昵称
     */
    private View teamNickNameLayout;
    private TextView teamNickNameTv;
    /**
     * Last non-empty team nickname shown; it prefills the editor and is replaced when the editor
     * returns.
     */
    private String team_nick_name;
    private String teamid;
    /**
     * Details from the 3230 reply, kept apart from mMember; they feed the cache and the name,
     * number and team-nickname views.
     */
    private TeamMember mMemberInfo;
    /**
     * Relation status cached from the 2128 or 3150 reply; once set, a 3160 reply applies it
     * directly instead of asking for the relation again.
     */
    private String memberRelationStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        mMember = (TeamMember) getIntent().getSerializableExtra(TEAM_MEMBER_TAG);
        teamid = getIntent().getStringExtra("teamid");
        memberShopId = getIntent().getStringExtra(MEMBER_SHOP_ID);
        teamNickNameLayout = findViewById(R.id.teamNickNameLayout);
        teamNickNameTv = (TextView) findViewById(R.id.teamNickNameTv);
        theBottomLayout = findViewById(R.id.theBottomLayout);
        teamNickNameLayout.setOnClickListener(this);
        addFriendLayout = findViewById(R.id.addFriendLayout);
        mController = new MemberInfoRequestController(this);
        addFriendBtn = (TextView) findViewById(R.id.addFriendBtn);
        sendMsgBtn = (TextView) findViewById(R.id.sendMsgBtn);
        arrowTv = (TextView) findViewById(R.id.arrowTv);
        signatureTv = (TextView) findViewById(R.id.signatureTv);
        areaTv = (TextView) findViewById(R.id.areaTv);
        memberInfoTv = (TextView) findViewById(R.id.memberInfoTv);
        memberNameTv = (TextView) findViewById(R.id.memberNameTv);
        memberNumberTv = (TextView) findViewById(R.id.memberNumberTv);
        memberAvatarImage = (TImgView) findViewById(R.id.memberAvatarImage);
        sendMsgLayout = findViewById(R.id.sendMsgLayout);
        setTitleRes(R.string.memberInfo);
        setRightTitle(R.string.more);
        // The More title stays hidden until setRelationUi finds the viewer has rights over this
        // member.
        tv_bar_right_title.setVisibility(View.INVISIBLE);
        tv_bar_right_title.setOnClickListener(this);
        sendMsgBtn.setOnClickListener(this);
        addFriendBtn.setOnClickListener(this);
        friendRequestController = new FriendRequestController(this);
        if (mMember == null) {//没有传入成员时，按shopid查询
            if (!TextUtils.isEmpty(memberShopId)) {
                tv_bar_right_title.setVisibility(View.GONE);
                friendRequestController.getFriendInfo(ShopConfig.getInstance().getShopId(), memberShopId);//获取好友基础信息
            } else {//如果数据出错,结束此页面
                showToast("出错了!");
                finish();
            }

        } else {
            // With a member given, its b_id overrides any shop id extra, so later requests and the
            // self check use it.
            memberShopId = mMember.b_id;
            // Starts the role chain: the 3170 reply stores the viewer's role and only then asks
            // for this member's role as 3160.
            mController.requestMemberTeamRelation(teamid, ShopConfig.getInstance().getShopId(), 3170, true, "");
            // Passing true fills the team nickname from the passed member right away.
            setMemberInfoUI(mMember, true);
        }
        mController.requestMemberInfo(memberShopId, teamid, false);//获取团队成员信息
    }

    /**
     * Anyone may edit their own team nickname; for others it defers to isHaveRight, so a manager
     * viewing a plain member gets true, but viewing another manager gets false.
     */
    private boolean isCanModifyNickName() {
        boolean isCanModifyTeamNickName = false;
        if (ShopConfig.getInstance().getShopId().equals(memberShopId)) {//自己可以修改自己的团队昵称
            isCanModifyTeamNickName = true;
        } else if (isHaveRight()) {
            isCanModifyTeamNickName = true;
        }
        return isCanModifyTeamNickName;
    }

    /**
     * Owner may act on anyone. A manager may act only on a member who is neither owner nor
     * manager. Returns false until the 3170 reply has set meTeamRelation. When the viewer is not
     * the owner, it also returns false until memberTeamRelation has been parsed (3160).
     */
    private boolean isHaveRight() {
        if (null == meTeamRelation) return false;
        if (meTeamRelation.isOwner()) {//自己有修改权限
            return true;
        } else {
            if (null != memberTeamRelation && !memberTeamRelation.isOwner() && meTeamRelation.isManagerOrOwner()) {
                // Without the member's team record its role can't be checked, so no right is
                // granted.
                if (null == memberTeamRelation.tm) return false;
                if (!memberTeamRelation.tm.isManagerOrOwner()) {//自己有修改权限
                    return true;
                }
            }
            return false;
        }
    }

    /******
     * 判断更多功能设置是否可显示，
     * 自己无此功能
     * 群主拥有对所有成员的操作权限
     * 管理员拥有对普通成员的操作权限
     */
    private boolean isMoreInfoCanBeVisible() {
        boolean moreInfoIsVisible = false;
        // The self check comes before the rights check, so even the owner sees no More title on
        // their own profile.
        if (ShopConfig.getInstance().getShopId().equals(memberShopId)) {//自己无此功能
            moreInfoIsVisible = false;
        } else if (isHaveRight()) {
            moreInfoIsVisible = true;
        }
        return moreInfoIsVisible;
    }

    private void setMemberInfoUI(TeamMember mMember, final boolean theInvokeFromRefresh) {
        // The bottom bar stays hidden until setRelationUi, which runs after the role replies,
        // shows it.
        theBottomLayout.setVisibility(View.GONE);
        signatureTv.setText(getContent(mMember.signature));
        areaTv.setText(getContent(mMember.location));
        memberInfoTv.setText(mMember.getGenderAsStr());
        memberNameTv.setText(getMemberName(mMember));
        // Only the intent path passes true; the 2128 path leaves the team nickname to the 3230
        // reply.
        if (theInvokeFromRefresh) setMemberNameTv(mMember);
        // Draws the avatar as a circle with a white border 2dp wide.
        memberAvatarImage.setAsCircle(getResources().getColor(R.color.white), Utils.dp2px(this, 2));
        memberAvatarImage.setPlaceholderImage(R.drawable.default_avatar);
        memberAvatarImage.setThumbniailUrl(mMember.getAvatar());
    }

    private String getContent(String str) {
        // Null or empty text shows as "无", so these rows are not left blank.
        if (TextUtils.isEmpty(str)) return "无";
        else return str;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.addFriendBtn: {
                // The request goes from the viewer's shop and passport ids to the shown member's;
                // on the shop-id path mMember exists only after the 2128 reply.
                ShopConfig config = ShopConfig.getInstance();
                HttpApplyReasonBean bean = new HttpApplyReasonBean();
                bean.setTo_b_id(mMember.getB_id());
                bean.setTo_passport_id(mMember.getPassport_id());
                bean.setFrom_passport_id(config.getPassportId());
                bean.setFrom_b_id(config.getShopId());
                friendRequestController.applyFriends(bean);
            }
            break;
            case R.id.sendMsgBtn: {
				// On the shop-id path the member is missing until the 2128 reply arrives.
				if (mMember == null) {
					Toaster.showTextToast(this, "未请求到成员信息,请尝试刷新界面");
					return;
				}
            }
            break;


            //修改团队昵称
            case R.id.teamNickNameLayout:
                // Without the right the tap is ignored; the same check decides whether the arrow
                // shows, in the 3160 handler.
                if (!isCanModifyNickName()) return;
                intent = new Intent(this, ModifyTeamNickActivity.class);
                intent.putExtra("canmodify", true);
                // An unset nickname is not sent, so the editor opens empty rather than with the
                // "未设置" placeholder text.
                if (!TextUtils.isEmpty(team_nick_name)) {
                    intent.putExtra("content", team_nick_name);
                }
                intent.putExtra("title", "编辑团队昵称");
                intent.putExtra("membershopid", memberShopId);
                intent.putExtra("teamid", teamid);
                startActivityForResult(intent, REQUEST_MODIFY_TEAMNICK);
                break;
            case R.id.tv_bar_right_title://更多
                intent = new Intent(this, MemberMoreInfoActivity.class);
                // The More screen calls isOwner on this relation when it opens; the title only
                // becomes visible in setRelationUi once meTeamRelation is set. The team id goes
                // under "key_team_id", the key that screen reads.
                intent.putExtra(MemberMoreInfoActivity.MEMBER_TAG, mMember);
                intent.putExtra(MemberMoreInfoActivity.MY_MEMBER_ID_TAG, myMemberId);
                intent.putExtra(MemberMoreInfoActivity.ME_TEAM_RELATION, meTeamRelation);
                intent.putExtra("key_team_id", teamid);
                startActivityForResult(intent, REQUEST_MORE_INFO);
                break;
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        dismissLoadingDialog();
        switch (requestCode) {
            case 3160://查看对方在团队中的角色
                // The member's relation is merged into mMember here, before the rights checks
                // below read memberTeamRelation.
                memberTeamRelation = JSON.parseObject(result, MemberTeamRelation.class);
                mMember.setInfoFromMemberTeamRelation(memberTeamRelation);
                // A status already known from the 2128 reply is applied at once; otherwise the
                // relation is requested and its reply draws the bottom bar.
                if (TextUtils.isEmpty(memberRelationStatus)) {
                    mController.requestMemberRelation(mMember.b_id);
                } else {//判断与成员的关系
                    setRelationUi(memberRelationStatus);
                }
                // Runs after memberTeamRelation is stored, since a viewer who is not owner has
                // rights only through it.
                arrowTv.setVisibility(isCanModifyNickName() ? View.VISIBLE : View.GONE);//是否显示右箭头
                break;
            case 3170://查看自己在团队中的角色
                meTeamRelation = JSON.parseObject(result, MemberTeamRelation.class);
                // The reply may have no tm, which leaves myMemberId null.
                if (null != meTeamRelation.tm) {
                    myMemberId = meTeamRelation.tm.id;
                }
                // The member's role is asked for only now, so both relations exist when the 3160
                // reply checks rights; mMember.b_id must already be set.
                mController.requestMemberTeamRelation(teamid, mMember.b_id, 3160, true, "");
                break;
            case 3150://查看成员关系
                JSONObject object = JSON.parseObject(result);
                // Drawn first and then cached, so a later 3160 reply can reuse it without another
                // request.
                String status = object.getString("rel_status");
                setRelationUi(status);
                memberRelationStatus = status;
                break;
            case 3230://设置基础信息
                mMemberInfo = JSON.parseObject(result, TeamMember.class);
                // A null parse leaves the views as they were.
                if (null == mMemberInfo) break;
                TempTeamMemberInfoCacheWarp.addTeamMemberToMember(this, mMemberInfo);
                setMemberNameTv(mMemberInfo);
                // The name from this reply overrides the one drawn from mMember.
                memberNameTv.setText(getMemberName(mMemberInfo));
                memberNumberTv.setText(mMemberInfo.member_no);
                break;
            case 2128://获取好友关系详情细节信息
                MemberRelationData memberRelationData = JSON.parseObject(result, MemberRelationData.class);
                memberRelationStatus = memberRelationData.rel_status;
                mMember = memberRelationData.to_userinfo;
                // The user from the friend-info reply gets the shop id this page was opened with,
                // which the 3160 request and the add-friend request then use as b_id.
                mMember.b_id = memberShopId;
                mMember.passport_id = mMember.passport_id;
                HttpUserInfoBean httpUserInfoBean = new HttpUserInfoBean();
                httpUserInfoBean.setAvatar(mMember.getAvatar());
                httpUserInfoBean.setNickname(mMember.getNickname());
                setMemberInfoUI(mMember, false);
                mController.requestMemberTeamRelation(teamid, ShopConfig.getInstance().getShopId(), 3170, true, "");//查询自己的团队角色关系
                break;

            case 2123://申请好友
                showToast("发送请求成功");
                HttpUserInfoBean userInfoBean = new HttpUserInfoBean();
                userInfoBean.setAvatar(mMember.getAvatar());
                userInfoBean.setNickname(mMember.getNickname());
                // Greyed, relabelled "已申请" and disabled, so the same request can't be sent twice
                // from this page.
                addFriendBtn.setBackgroundResource(R.drawable.rectangle_round_gray);
                addFriendBtn.setTextColor(getResources().getColor(R.color.black));
                addFriendBtn.setText("已申请");
                addFriendBtn.setEnabled(false);
                break;
            default:

                break;
        }
    }

    @Override
    public void onResponseFail(String code, int requestCode, String result) {
        super.onResponseFail(code, requestCode, result);
        hideLoadingDialog();
        switch (requestCode) {
            case 2123://申请好友
                // Known service codes get specific messages; any other code shows the server's
                // result text.
                if ("30004".equals(code)) {
                    showToast("这个用户不存在");
                } else if ("42004".equals(code)) {
                    showToast("你所邀请的好友不能是你自己");
                } else if ("42005".equals(code)) {
                    showToast("你们已经是好友");
                } else {
                    showToast(result);
                }
                break;
            case 3230://获取团队成员信息
                showToast("团员信息请求失败,请重试");
                break;
            default:
                showToast(result);
                break;
        }
    }

    /**
     * 显示团队昵称
     */
    private void setMemberNameTv(TeamMember theMemberInfo) {

        // An empty team nickname shows "未设置" but keeps the earlier team_nick_name, so the editor
        // can still be prefilled with a previous value.
        if (TextUtils.isEmpty(theMemberInfo.team_nickname)) {
            teamNickNameTv.setText("未设置");
        } else {
            team_nick_name = theMemberInfo.team_nickname;
            teamNickNameTv.setText(team_nick_name);
        }
    }

    /**
     * 设置与该成员相对于当前用户的关系
     */
    private void setRelationUi(String status) {
        // Nothing changes until the viewer's role is known. When viewing someone else, status must
        // be non-null, since equals is called on it.
        if (null != meTeamRelation) {
            tv_bar_right_title.setVisibility(isMoreInfoCanBeVisible() ? View.VISIBLE : View.INVISIBLE);//检查是否显示右标题
            theBottomLayout.setVisibility(View.VISIBLE);
            // On one's own profile the bottom bar is hidden whatever the status.
            if (ShopConfig.getInstance().getShopId().equals(memberShopId)) {
                theBottomLayout.setVisibility(View.GONE);
            } else if (status.equals(FRIEND)) {
                addFriendLayout.setVisibility(View.GONE); //我的添加了或被添加好友
                sendMsgLayout.setVisibility(View.VISIBLE);
            } else {
                addFriendLayout.setVisibility(View.GONE);
                sendMsgLayout.setVisibility(View.GONE);
            }
        }
    }

    private String getMemberName(TeamMember theMember) {
        // Falls back from the member's nickname to the owner user's nickname, then to an empty
        // string.
        if (!TextUtils.isEmpty(theMember.getNickname())) return theMember.getNickname();
        if (null != theMember.getOwner_userinfo() && !TextUtils.isEmpty(theMember.getOwner_userinfo().getNickname()))
            return theMember.getOwner_userinfo().getNickname();
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MORE_INFO) {
            // A kick done in the More screen passes its code up and closes this page too.
            if (resultCode == MemberMoreInfoActivity.RESULT_KICKEDOUT_TEAM) {
                setResult(resultCode);
                finish();
            } else if (resultCode == RESULT_OK) {
                if (data != null) {
                    //更多功能返回时不需要设置成员信息UI
                    mMember = (TeamMember) data.getSerializableExtra(MemberMoreInfoActivity.MEMBER_TAG);
                }
            }
        } else if (requestCode == REQUEST_MODIFY_TEAMNICK) {//在修改昵称返回时更新昵称
            if (resultCode == RESULT_OK) {
                String nickName = data.getStringExtra(NICKNAME_TAG);
                if (null != mMemberInfo) mMemberInfo.nickname = nickName;
                // Keeping the new value in team_nick_name prefills the editor if it is opened
                // again.
                team_nick_name = nickName;
                teamNickNameTv.setText(nickName);
            }
        }
        // The child's result code is forwarded to this page's caller for either request code,
        // including a cancel, and it replaces any code set before.
        setResult(resultCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
