package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Part of the stand-in for RongCloud IMKit 4.0.x (not served by any registry): a kit screen
 * configured by a rong:// URI (kept in the arguments too when the fragment has them).
 */
public class UriFragment extends Fragment {
    public static final String RONG_URI = "RONG_URI";
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
        Bundle args = getArguments();
        if (args != null) {
            args.putParcelable(RONG_URI, uri);
        }
    }

    public Uri getUri() {
        if (uri == null && getArguments() != null) {
            uri = getArguments().getParcelable(RONG_URI);
        }
        return uri;
    }
}
