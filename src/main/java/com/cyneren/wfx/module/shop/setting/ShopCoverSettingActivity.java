/*
 * Lets the user choose a shop cover from a list, preview it large and save it. initView reads the
 * bean, builds the adapter in setBottomView and fills it through getListData, from cached covers
 * or from the server. The adapter's selection callback sets selectedUrl and the preview. A photo
 * picked from the dialog goes through mCameraCore, is uploaded by mQiNiuUploadHelper and is placed
 * at the top of the list. Save sends selectedUrl through the V-shop or the shop request, and
 * returns the bean with RESULT_OK.
 */
package com.cyneren.wfx.module.shop.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 橱窗封面设置
 */
public class ShopCoverSettingActivity extends BaseActivity implements CameraCore.CameraResult, QiNiuUploadHelper.OnFinishListener {


    private SimpleDraweeView imageBig;
    private RecyclerView recyclerView;
    private View view_add;
    private Button btn_enter_shop;
    private RecycleImageAdapter adapter;
    /**
     * The adapter keeps this same list object and appends covers into it.
     */
    private List<String> mDatas = new ArrayList<String>();
    private MyShopDataBean myShopDataBean;

    private GalleryHelper mGalleryHelper;
    private CameraCore mCameraCore;
    private QiNiuUploadHelper mQiNiuUploadHelper;
    private DialogPlus mPhotoDialog;
    /**
     * Set only by the selection callback. While it is empty, the save button does nothing.
     */
    private String selectedUrl;

    /**
     * Also runs when the first item is bound as selected, so selectedUrl holds the first cover
     * before any tap.
     */
    RecycleImageAdapter.OnItemSelectedLitener litener = new RecycleImageAdapter.OnItemSelectedLitener() {
        @Override
        public void onItemSelected(int position) {
            selectedUrl = adapter.getData().get(position);
            imageBig.setImageURI(Utils.qiniuUrlProcess(selectedUrl,
                    JalvadorApplication.mWidth, JalvadorApplication.mHeight));
        }
    };

    /**
     * 获取 背景图 list
     */
    private void getListData() {
        // The server is asked only when there is no cached list, or when the bean has no info.
        List<String> list = CommonUtils.getListCovers();
        if (list != null && myShopDataBean.vshop.info != null) {
            //应该判断 cover
            if (!TextUtils.isEmpty(myShopDataBean.vshop.info.cover) && !list.contains(myShopDataBean.vshop.info.cover)) {
                //目标图片不在list里面，把他加到顶部
                list.add(0, myShopDataBean.vshop.info.cover);
                adapter.addList(list, true);
            } else {
                adapter.addList(list);
            }
        } else {
            requestDefaultCovers();
        }
    }


    private void onRequestResult() {
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", myShopDataBean);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 请求 所有 封面
     */
    private void requestDefaultCovers() {
        // The response is parsed as a JSON array of strings and cached. The list then gets the
        // same top-insertion of the current cover as in getListData.
        NetworkRepository.requestDefaultCovers(new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                super.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissLoadingDialog();
                List<String> list = JSON.parseArray(response, String.class);
                CommonUtils.saveListCovers(list);
                if (list != null) {
                    if (myShopDataBean != null && myShopDataBean.vshop.info != null
                            && !TextUtils.isEmpty(myShopDataBean.vshop.info.cover)
                            && !list.contains(myShopDataBean.vshop.info.cover)) {
                        //目标图片不在list里面，把他加到顶部
                        list.add(0, myShopDataBean.vshop.info.cover);
                        adapter.addList(list, true);
                    } else {
                        adapter.addList(list);
                    }
                }
            }
        });
    }

    private void requestShopCover() {
        // Only the cover URL is sent. The info's cover is updated and cached only after the server
        // accepts it.
        NetworkRepository.requestUpdateShopCover(selectedUrl, null, new BaseHttpCallBack<String>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissLoadingDialog();
                myShopDataBean.vshop.info.cover = selectedUrl;
                CommonUtils.saveShopInfoBean(myShopDataBean.vshop.info);
                onRequestResult();
            }
        });
    }

    private void requestVShopCover() {
        // The cover is written before the request because the whole bean is sent. A failed request
        // leaves the new cover in the in-memory bean.
        myShopDataBean.vshop.info.cover = selectedUrl;
        NetworkRepository.requestUpdateVShop(myShopDataBean, new BaseHttpCallBack<BShopInfoBean>() {
            @Override
            public void onResponse(BShopInfoBean response) {
                super.onResponse(response);
                dismissLoadingDialog();
                onRequestResult();
            }

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dismissLoadingDialog();
            }
        });
    }


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_shop_cover_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_title.setText("封面设置");
        tv_bar_right_title.setText("保存");
        // The intent must carry the bean; its vshop is dereferenced below and in getListData.
        myShopDataBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
        mGalleryHelper = new GalleryHelper();
        // Both helpers report back to this activity through the CameraResult and OnFinishListener
        // callbacks.
        mCameraCore = new YLCameraCore(this, this);
        mQiNiuUploadHelper = new QiNiuUploadHelper(this, this);


        imageBig = (SimpleDraweeView) findViewById(R.id.imageBig);
        view_add = findViewById(R.id.view_add);
        btn_enter_shop = (Button) findViewById(R.id.btn_enter_shop);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dp2px(this, 10)));
        tv_bar_right_title.setOnClickListener(this);
        view_add.setOnClickListener(this);
        btn_enter_shop.setOnClickListener(this);

        // Must come before getListData, which adds covers to the adapter created here.
        setBottomView();
        getListData();
        // As the text screen does, a shop without info gets an empty one, so a saved cover can be
        // stored in it. It is made after getListData, which asks the server for the covers when
        // the info is missing.
        if (myShopDataBean.vshop.info == null) {
            myShopDataBean.vshop.info = new ShopInfoBean();
        }

    }

    /**
     * Adds a space gap to the right of each item in the horizontal row.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
        }
    }

    private void setBottomView() {
        // Item width is two ninths of the screen width minus 50dp, and height is 7/6 of that. For
        // example, a 1080px screen where 50dp is 150px gives 930*2/9 = 206 and 206*7/6 = 240.
        int bottomImgW = (JalvadorApplication.mWidth - Utils.dp2px(this, 50)) * 2 / 9;
        int bottomImgH = bottomImgW * 7 / 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bottomImgW, bottomImgH);
        int margin = Utils.dp2px(this, 10);
        params.leftMargin = margin;
        params.rightMargin = margin;
        // The add tile gets the same size as a thumbnail, with 10dp margins on each side.
        view_add.setLayoutParams(params);
        adapter = new RecycleImageAdapter(ShopCoverSettingActivity.this, bottomImgW, bottomImgH, mDatas, litener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded so the camera core can deliver its picture through
        // the CameraResult callbacks.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    private void showPhotoDialog() {
        // Built once, then reused on later taps.
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
        }
        mPhotoDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation. Confirming returns the current bean with
        // RESULT_CANCELED; the second listener does nothing, so cancelling just keeps the screen.
        Utils_Dialog.ShowTips(this, "您尚未保存店铺封面，是否继续返回？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.putExtra("MyShopDataBean", myShopDataBean);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // With nothing selected, save does nothing.
            case R.id.tv_bar_right_title:
                //保存
                if (!TextUtils.isEmpty(selectedUrl)) {
                    //选择过
                    if (UiHelper.isVShop(myShopDataBean)) {
                        //V店的封面是在 vshop info 里面
                        requestVShopCover();
                    } else {
                        requestShopCover();
                    }
                }
                break;
            case R.id.view_add:
                // Opens the photo source dialog. Its result comes back through onGetListSuccess or
                // onSuccess.
                showPhotoDialog();
                break;
        }
    }

    @Override
    public void onFail(String s) {

    }

    @Override
    public void onSinglePhotoSuccess(int index, String path) {

    }

    @Override
    public void onGetListSuccess(List<String> pathlist) {
        // Only the first chosen path is uploaded.
        onSuccess(pathlist.get(0));
    }

    @Override
    public void onSuccess(String path) {
        // The upload result comes back in onUploadSuccess or onUploadFailed.
        mQiNiuUploadHelper.startUpload(path);
    }

    @Override
    public void onUploadSuccess(List<String> qiniuUrllist) {
        // Only the first uploaded URL is used. The adapter replaces an earlier local image at the
        // top rather than adding another.
        adapter.addToTop(qiniuUrllist.get(0));
    }

    @Override
    public void onUploadFailed() {

    }
}
