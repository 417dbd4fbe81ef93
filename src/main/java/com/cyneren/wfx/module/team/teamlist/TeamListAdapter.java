/*
 * Binds each team row: logo, name, member count, an add-members button and an owner-type header.
 * Inflated rows are reused through a ViewHolder kept in the view tag. A header appears only where
 * ownerType differs from the row above, so rows of one type need to be adjacent for that type to
 * get a single header. Tapping a row calls onContentLayoutClick, which subclasses can override.
 * The add-members button opens the add-members screen with an invite flag worked out from
 * ownerTypeInt.
 */
package com.cyneren.wfx.module.team.teamlist;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class TeamListAdapter extends ArrayListAdapter<Teams.TeamArrEntity.OwnerEntity> {

    /**
     * Set through setShowAddMembers or by a subclass constructor before any row is bound. getView
     * applies it to every row.
     */
    protected boolean isShowAddMembers;

    public TeamListAdapter(Activity context) {
        super(context);
    }

    public TeamListAdapter(Activity context, List<Teams.TeamArrEntity.OwnerEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_team_list,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final Teams.TeamArrEntity.OwnerEntity owner = mList.get(position);
        // getDimension returns pixels as a float, and the cast drops any fraction. The size goes
        // to Utils.qiniuUrlProcess together with the avatar url, and the result is parsed into the
        // image Uri.
        int applogoSize = (int) mContext.getResources().getDimension(R.dimen.my_team_pic_size);
        holder.teamLogoImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(owner.team_avatar,applogoSize)));
        holder.teamNameTv.setText(owner.team_name);
        holder.teamMemberNumTv.setText("成员 " + owner.members_num);
        holder.add_people_to_team.setVisibility(isShowAddMembers ? View.VISIBLE : View.GONE);
        // A fresh listener is attached on each bind. Otherwise a recycled row would keep acting
        // for the team it showed before.
        holder.add_people_to_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInviteAddMember = false;
                // only these owner types may invite members
                switch (owner.ownerTypeInt){
                    case 100:
                    case 101:
                        isInviteAddMember = true;
                        break;
                    default:
                        break;
                }
                UiHelper.goAddMembersActivity(mContext,owner.team_name,owner.team_avatar,isInviteAddMember,owner.id);
            }
        });
        // the type header is shown only on the first item of each owner type
        if(TextUtils.isEmpty(owner.ownerType) || (position != 0 && owner.ownerType.equals(mList.get(position -1).ownerType))){
            // Reached when ownerType is empty or matches the previous row. For example, types A,
            // A, B show the header at positions 0 and 2 and hide it at 1.
            holder.teamTypeTv.setVisibility(View.GONE);
        }else{
            holder.teamTypeTv.setVisibility(View.VISIBLE);
        }
        // The divider copies the header's visibility, so both appear or disappear together.
        holder.teamTypeTvLine.setVisibility(holder.teamTypeTv.getVisibility());
        // The text is set even while the header is hidden, so a recycled row never keeps an older
        // type.
        holder.teamTypeTv.setText(owner.ownerType);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentLayoutClick(owner);
            }
        });
        return convertView;
    }

    /**
     * Default row tap. It passes the team's name, avatar and id to the team business page.
     */
    protected void onContentLayoutClick(Teams.TeamArrEntity.OwnerEntity team) {
        UiHelper.startTeamBusinessPage(mContext,team.team_name,team.team_avatar,team.id);
    }

    /**
     * Returns the adapter so the call can be chained onto the constructor, as
     * TeamListBaseFragment.initAdapter does.
     */
    public TeamListAdapter setShowAddMembers(boolean isAddMemberTabVisible){
        this.isShowAddMembers = isAddMemberTabVisible;
        return this;
    }

    protected class ViewHolder{
        private View contentLayout;
        private TextView teamTypeTv;
        private SimpleDraweeView teamLogoImage;
        private TextView teamNameTv;
        private TextView teamMemberNumTv;
        private View teamTypeTvLine;
        private TextView add_people_to_team;

        /**
         * Looks each child up once per inflated row. The casts expect item_team_list to declare
         * these ids as these widget types.
         */
        public ViewHolder(View convertView) {
            contentLayout = convertView.findViewById(R.id.contentLayout);
            teamTypeTv = (TextView) convertView.findViewById(R.id.teamTypeTv);
            teamLogoImage = (SimpleDraweeView) convertView.findViewById(R.id.teamLogoImage);
            teamNameTv = (TextView) convertView.findViewById(R.id.teamNameTv);
            teamMemberNumTv = (TextView) convertView.findViewById(R.id.teamMemberNumTv);
            teamTypeTvLine = convertView.findViewById(R.id.teamTypeTvLine);
            add_people_to_team = (TextView) convertView.findViewById(R.id.add_people_to_team);
        }
    }
}
