/*
 * Sorts ContactBean lists in three bands taken from rank(sortLetters): the "@" rows, the lettered
 * contacts, then the "#" contacts. Each band is ordered by its own keys. The context is held only
 * to resolve display names for the pinyin comparison.
 */
package com.cyneren.wfx.comm.comparator;

import android.content.Context;

import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.logic.UserLogic;

import java.util.Comparator;

/**
 * Orders the contact list: the fixed "@" rows first (by second_sort), then contacts by index
 * letter A to Z and by the pinyin of their names, and the "#" contacts last.
 */
public class ContactsComparator implements Comparator<ContactBean> {

    private Context context;

    public ContactsComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(ContactBean o1, ContactBean o2) {
        int rank1 = rank(o1.getSortLetters());
        int rank2 = rank(o2.getSortLetters());
        if (rank1 != rank2) {
            return rank1 < rank2 ? -1 : 1;
        }
        if (rank1 == 0) {
            // Inside the "@" band only second_sort counts and names are never compared, so equal
            // values keep their list order under a stable sort.
            return o1.getSecond_sort() < o2.getSecond_sort() ? -1 : (o1.getSecond_sort() == o2.getSecond_sort() ? 0 : 1);
        }
        if (rank1 == 1) {
            // Lettered contacts compare by index letter first, e.g. "B" before "C", and fall
            // through to pinyin only within one letter.
            int letters = o1.getSortLetters().compareTo(o2.getSortLetters());
            if (letters != 0) {
                return letters;
            }
        }
        // "#" contacts skip the letter step and compare by pinyin directly.
        return spell(o1).compareTo(spell(o2));
    }

    private String spell(ContactBean bean) {
        // Pinyin is recomputed on every comparison, from the display name that UserLogic resolves
        // for to_userinfo.
        return CharacterParser.getInstance().getSelling(UserLogic.getNameWithoutDefault(bean.getTo_userinfo(), context));
    }

    /**
     * 0 for the "@" rows, 2 for "#", 1 for everything else.
     */
    private static int rank(String letters) {
        if ("@".equals(letters)) {
            return 0;
        }
        if ("#".equals(letters)) {
            return 2;
        }
        return 1;
    }
}
