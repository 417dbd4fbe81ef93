/*
 * Builds and fills a cover page over a ViewStub, inflating it the first time it is shown and
 * creating its description text, manager line and apply button in code. Both showApplyWindow
 * overloads go through the three-argument one. That one stores the team id, calls ensureInflated
 * so the view fields exist, fills the texts and resets the button to its default label and enabled
 * state, then makes the page visible. The four-argument overload afterwards restyles the button
 * from the apply-window info. hideApplyPage only hides the page, so the inflated views are kept
 * and reused by the next show.
 */
package com.cyneren.wfx.module.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessPresenter;

import java.util.List;

/**
 * Welcome page laid over a team for someone not (yet) in it: the team's description, its
 * managers and a button to apply. It lives in a ViewStub that is inflated the first time it is
 * shown; a tap on the button goes to the delegate.
 */
public class PopWelcomeTeam {

    /**
     * Receives taps on the apply button; the callback carries no arguments.
     */
    public interface PopWelComeTeamDelegate {
        void onPopWelcomeClick();
    }

    /**
     * ViewStub.inflate replaces the stub in its parent and can run only once, so rootView guards
     * every call to it.
     */
    private final ViewStub viewStub;
    /**
     * Null until the first show; a non-null value marks the page as inflated, and every view field
     * below is set in that same step.
     */
    private View rootView;
    private TextView descriptionText;
    private TextView managersText;
    private Button applyButton;
    private String teamId;
    private PopWelComeTeamDelegate delegate;

    public PopWelcomeTeam(ViewStub viewStub) {
        this.viewStub = viewStub;
    }

    public void setPopWelComeTeamDelegate(PopWelComeTeamDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the page for the team, with the apply button styled by the apply-window info (its
     * background, label and text colour), enabled only when the member may act on it.
     */
    public void showApplyWindow(String teamId, String description, List<TeamMember> managers,
                                TeamBusinessPresenter.ApplyWindowInfo info) {
        // The texts are filled and the button reset first, so the overrides below always win, and
        // a null info leaves the default label enabled.
        showApplyWindow(teamId, managers, description);
        if (info == null) {
            return;
        }
        // Zero means "not set" for each of the three values, so each is applied only when present;
        // for example, info with only a text colour keeps the default background and label.
        if (info.getBgResId() != 0) {
            applyButton.setBackgroundResource(info.getBgResId());
        }
        if (info.getContentId() != 0) {
            applyButton.setText(info.getContentId());
        }
        if (info.getTextColor() != 0) {
            // getTextColor is a colour resource id, resolved here to a colour value through the
            // resources.
            applyButton.setTextColor(rootView.getResources().getColor(info.getTextColor()));
        }
        // A white background marks a state the member cannot act on (applying, full, deleted).
        applyButton.setEnabled(info.getBgResId() != R.color.white);
    }

    public void showApplyWindow(String teamId, List<TeamMember> managers, String description) {
        this.teamId = teamId;
        ensureInflated();
        // A null or empty description becomes an empty string, so text left from an earlier team
        // is cleared.
        descriptionText.setText(TextUtils.isEmpty(description) ? "" : description);
        StringBuilder names = new StringBuilder();
        if (managers != null) {
            for (TeamMember manager : managers) {
                // The nickname inside the team is preferred, with the account nickname as the
                // fallback, and a manager with neither is skipped. For example, managers with
                // team_nickname "A", with only nickname "B", and with both empty give "A",
                // separator, "B".
                String name = TextUtils.isEmpty(manager.team_nickname) ? manager.nickname : manager.team_nickname;
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // The separator goes only between names, never before the first.
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(name);
            }
        }
        managersText.setText(names);
        // With no named managers the line is hidden rather than left as a blank gap.
        managersText.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
        // The label and state are reset on every show, because an earlier call with info may have
        // restyled or disabled this reused button.
        applyButton.setText(R.string.iwantIn);
        applyButton.setEnabled(true);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing before the first show, because nothing has been inflated yet.
     */
    public void hideApplyPage() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the page only once; later calls return at once. The stub's layout root must be a
     * ViewGroup, since the content is added to it through a cast.
     */
    private void ensureInflated() {
        if (rootView != null) {
            return;
        }
        rootView = viewStub.inflate();
        Context context = rootView.getContext();
        // Converts 20 dp to pixels for this screen and truncates the result; at density 2.0, for
        // example, this gives 40 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        descriptionText = new TextView(context);
        descriptionText.setGravity(Gravity.CENTER);
        managersText = new TextView(context);
        managersText.setGravity(Gravity.CENTER);
        applyButton = new Button(context);
        // The delegate is read when the button is tapped, so it may be set before or after the
        // first show.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onPopWelcomeClick();
                }
            }
        });
        content.addView(descriptionText);
        content.addView(managersText);
        content.addView(applyButton);
        // The page covers what is under it and keeps touches from reaching it.
        rootView.setClickable(true);
        ((ViewGroup) rootView).addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
