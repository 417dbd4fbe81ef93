/*
 * Taps on history tags behave like hot tags. A cross click removes the tag, deletes the matching
 * stored entry and reloads the tags.
 */
package com.cyneren.wfx.module.find;

import com.jalvador.comm.ShopConfig;

class HistoryTagClickListener extends FindMainSearchActivity.SearchTagClickListener {
	final FindMainSearchActivity activity;


	HistoryTagClickListener(FindMainSearchActivity activity) {
		// Binds the inner superclass to this activity.
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onTagCrossClick(int position) {
		super.onTagCrossClick(position);
		activity.mHistoryTagGroup.removeTag(position);

		// Skips storage removal when position falls outside the last history snapshot.
		if (activity.goodsHistory != null && activity.goodsHistory.length > position) {
			ShopConfig.removeSearchHistory(activity.goodsHistory[position]);
			activity.setHistoryTagData();
		}
	}
}
