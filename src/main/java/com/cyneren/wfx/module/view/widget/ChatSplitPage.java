/*
 * Splits a list of chat actions into pages of grids shown in a ViewPager, with a dot indicator
 * that appears only when there is more than one page. The constructor styles the indicator, works
 * out how many item columns fit across the screen, loads two default actions and counts pages, but
 * builds no views. initChatActionModels recounts pages, creates one grid per page (each adapter
 * given this object and its page index) and installs them in the pager. updateDataSource swaps the
 * actions and relies on a following initChatActionModels to rebuild.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalvador.comm.ResourceUtils;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionGridAdapter;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionVpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页处理类
 *
 */
public class ChatSplitPage {
    private static final String TAG = "ChatSplitPage";

    /**
     * The one shared action list, cleared and refilled in place, so grid adapters already holding
     * it see later replacements.
     */
    private List<ChatActionModel> actionModels = new ArrayList<>();
    private List<View> viewList = new ArrayList<>();
    private ChatActionVpAdapter chatActionVpAdapter;

    private ViewPager grid_actions;
    private CirclePageIndicator chat_action_indicator;
    private String ver_code;

    private int current_role;

    private int hor_spacing; // 横向间距
    private int ver_spacing; // 纵向间距
    private int grid_view_padding; // gridview padding
    private int gridview_padding_top;
    private int grid_width;
    /**
     * Items per page, set to ROW_COUNT times LINE_COUNT in initConfig and used as the divisor when
     * counting pages.
     */
    private int PAGE_LIMIT = 4; // 一页能放的最多的功能个数
    private int LINE_COUNT = 4; // 每行能放功能个数
    private static final int ROW_COUNT = 2; // 默认两行
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * initGridViewParmeter never stores less than 1, so at least one grid page is built even when
     * the actions fill less than a page.
     */
    private int page_size = 1; // 分页数


    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    /**
     * chat_action_indicator is used straight away here, so it must be non-null when passed in.
     */
    public ChatSplitPage(Context context, ViewPager grid_actions, CirclePageIndicator chat_action_indicator,
                         String ver_code) {
        this.grid_actions = grid_actions;
        this.chat_action_indicator = chat_action_indicator;
        this.ver_code = ver_code;
        chat_action_indicator.setRadius(Utils.dp2pxFloat(JalvadorApplication.getInstance(), 3));
        Resources resources = context.getResources();
        chat_action_indicator.setPageColor(resources.getColor(R.color.color_afafb2));
        chat_action_indicator.setFillColor(resources.getColor(R.color.color_7a7a7c));
        chat_action_indicator.setStrokeWidth(0);
        chat_action_indicator.setCentered(true);
        chat_action_indicator.setSnap(true);
        chat_action_indicator.setVisibility(View.VISIBLE);
        initConfig(context);

    }


    private void addActionResource(int title, int imgId) {
        ChatActionModel actionModel = new ChatActionModel(title, imgId);
        actionModels.add(actionModel);
    }

    private void addDefaultActionModels() {
        addActionResource(R.string.chataction_picture, R.drawable.message_photo);
        addActionResource(R.string.chataction_camera, R.drawable.message_takecamera);
    }


    /**
     * Clears both lists first, so running it again does not duplicate the default actions.
     */
    private void initConfig(Context context) {
        actionModels.clear();
        viewList.clear();
        int width = JalvadorApplication.mWidth;
        Resources resources = context.getResources();
        grid_width = (int) resources.getDimension(R.dimen.chat_action_item_width);
        grid_view_padding = (int) resources.getDimension(R.dimen.chat_action_padding);
        hor_spacing = (int) resources.getDimension(R.dimen.chat_action_hor_spacing);

		gridview_padding_top = Utils.dp2px(context, 10);
		ver_spacing = Utils.dp2px(context, 4);

		// Example: screen width 1080, padding 30, spacing 20 and item width 200 give (1080 - 60 +
		// 20) / (200 + 20) = 1040 / 220 = 4 columns, so PAGE_LIMIT becomes 8. Adding one spacing
		// to the numerator allows for n items having only n - 1 gaps between them.
		LINE_COUNT = (width - 2 * grid_view_padding + hor_spacing) / (grid_width + hor_spacing);
        PAGE_LIMIT = ROW_COUNT * LINE_COUNT;

        addDefaultActionModels();

        initGridViewParmeter();

    }

    /**
     * 初始化gridview参数
     */
    private void initGridViewParmeter() {
        // An empty or missing list leaves page_size at its previous value instead of dividing.
        if (!Utils.isListNotEmpty(actionModels)) {
            return;
        }
        // Rounds up: with PAGE_LIMIT 8, 2 actions give 0 full pages plus a remainder, so 1 page; 9
        // actions give 1 plus 1, so 2 pages.
        int page_size = actionModels.size() / PAGE_LIMIT;

        if (actionModels.size() % PAGE_LIMIT != 0) {
            page_size += 1;
        }

        this.page_size = page_size == 0 ? 1 : page_size;
    }


    /**
     * The page count is worked out again on every call, so call this after updateDataSource.
     */
    public void initChatActionModels(Context context, int current_role) {

        // Set onItemClickListener before this call, since each grid takes the listener when it is
        // built and a later setter does not reach grids already built.
        initGridViewParmeter();
        this.current_role = current_role;

        // One params object is shared by every grid: full pager width, height wrapping the grid.
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewPager.LayoutParams.MATCH_PARENT;
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;

        // viewList is cleared here, so each call rebuilds the pages from scratch.
        viewList.clear();
        for (int i = 0; i < page_size; i++) {
            NoScrollGridView gridView = new NoScrollGridView(context);
            gridView.setAdapter(new ChatActionGridAdapter(actionModels, this, i, ver_code));
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setPadding(grid_view_padding,
                    gridview_padding_top, grid_view_padding, grid_view_padding);
            gridView.setFocusable(true);
            gridView.setHorizontalSpacing(hor_spacing);
            gridView.setVerticalSpacing(ver_spacing);
            ColorDrawable colorDrawable = new ColorDrawable();
            colorDrawable.setColor(ResourceUtils.getColor(context, R.color.transparent));
            gridView.setSelector(colorDrawable);
            // AUTO_FIT with a fixed column width lets each grid choose its own column count,
            // separately from the LINE_COUNT used for page sizing.
            gridView.setColumnWidth(grid_width);
            gridView.setNumColumns(GridView.AUTO_FIT);
            gridView.setBackgroundResource(R.color.transparent);
            gridView.setOnItemClickListener(onItemClickListener);
            gridView.setLayoutParams(params);
            viewList.add(gridView);
        }

        // A new pager adapter replaces the previous one on every rebuild.
        chatActionVpAdapter = new ChatActionVpAdapter(viewList);
        grid_actions.setAdapter(chatActionVpAdapter);
        // 分页
        if (chat_action_indicator == null) {
            return;
        }
        // With one page the dots are hidden; with more, the indicator is bound to the pager and
        // shown.
        if (page_size > 1) {
            chat_action_indicator.setViewPager(grid_actions);
            chat_action_indicator.setVisibility(View.VISIBLE);
        } else {
            chat_action_indicator.setVisibility(View.GONE);
        }

    }


    public int getCurrent_role() {
        return current_role;
    }

    public void setCurrent_role(int current_role) {
        this.current_role = current_role;
    }

    public int getPAGE_LIMIT() {
        return PAGE_LIMIT;
    }

    /**
     * Changes the per-page count only; page_size is not recounted until the next
     * initChatActionModels.
     */
    public void setPAGE_LIMIT(int PAGE_LIMIT) {
        this.PAGE_LIMIT = PAGE_LIMIT;
    }

    public int getLINE_COUNT() {
        return LINE_COUNT;
    }

    public void setLINE_COUNT(int LINE_COUNT) {
        this.LINE_COUNT = LINE_COUNT;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 更新数据源
     */
    public void updateDataSource(List<ChatActionModel> list) {
        // Replaces the actions without working out the pages again; a later initChatActionModels
        // does that.
        actionModels.clear();
        actionModels.addAll(list);
    }


}
