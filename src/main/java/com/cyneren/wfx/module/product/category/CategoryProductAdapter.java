/*
 * Renders the product rows for one side of a category, each with an icon, a title, a tag cloud and
 * a minus or plus button chosen by isCategory. Tapping the button sends a request that takes the
 * product out of the tag or puts it in, using the team endpoint when isTeam is set. On success the
 * row is dropped from the local list, and the listener is told to shift one count between the two
 * tabs. On failure the code only hides the loading dialog.
 */
package com.cyneren.wfx.module.product.category;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogManager;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.TagCloudView;

import java.util.List;

import okhttp3.Call;

public class CategoryProductAdapter extends ArrayListAdapter<CategoryProduct.ProductArrBean> {

    private String tagId;
    private boolean isCategory;
    private CategoryFragmentListener listener;
    private String teamId;
    /**
     * 是否是团队中的商品
     */
    private boolean isTeam;

    /**
     * The tag and team ids given here decide which tag the button requests change.
     */
    public CategoryProductAdapter(Activity context,String tagId,String teamId,boolean isCategory,boolean isTeam, CategoryFragmentListener listener) {
        super(context);
        this.tagId=tagId;
        this.teamId=teamId;
        this.isCategory=isCategory;
        this.isTeam=isTeam;
        this.listener=listener;
    }

    /**
     * Leaves tagId, teamId and listener unset; rows can render, but button taps rely on the fields
     * the other constructor sets.
     */
    public CategoryProductAdapter(Activity context, List data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated once and its views cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_category_product, null);
            viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
            viewHolder.productName = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tagCloud = (TagCloudView) convertView.findViewById(R.id.tag_cloud_view);
            viewHolder.changeIcon = (ImageView) convertView.findViewById(R.id.iv_change);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Minus means the tap removes the product from this category; plus means it adds the
        // product.
        if (isCategory){
            viewHolder.changeIcon.setImageResource(R.drawable.minus_circle);
        }
        else {
            viewHolder.changeIcon.setImageResource(R.drawable.plus_circle);
        }

        final CategoryProduct.ProductArrBean product= getItem(position);

        // The image URL goes through qiniuUrlProcess before parsing.
        viewHolder.icon.setImageURI(Uri.parse(com.cyneren.wfx.comm.Utils.qiniuUrlProcess(product.getImg())));

        // A null title leaves a recycled row's previous text in place.
        if (product.getTitle() != null) {
            viewHolder.productName.setText(product.getTitle());
        }

        // An empty or missing tag list sets the cloud to null, so a recycled row does not keep the
        // old tags.
        if (product.getTags()!= null && product.getTags().size()>0){
            viewHolder.tagCloud.setTags(product.getTags());
        }
        else {
            viewHolder.tagCloud.setTags(null);
        }

        // A new listener is set on each bind and captures this row's product, so the request
        // targets the right item.
        viewHolder.changeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(product);
            }
        });
        return convertView;
    }

    private void request(CategoryProduct.ProductArrBean product) {
        // Rapid repeat taps are dropped before any request goes out.
        if (com.cyneren.wfx.comm.commomUtil.Utils.isFastDoubleClick()) {
            return;
        }
        if (isTeam){
            // Team products send "sub" when this list is the category's own and "add" otherwise,
            // keyed by product_id; other products use bproduct_id plus the isCategory flag.
            String type= isCategory?"sub":"add";
            NetworkRepository.requestUpdateTeamProTag(ShopConfig.getInstance().getShopId(), teamId, tagId,
                    product.getProduct_id(), type, new DeleteCallback(product));
        }
        else {
            NetworkRepository.requestBproductEditTag(product.getBproduct_id(), tagId, isCategory, new DeleteCallback(product));
        }
    }

    class ViewHolder {
        SimpleDraweeView icon;
        ImageView changeIcon;
        TextView productName;
        TagCloudView tagCloud;
    }

    /**
     * Used for both removal and adding; in either case, success means the product leaves this
     * list.
     */
    class DeleteCallback extends BaseHttpCallBack<String> {
        private CategoryProduct.ProductArrBean product;

        public DeleteCallback(CategoryProduct.ProductArrBean product) {
            this.product = product;
        }

        @Override
        public void onBefore(OkHttpRequest request) {
            super.onBefore(request);
            LoadingDialogManager.getInstance().show("", mContext);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            LoadingDialogManager.getInstance().dismiss();
        }

        @Override
        public void onResponse(String s) {
            super.onResponse(s);
            LoadingDialogManager.getInstance().dismiss();
            // remove returns false when the product is no longer in the list, and then no count
            // changes. A removal from the category side calls minusCount; a removal from the other
            // side calls plusCount.
            if (mList.remove(product)) {
                notifyDataSetChanged();
                if (isCategory){
                    listener.minusCount();
                }
                else {
                    listener.plusCount();
                }
            }
        }
    }
}
