package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.ProductListResult;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

/**
 * A white, padded vertical section with a title, a NoScrollListView and a "show more" link.
 * setData sets the title from the type and shows the link only when a full page came back.
 * Clicking the link passes the stored key and type to UiHelper.startRecentSaleSearchResult. clear
 * resets the type to -1 and hides both the link and the whole view.
 */
public class SearchResultView extends LinearLayout {
    public NoScrollListView mListView;
    public TextView showMoreTv;
    public TextView titleTv;
    private String key;

    private int type;

    private void setType(int type) {
        this.type = type;
        // Only types 1 and 2 change the title; any other value leaves the current text in place.
        switch (type) {
            // source search results
            case 1:
                titleTv.setText("我的货源");
                break;
            // previously sold products
            case 2:
                titleTv.setText("我卖过的商品");
                break;
        }
    }

    public SearchResultView(Context context) {
        super(context);
        init();
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.defaultMarginPadding);
        setBackgroundColor(getResources().getColor(R.color.white));
        setPadding(padding, 0, padding, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_result, this);
        mListView = (NoScrollListView) findViewById(R.id.middleListView);
        showMoreTv = (TextView) findViewById(R.id.showMoreTv);
        titleTv = (TextView) findViewById(R.id.titleTv);

        showMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads key and type at click time, so it uses the values from the latest setData
                // or clear.
                UiHelper.startRecentSaleSearchResult(getContext(), key, type);
            }
        });
    }

    public void clear() {
        // Only this method changes the view's own visibility; setData leaves it hidden, so the
        // caller must show it again.
        type = -1;
        showMoreTv.setVisibility(View.GONE);
        this.setVisibility(View.GONE);
    }

    public void setAdapter(ArrayListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setData(ProductListResult result, int type, int pageSize, String key) {
        setType(type);
        // A count equal to or above pageSize counts as a full page, so more may exist. For
        // example, with pageSize 10, a count of 10 shows the link and a count of 7 hides it.
        // result must not be null.
        if (result.count < pageSize)
            showMoreTv.setVisibility(View.GONE);
        else
            showMoreTv.setVisibility(View.VISIBLE);
        this.key = key;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }
}
