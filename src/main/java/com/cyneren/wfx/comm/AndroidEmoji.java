/*
 * init fills a static code-to-Emojicon map once, in code order, looking each drawable up by name;
 * getEmojiList, isEmoji and ensure all read that map, so before init the list is empty, isEmoji is
 * false and ensure returns the text without pictures. The stored context is what ensure later
 * loads drawables from.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.cyneren.wfx.bean.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji set of the chat input: the Unicode emoticons U+1F600 to U+1F64F. An emoji's picture is
 * the drawable named after its code ("u1f600"); where the app has no such drawable (res 0) the
 * emoji is left to the system font.
 */
public class AndroidEmoji {

    private static final int FIRST_CODE = 0x1F600;
    private static final int LAST_CODE = 0x1F64F;

    private static final Map<Integer, Emojicon> emojiMap = new LinkedHashMap<>();
    private static Context context;

    public static synchronized void init(Context ctx) {
        // The application context is kept rather than the caller's, so the static field does not
        // hold an activity alive; the caller's context is the fallback when it has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Later calls only refresh the context; the map is built once.
        if (!emojiMap.isEmpty()) {
            return;
        }
        for (int code = FIRST_CODE; code <= LAST_CODE; code++) {
            // Integer.toHexString gives lower-case digits, matching names like "u1f600"; a missing
            // name yields 0.
            int res = context.getResources().getIdentifier("u" + Integer.toHexString(code), "drawable",
                    context.getPackageName());
            emojiMap.put(code, new Emojicon(code, res));
        }
    }

    public static synchronized List<Emojicon> getEmojiList() {
        // A copy, so callers cannot change the shared map's order or contents through it.
        return new ArrayList<>(emojiMap.values());
    }

    /**
     * The text of one code point, e.g. 0x1F600 gives the two-char string of 😀.
     */
    public static String newString(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    public static String fromChar(char ch) {
        return String.valueOf(ch);
    }

    /**
     * True when the text is exactly one emoji of the set.
     */
    public static synchronized boolean isEmoji(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int codePoint = text.codePointAt(0);
        // A surrogate pair counts as 2 chars, so "😀" passes (one code point, length 2) while "😀a"
        // fails the length check.
        return Character.charCount(codePoint) == text.length() && emojiMap.containsKey(codePoint);
    }

    /**
     * The text with every emoji that has a drawable shown as that picture, height x height pixels.
     */
    public static synchronized CharSequence ensure(String text, int height) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Without init there is no context to load drawables from, so the text comes back
        // unchanged.
        if (context == null) {
            return builder;
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            // Stepping by charCount keeps i on code-point boundaries, so the low half of a pair is
            // never looked up alone, and the span covers both chars.
            int length = Character.charCount(codePoint);
            Emojicon emojicon = emojiMap.get(codePoint);
            if (emojicon != null && emojicon.getRes() != 0) {
                Drawable drawable = context.getResources().getDrawable(emojicon.getRes());
                drawable.setBounds(0, 0, height, height);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i, i + length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
        return builder;
    }
}
