/*
 * Edits a product tag name. With a shop_tag_id extra it renames that tag; otherwise it creates a
 * new one for the shop. Save checks the text and picks the request. On success, setActivityResult
 * packs a bean with the server's tag_id and the typed name into the intent and finishes with the
 * create or the edit result code. Subclasses swap the requests by overriding addTag and updateTag
 * while keeping the check and the result handling.
 */
package com.cyneren.wfx.module.product.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.team.ModifyInfo.ModifyInfoBaseActivity;

import okhttp3.Call;

public class EditProductTagActivity extends ModifyInfoBaseActivity {
    /**
     * Callers pass these request codes; the result codes 302 and 303 tell create and edit apart on
     * return, and CategoryDetailsActivity uses the edit pair.
     */
    public final static int REQUEST_CODE_CREATE_PRODUCT_CATEGORY = 300;//新建分类
    public final static int REQUEST_CODE_EDIT_PRODUCT_CATEGORY = 301;//修改分类
    public final static int RESULT_CODE_CREATE_PRODUCT_CATEGORY = 302;//新建分类
    public final static int RESULT_CODE_EDIT_PRODUCT_CATEGORY = 303;//修改分类
    protected String tag_id;
    /**
     * Set just before a request goes out, so setActivityResult knows which result code to return.
     */
    private boolean isUpdate=false;

    protected void addTag(){
        // Shows a loading dialog in onBefore and hides it in onAfter; on error the screen stays
        // open with the text unchanged.
        NetworkRepository.requestAddProductTag(ShopConfig.getInstance().getShopId(), modifyEditText.getText().toString(), new BaseHttpCallBack<String>() {
            @Override
            public void onAfter() {
                super.onAfter();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                LoadingDialogManager.getInstance().show("", EditProductTagActivity.this);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String jsonStr) {
                super.onResponse(jsonStr);
                setActivityResult(jsonStr);
            }
        });
    }

    @Override
    protected int getContentViewRes() {
        return super.getContentViewRes();
    }

    protected void getDataByBundle(){
        // An empty or missing id means create mode.
        tag_id=getIntent().getStringExtra("shop_tag_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any click, so tag_id is known when the mode is chosen.
        getDataByBundle();

        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = modifyEditText.getText().toString();
                // A blank or space-only name is rejected. The length check then uses the untrimmed
                // text, so "  abc" counts as 5 characters and 11 characters fail.
                if (TextUtils.isEmpty(text.trim())) {
                   showToast("内容不能为空");
                } else if (text.length() >= 1 && text.length() <= 10) {
                    if (!TextUtils.isEmpty(tag_id)){
                        isUpdate=true;
                        updateTag();
                    }
                    else {
                        isUpdate=false;
                        addTag();
                    }

                } else {
                    showToast("类别名称必须在1~10个字符之间");
                }

            }
        });
    }

    protected void setActivityResult(String jsonStr){
        ProductCategoryBean bean=new ProductCategoryBean();
        // The response must be a JSON object carrying tag_id; the bean gets default_tag 0 and the
        // name from the field.
        bean.tag_id= JSON.parseObject(jsonStr).getString("tag_id");
        bean.setDefault_tag(0);
        bean.name=modifyEditText.getText().toString();
        // The launching intent is reused as the result data, so its extras, such as shop_tag_id,
        // go back as well.
        getIntent().putExtra("product_category", bean);
        setResult(isUpdate?RESULT_CODE_EDIT_PRODUCT_CATEGORY:RESULT_CODE_CREATE_PRODUCT_CATEGORY, getIntent());
        finish();
    }

    protected void updateTag(){
        // Unlike addTag, no loading dialog is shown here.
        NetworkRepository.requestEditName(tag_id, modifyEditText.getText().toString(), new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(String jsonStr) {
                super.onResponse(jsonStr);
                setActivityResult(jsonStr);
            }
        });
    }
}
