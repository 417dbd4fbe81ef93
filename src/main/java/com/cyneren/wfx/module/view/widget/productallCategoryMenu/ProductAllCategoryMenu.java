/*
 * Two-level category drop-down for the tag selector: a full-width parent list with a narrower
 * child list placed over its right edge, both single-choice and both served by the same adapter
 * type. Tapping a parent that has sub-tags fills the child list, slides it in and narrows the
 * parent rows. Tapping a parent without sub-tags hides the child list, updates the tab text,
 * closes the tab and notifies the listener. Child taps store the chosen index on the checked
 * parent tag, which getCheckedName later reads back.
 */
package com.cyneren.wfx.module.view.widget.productallCategoryMenu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductAllCategoryMenu extends FrameLayout implements ITagSelector<ProductTagBase> {

    private ListView listViewParent;
    private ListView listViewChild;
    private ProductAllCategoryMenuAdapter parentAdapter;
    private ProductAllCategoryMenuAdapter childAdapter;

    /**
     * Child list width in dp; getAnimHeight also returns this number.
     */
    public static final int CHILD_WIDTH = 250;

    private OnItemClickListener itemClickListener;

    /**
     * Parent position handled by the last tap; INVALID_POSITION after construction and after
     * setData, so the next tap on any parent is always processed.
     */
    private int lastCheckedParent = AdapterView.INVALID_POSITION;

    /**
     * 父菜单项是否缩短显示文本
     */
    private boolean isShort;

    private ITagSelectorTabView mTabView;

    /**
     * Changes the tab label only when a tab view is attached and it asks for the label to follow
     * the selection.
     */
    private void changeTabText(String text) {
        if (mTabView != null && mTabView.isChangeTagAfterClicked()) {
            mTabView.getTextView().setText(text);
        }
    }

    private boolean hasChild(int position) {
        // Casts the parent item to ProductAllTag, so every parent item must be one; true only when
        // its tags list is non-empty.
        return Utils.isListNotEmpty(((ProductAllTag) parentAdapter.getData().get(position)).tags);
    }

    private void hideChild() {
        if (isChildShowing()) {
            listViewChild.setVisibility(View.GONE);
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_all_category_menu, this, true);

        listViewChild = (ListView) findViewById(R.id.listViewChild);
        listViewParent = (ListView) findViewById(R.id.listViewParent);

        listViewParent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listViewChild.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        LayoutParams lp = new LayoutParams(com.cyneren.wfx.comm.commomUtil.Utils.dip2px(getContext(), CHILD_WIDTH), LayoutParams.MATCH_PARENT);
        listViewChild.setLayoutParams(lp);
        // Pushes the child list against the right edge: screen width minus child width, e.g. 1080
        // px minus 750 px for 250 dp gives 330 px. The params object is already attached, so the
        // margin applies on the next layout.
        lp.leftMargin = JalvadorApplication.mWidth - com.cyneren.wfx.comm.commomUtil.Utils.dip2px(getContext(), CHILD_WIDTH);

        FrameLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listViewParent.setLayoutParams(lp1);

        // Both adapters need an Activity; any other context makes this cast throw.
        parentAdapter = new ProductAllCategoryMenuAdapter((Activity) getContext());
        childAdapter = new ProductAllCategoryMenuAdapter((Activity) getContext());

        listViewParent.setAdapter(parentAdapter);
        listViewChild.setAdapter(childAdapter);

        listViewParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the parent handled last does nothing, so the child list and tab text
                // stay as they are.
                if (position == lastCheckedParent) {
                    return ;
                }
                listViewChild.setItemChecked(-1, true);
                ProductAllTag productTagBase = (ProductAllTag) parentAdapter.getData().get(position);

                //有子分类
                if (hasChild(position)) {
                    List<ProductTagBase> list = productTagBase.tags;

                    List<ProductTagBase> subList = new ArrayList<>();
                    subList.addAll(list);

                    childAdapter.setData(subList);

                    showChild();

                    listViewParent.setBackgroundColor(getResources().getColor(R.color.color_f3f4f6));

                    // isShort keeps the adapter from being refreshed again when switching between
                    // two parents that both have children.
                    if (!isShort) {
                        isShort = true;
                        setParentShortText(true);
                    }
                } else {
                    listViewParent.setBackgroundColor(getResources().getColor(R.color.white));
                    //直接修改tabView 并且回调
                    changeTabText(productTagBase.name);
                    hideChild();
                    // mTabView is used without a null check here, so setTabView must be called
                    // before a parent without children is tapped.
                    mTabView.close();

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }

                    if (isShort) {
                        isShort = false;
                        setParentShortText(false);
                    }
                }
                // Recorded in both branches, so getCheckedName reads this parent and a repeat tap
                // on it is ignored.
                lastCheckedParent = position;
            }
        });

        listViewChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int lastCheckedParentPosition = listViewParent.getCheckedItemPosition();
                if (lastCheckedParentPosition != AdapterView.INVALID_POSITION) {
                    ((ProductAllTag) parentAdapter.getData().get(lastCheckedParentPosition)).childCheckedPosition = listViewChild.getCheckedItemPosition();
                    changeTabText(childAdapter.getData().get(position).name);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(lastCheckedParentPosition);
                    }
                }
            }
        });
    }

    private boolean isChildShowing() {
        return listViewChild.getVisibility() == View.VISIBLE;
    }

    private void setParentShortText(boolean isShortText) {
        parentAdapter.setShortText(isShortText);
    }

    private void showChild() {
        if (!isChildShowing()) {
            listViewChild.setVisibility(View.VISIBLE);
            //显示listviewChild
            TranslateAnimation ta = new TranslateAnimation(com.cyneren.wfx.comm.commomUtil.Utils.dip2px(getContext(), 300), 0, 0, 0);
            ta.setInterpolator(new DecelerateInterpolator());
            ta.setDuration(200);
            listViewChild.startAnimation(ta);
        }
    }

    public ProductAllCategoryMenu(Context context) {
        super(context);
        init();
    }

    public ProductAllCategoryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductAllCategoryMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public int getAnimHeight() {
        return CHILD_WIDTH;
    }

    @Override
    public String getCheckedName() {
        // Example: parent 2 with childCheckedPosition 1 returns the name of its tags entry 1; with
        // INVALID_POSITION it returns the parent's own name; before any handled tap it returns an
        // empty string.
        if (lastCheckedParent != AdapterView.INVALID_POSITION) {
            ProductAllTag productAllTag = (ProductAllTag) parentAdapter.getData().get(lastCheckedParent);
            int childCheckedPosition = productAllTag.childCheckedPosition;
            ProductTagBase productTagBase = childCheckedPosition != AdapterView.INVALID_POSITION ? productAllTag.tags.get(childCheckedPosition) : productAllTag;
            return productTagBase.name;
        }
        return "";
    }

    @Override
    public int getCount() {
        return parentAdapter.getCount();
    }

    @Override
    public int selectedPosition() {
        return listViewParent.getCheckedItemPosition();
    }

    public int selectedChildPosition() {
        return listViewChild.getCheckedItemPosition();
    }

    @Override
    public List<ProductTagBase> getData() {
        return parentAdapter.getData();
    }

    @Override
    public ProductAllTag getDataByPosition(int position) {
        return (ProductAllTag) parentAdapter.getData().get(position);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public int itemHeight() {
        return parentAdapter.getItemHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Forces the height to match the parent on every layout pass, overriding whatever height
        // the container gave; needs layout params, which exist once the view is attached.
        getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void refresh() {
        parentAdapter.notifyDataSetChanged();
    }

    @Override
    public void setData(List<ProductTagBase> items) {
        parentAdapter.setData(items);
        // Resets the repeat-tap guard so a tap on the same position in the new data is still
        // handled.
        lastCheckedParent = AdapterView.INVALID_POSITION;
    }

    @Override
    public void setListAdapter(SelectorAdapter adapter) {
        // Replaces only the parent list's adapter; parentAdapter still backs getData, getCount,
        // hasChild and both click handlers.
        listViewParent.setAdapter((ListAdapter) adapter);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setTabView(ITagSelectorTabView tabView) {
        mTabView = tabView;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }
}
