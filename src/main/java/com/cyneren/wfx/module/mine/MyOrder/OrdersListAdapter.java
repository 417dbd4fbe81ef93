/*
 * Binds a list of trade orders to reusable rows and wires each row's taps to order detail, a
 * supplier call and a share flow. getView inflates a row once, caches its views in an
 * OrderItemHolder stored as the tag, and calls onBindData on every pass. onBindData fills the row
 * from one TradeArr, showing at most two product rows through showTradeItemView1/2, which both use
 * showTradeItemView for the shared fields. Money text depends on orderType, fetchOrderType() and
 * the "sq" split rule. The share tap opens HuidanProductActivity or a QR view whose callback
 * offers to send the image through ShareUtil.
 */
package com.cyneren.wfx.module.mine.MyOrder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.ConstomDialog;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.GlobalUtils;
import com.cyneren.wfx.module.shop.HuidanProductActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.dialog.share.qr.ShareHuidanQRView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows are TradeArr objects held in the inherited mList; mInflater and mContext also come from
 * ArrayListAdapter.
 */
public class OrdersListAdapter extends ArrayListAdapter<TradeArr> {
    /**
     * Width and height in pixels of the square thumbnail that sharePicture builds, so the preview
     * sent with the image is 150 by 150.
     */
    private static final int THUMB_SIZE = 150;
    private IWXAPI wxapi;
    private Activity context;
    /**
     * Compared with 2 (the value of ORDER_TYPE_NORMAL) in onBindData to choose which way the
     * profit is subtracted and which total is shown.
     */
    private int orderType;

    public static final int ORDER_TYPE_CUSTOMER = 1;
    public static final int ORDER_TYPE_NORMAL = 2;

    /**
     * Only this constructor creates wxapi; the list constructor it delegates to leaves wxapi null,
     * so sharePicture relies on the adapter having been built here.
     */
    public OrdersListAdapter(Activity context, int orderType) {
        this(context, null, orderType);

        this.context = context;

        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            // Registering the app id with the WeChat client comes before any sendReq made through
            // this wxapi.
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }

    }

    public OrdersListAdapter(Activity context, List<TradeArr> list, int orderType) {
        super(context, list);
        this.context = context;
        this.orderType = orderType;
    }

    /**
     * PNG is lossless, so the quality argument 100 has no effect; the bitmap must still hold its
     * pixels when this runs.
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * Makes a request id from the type followed by the current millisecond count, or the digits
     * alone when type is null, so two requests made in different milliseconds get different ids.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    /**
     * Wraps the bitmap as a WeChat image message, attaches a scaled PNG thumbnail and sends it;
     * the position argument is stored as the request's scene value, not as a list position.
     */
    private void sharePicture(Bitmap bitmap, int position) {
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMedia = new WXMediaMessage();
        wxMedia.mediaObject = wxImageObject;

        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The scaled copy is taken first because createScaledBitmap reads the original's pixels,
        // which recycle releases.
        bitmap.recycle();

        wxMedia.thumbData = bmpToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = wxMedia;
        req.scene = position;

        wxapi.sendReq(req);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OrderItemHolder holder;
        final TradeArr tradeArr = mList.get(position);

        if (convertView == null) {
            holder = new OrderItemHolder();
            holder.position = position;

            convertView = mInflater.inflate(R.layout.layout_my_orders_item, null);
            holder.allContent = (LinearLayout) convertView.findViewById(R.id.all_content);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.ll_share);
            holder.logisticsOvertimeLayout = (LinearLayout) convertView.findViewById(R.id.ll_logistics_overtime);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.tv_group_title);
            holder.groupStatus = (TextView) convertView.findViewById(R.id.tv_group_status);

            holder.logo = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.sell = (TextView) convertView.findViewById(R.id.tv_sell);
            holder.specification = (TextView) convertView.findViewById(R.id.tv_specification);
            holder.delayedDelivery = (TextView) convertView.findViewById(R.id.tv_delayed_delivery);
            holder.supplierTel = (TextView) convertView.findViewById(R.id.tv_supplier_tel);
            holder.num = (TextView) convertView.findViewById(R.id.tv_num);

            holder.logo2 = (SimpleDraweeView) convertView.findViewById(R.id.iv_logo2);
            holder.title2 = (TextView) convertView.findViewById(R.id.tv_title2);
            holder.sell2 = (TextView) convertView.findViewById(R.id.tv_sell2);
            holder.specification2 = (TextView) convertView.findViewById(R.id.tv_specification2);
            holder.num2 = (TextView) convertView.findViewById(R.id.tv_num2);

            holder.content3 = convertView.findViewById(R.id.content_3);
            holder.content2 = convertView.findViewById(R.id.content_2);

            holder.numProducts = (TextView) convertView.findViewById(R.id.tv_num_products);
            holder.payMoney = (TextView) convertView.findViewById(R.id.tv_pay_money);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.refundTv = (TextView) convertView.findViewById(R.id.isRefundTv);

            holder.profitMoneyLayout = (LinearLayout) convertView.findViewById(R.id.layout_profit_money);
            holder.profitMoney = (TextView) convertView.findViewById(R.id.tv_profit_money);

            // Stored as the tag so the reuse branch can fetch the holder without repeating
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }

        // Runs for new and recycled rows alike, so every visibility or text a row can change must
        // be set again in onBindData.
        onBindData(holder, tradeArr);

        return convertView;

    }

    /**
     * Reads tradeArr.trade_arr.get(0) unconditionally, so each TradeArr needs at least one
     * sub-trade; when products are shown, that sub-trade's supplier_info must be non-null as well.
     */
    protected void onBindData(OrderItemHolder holder, final TradeArr tradeArr) {

        if (tradeArr.is_show_huidan == 1) {
            holder.shareLayout.setVisibility(View.VISIBLE);
        } else {
            holder.shareLayout.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so that a recycled row acts on its current
        // TradeArr.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 0 opens the product screen, 1 builds the QR share view, and any other value
                // makes the tap do nothing.
                int is_set_trade_receipt_price = tradeArr.is_set_trade_receipt_price;
                if (is_set_trade_receipt_price == 0) {
                    Intent intent = new Intent(mContext, HuidanProductActivity.class);
                    intent.putExtra("trade_id", tradeArr.id);

                    // A non-empty prt_trade_id overwrites the id under the same "trade_id" extra,
                    // so only one id reaches the activity.
                    if (tradeArr.prt_trade_id != null && !"".equals(tradeArr.prt_trade_id)) {
                        intent.putExtra("trade_id", tradeArr.prt_trade_id);
                    }

                    mContext.startActivity(intent);
                } else if (is_set_trade_receipt_price == 1) {
                    String content = "https://m.shop.example/my/details?id=" + tradeArr.prt_trade_id;

                    // Total is edit_price × quantity over every item of every sub-trade plus
                    // shipping; e.g. items 12.5×2 and 3×1 with shipping 5 give 25 + 3 + 5, passed
                    // on as the text "33.0".
                    Double allProductPrice = 0.0;
                    for (int i = 0; i < tradeArr.trade_arr.size(); i++) {
                        List<TradeItemArr> trade_item_arr = tradeArr.trade_arr.get(i).trade_item_arr;
                        for (int j = 0; j < trade_item_arr.size(); j++) {
                            TradeItemArr tradeItemArr = trade_item_arr.get(j);
                            allProductPrice += Utils.str2Double(tradeItemArr.edit_price) * tradeItemArr.quantity;
                        }
                    }
                    Double postagePrice = Utils.str2Double(tradeArr.shipping_price);
                    // The picture and name come from the first item of the first sub-trade, so
                    // both lists must be non-empty here.
                    ShareHuidanQRView shareHuidanQRView = new ShareHuidanQRView(mContext, tradeArr.recv_name, tradeArr.recv_mobile, tradeArr.trade_arr.get(0).trade_item_arr.get(0).img,
                            tradeArr.trade_arr.get(0).name, content, "" + (allProductPrice + postagePrice));
                    // The callback receives the QR image as a file, which the dialog below shares
                    // by its path.
                    shareHuidanQRView.setOnShareImgeToWechatListener(new ShareHuidanQRView.OnShareImgeToWechatListener() {
                        @Override
                        public void shareImgeToWechatListener(final File file) {
                            final ConstomDialog confirmDialog = new ConstomDialog(mContext, "", "");
                            // The exit button only closes the dialog.
                            confirmDialog.setOnExitListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (confirmDialog.isShowing()) {
                                        confirmDialog.dismiss();
                                    }
                                }
                            });
                            // The share happens in this cancel-button listener: ShareUtil is
                            // switched to its MAIFOU mode, then the file path is sent, and a false
                            // result shows the client-unavailable toast.
                            confirmDialog.setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ShareUtil.setAsMAIFOUShare();
                                    if (!ShareUtil.wechatPictureShare(file.getPath(), null)) {
                                        Toast.makeText(mContext,
                                                R.string.wechat_client_inavailable, Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                    if (confirmDialog != null && confirmDialog.isShowing())
                                        confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.show();
                        }
                    });
                    shareHuidanQRView.show();

                }
            }
        });

        // The whole row opens order detail with tradeArr.id, even when a prt_trade_id exists.
        holder.allContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiHelper.startOrderDetail(mContext, tradeArr.id);
            }
        });

        // Only the first sub-trade's flag decides the logistics timeout banner.
        if (tradeArr.trade_arr.get(0).logistics_time_out == 1) {
            holder.logisticsOvertimeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.logisticsOvertimeLayout.setVisibility(View.GONE);
        }

        holder.supplierTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The phone number is read when tapped, so it reflects the bound TradeArr at that
                // moment.
                UiHelper.callPhone(mContext,tradeArr.trade_arr.get(0).supplier_info.tel);
            }
        });

        holder.groupTitle.setText(tradeArr.recv_name);
        holder.groupStatus.setText(tradeArr.show_status);

        List<TradeItemArr> trade = tradeArr.getTradeItemArrShowInTradeList();
        // With no items to show, both product rows are hidden and the count, money, time, profit
        // and refund views are not touched, so a recycled row keeps its previous values there.
        if (!Utils.isListNotEmpty(trade)) {
            holder.content2.setVisibility(View.GONE);
            holder.content3.setVisibility(View.GONE);
        } else {
            holder.content2.setVisibility(View.VISIBLE);
            holder.content3.setVisibility(View.VISIBLE);
            // 显示第一个产品
            showTradeItemView1(trade.get(0), holder, tradeArr.trade_arr.get(0).split_rule, tradeArr.trade_arr.get(0).supplier_info.tel);
            // 显示第二个产品，如果有
            if (trade.size() > 1) {
                holder.content3.setVisibility(View.VISIBLE);
                // Runs after showTradeItemView1, so with two items the second item's timeout state
                // can change the banner already set for the first.
                showTradeItemView2(trade.get(1), holder, tradeArr.trade_arr.get(0).split_rule, tradeArr.trade_arr.get(0).supplier_info.tel);
            } else {
                holder.content3.setVisibility(View.GONE);
            }
            // The count comes from getChildTradeItemInAll, so it can exceed the two rows shown.
            holder.numProducts.setText("共" + tradeArr.getChildTradeItemInAll() + "件");
            holder.payMoney.setText("￥" + tradeArr.total_price);
            // updated_at is turned into a string before formatting, and the result is applied only
            // after the money blocks below.
            String formatTime = GlobalUtils.formatTime("" + tradeArr.updated_at);
            String cordinateMoneyText = "";


            // Reset on every bind; one or both blocks below can make it visible again.
            holder.profitMoneyLayout.setVisibility(View.GONE);

            // Runs only when trade_info is present and fetchOrderType() returns 2; it overrides
            // the pay text set above.
            if (tradeArr.trade_info != null && tradeArr.fetchOrderType() == 2) {
                holder.profitMoneyLayout.setVisibility(View.VISIBLE);

                // 实际付款
                float payMoney = Float.valueOf(tradeArr.total_price);
                // 供货价
                float cordinateMoney = Float.valueOf(tradeArr.trade_info.total_price);
                float profitMoney = 0.0f;

                // 利润的计算方向取决于列表类型
                if (orderType == 2) {
                    // For orderType 2 the profit is supply minus paid: supply 80 and paid 100 give
                    // -20, shown as "￥-20.00"; otherwise 100 - 80 shows "￥20.00".
                    profitMoney = Float.valueOf(cordinateMoney - payMoney);
                } else {
                    profitMoney = Float.valueOf(payMoney - cordinateMoney);
                }

                if (orderType == 2) {
                    // For orderType 2 the pay line shows the supply total instead of the paid
                    // total.
                    cordinateMoneyText = "￥" + tradeArr.trade_info.total_price;
                } else {
                    cordinateMoneyText = "￥" + tradeArr.total_price;
                }

                DecimalFormat format = new DecimalFormat();
                // Pattern "0.00" always prints two decimals and at least one integer digit, e.g. 5
                // gives "5.00" and 0.456 gives "0.46".
                format.applyPattern("0.00");
                String profitMoneyText = "￥" + format.format(profitMoney);
                holder.profitMoney.setText(profitMoneyText);
                holder.payMoney.setText(cordinateMoneyText);
            }

            // Runs after the block above, so for "sq" orders its texts win: first sub-trade
            // share_total_price 120 minus total_price 100 shows "￥20.00", and the pay line shows
            // the trade-level share_total_price.
            if ("sq".equals(tradeArr.trade_arr.get(0).split_rule)) {
                holder.profitMoneyLayout.setVisibility(View.VISIBLE);
                String profitMoneyText = "";
                float profitMoney = Float.valueOf(tradeArr.trade_arr.get(0).share_total_price) - Float.valueOf(tradeArr.trade_arr.get(0).total_price);
                DecimalFormat format = new DecimalFormat();
                format.applyPattern("0.00");
                profitMoneyText = format.format(profitMoney);
                holder.profitMoney.setText("￥" + profitMoneyText);
                holder.payMoney.setText("￥" + tradeArr.share_total_price);
            }

            holder.time.setText(formatTime);

            int has_refund = tradeArr.has_refund;
            TextView refundTv = holder.refundTv;
            // Only the value 1 shows the refund label; any other value hides it.
            if (has_refund == 1) {
                refundTv.setVisibility(View.VISIBLE);
            } else {
                refundTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the first product row; delivery_time_out 1 gives the amber banner, 2 the red one, and
     * any other value hides both the banner and the supplier phone.
     */
    private void showTradeItemView1(TradeItemArr trade, OrderItemHolder holder, String split_rule, String tel) {
        showTradeItemView(trade, holder.logo, holder.title, holder.sell, holder.specification, holder.num, split_rule);

        int delivery_time_out = trade.delivery_time_out;
        // 0 不显示
        // 1 发货将超时
        // 2 发货已超时
        if (delivery_time_out == 1) {
            holder.delayedDelivery.setText("发货将超时");
            holder.delayedDelivery.setVisibility(View.VISIBLE);
            // When tel is null or empty, the supplier phone's visibility is left as it was rather
            // than hidden.
            if (!"".equals(tel) && tel != null) {
                holder.supplierTel.setVisibility(View.VISIBLE);
            }
            holder.delayedDelivery.setTextColor(context.getResources().getColor(R.color.color_FFA94B));
            holder.delayedDelivery.setBackground(context.getResources().getDrawable(R.drawable.background_yellow_border));

        } else if (delivery_time_out == 2) {
            holder.delayedDelivery.setText("发货已超时");
            holder.delayedDelivery.setVisibility(View.VISIBLE);
            if (!"".equals(tel) && tel != null) {
                holder.supplierTel.setVisibility(View.VISIBLE);
            }
            holder.delayedDelivery.setTextColor(context.getResources().getColor(R.color.color_FF4700));
            holder.delayedDelivery.setBackground(context.getResources().getDrawable(R.drawable.background_red_border));
        } else {
            holder.delayedDelivery.setVisibility(View.GONE);
            holder.supplierTel.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same delayedDelivery and supplierTel views as the first item. When called after
     * showTradeItemView1, a timeout here sets the text, colour and visibility; without one, a
     * banner shown for the first item is kept.
     */
    private void showTradeItemView2(TradeItemArr trade, OrderItemHolder holder, String split_rule, String tel) {
        showTradeItemView(trade, holder.logo2, holder.title2, holder.sell2, holder.specification2, holder.num2, split_rule);

        int delivery_time_out = trade.delivery_time_out;
        // 0 不显示
        // 1 发货将超时
        // 2 发货已超时
        if (delivery_time_out == 1) {
            holder.delayedDelivery.setText("发货将超时");
            holder.delayedDelivery.setVisibility(View.VISIBLE);
            if (!"".equals(tel) && tel != null) {
                holder.supplierTel.setVisibility(View.VISIBLE);
            }
            holder.delayedDelivery.setTextColor(context.getResources().getColor(R.color.color_FFA94B));
            holder.delayedDelivery.setBackground(context.getResources().getDrawable(R.drawable.background_yellow_border));
        } else if (delivery_time_out == 2) {
            holder.delayedDelivery.setText("发货已超时");
            holder.delayedDelivery.setVisibility(View.VISIBLE);
            if (!"".equals(tel) && tel != null) {
                holder.supplierTel.setVisibility(View.VISIBLE);
            }
            holder.delayedDelivery.setTextColor(context.getResources().getColor(R.color.color_FF4700));
            holder.delayedDelivery.setBackground(context.getResources().getDrawable(R.drawable.background_red_border));
        } else if (holder.delayedDelivery.getVisibility() != View.VISIBLE) {
            holder.delayedDelivery.setVisibility(View.GONE);
            holder.supplierTel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one product row's picture, title, price, spec and quantity; the price is picked by
     * getPriceBySpliteRule using the sub-trade's split rule.
     */
    private void showTradeItemView(TradeItemArr trade, SimpleDraweeView logo, TextView title, TextView sell,
                                   TextView specification, TextView num, String split_rule) {
        // getDimension returns pixels as a float, and the cast drops the fraction before
        // Utils.qiniuUrlProcess builds the sized image URL.
        int targetSize = (int) mContext.getResources().getDimension(R.dimen.size64);
        logo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(trade.img, targetSize)));

        title.setText(trade.title);
        String price = trade.getPriceBySpliteRule(split_rule);
        sell.setText("¥" + price);

        String specificationText = "默认规格";
        List<PropsArrBean> props_arr = trade.props_arr;
        // A null props_arr keeps the default spec text, but an empty list yields an empty string;
        // each property adds "label: name" followed by two spaces.
        if (props_arr != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (PropsArrBean arr : props_arr) {
                stringBuilder.append(arr.getLabel());
                stringBuilder.append(": ");
                stringBuilder.append(arr.getName());
                stringBuilder.append("  ");
            }
            specificationText = stringBuilder.toString();
        }
        specification.setText(specificationText);
        num.setText("x " + trade.quantity);

    }

    public void setProductInall(int productInall) {
        this.productInall = productInall;
    }

    private int productInall;

    /**
     * Holds the views found once per inflated row: two product slots
     * (logo/title/sell/specification/num and their "2" copies), their container views content2 and
     * content3, and the shared order-level fields.
     */
    class OrderItemHolder {
        LinearLayout allContent;
        LinearLayout shareLayout;
        LinearLayout logisticsOvertimeLayout;
        int position;
        TextView groupTitle;
        TextView groupStatus;

        SimpleDraweeView logo;
        TextView title;
        TextView sell;
        TextView specification;
        TextView delayedDelivery;
        TextView supplierTel;
        TextView num;

        SimpleDraweeView logo2;
        TextView title2;
        TextView sell2;
        TextView specification2;
        TextView num2;

        View content2;
        View content3;

        TextView numProducts;
        TextView payMoney;
        TextView time;
        TextView refundTv;

        LinearLayout profitMoneyLayout;
        TextView profitMoney;

    }
}
