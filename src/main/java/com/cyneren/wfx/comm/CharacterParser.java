/*
 * getInstance lazily builds one shared parser whose output format is fixed in the constructor;
 * getSelling walks the text one char at a time, asks pinyin4j for that char's readings and appends
 * either the first reading or the char itself.
 */
package com.cyneren.wfx.comm;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese text into pinyin for sorting and index letters (pinyin4j): each Chinese character
 * becomes its lower-case pinyin without tone, e.g. "张三abc" gives "zhangsanabc"; other characters
 * are kept as they are. A character with several readings takes the first one.
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. 绿 gives "lv", so the pinyin part holds no ü.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin of the whole text; null gives "".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        // Works per UTF-16 char, so a character outside the Basic Multilingual Plane is copied as
        // its two surrogate halves, each having no reading.
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // Characters that are not Chinese have no reading and give null.
            String[] readings;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A format error is treated like a char with no reading, so the char is copied
                // unchanged.
                readings = null;
            }
            if (readings != null && readings.length > 0) {
                buffer.append(readings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
