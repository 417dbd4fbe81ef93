/*
 * Binds Product_Arr items into rows that show an image, a name, an agent and a retail price with
 * the currency symbol, and the product's source. Clicking a row opens product detail for that
 * item's team and product ids.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class RecentSearchProductListAdapter extends
        ArrayListAdapter<Product_Arr> {
    public RecentSearchProductListAdapter(Activity context) {
        super(context);
    }

    public RecentSearchProductListAdapter(Activity context, List<Product_Arr> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 利用ViewHolder，提升性能
        RecentSearchProductListAdapter.ViewHolder holder;
        // A new row is inflated with no parent and gets its holder stored in the tag; a recycled
        // row already carries one.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recent_search_result, null);
            holder = new RecentSearchProductListAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecentSearchProductListAdapter.ViewHolder) convertView.getTag();
        }
        final Product_Arr product = mList.get(position);

        holder.agentPriceTv.setText("代理价: " + mContext.getString(R.string.rmb) + product.getVip_priceBySpliteRule());
        holder.priceTv.setText("零售价: " + mContext.getString(R.string.rmb) + product.retail_price);
        // Source label is the team name for fromtype "team", the supplier title for "supplier" and
        // empty otherwise; the empty case matters because recycled rows keep old text.
        if ("team".equals(product.fromtype)) {
            holder.fromTv.setText("来自: " + product.team_name);
        } else if ("supplier".equals(product.fromtype)) {
            holder.fromTv.setText("来自: " + product.supplier_title);
        } else {
            holder.fromTv.setText("");
        }
        // The image URL is built for the 75 dp thumbnail size converted to pixels.
        int urlSize = Utils.dp2px(mContext, 75);
        holder.productImg.setImageURI(Uri.parse(Utils.qiniuUrlProcess(product.img, urlSize)));
        holder.productName.setText(product.title);

        // A new listener is set on each bind so a recycled row opens the product now at this
        // position, captured as the final local.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startProductDetail(mContext, product.team_id, product.product_id);
            }
        });

        return convertView;
    }

    /**
     * Holds the five child views of one row so they are found only once, when the row is inflated.
     */
    protected class ViewHolder {
        private SimpleDraweeView productImg;
        private TextView productName;
        private TextView agentPriceTv;
        private TextView priceTv;
        private TextView fromTv;

        public ViewHolder(View view) {
            productImg = (SimpleDraweeView) view.findViewById(R.id.product_img);
            productName = (TextView) view.findViewById(R.id.product_name);
            agentPriceTv = (TextView) view.findViewById(R.id.agentPriceTv);
            priceTv = (TextView) view.findViewById(R.id.priceTv);
            fromTv = (TextView) view.findViewById(R.id.fromTv);
        }
    }
}
