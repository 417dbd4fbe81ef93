/*
 * Presents a DigitalRegulator number picker with cancel and OK buttons. Callers chain
 * setItemIndex, setChildIndex and setmChangeDigitalRegulator, may seed the value with
 * setDefaultNumber, then show the dialog. OK reports the picker's current value together with the
 * two stored indexes, and either button then dismisses. Indexes stay 0 if never set.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;

public class DigitalRegulatorDialog extends BaseDialog implements View.OnClickListener {

    private DigitalRegulator digitalRegulator;
    private TextView btn_cancel;
    private TextView btn_ok;
    private int itemIndex, childIndex;

    private IChangeDigitalRegulator mChangeDigitalRegulator;

    public DigitalRegulatorDialog(Context context) {
        super(context, R.layout.dialog_num_digital, R.style.MyDialog);
        // Re-reads the same object BaseDialog stored, then narrows the width from full screen to
        // wrap content and sets the bottom-bar animation.
        params = getParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.anim_menu_bottombar;
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        digitalRegulator = (DigitalRegulator) findViewById(R.id.v_digitalRegulator);

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Other ids return early, so only the two buttons ever dismiss the dialog.
        switch (v.getId()) {
            case R.id.btn_cancel:
                break;
            case R.id.btn_ok:
                if (mChangeDigitalRegulator != null) {
                    // Without a listener, OK still dismisses but reports nothing.
                    mChangeDigitalRegulator.onNumberChanged(itemIndex, childIndex, digitalRegulator.getCurrent_digital_value());
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    public DigitalRegulatorDialog setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        return this;
    }

    public DigitalRegulatorDialog setChildIndex(int childIndex) {
        this.childIndex = childIndex;
        return this;
    }

    public DigitalRegulatorDialog setmChangeDigitalRegulator(IChangeDigitalRegulator mChangeDigitalRegulator) {
        this.mChangeDigitalRegulator = mChangeDigitalRegulator;
        return this;
    }

    public interface IChangeDigitalRegulator {
        void onNumberChanged(int itemIndex, int childIndex, long number);
    }

    /**
     * Only takes effect if the layout supplied the regulator view.
     */
    public void setDefaultNumber(long defaultNumber) {
        if (digitalRegulator != null) {
            digitalRegulator.setDefaultNumber(defaultNumber);
        }
    }
}
