/*
 * Shows a user's profile (avatar, nickname, phone, gender, area and signature) and lets the user
 * edit it. initView takes passport_id and shop_id from the intent, falling back to ShopConfig,
 * wires the click handlers, then starts the amount and passport requests; their callbacks fill the
 * views and store the parsed Passport. Nickname and signature are edited in child activities whose
 * results come back through onActivityResult, while gender is sent directly. A new avatar goes
 * from the photo dialog through the CameraCore callbacks to the QiNiu upload, and then to the
 * server and the local caches.
 */
package com.cyneren.wfx.module.mine;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MemberInfo;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.my.Account;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.http.controller.MyRequestController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.MessageController;
import com.cyneren.wfx.module.view.widget.YLCityPicker;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import com.bumptech.glide.Glide;

import okhttp3.Call;

/**
 * Acts as the listener for both picked or taken photos (CameraCore.CameraResult) and upload
 * completion (QiNiuUploadHelper.OnFinishListener); initView passes this to both helpers.
 */
public class MyBasicInfoActivity extends BaseActivity implements CameraCore.CameraResult,
        QiNiuUploadHelper.OnFinishListener {

    /**
     * Request codes for the nickname and signature editors; onActivityResult compares against them
     * to decide which extra to read, so they must differ from each other and from 1002, the
     * settings code.
     */
    public static int REQUEST_CODE_NICKNAME = 3000;
    public static int REQUEST_CODE_DIY_SIGN = 3001;

    String passport_id, shop_id;
    /**
     * Set only by the passport response, so it stays null until that request succeeds; the
     * nickname, signature and password handlers return early while it is null.
     */
    Passport passport;//用户信息

    ImageView iv_logo;
    RelativeLayout layout_sex, layout_area, layout_diysign;
    TextView tv_sex, tv_area, tv_sign;
    RelativeLayout layout_nickname, layout_secret, layout_certify;
    TextView tv_nickname, tv_phone_no;
    MyRequestController requestController;
    /**
     * Alias of this, used inside the anonymous listeners where this would mean the listener.
     */
    MyBasicInfoActivity activity = this;
    /**
     * Holds the gender just picked in the dialog; requestNetDate_sex sends it and its response
     * reads it again to set the label. The passport response overwrites it with the server value.
     */
    int gender = 0;//性别 1男 2女 默认为0
    /**
     * Handles area selection and writes the chosen area into tv_area once initView calls its
     * onCreate.
     */
    MyBaseInfoAreaEdit areaedit = new MyBaseInfoAreaEdit();

    private YLCityPicker cityPicker;

    private Address_arrEntity address_arrEntity;

    private CameraCore mCameraCore;

    private GalleryHelper mGalleryHelper;

    private DialogPlus mPhotoDialog;

    private QiNiuUploadHelper mQiNiuUploadHelper;

    private View layout_setting;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_basic_info;
    }

    @Override
    protected void initView() {
        super.initView();
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(this, this);
        mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);

        TextView tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        TextView tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("个人信息");
        tv_bar_right_title.setText("");

        passport_id = getIntent().getStringExtra("passport_id");
        shop_id = getIntent().getStringExtra("shop_id");
        // Without a passport_id extra, both ids come from ShopConfig and any shop_id extra is
        // discarded; with a passport_id but no shop_id, shop_id stays null and is passed as-is to
        // requestAmount.
        if (passport_id == null) {//passport_id为空 id为当前登录的用户
            passport_id = ShopConfig.getInstance().getPassportId();
            shop_id = ShopConfig.getInstance().getShopId();
        }

        layout_setting = findViewById(R.id.layout_setting);
        // The settings row starts hidden, so the MySettingActivity path in onClick only runs if
        // something makes it visible again.
        layout_setting.setVisibility(View.GONE);

        //头像
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // Loading a null model shows the default avatar placeholder until the passport response
        // loads the real one.
        Glide.with(activity).load((String) null).placeholder(R.drawable.default_avatar).into(iv_logo);

        //性别 地区 签名
        layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_area = (TextView) findViewById(R.id.tv_area);
        layout_area = (RelativeLayout) findViewById(R.id.layout_area);
        layout_diysign = (RelativeLayout) findViewById(R.id.layout_diy_sign);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_sign.setText("这人很懒，还没有填写签名");

        //先把对话框背景填满
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, JalvadorApplication.mHeight - com.cyneren.wfx.comm.Utils.getStatusBarHeight(this));
        findViewById(R.id.v_cover).setLayoutParams(layoutParams);

        //选择地区
        areaedit.onCreate(activity, tv_area, true);


        //点击了性别
        layout_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new bottom-anchored dialog on each tap and stretches its width to the
                // screen width taken from Utils.getScreenSize.
                final Dialog dialog = new Dialog(activity, R.style.index_detail_more);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialog_anim);
                dialog.setContentView(R.layout.activity_info_sex_dialog);
                WindowManager.LayoutParams lp = window.getAttributes();
                int screenWidth = Utils.getScreenSize(activity)[0];
                lp.width = screenWidth;

                LinearLayout layout_boy = (LinearLayout) dialog.findViewById(R.id.layout_boy);
                LinearLayout layout_girl = (LinearLayout) dialog.findViewById(R.id.layout_girl);
                LinearLayout layout_cancel = (LinearLayout) dialog.findViewById(R.id.layout_cancel);

                layout_boy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets gender before the request so the response can label it; the dialog
                        // closes right away, whatever the request's outcome.
                        gender = 1;
                        requestNetDate_sex();
                        dialog.dismiss();
                    }
                });
                layout_girl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gender = 2;
                        requestNetDate_sex();
                        dialog.dismiss();
                    }
                });
                layout_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        layout_diysign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current signature and passport id to the editor, whose result returns
                // under REQUEST_CODE_DIY_SIGN.
                if (passport == null) {
                    return;
                }
                Intent intent = new Intent(activity, MyChangeDIYSignActivity.class);
                intent.putExtra("sign", passport.getUserinfo().getSignature());
                intent.putExtra("passport_id", passport.getPassport_id());
                startActivityForResult(intent, REQUEST_CODE_DIY_SIGN);
            }
        });

        //昵称 密码 实名
        layout_nickname = (RelativeLayout) findViewById(R.id.layout_nickname);
        layout_secret = (RelativeLayout) findViewById(R.id.layout_secret);
        layout_certify = (RelativeLayout) findViewById(R.id.layout_certify);

        layout_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passport == null) {
                    return;
                }
                Intent intent = new Intent(activity, MyChangeNicknameActivity.class);
                intent.putExtra("name", passport.getUserinfo().getNickname());
                intent.putExtra("passport_id", passport.getPassport_id());
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
            }
        });
        layout_secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passport == null) {
                    return;
                }
                Intent intent = new Intent(activity, MyChangePasswordActivity.class);
                intent.putExtra("passport_id", passport.getPassport_id());
                startActivity(intent);
            }
        });
        // Unlike the other rows, this one does not wait for passport; its visibility is controlled
        // by showAuthor instead.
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
                // Builds the photo dialog lazily on the first tap and reuses it on later taps.
                if (mPhotoDialog == null) {
                    mPhotoDialog = mGalleryHelper.getPhotoDialog(activity, mCameraCore);
                }
                mPhotoDialog.show();
            }
        });

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);

        requestController = new MyRequestController(this);

        // Sets the certification row from the cached status before any network result; the amount
        // response updates the status and calls this again.
        showAuthor();
        requestNetDate_amount();
        // Both requests show the loading dialog in onBefore and dismiss it when they finish or
        // fail.
        requestNetDate_passport();
    }

    private void requestNetDate_amount() {
        // Asks for the shop's account with type "shop"; only the authentication status is used
        // from the reply.
        com.cyneren.wfx.comm.NetworkRepository.requestAmount(shop_id, "shop", new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String string) {
                super.onResponse(string);
                dismissLoadingDialog();

                // Stores the parsed authenticated status through setZeroKeyValue, which showAuthor
                // reads, so the row reflects the latest server value.
                Account account = JSON.parseObject(string, Account.class);
                String auth_status = account.getAuth_info().getAuthenticated();

                ShopConfig.getInstance().setZeroKeyValue(auth_status);

                showAuthor();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        //登出
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            finish();
            return;
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_NICKNAME) {
                // The editor returns the new nickname, which is shown, cached in ShopConfig and
                // copied into passport so the next edit starts from it.
                String nickname = data.getStringExtra("nickname");
                tv_nickname.setText(nickname);
                ShopConfig.getInstance().setNickName(nickname);
                if (passport != null) {
                    passport.getUserinfo().setNickname(nickname);
                }
            } else if (requestCode == REQUEST_CODE_DIY_SIGN) {
                // The signature is shown as returned, so an empty result displays as blank rather
                // than the default text used elsewhere.
                String sign = data.getStringExtra("sign");
                tv_sign.setText(sign);

                if (passport != null) {
                    passport.getUserinfo().setSignature(sign);
                }
            }
        }
        // Every result, including the nickname and signature ones, is also passed to mCameraCore
        // so that camera and album results reach it.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_setting) {
            startActivityForResult(new Intent(activity, MySettingActivity.class), 1002);
        }
    }

    private void showAuthor() {//判断是否显示实名认证
        int visible = View.VISIBLE;

        String auth_status = ShopConfig.getInstance().getZeroKeyValue();
        // A cached status of "0" hides the certification row; any other value shows it.
        if (auth_status.equals("0")) {
            visible = View.GONE;
        }

        layout_certify.setVisibility(visible);
    }

    @Override
    public void onResponseSuccess(int mark, String data) {
        // Results of requests made through the request controller end up here and in
        // onResponseFail, and both close the loading dialog.
        super.onResponseSuccess(mark, data);
        dismissLoadingDialog();
    }

    @Override
    public void onResponseFail(String fail, int megcode, String info) {
        super.onResponseFail(fail, megcode, info);
        dismissLoadingDialog();
    }

    @Override
    public void onSinglePhotoSuccess(int requestCode, String imagePath) {
    }

    @Override
    public void onGetListSuccess(List<String> imageList) {//获取到了选中的list，也就是path list
        // Only the first selected path is used; it follows the same route as a taken photo through
        // onSuccess.
        final String imagePath = imageList.get(0);
        onSuccess(imagePath);
    }

    @Override
    public void onFail(String message) {
    }

    @Override
    public void onSuccess(String imagePath) {//拍照获取到地址。
        // Shows the local image as a preview at once, before the upload finishes.
        Glide.with(activity).load(imagePath).into(iv_logo);
        mQiNiuUploadHelper.startUpload(imagePath);
    }

    @Override
    public void onUploadSuccess(List<String> url) {
        // Takes the first uploaded URL, saves it to the server, caches it in ShopConfig and
        // refreshes the messaging avatar.
        String path = url.get(0);
        requestNetDate_save_logo(path);
        ShopConfig.getInstance().setAvatar(path);
        MessageController.refreshUserAvatar(path);
    }

    @Override
    public void onUploadFailed() {

    }

    //以下开始请求
    void requestNetDate_passport() {//获取用户信息
        NetworkRepository.requestPassport(passport_id, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String string) {
                super.onResponse(string);
                dismissLoadingDialog();

                // Stores the parsed passport, which unlocks the nickname, signature and password
                // handlers, then fills every profile view from its userinfo.
                passport = JSON.parseObject(string, Passport.class);
                tv_nickname.setText(passport.getUserinfo().getNickname());
                tv_phone_no.setText(passport.getUserinfo().getMobile());
                // The stored avatar value goes through qiniuUrlProcess to build the URL Glide
                // loads.
                Glide.with(activity).load(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(passport.getUserinfo().getAvatar()))
                        .into(iv_logo);
                gender = passport.getUserinfo().getGender();
                String location = passport.getUserinfo().getLocation();
                String signature = passport.getUserinfo().getSignature();
                // Maps gender 0 to 未设置, 1 to 男 and any other value to 女; for example 2 shows 女.
                if (gender == 0) {
                    tv_sex.setText("未设置");
                } else {
                    tv_sex.setText(gender == 1 ? "男" : "女");
                }
                tv_area.setText(location);
                // An empty or null signature falls back to the default placeholder text.
                tv_sign.setText(TextUtils.isEmpty(signature) ? "这人很懒，还没有填写签名" : signature);
                //会用到
                ShopConfig.getInstance().setAvatar(passport.getUserinfo().getAvatar());
                ShopConfig.getInstance().setNickName(passport.getUserinfo().getNickname());
            }
        });
    }

    void requestNetDate_save_logo(String fileName) {//提交logo到服务器
        // Sends the uploaded file name through the base request controller rather than
        // NetworkRepository.
        getRequestController().putUserAvatar(fileName);
    }

    private void requestNetDate_sex() {//性别
        // Builds a MemberInfo with only gender set and sends it for this passport_id.
        MemberInfo info = new MemberInfo();
        info.gender = gender;
        NetworkRepository.requestChangeUserInfo(passport_id, info, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
                // Shows the exception message in a short toast; the label keeps its previous text.
                Utils.showToastShort(activity, "修改失败：" + e.getMessage());
            }

            @Override
            public void onResponse(String string) {
                super.onResponse(string);
                dismissLoadingDialog();
                // Applies the same 0/1/other label mapping as the passport response to the value
                // just sent.
                if (gender == 0) {
                    tv_sex.setText("未设置");
                } else {
                    tv_sex.setText(gender == 1 ? "男" : "女");
                }
            }
        });
    }
}
