/*
 * Searches cached contacts and teams by name and lets the user act on a hit. Each keyword from the
 * inherited search view goes through onSearch into search(), which filters the DataSource lists
 * into the two adapter-backed lists and toggles the section headers and the empty pane. Tapping a
 * contact either sends a team invite or opens the contact's profile, depending on the "inviter"
 * extra read in onCreate. Tapping a team first requests the member-team relation and keeps the
 * team in selectTeamBean. Only a 3160 response whose status is "success" then opens the group
 * chat.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.search.BaseSearchViewResultActivity;
import com.cyneren.wfx.module.view.adapter.chat.ContactsAdapter;
import com.cyneren.wfx.module.view.adapter.chat.TeamAdapter;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsActivity extends BaseSearchViewResultActivity {
    private boolean isInviter;
    private String team_id;
    private ListView lv_contacts, lv_groups;

    private ContactsAdapter contactsAdapter;
    private TeamAdapter teamAdapter;

    private List<ContactBean> contactBeans = new ArrayList<>();
    private List<TeamBean> teamBeanArrayList = new ArrayList<>();
    private TextView tv_group_chat, tv_contacts;
    private TeamRequestController teamRequestController;
    private MemberInfoRequestController memberInfoRequestController;
    private TeamBean selectTeamBean;

    /**
     * Stores the tapped team before the request goes out, because the 3160 response carries no
     * team data and goGroupChat reads selectTeamBean to know which chat to open.
     */
    AdapterView.OnItemClickListener onGroupClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TeamBean teamBean = teamBeanArrayList.get(position);
            selectTeamBean = teamBean;
            memberInfoRequestController.requestMemberTeamRelation(teamBean.getTeam_id(), ShopConfig.getInstance().getShopId());
        }
    };

    /**
     * A true flag fills rl_empty_pane with the search-empty notice and keeps the action item
     * hidden. A false flag empties the pane so no stale notice stays over fresh results.
     */
    private void checkShowEmptyView(boolean flag) {
        ViewGroup emptyPane = (ViewGroup) findViewById(R.id.rl_empty_pane);
        if (!flag) {
            if (emptyPane.getChildCount() != 0) {
                emptyPane.removeAllViews();
            }
            return;
        }
        // The inherited img_empty, tv_empty_notice and tv_action_item are set up only after
        // addEmptyWithText has run on the pane.
        addEmptyWithText(emptyPane);
        img_empty.setVisibility(View.VISIBLE);
        img_empty.setBackgroundResource(R.drawable.empty_search);
        tv_empty_notice.setText(R.string.empty_search_notice_text);
        tv_action_item.setVisibility(View.GONE);
        tv_action_item.setOnClickListener(this);
    }

    /**
     * Matches non-group contacts whose display name contains the keyword, so "Li" matches "Li
     * Wei". Returns an empty list, never null, when nothing is cached.
     */
    private List<ContactBean> findContactByName(String name) {
        List<ContactBean> list = new ArrayList<>();
        List<ContactBean> tmpContactBeanList = DataSource.getTmpContactBeanList();
        if (tmpContactBeanList == null) {
            return list;
        }
        for (ContactBean contactBean : tmpContactBeanList) {
            if (contactBean.isGroup()) {
                continue;
            }

            if (contactBean.getFriendName(this).contains(name)) {
                // contains("") is true for every name, so without this check an empty keyword
                // would list every contact; with it, an empty keyword yields no contacts.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                list.add(contactBean);
            }
        }

        return list;
    }

    /**
     * Unlike findContactByName, this returns null when no teams are cached. An empty keyword skips
     * every team and gives an empty list.
     */
    public List<TeamBean> findTeamListByName(String name) {
        List<TeamBean> tmpTeamBeanList = DataSource.getTmpTeamBeanList();
        if (tmpTeamBeanList == null) {
            return null;
        }
        List<TeamBean> list = new ArrayList<>();
        for (TeamBean teamBean : tmpTeamBeanList) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (teamBean.getGroup_name().contains(name)) {
                list.add(teamBean);
            }
        }
        return list;
    }

    @Override
    protected int getContentViewRes() {
        return super.getContentViewRes();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When "inviter" is true, a contact click sends an invite into team_id instead of opening
        // a profile, so team_id only matters in that mode.
        isInviter = intent.getBooleanExtra("inviter", false);
        team_id = intent.getStringExtra("team_id");

        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        lv_groups = (ListView) findViewById(R.id.lv_groups);
        tv_group_chat = (TextView) findViewById(R.id.tv_group_chat);
        tv_contacts = (TextView) findViewById(R.id.tv_contacts);

        teamRequestController = new TeamRequestController(this);
        // The adapters are built over contactBeans and teamBeanArrayList. search() mutates these
        // lists in place and then notifies, rather than replacing the fields.
        contactsAdapter = new ContactsAdapter(contactBeans, this);
        contactsAdapter.setShowHeader(false);
        teamAdapter = new TeamAdapter(teamBeanArrayList, this);
        lv_contacts.setAdapter(contactsAdapter);
        lv_groups.setAdapter(teamAdapter);

        contactsAdapter.setOnContentClickListener(new ContactsAdapter.OnContentClickListener() {
            @Override
            public void OnContentClick(int position) {
                ContactBean contactBean = contactBeans.get(position);
                if (isInviter) {
                    teamRequestController.sendContactInvite(team_id, ShopConfig.getInstance().getPassportId(), ShopConfig.getInstance().getShopId(), contactBean.getTo_passport_id(), contactBean.getTo_b_id());
                } else {
                    UiHelper.startProfileWebView(SearchContactsActivity.this, contactBean.getTo_b_id());
                }

            }
        });
        lv_groups.setOnItemClickListener(onGroupClickListener);
        // This controller is created last, but it is only used from the group click listener,
        // which fires after onCreate returns.
        memberInfoRequestController = new MemberInfoRequestController(this);
    }

    @Override
    protected void preInit() {
        super.preInit();
        // Turns on the inherited doSearchWhileChanging flag after the base preInit has run, so the
        // base value is overridden.
        doSearchWhileChanging = true;
    }

    @Override
    public void onResponseFail(String serverCode, int requestId, String result) {
        super.onResponseFail(serverCode, requestId, result);
        hideLoadingDialog();
        // Two server codes map to the same already-a-member toast. Any other failure shows the raw
        // result text.
        if (serverCode.equals("30004")) {
            showToast("该用户已经是本团队成员");
        } else if ("10005".equals(serverCode)) {

            showToast("该用户已经是本团队成员");
        } else {
            showToast(result);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finishActivity();
        }
    }

    @Override
    public void onResponseSuccess(int apiIdentifier, String result) {
        super.onResponseSuccess(apiIdentifier, result);
        hideLoadingDialog();
        switch (apiIdentifier) {
            // contact invite sent
            case 3219:
                showToast("发送邀请成功");
                finishActivity();
                break;
            // member-team relation loaded
            case 3160:
                MemberTeamRelation memberTeamRelation = JSON.parseObject(result, MemberTeamRelation.class);
                TeamMember tm = memberTeamRelation.tm;
                // A null tm means the user has no relation to the team at all. A tm with any
                // status other than "success" means the user has left the team. Only "success"
                // leads to the chat.
                if (tm == null) {
                    showToast("你不在该团");
                    return;
                }
                if ("success".equals(tm.getStatus())) {
                    goGroupChat();
                } else {
                    showToast("你已经不在该团队");
                }
                break;
        }
    }

    /**
     * The team id is passed as the group conversation id and the team's getId value as the user
     * id. The null check covers a response arriving without a prior group tap.
     */
    private void goGroupChat() {
        if (selectTeamBean == null) {
            return;
        }
        TeamBean teamBean = selectTeamBean;
        String groupId = teamBean.getTeam_id();
        String groupName = teamBean.getGroup_name();
        String teamUserId = teamBean.getId();
        String logo = teamBean.getGroup_avatar();
        UiHelper.goChat(this, groupId, teamUserId, groupName, logo, Conversation.ConversationType.GROUP);
    }

    /**
     * Both lists are cleared and the adapters notified first, so old rows vanish even when the new
     * keyword matches nothing. For keyword "" both filters give nothing, both headers are hidden
     * and the empty pane is shown.
     */
    private void search(String str) {
        contactBeans.clear();
        teamBeanArrayList.clear();
        teamAdapter.notifyDataSetChanged();
        contactsAdapter.notifyDataSetChanged();
        List<ContactBean> contactBeanFilter = findContactByName(str);
        List<TeamBean> teamBeanFilter = findTeamListByName(str);
        if (contactBeanFilter != null) {
            contactBeans.addAll(contactBeanFilter);
            contactsAdapter.notifyDataSetChanged();
        }
        // A null team result (no cached teams) leaves the team list empty instead of failing on
        // addAll.
        if (teamBeanFilter != null) {
            teamBeanArrayList.addAll(teamBeanFilter);
            teamAdapter.notifyDataSetChanged();
        }
        if (teamBeanArrayList.size() > 0) {
            tv_group_chat.setVisibility(View.VISIBLE);
        } else {
            tv_group_chat.setVisibility(View.GONE);
        }
        if (contactBeans.size() > 0) {
            tv_contacts.setVisibility(View.VISIBLE);
        } else {
            tv_contacts.setVisibility(View.GONE);
        }
        // The contact check can use contactBeanFilter directly because findContactByName never
        // returns null.
        checkShowEmptyView(contactBeanFilter.size() == 0 && teamBeanArrayList.size() == 0);
    }

    @Override
    protected void onSearch(String keyword) {
        super.onSearch(keyword);
        search(keyword);
    }

    @Override
    protected int contentViewRes() {
        return R.layout.activity_contacts_search;
    }
}
