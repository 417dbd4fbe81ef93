/*
 * Binds the supplier rows of the level-setting screen. Each row shows the supplier's avatar and
 * name and, once a level has been confirmed, the new level's name; an arrow appears only when the
 * supplier has levels to choose from. Tapping such a row opens a bottom DialogPlus sheet that
 * lists the supplier's levels through a MemberLevelAdapter. Confirming copies the picked level
 * onto the supplier and records supplier_id to level_id in a map. getSupplierLevelSettings turns
 * that map into the JSON the activity saves and checks for unsaved changes.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 团队成员等级设置适配器
 */
public class MemberLevelSettingAdapter extends ArrayListAdapter<TeamCoopSuppliersBean.CoopSuppliersBean> {

    /**
     * The sheet currently open. Each showDialog call replaces it, and both buttons dismiss this
     * instance.
     */
    private DialogPlus mDialog;

    public MemberLevelSettingAdapter(Activity activity) {
        super(activity);
    }

    public MemberLevelSettingAdapter(Activity context, List<TeamCoopSuppliersBean.CoopSuppliersBean> list) {
        super(context, list);
    }

    /**
     * Called only when a new row view is inflated; recycled views reuse the holder stored in their
     * tag.
     */
    private MemberLevelHolder getViewHolder(View convertView) {
        return new MemberLevelHolder(convertView);
    }

    public static class MemberLevelHolder {
        public SimpleDraweeView simpleDraweeView;
        public TextView textView_name;
        public ImageView imageView_arrow;
        public TextView textView_level;

        public MemberLevelHolder(View view) {
            this.simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.iv_icon);
            this.textView_name = (TextView) view.findViewById(R.id.tv_name);
            this.textView_level = (TextView) view.findViewById(R.id.tv_level);
            this.imageView_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

        }
    }

    /**
     * Builds a fresh sheet each time. The new MemberLevelAdapter holds no selection until the user
     * taps a level in this opening. The supplier and position are final so that the OK listener
     * can write back to the right row.
     */
    private void showDialog(final TeamCoopSuppliersBean.CoopSuppliersBean supplier, final int position) {
        View contentView = mInflater.inflate(R.layout.layout_agent_level, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_level);
        final MemberLevelAdapter adapter = new MemberLevelAdapter(mContext, supplier.getLevels());
        listView.setAdapter(adapter);
        // The sheet height is six tenths of JalvadorApplication.mHeight, for example 1920 * 6 / 10
        // = 1152. Multiplying before dividing keeps integer division from dropping precision.
        mDialog = DialogPlus.newDialog(mContext).setGravity(Gravity.BOTTOM).setBackgroundColorResId(R.color.transparent).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(contentView)).setContentHeight(JalvadorApplication.mHeight * 6 / 10).create();

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The result is null if no level was tapped in this sheet; OK then only closes it
                // and changes nothing.
                TeamCoopSuppliersBean.CoopSuppliersBean.LevelsBean levelsBean = adapter.getSelectedLevel();
                if (levelsBean != null) {
                    supplier.setCurr_level(levelsBean.getLevel_id());
                    supplier.setCurr_level_name(levelsBean.getName());
                    supplier.setSelected(true);
                    mList.set(position, supplier);
                    // The map is keyed by supplier id, so confirming a second level for the same
                    // supplier overwrites the first rather than adding an entry.
                    map.put(supplier.getSupplier_id(), supplier.getCurr_level());
                    notifyDataSetChanged();
                }
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * The pending changes, mapping supplier_id to level_id. They are filled only by the sheet's OK
     * button.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Returns null when no level has been confirmed; the activity reads this as "nothing to save".
     * Otherwise, a map {"s1": "3"} becomes [{"supplier_id":"s1","level_id":"3"}]. Entry order
     * follows HashMap iteration, not row order.
     */
    public String getSupplierLevelSettings() {
        if (map.size() == 0)
            return null;
        JSONArray jsonArray = new JSONArray();
        Set<String> supplierIds = map.keySet();
        for (String supplierId : supplierIds) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("supplier_id", supplierId);
            jsonObject.put("level_id", map.get(supplierId));
            jsonArray.add(jsonObject);
        }
        return jsonArray.toJSONString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberLevelHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_member_level_setting, null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberLevelHolder) convertView.getTag();
        }
        final TeamCoopSuppliersBean.CoopSuppliersBean supplier = getItem(position);
        holder.simpleDraweeView.setImageURI(Uri.parse(Utils.qiniuUrlProcess(supplier.getPic_path())));
        // The name is set only when the title is non-null.
        if (supplier.getSupplier_title() != null) {
            holder.textView_name.setText(supplier.getSupplier_title());
        }

        // The "等级调整为" label appears only after a level has been confirmed for this supplier, which
        // sets its selected flag.
        if (!supplier.isSelected()) {
            holder.textView_level.setVisibility(View.GONE);
        } else {
            holder.textView_level.setVisibility(View.VISIBLE);
            holder.textView_level.setText("等级调整为: " + supplier.getCurr_level_name());
        }

        // Rebound on every bind so that recycled rows open the sheet for their current supplier
        // and position. Suppliers with a null or empty level list ignore the tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (supplier.getLevels() == null || supplier.getLevels().size() <= 0)
                    return;

                showDialog(supplier, position);
            }
        });

        // Uses the same no-levels test as the click handler, so the arrow shows exactly on the
        // rows that open a sheet.
        if (supplier.getLevels() == null || supplier.getLevels().size() == 0) {
            holder.imageView_arrow.setVisibility(View.GONE);
        } else {
            holder.imageView_arrow.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
