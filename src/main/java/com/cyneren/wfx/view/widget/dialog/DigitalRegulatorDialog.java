/*
 * A dialog holding a DigitalRegulator for entering a number. The caller sets the starting number,
 * an item index and, optionally, a child index before showing it. OK sends both indexes and the
 * regulator's current number to IChangeDigitalRegulator and then closes the dialog. Cancel closes
 * it without a callback.
 */
package com.cyneren.wfx.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.view.widget.DigitalRegulator;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;

public class DigitalRegulatorDialog extends BaseDialog implements View.OnClickListener {

    private IChangeDigitalRegulator mChangeDigitalRegulator;
    private DigitalRegulator digitalRegulator;
    private int itemIndex;
    /**
     * Remains 0 unless setChildIndex is called, and it is only echoed back in the OK callback.
     */
    private int childIndex;
    private TextView btn_cancel;
    private TextView btn_ok;

    public DigitalRegulatorDialog(Context context) {
        super(context, R.layout.dialog_num_digital, R.style.MyDialog);
        // Adjusts the window parameters supplied by BaseDialog: width wraps the content, and the
        // dialog uses the bottom-bar animation style.
        WindowManager.LayoutParams params = getParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.anim_menu_bottombar;
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        digitalRegulator =  (DigitalRegulator)findViewById(R.id.v_digitalRegulator);
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    public void setDefaultNumber(long defaultNumber) {
        // The null check lets this be called even if the layout has no regulator with that id.
        if (digitalRegulator != null) digitalRegulator.setDefaultNumber(defaultNumber);
    }

    public DigitalRegulatorDialog setmChangeDigitalRegulator(IChangeDigitalRegulator mChangeDigitalRegulator) {
        this.mChangeDigitalRegulator = mChangeDigitalRegulator;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (mChangeDigitalRegulator != null)
                    mChangeDigitalRegulator.onChangeDigital(itemIndex, childIndex, digitalRegulator.getCurrent_num());
                dismiss();
                break;
        }
    }

    public DigitalRegulatorDialog setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        return this;
    }

    public DigitalRegulatorDialog setChildIndex(int childIndex) {
        this.childIndex = childIndex;
        return this;
    }

    /**
     * Receives the confirmed number together with the indexes that were set on the dialog, so one
     * listener can tell its rows apart.
     */
    public interface IChangeDigitalRegulator {
        void onChangeDigital(int itemIndex, int childIndex, long num);
    }
}
