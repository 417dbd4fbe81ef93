/*
 * Reuses the tag picker for team products. Tags come from the team's list, and saving sends the
 * chosen tags to the server instead of returning them in the intent. With the "update" extra it
 * calls requestUpdateTeamProTag with comma-joined tag and product ids; otherwise it calls
 * requestAddTeamProSelection with the id array and tag objects. A successful response on either
 * path posts RefreshTeamProTagEvent and finishes. isAdded, set once a category is created here,
 * makes back post that event too.
 */
package com.cyneren.wfx.module.product.category;

import android.content.Intent;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.product.HttpCreateShopProduct;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.comparator.ProductCategoryCompartor;
import com.cyneren.wfx.comm.event.RefreshTeamProTagEvent;
import com.cyneren.wfx.logic.UiHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

public class TeamProductTagListListActivity extends ProductTagListActivity {

    private String supplier_id;

    /**
     * Read from the "product_ids" extra; parseTags loops over it on every save.
     */
    private String[] product_ids;

    private String team_id;

    /**
     * From the "update" extra, false when absent; it picks the save request in saveResult.
     */
    private boolean isUpdate;

    @Override
    protected void getDataByBundle() {
        super.getDataByBundle();
        Intent intent = getIntent();
        supplier_id = intent.getStringExtra("supplier_id");
        product_ids = intent.getStringArrayExtra("product_ids");

        team_id = intent.getStringExtra("team_id");
        isUpdate = intent.getBooleanExtra("update", false);
    }


    @Override
    protected void requestProductTagList() {
        // Same flow as the parent request but scoped to team_id, with a loading dialog shown in
        // onBefore and dismissed in onAfter.
        NetworkRepository.requestTeamProductTagList(ShopConfig.getInstance().getShopId(), team_id, new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean httpProductTag) {
                super.onResponse(httpProductTag);
                List<ProductCategoryBean> tags = httpProductTag.getTags();
                if (Utils.isListNotEmpty(tags)) {
                    productCategoryBeen.addAll(tags);
                    setSelectItem();
                    Collections.sort(productCategoryBeen, new ProductCategoryCompartor());
                    productCategoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    /**
     * Filled by saveResult from getSelectItem just before parseTags reads it.
     */
    List<ProductCategoryBean> categoryBeanList;
    private void setResult() {

        // Notifies event subscribers that team tags changed; no result code or intent is set here.
        EventBus.getDefault().post(new RefreshTeamProTagEvent());
        finish();
    }

    /**
     * Builds the comma-joined id strings and the tag objects. For example, product ids a, b and c
     * give "a,b,c", and selected tags 5 and 9 give "5,9". With nothing selected it returns null,
     * leaving tag_ids empty while str_product_ids is still filled.
     */
    private List<HttpCreateShopProduct.HttpCreateTag> parseTags() {
        // Fresh buffers on each call, so calling parseTags twice in the add path rebuilds the
        // strings instead of appending to them.
        tag_ids = new StringBuffer();
        str_product_ids = new StringBuffer();
        for (int i = 0; i < product_ids.length; i++) {
            str_product_ids.append(product_ids[i]);
            if (i < product_ids.length - 1) {
                str_product_ids.append(",");
            }
        }

        if (!Utils.isListNotEmpty(categoryBeanList)) {

            return null;
        }
        List<HttpCreateShopProduct.HttpCreateTag> list = new ArrayList<>(categoryBeanList.size());
        for (int i = 0; i < categoryBeanList.size(); i++) {
            ProductCategoryBean bean = categoryBeanList.get(i);
            HttpCreateShopProduct.HttpCreateTag tag = new HttpCreateShopProduct.HttpCreateTag();
            String tags_id = bean.tag_id;
            tag.tag_id = tags_id;
            tag.name = bean.name;
            tag_ids.append(tags_id);
            if (i < categoryBeanList.size() - 1) {
                tag_ids.append(",");
            }
            list.add(tag);
        }
        return list;

    }

    StringBuffer tag_ids = null;
    StringBuffer str_product_ids = null;

    @Override
    public void onBackPressed() {
        // After a category was created here, back still posts the refresh event before finishing.
        if (isAdded) {
            setResult();
        } else {

            finish();
        }
    }

    boolean isAdded;

    @Override
    protected void onSaveResult() {
        super.onSaveResult();
        // Runs from the parent's onActivityResult after a result of 302 inserts a created
        // category.
        isAdded = true;
    }

    @Override
    protected void saveResult() {
        categoryBeanList = getSelectItem();
        // The returned list is discarded here; this call fills tag_ids and str_product_ids for the
        // update request.
        parseTags();
        if (isUpdate) {
            NetworkRepository.requestUpdateTeamProTag(ShopConfig.getInstance().getShopId(), team_id, tag_ids.toString(),
                    str_product_ids.toString(),
                    "update",
                    new BaseHttpCallBack<String>() {
                        @Override
                        public void onBefore(OkHttpRequest request) {
                            super.onBefore(request);
                            showLoadingDialog("");
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            setResult();
                        }
                    }

            );
        } else {

            // parseTags runs again to get the tag objects, rebuilding the strings from scratch. It
            // passes null when no tag is selected.
            NetworkRepository.requestAddTeamProSelection(supplier_id, team_id, ShopConfig.getInstance().getShopId(), product_ids, parseTags(), new BaseHttpCallBack<String>() {
                @Override
                public void onBefore(OkHttpRequest request) {
                    super.onBefore(request);
                    showLoadingDialog("");
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    setResult();

                }


            });
        }
    }

    @Override
    protected void startEditPage() {
        // Team variant of the parent's editor launch, adding team_id and keeping request code 300.
        UiHelper.startEditTeamProductCategory(this, "", "", team_id, 300);

    }
}
