/*
 * A dialog that asks for a reason to cancel an order. A radio group picks one of four reason
 * strings into note, starting from whichever button is checked when the dialog is built.
 * Confirming passes the fixed cancel type and that note to the listener and closes the dialog,
 * while cancelling only closes it.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class GiveupDialog extends Dialog {

  private String cancel_type;
  private String note;
  private OnOkClickListener listener;

  public GiveupDialog(Context context, int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.dialog_my_orders_set);
    // The same for every dialog, so the listener always receives this value.
    cancel_type = "customer";

    TextView tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText("请选择取消订单理由");
    RadioGroupPlus radioGroupPlus = (RadioGroupPlus) findViewById(R.id.radioGroupPlus);
    // Seeds note from the initial check, so confirming without touching the group still sends a
    // reason.
    setNote(radioGroupPlus.getCheckedRadioButtonId());
    radioGroupPlus.setOnCheckedChangeListener(new RadioGroupPlus.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroupPlus group, @IdRes int checkedId) {
        setNote(checkedId);
      }
    });

    RelativeLayout layout_cancel = (RelativeLayout) findViewById(R.id.layout_cancel);
    RelativeLayout layout_ok = (RelativeLayout) findViewById(R.id.layout_ok);
    layout_cancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    layout_ok.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        if (listener != null) {
          listener.onOKClick(cancel_type, note);
        }
        // Dismisses whether or not a listener is set.
        dismiss();
      }
    });
  }

  public GiveupDialog setListener(OnOkClickListener listener) {
    this.listener = listener;
    return this;
  }

  protected void setNote(@IdRes int index) {
    // Any id outside the four reasons leaves note unchanged, which means null if none has matched
    // yet.
    switch (index) {
      case R.id.button_dont_want_buy:
        note = getContext().getString(R.string.cancel_order_dont_want_buy);
        break;
      case R.id.button_error_note:
        note = getContext().getString(R.string.cancel_order_error_note);
        break;
      case R.id.button_other_reason:
        note = getContext().getString(R.string.cancel_order_other_reason);
        break;
      case R.id.button_out_of_stock:
        note = getContext().getString(R.string.cancel_order_out_of_stock);
        break;
    }
  }

  public interface OnOkClickListener {
    void onOKClick(String cancelType, String note);
  }
}
