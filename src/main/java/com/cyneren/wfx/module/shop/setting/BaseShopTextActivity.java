/*
 * Edits one text value of a shop: the title, the description or the QQ, chosen by the requestCode
 * extra (1, 2 or 3). initView wires the save button and runs initDate, which reads the intent and
 * prepares the edit box. On save, setTextValue copies the trimmed text into the MyShopDataBean.
 * Then requestVShop or requestShop sends it, depending on UiHelper.isVShop. On success,
 * onRequestResult hands the updated bean back to the caller with RESULT_OK and finishes.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.TextLengthFilter;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyInfoBaseActivity;

import okhttp3.Call;

/**
 * 修改shop  vshop 的文本信息，包括 shopTitle shopDesc shopqq
 */
public class BaseShopTextActivity extends ModifyInfoBaseActivity {


    /**
     * Intent extra keys read by initDate. Any REQUEST_CODE other than 1, 2 or 3 leaves the bean
     * unchanged on save, but a request is still sent.
     */
    public static final String REQUEST_CODE = "requestCode";
    /**
     * Maximum text length. When it is 0 or absent, no length filter is installed.
     */
    public static final String TEXTNUM = "text_number";
    private int textNum;
    private int request_code;
    private MyShopDataBean myShopDataBean;


    /**
     * The intent must carry a "MyShopDataBean" extra whose vshop is not null, because vshop is
     * dereferenced below.
     */
    private void initDate() {
        Intent intent = getIntent();
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
        textNum = intent.getIntExtra(TEXTNUM, 0);
        request_code = intent.getIntExtra(REQUEST_CODE, 0);
        // Only the description (code 2) gets the larger edit box.
        if (request_code == 2) {
            setBiggerEditText();
        }
        if (textNum != 0) {

            // The filter's message repeats the limit, so a textNum of 30 shows a range ending in
            // 30.
            modifyEditText.setFilters(new InputFilter[]{new TextLengthFilter(this, textNum, "字符长度1-" + textNum + "个字符")});
        }
        MyShopDataBean.Vshop vshop = myShopDataBean.vshop;
        // An empty ShopInfoBean lets case 3 of setTextValue store qq, and lets requestShop read
        // info.qq without a null info.
        if (vshop.info == null) {
            vshop.info = new ShopInfoBean();
        }
    }


    /**
     * The caller receives the bean under the same key it sent, so it can replace its copy.
     */
    private void onRequestResult() {
        Utils.showToastShort(this, "修改成功");
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", myShopDataBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    //修改 店铺的title desc qq
    private void requestShop() {
        // The title, description and qq all come from the bean, so the two fields not being edited
        // are resent with their current values.
        NetworkRepository.requestUpdateShopInfo(myShopDataBean.vshop.shop_title, myShopDataBean.vshop.shop_desc,
                null, null, myShopDataBean.vshop.info.qq, new BaseHttpCallBack<String>() {


                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissLoadingDialog();
                        // The new value goes into ShopConfig and the info cache before the screen
                        // closes, so those caches match what the server accepted.
                        savaPreference();
                        CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
                        onRequestResult();
                    }
                });
    }

    //修改V店的title desc qq
    private void requestVShop() {
        // The V-shop path sends the whole bean and, unlike requestShop, updates neither ShopConfig
        // nor the saved ShopInfoBean.
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onResponse(BShopInfoBean response) {
                super.onResponse(response);
                dismissLoadingDialog();
                onRequestResult();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Repeats setTextValue's choice by request code. It reads the edit box again rather than the
     * bean, and is called only after a successful shop update.
     */
    private void savaPreference() {
        String text = modifyEditText.getText().toString().trim();
        switch (request_code) {
            case 1:
                //标题
                ShopConfig.getInstance().setShopTitle(text);
                break;
            case 2:
                //desc
                ShopConfig.getInstance().setShopDesc(text);
                break;
            case 3:
                //QQ
                ShopConfig.getInstance().setShopQq(text);
                break;
        }
    }

    /**
     * 对 shopinfo 数据的赋值
     */
    private boolean setTextValue() {
        String text = modifyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Utils_Dialog.ShowTips(this, "内容不能为空");
            return false;
        }
        switch (request_code) {
            case 1:
                //标题
                myShopDataBean.vshop.shop_title = text;
                break;
            case 2:
                //desc
                myShopDataBean.vshop.shop_desc = text;
                break;
            case 3:
                //QQ
                myShopDataBean.vshop.info.qq = text;
                break;
        }

        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // The right title bar acts as the save button and is handled in onClick.
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(this);
        initDate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title:
                // The bean is changed before the request is sent. If the request fails, the
                // in-memory bean keeps the new text, but no result is set and the screen stays
                // open.
                if (setTextValue()) {
                    if (UiHelper.isVShop(myShopDataBean)) {
                        requestVShop();
                    } else {
                        requestShop();
                    }
                }
                break;
        }
    }

}
