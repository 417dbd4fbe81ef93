/*
 * Hosts two child screens for the current shop, a product list and a product-category (tag) list.
 * The title radio group swaps them into contentLayout and sets tabType, which decides what the
 * bottom-left and bottom-right buttons do. Categories are fetched at startup and after some
 * activity results, kept in tags and pushed to both children. The tag child, once attached as
 * OnChangeTagFragmentMode, drives a batch-edit mode (mode 2). In that mode the bottom bar is
 * hidden, the tabs are disabled and the header becomes Cancel/Save; mode 1 restores the normal
 * view.
 */
package com.cyneren.wfx.module.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Logger;
import com.jalvador.comm.Toaster;
import com.jalvador.http.BaseHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.ImmersiveModeUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductListPresenter;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductTagsFragment;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListFragment;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

/**
 * 类描述：我的店铺商品界面
 */

public class MyShopProductFragment extends BaseFragment implements View.OnClickListener, TagSelectView.OnTagViewStatusChangedListener {
    /**
     * Values of tabType; onClick uses them to choose what each bottom button does.
     */
    public static final int TAB_TYPE_SHOP_PRODUCT = 1;
    public static final int TAB_TYPE_TAG = 2;

    /**
     * Both children are created once in initView and reused, so every changeFragment call swaps in
     * the same instances and category updates reach both of them.
     */
    private ShopProductListFragment shopProductListFragment;
    private ShopProductTagsFragment shopProductTagsFragment;


    private RadioGroup titleRadioGroup;
    private RadioButton shopProductRB;
    private RadioButton tagsRB;

    private View bottomLayout;
    private View bottomLeftLayout;
    private View bottomRightLayout;
    private TextView bottomRightTv;
    private TextView bottomLeftTv;
    /**
     * Overlay shown while the list child's sort selector is open (see onOpened/onClosed); tapping
     * it asks the list to dismiss that selector.
     */
    private View bottomViewMark;

    /**
     * Starts on the product tab, which matches the changeFragment(0) call at the end of initView.
     */
    private int tabType = TAB_TYPE_SHOP_PRODUCT;

    private TextView rightBtn;
    private TextView tv_back_title;
    /**
     * Set in onAttachFragment; while null, getCurrentMode reports mode 1, so no batch-edit
     * behaviour is triggered.
     */
    private OnChangeTagFragmentMode onChangeTagFragmentMode;

    /**
     * Latest category list from requestTags; onBatEdit will not start batch editing while it is
     * null or empty, and a newly created category is inserted at its front.
     */
    private List<ProductCategoryBean> tags;
    /**
     * Set when switching to the tag tab first had to close the list's sort selector; onClosed then
     * performs the deferred swap and clears it.
     */
    private boolean isChangeToTagsFragment;
    /**
     * Built on first use in showShopSettingDialog and reused after that.
     */
    private DialogPlus shopSettingDialog;


    /**
     * Contract with the tag child: mode 1 is normal browsing and mode 2 is batch editing. After
     * save or cancel, this screen puts the child back into mode 1.
     */
    public interface OnChangeTagFragmentMode {
        void onChangeMode(int mode);

        int getCurrentMode();

        void onSaveOperate();

        void onCancelOperate();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.shop_add_product_activity1;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The list child gets a presenter bound to the current shop id; the presenter is not
        // stored in this class.
        final String shopId = ShopConfig.getInstance().getShopId();
        shopProductListFragment = ShopProductListFragment.newInstance();
        new ShopProductListPresenter(shopProductListFragment, shopId);
        shopProductTagsFragment = ShopProductTagsFragment.newInstance();

        titleRadioGroup = view.findViewById(R.id.titleRadioGroup);
        shopProductRB = view.findViewById(R.id.shopProductRB);

        bottomLeftLayout = view.findViewById(R.id.bottomLeftLayout);
        bottomRightLayout = view.findViewById(R.id.bottomRightLayout);

        rightBtn = view.findViewById(R.id.rightBtn);
        tv_back_title = view.findViewById(R.id.tv_back_title);

        tagsRB = view.findViewById(R.id.tagsRB);

        bottomLayout = view.findViewById(R.id.bottomLayout);
        bottomLeftTv = view.findViewById(R.id.bottomLeftTv);

        bottomViewMark = view.findViewById(R.id.bottomViewMark);
        // All these clicks are routed to onClick through this fragment.
        bottomViewMark.setOnClickListener(this);

        bottomLeftLayout.setOnClickListener(this);

        bottomRightLayout.setOnClickListener(this);

        rightBtn.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);

        bottomRightTv = view.findViewById(R.id.bottomRightTv);

        // Each tab change rewrites the bottom labels and tabType before the child is swapped, so
        // the bottom buttons act on the tab that is now checked.
        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tagsRB:
                        bottomRightTv.setText("批量管理");
                        bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_batedit_red, 0, 0, 0);
                        bottomLeftTv.setText("添加分类");
                        tabType = TAB_TYPE_TAG;

                        // If dismissSortDialog reports that it closed an open sort selector, the
                        // swap waits for onClosed, which reads isChangeToTagsFragment; otherwise
                        // the tag child is shown at once.
                        boolean dismissSortDialog = shopProductListFragment.dismissSortDialog();
                        if (dismissSortDialog) {
                            isChangeToTagsFragment = true;
                        } else {
                            changeFragment(1);
                        }
                        break;
                    default:
                        bottomRightTv.setText("分享店铺");
                        bottomLeftTv.setText("添加商品");
                        bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.icon_shop_share), null, null, null);
                        tabType = TAB_TYPE_SHOP_PRODUCT;
                        changeFragment(0);
                        break;
                }
            }
        });
        // Shows the product list first, then loads categories for both children.
        changeFragment(0);
        requestTags();
    }

    /**
     * Stores the shop's category list in tags and gives it to both children. On a server logic
     * error, dealWithCommErrorCode turns the code into a message shown as a short toast, and tags
     * keeps its previous value.
     */
    public void requestTags() {
        NetworkRepository.requestProductTagList(ShopConfig.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean response) {
                super.onResponse(response);

                tags = response.tags;
                setTagsToFragments(response);
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                msg = BaseHttpRequest.dealWithCommErrorCode(msg, code);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any attached child that implements OnChangeTagFragmentMode becomes the mode target; a later
     * one replaces an earlier one.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if ((childFragment instanceof OnChangeTagFragmentMode)) {
            onChangeTagFragmentMode = (OnChangeTagFragmentMode) childFragment;
        }
    }

    private void setTagsToFragments(HttpProductTagBean response) {
        List<ProductCategoryBean> tags = response.tags;
        shopProductListFragment.setTags(tags);
        shopProductTagsFragment.setTags(tags);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Argument 0 selects the list child and 1 selects the tag child; the chosen child replaces
     * whatever is in contentLayout.
     */
    private void changeFragment(int i) {
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                fragment = shopProductListFragment;
                break;
            case 1:
                fragment = shopProductTagsFragment;
                break;
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.contentLayout, fragment)
                .commit();
    }

    /**
     * Request 100 with result 204 reloads categories and refreshes the list. Request 301 with
     * result 302 carries a new category under "product_category"; it goes to both children and to
     * index 0 of tags.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (100 == requestCode) {
            if (resultCode == 204) {
                requestTags();
                shopProductListFragment.refresh();
            }
        } else if (301 == requestCode && resultCode == 302) {
            ProductCategoryBean productCategoryBean = (ProductCategoryBean) data.getSerializableExtra("product_category");
            shopProductListFragment.updateTag(productCategoryBean);
            shopProductTagsFragment.updateTag(productCategoryBean);
            tags.add(0, productCategoryBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // On the product tab, opens MainProductActivity; on the tag tab, opens the category
            // editor with empty values under request code 301, which onActivityResult handles.
            case R.id.bottomLeftLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT:
                        Intent intent = new Intent(getActivity(), MainProductActivity.class);
                        startActivity(intent);
                        break;
                    case TAB_TYPE_TAG:
                        UiHelper.startEditProductTag(getActivity(), "", "", 301);
                        break;
                }
                break;
            // On the product tab, shares the shop with type 11; on the tag tab, enters batch edit.
            case R.id.bottomRightLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT:
                        //微信小店分享
                        Logger.debug("WXMINI", "11");
                        onShare(11);
                        break;
                    case TAB_TYPE_TAG:
                        onBatEdit();
                        break;
                }
                break;
            // In batch edit this header button saves; otherwise it opens the shop settings sheet.
            case R.id.rightBtn:
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(true);
                } else {
                    showShopSettingDialog();
                }
                break;
            case R.id.tv_back_title:
                // In batch-edit mode the header text cancels the edits.
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(false);
                }
                break;
            case R.id.bottomViewMark:
                shopProductListFragment.dismissSortDialog();
                break;
        }
    }

    /**
     * Bottom sheet offering preview, settings and cancel; each choice dismisses the sheet before
     * starting its screen.
     */
    private void showShopSettingDialog() {
        if (null == shopSettingDialog) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_shop_setting_dialog, null);
            TextView previewShopTv = (TextView) view.findViewById(R.id.previewShopTv);
            TextView settingShopTv = (TextView) view.findViewById(R.id.settingShopTv);
            TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);

            shopSettingDialog = DialogPlus.newDialog(getActivity())
                    .setGravity(Gravity.BOTTOM)
                    .setContentHolder(new ViewHolder(view))
                    .create();

            previewShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopPreviewActivity(getActivity());
                }
            });

            settingShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopSettingActivity(getActivity(), null, 0);
                }
            });

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                }
            });
        }
        shopSettingDialog.show();
    }

    /**
     * Builds a fresh dialog, repository and presenter for each share, and gives the presenter to
     * the dialog before showing it.
     */
    private void onShare(int type) {
        shareDialog = new ShareDialog(getActivity());
        ShareShopRepository repository = new ShareShopRepository(type, null);
        ShareShopPresenter presenter = new ShareShopPresenter(shareDialog, repository);
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    /**
     * True only on the tag tab while the tag child is in mode 2.
     */
    private boolean isSaveOrCancel() {
        boolean result = false;
        if (tabType == TAB_TYPE_TAG && (getCurrentMode() == 2)) {
            result = true;
        }
        return result;
    }

    private int getCurrentMode() {
        int result = 1;
        if (onChangeTagFragmentMode != null) {
            result = onChangeTagFragmentMode.getCurrentMode();
        }
        return result;
    }

    /**
     * Runs save or cancel on the child and returns it to mode 1, then restores the bottom bar,
     * header and tabs. The mode must be reset before changeHeadButtons, because that method reads
     * it.
     */
    private void onCancelOrSaveClick(boolean isSaveClick) {
        if (onChangeTagFragmentMode != null) {
            if (isSaveClick) {
                onChangeTagFragmentMode.onSaveOperate();
            } else {
                onChangeTagFragmentMode.onCancelOperate();
            }
            onChangeTagFragmentMode.onChangeMode(1);
        }
        showBottomViews();
        changeHeadButtons();
        enableTabs(true);
    }

    /**
     * Hides the bottom bar, puts the child into mode 2 and switches the header to Cancel/Save. The
     * tabs are then disabled, so the tag child stays on screen for the whole edit.
     */
    private void onBatEdit() {
        if (!Utils.isListNotEmpty(tags)) {
            Toaster.showTextToast(getActivity(), "无可编辑分类");
            return;
        }
        hideBottomViews();
        if (onChangeTagFragmentMode != null) {
            onChangeTagFragmentMode.onChangeMode(2);
            changeHeadButtons();
        }
        enableTabs(false);

    }

    /**
     * Mode 1 hides the right button and shows the back arrow; mode 2 shows cancel text and a save
     * button. Any other mode leaves the header as it is.
     */
    private void changeHeadButtons() {
        if (onChangeTagFragmentMode.getCurrentMode() == 1) {
            rightBtn.setVisibility(View.GONE);
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.topbar_back), null, null, null);
            tv_back_title.setText("");
        } else if (onChangeTagFragmentMode.getCurrentMode() == 2) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setBackgroundResource(0);
            rightBtn.setText("保存");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_back_title.setText("取消");
        }
    }

    private void hideBottomViews() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void showBottomViews() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Half opacity on the group marks the tabs as disabled.
     */
    private void enableTabs(boolean enable) {
        shopProductRB.setEnabled(enable);
        tagsRB.setEnabled(enable);
        if (!enable) {
            titleRadioGroup.setAlpha(0.5f);
        } else {
            titleRadioGroup.setAlpha(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ImmersiveModeUtil.setCommonStatusBarDarkMode(getActivity(), true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Sort-selector listener: the overlay stays visible while the selector is open.
     */
    @Override
    public void onOpened(ITagSelectorTabView iTagSelectorTabView) {
        bottomViewMark.setVisibility(View.VISIBLE);
    }

    /**
     * Completes a tab switch that the radio group listener deferred.
     */
    @Override
    public void onClosed(ITagSelectorTabView iTagSelectorTabView) {
        bottomViewMark.setVisibility(View.GONE);
        if (isChangeToTagsFragment) {
            isChangeToTagsFragment = false;
            changeFragment(1);
        }
    }

    /**
     * The shopUserId is stored under the key "supplier_id".
     */
    public static Bundle getProductAllBundle(boolean isShowTitle, boolean isShowSearch, String teamId, String shopUserId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", isShowTitle);
        bundle.putBoolean("isShowSearch", isShowSearch);
        bundle.putString("teamId", teamId);
        bundle.putString("supplier_id", shopUserId);
        return bundle;
    }

    public static MyShopProductFragment newInstance(boolean isShowTitle, boolean isShowSearch, String teamId, String shopUserId) {
        MyShopProductFragment fragment = new MyShopProductFragment();
        Bundle bundle = getProductAllBundle(isShowTitle, isShowSearch, teamId, shopUserId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
