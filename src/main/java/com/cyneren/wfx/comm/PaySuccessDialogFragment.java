/*
 * A payment-success dialog. It comes from getInstance, which stores the trade id in the fragment's
 * arguments, and onCreate reads it back. The three-argument show stores a close listener and a
 * notice listener, and onCreateDialog binds them to the inflated views, so they must be supplied
 * before the dialog is built. onStart then sizes the window to 80% of the screen width on a
 * transparent background. The checkbox is left public so the listeners can read its state.
 */
package com.cyneren.wfx.comm;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;

public class PaySuccessDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Key for the trade id in the arguments Bundle.
     */
    private static final String TRADEID = "tradeId";

    private String tradeId;
    private String description;

    private View.OnClickListener positiveCallback;
    private View.OnClickListener cancelCallback;

    /**
     * Null until onCreateDialog runs; after that callers can read whether it is checked.
     */
    public CheckBox cb_show_notice;

    /**
     * Arguments survive the system recreating the fragment; the listener fields do not.
     */
    public static PaySuccessDialogFragment getInstance(String tradeId) {
        Bundle args = new Bundle();
        args.putString(TRADEID, tradeId);

        PaySuccessDialogFragment fragment = new PaySuccessDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Requires creation through getInstance; otherwise getArguments returns null here.
        tradeId = args.getString(TRADEID);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.pay_success_dialog, null);
        ImageView iv_closed = (ImageView) view.findViewById(R.id.iv_closed);
        LinearLayout ll_notice = (LinearLayout) view.findViewById(R.id.ll_notice);
        cb_show_notice = (CheckBox) view.findViewById(R.id.cb_show_notice);
        // The listeners are read only here, and a null one leaves its view with no click handling.
        iv_closed.setOnClickListener(cancelCallback);
        ll_notice.setOnClickListener(positiveCallback);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (dialog.getWindow() != null) {
                // For example, a 1080-pixel-wide screen gives an 864-pixel window, with the height
                // fitting the content.
                dialog.getWindow().setLayout((int) (dm.widthPixels * (0.8)), WindowManager.LayoutParams.WRAP_CONTENT);
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    /**
     * Stores both listeners before showing so onCreateDialog can bind them, and always shows under
     * the fixed tag "VersionDialogFragment".
     */
    public void show(FragmentManager fragmentManager, View.OnClickListener positiveCallback, View.OnClickListener cancelCallback) {
        this.positiveCallback = positiveCallback;
        this.cancelCallback = cancelCallback;
        show(fragmentManager, "VersionDialogFragment");
    }
}
