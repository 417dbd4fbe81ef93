package com.cyneren.wfx.view.product;

import com.cyneren.wfx.view.fragment.BaseFragment;

public abstract class BaseTmpProductFragment extends BaseFragment {
	
	@Override
	protected int getChildFragmentLayout() {
		// Returns 0 as the layout id; subclasses that need a layout override this.
		return 0;
	}

	public abstract void onShowKeyBoard();

	@Override
	public abstract  void onHideKeyBoard();

}
