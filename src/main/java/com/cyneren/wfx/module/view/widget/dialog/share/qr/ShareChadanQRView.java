/*
 * Shows a top-anchored dialog with the shop banner, logo, nickname and a QR code built from qrUrl,
 * and can save a snapshot of it to the media store. The constructor must create the dialog before
 * initView, because initView looks up every view inside it. A save renders lv_root to a bitmap and
 * writes it to a temp JPEG once, and later saves reuse that file. onDestroy recycles the QR bitmap
 * that the image view still displays, so call it only after the dialog is gone.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

import java.io.File;

public class ShareChadanQRView {

    private ChadanQrDialog mDialog;
    private SimpleDraweeView iv_head;
    private TextView tv_shop_name;
    private ImageView iv_chadan_qr;
    private LinearLayout layout_Cancel;
    private LinearLayout layout_save;
    protected Context mContext;
    private String qrUrl;
    private OnShareImgeToWechatListener shareImgeToWechatListener;
    private android.graphics.Bitmap mBitmap;
    private File fileFromView;
    private Bitmap qr_bitmap;
    private SimpleDraweeView iv_shop_portrait;

    public ShareChadanQRView(Context mContext, String qrUrl) {
        this.mContext = mContext;
        this.qrUrl = qrUrl;
        mDialog = new ChadanQrDialog(mContext);
        JalvadorApplication.instance.initShareSDK();

        initView();
    }


    private class ChadanQrDialog extends BaseDialog {

        public ChadanQrDialog(Context context) {
            super(context, R.layout.dialog_share_chadan_qr, R.style.MyDialog);
            WindowManager.LayoutParams params = getParams();
            // The dialog sits at the top of the window, spans the full width in
            // JalvadorApplication.mWidth, and uses the bottom-bar animation.
            params.gravity = Gravity.TOP;
            params.width = JalvadorApplication.mWidth;
            params.windowAnimations = R.style.anim_menu_bottombar;
        }
    }

    private void initView() {
        iv_head = (SimpleDraweeView) mDialog.findViewById(R.id.iv_head);
        iv_shop_portrait = (SimpleDraweeView) mDialog.findViewById(R.id.userAvatarImage);
        tv_shop_name = (TextView) mDialog.findViewById(R.id.tv_shop_name);
        iv_chadan_qr = (ImageView) mDialog.findViewById(R.id.iv_chadan_qr);

        layout_save = (LinearLayout) mDialog.findViewById(R.id.layout_save);
        layout_Cancel = (LinearLayout) mDialog.findViewById(R.id.layout_Cancel);

        // 150 dp converted to pixels is passed as both width and height for the logo URL, so a
        // square logo is requested.
        int avatarSize = Utils.dp2px(mContext, 150);

        Logger.debug("SHAREQR", "C1:" + ShopConfig.getInstance().getShopBanner());
        Logger.debug("SHAREQR", "C2:" + Utils.qiniuUrlProcess(ShopConfig.getInstance().getShopBanner(), 504, 234, 1));
        // The banner URL is passed through qiniuUrlProcess with 504, 234 and 1, the same value
        // logged as C2, then parsed into a Uri.
        iv_head.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getShopBanner(), 504, 234, 1)));
        iv_shop_portrait.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getShopLogo(),avatarSize,avatarSize)));
        tv_shop_name.setText(ShopConfig.getInstance().getNickName());

        // The bitmap is kept in a field so onDestroy can recycle it.
        qr_bitmap = QRCode.createQRCode(qrUrl);//根据url生成二维码
        iv_chadan_qr.setImageBitmap(qr_bitmap);

        layout_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken at tap time, so images still loading then are missing from
                // the file; after it is added to the media store, a toast confirms and the dialog
                // closes.
                File file = getFileFromView();
                Utils.saveImageToMedia(JalvadorApplication.getInstance(), file);
                Toaster.showTextToast(mContext, "保存成功");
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
        // Only the first call renders and writes, so later calls return the cached file even if
        // the dialog changed since. The file is named by the current time in milliseconds plus
        // ".jpg", and 2048 is passed on to bitmap2File.
        if (fileFromView == null) {
            View v = mDialog.findViewById(R.id.lv_root);
            mBitmap = Utils.getBitmapFromView(v);
            File file = DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg");
            fileFromView = BitmapUtils.bitmap2File(file, mBitmap, 2048);
        }
        return fileFromView;
    }

    public void onDestroy(){
        // The null check and reset make a second call do nothing.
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
