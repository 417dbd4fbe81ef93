/*
 * Binds helper-assistant message rows, each from a YlHelperMsgBean, into a list item layout. The
 * base MyAdapter calls createViewHolder and bindViewById to set up a row's views, then
 * setItemValue to fill them for one position. Contact-notification messages are parsed into
 * ApplyInfo and shown as group approve, apply, invite, agree or refuse text; any other message
 * shows its plain string. Each row's time text depends on the previous row's update time. Taps on
 * a row's content area go to the listener set with setiMessageClickListener.
 */
package com.cyneren.wfx.module.view.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.TargetUserInfoEntity;
import com.cyneren.wfx.bean.message.YlHelperMsgBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;
import com.cyneren.wfx.module.view.adapter.dynamic.DateUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;

import java.util.List;

/**
 * 助手消息列表
 */

public class YLHelperAdapter extends MyAdapter<YlHelperMsgBean> implements View.OnClickListener {

    /**
     * Image URI shown in img_b on every row that gets past the content branches.
     */
    private String sys_icon;
    private int default_width;

    public YLHelperAdapter(Context mContext, List<YlHelperMsgBean> mList, String sys_icon) {
        super(mList, mContext);
        this.sys_icon = sys_icon;
        // 50dp converted to pixels once, then passed to Utils.qiniuUrlProcess for each avatar.
        this.default_width = Utils.dp2px(mContext, 50);
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHolder h) {
        ViewHolder holder = (ViewHolder) h;
        holder.img_b = (SimpleDraweeView) convertView.findViewById(R.id.img_b);
        holder.time = (TextView) convertView.findViewById(R.id.time);
        holder.content = (TextView) convertView.findViewById(R.id.content);
        holder.iv_icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
        holder.tv_yl_dec = (TextView) convertView.findViewById(R.id.tv_yl_dec);
        holder.tv_single_text = (TextView) convertView.findViewById(R.id.tv_single_text);
        holder.rl_content = (ViewGroup) convertView.findViewById(R.id.rl_content);
    }

    @Override
    protected void setItemValue(int position, BaseViewHolder h) {
        ViewHolder holder = (ViewHolder) h;
        YlHelperMsgBean msgBean = getItem(position);
        String prompt = "";
        String title = "";
        // A holder can be bound to different positions, so texts are cleared and the icon hidden
        // before this row's values are set.
        holder.content.setText("");
        holder.tv_yl_dec.setText("");
        holder.tv_single_text.setText("");
        holder.iv_icon.setVisibility(View.GONE);
        MessageContent messageContent = msgBean.getMessage().getContent();
        if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage message = (ContactNotificationMessage) messageContent;
            // The notification's operation is copied onto the parsed info before the isGroup
            // checks below read it.
            ApplyInfo applyInfo = ApplyInfo.valueOf(message.getExtra());
            applyInfo.setOpration(message.getOperation());
            ApplyInfo.SourceUserInfoEntity sourceUserInfoEntity = applyInfo.getSourceUserInfo();
            TargetUserInfoEntity targetUserInfoEntity = applyInfo.getTargetUserInfo();
            // If either user is missing, the method returns with the cleared texts and hidden
            // icon. The tag, listener, title, prompt, system icon and time below are not set for
            // this row.
            if (targetUserInfoEntity == null) {
                return;
            } if (sourceUserInfoEntity == null) {
                return;
            }

            // Approve, apply and invite fill title and prompt and show the icon. Agree and refuse
            // write only the single-line text. If none matches, every text stays empty.
            if (applyInfo.isGroupApprove()) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                title = targetUserInfoEntity.getName();
                prompt = "你已成功加入 " + targetUserInfoEntity.getName();
            } else if (applyInfo.isGroupApply()) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                title = targetUserInfoEntity.getName();
                prompt = sourceUserInfoEntity.getName() + "申请加入" + targetUserInfoEntity.getName();
            } else if (applyInfo.isGroupInvite()) {
                holder.iv_icon.setVisibility(View.VISIBLE);
                title = sourceUserInfoEntity.getName();
                prompt = "邀你加入 " + targetUserInfoEntity.getName();
            } else if (applyInfo.isGroupAgree()) {
                holder.tv_single_text.setText(sourceUserInfoEntity.getName() + "同意了你的入团邀请");
            } else if (applyInfo.isGroupRefuse()) {
                String msg = message.getMessage();
                // An empty refusal reason is shown as "无".
                msg = TextUtils.isEmpty(msg) ? "无" : msg;
                holder.tv_single_text.setText(sourceUserInfoEntity.getName() + "拒绝了你的入团申请,拒绝理由：" + msg);
            }

            // The avatar loads only when one of the three group branches made the icon visible and
            // the target user has a non-empty avatar string.
            if  (holder.iv_icon.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(targetUserInfoEntity.getAvatar())) {
                String icon = targetUserInfoEntity.getAvatar();
                icon = Utils.qiniuUrlProcess(icon, default_width);
                holder.iv_icon.setImageURI(Utils.parseStr2Uri(icon));
            }
        } else {
            // Non-contact messages show only their string form, and only when it is non-empty.
            if(!TextUtils.isEmpty(msgBean.getStrMessage())){
                holder.tv_single_text.setText(msgBean.getStrMessage());
            }
        }
        // The position is stored as the tag so onClick can find the bean again.
        holder.rl_content.setTag(position);
        holder.rl_content.setOnClickListener(this);
        holder.content.setText(title);
        holder.tv_yl_dec.setText(prompt);
        holder.img_b.setImageURI(Utils.parseStr2Uri(sys_icon));

        // Integer division by 1000 drops the last three digits, so 1234567 becomes 1234.
        long current_time = msgBean.getUpdateTime() / 1000;
        String time_display;
        // The first row is formatted alone; later rows pass the previous row's time too. An empty
        // result returns with the time text left cleared.
        holder.time.setText("");
        if (position == 0) {
            time_display = DateUtil.msg_time(current_time);
            if (TextUtils.isEmpty(time_display)) {
                return;
            }
        } else {
            // For position 3, the previous row's time comes from item 2, so changing item order
            // changes which rows show a time.
            long last_time = getItem(position - 1).getUpdateTime() / 1000;
            time_display = DateUtil.msg_time(last_time, current_time);
            if (TextUtils.isEmpty(time_display)) {
                return;
            }
        }
        holder.time.setText(time_display);
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_yl_helper;
    }

    @Override
    public void onClick(View v) {
        // Rows that never reached the tag assignment have a null tag and are ignored.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        // The tag is turned back into an index through its string form.
        YlHelperMsgBean item = getItem(Utils.str2Int(tag.toString()));
        if (iMessageClickListener != null && item != null) {
            iMessageClickListener.onMessageClick(item);
        }
    }

    /**
     * Fields are filled once by bindViewById and read by setItemValue.
     */
    protected class ViewHolder extends BaseViewHolder {
        private SimpleDraweeView img_b, iv_icon;
        private TextView time, content;
        private TextView tv_yl_dec, tv_single_text;
        private ViewGroup rl_content;
    }

    /**
     * Returns the adapter so the call can be chained after construction.
     */
    public YLHelperAdapter setiMessageClickListener(IMessageClickListener iMessageClickListener) {
        this.iMessageClickListener = iMessageClickListener;
        return this;
    }

    private IMessageClickListener iMessageClickListener;

    public interface IMessageClickListener {
        void onMessageClick(YlHelperMsgBean messageBean);
    }

}
