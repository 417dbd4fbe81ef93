package io.rong.imkit;

import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.rong.imkit.plugin.IPluginModule;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): what RongExtension
 * tells its owner (the conversation screen) about the input bar.
 */
public interface IExtensionClickListener extends TextWatcher {
    void onSendToggleClick(View v, String text);

    void onEditTextClick(EditText editText);

    void onPluginToggleClick(View v, ViewGroup extensionBoard);

    void onEmoticonToggleClick(View v, ViewGroup extensionBoard);

    void onPluginClicked(IPluginModule pluginModule, int position);

    void onVoiceInputToggleTouch(View v, MotionEvent event);
}
