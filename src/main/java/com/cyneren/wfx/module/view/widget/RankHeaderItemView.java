/*
 * Shows one ranked user as a header row. Each constructor inflates a fixed layout into this
 * ConstraintLayout and caches its five child views. A later call to setup fills them from a rank
 * decorator: avatar, nickname, level, value text and rank drawable.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.rank.BaseRankList;
import com.cyneren.wfx.comm.Utils;

public class RankHeaderItemView extends ConstraintLayout {

    public RankHeaderItemView(Context context) {
        super(context);
        init();
    }

    public RankHeaderItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RankHeaderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ImageView mRankIv;
    private SimpleDraweeView mUserAvatarImage;
    private TextView mUserNameTv;
    private TextView mUserLvTv;
    private TextView mValueTv;

    private void init() {
        // Attaching to this view makes the inflated children part of it, so findViewById in
        // initView can find them; initView must run after this inflate or every lookup returns
        // null.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_rank_header_item, this, true);
        initView();
    }

    private void initView() {
        mRankIv = (ImageView) findViewById(R.id.rankIv);
        mUserAvatarImage = (SimpleDraweeView) findViewById(R.id.userAvatarImage);
        mUserNameTv = (TextView) findViewById(R.id.userNameTv);
        mUserLvTv = (TextView) findViewById(R.id.userLvTv);
        mValueTv = (TextView) findViewById(R.id.valueTv);
    }

    /**
     * The avatar goes through Utils.qiniuUrlProcess with 80dp converted to pixels for this screen.
     * The level gets an "L." prefix, so level 5 shows "L.5". rankDecorator must not be null, and
     * its lvRes must be a valid drawable id.
     */
    public void setup(BaseRankList.ResourceRankDecorator rankDecorator) {
        mUserAvatarImage.setImageURI(
                Utils.qiniuUrlProcess(rankDecorator.getAvatar(), Utils.dp2px(getContext(), 80)));
        mUserNameTv.setText(rankDecorator.getNickname());
        mUserLvTv.setText("L." + rankDecorator.getLevel());
        String value = rankDecorator.getNinetyDataStr();
        mValueTv.setText(value);
        mRankIv.setImageDrawable(getContext().getResources().getDrawable(rankDecorator.lvRes));
    }
}
