/*
 * Bottom-sheet action menu for a single post. init hides or relabels entries based on the post's
 * is_feed, is_essence and is_top flags, the admin flag and an enterprise check. Each tap stores an
 * action word in action, sends it with the post id through TeamModifyPostController, and closes
 * the menu at once. onResponseSuccess and onResponseFail then show a toast built from the stored
 * action, and a success also asks the activity to broadcast a team refresh.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.http.controller.TeamModifyPostController;
import com.cyneren.wfx.module.BaseActivity;

public class ModifyPostsDialog extends BaseDialog implements View.OnClickListener {

    protected TeamModifyPostController mController;
    protected BaseActivity mActivity;
    protected PostBean.Posts post;
    protected boolean isAdmin;

    protected LinearLayout layoutcontent;
    protected TextView cancelTv;
    protected TextView deleteTv;
    protected TextView setEssenceTv;
    protected TextView setTopTv;
    public String action;
    protected TextView shareTv;
    protected TextView feedToYouLiaoTv;

    private ModifyPostsDelegate modifyPostsDelegate;
    public interface ModifyPostsDelegate {
        void onShare(PostBean.Posts post);
    }

    public ModifyPostsDialog(BaseActivity activity, PostBean.Posts post, boolean isAdmin, ResponseCallback callback, ModifyPostsDelegate modifyPostsDelegate) {
        super(activity, R.layout.activity_team_modify_post, R.style.MyDialog);
        this.mActivity = activity;
        params = getParams();
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.anim_menu_bottombar;
        this.modifyPostsDelegate = modifyPostsDelegate;

        this.post = post;
        this.isAdmin = isAdmin;
        // The controller is built around the caller's callback, so request results reach whatever
        // that callback does with them.
        mController = new TeamModifyPostController(callback);
        mController.setContext(activity);
        init();
    }

    /**
     * A null action is handled because each comparison calls equals on the literal; any unmatched
     * value, including null when no request has been sent, gives an empty string.
     */
    private String getActionAsWord() {
        String result = "";
        if ("essence".equals(action)) {
            result = "加精";
        } else if ("cancel_essence".equals(action)) {
            result = "取消加精";
        } else if ("top".equals(action)) {
            result = "置顶";
        } else if ("cancel_top".equals(action)) {
            result = "取消置顶";
        } else if ("feed".equals(action)) {
            result = "同步到有料";
        } else if ("delete".equals(action)) {
            result = "删除";
        }
        return result;
    }

    private void showToastOnRequestDone(boolean isSuccess) {
        // Built from the last stored action; for example, a successful "top" request gives the pin
        // word followed by the success suffix.
        String detailInfo = getActionAsWord() + (isSuccess ? "成功" : "失败");
        Toaster.showTextToast(getContext(), detailInfo);
    }

    protected void init() {
        layoutcontent = (LinearLayout) findViewById(R.id.layout_content);
        cancelTv = (TextView) findViewById(R.id.cancelTv);
        deleteTv = (TextView) findViewById(R.id.deleteTv);
        setEssenceTv = (TextView) findViewById(R.id.setEssenceTv);
        setTopTv = (TextView) findViewById(R.id.setTopTv);
        shareTv = (TextView) findViewById(R.id.shareTv);
        feedToYouLiaoTv = (TextView) findViewById(R.id.feedToYouLiaoTv);
        //如果该帖子已同步过至有料，则不显示“同步至有料”
        if (post.is_feed == 1)
            feedToYouLiaoTv.setVisibility(View.GONE);
        // The label set here later decides the toggle direction, because onClick compares the
        // label text with the cancel string.
        if (post.is_essence == 1) {
            setEssenceTv.setText(R.string.cancel_essence);
        }
        if (post.is_top == 1) {
            setTopTv.setText(R.string.cancel_top);
        }

        if (!JalvaDorConstant.isYlEnterprise()) {
            shareTv.setVisibility(View.GONE);
        }

        shareTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        setEssenceTv.setOnClickListener(this);
        setTopTv.setOnClickListener(this);
        feedToYouLiaoTv.setOnClickListener(this);
        // Non-admins keep only share (when the enterprise check allows it), delete and cancel.
        if (!isAdmin) {
            feedToYouLiaoTv.setVisibility(View.GONE);
            setEssenceTv.setVisibility(View.GONE);
            setTopTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The dismiss after the switch runs on every tap, so the menu closes before any request
        // result comes back.
        switch (v.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;
            case R.id.deleteTv:
                action = "delete";
                mController.requestModifyPost(mActivity, post.id, action);
                break;
            case R.id.setEssenceTv:
                action = "essence";
                // For example, with is_essence == 1 the label reads cancel_essence, so this tap
                // sends "cancel_essence" instead of "essence".
                if (setEssenceTv.getText().equals(mActivity.getString(R.string.cancel_essence))) {
                    action = "cancel_essence";
                }
                mController.requestModifyPost(mActivity, post.id, action);
                break;
            case R.id.setTopTv:
                action = "top";
                if (setTopTv.getText().equals(mActivity.getString(R.string.cancel_top))) {
                    action = "cancel_top";
                }
                mController.requestModifyPost(mActivity, post.id, action);
                break;
            case R.id.feedToYouLiaoTv:
                action = "feed";
                mController.requestModifyPost(mActivity, post.id, action);
                break;
            case R.id.shareTv:
                if (modifyPostsDelegate != null) {
                    modifyPostsDelegate.onShare(post);
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The params argument hides the inherited window-params field inside this method.
     */
    public void onResponseFail(String msg, int reqCode, String params) {
        showToastOnRequestDone(false);
    }

    public void onResponseSuccess(int reqCode, String result) {

        // Sends the refresh broadcast before showing the toast.
        mActivity.sendBroadcastToRefreshTeam(true);
        showToastOnRequestDone(true);
    }
}
