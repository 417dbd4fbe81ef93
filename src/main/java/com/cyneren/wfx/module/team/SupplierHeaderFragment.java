/*
 * Renders a supplier's header: avatar, banner, name, service-fee badge, three ratings,
 * certification badge, credit level and tel/QQ buttons. The host activity fills it through its two
 * listener callbacks. onSetInfoUi draws the basic profile, and onSupplierAuthInfo drives the
 * badge, the contact buttons and the credit level. onSupplierAuthInfo also stores the team info
 * that the click handlers later read. Views are bound in onViewCreated, so both callbacks assume
 * it has already run. The canClickAvatar argument, read there, decides whether the avatar opens
 * the supplier page and whether tel/QQ and the credit level may show.
 */
package com.cyneren.wfx.module.team;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rx.functions.Action1;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.bean.supplierManager.SupplierAuthInfoBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.widget.TImgView;

public class SupplierHeaderFragment extends BaseFragment implements SupplierTeamHostActivity.OnSetInfoUiListener, SupplierTeamHostActivity.OnSupplierAuthInfoListener, View.OnClickListener {

    /**
     * Argument key read in onViewCreated; a missing key reads as false, which disables the avatar
     * and keeps tel/QQ and the credit level hidden.
     */
    public static final String CAN_CLICK_AVATAR_TAG = "canclickavatar";
    private TImgView teamAvatarImageView;
    private TImgView teamBackgroundImage;
    private TextView teamNameTv;

    private SimpleDraweeView supplierMarkTv;//供应商认证
    private TextView telTv;
    private TextView qqTv;
    private LinearLayout supplierLevelLayout;//供应商信用等级
    private View linear_bg_auth;
    private TextView txt_supplierauth;

    private TextView enterpriseShipSpeedTv;//发货速度
    private TextView enterpriseDescriptionConformTv;//描述相符
    private TextView enterpriseServiceTv;//商家服务
    private ImageView iv_fee_vip;//服务费用标志

    private boolean canClickAvatar;//是否可以点击头像

    /**
     * Set on every onSupplierAuthInfo call, including ones with a null auth bean; onClick and
     * startSupplierDescriptionActivity read it.
     */
    private TeamInfo mTeamInfo;


    /**
     * Turns a rating string into display text. Zero, negative or unparsable input gives "-". A
     * positive value is returned as the original string, so "4.80" stays "4.80" and is not
     * reformatted to "4.8". A null input also gives "-".
     */
    private String getScoreAsStr(String rateStr){
        if(rateStr==null)return "-";
        try{
            float rate=Float.valueOf(rateStr);
            if(rate<=0)return "-";
            return String.valueOf(rateStr);

        }catch (NumberFormatException e){
            return "-";
        }
    }

    private void setAuthType(AuthInfo auth_info){
        // Hands the certification name, color and icon to UiHelper together with the badge
        // background, icon and text views.
        UiHelper.setAuthInfo(getActivity(),auth_info.getName(),auth_info.getColor(),auth_info.getIcon(),linear_bg_auth,supplierMarkTv,txt_supplierauth);
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_supplier_header;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enterpriseShipSpeedTv = ((TextView) view.findViewById(R.id.enterpriseShipSpeedTv));
        enterpriseDescriptionConformTv = ((TextView) view.findViewById(R.id.enterpriseDescriptionConformTv));
        enterpriseServiceTv = ((TextView) view.findViewById(R.id.enterpriseServiceTv));
        // The fragment must be created with an arguments Bundle, since getArguments() is
        // dereferenced directly.
        canClickAvatar = getArguments().getBoolean(CAN_CLICK_AVATAR_TAG);
        telTv = ((TextView) view.findViewById(R.id.telTv));
        qqTv = ((TextView) view.findViewById(R.id.qqTv));
        supplierMarkTv = (SimpleDraweeView) view.findViewById(R.id.supplierMarkTv);
        supplierLevelLayout = ((LinearLayout) view.findViewById(R.id.supplierLevelLayout));
        linear_bg_auth = view.findViewById(R.id.linear_bg_auth);
        txt_supplierauth = (TextView) view.findViewById(R.id.txt_supplierauth);
        teamAvatarImageView = ((TImgView) view.findViewById(R.id.teamAvatarImageView));
        teamNameTv = ((TextView) view.findViewById(R.id.teamNameTv));
        iv_fee_vip = (ImageView) view.findViewById(R.id.iv_fee_vip);
        teamBackgroundImage = (TImgView) view.findViewById(R.id.teamBackgroundImage);
        // Placeholders are set here so the header shows defaults before either callback delivers
        // data.
        teamAvatarImageView.setPlaceholderImage(R.drawable.default_avatar);
        teamBackgroundImage.setPlaceholderImage(R.drawable.default_img);
        // A disabled view does not fire its click listener, so the avatar case in onClick is
        // reached only when canClickAvatar is true.
        teamAvatarImageView.setEnabled(canClickAvatar);
        teamAvatarImageView.setOnClickListener(this);
        telTv.setOnClickListener(this);
        qqTv.setOnClickListener(this);
    }


    @Override
    public void onSetInfoUi(Supplier_Arr supplierInfo) {
        //设置头像


        teamAvatarImageView.setPlaceholderImage(R.drawable.default_avatar);
        teamAvatarImageView.setAsRound(super.getResources().getColor(R.color.color_3cdddddd));
        teamAvatarImageView.setThumbniailUrl(supplierInfo.pic_path);
        //设置背景图片
        teamBackgroundImage.setPlaceholderImage(R.drawable.top_team_bg);
        teamBackgroundImage.setImageURI(supplierInfo.supplier_banner);
        //设置名字
        teamNameTv.setText(supplierInfo.supplier_title);

        // The badge shows only when yl_fee_vip is exactly 1; any other value removes it from
        // layout with GONE.
        iv_fee_vip.setVisibility(supplierInfo.yl_fee_vip == 1 ? View.VISIBLE : View.GONE);
        //评分
        if(supplierInfo.rate_info!=null){
            // Each label is its caption, two spaces, then the score; e.g. service_rate "4.8" gives
            // the caption followed by "  4.8", while "0" or "abc" gives "  -".
            enterpriseServiceTv.setText("商家服务" + "  " + getScoreAsStr(supplierInfo.rate_info.service_rate));
            enterpriseDescriptionConformTv.setText("描述相符" + "  " + getScoreAsStr(supplierInfo.rate_info.desc_rate));
            enterpriseShipSpeedTv.setText("发货速度" + "  " + getScoreAsStr(supplierInfo.rate_info.deliver_rate));
        }

    }

    @Override
    public void onSupplierAuthInfo(SupplierAuthInfoBean authInfoBean, TeamInfo teamInfo) {
        // Stored before the null checks, so the click handlers always see the latest team info.
        mTeamInfo = teamInfo;
        if (authInfoBean == null) {
            // INVISIBLE hides the badge but keeps its space, unlike the GONE used below.
            linear_bg_auth.setVisibility(View.INVISIBLE);
            return;
        }
        if(teamInfo==null){
            // A null teamInfo returns early, leaving tel/QQ, the badge and the credit level as
            // they were.
            return;
        }

        //设置联系电话和qq
        setTeamInfoUI(teamInfo);

        linear_bg_auth.setVisibility(View.VISIBLE);
        // The final badge visibility depends on the type: an empty or null type removes it with
        // GONE, and any other type shows it.
        if (TextUtils.isEmpty(authInfoBean.getType())) {
            linear_bg_auth.setVisibility(View.GONE);
        } else {
            linear_bg_auth.setVisibility(View.VISIBLE);
        }
        if(authInfoBean.auth_info!=null){
            setAuthType(authInfoBean.auth_info);
        }
        //设置供应商信用等级
        if (canClickAvatar) {
            String credit_level =authInfoBean.getCredit_level();
            try {
                int level = Integer.parseInt(credit_level);
                addViewToLevelLayout(level);
            } catch (Exception e) {//若转化有误证明没有信用等级
            }
        } else {
            supplierLevelLayout.setVisibility(View.GONE);
        }

    }

    /**
    * 设置其他供应商的qq和电话可见性
    * */
    private void setTeamInfoUI(TeamInfo teamInfo){
        // Without a supplier, both contact buttons are hidden.
        if(teamInfo.supplier==null){
            setqqAndTelVisibility(View.GONE);
            return;
        }
        // Both buttons are shown only when supplier info exists and canClickAvatar is true; each
        // one is then hidden again if its own value (kefu or qq) is empty.
        if(teamInfo.supplier.info!=null&&canClickAvatar){
            setqqAndTelVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(teamInfo.supplier.info.kefu)){
                telTv.setVisibility(View.GONE);
            }else{
                telTv.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(teamInfo.supplier.info.qq)){
                qqTv.setVisibility(View.GONE);
            }else{
                qqTv.setVisibility(View.VISIBLE);
            }

        }else{
            setqqAndTelVisibility(View.GONE);
        }

    }

    private void setqqAndTelVisibility(int visibility){
        qqTv.setVisibility(visibility);
        telTv.setVisibility(visibility);
    }
//添加信用等级
    public void addViewToLevelLayout(int level) {
        // Delegates building the level views into supplierLevelLayout to UiHelper.
        UiHelper.addViewToLevelLayout(level, supplierLevelLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.telTv:
                // Reads mTeamInfo.supplier.info, which setTeamInfoUI checked before making this
                // view visible.
                if(TextUtils.isEmpty(mTeamInfo.supplier.info.kefu)){
                    Toaster.showTextToast(getActivity(),"供应商暂未填写手机号");
                }else{
                    // UiHelper.callPhone runs inside the subscriber, after RxPermissions emits the
                    // result of the CALL_PHONE request.
                    RxPermissions.getInstance(getActivity()).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            UiHelper.callPhone(getActivity(), mTeamInfo.supplier.info.kefu);
                        }
                    });
                }

                break;
            case R.id.qqTv:
                UiHelper.startQQ(getActivity(), mTeamInfo.supplier.info.qq);
                break;
            case R.id.teamAvatarImageView:
                startSupplierDescriptionActivity();
                break;
        }
    }

    private void startSupplierDescriptionActivity() {
        // Returns quietly if no team or supplier data has arrived yet.
        if(mTeamInfo==null)return;
        if(mTeamInfo.supplier==null)return;

        // The team id comes from the host activity's "teamid" intent extra; a missing or empty
        // extra becomes "", so the URL then ends in "/team_id/".
        String teamId=getActivity().getIntent().getStringExtra("teamid");
        if(TextUtils.isEmpty(teamId)){
            teamId="";
        }
        String url="http://"+ ShopConfig.getInstance().getYlDomain()+"/apps/sindex/id/"+mTeamInfo.supplier.supplier_id+"/team_id/"+teamId;
        UiHelper.startYLBaseWebViewActivity(getActivity(),url,false);
    }
}
