package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

/**
 * Stand-in for BlurDialogFragment (fr.tvbarthel.lib.blurdialogfragment, not served by any
 * registry): a plain framework DialogFragment (the app shows it with Activity.getFragmentManager());
 * the blurred backdrop of the library is left out.
 */
public class BlurDialogFragment extends DialogFragment {
}
