/*
 * A GridView that lays out share options as cells with an icon and a label. Options come either
 * from add() calls collected in an internal list and bound by setup(), or from an adapter passed
 * to setup(adapter) or set directly, as the share dialogs do.
 */
package com.cyneren.wfx.module.view.widget.dialog.share;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ResourceUtils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.filechoose.CommonAdapter;
import com.cyneren.wfx.module.view.widget.filechoose.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareGridView extends GridView {

    private int hor_spacing;
    private int ver_spacing;

    private List<ShareOptionBean> list = new ArrayList<>();

    public ShareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView(){
        // Skips the dp conversions and resource lookups in the layout editor preview.
        if(isInEditMode()){
            return;
        }
         Context mc = getContext();
        hor_spacing = Utils.dp2px(mc, 15);
         ver_spacing = Utils.dp2px(mc, 24);
        setGravity(Gravity.CENTER);
        setHorizontalSpacing(hor_spacing);
        setVerticalSpacing(ver_spacing);
        ColorDrawable dw = new ColorDrawable();//透明色的选择器
        dw.setColor(ResourceUtils.getColor(getContext(), R.color.transparent));
        setSelector(dw);
        // With AUTO_FIT, the grid fits as many 72dp columns as the width allows, with 15dp gaps.
        // For example, about 360dp of width gives (360+15)/(72+15) = 4 columns. setNumColumns can
        // later set a fixed count instead.
        setColumnWidth(Utils.dp2px(mc, 72));
        setNumColumns(GridView.AUTO_FIT);
        setBackgroundResource(R.color.transparent);

    }


    public ShareGridView add(ShareOptionBean data) {
        list.add(data);
        return this;
    }


    public void setup() {
        setAdapter(new ShareGridAdapter(getContext(), list));
    }

    public void setup(ShareGridAdapter adapter) {
        setAdapter(adapter);
    }

    public static class ShareGridAdapter extends CommonAdapter<ShareOptionBean> {

        public ShareGridAdapter(Context context, List<ShareOptionBean> mDatas) {
            super(context, mDatas, R.layout.share_item_view);
        }

        @Override
        public void convert(ViewHolder holder, ShareOptionBean t) {
            // share_option holds the icon as a URI string, which is parsed and loaded into the
            // image view.
            holder.setText(R.id.share_item, t.share_item);
            SimpleDraweeView img = holder.getView(R.id.share_option);
            img.setImageURI(Utils.parseStr2Uri(t.share_option));
        }

    }


}
