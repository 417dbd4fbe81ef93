/*
 * Lets a newly bound user complete a profile before reaching the main screen. It starts from the
 * avatar and nickname already in ShopConfig and asks the server for is_team_leader. Gender taps
 * are sent at once, a picked or taken photo is uploaded and its URL saved as the avatar, and the
 * nickname is edited in MyChangeNicknameActivity. The Done button requires a nickname and then
 * either opens the team-creation web page for result 10000 or starts the main screen.
 * onActivityResult takes the nickname and web page results and hands every result to the camera
 * core.
 */
package com.cyneren.wfx.module.mine.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Constants;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyBaseInfoAreaEdit;
import com.cyneren.wfx.module.mine.MyChangeNicknameActivity;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人资料
 */
public class CompleteProfileActivity extends BaseActivity implements CameraCore.CameraResult,
        QiNiuUploadHelper.OnFinishListener {

    private RelativeLayout rlIcon;
    private SimpleDraweeView ivCamra;
    private RelativeLayout rlMenBg;
    private RelativeLayout rlWomenBg;
    private RelativeLayout rlLocation;
    private TextView tvLocationValue;
    private TextView cb_men_value;
    private TextView cb_women_value;
    private LinearLayout lv_nick_name;
    private TextView et_nickname;
    private CameraCore mCameraCore;
    /**
     * Request code for the nickname editor; onActivityResult matches its result against it.
     */
    public static int REQUEST_CODE_NICKNAME = 3000;
    private String nickName = "";
    private GalleryHelper mGalleryHelper;
    MyBaseInfoAreaEdit areaedit = new MyBaseInfoAreaEdit();
    private String passport_id;
    private QiNiuUploadHelper qiniuUploadHelper;
    private DialogPlus mPhotoDialog;
    /**
     * -1 means no gender picked yet, so the first tap of either option always sends.
     */
    int gender = -1;//1男2女
    /**
     * Stays 0 until getAppAnalysis answers, and also when that request fails, and Done treats 0 as
     * not a team leader.
     */
    private int is_team_leader;

    public CompleteProfileActivity() {
        // The upload helper is built in the constructor with this activity passed for both
        // arguments, so it is ready before onCreate.
        qiniuUploadHelper = new QiNiuUploadHelper(this, this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_complete_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mCameraCore = new YLCameraCore(this, this);
        mGalleryHelper = new GalleryHelper();
        rlIcon = (RelativeLayout) findViewById(R.id.rl_icon);
        ivCamra = (SimpleDraweeView) findViewById(R.id.iv_camra);
        rlMenBg = (RelativeLayout) findViewById(R.id.rl_men_bg);
        rlWomenBg = (RelativeLayout) findViewById(R.id.rl_women_bg);
        rlLocation = (RelativeLayout) findViewById(R.id.rl_location);
        tvLocationValue = (TextView) findViewById(R.id.tv_location_value);
        cb_men_value = (TextView) findViewById(R.id.cb_men_value);
        cb_women_value = (TextView) findViewById(R.id.cb_women_value);
        lv_nick_name = (LinearLayout) findViewById(R.id.lv_nick_name);
        et_nickname = (TextView) findViewById(R.id.et_nickname);
        TextView tvRight = (TextView) findViewById(R.id.tv_bar_right_title);
        tvRight.setText("完成");
        rlMenBg.setOnClickListener(this);
        rlWomenBg.setOnClickListener(this);
        ivCamra.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        lv_nick_name.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        passport_id = ShopConfig.getInstance().getPassportId();
        ivCamra.setImageURI(Uri.parse("res://" + JalvadorApplication.instance.getPackageName() + "/2131232460"));

        areaedit.onCreate(this, tvLocationValue, true);
        TextView titleTxt = (TextView) findViewById(R.id.tv_bar_title);
        titleTxt.setText("完善个人资料");
        findViewById(R.id.tv_back_title).setVisibility(View.INVISIBLE);

        ShopConfig shopConfig = ShopConfig.getInstance();
        String imgUrl = shopConfig.getAvatar();
        setUserIcon(imgUrl);

        if (!TextUtils.isEmpty(shopConfig.getNickName())) {
            nickName = shopConfig.getNickName();
            // An empty stored nickname leaves nickName empty, which blocks Done until the user
            // sets one.
            et_nickname.setText(nickName);
        }
        // Fetches is_team_leader with a loading dialog shown for the duration of the request.
        getAppAnalysis();
    }

    private void getAppAnalysis() {
        NetworkRepository.getAppAnalysis(new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // Paired with the dismiss in onAfter.
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                JSONObject responseJs = null;
                try {
                    responseJs = new JSONObject(response);
                    // A missing or non-numeric is_team_leader throws here and leaves the previous
                    // value, 0 unless set before.
                    is_team_leader = responseJs.getInt("is_team_leader");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_men_bg:
                // switchSelet uses 0 and 1 for the views while changeSex uses the server codes 1
                // and 2, so men is (0, 1) and women (1, 2).
                switchSelet(0);
                changeSex(1);
                break;
            case R.id.rl_women_bg:
                switchSelet(1);
                changeSex(2);
                break;
            case R.id.iv_camra:
                if (mPhotoDialog == null) {
                    // The dialog is built once and reused on later taps.
                    mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
                }
                mPhotoDialog.show();
                break;
            case R.id.lv_nick_name:
                Intent intent = new Intent(this, MyChangeNicknameActivity.class);
                intent.putExtra("name", nickName);
                intent.putExtra("passport_id", passport_id);
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
                break;

            case R.id.tv_bar_right_title:{
                // Done is refused only for an empty nickname; gender, avatar and area are not
                // checked.
                if (TextUtils.isEmpty(nickName)) {
                    showToast("昵称不能为空");
                    return;
                }
                // E.g. if the analysis answered is_team_leader 0, or never answered, the
                // team-creation page opens for result 10000; any other value goes straight to the
                // main screen while this activity stays open.
                if (is_team_leader == 0) {
                    String leaderUrl = Constants.getCreateTeamUrl();
                    Intent regIntent = UiHelper.getWebViewActIntent(CompleteProfileActivity.this, leaderUrl, false);
                    regIntent.putExtra("is_new_reg", true);
                    startActivityForResult(regIntent, 10000);
                    handlerBackAnimation();
                } else {
                    startActivity(UiHelper.getMainIntent(CompleteProfileActivity.this));
                }
            }
                break;
        }
    }

    private void setUserIcon(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl))
            return;
        String uri;
        if (imgUrl.startsWith("http") || imgUrl.startsWith("file://")) {
            uri = imgUrl;
        } else {
            uri = "file://" + imgUrl;
        }
        ivCamra.setImageURI(Uri.parse(uri));
        // Once a real image is shown, the btn_camra view is hidden.
        findViewById(R.id.btn_camra).setVisibility(View.GONE);
    }

    private void setLeftDrable(TextView textView, int res) {
        Drawable nav_up = getResources().getDrawable(res);
        // setCompoundDrawables draws with the drawable's own bounds, so without setting them the
        // icon would have zero size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        textView.setCompoundDrawables(nav_up, null, null, null);
    }

    private void switchSelet(int where) {
        // Both options are reset first, so after the switch exactly one is highlighted; a where
        // other than 0 or 1 leaves both plain.
        rlMenBg.setBackgroundResource(R.drawable.info_default);
        rlWomenBg.setBackgroundResource(R.drawable.info_default);
        setLeftDrable(cb_men_value, R.drawable.man);
        rlMenBg.setBackgroundResource(R.drawable.info_default);
        setLeftDrable(cb_women_value, R.drawable.woman);
        switch (where) {
            case 0:
                rlMenBg.setBackgroundResource(R.drawable.info_man_select);
                setLeftDrable(cb_men_value, R.drawable.man_select);
                break;
            case 1:
                rlWomenBg.setBackgroundResource(R.drawable.info_woman_select);
                setLeftDrable(cb_women_value, R.drawable.woman_select);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onSuccess(String path) {
        showTakeUserPhoto(path);
    }

    @Override
    public void onSinglePhotoSuccess(int maxNum, String photoPath) {

    }

    private void showTakeUserPhoto(String picturePath) {
        // Upload starts and the local file is shown at once as a preview; the server avatar is
        // only changed after onUploadSuccess.
        qiniuUploadHelper.startUpload(picturePath);
        setUserIcon(picturePath);
    }

    @Override
    public void onUploadSuccess(List<String> imgUrlList) {
        showLoadingDialog("");
        // Only the first uploaded URL is used as the avatar; the dialog opened here is closed in
        // onResponseSuccess or onResponseFail.
        requestNetDate_save_logo(imgUrlList.get(0));
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onGetListSuccess(List<String> selectedPhotos) {
        // Several selected photos can arrive, but only the first becomes the avatar.
        if (Utils.isListNotEmpty(selectedPhotos)) {
            showTakeUserPhoto(selectedPhotos.get(0));
        }
    }

    private void requestNetDate_save_logo(String avatar) {
        getRequestController().putUserAvatar(avatar);
    }

    private void changeSex(int i) {
        // Re-tapping the current gender sends nothing, since the request only goes out on a
        // change.
        if (gender != i) {
            gender = i;
            requestNetDate_sex();
        }
    }

    void requestNetDate_sex() {
        String passportId = ShopConfig.getInstance().getPassportId();
        try {
            JSONObject requestJs = new JSONObject();
            requestJs.put("gender", gender);

            // The request sends passport_id plus data as a JSON string, e.g. gender 2 gives data
            // {"gender":2}; TreeMap keeps the keys sorted.
            Map<String, Object> params = new TreeMap<>();
            params.put("passport_id", passportId);
            params.put("data", requestJs.toString());
            getRequestController().requestNetDate_passport_change_user_info(params, passportId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResponseFail(String url, int what, String result) {
        super.onResponseFail(url, what, result);
        hideLoadingDialog();
        showToast(result);

    }

    @Override
    public void onResponseSuccess(int what, String result) {
        super.onResponseSuccess(what, result);
        hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_NICKNAME) {
                // The nickname is written to the label, ShopConfig and the field that Done checks.
                String aliasName = data.getStringExtra("nickname");
                et_nickname.setText(aliasName);
                ShopConfig.getInstance().setNickName(aliasName);
                nickName = aliasName;
            } else if (requestCode == 10000) {
                // Only a page result carrying is_team_leader 1 opens the main screen with
                // from=register and closes this screen; other results leave the user here.
                if (data != null && data.getIntExtra("is_team_leader", 0) == 1) {
                    Intent intent = UiHelper.getMainIntent(CompleteProfileActivity.this);
                    intent.putExtra("from", "register");
                    startActivity(intent);
                    finishActivity();
                }
            }
        }
        // Called for every result, including the ones handled above, so camera and gallery results
        // always reach the camera core.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
