/*
 * Lets the user pick a product list style from a pager of preview images, reusing the shop
 * background screen it extends while swapping in its own adapter, title and layout adjustments.
 * The selected page is reported through onViewPagerSelected, which reads the adapter's page title,
 * and that read also sets the adapter's currentStyle. So the style saved later is the one of the
 * last page whose title was fetched. choosePage maps the shop's stored style code back to a page,
 * and onSave sends currentStyle to the server, then sets a result and closes.
 */
package com.cyneren.wfx.module.shop.setting.shopProductStyle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.shopBackground.SetShopBackgroundActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShopProductListStyleActivity extends SetShopBackgroundActivity {

    @Override
    protected void onViewPagerSelected(int position) {
        // Calling getPageTitle here is what updates the adapter's currentStyle; for position 1 the
        // label reads 当前使用: 列表样式 and currentStyle becomes list.
        backgroundTypeTv.setText("当前使用: "+mAdapter.getPageTitle(position).toString());
    }
    @Override
    protected String getActivityTitle() {
        return "商品样式";
    }

    /**
     * Overridden with an empty body, so the parent's version of this step does not run for this
     * screen.
     */
    @Override
    protected void setDefaultShopBanner() {
    }

    @Override
    protected void initAdapter() {
        List<String> path = new ArrayList<>();
        String pre = "res://"+ JalvadorApplication.getInstance().getPackageName()+"/";
        path.add(pre+ R.drawable.img_shop_product_style_2_column);
        path.add(pre+ R.drawable.img_shop_product_style_large_picture);
        path.add(pre+ R.drawable.img_shop_product_style_image_and_text1);
        path.add(pre+ R.drawable.img_shop_product_style_image_and_text2);
        mAdapter = new ShopProductStylePagerAdapter(this,path);
    }

    @Override
    protected void initView() {
        // The parent's setup runs first, and the lines below then override the pager height,
        // notice text and button visibility it set.
        super.initView();
        ((LinearLayout.LayoutParams)viewPager.getLayoutParams()).height = Utils.dp2px(this,211);
        notifyTv.setText(getString(R.string.shopProductStyleNotifyText));
        // This screen only chooses a style, so the background change button is hidden.
        changeBackgroundBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void choosePage() {
        // 拿到之前设置的样式，设置默认页
        if(mMyShopBean!=null){
            // An empty stored style falls back to page 0, which also sets currentStyle to 2col
            // through onViewPagerSelected.
            if(TextUtils.isEmpty(mMyShopBean.vshop.info.product_list_style)){
                onViewPagerSelected(0);
                return;
            }
            // Each known code moves the indicator to its page and then refreshes the label and
            // currentStyle; a code not listed here changes neither.
            switch (mMyShopBean.vshop.info.product_list_style){
                case "2col":
                    viewPagerIndicator.setCurrentItem(0);
                    onViewPagerSelected(0);
                    break;
                case "list":
                    viewPagerIndicator.setCurrentItem(1);
                    onViewPagerSelected(1);
                    break;
                case "large_pic":
                    viewPagerIndicator.setCurrentItem(2);
                    onViewPagerSelected(2);
                    break;
                case "image_text":
                    viewPagerIndicator.setCurrentItem(3);
                    onViewPagerSelected(3);
                    break;
            }
        }else {
            // Without shop data, page 0 is announced, so currentStyle starts as 2col.
            onViewPagerSelected(0);
        }
    }

    @Override
    protected void onSave() {
        requestModifyStyle();
    }

    /**
     * 保存选择的样式
     */
    private void requestModifyStyle(){
        // The dialog shown here is hidden in onAfter of whichever callback below is used.
        showLoadingDialog("");
        // A VShop keeps the style inside its shop bean and is saved as a whole; other shops send
        // only the style code.
        if(UiHelper.isVShop(mMyShopBean)){
            // The bean is changed before the request because the whole bean is what gets sent.
            mMyShopBean.vshop.info.product_list_style = ((ShopProductStylePagerAdapter)mAdapter).currentStyle;
            NetworkRepository.requestUpdateVShop(mMyShopBean, new BaseHttpCallBack<BShopInfoBean>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    Toaster.showTextToast(ShopProductListStyleActivity.this,"保存失败");
                }

                @Override
                public void onResponse(BShopInfoBean response) {
                    super.onResponse(response);
                    Toaster.showTextToast(ShopProductListStyleActivity.this,"保存成功");
                    // A result is set before finishing so the calling screen is told the style was
                    // saved.
                    setActivityResult();
                    finishActivity();
                }
            });
        }else{
            NetworkRepository.requestUpdateShopProductStyle(((ShopProductStylePagerAdapter)mAdapter).currentStyle, new BaseHttpCallBack<String>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    Toaster.showTextToast(ShopProductListStyleActivity.this,"保存失败");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Toaster.showTextToast(ShopProductListStyleActivity.this,"保存成功");
                    // For non-VShop shops the local bean is updated only after success, then
                    // stored with CommonUtils.saveShopInfoBean so the cached shop info matches
                    // what was saved.
                    mMyShopBean.vshop.info.product_list_style = ((ShopProductStylePagerAdapter)mAdapter).currentStyle;
                    CommonUtils.saveShopInfoBean(mMyShopBean.vshop.info);
                    setActivityResult();
                    finishActivity();
                }
            });
        }
    }
}
