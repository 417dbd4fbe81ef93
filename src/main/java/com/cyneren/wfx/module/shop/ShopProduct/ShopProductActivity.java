/*
 * Hosts a two-tab screen for a shop's products, swapping a product list fragment and a product
 * category (tag) fragment into contentLayout as the radio group changes. The category list is
 * fetched from the server at startup and after edits, kept in tags and handed to both fragments.
 * The bottom bar and header buttons change meaning with the tab: on the product tab they add a
 * product or share the shop, and on the category tab they add a category or start batch edit.
 * During batch edit the header shows save and cancel and the tabs are disabled until the category
 * fragment, registered through OnChangeTagFragmentMode, returns to mode 1. If the list fragment's
 * sort popup is open when the category tab is picked, the switch waits for the onClosed callback.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.product.MainProductActivity;
import com.cyneren.wfx.module.product.ProductDetailActivity;
import com.cyneren.wfx.module.product.category.EditProductTagActivity;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListFragment;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺商品
 */
public class ShopProductActivity extends BaseActivity implements TagSelectView.OnTagViewStatusChangedListener {

    private RadioGroup titleRadioGroup;
    private RadioButton shopProductRB;
    private RadioButton tagsRB;
    private TextView bottomLeftTv;
    private TextView bottomRightTv;
    /**
     * The whole bottom bar; it is hidden during batch edit so that only the header save and cancel
     * buttons act.
     */
    private View bottomLayout;
    private View bottomLeftLayout;
    private View bottomRightLayout;

    //商品标签列表
    private List<ProductCategoryBean> tags;
    //店铺商品列表 Fragment
    private ShopProductListFragment shopProductListFragment;
    //店铺标签列表 Fragment
    private ShopProductTagsFragment shopProductTagsFragment;
    //底部 蒙层。在需要弹层时显示
    private View bottomViewMark;
    //店铺设置弹框
    private DialogPlus shopSettingDialog;
    /**
     * Header button: onClick routes it to the shop settings dialog in normal mode and to save in
     * batch edit, and changeHeadButtons hides it in mode 1 and shows it as "保存" in mode 2.
     */
    private TextView rightBtn;
    // 商品分类 Fragment 的模式切换回调
    private OnChangeTagFragmentMode onChangeTagFragmentMode;
    // Tab标签页类型
    private int tabType = 1;
    //切换到分类页时排序弹层尚未关闭, 等弹层关闭后再切换到分类 Fragment
    private boolean isChangeToTagsFragment;
    // Tab 类型
    public static final int TAB_TYPE_SHOP_PRODUCT = 1;
    public static final int TAB_TYPE_TAG = 2;
    /**
     * Acts as the back button in normal mode and as the cancel button in batch edit.
     */
    private TextView tv_back_title;

    @Override
    protected int getContentViewRes() {
        return R.layout.shop_add_product_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // This shop id feeds the list presenter and the share cover request, while requestTags
        // uses the id from ShopConfig instead.
        String shopId = getIntent().getStringExtra("key_shop_id");
        shopProductListFragment = ShopProductListFragment.newInstance();
        // The presenter is built with the fragment and shop id and is not kept in a field here.
        new ShopProductListPresenter(shopProductListFragment, shopId);
        shopProductTagsFragment = ShopProductTagsFragment.newInstance();
        titleRadioGroup = (RadioGroup) findViewById(R.id.titleRadioGroup);
        shopProductRB = (RadioButton) findViewById(R.id.shopProductRB);
        //底部操作按钮
        bottomLeftLayout = findViewById(R.id.bottomLeftLayout);
        bottomRightLayout = findViewById(R.id.bottomRightLayout);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tagsRB = (RadioButton) findViewById(R.id.tagsRB);
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLeftTv = (TextView) findViewById(R.id.bottomLeftTv);
        bottomViewMark = findViewById(R.id.bottomViewMark);
        // All five click targets route to this activity's onClick, which switches on the view id.
        bottomViewMark.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        bottomRightTv = (TextView) findViewById(R.id.bottomRightTv);
        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The bottom labels and tabType change at once, even when the fragment switch
                // itself is deferred below.
                if (checkedId == R.id.tagsRB) {
                    bottomRightTv.setText("批量管理");
                    bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_batedit_red, 0, 0, 0);
                    bottomLeftTv.setText("添加分类");
                    tabType = TAB_TYPE_TAG;
                    // The flag set here is consumed in onClosed, which calls changeFragment(1)
                    // once the popup has gone.
                    if (shopProductListFragment.dismissSortDialog()) {
                        //排序弹层正在显示时, 等弹层关闭后再切换
                        isChangeToTagsFragment = true;
                    } else {
                        changeFragment(1);
                    }
                } else {
                    bottomRightTv.setText("分享店铺");
                    bottomLeftTv.setText("添加商品");
                    bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.icon_shop_share), null, null, null);
                    tabType = TAB_TYPE_SHOP_PRODUCT;
                    changeFragment(0);
                }

            }
        });

        // The initial state shows the product list; the fragments only get tags when the
        // requestTags response arrives.
        changeFragment(0);
        requestTags();
    }

    /**
     * 切换显示的 Fragment
     *
     * @param position 0: 商品列表, 1: 分类列表
     */
    private void changeFragment(int position) {

        // Only positions 0 and 1 set a fragment; any other value would leave it null.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = shopProductListFragment;
                break;
            case 1:
                fragment = shopProductTagsFragment;
                break;
        }

        // The same two fragment instances are kept in fields and re-added on each switch, so
        // onAttachFragment runs again each time one is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Request 100 returning the edit result reloads both the tag list and the product
                // list from the server rather than patching them locally.
                if (resultCode == ProductDetailActivity.RESULT_CODE_EDIT_SHOP_PRODUCT) {
                    requestTags();
                    shopProductListFragment.refresh();
                }
                break;
            case 301:
                // 301 is the request code that onClick passes to startEditProductTag, so a created
                // category comes back here.
                if (resultCode == EditProductTagActivity.RESULT_CODE_CREATE_PRODUCT_CATEGORY) {
                    ProductCategoryBean tag = (ProductCategoryBean) data.getSerializableExtra("product_category");
                    shopProductListFragment.updateTag(tag);
                    shopProductTagsFragment.updateTag(tag);
                    // A newly created tag is put at the head of the local list as well as passed
                    // to both fragments; the local list is only updated once requestTags() has
                    // filled tags.
                    if (tags != null) {
                        tags.add(0, tag);
                    }
                }
                break;

        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only a fragment implementing the interface is kept, the last one attached wins, and the
        // reference is never cleared, so it stays set after switching back to the product tab.
        if (fragment instanceof OnChangeTagFragmentMode) {
            this.onChangeTagFragmentMode = (OnChangeTagFragmentMode) fragment;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomLeftLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT:
                        // Started without a request code, so no result returns to
                        // onActivityResult.
                        startActivity(new Intent(ShopProductActivity.this, MainProductActivity.class));
                        break;
                    case TAB_TYPE_TAG:


                        // Request code 301 makes the created category come back through
                        // onActivityResult.
                        UiHelper.startEditProductTag(this, "", "", 301);

                        break;
                }
                break;
            case R.id.bottomRightLayout:

                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT:
                        // Sharing first fetches a cover URL for the intent's shop id; the dialog
                        // opens only if the response parses and holds "banner", and an error or a
                        // JSON failure is only logged.
                        NetworkRepository.requestMaiaWxminiCoverUrl(getIntent().getStringExtra("key_shop_id"), new BaseHttpCallBack<String>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Logger.debug("WXMINI", "ERR");
                                super.onError(call, e);
                            }

                            @Override
                            public void onResponse(String result) {
                                super.onResponse(result);
                                Logger.debug("WXMINI", result);
                                try {
                                    JSONObject json = new JSONObject(result);
                                    String url = json.getString("banner");
                                    onShare(11, url);
                                    Logger.debug("WXMINI", url);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        break;
                    case TAB_TYPE_TAG:
                        onBatEdit();
                        break;
                }


                break;
            case R.id.rightBtn:
                // In batch edit on the category tab this button saves; otherwise it opens the shop
                // settings dialog.
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(true);
                } else {
                    showShopSettingDialog();
                }
                break;
            case R.id.bottomViewMark:
                // Tapping the mask closes the sort popup, and onClosed then hides the mask.
                shopProductListFragment.dismissSortDialog();
                break;
            case R.id.tv_back_title:
                // In batch edit the back title cancels the edit instead of leaving the screen.
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(false);
                } else {
                    onBackPressed();
                }
                break;

        }
    }

    /**
     * 是否处于 批量保存 或 批量取消的状态
     */
    private boolean isSaveOrCancel() {
        // Mode 2 is batch edit and mode 1 normal; getCurrentMode falls back to 1 when no fragment
        // is registered, so this is false then.
        return tabType == TAB_TYPE_TAG && getCurrentMode() == 2;
    }

    /**
     * 点击了 批量取消 或 保存
     *
     * @param isSave true 为保存, false 为取消
     */
    private void onCancelOrSaveClick(boolean isSave) {
        // Saving or cancelling is left to the fragment, which is then forced back to mode 1; the
        // bottom bar, header and tabs are restored in both cases.
        if (onChangeTagFragmentMode != null) {
            if (isSave) {
                this.onChangeTagFragmentMode.onSaveOperate();
            } else {
                onChangeTagFragmentMode.onCancelOperate();
            }
            onChangeTagFragmentMode.onChangeMode(1);
        }
        showBottomViews();
        // With mode now 1, this hides rightBtn and puts the back arrow back.
        changeHeadButtons();
        enableTabs(true);
    }

    /**
     * 显示分享店铺的弹框
     */
    private void onShare(int type, String wechatMiniUrl) {
        // A new dialog and repository are built for each share, and the cover URL is set only when
        // it is non-null.
        shareDialog = new ShareDialog(ShopProductActivity.this);
        ShareShopRepository repository = new ShareShopRepository(type, null);
        if (wechatMiniUrl != null) {
            repository.setMaiaWxminiCoverUrl(wechatMiniUrl);
        }
        ShareShopPresenter shareShopPresenter = new ShareShopPresenter(shareDialog, repository);
        shareDialog.setPresenter(shareShopPresenter);
        shareDialog.show();
    }

    // 弹出 批量管理
    private void onBatEdit() {
        // Batch edit is refused with a toast when tags is still null or empty; this checks the
        // activity's own list, which also grows when a category is created.
        if (!Utils.isListNotEmpty(tags)) {
            Toaster.showTextToast(ShopProductActivity.this, "无可编辑分类");
            return;
        }
        hideBottomViews();
        if (onChangeTagFragmentMode != null) {
            // Mode 2 is set before changeHeadButtons so that it reads the new mode and shows save
            // and cancel.
            onChangeTagFragmentMode.onChangeMode(2);
            changeHeadButtons();
        }
        // Tabs are disabled and faded to half alpha so the tab can't change mid-edit;
        // enableTabs(true) in onCancelOrSaveClick restores them.
        enableTabs(false);
    }

    private void enableTabs(boolean enabled) {
        shopProductRB.setEnabled(enabled);
        tagsRB.setEnabled(enabled);
        titleRadioGroup.setAlpha(enabled ? 1f : 0.5f);
    }

    private int getCurrentMode() {
        // Defaults to normal mode (1) when no category fragment has attached yet.
        int mode = 1;
        if (onChangeTagFragmentMode != null) {
            mode = onChangeTagFragmentMode.getCurrentMode();
        }
        return mode;
    }

    private void changeHeadButtons() {

        // Only modes 1 and 2 are handled; any other value leaves the header as it is.
        if (onChangeTagFragmentMode.getCurrentMode() == 1) {
            rightBtn.setVisibility(View.GONE);
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.topbar_back), null, null, null);
            tv_back_title.setText("");

        } else if (onChangeTagFragmentMode.getCurrentMode() == 2) {
            rightBtn.setVisibility(View.VISIBLE);
            // Clearing the background leaves the button as plain "保存" text.
            rightBtn.setBackgroundResource(0);
            rightBtn.setText("保存");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_back_title.setText("取消");
        }
    }

    /**
     * 隐藏底部的两个按钮
     */
    private void hideBottomViews() {
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 显示底部的两个按钮
     */
    private void showBottomViews() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void requestTags() {
        // Uses the shop id from ShopConfig, not the intent extra; each response replaces the whole
        // list.
        NetworkRepository.requestProductTagList(ShopConfig.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean result) {
                super.onResponse(result);
                // The activity stores result.tags and passes that same reference to both fragments
                // through setTagsToFragments.
                tags = result.tags;
                setTagsToFragments(result);
            }

            @Override
            protected void onServerLogicError(String errorCode, String message) {
                // On a server logic error only a toast is shown, and tags and the fragments keep
                // their earlier values.
                String msg = BaseHttpRequest.dealWithCommErrorCode(message, errorCode);
                Toast.makeText(ShopProductActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 标签列表拉取成功之后, 设置给 两个 Fragment
     */
    private void setTagsToFragments(HttpProductTagBean result) {
        List<ProductCategoryBean> tags = result.tags;
        shopProductListFragment.setTags(tags);
        shopProductTagsFragment.setTags(tags);
    }

    /**
     * 商品分类 TAG 页面由普通状态切换为批量编辑 或 相反模式时的 监听回调。
     * 分别响应一过程: <br/>
     * 批量编辑:<br/>
     * 1. onChangeMode() 方法的回调: 结果 是接口的实现类 返会了 编辑状态。<br/>
     * 2. onSaveOperate() 方法的回调: 结果是 实现类 会保存编辑结果, 并通知自己退出了编辑模式<br/>
     * 3. onCancelOperate() 方法的回调: 接口实现类会取消本次编辑结果, 并通知自己退出了编辑模式
     */
    public static interface OnChangeTagFragmentMode {

        /**
         * 用于 展示 正常模式 或者 批量操作模式
         *
         * @param mode 参数范围: 1, 2;
         */
        public void onChangeMode(int mode);

        /**
         * 在批量编辑模式下, 点击了 批量保存 按钮。
         */
        public void onSaveOperate();

        /**
         * 在批量编辑模式下, 点击了 取消 按钮
         */
        public void onCancelOperate();

        /**
         * 返回当前商品分类 Fragment 的 模式
         */
        public int getCurrentMode();
    }

    /**
     * 显示店铺设置弹框
     */
    private void showShopSettingDialog() {
        // The dialog is built once on first use and reused, and its click listeners dismiss it
        // through the field.
        if (shopSettingDialog == null) {
            View shopSettingView = LayoutInflater.from(ShopProductActivity.this).inflate(R.layout.layout_shop_setting_dialog, null);
            View previewShopTv = shopSettingView.findViewById(R.id.previewShopTv);
            View settingShopTv = shopSettingView.findViewById(R.id.settingShopTv);
            View cancelTv = shopSettingView.findViewById(R.id.cancelTv);
            shopSettingDialog = DialogPlus.newDialog(ShopProductActivity.this).setGravity(Gravity.BOTTOM)
                    .setContentHolder(new ViewHolder(shopSettingView)).create();
            //预览店铺的点击事件
            previewShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopPreviewActivity(ShopProductActivity.this);
                }
            });
            //设置店铺的点击事件
            settingShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();

                    MyShopDataBean shopDataBean = new MyShopDataBean();
                    // The shop data passed on is built locally from GetMyOwnShop rather than
                    // fetched, with request code 0.
                    shopDataBean.vshop = MyShopDataBean.Vshop.GetMyOwnShop();
                    UiHelper.startShopSettingActivity(ShopProductActivity.this, shopDataBean, 0);
                }
            });
            //取消的点击事件
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                }
            });
        }
        shopSettingDialog.show();
    }

    @Override
    public void onOpened(ITagSelectorTabView tagSelectorTabView) {
        // The mask is shown while a tag selector popup is open, so a tap outside reaches onClick
        // as bottomViewMark.
        bottomViewMark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClosed(ITagSelectorTabView tagSelectorTabView) {
        bottomViewMark.setVisibility(View.GONE);
        // This completes the category tab switch that was deferred while the sort popup was open.
        if (isChangeToTagsFragment) {
            isChangeToTagsFragment = false;
            changeFragment(1);
        }

    }
}
