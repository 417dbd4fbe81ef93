package chat.request;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Orders strings naturally, except that an empty or null first argument compares equal to
 * anything.
 */
class StringComparator implements Comparator<String> {
    final ChatClient owner;

    StringComparator(ChatClient owner) {
        this.owner = owner;
    }

    public int compareStrings(String s1, String s2) {
        // A non-empty s1 with a null s2 throws NullPointerException from compareTo.
        if (TextUtils.isEmpty(s1)) return 0;
        return s1.compareTo(s2);
    }

    @Override
    public int compare(String s1, String s2) {
        return compareStrings(s1, s2);
    }
}
