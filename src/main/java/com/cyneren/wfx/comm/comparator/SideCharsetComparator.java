/*
 * Three-rank ordering for side bar index strings, with natural string order inside each rank.
 */
package com.cyneren.wfx.comm.comparator;

import java.util.Comparator;

/**
 * Orders the side bar letters: "$" (top of the list) first, "#" last, the letters in between in
 * alphabetical order.
 */
public class SideCharsetComparator implements Comparator<String> {

    @Override
    public int compare(String s1, String s2) {
        int rank1 = rank(s1);
        int rank2 = rank(s2);
        if (rank1 != rank2) {
            return rank1 < rank2 ? -1 : 1;
        }
        // Within a rank, strings compare with String.compareTo, which is case-sensitive, so "Z"
        // sorts before "a".
        return s1.compareTo(s2);
    }

    private static int rank(String s) {
        if ("$".equals(s)) {
            return 0;
        }
        if ("#".equals(s)) {
            return 2;
        }
        return 1;
    }
}
