/*
 * Lets the user set a WeChat QR code image for the shop or, when opened with isPT true, for a
 * group-buy prompt that also carries a reminder text. A tap on the upload area opens a photo
 * dialog; the chosen path arrives in onGetListSuccess and is uploaded by QiNiuUploadHelper.
 * onUploadSuccess then stores the returned URL in qrcodeUrl and shows it. In group-buy mode Save
 * only returns the reminder and URL to the caller; otherwise it sends the URL to the server,
 * through a whole-bean V-shop update or a dedicated request, and returns the updated bean.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import okhttp3.Call;

public class ShopWexinQrcodeActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {
  private MyShopDataBean myShopDataBean;
  private CameraCore mCameraCore;
  private GalleryHelper mGalleryHelper;
  private QiNiuUploadHelper mQiNiuUploadHelper;
  private DialogPlus mPhotoCropDialog;

  private View view_upload;
  private View view_qrcode;
  private SimpleDraweeView iv_qrcode;
  private View view_line;
  private View view_reminder;
  private EditText et_reminder;
  private TextView tv_weixin_tip;
  private String qrcodeUrl;
  /**
   * True when opened from the group-buy flow; Save then returns extras instead of calling the
   * server.
   */
  private boolean isPT;
  /**
   * Defaults to true; when false, the upload area, the reminder field and the Save button are
   * disabled.
   */
  private boolean canEdit;//是否能编辑

  /**
   * Reads the intent extras into the views, so initView calls it only after every findViewById.
   */
  private void initPT() {
    isPT = getIntent().getBooleanExtra("isPT", false);
    String reminderStr = getIntent().getStringExtra("reminder");
    String weixinQrcodeUrl = getIntent().getStringExtra("weixin_qrcode");
    canEdit = getIntent().getBooleanExtra("can_edit", true);
    isShowReminder(isPT);
    // A missing or empty reminder falls back to the default prompt text.
    if (!TextUtils.isEmpty(reminderStr))
      et_reminder.setText(reminderStr);
    else
      et_reminder.setText("请长按识别二维码进群查询拼团状态,享更多拼团福利!");
    // Puts the cursor after the prefilled text.
    et_reminder.setSelection(et_reminder.getText().length());

    if (!TextUtils.isEmpty(weixinQrcodeUrl)) {
      qrcodeUrl = weixinQrcodeUrl;
      showWeixinQrcode(qrcodeUrl);
    }
    if (!canEdit) {
      // Works only because it runs after initView has set the click listener, which makes the view
      // clickable again.
      view_upload.setClickable(false);
      et_reminder.setEnabled(false);
      tv_bar_right_title.setVisibility(View.GONE);
    }
    if (isPT) {
      tv_bar_title.setText("参团成功后提示");
      tv_weixin_tip.setText("上传您的个人微信二维码，微信二维码将显示在用户分享拼团后，便于多次转发后消费者仍能联系您。");
    }
  }

  private void isShowReminder(boolean show) {
    if (show) {
      view_reminder.setVisibility(View.VISIBLE);
      et_reminder.setVisibility(View.VISIBLE);
      // The cast requires view_qrcode's parent to be a LinearLayout; its margins are cleared only
      // in reminder mode.
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_qrcode.getLayoutParams();
      params.setMargins(0, 0, 0, 0);
    } else {
      view_reminder.setVisibility(View.GONE);
      et_reminder.setVisibility(View.GONE);
    }
  }

  /**
   * Used only on a successful save: it returns the updated bean with RESULT_OK and closes the
   * screen.
   */
  private void onRequestResult() {
    Intent intent = new Intent();
    intent.putExtra("MyShopDataBean", myShopDataBean);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * 发出修改微信二维码的请求
   */
  private void requestShopWexinQrcode() {
    NetworkRepository.requestUpdateShopWexinQrcode(qrcodeUrl, new BaseHttpCallBack<String>() {
      @Override public void onBefore(OkHttpRequest request) {
        super.onBefore(request);
        showLoadingDialog("");
      }

      @Override public void onError(Call call, Exception e) {
        super.onError(call, e);
        dismissLoadingDialog();
      }

      @Override public void onResponse(String response) {
        super.onResponse(response);
        dismissLoadingDialog();
        // The local bean is updated and stored only after the server accepts the new URL.
        myShopDataBean.vshop.info.wexin_qrcode = qrcodeUrl;
        CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
        onRequestResult();
      }
    });
  }

  private void requestVShopWexinQrcode() {
    // Written before sending because the whole bean is posted; on error the bean keeps the new URL
    // and the screen stays open.
    myShopDataBean.vshop.info.wexin_qrcode = qrcodeUrl;
    NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
      @Override public void onBefore(OkHttpRequest request) {
        super.onBefore(request);
        showLoadingDialog("");
      }

      @Override public void onError(Call call, Exception e) {
        super.onError(call, e);
        dismissLoadingDialog();
      }

      @Override public void onResponse(BShopInfoBean response) {
        super.onResponse(response);
        dismissLoadingDialog();
        onRequestResult();
      }
    });
  }

  private void showPhotoCropDialog() {
    if (mPhotoCropDialog == null) {
      // Built once on first use and reused on later taps.
      mPhotoCropDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
    }
    mPhotoCropDialog.show();
  }

  private void showWeixinQrcode(String url) {
    view_line.setVisibility(View.VISIBLE);
    view_qrcode.setVisibility(View.VISIBLE);
    // The URL goes through qiniuUrlProcess with the app-wide width and height before loading.
    iv_qrcode.setImageURI(Utils.qiniuUrlProcess(url, JalvadorApplication.mWidth, JalvadorApplication.mHeight));
  }

  @Override protected int getContentViewRes() {
    return R.layout.activity_shop_qrcode;
  }

  @Override protected void initView() {
    super.initView();
    myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");

    tv_bar_title.setText("微信二维码");
    tv_bar_right_title.setText("保存");
    mGalleryHelper = new GalleryHelper();
    mCameraCore = new YLCameraCore(this, this);
    mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);
    view_upload = findViewById(R.id.view_upload);
    view_qrcode = findViewById(R.id.view_qrcode);
    iv_qrcode = (SimpleDraweeView) findViewById(R.id.iv_qrcode);
    view_line = findViewById(R.id.view_line);
    view_reminder = findViewById(R.id.view_reminder);
    et_reminder = (EditText) findViewById(R.id.et_reminder);
    tv_weixin_tip = (TextView) findViewById(R.id.tv_weixin_tip);

    view_upload.setOnClickListener(this);
    tv_bar_right_title.setOnClickListener(this);

    //判断是否是拼团的进来的如果是则加载提示语
    initPT();
    // In group-buy mode the shop's stored QR code is ignored; only the intent extra read in initPT
    // is shown.
    if (!isPT && !TextUtils.isEmpty(myShopDataBean.vshop.info.wexin_qrcode)) {
      qrcodeUrl = myShopDataBean.vshop.info.wexin_qrcode;
      showWeixinQrcode(qrcodeUrl);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is passed to the camera core, which reports back through the CameraResult
    // callbacks.
    mCameraCore.onResult(requestCode, resultCode, data);
  }

  @Override public void onBackPressed() {
    // Only an editable group-buy screen asks before leaving. Confirming finishes without setting a
    // result, and the other button does nothing here.
    if (isPT && canEdit) {
      Utils_Dialog.ShowTips(this, "是否放弃正在编辑的内容？", new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      }, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {

        }
      });
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.view_upload:
        com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(this);
        showPhotoCropDialog();
        break;

      case R.id.tv_bar_right_title:
        if (isPT) {
          com.cyneren.wfx.comm.commomUtil.Utils.hideKeyboard(this);
          Intent intent = new Intent();
          intent.putExtra("reminder", et_reminder.getText().toString().trim());
          // The URL may be null if nothing was uploaded and none was passed in.
          intent.putExtra("weixin_qrcode", qrcodeUrl);
          setResult(RESULT_OK, intent);
          finish();
        } else if (!TextUtils.isEmpty(qrcodeUrl)) {
          if (UiHelper.isVShop(myShopDataBean)) {
            requestVShopWexinQrcode();
          } else {
            requestShopWexinQrcode();
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * Single-photo results and camera failures are ignored; only the list callback leads to an
   * upload.
   */
  @Override public void onSinglePhotoSuccess(int photoPosition, String photoPath) {

  }

  @Override public void onFail(String message) {

  }

  @Override public void onGetListSuccess(List<String> photoPathList) {

    // Only the first path is uploaded; an empty list would throw IndexOutOfBoundsException.
    onSuccess(photoPathList.get(0));
  }

  @Override public void onUploadSuccess(List<String> imgList) {
    // The uploaded URL is only shown here; nothing is saved until Save is pressed.
    qrcodeUrl = imgList.get(0);
    view_line.setVisibility(View.VISIBLE);
    view_qrcode.setVisibility(View.VISIBLE);
    iv_qrcode.setImageURI(Utils.qiniuUrlProcess(qrcodeUrl, JalvadorApplication.mWidth, JalvadorApplication.mHeight));
  }

  /**
   * A failed upload leaves qrcodeUrl and the preview unchanged.
   */
  @Override public void onUploadFailed() {

  }

  @Override public void onSuccess(String imageUrl) {
    mQiNiuUploadHelper.startUpload(imageUrl);
  }
}
