/*
 * Builds and drives a specification picker inside a LinearLayout without being a View itself.
 * refreshLayoutView inflates one titled row per CategoryBean and fills its FlowLayout with
 * CategoryLabels, one per CategoryItem, each tagged with a DataHolder and registered in allLabels
 * by item id. A click goes through markSelected, which keeps at most one item per category in
 * selectedItems, and then through onCategoryItemProcess. That step resets every label, disables
 * options whose sku ids cannot combine with the other categories' choices, and highlights the
 * chosen ones. The container must be supplied before setCategories, or no labels are built.
 */
package com.cyneren.wfx.module.view.widget.specification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.comm.ListUtils;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * desc:默认的产品规格选择器，会对规格联动做出处理
 */
public class SpecificationsView implements View.OnClickListener {
    private Context context;
    /**
     * Keyed by item id; if two items share an id, the later label replaces the earlier one here,
     * and the earlier one is then never reset, disabled or highlighted.
     */
    private Map<String, CategoryLabel> allLabels = new HashMap<>();
    private List<CategoryBean> categories;
    private LinearLayout v_specifications_layout;
    /**
     * Keyed by category id, so choosing another item in the same category replaces the previous
     * choice.
     */
    private final Map<String, CategoryItem> selectedItems = new HashMap<>();// 一个规格对应一个label
    private LayoutInflater mInflater;
    private ILabelSelectedListener onSelectedLabelListener;
    private final String TAG = this.getClass().getName();
    private int label_hor_padding;
    private int label_ver_padding;
    private boolean needHeightLight = true;
    /**
     * Starts true, so the first processed click that leaves some category unchosen fires
     * onCancelSelectedLabel even though no full selection was reported before.
     */
    private boolean isSelectedAll = true;
    private SpecificationsView.ICateGoryLabelConfig iCateGoryLabelConfig;

    public SpecificationsView(Context context, ILabelSelectedListener onSelectedLabelListener) {
        initConfig(null, context, onSelectedLabelListener);
    }

    public SpecificationsView(LinearLayout v_flow_layout, Context context, ILabelSelectedListener onSelectedLabelListener) {
        initConfig(v_flow_layout, context, onSelectedLabelListener);
    }

    private void addCategoryItemToGroup(CategoryBean categoryGroup, View layout) {
        FlowLayout flowLayout = (FlowLayout) layout.findViewById(R.id.v_specification);
        flowLayout.setFocusable(false);

        List<CategoryItem> cagetoryItem = categoryGroup.getCagetoryItem();
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(label_hor_padding, label_ver_padding);
        for (int i = 0; i < cagetoryItem.size(); i++) {
            CategoryItem item = cagetoryItem.get(i);
            CategoryLabel label = new CategoryLabel(context, iCateGoryLabelConfig);
            // The label constructor applies only a text color, so this call is what sets its first
            // background.
            label.checked_off();

            allLabels.put(item.getItemId(), label);
            label.setText(item.getName());
            label.setOnClickListener(this);
            label.setSkuIds(item.getSkuids());
            label.setCategoryId(categoryGroup.getCategoryId());
            DataHolder dataHolder = new DataHolder();
            dataHolder.setCategoryGroup(categoryGroup);
            dataHolder.setSelectedCategoryItem(item);
            label.setTag(dataHolder);
            label.setFocusable(true);
            flowLayout.addView(label, lp);
        }
    }

    private void callSelectedSpecificationListener() {
        if (onSelectedLabelListener == null) return;
        Collection<CategoryItem> collection = selectedItems.values();
        ArrayList<CategoryItem> values = new ArrayList<>(collection);
        onSelectedLabelListener.onLabelSelected(values);
    }

    /**
     * 完成联动
     *
     * @param dataHolder
     */
    private void doLinkageEffect(DataHolder dataHolder) {
        if (dataHolder.getCategoryGroup() == null) return;
        // With nothing selected no label is disabled, and the reset that runs before this has
        // already enabled all of them.
        if (this.selectedItems.size() == 0) return;
        Set<String> allLabelsId = allLabels.keySet();

        // Example: a Color label has skus [1,2] while Size M, with skus [2,3], is chosen. The
        // Color entry is skipped, and [1,2] and [2,3] leave [2], so the label stays enabled. Had M
        // held only [3], nothing would remain and the label would be disabled.
        for (String id : allLabelsId) {// 遍历所有控件
            CategoryLabel label = allLabels.get(id);
            List<String> label_skuIds = label.getSku_ids();// 得到当前控件的skuID

            // 取出所有类别的item中的skuID
            for (String itemId : selectedItems.keySet()) {
                // Selections in the label's own category are skipped, so sibling options stay
                // available for switching the choice.
                if (label.getCategoryId().equals(itemId)) continue;
                CategoryItem categoryItem = selectedItems.get(itemId);
                List<String> selectedId_skuIds = categoryItem.getSkuids();
                label_skuIds = ListUtils.getIntersectionList(selectedId_skuIds, label_skuIds);//取交集
            }
            if (!Utils.isListNotEmpty(label_skuIds)) {
                label.disEnabled();
            }
        }
    }

    private View getCategoryView(ViewGroup parent) {
        return mInflater.inflate(R.layout.include_specifaction_view, parent, false);
    }

    private void initConfig(LinearLayout v_flow_layout, Context context, ILabelSelectedListener onSelectedLabelListener) {
        v_specifications_layout = v_flow_layout;
        this.context = context;
        label_hor_padding = (int) context.getResources().getDimension(R.dimen.label_hor_dimen);
        label_ver_padding = (int) context.getResources().getDimension(R.dimen.label_ver_dimen);
        this.onSelectedLabelListener = onSelectedLabelListener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void setCategoryTitle(CategoryBean categoryGroup, View layout) {
        TextView tv_specification = (TextView) layout.findViewById(R.id.tv_specification);
        tv_specification.setText(categoryGroup.getCategoryName());
    }

    public void enableHeightLight(boolean needHeightLight) {
        this.needHeightLight = needHeightLight;
    }

    /**
     * 获取所有被选中的项
     *
     * @return
     */
    public List<CategoryItem> getCategoryItemList() {
        Collection<CategoryItem> collection = selectedItems.values();
        return new ArrayList<>(collection);
    }

    /**
     * Returns the live map itself, so a caller's changes alter the picker's selection state.
     */
    public Map<String, CategoryItem> getSelectedItem() {
        return selectedItems;
    }

    public boolean isSelectedAll() {
        return isSelectedAll;
    }

    /**
     * 标记被选中项目
     *
     * @param dataHolder
     */
    public void markSelected(DataHolder dataHolder) {
        // Clicking the item already chosen for its category removes it, unless only one label
        // exists in total; in every other case the item is stored as that category's choice.
        CategoryBean categoryGroup = dataHolder.getCategoryGroup();
        CategoryItem selectedCategoryItem = dataHolder.getSelectedItem();
        CategoryItem categoryItem = selectedItems.get(categoryGroup.getCategoryId());
        // The match is by item name, not id, so two items of one category with the same name count
        // as the same choice.
        if (categoryItem != null && categoryItem.getName().equals(selectedCategoryItem.getName()) && this.allLabels.size() != 1) {
            selectedItems.remove(categoryGroup.getCategoryId());
        } else if (allLabels.size() == 1) {
            selectedItems.put(categoryGroup.getCategoryId(), selectedCategoryItem);
        } else {
            selectedItems.put(categoryGroup.getCategoryId(), selectedCategoryItem);
        }
    }

    /**
     * 商品item的点击事件被调用时，这里进行总体的调度
     *
     * @param dataHolder
     */
    public void onCategoryItemProcess(SpecificationsView.DataHolder dataHolder) {
        // The order matters: checked_off re-enables every label, linkage then disables some, and
        // highlighting comes last, so a chosen label that linkage disabled still shows pressed
        // colors while staying disabled.
        setLabelsCheckOff();//所有控件设为unchecked状态
        doLinkageEffect(dataHolder);
        setLabelsPressed();//选中的控件高亮状态
        // The listener fires on every change while all categories are chosen, but cancel fires
        // only once on the transition out of complete. The listener may be null here.
        if (selectedItems.size() == categories.size()) {
            isSelectedAll = true;
            callSelectedSpecificationListener();
        } else if (isSelectedAll) {
            isSelectedAll = false;
            if (onSelectedLabelListener != null) onSelectedLabelListener.onCancelSelectedLabel();
        }
    }

    @Override
    public void onClick(View view) {
        if (!(view.getTag() instanceof DataHolder)) return;
        // With a single label the click is ignored, so the option that setCategory chose
        // automatically cannot be deselected.
        if (allLabels.size() == 1) return;
        DataHolder dataHolder = (DataHolder) view.getTag();
        markSelected(dataHolder);
        onCategoryItemProcess(dataHolder);
    }

    public void refreshLayoutView() {
        // Cleared even when no container is set, so setCategory then sees zero labels and selects
        // nothing automatically.
        allLabels.clear();
        if (v_specifications_layout == null) return;
        v_specifications_layout.removeAllViews();
        if (categories == null || categories.size() == 0) return;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (CategoryBean categoryBean : categories) {
            View categoryView = getCategoryView(v_specifications_layout);
            setCategoryTitle(categoryBean, categoryView);
            addCategoryItemToGroup(categoryBean, categoryView);
            v_specifications_layout.addView(categoryView, layoutParams);
        }
    }

    /**
     * 设置规格数据
     *
     * @param categories
     */
    public void setCategories(List<CategoryBean> categories) {
        setCategory(categories, null);
    }

    /**
     * 设置规格外观控制
     *
     * @param categories
     * @param iCateGoryLabelConfig
     */
    public void setCategory(List<CategoryBean> categories, SpecificationsView.ICateGoryLabelConfig iCateGoryLabelConfig) {
        this.categories = categories;
        this.iCateGoryLabelConfig = iCateGoryLabelConfig;
        // Earlier selections are dropped, but isSelectedAll keeps its previous value.
        selectedItems.clear();
        refreshLayoutView();
        // 只有一个选项时默认被选中
        if (this.allLabels.size() == 1) {
            CategoryBean categoryGroup = categories.get(0);
            CategoryItem modifyBean = categoryGroup.getCagetoryItem().get(0);
            SpecificationsView.DataHolder dataHolder = new SpecificationsView.DataHolder();
            dataHolder.setSelectedCategoryItem(modifyBean);
            dataHolder.setCategoryGroup(categoryGroup);
            markSelected(dataHolder);
            onCategoryItemProcess(dataHolder);
        }
    }

    public void setFlowView(LinearLayout v_flow_layout) {
        this.v_specifications_layout = v_flow_layout;
    }

    public void setLabelsCheckOff() {
        for (CategoryLabel categoryLabel : this.allLabels.values()) {
            categoryLabel.checked_off();
        }
    }

    private void setLabelsPressed() {
        for (CategoryItem categoryItem : selectedItems.values()) {
            CategoryLabel categoryLabel = this.allLabels.get(categoryItem.getItemId());
            if (categoryLabel == null) continue;
            // With highlighting off, the labels are still reset and disabled as usual; only the
            // pressed look is skipped.
            if (needHeightLight) {
                categoryLabel.checked_on();
            }
        }
    }

    /**
     * Highlights the given items only on screen; selectedItems is not updated, so the next click
     * redraws from the stored selection.
     */
    public void setLabelsPressed(List<CategoryItem> selected) {
        for (CategoryItem categoryItem : selected) {
            CategoryLabel categoryLabel = this.allLabels.get(categoryItem.getItemId());
            if (categoryLabel == null) continue;
            if (needHeightLight) {
                categoryLabel.checked_on();
            }
        }
    }

    /**
     * Pairs a CategoryItem with the CategoryBean it belongs to; one is built for each label's tag
     * and one for the automatic single-option selection.
     */
    public static class DataHolder {
        public CategoryBean getCategoryGroup() {
            return categoryGroup;
        }

        private CategoryBean categoryGroup;

        public CategoryItem getSelectedItem() {
            return modifyBean;
        }

        private CategoryItem modifyBean;

        /**
         * 在创建categoryItem时，将categoryGroup传入该对象中
         *
         * @param categoryGroup
         */
        public void setCategoryGroup(CategoryBean categoryGroup) {
            this.categoryGroup = categoryGroup;
        }

        public void setSelectedCategoryItem(CategoryItem modifyBean) {
            this.modifyBean = modifyBean;
        }
    }


    /**
     * onLabelSelected receives a new list built from HashMap values, so the order of its items is
     * not fixed.
     */
    public interface ILabelSelectedListener {
        void onCancelSelectedLabel();

        void onLabelSelected(List<CategoryItem> categoryItems);
    }

    /**
     * desc:规格控制器
     */
    public interface ICateGoryLabelConfig {
        int getNormalTextColor();

        int getPressedTextColor();

        int getDisableTextColor();

        int getNormalBackGround();

        int getPressedBackGround();

        int getDisableBackGround();
    }
}
