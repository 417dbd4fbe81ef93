/*
 * setConversation must run before either toggle can appear. It attaches every module from
 * RongExtensionManager and gathers their plugins and tabs, and onDestroy detaches those modules.
 * The board's tag holds the list whose content is showing, so a second tap on the same toggle
 * closes the board and a tap on the other toggle swaps its content. Only the first emoticon tab is
 * ever shown.
 */
package io.rong.imkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): the input bar of a
 * conversation, built in code: a text field, a "+" toggle for the plugin board (plugins of the
 * registered extension modules), an emoticon toggle (only when enabled and a module gives tabs),
 * and a send button (there is no voice input here). Every action is reported to the owner
 * (IExtensionClickListener), which does the work.
 */
public class RongExtension extends LinearLayout {
    private final EditText editText;
    private final Button emoticonToggle;
    private final Button pluginToggle;
    private final Button sendButton;
    private final FrameLayout board;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final List<IEmoticonTab> emoticonTabs = new ArrayList<>();
    private final List<IExtensionModule> attachedModules = new ArrayList<>();
    private IExtensionClickListener listener;
    private boolean emoticonTabBarEnabled = true;
    private String targetId;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        emoticonToggle = new Button(context);
        emoticonToggle.setText("☺");
        emoticonToggle.setVisibility(GONE);
        editText = new EditText(context);
        pluginToggle = new Button(context);
        pluginToggle.setText("+");
        pluginToggle.setVisibility(GONE);
        sendButton = new Button(context);
        sendButton.setText("发送");
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(emoticonToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(pluginToggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bar.addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        board = new FrameLayout(context);
        board.setVisibility(GONE);
        addView(board, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseExtension();
                if (listener != null) {
                    listener.onEditTextClick(editText);
                }
            }
        });
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendToggleClick(v, editText.getText().toString());
                }
            }
        });
        pluginToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBoard(board.getVisibility() == VISIBLE && board.getTag() == plugins ? null : pluginBoard());
                if (listener != null) {
                    listener.onPluginToggleClick(v, board);
                }
            }
        });
        emoticonToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showBoard(board.getVisibility() == VISIBLE && board.getTag() == emoticonTabs ? null : emoticonBoard());
                if (listener != null) {
                    listener.onEmoticonToggleClick(v, board);
                }
            }
        });
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.listener = listener;
    }

    /** Binds the bar to a conversation and takes the plugins and tabs of every module. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.targetId = targetId;
        plugins.clear();
        emoticonTabs.clear();
        attachedModules.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            attachedModules.add(module);
            List<IPluginModule> p = module.getPluginModules(type);
            if (p != null) {
                plugins.addAll(p);
            }
            List<IEmoticonTab> t = module.getEmoticonTabs();
            if (t != null) {
                emoticonTabs.addAll(t);
            }
        }
        pluginToggle.setVisibility(plugins.isEmpty() ? GONE : VISIBLE);
        updateEmoticonToggle();
        RongMentionManager.getInstance().setCurrentExtension(this);
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return editText;
    }

    public void setEmoticonTabBarEnable(boolean enable) {
        emoticonTabBarEnabled = enable;
        updateEmoticonToggle();
    }

    public void collapseExtension() {
        showBoard(null);
    }

    private void updateEmoticonToggle() {
        emoticonToggle.setVisibility(emoticonTabBarEnabled && !emoticonTabs.isEmpty() ? VISIBLE : GONE);
    }

    private void showBoard(View content) {
        board.removeAllViews();
        board.setTag(null);
        if (content == null) {
            board.setVisibility(GONE);
            return;
        }
        board.addView(content);
        board.setTag(content.getTag());
        board.setVisibility(VISIBLE);
    }

    private View pluginBoard() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setTag(plugins);
        for (int i = 0; i < plugins.size(); i++) {
            final IPluginModule plugin = plugins.get(i);
            final int position = i;
            Button button = new Button(getContext());
            button.setText(plugin.obtainTitle(getContext()));
            Drawable icon = plugin.obtainDrawable(getContext());
            if (icon != null) {
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                button.setCompoundDrawables(null, icon, null, null);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPluginClicked(plugin, position);
                    }
                }
            });
            row.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    private View emoticonBoard() {
        // This runs only from the emoticon toggle, which is visible only while emoticonTabs is
        // non-empty, so get(0) has an element.
        IEmoticonTab tab = emoticonTabs.get(0);
        View page = tab.obtainTabPager(getContext());
        tab.onTableSelected(0);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setTag(emoticonTabs);
        if (page != null) {
            frame.addView(page);
        }
        return frame;
    }

    /** Detaches the modules; call when the conversation screen goes away. */
    public void onDestroy() {
        for (IExtensionModule module : attachedModules) {
            module.onDetachedFromExtension();
        }
        attachedModules.clear();
        RongMentionManager.getInstance().clearCurrentExtension(this);
    }
}
