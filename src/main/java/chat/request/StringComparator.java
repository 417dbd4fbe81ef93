package chat.request;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Orders strings naturally, except that empty or null strings compare equal to each other and
 * sort before all other strings.
 */
class StringComparator implements Comparator<String> {
    final ChatClient owner;

    StringComparator(ChatClient owner) {
        this.owner = owner;
    }

    public int compareStrings(String s1, String s2) {
        // Empty and null strings compare equal to each other and sort first.
        boolean empty1 = TextUtils.isEmpty(s1), empty2 = TextUtils.isEmpty(s2);
        if (empty1 || empty2) return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
        return s1.compareTo(s2);
    }

    @Override
    public int compare(String s1, String s2) {
        return compareStrings(s1, s2);
    }
}
