/*
 * Shows a full-width shop card dialog with the shop banner, logo, nickname and a QR code, plus
 * buttons to share it to WeChat friends or moments, save it to the gallery, or close it. Each
 * action button snapshots the dialog's lv_root view into a temp JPEG through getFileFromView,
 * which caches the file so the first snapshot is reused. The code image comes from loadQrcode,
 * which initView calls during construction and which subclasses override to supply the code
 * another way. onDestroy frees the QR bitmap.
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
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

import java.io.File;

public class ShareShopQRView {
    private Bitmap qr_bitmap;

    /**
     * Public so that a subclass's loadQrcode can fill these views.
     */
    public SimpleDraweeView iv_shopqr_portrait;
    public ImageView iv_chadan_qr;
    /**
     * Logo size in pixels, from 80dp. It is set in initView and reused by subclasses for their
     * logo request.
     */
    public int width_pic;
    private LinearLayout layout_share_friend, layout_share_moment, layout_save, layout_Cancel;
    private File fileFromView;
    private SimpleDraweeView iv_shop_portrait, iv_head;
    private TextView tv_shop_name;


    private ShareShopDialog mDialog;
    protected Context mContext;
    /**
     * Text that the default loadQrcode encodes.
     */
    private String qrUrl;
    private OnShareImgeToWechatListener shareImgeToWechatListener;
    /**
     * Bitmap rendered from lv_root that backs the cached file.
     */
    private Bitmap mBitmap;

    /**
     * initView, and so loadQrcode, runs inside this constructor. A subclass override of loadQrcode
     * therefore runs before the subclass's own constructor body.
     */
    public ShareShopQRView(Context context, String chadanUrl) {
        mContext = context;
        qrUrl = chadanUrl;
        mDialog = new ShareShopDialog(context);
        JalvadorApplication.instance.initShareSDK();
        initView();

    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Renders lv_root only once and names the file after the current time in milliseconds. Every
     * later button tap gets the same file.
     */
    public File getFileFromView() {
        if (fileFromView == null) {
            mBitmap = Utils.getBitmapFromView(mDialog.findViewById(R.id.lv_root));
            fileFromView = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), mBitmap, 2 * 1024);
        }
        return fileFromView;
    }

    public void initView() {
        iv_head = (SimpleDraweeView) mDialog.findViewById(R.id.iv_head);
        iv_shop_portrait = (SimpleDraweeView) mDialog.findViewById(R.id.userAvatarImage);//店铺头像
        iv_shopqr_portrait = (SimpleDraweeView) mDialog.findViewById(R.id.qrAvatarImage);//店铺二维码头像
        tv_shop_name = (TextView) mDialog.findViewById(R.id.tv_shop_name);
        iv_chadan_qr = (ImageView) mDialog.findViewById(R.id.iv_chadan_qr);
        layout_share_friend = (LinearLayout) mDialog.findViewById(R.id.layout_share_friend);
        layout_share_moment = (LinearLayout) mDialog.findViewById(R.id.layout_share_moment);
        layout_save = (LinearLayout) mDialog.findViewById(R.id.layout_save);
        layout_Cancel = (LinearLayout) mDialog.findViewById(R.id.layout_Cancel);
        width_pic = Utils.dp2px(mContext, 80);
        // The banner and logo URLs go through Utils.qiniuUrlProcess and become Uris for the Fresco
        // views. The logo is requested at width_pic by width_pic.
        iv_head.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getShopBanner(),
                504, 234, 1)));//设置店铺轮播图
        iv_shop_portrait.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getShopLogo(), width_pic, width_pic)));
        tv_shop_name.setText(ShopConfig.getInstance().getNickName());

        // This is a virtual call, so a subclass override replaces the QR bitmap step here.
        loadQrcode();

        layout_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The snapshot is taken on the first tap, so it holds whatever images had loaded
                // by then. setAsMAIFOUShare is called before each WeChat share.
                File file = getFileFromView();
                ShareUtil.setAsMAIFOUShare();
                ShareUtil.wechatPictureShare(file.getAbsolutePath(), null);
                dismiss();

            }
        });

        layout_share_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                File file = getFileFromView();
                ShareUtil.setAsMAIFOUShare();
                ShareUtil.wechatMomentPictureShare(file.getAbsolutePath(), null);
                dismiss();

            }
        });
        layout_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Adds the cached snapshot to media storage, then shows a toast and closes the
                // dialog.
                File file = getFileFromView();
                Utils.saveImageToMedia(JalvadorApplication.getInstance(),
                        file);
                Toaster.showTextToast(mContext, "保存成功");
                dismiss();
            }
        });
        layout_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    /**
     * Encodes qrUrl into a bitmap and keeps it in qr_bitmap so that onDestroy can recycle it.
     */
    public void loadQrcode() {
        qr_bitmap = QRCode.createQRCode(qrUrl);
        iv_chadan_qr.setImageBitmap(qr_bitmap);
    }

    /**
     * Full-width dialog using dialog_share_shop_qr, anchored to the top and filling the screen
     * height.
     */
    private class ShareShopDialog extends BaseDialog {
        public ShareShopDialog(Context context) {
            super(context, R.layout.dialog_share_shop_qr, R.style.MyDialog);

            WindowManager.LayoutParams params = getParams();
            params.gravity = Gravity.TOP;
            params.width = JalvadorApplication.mWidth;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.windowAnimations = R.style.anim_menu_bottombar;
        }
    }

    public void onDestroy() {
        if (null != qr_bitmap) {
            qr_bitmap.recycle();
            qr_bitmap = null;
        }
    }

    public void setOnShareImgeToWechatListener(OnShareImgeToWechatListener listener) {
        shareImgeToWechatListener = listener;
    }

    public interface OnShareImgeToWechatListener {
        void shareImgeToWechatListener(File file);
    }


    public void show() {
        mDialog.show();
    }
}
