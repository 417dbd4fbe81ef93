/*
 * Binds a RecyclerView list of PostBean items into one shared post layout and handles the user's
 * actions on those rows. onBind hands each item to onBindViewHolder, which fills the header, ad
 * row, title and content, link card, image grid and bottom action bar in turn, then applies
 * visibility rules from list_type and the adapter's POST_TYPE. Taps go through onUrlClick or
 * startPostDetail, which both record the tapped bean in curClickPost so that onActivityResult can
 * later update or remove that same bean. Like and unlike taps send requests through an
 * IndexRequestController that calls back into this adapter, and onLikeOrUnLike updates the
 * matching bean and redraws the list.
 */
package com.cyneren.wfx.module.view.adapter.postadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.jalvador.comm.Toaster;
import com.jalvador.http.ResponseCallback;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.dynamic.Feed_Img;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.controller.IndexRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.post.PostShareDialogHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.SavePictureAndContentHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.IBaseShareView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ResponseCallback; both callbacks switch on the values 5001 and 5007, and success
 * routes 5001 as a like and 5007 as an unlike.
 */
public class NewPostsAdapter extends BaseRecyclerAdapter<PostBean> implements ResponseCallback {

    /**
     * Pixel size of the defaultScreenMargin10 dimension; the grid and full-width image widths
     * subtract it twice, once for each side.
     */
    private int tenDp;
    /**
     * Side length in pixels of one square thumbnail in the three-column grid, computed once in the
     * three-argument constructor.
     */
    private int imageSize;
    /**
     * Decides the header source, the avatar shape and whether the modify button shows;
     * setIsAdminAndFromTeam can change it after construction.
     */
    private POST_TYPE mPostType;//帖子来源类型

    /**
     * Request code for the detail screen; onActivityResult also treats this value, when it arrives
     * as the result code, as the signal that the post was deleted.
     */
    public static final int REQUEST_POSTDETAIL = 1000;
    /**
     * Bean of the most recently tapped post, written by onUrlClick and startPostDetail and read by
     * PostWebViewProcess and onActivityResult; all rows share it, so only the latest tap counts.
     */
    private PostBean curClickPost;

    /**
     * Set through setIsAdminAndFromTeam; in TEAM mode it shows the modify button on every post,
     * not only the user's own.
     */
    private boolean isAdmin;
    /**
     * When non-null the detail screen is started from it, so the result is delivered to that
     * fragment rather than to the activity.
     */
    private Fragment fragment;//支持fragment
    /**
     * Created anew on each onPopLayoutClick; the popup's click handlers dismiss whichever window
     * this field holds at that moment.
     */
    private PopupWindow popupwindow;
    /**
     * Keeps the most recently built share dialog so onDestroy can release it.
     */
    protected ShareDialog shareDialog;
    private OnTeamPostModifyListener onTeamPostModifyListener;
    /**
     * Only the three-argument constructor creates it, with this adapter as the callback.
     */
    private IndexRequestController requestController;

    /**
     * Sizes are computed from the activity's resources and JalvadorApplication.mWidth before any
     * row is bound, because setGridView and PostImageAdapter read them.
     */
    public NewPostsAdapter(Activity context, POST_TYPE postType, Fragment fragment) {
        super(context, null);

        tenDp = context.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10);
        int imageSpacing = context.getResources().getDimensionPixelSize(R.dimen.imageSpacing);
        // Screen width minus both margins and the two gaps between cells, split in three: with
        // mWidth 1080, tenDp 30 and spacing 9 the cell is (1080 - 60 - 18) / 3 = 334 px.
        imageSize = (JalvadorApplication.mWidth - 2 * tenDp - 2 * imageSpacing) / 3;

        // Passes this adapter as the callback, so like and unlike results arrive in
        // onResponseSuccess and onResponseFail.
        requestController = new IndexRequestController(this, mContext);

        mPostType = postType;
        this.fragment = fragment;
    }

    /**
     * Builds the adapter over a given list only; tenDp, imageSize and mPostType stay at their
     * default values and requestController stays null.
     */
    public NewPostsAdapter(Activity context, ArrayList<PostBean> postList) {
        super(context, postList);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, PostBean data) {
        // Reads the bean from mList by position rather than from the data argument.
        PostBean post = mList.get(position);
        PostViewHolder holder_post = (PostViewHolder) holder;
        String list_type = post.list_type;
        onBindViewHolder(position, post, list_type, holder_post);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_posts, null);
        return new PostViewHolder(rootView, 1);
    }

    /***
     * 类似item的布局
     */
    class PostViewHolder extends Holder {
        /**
         * Holds every view a post row may show; rows differ only in which of these are visible, so
         * each bind has to set visibility both ways.
         */
        View rootView;
        View bottomLayout;
        LinearLayout contentLayout;
        TextView titleText;
        TextView contentText;
        NoScrollGridView photosGridView;
        ImageView essenceIcon;
        SimpleDraweeView avatarImage;

        TextView nameText;
        TextView timeText;

        SimpleDraweeView cardImage;
        TextView cardTitle;
        TextView cardContent;

        TextView commentNumText;
        CheckBox likeCheckBox;

        TextView popText;
        View commentLayout;
        View likeLayout;
        View popLayout;
        View savePicLayout;
        TextView cardSubtitle;
        View cardLayout;
        TextView cardHasPhotoText;
        View modifyPostText;
        View adLayout;
        SimpleDraweeView adLogoImage;
        TextView adTitleText;
        View headerView;

        View postsBottomLayout;
        View topLine; // 最上面的线

        TextView readNumText;
        TextView imageNumText;
        View photosLayout;

        View bottomSpace;

        /**
         * Bottom-bar views are looked up inside bottomLayout, so that layout must contain the
         * comment, like, pop and save ids.
         */
        public PostViewHolder(View itemView, int type) {
            super(itemView);
            rootView = itemView;
            bottomLayout = itemView.findViewById(R.id.layout_index_bottom);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.contentLayout);
            titleText = (TextView) itemView.findViewById(R.id.postTitleTv);
            contentText = (TextView) itemView.findViewById(R.id.postContentTv);
            photosGridView = (NoScrollGridView) itemView.findViewById(R.id.postPhotosGridView);
            essenceIcon = (ImageView) itemView.findViewById(R.id.iv_essence);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.postAvatarImage);
            nameText = (TextView) itemView.findViewById(R.id.postNameTv);
            timeText = (TextView) itemView.findViewById(R.id.postTimeTv);

            cardImage = (SimpleDraweeView) itemView.findViewById(R.id.cardViewImage);
            cardTitle = (TextView) itemView.findViewById(R.id.cardViewTitle);
            cardContent = (TextView) itemView.findViewById(R.id.cardViewContent);

            commentNumText = (TextView) bottomLayout.findViewById(R.id.tv_comment_num);
            likeCheckBox = (CheckBox) bottomLayout.findViewById(R.id.tv_zan_num);

            popText = (TextView) bottomLayout.findViewById(R.id.tv_pop);

            commentLayout = bottomLayout.findViewById(R.id.tv_comment_numLayout);
            likeLayout = bottomLayout.findViewById(R.id.tv_zan_numLayout);
            popLayout = bottomLayout.findViewById(R.id.tv_popLayout);
            savePicLayout = bottomLayout.findViewById(R.id.tv_savePicAndWordsLayout);
            cardSubtitle = (TextView) itemView.findViewById(R.id.cardViewSubtitle);
            cardLayout = itemView.findViewById(R.id.postCardLayout);
            cardHasPhotoText = (TextView) itemView.findViewById(R.id.cardTvHasPhoto);
            modifyPostText = itemView.findViewById(R.id.modifyPostTv);
            adLayout = itemView.findViewById(R.id.layout_ad);
            adLogoImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_ad_logo);
            adTitleText = (TextView) itemView.findViewById(R.id.tv_ad_title);
            headerView = itemView.findViewById(R.id.headerView);

            postsBottomLayout = itemView.findViewById(R.id.postsBottomLayout);
            topLine = itemView.findViewById(R.id.line_top);

            readNumText = (TextView) itemView.findViewById(R.id.postReadNumTv);
            imageNumText = (TextView) itemView.findViewById(R.id.imageNumTv);
            photosLayout = itemView.findViewById(R.id.photosLayout);

            bottomSpace = itemView.findViewById(R.id.bottomSpace);
        }
    }


    /**
     * One instance serves every row; it reads curClickPost, so the post it opens is the one tapped
     * last.
     */
    private PostWebViewProcess baseWebViewProcess = new PostWebViewProcess();

    /**
     * Handles the posts route of in-app URLs given to WebViewProcessHelper.processInnerUrl by
     * opening the detail screen.
     */
    private class PostWebViewProcess extends BaseWebViewProcess {

        @Override
        public void onPosts(Activity activity, String url) {
            // Takes the id from the posts_id parameter and, if that is empty, from getSingleParam
            // with index 2; an id that is still empty makes startPostDetail do nothing.
            String postsId = getParamByKey("posts_id", url);
            if (TextUtils.isEmpty(postsId)) {
                postsId = getSingleParam(url, 2);
            }
            startPostDetail(postsId, curClickPost, false);
        }
    }

    /**
     * Fills every section of one row; each set* helper shows or hides its own views, because a
     * recycled holder keeps the state of the previous post.
     */
    protected void onBindViewHolder(int position, final PostBean post, String list_type, final PostViewHolder holder_post) {
        setupHeaderView(holder_post, post);
        setAdvertisementView(holder_post, post);
        setTitleContent(holder_post, post);
        setCardView(holder_post, post);
        setGridView(holder_post, post);
        setBottomView(holder_post, post);

        // 最上面的线
        if (position != 0) {
            // Only the first row hides its separator, so the list starts without a line at the
            // top.
            holder_post.topLine.setVisibility(View.VISIBLE);
        } else {
            holder_post.topLine.setVisibility(View.GONE);
        }

        //点击帖子栏
        setOnItemClickListener(new OnItemClickListener() {
            // The adapter-wide item listener is installed again on each bind; every call sets an
            // equivalent listener, so the last one replaces the others.
            @Override
            public void onItemClick(int position, final Object object) {
                final PostBean bean = (PostBean) object;
                // Opens the post's link, preferring click_url1 and falling back to the detail
                // screen when no URL is usable.
                onUrlClick(bean.posts.click_url, bean.posts.click_url1, bean, false);
                //点击统计 帖子
                if (!bean.list_type.equals("posts") && !TextUtils.isEmpty(bean.posts.id)) {
                    // Click statistics are sent only for list types other than posts and only when
                    // the post id is non-empty.
                    requestNetData_click("click", bean.posts.id);
                }
            }
        });

        //设置是否是精华
        if (post.posts.is_essence == 1) {
            // An is_essence of exactly 1 shows the badge; any other value hides it.
            holder_post.essenceIcon.setVisibility(View.VISIBLE);
        } else {
            holder_post.essenceIcon.setVisibility(View.GONE);
        }

        //设置推荐修改
        holder_post.modifyPostText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set the modify button does nothing.
                if (onTeamPostModifyListener != null) {
                    onTeamPostModifyListener.onTeamPostModify(post.posts);
                }
            }
        });

        // Local codes for list_type; only REC_AD and REC_TEAM change anything below, and an
        // unknown list_type leaves TYPE at POST.
        int POST = 0;
        int REC_AD = 1;
        int REC_POST = 2;
        int REC_TEAM = 3;
        int REC_SUPPLIER_POST = 4;
        int SUPPLIER_POST = 5;
        int TYPE = POST;

        // Defaults to the action bar shown and the spacer hidden, so a row recycled from an ad or
        // team item is reset.
        holder_post.postsBottomLayout.setVisibility(View.VISIBLE);
        holder_post.bottomSpace.setVisibility(View.GONE);
        switch (list_type) {
            case "posts":
                TYPE = POST;
                break;
            case "supplier_posts":
                TYPE = SUPPLIER_POST;
                break;
            case "rec_posts":
                TYPE = REC_POST;
                break;
            case "rec_team":
                TYPE = REC_TEAM;
                break;
            case "rec_ad":
                TYPE = REC_AD;
                break;
            case "rec_supplier_posts":
                TYPE = REC_SUPPLIER_POST;
                break;
        }

        // Ad and team recommendations show a spacer in place of the bottom action bar.
        if (TYPE == REC_AD || TYPE == REC_TEAM) {
            holder_post.postsBottomLayout.setVisibility(View.GONE);
            holder_post.bottomSpace.setVisibility(View.VISIBLE);
        }

        // Team lists draw circular avatars; other types leave the hierarchy's rounding as it is.
        if (mPostType == POST_TYPE.TEAM) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            holder_post.avatarImage.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    /**
     * Shows either one full-width cover or up to three thumbnails, and wires taps to the detail
     * screen or to the picture viewer.
     */
    private void setGridView(final PostViewHolder holder_post, final PostBean bean) {
        // 图片
        if (!Utils.isListNotEmpty(bean.posts.images) && bean.posts.front_cover == null) {
            // Hidden only when there are no images and no front_cover.
            holder_post.photosLayout.setVisibility(View.GONE);
        } else {
            holder_post.photosLayout.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder_post.photosGridView.getLayoutParams();
            List<PostBean.PostImage> imageList = new ArrayList<>();

            boolean isOneImage = false;
            holder_post.imageNumText.setVisibility(View.GONE);
            // Starts at full content width; fewer than three thumbnails shrink it below.
            params.width = JalvadorApplication.mWidth - 2 * tenDp;
            // A front_cover takes priority over images: one column with one full-width cell.
            if (bean.posts.front_cover != null) {
                holder_post.photosGridView.setNumColumns(1);
                imageList.add(bean.posts.front_cover);
                isOneImage = true;//视频
            } else {
                int imageNum = bean.posts.images.size();
                // Capped at three columns: 2 images give 2 columns and a width of 2 * imageSize,
                // while 5 images give 3 columns at full width plus a count label reading 5图.
                int numColumns = imageNum > 3 ? 3 : imageNum;
                holder_post.photosGridView.setNumColumns(numColumns);
                if (numColumns < 3) {
                    params.width = numColumns * imageSize;
                }
                if (imageNum > 3) {
                    holder_post.imageNumText.setVisibility(View.VISIBLE);
                    holder_post.imageNumText.setText(imageNum + "图");
                }
                // A list longer than nine loses its last element here; the list belongs to the
                // bean, so the removal persists and repeats on later binds while the list stays
                // above nine.
                if (bean.posts.images.size() > 9) {
                    bean.posts.images.remove(bean.posts.images.size() - 1);
                }
                // Only the first three images are handed to the grid.
                for (int i = 0; i < bean.posts.images.size(); i++) {
                    if (i < 3) {
                        imageList.add(bean.posts.images.get(i));
                    } else {
                        break;
                    }
                }
            }
            holder_post.photosGridView.setLayoutParams(params);
            // A new PostImageAdapter is set on every bind; isOneImage makes its single cell
            // full-width.
            holder_post.photosGridView.setAdapter(new PostImageAdapter((Activity) mContext, imageList, isOneImage));
            holder_post.photosGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Uses the bean's full image list, not the three shown, so the viewer can page
                    // through all of them.
                    List<PostBean.PostImage> imageList = bean.posts.images;

                    // A cover with no images opens the detail screen instead of the viewer.
                    if (!Utils.isListNotEmpty(imageList) && bean.posts.front_cover != null) {
                        startPostDetail(bean.posts.id, bean, false);
                        return;
                    }

                    Feed_Img[] images = new Feed_Img[imageList.size()];
                    for (int i = 0, size = imageList.size(); i < size; i++) {
                        Feed_Img feed_img = new Feed_Img();
                        PostBean.PostImage postImage = imageList.get(i);
                        feed_img.w = String.valueOf(postImage.finalW);
                        feed_img.h = String.valueOf(postImage.finalH);
                        feed_img.url = postImage.url;
                        // Only cells on screen exist as children, so images past the third get no
                        // bounds.
                        View thumbView = parent.getChildAt(i);
                        if (thumbView != null) {
                            Rect rect = new Rect();
                            thumbView.getGlobalVisibleRect(rect);
                            feed_img.bounds = rect;
                        }
                        images[i] = feed_img;
                    }
                    // Starts the viewer at the tapped cell's index, which matches the full list
                    // because the grid shows its first elements in order.
                    PicturesActivity.launch(mContext, images, position, view);
            }
    });
        }
    }


    /**
     * With a card and images the card shrinks to one line of its title; with a card and no images
     * the full card with picture, title, subtitle and description is shown.
     */
    private void setCardView(final PostViewHolder holder_post, final PostBean bean) {
        PostBean.Card card = bean.posts.card;
        if (card != null) {
            if (Utils.isListNotEmpty(bean.posts.images)) {
                holder_post.cardLayout.setVisibility(View.GONE);
                holder_post.cardHasPhotoText.setVisibility(View.VISIBLE);
                holder_post.cardHasPhotoText.setText(bean.posts.card.title);
                holder_post.cardHasPhotoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostBean.Card card = bean.posts.card;
                        // Both card forms route through onUrlClick, so a card with no URLs falls
                        // back to the post detail.
                        onUrlClick(card.click_url, card.click_url1, bean, false);
                    }
                });
            } else {
                holder_post.cardHasPhotoText.setVisibility(View.GONE);
                holder_post.cardLayout.setVisibility(View.VISIBLE);
                holder_post.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostBean.Card card = bean.posts.card;
                        onUrlClick(card.click_url, card.click_url1, bean, false);
                    }
                });
                holder_post.cardImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(bean.posts.card.img)));
                //原生的
                if (bean.posts.card.type.equals("other")) {
                    holder_post.cardTitle.setTextSize(14);
                    holder_post.cardTitle.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    holder_post.cardTitle.setMaxLines(1);
                    holder_post.cardContent.setTextSize(13);
                    holder_post.cardContent.setTextColor(mContext.getResources().getColor(R.color.color_777));

                } else {
                    holder_post.cardTitle.setTextSize(13);
                    holder_post.cardTitle.setTextColor(mContext.getResources().getColor(R.color.color_777));
                    holder_post.cardTitle.setMaxLines(2);
                    holder_post.cardContent.setTextSize(14);
                    holder_post.cardContent.setTextColor(mContext.getResources().getColor(R.color.color_333));
                }
                holder_post.cardTitle.setText(bean.posts.card.title);

                String subTitle = bean.posts.card.subtitle;
                // An empty subtitle hides its view so no blank line is left.
                if (TextUtils.isEmpty(subTitle)) {
                    holder_post.cardSubtitle.setVisibility(View.GONE);
                } else {
                    holder_post.cardSubtitle.setText(subTitle);
                    holder_post.cardSubtitle.setVisibility(View.VISIBLE);
                }
                holder_post.cardContent.setText(bean.posts.card.desc);
            }

        } else {
            // Without a card both card views are hidden.
            holder_post.cardLayout.setVisibility(View.GONE);
            holder_post.cardHasPhotoText.setVisibility(View.GONE);

        }

    }

    /**
     * Shows the recommendation row only when rec_info is present, with its icon requested at 16dp.
     */
    private void setAdvertisementView(PostViewHolder holder_post, PostBean bean) {
        if (bean.rec_info != null) {
            holder_post.adLayout.setVisibility(View.VISIBLE);
            holder_post.adTitleText.setText(bean.rec_info.title);
            holder_post.adLogoImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(bean.rec_info.icon, Utils.dp2px(mContext, 16))));
        } else {
            holder_post.adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the counts, the like state and the four bottom actions, then decides whether the
     * modify button appears.
     */
    protected void setBottomView(final PostViewHolder holder_post, final PostBean bean) {
        // Re-enabled on every bind, since a like tap disables it until the row is bound again.
        holder_post.likeLayout.setEnabled(true);
        int comment_num = bean.posts.comment_num;
        holder_post.commentNumText.setText(String.valueOf(comment_num));

        // The like count goes through get10ThousandsStr, while the comment count is shown as the
        // raw number.
        holder_post.likeCheckBox.setText(Utils.get10ThousandsStr(bean.posts.liked_num));
        // Only an is_liked of 1 counts as liked; onLikeOrUnLike stores 2 after an unlike.
        holder_post.likeCheckBox.setChecked(bean.is_liked == 1);

        holder_post.popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and keeps it in shareDialog for onDestroy.
                shareDialog = PostShareDialogHelper.getPostShareDialog((Activity) mContext, bean);
                shareDialog.show();
            }
        });

        holder_post.savePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSavePictures(bean);
            }
        });

        holder_post.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This overload passes true as fromNotification to the detail screen.
                startPostDetail(bean);
            }
        });

        holder_post.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeat taps while the request is pending; notifyDataSetChanged
                // in onLikeOrUnLike rebinds the row, which enables it again.
                holder_post.likeLayout.setEnabled(false);
                // The request is chosen from the bean's current state; the count and state change
                // only after the server replies.
                if (bean.is_liked == 1) {
                    requestNetData_unagree(bean.posts.id);
                } else {
                    requestNetData_agree(bean.posts.id);
                }
            }
        });

        // In TEAM mode an admin sees the modify button on every post and other users only on posts
        // whose b_id equals their shop id; every other mode hides it.
        if (mPostType == POST_TYPE.TEAM) {
            if (isAdmin || ShopConfig.getInstance().getShopId().equals(bean.posts.b_id)) {
                holder_post.modifyPostText.setVisibility(View.VISIBLE);
            } else {
                holder_post.modifyPostText.setVisibility(View.GONE);
            }
        } else if (mPostType == POST_TYPE.SUPPLIER_TEAM) {
            holder_post.modifyPostText.setVisibility(View.GONE);
        } else {
            holder_post.modifyPostText.setVisibility(View.GONE);
        }
    }

    /**
     * The header normally shows the group; team lists and the two supplier list types show the
     * publisher instead, and a null source hides the header.
     */
    private void setupHeaderView(final PostViewHolder holder_post, final PostBean post) {
        PostBean.PersonInfo headerInfo = post.group;
        if (mPostType == POST_TYPE.TEAM || "supplier_posts".equals(post.list_type) || "rec_supplier_posts".equals(post.list_type)) {
            headerInfo = post.publisher;
        }
        if (headerInfo != null) {
            holder_post.headerView.setVisibility(View.VISIBLE);

            String avatarUrl = Utils.qiniuUrlProcess(headerInfo.avatar);
            holder_post.avatarImage.setImageURI(Uri.parse(avatarUrl));

            holder_post.nameText.setText(headerInfo.name);
            holder_post.timeText.setText(post.fetchDateFormatted());

            holder_post.readNumText.setText(post.posts.views_str);

            final PostBean.PersonInfo finalHeaderInfo = headerInfo;
            holder_post.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar taps act only in the main app or in team lists; elsewhere they do
                    // nothing.
                    if (JalvaDorConstant.isMainApp() || mPostType == POST_TYPE.TEAM) {
                        onUrlClick(finalHeaderInfo.click_url, finalHeaderInfo.click_url1, post, false);
                    }
                }
            });
        } else {
            holder_post.headerView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty content hides the text view.
     */
    private void setContent(PostViewHolder holder_post, PostBean bean) {
        String content = bean.posts.content;
        if (TextUtils.isEmpty(content)) {
            holder_post.contentText.setVisibility(View.GONE);
        } else {
            holder_post.contentText.setVisibility(View.VISIBLE);
            holder_post.contentText.setText(bean.posts.content);
        }
    }

    public void setOnTeamPostModifyListener(OnTeamPostModifyListener onTeamPostModifyListener) {
        this.onTeamPostModifyListener = onTeamPostModifyListener;
    }


    /**
     * Binds content first, then the title, each hidden when empty.
     */
    private void setTitleContent(PostViewHolder holder_post, PostBean bean) {
        setContent(holder_post, bean);

        String title = bean.posts.title;
        if (TextUtils.isEmpty(title)) {
            holder_post.titleText.setVisibility(View.GONE);
        } else {
            holder_post.titleText.setVisibility(View.VISIBLE);
            holder_post.titleText.setText(bean.posts.title);
        }
    }

    /**
     * Collects the image URLs, or passes null when there are none, and hands them with the post
     * content to SavePictureAndContentHelper, whose callbacks show toasts, the loading dialog and
     * the copy-complete dialog through this adapter's context.
     */
    private void onSavePictures(PostBean bean) {
        if (bean != null) {
            List<String> imageList = null;
            if (Utils.isListNotEmpty(bean.posts.images)) {
                imageList = new ArrayList<>();
                for (PostBean.PostImage image : bean.posts.images) {
                    imageList.add(image.url);
                }
            }
            new SavePictureAndContentHelper(new IBaseShareView() {
                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public void showToast(String msg) {
                    Toaster.showTextToast(mContext, msg);
                }

                @Override
                public void showToast(int msgId) {
                    Toaster.showResourceToast(mContext, msgId);
                }

                @Override
                public void showLoadingDialog() {
                    LoadingDialogManager.getInstance().show("", mContext);
                }

                @Override
                public void showLoadingDialog(String text) {

                }

                @Override
                public void dismissLoadingDialog() {
                    LoadingDialogManager.getInstance().dismiss();
                }

                @Override
                public void setPresenter(Object presenter) {

                }

                @Override
                public void postShow() {

                }

                @Override
                public void onDestroy() {

                }

                @Override
                public void showSimpleDialog(String title, String message) {
                    // Ignores the title and message and always shows the copy-complete dialog.
                    Utils_Dialog.ShowCopyCompleteDialog(mContext);
                }


            }, imageList, bean.posts.content).save();
        }
    }

    /**
     * Picks clickUrl1 when non-empty, else clickUrl. A null URL opens the detail; a URL starting
     * with http opens the web view; anything else goes to processInnerUrl, and if that returns
     * false the detail opens.
     */
    private void onUrlClick(String clickUrl, String clickUrl1, PostBean bean, boolean fromNotification) {
        // Recorded before routing so that PostWebViewProcess and onActivityResult see this bean.
        curClickPost = bean;
        String url = clickUrl;
        if (!TextUtils.isEmpty(clickUrl1)) {
            url = clickUrl1;
        }
        // When both URLs are null, the post detail is opened instead.
        if (url == null) {
            startPostDetail(bean.posts.id, bean, fromNotification);
        } else if (url.startsWith("http")) {
            UiHelper.startYLBaseWebViewActivity(mContext, url);
        } else {
            if (!WebViewProcessHelper.processInnerUrl(null, (Activity) mContext, url, baseWebViewProcess)) {
                startPostDetail(bean.posts.id, bean, fromNotification);
            }
        }
    }

    /**
     * Handles the detail screen's result for the last tapped post: RESULT_OK with
     * REQUEST_POSTDETAIL copies counts back from the returned post, while a result code equal to
     * REQUEST_POSTDETAIL removes the post from the list.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_POSTDETAIL) {
                if (data != null) {
                    // The returned bean is read from the key_post extra.
                    PostBean postBean = (PostBean) data.getSerializableExtra("key_post");
                    if (curClickPost != null) {
                        replacePost(postBean);
                    }
                }
            }
        } else if (resultCode == REQUEST_POSTDETAIL) {
            //删除了帖子 返回删除
            mList.remove(curClickPost);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies only the comment count, like count and like state into the stored bean, so the list
     * keeps its own object and that object's other fields.
     */
    private void replacePost(PostBean postBean) {
        curClickPost.posts.comment_num = postBean.posts.comment_num;
        curClickPost.posts.liked_num = postBean.posts.liked_num;
        curClickPost.is_liked = postBean.is_liked;
        notifyDataSetChanged();
    }

    private void startPostDetail(PostBean postBean) {
        startPostDetail(postBean.posts.id, postBean, true);
    }

    /**
     * An empty id does nothing and leaves curClickPost unchanged.
     */
    private void startPostDetail(String id, PostBean postBean, boolean fromNotification) {
        if (!TextUtils.isEmpty(id)) {
            curClickPost = postBean;
            // Starting from the fragment delivers the result to that fragment's onActivityResult.
            if (fragment == null) {
                UiHelper.startIndexDetailActivityForResult((Activity) mContext, id, fromNotification, postBean, REQUEST_POSTDETAIL);
            } else {
                UiHelper.startIndexDetailActivityForResult(fragment, id, fromNotification, postBean, REQUEST_POSTDETAIL);
            }
        }
    }

    /**
     * Call from the host's teardown; only the most recent share dialog is released.
     */
    public void onDestroy() {
        if (shareDialog != null) {
            shareDialog.onDestroy();
        }
    }


    /**
     * Source of the listed posts: TEAM changes the header, the avatar shape and the modify button,
     * and SUPPLIER_TEAM hides the modify button.
     */
    public enum POST_TYPE {
        YOULIAO,
        TEAM,
        SUPPLIER_TEAM;
    }

    /**
     * Receives the posts of the row whose modify button was tapped.
     */
    public interface OnTeamPostModifyListener {
        void onTeamPostModify(PostBean.Posts posts);
    }

    /**
     * Adapter for the thumbnail grid; each cell's size is written back into the image bean as
     * finalW and finalH, which the picture viewer later reads.
     */
    private class PostImageAdapter extends ArrayListAdapter<PostBean.PostImage> {

        private boolean fullWidth;

        PostImageAdapter(Activity context, List<PostBean.PostImage> mlist, boolean fullWidth) {
            super(context, mlist);
            this.fullWidth = fullWidth;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PostBean.PostImage irc = mList.get(position);
            ImageViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_single_image, null);
                holder = new ImageViewHolder();
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.postImage);
                ViewGroup.LayoutParams layoutParams;
                // Sizes are computed only when a cell is first inflated; a recycled cell keeps its
                // earlier layout params.
                if (fullWidth) {
                    int fullWidth = JalvadorApplication.mWidth - 2 * tenDp;
                    // Height keeps the image's aspect ratio from its w and h strings: an 800 by
                    // 600 image at width 1020 gets 1020 / 800 * 600 = 765 px.
                    int fullHeight = (int) ((float) fullWidth / Integer.valueOf(irc.w) * Integer.valueOf(irc.h));
                    layoutParams = new RelativeLayout.LayoutParams(fullWidth, fullHeight);
                    irc.finalH = fullHeight;
                    irc.finalW = fullWidth;
                } else {
                    applyImageSize(irc);
                    layoutParams = new RelativeLayout.LayoutParams(irc.finalW, irc.finalH);
                }

                holder.imageView.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            holder.imageView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            // The image URL is requested at the cell's final size.
            holder.imageView.setImageURI(Uri.parse(Utils.qiniuUrlProcess(irc.url, irc.finalW, irc.finalH)));
            return convertView;
        }

        private void applyImageSize(PostBean.PostImage irc) {
            // Grid cells are square, imageSize on each side.
            irc.finalW = irc.finalH = imageSize;
        }

        class ImageViewHolder {
            SimpleDraweeView imageView;
        }
    }

    /***
     * 帖子顶部弹出  (分享、保存图文)
     */
    protected void onPopLayoutClick(PostViewHolder holder_post, final PostBean post) {
        // Builds a popup with share and save actions anchored to the row's pop text; for the
        // bainiang enterprise type the share action is hidden and the content narrows from 200dp
        // to 140dp.
        View popView = LayoutInflater.from(mContext).inflate(R.layout.layout_index_popupwindow, null);
        View linearLayout = popView.findViewById(R.id.layoutPopContent);
        TextView tv_share = (TextView) popView.findViewById(R.id.tv_share);
        TextView textView = (TextView) popView.findViewById(R.id.tv_savePicAndWords);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        if (JalvaDorConstant.enterpriseType != JalvaDorConstant.ENTERPRISE_TYPE.bainiang) {
            params.width = Utils.dp2px(mContext, 200);
            tv_share.setVisibility(View.VISIBLE);
        } else {
            params.width = Utils.dp2px(mContext, 140);
            tv_share.setVisibility(View.GONE);
        }
        linearLayout.setLayoutParams(params);
        popupwindow = new PopupWindow(mContext);
        popupwindow.setContentView(popView);
        // 设置背景图
        popupwindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置大小

        popupwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wrap-content size with focus and outside touch enabled lets a tap outside the popup
        // dismiss it.
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        tv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog = PostShareDialogHelper.getPostShareDialog((Activity) mContext, post);
                shareDialog.show();
                popupwindow.dismiss();
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSavePictures(post);
                popupwindow.dismiss();
            }
        });

        float smallPopupWindowWidth;
        if (JalvaDorConstant.isMainApp()) {
            smallPopupWindowWidth = mContext.getResources().getDimension(R.dimen.index_popupwindow_width);
        } else {
            smallPopupWindowWidth = mContext.getResources().getDimension(R.dimen.popupWindowSmallWidth);
        }
        float smallPopupWindowHeight = mContext.getResources().getDimension(R.dimen.index_popupwindow_height);
        int bottomMarginHeight = (int) mContext.getResources().getDimension(R.dimen.index_item_bottom);
        int popTextViewHeight = holder_post.popText.getHeight();
        // Vertical offset against the pop text: with text height 60, bottom margin 20, popup
        // height 100 and 5dp at 15 px, launchY is 80 / 2 + 50 - 15 = 75.
        int launchY = (popTextViewHeight + bottomMarginHeight) / 2 + (int) smallPopupWindowHeight / 2 - com.cyneren.wfx.comm.commomUtil.Utils.dip2px(mContext, 5.0F);

        popupwindow.setAnimationStyle(R.style.index_popupwindow);
        // A negative x shifts the popup left by the chosen width, and a negative y lifts it above
        // the anchor's bottom edge by launchY.
        popupwindow.showAsDropDown(holder_post.popText, -(int) smallPopupWindowWidth, -launchY);
    }


    @Override
    public void onResponseFail(String requestTag, int errorType, String errorMessage) {
        // Shows a failure toast for errorType 5001 or 5007; any other value shows nothing, and the
        // loading dialog is dismissed in every case.
        switch (errorType) {
            case 5001:
                Toaster.showTextToast(mContext, "点赞失败");
                break;
            case 5007:
                Toaster.showTextToast(mContext, "取消点赞失败");
                break;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onResponseSuccess(int requestTag, String responseData) {
        // Tag 5001 records a like and 5007 an unlike; any other tag only dismisses the loading
        // dialog.
        switch (requestTag) {
            case 5001:
                onLikeOrUnLike(1, responseData);
                break;
            case 5007:
                onLikeOrUnLike(2, responseData);
                break;
        }
        LoadingDialogManager.getInstance().dismiss();
    }

    /**
     * Finds the first bean whose posts.id equals the response's id, moves liked_num by one and
     * stores is_liked as 1 or 2, then redraws every row. A reply that fails to parse or lacks an
     * id is logged and changes nothing.
     */
    private void onLikeOrUnLike(int is_liked, String responseData) {
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            for (PostBean postBean : mList) {
                if (jsonObject.get("id").equals(postBean.posts.id)) {
                    if (is_liked == 1) {
                        postBean.posts.liked_num++;
                    } else {
                        postBean.posts.liked_num--;
                    }
                    postBean.is_liked = is_liked;
                    break;
                }
            }
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestNetData_agree(String id) {
        // Sorted map of passport id, shop id and post id; the post id is also passed to the
        // controller as a separate argument.
        Map<String, Object> map = new TreeMap<>();
        map.put("passport_id", ShopConfig.getInstance().getPassportId());
        map.put("b_id", ShopConfig.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_like(map, id);
    }

    /**
     * Same parameters as the like request, with the identify label passed alongside.
     */
    private void requestNetData_click(String identify, String id) {
        Map<String, Object> map = new TreeMap<>();
        map.put("passport_id", ShopConfig.getInstance().getPassportId());
        map.put("b_id", ShopConfig.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_click(map, id, identify);
    }

    private void requestNetData_unagree(String id) {
        Map<String, Object> map = new TreeMap<>();
        map.put("passport_id", ShopConfig.getInstance().getPassportId());
        map.put("b_id", ShopConfig.getInstance().getShopId());
        map.put("id", id);
        requestController.requestNetData_unlike(map, id);
    }

    /**
     * Changes the admin flag and the mode together and rebinds every row, so the modify button,
     * the header and the avatar follow the new values.
     */
    public void setIsAdminAndFromTeam(boolean isAdmin, POST_TYPE postType) {
        this.isAdmin = isAdmin;
        this.mPostType = postType;
        notifyDataSetChanged();
    }
}
