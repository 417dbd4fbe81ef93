/*
 * Swaps and stacks fragments inside an activity's container views through its support
 * FragmentManager. Each navigation method opens a fresh transaction, because a transaction can be
 * committed only once. It then commits allowing state loss, so a call made after the activity
 * saved its state still runs, but that change may be lost on restore. goToSelectFragment adds the
 * new fragment on top of R.id.rl_content instead of replacing, and first records the outgoing
 * fragment in a list.
 */
package com.cyneren.wfx.comm;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cyneren.wfx.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentController {

	private FragmentTransaction transaction = null;
	private FragmentManager fragmentManager = null;
	private List<Fragment> topFragments = new ArrayList<Fragment>();

	public FragmentController(FragmentActivity activity) {
		fragmentManager = activity.getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
	}

	public void skipToFragmentByContentId(Fragment fragment, int contentId) {
		transaction = fragmentManager.beginTransaction();
		transaction.replace(contentId, fragment);
		transaction.commitAllowingStateLoss();
	}

	public void skipToFragmentByContentId(Fragment fragment, int contentId,
			boolean addToBackStack, String backStackName, int enterAnimation,
			int exitAnimation) {
		transaction = fragmentManager.beginTransaction();
		// The last two animations play only when this entry is popped from the back stack, so they
		// matter only when addToBackStack is true.
		transaction.setCustomAnimations(enterAnimation, exitAnimation,
				R.anim.activity_back_in, R.anim.activity_back_out);

		transaction.replace(contentId, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(backStackName);
		}
		transaction.commitAllowingStateLoss();
	}

	public void skipToFragmentByContentId(Fragment fragment, int contentId,
			boolean addToBackStack) {
		// The back-stack name defaults to the fragment's fully qualified class name, paired with
		// the move_in and move_out animations.
		skipToFragmentByContentId(fragment, contentId, addToBackStack, fragment
				.getClass().getName(), R.anim.move_in, R.anim.move_out);
	}

	public void goToSelectFragment(Fragment fromFragment, Fragment toFragment,
			String backStackName) {
		addSelectedFragment(fromFragment);
		transaction = fragmentManager.beginTransaction();

		transaction.setCustomAnimations(R.anim.move_in, R.anim.move_out,
				R.anim.activity_back_in, R.anim.activity_back_out);
		transaction.add(R.id.rl_content, toFragment);
		transaction.addToBackStack(backStackName);
		transaction.commitAllowingStateLoss();
	}

	private void addSelectedFragment(Fragment fragment) {
		if (fragment != null) {
			topFragments.add(fragment);
		}
	}
}
