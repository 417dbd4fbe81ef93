/*
 * Manages one team's products on two tabs, the product list and the tag (category) list, swapping
 * them into contentLayout from the title radio group. Both fragments are built once in initView
 * with the team id from the intent. tabType decides what the two bottom buttons do. The tag
 * fragment reports its mode through onChangeTagFragmentMode, which is captured when it attaches:
 * mode 2 is batch edit, with save and cancel in the header, the bottom bar hidden and the tabs
 * disabled; mode 1 restores the normal layout. requestTags fetches the team's categories into tags
 * and hands them to both fragments. It runs on start, after category details return 204 and on
 * RefreshTeamProTagEvent.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.RefreshTeamProTagEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

public class TeamShopProductManageActivity extends BaseActivity implements TagSelectView.OnTagViewStatusChangedListener {
    public static final int TAB_TYPE_SHOP_PRODUCT = 1;
    public static final int TAB_TYPE_TAG = 2;

    private TextView bottomLeftTv,tv_back_title;
    private TextView rightBtn;
    private View bottomLeftLayout,id_team_search;
    private View bottomRightLayout;
    private TextView bottomRightTv;
    private RadioGroup titleRadioGroup;
    private RadioButton shopProductRB;
    private RadioButton tagsRB;
    private TeamProductListManageFragment shopProductListFragment;
    private View bottomViewMark;
    private View bottomLayout;

    /**
     * Chooses the action of bottomLeftLayout and bottomRightLayout in onClick and, with the
     * fragment mode, whether the header buttons mean save/cancel. Starts on the product tab to
     * match changeFragment(0) in initView.
     */
    private int tabType = TAB_TYPE_SHOP_PRODUCT;

    /**
     * Set when the tags tab is picked while dismissSortDialog reports true; onClosed then performs
     * the delayed switch to the tags fragment and clears it.
     */
    private boolean isChangeToTagsFragment;

    /**
     * Null until the first requestTags response. onBatEdit refuses to start while it is null or
     * empty, and a category added in onActivityResult is put at index 0.
     */
    private List<ProductCategoryBean> tags;

    /**
     * Assigned in onAttachFragment and null until a fragment implementing the interface attaches;
     * save, cancel and mode changes all go through it.
     */
    private ShopProductActivity.OnChangeTagFragmentMode onChangeTagFragmentMode;
    private DialogPlus shopSettingDialog;
    private TeamProductTagsFragment shopProductTagsFragment;

    private String teamId ;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_shop_product_manage;
    }

    @Override
    protected void initView() {
        super.initView();
        teamId = getIntent().getStringExtra("key_team_id");
        shopProductListFragment = TeamProductListManageFragment.newInstance();
        new TeamProductListFragmentPresenter(shopProductListFragment,teamId);
        Bundle args = new Bundle();
        // Same key that TeamProductTagsFragment.onCreate reads, so the tag fragment saves against
        // this team.
        args.putString("key_team_id",teamId);
        shopProductTagsFragment = TeamProductTagsFragment.newInstance(args);

        titleRadioGroup = (RadioGroup) findViewById(R.id.titleRadioGroup);
        shopProductRB = (RadioButton) findViewById(R.id.shopProductRB);
        shopProductRB.setTextColor(getResources().getColorStateList(R.color.selector_team_product_manager_title_color));
        shopProductRB.setBackgroundResource(R.drawable.selector_team_product_manage_titlebar_left);
        shopProductRB.setText("团队商品");
        bottomLeftLayout = findViewById(R.id.bottomLeftLayout);
        bottomRightLayout = findViewById(R.id.bottomRightLayout);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        id_team_search = findViewById(R.id.id_team_search);
        id_team_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens team product search with an empty query for this team.
                UiHelper.startTeamProductSearchResultActivity(TeamShopProductManageActivity.this,"",teamId);
            }
        });


        tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tv_back_title.setTextColor(Color.WHITE);
        rightBtn.setTextColor(Color.WHITE);
        tagsRB = (RadioButton) findViewById(R.id.tagsRB);
        tagsRB.setTextColor(getResources().getColorStateList(R.color.selector_team_product_manager_title_color));
        tagsRB.setBackgroundResource(R.drawable.selector_team_product_manage_titlebar_right);
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLeftTv = (TextView) findViewById(R.id.bottomLeftTv);
        bottomViewMark = findViewById(R.id.bottomViewMark);

        findViewById(R.id.titleBarLayout).setBackgroundColor(getResources().getColor(R.color.color_2a292e));
        tv_back_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_arrow_left_white,0,0,0);

        bottomViewMark.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        bottomRightTv = (TextView) findViewById(R.id.bottomRightTv);
        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tagsRB) {
                    onCheckedTagsRB();
                } else {
                    onCheckedProductRB();
                }
            }
        });

        // The right bottom button is hidden on the product tab; only onCheckedTagsRB makes it
        // visible, for batch edit.
        bottomRightLayout.setVisibility(View.GONE);
        // Shows the product list first and fetches the categories both fragments need.
        changeFragment(0);
        requestTags();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // returned from the category details screen
            case 100:
                // Reloads categories and products only for result code 204; other results leave
                // both as they are.
                if (resultCode == 204) {
                    requestTags();
                    shopProductListFragment.refresh();
                }
                break;
            // returned from adding a category
            case 301:
                // A newly added category goes to the top of the local list once requestTags has
                // filled tags.
                if (resultCode == 302) {
                    // A 302 result must carry the new category under "product_category"; both
                    // fragments get it directly, without waiting for a reload.
                    ProductCategoryBean tag = (ProductCategoryBean) data.getSerializableExtra("product_category");
                    shopProductListFragment.updateTag(tag);
                    shopProductTagsFragment.updateTag(tag);
                    // If tags is still null, the new category is not kept here; the next
                    // requestTags response replaces tags anyway.
                    if (tags != null) {
                        tags.add(0,tag);
                    }
                }
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Whichever attached fragment implementing the interface attached last becomes the target
        // of mode changes, save and cancel.
        if(fragment instanceof ShopProductActivity.OnChangeTagFragmentMode){
            onChangeTagFragmentMode= (ShopProductActivity.OnChangeTagFragmentMode) fragment;
        }
    }

    protected void onCheckedProductRB() {
        bottomRightTv.setText("分享店铺");
        bottomRightLayout.setVisibility(View.GONE);
        bottomLeftTv.setText("添加商品");
        bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_share,0,0,0);
        tabType = TAB_TYPE_SHOP_PRODUCT;
        changeFragment(0);
    }

    /**
     * Relabels the bottom bar for categories before the fragment switch, which may be delayed
     * below.
     */
    protected void onCheckedTagsRB() {
        bottomRightTv.setText("批量管理");
        bottomRightLayout.setVisibility(View.VISIBLE);
        bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_batedit_red,0,0,0);
        bottomLeftTv.setText("添加分类");
        tabType = TAB_TYPE_TAG;
        // When dismissSortDialog returns true, the switch waits for onClosed, which runs
        // changeFragment(1) once isChangeToTagsFragment is set. Otherwise the tags fragment is
        // shown at once.
        if(shopProductListFragment.dismissSortDialog()){
            isChangeToTagsFragment = true;
        }else{
            changeFragment(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // bottomViewMark is shown only while the tag selector is open (see onOpened), so a tap
            // on it closes the sort dialog.
            case R.id.bottomViewMark:
                shopProductListFragment.dismissSortDialog();
                break;
            case R.id.bottomLeftLayout:
                switch (tabType){
                    case TAB_TYPE_SHOP_PRODUCT:
                        UiHelper.startSupplierListActivity(this,teamId);
                        break;
                    case TAB_TYPE_TAG:
                        UiHelper.startEditTeamProductCategory(this,"","",teamId,301);
                        break;
                }
                break;
            case R.id.bottomRightLayout:
                switch (tabType){
                    case TAB_TYPE_SHOP_PRODUCT:
                        onShare();
                        break;
                    case TAB_TYPE_TAG:
                        onBatEdit();
                        break;
                }
                break;
            case R.id.rightBtn:
                // In batch edit on the tags tab, rightBtn acts as save; otherwise it opens the
                // shop settings sheet.
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(true);
                } else {
                    showShopSettingDialog();
                }
                break;
            case R.id.tv_back_title:
                // In batch edit, the back title acts as cancel and leaves batch edit instead of
                // closing the screen.
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(false);
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    private boolean isSaveOrCancel() {
        // True only in batch edit on the tags tab. getCurrentMode returns 1 when no mode fragment
        // is attached, so this is false then.
        return tabType == TAB_TYPE_TAG && getCurrentMode() == 2;
    }

    private void onCancelOrSaveClick(boolean isConfirm){
        if(onChangeTagFragmentMode!=null){
            if(isConfirm){
                onChangeTagFragmentMode.onSaveOperate();
            }else{
                onChangeTagFragmentMode.onCancelOperate();
            }
            // After save or cancel the fragment goes back to mode 1 before the header is redrawn,
            // so changeHeadButtons restores the back arrow and hides rightBtn.
            onChangeTagFragmentMode.onChangeMode(1);
        }
        showBottomViews();
        // changeHeadButtons reads the mode straight from onChangeTagFragmentMode, so it relies on
        // that field being set by this point.
        changeHeadButtons();
        enableTabs(true);
    }

    private void onBatEdit(){
        // Batch edit starts only when tags holds categories per Utils.isListNotEmpty; otherwise a
        // toast is shown and the layout stays as is.
        if(!Utils.isListNotEmpty(tags)){
            Toaster.showTextToast(this,"无可编辑分类");
            return;
        }
        hideBottomViews();
        if(onChangeTagFragmentMode!=null){
            onChangeTagFragmentMode.onChangeMode(2);
            // The header switches to save/cancel only after the fragment has entered mode 2,
            // because changeHeadButtons reads the mode from it.
            changeHeadButtons();
        }
        // Tabs stay disabled until onCancelOrSaveClick, so the user cannot leave the tags tab in
        // the middle of batch edit.
        enableTabs(false);
    }

    private void onShare(){
        // A fresh share dialog and presenter are built each time; nothing is reused between
        // shares.
        shareDialog = new ShareDialog(this);
        shareDialog.setPresenter(new ShareShopPresenter(shareDialog, new ShareShopRepository()));
        shareDialog.show();
    }

    private void changeHeadButtons(){
        // Mode 1 hides rightBtn and restores the arrow-only back title; mode 2 turns them into
        // save and cancel text. Any other mode leaves the header unchanged.
        if(onChangeTagFragmentMode.getCurrentMode() == 1){
            rightBtn.setVisibility(View.GONE);
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_arrow_left_white,0,0,0);
            tv_back_title.setText("");
        }else if(onChangeTagFragmentMode.getCurrentMode() == 2){
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setBackgroundResource(0);
            rightBtn.setText("保存");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            tv_back_title.setText("取消");
        }
    }

    private int getCurrentMode(){
        if(onChangeTagFragmentMode!=null){
            return onChangeTagFragmentMode.getCurrentMode();
        }
        // Default when no mode fragment has attached yet: treated as normal mode, so
        // isSaveOrCancel returns false.
        return 1;
    }

    /**
     * 0 selects the product list and 1 the tags. The fragments live in fields, so each switch puts
     * back the same instance with its tags and presenter.
     */
    private void changeFragment(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = shopProductListFragment;
                break;
            case 1:
                fragment = shopProductTagsFragment;
                break;
        }
        // replace removes the fragment currently in contentLayout, so only one tab's fragment is
        // attached there at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, fragment).commit();
    }

    @Override
    public void onOpened(ITagSelectorTabView view) {
        // Covers the bottom bar while the tag selector is open, so a tap there closes the sort
        // dialog instead of pressing a bottom button.
        bottomViewMark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClosed(ITagSelectorTabView view) {
        bottomViewMark.setVisibility(View.GONE);
        // Completes a switch to the tags tab that onCheckedTagsRB delayed until the selector had
        // closed.
        if(isChangeToTagsFragment){
            isChangeToTagsFragment = false;
            changeFragment(1);
        }
    }

    public void requestTags() {
        NetworkRepository.requestTeamProductCate(teamId,new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean httpResult) {
                super.onResponse(httpResult);
                // tags is replaced by the response's list, which setTagsToFragments then passes to
                // both fragments.
                tags = httpResult.tags;
                setTagsToFragments(httpResult);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTeamProTagEvent event){
        requestTags();
        shopProductListFragment.refresh();
    }

    private void setTagsToFragments(HttpProductTagBean httpResult) {
        List<ProductCategoryBean> tags = httpResult.tags;
        shopProductListFragment.setTags(tags);
        shopProductTagsFragment.setTags(tags);
    }

    private void showShopSettingDialog() {
        // The settings sheet is built on first use and reused after that; each option dismisses it
        // before acting.
        if (shopSettingDialog == null) {
            View shopSettingView = LayoutInflater.from(this).inflate(R.layout.layout_shop_setting_dialog, null);
            View previewShopTv = shopSettingView.findViewById(R.id.previewShopTv);
            View settingShopTv = shopSettingView.findViewById(R.id.settingShopTv);
            View cancelTv = shopSettingView.findViewById(R.id.cancelTv);
            shopSettingDialog = DialogPlus.newDialog(this).setGravity(Gravity.BOTTOM).setContentHolder(new ViewHolder(shopSettingView)).create();
            previewShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopPreviewActivity(TeamShopProductManageActivity.this);
                }
            });
            settingShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopSettingActivity(TeamShopProductManageActivity.this,null,0);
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

    private void enableTabs(boolean enable){
        shopProductRB.setEnabled(enable);
        tagsRB.setEnabled(enable);
        // Half opacity shows the title tabs as disabled during batch edit; full opacity restores
        // them.
        titleRadioGroup.setAlpha(enable? 1.0f : 0.5f);
    }

    private void hideBottomViews(){
        // Hidden by onBatEdit for batch edit and shown again by showBottomViews after save or
        // cancel.
        bottomLayout.setVisibility(View.GONE);
    }

    private void showBottomViews(){
        bottomLayout.setVisibility(View.VISIBLE);
    }

}
