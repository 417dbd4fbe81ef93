/*
 * Binds a list of Dynamic feed posts to rows of R.layout.item_dynamic. Each row shows the
 * supplier's avatar and title, the post text and time, its images, an optional product card, its
 * comments and a like counter. getView reuses rows through a ViewHolder kept in the view's tag,
 * then picks one of two layouts. If a post has both images and a card with an id, the card's desc
 * shows as a text line and the product block stays hidden; otherwise the product block shows on
 * its own. Clicks open the supplier page, the post detail, the product detail or a picture viewer,
 * and likes go through the DynamicController.
 */
package com.cyneren.wfx.view.adapter.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Dynamic;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.view.dynamic.BigBHomeActivity;
import com.cyneren.wfx.view.dynamic.DynamicDetailActivity;
import com.cyneren.wfx.view.dynamic.PicturesActivity;
import com.cyneren.wfx.view.product.ProductDetailActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 before setData is called. setData stores the
     * caller's list reference as it is, so the list passed there must not be null, because
     * getCount calls size() on it.
     */
    private List<Dynamic> data = new ArrayList<Dynamic>();
    private Context context;
    private LayoutInflater layoutInflater;
    private Animation animation;
    //关注按钮
    private boolean is_guanzhu = true;

    /**
     * Used only by the like button, which sends a like or a like-cancel request with the stored
     * shop id and the post's feed id.
     */
    private DynamicController controller;

    /**
     * The context is kept for inflating rows, loading images with Glide and starting activities;
     * the inflater and the R.anim.zang animation are created once here and not per row.
     */
    public DynamicAdapter(Context context, DynamicController controller) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.controller = controller;
        animation = AnimationUtils.loadAnimation(context, R.anim.zang);
    }

    /**
     * Swaps in the new list and has the attached list view re-bind its visible rows, which runs
     * getView again for each of them.
     */
    public void setData(List<Dynamic> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Dynamic> getData() {
        return this.data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list, not a particular post,
        // and it changes meaning after setData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated and every
        // child lookup is cached in a ViewHolder tag. A recycled row gets its holder back from the
        // tag and still carries the previous post's visibilities, sizes and adapters, which is why
        // every branch below sets them again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_dynamic, null);
            viewHolder = new ViewHolder();
            viewHolder.listView = (NoScrollListView) convertView
                    .findViewById(R.id.listview);
            viewHolder.img_b = (CircleImageView) convertView
                    .findViewById(R.id.img_b);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.content);
            viewHolder.care = (TextView) convertView.findViewById(R.id.care);
            viewHolder.img_one = (ImageView) convertView
                    .findViewById(R.id.img_one);
            viewHolder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            viewHolder.both_p_and_nie = (TextView) convertView.findViewById(R.id.both_p_and_nie);
            viewHolder.product = (RelativeLayout) convertView.findViewById(R.id.product);
            viewHolder.img_p = (ImageView) convertView.findViewById(R.id.img_p);
            viewHolder.time_p = (TextView) convertView.findViewById(R.id.time_p);
            viewHolder.title_p = (TextView) convertView.findViewById(R.id.title_p);
            viewHolder.content_p = (TextView) convertView.findViewById(R.id.content_p);
            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.zan = (TextView) convertView.findViewById(R.id.zan);
            viewHolder.pin = (TextView) convertView.findViewById(R.id.pin);
            viewHolder.comment_layout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            viewHolder.comment_more = (TextView) convertView.findViewById(R.id.comment_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Dynamic d = data.get(position);
        // Both-mode check: a post with, say, 3 images and a card whose id is non-empty comes here.
        // A post with a card but no images, or with images but no card, takes the else branch
        // instead.
        if (d.feed.image != null && d.feed.image.length > 0 && d.feed.card != null && !TextUtils.isEmpty(d.feed.card.id)) {
            viewHolder.both_p_and_nie.setVisibility(View.VISIBLE);
            viewHolder.both_p_and_nie.setText(d.feed.card.desc);
            viewHolder.product.setVisibility(View.GONE);

            if (d.feed.image != null) {
                // A single image goes into one ImageView that keeps the image's aspect ratio
                // inside a 150dp box; two or more images go to the grid.
                if (d.feed.image.length == 1) {
                    viewHolder.img_one.setVisibility(View.VISIBLE);
                    // Width and height come in as strings, and a non-numeric value counts as 0.
                    // A height of 0 with a width above 0 gives h / w = 0, so the image is 0 px
                    // high. Both at 0 takes the else branch and gives a 150dp square.
                    int w = Utils.str2Int(d.feed.image[0].w);
                    int h = Utils.str2Int(d.feed.image[0].h);
                    int img_w, img_h;
                    // The longer side is pinned to 150dp and the other side is scaled with integer
                    // division. If dp2px(150) returns 300 and the image is w=400, h=200, then
                    // img_w = 300 and img_h = 300*200/400 = 150. An image of w=200, h=400 takes
                    // the else branch and gives img_h = 300 and img_w = 150.
                    if (w > h) { //宽高时候长图
                         img_h = Utils.dp2px(context, 150) * h / w;
                         img_w = Utils.dp2px(context, 150);
                    } else{ //正常时长图
                         img_h = Utils.dp2px(context, 150);
                         img_w = h > 0 ? Utils.dp2px(context, 150) * w / h : Utils.dp2px(context, 150);
                    }

                    // The view's existing LayoutParams object is changed and then passed back,
                    // because setLayoutParams is what makes the view measure itself again at the
                    // new size.
                    ViewGroup.LayoutParams params = viewHolder.img_one.getLayoutParams();

                    // 更改控件的宽和高
                    params.width = img_w;
                    params.height = img_h;
                    // 更改显示效果
                    viewHolder.img_one.setLayoutParams(params);
                    // Glide.into on a reused ImageView cancels that view's earlier load, so a
                    // recycled row does not end up showing the previous post's picture.
                    Glide.with(context).load(d.feed.image[0].url).into(viewHolder.img_one);
                    viewHolder.both_p_and_nie.setVisibility(View.VISIBLE);
                    viewHolder.gridview.setVisibility(View.GONE);
                } else {
                    viewHolder.img_one.setVisibility(View.GONE);
                    viewHolder.gridview.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = viewHolder.gridview.getLayoutParams();
                    // Exactly 4 images form a 2 by 2 grid that is 185dp wide. Any other count from
                    // 2 up uses 3 columns in 280dp, so 5 images fill one row of 3 and a second row
                    // of 2.
                    if (d.feed.image.length != 4) {
                        params.width = Utils.dp2px(context, 280);
                        viewHolder.gridview.setLayoutParams(params);
                        viewHolder.gridview.setNumColumns(3);
                    } else {
                        params.width = Utils.dp2px(context, 185);
                        viewHolder.gridview.setLayoutParams(params);
                        viewHolder.gridview.setNumColumns(2);
                    }
                    // A new DynamicImageAdapter is built on every bind, so the grid never keeps
                    // images from the recycled row's earlier post.
                    DynamicImageAdapter adapter = new DynamicImageAdapter(context);
                    viewHolder.gridview.setAdapter(adapter);
                    adapter.setData(d.feed.image);
                }
            } else {
                viewHolder.gridview.setVisibility(View.GONE);
                viewHolder.img_one.setVisibility(View.GONE);
            }
        } else {
            // Separate mode: images and product card are handled on their own, and the
            // card-description text line stays hidden.
            viewHolder.both_p_and_nie.setVisibility(View.GONE);


            if(d.feed.image != null && d.feed.image.length > 0) {
                // Together with the length > 0 check above, this branch runs for exactly one
                // image. It sizes the image the same way as the one-image case of the first
                // branch.
                if(d.feed.image.length < 2) {
                    viewHolder.img_one.setVisibility(View.VISIBLE);
                    viewHolder.gridview.setVisibility(View.GONE);
                    int w = Utils.str2Int(d.feed.image[0].w);
                    int h = Utils.str2Int(d.feed.image[0].h);

                    int img_w, img_h;
                    if (w > h) { //宽高时候长图
                        img_h = Utils.dp2px(context, 150) * h / w;
                        img_w = Utils.dp2px(context, 150);
                    } else{ //正常时长图
                        img_h = Utils.dp2px(context, 150);
                        img_w = h > 0 ? Utils.dp2px(context, 150) * w / h : Utils.dp2px(context, 150);
                    }

                    ViewGroup.LayoutParams params = viewHolder.img_one.getLayoutParams();
                    // 更改控件的宽和高
                    params.width = img_w;
                    params.height = img_h;
                    // 更改显示效果
                    viewHolder.img_one.setLayoutParams(params);
                    Glide.with(context).load(d.feed.image[0].url).into(viewHolder.img_one);
                    viewHolder.both_p_and_nie.setVisibility(View.GONE);
                } else {
                    viewHolder.img_one.setVisibility(View.GONE);
                    viewHolder.gridview.setVisibility(View.VISIBLE);

                    ViewGroup.LayoutParams params = viewHolder.gridview.getLayoutParams();
                    if (d.feed.image.length != 4) {
                        params.width = Utils.dp2px(context, 280);
                        viewHolder.gridview.setLayoutParams(params);
                        viewHolder.gridview.setNumColumns(3);
                    } else {
                        params.width = Utils.dp2px(context, 185);
                        viewHolder.gridview.setLayoutParams(params);
                        viewHolder.gridview.setNumColumns(2);
                    }
                    DynamicImageAdapter adapter = new DynamicImageAdapter(context);
                    viewHolder.gridview.setAdapter(adapter);
                    adapter.setData(d.feed.image);
                }
            } else {
                viewHolder.gridview.setVisibility(View.GONE);
                viewHolder.img_one.setVisibility(View.GONE);
            }

            // A card counts only when its id is non-empty. Then the product block shows the card's
            // desc and price, with its image cropped to fill img_p.
            if (d.feed.card != null && !TextUtils.isEmpty(d.feed.card.id)) {
                viewHolder.product.setVisibility(View.VISIBLE);
                viewHolder.title_p.setText(d.feed.card.desc);
                viewHolder.content_p.setText(d.feed.card.price);
                Glide.with(context).load(d.feed.card.image).centerCrop().into(viewHolder.img_p);
                viewHolder.product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toProductDetail(data.get(position).feed.card.id);
                    }
                });
            } else {
                viewHolder.product.setVisibility(View.GONE);
            }
        }


        // A null or empty comment_arr hides the comment area. comment_more is made INVISIBLE
        // rather than GONE, so it keeps its space in the row.
        if(data.get(position).comment_arr == null){
            viewHolder.comment_layout.setVisibility(View.GONE);
            viewHolder.comment_more.setVisibility(View.INVISIBLE);
        }else if (data.get(position).comment_arr.size() > 0) {
            viewHolder.comment_more.setVisibility(View.VISIBLE);
            // A new DynamicCommentAdapter is made for each bind. The see-all text beside it leads
            // to the post detail.
            DynamicCommentAdapter adapter = new DynamicCommentAdapter(context);
            viewHolder.comment_layout.setVisibility(View.VISIBLE);
            viewHolder.listView.setAdapter(adapter);
            viewHolder.comment_more.setVisibility(View.VISIBLE);
            viewHolder.comment_more.setText("查看全部评论");
            adapter.setData(data.get(position).comment_arr);
        } else {
            viewHolder.comment_layout.setVisibility(View.GONE);
            viewHolder.comment_more.setVisibility(View.INVISIBLE);
        }

        // Every listener below captures position and calls data.get(position) only when clicked,
        // so after setData a click acts on whatever post then sits at that position. Binding the
        // row again replaces each listener.
        viewHolder.img_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BigBHomeActivity.class);
                intent.putExtra("supplier_id", data.get(position).supplier.supplier_id);
                context.startActivity(intent);
            }
        });

        // The title and the avatar both open BigBHomeActivity with the post's supplier_id.
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BigBHomeActivity.class);
                intent.putExtra("supplier_id", data.get(position).supplier.supplier_id);
                context.startActivity(intent);
            }
        });

        // The comment label, the post text, the see-all link and the whole row each open
        // DynamicDetailActivity with the post's feed_id.
        viewHolder.pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailActivity.class);
                intent.putExtra("feed_id", data.get(position).feed.id);
                context.startActivity(intent);
            }
        });
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailActivity.class);
                intent.putExtra("feed_id", data.get(position).feed.id);
                context.startActivity(intent);
            }
        });
        viewHolder.comment_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailActivity.class);
                intent.putExtra("feed_id", data.get(position).feed.id);
                context.startActivity(intent);
            }
        });
        // This text line is visible only in both-mode, where the card id was checked as non-empty
        // before binding.
        viewHolder.both_p_and_nie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toProductDetail(data.get(position).feed.card.id);
            }
        });
        viewHolder.product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toProductDetail(data.get(position).feed.card.id);
            }
        });

        // Any is_liked value other than 2 takes the cancel path, not just 1. After the controller
        // call, the flag and liked_num change in place without using any result. For example, a
        // post at is_liked 2 with liked_num 7 becomes 1 and 8. notifyDataSetChanged then re-binds
        // the rows, so the count text and heart icon below pick up the new values.
        viewHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //is_liked:1 已点赞 2 未点赞
                if (data.get(position).is_liked == 2) {
                    controller.getP_Shop_Feed_Like(PreferenceUtil.getInstance(context).getShopId(), data.get(position).feed.id);
                    data.get(position).is_liked = 1;
                    data.get(position).feed.liked_num = data.get(position).feed.liked_num + 1;
                } else {
                    controller.getP_Shop_Feed_Like_Cancel(PreferenceUtil.getInstance(context).getShopId(), data.get(position).feed.id);
                    data.get(position).is_liked = 2;
                    data.get(position).feed.liked_num = data.get(position).feed.liked_num - 1;
                }
                notifyDataSetChanged();
            }
        });

        viewHolder.title.setText(data.get(position).supplier.supplier_title);
        // The avatar is cached on disk with DiskCacheStrategy.ALL, and default_avatar shows until
        // the load finishes.
        Glide.with(context).load(data.get(position).supplier.pic_path).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_avatar).into(viewHolder.img_b);
        viewHolder.content.setText(data.get(position).feed.msg);
        viewHolder.zan.setText(data.get(position).feed.liked_num + "");
        viewHolder.pin.setText("");
        viewHolder.time.setText(DateUtil.timeMillis2TimeStr(data.get(position).feed.created_at));
        // Only is_liked == 1 shows heart_select; any other value shows the plain heart.
        if (data.get(position).is_liked == 1) {
            viewHolder.zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart_select, 0, 0, 0);
        } else {
            viewHolder.zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart, 0, 0, 0);
        }

        if(is_guanzhu){
            viewHolder.care.setVisibility(View.GONE);
        } else {
            viewHolder.care.setVisibility(View.VISIBLE);
        }

        // Opens the picture viewer on the post's whole image array at index 0; img_one is visible
        // only for posts with one image.
        viewHolder.img_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看一张大图
                PicturesActivity.lanuch(context, data.get(position).feed.image, 0);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailActivity.class);
                intent.putExtra("feed_id", data.get(position).feed.id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * The intent is built first but started only when product_id is non-empty, so a null or empty
     * id makes the click do nothing.
     */
    private void toProductDetail(String product_id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("key_product_id", product_id);
        if (!TextUtils.isEmpty(product_id)) {
            context.startActivity(intent);
        }
    }

    /**
     * Holds the child views that are looked up once per inflated row; the row's tag keeps it so
     * recycled rows skip findViewById.
     */
    protected class ViewHolder {
        private NoScrollListView listView;
        private CircleImageView img_b;
        private TextView time, both_p_and_nie, title, content, care,
                time_p, title_p, content_p, type, zan, pin, comment_more;
        private ImageView img_p, img_one;
        private NoScrollGridView gridview;
        private RelativeLayout product;
        private LinearLayout comment_layout;

    }
}
