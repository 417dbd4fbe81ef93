/*
 * Shows a shop card with icon, title, optional QQ line and a QR code of the shop URL, and saves a
 * snapshot of that card as an image. initView reads the "vshop" extra first, because the QR code,
 * title, icon and QQ line all come from it. The icon loads through Fresco behind a loading dialog.
 * The controller listener closes that dialog 350 ms after the load ends, on success or failure.
 * The shared handler's pending callbacks are removed in onDestroy, so a delayed dismiss cannot run
 * after the activity is destroyed.
 */
package com.cyneren.wfx.module.shop;

import com.facebook.imagepipeline.image.ImageInfo;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;
import com.cyneren.wfx.module.view.album.BitmapUtils;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;

public class ShopQRSaveActivity extends BaseActivity {
    private SimpleDraweeView iv_shop_icon;
    private TextView tv_shop_title;
    private TextView tv_qq;
    private ImageView iv_qr;
    private View btn_save_picture;
    private View card_root;
    private Bitmap qr_bitmap;
    private File file;
    /**
     * Failure and the final image both end the loading state; intermediate images are ignored, so
     * the dialog stays up until a final result.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFailure(String id, Throwable throwable) {
            onLoadingFinish();
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            onLoadingFinish();
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

        }
    };
    private MyShopDataBean.Vshop vshop;

    private void loadData() {
        vshop = (MyShopDataBean.Vshop) getIntent().getSerializableExtra("vshop");
    }

    private void loadImg() {
        showLoadingDialog("");
        // The request URL is built from pic_path with a 61 dp size converted to pixels, passed
        // with 0 as the other numeric argument.
        int dp61 = Utils.dp2px(this, 61);
        String loadUrl = Utils.qiniuUrlProcess(vshop.pic_path, 0, dp61);
        // setOldController hands the view's previous controller to the builder so the new load
        // replaces it instead of stacking.
        com.facebook.drawee.controller.AbstractDraweeController controller= Fresco.newDraweeControllerBuilder() .setControllerListener(teamBgControllerListener)
                .setUri(loadUrl )
                .setOldController(iv_shop_icon.getController())
                .build();
        iv_shop_icon.setController(controller);
    }

    private void onLoadingFinish() {
        // The dismissal is posted on the shared handler, so onDestroy can cancel it if the
        // activity closes within the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 350);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.shop_qr_view;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("店铺二维码");
        iv_shop_icon = (SimpleDraweeView) findViewById(R.id.iv_shop_icon);
        tv_shop_title = (TextView) findViewById(R.id.tv_shop_title);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        iv_qr = (ImageView) findViewById(R.id.iv_qr);
        btn_save_picture = findViewById(R.id.btn_save_picture);
        card_root = findViewById(R.id.card_root);

        loadData();

        int dp260 = Utils.dp2px(this, 260);
        // The QR bitmap is square, 260 dp per side, and encodes the shop URL.
        qr_bitmap = QRCode.create2DCode(vshop.getShopUrl(), dp260, dp260);
        iv_qr.setImageBitmap(qr_bitmap);
        tv_shop_title.setText(vshop.shop_title);

        loadImg();
        btn_save_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot covers all of card_root: icon, title, QQ line and QR code.
                Bitmap bitmap = Utils.getBitmapFromView(card_root);
                // Naming the file by the current millisecond keeps successive saves from
                // overwriting each other.
                file = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), bitmap, 2048);
                Toaster.show(JalvadorApplication.getInstance(), "保存成功");
                Utils.saveImageToMedia(ShopQRSaveActivity.this, file);
            }
        });

        // The early return comes after the save listener is attached, so saving still works for a
        // shop without info; the QQ line is filled only when qq is non-empty.
        ShopInfoBean shopInfoBean = vshop.info;
        if (shopInfoBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(shopInfoBean.qq)) {
            tv_qq.setText("QQ：" + shopInfoBean.qq);
        }
    }

    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed dialog
        // dismissal.
        handler.removeCallbacksAndMessages(null);
    }
}
