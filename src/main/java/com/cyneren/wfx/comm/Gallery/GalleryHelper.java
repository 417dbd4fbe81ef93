/*
 * Builds the bottom sheet that starts either the camera or the in-app album, and prepares the file
 * the camera writes to. The camera row calls getImageURI, which creates a new temp jpg and
 * remembers it in the static lastPhotoFile. When the camera returns, onTakePhotoResult maps the
 * returned path back to that file. The album row passes remainPicNum to GalleryActivity, so
 * callers set it before each open. Because lastPhotoFile is static, only the most recent camera
 * file is known, across all instances.
 */
package com.cyneren.wfx.comm.Gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.DataSource;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;

/**
 * The "take a photo / pick from the album" sheet used wherever a picture is added. Camera results
 * come back through CameraCore.onResult as onSuccess(path); album picks come back from
 * GalleryActivity (request KEY_GALLERY_REQUEST) as onGetListSuccess(paths).
 */
public class GalleryHelper {

    /**
     * How many pictures the album may still add; read each time the album is opened.
     */
    public byte remainPicNum = 1;

    /**
     * The file the last camera uri points at; the camera result only carries the uri's path.
     */
    private static File lastPhotoFile;

    /**
     * A bottom sheet with 拍照, 从相册选择 and 取消. It can be kept and shown again.
     */
    public DialogPlus getPhotoDialog(final Activity activity, final CameraCore cameraCore) {
        // The sheet is built in code as a white vertical list. addRow puts a divider before every
        // row except the first, so the rows appear in the order they are added.
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView camera = addRow(content, "拍照");
        TextView album = addRow(content, "从相册选择");
        TextView cancel = addRow(content, "取消");

        // The dialog is created before the listeners so that each click handler can dismiss this
        // same instance.
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(content))
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // getImageURI runs on every camera click, so each photo gets a fresh file and
                // lastPhotoFile moves to it.
                cameraCore.getPhotoFromCamera(activity, getImageURI(activity));
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(activity, GalleryActivity.class);
                // remainPicNum is read when the row is clicked, not when the dialog was built, so
                // a kept dialog sees later changes.
                intent.putExtra(GalleryActivity.KEY_PICTURE_NUM, remainPicNum);
                // The picked paths arrive in the activity's onActivityResult under request code
                // KEY_GALLERY_REQUEST.
                activity.startActivityForResult(intent, GalleryActivity.KEY_GALLERY_REQUEST);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Appends one centred 16sp row that is 50dp tall. When the parent already has children, a 1px
     * full-width grey divider goes in first, so three calls give row, line, row, line, row.
     */
    private static TextView addRow(LinearLayout parent, String text) {
        Context context = parent.getContext();
        if (parent.getChildCount() > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            parent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.parseColor("#333333"));
        // Converts 50dp to pixels for the screen density, e.g. 100px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    /**
     * A new, empty jpg file for the camera to write to, as a uri the camera app may write
     * (a FileProvider uri from Android 7 on).
     */
    public static Uri getImageURI(Context context) {
        // The name carries the current time in milliseconds, as IMG_<millis>.jpg, and
        // DataSource.getWfxTmpFile decides its folder.
        File file = DataSource.getWfxTmpFile("IMG_" + System.currentTimeMillis() + ".jpg");
        // The file is remembered before the uri is built, so onTakePhotoResult can later map the
        // camera's returned path back to it.
        lastPhotoFile = file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.camera.fileProvider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * The real file path of a photo the camera took into a uri from getImageURI; path is that
     * uri's path, which for a FileProvider uri is not a file path.
     */
    public static String onTakePhotoResult(Activity activity, String path) {
        if (path != null && new File(path).isFile()) {
            return path;
        }
        File photo = lastPhotoFile;
        // A FileProvider uri's path ends with the file name. For example, a path ending in
        // /IMG_123.jpg while lastPhotoFile is IMG_123.jpg returns lastPhotoFile's absolute path.
        if (photo != null && path != null && path.endsWith("/" + photo.getName())) {
            return photo.getAbsolutePath();
        }
        // Otherwise, including when path is null, the input comes back unchanged.
        return path;
    }
}
