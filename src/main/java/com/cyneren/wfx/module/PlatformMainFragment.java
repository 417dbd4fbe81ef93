/*
 * Reuses the enterprise home screen for the platform view: after the parent builds the view it
 * hides the platform title bar, and it requests company analysis only when there are analysis
 * entries to ask about.
 */
package com.cyneren.wfx.module;

import android.view.View;

import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.module.enterprise.EnterpriseFragment;

import java.util.List;

public class PlatformMainFragment extends EnterpriseFragment {
    @Override
    public void initView(View view) {
        super.initView(view);
        // Unset when the cached homepage JSON is empty and super.initView returned early.
        if (platformTitleLayout != null) {
            platformTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void requestCompanyAnalysis() {
        // Sends no request when companyAnalysisArr is null or empty.
        if (companyAnalysisArr!=null&& companyAnalysisArr.length>0) {
            mController.getCompanyAnalysis("", companyAnalysisArr, "");
        }
    }

    @Override
    protected void initGridView(List<EntHome.Features> features) {
        super.initGridView(features);
    }
}
