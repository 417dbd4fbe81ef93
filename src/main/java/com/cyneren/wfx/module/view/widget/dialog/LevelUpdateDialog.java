/*
 * Shows a level-change dialog and, off screen, builds a poster to share. The constructor inflates
 * a second layout that is never attached to a window, measures and lays it out at screen size,
 * fills it with the shop title, avatar and an invite QR code, then setDialogInfo loads the level
 * image into both the dialog and the poster and picks artwork by mode. The image loads finish
 * asynchronously and set isCanShow and isCanShare; in upgrade mode OK shares only once the poster
 * image has loaded, by rendering the poster to a bitmap and file and opening ShareLevelDialog.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.PlatformMainActivity;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareLevelDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.SharePlatform;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class LevelUpdateDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private ImageView iv_level_bg;
    private ImageView iv_level;
    private TextView levelName;
    private TextView btn_cancel;
    private TextView btn_ok;
    private View shareLayout;
    private File file;
    private int isUpgradeNotify;//1升级对话框，0为禁缩对话框

    private TextView tv_level_name;
    private ImageView iv_level_star;
    private SimpleDraweeView iv_circle;
    private TextView tv_shop_title;

    public LevelUpdateDialog(Context context, int isUpgradeNotify, String currentlevelName, String currentlevelImg) {
        super(context, R.layout.dialog_level_update, R.style.MyDialog);
        this.context = context;
        // Same params object set up by BaseDialog; the width is narrowed to wrap content before
        // the dialog is shown.
        params = getParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.anim_menu_bottombar;
        iv_level_bg = (ImageView) findViewById(R.id.iv_level_bg);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        levelName = (TextView) findViewById(R.id.tv_level_name);

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_ok = (TextView) findViewById(R.id.btn_ok);

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        // Casts the context to Activity to read the default display's size, so a non-Activity
        // context fails here with ClassCastException.
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        // Inflated with no parent, so the poster is never drawn on screen; it must be measured and
        // laid out by hand before getBitmapFromView can draw it.
        View view = LayoutInflater.from(context).inflate(R.layout.share_level, null, false);
        layoutView(view, screenWidth, screenHeight);
        shareLayout = view.findViewById(R.id.rl_share_root);
        tv_level_name = (TextView) view.findViewById(R.id.tv_level_name);
        iv_level_star = (ImageView) view.findViewById(R.id.iv_level);
        iv_circle = (SimpleDraweeView) view.findViewById(R.id.iv_circle);
        tv_shop_title = (TextView) view.findViewById(R.id.tv_shop_title);

        tv_shop_title.setText(ShopConfig.getInstance().getShopTitle());

        // The avatar is requested at 40 dp for both width and height.
        int size = Utils.dp2px(context, 40);
        iv_circle.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(ShopConfig.getInstance().getAvatar(), size, size)));
        ImageView iv_qr = (ImageView) view.findViewById(R.id.iv_qr);
        // The QR code is 260 dp square and encodes an invite address that ends in the shop's
        // passport id.
        Bitmap qr_bitmap = QRCode.create2DCode("https://m.app.example/apps/reg/index/invite_passport_id/" + ShopConfig.getInstance().getPassportId(), Utils.dp2px(context, 260), Utils.dp2px(context, 260));
        iv_qr.setImageBitmap(qr_bitmap);
        // Must come last, because it writes to tv_level_name and iv_level_star, which are looked
        // up in the poster just above.
        setDialogInfo(isUpgradeNotify, currentlevelName, currentlevelImg);
    }

    /**
     * Fixes the width exactly to the screen width and lets the height be anything up to the screen
     * height, then lays the view out at its measured size. For example, on a 1080×1920 screen the
     * width becomes 1080 and the height is whatever the content needs, at most 1920.
     */
    private void layoutView(View inflateView, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        inflateView.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        /** 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
         * 按示例调用layout函数后，View的大小将会变成你想要设置成的大小。
         */
        inflateView.measure(measuredWidth, measuredHeight);
        inflateView.layout(0, 0, inflateView.getMeasuredWidth(),
                inflateView.getMeasuredHeight());
    }

    /**
     * Renders the laid-out poster to a bitmap, writes it to a temp file named from the current
     * time in milliseconds, builds six share options and opens ShareLevelDialog with the bitmap,
     * the options and the file.
     */
    public void getShareImg() {
        Bitmap bitmap = Utils.getBitmapFromView(shareLayout);
        file = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), bitmap, 2048);
        final ShareLevelDialog shareDialog = new ShareLevelDialog(context);
        List<ShareOptionBean> data = new ArrayList<>();
        data.add(ShareOptionBean.newInstance().share_item("微信好友").share_option("res://com.cyneren.wfx/2131232009").type(SharePlatform.SHARE_WECHAT));
        data.add(ShareOptionBean.newInstance().share_item("朋友圈").share_option("res://com.cyneren.wfx/2131232010").type(SharePlatform.SHARE_WECHAT_MOMENTS));
        data.add(ShareOptionBean.newInstance().share_item("QQ好友").share_option("res://com.cyneren.wfx/2131232004").type(SharePlatform.SHARE_QQ));
        data.add(ShareOptionBean.newInstance().share_item("QQ空间").share_option("res://com.cyneren.wfx/2131232003").type(SharePlatform.SHARE_QQ_ZONE));
        data.add(ShareOptionBean.newInstance().share_item("微博").share_option("res://com.cyneren.wfx/2131232008").type(SharePlatform.SHARE_WEIBO));
        data.add(ShareOptionBean.newInstance().share_item("保存图片").share_option("res://com.cyneren.wfx/2131232006").type(SharePlatform.SAVE_PICTURE));

        shareDialog.setShareImg(bitmap);
        shareDialog.setData(data);
        shareDialog.setShareFile(file);
        shareDialog.show();
        // Overwrites any lifecycle listener already on the activity, so the share dialog's
        // onDestroy runs when the activity reports its destroy.
        if (context instanceof ComponentActivity) {
            ((ComponentActivity)context).componentLifeStateListener = new ComponentLifeStateListener() {
                @Override
                public void onStart(String tag) {
                }

                @Override
                public void onDestroy(String tag) {
                    if (shareDialog != null) {
                        shareDialog.onDestroy();
                    }
                }
            };
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // Mode 0 only closes the dialog and, unless the context is already
                // PlatformMainActivity, opens the main page. Other modes share only after the
                // poster image has loaded; before that they show a toast asking the user to wait.
                if (isUpgradeNotify == 0) {
                    dismiss();
                    if (!(context instanceof PlatformMainActivity))
                        UiHelper.startMainPage((Activity) context);
                } else {
                    if (isCanShare) {
                        dismiss();
                        getShareImg();
                    } else {
                        Toast.makeText(context, "图片生成中，请稍等！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Each flag is set by the matching image-load callback in setDialogInfo and never reset, so a
     * later setDialogInfo call starts with the flags already true from earlier loads.
     */
    public boolean isCanShare;
    public boolean isCanShow;

    /**
     * Loads the same level image twice, once into the dialog and once into the poster. Mode 1 uses
     * one set of background and button artwork; any other value uses the second set and also
     * relabels both buttons.
     */
    public void setDialogInfo(int isUpgradeNotify, String name, String levelImg) {
        this.isUpgradeNotify = isUpgradeNotify;
        levelName.setText(name);

        tv_level_name.setText(name);
        Glide.with(context).load(levelImg).crossFade().into(new GlideDrawableImageViewTarget(iv_level) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                // The super call still puts the image into the view before the flag is set.
                super.onResourceReady(resource, animation);
                Logger.error("=====升级对话框图片加载完成====", "=====升级对话框图片加载完成====");
                isCanShow = true;
            }
        });
        Glide.with(context).load(levelImg).crossFade().into(new GlideDrawableImageViewTarget(iv_level_star) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                Logger.error("=====分享图片加载完成====", "=====分享图片加载完成====");
                isCanShare = true;
            }
        });
        if (isUpgradeNotify == 1) {
            Glide.with(context).load("http://cdn.example/5d8350a78e27e.png").placeholder(R.drawable.level_upgrade).into(iv_level_bg);
            // A plain ViewTarget is used so the loaded drawable becomes the button's background
            // rather than an image; getCurrent() supplies the drawable's current frame.
            Glide.with(context).load("http://cdn.example/5d83510278e92.png").into(new ViewTarget<View, GlideDrawable>(btn_cancel) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    view.setBackground(resource.getCurrent());
                }
            });
            Glide.with(context).load("http://cdn.example/5d83510278e92.png").into(new ViewTarget<View, GlideDrawable>(btn_ok) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    view.setBackground(resource.getCurrent());
                }
            });
        } else {
            Glide.with(context).load("http://cdn.example/5d8350d035297.png").placeholder(R.drawable.level_upgrade).into(iv_level_bg);
            Glide.with(context).load("http://cdn.example/5d8350ebdf535.png").into(new ViewTarget<View, GlideDrawable>(btn_cancel) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    view.setBackground(resource.getCurrent());
                }
            });
            Glide.with(context).load("http://cdn.example/5d8350ebdf535.png").into(new ViewTarget<View, GlideDrawable>(btn_ok) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
                    view.setBackground(resource.getCurrent());
                }
            });
            // Button labels change only in this branch; in mode 1 the layout's own text stays.
            btn_cancel.setText("我知道了");
            btn_ok.setText("去恢复");
        }
    }
}
