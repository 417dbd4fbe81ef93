/*
 * Action screen for a single team post. It takes the post id and an admin flag from the launching
 * intent, wires four buttons to this activity's onClick, and forwards delete, essence or top as a
 * plain action string with the post id to TeamModifyPostController. Non-admins only get cancel and
 * delete. Any successful response closes the screen, while a failure only hides the loading dialog
 * and leaves the screen open.
 */
package com.cyneren.wfx.module.team;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.http.controller.TeamModifyPostController;
import com.cyneren.wfx.module.BaseActivity;

public class TeamModifyPostActivity extends BaseActivity {

    private LinearLayout layoutcontent;
    private TextView cancelTv,deleteTv,setEssenceTv,setTopTv;
    private String postId;
    public static String POST_ID_TAG="postid";
    private TeamModifyPostController mController;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_modify_post;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Runs after the base class has handled the click; cancel closes without sending any
        // request.
        switch(v.getId()) {
            case R.id.cancelTv:
                finish();
                break;
            case R.id.deleteTv:
                // The action strings "delete", "essence" and "top" are passed verbatim to the
                // controller together with the post id from the intent.
                mController.requestModifyPost(this, postId, "delete");
                break;
            case R.id.setEssenceTv:
                mController.requestModifyPost(this, postId, "essence");
                break;
            case R.id.setTopTv:
                mController.requestModifyPost(this, postId, "top");
                break;
        }
    }
    /**
     * Read from the "key_is_admin" extra and false when the extra is absent, so callers must set
     * it explicitly to show the admin-only buttons.
     */
    private boolean isAdmin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postId =  getIntent().getStringExtra(POST_ID_TAG);
        isAdmin =  getIntent().getBooleanExtra("key_is_admin",false);
        mController = new TeamModifyPostController(this);
        layoutcontent = (LinearLayout) findViewById(R.id.layout_content);
        cancelTv = (TextView) findViewById(R.id.cancelTv);
        deleteTv = (TextView) findViewById(R.id.deleteTv);
        setEssenceTv = (TextView) findViewById(R.id.setEssenceTv);
        setTopTv = (TextView) findViewById(R.id.setTopTv);
        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        setEssenceTv.setOnClickListener(this);
        setTopTv.setOnClickListener(this);
        // Essence and top are hidden for non-admins; delete stays visible to everyone.
        if(!isAdmin) {
            setEssenceTv.setVisibility(View.GONE);
            setTopTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseFail(String url, int errorCode, String msg) {
        super.onResponseFail(url, errorCode, msg);
        dismissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int action, String data) {
        super.onResponseSuccess(action, data);
        dismissLoadingDialog();
        // Closes for every successful action, since each of the three requests ends this screen's
        // purpose.
        finish();
    }
}
