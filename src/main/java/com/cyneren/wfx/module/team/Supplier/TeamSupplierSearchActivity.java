/*
 * A search result screen that keeps the base class's content layout unchanged.
 */
package com.cyneren.wfx.module.team.Supplier;

import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;

public class TeamSupplierSearchActivity extends BaseSearchViewResultActivity {
    @Override
    protected int contentViewRes() {
        return super.contentViewRes();
    }
}
