/*
 * Review screen for team join applications, split into three pages for pending, not-passed and
 * exited entries. init builds the fragments in that order and hands them with the team id to
 * VerifyViewPagerAdapter. It then keeps the pager and the radio group in step both ways: swiping
 * checks the matching button, and checking a button moves the pager and recolours the buttons,
 * white for the checked one and black for the rest. onCreate calls init after super.onCreate so
 * the layout's views can be found.
 */
package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.verifyFragment.ExitedFragment;
import com.cyneren.wfx.module.team.verifyFragment.NotPassedFragment;
import com.cyneren.wfx.module.team.verifyFragment.WaitingForVerifyFragment;
import com.cyneren.wfx.module.view.adapter.VerifyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VerifyEnterTeamActivity extends BaseActivity {
	private android.support.v4.view.ViewPager verifyViewPager;
	private RadioButton exitedBtn, notPassedBtn, waitForVerifyBtn;
	public static final String MEMBER_ID_TAG = "memberid";

	private void init() {
		setTitleRes(R.string.teamEnterVerify);
		String teamId = getIntent().getStringExtra("teamid");
		verifyViewPager = (ViewPager) findViewById(R.id.verifyViewPager);
		RadioGroup titleRadioGroup = (RadioGroup) findViewById(R.id.titleRadioGroup);
		exitedBtn = (RadioButton) findViewById(R.id.exitedBtn);
		notPassedBtn = (RadioButton) findViewById(R.id.notPassedBtn);
		waitForVerifyBtn = (RadioButton) findViewById(R.id.waitForVerifyBtn);

		// The list order fixes the page indexes used by both listeners: 0 pending, 1 not passed, 2
		// exited.
		List<Fragment> verifyFragments = new ArrayList<Fragment>();
		verifyFragments.add(new WaitingForVerifyFragment());
		verifyFragments.add(new NotPassedFragment());
		verifyFragments.add(new ExitedFragment());
		VerifyViewPagerAdapter verifyViewPagerAdapter = new VerifyViewPagerAdapter(this.getSupportFragmentManager(), verifyFragments, teamId);
		verifyViewPager.setAdapter(verifyViewPagerAdapter);
		verifyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Checking a button here fires the radio group listener, which sets the same page
				// again; since that page is already current, no new page-selected event follows
				// and the two listeners do not loop.
				switch (position) {
				case 0:
					waitForVerifyBtn.setChecked(true);
					break;
				case 1:
					notPassedBtn.setChecked(true);
					break;
				case 2:
					exitedBtn.setChecked(true);
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case moves the pager to the matching index and recolours all three buttons,
				// so a tap and a swipe end in the same state.
				switch (checkedId) {
				case R.id.waitForVerifyBtn:
					verifyViewPager.setCurrentItem(0);
					waitForVerifyBtn.setChecked(true);
					toggleRadioBtn(waitForVerifyBtn, true);
					toggleRadioBtn(notPassedBtn, false);
					toggleRadioBtn(exitedBtn, false);
					break;

				case R.id.notPassedBtn:
					verifyViewPager.setCurrentItem(1);
					toggleRadioBtn(waitForVerifyBtn, false);
					toggleRadioBtn(notPassedBtn, true);
					toggleRadioBtn(exitedBtn, false);
					break;
				case R.id.exitedBtn:
					verifyViewPager.setCurrentItem(2);
					toggleRadioBtn(waitForVerifyBtn, false);
					toggleRadioBtn(notPassedBtn, false);
					toggleRadioBtn(exitedBtn, true);
					break;
				}
			}
		});
	}

	/**
	 * Colour marks the selection: checking notPassedBtn turns its text white while the other two
	 * are set to black.
	 */
	private void toggleRadioBtn(RadioButton btn, boolean check) {
		int id = check ? R.color.white : R.color.black;
		btn.setTextColor(getResources().getColor(id));
		btn.setChecked(check);
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_verify_enter_team;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

}
