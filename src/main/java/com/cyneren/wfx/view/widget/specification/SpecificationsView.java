/*
 * Builds a specification picker inside the given LinearLayout: one inflated, titled panel per
 * CategoryBean, each holding a FlowLayout of CategoryLabel chips. A click records at most one
 * chosen item per category in selectedItems, keyed by category id, and then restyles every label.
 * All labels are reset, labels of other categories are enabled or disabled by SKU overlap with the
 * clicked item, selections that become disabled are dropped, and the remaining ones are
 * highlighted. The listener hears onLabelSelected when every category has a choice and
 * onCancelSelectedLabel when the choice turns incomplete. setCategorys must run before any click,
 * because completeness is measured against categorys.
 */
package com.cyneren.wfx.view.widget.specification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.module.view.widget.specification.FlowLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpecificationsView implements View.OnClickListener {
    /**
     * One label per item id across all groups; item ids should be unique, since a repeated id
     * leaves only the last label tracked here.
     */
    private Map<String, CategoryLabel> lables = new HashMap<String, CategoryLabel>();
    private List<CategoryBean> categorys ;
    private final Map<String, CategoryItem> selectedItems = new HashMap<String, CategoryItem>();
    private final String TAG = getClass().getName();
    private boolean needHeightLight = true;
    private Context context;
    private int label_hor_padding, label_ver_padding;
    /**
     * Starts true, so the first incomplete state after a click still reports onCancelSelectedLabel
     * once.
     */
    private boolean isSelectedAll = true;
    private ILabelSelectedListener onSelectedLabelListener ;
    private LinearLayout v_flow_layout;
    private LayoutInflater mInflater ;

    public SpecificationsView(LinearLayout v, Context context, ILabelSelectedListener listener) {
        this.v_flow_layout = v;
        this.context = context;
        this.label_hor_padding = (int) context.getResources().getDimension(R.dimen.lable_hor_dimen);
        this.label_ver_padding = (int) context.getResources().getDimension(R.dimen.lable_ver_dimen);
        this.onSelectedLabelListener = listener ;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Map<String, CategoryItem> getSelectedItem(){
        return selectedItems ;
    }

    /**
     * 首先刷新选择器的外围布局
     */
    public void setCategorys(List<CategoryBean> categoryBeanList){
        this.categorys = categoryBeanList ;
        refreshLayoutView();
        //只有一个可选项时，自动选中
        if(lables.size() == 1){
            CategoryBean tmpBean = categoryBeanList.get(0);
            CategoryItem tmpModifyBean = tmpBean.getCagetoryItem().get(0);

            DataHolder holder = new DataHolder() ;
            holder.setSelectedCategryItem(tmpModifyBean);
            holder.setCategoryGroup(tmpBean);
            markSelected(holder);
            onCategoryItemProcess(holder);
        }
    }

    /**
     * 是否需要高亮已选中的标签
     * @param enable 为 true 时高亮
     */
    public void enableHeightLight(boolean enable){
        this.needHeightLight = enable ;
    }

    public void refreshLayoutView() {
        // Labels are dropped even when there is no layout, so later lookups never reach labels of
        // an earlier build.
        lables.clear();
        if (v_flow_layout == null) {
            return;
        }
        v_flow_layout.removeAllViews();
        if (categorys == null || categorys.size() == 0) {
            return;
        }

        //设置面板布局
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (CategoryBean groupBean : categorys) {
            View categoryView = getCategoryView(v_flow_layout);

            //刷新分类标题
            setCategoryTitle(groupBean, categoryView);

            //刷新分类选择
            addCategoryItemToGroup(groupBean, categoryView);

            //添加到界面上
            v_flow_layout.addView(categoryView, lay);
        }
    }

    private void addCategoryItemToGroup(CategoryBean groupBean, View categoryView) {
        FlowLayout v_specification = (FlowLayout) categoryView.findViewById(R.id.v_specification);
        v_specification.setFocusable(false);
        List<CategoryItem> tmpCategoryItems = groupBean.getCagetoryItem();
        // One params instance is shared by all labels of the group.
        FlowLayout.LayoutParams lay = new FlowLayout.LayoutParams(label_hor_padding,
                label_ver_padding);
        for (int j = 0; j < tmpCategoryItems.size(); j++) {
            CategoryItem modifyBean = tmpCategoryItems.get(j);
            CategoryLabel lab = new CategoryLabel(context);
            // The label starts in the unselected look; the tag set below is what onClick reads
            // back to learn the group and item.
            lab.checked_off();
            lables.put(modifyBean.getItemId(), lab);
            lab.setText(modifyBean.getName());
            lab.setOnClickListener(this);
            lab.setSkuIds(modifyBean.getSkuids());
            lab.setCategoryId(groupBean.getCategoryId());
            DataHolder dataHolder = new DataHolder();
            dataHolder.setCategoryGroup(groupBean);
            dataHolder.setSelectedCategryItem(modifyBean);
            lab.setTag(dataHolder);
            lab.setFocusable(true);
            v_specification.addView(lab, lay);
        }

    }

    private void setCategoryTitle(CategoryBean groupBean, View v) {
        TextView tv_specifation = (TextView) v.findViewById(R.id.tv_specifation);
        tv_specifation.setText(groupBean.getCategoryName());
    }

    private View getCategoryView(ViewGroup v) {
        // The panel is inflated against the container but not attached, so it can be added later
        // with explicit LinearLayout params.
        return mInflater.inflate(R.layout.include_specifaction_view, v, false);
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        if(obj instanceof DataHolder){
            DataHolder holder = (DataHolder)v.getTag();
            markSelected(holder);
            onCategoryItemProcess(holder);
        }
    }

    /**
     * Order matters: every label is reset first, then linkage may drop selections that became
     * unavailable, and only then are the survivors highlighted and completeness checked, so a
     * dropped choice is neither shown nor counted. Example with two groups: the first click leaves
     * one of two selected and fires onCancelSelectedLabel, and a click in the other group fills
     * both and fires onLabelSelected.
     */
    public void onCategoryItemProcess(DataHolder dataHolder) {
        //置位前面单选的，
        setLablesUnprocess();

        //进行联动
        doLinkageEffect(dataHolder);

        //重置模型为已处理
        setSelectedLablesProcess();

        //所有规格都已选中
        if (selectedItems.size() == categorys.size()) {
            isSelectedAll = true;
            callSelectedSpecificationListener();

            return;
        }

        //说明还有未选择的样式规格
        if (isSelectedAll) {
            isSelectedAll = false;
            if (onSelectedLabelListener != null) {
                onSelectedLabelListener.onCancelSelectedLabel();
            }
        }
    }

    /**
     * Highlights only labels whose item is still selected, and only while needHeightLight is true;
     * otherwise they keep the default look.
     */
    private void setSelectedLablesProcess(){
        Map<String, CategoryItem> selectedModifies = this.selectedItems;
        Collection<CategoryItem> tmpModifys = selectedModifies.values();
        Iterator<CategoryItem> modifyIterator = tmpModifys.iterator();
        while (modifyIterator.hasNext()) {
            CategoryItem modify = modifyIterator.next();
            CategoryLabel label = lables.get(modify.getItemId());
            if (label != null && needHeightLight) {
                label.checked_on();
            }
        }
    }

    /**
     * Resets the background and text colour of every label but leaves its enabled state unchanged.
     */
    public void setLablesUnprocess(){
        Collection<CategoryLabel> tmpLabs = lables.values();
        Iterator<CategoryLabel> it = tmpLabs.iterator();
        while (it.hasNext()) {
            CategoryLabel categoryLabel = it.next();
            categoryLabel.checked_off();
        }
    }

    private void callSelectedSpecificationListener(){
        if (onSelectedLabelListener != null) {
            Collection<CategoryItem> tmps = selectedItems.values();
            // The listener gets a copy, in HashMap order rather than group order.
            List<CategoryItem> tmpList = new ArrayList<CategoryItem>(tmps);
            onSelectedLabelListener.onLabelSelected(tmpList);
        }
    }

    /**
     * Availability in other groups follows only the clicked item's SKU ids, not those of every
     * selection. Example: clicking an item with SKUs [a, b] keeps a label with [b] enabled, while
     * a label with [c] is disabled and, if it was its group's choice, removed from selectedItems.
     * Labels of the clicked group are all re-enabled.
     */
    private void doLinkageEffect(DataHolder dataHolder) {
        CategoryBean categoryBean = dataHolder.getCategoryGroup();
        if (categoryBean == null) {
            return;
        }
        String categoryId = categoryBean.getCategoryId();
        CategoryItem modify = dataHolder.getmSelectedItem();
        Map<String, CategoryItem> checkedItem = selectedItems;
        if(checkedItem.size() == 0){
            //根本没有选中那个
            return ;
        }

        Set<String> tmpKeys = lables.keySet();
        Iterator<String> iterator = tmpKeys.iterator();
        while (iterator.hasNext()) {
            String itemId = iterator.next();
            CategoryLabel label = lables.get(itemId);
            // Each label needs a non-null group id, because it is compared here.
            if (!label.getCategoryId().equals(categoryId)) {
                boolean avaliable = label.setAvaliable(modify.getSkuids());
                removeUnavliableWhenChecked(avaliable, itemId, label.getCategoryId()) ;
            } else {
                label.avaliable();
            }
        }
    }

    /**
     * 当现存的item 设置成不可用时，清除对应选中列表
     * @param isAvaliable 标签是否可用
     * @param itemId 标签对应的 item id
     * @param removeKey 标签所属的分类 id
     */
    private void removeUnavliableWhenChecked(boolean isAvaliable, String itemId, String removeKey) {
        // Only the label currently chosen in its group is removed; disabling a label that is not
        // selected changes no selection.
        if(!isAvaliable){
            if(selectedItems.get(removeKey) != null){
                boolean isSame = selectedItems.get(removeKey).getItemId().equals(itemId);
                if(isSame){
                    selectedItems.remove(removeKey);
                }
            }
        }
    }

    /**
     * 标注选择的模型
     *
     * @param dataHolder
     */
    private void markSelected(DataHolder dataHolder) {
        CategoryBean categoryBean = dataHolder.getCategoryGroup();
        CategoryItem modifyBean = dataHolder.getmSelectedItem();
        // Replaces any earlier choice in the same group, keeping one item per category id.
        selectedItems.put(categoryBean.getCategoryId(), modifyBean);
    }

    /**
     * Pairs a label's group and item; it is attached as the view tag and is also built directly
     * for the auto-selection in setCategorys.
     */
    class DataHolder {
        private CategoryBean categoryGroup;
        private CategoryItem modifyBean;

        public CategoryBean getCategoryGroup() {
            return categoryGroup;
        }

        public void setCategoryGroup(CategoryBean modifyGroupBean) {
            this.categoryGroup = modifyGroupBean;
        }

        public CategoryItem getmSelectedItem() {
            return modifyBean;
        }

        public void setSelectedCategryItem(CategoryItem mSelectedModifyBean) {
            this.modifyBean = mSelectedModifyBean;
        }
    }

    //=============================接口定义======================================
    public interface ILabelSelectedListener {
        /**
         * Receives every selected item once all categories have one.
         */
        public void onLabelSelected(List<CategoryItem> items);

        /**
         * Called when processing finds some group unchosen while the last state was complete; at
         * the start the state counts as complete.
         */
        public void onCancelSelectedLabel();
    }
}
