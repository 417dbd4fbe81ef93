/*
 * Abstract fragment base that returns layout id 0 and leaves soft-keyboard show and hide handling
 * to subclasses.
 */
package com.cyneren.wfx.module.product;

import com.cyneren.wfx.module.BaseFragment;

public abstract class BaseTmpProductFragment extends BaseFragment {
	
	@Override
	protected int getChildFragmentLayout() {
		return 0;
	}

	public abstract void onShowKeyBoard();

	@Override
	public abstract  void onHideKeyBoard();

}
