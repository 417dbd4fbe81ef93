/*
 * Shows the invite-agent screen for one team whose details arrive as intent extras, and offers
 * three ways to invite. It can launch a mini program through the WeChat open SDK with the team and
 * passport ids in its path, open the older add-members screen, or build a poster view that can be
 * shared as an image. The poster needs a code image URL, which getwxacode requests at the end of
 * initView and stores in wx_code_url. A poster opened before that reply arrives gets the empty
 * initial value.
 */
package com.cyneren.wfx.module;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.ConstomDialog;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareTeaminvitationQRView;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteAgentActivity extends BaseActivity {

    /**
     * These empty defaults are replaced in initView by getStringExtra, which yields null for any
     * extra the caller did not put, so they can be null after setup.
     */
    private String team_owner_avatar = "";
    private String team_owner_name = "";
    private String team_name = "";
    private String team_avatar = "";
    private String team_id = "";
    /**
     * Holds the code image URL from the getwxacode reply and stays empty until that reply arrives
     * and parses.
     */
    private String wx_code_url = "";

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_invite_agent;
    }

    @Override
    protected void initView() {
        super.initView();
        team_owner_avatar = getIntent().getStringExtra("team_owner_avatar");
        team_owner_name = getIntent().getStringExtra("team_owner_name");
        team_name = getIntent().getStringExtra("team_name");
        team_avatar = getIntent().getStringExtra("team_avatar");
        team_id = getIntent().getStringExtra("team_id");

        TextView tv_team_name = findViewById(R.id.tv_team_name);

        RelativeLayout rl_change_team = findViewById(R.id.rl_change_team);
        rl_change_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish removes this screen from the back stack, so leaving the team list
                // does not return here.
                Intent tearmTeam = new Intent(InviteAgentActivity.this, MyTeamListActivity.class);
                tearmTeam.putExtra("action","invite_agent");
                startActivity(tearmTeam);
                finish();
            }
        });

        tv_team_name.setText(team_name);

        TextView tv_bar_title = findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("邀请代理");
        tv_bar_right_title.setText("");


        LinearLayout ll_poster = findViewById(R.id.ll_poster);
        LinearLayout ll_invitation = findViewById(R.id.ll_invitation);
        ll_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JalvaDorConstant.SECRET_HEADER secretHeader = JalvaDorConstant.getSecretHeader();

                // The API object is created and registered with the same app id on every tap,
                // before the request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(InviteAgentActivity.this,  JalvaDorConstant.getWeixinAppId(false));
                api.registerApp( JalvaDorConstant.getWeixinAppId(false));

                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
                // The path carries the team id, the current passport id and agentsInvite=1 as
                // query parameters; for example, team 7 and passport 42 give
                // acceptInvitation?team_id=7&passport_id=42&agentsInvite=1.
                req.path = "pages/acceptInvitation/acceptInvitation?team_id="+team_id+"&passport_id="+ShopConfig.getInstance().getPassportId()+"&agentsInvite=1";// 填小程序路径
                // The program type is taken from the secret header config rather than fixed here.
                req.miniprogramType = secretHeader.getMiniprogramType();
                api.sendReq(req);

            }
        });


        TextView text_old_version = findViewById(R.id.tv_old_version);
        // Paint.setFlags replaces the whole flag set rather than adding the underline flag to the
        // existing flags.
        text_old_version.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //下划线
        text_old_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the team name, avatar and id, along with a true flag, to the older
                // add-members screen.
                UiHelper.goAddMembersActivity(InviteAgentActivity.this, team_name,team_avatar, true, team_id);
            }
        });


        ll_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wx_code_url is read at tap time, so the poster uses whatever the latest
                // getwxacode reply stored, or the empty string if none has arrived.
                final ShareTeaminvitationQRView shareTeaminfo = new ShareTeaminvitationQRView(InviteAgentActivity.this,team_owner_name,team_owner_avatar,team_avatar,team_name,wx_code_url);
                shareTeaminfo.setOnShareImgeToWechatListener(new ShareTeaminvitationQRView.OnShareImgeToWechatListener() {
                    @Override
                    public void shareImgeToWechatListener(final File file) {

                        // The dialog is built with an empty title and message, and its two buttons
                        // decide whether the generated file is shared.
                        final ConstomDialog shareDialog = new ConstomDialog(InviteAgentActivity.this, "", "");
                        shareDialog.setOnExitListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (shareDialog.isShowing()) {
                                    shareDialog.dismiss();
                                }
                            }
                        });
                        // Despite its name, this listener is the one that performs the share,
                        // while the exit listener only dismisses the dialog.
                        shareDialog.setOnCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This is called before wechatPictureShare on every share, and the
                                // outcome of the share is reported only through the returned
                                // boolean.
                                ShareUtil.setAsMAIFOUShare();
                                boolean isOk = ShareUtil.wechatPictureShare(file.getPath(), null);
                                // A false return shows the client-unavailable toast, and the
                                // dialog is closed either way.
                                if (!isOk) {
                                    Toast.makeText(InviteAgentActivity.this, R.string.wechat_client_inavailable, Toast.LENGTH_SHORT).show();
                                }
                                if (shareDialog != null && shareDialog.isShowing()) {
                                    shareDialog.dismiss();
                                }
                            }
                        });
                        shareDialog.show();
                    }
                });
                shareTeaminfo.show();

            }
        });

        // This runs after team_id has been read from the intent, because the request sends it.
        getwxacode(team_id);

    }



    private void getwxacode(String team_id) {
        // Sends the passport id, shop id, team id, the accept-invitation page path and the literal
        // "100". The loading dialog spans the call through onBefore and onAfter.
        NetworkRepository.getwxacode(ShopConfig.getInstance().getPassportId(), ShopConfig.getInstance().getShopId(), team_id,"pages/acceptInvitation/acceptInvitation", "100",new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors are left to the base callback, and wx_code_url keeps its previous value.
                super.onError(call, e);
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optString yields an empty string when url is missing, while malformed JSON
                    // is caught below and leaves the old value.
                    wx_code_url = jsonObject.optString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });





    }

}
