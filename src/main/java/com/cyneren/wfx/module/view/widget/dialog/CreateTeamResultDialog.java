/*
 * Shows the create-team result layout with a zoom animation; the close icon dismisses it, and the
 * invite button calls the delegate's invitation() when a delegate was passed in.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.R;

public class CreateTeamResultDialog extends BaseDialog{

    public CreateTeamDialogDelegate createTeamDialogDelegate;

    public CreateTeamResultDialog(Context context, final CreateTeamDialogDelegate delegate) {
        super(context, R.layout.dialog_create_team_result, R.style.MyDialog);
        // Runs after BaseDialog's constructor has already called setAttributes, so it only edits
        // the shared params object.
        setWindowAnimation(R.style.anim_zoom);
        createTeamDialogDelegate = delegate;

        View tv_invitation_friend = findViewById(R.id.tv_invitation_friend);
        findViewById(R.id.iv_dia_create_team_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_invitation_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the captured constructor argument, not the public field, so reassigning
                // createTeamDialogDelegate later does not change what a click calls.
                if(delegate != null){
                    delegate.invitation();
                }
            }
        });
    }

    public interface CreateTeamDialogDelegate{
        void invitation();
    }
}
