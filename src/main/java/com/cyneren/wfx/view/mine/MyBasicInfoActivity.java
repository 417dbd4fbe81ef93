/*
 * Shows the passport handed over by MineMainFragment and lets the user open the nickname,
 * password, certification and avatar screens. initView parses the "passport" extra first, because
 * every click handler and the initial avatar, nickname and phone fill read that parsed object. The
 * certification row's visibility follows the cached auth value: showAuthor applies it at once, and
 * a 4000 reply stores the server's authenticated value and applies it again. Results from
 * sub-screens come back through onActivityResult, which updates the nickname label for
 * REQUEST_CODE_NICKNAME and hands every result to showTakeUserPhoto.
 */
package com.cyneren.wfx.view.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.view.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人基本信息
 *
 */
public class MyBasicInfoActivity extends BaseActivity {

    /**
     * Lets the anonymous listeners below refer to the activity, since this inside them is the
     * listener.
     */
    MyBasicInfoActivity activity = this;

    /**
     * Matched in onActivityResult when MyChangeNicknameActivity returns.
     */
    public static int REQUEST_CODE_NICKNAME = 3000;

    MyRequestController requestController;

    ImageView iv_logo;
    TextView tv_nickname, tv_phone_no;
    RelativeLayout layout_nickname, layout_secret, layout_certify;

    /**
     * Parsed once in initView from the intent extra and read later by the click listeners.
     */
    Passport passport;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_basic_info;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("个人信息");
        tv_bar_right_title.setText("");

        // MineMainFragment opens this screen only once its passport has loaded, and sends it as JSON
        // in the "passport" extra, which is still there when the activity is recreated.
        passport = JSON.parseObject(getIntent().getStringExtra("passport"), Passport.class);

        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
        layout_secret = (RelativeLayout) findViewById(R.id.layout_secret);
        layout_certify = (RelativeLayout) findViewById(R.id.layout_certify);

        layout_nickname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyChangeNicknameActivity.class);
                // The nickname screen gets the current name and the passport id; an OK result
                // returns the new name in a "nickname" extra.
                intent.putExtra("name", passport.getUserinfo().getNickname());
                intent.putExtra("passport_id", passport.getPassport_id());
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
            }
        });

        layout_secret.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyChangePasswordActivity.class);
                intent.putExtra("passport_id", passport.getPassport_id());
                startActivity(intent);
            }
        });
        layout_certify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyCertifyInfoActivity.class);
                startActivity(intent);
            }
        });
        iv_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The result is read by showTakeUserPhoto under code 10; the fade animations
                // replace the default transition.
                Intent intent = new Intent(activity, DialogPhotoActivity.class);
                startActivityForResult(intent, 10);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // This first load applies no circle transform, unlike the new photo drawn in
        // showTakeUserPhoto.
        Glide.with(activity).load(passport.getUserinfo().getAvatar()).into(iv_logo);

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_nickname.setText(passport.getUserinfo().getNickname());
        tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);
        tv_phone_no.setText(passport.getUserinfo().getMobile());

        requestController = new MyRequestController(this);

        // Applies the cached auth value straight away so the row has a state before any reply; a
        // 4000 reply may change it.
        showAuthor();
        String author = PreferenceUtil.getInstance(this).getAuth();
        if (!author.equals("2") || !author.equals("0")) {
            this.requestNetDate_amount();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for an OK nickname result; only the label changes here.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_NICKNAME) {
            String nickname = data.getStringExtra("nickname");
            tv_nickname.setText(nickname);
        }

        // Called for every result; it filters on its own codes.
        showTakeUserPhoto(requestCode, resultCode, data);
    }


    void showTakeUserPhoto(int requestCode, int resultCode, Intent data) {

        // Both must match: request code 10 from the avatar tap and 1000 as the result code, not
        // RESULT_OK.
        if (requestCode == 10 && resultCode == 1000) {

            String img_url = data.getStringExtra("img_url");
            // The new picture is drawn at once with a circle crop before the save request is sent,
            // so the screen shows it whether or not the save succeeds.
            Glide.with(activity).load(img_url).
                    transform(new BitmapTransformation[]{new CircleTransform(activity)}).
                    into(iv_logo);

            requestNetDate_save_logo(img_url);
        }
    }


    void requestNetDate_save_logo(String avatar) {


        try {
            String id = PreferenceUtil.getInstance(activity).getPassport_id();
            // The avatar is wrapped in a JSON string under "data", giving {"avatar":...},
            // alongside the passport id, which is also passed as its own argument.
            JSONObject obj = new JSONObject();
            obj.put("avatar", avatar);

            Map<String, Object> datamaps = new TreeMap<String, Object>();
            datamaps.put("passport_id", id);
            datamaps.put("data", obj.toString());

            // Sent through getRequestController from BaseActivity rather than the
            // requestController field.
            getRequestController().requestNetDate_passport_change_user_info(datamaps, id);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 商家帐户日志
     */
    private void requestNetDate_amount() {
        Map<String, Object> datamaps = new TreeMap<String, Object>();
        datamaps.put("thirdpart_id", PreferenceUtil.getInstance(this).getShopId());
        // Account type is the literal "shop" here, where MineMainFragment reads it from
        // preferences.
        datamaps.put("account_type", "shop");
        requestController.requestNetDate_amount(datamaps);
    }

    @Override
    public void onResponseSuccess(int connectionId, String response) {
        super.onResponseSuccess(connectionId, response);
        // Every reply closes the loading dialog first.
        disMissLoadingDiaLog();
        switch (connectionId) {
            case 4000:

                Account account = JSON.parseObject(response, Account.class);
                // The server's authenticated value becomes the cached auth, and showAuthor re-runs
                // so a "0" hides the certification row.
                String auth = account.getAuth_info().getAuthenticated();

                PreferenceUtil.getInstance(this).setAuth(auth);

                showAuthor();

                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String errorCode, int connectionId, String msg) {
        super.onResponseFail(errorCode, connectionId, msg);
        disMissLoadingDiaLog();
    }

    private void showAuthor() {
        // Only "0" hides the row; any other value, including "2", shows it.
        if (PreferenceUtil.getInstance(this).getAuth().equals("0")) {
            layout_certify.setVisibility(View.GONE);
        } else {
            layout_certify.setVisibility(View.VISIBLE);
        }

    }
}
