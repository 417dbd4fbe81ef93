/*
 * Binds a list of Product_Arr entries to rows of R.layout.onsale_item_change. Each row shows a
 * product's name, price, sales and forward counts, image, and an amount from Utils.eran_money.
 * Rows are reused through a ViewHolder kept in the view's tag. Tapping the image or the row opens
 * ProductDetailActivity. The edit buttons open CreateProPageActivity or OrderdMainActivity, but
 * only if bshop accepts the public b_status, which it reads when the click happens.
 */
package com.cyneren.wfx.view.adapter.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.PreferenceUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.view.order.OrderdMainActivity;
import com.cyneren.wfx.view.product.CreateProPageActivity;
import com.cyneren.wfx.view.product.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductAllAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 until setData stores the caller's list; that list must not be
     * null.
     */
    private List<Product_Arr> data = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public ProductAllAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<Product_Arr> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Product_Arr> getData() {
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
        return position;
    }

    /**
     * Applies to every row, not per product. Callers set it directly, and an empty value lets
     * every gated action through.
     */
    public String b_status = "";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // With no recycled row, a new one is inflated and its children are cached in the tag; a
        // reused row only gets new text, image and listeners.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.onsale_item_change, null);
            viewHolder = new ViewHolder();
            viewHolder.product_price = (TextView) convertView
                    .findViewById(R.id.product_price);
            viewHolder.product_sell_count = (TextView) convertView
                    .findViewById(R.id.product_sell_count);
            viewHolder.product_name = (TextView) convertView
                    .findViewById(R.id.product_name);
            viewHolder.product_img = (ImageView) convertView
                    .findViewById(R.id.product_img);
            viewHolder.vip_price = (TextView) convertView.findViewById(R.id.vip_price);
            viewHolder.txt_dsc=(TextView)convertView.findViewById(R.id.txt_dsc);
            viewHolder.product_like=(TextView)convertView.findViewById(R.id.product_like);

            viewHolder.edit=(TextView)convertView.findViewById(R.id.edit);
            viewHolder.edit01=(TextView)convertView.findViewById(R.id.edit01);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Product_Arr pr = data.get(position);
        viewHolder.product_name.setText(pr.title);
        // Html.fromHtml renders the price text as HTML, so any markup inside vip_price changes
        // what shows.
        viewHolder.product_price.setText(Html.fromHtml("¥ " + pr.vip_price));
        viewHolder.product_sell_count.setText("已销售" + pr.sell_count + "件");
        viewHolder.txt_dsc.setText("能赚");
        // This view, despite its id, shows the amount Utils.eran_money derives from
        // max_retail_price and vip_price. product_price above shows vip_price itself.
        viewHolder.vip_price.setText("¥ "+ Utils.eran_money(pr.max_retail_price, pr.vip_price));
        viewHolder.product_like.setText("转发"+pr.forward_count+"次");
        Glide.with(context).load(pr.img).into(viewHolder.product_img);
        // The image and the whole row both open ProductDetailActivity with the product_id that
        // sits at this position when clicked.
        viewHolder.product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductDetailActivity.class);
                i.putExtra("key_product_id",
                        data.get(position).product_id);
                context.startActivity(i);
            }
        });


        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, CreateProPageActivity.class);
                bundle.putSerializable(
                        "key_product_id",
                        data.get(position).product_id);
                bundle.putString("supplier_id",
                        data.get(position).supplier_id);
                bundle.putString("shop_id", PreferenceUtil.getInstance(context).getShopId());
                bundle.putString("passport_id", PreferenceUtil.getInstance(
                        context).getPassport_id());
                bundle.getBoolean("key_need_go_shop_cart",
                        false);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // If bshop passes, opens OrderdMainActivity with the product and supplier ids and
        // key_need_go_shop_cart false.
        viewHolder.edit01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bshop()){
                    Intent intent = new Intent(context, OrderdMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_product_id", data.get(position).product_id);
                    bundle.putString("supplier_id", data.get(position).supplier_id);
                    bundle.putBoolean("key_need_go_shop_cart",false);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });

        // If bshop passes, opens CreateProPageActivity with the product and supplier ids, the shop
        // and passport ids from PreferenceUtil, key_need_go_shop_cart false and
        // key_need_check_follow true.
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bshop()){
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, CreateProPageActivity.class);
                    bundle.putSerializable(
                            "key_product_id", data.get(position).product_id);
                    bundle.putString("supplier_id", data.get(position).supplier_id);
                    bundle.putString("shop_id", PreferenceUtil.getInstance(context).getShopId());
                    bundle.putString("passport_id", PreferenceUtil.getInstance(context).getPassport_id());
                    bundle.putBoolean("key_need_go_shop_cart", false);
                    bundle.putBoolean("key_need_check_follow", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProductDetailActivity.class);
                i.putExtra("key_product_id",
                        data.get(position).product_id);
                context.startActivity(i);
            }
        });
        return convertView;
    }

    /**
     * An empty b_status or "success" returns true. "forbid", "apply" and "cancel" each show their
     * own toast and return false. Any other non-empty value, such as "pending", returns false with
     * no message. For example, b_status = "apply" makes both edit buttons show the under-review
     * toast and open nothing.
     */
    private boolean bshop() {
        boolean flag = true;
        if (!TextUtils.isEmpty(b_status)) {
            if (b_status.equals("forbid")) {
                ToastUtil.showMessage(context, "您的分销合作已被取消 请联系供应商");
                flag = false;
            } else if (b_status.equals("apply")) {
                ToastUtil.showMessage(context, "您的分销合作正在审核");
                flag = false;
            } else if (b_status.equals("cancel")) {
                ToastUtil.showMessage(context, "您已取消该供应商的分销合作");
                flag = false;
            } else if (!b_status.equals("success")) {
                flag = false;
            }
        }
        return flag;

    }

    /**
     * Holds the child views looked up once per inflated row; the row's tag keeps it for reuse.
     */
    protected class ViewHolder {
        private TextView product_price;
        private TextView product_sell_count;
        private TextView product_name;
        private ImageView product_img;
        private TextView txt_dsc;
        private TextView vip_price;
        private TextView product_like;
        private TextView edit;
        private TextView edit01;
    }
}
