/*
 * Lists teams in the same row layout as the contacts list. Each row gets the group name and the
 * group avatar, with a default team placeholder. The avatar URL is sized through qiniuUrlProcess,
 * and the sort-letter header is always hidden.
 */
package com.cyneren.wfx.module.view.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseViewHolder;
import com.cyneren.wfx.module.view.adapter.MyAdapter;

import java.util.List;

/**
 * 圈组适配器
 */
public class TeamAdapter extends MyAdapter<TeamBean> {

    public TeamAdapter(List<TeamBean> list, Context context) {
        super(list, context);
    }

    @Override
    protected void bindViewById(View convertView, BaseViewHolder viewHolder) {
        TeamViewHolder holder =(TeamViewHolder)viewHolder;
        holder.avatarImage = (SimpleDraweeView)convertView.findViewById(R.id.icon_user);
        holder.nameText = (TextView)convertView.findViewById(R.id.tv_chat_name);
        holder.sortKeyLayout=(ViewGroup)convertView.findViewById(R.id.sort_key_layout);
        holder.sortKeyText=(TextView)convertView.findViewById(R.id.sort_key);
        holder.dividerLine = convertView.findViewById(R.id.item_line);
    }

    @Override
    protected BaseViewHolder createViewHolder() {
        return new TeamViewHolder();
    }

    @Override
    protected int getItemRes() {
        return R.layout.item_constancts;
    }

    @Override
    protected void setItemValue(final int position,BaseViewHolder viewHolder)
    {
        final TeamViewHolder contactHolder=(TeamViewHolder)viewHolder;
        final TeamBean data=getItem(position);
        contactHolder.nameText.setText(data.getGroup_name());
        // _76dp holds 48 dp converted to pixels, used as the size given to qiniuUrlProcess.
        int _76dp= Utils.dp2px(mContext,48);
        // The placeholder is set only when the drawee has a hierarchy to set it on.
        if (contactHolder.avatarImage.getHierarchy()!=null){
            contactHolder.avatarImage.getHierarchy().setPlaceholderImage(R.drawable.team_avatar_default);
        }

        contactHolder.avatarImage.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(data.getGroup_avatar(), _76dp)));
        // Teams have no letter groups, so the header from the shared contacts layout is hidden on
        // every row.
        contactHolder.sortKeyLayout.setVisibility(View.GONE);

    }

    class TeamViewHolder extends BaseViewHolder{
        TextView nameText;
        SimpleDraweeView avatarImage;
        ViewGroup sortKeyLayout;
        View dividerLine;
        TextView sortKeyText;
    }

}
