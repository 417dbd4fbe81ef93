/*
 * Shows one tab's discovery projects as a vertical list that loads in pages of 20 and grows as the
 * user pulls up from the end. The fragment owns the item list and hands that same list instance to
 * its adapter, so each change to it is followed by notifyDataSetChanged. requestDiscovery asks for
 * the page at the current offset and appends what comes back. Its onAfter moves the offset to the
 * list size and reports completion to the listener set by the host. refresh clears everything and
 * starts again at offset 0, and a tap on a card's image reaches onItemClick through the position
 * stored in the image's tag, which opens that project's action.
 */
package com.cyneren.wfx.module.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.material.HttpMaterialDiscovery;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.MainActivity;
import com.cyneren.wfx.module.view.adapter.OnRecyclerViewItemClickListener;
import com.cyneren.wfx.module.view.adapter.RecycleViewDivider;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewDiscoveryFragment extends BaseFragment implements MainActivity.Refreshable, OnRecyclerViewItemClickListener {
    private PullToRefreshRecyclerView discoveryList = null;
    private String tab_id;
    private DiscoveryAdapter discoveryAdapter;
    /**
     * Shared by reference with DiscoveryAdapter, which reads it directly for binding and counting.
     */
    private List<HttpMaterialDiscovery.ProjectsListBean> projectsListBeen = new ArrayList<>();
    /**
     * limit is the page size sent with every request; offset is where the next page starts and is
     * rewritten from the list size after each request finishes.
     */
    private int limit = 20, offset = 0;
    /**
     * Set by the host so it can close its own refresh indicator once a request here has finished.
     */
    private OnRefreshCompleteListener onRefreshCompleteListener;


    /**
     * Puts tab_id into the arguments; initView reads it back and falls back to an empty string
     * when the key is missing.
     */
    public static NewDiscoveryFragment getInstance(String tab_id) {
        NewDiscoveryFragment fragment = new NewDiscoveryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab_id", tab_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets paging: offset goes to 0, the list is emptied and redrawn at once, and pull-from-end
     * loading is turned back on in case an earlier empty page switched it off. The first page is
     * then fetched again.
     */
    private void pullDownRefresh() {
        offset = 0;
        projectsListBeen.clear();
        discoveryAdapter.notifyDataSetChanged();
        discoveryList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        requestDiscovery();
    }

    private void requestDiscovery() {
        NetworkRepository.requestDiscovery(tab_id, limit, offset, new BaseHttpCallBack<HttpMaterialDiscovery>() {
            @Override
            public void onResponse(HttpMaterialDiscovery response) {
                super.onResponse(response);
                // An empty page means there is nothing more to load, so pull loading is switched
                // off; onAfter still rewrites the offset from the unchanged list size.
                if (!Utils.isListNotEmpty(response.getProjects_list())) {
                    discoveryList.setMode(PullToRefreshBase.Mode.DISABLED);
                    return;
                }
                // The tab name is taken only when non-empty, so a later page without a name leaves
                // the earlier one in place.
                if (!TextUtils.isEmpty(response.getTab_name()))
                    discoveryAdapter.setTabName(response.getTab_name());
                projectsListBeen.addAll(response.getProjects_list());
                discoveryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Deriving the offset from the list size keeps it in step with what was actually
                // received. After a first page of 20 the next request starts at 20; after a first
                // page of 7 it starts at 7.
                offset = projectsListBeen.size();
                discoveryList.onRefreshComplete();
                // The listener is optional; the host uses it to close its own pull-to-refresh.
                if (onRefreshCompleteListener != null) {
                    onRefreshCompleteListener.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.discovery_list;
    }

    @Override
    public void initView(View parentView) {
        super.initView(parentView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tab_id = bundle.getString("tab_id", "");
        }
        discoveryList = (PullToRefreshRecyclerView) parentView.findViewById(R.id.lv_discory_recyclerview);
        discoveryAdapter = new DiscoveryAdapter(getContext(), projectsListBeen, this);
        discoveryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        discoveryList.setAdapter(discoveryAdapter);
        // With only the end enabled, gestures on this list load further pages, and a full reload
        // comes through refresh.
        discoveryList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        discoveryList.getRefreshableView().addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.color_de)));
        discoveryList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestDiscovery();
            }
        });
        // The first page is requested as soon as the views exist, with offset still 0.
        requestDiscovery();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onItemClick(int position) {
        // Returns when nothing is loaded; otherwise the project at the position supplies the
        // action type and parameter that WebViewProcessHelper.processUrl acts on.
        if (!Utils.isListNotEmpty(projectsListBeen))
            return;
        if (position > projectsListBeen.size()) {
            return;
        }
        HttpMaterialDiscovery.ProjectsListBean discovery = projectsListBeen.get(position);
        WebViewProcessHelper.processUrl(getContext(), discovery.getAction().getAction_type(), discovery.getAction().getAction_param());
    }

    /**
     * Called by the host's pull-to-refresh to reload this tab from the start.
     */
    @Override
    public void refresh() {
        pullDownRefresh();
    }

    @Override
    public void setOnRefreshCompleteListener(OnRefreshCompleteListener onRefreshCompleteListener) {
        this.onRefreshCompleteListener = onRefreshCompleteListener;
    }

    /**
     * Binds each project to a card with an image and an optional title, and gives the first card
     * the tab-name header and a gray strip. Clicks on an image come back here through the position
     * stored in its tag.
     */
    static class DiscoveryAdapter extends RecyclerView.Adapter<DiscoveryAdapter.MaterialDiscoveryHolder> implements View.OnClickListener {
        private List<HttpMaterialDiscovery.ProjectsListBean> projects;
        private LayoutInflater inflater;
        private OnRecyclerViewItemClickListener listener;
        private String tabName;
        /**
         * Position of the previously bound item. It starts at -1 so that the first bind counts as
         * moving down.
         */
        private int lastPosition = -1;

        public DiscoveryAdapter(Context context, List<HttpMaterialDiscovery.ProjectsListBean> projects, OnRecyclerViewItemClickListener listener) {
            this.projects = projects;
            this.listener = listener;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public MaterialDiscoveryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_dicovery, parent, false);
            return new MaterialDiscoveryHolder(view);
        }

        @Override
        public void onBindViewHolder(MaterialDiscoveryHolder holder, int position) {
            HttpMaterialDiscovery.ProjectsListBean project = projects.get(position);
            holder.icon_discovery.setImageURI(Utils.qiniuUrlProcess(project.getPic()));
            // onClick reads this tag to find which project was tapped.
            holder.icon_discovery.setTag(position);
            if (TextUtils.isEmpty(project.getTitle())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(project.getTitle());
            }

            // Only the first item shows the header. When a name is set it shows the tab name and
            // hides the top space; otherwise it shows just the top space. Every other item hides
            // the name and the gray strip and shows the top space.
            if (position == 0) {
                if (!TextUtils.isEmpty(tabName)) {
                    holder.tv_tab_name.setVisibility(View.VISIBLE);
                    holder.tv_tab_name.setText(tabName);
                    holder.top_space.setVisibility(View.GONE);
                } else
                    holder.top_space.setVisibility(View.VISIBLE);
                holder.gray_view.setVisibility(View.VISIBLE);
            } else {
                holder.tv_tab_name.setVisibility(View.GONE);
                holder.gray_view.setVisibility(View.GONE);
                holder.top_space.setVisibility(View.VISIBLE);
            }

            // Binding a position after the last bound one means the list is moving down, so the
            // card rises from the bottom; an earlier position makes it drop from the top. Example:
            // binding 5 after 4 uses up_from_bottom, while binding 3 after 4 uses down_from_top.
            Animation animation = AnimationUtils.loadAnimation(JalvadorApplication.getInstance(), position > lastPosition ? R.anim.up_from_bottom : R.anim.down_from_top);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }

        @Override
        public void onViewDetachedFromWindow(MaterialDiscoveryHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops the card's animation when it leaves the window, so it does not keep running on
            // a view that RecyclerView may reuse.
            holder.itemView.clearAnimation();
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        @Override
        public int getItemCount() {
            // The count is zero whenever Utils.isListNotEmpty rejects the list.
            return Utils.isListNotEmpty(projects) ? projects.size() : 0;
        }

        @Override
        public void onClick(View v) {
            // Reads back the position set in onBindViewHolder and forwards it only when a listener
            // is present.
            int position = Integer.parseInt(v.getTag().toString());
            if (listener != null)
                listener.onItemClick(position);
        }

        public class MaterialDiscoveryHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView icon_discovery;
            public TextView tv_tab_name;
            public TextView title;
            public Space top_space;
            public View gray_view;

            public MaterialDiscoveryHolder(View itemView) {
                super(itemView);
                icon_discovery = (SimpleDraweeView) itemView.findViewById(R.id.icon_discovery);
                tv_tab_name = (TextView) itemView.findViewById(R.id.tab_name);
                title = (TextView) itemView.findViewById(R.id.title);
                top_space = (Space) itemView.findViewById(R.id.top_space);
                gray_view = itemView.findViewById(R.id.gray_view);
                // Only the image in each card is wired to the adapter's onClick, not the whole
                // card.
                icon_discovery.setOnClickListener(DiscoveryAdapter.this);
            }
        }
    }
}
