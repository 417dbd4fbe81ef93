/*
 * Runs the shop decoration screen: a cover on/off switch, plus entries that open the cover, banner
 * and product-style setting screens, each started for a result. The MyShopDataBean read from the
 * intent is the shared state; each child screen may return an updated copy that replaces it, and
 * leaving the screen hands the current copy back to the caller. Toggling the cover sends either a
 * whole-bean V-shop update or a cover-flag-only update, chosen by UiHelper.isVShop. On success the
 * local flag flips and the view is redrawn, and if the cover was just turned on the cover setting
 * screen opens.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

public class ShopDecoratorActivity extends BaseActivity {
  /**
   * Request codes that onActivityResult uses to tell which child screen returned.
   */
  public static final int REQUEST_COVER = 1;
  public static final int REQUEST_BANNER = 2;
  public static final int REQUEST_PRODUCTSTYLE = 3;
  private MyShopDataBean myShopDataBean;

  private View view_cover_setting;
  private View view_banner;
  private View view_product_list;
  private ImageView iv_cover_open;
  private View view_line;
  /**
   * Mirrors info.show_cover, where 1 means on; initView and onRequestResult keep the two in step.
   */
  private boolean show_cover;

  /**
   * Runs only from the success callbacks, so a failed request leaves the switch as it was. It
   * flips both values; for example, show_cover true gives 1 ^ 1 = 0 in the bean, the boolean
   * becomes false, and the cover entry is hidden.
   */
  private void onRequestResult() {
    myShopDataBean.vshop.info.show_cover = (show_cover ? 1 : 0) ^ 1;
    show_cover = ((show_cover ? 1 : 0) ^ 1) == 1;
    showCoverView(show_cover);
  }

  /**
   * 请求营业厅封面开关
   */
  private void requestShopShowCover() {
    // Sends the state being requested: "0" while the cover is on and "1" while it is off.
    NetworkRepository.requestUpdateShopCover(null, show_cover ? "0" : "1", new BaseHttpCallBack<String>() {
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
        // Must run before the check below, because it writes the new flag that the check reads.
        onRequestResult();
        CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
        if (myShopDataBean.vshop.info.show_cover == 1) {
          UiHelper.startShopCoverSettingActivity(ShopDecoratorActivity.this, myShopDataBean, REQUEST_COVER);
        }
      }
    });
  }

  private void requestVShopShowCover() {
    // The new flag goes into the bean before sending, because requestUpdateVShop posts the whole
    // bean; onRequestResult later writes the same value. On error the bean already holds the new
    // value while show_cover and the switch keep the old one.
    myShopDataBean.vshop.info.show_cover = show_cover ? 0 : 1;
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
        if (myShopDataBean.vshop.info.show_cover == 1) {
          UiHelper.startShopCoverSettingActivity(ShopDecoratorActivity.this, myShopDataBean, REQUEST_COVER);
        }
      }
    });
  }

  private void requestCover() {
    if (UiHelper.isVShop(myShopDataBean)) {
      requestVShopShowCover();
    } else {
      requestShopShowCover();
    }
  }

  /**
   * The divider line and the cover setting entry are visible only while the cover is on.
   */
  private void showCoverView(boolean show) {
    if (show) {
      view_line.setVisibility(View.VISIBLE);
      view_cover_setting.setVisibility(View.VISIBLE);
      iv_cover_open.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
    } else {
      view_line.setVisibility(View.GONE);
      view_cover_setting.setVisibility(View.GONE);
      iv_cover_open.setImageDrawable(getResources().getDrawable(R.drawable.switch_off));
    }
  }


  @Override protected int getContentViewRes() {
    return R.layout.activity_shop_decorator;
  }

  @Override protected void initView() {
    super.initView();
    tv_bar_title.setText("装修店铺");
    // initView reads vshop.info directly, so the caller must pass a bean that has it.
    myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
    view_cover_setting = findViewById(R.id.view_cover_setting);
    view_banner = findViewById(R.id.view_banner);
    view_product_list = findViewById(R.id.view_product_list);
    iv_cover_open = (ImageView) findViewById(R.id.iv_cover_open);
    view_line = findViewById(R.id.view_line);

    tv_bar_right_title.setOnClickListener(this);
    view_cover_setting.setOnClickListener(this);
    view_banner.setOnClickListener(this);
    view_product_list.setOnClickListener(this);
    iv_cover_open.setOnClickListener(this);

    // Any value other than 1 counts as off.
    if (myShopDataBean.vshop.info.show_cover == 1) {
      show_cover = true;
    } else {
      show_cover = false;
    }
    showCoverView(show_cover);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // With null data, no request code is handled, including a cancelled cover screen.
    if(data==null){
      return;
    }

    switch (requestCode) {
      case REQUEST_COVER:
        if (resultCode == RESULT_CANCELED) {
          // Cover switched on but no cover image chosen after a cancel: requestCover is called
          // again, which switches the cover back off.
          if (myShopDataBean.vshop.info.show_cover == 1 && TextUtils.isEmpty(myShopDataBean.vshop.info.cover)) {
            requestCover();
          }
        } else {
          MyShopDataBean shopBean = (MyShopDataBean) data.getSerializableExtra("MyShopDataBean");
          if (shopBean == null) return;
          // show_cover is not re-read from the returned bean; it stays as the switch last set it.
          myShopDataBean = shopBean;
        }
        break;

      case REQUEST_BANNER:
      case REQUEST_PRODUCTSTYLE:
        MyShopDataBean shopBean = (MyShopDataBean) data.getSerializableExtra("MyShopDataBean");
        if (shopBean == null) return;
        myShopDataBean = shopBean;
        break;

      default:
        break;
    }
  }

  @Override public void onBackPressed() {
    // Always returns RESULT_OK with the current bean, whether or not anything changed.
    Intent intent=new Intent();
    intent.putExtra("MyShopDataBean",myShopDataBean);
    setResult(RESULT_OK,intent);
    super.onBackPressed();
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.view_cover_setting:
        UiHelper.startShopCoverSettingActivity(this, myShopDataBean, REQUEST_COVER);
        break;

      case R.id.view_banner:
        UiHelper.startSetShopBackgroundActivity(this, myShopDataBean,REQUEST_BANNER);
        break;

      case R.id.iv_cover_open:
        // The switch image changes only after the server request succeeds, not on the tap itself.
        requestCover();
        break;

      case R.id.view_product_list:
        UiHelper.startShopProductStyleActivity(this, myShopDataBean,REQUEST_PRODUCTSTYLE);
        break;

      default:
        break;
    }
  }
}
