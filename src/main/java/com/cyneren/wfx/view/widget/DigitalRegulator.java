/*
 * Implements a quantity stepper: minus and plus buttons around an editable number, kept within
 * min_size to max_size. Typed text goes through afterTextChanged to checkNum, which filters and
 * parses the text, clamps it with a toast, and stores it in current_num. The buttons step by one
 * inside the range. Whenever the value changes, the callback receives the caller-set position and
 * the new number. The button backgrounds turn red or gray to show whether another step is
 * possible.
 */
package com.cyneren.wfx.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;

/**
 * 数字调整器
 */
public class DigitalRegulator extends RelativeLayout implements View.OnClickListener, TextWatcher {
    /**
     * The last accepted value. It can differ from the field text until checkNum runs.
     */
    private long current_num = 0;
    private TextView tv_reduce;
    private TextView tv_increase;
    private EditText tv_num;
    private int min_size = 0;
    /**
     * Defaults to no practical upper bound.
     */
    private long max_size = Long.MAX_VALUE;
    private NumChangeCallBack numChangeCallback;
    /**
     * Opaque tag set by the caller and returned in every callback, so many steppers can share one
     * callback.
     */
    private int position;


    public DigitalRegulator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_count_choice, this);
        tv_reduce = (TextView) v.findViewById(R.id.tv_count_reduce);
        tv_increase = (TextView) v.findViewById(R.id.tv_count_plus);
        tv_num = (EditText) v.findViewById(R.id.tv_count_number);
        tv_increase.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_num.addTextChangedListener(this);

    }

    public void setNumChangeCallback(NumChangeCallBack numCallback) {
        this.numChangeCallback = numCallback;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    public EditText getTvNumber() {
        return tv_num;
    }

    /**
     * true picks the "can't add more" message and false the "can't reduce" one.
     */
    private void showRangeError(boolean isBeyound) {
        int err_res = R.string.err_cant_add_more;
        if (!isBeyound) {
            err_res = R.string.err_cant_reduce;
        }
        ToastUtil.showMessage(tv_num.getContext(), err_res);
    }

    @Override
    public void afterTextChanged(Editable s) {
        checkNum();

    }

    public void checkNum() {
        EditTextUtil.filterEditText(tv_num);
        long changeNum = Utils.str2Long(tv_num.getText().toString());
        boolean needShowErr = false;
        boolean isBeyound = false;
        if (changeNum > max_size) {
            needShowErr = true;
            // The listener is removed while the clamped text is written, so setText does not call
            // checkNum again, and it is added back afterwards. For example, with max 5, typing 9
            // turns the text into 5 and shows a toast.
            tv_num.removeTextChangedListener(this);
            changeNum = max_size;
            tv_num.setText(String.valueOf(max_size));
            tv_num.addTextChangedListener(this);
            isBeyound = true;
        } else if (changeNum < min_size) {
            needShowErr = true;
            tv_num.removeTextChangedListener(this);
            changeNum = min_size;
            tv_num.setText(String.valueOf(min_size));
            tv_num.addTextChangedListener(this);
        }
        if (needShowErr) {
            showRangeError(isBeyound);
        }

        boolean needCallBack = false;
        // The callback fires only when the value really changes. Retyping the current number, or
        // text written by increase or subtract, causes no second callback.
        if (current_num != changeNum) {
            current_num = changeNum;
            needCallBack = true;
        }
        if (numChangeCallback != null && needCallBack) {
            onCallBack();
        }
        updateBlockBackGround();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_count_reduce: {
                subtract();
            }
            break;
            case R.id.tv_count_plus: {
                increase();
            }
            break;
        }
    }

    private void onCallBack() {
        updateBlockBackGround();
        if (numChangeCallback != null)
            numChangeCallback.onNumchangeCallBack(position, current_num);
    }

    private void updateBlockBackGround() {
        // Red means one more step is allowed. At max_size the plus button turns gray, and at
        // min_size the minus button does.
        tv_increase.setBackgroundResource(current_num < max_size ? R.drawable.plus_red : R.drawable.plus_gray);
        tv_reduce.setBackgroundResource(current_num > min_size ? R.drawable.less_red : R.drawable.less_gray);
    }

    public void setCurrentNumb(long num) {
        // The value is applied only when it is above min_size, so with min 1 a call with 1 is
        // ignored. There is no max check here, but setting the text triggers checkNum, which
        // clamps the value.
        if (checkCanReduce(num)) {
            this.current_num = num;
            setNumberText(String.valueOf(num));
        }
    }

    public long getCurrent_num() {
        return this.current_num;
    }

    private void setNumberText(String text) {
        tv_num.setText(text);
        int selected = tv_num.getSelectionEnd();
        tv_num.setSelection(selected);
    }

    /**
     * No range check here either. The text watcher's checkNum still clamps the value and calls
     * back only if clamping changes it.
     */
    public void setDefaultNumber(long num) {
        this.current_num = num;
        setNumberText(String.valueOf(current_num));
    }

    /**
     * 增加
     */
    private void increase() {
        if (checkCanbeAdd(current_num)) {
            current_num += 1;
            // current_num is already updated before the text changes, so the checkNum triggered by
            // setText sees no change. The explicit onCallBack that follows is then the only
            // notification.
            setNumberText(String.valueOf(current_num));
            onCallBack();

        }
    }

    /**
     * 减少
     */
    private void subtract() {
        if (checkCanReduce(current_num)) {
            current_num -= 1;
            setNumberText(String.valueOf(current_num));
            onCallBack();
        }
    }

    private boolean checkCanReduce(long num) {
        return num > min_size;
    }

    private boolean checkCanbeAdd(long num) {
        return num < max_size;
    }

    public void setMin_size(int min_size) {
        this.min_size = min_size;
        // A minimum above the maximum is reset to 0. The current text is then checked against the
        // new bounds.
        if (this.min_size > max_size) {
            this.min_size = 0;
        }
        checkNum();
    }

    public void setMax_size(long max_size) {
        this.max_size = max_size;
        // A maximum of 0 forces the minimum to 0 as well, giving the range 0 to 0.
        if (max_size == 0) {
            this.min_size = 0;
        }
        checkNum();
    }

    public interface NumChangeCallBack {
        void onNumchangeCallBack(int position, long num);
    }

}
