/*
 * Lets the user choose product categories (tags) for the shop. It loads the shop's tag list from
 * the network and pre-marks every tag whose tag_id matches one in the JSON list passed in the
 * "product_category_list" extra. Each tap toggles a tag's default_tag flag. Saving writes the
 * marked tags back into that extra as JSON and finishes with result code 22. The add row opens an
 * edit page, and a result code of 302 inserts the returned category at the top and calls the
 * onSaveResult hook, which subclasses override.
 */
package com.cyneren.wfx.module.product.category;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.comparator.ProductCategoryCompartor;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.shop.ProductCategoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class ProductTagListActivity  extends BaseActivity {


    /**
     * Result code that saveResult hands to setResult, so the caller can tell the returned
     * selection apart.
     */
    public final static  int PRODUCT_CHOOSE_CATEGORY_RESULT=22;

    /**
     * Backing list for the adapter, which is built over this same instance. Items are added in
     * place and followed by notifyDataSetChanged, never swapped for a new list.
     */
    protected  List<ProductCategoryBean> productCategoryBeen =new ArrayList<>();

    /**
     * Categories the caller already had, read only by setSelectItem to pre-check matching tags. It
     * stays the empty list from this initialiser when the extra is missing.
     */
    protected  List<ProductCategoryBean> ownerProductBeen =new ArrayList<>();

    protected  ListView lv_product_category;

    private TextView tv_add_new_address;
    private ViewGroup lv_delete_item;

    protected ProductCategoryAdapter productCategoryAdapter;
    @Override
    protected int getContentViewRes() {
        return R.layout.activity_product_category;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleRes("商品分类");
        lv_product_category =(ListView)findViewById(R.id.lv_product_category);
        tv_add_new_address=(TextView)findViewById(R.id.tv_add_new_address);
        lv_delete_item=(ViewGroup) findViewById(R.id.lv_delete_item);
        productCategoryAdapter =new ProductCategoryAdapter(this,productCategoryBeen);
        lv_product_category.setAdapter(productCategoryAdapter);
        tv_bar_right_title.setText("保存");
        addHeaderView();
        // Reads the caller's selection before starting the request, so ownerProductBeen is filled
        // when the response runs setSelectItem.
        getDataByBundle();
        requestProductTagList();
        lv_product_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The clicked position is used directly as an index into productCategoryBeen.
                onSelectItem(i);
            }
        });
        tv_bar_right_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveResult();
            }
        });
    }
    protected  void getDataByBundle
            (){
        String json=getIntent().getStringExtra("product_category_list");
        // A null or empty extra returns early and leaves ownerProductBeen empty, so nothing gets
        // pre-checked.
        if(TextUtils.isEmpty(json)){
            return;
        }
        ownerProductBeen = JSON.parseArray(json, ProductCategoryBean.class);
    }
    protected void requestProductTagList(){

        NetworkRepository.requestProductTagList(ShopConfig.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean httpProductTag) {
                super.onResponse(httpProductTag);
                List<ProductCategoryBean> tags=httpProductTag.getTags();
                // A null or empty tag list leaves the screen unchanged. Otherwise, matching runs
                // before sorting, and the final order is whatever ProductCategoryCompartor
                // defines.
                if(Utils.isListNotEmpty(tags)){
                    productCategoryBeen.addAll(tags);
                    setSelectItem();
                    Collections.sort(productCategoryBeen, new ProductCategoryCompartor());
                    productCategoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });

    }
    private void addHeaderView() {

        Drawable drawable= getResources().getDrawable(R.drawable.category_add_red);
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_add_new_address.setCompoundDrawables(drawable, null, null, null);
        lv_delete_item.setBackgroundResource(R.color.color_3cdddddd);
        tv_add_new_address.setText("添加分类");
        lv_delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startEditPage();

            }
        });



    }

    protected  void startEditPage(){
        // Opens the editor with an empty name and id under request code 300; the reply is handled
        // in onActivityResult by its result code.
        UiHelper.startEditProductTag(this, "", "", 300);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode. Only 302 is handled, and it expects the
        // "product_category" extra in data.
        switch (resultCode){
            case 302:
                ProductCategoryBean categoryBean= (ProductCategoryBean) data.getSerializableExtra("product_category");
                // The new category goes to index 0 without re-sorting, keeping whatever
                // default_tag it came back with.
                productCategoryBeen.add(0,categoryBean);
                productCategoryAdapter.notifyDataSetChanged();
                onSaveResult();
                break;
        }
    }

    /**
     * Empty hook run after a created category is inserted; subclasses override it to react.
     */
    protected void onSaveResult(){

    }

    private void onSelectItem(int position){


        ProductCategoryBean categoryBean=productCategoryBeen.get(position);
        // Any value other than 1 becomes 1, and 1 becomes 0. For example, 0 turns into 1, 1 turns
        // into 0, and 2 turns into 1.
        int check=  categoryBean.getDefault_tag()== 1?0:1;
        categoryBean.setDefault_tag(check);
        productCategoryAdapter.notifyDataSetChanged();

    }

    /**
     * Collects, in list order, the items whose default_tag is exactly 1. The result is an empty
     * list when none are marked.
     */
    protected List<ProductCategoryBean> getSelectItem(){

        List<ProductCategoryBean> selectBeen=new ArrayList<>();

        for(ProductCategoryBean productCategoryBean : productCategoryBeen){

            if(productCategoryBean.default_tag==1){
                selectBeen.add(productCategoryBean);
            }
        }
        return selectBeen;

    }

    protected void saveResult(){
        // Writes into the activity's own launching intent and returns that intent. The caller gets
        // back its original extras with "product_category_list" replaced.
        getIntent().putExtra("product_category_list",        JSON.toJSONString(getSelectItem()));
        setResult(ProductTagListActivity.PRODUCT_CHOOSE_CATEGORY_RESULT, getIntent());
        finish();
    }

    /**
     * Only sets default_tag to 1 for loaded tags whose tag_id equals any owner tag_id and never
     * clears a flag. An empty owner list skips the loops.
     */
    protected void setSelectItem(){
        if(!Utils.isListNotEmpty(ownerProductBeen)){
            return;
        }
        for(ProductCategoryBean productCategoryBean : productCategoryBeen){

            for(ProductCategoryBean ownercategortBean: ownerProductBeen ){
                if(productCategoryBean.tag_id.equals(ownercategortBean.tag_id)){
                    productCategoryBean.setDefault_tag(1);
                }
            }




        }


    }


}
