/*
 * Stepper widget: minus and plus buttons around an EditText holding a long that is kept between
 * min_value and max_value. Button taps move the value by one, or show a toast at a bound. Typed
 * text is filtered and parsed in afterTextChanged. Each change updates the button drawables and
 * reports the position and value to the delegate. Setting either bound clamps the shown number at
 * once through checkValueCorrectness, which detaches the text watcher while it rewrites the text
 * so the clamp does not re-enter afterTextChanged.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;

/**
 *
 * 数字调节器
 */

public class AmountChanger extends RelativeLayout implements View.OnClickListener, TextWatcher {

    private TextView tv_reduce_trigger;    //减号

    private TextView tv_increase_trigger;  //加号

    private EditText tv_digital_value;         //数字的值

    /**
     * Starts at Long.MAX_VALUE, so there is no upper limit until setMax_value is called; that
     * setter never lets it go below 0.
     */
    private long max_value;

    /**
     * Follows the text: afterTextChanged re-parses it after every edit, including edits made in
     * code.
     */
    private long current_digital_value = 0;

    /**
     * Typed as DigitalRegulator's delegate interface, not the one nested in this class.
     */
    private DigitalRegulator.DigitalRegulatorDelegate digitalRegulatorDelegate;

    /**
     * Returned unchanged in each callback so that a list can tell which row changed.
     */
    private int position;

    private int min_value = 0; //默认是0

    public AmountChanger(Context context, AttributeSet attrs) {
        super(context, attrs);
        max_value = Long.MAX_VALUE;
        final LayoutInflater mInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root adds the layout's views as children of this RelativeLayout.
        View view = mInflater.inflate(R.layout.view_digital_regulator, this);
        tv_reduce_trigger = (TextView) view.findViewById(R.id.tv_reduce_trigger);
        tv_increase_trigger = (TextView) view.findViewById(R.id.tv_plus_trigger);
        tv_digital_value = (EditText) view.findViewById(R.id.tv_digital_value);
        tv_increase_trigger.setOnClickListener(this);
        tv_reduce_trigger.setOnClickListener(this);
        tv_digital_value.addTextChangedListener(this);
    }

    /**
     * Strict comparison: once the value equals max_value, plus refuses and shows the error.
     */
    private boolean checkCanAdd(long value) {
        return value < max_value;
    }

    private boolean checkCanReduce(long value) {
        return value > min_value;
    }

    /**
     * 数字 +1
     */
    private void increase() {
        if (checkCanAdd(current_digital_value)) {
            current_digital_value += 1;
            String numberStr = String.valueOf(current_digital_value);
            setNumberText(numberStr);
            onCallBack();
        } else {
            showRangeError(true);
        }
    }

    private void onCallBack() {
        updateBlockBackGround();
        if (digitalRegulatorDelegate != null) {
            digitalRegulatorDelegate.onDigitalValueChanged(position, current_digital_value);
        }
    }


    /**
     * 重新设定文字并把光标移动到最后
     */
    private void setNumberText(String text) {
        tv_digital_value.setText(text);
        int length = tv_digital_value.getSelectionEnd();
        tv_digital_value.setSelection(length);
    }

    private void showRangeError(boolean add) {
        // true picks the "can't add more" message, false the "can't reduce" message.
        int resId = !add ? R.string.err_cant_reduce : R.string.err_cant_add_more;
        Toaster.showResourceToast(tv_digital_value.getContext(), resId);
    }

    /**
     * 数字 -1
     */
    private void subtract() {

        if (checkCanReduce(current_digital_value)) {
            current_digital_value -= 1;
            String numberStr = String.valueOf(current_digital_value);
            setNumberText(numberStr);
            onCallBack();
        } else {
            showRangeError(false);
        }
    }

    /**
     * 根据当前数字切换按钮的状态
     */
    private void updateBlockBackGround() {
        // A button is red while one more step that way is allowed and gray at the limit, using the
        // same strict comparisons as checkCanAdd and checkCanReduce.
        tv_increase_trigger.setBackground(SkinResourceUtil.getDrawable(current_digital_value < max_value ? R.drawable.plus_red : R.drawable.plus_gray));
        tv_reduce_trigger.setBackground(SkinResourceUtil.getDrawable(current_digital_value > min_value ? R.drawable.less_red : R.drawable.less_gray));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is filtered before it is parsed. Range limits are not applied here; typed
        // values are clamped only when checkValueCorrectness runs.
        EditTextUtil.filterInvalidValue(tv_digital_value);
        this.setCurrent_digital_value(Utils.str2Long(tv_digital_value.getText().toString()));
        updateBlockBackGround();
        System.out.println("after text changed  call back");
        onCallBack();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 检测当前值是否有效（在 max 和 min 之间），超出范围时校正
     * showError 超出范围时是否提示
     */
    public void checkValueCorrectness(boolean showError) {
        // Example with max 5: text "8" is rewritten to "5" and maxFlg selects the "can't add more"
        // toast. Text below min_value is raised to min_value, with the "can't reduce" toast.
        long actuallyValue = Utils.str2Long(tv_digital_value.getText().toString());
        boolean needCallBack = false;
        boolean maxFlg = false;
        // 超过最大值

        if (actuallyValue > max_value) {
            // The watcher is detached around setText so that this correction does not run
            // afterTextChanged again.
            tv_digital_value.removeTextChangedListener(this);
            actuallyValue = max_value;
            tv_digital_value.setText(String.valueOf(actuallyValue));
            tv_digital_value.addTextChangedListener(this);
            needCallBack = true;
            maxFlg = true;
        }else {
            // 低于最小值
            if (actuallyValue < min_value) {
                tv_digital_value.removeTextChangedListener(this);
                actuallyValue = min_value;
                tv_digital_value.setText(String.valueOf(actuallyValue));
                tv_digital_value.addTextChangedListener(this);
                needCallBack = true;
            }
        }

        if (needCallBack && showError) {
            showRangeError(maxFlg);
        }

        System.out.println("current_digital_value====>"+current_digital_value);

        System.out.println("actuallyValue=====>"+actuallyValue);

        // Even a value already in range triggers a callback when it differs from the stored one.
        if(current_digital_value != actuallyValue){
            System.out.println("needCallBack");
            current_digital_value = actuallyValue;
            needCallBack = true;
        }
        // When there is no delegate, onCallBack is skipped, so the background refresh below is
        // still needed.
        if (digitalRegulatorDelegate != null && needCallBack) //通知调用者， 更新数字
        {
            onCallBack();
        }

        updateBlockBackGround();
    }

    public long getCurrent_digital_value() {
        return current_digital_value;
    }

    public int getPosition() {
        return position;
    }

    public EditText getTvNumber() {
        return tv_digital_value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reduce_trigger:
                subtract();
                break;
            case R.id.tv_plus_trigger:
                increase();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Changes only the field: the text is not updated and the delegate is not notified. Returns
     * this so calls can be chained.
     */
    public AmountChanger setCurrent_digital_value(long defaultValue) {
        current_digital_value = defaultValue;
        return this;
    }

    /**
     * 直接设定数字
     * 同时要设定当前的值
     */
    public void setDefaultNumber(long number) {
        // setText then fires afterTextChanged, which re-parses the number and notifies the
        // delegate.
        current_digital_value = number;
        setNumberText(String.valueOf(number));

    }

    public void setDigitalRegulatorDelegate(DigitalRegulator.DigitalRegulatorDelegate delegate) {
        digitalRegulatorDelegate = delegate;
    }

    public void setMax_value(long value) {
        max_value = value;
        // A bound of zero or less sets both bounds to 0; for example, setMax_value(-3) gives a
        // range of 0 to 0, and the value is then clamped without a toast.
        if (value <= 0) {
            min_value = 0;
        }
        if (value <= 0) {
            max_value = 0;
        }
        checkValueCorrectness(false);
    }

    public void setMin_value(int value) {
        min_value = value;
        // A minimum above the maximum falls back to 0; for example, with max 5, setMin_value(7)
        // leaves min at 0.
        if (min_value > max_value) {
            min_value = 0;
        }
        checkValueCorrectness(false);
    }

    /**
     * 超出范围进行校正
     * 根据修正的值重设数字
     */
    public void setNumberAndCheck(long number) {
        // With min 1 and max 10: 0 becomes "1" and 12 becomes "10". An in-range 4 is written as
        // is, and the field follows through afterTextChanged.
        if (number < min_value) {
            number = min_value;
            current_digital_value = min_value;
        } else if (number > max_value) {
            number = max_value;
            current_digital_value = max_value;
        }
        setNumberText(String.valueOf(number));

    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 数字改变的回掉
     */
    public interface DigitalRegulatorDelegate {
        /**
         * Receives the position set on the widget and the new value.
         */
        void onDigitalValueChanged(int position, long digitalValue);
    }
}
