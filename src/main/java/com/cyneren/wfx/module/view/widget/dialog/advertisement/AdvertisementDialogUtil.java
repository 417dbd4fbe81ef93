/*
 * Builds a centred DialogPlus ad popup from an AdvertisementBean and reports the ad as closed
 * whenever that popup is dismissed. Reports go through AdsRequestController with this object as
 * the callback, and both callbacks are empty, so the server's reply is ignored. Tapping the ad
 * runs its click action and then dismisses, so a tap also produces a close report through the
 * dismiss listener.
 */
package com.cyneren.wfx.module.view.widget.dialog.advertisement;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.login.AdsClickActionBean;
import com.cyneren.wfx.bean.login.AdvertisementBean;
import com.cyneren.wfx.http.controller.AdsRequestController;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.dialogplus.OnDismissListener;

/**
 * Variant that loads the ad image itself by URL through SimpleDraweeView, using a DialogPlus built
 * with a transparent background.
 */
public class AdvertisementDialogUtil implements ResponseCallback {
    private AdvertisementBean advertisementBean;
    private Context context;
    private DialogPlus dialogPlus;
    private AdsRequestController adsRequestController;

    public AdvertisementDialogUtil(AdvertisementBean bean, Context context) {
        advertisementBean = bean;
        this.context = context;
        adsRequestController = new AdsRequestController(this,context);
    }

    /**
     * Builds a new controller on each call, replacing the one from the constructor, then sends the
     * close report for ad_id.
     */
    private void requestClickAdv() {
         adsRequestController = new AdsRequestController(this,context);
        adsRequestController.closeAdvertisement(advertisementBean.ad_id);
    }

    @Override
    public void onResponseSuccess(int requestCode, String response) {
    }

    @Override
    public void onResponseFail(String info, int requestCode, String response) {
    }

    /**
     * Each call builds a new DialogPlus and replaces dialogPlus, so the click listeners always
     * dismiss the most recently built one. The stored ad in ShopConfig is cleared before anything
     * is shown.
     */
    public void show() {
        ShopConfig.getInstance().setAds(null);
        DialogPlusBuilder builder = DialogPlus.newDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_advertisement, null);
        ViewHolder contentView = new ViewHolder(view);
        builder.setContentHolder(contentView);
        builder.setGravity(Gravity.CENTER);
        builder.setBackgroundColorResId(R.color.transparent);

        SimpleDraweeView iv_advertisement = (SimpleDraweeView) view.findViewById(R.id.iv_advertisement);
        ImageButton iv_close = (ImageButton) view.findViewById(R.id.iv_close);
        // The image is fetched by URL here, so unlike AdvertisementDialog no bitmap is held or
        // recycled by this class.
        iv_advertisement.setImageURI(advertisementBean.src_url);

        // Set before create(): any dismissal reports the close once, including the one after tapping the ad.
        builder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                requestClickAdv();
            }
        });
        // create() gives each view with an id a click listener of its own: the views' listeners are set after it.
        dialogPlus = builder.create();
        // Close only dismisses: the dismiss listener reports the close.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        iv_advertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null click leaves the popup open and sends no report.
                if (advertisementBean.click == null) {
                    return;
                }
                AdsClickActionBean adsClickActionBean = advertisementBean.click;
                WebViewProcessHelper.processUrl(context,adsClickActionBean.action_type,adsClickActionBean.action_param);
                // The dismissal triggers the dismiss listener, so a tapped ad is reported closed
                // after its action has been handed off.
                dialogPlus.dismiss();
            }
        });
        dialogPlus.show();

    }
}
