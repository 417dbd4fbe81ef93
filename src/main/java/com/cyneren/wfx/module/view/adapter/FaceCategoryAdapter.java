/*
 * Keeps its own copy of the category names and builds pages from it. Page 0 is always the emoji
 * grid, and page n (n ≥ 1) shows category n − 1. Each page is a new FacePageFragment that gets its
 * category through its arguments, where no category means the emoji grid. refresh replaces the
 * names, and because getItemPosition returns POSITION_NONE, the pager discards and rebuilds every
 * page instead of keeping the old ones.
 */
package com.cyneren.wfx.module.view.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cyneren.wfx.bean.emojicon.Emojicon;
import com.cyneren.wfx.comm.AndroidEmoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the chat input bar's face panel: the emoji grid first, then one page per face
 * category given to refresh().
 */
public class FaceCategoryAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled by copying in refresh, so later changes to the caller's list do not reach the pages.
     */
    private final List<String> faceData = new ArrayList<>();
    private OnOperationListener onOperationListener;

    public FaceCategoryAdapter(FragmentManager fm, int layoutType) {
        super(fm);
    }

    public void setOnOperationListener(OnOperationListener listener) {
        onOperationListener = listener;
    }

    public void refresh(List<String> faceData) {
        this.faceData.clear();
        if (faceData != null) {
            this.faceData.addAll(faceData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Never zero: with no categories there is still the emoji page, so two categories give
        // three pages.
        return faceData.size() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page 0 gets a fixed symbol as its title; every other page uses its category name.
        return position == 0 ? "\u263A" : faceData.get(position - 1);
    }

    @Override
    public Fragment getItem(int position) {
        FacePageFragment fragment = new FacePageFragment();
        Bundle args = new Bundle();
        // The category is passed in the arguments rather than a field, so the fragment gets it
        // back when the system recreates it.
        args.putString(FacePageFragment.KEY_CATEGORY, position == 0 ? null : faceData.get(position - 1));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reports every existing page as stale, so the notifyDataSetChanged in refresh makes the
        // pager recreate them all.
        return POSITION_NONE;
    }

    /**
     * One page: the emoji grid, or a page naming its face category.
     */
    public static class FacePageFragment extends Fragment {
        static final String KEY_CATEGORY = "face_category";

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A missing bundle or a missing key both mean the emoji grid.
            String category = getArguments() == null ? null : getArguments().getString(KEY_CATEGORY);
            if (category != null) {
                TextView label = new TextView(getContext());
                label.setGravity(Gravity.CENTER);
                label.setText(category);
                return label;
            }
            List<String> emojis = new ArrayList<>();
            // Each emoji's text goes into a plain string list, shown seven to a row.
            for (Emojicon emojicon : AndroidEmoji.getEmojiList()) {
                emojis.add(emojicon.getEmoji().toString());
            }
            GridView grid = new GridView(getContext());
            grid.setNumColumns(7);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, emojis));
            return grid;
        }
    }
}
