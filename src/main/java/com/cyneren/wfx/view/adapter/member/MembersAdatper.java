/*
 * Lists members grouped by the first character of their sort letters, for use with a
 * PinnedHeaderListView. A section number is the character code of that first character, so "Bob"
 * gives 66. getPositionForSection scans from the top for the first member whose upper-cased first
 * character has that code, and a row shows its inline letter header only when it is that first
 * match. Headers therefore fall at group starts only when the list is ordered by sort letters. The
 * pinned header reuses the member row layout with the item body hidden.
 */
package com.cyneren.wfx.view.adapter.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.view.adapter.BaseViewHoulder;
import com.cyneren.wfx.view.adapter.MyAdapter;
import com.cyneren.wfx.module.view.widget.pinnedHeaderlistview.PinnedHeaderListView;

import java.util.List;

/**
 * 会员列表适配器
 */
public class MembersAdatper extends MyAdapter<MemberBean>implements SectionIndexer, PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    /**
     * Every pinned header reports this same view type, 0.
     */
    private static int HEADER_VIEW_TYPE = 0;
        private List<MemberBean>memberBeanList;
  public MembersAdatper(List<MemberBean> datas, Context context) {
        super(datas, context);
      // The section methods read this reference directly, so it is the same list object passed to
      // the superclass.
      memberBeanList = datas;
    }
    @Override
    protected int getItemRes() {
        return R.layout.item_memeber;
    }

    @Override
    protected BaseViewHoulder createViewHoulder() {
        return new ViewHoulder();
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHoulder baseViewHoulder) {
        ViewHoulder viewHolder = (ViewHoulder) baseViewHoulder;
        viewHolder.sort_key_layout = (ViewGroup) convertView.findViewById(R.id.sort_key_layout);
        viewHolder.sort_key = (TextView) convertView.findViewById(R.id.sort_key);
        viewHolder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.name_layout);
        viewHolder.iconCustomer = (ImageView) convertView.findViewById(R.id.icon_customer);
        viewHolder.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
        viewHolder.tvCustomerMobile = (TextView) convertView.findViewById(R.id.tv_customer_mobile);
        viewHolder.tvCustermNumber = (TextView) convertView.findViewById(R.id.tv_custerm_number);

    }

    @Override
    protected void setItemValue(int position, BaseViewHoulder baseViewHoulder) {
        ViewHoulder viewholder = (ViewHoulder)baseViewHoulder;
        MemberBean memberBean = getItem(position);
        viewholder.tvCustomerName.setText(AddressUtil.getName(mContext,memberBean));
        viewholder.tvCustomerMobile.setText(memberBean.getMobile());
        viewholder.tvCustermNumber.setText(AddressUtil.getAddressCount(mContext,memberBean));
        // Example: a row whose sort letters start with "B" has section 66; if the first "B" member
        // is at position 2, row 2 shows the "B" header and rows 3 and later in that group hide it.
        int section = getSectionForPosition(position);
        if(position == getPositionForSection(section)){
            viewholder.sort_key_layout.setVisibility(View.VISIBLE);
            // GONE removes the header space on rows that are not first in their group, so only
            // group starts are taller.
            viewholder.sort_key.setText(memberBean.getSortLetters());
        }else{
            viewholder.sort_key_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object[] getSections() {
        // An empty array means no section labels are offered through SectionIndexer.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan from the top, so each call costs up to getCount steps, and setItemValue
        // and isSectionHeader call it once per row.
        for (int i = 0; i <getCount(); i++) {
            String sortStr = memberBeanList.get(i).getSortLetters();
            // Each member needs a non-empty sort string, since charAt(0) throws on an empty one.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        // -1 means no member starts with that code, so no position can match it as a header.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The first character is returned as its int code, for example 'A' gives 65.
        return memberBeanList.get(position).getSortLetters().charAt(0);
    }

    @Override
    public boolean isSectionHeader(int position) {
        int section = getSectionForPosition(position);
        return position == getPositionForSection(section);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The member row layout is reused so the header matches the inline letter header's
            // look.
            convertView = mInflater.inflate(getItemRes(), null);
        }
        // Hiding rl_item leaves only the letter area visible in the pinned header.
        convertView.findViewById(R.id.rl_item).setVisibility(View.GONE);
        TextView sort_key = (TextView) convertView.findViewById(R.id.sort_key);
        // The section code is cast back to its character, so 65 becomes "A".
        sort_key.setText(String.valueOf(((char) section)));
        return convertView;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }
    class ViewHoulder extends BaseViewHoulder {
            TextView sort_key;
            ViewGroup sort_key_layout;
            RelativeLayout nameLayout;
            ImageView iconCustomer;
            TextView tvCustomerName;
            TextView tvCustomerMobile;
            TextView tvCustermNumber;

        }
    }
