/*
 * Contract for rank modules that supply an achieved-value string for display.
 */
package com.cyneren.wfx.module.rank.fragments.module;

public interface RankModule {
    public String getAchievedValueStr();
}
