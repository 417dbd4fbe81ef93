/*
 * Shows chat members as avatar tiles built on MyAdapter's layout, holder and binding hooks.
 * Private conversations show no role tag. Other conversations tag each member as owner "团" on
 * green or "管" on yellow. An entry whose isAdd() is true is drawn as an add-photo tile with no tag
 * and no name, overriding what was set before it.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;
import com.cyneren.wfx.module.view.widget.TImgView;

import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 图片成员列表
 */
public class MembersPictureAdapter extends MyAdapter<ChatUserInfo> {

    private Conversation.ConversationType chatType;

    public MembersPictureAdapter(List<ChatUserInfo> list, Context context,Conversation.ConversationType chatType) {
        super(list, context);
        this.chatType=chatType;
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHolder viewHolder) {
        MemberViewHolder holder =(MemberViewHolder)viewHolder;
        holder.nameText = (TextView)convertView.findViewById(R.id.tv_user_name);
        holder.avatarImage=(TImgView) convertView.findViewById(R.id.iv_user_icon);
        holder.roleTag=(TextView)convertView.findViewById(R.id.memberTitleTv);
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new MemberViewHolder();
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_member_picture;
    }

    @Override
    protected void setItemValue(final int position,BaseViewHolder viewHolder)
    {
        final MemberViewHolder contactHolder=(MemberViewHolder)viewHolder;
        final ChatUserInfo data=getItem(position);
        contactHolder.nameText.setText(data.getName());
        // The member id is kept as the tag of the name view.
        contactHolder.nameText.setTag(data.getId());
        if (chatType==Conversation.ConversationType.PRIVATE){
            // INVISIBLE keeps the tag's space, so tiles stay the same size in private chats.
            contactHolder.roleTag.setVisibility(View.INVISIBLE);
        }
        else{//团队聊天显示创建者、管理员角色标志
            contactHolder.roleTag.setVisibility(View.VISIBLE);
            // Every non-owner member gets the "管" tag here.
            if (data.isOwner()){
                contactHolder.roleTag.setText("团");
                contactHolder.roleTag.setBackgroundResource(R.drawable.rectangle_round_green);
            }
            else{
                contactHolder.roleTag.setBackgroundResource(R.drawable.rectangle_round_yellow);
                contactHolder.roleTag.setText("管");
            }
        }

        // Runs after the role tag is set, so the add tile always hides the tag and clears the
        // name.
        if (data.isAdd()){
            contactHolder.avatarImage.setAsRound().setImageRes(R.drawable.picture_add_photo_pressed);
            contactHolder.roleTag.setVisibility(View.INVISIBLE);
            contactHolder.nameText.setText("");
        }
        else {
            // The default avatar shows until the portrait URI loads.
            contactHolder.avatarImage.setPlaceholderImage(R.drawable.default_avatar).
                    setAsRound().setThumbniailUrl(data.getPortraitUri());
        }
    }

    class MemberViewHolder extends BaseViewHolder {
        TextView nameText;
        TextView roleTag;
        TImgView avatarImage;
    }



}
