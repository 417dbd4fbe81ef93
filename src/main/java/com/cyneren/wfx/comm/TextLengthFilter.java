/*
 * Caps an edit field's length as the base LengthFilter does, and shows the tip as a toast when an
 * edit would exceed the cap.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.jalvador.comm.Toaster;

/**编辑框长度限制过滤用*/
public class TextLengthFilter extends InputFilter.LengthFilter {
    private int mLen = 0;
    private Context mContext;
    private String mTip;

    public TextLengthFilter(Context context, int size, String tip) {
        super(size);
        mLen = size;
        mContext = context;
        mTip = tip;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Room left after the replaced range is removed: with mLen 10, 8 chars and 2 replaced,
        // keep is 4, so pasting 5 chars shows the tip.
        int keep = mLen - (dest.length() - (dend - dstart));
        if (keep < source.length()) {
            //超出最大长度Toast
            Toaster.showTextToast(mContext, mTip);
        }

        // The base filter still does the truncation; the toast only adds a notice.
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
