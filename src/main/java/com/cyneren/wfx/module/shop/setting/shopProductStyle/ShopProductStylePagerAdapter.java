/*
 * Supplies the pages of the style pager, one preloaded view per image path, each showing its
 * picture through a Fresco SimpleDraweeView. Views are inflated once in the constructor and
 * reused, so instantiateItem only attaches a cached view and reloads its image. getPageTitle
 * returns the label for a position and also records that position's style code in the public
 * currentStyle field, which the activity reads when saving.
 */
package com.cyneren.wfx.module.shop.setting.shopProductStyle;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;

import java.util.ArrayList;
import java.util.List;

public class ShopProductStylePagerAdapter extends PagerAdapter {
    private Context ctx;
    /**
     * One view per path, built up front, so its size is the page count.
     */
    private List<View> mViews = new ArrayList<>();
    private List<String> pathList;
    /**
     * Style code of the page whose title was last requested; null until getPageTitle is called
     * with a position from 0 to 3.
     */
    public String currentStyle;
    public ShopProductStylePagerAdapter(Context ctx,List<String> pathList){
        this.pathList=pathList;
        this.ctx=ctx;
        int count = pathList.size();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        for(int i=0;i<count;i++){
            // Inflated without a parent because the pager attaches each view itself in
            // instantiateItem.
            mViews.add(inflater.inflate(R.layout.layout_shop_product_style_page,null));
        }
    }


    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {
        // Detaches the view from the container and keeps it cached so it can be added again.
        viewGroup.removeView((View) o);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View viewGroup, Object o) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return viewGroup == o;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 3 return this empty title and leave currentStyle unchanged.
        String title = "";
        switch (position){
            case 0:
                currentStyle= "2col";
                title = "两栏样式";
                break;
            case 1:
                currentStyle= "list";
                title = "列表样式";
                break;
            case 2:
                currentStyle= "large_pic";
                title = "大图样式";
                break;
            case 3:
                currentStyle= "image_text";
                title = "图文混排样式";
                break;
        }
        return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // The cached view is added again on each instantiation after destroyItem removed it.
        container.addView(view);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.imageView);
        // The image is set again on every instantiation; for example, position 2 loads the third
        // path in the list.
        imageView.setImageURI(Uri.parse(pathList.get(position)));
        return view;
    }
}
