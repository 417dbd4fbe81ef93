/*
 * Checks phone and identity card numbers against regular expressions, and adds a weighted checksum
 * for 18-character ID numbers.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for phone numbers and identity card numbers.
 */
public class ValidateUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /**
     * A resident identity card number: 15 digits, or 17 digits plus a check character (digit or
     * X) that matches the weighted sum of the first 17.
     */
    public static boolean isIdentification(String idNo) {
        if (TextUtils.isEmpty(idNo)) {
            return false;
        }
        // Fifteen-digit numbers carry no check character, so the format alone decides.
        if (ID_15.matcher(idNo).matches()) {
            return true;
        }
        if (!ID_18.matcher(idNo).matches()) {
            return false;
        }
        int sum = 0;
        // ID_18 has matched, so the first 17 characters are digits. Each one is multiplied by its
        // weight and added to the sum.
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The sum mod 11 picks the expected check character. For example, a sum of 100 gives 100 %
        // 11 = 1, so the last character must be '0'. A lower-case x passes because it is
        // upper-cased first.
        return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }
}
