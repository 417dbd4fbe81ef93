/*
 * Enterprise variant of the mine screen. After the base setup it shows the about and settings
 * rows, hides the team row and some separators, retitles the top bar and turns the cart icon into
 * a message entry. Company title and level come once from the cached homepage JSON in ShopConfig,
 * while onResume rewrites avatar and name from ShopConfig on every resume. onClick lets the base
 * handle shared rows first, then opens the profile or message screen for the views added here, and
 * an EventBus subscriber toggles the unread dot.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.login.HttpInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.UpdateUnreadCountEvent;
import com.cyneren.wfx.module.message.im.chat.MessageActivity;
import com.cyneren.wfx.module.mine.MyBasicInfoActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterpriseMineFragment extends BaseMineFragment {
    private View circleView;
    private SimpleDraweeView iv_user_icon;
    private ViewGroup rl_mine_avatar;
    private TextView tv_user_name;
    private TextView tv_back_title;
    private TextView tv_bar_title;
    private TextView tv_agent_grade;
    private HttpInfo mInfo;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_enterprise_mine;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
        tv_back_title.setVisibility(View.INVISIBLE);
        // The cart slot of the top bar is reused as the message button; its icon is swapped below
        // and its click opens MessageActivity.
        view.findViewById(R.id.rl_top_bar_cart).setVisibility(View.VISIBLE);
        circleView = view.findViewById(R.id.icon_shop_cart_tip);
        ImageView shopCartIcon = (ImageView) view.findViewById(R.id.iv_shopcart);
        shopCartIcon.setBackgroundResource(R.drawable.icon_enterprise_msg_gray);
        tv_bar_title = (TextView) view.findViewById(R.id.tv_bar_title);
        tv_bar_title.setText("我的");
        layout_my_ent_about.setVisibility(View.VISIBLE);
        layout_my_setting.setVisibility(View.VISIBLE);
        v_ent_mine_common_button_space.setVisibility(View.VISIBLE);
        view.findViewById(R.id.view_my_ent_about_above).setVisibility(View.VISIBLE);
        rl_mine_avatar = (ViewGroup) view.findViewById(R.id.rl_mine_avatar);
        view_line_depositAccount.setVisibility(View.GONE);
        layout_team.setVisibility(View.GONE);
        view.findViewById(R.id.v_mine_space_1).setVisibility(View.GONE);
        view.findViewById(R.id.my_order_line).setVisibility(View.GONE);
        iv_user_icon = (SimpleDraweeView) view.findViewById(R.id.iv_user_icon);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_agent_grade = (TextView) view.findViewById(R.id.tv_agent_grade);
        // The base onClick matches none of these ids, so only the switch in this class's onClick
        // acts on them.
        rl_mine_avatar.setOnClickListener(this);
        iv_user_icon.setOnClickListener(this);
        shopCartIcon.setOnClickListener(this);

        setViewValue();

    }

    private void setViewValue() {
        String jsonHomepage = ShopConfig.getInstance().getEntHomepage();
        // A null or empty cached JSON skips parsing, leaving name and grade as the layout provides
        // them.
        if (!TextUtils.isEmpty(jsonHomepage)) {
            mInfo = JSON.parseObject(jsonHomepage, HttpInfo.class);
            EntInfo entInfo = mInfo.ent_info;
            if (entInfo != null) {
                tv_user_name.setText(entInfo.supplier_title);
                // A nick name set in ShopConfig later replaces this title in onResume.
                tv_agent_grade.setText(mInfo.ent_info.level_name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base runs first for shared rows; for the avatar and icon ids its switch matches
        // nothing, so each click starts at most one screen.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_user_icon:
            case R.id.rl_mine_avatar:
                intent = new Intent(getActivity(), MyBasicInfoActivity.class);
                break;
            case R.id.iv_shopcart:
                intent = new Intent(getActivity(), MessageActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }


    /**
     * Delivered on the main thread, so it may change view visibility; a count above zero shows the
     * dot, e.g. 3, while 0 hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUnreadCountEvent event) {
        if (circleView != null) {
            circleView.setVisibility(event.count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShopConfig shopConfig = ShopConfig.getInstance();
        // The avatar URL is passed through qiniuUrlProcess with 64 dp converted to pixels before
        // being loaded; an empty avatar keeps the current image.
        if (!TextUtils.isEmpty(shopConfig.getAvatar())) {
            String src = shopConfig.getAvatar();
            int widthHeight = Utils.dp2px(JalvadorApplication.instance, 64);
            String avatarSrc = Utils.qiniuUrlProcess(src, widthHeight);
            Uri uri = Utils.parseStr2Uri(avatarSrc);
            iv_user_icon.setImageURI(uri);
        }
        if (!TextUtils.isEmpty(shopConfig.getNickName())) {
            tv_user_name.setText(shopConfig.getNickName());
        }
    }
}
