/*
 * Shows another user's profile and, depending on the relation, offers approve and decline for a
 * pending application, an add-friend action, or chat. onCreate reads the target id and an
 * application id from the intent extras. requestFriendInfo then asks for the relation between the
 * shop id in ShopConfig and that target. The 2128 success parses rel_status, the user info and the
 * member relation, and updateView fills the fields and chooses the buttons. The justForCheck flag
 * makes that same handler close the screen when the pair are no longer friends.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.ViewUtils2;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.bean.friend.HttpApplyReasonBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.logic.UserLogic;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.TImgView;

import org.json.JSONObject;

/**
 * 好友、公告号 个人信息介绍
 */
public class ProfileActivity extends BaseActivity
{
    private TextView tv_location;
    private TextView tv_signature;
    private TextView btn_product_sell;
    private TextView btn_orded;
    private TImgView icon_friend;
    private TextView tv_user_name;
    private TextView tv_profile_detail;
    private TextView btn_dis_accepct;

    /**
     * Target id from the extras; updateView calls equals on it, so it must be non-null whenever
     * there is no application id or the pair are friends.
     */
    private String to_b_id;
    /**
     * Pending application id; when present and the pair are not friends, approve and decline are
     * shown and approve sends it.
     */
    private String appvId;

    private HttpUserInfoBean to_userInfo;
    private ContactBean contactBean;
    private FriendRequestController friendRequestController;

    /**
     * Only the value "friend" is treated as an existing friendship.
     */
    private String rel_status;
    /**
     * Written by every requestFriendInfo call; onCreate passes false, so the close-on-unfriend
     * check is off for the first load.
     */
    private boolean justForCheck = false;

    @Override
    protected int getContentViewRes()
    {
        return R.layout.layout_profile_file_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 

        tv_location = (TextView) findViewById(R.id.tv_loacation);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
        btn_product_sell = (TextView) findViewById(R.id.btn_product_sell);
        btn_orded = (TextView) findViewById(R.id.btn_orded);
        icon_friend = (TImgView) findViewById(R.id.icon_friend_icon);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_profile_detail = (TextView) findViewById(R.id.tv_profile_detail);
        btn_dis_accepct = (TextView) findViewById(R.id.btn_dis_accepct);

        View tv = findViewById(R.id.tv_bar_right_title);
        tv.setOnClickListener(this);

        btn_product_sell.setText(R.string.str_send_message);
        btn_product_sell.setOnClickListener(this);
        btn_orded.setOnClickListener(this);
        btn_dis_accepct.setOnClickListener(this);

        setTitleRes(R.string.str_title_profile_detial);

        // Extras must be read before requestFriendInfo, which sends to_b_id.
        getDataByBundle();
        friendRequestController = new FriendRequestController(this);
        requestFriendInfo(false);
    }

    @Override
    public void onResponseSuccess(int actionId, String response)
    {
        super.onResponseSuccess(actionId, response);

        hideLoadingDialog();
        switch (actionId)
        {
            case 2128:
            {
                try {
                    JSONObject jsObj = new JSONObject(response);
                    // optString yields an empty string for a missing key, which counts as not
                    // "friend" below.
                    rel_status = jsObj.optString("rel_status");
                    String member_relation = jsObj.optString("member_relation");
                    String to_userinfo = jsObj.optString("to_userinfo");

                    // to_userInfo keeps its previous value when a response lacks "to_userinfo", so
                    // the view is not cleared.
                    if (!TextUtils.isEmpty(to_userinfo)) {
                        to_userInfo = JSON.parseObject(to_userinfo, HttpUserInfoBean.class);
                    }

                    if (!TextUtils.isEmpty(member_relation)) {
                        contactBean = JSON.parseObject(member_relation, ContactBean.class);
                    }

                    if (to_userInfo != null) {
                        updateView(to_userInfo);
                    }

                    if (TextUtils.isEmpty(to_b_id)) {
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Without justForCheck the handler returns here, so the relation check below runs
                // only for check requests.
                if ( !justForCheck)
                {
                    return;
                }

                // Any status other than "friend", including an empty one, shows the toast and
                // closes the screen.
                if ( ! ("friend".equals(rel_status)))
                {
                    showToast("你们的好友关系已经解除");
                    finish();
                }

                break;
            }
            case 2123:
            {
                showToast("发送请求成功");
                break;
            }
            case 2125:
            {
                showToast("已拒绝");
                removeConversation();
                break;
            }
        }
    }

    @Override
    public void onResponseFail(String apiName, int actionId, String error)
    {
        super.onResponseFail(apiName, actionId, error);

        hideLoadingDialog();
        // Only for 2123 failures, the apiName argument is matched against error codes: 30004,
        // 42004 and 42005 each get their own message and skip the generic toast.
        if ( actionId == 2123)
        {
            String errorCode = apiName;
            if ("30004".equals(errorCode)) {
                showToast("这个用户不存在");
                return;
            }

            if ("42004".equals(errorCode)) {
                showToast("你所邀请的好友不能是你自己");
                return;
            }

            if ("42005".equals(errorCode)) {
                showToast("你们已经是好友");
                return;
            }
        }

        showToast(error);
    }

    private void getDataByBundle()
    {
        // Without extras both ids stay null.
        Bundle bd = getIntent().getExtras();
        if ( bd == null )
        {
            return ;
        }

        to_b_id = bd.getString("key_sender_user_id");
        appvId = bd.getString("appv_id");
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_dis_accepct:
            {
                // Declining sends no request; it only closes the screen.
                finishActivity();
                break;
            }
            case R.id.btn_product_sell:
            {
                goChat();
                break;
            }
            case R.id.btn_orded:
            {
                // The button is disabled before the request is sent, and a failed approval does
                // not re-enable it.
                btn_orded.setBackgroundResource(R.drawable.rectangle_round_gray);
                btn_orded.setTextColor(getResources().getColor(R.color.black));
                btn_orded.setText("已同意");
                btn_orded.setEnabled(false);

                friendRequestController.approveFriend(appvId);
                break;
            }
        }
    }

    private void updateView(HttpUserInfoBean infoBean)
    {
        if ( infoBean == null )
        {
            return;
        }

        // An empty signature or location is shown as "无".
        String signature = "无";
        if ( ! TextUtils.isEmpty(infoBean.getSignature()) )
        {
            signature = infoBean.getSignature();
        }

        String locatin = "无";
        if ( ! TextUtils.isEmpty(infoBean.getLocation()) )
        {
            locatin = infoBean.getLocation();
        }

        tv_location.setText(locatin);
        tv_signature.setText(signature);

        tv_user_name.setText(infoBean.getNickname());

        String sex = UserLogic.getGender(infoBean);
        // The age gets the "岁" suffix; for age 25 the detail line reads the gender text, two
        // spaces, then "25岁".
        String age = String.valueOf(UserLogic.getAge(infoBean));
        age = age + "岁";

        tv_profile_detail.setText(sex + "  " + age);

        int dimension = Utils.dp2px(this , 90);
        icon_friend.setAsCircle(getResources().getColor(R.color.white) , Utils.dp2px(this , 2) ).setPlaceholderImage(R.drawable.vip_default).setImageURIWithReszing(infoBean.getAvatar(),dimension , dimension);

        // Four cases: pending application and not friends shows approve and decline; own shop id
        // hides all three buttons; not friends rewires the buttons but keeps them hidden; friends
        // shows only send-message.
        if ( !TextUtils.isEmpty(appvId) && ! "friend".equals(rel_status))
        {
            ViewUtils2.setVisible(false ,btn_product_sell);
            ViewUtils2.setVisible(true ,btn_orded);
            ViewUtils2.setVisible(true ,btn_dis_accepct);
        }
        else
        {
            if (to_b_id.equals(ShopConfig.getInstance().getShopId()))
            {
                ViewUtils2.setVisible(false, btn_product_sell);
                ViewUtils2.setVisible(false, btn_orded);
                ViewUtils2.setVisible(false, btn_dis_accepct);
            }
            else
            {
                if ( ! ("friend".equals(rel_status)) )
                {
                    btn_dis_accepct.setText("发送消息");
                    btn_orded.setText("加好友");

                    // Decline is repurposed as a chat button and approve as add-friend, but both
                    // stay hidden along with the divider.
                    btn_dis_accepct.setOnClickListener(goChatListener);
                    ViewUtils2.setVisible(false ,btn_dis_accepct);

                    View viewById = findViewById(R.id.v_fenge);
                    viewById.setVisibility(View.GONE);


                    btn_orded.setOnClickListener(null);
                    btn_orded.setOnClickListener(addFriendListener);
                    ViewUtils2.setVisible(false , btn_product_sell);
                    ViewUtils2.setVisible(false ,btn_orded);
                }
                else
                {
                    ViewUtils2.setVisible(true, btn_product_sell);
                }
            }
        }


    }

     View.OnClickListener goChatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goChat();
        }
    };

    /**
     * Reads to_userInfo's passport id, so it assumes a 2128 response already filled to_userInfo.
     */
    View.OnClickListener addFriendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           HttpApplyReasonBean bean =new HttpApplyReasonBean();
            ShopConfig shopConfig = ShopConfig.getInstance();
            bean.setFrom_b_id( shopConfig.getShopId());
            bean.setTo_passport_id(to_userInfo.getPassport_id());
            bean.setTo_b_id(to_b_id);
            bean.setFrom_passport_id(shopConfig.getPassportId());
            friendRequestController.applyFriends(bean);

            btn_orded.setBackgroundResource(R.drawable.rectangle_round_gray);
            btn_orded.setTextColor(getResources().getColor(R.color.black));
            btn_orded.setText("已申请");
            // Disabled right after sending, so repeated taps do not send the application again.
            btn_orded.setEnabled(false);
        }
    };

    private void goChat()
    {
    }

    private void removeConversation()
    {
    }

    private void requestFriendInfo(boolean justForCheck)
    {
        // Stored before the request so the 2128 response knows whether to run the relation check.
        this.justForCheck = justForCheck;
        friendRequestController.getFriendInfo(ShopConfig.getInstance().getShopId() , to_b_id);
    }
}
