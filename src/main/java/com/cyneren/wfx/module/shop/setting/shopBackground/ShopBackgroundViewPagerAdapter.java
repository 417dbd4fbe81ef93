/*
 * Supplies two fixed pager pages that show the same banner layout, one with the avatar on the left
 * and one with it centred. Both views are inflated once in the constructor and reused, so the
 * activity can reach their images at any time. The adapter also holds the local path of a newly
 * picked banner photo, which stays null until setPath is called.
 */
package com.cyneren.wfx.module.shop.setting.shopBackground;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;

import java.util.ArrayList;
import java.util.List;

public class ShopBackgroundViewPagerAdapter extends PagerAdapter {

    /**
     * Holds one view per page and is never cleared, so a removed page can be added again later.
     */
    private List<View> views;

    private String imagePath;

    public View getViewByPosition(int position) {
        return views.get(position);
    }

    public SimpleDraweeView getShopBackgroundImageView(int position) {
        View v = views.get(position);
        return (SimpleDraweeView) v.findViewById(R.id.shopBackgroundImage);
    }

    public ShopBackgroundViewPagerAdapter(Context context) {
        views = new ArrayList<>();
        // getCount is fixed at 2, so exactly two pages are inflated.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_set_shop_background_page, null);
            views.add(rootView);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a direct identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view but keeps it in views for reuse.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "头像居左";
            case 1:
                return "头像居中";
            default:
                // Any position other than 0 or 1 gives an empty title.
                return "";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rootView = views.get(position);

        CardView cardView = rootView.findViewById(R.id.cardView);
        LinearLayout centerContainer = rootView.findViewById(R.id.avatarCenterLayout);
        LinearLayout leftContainer = rootView.findViewById(R.id.avatarLeftLayout);
        // Page 0 shows the left avatar layout and page 1 the centred one; the same layout file
        // serves both pages.
        switch (position) {
            case 0:
                leftContainer.setVisibility(View.VISIBLE);
                centerContainer.setVisibility(View.GONE);
                break;
            case 1:
                leftContainer.setVisibility(View.GONE);
                centerContainer.setVisibility(View.VISIBLE);
                break;
        }

        container.addView(rootView);

        return rootView;
    }

    /**
     * Returns null or empty when no new photo was picked, which makes the activity save the style
     * only.
     */
    public String getPath() {
        return imagePath;
    }

    public void setPath(String path) {
        this.imagePath = path;
    }
}
