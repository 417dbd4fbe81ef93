/*
 * Handles clicks on history tags: plain clicks behave like hot tag clicks, and a cross click
 * removes the tag and its stored entry, then reloads the history.
 */
package com.cyneren.wfx.module.find.choosegoodsearch;

import com.jalvador.comm.PreferenceUtil;

class HistoryTagClickListener extends ChooseGoodsSearchActivity.HotTagClickListener {
    final ChooseGoodsSearchActivity activity;
    HistoryTagClickListener(ChooseGoodsSearchActivity activity) {
        // Qualified superclass constructor call, needed because the parent listener is an inner
        // class of the activity.
        activity.super();
        this.activity = activity;
    }
    @Override
    public void onTagCrossClick(int position) {
        super.onTagCrossClick(position);
        activity.mHistoryTagGroup.removeTag(position);
        // The bounds check uses the cached history array; the reload afterwards brings the tags
        // and the array back in step.
        if ((activity.goodsHistory != null) && (activity.goodsHistory.length > position)) {
            PreferenceUtil.deleteGoodsHistory(activity.goodsHistory[position]);
            activity.setHistoryTagData();
        }
    }
}
