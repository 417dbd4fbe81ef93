/*
 * Launches the system camera, image picker and crop screens, then turns their results into file
 * paths that it delivers through CameraResult. It also queries MediaStore for image buckets, a
 * total image count and the images in one bucket. A get* method starts an activity and records the
 * target URI in photoURL. The host then forwards onActivityResult into onResult on the same
 * instance, which routes by request code, sometimes starts a crop, and finally calls onSuccess or
 * onFail. Runtime permissions go through RxPermissions; for the camera, a rationale dialog hands
 * off to PermissionDialogListener and PermissionGrantCallback.
 */
package com.cyneren.wfx.comm.AlbumUtil;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jalvador.comm.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.album.AlbumItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CameraCore {

    /**
     * Request codes are distinct so onResult can tell which launch a result belongs to; the crop
     * codes lead to a second launch that returns with REQUEST_TAKE_CROP_CODE.
     */
    public static final int REQUEST_TAKE_PHOTO_CODE = 1001;
    public static final int REQUEST_TAKE_PICTRUE_CODE = 1002;
    public static final int REQUEST_TAKE_PHOTO_CROP_CODE = 1003;
    public static final int REQUEST_TAKE_PICTRUE_CROP_CODE = 1004;
    public static final int REQUEST_TAKE_CROP_CODE = 1005;
    public static final int REQUEST_TAKE_PHOTO_CROP_XY_CODE = 1006;

    /**
     * Output size in pixels for the fixed 1:1 crops started from the REQUEST_TAKE_PHOTO_CROP_CODE
     * and REQUEST_TAKE_PICTRUE_CROP_CODE results.
     */
    public static final int REQUEST_WIDTH = 400;
    public static final int REQUEST_HEIGHT = 400;
    protected CameraResult cameraResult;
    protected Activity activity;
    /**
     * getAlbumList overwrites this for every bucket row, so afterwards it holds the image path of
     * the last row read, or keeps its previous value if no rows came back.
     */
    public String mLastImagePath = null;
    /**
     * URI shared between a launch and its result. startTakePhoto, startTakePicture and both
     * takeCropPicture overloads set it, onTakeSystemAlbum replaces it with the picked URI, and
     * onResult reads it. It lives only in this instance, so the same CameraCore must receive the
     * result.
     */
    private Uri photoURL;
    /**
     * Crop aspect ratio and output size saved by getPhotoFromCameraCropXY and read when the
     * REQUEST_TAKE_PHOTO_CROP_XY_CODE result arrives.
     */
    private int aspectX,aspectY,with,height;

    public CameraCore(CameraResult cameraResult, Activity activity) {
        this.cameraResult = cameraResult;
        this.activity = activity;
    }

    /**
     * Plain capture: the camera writes to uri and onResult reports that URI's path. A Fragment
     * host gets the result in its own onActivityResult; anything else routes it to the activity.
     */
    public void getPhotoFromCamera(final Object host, final Uri uri) {
        takePhotoWithPermission(host, uri, REQUEST_TAKE_PHOTO_CODE);
    }

    /**
     * When the CAMERA check fails, a rationale dialog is shown and nothing is launched yet. The
     * positive button hands host, uri and requestCode to PermissionDialogListener, which requests
     * the permission and launches through PermissionGrantCallback; cancel only dismisses, so
     * cameraResult hears nothing.
     */
    protected void takePhotoWithPermission(final Object host, final Uri uri, final int requestCode) {
        if (!Utils.checkPermission(activity, Manifest.permission.CAMERA)) {
            new AlertDialog.Builder(activity)
                    .setMessage("示例应用需要申请摄像头拍摄权限以便您扫一扫、上传照片，实现扫描二维码、识别商品、评价晒单、售后、发布分享等服务。")
                    .setPositiveButton("确定", new PermissionDialogListener(CameraCore.this, host, uri, requestCode))
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // startTakePhoto also stores uri in photoURL, which onResult reads when the capture
            // returns.
            if (host != null && host instanceof Fragment)
                ((Fragment) host).startActivityForResult(startTakePhoto(uri), requestCode);
            else
                activity.startActivityForResult(startTakePhoto(uri), requestCode);
        }
    }

    /**
     * The null host sends the result to the activity; on return, onResult launches a 400x400 1:1
     * crop of the captured file, written back over the same URI.
     */
    public void getPhotoFromCameraCrop(final Uri uri) {
        takePhotoWithPermission(null, uri, REQUEST_TAKE_PHOTO_CROP_CODE);
    }

    /**
     * The crop parameters are kept in fields because the crop is launched later from onResult,
     * e.g. (16, 9, 640, 360) asks for a 16:9 crop output at 640x360.
     */
    public void getPhotoFromCameraCropXY(final Uri uri,int aspectX,int aspectY,int with,int height) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.with = with;
        this.height = height;
        takePhotoWithPermission(null, uri, REQUEST_TAKE_PHOTO_CROP_XY_CODE);
    }

    /**
     * startTakePicture stores uri in photoURL, but onTakeSystemAlbum replaces it with the picked
     * item's URI and reports that item's path.
     */
    public void getPhotoFromAlbum(final Uri uri) {
        startAlbum(uri, REQUEST_TAKE_PICTRUE_CODE);
    }

    /**
     * uri becomes the crop output: onTakeSystemAlbumCrop writes the cropped picked image into it,
     * and the final result resolves it to a path.
     */
    public void getPhotoFromAlbumCrop(final Uri uri) {
        startAlbum(uri, REQUEST_TAKE_PICTRUE_CROP_CODE);
    }

    /**
     * Launches from the permission callback and always through the activity, so only the
     * activity's onActivityResult receives this result.
     */
    private void startAlbum(final Uri uri, final int requestCode) {
        RxPermissions.getInstance(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean grant) {
                activity.startActivityForResult(startTakePicture(uri), requestCode);
            }
        });
    }

    /**
     * Must receive the host's onActivityResult arguments. Anything other than RESULT_OK is ignored
     * without calling cameraResult. Cases that need a permission only fill observable and action,
     * which the shared subscribe at the end runs; the other cases report directly.
     */
    public void onResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Observable<Boolean> observable = null;
            Action1<Boolean> action = null;
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO_CODE:
                    // photoURL was set by startTakePhoto when the camera launched, and the capture
                    // is expected at that URI's path, which processCameraPhoto may rewrite.
                    if (photoURL != null && !TextUtils.isEmpty(photoURL.getPath())) {
                        cameraResult.onSuccess(processCameraPhoto(photoURL.getPath()));
                    } else {
                        cameraResult.onFail("获取拍照图片失败");
                    }
                    break;
                // The picked image's path is resolved only if read permission is granted; on
                // denial nothing is reported.
                case REQUEST_TAKE_PICTRUE_CODE:
                    observable = RxPermissions.getInstance(activity)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE);
                    action = new Action1<Boolean>() {
                        @Override
                        public void call(Boolean grant) {
                            if (grant) {
                                onTakeSystemAlbum(data);
                            }
                        }
                    };
                    break;
                // Second step of capture-then-crop: the captured file at photoURL's path is
                // cropped in place to 400x400, and that crop returns with REQUEST_TAKE_CROP_CODE.
                // Uri.fromFile rebuilds a file URI from the path.
                case REQUEST_TAKE_PHOTO_CROP_CODE:
                    observable = RxPermissions.getInstance(activity)
                            .request(Manifest.permission.CAMERA);
                    action = new Action1<Boolean>() {
                        @Override
                        public void call(Boolean grant) {
                            if (grant) {
                                activity.startActivityForResult(takeCropPicture(Uri.fromFile(new File(photoURL.getPath())), REQUEST_WIDTH, REQUEST_HEIGHT), REQUEST_TAKE_CROP_CODE);
                            }
                        }
                    };
                    break;
                // Same as the case above, but with the ratio and size stored by
                // getPhotoFromCameraCropXY.
                case REQUEST_TAKE_PHOTO_CROP_XY_CODE:
                    observable = RxPermissions.getInstance(activity)
                            .request(Manifest.permission.CAMERA);
                    action = new Action1<Boolean>() {
                        @Override
                        public void call(Boolean grant) {
                            if (grant) {
                                activity.startActivityForResult(takeCropPicture(Uri.fromFile(new File(photoURL.getPath())), aspectX,aspectY,with, height), REQUEST_TAKE_CROP_CODE);
                            }
                        }
                    };
                    break;
                // No permission step is set up here because onTakeSystemAlbumCrop requests it
                // itself.
                case REQUEST_TAKE_PICTRUE_CROP_CODE:
                    onTakeSystemAlbumCrop(data);
                    break;
                // Final step of every crop flow: photoURL holds the crop's output URI, which
                // getPicFromUri turns into a file path for onSuccess.
                case REQUEST_TAKE_CROP_CODE:
                    observable = RxPermissions.getInstance(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE);
                    action = new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            String path = getPicFromUri(photoURL, activity);
                            cameraResult.onSuccess(path);
                        }
                    };
                    break;
            }
            // Both stay null for the cases that reported directly and for an unknown request code.
            if (observable != null && action != null) {
                observable.subscribe(action);
            }
        }
    }


    public static String getPicFromUri(Uri uri, Context ctx) {
        try {
            Activity activity = (Activity) ctx;
            Cursor cursor = activity.managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            int img_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(img_index);
        } catch (Exception e) {
            return uri.getPath();
        }
    }

    /**
     * Resolves the picked content URI to a file path through the DATA column, replacing photoURL
     * with the picked URI. A null cursor, an empty result or a missing column (index -1 makes
     * getString throw) leaves path null, which goes to onFail; finally closes the cursor either
     * way.
     */
    protected void onTakeSystemAlbum(Intent data) {
        photoURL = data.getData();
        String[] proj = {
                MediaStore.Images.Media.DATA
        };
        //好像是android多媒体数据库的封装接口，具体的看Android文档
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(photoURL, proj, null, null, null);
        String path = null;
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                // 第一步，获取数据库表头索引号
                int index = cursor.getColumnIndex(proj[0]);
                // 第二步，根据索引号得到文件绝对路径
                path = cursor.getString(index);
            } catch (Exception e) {
                path = null;
            } finally {
                cursor.close();
            }
        }
        if (!TextUtils.isEmpty(path)) {
            cameraResult.onSuccess(path);
        } else {
            cameraResult.onFail("文件没找到");
        }
    }

    protected void onTakeSystemAlbumCrop(final Intent data) {
        RxPermissions.getInstance(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean grant) {
                if (grant) {
                    Uri output = photoURL;
                    Intent intent = takeCropPicture(data.getData(), REQUEST_WIDTH, REQUEST_HEIGHT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                    photoURL = output;
                    activity.startActivityForResult(intent, REQUEST_TAKE_CROP_CODE);
                }
            }
        });
    }


    /**
     * Returns the path unchanged; being protected, it lets a subclass transform the captured
     * photo's path before onSuccess.
     */
    protected String processCameraPhoto(String photoPath) {
        return photoPath;
    }

    /**
     * 获取开始拍照界面
     *
     * @return
     */
    protected Intent startTakePhoto(Uri uri) {
        // Recorded because the REQUEST_TAKE_PHOTO_CODE case in onResult never reads the returned
        // Intent, only this URI.
        this.photoURL = uri;
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        return intent;
    }

    /**
     * 获取相册界面
     *
     * @return
     */
    protected Intent startTakePicture(Uri uri) {
        this.photoURL = uri;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    private boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 作用：剪切
     *
     * @param url
     * @param width  输出图片的宽度
     * @param height 输出图片的高度
     * @return
     */
    protected Intent takeCropPicture(Uri url, int width, int height) {
        // Setting photoURL here makes the crop's input its result location. EXTRA_OUTPUT is the
        // same URI, so the crop writes back over url, and with return-data false the image must be
        // read from that URI rather than from the result Intent.
        photoURL = url;
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(url, "image/*");
        intent.putExtra("crop", "true");
        // The ratio is fixed at 1:1 whatever width and height are passed.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);  // 去黑边
        intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * Same as the overload above, except that the caller chooses the aspect ratio; x and y are the
     * output width and height.
     */
    protected Intent takeCropPicture(Uri url, int aspectX, int aspectY, int x, int y) {
        photoURL = url;
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(url, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);  // 去黑边
        intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * Outcome callbacks for the launch-and-result flows: onSuccess gets a file path, onFail a
     * message. A cancelled activity produces neither.
     */
    public interface CameraResult {
        /**
         * 原是回调获取的图片
         *
         * @param path
         */
        void onSuccess(String path);

        /**
         * 如果有多张图片回调这个
         *
         * @param path
         */
        void onGetListSuccess(List<String> path);


        void onFail(String error);
    }


////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 这里返回的是全部相册的父级列表
     *
     * @param activity
     * @return
     */

    public List<AlbumItem> getAlbumList(Activity activity) {
        // Returns one item per image bucket, newest modification first.
        List<AlbumItem> list = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                "COUNT(1) AS count"
        };
        // The provider wraps the selection in parentheses inside WHERE, so this text becomes WHERE
        // (0==0) GROUP BY (bucket_id). Each row is then one bucket, and COUNT(1) gives its number
        // of images, e.g. a folder of 12 photos yields a row with count 12.
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, "0==0) GROUP BY (bucket_id",
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor gives an empty list, as does a query with no rows.
        if (cursor == null) {
            return list;
        }
        if (cursor.moveToFirst()) {
            int indexID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int indexPath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int indexBucketID = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int indexBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int indexCount = cursor.getColumnIndex("count");
            do {
                int id = cursor.getInt(indexID);
                String image_path = cursor.getString(indexPath);
                long bucket_id = cursor.getLong(indexBucketID);
                String bucket_name = cursor.getString(indexBucketName);
                int count = cursor.getInt(indexCount);
                AlbumItem item = new AlbumItem();
                item.setId(id);
                this.mLastImagePath = image_path;
                item.mImagePath = image_path;
                item.mBucketId = bucket_id;
                item.mBucketName = bucket_name;
                item.mCount = count;
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();


        return list;
    }

    /**
     * 得到相册图片的总数
     *
     * @param activity
     * @return
     */
    public int getCount(Activity activity) {
        int count = 0;
        // Any exception, including the NullPointerException from a null cursor, is swallowed and
        // leaves count at 0.
        try {
            ContentResolver resolver = activity.getContentResolver();
            String[] projection = new String[]{
                    "COUNT(1) AS count"
            };
            // With no GROUP BY, the COUNT(1) projection yields a single row, so the loop ends
            // holding the total number of external images.
            Cursor cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null,
                    null,
                    null);
            if (cursor.moveToFirst()) {
                int indexCount = cursor.getColumnIndex("count");
                do {
                    count = cursor.getInt(indexCount);
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception e) {

        }
        return count;
    }

    /**
     * Loads the images of one bucket, or of every bucket when bucketId is 0, sorted by
     * DATE_MODIFIED. Results reach permissionGrantCallback on the main thread, and the returned
     * Subscription lets the caller unsubscribe. If permission is denied, the callback receives
     * null rather than an empty list.
     */
    public Subscription getAlbumData(Context context, final long bucketId, final String order, final Action1<List<AlbumItem>> permissionGrantCallback) {
        final String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATA
        };
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // An empty order sorts by DATE_MODIFIED descending.
        final String sortOrder = TextUtils.isEmpty(order) ? (MediaStore.Images.Media.DATE_MODIFIED + " desc") : (MediaStore.Images.Media.DATE_MODIFIED + " " + order + " ");
        // bucketId is concatenated as a number, e.g. 42 gives bucket_id=42; 0 means no filter.
        final String selection = bucketId != 0 ? "bucket_id=" + String.valueOf(bucketId) : null;
        Subscription subscription = RxPermissions.getInstance(context).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .flatMap(new Func1<Boolean, Observable<Cursor>>() {
                    @Override
                    public Observable<Cursor> call(Boolean permissionGrant) {
                        Cursor cursor = null;
                        // On denial no query runs, and the null cursor flows on to map.
                        if (permissionGrant) {
                            cursor = context.getContentResolver().query(
                                    uri,
                                    projection,
                                    selection, null,
                                    sortOrder
                            );
                        }
                        return Observable.just(cursor);
                    }
                })
                .map(new Func1<Cursor, List<AlbumItem>>() {
                    @Override
                    public List<AlbumItem> call(Cursor cursor) {
                        List<AlbumItem> mDataList = new ArrayList<AlbumItem>();
                        if (cursor == null) {
                            return null;
                        }
                        Logger.error("ListingImages", " query count=" + cursor.getCount());

                        if (cursor.moveToFirst()) {

                            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                            int dateTakenColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);

                            int data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);


                            // Each row becomes an item holding the bucket name, the file path and
                            // DATE_TAKEN read as a string.
                            do {
                                // Get the field values
                                String bucketName = cursor.getString(bucketNameColumn);
                                String dateTaken = cursor.getString(dateTakenColumn);
                                String path = cursor.getString(data);

                                AlbumItem item = new AlbumItem();
                                item.mBucketName = bucketName;
                                item.mImagePath = path;
                                item.date = dateTaken;
                                mDataList.add(item);

                            } while (cursor.moveToNext());
                        }
                        return mDataList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permissionGrantCallback);
        return subscription;

    }
}
