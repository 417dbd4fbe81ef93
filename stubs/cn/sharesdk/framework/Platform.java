package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (Mob ShareSDK 2.x, not served by any registry). Nothing is sent
 * anywhere: share() answers its listener on the main thread as the SDK does when the user comes
 * back from the sharing app. A platform that needs its client app (see clientPackage) reports
 * onError with clientMissingError() when that app is not installed; otherwise the share is
 * reported complete.
 */
public abstract class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** Package of the client app the share goes through, or null when none is needed. */
    protected String clientPackage() {
        return null;
    }

    /** The error reported when the client app is missing. */
    protected Throwable clientMissingError() {
        return new Throwable(getName() + " client is not installed");
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** True when the client app this platform needs is installed (or none is needed). */
    public boolean isClientValid() {
        String pkg = clientPackage();
        if (pkg == null) {
            return true;
        }
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This stub never calls onCancel, which the SDK calls when the user backs out of sharing;
     * whenever the client check passes it always reports onComplete.
     */
    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        final boolean valid = isClientValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (!valid) {
                    l.onError(Platform.this, ACTION_SHARE, clientMissingError());
                } else {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>(params.toMap()));
                }
            }
        });
    }

    /** The share content, kept as a map of the SDK's field names. */
    public static class ShareParams {
        private final HashMap<String, Object> map = new HashMap<>();

        public ShareParams() {
        }

        public void setTitle(String title) {
            map.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            map.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            map.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            map.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            map.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            map.put("url", url);
        }

        public void setSite(String site) {
            map.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            map.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            map.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return map;
        }
    }
}
