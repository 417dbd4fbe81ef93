/*
 * Shows a top-anchored dialog about a purchase made for a customer. It holds the shop avatar and
 * nickname, a masked customer name and mobile, the product title, image and price, and a QR code
 * built from orderDetailUrl. All data comes through the constructor, which builds the dialog and
 * then binds it in initView. A save renders lv_root to a temp JPEG once, adds it to the media
 * store and passes the file to the OnShareImgeToWechatListener before closing; onDestroy recycles
 * the QR bitmap.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

import com.bumptech.glide.request.animation.GlideAnimation;

import java.io.File;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class ShareHuidanQRView {

    private HuidanQrDialog mDialog;
    private ImageView iv_qr;
    private LinearLayout layout_Cancel;
    private LinearLayout layout_save;
    protected Context mContext;
    private String orderDetailUrl;
    private String productImgUrl;
    private String productTitle;
    private OnShareImgeToWechatListener shareImgeToWechatListener;
    private android.graphics.Bitmap mBitmap;
    private File fileFromView;
    private Bitmap qr_bitmap;
    private CircleImageView iv_shop_portrait;
    private ImageView iv_product_icon;
    private TextView tv_title;
    private TextView tv_c_name;
    private TextView tv_c_mobile;
    private TextView tv_product_name;
    private TextView tv_price;
    private String c_name;
    private String c_mobile;
    private String c_price;

    public ShareHuidanQRView(Context mContext, String c_name, String c_mobile, String productImgUrl,
                             String productTitle, String orderDetailUrl, String c_price) {
        this.mContext = mContext;
        this.productImgUrl = productImgUrl;
        this.productTitle = productTitle;
        this.orderDetailUrl = orderDetailUrl;
        this.c_name = c_name;
        this.c_mobile = c_mobile;
        this.c_price = c_price;
        mDialog = new HuidanQrDialog(mContext);
        JalvadorApplication.instance.initShareSDK();

        initView();
    }


    private class HuidanQrDialog extends BaseDialog {

        /**
         * The dialog is anchored to the top, as wide as JalvadorApplication.mWidth, and animated
         * with the bottom-bar style.
         */
        public HuidanQrDialog(Context context) {
            super(context, R.layout.dialog_share_huidan_qr, R.style.MyDialog);
            WindowManager.LayoutParams params = getParams();
            params.gravity = Gravity.TOP;
            params.width = JalvadorApplication.mWidth;
            params.windowAnimations = R.style.anim_menu_bottombar;
        }
    }

    private void initView() {
        iv_product_icon = (ImageView) mDialog.findViewById(R.id.iv_product_icon);
        iv_shop_portrait = (CircleImageView) mDialog.findViewById(R.id.iv_shop_portrait);
        tv_title = (TextView) mDialog.findViewById(R.id.tv_title);
        tv_c_name = (TextView) mDialog.findViewById(R.id.tv_c_name);
        tv_c_mobile = (TextView) mDialog.findViewById(R.id.tv_c_mobile);
        tv_product_name = (TextView) mDialog.findViewById(R.id.tv_product_name);
        tv_price = (TextView) mDialog.findViewById(R.id.tv_price);
        iv_qr = (ImageView) mDialog.findViewById(R.id.iv_qr);

        layout_save = (LinearLayout) mDialog.findViewById(R.id.layout_save);
        layout_Cancel = (LinearLayout) mDialog.findViewById(R.id.layout_Cancel);

        // The avatar loads as a bitmap and shows the default avatar until it arrives.
        Glide.with(mContext).load(ShopConfig.getInstance().getAvatar()).asBitmap().placeholder(R.drawable.default_avatar).into(iv_shop_portrait);
        tv_title.setText(ShopConfig.getInstance().getNickName()+"帮您购买了");
        String name = "";
        // Names are masked by length. Two characters keep the first plus "*", so "AB" becomes
        // "A*". Zero or one character becomes "**". Three or more keep the first and last around
        // one "*", so "ABCD" becomes "A*D". c_name must not be null.
        if(c_name.length()== 2){
            name = c_name.substring(0,1)+"*";
        }else if(c_name.length()<= 2){
            name = "**";
        }else {
            name =c_name.substring(0,1)+"*"+c_name.substring(c_name.length()-1,c_name.length());
        }
        tv_c_name.setText(name+"，");
        // Numbers longer than 7 characters keep the first 7 and add four asterisks, so
        // "12345678901" becomes "1234567****"; shorter ones leave the text view as laid out.
        if(c_mobile.length() > 7){
            tv_c_mobile.setText(c_mobile.substring(0,7)+"****");
        }
        tv_product_name.setText(productTitle);

        // The view shows this bitmap until onDestroy recycles it, so recycle only after dismissal.
        qr_bitmap = QRCode.createQRCode(orderDetailUrl);//根据url生成二维码
        iv_qr.setImageBitmap(qr_bitmap);
        tv_price.setText("\uffe5"+c_price);
        // The product image loads asynchronously with a cross-fade and logs once ready; a save
        // before then captures the view without it.
        Glide.with(mContext).load(productImgUrl).crossFade().into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(iv_product_icon) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                Logger.error("=====商品图片加载完成====", "=====商品图片加载完成====");
            }
        });

        layout_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = getFileFromView();
                Utils.saveImageToMedia(JalvadorApplication.getInstance(), file);
                // setOnShareImgeToWechatListener must have been called before this tap, because
                // the listener is invoked without a null check.
                shareImgeToWechatListener.shareImgeToWechatListener(file);
                dismiss();
            }
        });
        layout_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public File getFileFromView() {
        // Only the first call renders lv_root and writes the file, named by the current time in
        // milliseconds; later calls return that cached file, and 2048 is passed on to bitmap2File.
        if (fileFromView == null) {
            View v = mDialog.findViewById(R.id.lv_root);
            mBitmap = Utils.getBitmapFromView(v);
            File file = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
            fileFromView = BitmapUtils.bitmap2File(file, mBitmap, 2048);
        }
        return fileFromView;
    }

    public void onDestroy(){
        // Clearing the field makes a second call do nothing.
        if (qr_bitmap!=null){
            qr_bitmap.recycle();
            qr_bitmap=null;
        }
    }


    /*分享图片到微信朋友圈回调接口*/
    public interface OnShareImgeToWechatListener {
        public void shareImgeToWechatListener(File file);

    }

    public void setOnShareImgeToWechatListener(OnShareImgeToWechatListener shareImgeToWechatListener) {
        this.shareImgeToWechatListener = shareImgeToWechatListener;
    }

    public void show() {
        mDialog.show();
    }
}
