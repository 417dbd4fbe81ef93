package io.rong.imkit.mention;

import android.widget.EditText;

import io.rong.imkit.RongExtension;
import io.rong.imlib.model.UserInfo;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): @-mentions. The
 * input bar of the open conversation registers itself; mentionMember writes "@name " into it at
 * the cursor.
 */
public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private RongExtension currentExtension;

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentExtension(RongExtension extension) {
        currentExtension = extension;
    }

    public void clearCurrentExtension(RongExtension extension) {
        if (currentExtension == extension) {
            currentExtension = null;
        }
    }

    public void mentionMember(UserInfo userInfo) {
        if (currentExtension == null || userInfo == null) {
            return;
        }
        EditText editText = currentExtension.getInputEditText();
        String text = "@" + (userInfo.getName() == null ? userInfo.getUserId() : userInfo.getName()) + " ";
        int cursor = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(cursor, text);
        editText.requestFocus();
    }
}
