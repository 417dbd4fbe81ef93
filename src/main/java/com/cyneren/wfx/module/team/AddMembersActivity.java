/*
 * Offers ways to invite people into a team: from the user's friends, by typed number, or by
 * sharing an invite link through ShareSDK platforms. getDataByBundle reads the team id, admin
 * flag, name and avatar from the extras, builds the ShareInfo title, message and image, and asks
 * TeamInfoController for an invite URL. onResponseSuccess stores that URL in my_share_url and in
 * shareInfo. When no team name was passed, onCreate fetches the team info, rebuilds the share
 * texts and image, and updates isAdmin from the managers and owner. Until shareInfo exists,
 * onClick acts only on the friends option. The PlatformActionListener callbacks report share
 * results as toasts.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ResourceUtils;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.http.modle.TeamInfoRequestModule;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AddMembersActivity extends BaseActivity implements PlatformActionListener
{

    /**
     * Used only for the team-info fetch that onCreate makes when no team name was passed.
     */
    private TeamInfoRequestModule teamInfoRequestModule;

    private RelativeLayout rlAddMyFriend;

    /**
     * Created in getDataByBundle, and only when extras exist; while it is null, onClick ignores
     * the by-hand and share options.
     */
    private ShareInfo shareInfo;

    private String team_id;

    private RelativeLayout rlAddByHand;

    private RelativeLayout rlAddByWeixin;

    private RelativeLayout rlAddByWeixinFriend;

    private RelativeLayout rlAddByQq;

    private RelativeLayout rlAddBySina;

    private RelativeLayout addByQZone;

    /**
     * Starts from the "key_is_admin" extra. combineManagers can set it to true but never back to
     * false.
     */
    private boolean isAdmin = false;

    private String team_name;

    /**
     * Set in onCreate after getDataByBundle has run; it is read by combineManagers inside the
     * fetch callback.
     */
    private String shop_id;

    /**
     * Invite URL from the controller reply. The WeChat moments share uses it directly, while the
     * other shares read it through shareInfo.
     */
    private String my_share_url;

    private String team_avatar;

    /**
     * Passed as the additional fields of the team-info request made in onCreate.
     */
    private static String[] defaultTeamAdditional = new String[]{"managers", "owner"};

    @Override
    protected int getContentViewRes()
    {
        return R.layout.activity_add_member;
    }

    /**
     * Copies the managers, appends the owner, and sets isAdmin when an entry has this shop's id
     * and isManagerOrOwner is true. For example, managers [A, B] with owner C gives [A, B, C], and
     * if C's b_id equals shop_id, isAdmin becomes true.
     */
    private List<TeamMember> combineManagers(TeamInfo teamInfo)
    {
        // Works on a copy, so appending the owner leaves teamInfo.managers unchanged; a null or
        // empty list gives an empty copy.
        List<TeamMember> managers = Utils.isListNotEmpty(teamInfo.managers) ? new ArrayList<TeamMember>(
                teamInfo.managers) : new ArrayList<TeamMember>();
        if (teamInfo.owner != null)
            managers.add(teamInfo.owner);

        for (TeamMember teamMember : managers)
        {
            if (teamMember.getB_id().equals(shop_id) && teamMember.isManagerOrOwner())
            {
                isAdmin = true;
            }
        }
        return managers;
    }

    private void getDataByBundle()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            return;
        }
        team_id = bundle.getString("key_team_id");
        isAdmin = bundle.getBoolean("key_is_admin");
        team_name = bundle.getString("key_team_name");
        team_avatar = bundle.getString("teamavatar");
        // shareInfo is created only here, after the early return for missing extras.
        shareInfo = new ShareInfo();
        shareInfo.setMessage(ResourceUtils.getFormattedString(AddMembersActivity.this, R.string.str_add_member_share_content, team_name));
        shareInfo.setTitle(ResourceUtils.getFormattedString(AddMembersActivity.this, R.string.str_add_member_share_title, team_name));
        shareInfo.setImgPath(team_avatar);
        TeamInfoController controller = new TeamInfoController(this);
        // Requests the invite URL at once; onResponseSuccess later takes its msg as the share
        // link.
        controller.requestInviteUrl(team_id, ShopConfig.getInstance().getPassportId());
    }

    @Override
    public void onCancel(Platform platform, int i)
    {
        showToast("取消分享");
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        // The friends option is checked before the shareInfo guard, so it works even while
        // shareInfo is null.
        if (v.getId() == R.id.rl_add_my_friend)
        {
            UiHelper.startInvitationMemberPage(AddMembersActivity.this, isAdmin, team_id);
        }
        if (shareInfo == null)
            return;
        String imgPath = Utils.qiniuUrlProcess(shareInfo.getImgPath(), 80);
        switch (v.getId())
        {
            case R.id.rl_add_by_hand:
                action_add_by_hand();
                break;
            case R.id.rl_add_by_weixin:
                // A false return from the WeChat share is shown as a toast. The return values of
                // the QQ, Weibo and QZone calls are not checked.
                boolean bool = ShareUtil.wechatAppShare(shareInfo.getTitle(), shareInfo.getMessage(), imgPath, shareInfo.getShare_infourls(), this);
                if (!bool)
                    showToast(R.string.wechat_client_inavailable);
                break;
            case R.id.rl_add_by_weixin_friend:
                if (!ShareUtil.wechatMomentShare(shareInfo.getTitle(), shareInfo.getMessage(), imgPath, my_share_url, this))
                    showToast(R.string.wechat_client_inavailable);
                break;
            case R.id.rl_add_by_qq:
                ShareUtil.tencentQQAppShare(shareInfo.getTitle(), shareInfo.getShare_infourls(), shareInfo.getMessage(), imgPath, this);
                break;
            case R.id.rl_add_by_sina:
                // Weibo gets a single text: the message, two spaces, then the invite URL.
                ShareUtil.sinaAppShare(this, shareInfo.getMessage() + "  " + shareInfo.getShare_infourls(), imgPath, this);
                break;
            case R.id.add_by_q_zone:
                ShareUtil.qqZoneAppShare(shareInfo.getTitle(), shareInfo.getShare_infourls(), shareInfo.getMessage(), imgPath, getString(R.string.AppName), "www.shop.example", this);
                break;
        }
    }

    /**
     * Opens the typed-number screen with only the team id, under the "key_team_id" key that
     * AddMemberByHandActivity reads.
     */
    private void action_add_by_hand()
    {
        Intent intent = new Intent(this, AddMemberByHandActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_team_id", team_id);
        intent.putExtras(bundle);
        intentToActivity(intent, false, true);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
    {
        showToast("分享成功");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ShareUtil.setAsYLShare();
        rlAddMyFriend = (RelativeLayout) findViewById(R.id.rl_add_my_friend);
        rlAddByHand = (RelativeLayout) findViewById(R.id.rl_add_by_hand);
        rlAddByWeixin = (RelativeLayout) findViewById(R.id.rl_add_by_weixin);
        rlAddByWeixinFriend = (RelativeLayout) findViewById(R.id.rl_add_by_weixin_friend);
        rlAddByQq = (RelativeLayout) findViewById(R.id.rl_add_by_qq);
        rlAddBySina = (RelativeLayout) findViewById(R.id.rl_add_by_sina);
        addByQZone = (RelativeLayout) findViewById(R.id.add_by_q_zone);
        rlAddMyFriend.setOnClickListener(this);
        rlAddByHand.setOnClickListener(this);
        rlAddByWeixin.setOnClickListener(this);
        rlAddByWeixinFriend.setOnClickListener(this);
        rlAddByQq.setOnClickListener(this);
        rlAddBySina.setOnClickListener(this);
        addByQZone.setOnClickListener(this);

        setTitleRes(R.string.str_title_add_member);
        getDataByBundle();
        shop_id = ShopConfig.getInstance().getShopId();
        // The team info is fetched only when no name came in the extras, to fill in the name,
        // avatar and admin state.
        if (TextUtils.isEmpty(team_name))
        {
            teamInfoRequestModule = new TeamInfoRequestModule(defaultTeamAdditional, team_id, shop_id);
            teamInfoRequestModule.requestTeamInfo(new BaseHttpCallBack<TeamInfo>()
            {
                @Override
                public void onResponse(TeamInfo teamInfo)
                {
                    super.onResponse(teamInfo);
                    dismissLoadingDialog();
                    // Called for its effect on isAdmin; the returned list is not kept.
                    combineManagers(teamInfo);

                    // Rebuilds the share title, message and image from the fetched name and
                    // avatar, replacing those built from the empty name.
                    team_name = teamInfo.team.team_name;
                    team_avatar = teamInfo.team.team_avatar;
                    shareInfo.setMessage(ResourceUtils.getFormattedString(AddMembersActivity.this, R.string.str_add_member_share_content, team_name));
                    shareInfo.setTitle(ResourceUtils.getFormattedString(AddMembersActivity.this, R.string.str_add_member_share_title, team_name));
                    shareInfo.setImgPath(team_avatar);
                }

                @Override
                public void onBefore(OkHttpRequest request)
                {
                    super.onBefore(request);
                    // The loading dialog shown here is dismissed by both onResponse and onError.
                    showLoadingDialog("");
                }

                @Override
                public void onError(Call call, Exception e)
                {
                    super.onError(call, e);
                    dismissLoadingDialog();
                }
            });
        }

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {
        showToast("分享失败");
    }

    /**
     * A failed controller request hides the dialog and shows the server's message unchanged.
     */
    @Override
    public void onResponseFail(String tag, int errCode, String msg)
    {
        super.onResponseFail(tag, errCode, msg);
        hideLoadingDialog();
        showToast(msg);
    }

    @Override
    public void onResponseSuccess(int code, String msg)
    {
        super.onResponseSuccess(code, msg);
        hideLoadingDialog();
        // The success message is the invite URL itself; it is stored for the moments share and set
        // on shareInfo for the other shares.
        my_share_url = msg;
        shareInfo.setShare_infourls(my_share_url);
    }
}
