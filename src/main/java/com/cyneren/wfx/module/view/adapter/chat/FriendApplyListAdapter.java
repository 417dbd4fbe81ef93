/*
 * Lists friend requests, each row showing the sender's nickname and rounded avatar. The request
 * status decides what else appears: the option button for "apply", "已通过" for "approve", and "已拒绝"
 * for any other status. Each row view owns one ApproveApplyEvent, attached to the option button
 * when the view is inflated. Binding only swaps the bean that listener holds, and a tap forwards
 * that bean to the ApproveApplyCallback when one is set. setData swaps the whole list and redraws.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.FriendApplyBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.GlideRoundRectHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendApplyListAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<FriendApplyBean> data = new ArrayList<>();
    private ApproveApplyCallback approveApplyCallback;
    /**
     * Kept for GlideRoundRectHelper, which needs a context to load avatars.
     */
    private Context context;//用于调用glide的工具类
    public ApproveApplyCallback getApproveApplyCallback() {
        return approveApplyCallback;
    }

    /**
     * The callback is read when a tap happens, so setting it after rows are shown still applies;
     * returns this for chaining.
     */
    public FriendApplyListAdapter setApproveApplyCallback(ApproveApplyCallback approveApplyCallback) {
        this.approveApplyCallback = approveApplyCallback;
        return this;
    }

    public FriendApplyListAdapter(Context context, List<FriendApplyBean> data) {
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FriendApplyBean getItem(int position) {
        // Positions below 0 or at or past the end give null instead of throwing.
        if (position < 0)
            return null;
        if (position < getCount())
            return data.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent.
            convertView = layoutInflater.inflate(R.layout.layout_apply_friends, null);
            holder = new ViewHolder();
            holder.imgB = (ImageView) convertView.findViewById(R.id.img_b);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.tv_option = (TextView) convertView.findViewById(R.id.tv_option);
            holder.tv_apply_desc=(TextView)convertView.findViewById(R.id.tv_apply_desc);
            // One listener per row view, created with it and reused across recycling; only its
            // bean changes.
            holder.approveApplyEvent = new ApproveApplyEvent();
            holder.tv_option.setOnClickListener(holder.approveApplyEvent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendApplyBean friendApplyBean = getItem(position);
        HttpUserInfoBean fromUserInfo=friendApplyBean.getFrom_userinfo();
        // Rows without sender info are cleared and returned without an option button, so a recycled
        // view does not keep the previous row's content.
        if (fromUserInfo==null) {
            holder.title.setText("");
            holder.tv_option.setVisibility(View.GONE);
            holder.tv_apply_desc.setVisibility(View.GONE);
            holder.imgB.setImageResource(R.drawable.vip_default);
            holder.approveApplyEvent.setFriendApplyBean(friendApplyBean);
            return convertView;
        }
        holder.title.setText(fromUserInfo.getNickname());
        // Both status views are hidden first, so a recycled row shows only the one the current
        // status turns on.
        holder.tv_option.setVisibility(View.GONE);
        holder.tv_apply_desc.setVisibility(View.GONE);
        if ("apply".equals(friendApplyBean.getStatus()))
            holder.tv_option.setVisibility(View.VISIBLE);
        else if ("approve".equals(friendApplyBean.getStatus())){
            holder.tv_apply_desc.setVisibility(View.VISIBLE);
            holder.tv_apply_desc.setText("已通过");
        }
        else {
            // Any status other than "apply" or "approve", including null, lands here as rejected.
            holder.tv_apply_desc.setText("已拒绝");
            holder.tv_apply_desc.setVisibility(View.VISIBLE);
        }


        String url = fromUserInfo.getAvatar();
        // The avatar loads with vip_default as the fallback image.
        GlideRoundRectHelper.loadImage(context,url, R.drawable.vip_default,holder.imgB);
        // Updated on every bind so a tap reports the request the row shows now, not the one it
        // showed before recycling.
        holder.approveApplyEvent.setFriendApplyBean(friendApplyBean);
        return convertView;
    }

    public void setData(List<FriendApplyBean> data) {
        // Replaces the list reference rather than copying it; notifyDataSetChanged makes the view
        // rebind every row.
        this.data = data;
        notifyDataSetChanged();
    }

    protected class ViewHolder {
        ApproveApplyEvent approveApplyEvent;
        private TextView title;
        private ImageView imgB;
        private TextView tv_option;
        TextView tv_apply_desc;
    }

    public class ApproveApplyEvent implements View.OnClickListener {
        private FriendApplyBean friendApplyBean;

        public FriendApplyBean getFriendApplyBean() {
            return friendApplyBean;
        }

        public ApproveApplyEvent setFriendApplyBean(FriendApplyBean friendApplyBean) {
            this.friendApplyBean = friendApplyBean;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (approveApplyCallback != null) {
                approveApplyCallback.onApproveApply(friendApplyBean);
            }
        }
    }

    public interface ApproveApplyCallback {
        void onApproveApply(FriendApplyBean friendApplyBean);
    }
}
