/*
 * RankModule implementation that always reports null as its achieved-value text.
 */
package com.cyneren.wfx.module.rank.fragments.module;

import com.cyneren.wfx.bean.rank.BaseRankList;

public class BaseRankModule implements RankModule {

    private BaseRankList baseRankList;

    @Override
    public String getAchievedValueStr() {
        return null;
    }
}
