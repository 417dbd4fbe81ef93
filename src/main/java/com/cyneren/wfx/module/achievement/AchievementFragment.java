/*
 * Shows an achievement medal in a translucent blurred dialog, surrounded by twinkling stars, and
 * can save a shareable medal image to the gallery. getInstance stores the bean in the arguments.
 * onCreate creates the star lists and the handler, and onViewCreated binds the bean and places 14
 * stars through setupStarts. onResume posts message 1, whose handling calls startAnimate. Each
 * round starts up to three idle stars and reposts itself until all are animating, and onPause
 * stops every star and drops pending messages. saveView fills an unattached layout, fetches the
 * avatar through Fresco and, once it arrives as a bitmap, renders the layout to a file and adds it
 * to the media store.
 */
package com.cyneren.wfx.module.achievement;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.AchievementBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.FileUtils;
import com.cyneren.wfx.comm.ImageUtils;
import com.cyneren.wfx.comm.QRCode;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import com.facebook.datasource.BaseDataSubscriber;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.facebook.common.executors.UiThreadImmediateExecutorService;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

public class AchievementFragment extends BlurDialogFragment implements View.OnClickListener{
    private ImageView closeBtn;
    private TextView saveTv;

    private TextView contentTv;
    private FrameLayout imageLayout;

    private TextView titleTv;
    /**
     * starViews holds every star placed by addImageViewToLayout. animatingViews is the subset
     * currently running an animation, and the two sizes being equal is what ends the startAnimate
     * rounds.
     */
    private List<ImageView> starViews;
    private List<ImageView> animatingViews;
    /**
     * Length in milliseconds of one scale pass; rounds are reposted every DURATION/2, which is 400
     * ms.
     */
    private static int DURATION = 800;
    private SimpleDraweeView achievementImage;
    private boolean isSaving;
    private AchievementBean achievementBean;
    private Handler handler = null;
    /**
     * Holds the fragment only through a WeakReference; any message it receives calls startAnimate
     * while the fragment is still reachable.
     */
    private static class AchievementHandler extends Handler {
        private WeakReference<Fragment> fragmentRef;

        public AchievementHandler(Fragment fragment) {
            fragmentRef=new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get()!=null&&fragmentRef.get() instanceof AchievementFragment){
                ((AchievementFragment)fragmentRef.get()).startAnimate();
            }
        }
    }

    /**
     * Margins are pixel offsets inside imageLayout. The "white" or "yellow" tag is what
     * startAnimate later reads to choose the end scale.
     */
    private void addImageViewToLayout(int leftMargin,int topMargin,int imageRes){
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin=leftMargin;
        params.topMargin=topMargin;
        ImageView imageView=new ImageView(getActivity());
        imageView.setImageResource(imageRes);
        imageLayout.addView(imageView,params);
        starViews.add(imageView);
        imageView.setTag(imageRes==R.drawable.icon_white_star?"white":"yellow");

    }

    /**
     * The bean travels in the arguments Bundle under "key_achievement_bean" and is read back in
     * onViewCreated.
     */
    public static AchievementFragment getInstance(AchievementBean achievementBean) {
        AchievementFragment fragment=new AchievementFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("key_achievement_bean",achievementBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimation();
        // Removing message 1 keeps a queued round from starting stars after pause. stopAnimation
        // has emptied animatingViews, so the next onResume starts again from no animating stars.
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        postAnimation();
    }

    private void postAnimation() {
        handler.sendEmptyMessage(1);

    }

    // 每次随机挑选最多三颗未在动画中的星星开始闪烁
    private void startAnimate(){
        if (animatingViews.size()==starViews.size()){
            return;
        }
        // With the 14 stars from setupStarts, the rounds add 3, 3, 3, 3 and 2 stars. The fifth
        // round hits the inner check at i == 2 and returns before reposting, which ends the chain.
        for (int i=0;i<3;i++){
            if (animatingViews.size()==starViews.size()){
                return;
            }
            // getNoAnimationView draws a random star and recurses while the drawn star is already
            // animating. It ends because the checks above guarantee at least one idle star. With
            // one idle star out of 14, it takes 14 draws on average.
            ImageView imageView=getNoAnimationView();
            ScaleAnimation scaleAnimation;
            // White stars pulse up to half size, yellow stars up to full size.
            if (((imageView.getTag()).equals("white"))){
                scaleAnimation=getScaleAnimation(0.5f,0.0f);
            }else{
                scaleAnimation=getScaleAnimation(1.0f,0.0f);
            }
            imageView.startAnimation(scaleAnimation);
            animatingViews.add(imageView);

        }
        handler.sendEmptyMessageDelayed(1,DURATION/2);

    }

    private ImageView getNoAnimationView(){
        int size=starViews.size();
        Random random=new Random();
        int index=random.nextInt(size);
        ImageView imageView=starViews.get(index);
        if (animatingViews.contains(imageView)){
            return getNoAnimationView();
        }
        return imageView;
    }

    /**
     * Arguments come end first. The star scales from startScale to endScale around its own centre,
     * then reverses indefinitely, so with a start of 0 one full pulse takes 2 × 800 ms.
     */
    private ScaleAnimation getScaleAnimation(float endScale,float startScale){
        ScaleAnimation scaleAnimation=new ScaleAnimation(startScale,endScale,startScale,endScale, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(DURATION);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    private void stopAnimation() {
        for (ImageView imageview:animatingViews){
            imageview.clearAnimation();
        }
        animatingViews.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
        starViews=new ArrayList<>();
        animatingViews=new ArrayList<>();
        handler=new AchievementHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the dialog supplies its window.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_achievement, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeBtn= (ImageView) view.findViewById(R.id.closeBtn);
        saveTv= (TextView) view.findViewById(R.id.saveTv);
        contentTv= (TextView) view.findViewById(R.id.contentTv);
        titleTv= (TextView) view.findViewById(R.id.titleTv);
        imageLayout= (FrameLayout) view.findViewById(R.id.imageLayout);
        achievementImage= (SimpleDraweeView) view.findViewById(R.id.achievementImage);
        saveTv.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        Bundle bundle = getArguments();
        achievementBean = (AchievementBean) bundle.getSerializable("key_achievement_bean");
        achievementImage.setImageURI(achievementBean.medal_img);
        // If both texts are present, the condition becomes the title and the description the
        // content. If only one is present, it becomes the title and the content keeps the layout's
        // text. If neither is present, both keep the layout's text.
        if (TextUtils.isEmpty(achievementBean.medal_cond) || TextUtils.isEmpty(achievementBean.medal_desc)) {
            if (!TextUtils.isEmpty(achievementBean.medal_cond)) {
                titleTv.setText(achievementBean.medal_cond);
            } else if (!TextUtils.isEmpty(achievementBean.medal_desc)) {
                titleTv.setText(achievementBean.medal_desc);
            }
        } else {
            titleTv.setText(achievementBean.medal_cond);
            contentTv.setText(achievementBean.medal_desc);

        }
        setupStarts();
    }
    

    private void setupStarts(){
        int width= JalvadorApplication.mWidth;
        int imageWidth=getResources().getDimensionPixelSize(R.dimen.medalWidth);
        int medalLayoutHeight=getResources().getDimensionPixelSize(R.dimen.medalLayoutHeight);
        // Gap to the left of a horizontally centred medal. For example, a width of 1080 and a
        // medal of 540 give (1080 − 540) / 2 = 270.
        int medalImageLeftMargin=(width-imageWidth)/2;
        int medalImageTopMargin=getResources().getDimensionPixelSize(R.dimen.medal_margin_top)-Utils.dp2px(getActivity(),10);
        // Medal's right edge minus 40dp: 270 + 540 − dp2px(40). The right-hand stars are offset
        // from here.
        int stragitFrameMargin=(width-imageWidth)/2+imageWidth-Utils.dp2px(getActivity(),40);
        // Left-side stars take fractions of the left gap and of the medal layout height, top stars
        // take fractions of the screen width and of medalImageTopMargin, and right-side stars add
        // a fraction of the gap to stragitFrameMargin.
        addImageViewToLayout(medalImageLeftMargin/2,(int)(medalLayoutHeight*0.7f),R.drawable.icon_yellow_star);
        addImageViewToLayout((int)(medalImageLeftMargin*0.65f),(int)(medalLayoutHeight*0.6f),R.drawable.icon_yellow_star);
        addImageViewToLayout((int)(medalImageLeftMargin*0.45),(int)(medalLayoutHeight*0.4),R.drawable.icon_white_star);
        addImageViewToLayout((int)(medalImageLeftMargin*0.6f),(int)(medalLayoutHeight*0.9f),R.drawable.icon_yellow_star);
        addImageViewToLayout((int)(JalvadorApplication.mWidth*0.35f),(int)(medalImageTopMargin*0.4f),R.drawable.icon_yellow_star);
        addImageViewToLayout((int)(JalvadorApplication.mWidth*0.35f),(int)(medalImageTopMargin*0.2f),R.drawable.icon_white_star);
        addImageViewToLayout((int)(JalvadorApplication.mWidth*0.2f),(int)(medalImageTopMargin*0.7f),R.drawable.icon_white_star);
        addImageViewToLayout((int)(JalvadorApplication.mWidth*0.55f),(int)(medalImageTopMargin*0.8f),R.drawable.icon_white_star);
        addImageViewToLayout((int)(JalvadorApplication.mWidth*0.7f),(int)(medalImageTopMargin*0.5f),R.drawable.icon_yellow_star);
        addImageViewToLayout(stragitFrameMargin+(int)(medalImageLeftMargin*0.6f),(int)(medalLayoutHeight*0.4f),R.drawable.icon_white_star);
        addImageViewToLayout(stragitFrameMargin+(int)(medalImageLeftMargin*0.45f),(int)(medalLayoutHeight*0.5f),R.drawable.icon_yellow_star);
        addImageViewToLayout(stragitFrameMargin+(int)(medalImageLeftMargin*0.35f),(int)(medalLayoutHeight*0.7f),R.drawable.icon_white_star);
        addImageViewToLayout(stragitFrameMargin+(int)(medalImageLeftMargin*0.55f),(int)(medalLayoutHeight*0.75f),R.drawable.icon_white_star);
        addImageViewToLayout(stragitFrameMargin+(int)(medalImageLeftMargin*0.15f),(int)(medalLayoutHeight*0.8f),R.drawable.icon_white_star);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.saveTv:
                saveView(achievementBean);
                break;
            case R.id.closeBtn:
                dismiss();
                break;
        }

    }

    public void saveView(AchievementBean achievementBean) {
        // Guards against repeated taps while a save is in progress. The flag is reset when the
        // avatar loads as a bitmap or fails to load, so a non-bitmap load blocks any further save.
        if (isSaving) return;
        Toast.makeText(getActivity(), "正在保存...", Toast.LENGTH_LONG).show();
        isSaving = true;
        // tempView is never attached to the window. It is later handed to
        // ImageUtils.saveLocalViewToFile with the screen width and a 547dp height.
        final View tempView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_medal_saved, null);
        SimpleDraweeView qrcodeImageView = (SimpleDraweeView) tempView.findViewById(R.id.qrcodeImageView);
        TextView conditionTv= (TextView) tempView.findViewById(R.id.conditionTv);
        SimpleDraweeView medalImageView = (SimpleDraweeView) tempView.findViewById(R.id.medalImageView);
        TextView medalContentTv= (TextView) tempView.findViewById(R.id.medalContentTv);
        TextView userNameTv= (TextView) tempView.findViewById(R.id.userNameTv);
        final CircleImageView userAvatarImageView= (CircleImageView) tempView.findViewById(R.id.userAvatarImageView);

        Bitmap qrBitmap = QRCode.createQRCode(achievementBean.qrcode_url);
        qrcodeImageView.setImageBitmap(qrBitmap);
        conditionTv.setText(achievementBean.medal_cond);
        medalImageView.setImageURI(achievementBean.medal_img);
        medalContentTv.setText("我已领取" + achievementBean.medal_title + "勋章");
        userNameTv.setText(ShopConfig.getInstance().getNickName());
        final int userAvatarSize=Utils.dp2px(getActivity(),55);
        String avatarUrl=ShopConfig.getInstance().getAvatar();
        // The avatar URL is passed through Utils.qiniuUrlProcess together with the 55dp avatar
        // size converted to pixels.
        ImageRequest imageRequest= ImageRequest.fromUri(Utils.qiniuUrlProcess(avatarUrl, userAvatarSize));
        ImagePipeline imagePipeline= Fresco.getImagePipeline();
        userAvatarImageView.setBorderColorResource(R.color.white);
        userAvatarImageView.setBorderWidth(Utils.dp2px(getActivity(),3));
        com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> imageSource=imagePipeline.fetchDecodedImage(imageRequest,getActivity());
        // The callbacks run on UiThreadImmediateExecutorService, so the views and toasts are
        // touched on the main thread.
        imageSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource) {
                isSaving = false;
                if (getActivity() != null) {
                    Toaster.showTextToast(getActivity(), "保存失败");
                }

            }



            @Override
            protected void onNewResultImpl(com.facebook.datasource.DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results are skipped; only the finished result is rendered.
                if (!dataSource.isFinished()){
                    return;
                }
                CloseableReference<CloseableImage> imageReference=dataSource.getResult();
                CloseableImage image=imageReference.get();
                try {
                    // getActivity() is checked because the dialog may have been detached by the
                    // time the fetch completes. A decoded image that is not a CloseableBitmap
                    // leaves isSaving set.
                    if (image instanceof CloseableBitmap && getActivity() != null){
                        Bitmap bitmap=((CloseableBitmap) image).getUnderlyingBitmap();
                        userAvatarImageView.setImageBitmap(bitmap);
                        String fileName=System.currentTimeMillis()+"_qrcode_share.jpg";
                        File tempFile= DataSource.getWfxTmpFile(fileName);
                        // The file name carries the current millisecond time, so repeated saves
                        // write separate files.
                        ImageUtils.saveLocalViewToFile(tempView, JalvadorApplication.mWidth, Utils.dp2px(getActivity(), 547),tempFile.getAbsolutePath());
                        FileUtils.insertImageToMediaStore(getActivity(),tempFile, fileName);
                        Toaster.showTextToast(getActivity(), "保存成功, 请至相册查看图片");
                        isSaving = false;
                    }
                }finally {
                    // The reference is closed in finally, whether the save ran, was skipped or
                    // threw.
                    imageReference.close();
                }

            }
        }, UiThreadImmediateExecutorService.getInstance());

    }

}
