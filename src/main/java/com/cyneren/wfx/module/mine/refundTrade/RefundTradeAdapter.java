/*
 * Renders refund entries as item_refund_trade rows showing the product image, receiver, creation
 * time, title, unit price, quantity, a status label, a spec line built from a JSON props array and
 * an HTML-colored amount line. getRefundStatusText and getBottomPriceText group the raw statuses
 * the same way: pending merchant, pending buyer, refunded and closed. Tapping a row opens the
 * refund page with the trade, item and SKU ids plus the tab index given at construction.
 */
package com.cyneren.wfx.module.mine.refundTrade;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.RefundTradeBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import java.util.List;

/**
 * 退款单列表
 */
public class RefundTradeAdapter extends ArrayListAdapter<RefundTradeBean.TradeArrBean> {

    /**
     * Tab position of the owning list, forwarded unchanged with every row click.
     */
    private int fragmentIndex;

    public RefundTradeAdapter(Activity context, int index) {
        super(context);
        this.fragmentIndex = index;
    }

    public RefundTradeAdapter(Activity context, List<RefundTradeBean.TradeArrBean> list, int index) {
        super(context, list);
        this.fragmentIndex = index;
    }


    public View getView(int position, View convertView,
            ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_refund_trade, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // The click listener below captures this bean as final, so each row's click uses the bean
        // bound to it at that moment.
        final RefundTradeBean.TradeArrBean bean = getItem(position);

        viewHolder.simpleDraweeView
                .setImageURI(Uri.parse(Utils.qiniuUrlProcess(bean.getImg())));
        if (bean.getReceiver_name() != null) {
            viewHolder.tv_receiver_name.setText(bean.getReceiver_name());
        }
        viewHolder.tv_create_time.setText(DateUtil.timeMillis2TimeStr(bean.getCreated_at(),false));

        viewHolder.tv_product_name.setText(bean.getTitle());
        // The unit price is shown as it comes with a ¥ prefix, unlike the bottom line, whose
        // amounts go through getDecimal.
        viewHolder.tv_product_price.setText("¥" + bean.getItem_price());//单价
        viewHolder.tv_quantity.setText("x" + bean.getQuantity());//数量
        viewHolder.tv_status.setText(getRefundStatusText(bean.getStatus()));//状态

        viewHolder.tv_product_dec.setText(getPropsString(bean.getProps()));// 规格
        viewHolder.tv_product_money.setText(getBottomPriceText(bean));// 底部
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startRefundPage1(mContext, bean.getPrt_trade_id(),bean.getItem_id(),bean.getSku_id(),fragmentIndex);
            }
        });

        return convertView;
    }

    /**
     * 底部金额显示
     */
    private CharSequence getBottomPriceText(RefundTradeBean.TradeArrBean bean) {
        // Every known status shows the black trade total, and only refunded, partially_refunded
        // and refunding add the red refund amount. The status checks are disjoint, so at most one
        // assignment applies, and an unknown or null status leaves the text empty.
        String tempCharSequence = "";
        String totalPrice = "<font color='#000000'>¥"+ Utils.getDecimal(bean.getTotal_price())+"</font>";//合计

        String refundPrice = "<font color='#ff5236'>¥" + Utils.getDecimal(bean.getRefund_price()) +"</font>";//退款金额
        String status = bean.getStatus();
        if ("apply".equals(status)) {
            tempCharSequence = "<font color='#999999'>交易金额&nbsp</font>" + totalPrice ;
        }
        if ("refused".equals(status)) {
            tempCharSequence = "<font color='#999999'>交易金额&nbsp</font>" + totalPrice ;
        }
        if ("refunded".equals(status) || "partially_refunded".equals(status) || "refunding".equals(status)) {
            tempCharSequence = "<font color='#999999'>交易金额&nbsp</font>" +totalPrice  +  "&nbsp&nbsp&nbsp&nbsp<font color='#999999'>退款金额&nbsp</font>" + refundPrice;
        }
        if ("closed".equals(status) || "cancelled".equals(status)) {
            tempCharSequence = "<font color='#999999'>交易金额&nbsp</font>" + totalPrice ;
        }

        // fromHtml turns the font tags into color spans and each &nbsp into a non-breaking space,
        // so the gaps between each label and its amount are kept.
        return Html.fromHtml(tempCharSequence);

    }

    /**
     * Turns a JSON array of {label, name} into "label: name  " pairs, e.g. "Color: Red  Size: L
     * ". A malformed props string fails in parseArray; a null one yields an empty string.
     */
    private String getPropsString(String props) {
        JSONArray jsonArray = JSON.parseArray(props);
        StringBuilder stringBuilder = new StringBuilder();
        if (jsonArray == null) {
            return stringBuilder.toString();
        }
        for(int i=0;i<jsonArray.size();i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // Each entry adds its label and name followed by two spaces, so a non-empty result
            // always ends in two spaces; a missing key is appended as the text "null".
            stringBuilder.append(jsonObject.getString("label")).append(": ");
            stringBuilder.append(jsonObject.getString("name")).append("  ");
        }
        return stringBuilder.toString();
    }

    /**
     * 售后单显示状态
     */
    private String getRefundStatusText(String status) {
        // The groups match the activity's tabs: apply is 待商家处理, refused is 待买家处理, refunded,
        // partially_refunded and refunding all read 退款成功, and closed and cancelled read 退款关闭; any
        // other status, including null, gives an empty label.
        String result = "";
        if("apply".equals(status)){
            result =  "待商家处理";
        }else if("refused".equals(status)){
            result =  "待买家处理";
        }else if("refunded".equals(status) || "partially_refunded".equals(status) || "refunding".equals(status)){
            result = "退款成功";
        }else if("closed".equals(status) || "cancelled".equals(status)){
            result = "退款关闭";
        }
        return result;
    }

    /**
     * Caches the row's views once per inflated row; being a static class, it holds no reference to
     * the adapter.
     */
    public static class ViewHolder {
        public SimpleDraweeView simpleDraweeView;//图片
        public TextView tv_receiver_name;
        public TextView tv_product_name;//产品名称
        public TextView tv_status;//状态
        public TextView tv_product_price;//产品价格
        public TextView tv_quantity;//产品数量
        public TextView tv_product_dec;//产品介绍
        public TextView tv_create_time;//日期
        public TextView tv_product_money;//合计


        /**
         * Field and id names differ in places: tv_receiver_name is R.id.tv_name and tv_quantity is
         * R.id.tv_product_num.
         */
        ViewHolder(View view) {

            this.tv_receiver_name = ((TextView) view
                    .findViewById(R.id.tv_name));
            this.tv_create_time = ((TextView) view
                    .findViewById(R.id.tv_create_time));
            this.tv_status = ((TextView) view
                    .findViewById(R.id.tv_status));
            this.simpleDraweeView = ((SimpleDraweeView) view
                    .findViewById(R.id.iv_icon));
            this.tv_product_name = ((TextView) view
                    .findViewById(R.id.tv_product_name));
            this.tv_product_dec = ((TextView) view
                    .findViewById(R.id.tv_product_dec));
            this.tv_product_price = ((TextView) view
                    .findViewById(R.id.tv_product_price));
            this.tv_quantity = ((TextView) view
                    .findViewById(R.id.tv_product_num));
            this.tv_product_money = ((TextView) view
                    .findViewById(R.id.tv_product_money));

        }
    }
}
