/*
 * Cleans numeric text typed into an EditText in place. A shared filter drops a leading "." or a
 * leading zero that is not followed by ".". The price and value variants run that filter first,
 * then apply their own rule and move the caret.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;
import android.widget.EditText;

public class EditTextUtil {


    /**
     * Returns false for null or empty text. Strips only one character per call: ".5" and "05"
     * become "5", "005" becomes "05", and "0" and "0.5" stay as they are.
     */
    public static boolean filterEditTextComm(EditText editText) {
        boolean ret = false;
        if (editText != null) {
            String editString = editText.getText().toString();
            if (TextUtils.isEmpty(editString)) {
                return false;// 已清空
            }
            if (editString.startsWith(".")
                    || editString.startsWith("0") && editString.length() != 1 && editString.charAt(1) != '.') {//不允许以.开头
                editText.setText(editString.subSequence(1, editString.length()));
                editText.setSelection(editText.length());
            }
            ret = true;
        }
        return ret;
    }

    /**
     * The older screens' name for filterEditTextComm.
     */
    public static boolean filterEditText(EditText editText) {
        return filterEditTextComm(editText);
    }

    /**
     * 过滤价格，只能输入两位小数
     */
    public static boolean filterEditTextForPrice(EditText editText) {
        //修改前的字符串，如果进行了处理，则进行显示
        String editStringOld =  editText.getText().toString();

        //进行过滤操作
        filterEditTextComm(editText);

        //修改过后的字符串
        String editStringNew =  editText.getText().toString();

        //对新的字符串，进行进一步的处理
        int startIndex = editStringNew.indexOf(".");

        // Keeps exactly two decimals: "12.34" has '.' at 2 = 5-3 and is kept. "12.3" falls through
        // and the old text is reformatted.
        if(editStringNew.length() >= 4) {//如果是以.00的格式结尾的，显示不变
            if (startIndex == editStringNew.length() - 3) {
                return true;
            }
        }
        //不是以.00的格式结尾的，以旧的字符串为准
        editText.setText(Utils.formatPrice(editStringOld));
        editText.setSelection(editText.getText().toString().indexOf("."));

        return true;
    }

    public static boolean filterInvalidValue(EditText editText) {
        //进行过滤操作
        filterEditTextComm(editText);
        String editString = editText.getText().toString();
        // Example: "." is stripped to "" by the filter, then becomes "0" with the caret after it.
        if(editString.length() == 0)
        {
            editText.setText("0");
            editText.setSelection(1);
        }
        return true;
    }

}
