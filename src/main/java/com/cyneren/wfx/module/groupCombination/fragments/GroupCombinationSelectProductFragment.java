/*
 * Reuses the shop product list fragment as a picker for the product of a new group-buy. The empty
 * view gets a button that opens the shop product screen; when that returns OK, the list reloads.
 * The tag bar has a fixed sort tab and a category tab; the category tab starts with "全部" only and
 * is filled by setTags. The adapter gets this fragment, so a checked product opens the editor from
 * here. A successful REQUEST_CREATE_GB passes the editor's data to the host activity as its own OK
 * result and closes it.
 */
package com.cyneren.wfx.module.groupCombination.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rock.android.tagselector.model.Tags;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.groupCombination.adapter.GroupCombinationSelectProductListAdapter;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListFragment;
import com.cyneren.wfx.module.view.adapter.ProductCategoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择拼团商品 fragment
 */
public class GroupCombinationSelectProductFragment extends ShopProductListFragment {
    /**
     * Both request codes are told apart in onActivityResult; REQUEST_CREATE_GB is also used by the
     * list adapter.
     */
    public static final int REQUEST_CREATE_GB = 10;
    public static final int REQUEST_SELECT_PRODUCT = 11;

    @Override
    @NonNull
    protected View getEmptyView() {
        // Relies on the parent's empty view being a FrameLayout that contains contentLL; the cast
        // fails otherwise.
        FrameLayout emptyView = (FrameLayout) super.getEmptyView();
        ViewGroup contentLL = (ViewGroup) emptyView.findViewById(R.id.contentLL);
        // Button size is 144 by 40 dp, turned into pixels for this screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(getActivity(), 144), Utils.dp2px(getActivity(), 40));
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding);
        contentLL.addView(getSelectProductButton(), params);
        return emptyView;
    }

    @NonNull
    private Button getSelectProductButton() {
        // Built in code rather than inflated; the click opens the shop product screen for the
        // current shop with REQUEST_SELECT_PRODUCT.
        Button bt = new Button(getActivity());
        bt.setGravity(Gravity.CENTER);
        bt.setTextColor(Color.WHITE);
        bt.setTextSize(14);
        bt.setBackground(getResources().getDrawable(R.drawable.rectangle_round_default_button));
        bt.setText("去选商品");
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去其他地方选择商品
                UiHelper.startShopProductActivityForResult(getActivity(), ShopConfig.getInstance().getShopId(), REQUEST_SELECT_PRODUCT);
            }
        });
        return bt;
    }


    /**
     * Builds two tabs: index 0 sorts, with five fixed options and a label that does not change
     * after a click; index 1 filters by category and shows the picked name.
     */
    @Override
    protected void initTagSelector() {
        List<ProductCategoryBean> sortTagOneLevel = new ArrayList<>();
        List<ProductCategoryBean> typeTagOneLevel = new ArrayList<>();
        typeTagOneLevel.add(new ProductCategoryBean("全部"));

        sortTagOneLevel.add(new ProductCategoryBean("按上架时间"));
        sortTagOneLevel.add(new ProductCategoryBean("售价高到低"));
        sortTagOneLevel.add(new ProductCategoryBean("售价低到高"));
        sortTagOneLevel.add(new ProductCategoryBean("销量高到低"));
        sortTagOneLevel.add(new ProductCategoryBean("销量低到高"));
        tagsDataList = new ArrayList<>();
        // The order of these adds fixes tab indices 0 and 1, which the lines below and setTags
        // rely on.
        tagsDataList.add(new Tags().setTags(sortTagOneLevel)
                .setChangeAfterClicked(false).setDefaultTag("排序"));
        tagsDataList.add(new Tags().setTags(typeTagOneLevel)
                .setChangeAfterClicked(true).setDefaultTag("分类"));
        shopProductSelectView.attach(tagsDataList);
        shopProductSelectView.getTabView(0).getTagSelectorView().setListAdapter(new ProductCategoryAdapter(getActivity(), sortTagOneLevel));
        shopProductSelectView.getTabView(1).getTagSelectorView().setListAdapter(new ProductCategoryAdapter(getActivity(), typeTagOneLevel));
        shopProductSelectView.setOnTagSelectedListener(new TagSelectView.OnTagSelectedListener() {
            @Override
            public void onTagSelected(int tagPosition, int mainTagPosition) {
                // Reads from the tab's current data, so after setTags the picked category comes
                // from the updated list; the tab index and bean go to the presenter.
                ProductCategoryBean categoryBean = (ProductCategoryBean) shopProductSelectView.getTabView(mainTagPosition).getTagSelectorView().getData().get(tagPosition);
                mPresenter.onSelectTypeClick(mainTagPosition, categoryBean);
            }
        });
    }

    @Override
    protected void setAdapter() {
        // Replaces the parent's adapter; the fragment is set right after so that a passed check
        // can open the editor.
        mAdapter = new GroupCombinationSelectProductListAdapter(getActivity());
        ptrListView.setAdapter(mAdapter);
        ((GroupCombinationSelectProductListAdapter) mAdapter).setFragment(GroupCombinationSelectProductFragment.this);
    }

    @Override
    public void setTags(List<ProductCategoryBean> tagsList) {
        // A null or empty list leaves the current category tab as it is. Otherwise "全部" stays at
        // index 0; for example, 3 categories give 4 entries.
        if (!Utils.isListNotEmpty(tagsList)) return;
        List<ProductCategoryBean> typeTagOneLevel = new ArrayList<>();
        typeTagOneLevel.add(new ProductCategoryBean("全部"));
        typeTagOneLevel.addAll(tagsList);
        shopProductSelectView.getTabView(1).getTagSelectorView().setData(typeTagOneLevel);
    }

    // 此处不更新标签名
    @Override
    public void updateSellingTagName(int position, String sortTipName) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; the branches below act only on this fragment's two
        // codes.
        super.onActivityResult(requestCode, resultCode, data);
        // The cast requires the host to be a BaseActivity; a cancelled editor leaves this screen
        // open.
        if (requestCode == REQUEST_CREATE_GB) {//创建拼团完成
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                ((BaseActivity) getActivity()).finishActivity();
            }
        } else if (requestCode == REQUEST_SELECT_PRODUCT) {// 从其他地方选择商品返回
            // Reloads so products added elsewhere appear; a cancel leaves the list unchanged.
            if (resultCode == Activity.RESULT_OK) {
                pullToRefresh();
            }
        }
    }
}
