/*
 * Binds a list of Dynamic feed entries to list rows, one row per entry, reusing inflated rows
 * through a ViewHolder kept as the row's tag. For each row, getView picks the image layout, either
 * one sized image or a grid. It shows the card either as a text line or as a product block. It
 * sets the date header and divider lines by comparing the entry's day with its neighbours, and it
 * wires the click handlers. The like button calls the DynamicController, then flips the entry's
 * like state and count in the shared list before redrawing.
 */
package com.cyneren.wfx.view.adapter.dynamic;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Dynamic;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.DynamicController;
import com.cyneren.wfx.view.dynamic.DynamicDetailActivity;
import com.cyneren.wfx.view.dynamic.PicturesActivity;
import com.cyneren.wfx.view.product.ProductDetailActivity;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Date headers and dividers come from comparing each entry with the ones before and after it, so
 * how entries of one day group depends on the order of the list passed in.
 */
public class BigBDynamicAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setData; setData(null) would make getCount throw.
     */
    private List<Dynamic> data = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Receives the like and cancel-like requests sent from the zan button.
     */
    private DynamicController controller;

    public BigBDynamicAdapter(Context context, DynamicController controller) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.controller = controller;
    }

    /**
     * Keeps the caller's list by reference, so the caller's later changes and the like toggles
     * made here are shared both ways; notifyDataSetChanged redraws the visible rows.
     */
    public void setData(List<Dynamic> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the rows read, including in-place like changes.
     */
    public List<Dynamic> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The id is the position, so it changes when entries are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Views are looked up once per inflated row and kept in the ViewHolder tag; a recycled
        // convertView reuses them.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_big_b_dynamic, null);
            viewHolder = new ViewHolder();
            viewHolder.listView = (NoScrollListView) convertView.findViewById(R.id.listview);
            viewHolder.line = convertView.findViewById(R.id.line);
            viewHolder.line02 = convertView.findViewById(R.id.line02);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
            viewHolder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            viewHolder.comment_layout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            viewHolder.comment_more = (TextView) convertView.findViewById(R.id.comment_more);
            viewHolder.product = (RelativeLayout) convertView.findViewById(R.id.product);
            viewHolder.img_p = (ImageView) convertView.findViewById(R.id.img_p);
            viewHolder.time_p = (TextView) convertView.findViewById(R.id.time_p);
            viewHolder.title_p = (TextView) convertView.findViewById(R.id.title_p);
            viewHolder.content_p = (TextView) convertView.findViewById(R.id.content_p);

            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
            viewHolder.zan = (TextView) convertView.findViewById(R.id.zan);
            viewHolder.pin = (TextView) convertView.findViewById(R.id.pin);
            viewHolder.both_p_and_nie = (TextView) convertView.findViewById(R.id.both_p_and_nie);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // d is read now, but the click handlers below call data.get(position) when clicked, so
        // they act on whatever entry sits at that position then.
        final Dynamic d = data.get(position);
        // An entry with at least one image and a card with a non-empty id shows the card's desc in
        // both_p_and_nie and hides the product block; otherwise the else branch handles images and
        // the product block separately.
        if (d.feed.image != null && d.feed.image.length > 0 && d.feed.card != null && !TextUtils.isEmpty(d.feed.card.id)) {
            viewHolder.both_p_and_nie.setVisibility(View.VISIBLE);
            viewHolder.both_p_and_nie.setText(d.feed.card.desc);
            viewHolder.product.setVisibility(View.GONE);
            if (d.feed.image != null && d.feed.image.length > 0) {
                if (d.feed.image.length == 1) {
                    viewHolder.img_one.setVisibility(View.VISIBLE);
                    viewHolder.gridview.setVisibility(View.GONE);
                    // w and h arrive as strings, and a non-numeric value counts as 0; both at 0
                    // give a 150dp square. The longer side is fixed at 150dp and the other side
                    // keeps the aspect ratio. For example, at density 2, 150dp is 300px, so an
                    // 800x600 image becomes 300x225px.
                    int w = Utils.str2Int(d.feed.image[0].w);
                    int h = Utils.str2Int(d.feed.image[0].h);
                    int img_h, img_w;
                    if (w > h) {
                        // Here w > h, so w is at least 1 and the division is defined; the width
                        // takes the full 150dp.
                        img_h = h * Utils.dp2px(context, 150) / w;
                        img_w = Utils.dp2px(context, 150);
                    } else {
                        img_h = Utils.dp2px(context, 150);
                        // h of 0 here means w is at most 0, so the fallback gives a 150dp square
                        // instead of dividing by zero.
                        img_w = h > 0 ? w * Utils.dp2px(context, 150) / h : Utils.dp2px(context, 150);
                    }
                    ViewGroup.LayoutParams params = viewHolder.img_one.getLayoutParams();
                    params.width = img_w;
                    params.height = img_h;
                    viewHolder.img_one.setLayoutParams(params);
                    Glide.with(context).load(d.feed.image[0].url).placeholder(R.drawable.img_loading).into(viewHolder.img_one);
                } else {
                    viewHolder.img_one.setVisibility(View.GONE);
                    viewHolder.gridview.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = viewHolder.gridview.getLayoutParams();
                    // Four images get a 2x2 grid 185dp wide; any other count of two or more gets 3
                    // columns in 280dp, so 5 images fill one row of 3 and one of 2.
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
                    // images from an entry bound earlier to this row.
                    DynamicImageAdapter adapter = new DynamicImageAdapter(context);
                    viewHolder.gridview.setAdapter(adapter);
                    adapter.setData(d.feed.image);
                }
            } else {
                viewHolder.gridview.setVisibility(View.GONE);
                viewHolder.img_one.setVisibility(View.GONE);
            }
        } else {
            viewHolder.both_p_and_nie.setVisibility(View.GONE);
            //如果只是照片，不是照片加商品
            if (d.feed.image != null && d.feed.image.length > 0) {
                if (d.feed.image.length == 1) {
                    viewHolder.img_one.setVisibility(View.VISIBLE);
                    // The same aspect-ratio sizing as above applies: the longer side is 150dp and
                    // the other side scales.
                    int w = Utils.str2Int(d.feed.image[0].w);
                    int h = Utils.str2Int(d.feed.image[0].h);
                    int img_h, img_w;
                    if (w > h) {
                        img_h = h * Utils.dp2px(context, 150) / w;
                        img_w = Utils.dp2px(context, 150);
                    } else {
                        img_h = Utils.dp2px(context, 150);
                        // For a portrait image at density 2, a 600x800 image gets img_h 300px and
                        // img_w 600*300/800 = 225px.
                        img_w = h > 0 ? w * Utils.dp2px(context, 150) / h : Utils.dp2px(context, 150);
                    }
                    ViewGroup.LayoutParams params = viewHolder.img_one.getLayoutParams();
                    params.width = img_w;
                    params.height = img_h;
                    viewHolder.img_one.setLayoutParams(params);
                    Glide.with(context).load(d.feed.image[0].url).placeholder(R.drawable.img_loading).into(viewHolder.img_one);
                    viewHolder.gridview.setVisibility(View.GONE);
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
            // Only a card with a non-empty id shows the product block, filled with its desc, price
            // and image.
            if (d.feed.card != null && !TextUtils.isEmpty(d.feed.card.id)) {
                viewHolder.product.setVisibility(View.VISIBLE);
                viewHolder.title_p.setText(d.feed.card.desc);
                viewHolder.content_p.setText(d.feed.card.price);
                Glide.with(context).load(d.feed.card.image).placeholder(R.drawable.img_loading).centerCrop().into(viewHolder.img_p);

                viewHolder.product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showMessage(context, "商品跳转");
                    }
                });

            } else {
                viewHolder.product.setVisibility(View.GONE);
            }


        }


        // The comment layout is hidden on every bind, so rows from this adapter never show it.
        viewHolder.comment_layout.setVisibility(View.GONE);
        if (position == 0) {
            viewHolder.time.setVisibility(View.VISIBLE);
            // created_at is in seconds, since it is compared with the current time divided by
            // 1000; the first row shows the fixed today label when its day matches the current
            // day, else the month and day.
            if (DateUtil.year_month_day(d.feed.created_at).equals(DateUtil.year_month_day(System.currentTimeMillis() / 1000))) {
                viewHolder.time.setText("今天");
            } else {

                SpannableString msp = new SpannableString(DateUtil.month_day(d.feed.created_at));
                // The first two characters are drawn at 14dp and characters 2 to 4 at 10dp;
                // month_day must return at least 5 characters or setSpan throws
                // IndexOutOfBoundsException.
                msp.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(new AbsoluteSizeSpan(10, true), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.time.setText(msp);
            }

        } else {
            SpannableString msp = new SpannableString(DateUtil.month_day(d.feed.created_at));
            msp.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            msp.setSpan(new AbsoluteSizeSpan(10, true), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.time.setText(msp);

            // A row on the same day as the previous one keeps its date text but goes INVISIBLE, so
            // the space stays and rows of one day line up under a single header.
            if (DateUtil.year_month_day(d.feed.created_at).equals(DateUtil.year_month_day(data.get(position - 1).feed.created_at))) {
                viewHolder.time.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.time.setVisibility(View.VISIBLE);
            }

        }

        // The divider depends on the next row: line02 when it is the same day, line when the day
        // changes, and neither after the last row, which also keeps position + 1 in range.
        if (position != data.size() - 1) {

            if (DateUtil.year_month_day(d.feed.created_at).equals(DateUtil.year_month_day(data.get(position + 1).feed.created_at))) {
                viewHolder.line02.setVisibility(View.VISIBLE);
                viewHolder.line.setVisibility(View.GONE);

            } else {
                viewHolder.line02.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.line02.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        }
        // pin, content and the whole row each open DynamicDetailActivity with the entry's feed id
        // under feed_id.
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

        viewHolder.both_p_and_nie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the card when clicked; ProductDetailActivity starts only when that card id
                // is non-empty.
                toProductDetail(data.get(position).feed.card.id, data.get(position).feed.supplier_id);
            }
        });
        // Setting this listener replaces any earlier one on product, so clicks there go to the
        // product detail.
        viewHolder.product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toProductDetail(data.get(position).feed.card.id, data.get(position).feed.supplier_id);
            }
        });

        viewHolder.content.setText(d.feed.msg);
        // Concatenating with an empty string passes text; a bare int would be taken by setText as
        // a string resource id.
        viewHolder.zan.setText(d.feed.liked_num + "");
        viewHolder.pin.setText("");
        viewHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // is_liked 2 counts as not liked: a click sends a like and sets 1 with count +1.
                // Any other value sends a cancel and sets 2 with count -1. The entry changes right
                // after the controller call without reading any result, and notifyDataSetChanged
                // redraws the heart and count.
                if (data.get(position).is_liked == 2) {
                    controller.getP_Shop_Feed_Like(PreferenceUtil.getInstance(context).getShopId(), data.get(position).feed.id);
                    data.get(position).is_liked = 1;
                    data.get(position).feed.liked_num++;
                } else {
                    controller.getP_Shop_Feed_Like_Cancel(PreferenceUtil.getInstance(context).getShopId(), data.get(position).feed.id);
                    data.get(position).is_liked = 2;
                    data.get(position).feed.liked_num--;
                }
                notifyDataSetChanged();
            }
        });
        // Only 1 draws the filled heart; 2 or any other value draws the empty one.
        if (d.is_liked == 1) {
            viewHolder.zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart_select, 0, 0, 0);
        } else {
            viewHolder.zan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heart, 0, 0, 0);

        }


        viewHolder.img_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picture viewer on the entry's image array at index 0; img_one is
                // visible only for single-image entries.
                PicturesActivity.lanuch(context, data.get(position).feed.image, 0);
            }
        });
        // The row opens the detail for clicks not taken by a child that has its own listener.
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
     * Only the product id goes into the Intent, under key_product_id; with a null or empty id the
     * Intent is built but no activity starts.
     */
    private void toProductDetail(String product_id, String supplier_id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("key_product_id", product_id);
        if (!TextUtils.isEmpty(product_id)) {
            context.startActivity(intent);
        }
    }

    /**
     * Holds the views of one inflated row, found once and kept in the row's tag for reuse.
     */
    protected class ViewHolder {
        private NoScrollListView listView;
        private View line, line02;

        private TextView time, type, content;
        private ImageView img_one;
        private NoScrollGridView gridview;

        private LinearLayout comment_layout;
        private TextView comment_more;

        private RelativeLayout product;
        private ImageView img_p;
        private TextView time_p, title_p, content_p;
        private TextView zan, pin, both_p_and_nie;

    }
}
