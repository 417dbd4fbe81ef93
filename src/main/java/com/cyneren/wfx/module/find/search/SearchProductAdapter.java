/*
 * Builds the product rows of the global search list, using one of two layouts depending on whether
 * the product is promoted. Promoted rows show supply price with a unit label, origin place,
 * delivery period, supplier and a phone button, and each time one is bound an exposure request for
 * that product is sent to the server. Other rows show title, VIP and retail prices, supplier and
 * an optional VIP badge.
 */
package com.cyneren.wfx.module.find.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvador.comm.LogUtil;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.TImgView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SearchProductAdapter extends SearchBaseAdapter<GlobalSearch.SupplierProductEntity.SpArrEntity> {

    public SearchProductAdapter(Activity context) {
        super(context);
    }

    // Reports a product exposure to the server
    private void GetByHttpClient(String product_id){
        // The passport id from preferences and the product id are joined into the query string as
        // given.
        String url ="https://" + ServerUrl.getFreshDomain() + "/webapi/wqn/exposure?passport_id=" + PreferenceUtil.getInstance().getPassportId() + "&product_id=" + product_id;
        OkHttpClient mOkHttpClient=new OkHttpClient();
        Request request=new Request.Builder().url(url).get().build();
        Call call = mOkHttpClient.newCall(request);
        // Runs asynchronously on OkHttp's threads; failures are ignored and a successful body is
        // only logged.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.log("rrrrrrrrr", response.body().string());
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GlobalSearch.SupplierProductEntity.SpArrEntity data = mList.get(position);
        // A new row is inflated on every call, without reusing convertView, so the layout always
        // matches this item's is_promotion value.
        if (data.getIs_promotion() == 1) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_find_main_supplier_product_item1, null);

        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_find_main_supplier_product_item, null);

        }
        if (data.getIs_promotion() == 1) {
            TImgView logo_iv = (TImgView) convertView.findViewById(R.id.iv_logo);
            TextView title_tv = (TextView) convertView.findViewById(R.id.tv_title);
            TextView delivery_period_tv = (TextView) convertView.findViewById(R.id.delivery_period_tv);
            TextView price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            TextView origin_place_tv = (TextView) convertView.findViewById(R.id.origin_place_tv);
            TextView from_tv = (TextView) convertView.findViewById(R.id.from_tv);
            LinearLayout ll_mobile = (LinearLayout) convertView.findViewById(R.id.ll_mobile);

            title_tv.setText(data.getTitle());
            String unitLabel = "";
            // The unit is a JSON string whose "diy_garams" key picks the label; an empty unit or
            // an unknown key leaves the label empty, so the price ends in "/". A null or unreadable
            // unit leaves the label empty as well.
            if (data.getUnit() != null && !"".equals(data.getUnit())) {
                JSONObject object = null;
                try {
                    object = JSON.parseObject(data.getUnit());
                } catch (RuntimeException e) {
                    object = null;
                }
                String unitKey = object == null ? null : object.getString("diy_garams");
                if ("jin".equals(unitKey)) {
                    unitLabel = "斤";
                } else if ("jian".equals(unitKey)) {
                    unitLabel = "件";
                } else if ("gongjin".equals(unitKey)) {
                    unitLabel = "公斤";
                } else if ("dun".equals(unitKey)) {
                    unitLabel = "吨";
                }
            }
            // For example, retail price 12.5 with unit {"diy_garams":"jin"} gives "供货价 ￥12.5/斤".
            price_tv.setText("供货价 \uffe5" + data.getRetail_price()+ "/"+unitLabel);
            origin_place_tv.setText("\uffe5" + data.getRetail_price());
            origin_place_tv.setText(data.getOrigin_place());
            delivery_period_tv.setText(data.getDelivery_period());
            // Shown only when the period is non-null and non-empty; otherwise the view is hidden.
            if (!"".equals(data.getDelivery_period())&&(data.getDelivery_period()!=null)) {
                delivery_period_tv.setVisibility(View.VISIBLE);
            }else {
                delivery_period_tv.setVisibility(View.GONE);
            }
            from_tv.setText(data.getSupplier_title());
            logo_iv.setImageURI_HasActualSize(data.getImg(),
                    this.mContext.getResources().getDimension(R.dimen.size64),
                    this.mContext.getResources().getDimension(R.dimen.size64));
            // A final copy of the number is captured by the click listener, which dials it through
            // UiHelper.
            final String s=data.getSupplier_mobile();
            ll_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiHelper.callPhone(mContext,s);
                }
            });
            // The request is sent on every bind, so a promoted row that scrolls back into view
            // reports again.
            GetByHttpClient(data.getProduct_id());
        } else {
            TImgView logo = (TImgView) convertView.findViewById(R.id.iv_logo);
            ImageView flag = (ImageView) convertView.findViewById(R.id.iv_flag);
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView content = (TextView) convertView.findViewById(R.id.tv_content);
            TextView third_price = (TextView) convertView.findViewById(R.id.tv_third_price);
            TextView sell_price = (TextView) convertView.findViewById(R.id.tv_sell_price);
            TextView supplier_name = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            title.setText(data.getTitle());
            // The VIP price comes from getVip_priceBySpliteRule; the retail price goes in the
            // separate sell price view.
            third_price.setText("\uffe5" + data.getVip_priceBySpliteRule());
            sell_price.setText("\uffe5" + data.getRetail_price());
            supplier_name.setText(data.getSupplier_title());
            ImageView iv_fee_vip = (ImageView)convertView.findViewById(R.id.iv_fee_vip);
            TextView promotion_tv = (TextView) convertView.findViewById(R.id.promotion_tv);
            // Only yl_fee_vip equal to 1 shows the badge and promotion text; any other value hides
            // both.
            if(data.yl_fee_vip == 1){
                iv_fee_vip.setVisibility(View.VISIBLE);
                promotion_tv.setVisibility(View.VISIBLE);
            } else {
                iv_fee_vip.setVisibility(View.GONE);
                promotion_tv.setVisibility(View.GONE);
            }

            logo.setImageURI_HasActualSize(data.getImg(),
                    this.mContext.getResources().getDimension(R.dimen.size64),
                    this.mContext.getResources().getDimension(R.dimen.size64));
        }
        return convertView;
    }

}
