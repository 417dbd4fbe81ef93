/*
 * Lets the user choose a shop banner layout (avatar on the left or centred) on a two-page pager
 * and optionally a new banner photo, then saves both. The shop bean arrives in the intent, and its
 * current style picks the starting page. Its banner is previewed on both pages. A picked photo is
 * kept as a local path in the adapter. Saving uploads that path first, if there is one, and only
 * then sends the update. On success the edited bean goes back as the activity result and the
 * screen closes.
 */
package com.cyneren.wfx.module.shop.setting.shopBackground;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.AlbumUtil.YLCameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CommonUtils;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.QiNiuUploadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.shop.setting.BShopInfoBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;
import com.cyneren.wfx.module.view.widget.LinePageIndicator;
import com.cyneren.wfx.module.view.widget.zoomInViewPager.ZoomInViewPager;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import okhttp3.Call;

/**
 * 设置店招
 */
public class SetShopBackgroundActivity extends BaseActivity implements QiNiuUploadHelper.OnFinishListener {

    /**
     * Two-page pager; its current item decides which style string is saved.
     */
    protected ZoomInViewPager viewPager;
    protected PagerAdapter mAdapter;
    protected TextView backgroundTypeTv;
    protected Button changeBackgroundBtn;
    protected TextView notifyTv;

    /**
     * Uploads a locally picked photo; the uploaded path comes back through onSinglePhotoSuccess.
     */
    protected QiNiuUploadHelper mUploadHelper;

    /**
     * Both pages share one banner image, so the same URL is set on page 0 and page 1. The adapter
     * inflates its views in its constructor, so these lookups work before the pages are shown.
     */
    private void setBanner(String url) {
        SimpleDraweeView draweeViewLeft = ((ShopBackgroundViewPagerAdapter) mAdapter).getShopBackgroundImageView(0);
        SimpleDraweeView draweeViewCenter = ((ShopBackgroundViewPagerAdapter) mAdapter).getShopBackgroundImageView(1);
        draweeViewLeft.setImageURI(url);
        draweeViewCenter.setImageURI(url);
    }

    /**
     * The dialog is built on first use and then reused for later clicks.
     */
    private void showPhotoDialog() {
        if (mPhotoDialog == null) {
            mPhotoDialog = mGalleryHelper.getPhotoDialog(this, mCameraCore);
        }
        mPhotoDialog.show();
    }

    private void onGetPhotoSuccess(String path) {
        ((ShopBackgroundViewPagerAdapter) mAdapter).setPath(path);
        setBanner("file://" + path);
    }

    protected void initAdapter() {
        mAdapter = new ShopBackgroundViewPagerAdapter(this);
    }

    protected void initIndicator() {
        viewPagerIndicator.setCentered(true);

        viewPagerIndicator.setSelectedColor(getResources().getColor(R.color.white));
        viewPagerIndicator.setUnselectedColor(getResources().getColor(R.color.color_99ffffff));
    }

    protected LinePageIndicator viewPagerIndicator;

    /**
     * Shop data from the intent; it is edited in place on save and returned as the result.
     */
    protected MyShopDataBean mMyShopBean;
    protected DialogPlus mPhotoDialog;
    protected CameraCore mCameraCore;
    protected GalleryHelper mGalleryHelper;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_set_shop_background;
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = (ZoomInViewPager) findViewById(R.id.viewPager_);
        backgroundTypeTv = (TextView) findViewById(R.id.backgroundTypeTv);
        changeBackgroundBtn = findViewById(R.id.changeBackgroundBtn);
        notifyTv = (TextView) findViewById(R.id.notifyTv);
        viewPagerIndicator = (LinePageIndicator) findViewById(R.id.viewPagerIndicator);

        changeBackgroundBtn.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);

        initAdapter();
        viewPager.setAdapter(mAdapter);
        // With a count of 2, both pages stay attached, so neither is removed through destroyItem
        // while the other is shown.
        viewPager.setOffscreenPageLimit(mAdapter.getCount());

        if (JalvaDorConstant.enterpriseType == JalvaDorConstant.ENTERPRISE_TYPE.enterprise) {
            findViewById(R.id.top_line).setVisibility(View.GONE);
            backgroundTypeTv.setTextColor(getResources().getColor(R.color.color_e6e7ec));
        }

        initIndicator();
        viewPagerIndicator.setViewPager(viewPager);
        setTitle(getActivityTitle());
        setRightTitle("保存");

        // Keeps the "当前使用" label in step with the page the user swipes to.
        viewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onViewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        choosePage();
        setDefaultShopBanner();
    }

    /**
     * Picks the starting page from the saved style: "logo_left" gives 0 and "logo_center" gives 1.
     * A null bean or an empty style labels page 0. An unknown style returns without setting any
     * label. When the bean is present, vshop and info are read without null checks.
     */
    protected void choosePage() {
        int index = 0;
        if (mMyShopBean != null) {
            if (TextUtils.isEmpty(mMyShopBean.vshop.info.shop_banner_style)) {
                onViewPagerSelected(0);
                return;
            }

            String style = mMyShopBean.vshop.info.shop_banner_style;
            switch (style) {
                case "logo_left":
                    viewPagerIndicator.setCurrentItem(0);
                    index = 0;
                    break;
                case "logo_center":
                    viewPagerIndicator.setCurrentItem(1);
                    index = 1;
                    break;
                default:
                    return;
            }
        }

        onViewPagerSelected(index);
    }

    protected void setDefaultShopBanner() {
        if (mMyShopBean != null && mMyShopBean.vshop != null) {
            // The stored banner URL is passed through qiniuUrlProcess with a width of 251dp in
            // pixels.
            setBanner(Utils.qiniuUrlProcess(mMyShopBean.vshop.shop_banner, Utils.dp2px(this, 251)));
        }
    }

    /**
     * For example, index 1 gives the label "当前使用: 头像居中".
     */
    protected void onViewPagerSelected(int index) {
        String title = mAdapter.getPageTitle(index).toString();
        backgroundTypeTv.setText("当前使用: " + title);
    }

    /**
     * Uses the same extra key that handleIntent reads, so the caller gets the edited bean back.
     */
    protected void setActivityResult() {
        Intent intent = new Intent();
        intent.putExtra("MyShopDataBean", mMyShopBean);
        setResult(RESULT_OK, intent);
    }

    /**
     * With no picked photo, only the style is saved, with a null image. Otherwise the save waits
     * for the upload, and onSinglePhotoSuccess carries the uploaded path on.
     */
    protected void onSave() {
        String path = ((ShopBackgroundViewPagerAdapter) mAdapter).getPath();
        if (TextUtils.isEmpty(path)) {
            requestModifyShopInfo(null);
            return;
        }
        mUploadHelper.startUpload(path);
    }

    private void requestModifyShopInfo(final String imagePath) {
        // Pages 0 and 1 map to "logo_left" and "logo_center"; any other position leaves style
        // null.
        int position = viewPager.getCurrentItem();

        String style = null;
        switch (position) {
            case 0:
                style = "logo_left";
                break;
            case 1:
                style = "logo_center";
                break;
        }

        showLoadingDialog("");
        // The banner URL changes only when a new image was uploaded; otherwise the old one is
        // kept.
        if (!TextUtils.isEmpty(imagePath)) {
            mMyShopBean.vshop.shop_banner = imagePath;
        }
        // For the shop type checked by UiHelper.isVShop, the whole bean is sent with the new
        // style. Other shops use the banner-only request below.
        if (UiHelper.isVShop(mMyShopBean)) {
            mMyShopBean.vshop.info.shop_banner_style = style;
            NetworkRepository.requestUpdateVShop(mMyShopBean, new BaseHttpCallBack<BShopInfoBean>() {
                @Override
                public void onResponse(BShopInfoBean response) {
                    super.onResponse(response);
                    Toaster.showTextToast(SetShopBackgroundActivity.this, "保存成功");
                    setActivityResult();
                    finishActivity();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // onAfter runs the dismiss on both success and error, so the loading dialog
                    // opened above is closed either way.
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    Toaster.showTextToast(SetShopBackgroundActivity.this, "保存失败");
                }
            });

            return;
        }

        // The inner callback needs an effectively final copy, because style is reassigned in the
        // switch.
        final String finalStyle1 = style;
        NetworkRepository.requestUpdateShopBanner(imagePath, style, new BaseHttpCallBack<String>() {

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                Toaster.showTextToast(SetShopBackgroundActivity.this, "保存失败");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // On success the new banner goes into ShopConfig only when an image was uploaded.
                // The style is always written into the bean and persisted through CommonUtils.
                if (!TextUtils.isEmpty(imagePath)) {
                    ShopConfig.getInstance().setShopBanner(imagePath);
                }

                ShopInfoBean shopInfoBean = mMyShopBean.vshop.info;
                shopInfoBean.shop_banner_style = finalStyle1;
                CommonUtils.saveShopInfoBean(shopInfoBean);

                Toaster.showTextToast(SetShopBackgroundActivity.this, "保存成功");
                setActivityResult();
                finishActivity();
            }
        });
    }

    protected void handleIntent() {
        mMyShopBean = (MyShopDataBean) getIntent().getSerializableExtra("MyShopDataBean");
    }

    @Override
    protected void preInit() {
        super.preInit();
        handleIntent();

        // The camera core reports picked photos through CameraResult, which routes every success
        // to onGetPhotoSuccess.
        mGalleryHelper = new GalleryHelper();
        mCameraCore = new YLCameraCore(new CameraCore.CameraResult() {
            @Override
            public void onSuccess(String path) {
                onGetPhotoSuccess(path);
            }

            @Override
            public void onGetListSuccess(List<String> paths) {
                // When a list is returned, only its first path is used.
                onGetPhotoSuccess(paths.get(0));
            }

            @Override
            public void onFail(String msg) {

            }
        }, SetShopBackgroundActivity.this);

        mUploadHelper = new QiNiuUploadHelper(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results arrive here and must be forwarded, or CameraResult never
        // fires.
        mCameraCore.onResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.changeBackgroundBtn:
                showPhotoDialog();
                break;
            // The right-hand title bar text is the "保存" (save) action set in initView.
            case R.id.tv_bar_right_title:
                onSave();
                break;
        }
    }

    @Override
    public void onSinglePhotoSuccess(int index, String path) {
        requestModifyShopInfo(path);
    }

    @Override
    public void onUploadSuccess(List<String> paths) {

    }

    @Override
    public void onUploadFailed() {

    }

    /**
     * Overridable title, passed to setTitle in initView.
     */
    protected String getActivityTitle() {
        return "设置店招";
    }
}
