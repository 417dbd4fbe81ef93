/*
 * Spaces a horizontal row of equal-width items evenly across the screen width. When the row is
 * full, the leftover width goes only between items; otherwise the first item also gets a left
 * margin, so both ends get a gap.
 */
package com.cyneren.wfx.module.find;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyneren.wfx.application.JalvadorApplication;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean isFully;
    private int actual_count;

    /**
     * 设置RecyclerView的间距
     *
     * @param item_width   单个Item的宽度
     * @param fully_count  单行最大显示个数，针对的是全屏幕显示
     * @param actual_count 实际Item的数量
     */
    public SpaceItemDecoration(int item_width, int fully_count, int actual_count) {
        int screen_width = JalvadorApplication.mWidth;
        this.actual_count = actual_count;
        // Example with a 1080 screen and items 200 wide: 4 items out of a full 5 leave 280 over 5
        // gaps, so 56 each; 5 of 5 leave 80 over 4 gaps, so 20 each. A gap count of zero gives 0
        // instead of dividing.
        int dynamic_space = screen_width - item_width * actual_count;
        int dynamic_item_count = actual_count + 1;
        isFully = actual_count == fully_count;
        if (isFully) {
            dynamic_item_count = dynamic_item_count - 2;
        }
        if (dynamic_space == 0 || dynamic_item_count == 0)
            space = 0;
        else
            space = dynamic_space / dynamic_item_count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //判断是否是第一项
        int p = parent.getChildLayoutPosition(view);
        if (isFully) {
            //判断最后一项
            if (p == actual_count - 1)
                return;
        } else {
            //判断是否是第一项
            if (p == 0)
                outRect.left = space;
        }
        outRect.right = space;
    }
}
