/*
 * Decides whether to show the stored advertisement and drives AdvertisementDialog through an
 * asynchronous image load. showAdvertisement reads the ad JSON from ShopConfig and parses it with
 * fastjson. It stops if there is no ad or isYlEnterprise is false, otherwise creates the dialog
 * and asks FrescoUtils for a bitmap sized to fit the screen. A lifecycle callback sets isDestroy
 * and destroys the dialog, so a bitmap that arrives after the owner is destroyed is not shown.
 */
package com.cyneren.wfx.module.view.widget.dialog.advertisement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.bean.login.AdvertisementBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.FrescoUtils;

public class AdvertisementUtils implements ComponentLifeStateListener {
    /**
     * Set only by onDestroy and never reset, so once it is true a later load in this instance will
     * not show a dialog.
     */
    private boolean isDestroy = false;
    private AdvertisementDialog advertisementDialog;

    @Override
    public void onStart(String className) {
    }

    @Override
    public void onDestroy(String className) {
        isDestroy = true;
        if (advertisementDialog == null) {
            return;
        }
        advertisementDialog.destroy();
    }


    public void showAdvertisement(final Context context) {
        // Only a ComponentActivity gets the lifecycle hook; for any other context isDestroy is
        // never set and the loaded ad is always shown.
        if (context instanceof ComponentActivity) {
            ComponentActivity componentActivity = (ComponentActivity) context;
            componentActivity.componentLifeStateListener = this;
        }
        String ads = ShopConfig.getInstance().getKeyAds();
        AdvertisementBean advertisementBean = null;
        // A null or empty string leaves the bean null, and the method returns without creating a
        // dialog.
        if (!TextUtils.isEmpty(ads)) {
            advertisementBean = JSON.parseObject(ads, AdvertisementBean.class);
        }
        if (advertisementBean == null) {
            return;
        } else if (!JalvaDorConstant.isYlEnterprise()) {
            return;
        }
        // Created before the URL check, so onDestroy still has a dialog to destroy even when no
        // image is loaded.
        advertisementDialog = new AdvertisementDialog(context, advertisementBean);
        if (TextUtils.isEmpty(advertisementBean.src_url)) {
            return;
        }
        Point point = Utils.getScreenPictureSize(advertisementBean.w, advertisementBean.h, 0, 0, 40, 50);

        // The load uses the application context, and the callback shows the dialog only if
        // onDestroy has not run.
        FrescoUtils.setDataSubscriber(context.getApplicationContext(),
                new FrescoUtils.FrescoGetBitmapResult() {
                    @Override
                    public void onLoadBitmapFinished(Bitmap bitmap) {
                        if (!isDestroy) {
                            advertisementDialog.showDialog(bitmap);
                        }

                    }
                }, Utils.parseStr2Uri(advertisementBean.src_url), point.x, point.y);

    }
}
