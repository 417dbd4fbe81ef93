/*
 * Shows members from a cursor as a list grouped into lettered sections, with a header strip on the
 * first row of each section and a separate pinned header view for PinnedHeaderListView.
 * changeCursor takes per-section row counts and titles and turns the counts into start offsets.
 * getSectionForPosition and getPositionForSection use those offsets to map rows to sections and
 * back. getItemPlacementInSection derives a row's header text and first/last flags and caches the
 * result for the last position asked. A tap on a mobile number dials it.
 */
package com.cyneren.wfx.module.view.adapter.member;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.DeviceUtil;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.widget.pinnedHeaderlistview.PinnedHeaderListView;

import java.util.Arrays;

public class MembersAdapter extends CursorAdapter implements View.OnClickListener, PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    /**
     * Every pinned header uses this one view type, which getSectionHeaderViewType returns.
     */
    private static int HEADER_VIEW_TYPE = 0;
    private Context mContext;
    private LayoutInflater inflater;
    private String[] mSections; // section 数组 demo: A B#
    private int[] mPositions;  // section 起始position  demo: 0,5
    /**
     * Equals the sum of all section counts, set in changeCursor. Positions at or beyond it map to
     * no section.
     */
    private int mCount;          //总数

    public MembersAdapter(Context context, Cursor c) {
        super(context, c, false);
        mContext = context;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Shows the header strip only on a section's first row. Other rows use GONE, so the strip
     * takes no space on them.
     */
    protected void bindSectionHeader(MemberViewHolder holder, int position) {
        Placement message = getItemPlacementInSection(position);
        String headerMessage = message.sectionHeader;
        if (TextUtils.isEmpty(headerMessage)) {
            holder.sectionLayout.setVisibility(View.GONE);
        } else {
            holder.sectionKeyText.setText(headerMessage);
            holder.sectionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Result type of getItemPlacementInSection. A single instance is reused, so callers must read
     * its fields before asking about another position.
     */
    public static final class Placement {

        public String sectionHeader;

        public boolean firstInSection;
        public boolean lastInSection;

        /**
         * The row the cached fields belong to, with -1 marking the cache as empty.
         */
        private int position = -1;

        public Placement() {

        }

        public void invalidate() {
            position = -1;
        }

    }

    /**
     * Shared by bindSectionHeader and isSectionHeader. changeCursor invalidates it because the
     * section offsets change there.
     */
    private Placement mPlacementCache = new Placement();

    /**
     * Asking for the same position twice in a row returns the cached object without recomputing.
     * Example with starts 0,5: position 5 is in section 1 and is its start, so it gets header
     * mSections[1]. Position 3 is in section 0, which starts at 0, so it gets no header.
     */
    public Placement getItemPlacementInSection(int position) {
        if (mPlacementCache.position == position) {
            return mPlacementCache;
        }
        mPlacementCache.position = position;
        // Every position gets the section it falls in; only a section's start row passes the check.
        // Every other row therefore gets no header.
        int section = getSectionForPosition(position);
        if (section != -1 && getPositionForSection(section) == position) {
            mPlacementCache.firstInSection = true;
            mPlacementCache.sectionHeader = mSections[section];
        } else {
            mPlacementCache.firstInSection = false;
            mPlacementCache.sectionHeader = null;
        }

        // A row is last in its section when the next section starts right after it. Example with
        // starts 0,5: position 4 is last in section 0.
        mPlacementCache.lastInSection = (getPositionForSection(section + 1) - 1 == position);
        return mPlacementCache;
    }

    /**
     * CursorAdapter has already moved the cursor to this row, so its position serves as the list
     * position for getItem and for the section lookup.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MemberViewHolder holder = (MemberViewHolder) view.getTag();
        int position = cursor.getPosition();
        MemberBean memberBean = getItem(position);
        holder.nameText.setText(AddressUtil.getName(mContext, memberBean));
        holder.mobileText.setText(memberBean.getMobile());
        holder.numberText.setText(AddressUtil.getAddressCount(mContext, memberBean));
        holder.mobileText.setOnClickListener(this);

        bindSectionHeader(holder, position);

    }

    /**
     * positions holds each section's row count, which becomes a start offset: counts 5,3 give
     * mPositions 0,5 and mCount 8. Empty titles are replaced with "#" in the caller's array
     * itself, since mSections is that same array. Offsets and the cache are reset before
     * super.changeCursor refreshes the list, so rows rebind against the new sections.
     */
    public void changeCursor(Cursor cursor, int[] positions, String[] sections) {
        mSections = sections;
        mPositions = new int[positions.length];
        int position = 0;
        for (int i = 0, length = positions.length; i < length; i++) {
            //section 为空 默认为"#"
            if (TextUtils.isEmpty(mSections[i])) {
                mSections[i] = "#";
            }
            mPositions[i] = position;
            position += positions[i];
        }
        mCount = position;
        mPlacementCache.invalidate();
        super.changeCursor(cursor);
    }

    /**
     * Turns the cursor that CursorAdapter returns for a row into a MemberBean, and passes null
     * through unchanged.
     */
    @Override
    public MemberBean getItem(int position) {
        Object object = super.getItem(position);
        return object == null ? null : MemberBean.CursorToBean((Cursor) object);
    }

    /**
     * Returns -1 when no sections are set or the index is out of range. That lets
     * getItemPlacementInSection ask for section + 1 even at the last section.
     */
    public int getPositionForSection(int section) {
        if (mSections == null || mPositions == null) {
            return -1;
        }
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mSections == null || mPositions == null) {
            return -1;
        }
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // mPositions is ascending, so binarySearch gives the section index on an exact start
        // offset. Positions inside a section map from the insertion point to the section before it.
        int index = Arrays.binarySearch(mPositions, position);
        // Example with mPositions 0,5 and position 7: binarySearch returns -3, since the insertion
        // point is 2. Then -(-3)-2 gives section 1. For position 3 it returns -2, which gives
        // section 0.
        return index >= 0 ? index : -index - 2;
    }

    /**
     * Scans the titles in order, after empty ones have become "#". It returns the start row of the
     * first section whose title matches, or -1 when none does.
     */
    public int getPositionForTitle(String title) {
        if (mSections == null) {
            return -1;
        }
        for (int i = 0; i < mSections.length; i++) {
            if (mSections[i].equals(title)) {
                int pos = getPositionForSection(i);
                Logger.error("test", "getPositionForTitle" + pos);
                return pos;
            }
        }
        return -1;
    }

    /**
     * Builds a row and stores its holder in the view's tag for bindView to read back. The mobile
     * color is set here, once per created view.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_member, null);
        MemberViewHolder holder = new MemberViewHolder();
        holder.sectionLayout = (ViewGroup) view.findViewById(R.id.sort_key_layout);
        holder.sectionKeyText = (TextView) view.findViewById(R.id.sort_key);
        holder.nameLayout = (RelativeLayout) view.findViewById(R.id.name_layout);
        holder.customerIcon = (ImageView) view.findViewById(R.id.icon_customer);
        holder.nameText = (TextView) view.findViewById(R.id.tv_customer_name);
        holder.mobileText = (TextView) view.findViewById(R.id.tv_customer_mobile);
        holder.numberText = (TextView) view.findViewById(R.id.tv_customer_number);

        holder.mobileText.setTextColor(mContext.getResources().getColor(R.color.color_2c7bd0));
        view.setTag(holder);
        return view;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }

    /**
     * Reuses the member row layout as the pinned header. The rl_item part is hidden so only the
     * sort-key text shows. An out-of-range section leaves whatever text the reused view already
     * had.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_member, null);
        }
        View itemView = convertView.findViewById(R.id.rl_item);
        itemView.setVisibility(View.GONE);
        if (section >= 0 && section < mSections.length) {
            ((TextView) convertView.findViewById(R.id.sort_key)).setText(mSections[section]);
        }

        return convertView;
    }

    /**
     * A row counts as a header exactly when it starts a section, using the same cached placement
     * as bindSectionHeader.
     */
    @Override
    public boolean isSectionHeader(int position) {
        Placement message = getItemPlacementInSection(position);
        String headerMessage = message.sectionHeader;
        return !TextUtils.isEmpty(headerMessage);
    }

    /**
     * Every row's mobile text shares this listener, which dials the number that view currently
     * shows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_customer_mobile:
                DeviceUtil.callPhone(mContext, ((TextView) v).getText().toString());
                break;
        }
    }

    class MemberViewHolder extends BaseViewHolder {
        private ViewGroup sectionLayout;
        private TextView sectionKeyText;
        private RelativeLayout nameLayout;
        private ImageView customerIcon;
        private TextView nameText;
        private TextView mobileText;
        private TextView numberText;
    }
}
