/*
 * Shows a share panel with five targets: QQ, WeChat chat, Sina Weibo, WeChat Moments and copy to
 * clipboard. onCreate initialises ShareSDK, parses the ShareInfo from the Intent, wires the clicks
 * and adds the activity to DataSource's shared activity list, which onDestroy undoes. The items
 * then slide in one at a time. runAnimationTask, posted on handler, animates the item at
 * startAnimationIndex, counts that index down and reposts itself 120 ms later. After each item,
 * fromBttomToShow moves the start offset further left. Each click hands ShareInfo fields to
 * ShareUtil, and outcomes arrive as toasts through the PlatformActionListener methods.
 */
package com.cyneren.wfx.view.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShareUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.view.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFriendsActivity extends BaseActivity implements View.OnClickListener,PlatformActionListener{

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_share_friends;
    }

    private LinearLayout rlShareQq;
    private LinearLayout rlShareWechat;
    private LinearLayout rlShareWeixinFriend;
    private LinearLayout rlShareCopy;
    private LinearLayout rlShareSina;
    private ShareInfo shareInfo;
    private ImageView iv_pop_close;

    /**
     * Panel items in display order. The slide-in walks this list from the end to the start.
     */
    private List<ViewGroup> itemViews=new ArrayList<ViewGroup>();
    /**
     * Icon views inside each item, collected in the same order as itemViews.
     */
    private List<View> childViews=new ArrayList<View>();

    /**
     * Horizontal start offset in pixels for the next item's slide-in. It becomes 120 more negative
     * after each item.
     */
    private float startAnimationX = -250;
    /**
     * Index of the next item to animate. It counts down from itemViews.size() - 1 to 0.
     */
    private int startAnimationIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_share_friends);
        getDataByBundle();
        rlShareQq=(LinearLayout) findViewById(R.id.rl_share_qq);
        rlShareWechat=(LinearLayout) findViewById(R.id.rl_share_wechat);
        rlShareSina=(LinearLayout) findViewById(R.id.rl_share_sina);
        rlShareWeixinFriend=(LinearLayout) findViewById(R.id.rl_share_weixin_friend);
        rlShareCopy=(LinearLayout) findViewById(R.id.rl_share_copy);
        iv_pop_close=(ImageView) findViewById(R.id.iv_pop_close);

        rlShareQq.setOnClickListener(this);
        rlShareCopy.setOnClickListener(this);
        rlShareQq.setOnClickListener(this);
        rlShareSina.setOnClickListener(this);
        rlShareWechat.setOnClickListener(this);
        rlShareWeixinFriend.setOnClickListener(this);
        iv_pop_close.setOnClickListener(this);
        // Registering here lets another screen reach and finish this panel through
        // DataSource.getLastActivitys().
        DataSource.getLastActivitys().add(this);
        
        itemViews.add(rlShareQq);
        itemViews.add(rlShareWechat);
        itemViews.add(rlShareSina);
        itemViews.add(rlShareWeixinFriend);
        itemViews.add(rlShareCopy);
        
        childViews.add(findViewById(R.id.iv_share_qq));
        childViews.add(findViewById(R.id.iv_share_wechat));
        childViews.add(findViewById(R.id.iv_share_sina));
        childViews.add(findViewById(R.id.iv_share_wechat_friend));
        childViews.add(findViewById(R.id.iv_share_copy));
        
        // With five items, the first item animated is index 4, the copy entry.
        startAnimationIndex = itemViews.size() - 1;
        // The first run is posted rather than called directly, so it happens after onCreate has
        // returned.
        handler.post(runAnimationTask);
    }
    
    /**
     * Created during construction on the main thread, so the posted animation steps run on the
     * main thread.
     */
    Handler handler = new Handler();
    
    // Shows the items one after another, starting from the last one
    Runnable runAnimationTask = new Runnable() {
		@Override
		public void run() {
			fromBttomToShow(itemViews.get(startAnimationIndex));
			// Decremented after the call because fromBttomToShow reads the current index to
			// compute its duration.
			startAnimationIndex--;
			if(startAnimationIndex >= 0){
				handler.postDelayed(this, 120);
			}
		}
	};

    private void getDataByBundle() {
        Intent intent=getIntent();
        // The whole share payload arrives as one JSON string under 'key_share_info'.
        String share_info=intent.getStringExtra("key_share_info");
        shareInfo= JSON.parseObject(share_info,ShareInfo.class);
    }

    private void fromBttomToShow(View view) {
        // Only an INVISIBLE item is made visible; a GONE item keeps its visibility but is still
        // animated.
        if(view.getVisibility()==View.INVISIBLE){
            view.setVisibility(View.VISIBLE);
        }
        // Slides horizontally from startAnimationX to the item's own position, with no vertical
        // movement.
        TranslateAnimation tran = new TranslateAnimation(TranslateAnimation.ABSOLUTE, startAnimationX, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
        // Keeps the item at its end position after the animation finishes.
        tran.setFillAfter(true);
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator();
        tran.setInterpolator(overshootInterpolator);
        // Duration in ms is |startAnimationX + (index + 1) * 110|. Traced over the five items from
        // index 4 down: |-250+550|=300, |-370+440|=70, |-490+330|=160, |-610+220|=390,
        // |-730+110|=620.
        int duration=(int) Math.abs((startAnimationX+(startAnimationIndex+1)*110));
        tran.setDuration(duration);
        
        view.startAnimation(tran);
        // The next item starts 120 px further left, so it travels farther.
        startAnimationX-=120;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in onCreate.
        DataSource.getLastActivitys().remove(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without parsed share data no action is taken, not even closing the panel.
        if(shareInfo==null){
            return;
        }
        switch (v.getId()){
            case R.id.iv_pop_close:
                finishActivity();
                break;
            case R.id.rl_share_qq:
                // The QQ and Sina results are not checked here; their outcomes arrive through the
                // listener callbacks below.
                ShareUtil.tencentQQAppShare(this,shareInfo.getTitle(),shareInfo.getUrl(),shareInfo.getMessage(),shareInfo.getImgPath(),this);
                break;
            case R.id.rl_share_wechat:
                // Only the two WeChat options check ShareUtil's return value. A false return is
                // shown as the client being unavailable.
                boolean wechatAppShare=ShareUtil.wechatAppShare(this, shareInfo.getTitle(),shareInfo.getMessage(),shareInfo.getImgPath(),shareInfo.getUrl(),this);
                if(!wechatAppShare){
                    showToast(R.string.wechat_client_inavailable);
                }
                break;
            case R.id.rl_share_sina:
                ShareUtil.sinaShare(this, shareInfo.getMessage(), shareInfo.getImgPath(), this);
                break;
            case R.id.rl_share_weixin_friend:
                boolean wechatMomentShare= ShareUtil.wechatMomentShare(this, shareInfo.getTitle(),shareInfo.getMessage(),shareInfo.getImgPath(),shareInfo.getUrl(),this);
                if(!wechatMomentShare){
                    showToast(R.string.wechat_client_inavailable);
                }
                break;
            case R.id.rl_share_copy:
                Utils.copyContent(this, String.format("%1S %2s",shareInfo.getMessage(),shareInfo.getUrl()));
                showToast("复制完成");
                break;
        }
    }

    @Override
    protected boolean takeBackAnimation() {
        overridePendingTransition(R.anim.pop_bottom_out_and_fade_in, R.anim.pop_bottom_out_and_fade_out);
        return true;
    }

	@Override
	public void onCancel(Platform platform, int action) {
        showToast("取消分享");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        showToast("分享成功");
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// Logs the cause before telling the user the share failed.
		throwable.printStackTrace();
        showToast("分享失败");
	}
}
