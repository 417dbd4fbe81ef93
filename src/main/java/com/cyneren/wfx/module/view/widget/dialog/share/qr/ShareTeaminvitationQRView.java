/*
 * Shows a team invitation card with the shop avatar, team portrait, member nickname, team name and
 * a code image, all filled in during construction, mostly through Glide. The save button snapshots
 * the dialog's lv_root view into a temp JPEG once, adds it to the media store, passes the file to
 * the registered listener and closes the dialog. Cancel only closes it. Callers build the view
 * with the team details, set the listener, then call show.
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

import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

import java.io.File;

import com.bumptech.glide.Glide;

public class ShareTeaminvitationQRView {
    private Bitmap qr_bitmap;


    private LinearLayout layout_save, layout_Cancel;
    private File fileFromView;
    private CircleImageView iv_shop_portrait, iv_team_portrait;
    private ImageView iv_weapp_code;
    private TextView memberNickTv, tv_team_name;


    private TeamInvitationDialog mDialog;
    protected Context mContext;
    private OnShareImgeToWechatListener shareImgeToWechatListener;
    private Bitmap mBitmap;
    private String team_owner_name;
    private String team_owner_avatar;
    private String team_portrait_url;
    private String team_name;
    private String wx_code_url;

    /**
     * The team details are stored before the dialog is built and initView runs, because initView
     * reads them.
     */
    public ShareTeaminvitationQRView(Context context, String team_owner_name, String team_owner_avatar, String team_portrait_url, String team_name, String wx_code_url) {
        mContext = context;
        this.team_owner_name = team_owner_name;
        this.team_owner_avatar = team_owner_avatar;
        this.team_portrait_url = team_portrait_url;
        this.team_name = team_name;
        this.wx_code_url = wx_code_url;
        mDialog = new TeamInvitationDialog(context);
        JalvadorApplication.instance.initShareSDK();
        initView();

    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * Renders lv_root only on the first call and then returns the cached file every time.
     */
    public File getFileFromView() {
        if (fileFromView == null) {
            mBitmap = Utils.getBitmapFromView(mDialog.findViewById(R.id.lv_root));
            fileFromView = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), mBitmap, 2 * 1024);
        }
        return fileFromView;
    }

    private void initView() {

        iv_shop_portrait = (CircleImageView) mDialog.findViewById(R.id.iv_shop_portrait);
        iv_team_portrait = (CircleImageView) mDialog.findViewById(R.id.iv_team_portrait);
        iv_weapp_code = (ImageView) mDialog.findViewById(R.id.iv_weapp_code);
        memberNickTv = (TextView) mDialog.findViewById(R.id.memberNickTv);
        tv_team_name = (TextView) mDialog.findViewById(R.id.tv_team_name);
        layout_save = (LinearLayout) mDialog.findViewById(R.id.layout_save);
        layout_Cancel = (LinearLayout) mDialog.findViewById(R.id.layout_Cancel);


        // Both portraits are centre-cropped and show default_avatar until their image arrives.
        Glide.with(mContext)
                .load(ShopConfig.getInstance().getAvatar())
                .centerCrop()
                .placeholder(R.drawable.default_avatar)
                .into(iv_shop_portrait);

        Glide.with(mContext)
                .load(team_portrait_url)
                .centerCrop()
                .placeholder(R.drawable.default_avatar)
                .into(iv_team_portrait);
        memberNickTv.setText(ShopConfig.getInstance().getNickName());
        tv_team_name.setText(team_name);
        // The code image is loaded from wx_code_url exactly as given.
        Glide.with(mContext).load(wx_code_url).into(iv_weapp_code);


        layout_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                File file = getFileFromView();
                Utils.saveImageToMedia(JalvadorApplication.getInstance(), file);
                // setOnShareImgeToWechatListener must have been called before this tap, because
                // the listener is invoked directly.
                shareImgeToWechatListener.shareImgeToWechatListener(file);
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
     * Full-width dialog using dialog_team_invitation, anchored to the top. Its height is not set
     * here.
     */
    private class TeamInvitationDialog extends BaseDialog {
        public TeamInvitationDialog(Context context) {
            super(context, R.layout.dialog_team_invitation, R.style.MyDialog);

            WindowManager.LayoutParams params = getParams();
            params.gravity = Gravity.TOP;
            params.width = JalvadorApplication.mWidth;
            params.windowAnimations = R.style.anim_menu_bottombar;
        }
    }

    /**
     * Setting the field to null after recycling means a repeat call skips the recycle.
     */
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
