/*
 * Drives a post detail screen: start() requests the post, and every server reply comes back
 * through onResponseSuccess or onResponseFail keyed by request id. A detail reply fills the bottom
 * bar and then requests the team relation, whose reply decides the title-right button. Like,
 * comment and delete requests change local state and the page only after they succeed, and the
 * page is updated through javascript: calls sent via the view. Comment replies and deletes arrive
 * as intercepted WebView links, and results for the calling screen are kept in resultDataIntent.
 */
package com.cyneren.wfx.module.post.postDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.DownLoadFilesLogic;
import com.cyneren.wfx.logic.SimpleDownLoadFiles;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.ModifyPostsDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailPresenter implements PostDetailContract.PostDetailPresenter, ResponseCallback {
    protected PostDetailContract.View mView;
    protected PostDetailDataSource mDataSource;

    protected DownLoadFilesLogic downLoadFilesLogic;

    protected Activity mActivity;

    protected final String b_id;

    protected final PostBean paramPost;//传过来的原型PostBean（SNS）

    protected String mPostId;

    protected final boolean flag;

    protected final Intent resultDataIntent;

    protected PostBean postBean;

    protected MemberTeamRelation memberTeamRelation;

    protected String comment_id;//评论id

    protected int comments_type;//评论类型

    protected ModifyPostsDialog modifyPostsDialog;

    protected int right_type = 0;

    protected final static int RIGHT_TYPE_SHARE = 1;
    protected final static int RIGHT_TYPE_TEAM = 2;

    protected String jsToRun;

    public final static int COMMENT_MAIN = 1;
    public final static int COMMENT_SUB = 2;

    protected ShareDialog shareDialog;
    protected PostWebViewProcess webviewprocess = new PostWebViewProcess();

    public static final String WDWD_TOPICCOMMENT = "ylwfx:topiccomment:";
    public static final String WDWD_COMMENTDELETE = "ylwfx:commentdelete:";

    /**
     * Opens the management dialog only after the team relation has arrived; before that the click
     * does nothing. The dialog's share choice goes to the same share flow as the share button.
     */
    private void ShowDialog() {
        if (memberTeamRelation != null) {
            modifyPostsDialog = new ModifyPostsDialog((BaseActivity) mActivity, postBean.posts, memberTeamRelation.isManagerOrOwner(), this, new ModifyPostsDialog.ModifyPostsDelegate() {
                @Override
                public void onShare(PostBean.Posts posts) {
                    onShareClick(posts);
                }
            });

            modifyPostsDialog.show();
        }
    }

    //获取评论类型
    private int getCommentType(){
        // An empty comment_id means a reply to the post itself (COMMENT_MAIN); an id set by a
        // topic-comment link makes it a reply to that comment.
        return TextUtils.isEmpty(comment_id) ? COMMENT_MAIN : COMMENT_SUB;
    }

    //本地吧评论添加到webview
    private void onGetPostComment(String ret) {
        // Builds the new comment locally and appends it to the page through app.add instead of
        // reloading. The text is read from the input before the input is cleared below. A response
        // {"id":"77"} gives info id 77 with liked_num 0, and the dealer part uses the current shop
        // avatar and nickname.
        String content = mView.getPopWindowEditTextContent();
        try {
            JSONObject response = new JSONObject(ret);
            JSONObject info = new JSONObject();
            info.put("comment_id", comment_id);
            info.put("comments_type", getCommentType());
            info.put("content", content);
            // created_at is taken from the post, not from the response.
            info.put("created_at", postBean.posts.created_at);
            info.put("id", response.getString("id"));
            info.put("liked_num", 0);

            JSONObject dealer = new JSONObject();
            dealer.put("avatar", ShopConfig.getInstance().getAvatar());
            dealer.put("dealer_id", "");
            dealer.put("nickname", ShopConfig.getInstance().getNickName());

            JSONObject data = new JSONObject();
            data.put("dealer", dealer);
            data.put("info", info);

            // data.toString() is JSON, so it goes into the call as an object literal.
            String jsondata = "javascript:app.add(${data});";
            String jsresult = jsondata.replace("${data}", data.toString());

            mView.webViewLoadUrl(jsresult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mView.setPopWindowEditTextContent("");
        mView.dismissPopWindow();
        // The detail is fetched again so the comment count in the bottom bar follows the server.
        mDataSource.getPostDetail(mPostId);
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).sendBroadcastToRefreshTeam(true);
        }
    }

    /**
     * Applies a confirmed like (1) or unlike (0) locally rather than fetching the detail again.
     * The count moves by one, so 9 likes become 10. The passed-in post is updated too, so the
     * previous screen receives the new values.
     */
    private void onLikeOrUnLike(int liked) {
        // Re-enables the checkbox that onLayoutAgreeClick disabled while the request was in
        // flight.
        mView.setAgreeCBEnabled(true);
        postBean.is_liked = liked;
        mView.setAgreeCheckBoxChecked(liked == 1);
        int likedNum = postBean.posts.liked_num;
        if (liked == 1) {
            ++likedNum;
        } else {
            --likedNum;
        }
        postBean.posts.liked_num = likedNum;
        if (paramPost != null) {
            paramPost.posts.liked_num = likedNum;
            paramPost.is_liked = liked;
            setResultIntent(false);
        }
        // Shown through get10ThousandsStr, unlike onGetDetailBean, which shows the raw number
        // through setAgreeNum.
        mView.setAgreeCBText(Utils.get10ThousandsStr(likedNum));
    }

    /**
     * Reads the action recorded on the dialog to learn which operation succeeded. Essence changes
     * also update the page through app.setEssence; top changes update only the local bean.
     */
    private void onModifyPostResult(int id, String resultJson) {
        if ("essence".equals(modifyPostsDialog.action)) {
            mView.webViewLoadUrl("javascript:app.setEssence(1);");
            postBean.posts.is_essence = 1;
        } else if ("cancel_essence".equals(modifyPostsDialog.action)) {
            mView.webViewLoadUrl("javascript:app.setEssence(0);");
            postBean.posts.is_essence = 0;
        } else if ("top".equals(modifyPostsDialog.action)) {
            postBean.posts.is_top = 1;
        } else if ("cancel_top".equals(modifyPostsDialog.action)) {
            postBean.posts.is_top = 0;
        } else if ("delete".equals(modifyPostsDialog.action)) {//删除成功，设置返回结果并关闭页面
            // A deletion returns result code 1000 and closes the screen; the dialog is still told
            // of the success below.
            setResultIntent(true);
            mActivity.finish();
        }
        modifyPostsDialog.onResponseSuccess(id, resultJson);
    }

    //设置返回给上一页的结果
    private void setResultIntent(boolean isDeleted) {
        if (isDeleted) {
            mActivity.setResult(1000);
        } else {
            if (paramPost != null) {
                resultDataIntent.putExtra("key_post", paramPost);
                mActivity.setResult(Activity.RESULT_OK, resultDataIntent);
            } else {
                mActivity.setResult(Activity.RESULT_CANCELED);
            }
        }
    }

    /**
     * Reads key_post, flag and id from the launching intent; id is the post to load until a detail
     * reply replaces it. On a ComponentActivity it hooks destruction so the share dialog is
     * released.
     */
    public PostDetailPresenter(Activity activity, PostDetailContract.View view) {
        mActivity = activity;
        mView = view;
        mDataSource = new PostDetailRepository(activity, this);
        downLoadFilesLogic = new DownLoadFilesLogic();
        downLoadPicturesTask =  new DownLoadSharePictures();
        b_id = ShopConfig.getInstance().getShopId();
        paramPost = (PostBean) activity.getIntent().getSerializableExtra("key_post");
        flag = activity.getIntent().getBooleanExtra("flag",false);
        resultDataIntent = new Intent();
        mPostId = activity.getIntent().getStringExtra("id");

        if (mActivity instanceof ComponentActivity){
            ((ComponentActivity)mActivity).componentLifeStateListener = new ComponentLifeStateListener() {
                @Override
                public void onStart(String paramObj) {

                }

                @Override
                public void onDestroy(String paramObj) {
                    if (shareDialog != null) {
                        shareDialog.onDestroy();
                    }
                }
            };
        }

    }

    @Override
    public WebViewClient getWebClient() {
        return new PostWebViewClient();
    }

    /**
     * Releases the activity, data source and view so the presenter no longer holds the screen.
     */
    @Override
    public void onDestroy() {
        this.mActivity = null;
        this.mDataSource = null;
        this.mView = null;
    }

    //处理帖子详情内容
    protected void onGetDetailBean(PostBean postBean) {
        this.postBean = postBean;

        mView.showBottomView();
        // Negative comment counts are shown as 0, so -1 shows 0, while the raw value is still
        // copied back to the caller below.
        int comment_num = postBean.posts.comment_num;
        if( comment_num < 0 ){
            comment_num = 0;
        }
        mView.setCommentText(String.valueOf(comment_num));
        mView.setAgreeNum(String.valueOf(postBean.posts.liked_num));
        if (paramPost != null) {
            paramPost.posts.liked_num = postBean.posts.liked_num ;
            paramPost.posts.comment_num = postBean.posts.comment_num;
            paramPost.is_liked = postBean.is_liked;
        }
        setResultIntent(false);
        // The id from the detail replaces the intent's id for later like, comment and refresh
        // requests.
        mPostId = postBean.posts.id;


        // Only checks the box; an unliked post leaves the box as it is.
        if (postBean.is_liked == 1){
            mView.setAgreeCheckBoxChecked(true);
        }

        // The team relation is fetched after every detail; its reply (id 3160) decides the
        // title-right button.
        mDataSource.requestNetData_teamRelation(postBean.posts.team_id);
    }

    //处理后台返回的详情数据，如果为空，则隐藏底部栏
    protected void onGetPostDetail(String ret) {

        // A null or empty array means no post, so the bottom bar is hidden and nothing else
        // changes; otherwise only the first element is parsed.
        JSONArray jsonArray = JSON.parseArray(ret);
        if( jsonArray == null || jsonArray.size() == 0 ){
            mView.hideBottomView();
            return;
        }
        if (jsonArray.size() > 0) {
            try {
                com.alibaba.fastjson.JSONObject jsonObject = jsonArray.getJSONObject(0);
                PostBean postBean = JSON.parseObject(
                        jsonObject.toJSONString(), PostBean.class);
                onGetDetailBean(postBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLayoutAgreeClick() {
        // Fast repeated taps are ignored. Otherwise the current checkbox state chooses unlike or
        // like, and the checkbox stays disabled until the success or failure reply.
        if (com.cyneren.wfx.comm.commomUtil.Utils.isFastDoubleClick()) {
            return;
        }
        if (mView.isAgreeCbChecked()){
            mDataSource.requestNetData_unagree(mPostId);
        }else {
            mDataSource.requestNetData_agree(mPostId);
        }
        mView.setAgreeCBEnabled(false);
    }

    @Override
    public void onLayoutCommentClick() {
        // Clearing comment_id makes the next send a main comment.
        comment_id = null;
        mView.showInputPopBar();
    }

    //请求失败错误处理
    @Override
    public void onResponseFail(String response, int id, String fileKey) {
        switch (id) {
            case IndexRequestController.REQUEST_team_posts_unlike:
                mView.setAgreeCBEnabled(true);
                break;
            case IndexRequestController.REQUEST_team_posts_like:
                mView.setAgreeCBEnabled(true);
                break;
            case IndexRequestController.REQUEST_team_posts_detail_comment:
                // For comment failures, the third argument is shown as the message text.
                mView.showToast(fileKey);
                break;
            case IndexRequestController.REQUEST_team_posts_detail_comment_click_delete:
                mView.showToast("删除失败");
                break;
            // Request 3116 is handed to the modify dialog on failure, as it is on success.
            case 3116:
                modifyPostsDialog.onResponseFail(response, id, fileKey);
                break;
            default:
                ;
                break;
        }
        // The loading dialog is dismissed on every failure, whichever case matched.
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResponseSuccess(int id, String resultJson) {
        LoadingDialogManager.getInstance().dismiss();
        switch (id) {
            case IndexRequestController.REQUEST_team_posts_detail_comment:
                onGetPostComment(resultJson);
                break;
            case IndexRequestController.REQUEST_team_posts_detail:
                onGetPostDetail(resultJson);
                break;
            case 3116:
                onModifyPostResult(id, resultJson);
                break;
            case IndexRequestController.REQUEST_team_posts_like://点赞接口返回成功
                onLikeOrUnLike(1);
                break;
            case IndexRequestController.REQUEST_team_posts_unlike://取消点赞接口返回成功
                onLikeOrUnLike(0);
                break;
            case 3160:
                // The title button becomes a more menu for team managers, owners and the post's
                // own shop. For others it is a share button when isYlEnterprise is true and is
                // hidden otherwise. right_type records the choice for onRightLayoutClick.
                memberTeamRelation = JSON.parseObject(resultJson, MemberTeamRelation.class);
                mView.showTitleRightLayout();
                if (memberTeamRelation.isManagerOrOwner()
                        || (postBean.posts.b_id != null && postBean.posts.b_id.equals(ShopConfig.getInstance().getShopId()))) {
                    mView.setRightTvBackgroundRes(R.drawable.more_dynamic);
                    right_type = RIGHT_TYPE_TEAM;
                } else {
                    if (JalvaDorConstant.isYlEnterprise()) {
                        mView.setRightTvBackgroundRes(R.drawable.topbar_share);
                        right_type = RIGHT_TYPE_SHARE;
                    } else {
                        mView.hideTitleRightLayout();
                    }
                }
                break;
            case IndexRequestController.REQUEST_team_posts_detail_comment_click_delete:
                // Runs the app.del call saved when the delete link was intercepted, then fetches
                // the detail again for updated counts.
                mView.webViewLoadUrl(this.jsToRun);
                jsToRun = "";

                mView.showToast("删除成功");
                mDataSource.getPostDetail(mPostId);
            default://其它结果暂时不理会
                break;
        }
    }

    @Override
    public void onRightLayoutClick() {

        // Any right_type other than RIGHT_TYPE_TEAM, including the initial 0, opens sharing.
        if (right_type == RIGHT_TYPE_TEAM) {
            ShowDialog();
        } else {
            onShareClick(postBean.posts);
        }
    }

    /**
     * A new dialog is made on each share, so the destroy hook releases the latest one. The share
     * index comes from the whole detail bean, while the shared content comes from the given posts.
     */
    protected void onShareClick(PostBean.Posts posts) {
        shareDialog = new ShareDialog(mActivity);
        ShareIndex shareIndex = ShareIndex.obatinTeamPostIndex(postBean);
        SharePostPresenter presenter = new SharePostPresenter(shareDialog, new PostShareRepository(posts)).setShareIndex(shareIndex);
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    @Override
    public void onSaveClick() {
        // With images, each URL is downloaded and DownLoadSharePictures finishes the job; without
        // images, only the text is copied. The loading dialog is shown first and dismissed on both
        // paths.
        if (postBean != null) {
            LoadingDialogManager.getInstance().show("",mActivity);
            if(Utils.isListNotEmpty(postBean.posts.images)){
                List<String> files = new ArrayList<>();
                for( PostBean.PostImage postImage : postBean.posts.images ){
                    files.add(postImage.url);
                }
                downLoadFilesLogic.downLoadFiles(files,downLoadPicturesTask);
            }
            else{
                LoadingDialogManager.getInstance().dismiss();
                Utils.copyContent(mActivity,postBean.posts.content);
                mView.showSaveSuccessDialog();
            }
        }
    }

    @Override
    public void onSendBtnClick(String editTextContent) {
        // Empty text sends nothing; comment_id and its type decide whether this replies to the
        // post or to a comment.
        if (!TextUtils.isEmpty(editTextContent)) {
            int type_ = getCommentType();
            mDataSource.requestNetData_detailcomment(mPostId, comment_id, type_, editTextContent);
        }
    }

    protected void onTopicComment(String url, int index) {
        // The comment id is everything after the prefix, so ylwfx:topiccomment:88 gives 88. It
        // stays set until the comment button clears it.
        comment_id = url.substring((index + WDWD_TOPICCOMMENT.length()));
        mView.showInputPopBar();
    }

    //转为可放入 javascript: 链接的 JS 字符串字面量
    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(Uri.decode(value)).replace("%", "\\u0025");
    }

    class PostWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Topic-comment links take precedence over delete links. Either way the URL is also
            // passed to processInnerUrl, and returning true keeps the WebView from loading any
            // link itself.
            int index = url.indexOf(WDWD_TOPICCOMMENT);
            if (index != -1) {
                onTopicComment(url, index);
            } else {
                index = url.indexOf(WDWD_COMMENTDELETE);
                if (index != -1) {
                    // The delete script is stored now and runs only after the server confirms the
                    // delete: ylwfx:commentdelete:5 stores javascript:app.del("5");.
                    index = index + WDWD_COMMENTDELETE.length();
                    String id = url.substring(index);
                    jsToRun = "javascript:app.del(${id});";
                    jsToRun = jsToRun.replace("${id}", toJsStringLiteral(id));
                    mDataSource.requestNetData_comment_click_delete(id);
                }
            }
            // 处理 inner type urls
            WebViewProcessHelper.processInnerUrl(mView .getWebView(),mActivity,url,webviewprocess);

            return true;
        }

    }

    @Override
    public void start() {
        // The detail reply comes back through onResponseSuccess, which starts the rest of the load
        // chain.
        mDataSource.getPostDetail(mPostId);
    }

    protected DownLoadSharePictures downLoadPicturesTask;
    public class DownLoadSharePictures extends SimpleDownLoadFiles{
        @Override
        public void downLoadFileFinished(List<File> fileList){
            super.downLoadFileFinished(fileList);
            LoadingDialogManager.getInstance().dismiss();
            // An empty list means the download failed. Otherwise each file is announced to the
            // media scanner, and then the post text is copied.
            if( !Utils.isListNotEmpty(fileList) ){
                mView.showToast("文件下载失败");
                return;
            }
            for( File file : fileList ){
                JalvadorApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            }
            Utils.copyContent(mActivity,postBean.posts.content);
            mView.showSaveSuccessDialog();
        }
    }

    class PostWebViewProcess extends BaseWebViewProcess {
        @Override
        public boolean onOtherUrl(WebView mWebView, Activity activity, String paramObj) {
            if (super.onOtherUrl(mWebView, activity, paramObj)) {
                return true;
            }

            // Links the base process leaves unhandled load in this view when they contain the shop
            // domain and forum/topic; all others open a new web activity.
            if (paramObj.contains(ShopConfig.getInstance().getYlDomain()) && paramObj.contains("forum/topic")) {
                mView.loadDefaultUrl(paramObj);
            } else {
                UiHelper.startYLBaseWebViewActivity(activity,paramObj);
            }
            return true;
        }
    }
}
