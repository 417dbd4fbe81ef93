/*
 * Uses the same banding as the contact order but without the "@" rows, so groups whose sortLetters
 * is "#" go after all others.
 */
package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.comm.CharacterParser;

import java.util.Comparator;

/**
 * Orders group chats by index letter A to Z, then by the pinyin of the group name; "#" groups come
 * last.
 */
public class TeamComparator implements Comparator<TeamBean> {

    @Override
    public int compare(TeamBean o1, TeamBean o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        if (!other1) {
            // Groups that are not "#" compare their letters first, so "A" groups come before "B"
            // groups whatever their names.
            int letters = o1.getSortLetters().compareTo(o2.getSortLetters());
            if (letters != 0) {
                return letters;
            }
        }
        // Within one letter, or among the "#" groups, the pinyin of group_name decides, and it is
        // recomputed on every call.
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getGroup_name()).compareTo(parser.getSelling(o2.getGroup_name()));
    }
}
