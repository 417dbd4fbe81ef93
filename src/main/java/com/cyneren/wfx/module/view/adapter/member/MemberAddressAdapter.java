/*
 * Binds a list of address entries to rows that show the name, mobile number and full address, and
 * marks the default address with an icon. bindViewById fills the holder's view references, and
 * setItemValue then writes the current entry into them. The adapter itself is the click listener
 * for every row. A tap on the mobile text dials that number, and a tap on the arrow hands the
 * row's address entry to an optional delegate.
 */
package com.cyneren.wfx.module.view.adapter.member;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvador.comm.DeviceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;

import java.util.List;

public class MemberAddressAdapter extends MyAdapter<Address_arrEntity> implements View.OnClickListener {

    private MemberAddressAdapterDelegate memberAddressAdapterDelegate;

    public MemberAddressAdapter(List<Address_arrEntity> objects, Context context) {
        super(objects, context);
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_address_list;
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new MemberAddressViewHolder();
    }

    /**
     * Listeners are attached when the views are looked up, not on each bind. The arrow's tag, set
     * in setItemValue, is what ties a click back to the row's data.
     */
    @Override
    protected void bindViewById(View view, BaseViewHolder baseViewHolder) {
        MemberAddressViewHolder holder = (MemberAddressViewHolder) baseViewHolder;
        holder.nameText = (TextView) view.findViewById(R.id.tv_customer_name);
        holder.mobileText = (TextView) view.findViewById(R.id.tv_customer_mobile);
        holder.addressText = (TextView) view.findViewById(R.id.tv_address_detial);

        holder.selectIcon = (ImageView) view.findViewById(R.id.icon_select);
        holder.arrowIcon = (ImageView) view.findViewById(R.id.iv_right_arrow);
        holder.mobileText.setOnClickListener(this);
        holder.arrowIcon.setOnClickListener(this);
    }

    @Override
    protected void setItemValue(int position, BaseViewHolder baseViewHolder) {
        MemberAddressViewHolder holder = (MemberAddressViewHolder) baseViewHolder;
        Address_arrEntity addressEntity = getItem(position);
        holder.mobileText.setText(addressEntity.getMobile());
        holder.nameText.setText(AddressUtil.getName(mContext, addressEntity));
        holder.addressText.setText(AddressUtil.getAddressDetail(addressEntity));

        // The tag is set on every bind, so for a reused row view onClick gets the entry the row
        // shows now, not an earlier one.
        holder.arrowIcon.setTag(addressEntity);
        // Only a default_tag of exactly 1 shows the select icon. INVISIBLE hides it but keeps its
        // layout space, so the rest of the row does not shift.
        int selectVisibility = View.INVISIBLE;
        if (addressEntity.getDefault_tag() == 1) {
            selectVisibility = View.VISIBLE;
        }
        holder.selectIcon.setVisibility(selectVisibility);

    }

    /**
     * Picks the action by view id. The mobile case dials whatever text the tapped view shows. An
     * arrow tap does nothing when no delegate has been set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_mobile:
                DeviceUtil.callPhone(mContext, ((TextView) v).getText().toString());
                break;
            case R.id.iv_right_arrow:
                Object object = v.getTag();
                if (memberAddressAdapterDelegate != null) {
                    memberAddressAdapterDelegate.goDetail((Address_arrEntity) object);
                }
                break;
        }
    }

    /**
     * Returns this, so the call can be chained right after the constructor.
     */
    public MemberAddressAdapter setMemberAddressAdapterDelegate(MemberAddressAdapterDelegate memberAddressAdapterDelegate) {
        this.memberAddressAdapterDelegate = memberAddressAdapterDelegate;
        return this;
    }

    /**
     * Receives the entry whose arrow was tapped, read back from the arrow view's tag.
     */
    public interface MemberAddressAdapterDelegate {
        void goDetail(Address_arrEntity object);
    }

    class MemberAddressViewHolder extends BaseViewHolder {
        private TextView nameText;
        private TextView mobileText;
        private TextView addressText;
        private ImageView selectIcon;
        private ImageView arrowIcon;
    }

}
