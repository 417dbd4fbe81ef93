/*
 * Progress dialog with a custom style and layout that shows a message next to a rotating image.
 * The static show builds the dialog, makes it cancelable and shows it in one call. Views are bound
 * in onCreate, which runs when the dialog is first shown, and onStop cancels and drops the
 * animation.
 */
package com.cyneren.wfx.module.view.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;

public class TipDialog extends ProgressDialog {

    private static final String TAG = TipDialog.class.getSimpleName();

    private Context ctx;
    private ImageView mImageView;
    private TextView mTextView;
    private Animation mAnimation;
    private String tips;

    public TipDialog(Context context) {
        super(context, R.style.dialog_tip_style);
        this.ctx = context;
        // An empty string keeps setText in initViews from receiving null when no message is given.
        tips = "";
    }

    /**
     * Stores the context and the message; initViews loads the animation with ctx.
     */
    public TipDialog(Context context, String msg) {
        super(context, R.style.dialog_tip_style);
        this.ctx = context;
        this.tips = msg;
    }

    public static TipDialog show(Context context, String msg) {
        TipDialog tipDlg = new TipDialog(context, msg);
        // Cancelable lets the back key dismiss the dialog.
        tipDlg.setCancelable(true);
        tipDlg.show();

        return tipDlg;
    }

    /**
     * Inflates the layout first so the findViewById calls below can resolve; the rotate animation
     * is attached only if it loads.
     */
    void initViews() {
        setContentView(R.layout.layout_tip_dialog);
        mImageView = (ImageView) findViewById(R.id.tip_loading_img);
        mTextView = (TextView) findViewById(R.id.tip_dialog_desc);
        mTextView.setText(tips);

        mAnimation = AnimationUtils.loadAnimation(ctx, R.anim.anim_rotate);
        if (null != mAnimation)
            mImageView.setAnimation(mAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mAnimation) {
            mAnimation.cancel();
            mAnimation = null;
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
