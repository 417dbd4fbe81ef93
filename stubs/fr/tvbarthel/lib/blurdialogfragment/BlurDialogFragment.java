package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for BlurDialogFragment (fr.tvbarthel.lib.blurdialogfragment, not served by any
 * registry): a framework DialogFragment (the app shows it with Activity.getFragmentManager())
 * that, while shown, lays a blurred picture of the activity's window behind the dialog. The blur
 * is made by drawing the window at 1/8 size and scaling it back up with filtering.
 */
public class BlurDialogFragment extends DialogFragment {

    private static final int DOWN_SCALE = 8;

    private ImageView mBlurredView;

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (mBlurredView == null && activity != null) {
            addBlurredView(activity);
        }
    }

    private void addBlurredView(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        if (!(decorView instanceof ViewGroup) || width <= 0 || height <= 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(Math.max(width / DOWN_SCALE, 1), Math.max(height / DOWN_SCALE, 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
        decorView.draw(canvas);
        Bitmap blurred = Bitmap.createScaledBitmap(small, width, height, true);
        mBlurredView = new ImageView(activity);
        mBlurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurredView.setImageBitmap(blurred);
        ((ViewGroup) decorView).addView(mBlurredView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeBlurredView() {
        if (mBlurredView != null) {
            ViewGroup parent = (ViewGroup) mBlurredView.getParent();
            if (parent != null) {
                parent.removeView(mBlurredView);
            }
            mBlurredView = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeBlurredView();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        removeBlurredView();
        super.onDestroyView();
    }
}
