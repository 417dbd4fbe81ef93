/*
 * Holds an integer emoji code with an integer resource value and turns the code into text, either
 * as a plain string or as a height-sized result from AndroidEmoji.ensure.
 */
package com.cyneren.wfx.bean.emojicon;

import com.cyneren.wfx.comm.AndroidEmoji;

public class Emojicon {
    private int emojiCode;
    private int localEmojiRes;

    public Emojicon(int emojiCode, int res) {
        this.emojiCode = emojiCode;
        this.localEmojiRes = res;
    }

    public int getCode() {
        return emojiCode;
    }

    /**
     * Tries AndroidEmoji.newString on the full code first. If that is not recognised as an emoji,
     * the code is cast to char, keeping only its low 16 bits (0x1F600 becomes 0xF600), and that
     * one-char string is returned.
     */
    public CharSequence getEmoji(){
        String str = AndroidEmoji.newString(emojiCode);
        if(AndroidEmoji.isEmoji(str)){
            return str;
        }else{
            str = AndroidEmoji.fromChar((char) emojiCode);
            AndroidEmoji.isEmoji(str);
            return str;
        }
    }

    public int getRes() {
        return localEmojiRes;
    }

    /**
     * Picks the string the same way as getEmoji, then returns whatever AndroidEmoji.ensure gives
     * for that string and height.
     */
    public CharSequence getSpan(int height) {
        String str = AndroidEmoji.newString(emojiCode);
        if (AndroidEmoji.isEmoji(str)) {
            return AndroidEmoji.ensure(str, height);
        } else {
            str = AndroidEmoji.fromChar((char) emojiCode);
            AndroidEmoji.isEmoji(str);
            return AndroidEmoji.ensure(str, height);
        }
    }

    public void setCode(int emojiCode) {
        this.emojiCode = emojiCode;
    }

    public void setRes(int res) {
        this.localEmojiRes = res;
    }
}
