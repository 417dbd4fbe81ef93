/*
 * Public-field record with value equality over all four fields.
 */
package com.cyneren.wfx.bean.message;

import android.text.TextUtils;

/**
 * One system message: its text, when it was sent, and what it points to (msg_type "product" with
 * the product id in msg_value, "trade..." with the trade id, ...). Two messages with the same
 * fields are equal, so a page that overlaps the one shown adds no duplicates.
 */
public class Message {
    public String content;
    public long created_at;
    public String msg_type;
    public String msg_value;

    @Override
    public boolean equals(Object o) {
        // Same instance short-cut; the checks below also cover null, because instanceof is false
        // for null.
        if (this == o) return true;
        if (!(o instanceof Message)) return false;
        Message other = (Message) o;
        // TextUtils.equals counts two nulls as equal, so two messages that both lack a type still
        // match.
        return created_at == other.created_at && TextUtils.equals(content, other.content)
                && TextUtils.equals(msg_type, other.msg_type) && TextUtils.equals(msg_value, other.msg_value);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal messages share a hash. The fields are
        // public and mutable, so a message changed after it is put in a hash set or map can no
        // longer be found there.
        int result = content != null ? content.hashCode() : 0;
        // Folds the 64-bit time into 32 bits by XOR-ing its two halves. For example, 4294967297
        // (high half 1, low half 1) becomes 0.
        result = 31 * result + (int) (created_at ^ (created_at >>> 32));
        result = 31 * result + (msg_type != null ? msg_type.hashCode() : 0);
        return 31 * result + (msg_value != null ? msg_value.hashCode() : 0);
    }
}
