/*
 * A stepper widget that holds a long value between min_value and max_value, changed with minus and
 * plus buttons or typed into a text field. A button tap changes current_digital_value by one,
 * rewrites the field and calls onCallBack, which recolors the buttons and passes the stored
 * position and value to the delegate. Typing goes through afterTextChanged, which only stores the
 * parsed number. Clamping and the delegate call for typed input happen in checkValueCorrectness,
 * which the owner calls and the two bound setters also call.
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

public class DigitalRegulator extends RelativeLayout
    implements View.OnClickListener, TextWatcher {

  private TextView tv_reduce_trigger, tv_increase_trigger;
  private EditText tv_digital_value;
  /**
   * Kept in step with the field by afterTextChanged, so it can hold an out-of-range typed value
   * until checkValueCorrectness clamps it.
   */
  private long current_digital_value = 0;
  private int min_value = 0;
  /**
   * Long.MAX_VALUE leaves the value unbounded above until setMax_value is called.
   */
  private long max_value = Long.MAX_VALUE;
  private DigitalRegulatorDelegate digitalRegulatorDelegate;
  /**
   * Caller-assigned index handed back with every delegate callback, so one delegate can tell
   * several regulators apart.
   */
  private int position;

  public DigitalRegulator(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater layoutInflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rootView = layoutInflater.inflate(R.layout.view_digital_regulator, this);
    tv_reduce_trigger = (TextView) rootView.findViewById(R.id.tv_reduce_trigger);
    tv_increase_trigger = (TextView) rootView.findViewById(R.id.tv_plus_trigger);
    tv_digital_value = (EditText) rootView.findViewById(R.id.tv_digital_value);

    tv_increase_trigger.setOnClickListener(this);
    tv_reduce_trigger.setOnClickListener(this);
    tv_digital_value.addTextChangedListener(this);
  }

  private boolean checkCanAdd(long value) {
    // Strict test: with max 5, a value of 4 may step to 5, but 5 may not step further.
    return value < max_value;
  }

  private boolean checkCanReduce(long value) {
    return value > min_value;
  }

  private void increase() {
    if (checkCanAdd(current_digital_value)) {
      current_digital_value += 1;
      // Rewriting the field also runs afterTextChanged, which parses the same number back into
      // current_digital_value.
      setNumberText(String.valueOf(current_digital_value));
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

  private void setNumberText(String text) {
    tv_digital_value.setText(text);
    int position = tv_digital_value.getSelectionEnd();
    tv_digital_value.setSelection(position);
  }

  private void showRangeError(boolean forIncrease) {
    int id = forIncrease ? R.string.err_cant_add_more : R.string.err_cant_reduce;
    Toaster.showResourceToast(tv_digital_value.getContext(), id);
  }

  private void subtract() {
    if (checkCanReduce(current_digital_value)) {
      current_digital_value -= 1;
      setNumberText(String.valueOf(current_digital_value));
      onCallBack();
    } else {
      showRangeError(false);
    }
  }

  private void updateBlockBackGround() {
    // Each button is red while a step in its direction is still allowed and gray at the bound,
    // using the same tests as checkCanAdd and checkCanReduce.
    tv_increase_trigger.setBackgroundResource(
        current_digital_value < max_value ? R.drawable.plus_red : R.drawable.plus_gray);
    tv_reduce_trigger.setBackgroundResource(
        current_digital_value > min_value ? R.drawable.less_red : R.drawable.less_gray);
  }

  @Override public void afterTextChanged(Editable s) {
    EditTextUtil.filterInvalidValue(tv_digital_value);
    long parsed = Utils.str2Long(tv_digital_value.getText().toString());
    // No clamping and no delegate call here, so an out-of-range typed value is stored as it is.
    setCurrent_digital_value(parsed);
    updateBlockBackGround();
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  /**
   * Example: max 10 and the user types 15. afterTextChanged stores 15, then this method writes
   * "10" and parsed becomes 10. Because 15 != 10, current becomes 10 and onCallBack runs.
   */
  public void checkValueCorrectness(boolean showTip) {
    boolean isMax = false;
    boolean hasError = false;
    long parsed = Utils.str2Long(tv_digital_value.getText().toString());

    if (parsed > max_value) {
      isMax = true;
      hasError = true;

      // Detaching the watcher keeps this setText from running afterTextChanged, so
      // current_digital_value still holds the old value for the comparison below.
      tv_digital_value.removeTextChangedListener(this);
      tv_digital_value.setText(String.valueOf(max_value));
      parsed = max_value;
      tv_digital_value.addTextChangedListener(this);
    } else if (parsed < min_value) {
      hasError = true;

      tv_digital_value.removeTextChangedListener(this);
      tv_digital_value.setText(String.valueOf(min_value));
      parsed = min_value;
      tv_digital_value.addTextChangedListener(this);
    }

    if (hasError && showTip) {
      showRangeError(isMax);
    }

    boolean needCallbackToDelegate = false;
    if (current_digital_value != parsed) {
      current_digital_value = parsed;
      needCallbackToDelegate = true;
    }

    if (digitalRegulatorDelegate != null && needCallbackToDelegate) {
      onCallBack();
    }
    // Runs even when nothing changed, so the button colors match new bounds set through
    // setMax_value or setMin_value.
    updateBlockBackGround();
  }

  public long getCurrent_digital_value() {
    return current_digital_value;
  }

  public long getMax_value() {
    return max_value;
  }

  public int getMin_value() {
    return min_value;
  }

  public int getPosition() {
    return position;
  }

  public EditText getTvNumber() {
    return tv_digital_value;
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_plus_trigger:
        increase();
        break;
      case R.id.tv_reduce_trigger:
        subtract();
        break;
    }
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

  public DigitalRegulator setCurrent_digital_value(long current_digital_value) {
    this.current_digital_value = current_digital_value;
    return this;
  }

  /**
   * There is no range check or delegate call. The watcher parses the written text back into
   * current_digital_value.
   */
  public void setDefaultNumber(long number) {
    this.current_digital_value = number;
    setNumberText(String.valueOf(number));
  }

  public void setDigitalRegulatorDelegate(DigitalRegulatorDelegate digitalRegulatorDelegate) {
    this.digitalRegulatorDelegate = digitalRegulatorDelegate;
  }

  /**
   * A max of zero or less collapses the range to [0, 0]. setMax_value(-5) leaves max 0 and min 0,
   * and checkValueCorrectness then pulls the shown value to 0 without a toast.
   */
  public void setMax_value(long max_value) {
    this.max_value = max_value;
    if (max_value <= 0) {
      min_value = 0;
    }
    if (max_value <= 0) {
      this.max_value = 0;
    }
    checkValueCorrectness(false);
  }

  public void setMin_value(int min_value) {
    this.min_value = min_value;
    // A min above the current max is replaced by 0, so call setMax_value first when raising both
    // bounds.
    if (min_value > max_value) {
      this.min_value = 0;
    }
    checkValueCorrectness(false);
  }

  public void setNumberAndCheck(long digit) {
    setNumberAndCheck(digit, false);
  }

  /**
   * Clamps digit to the bounds, showing a toast only when isProd is true, then writes the digit to
   * the field. The watcher stores the written value, and the delegate is not called.
   */
  public void setNumberAndCheck(long digit, boolean isProd) {
    if (digit < min_value) {
      digit = min_value;
      setCurrent_digital_value(min_value);
      if (isProd) {
        Toaster.showResourceToast(getContext(), R.string.err_outOfMin);
      }
    } else if (digit > max_value) {
      digit = max_value;
      setCurrent_digital_value(max_value);
      if (isProd) {
        Toaster.showResourceToast(getContext(), R.string.err_outOfMax);
      }
    }
    setNumberText(String.valueOf(digit));
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public interface DigitalRegulatorDelegate {
    void onDigitalValueChanged(int position, long current_digital_value);
  }
}
