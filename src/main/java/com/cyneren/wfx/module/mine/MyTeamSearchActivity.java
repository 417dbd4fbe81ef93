/*
 * Searches teams by text and lists the matches, opening a team page when a row is tapped. Queries
 * arrive through onSearch from the base search activity. An empty query clears the results and
 * shows a toast; any other query goes to NetworkRepository.requestTeamSearch with pageNo, which
 * this class leaves at 0. A successful response replaces both listdata and the adapter's list, and
 * an error clears the adapter. After either outcome the empty view is shown exactly when the
 * adapter has no rows.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamSearch;
import com.cyneren.wfx.bean.my.Teams;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CircleTransform;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

import okhttp3.Call;

public class MyTeamSearchActivity extends BaseSearchViewResultActivity implements AdapterView.OnItemClickListener {
    MyTeamSearchActivity activity = this;

    EditText et_search;
    Button btn_search;
    private FrameLayout layout_root;
    TeamSearchAdapter adapter;
    ListView listview;
    /**
     * This field is reassigned with each response. onItemClick and getView read it rather than the
     * adapter's list, so it must be replaced together with adapter.setList.
     */
    List<Teams.TeamArrEntity.OwnerEntity> listdata = new ArrayList<>();
    int pageNo = 0;
    int pageSize = 10;
    protected View emptyView;
    protected TextView emptyText;

    @Override
    protected int contentViewRes() {
        return R.layout.activity_my_team_search;
    }


    @Override
    protected void initView() {
        super.initView();

        emptyView = findViewById(R.id.searchEmptyView);
        emptyText = (TextView) findViewById(R.id.emptyTv);
        // Sets the empty view's text and icon once, before any search has run.
        setEmptyText(getString(R.string.empty_search_notice_text), R.drawable.empty_search);

        searchView.setHint("搜索团队");

        layout_root = (FrameLayout) findViewById(R.id.layout_root);
        listview = (ListView) findViewById(R.id.listview);
        adapter = new TeamSearchAdapter(activity, listdata);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        // Waits 500 ms after setup before asking the input method to show the keyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search box and leaves the activity only on the next press.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.hideKeyboard(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Teams.TeamArrEntity.OwnerEntity bean = listdata.get(position);
        // Calling equals on the literal gives false for a null type, so such teams take the
        // business-page branch.
        if ("official".equals(bean.getType())) {
            UiHelper.startSupplierTeamHostActivity(activity, listdata.get(position).getId());
        } else {
            UiHelper.startTeamBusinessPage(this, bean.getTeam_name(), bean.getTeam_avatar(),bean.getId());
        }
    }

    class TeamSearchAdapter extends ArrayListAdapter<Teams.TeamArrEntity.OwnerEntity> {
        public TeamSearchAdapter(Activity context, List<Teams.TeamArrEntity.OwnerEntity> list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_my_suppliers_search, null);
            }

            Teams.TeamArrEntity.OwnerEntity item = listdata.get(position);

            CircleImageView iv_logo = (CircleImageView) convertView.findViewById(R.id.iv_logo);
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);

            Glide.with(activity).load(item.getTeam_avatar()).centerCrop().error(R.drawable.default_avatar)
                    .transform(new CircleTransform(activity)).into(iv_logo);

            tv_title.setText(item.getTeam_name());

            // INVISIBLE hides the subtitle but keeps its space, so every row keeps the same
            // height.
            tv_sub_title.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }

    void requestNetDate_search(String q) {
        NetworkRepository.requestTeamSearch(q, pageNo, new BaseHttpCallBack<TeamSearch>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // doSearchWhileChanging comes from the base class; the blocking loading dialog is
                // skipped when searches run as the text changes.
                if (!doSearchWhileChanging) {
                    showLoadingDialog("");
                }
            }

            @Override
            public void onResponse(TeamSearch response) {
                super.onResponse(response);
                dismissLoadingDialog();
                Utils.hideKeyboard(activity);
                // The response list becomes the new listdata, so the previous results are replaced
                // rather than extended.
                listdata = response.getTeam_arr();
                adapter.setList(listdata);
                checkforShowEmptyView();
            }

            @Override
            public void onError(Call request, Exception e) {
                super.onError(request, e);
                dismissLoadingDialog();
                // Clears the rows after a failed request so that the empty view shows instead of
                // stale results.
                adapter.clear();
                checkforShowEmptyView();
            }
        });
    }

    private void checkforShowEmptyView() {
        emptyView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onSearch(String query) {
        super.onSearch(query);
        // TextUtils.isEmpty is true for both null and "", so either one clears the results without
        // sending a request.
        if (TextUtils.isEmpty(query)) {
            showToast("请输入搜索内容");
            adapter.clear();
            checkforShowEmptyView();
        } else {
            requestNetDate_search(query);
        }
    }

    protected void setEmptyText(String emptyTextStr, int drawableId) {
        emptyText.setText(emptyTextStr);
        // Places the drawable above the text; each 0 means there is no drawable on that side.
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
    }
}
