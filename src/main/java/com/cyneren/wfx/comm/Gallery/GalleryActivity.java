/*
 * A photo picker screen shows a four-column grid of images from one album bucket, a title that
 * drops down the album list, and a right-hand "done" action. Album queries go through a
 * CameraCore: loadData subscribes to the images of lastBucketId and appends them to the
 * GalleryAdapter. Choosing an album in the dropdown stores its bucket, clears the grid and
 * reloads. On finish, the adapter's path-to-pick-number map is sorted into pick order and returned
 * as the FILE_LIST extra with RESULT_OK.
 */
package com.cyneren.wfx.comm.Gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import rx.functions.Action1;

import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.album.AlbumItem;
import com.cyneren.wfx.module.view.widget.SpacesItemDecoration;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class GalleryActivity extends BaseActivity implements CameraCore.CameraResult {

    /**
     * 这个页面返回的图片Path
     * List<String>
     * */
    public static final int KEY_GALLERY_REQUEST = 2000;
    /**
     * Request code for a pick that should then be cropped; YLCameraCore tells it apart from
     * KEY_GALLERY_REQUEST when the result arrives.
     */
    public static final int KEY_GALLERY_CROP_REQUEST = 2001;
    /**
     * Read as a byte extra in onCreate, with a default of 1; any value above 1 makes the grid
     * multi-select.
     */
    public static final String KEY_PICTURE_NUM = "key_pic_num";
    /**
     * The handler answers this message by appending the List<AlbumItem> carried in msg.obj to the
     * grid.
     */
    private static final int ON_GETTING_PHOTO_FINISH = 100;
    private RecyclerView galleryGridView;
    private GalleryAdapter mAdapter;
    private CameraCore mCameraCore;
    private Subscription subscription;

    /**
     * Bucket shown in the grid; 0 is the id of the all-pictures entry built by
     * getNameAllAlbumItem.
     */
    private long lastBucketId = 0;
    private int lastBucketCount = 0;
    private String lastBucketName = "所有图片";
    private DialogPlus mDialog;

    /**
     * Builds the first dropdown entry: bucket 0, the total image count from CameraCore, and the
     * latest image path as its cover when CameraCore has one.
     */
    private AlbumItem getNameAllAlbumItem() {
        AlbumItem allItem = new AlbumItem();
        // 默认的"所有返回的"
        allItem.setId(0);
        allItem.setmBucketName("所有图片");
        allItem.setmBucketId(0);
        allItem.setmCount(mCameraCore.getCount(this));
        if (!TextUtils.isEmpty(mCameraCore.mLastImagePath)) {
            allItem.setmImagePath(mCameraCore.mLastImagePath);
        }
        return allItem;
    }

    private void loadData() {
        // The subscription is kept so onStop can cancel it; results are appended, so the adapter
        // must be cleared before a different bucket is loaded.
        subscription = getAlbums(this, lastBucketId, new Action1<List<AlbumItem>>() {
            @Override
            public void call(List<AlbumItem> albumItems) {
                mAdapter.addAll(albumItems);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ON_GETTING_PHOTO_FINISH:
                    if(msg.obj != null){
                        mAdapter.addAll((List<AlbumItem>) msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        galleryGridView = (RecyclerView) findViewById(R.id.galleryGridView);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        galleryGridView.addItemDecoration(new SpacesItemDecoration(4,Utils.dp2px(getBaseContext(),4),true));
        galleryGridView.setLayoutManager(gridLayoutManager);
        mCameraCore = new CameraCore(this,this);
        byte maxAlbumCount = getIntent().getByteExtra(KEY_PICTURE_NUM, (byte) 1);

        mAdapter = new GalleryAdapter(this,maxAlbumCount);
        mAdapter.setManager(gridLayoutManager);
        galleryGridView.setAdapter(mAdapter);

        loadData();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The title is laid out at the centre of the bar; its right compound drawable is the arrow
        // showing whether the album list is open.
        tv_bar_title.setLayoutParams(layoutParams);
        tv_bar_title.setGravity(Gravity.CENTER);

        setTitle("相机胶卷");
        setRightTitle("完成");
        // Both bar titles go to this activity's onClick: the title toggles the album list and the
        // right title finishes the pick.
        tv_bar_title.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);
        setTitleTvRightDrawable(R.drawable.arrow_bottom_platform);
    }

    private void onFinishSelect(){
        // Maps each picked path to its 1-based pick number.
        Map<String,Integer> pathSelectNumMap = mAdapter.pathSelectNumMap;
        if (pathSelectNumMap.size() == 0) {
            Toaster.showResourceToast(this, R.string.component_need_choose_picture_tip);
            return;
        }

        List<Map.Entry<String, Integer>> mapList = new ArrayList<Map.Entry<String, Integer>>(pathSelectNumMap.entrySet());
        // Sorting by pick number returns paths in tap order, so {b=2, a=1, c=3} gives [a, b, c]; a
        // single entry needs no sort.
        if (pathSelectNumMap.size() > 1) {
            Collections.sort(mapList, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> stringIntegerEntry, Map.Entry<String, Integer> t1) {
                    return stringIntegerEntry.getValue() - t1.getValue();
                }
            });
        }
        ArrayList<String> resultList = new ArrayList<>();
        for (Map.Entry<String, Integer> mapping:mapList) {
            resultList.add(mapping.getKey());
        }

        mAdapter.clear();
        // The launch intent itself is returned, so any extras the caller set, such as crop sizes,
        // come back alongside FILE_LIST.
        Intent intent = getIntent();
        intent.putStringArrayListExtra("FILE_LIST",resultList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_gallery;
    }

    /**
     * 获取相册列表data
     */
    public Subscription getAlbums(Activity activity, long lastBucketId, Action1<List<AlbumItem>> action1) {

        // Asks CameraCore for the items of the given bucket with the order string "desc",
        // delivering them to action1.
        return mCameraCore.getAlbumData(activity, lastBucketId, "desc", action1);
    }

    public void initDatas() {
        // Shows the chosen album's name, then loads its images into the already-cleared grid.
        setTitleRes(lastBucketName);
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_title:
                // The album list opens only after read-storage permission is granted; a denial
                // leaves the screen as it was.
                com.tbruyelle.rxpermissions.RxPermissions.getInstance(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            onTitleBarClick();
                        }
                    }
                });
                break;
            case R.id.tv_bar_right_title:
                onFinishSelect();
                break;
        }
    }

    private void onTitleBarClick() {
        // The dialog and its album list are built on the first open and reused, so albums are read
        // only once per activity instance.
        if (mDialog == null) {
            DialogPlusBuilder builder = DialogPlus.newDialog(this);
            builder.setGravity(Gravity.TOP);
            List<AlbumItem> mList = mCameraCore.getAlbumList(this);
            // The all-pictures entry is placed at position 0, above the real albums.
            mList.add(0, getNameAllAlbumItem());
            builder.setAdapter(new GalleryAlbumAdapter(this, mList));
            builder.setMargin(0, Utils.dp2px(this, 50), 0, 0);
            // The list takes half the screen height and sits 50dp below the top.
            int height = JalvadorApplication.mHeight / 2;
            builder.setContentHeight(height);

            builder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(DialogPlus dialog2, Object object, View view, int position) {
                    AlbumItem item = (AlbumItem) object;
                    // The bucket is stored before initDatas so that loadData queries the new
                    // album, and the grid is cleared first so the old album's items do not mix in.
                    lastBucketId = item.mBucketId;
                    lastBucketCount = item.mCount;
                    lastBucketName = item.mBucketName;
                    setTitleRes(lastBucketName);
                    mAdapter.clear();
                    initDatas();
                    dialog2.dismiss();
                }
            });
            builder.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogPlus dialog2) {
                    // Any dismissal turns the arrow back to point down.
                    setTitleTvRightDrawable(R.drawable.arrow_bottom_platform);
                }
            });

            mDialog = builder.create();
        }

        // A second tap on the title closes an open list; the arrow points up only while the list
        // is showing.
        int res = 0;
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            res = R.drawable.arrow_bottom_platform;
        } else {
            mDialog.show();
            res = R.drawable.arrow_top_platform;
        }
        setTitleTvRightDrawable(res);
    }

    private void setTitleTvRightDrawable(int resId) {
        tv_bar_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the album load so its callback no longer appends items after the screen stops.
        subscription.unsubscribe();
    }

    @Override
    public void onSuccess(String path) {

    }

    @Override
    public void onFail(String info) {

    }

    @Override
    public void onGetListSuccess(List<String> pathList) {

    }
}
