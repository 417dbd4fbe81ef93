/*
 * Binds the line items of an order to rows of the item_order_content layout. Each row shows the
 * image, a price chosen by the split rule, the quantity, the source team, the joined spec names
 * and a delivery-delay badge. Each row also gets refund and comment buttons that open web pages.
 * Order-level values (status, financial status, parent trade id) come in through setters and are
 * read on every getView call, so they must be set before the list is drawn or refreshed.
 * Subclasses can take over the coupon area through configCouponView; the base version hides it.
 */
package com.cyneren.wfx.module.view.trade;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shopcart.PropsArrBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.OrderConfirm.OrderConfirmListAdapter;
import com.cyneren.wfx.module.view.widget.CouponItemView;

import java.util.List;

/**
 * 定单商品列表适配器
 */
public class TradeContentAdapter extends ArrayListAdapter<TradeItemArr> {

    /**
     * Passed to getPriceBySpliteRule to pick which price each row shows; it stays null when the
     * two-argument constructor is used.
     */
    protected String splite_rule;      //分账规则
    /**
     * Only set by the four-argument constructor but read by every row click; rows built through
     * the other constructors leave it null and always open the product detail page.
     */
    protected TradeArr trade;

    private String status;             //订单的当前状态
    /**
     * A null value counts as refundable, because canShowRefund only rejects "pending" and
     * "partially_paid".
     */
    private String financialStatus;    //订单的支付状态, 通过这个状态判断能不能退款
    /**
     * Goes into both the refund and comment URLs; it is null until setPrt_trade_id is called.
     */
    private String prt_trade_id;
    private boolean isPending = true;
    protected int parentPosition = -1; //父列表的位置
    protected Activity mContext;
    /**
     * Kept apart from trade: only the setter and getter touch it, and getView never reads it.
     */
    protected TradeArr tradeArr;
    /**
     * Filled automatically when the hosting activity implements the interface, or replaced later
     * through the setter.
     */
    protected OnStartSelectCouponListener onStartSelectCouponListener;
    protected OrderConfirmListAdapter parentAdapter;

    public TradeContentAdapter(Activity context) {
        this(context,(List <TradeItemArr>)null);
    }

    /**
     * The only constructor that sets trade, which the row click checks to block "taste" orders.
     */
    public TradeContentAdapter(Activity context, TradeArr trade, List <TradeItemArr> detail, String rule) {
        this(context, detail);
        splite_rule = rule;
        this.trade = trade;
    }

    public TradeContentAdapter(Activity context,List <TradeItemArr> detail){
        super(context, detail);
        mContext = context;
        // An activity that implements the interface becomes the coupon listener without any extra
        // call.
        if (context instanceof OnStartSelectCouponListener){
            onStartSelectCouponListener = (OnStartSelectCouponListener) context;
        }
    }

    public TradeContentAdapter(Activity context, List <TradeItemArr> detail, String splite_rule) {
        this(context, detail);
        this.mContext = context;
        this.splite_rule = splite_rule;
    }

    /**
     * Hides the coupon view on every bind, so a recycled row never keeps coupon content;
     * overriding this is the way to show it.
     */
    protected void configCouponView(ViewHolder holder, TradeItemArr item, int position){
        holder.couponItemView.setVisibility(View.GONE);
    }

    /**
     * 是否可以添加评价或查看评价详情
     */
    private boolean isAllowComment(TradeItemArr item) {
        // True when either flag is exactly 1; any other value, including 0, counts as not set.
        return item.permit_bshop_rate == 1 ||
           item.bshop_rate == 1;
    }

    /**
     * Returns false while status is null, so the refund button stays hidden for unset orders.
     */
    private boolean isOpening() {
        return "open".equals(status);
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public TradeArr getTradeArr() {
        return tradeArr;
    }

    protected class ViewHolder {
        private TextView commentTv;
        private TextView refundTv;
        private TextView teamNameTv;
        private SimpleDraweeView ivLogo;
        private TextView orderItemPriceTv;
        private TextView tvNum;
        private TextView tvTitle;
        private TextView tvSpecification;
        public CouponItemView couponItemView;
        private TextView tv_delayed_delivery;

        public ViewHolder(View root) {
            ivLogo = (SimpleDraweeView) root.findViewById(R.id.iv_logo);
            orderItemPriceTv = (TextView) root.findViewById(R.id.orderItemPriceTv);
            tvNum = (TextView) root.findViewById(R.id.tv_num);
            tvTitle = (TextView) root.findViewById(R.id.tv_title);
            tvSpecification = (TextView) root.findViewById(R.id.tv_specification);
            teamNameTv = (TextView) root.findViewById(R.id.teamNameTv);
            refundTv = (TextView) root.findViewById(R.id.refundTv);
            commentTv = (TextView) root.findViewById(R.id.commentTv);
            couponItemView = (CouponItemView) root.findViewById(R.id.couponItemView);
            tv_delayed_delivery = (TextView)root.findViewById(R.id.tv_delayed_delivery);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder pattern: the layout is inflated and its views are looked up once, and
        // recycled rows reuse the holder stored in the tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_content, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TradeItemArr item = mList.get(position);

        /******************************** start 促销信息 **************************************/
        configCouponView(holder, item, position);
        /******************************** end 促销信息 **************************************/

        // 商品logo
        holder.ivLogo.setImageURI(Uri.parse(Utils.qiniuUrlProcess(item.img, Utils.dp2px(mContext, 60))));
        // 商品价格
        holder.orderItemPriceTv.setText(Utils.getPriceValue(item.getPriceBySpliteRule(splite_rule)));
        // 商品数量
        holder.tvNum.setText("x" + item.quantity);
        // An empty or null team name hides the label, so a recycled row does not show the previous
        // item's team.
        if (TextUtils.isEmpty(item.team_name)) {
            holder.teamNameTv.setVisibility(View.GONE);
        } else {
            holder.teamNameTv.setVisibility(View.VISIBLE);
            holder.teamNameTv.setText("商品来自 " + item.team_name);
        }

        // 商品标题
        holder.tvTitle.setText(item.title);

        // 规格
        StringBuilder builder = new StringBuilder("");
        // Each spec name is followed by two spaces, so "Red" and "XL" give "Red  XL  ". A null
        // list, an empty list or only blank names falls back to the default-spec text.
        List <PropsArrBean> props_arr = item.props_arr;
        if (props_arr != null) {
            for (PropsArrBean props : props_arr) {
                builder.append(props.getName()).append("  ");
            }
        }

        String propsStr = builder.toString();
        // Trimming makes a string made only of separator spaces count as empty.
        if (TextUtils.isEmpty(propsStr.trim())) {
            propsStr = "默认规格";
        }
        holder.tvSpecification.setText(propsStr);
        // The listener is replaced on every bind so that it captures the current item rather than
        // the item the recycled row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only applies when trade was given; for "taste" orders a tap does nothing.
                if (trade != null && "taste".equals(trade.trade_type)) {
                    return;
                }
                UiHelper.startProductDetail(mContext, item.team_id, item.product_id);
            }
        });

        //发货情况
        switch (item.delivery_time_out) {
            // 0 and any unexpected value hide the badge; 1 shows the orange "will time out" style,
            // 2 the red "timed out" style.
            case 0:
                holder.tv_delayed_delivery.setVisibility(View.GONE);
                break;
            case 1:
                holder.tv_delayed_delivery.setText("发货将超时");
                holder.tv_delayed_delivery.setVisibility(View.VISIBLE);
                holder.tv_delayed_delivery.setTextColor(mContext.getResources().getColor(R.color.color_FFA94B));
                holder.tv_delayed_delivery.setBackground(mContext.getResources().getDrawable(R.drawable.background_yellow_border));
                break;
            case 2:
                holder.tv_delayed_delivery.setText("发货已超时");
                holder.tv_delayed_delivery.setVisibility(View.VISIBLE);
                holder.tv_delayed_delivery.setTextColor(mContext.getResources().getColor(R.color.color_FF4700));
                holder.tv_delayed_delivery.setBackground(mContext.getResources().getDrawable(R.drawable.background_red_border));
                break;
            default:
                holder.tv_delayed_delivery.setVisibility(View.GONE);
                break;
        }

        // Example: with financialStatus "paid", status "closed" and no refund_status, the button
        // is hidden. With a refund_status present it shows "退款详情" whatever the order status.
        if (canShowRefund()) {
            holder.refundTv.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.refund_status)) {
                // 退款详情
                holder.refundTv.setText("退款详情");
            } else {
                if (isOpening()) {
                    // 展示退款
                    holder.refundTv.setText("退款");
                } else {
                    // 不展示退款
                    holder.refundTv.setVisibility(View.GONE);
                }

            }
        } else {
            holder.refundTv.setVisibility(View.GONE);
        }

        // Attached even when the button is hidden. It uses the same refund_status test to pick the
        // apply URL or the progress URL, both prefixed with the configured domain.
        holder.refundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String refundUrl;
                if (TextUtils.isEmpty(item.refund_status)) {
                    // 退款申请
                    refundUrl = ShopConfig.getInstance().getYlDomain() + ServerUrl.MY.GetRefundApplyUrl(
                        prt_trade_id, item.item_id, item.sku_id);
                } else {
                    // 退款详情
                    refundUrl = ShopConfig.getInstance().getYlDomain() + ServerUrl.MY.GetRefundProcessUrl(
                        prt_trade_id, item.item_id, item.sku_id);
                }
                UiHelper.startYLBaseWebViewActivity(mContext, refundUrl, false);
            }
        });

        // Reset before the check because rows are recycled; the listener below is set only when
        // the button is visible.
        holder.commentTv.setVisibility(View.GONE);
        if (isAllowComment(item)) {
            holder.commentTv.setVisibility(View.VISIBLE);
            // permit_bshop_rate is checked second, so when both flags are 1 its label is the one
            // shown.
            if (item.bshop_rate == 1) {
                holder.commentTv.setText("评价详情");
            }
            if (item.permit_bshop_rate == 1) {
                holder.commentTv.setText("添加评价");
            }
            holder.commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url;
                    // The URL is chosen from bshop_rate alone: the detail page when it is 1,
                    // otherwise the add-comment page.
                    if (item.bshop_rate == 1) {
                        url = ServerUrl.getCommentDetailUrl(prt_trade_id, item.item_id);
                    } else {
                        url = ServerUrl.getAddOrderCommentUrl(prt_trade_id, item.item_id);
                    }
                    UiHelper.startYLBaseWebViewActivity(mContext, url);
                }
            });
        }

        return convertView;
    }

    /**
     * A null status passes, so the refund area is considered only once payment is neither pending
     * nor partial.
     */
    private boolean canShowRefund() {
        return !"pending".equals(financialStatus) && !"partially_paid"
            .equals(financialStatus);
    }

    public void setFinancialStatus(String financialStatus) {
        this.financialStatus = financialStatus;
    }

    public void setOnStartSelectCouponListener(OnStartSelectCouponListener onStartSelectCouponListener) {
        this.onStartSelectCouponListener = onStartSelectCouponListener;
    }

    public void setParentAdapter(OrderConfirmListAdapter parentAdapter) {
        this.parentAdapter = parentAdapter;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setPrt_trade_id(String prt_trade_id) {
        this.prt_trade_id = prt_trade_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradeArr(TradeArr tradeArr) {
        this.tradeArr = tradeArr;
    }

    /**
     * Gives the item and its row position to whoever starts coupon selection.
     */
    public interface OnStartSelectCouponListener {
        void onStartSelectCoupon(TradeItemArr targetedOrder, int position);
    }
}
