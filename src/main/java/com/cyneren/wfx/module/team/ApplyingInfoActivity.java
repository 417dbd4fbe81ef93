/*
 * Shows one pending join request and lets a reviewer approve or refuse it. onCreate reads the
 * MemberVerify and member id from the intent and fills in the name, reason, signature, location
 * and avatar. It hides the team nickname, member number and info rows, and shows the approve and
 * refuse buttons only while apply_status is "apply". Approving calls ApplyingInfoController, and
 * its reply is handled in onResponseSuccess or onResponseFail. Refusing hands off to
 * RefuseApplyActivity and closes this screen when that returns RESULT_OK. On success, either path
 * ends with RESULT_OK and finish.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.http.controller.ApplyingInfoController;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.team.ModifyInfo.RefuseApplyActivity;
import com.cyneren.wfx.module.view.widget.TImgView;

public class ApplyingInfoActivity extends BaseActivity {
	/**
	 * Intent extra key under which the caller passes the Serializable MemberVerify.
	 */
	public static final String MEMBER_VERIFY = "memberverify";
	/**
	 * Result extra key for mProcessNum, sent back after a successful approval.
	 */
	public static final String TAG_PROCESS_NUM = "processnum";
	private MemberVerify mMemberVerify;
	private String memberId;
	private TextView signatureTv, areaTv, addFriendBtn, memberInfoTv, memberNameTv, verifyReasonTv, sendMsgBtn;
	private TImgView memberAvatarImage;
	private FrameLayout bottomLayout;
	private ApplyingInfoController mController;
	/**
	 * Starts at 0 and is incremented once just before finish, so each successful result carries 1.
	 */
	private int mProcessNum;
	/**
	 * Request code for RefuseApplyActivity, matched in onActivityResult.
	 */
	public static final int REQUEST_REFUSE = 100;

	@Override
	protected int getContentViewRes() {
		return R.layout.activity_applying_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mController = new ApplyingInfoController(this);
		// The MemberVerify extra is a precondition: its nickname, reason, status and profile
		// fields are read directly below.
		mMemberVerify = (MemberVerify) getIntent().getSerializableExtra(MEMBER_VERIFY);// 被审核的人的相关参数
		memberId = getIntent().getStringExtra("memberid");
		setTitleRes(R.string.verifyDetail);// 设置标题内容
		View teamNickNameLayout = findViewById(R.id.teamNickNameLayout);
		View memberNumberLayout = findViewById(R.id.memberNumberLayout);
		teamNickNameLayout.setVisibility(View.GONE);
		memberNumberLayout.setVisibility(View.GONE);

		bottomLayout = (FrameLayout) findViewById(R.id.bottomLayout);
		addFriendBtn = (TextView) findViewById(R.id.addFriendBtn);
		sendMsgBtn = (TextView) findViewById(R.id.sendMsgBtn);
		signatureTv = (TextView) findViewById(R.id.signatureTv);
		areaTv = (TextView) findViewById(R.id.areaTv);
		memberInfoTv = (TextView) findViewById(R.id.memberInfoTv);
		memberInfoTv.setVisibility(View.GONE);
		memberNameTv = (TextView) findViewById(R.id.memberNameTv);
		memberAvatarImage = (TImgView) findViewById(R.id.memberAvatarImage);
		// The reason layout is inflated into bottomLayout, and the add-friend and send-message
		// buttons are relabelled as approve and refuse.
		View verifyLayout = getLayoutInflater().inflate(R.layout.layout_verify_reason, bottomLayout);
		verifyReasonTv = (TextView) verifyLayout.findViewById(R.id.verifyReasonTv);
		memberNameTv.setText(mMemberVerify.nickname);
		if (TextUtils.isEmpty(mMemberVerify.apply_reason)) {
			verifyReasonTv.setText(R.string.userDefaultApplyReason);
		} else {
			verifyReasonTv.setText(mMemberVerify.apply_reason);
		}
		View sendMsgLayout = findViewById(R.id.sendMsgLayout);
		View addFriendLayout = findViewById(R.id.addFriendLayout);
		addFriendBtn.setText(R.string.approve);
		sendMsgBtn.setText(R.string.refuse);

		// Only an exact "apply" status shows the two buttons; any other status leaves the request
		// view-only.
		boolean isShow = mMemberVerify.apply_status.equals("apply");
		addFriendLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		sendMsgLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		signatureTv.setText(getContent(mMemberVerify.signature));
		areaTv.setText(getContent(mMemberVerify.location));
		memberAvatarImage.setAsCircle(getResources().getColor(R.color.white));
		memberAvatarImage.setPlaceholderImage(R.drawable.default_avatar);// 默认头像
		memberAvatarImage.setThumbniailUrl(mMemberVerify.avatar);

		sendMsgBtn.setOnClickListener(this);
		addFriendBtn.setOnClickListener(this);

	}

	/**
	 * Shows a fixed placeholder for null or empty text.
	 */
	private String getContent(String str) {
		return TextUtils.isEmpty(str) ? "无" : str;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.addFriendBtn) {//同意
			mController.requestApproveApply(mMemberVerify.id, memberId);
		} else if (id == R.id.sendMsgBtn) {//拒绝
			// The refusal itself is made in RefuseApplyActivity, which receives the verify id, the
			// member id, an empty reason and editing allowed.
			Intent intent = new Intent(this, RefuseApplyActivity.class);
			intent.putExtra("vid", mMemberVerify.id);
			intent.putExtra("memberid", memberId);
			intent.putExtra("content", "");
			intent.putExtra("canmodify", true);
			startActivityForResult(intent, REQUEST_REFUSE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A completed refusal closes this screen with RESULT_OK but without a process count.
		if (requestCode == REQUEST_REFUSE && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onResponseFail(String tag, int errCode, String msg) {
		super.onResponseFail(tag, errCode, msg);
		dismissLoadingDialog();
		// Only codes 3113 and 3114 get a failure toast; other failures just dismiss the dialog.
		if (errCode == 3113 || errCode == 3114) {
			Toaster.show(this, "处理失败!");
		}
	}

	@Override
	public void onResponseSuccess(int code, String msg) {
		super.onResponseSuccess(code, msg);
		dismissLoadingDialog();
		// 3113 first sends the team refresh broadcast and then runs the 3114 steps: count, toast,
		// RESULT_OK with the count, and finish. Any other code only dismisses the dialog.
		switch (code) {
		case 3113:
			sendBroadcastToRefreshTeam(false);
			// fall through
		case 3114:
			mProcessNum++;
			Toaster.show(this, "处理成功!");
			Intent data = new Intent();
			data.putExtra(TAG_PROCESS_NUM, mProcessNum);
			setResult(RESULT_OK, data);
			finish();
			break;
		}

	}
}
