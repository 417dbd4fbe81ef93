/*
 * Shows one post's detail page in a pull-to-refresh web view and acts as the View half of a
 * post-detail presenter. preInit reads the intent extras and picks the presenter. initView then
 * needs that presenter for the web client: it wires the title bar and bottom bar, loads the
 * content URL built from the post id, and may open the comment input after a delay before starting
 * the presenter. Bottom-bar clicks log an analytics event and then hand off to the presenter. The
 * presenter drives the screen back through the View methods here: it toggles bars, sets the agree
 * checkbox and comment count, reads and writes the input bar and shows the save dialog.
 */
package com.cyneren.wfx.module.post;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.umeng.analytics.MobclickAgent;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.comm.WebViewUtil;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.post.postDetail.MMZLPostDetailPresenter;
import com.cyneren.wfx.module.post.postDetail.PostDetailContract;
import com.cyneren.wfx.module.post.postDetail.PostDetailPresenter;
import com.cyneren.wfx.module.view.InputBarDialogFragment;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.YLBaseWebView;

import java.util.HashMap;
import java.util.Map;

public class IndexDetailActivity extends BaseActivity  implements PostDetailContract.View{



    /**
     * Inner web view of the pull-to-refresh wrapper; assigned in initWebView, so getWebView and
     * webViewLoadUrl only work after initView.
     */
    private YLBaseWebView webview;
    private PullToRefreshYLBaseWebView pullToRefreshWebView;
    private RelativeLayout layout_right;
    private PostBean postBean;
    private TextView tv_comment,tv_right;
    private CheckBox tv_zan_num;

    /**
     * Held so the delayed Runnable in initView can check whether this activity is finishing.
     */
    private IndexDetailActivity activity = this;
    private TextView tv_title;
    private View layout_action_bar;
    /**
     * Post id taken from the "id" extra in preInit and appended to the content URL in initView.
     */
    private String id = "";
    /**
     * Set from the "flag" extra; when true, initView opens the comment input bar on its own.
     */
    private boolean isComment = false;
    /**
     * Created with the activity, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private Handler handler = new Handler();



    /**
     * Replaced by a new fragment on each showInputPopBar call; dismissPopWindow and the edit-text
     * getters and setters act on the latest one and need it to exist.
     */
    private InputBarDialogFragment inputBarDialogFragment;
    private View bottomView;
    private PostDetailContract.PostDetailPresenter mPresenter;

    public static final String IS_MATERIAL="isMaterial";


    /**
     * Chooses the MMZL presenter when the enterprise type is the enterprise value, otherwise the
     * default presenter; both receive this activity as context and view.
     */
    private PostDetailContract.PostDetailPresenter getPresenter(){
        if(JalvaDorConstant.enterpriseType== JalvaDorConstant.ENTERPRISE_TYPE.enterprise){
            return new MMZLPostDetailPresenter(this,this);
        }
        return new PostDetailPresenter(this,this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_index_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvLeft = (TextView) findViewById(R.id.tv_back_title);
        tv_title = (TextView) findViewById(R.id.tv_title);


        layout_right = (RelativeLayout) findViewById(R.id.layout_right);
        // INVISIBLE rather than GONE keeps the right-hand slot's space in the title bar until the
        // presenter calls showTitleRightLayout.
        hideTitleRightLayout();
        layout_right.setOnClickListener(this);
        tv_right= (TextView) findViewById(R.id.tv_right);

        // The bottom bar is hidden at first and only appears when the presenter calls
        // showBottomView.
        bottomView = layout_action_bar = findViewById(R.id.layout_action_bar);
        hideBottomView();
        View popLayout= bottomView.findViewById(R.id.tv_popLayout);
        View layout_tv_comment=  bottomView.findViewById(R.id.tv_comment_numLayout);
        View layout_tv_zan=    bottomView.findViewById(R.id.tv_zan_numLayout);

        tv_comment = (TextView) bottomView.findViewById(R.id.tv_comment_num);
        tv_zan_num = (CheckBox) bottomView.findViewById(R.id.tv_zan_num);
        //---------------------------------初始化各个控件---------------------------------------------
        tvLeft.setOnClickListener(this);
        tv_title.setText("话题详情");

        popLayout.setOnClickListener(this);
        layout_tv_comment.setOnClickListener(this);
        layout_tv_zan.setOnClickListener(this);


        // The URL is the team-post detail base, then the id, then the query, e.g. id "42" gives
        // base + "42?show_new_style=1".
        String spm = ServerUrl.INDEX.getTeamPostDetailContentUrl()+ id+"?show_new_style=1";
        initWebView(spm);

        if (isComment) {
            // The 500 ms delay lets the screen finish laying out first; the isFinishing check
            // stops a dialog from being shown for an activity that is already closing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    showInputPopBar();
                }

            }, 500);
        }

        // Started last, after the web view and its client exist, so the presenter can use
        // getWebView and loadDefaultUrl.
        mPresenter.start();
    }





    @Override
    protected void preInit() {
        super.preInit();
        isComment = getIntent().getBooleanExtra("flag", false);
        id = getIntent().getStringExtra("id");
        postBean = (PostBean) getIntent().getSerializableExtra("key_post");

        // Created here because initView needs mPresenter for the web client and for start().
        mPresenter=getPresenter();

    }


    @Override
    public void setRightTvBackgroundRes(int resid) {
        tv_right.setBackgroundResource(resid);
    }

    @Override
    public void showInputPopBar() {
        // A fresh fragment each time; its send callback passes the typed text to the presenter,
        // which may then call dismissPopWindow or the edit-text methods.
        inputBarDialogFragment=new InputBarDialogFragment();
        inputBarDialogFragment.setOnSendClickListener(new InputBarDialogFragment.OnSendClickListener() {
            @Override
            public void onSendClicked(View editText, String text) {
                mPresenter.onSendBtnClick( text);
            }
        });

        inputBarDialogFragment.show(getSupportFragmentManager(),"");

    }

    @Override
    public void dismissPopWindow() {
        inputBarDialogFragment.dismiss();
    }



    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then picks the view by id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back_title:
                finish();
                break;
            case R.id.layout_right:

                mPresenter.onRightLayoutClick();
                break;
            case R.id.tv_popLayout:
                    // Each bottom-bar click logs a "btn_click" event with a label and the passport
                    // id before delegating to the presenter.
                    Map<String, String> map = new HashMap<>();
                    map.put("label", "动态详情-保存图片");
                    map.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(this, "btn_click", map);

                mPresenter.onSaveClick();

                break;
            case R.id.tv_comment_numLayout:
                    Map<String, String> map3 = new HashMap<>();
                    map3.put("label", "动态详情-点赞");
                    map3.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(this, "btn_click", map3);
                mPresenter.onLayoutCommentClick();
                break;
            case R.id.tv_zan_numLayout:
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("label", "动态详情-点赞");
                    map2.put("passport_id", ShopConfig.getInstance().getPassportId());
                    MobclickAgent.onEvent(this, "btn_click", map2);

                mPresenter.onLayoutAgreeClick();

                break;
        }
    }


    @Override
    public void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);

    }
    @Override
    public void setAgreeCBEnabled(boolean b) {
        tv_zan_num.setEnabled(b);
    }

    @Override
    public boolean isAgreeCbChecked() {
        return  tv_zan_num.isChecked();
    }

    @Override
    public void setAgreeCheckBoxChecked(boolean b) {
        tv_zan_num.setChecked(b);
    }

    @Override
    public void setCommentText(String s) {
        tv_comment.setText(s);
    }

    @Override
    public void setAgreeNum(String s) {
        tv_zan_num.setText(s);
    }

    @Override
    public void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }

    @Override
    public void showTitleRightLayout() {
        layout_right.setVisibility(View.VISIBLE);
    }

    @Override
    public PostBean getPostBeanPre() {
        return postBean;
    }

    @Override
    public void hideTitleRightLayout() {
        layout_right.setVisibility(View.INVISIBLE);
    }

    /**
     * Skipped when the activity is finishing, since the dialog needs a live window to attach to.
     */
    @Override
    public void showSaveSuccessDialog() {
        if(isFinishing()){
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("图文保存");
        alertDialog.setMessage("图片已保存至相册,文字已复制");
        alertDialog.setPositiveButton("确定", null);
        alertDialog.create().show();
    }

    @Override
    public void webViewLoadUrl(String url){
        webview.loadUrl(url);
    }




    private void initWebView(String spm) {
        Log.e(TAG,"url: "+spm);
        pullToRefreshWebView = (PullToRefreshYLBaseWebView) findViewById(R.id.webview);
        webview = pullToRefreshWebView.getRefreshableView();
        // Only pull-down is allowed; the indicator is cleared when page progress reaches 100.
        pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // DOM storage and JavaScript are turned on for the detail page content.
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setJavaScriptEnabled(true);

        // The presenter supplies the WebViewClient, so page navigation and load events are handled
        // on its side.
        webview.setWebViewClient(mPresenter.getWebClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    pullToRefreshWebView.onRefreshComplete();
                }
            }

        });
        loadDefaultUrl(spm);
    }

    @Override
    public void loadDefaultUrl(String url) {
        // All loads of a default URL, both the first one from initWebView and any from the
        // presenter, go through WebViewUtil.
        WebViewUtil.loadDefaultUrl(url, webview, IndexDetailActivity.this);
    }



    @Override
    public Context getContext() {
        return this;
    }



    @Override
    public WebView getWebView() {
        return webview;
    }



    @Override
    public String getPopWindowEditTextContent() {
        return inputBarDialogFragment.getEditTextString();
    }

    @Override
    public void setPopWindowEditTextContent(String s) {
        inputBarDialogFragment.setEditTextContent(s);
    }

    /**
     * Writes the same checkbox label that setAgreeNum writes.
     */
    @Override
    public void setAgreeCBText(String s) {
        tv_zan_num.setText(s);
    }


    @Override
    public void setPresenter(PostDetailContract.PostDetailPresenter presenter) {

    }


}
