/*
 * Lists a member's saved addresses, supplying MyAdapter with the row layout, a holder, the view
 * lookups and the per-position binding. Each row shows the name and full address text built by
 * AddressUtil, the mobile number, and a marker when the address is the default. The arrow image
 * carries its row's address as a tag; clicking it opens ActivityEditAddress with that address
 * serialized to JSON by fastjson, the member_id and a view type of 0. With isChooseAddaress set,
 * the screen is started for a result with request code 1002, which needs mContext to be an
 * Activity; otherwise it is started plainly.
 */
package com.cyneren.wfx.view.adapter.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.view.adapter.BaseViewHoulder;
import com.cyneren.wfx.view.adapter.MyAdapter;
import com.cyneren.wfx.view.address.ActivityEditAddress;

import java.util.List;

/**
 * 我的地址列表适配器
 */
public class MemberAddressAdapter extends MyAdapter<Address_arrEntity> implements View.OnClickListener {
    private String member_id;
    /**
     * Chooses how a click starts the edit screen: for a result when true, as a plain start when
     * false.
     */
    private boolean isChooseAddaress ;
    public MemberAddressAdapter(List<Address_arrEntity> datas, Context context) {
        super(datas, context);
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public boolean isChooseAddaress() {
        return isChooseAddaress;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MemberAddressAdapter setIsChooseAddaress(boolean isChooseAddaress) {
        this.isChooseAddaress = isChooseAddaress;
        return this;
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_address_list;
    }

    @Override
    protected BaseViewHoulder createViewHoulder() {
        return new Viewholder();
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHoulder baseViewHoulder) {
        Viewholder viewHolder = (Viewholder) baseViewHoulder;
        viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
        viewHolder.tvCustomerMobile = (TextView) convertView.findViewById(R.id.tv_customer_mobile);
        viewHolder.tvAddressDetial = (TextView) convertView.findViewById(R.id.tv_address_detial);
        viewHolder.icon_select = (ImageView) convertView.findViewById(R.id.icon_select);
        viewHolder.iv_right_arrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
        // One listener, the adapter itself, serves every row; it finds the clicked row's data
        // through the arrow's tag, not through a position.
        viewHolder.iv_right_arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_arrow:
                // The tag is the Address_arrEntity that setItemValue last bound to this arrow.
                Object o = v.getTag();
                Intent intent = new Intent(mContext, ActivityEditAddress.class);
                intent.putExtra("key_view_type",0);
                intent.putExtra("key_address_arr", JSON.toJSONString((Address_arrEntity)o));
                // member_id is read at click time, so it is null here unless setMember_id ran
                // first.
                intent.putExtra("key_customer_id",member_id);
                if(isChooseAddaress){
                    intent.putExtra("key_choose_address",true);
                    ((Activity) mContext).startActivityForResult(intent, 1002);
                }else {
                    mContext.startActivity(intent);
                }
                break;

        }
    }

    @Override
    protected void setItemValue(int position, BaseViewHoulder baseViewHoulder) {
        Viewholder viewHolder = (Viewholder) baseViewHoulder;
        Address_arrEntity address_arrEntity = getItem(position);

        viewHolder.tvCustomerMobile.setText(address_arrEntity.getMobile());
        viewHolder.tvCustomerName.setText(AddressUtil.getName(mContext, address_arrEntity));
        viewHolder.tvAddressDetial.setText(AddressUtil.getAddressDetail(address_arrEntity));
        // The tag is refreshed on every bind, so a recycled arrow always points at the address it
        // currently shows.
        viewHolder.iv_right_arrow.setTag(address_arrEntity);
        // Only a default_tag of exactly 1 shows the marker; any other value hides it while keeping
        // its space.
        int visibility = address_arrEntity.getDefault_tag() == 1 ? View.VISIBLE : View.INVISIBLE;
        viewHolder.icon_select.setVisibility(visibility);
    }

    class Viewholder extends BaseViewHoulder {
        private TextView tvCustomerName;
        private TextView tvAddressDetial;
        private TextView tvCustomerMobile;
        private ImageView icon_select;
        private ImageView iv_right_arrow;
    }
}
