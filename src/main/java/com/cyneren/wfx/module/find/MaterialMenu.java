/*
 * Builds a paged horizontal menu of material categories. MaterialMenuConfig splits the list into
 * pages of five, creates one MaterialMenu per page and installs them in the given ViewPager. Each
 * MaterialMenu is a horizontal RecyclerView whose adapter shows only its page's slice of the
 * shared list, mapping local positions to global ones through pageSize and pageIndex. Tapping an
 * item passes its action type and parameter to the web view helper; an item with no action does
 * nothing.
 */
package com.cyneren.wfx.module.find;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionVpAdapter;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材 菜单
 */
public class MaterialMenu extends RecyclerView {
    private Context context;
    private int pageIndex;
    private MaterialMenuConfig materialMenuConfig;
    private List<HttpMaterialProduct.GoodscatListBean> materialMenuBeen;
    private MaterialHorizontalAdapter materialHorizontalAdapter = null;

    /**
     * The config must already have pageCount and itemCount set, because initView reads the page's
     * item count.
     */
    public MaterialMenu(Context context, int pageIndex, MaterialMenuConfig config, List<HttpMaterialProduct.GoodscatListBean> materialMenuBeen) {
        super(context);
        this.pageIndex = pageIndex;
        this.materialMenuConfig = config;
        this.materialMenuBeen = materialMenuBeen;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setHasFixedSize(true);
        // The decoration receives a 68 dp width, the page size and this page's item count.
        addItemDecoration(new SpaceItemDecoration(Utils.dp2px(context, 68), materialMenuConfig.pageSize, materialMenuConfig.getPageItemCount(pageIndex)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Always null here because initView runs once, from the constructor.
        if (materialHorizontalAdapter == null) {
            materialHorizontalAdapter = new MaterialHorizontalAdapter(this.context, pageIndex, materialMenuConfig, materialMenuBeen);
            setAdapter(materialHorizontalAdapter);
        }
    }

    //配置每页显示的item数和总页数
    static class MaterialMenuConfig {
        private int pageSize = 5;//每页5条数据
        private int pageCount;//页数
        private int itemCount = 0;//item数
        private List<View> pageViews;
        public MaterialMenuConfig(Context context, ViewPager viewPager, List<HttpMaterialProduct.GoodscatListBean> materialMenuBeens) {
            // pageCount is computed first, so a null or empty list returns with pageCount 0,
            // itemCount 0, no page views and no adapter set on the ViewPager.
            calculatePageCount(materialMenuBeens);
            if (!Utils.isListNotEmpty(materialMenuBeens))
                return;
            this.itemCount = materialMenuBeens.size();
            pageViews = new ArrayList<>();
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            params.height = ViewPager.LayoutParams.WRAP_CONTENT;
            params.width = ViewPager.LayoutParams.MATCH_PARENT;
            // Every page shares this config and the full list; each shows only its own slice.
            for (int i = 0; i < pageCount; i++) {
                MaterialMenu menuLv = new MaterialMenu(context, i, this, materialMenuBeens);
                menuLv.setLayoutParams(params);
                pageViews.add(menuLv);
            }
            viewPager.setAdapter(new ChatActionVpAdapter(pageViews));
        }

        //获取每页item个数
        private int getPageItemCount(int currentPage) {
            if (itemCount == 0) {
                return 0;
            } else {
                if (currentPage + 1 < pageCount) {
                    return pageSize;
                } else {
                    return itemCount - (pageCount - 1) * pageSize;
                }
            }
        }

        //计算总页数
        private void calculatePageCount(List<HttpMaterialProduct.GoodscatListBean> materialMenuBeens) {
            if (!Utils.isListNotEmpty(materialMenuBeens)) {
                this.pageCount = 0;
                return;
            }
            // Rounds up: 12 items give 12/5 = 2, and remainder 2 makes it 3 pages.
            int pageCount = materialMenuBeens.size() / pageSize;//总页数
            if (materialMenuBeens.size() % pageSize != 0) {
                pageCount++;
            }
            if (pageCount == 0) {
                pageCount = 1;
            }
            this.pageCount = pageCount;
        }
    }

    /**
     * 负责每一页的内容填充
     */
    static class MaterialHorizontalAdapter extends RecyclerView.Adapter<MaterialHorizontalAdapter.MaterialHorizontalHolder> {

        private List<HttpMaterialProduct.GoodscatListBean> goodsList;//全部数据
        private Context context;
        private MaterialMenuConfig menuConfig;
        private int pageIndex;
        private LayoutInflater layoutInflater;
        private int iconSize = 0;
        public MaterialHorizontalAdapter(Context context, int pageIndex, MaterialMenuConfig menuConfig, List<HttpMaterialProduct.GoodscatListBean> materialMenuBeens) {
            this.goodsList = materialMenuBeens;
            this.context = context;
            this.menuConfig = menuConfig;
            this.pageIndex = pageIndex;
            iconSize = Utils.dp2px(context,41);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void onBindViewHolder(MaterialHorizontalHolder holder, int position) {
            // On page 2, position 1 maps to 5*2+1 = 11 in the full list.
            int realPosition = menuConfig.pageSize * pageIndex + position; //将当前页中的position转换为全部数据中的position
            HttpMaterialProduct.GoodscatListBean materialMenuBeen = goodsList.get(realPosition);
            holder.tv_material_title.setText(materialMenuBeen.getTitle());
            // The icon URI is built from the item's pic at a 41 dp size.
            holder.iv_material_icon.setImageURI(Utils.qiniuUrlProcess(materialMenuBeen.getPic(),iconSize));
            holder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action is read at click time; a null action ignores the tap.
                    HttpMaterialProduct.GoodscatListBean.ActionBean actionBean = materialMenuBeen.getAction();
                    if (actionBean == null){
                        return;
                    }
                    WebViewProcessHelper.processUrl(context,actionBean.getAction_type(),actionBean.getAction_param());
                }
            });
        }

        @Override
        public MaterialHorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_material_menu, parent, false);
            return new MaterialHorizontalHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count comes from the config, so a page shows at most pageSize items and the last
            // page shows the remainder.
            return menuConfig.getPageItemCount(pageIndex);
        }

        public class MaterialHorizontalHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView iv_material_icon;
            private TextView tv_material_title;
            private View item_view;

            public MaterialHorizontalHolder(View itemView) {
                super(itemView);
                iv_material_icon = (SimpleDraweeView) itemView.findViewById(R.id.iv_material_icon);
                tv_material_title = (TextView) itemView.findViewById(R.id.tv_material_title);
                item_view = itemView.findViewById(R.id.item_view);
            }
        }
    }

}
