/*
 * A full-screen advertisement dialog that shows an already-decoded bitmap sized from the ad's
 * width and height. The constructor wires the views and key handling; showDialog stores the
 * bitmap, sizes the views and shows the dialog. Closing by the back key or the close button
 * dismisses the dialog, sends a close report for ad_id through AdsRequestController and recycles
 * the bitmap. Tapping the image hands the ad's click action to WebViewProcessHelper. The dialog is
 * its own ResponseCallback: success is ignored and failure shows a toast.
 */
package com.cyneren.wfx.module.view.widget.dialog.advertisement;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.login.AdsClickActionBean;
import com.cyneren.wfx.bean.login.AdvertisementBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.AdsRequestController;
import com.cyneren.wfx.module.view.widget.RoundedImageView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

public class AdvertisementDialog extends BaseDialog implements View.OnClickListener, ResponseCallback {
    private Context context;
    private RoundedImageView iv_advertisement;
    private ImageView iv_close;
    private AdvertisementBean advertisementBean;
    private RelativeLayout rl_advertisement;
    /**
     * Held from showDialog until a close or destroy recycles it and sets it to null, so recycling
     * happens at most once.
     */
    private Bitmap bitmap;
    private AdsRequestController adsRequestController;

    public AdvertisementDialog(Context context, AdvertisementBean advertisementBeans) {
        super(context, R.layout.dialog_advertisement_view, R.style.MyDialog);
        this.context = context;
        adsRequestController = new AdsRequestController(this,context);
        advertisementBean = advertisementBeans;
        // With a null bean the views are never looked up; showDialog returns early for the same
        // case, so such a dialog is never shown through it.
        if (advertisementBeans == null) {
            return;
        }
        iv_advertisement = (RoundedImageView) findViewById(R.id.iv_advertisement);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        rl_advertisement = (RelativeLayout) findViewById(R.id.rl_advertisement);
        iv_close.setOnClickListener(this);
        iv_advertisement.setOnClickListener(this);

        // Match-parent width and height with bottom gravity make the dialog's window fill the
        // screen; updateItemHeight centres the visible ad.
        WindowManager.LayoutParams params = getParams();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back dismisses and reports the close like the close button. Every key returns
                // true, so every other key is consumed and does nothing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    requestClickAdvertisement();
                }
                return true;
            }
        });
    }

    /**
     * Both callers dismiss first, so the image is off screen before its bitmap is recycled. The
     * server's reply comes back to this dialog's onResponseSuccess or onResponseFail.
     */
    private void requestClickAdvertisement() {
        adsRequestController.closeAdvertisement(advertisementBean.ad_id);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }


    /**
     * The image and its container get the same pixel size, and only the container is centred. For
     * example, a point of (600, 900) makes both 600×900 px.
     */
    private void updateItemHeight(Point point) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                point.x, point.y);
        iv_advertisement.setLayoutParams(param);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(point.x, point.y);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_advertisement.setLayoutParams(params);
    }

    /**
     * Dismisses and frees the bitmap without sending a close report; AdvertisementUtils calls it
     * when its owner is destroyed.
     */
    public void destroy() {
        AdvertisementDialog.this.dismiss();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                requestClickAdvertisement();
                break;
            case R.id.iv_advertisement:
                AdsClickActionBean adsClickActionBean = advertisementBean.click;
                // With no click action the tap is ignored and the dialog stays open.
                if (adsClickActionBean == null) {
                    return;
                }
                WebViewProcessHelper.processUrl(context,adsClickActionBean.action_type,adsClickActionBean.action_param);
                // This path dismisses without a close report and without recycling the bitmap.
                AdvertisementDialog.this.dismiss();


                break;
        }

    }

    @Override
    public void onResponseSuccess(int requestCode, String response) {

    }

    @Override
    public void onResponseFail(String info, int requestCode, String response) {
        // Uses the application context so the toast can still appear after the dialog is gone. The
        // text is the response body, not info.
        Toaster.showTextToast(JalvadorApplication.instance, response);

    }

    /**
     * Uses the same sizing call as AdvertisementUtils, so the decoded bitmap and the view sizes
     * match.
     */
    public void showDialog(Bitmap source) {
        if (advertisementBean == null) {
            return;
        }
        bitmap = source;

        Point point = Utils.getScreenPictureSize(advertisementBean.w, advertisementBean.h, 0, 0, 40, 50);
        updateItemHeight(point);
        ShopConfig.getInstance().setAds(null);
        // Corner radii of 3 dp are converted to pixels for the current screen density.
        iv_advertisement.setImage(source, Utils.dp2px(JalvadorApplication.instance,3), Utils.dp2px(JalvadorApplication.instance,3));
        this.show();
    }

}
