/*
 * Renders each group-buy entry into a list row and handles the row's two bottom buttons. onBind
 * fills in the image, title, price, member count, start and end times and, when enabled, a status
 * badge. It then calls setBottomLayout and wires the left and right buttons to onLeftClick and
 * onRightClick. Subclasses change behaviour through the hooks isShowStatusTv, setBottomLayout,
 * onLeftClick and onRightClick. By default no badge is shown, the left button shares the entry and
 * the right button opens its group list page in a web view.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.GroupCombinationBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareGroupBuyPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;

import java.util.List;

/**
 * 我的团购适配器基类
 */

public class BaseGroupCombinationListAdapter extends BaseRecyclerAdapter<GroupCombinationBean> {
    public BaseGroupCombinationListAdapter(Context context) {
        super(context);
    }

    public BaseGroupCombinationListAdapter(Context context, List<GroupCombinationBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_group_combination_list, parent, false);
        // Each row gets a GroupCombinationViewHolder, which onBind later casts back.
        return new GroupCombinationViewHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, final GroupCombinationBean data) {
        GroupCombinationViewHolder groupCombinationViewHolder = (GroupCombinationViewHolder) holder;
        // The divider shows only above the first row.
        groupCombinationViewHolder.beginningDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The image URL is first passed through Utils.qiniuUrlProcess with the 40dp avatar size in
        // pixels.
        groupCombinationViewHolder.productImage.setImageURI(Utils.qiniuUrlProcess(data.img,
                mContext.getResources().getDimensionPixelSize(R.dimen.avatarSize40dp)));
        groupCombinationViewHolder.productNameTv.setText(data.title);
        // The price is shown after the currency string resource.
        groupCombinationViewHolder.productGroupPrice.setText(mContext.getString(R.string.rmb) + data.price);
        groupCombinationViewHolder.groupMemberNumTv.setText(data.join_num + " 人");
        groupCombinationViewHolder.groupBeginTimeTv.setText(data.getTime(data.start_time));
        groupCombinationViewHolder.groupEndTimeTv.setText(data.getTime(data.end_time));
        // Only subclasses whose isShowStatusTv returns true show the badge. Statuses 1 and 2 share
        // the highlight color and outlined background, while status 3 is greyed out.
        if(isShowStatusTv()) {
            groupCombinationViewHolder.statusTv.setVisibility(View.VISIBLE);
            String statusStr = "";
            int color = 0;
            int drawableRes = 0;
            switch (data.status) {
                case 1: //未开启
                    statusStr = "未开启";
                    color = R.color.color_ff5236;
                    drawableRes = R.drawable.rectangle_round_default_btn_stroke;
                    break;
                case 2: //进行中
                    statusStr = "进行中";
                    color = R.color.color_ff5236;
                    drawableRes = R.drawable.rectangle_round_default_btn_stroke;
                    break;
                case 3: //已结束
                    statusStr = "已结束";
                    color = R.color.color_999;
                    drawableRes = R.drawable.rectangle_round_white_graystroke;
                    break;
            }

            groupCombinationViewHolder.statusTv.setText(statusStr);
            groupCombinationViewHolder.statusTv.setTextColor(mContext.getResources().getColor(color));
            groupCombinationViewHolder.statusTv.setBackgroundResource(drawableRes);
        }else{
            groupCombinationViewHolder.statusTv.setVisibility(View.GONE);
        }

        //设置底部左右布局
        setBottomLayout(groupCombinationViewHolder, position, data);

        // New listeners are set on every bind, capturing this row's position and data, so a
        // recycled holder never fires for the row it showed before.
        groupCombinationViewHolder.leftBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(position, data);
            }
        });
        groupCombinationViewHolder.rightBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(position, data);
            }
        });
    }

    /**
     * Default labels only; visibility and icons are left to the subclasses that change them.
     */
    protected void setBottomLayout(GroupCombinationViewHolder viewHolder, int position, GroupCombinationBean data){
        viewHolder.leftBottomTv.setText(R.string.pintuanStart);
        viewHolder.rightBottomTv.setText("团列表");
    };

    /**
     * 点击右按钮
     * @param position
     * @param data
     */
    protected void onRightClick(int position, GroupCombinationBean data) {
        // Opens the entry's tuan_list_url in the app's web view screen.
        UiHelper.startYLBaseWebViewActivity(mContext, data.tuan_list_url);
    }

    /**
     * 点击左按钮
     * @param position
     * @param data
     */
    protected void onLeftClick(int position, GroupCombinationBean data) {
        // By default the left button shares the entry.
        onShare(data);
    }

    /**
     * Returning false hides the status badge; subclasses override this to show it.
     */
    protected boolean isShowStatusTv() {
        return false;
    }

    /**
     * Builds a new share dialog on each call, with a presenter fed the entry's image and
     * pt_product_id, then attaches the presenter and shows the dialog.
     */
    protected void onShare(GroupCombinationBean data){
        ShareDialog shareDialog = new ShareDialog(mContext);
        ShareGroupBuyPresenter presenter = new ShareGroupBuyPresenter(shareDialog, new ShareGroupBuyRepository(data.img, data.pt_product_id));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    /**
     * Caches the row's views once per holder. statusTv and beginningDivider are package-private,
     * while the other fields are public.
     */
    public class GroupCombinationViewHolder extends RecyclerView.ViewHolder {
        public TextView rightBottomTv;
        public FrameLayout rightBottomLayout;
        public TextView leftBottomTv;
        public FrameLayout leftBottomLayout;
        public TextView groupEndTimeTv;
        public TextView groupBeginTimeTv;
        public TextView productGroupPrice;
        public TextView productNameTv;
        public TextView groupMemberNumTv;
        public SimpleDraweeView productImage;
        TextView statusTv;
        View beginningDivider;

        public GroupCombinationViewHolder(View itemView) {
            super(itemView);
            beginningDivider = itemView.findViewById(R.id.beginningDivider);
            rightBottomLayout = (FrameLayout) itemView.findViewById(R.id.rightBottomLayout);
            rightBottomTv = (TextView) itemView.findViewById(R.id.rightBottomTv);
            leftBottomLayout = (FrameLayout) itemView.findViewById(R.id.leftBottomLayout);
            leftBottomTv = (TextView) itemView.findViewById(R.id.leftBottomTv);
            groupEndTimeTv = (TextView) itemView.findViewById(R.id.groupEndTimeTv);
            groupBeginTimeTv = (TextView) itemView.findViewById(R.id.groupBeginTimeTv);
            groupMemberNumTv = (TextView) itemView.findViewById(R.id.groupMemberNumTv);
            productGroupPrice = (TextView) itemView.findViewById(R.id.productGroupPrice);
            productNameTv = (TextView) itemView.findViewById(R.id.productNameTv);
            productImage = (SimpleDraweeView) itemView.findViewById(R.id.productImage);
            statusTv = (TextView) itemView.findViewById(R.id.statusTv);
        }
    }
}
