/*
 * Binds the leaderboard rows below the podium: each BaseRankList entry fills the rank, nickname,
 * score, level and avatar views of one row, and rows get alternating backgrounds. The score text
 * comes from the overridable getThirdTvText, which is the hook subclasses use to change its
 * format.
 */
package com.cyneren.wfx.module.rank.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.rank.BaseRankList;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class RankAdapter extends BaseRecyclerAdapter<BaseRankList> {

    /**
     * View-type codes that select the first and second row layouts in onCreate.
     */
    public static final int TYPE_FIRST = 100;
    public static final int TYPE_SECOND = 101;

    public RankAdapter(Context context) {
        super(context);
    }

    public RankAdapter(Context context, List<BaseRankList> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1, which matches neither code, so onCreate inflates the normal
        // layout unless a subclass overrides this.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_FIRST:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_first_rank_list, viewGroup, false);
                break;
            case TYPE_SECOND:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_second_rank_list, viewGroup, false);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_normal_rank_list, viewGroup, false);
                break;
        }
        return new RankViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, BaseRankList item) {
        RankViewHolder rankViewholder = (RankViewHolder) holder;
        // A layout without a firstTv view leaves rankTv null, so the rank number is set only when
        // that view exists; rank 4 shows "4.".
        if (rankViewholder.rankTv != null) {
            rankViewholder.rankTv.setText(item.getRank() + ".");
        }
        rankViewholder.nicknameTv.setText(item.getNickname());
        rankViewholder.scoreTv.setText(getThirdTvText(item));
        // Level 3 shows "L.3".
        rankViewholder.levelTv.setText("L." + item.getLevel());
        // The avatar URL is requested for a 40dp size, converted to this device's pixels.
        rankViewholder.avatarImage.setImageURI(Utils.qiniuUrlProcess(item.getAvatar(), Utils.dp2px(mContext, 40)));

        // Alternate row backgrounds
        int temp = position % 2;
        // Positions 0, 2 and 4 get white; 1, 3 and 5 get color_rank_item, e.g. 3 % 2 = 1.
        if (temp == 0) {
            rankViewholder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            rankViewholder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.color_rank_item));
        }
    }

    /**
     * The default score text is the raw ninety_data value with no unit.
     */
    protected String getThirdTvText(BaseRankList item) {
        return String.valueOf(item.ninety_data);
    }

    /**
     * Looks views up by ids shared across the layouts, so one holder serves every row type; any
     * view a layout lacks comes back null.
     */
    private static class RankViewHolder extends RecyclerView.ViewHolder {
        private ImageView rankImage;
        private TextView rankTv;
        private TextView nicknameTv;
        private TextView scoreTv;
        private TextView levelTv;
        private SimpleDraweeView avatarImage;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankImage = (ImageView) itemView.findViewById(R.id.firstImage);
            rankTv = (TextView) itemView.findViewById(R.id.firstTv);
            nicknameTv = (TextView) itemView.findViewById(R.id.secondTv);
            scoreTv = (TextView) itemView.findViewById(R.id.thirdTv);
            levelTv = (TextView) itemView.findViewById(R.id.fourthTv);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.userAvatarImage);
        }
    }
}
