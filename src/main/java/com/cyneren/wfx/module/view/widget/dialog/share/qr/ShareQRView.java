/*
 * Shows a centred share dialog for one item. onGetShareInfo fills in the title, draws a QR code
 * for the content URL and loads the product image through Fresco, and setData fills a horizontal
 * row of share options. Tapping an option snapshots the dialog's lv_root view into a JPEG, hands
 * its path to a ShareQrPresenter when the presenter is one, then asks the presenter to share by
 * position. show, dismiss and onDestroy forward to the base view and to the inner dialog, and
 * onDestroy also frees the QR bitmap. A loading dialog covers the image load and closes shortly
 * after Fresco reports a result.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.simplelistview.SimpleListView;
import com.jalvador.comm.LoadingDialogManager;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.BitmapUtils;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.BaseShareView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareQrPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import com.facebook.imagepipeline.image.ImageInfo;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.List;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;

public class ShareQRView extends BaseShareView {
    /**
     * Created in onGetShareInfo and recycled in onDestroy.
     */
    private Bitmap qr_bitmap;

    private ImageView iv_qr;
    private TextView tv_share_title;
    private SimpleDraweeView iv_product_icon;

    private ShareQRDialog mDialog;

    protected Context mContext;
    private SimpleListView simpleListView;
    /**
     * Cached snapshot of the dialog; null until the first option tap.
     */
    private File fileFromView;
    private ImageView iv_advertisement_close;

    /**
     * The dialog is built before initView because initView looks up every child view inside it.
     */
    public ShareQRView(Context context) {
        super(context);
        mContext = context;
        mDialog = new ShareQRDialog(context);
        JalvadorApplication.instance.initShareSDK();
        initView();
    }

    /**
     * Renders lv_root to a bitmap and writes it to a temp file named after the current time in
     * milliseconds, but only on the first call. Later calls return that same file, so the image
     * always shows the dialog as it looked on the first tap.
     */
    private File getFileFromView() {
        if (fileFromView == null) {
            Bitmap bitmap = Utils.getBitmapFromView(mDialog.findViewById(R.id.lv_root));
            fileFromView = BitmapUtils.bitmap2File(DataSource.getWfxTmpFile(System.currentTimeMillis() + ".jpg"), bitmap, 2 * 1024);
        }
        return fileFromView;
    }

    private void initView() {
        iv_product_icon = (SimpleDraweeView) mDialog.findViewById(R.id.iv_product_icon);
        tv_share_title = (TextView) mDialog.findViewById(R.id.tv_share_title);
        iv_qr = (ImageView) mDialog.findViewById(R.id.iv_qr);

        iv_advertisement_close = (ImageView) mDialog.findViewById(R.id.iv_advertisement_close);
        iv_advertisement_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        simpleListView = (SimpleListView) mDialog.findViewById(R.id.lv_qr_bottom);
        simpleListView.setOrientation(LinearLayout.HORIZONTAL);
        simpleListView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                // The snapshot path is handed over before share(position) so the presenter has the
                // image when it shares. Other presenter types get only the position.
                if (mPresenter instanceof ShareQrPresenter) {
                    ((ShareQrPresenter) mPresenter).setImageFromView(getFileFromView().getPath());
                }
                mPresenter.share(position);
            }
        });
    }

    /**
     * Fresco listener for the product image. Both the final image and a failure end the loading
     * dialog, so it does not stay up when the load fails. Intermediate images leave it open.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            onLoadingFinish();
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            onLoadingFinish();
        }
    };

    /**
     * Shows the loading dialog, then requests the image through Utils.qiniuUrlProcess with a 230dp
     * width argument. Passing the old controller lets Fresco reuse it when this runs again.
     */
    private void loadImage(String icon) {
        LoadingDialogManager.getInstance().show("", mContext);
        LoadingDialogManager.getInstance().show("", mContext);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(teamBgControllerListener)
                .setUri(Utils.qiniuUrlProcess(icon, 0, Utils.dp2px(getContext(), 230)))
                .setOldController(iv_product_icon.getController()).build();
        iv_product_icon.setController(draweeController);
    }

    /**
     * Closes the loading dialog 240 ms after the result arrives rather than at once.
     */
    private void onLoadingFinish() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                LoadingDialogManager.getInstance().dismiss();
            }
        }, 240);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Setting the field to null after recycling means a second onDestroy skips the recycle.
        if (null != qr_bitmap) {
            qr_bitmap.recycle();
            qr_bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {
        super.onGetShareInfo(shareInfo);
        tv_share_title.setText(shareInfo.getQrTitle());
        qr_bitmap = QRCode.createQRCode(shareInfo.getContentUrl());
        iv_qr.setImageBitmap(qr_bitmap);

        loadImage(shareInfo.getImgPath());

    }

    @Override
    public void setData(List<ShareOptionBean> shareOptionBeans) {
        super.setData(shareOptionBeans);
        ShareOptionAdapter adapter = new ShareOptionAdapter(shareOptionBeans);
        simpleListView.setAdapter(adapter);

    }

    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
        // The base class stores the presenter and then it is started straight away, so setting a
        // presenter is also what starts its work.
        super.setPresenter(presenter);
        mPresenter.start();
    }

    @Override
    public void show() {
        super.show();
        mDialog.show();
    }

    /**
     * Centred dialog using dialog_share_qr, as wide as JalvadorApplication.mWidth less 40dp.
     */
    private class ShareQRDialog extends BaseDialog {
        public ShareQRDialog(Context context) {
            super(context, R.layout.dialog_share_qr, R.style.MyDialog);

            WindowManager.LayoutParams params = getParams();
            params.gravity = Gravity.CENTER;
            params.width = JalvadorApplication.mWidth - Utils.dp2px(context, 40);
            params.windowAnimations = R.style.anim_menu_bottombar;
        }
    }

    /**
     * Adapter for the horizontal option row; each item shows only an icon.
     */
    private class ShareOptionAdapter extends BaseAdapter {
        private List<ShareOptionBean> options;

        public ShareOptionAdapter(List<ShareOptionBean> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new view is inflated on every call, and the recycled view argument is not used.
            // Inflating against viewGroup without attaching gives the view LinearLayout params,
            // which the cast below relies on.
            View ret = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_qrdialog_share_item, viewGroup, false);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ret.getLayoutParams();
            // Weight 1 on every item splits the row evenly, so with four options each one takes a
            // quarter of the width.
            layoutParams.weight = 1;

            ImageView imageView = (ImageView) ret.findViewById(R.id.shareQrImageView);
            // share_option holds the drawable resource id, which Integer.valueOf turns into the
            // int passed to setImageResource.
            imageView.setImageResource(Integer.valueOf(options.get(i).share_option));
            return ret;
        }
    }
}
