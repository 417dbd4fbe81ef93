/*
 * Binds a list of posts into feed rows and handles the actions a user can take on each row.
 * getView reuses a cached holder and fills the header, ad strip, title and body, link card, image
 * grid and bottom bar. Opening a link or a post's detail screen first records the post in
 * curClickPost. onActivityResult then uses that field to copy updated counts back onto the row or
 * to remove it. Like and unlike requests go through an IndexRequestController that reports back to
 * this adapter's ResponseCallback methods, which adjust the matching post and refresh the list.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.ShareIndex;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.SharePostPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.PostShareRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子列表
 */
public class PostsAdapter extends ArrayListAdapter<PostBean> implements ResponseCallback {
    /**
     * Chosen list flavour; only TEAM shows the modify button, picks the publisher for the header
     * and rounds the avatar. It can change after construction through setIsAdminAndFromTeam.
     */
    private POST_TYPE mPostType;

    /**
     * Holds the popup most recently created by ShowPopup, so its share and save listeners can
     * dismiss it.
     */
    private PopupWindow popupwindow;
    /**
     * Kept in a field so onDestroy can release the last share dialog that was opened.
     */
    private ShareDialog shareDialog;
    /**
     * Edge length in pixels of one grid cell, sized so three cells plus two gaps fill the width
     * between the margins.
     */
    private int imageSize;
    private int tenDp;
    /**
     * Routes in-app links that onUrlClick cannot open as web pages; its onPosts callback opens a
     * post's detail screen.
     */
    private PostsWebViewProcess baseWebViewProcess = new PostsWebViewProcess();
    private Fragment fragment;
    /**
     * Post whose link or detail screen was opened last; onActivityResult and PostsWebViewProcess
     * act on it, so it must be set before any screen is launched.
     */
    private PostBean curClickPost;
    private IndexRequestController requestController;
    private boolean isAdmin;
    /**
     * Optional callback for the modify button; the click handler ignores it while it is null.
     */
    private OnTeamPostModifyListener onTeamPostModifyListener;

    public PostsAdapter(Activity ctx, POST_TYPE postType) {
        this(ctx, postType, null);
    }

    /**
     * Example of the cell size: with mWidth 1080, tenDp 30 and spacing 9, imageSize is (1080 - 60
     * - 18) / 3 = 334 pixels. The controller gets this adapter as its callback, so like results
     * come back to onResponseSuccess or onResponseFail.
     */
    public PostsAdapter(Activity ctx, POST_TYPE mPostType, Fragment fragment) {
        super(ctx);
        tenDp = ctx.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10);
        int dimensionPixelSize = ctx.getResources().getDimensionPixelSize(R.dimen.imageSpacing);
        imageSize = (JalvadorApplication.mWidth - tenDp * 2 - dimensionPixelSize * 2) / 3;
        requestController = new IndexRequestController(this, mContext);
        this.mPostType = mPostType;
        this.fragment = fragment;
    }

    /**
     * Builds a new action popup each time it is called and anchors it beside the row's tvPop view.
     * With sharing enabled the panel is 200dp wide and shows the share entry; otherwise it is
     * 140dp wide and only the save entry is visible.
     */
    private void ShowPopup(final PostViewHolder holder, final PostBean bean) {
        View view = mInflater.inflate(R.layout.layout_index_popupwindow, null);
        View layoutPopContent = view.findViewById(R.id.layoutPopContent);
        TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
        TextView tv_savePicAndWords = (TextView) view.findViewById(R.id.tv_savePicAndWords);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutPopContent.getLayoutParams();
        if (JalvaDorConstant.isShareEnabled()) {
            layoutParams.width = Utils.dp2px(mContext, 200);
            tvShare.setVisibility(View.VISIBLE);
        } else {
            layoutParams.width = Utils.dp2px(mContext, 140);
            tvShare.setVisibility(View.GONE);
        }
        layoutPopContent.setLayoutParams(layoutParams);

        popupwindow = new PopupWindow(mContext);
        popupwindow.setContentView(view);

        // A background drawable is set so the popup can be closed by the back key and by touches
        // outside it.
        popupwindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明背景, 当是点击物理键可以关闭
        popupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);// 获取焦点
        popupwindow.setOutsideTouchable(true);// 设置外部可以触屏, 这样点击弹窗外部, 弹窗会自动隐藏

        // Share builds a fresh dialog and presenter for this post's data and share index, then
        // closes the popup.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog = new ShareDialog(mContext);
                ShareIndex obatinTeamPostIndex = ShareIndex.obatinTeamPostIndex(bean);
                SharePostPresenter presenter = new SharePostPresenter(shareDialog, new PostShareRepository(bean.posts))
                        .setShareIndex(obatinTeamPostIndex);
                shareDialog.setPresenter(presenter);
                shareDialog.show();
                popupwindow.dismiss();
            }
        });
        tv_savePicAndWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSavePictures(bean);
                popupwindow.dismiss();
            }
        });

        // x is the popup's width for the current mode, so a negative x offset places the popup to
        // the left of the anchor.
        float x = JalvaDorConstant.isShareEnabled() ? mContext.getResources().getDimension(R.dimen.index_popupwindow_width) : mContext.getResources().getDimension(R.dimen.popupWindowSmallWidth);
        float y = mContext.getResources().getDimension(R.dimen.index_popupwindow_height);

        // The vertical offset moves the popup up by half the row-bottom height plus half the
        // anchor height, plus half the popup height, less 5dp. Example: (40 + 20) / 2 + 60 / 2 -
        // 15 = 45 pixels above the anchor's bottom edge.
        int tvPop3H = (int) mContext.getResources().getDimension(R.dimen.index_item_bottom) +
                holder.tvPop.getHeight();
        int height = tvPop3H / 2 + (int) y / 2 -
                com.cyneren.wfx.comm.commomUtil.Utils.dip2px(mContext, 5);
        popupwindow.setAnimationStyle(R.style.index_popupwindow);
        popupwindow.showAsDropDown(holder.tvPop, -(int) x, -height);
    }

    /**
     * Applies a like result to the list. The response JSON's "id" value is compared with each post
     * id, and the loop stops at the first match. A like of 1 adds one to liked_num; any other
     * value subtracts one and is stored as is_liked. The list is refreshed even when nothing
     * matched, and a JSONException is only logged.
     */
    private void onLikeOrUnLike(int like, String object) {
        try {
            JSONObject json_object = new JSONObject(object);
            for (PostBean postBean : mList) {
                if (json_object.get("id").equals(postBean.posts.id)) {
                    if (like == 1) {
                        postBean.posts.liked_num++;
                    } else {
                        postBean.posts.liked_num--;
                    }
                    postBean.is_liked = like;
                    break;
                }
            }
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the post's text and the URLs of its images through SavePictureAndContentHelper.
     * imageUrls stays null when the post has no images, and a null bean does nothing.
     */
    private void onSavePictures(PostBean bean) {
        if (bean != null) {
            List<String> imageUrls = null;
            if (Utils.isListNotEmpty(bean.posts.images)) {
                imageUrls = new ArrayList<>();
                for (PostBean.PostImage img : bean.posts.images) {
                    imageUrls.add(img.url);
                }
            }
            // Minimal view for the helper that maps its calls onto this adapter's context, toasts
            // and the shared loading dialog. showSimpleDialog ignores its arguments and shows the
            // copy-complete dialog, while setPresenter, showLoadingDialog(String), postShow and
            // onDestroy do nothing.
            SavePictureAndContentHelper helper = new SavePictureAndContentHelper(new IBaseShareView() {
                @Override
                public void setPresenter(Object presenter) {

                }

                @Override
                public Context getContext() {
                    return mContext;
                }

                @Override
                public void showSimpleDialog(String msg, String btntext) {
                    Utils_Dialog.ShowCopyCompleteDialog(mContext);
                }

                @Override
                public void showToast(String msg) {
                    Toaster.showTextToast(mContext, msg);
                }

                @Override
                public void showToast(int resourceId) {
                    Toaster.showResourceToast(mContext, resourceId);
                }

                @Override
                public void showLoadingDialog() {
                    LoadingDialogManager.getInstance().show("", mContext);
                }

                @Override
                public void showLoadingDialog(String str) {
                }

                @Override
                public void dismissLoadingDialog() {
                    LoadingDialogManager.getInstance().dismiss();
                }

                @Override
                public void postShow() {

                }

                @Override
                public void onDestroy() {

                }
            }, imageUrls, bean.posts.content);
            helper.save();
        }
    }

    /**
     * Uses oldH5Url instead of url whenever it is non-empty. A link starting with "http" opens in
     * the web view activity. Any other link is offered to WebViewProcessHelper first; if that does
     * not handle it, the post's detail screen opens. curClickPost is set first so the web-view
     * callback and the activity result can find the post.
     */
    private void onUrlClick(String url, String oldH5Url, PostBean bean, boolean isFromAdvertisement) {
        curClickPost = bean;
        if (!TextUtils.isEmpty(oldH5Url)) {
            url = oldH5Url;
        }
        if (url.startsWith("http")) {
            UiHelper.startYLBaseWebViewActivity(mContext, url);
        } else {
            if (WebViewProcessHelper.processInnerUrl(null, mContext, url, baseWebViewProcess)) {
                return;
            }
            startPostDetail(bean.posts.id, bean, isFromAdvertisement);
        }
    }

    /**
     * Copies only the comment count, like count and liked flag from the detail screen's copy onto
     * curClickPost, so the row keeps its other fields and its place in the list.
     */
    private void replacePost(PostBean newData) {
        curClickPost.posts.comment_num = newData.posts.comment_num;
        curClickPost.posts.liked_num = newData.posts.liked_num;
        curClickPost.is_liked = newData.is_liked;
        notifyDataSetChanged();
    }

    /**
     * Request code for the detail screen. onActivityResult also treats it as a result code that
     * means the post should be removed from the list.
     */
    public static final int REQUEST_POSTDETAIL = 1000;

    /**
     * Each like, click or unlike request sends the passport id, the shop id as b_id and the post
     * id in a TreeMap, so the keys stay in sorted order.
     */
    private void requestNetData_agree(String id) {
        Map<String, Object> map = new TreeMap<>();
        map.put("passport_id", ShopConfig.getInstance().getPassportId());
        map.put("b_id", ShopConfig.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_like(map, id);
    }

    private void requestNetData_click(String click, String id) {
        Map<String, Object> map = new TreeMap<String, Object>();
        map.put("passport_id", ShopConfig.getInstance().getPassportId());
        map.put("b_id", ShopConfig.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_click(map, id, click);
    }

    private void requestNetData_unagree(String id) {
        Map<String, Object> map = new TreeMap<>();
        map.put("passport_id", ShopConfig.getInstance().getPassportId());
        map.put("b_id", ShopConfig.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_unlike(map, id);
    }

    /**
     * Shows the ad strip only for posts with rec_info, with the icon requested at 16dp. Because
     * rows are recycled, the strip is hidden again for posts without rec_info.
     */
    private void setAdvertisementView(final PostViewHolder holder, PostBean bean) {
        if (bean.rec_info != null) {
            holder.layoutAd.setVisibility(View.VISIBLE);
            holder.tvAdTitle.setText(bean.rec_info.title);
            holder.ivAdLogo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(bean.rec_info.icon, Utils.dp2px(mContext, 16))));
        } else {
            holder.layoutAd.setVisibility(View.GONE);
        }
    }

    /**
     * The like layout is enabled again on every bind, which undoes the disable done by its click
     * handler. On success, onLikeOrUnLike refreshes the list and so rebinds the row;
     * onResponseFail starts no refresh.
     */
    private void setBottomView(final PostViewHolder holder, final PostBean bean) {
        holder.tvZanNumLayout.setEnabled(true);

        // Comments show as a raw number, while likes go through get10ThousandsStr for large
        // counts; the checkbox reflects is_liked == 1.
        int commentNum = bean.posts.comment_num;
        holder.tvCommentNum.setText(String.valueOf(commentNum));
        holder.tvZanNum.setText(Utils.get10ThousandsStr(bean.posts.liked_num));
        holder.tvZanNum.setChecked(bean.is_liked == 1);

        holder.tvPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPopup(holder, bean);
            }
        });
        // The comment button opens the detail screen with isAdvertisement set to true, through the
        // single-argument startPostDetail.
        holder.tvCommentNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPostDetail(bean);
            }
        });
        // Disabling the layout at once stops repeated taps from sending several like or unlike
        // requests before a response arrives. The current is_liked value decides which request is
        // sent.
        holder.tvZanNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tvZanNumLayout.setEnabled(false);
                if (bean.is_liked == 1) {
                    requestNetData_unagree(bean.posts.id);
                } else {
                    requestNetData_agree(bean.posts.id);
                }
            }
        });
        // In TEAM lists the modify button shows for admins or for posts whose b_id equals the
        // current shop id; it is hidden in every other list type.
        if (mPostType == POST_TYPE.TEAM) {
            if (isAdmin || ShopConfig.getInstance().getShopId().equals(bean.posts.b_id)) {
                holder.modifyPostTv.setVisibility(View.VISIBLE);
            } else {
                holder.modifyPostTv.setVisibility(View.GONE);
            }
        } else {
            holder.modifyPostTv.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three card states. A post with a card and images gets a one-line title link
     * above the photos. A card without images gets the full card with picture, title, optional
     * subtitle and description. A post without a card hides both. Both clickable forms go through
     * onUrlClick with the card's two URLs.
     */
    private void setCardView(final PostViewHolder holder, final PostBean bean) {
        if (bean.posts.card != null) {
            if (Utils.isListNotEmpty(bean.posts.images)) {
                holder.postCardLayout.setVisibility(View.GONE);
                holder.cardTvHasPhoto.setVisibility(View.VISIBLE);
                holder.cardTvHasPhoto.setText(bean.posts.card.title);
                holder.cardTvHasPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PostBean.Card card = bean.posts.card;
                        onUrlClick(card.click_url, card.click_url1, bean, false);
                    }
                });
            } else {
                holder.cardTvHasPhoto.setVisibility(View.GONE);
                holder.postCardLayout.setVisibility(View.VISIBLE);
                holder.postCardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PostBean.Card card = bean.posts.card;
                        onUrlClick(card.click_url, card.click_url1, bean, false);
                    }
                });
                holder.cardViewImage.setImageURI(Uri.parse(
                        Utils.qiniuUrlProcess(bean.posts.card.img)));
                // Cards of a type other than "other" get a smaller grey two-line title and a
                // larger dark description; "other" cards use the reverse sizes and a one-line
                // title. Every recycled view is restyled both ways on each bind.
                if (!bean.posts.card.type.equals("other")) {
                    holder.cardViewTitle.setTextSize(13);
                    holder.cardViewTitle.setTextColor(mContext.getResources().getColor(R.color.color_777));
                    holder.cardViewTitle.setMaxLines(2);

                    holder.cardViewContent.setTextSize(14);
                    holder.cardViewContent.setTextColor(mContext.getResources().getColor(R.color.color_333));
                } else {
                    holder.cardViewTitle.setTextSize(14);
                    holder.cardViewTitle.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    holder.cardViewTitle.setMaxLines(1);

                    holder.cardViewContent.setTextSize(13);
                    holder.cardViewContent.setTextColor(mContext.getResources().getColor(R.color.color_777));
                }
                holder.cardViewTitle.setText(bean.posts.card.title);
                String subTitle = bean.posts.card.subtitle;
                if (TextUtils.isEmpty(subTitle)) {
                    holder.cardViewSubtitle.setVisibility(View.GONE);
                } else {
                    holder.cardViewSubtitle.setText(subTitle);
                    holder.cardViewSubtitle.setVisibility(View.VISIBLE);
                }
                holder.cardViewContent.setText(bean.posts.card.desc);
            }
        } else {
            holder.postCardLayout.setVisibility(View.GONE);
            holder.cardTvHasPhoto.setVisibility(View.GONE);
        }
    }

    private void setContent(final PostViewHolder holder, final PostBean bean) {
        if (TextUtils.isEmpty(bean.posts.content)) {
            holder.postContentTv.setVisibility(View.GONE);
        } else {
            holder.postContentTv.setVisibility(View.VISIBLE);
            holder.postContentTv.setText(bean.posts.content);
        }
    }

    /**
     * The front cover takes priority over images. A cover is shown alone in one full-width column,
     * while images fill up to three columns. Example: two images give two columns and a width of 2
     * * imageSize. Five images give three columns at full width and a "5图" label. The grid is
     * hidden when the post has neither.
     */
    private void setGridView(final PostViewHolder holder, final PostBean bean) {
        if (Utils.isListNotEmpty(bean.posts.images) || bean.posts.front_cover != null) {
            holder.photosLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.postPhotosGridView.getLayoutParams();

            boolean fullWidth = false;
            List<PostBean.PostImage> imageUrls = new ArrayList<>();
            holder.imageNumTv.setVisibility(View.GONE);
            // The width is reset to full first, because a recycled grid may still carry a narrower
            // width from a post with fewer images.
            layoutParams.width = JalvadorApplication.mWidth - tenDp * 2;

            if (bean.posts.front_cover != null) {
                holder.postPhotosGridView.setNumColumns(1);
                imageUrls.add(bean.posts.front_cover);
                fullWidth = true;
            } else {
                int imageCount = bean.posts.images.size() > 3 ? 3 : bean.posts.images.size();
                holder.postPhotosGridView.setNumColumns(imageCount);
                if (imageCount < 3) {
                    layoutParams.width = imageSize * imageCount;
                }
                if (bean.posts.images.size() > 3) {
                    holder.imageNumTv.setVisibility(View.VISIBLE);
                    holder.imageNumTv.setText(bean.posts.images.size() + "图");
                }
                // Removes one image from the post's own list on each bind while it holds more than
                // nine. Repeated binds bring it down to nine, and the count label above is set
                // before this step runs.
                if (bean.posts.images.size() > 9) {
                    bean.posts.images.remove(bean.posts.images.size() - 1);
                }
                for (int i = 0; i < bean.posts.images.size() && i < 3; i++) {
                    imageUrls.add(bean.posts.images.get(i));
                }
            }
            holder.postPhotosGridView.setLayoutParams(layoutParams);

            // A new inner adapter is built on every bind and is given only the one to three images
            // that are actually shown.
            PostImageAdapter postImageAdapter = new PostImageAdapter(mContext, imageUrls, fullWidth);
            holder.postPhotosGridView.setAdapter(postImageAdapter);


            // A tap on a post that has only a cover opens the detail screen. Otherwise the full
            // image list is turned into Feed_Img entries for the picture viewer, starting at the
            // tapped position.
            holder.postPhotosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<PostBean.PostImage> images = bean.posts.images;
                    if (!Utils.isListNotEmpty(images) && bean.posts.front_cover != null) {
                        // 详情页的大图
                        startPostDetail(bean.posts.id, bean, false);
                        return;
                    }
                    Feed_Img[] imgs = new Feed_Img[images.size()];
                    int size = images.size();
                    for (int i = 0; i < size; i++) {
                        PostBean.PostImage curPostImg = images.get(i);
                        Feed_Img img = new Feed_Img();
                        img.w = String.valueOf(curPostImg.finalW);
                        img.h = String.valueOf(curPostImg.finalH);
                        img.url = curPostImg.url;
                        // Only the visible grid children have screen bounds. Images past the third
                        // have no child view, so their bounds stay unset.
                        View imgView = parent.getChildAt(i);
                        if (imgView != null) {
                            Rect bound = new Rect();
                            imgView.getGlobalVisibleRect(bound);
                            img.bounds = bound;
                        }
                        imgs[i] = img;
                    }
                    PicturesActivity.launch(mContext, imgs, position, view);
                }
            });
        } else {
            holder.photosLayout.setVisibility(View.GONE);
        }
    }

    private void setTitleContent(final PostViewHolder holder, final PostBean bean) {
        setContent(holder, bean);
        if (TextUtils.isEmpty(bean.posts.title)) {
            holder.postTitleTv.setVisibility(View.GONE);
        } else {
            holder.postTitleTv.setVisibility(View.VISIBLE);
            holder.postTitleTv.setText(bean.posts.title);
        }
    }

    /**
     * The header normally shows the post's group. TEAM lists and the two supplier list types show
     * the publisher instead. The header is hidden when the chosen info is null, and tapping the
     * avatar opens that person's link.
     */
    private void setupHeaderView(final PostViewHolder holder, final PostBean bean) {
        PostBean.PersonInfo info = bean.group;
        if (mPostType == POST_TYPE.TEAM || "supplier_posts".equals(bean.list_type)
                || "rec_supplier_posts".equals(bean.list_type)) {
            info = bean.publisher;
        }
        if (info != null) {
            final PostBean.PersonInfo clickInfo = info;
            holder.headerView.setVisibility(View.VISIBLE);
            holder.postAvatarImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(info.avatar)));
            holder.postNameTv.setText(info.name);
            holder.postTimeTv.setText(bean.fetchDateFormatted());
            holder.postReadNumTv.setText(bean.posts.views_str);
            holder.postAvatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onUrlClick(clickInfo.click_url, clickInfo.click_url1, bean, false);
                }
            });
        } else {
            holder.headerView.setVisibility(View.GONE);
        }
    }

    private void startPostDetail(PostBean bean) {
        startPostDetail(bean.posts.id, bean, true);
    }

    /**
     * An empty post id returns before curClickPost is changed. The fragment is passed instead of
     * the activity when one was given at construction, so the detail screen is started from that
     * fragment.
     */
    private void startPostDetail(String postsId, PostBean postBean, boolean isAdvertisement) {
        if (TextUtils.isEmpty(postsId)) {
            return;
        }
        curClickPost = postBean;
        if (fragment == null) {
            UiHelper.startIndexDetailActivityForResult(mContext, postsId, isAdvertisement, postBean, REQUEST_POSTDETAIL);
        } else {
            UiHelper.startIndexDetailActivityForResult(fragment, postsId, isAdvertisement, postBean, REQUEST_POSTDETAIL);
        }
    }

    /**
     * Standard holder reuse: views are looked up once when a row is inflated and cached in the
     * tag. Every binding step below sets visibility in both directions, because a recycled row
     * keeps whatever state the previous post left on it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_posts, null);
            holder = new PostViewHolder();
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
            holder.postTitleTv = (TextView) convertView.findViewById(R.id.postTitleTv);
            holder.postContentTv = (TextView) convertView.findViewById(R.id.postContentTv);
            holder.postPhotosGridView = (NoScrollGridView) convertView.findViewById(R.id.postPhotosGridView);
            holder.ivEssence = (ImageView) convertView.findViewById(R.id.iv_essence);
            holder.postAvatarImage = (SimpleDraweeView) convertView.findViewById(R.id.postAvatarImage);
            holder.postNameTv = (TextView) convertView.findViewById(R.id.postNameTv);
            holder.postTimeTv = (TextView) convertView.findViewById(R.id.postTimeTv);
            holder.cardViewImage = (SimpleDraweeView) convertView.findViewById(R.id.cardViewImage);
            holder.cardViewTitle = (TextView) convertView.findViewById(R.id.cardViewTitle);
            holder.cardViewContent = (TextView) convertView.findViewById(R.id.cardViewContent);
            holder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_num);
            holder.tvZanNum = (CheckBox) convertView.findViewById(R.id.tv_zan_num);
            holder.tvPop = (TextView) convertView.findViewById(R.id.tv_pop);
            holder.tvCommentNumLayout = convertView.findViewById(R.id.tv_comment_numLayout);
            holder.tvZanNumLayout = convertView.findViewById(R.id.tv_zan_numLayout);
            holder.tvPopLayout = convertView.findViewById(R.id.tv_popLayout);
            holder.cardViewSubtitle = (TextView) convertView.findViewById(R.id.cardViewSubtitle);
            holder.postCardLayout = convertView.findViewById(R.id.postCardLayout);
            holder.cardTvHasPhoto = (TextView) convertView.findViewById(R.id.cardTvHasPhoto);
            holder.modifyPostTv = convertView.findViewById(R.id.modifyPostTv);
            holder.layoutAd = convertView.findViewById(R.id.layout_ad);
            holder.ivAdLogo = (SimpleDraweeView) convertView.findViewById(R.id.iv_ad_logo);
            holder.tvAdTitle = (TextView) convertView.findViewById(R.id.tv_ad_title);
            holder.headerView = convertView.findViewById(R.id.headerView);
            holder.postsBottomLayout = convertView.findViewById(R.id.postsBottomLayout);
            holder.lineTop = convertView.findViewById(R.id.line_top);
            holder.postReadNumTv = (TextView) convertView.findViewById(R.id.postReadNumTv);
            holder.imageNumTv = (TextView) convertView.findViewById(R.id.imageNumTv);
            holder.photosLayout = convertView.findViewById(R.id.photosLayout);
            holder.bottomSpace = convertView.findViewById(R.id.bottomSpace);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }
        final PostBean post = mList.get(position);

        String type = post.list_type;
        // Order matters a little here: setTitleContent also binds the body text, and setGridView
        // may trim the post's image list before the bottom bar is bound.
        setupHeaderView(holder, post);
        setAdvertisementView(holder, post);
        setTitleContent(holder, post);
        setCardView(holder, post);
        setGridView(holder, post);
        setBottomView(holder, post);

        // The top divider is hidden only on the first row.
        if (position != 0) {
            holder.lineTop.setVisibility(View.VISIBLE);
        } else {
            holder.lineTop.setVisibility(View.GONE);
        }

        // A tap on the whole row opens the post's own link. For list types other than "posts" that
        // have a post id, it also sends a "click" report.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUrlClick(post.posts.click_url, post.posts.click_url1, post, false);
                if (!post.list_type.equals("posts") && !TextUtils.isEmpty(post.posts.id)) {
                    requestNetData_click("click", post.posts.id);
                }
            }
        });

        if (post.posts.is_essence == 1) {
            holder.ivEssence.setVisibility(View.VISIBLE);
        } else {
            holder.ivEssence.setVisibility(View.GONE);
        }

        holder.modifyPostTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTeamPostModifyListener != null) {
                    onTeamPostModifyListener.onTeamPostModify(post.posts);
                }
            }
        });

        holder.postsBottomLayout.setVisibility(View.VISIBLE);
        holder.bottomSpace.setVisibility(View.GONE);
        int pos = -1;
        // Maps list_type to a small code; only "rec_ad" (1) and "rec_team" (3) are acted on. They
        // swap the bottom action bar for a plain spacer, and unknown types stay at -1 and keep the
        // bar.
        switch (type) {
            case "posts":
                pos = 0;
                break;
            case "rec_ad":
                pos = 1;
                break;
            case "rec_posts":
                pos = 2;
                break;
            case "rec_team":
                pos = 3;
                break;
            case "rec_supplier_posts":
                pos = 4;
                break;
            case "supplier_posts":
                pos = 5;
                break;
            default:
                break;
        }
        if (pos == 1 || pos == 3) {
            holder.postsBottomLayout.setVisibility(View.GONE);
            holder.bottomSpace.setVisibility(View.VISIBLE);
        }

        // Only TEAM lists set circular rounding on the avatar.
        if (mPostType != POST_TYPE.SUPPLIER_TEAM) {
            if (mPostType == POST_TYPE.TEAM) {
                holder.postAvatarImage.getHierarchy().setRoundingParams(new RoundingParams().setRoundAsCircle(true));
            }
        }

        return convertView;
    }

    /**
     * RESULT_OK with data copies the "key_post" counts onto curClickPost through replacePost. A
     * result code equal to REQUEST_POSTDETAIL removes curClickPost from the list instead. It must
     * be called by the hosting screen with the result of the launch made in startPostDetail.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_POSTDETAIL && data != null) {
                PostBean replacer = (PostBean) data.getSerializableExtra("key_post");
                if (curClickPost != null) {
                    replacePost(replacer);
                }
            }
        } else if (resultCode == REQUEST_POSTDETAIL) {
            mList.remove(curClickPost);
            notifyDataSetChanged();
        }
    }

    /**
     * Releases the share dialog that was opened last, if there was one; the host should call this
     * when it is torn down.
     */
    public void onDestroy() {
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
    }

    /**
     * Id 5001 is tied to the like request and id 5007 to unlike, matching the toast texts here and
     * the values onResponseSuccess passes on. The loading dialog is dismissed for any id.
     */
    @Override
    public void onResponseFail(String action, int id, String errMsg) {
        switch (id) {
            case 5001:
                Toaster.showTextToast(mContext, "点赞失败");
                break;
            case 5007:
                Toaster.showTextToast(mContext, "取消点赞失败");
                break;
            default:
                break;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * 5001 applies a like (+1) and 5007 an unlike (-1) to the post whose id the response carries;
     * other ids only dismiss the loading dialog.
     */
    @Override
    public void onResponseSuccess(int id, String object) {
        switch (id) {
            case 5001:
                onLikeOrUnLike(1, object);
                break;
            case 5007:
                onLikeOrUnLike(2, object);
                break;
            default:
                break;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Refreshes the whole list, because the admin flag and the list type decide whether the modify
     * button and the team-style header are shown on each row.
     */
    public void setIsAdminAndFromTeam(boolean isAdmin, POST_TYPE postType) {
        this.isAdmin = isAdmin;
        this.mPostType = postType;
        notifyDataSetChanged();
    }

    /**
     * List flavours: TEAM turns on team behaviours in the binding code, while YOULIAO and
     * SUPPLIER_TEAM get the default ones.
     */
    public enum POST_TYPE {
        YOULIAO, TEAM, SUPPLIER_TEAM
    }

    /**
     * Caches every child view of one post row, so rebinding needs no further findViewById calls.
     */
    private class PostViewHolder {
        LinearLayout contentLayout;
        TextView postTitleTv;
        TextView postContentTv;
        NoScrollGridView postPhotosGridView;
        ImageView ivEssence;
        SimpleDraweeView postAvatarImage;
        TextView postNameTv;
        TextView postTimeTv;
        SimpleDraweeView cardViewImage;
        TextView cardViewTitle;
        TextView cardViewContent;
        TextView tvCommentNum;
        TextView cardViewSubtitle;
        CheckBox tvZanNum;
        TextView tvPop;
        View tvCommentNumLayout;
        View tvZanNumLayout;
        View tvPopLayout;
        View postCardLayout;
        View layoutAd;
        TextView cardTvHasPhoto;
        SimpleDraweeView ivAdLogo;
        TextView tvAdTitle;
        View headerView;
        View postsBottomLayout;
        View lineTop;
        TextView postReadNumTv;
        TextView imageNumTv;
        View photosLayout;
        View bottomSpace;
        View modifyPostTv;
    }

    /**
     * Grid adapter for one post's pictures. It also writes the pixel size each image is shown at
     * into finalW and finalH, and the outer click handler later passes those to the picture
     * viewer.
     */
    private class PostImageAdapter extends ArrayListAdapter<PostBean.PostImage> {
        private boolean fullWidth;

        public PostImageAdapter(Activity ctx, List<PostBean.PostImage> images, boolean fullWidth) {
            super(ctx, images);
            this.fullWidth = fullWidth;
        }

        private class PostImageViewHolder {
            SimpleDraweeView postImage;
        }

        /**
         * Grid images are always square, at the shared cell size computed in the constructor.
         */
        private void applyImageSize(PostBean.PostImage img) {
            img.finalW = imageSize;
            img.finalH = imageSize;
        }

        /**
         * Sizes are worked out only when a cell view is first inflated; a reused view keeps its
         * earlier layout size. The image URL is still requested with the current image's finalW
         * and finalH.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PostBean.PostImage img = mList.get(position);
            PostImageViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_single_image, null);
                holder = new PostImageViewHolder();
                holder.postImage = (SimpleDraweeView) convertView.findViewById(R.id.postImage);

                RelativeLayout.LayoutParams param;
                // A full-width cover keeps its aspect ratio. Example: imgMaxWidth 1020 with w 600
                // and h 400 gives a scale of 1.7 and a height of 680. The w and h strings must
                // parse as integers.
                if (fullWidth) {
                    int imgMaxWidth = JalvadorApplication.mWidth - tenDp * 2;
                    float scale = (float) imgMaxWidth / Integer.valueOf(img.w);
                    int imgRealHeight = (int) (scale * Integer.valueOf(img.h));
                    param = new RelativeLayout.LayoutParams(imgMaxWidth, imgRealHeight);
                    img.finalW = imgMaxWidth;
                    img.finalH = imgRealHeight;
                } else {
                    applyImageSize(img);
                    param = new RelativeLayout.LayoutParams(img.finalW, img.finalH);
                }
                holder.postImage.setLayoutParams(param);
                convertView.setTag(holder);
            } else {
                holder = (PostImageViewHolder) convertView.getTag();
            }
            holder.postImage.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            holder.postImage.setImageURI(Uri.parse(
                    Utils.qiniuUrlProcess(img.url, img.finalW, img.finalH)));
            return convertView;
        }
    }

    /**
     * Handles posts links found by WebViewProcessHelper. It prefers the posts_id query parameter
     * and otherwise uses getSingleParam(url, 2), then opens the detail screen for curClickPost.
     */
    private class PostsWebViewProcess extends BaseWebViewProcess {

        @Override
        public void onPosts(Activity ctx, String url) {
            String posts_id = getParamByKey("posts_id", url);
            if (TextUtils.isEmpty(posts_id)) {
                posts_id = getSingleParam(url, 2);
            }
            startPostDetail(posts_id, curClickPost, false);
        }
    }

    /**
     * Set by the host to receive modify taps on TEAM rows; it may be left unset.
     */
    public void setOnTeamPostModifyListener(OnTeamPostModifyListener onTeamPostModifyListener) {
        this.onTeamPostModifyListener = onTeamPostModifyListener;
    }

    public interface OnTeamPostModifyListener {
        void onTeamPostModify(PostBean.Posts posts);
    }
}
