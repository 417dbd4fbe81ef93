/*
 * Builds the supplier rows of the global search list: logo, name, a row of credit level icons, an
 * optional auth badge and a VIP fee badge. addViewToLevelLayout turns a numeric credit level into
 * icons, and getView reuses recycled rows, so each bind resets every part it sets.
 */
package com.cyneren.wfx.module.find.search;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.dynamic.GlobalSearch;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.TImgView;

public class SearchSupplierAdapter extends SearchBaseAdapter<GlobalSearch.SupplierEntity.SuArrEntity> {
    public SearchSupplierAdapter(Activity context) {
        super(context);
    }

    /**
     * Clears the layout first, so icons from an earlier bind never remain on a reused row.
     */
    public void addViewToLevelLayout(LinearLayout layout, int level) {
        layout.removeAllViews();
        if (level==0) {
            return;
        }
        int imgResource = 0;
        int num = level;
        // Each band of five levels uses one icon: 1–5 stars, 6–10 diamonds and 11–15 crowns,
        // showing level minus the band start. For example, level 7 gives 2 diamonds and level 15
        // gives 5 crowns.
        if (level>0&&level<=5) {
            imgResource  = R.drawable.star_level;
        }else if(level>5&&level<=10){
            imgResource = R.drawable.diamond_level;
            num -= 5;
        }else if(level>10&&level<=15){
            imgResource = R.drawable.crown;
            num -= 10;
        }else {
            // Negative levels and levels above 15 show no icons.
            num = 0;
        }
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(mContext);
            // Each icon is 20×20 dp, centred in the row.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 20),Utils.dip2px(mContext, 20));
            param.gravity = Gravity.CENTER;
            imageView.setLayoutParams(param);
            imageView.setImageResource(imgResource);
            layout.addView(imageView);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GlobalSearch.SupplierEntity.SuArrEntity data = mList.get(position);

        // Every supplier row uses the same layout, so a recycled view can be rebound directly.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_find_main_supplier_item, null);
        }

        TImgView logo = (TImgView) convertView.findViewById(R.id.iv_logo);
        ImageView flag = (ImageView) convertView.findViewById(R.id.iv_flag);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView content = (TextView) convertView.findViewById(R.id.tv_content);
        LinearLayout layout_rating_flag_auth = (LinearLayout) convertView.findViewById(R.id.layout_rating_flag_auth);
        LinearLayout layout_rating_flag = (LinearLayout) convertView.findViewById(R.id.layout_rating_flag);
        SimpleDraweeView auth_flag = (SimpleDraweeView) convertView.findViewById(R.id.supplierMarkTv);
        TextView auth_name = (TextView) convertView.findViewById(R.id.txt_supplierauth);
        ImageView iv_fee_vip = (ImageView) convertView.findViewById(R.id.iv_fee_vip);
        if(data.yl_fee_vip == 1){
            iv_fee_vip.setVisibility(View.VISIBLE);
        } else {
            iv_fee_vip.setVisibility(View.GONE);
        }

                // Corner rounding is applied before the logo loads; the default avatar is the
                // placeholder while it loads.
                logo.setAsRound(2);
        logo.setImageURI_HasActualSize(data.getPic_path(),
                this.mContext.getResources().getDimension(R.dimen.size40),
                this.mContext.getResources().getDimension(R.dimen.size40)).setPlaceholderImage(R.drawable.default_avatar);
        title.setText(data.getSupplier_title());
        // Level 0 clears the icons here without calling the helper; any other level rebuilds them.
        if (data.getCredit_level() != 0) {
            addViewToLevelLayout(layout_rating_flag, data.getCredit_level());
        } else {
            layout_rating_flag.removeAllViews();
        }

        AuthInfo authInfo = data.auth_info;
        // With no auth info the badge area is hidden; otherwise UiHelper fills the icon, name and
        // colour into it.
        if (authInfo == null){
            layout_rating_flag_auth.setVisibility(View.GONE);
        }else {
            layout_rating_flag_auth.setVisibility(View.VISIBLE);
            UiHelper.setAuthInfo(mContext,authInfo.getName(),authInfo.getColor(),authInfo.getIcon(),layout_rating_flag_auth,auth_flag,auth_name);
        }
        return convertView;
    }
}
