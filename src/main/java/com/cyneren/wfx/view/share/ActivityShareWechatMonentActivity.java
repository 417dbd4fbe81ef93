/*
 * Offers two ways to share one item to WeChat Moments: the downloaded pictures sent as files, or a
 * single link card built from ShareInfo. onCreate reads the share data and picture URLs from the
 * Intent, then starts one download per URL. A counter preset to the URL count is decremented by
 * both the success and the failure callback, and the loading dialog closes when it reaches zero.
 * Only successful downloads are added to files, so the card option compares its size with pics to
 * tell whether any download failed. Share SDK outcomes come back through the
 * PlatformActionListener methods as toasts.
 */
package com.cyneren.wfx.view.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalvador.comm.ShareUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.DowloadFileRequestController;
import com.cyneren.wfx.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityShareWechatMonentActivity extends BaseActivity implements PlatformActionListener{

    private RelativeLayout rlNineShare;
    private ShareInfo shareInfo;
    private RelativeLayout rlCardShare;
    private ImageView ivPopClose;
    private DowloadFileRequestController dowloadFileRequestController;
    /**
     * Picture URLs to download. getDataByBundle replaces this list with either the parsed JSON
     * array or a one-item list holding the share image path.
     */
    private List<String> pics = new ArrayList<String>();
    /**
     * Filled only by the success callback, in the order callbacks arrive, which need not match the
     * order of pics.
     */
    private List<File> files = new ArrayList<File>();
    /**
     * Downloads still pending. Each success or failure callback subtracts one from it.
     */
    private int max_dowload_files = 0;
    private TextView tv_other_share;

	@Override
    protected int getContentViewRes() {
        return R.layout.activity_share_wechat_monent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDataByBundle();
        setContentView(R.layout.activity_share_wechat_monent);
        rlNineShare = (RelativeLayout) findViewById(R.id.rl_nine_share);
        rlCardShare = (RelativeLayout) findViewById(R.id.rl_card_share);
        tv_other_share=(TextView) findViewById(R.id.tv_other_share);
        ivPopClose = (ImageView) findViewById(R.id.iv_pop_close);

        dowloadFileRequestController = new DowloadFileRequestController(this);

        // Read after getDataByBundle has replaced pics and before the downloads start, so the
        // counter matches the number of requests.
        max_dowload_files = pics.size();
        ivPopClose.setOnClickListener(this);
        rlNineShare.setOnClickListener(this);
        rlCardShare.setOnClickListener(this);
        tv_other_share.setOnClickListener(this);
        dowloadFiles();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    /**
     * Parses 'share_info' as JSON into ShareInfo and 'pics' as a JSON string array. When 'pics' is
     * absent, empty or the literal text "null", the share image path becomes the only picture,
     * which requires share_info to have been present.
     */
    private void getDataByBundle() {
        Intent intent = getIntent();
        String strPics = intent.getStringExtra("pics");
        String share_info=intent.getStringExtra("share_info");
        if(!TextUtils.isEmpty(share_info)){
            shareInfo= JSON.parseObject(share_info,ShareInfo.class);
        }

        if(!TextUtils.isEmpty(strPics) && !strPics.equals("null")){
	        pics = JSON.parseArray(strPics, String.class);
        }else{
        	pics = new ArrayList<String>();
        	pics.add(shareInfo.getImgPath());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click, the close button included, is ignored when no share data was parsed.
        if(shareInfo==null){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_other_share:
                finishActivity();
                break;
            case R.id.iv_pop_close:
                // Index 0 is the earliest activity still in this shared list; ShareFriendsActivity
                // adds itself there on create and removes itself on destroy. That activity is
                // finished along with this one.
                Activity activity= DataSource.getLastActivitys().get(0);
                activity.finish();
                finishActivity();
                break;
            case R.id.rl_nine_share:
            	try{
                    // Sends whatever files have downloaded so far, with the message and short URL
                    // joined by a space. Any exception is reported as the WeChat client being
                    // unavailable.
                    ShareUtil.shareWehcatMulitplePictures(this, files, shareInfo.getMessage()+" "+shareInfo.getShort_url());
                } catch (Exception e) {
                    showToast(R.string.wechat_client_inavailable);
                }
                break;
            case R.id.rl_card_share:
            	// Example: three URLs with one failed download leave two files, so 3 != 2 and the
            	// user is asked to share again. The sizes also differ while downloads are still
            	// pending.
            	if(pics.size() != files.size()){
            		showToast("图片下载失败，请重新转发");
            		return;
            	}
            	// A false return means the WeChat share could not be started. The outcome
            	// callbacks are delivered to this activity.
            	boolean wechatAppShare = ShareUtil.wechatMomentShare(this, shareInfo.getTitle(),shareInfo.getMessage(),shareInfo.getImgPath(),shareInfo.getUrl(),this);
            	if(!wechatAppShare){
                    showToast(R.string.wechat_client_inavailable);
            	}
                break;
        }
    }

    private void dowloadFiles(){
        if(pics!=null && !pics.isEmpty()) {
            // Shown once for the whole batch. Skipped when pics is empty, since no callback would
            // ever fire to close it.
            showLoadingDialog("");

            for (String url : pics) {
                dowloadFileRequestController.dowloadFile(url, dowloadFileCallBack);
            }
        }
    }

    RequestCallBack<File> dowloadFileCallBack=new RequestCallBack<File>() {
        @Override
        public void onSuccess(ResponseInfo<File> response) {
            // Both callbacks decrement before calling fnishDowload, so the check there sees the
            // updated count.
            --max_dowload_files;
            files.add(response.result);
            fnishDowload();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            --max_dowload_files;
            fnishDowload();
        }
    };

    /**
     * Hides the batch loading dialog once every requested download has reported back, whether it
     * succeeded or failed.
     */
    private void fnishDowload(){
        if(max_dowload_files==0){
            hideLoadingDialog();
        }
    }

	/**
	 * The three listener callbacks below only report the share outcome to the user as a toast.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
        showToast("取消分享");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        showToast("分享完成");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
        showToast("分享失败");
	}
}
