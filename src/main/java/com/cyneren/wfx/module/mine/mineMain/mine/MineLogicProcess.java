package com.cyneren.wfx.module.mine.mineMain.mine;

import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;

/**
 * Handles the native/service actions of the "mine" tab's feature entries
 * (EntHome.Actions.processActionForMine); they open the same screens as elsewhere.
 */
public class MineLogicProcess extends BaseWebViewProcess {
}
