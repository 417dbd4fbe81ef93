/*
 * Shows one card per selectable enterprise with its logo, title and credit level, plus a status
 * button that is either an inert selected label or a switch button. Tapping the switch button
 * opens a confirmation dialog. Only a confirmed choice reaches the OnChangeListener given to the
 * three-argument constructor, which receives that row's item. Which row counts as selected comes
 * entirely from each item's isSelect flag, and the adapter never changes that flag, so the
 * listener's owner must update the data and refresh the list for the labels to move.
 */
package com.cyneren.wfx.module.enterprise.select;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.supplier.EnterpriseSelectBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class EnterpriseSelectAdapter extends BaseRecyclerAdapter<EnterpriseSelectBean.EnterpriseSelect> {

    private OnChangeListener onChangeListener;

    /**
     * Holds the four child views of one item layout so binding does not look them up again.
     */
    class EnterpriseSelectHolder extends Holder{
        SimpleDraweeView logoView;
        TextView titleView;
        TextView statusView;
        LinearLayout levelLayout;

        public EnterpriseSelectHolder(View itemView) {
            super(itemView);
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_supplier);
            statusView = (TextView) itemView.findViewById(R.id.tv_staue);
            levelLayout = (LinearLayout) itemView.findViewById(R.id.ll_Level);
        }
    }

    /**
     * Called once per confirmed switch, after the dialog has been dismissed, with the item whose
     * button was tapped.
     */
    public interface OnChangeListener {
        void changeSupplier(EnterpriseSelectBean.EnterpriseSelect select);
    }

    public EnterpriseSelectAdapter(Context context) {
        super(context);
    }

    /**
     * The listener is only set here; an adapter built with the context-only constructor has a null
     * listener, so confirming a switch from it does nothing.
     */
    public EnterpriseSelectAdapter(Context context, List<EnterpriseSelectBean.EnterpriseSelect> data, OnChangeListener onChangeListener){
        super(context,data);
        this.onChangeListener = onChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enterprise_select, null);
        return new EnterpriseSelectHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int RealPosition, final EnterpriseSelectBean.EnterpriseSelect data) {
        EnterpriseSelectHolder holder1 = (EnterpriseSelectHolder) holder;
        if(!TextUtils.isEmpty(data.supplier_title)){
            holder1.titleView.setText(data.supplier_title);
        }
        holder1.logoView.setImageURI(Uri.parse(Utils.qiniuUrlProcess(data.supplier_logo)));
        UiHelper.addViewToLevelLayout(data.credit_level,holder1.levelLayout);

        if(data.isSelect){
            holder1.statusView.setText("已选");
            holder1.statusView.setTextColor(mContext.getResources().getColor(R.color.color_555));
            holder1.statusView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_shape));
            // Removing the listener makes the selected label do nothing when tapped, even if this
            // holder previously showed a switchable item.
            holder1.statusView.setOnClickListener(null);
        }else {
            holder1.statusView.setText("切换");
            holder1.statusView.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
            holder1.statusView.setBackground(SkinResourceUtil.getDrawable(R.drawable.bg_red_shape));
            holder1.statusView.setClickable(true);
            // The listener captures this bind's final data, so the dialog always refers to the
            // item shown when the row was bound.
            holder1.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(data);
                }
            });
        }
    }

    /**
     * The positive button dismisses first and then forwards data to the listener, while the
     * negative button only dismisses; either way nothing in the list changes here.
     */
    private void showDialog(final EnterpriseSelectBean.EnterpriseSelect data) {
        new AlertDialog.Builder(mContext).setMessage("是否切换供应商?").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onChangeListener != null) {
                            onChangeListener.changeSupplier(data);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
