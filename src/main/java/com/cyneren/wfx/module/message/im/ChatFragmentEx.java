/*
 * Extends the library conversation screen so an optional BannedDelegate can veto sending text and
 * voice input, and hides the emoticon tab bar of the input extension once the view exists. Most
 * overrides only forward to the superclass. The send and voice handlers ask isAllowInput first and
 * drop the event when it returns false. The extension found in onCreateView is kept so onDestroy
 * can destroy it after the superclass teardown.
 */
package com.cyneren.wfx.module.message.im;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyneren.wfx.R;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

public class ChatFragmentEx extends ConversationFragment {
    /**
     * Optional gatekeeper; while it is null every input type is allowed.
     */
    private BannedDelegate bannedDelegate;
    private RongExtension mRongExtension;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
    }

    public BannedDelegate getBannedDelegate() {
        return bannedDelegate;
    }

    /**
     * Hands the caller's type code to the delegate and returns its answer; with no delegate the
     * answer is true, so the fragment behaves like the plain library one.
     */
    protected boolean isAllowInput(int inputType) {
        if (bannedDelegate != null) {
            return bannedDelegate.isAllowInput(inputType);
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up in the view the superclass inflated, which must contain the rc_extension id
        // for the cast and the call below to succeed.
        mRongExtension = (RongExtension) view.findViewById(R.id.rc_extension);
        mRongExtension.setEmoticonTabBarEnable(false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRongExtension.onDestroy();
    }

    @Override
    public void onEditTextClick(EditText editText) {
        super.onEditTextClick(editText);
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extInputBoard) {
        super.onEmoticonToggleClick(v, extInputBoard);
    }

    @Override
    public void onPluginClicked(IPluginModule pluginModule, int position) {
        super.onPluginClicked(pluginModule, position);
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup extInputBoard) {
        super.onPluginToggleClick(v, extInputBoard);
    }

    @Override
    public void onSendToggleClick(View v, String contentText) {
        // Send asks with type code 2; when refused the click is swallowed and the superclass never
        // sees it.
        if(isAllowInput(2))
        {
            super.onSendToggleClick(v, contentText);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        // Voice asks with type code 1; when refused the touch is not forwarded to the superclass.
        if(isAllowInput(1))
        {
            super.onVoiceInputToggleTouch(v, event);
        }
    }

    /**
     * Returns this so the setter can be chained right after construction.
     */
    public ChatFragmentEx setBannedDelegate(BannedDelegate bannedDelegate) {
        this.bannedDelegate = bannedDelegate;
        return this;
    }
}
