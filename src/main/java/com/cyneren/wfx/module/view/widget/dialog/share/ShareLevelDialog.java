/*
 * A dialog showing a preview image above a grid of share targets, using the share_level_dialog
 * layout. The caller sets a picture file with setShareFile and a preview bitmap with setShareImg,
 * fills the grid with setData and calls show(). A tap on a cell shares or saves that file
 * according to the tapped position. Unlike ShareDialog, it has no presenter, and dismissing does
 * nothing beyond closing.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnDismissListener;

import java.io.File;
import java.util.List;

public class ShareLevelDialog extends BaseShareView {


    private Context mContext;

    protected ShareGridView shareOptionView;
    private DialogPlus mDialog;
    private File file;
    private ImageView iv_share;

    public ShareLevelDialog(Context context) {
        super(context);
        mDialog = newInstance(context);
        mContext = context;
        initView();
    }

    private void initView() {

        shareOptionView = (ShareGridView) mDialog.findViewById(R.id.gv_share_options);
        iv_share = (ImageView) mDialog.findViewById(R.id.iv_share);
        shareOptionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setShareFile must be called before any tap, because the file's path is read
                // first for every position.
                String path = file.getPath();
                // The positions are fixed: 0 is WeChat chat, 1 is WeChat Moments, 2 is QQ, 3 is QQ
                // Zone, 4 is Weibo and 5 saves to media. The list given to setData must follow
                // that order, and any other position does nothing.
                if (position == 0) {
                    ShareUtil.wechatPictureShare(path, null);
                } else if (position == 1) {
                    ShareUtil.wechatMomentPictureShare(path, null);
                } else if (position == 2) {
                    ShareUtil.qqPictureShare(path, null);
                } else if (position == 3) {
                    ShareUtil.qqZoneShare(mContext, "", "", "", path, "", "", null);
                } else if (position == 4) {
                    ShareUtil.sinaAppShare(mContext, "", path, null);
                } else if (position == 5) {
                    // The toast is shown before the save call runs.
                    Toaster.showTextToast(JalvadorApplication.getInstance(), "保存成功");
                    Utils.saveImageToMedia(mContext, file);
                }

            }
        });
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


    }


    private DialogPlus newInstance(Context mContext) {
        return DialogPlus.newDialog(mContext).setContentHolder(new ViewHolder(R.layout.share_level_dialog))
                .setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                }).create();
    }


    public void onDestroy() {
        dismissLoadingDialog();
        mDialog.dismiss();
    }


    @Override
    public void postShow() {
        super.postShow();
        mDialog.show();
    }

    public void setData(List<ShareOptionBean> data) {
        shareOptionView.setAdapter(new ShareGridView.ShareGridAdapter(mContext, data));
    }

    public void setShareFile(File file) {
        this.file = file;
    }


    /**
     * This changes only the preview. The file shared on tap comes from setShareFile, so the two
     * should show the same picture.
     */
    public void setShareImg(Bitmap bitmap) {
        iv_share.setImageBitmap(bitmap);
    }


    public void show() {
        mDialog.show();
    }


}
