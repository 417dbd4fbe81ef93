/*
 * Shows one of three lists chosen by intent extras: the user's friends from the local contacts
 * store with pinned shortcut rows, the user's groups, or the friends list used to invite someone
 * into a team. onCreate reads the extras, wires adapters over the friendsList and teamBeanList
 * fields and starts a cache refresh. Each onResume and each matching cache event reload the active
 * list through an Rx subscriber. Loaded data is copied into the field list, given a pinyin initial
 * and sorted; for friends the initials also feed the side bar as jump letters. Row taps open
 * chats, pages or another instance of this screen in group mode, and server callbacks report
 * invitation and deletion results.
 */
package com.cyneren.wfx.module.message.im.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.friend.ContactBean;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.comm.CharacterParser;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.comparator.ContactsComparator;
import com.cyneren.wfx.comm.comparator.SideCharsetComparator;
import com.cyneren.wfx.comm.comparator.TeamComparator;
import com.cyneren.wfx.comm.event.CacheFriendEvent;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.FriendsController;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.GroupListLoadHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.logic.UserLogic;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.ContactsAdapter;
import com.cyneren.wfx.module.view.adapter.chat.TeamAdapter;
import com.cyneren.wfx.module.view.widget.SideBar;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, ContactsAdapter.OnContentClickListener, ContactsAdapter.OnDeleteClickListener {
    /**
     * Routes the adapter's content-tap callback to the same position handler that ListView item
     * clicks use.
     */
    @Override
    public void OnContentClick(int pos) {
        onItemClick(pos);
    }

    /**
     * Set when the extras carry a non-empty key_add_member value. It turns row taps into
     * invitations to team_id and hides the group entry and the title-bar action.
     */
    private boolean isAddMember;
    /**
     * Set when the extras carry a non-empty isteam value. It switches the screen to the group
     * adapter, group loading and the group empty state.
     */
    private boolean showTeam;
    private String team_id;

    /**
     * showTeam is reset to false before the null check, so a launch without extras shows friends.
     * The two flags are read independently, and onCreate lets add-member mode decide the layout
     * when both are set.
     */
    public void getDataByBundle() {
        Bundle bundle = getIntent().getExtras();
        showTeam = false;
        if (bundle == null) {
            return;
        }

        String pos = bundle.getString("isteam");
        String type = bundle.getString("key_add_member");
        team_id = bundle.getString("key_team_id");

        if (!TextUtils.isEmpty(type)) {
            isAddMember = true;
        } else {
            isAddMember = false;
        }

        if (!TextUtils.isEmpty(pos)) {
            showTeam = true;
        }
    }

    /**
     * 好友列表
     */
    private ListView lv_contacts;
    private ViewGroup lv_group;
    private SideBar sideBar;
    /**
     * Handed to contactsAdapter in onCreate and afterwards only changed in place (clear, addAll,
     * remove), with notifyDataSetChanged after each change.
     */
    private List<ContactBean> friendsList = new ArrayList<ContactBean>();
    private List<TeamBean> teamBeanList = new ArrayList<TeamBean>();

    private ContactsAdapter contactsAdapter;
    private TeamAdapter teamAdapter;
    //搜索
    private ViewGroup search_pane;
    private FriendRequestController friendRequestController;
    private TeamRequestController teamRequestController;

    /**
     * The group row opens a second instance of this screen with isteam set, which shows the group
     * list. The search pane first copies the active list into DataSource's temp lists, then passes
     * team_id and the add-member flag to SearchContactsActivity.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.lv_group:
                Bundle bundle = new Bundle();
                Intent intent = new Intent(ContactsActivity.this,
                        ContactsActivity.class);
                bundle.putString("isteam", "true");
                intent.putExtras(bundle);
                intentToActivity(intent, false, true);
                break;
            case R.id.search_pane:
                cacheDataList();
                Intent i = new Intent(this, SearchContactsActivity.class);
                i.putExtra("team_id", team_id);
                i.putExtra("inviter", isAddMember);
                intentToActivity(i, false, true);
                break;
        }
    }

    /**
     * Both temp lists are cleared first so that only the current mode's list is left for the
     * search screen; onDestroy clears them again.
     */
    private void cacheDataList() {
        DataSource.getTmpTeamBeanList().clear();
        DataSource.getTmpContactBeanList().clear();
        if (showTeam) {
            DataSource.getTmpTeamBeanList().addAll(teamBeanList);
        } else {
            DataSource.getTmpContactBeanList().addAll(friendsList);
        }
    }

    /**
     * Adds the pinned rows (new friends, groups, service accounts) to the friends list, and does
     * nothing in group or add-member mode. displayContacts clears friendsList before each load, so
     * the rows appear once per load. The new-friends row carries DataSource.getFriendApplyCount()
     * as its unread count.
     */
    private void addDefaultItems() {
        if (showTeam) {
            return;
        }
        if (isAddMember) {
            return;
        }

        if (friendsList == null) {
            friendsList = new ArrayList<>();
        }

        //"新朋友"
        addItem("新朋友", "res://com.cyneren.wfx/2131231131", "@",
                "constant_new_friend_message", true, DataSource.getFriendApplyCount(), 0);

        //群组
        addItem("群组", "res://com.cyneren.wfx/2131231087", "@",
                null, true, 0, 1);

        //服务号
        addItem("服务号", "res://com.cyneren.wfx/2131231171", "@",
                "constant_server_message", true, 0, 2);

        // Sorted again because these rows are appended after sortFriends has already ordered the
        // loaded contacts.
        Collections.sort(friendsList, new ContactsComparator(this));
        if (contactsAdapter != null)
            contactsAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a pseudo-contact with no passport or business ids. Nickname and avatar go into a
     * fresh HttpUserInfoBean, and account_type is the marker that dealWithContactItemClickForOther
     * checks. The three callers pass the shared letter "@", which sortFriends skips, and distinct
     * second_sort values 0, 1 and 2.
     */
    private void addItem(String nickNmae, String url, String s, String account_type, boolean group, long count, int second_sort) {
        ContactBean newFriends = new ContactBean();

        HttpUserInfoBean myInfo = new HttpUserInfoBean();
        myInfo.setNickname(nickNmae);
        myInfo.setAvatar(url);
        newFriends.setSortLetters(s);
        newFriends.setAccount_type(account_type);
        newFriends.setSecond_sort(second_sort);
        newFriends.setTo_userinfo(myInfo);
        newFriends.setGroup(group);
        newFriends.setUnreadCount(count);

        friendsList.add(newFriends);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.layout_constancts;
    }

    /**
     * Extras must be read before the views are set up, because the flags choose the adapter, the
     * title and which cache refresh starts. The numbers 1005 and 1006 put into the bundles are the
     * identifications that the two event handlers accept before reloading.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitleRes(R.string.str_title_constacts);

        getDataByBundle();

        teamRequestController = new TeamRequestController(this);
        lv_contacts = (ListView) findViewById(R.id.lv_contacts);
        search_pane = (ViewGroup) findViewById(R.id.search_pane);
        sideBar = (SideBar) findViewById(R.id.quickscroll);
        lv_group = (ViewGroup) findViewById(R.id.lv_group);

        contactsAdapter = new ContactsAdapter(friendsList, this);
        contactsAdapter.setOnDeleteClickListener(this);
        contactsAdapter.setOnContentClickListener(this);
        lv_contacts.setAdapter(contactsAdapter);
        lv_contacts.setOnItemClickListener(this);

        tv_bar_right_title.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setLetters(null);
        search_pane.setOnClickListener(this);

        // Add-member mode is checked first, so with both extras present the friends adapter stays
        // and no cache refresh is started here.
        if (isAddMember) {
            tv_bar_right_title.setVisibility(View.GONE);
            lv_group.setVisibility(View.GONE);
            setTitleRes(R.string.str_title_add_member);

        } else if (showTeam) {
            // Group mode starts with the temp contact list empty; later only teamBeanList is
            // copied into DataSource by cacheDataList.
            DataSource.getTmpContactBeanList().clear();
            lv_group.setVisibility(View.GONE);
            setTitleRes(R.string.str_title_group_list);
            tv_bar_right_title.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
            teamAdapter = new TeamAdapter(teamBeanList, this);
            lv_contacts.setAdapter(teamAdapter);
            //cache
            Bundle data = new Bundle();
            data.putInt("group_cache_type", 1006);
            new GroupInfoCacheLogic().execute(data);
        } else {
            Bundle bundle2 = new Bundle();
            bundle2.putInt("friendcache_type", 1005);
            new FriendsController().execute(bundle2);
        }

        lv_group.setOnClickListener(this);

        friendRequestController = new FriendRequestController(this, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        onItemClick(position);
    }

    /**
     * Takes the row from whichever list backs the current adapter, then acts by mode. Add-member
     * mode sends an invitation with the current user's passport and shop ids and the tapped
     * contact's passport and business ids. Group mode opens a group chat, and otherwise the
     * contact's type picks the target. The position indexes friendsList or teamBeanList directly,
     * which matches the adapter because both sorts reorder those lists.
     */
    private void onItemClick(int position) {
        ContactBean contactBean = null;
        TeamBean teamBean = null;
        if (showTeam) {
            teamBean = teamBeanList.get(position);
        } else {
            contactBean = friendsList.get(position);
        }

        if (isAddMember) {
            teamRequestController.sendContactInvite(team_id,
                    ShopConfig.getInstance().getPassportId(),
                    ShopConfig.getInstance().getShopId(),
                    contactBean.getTo_passport_id(),
                    contactBean.getTo_b_id());

        } else if (showTeam) {
            goGroupChat(teamBean);
        } else {
            dealWithContactItemClickForOther(contactBean);
        }
    }

    private ListView getListView() {
        return lv_contacts;
    }

    /**
     * Checks run in order: the service-account row, the new-friends row, then a row flagged as
     * group with an empty account type. The default "群组" row is created with a null type, so it
     * reopens this screen in group mode. Every other row opens the profile page for its to_b_id.
     */
    private void dealWithContactItemClickForOther(ContactBean contactsBean) {
        if (contactsBean == null) {
            return;
        }

        Bundle bundle = new Bundle();
        boolean isGroup = isGroup(contactsBean);
        boolean isNewFriend = "constant_new_friend_message"
                .equals(contactsBean.getAccount_type());
        if ("constant_server_message".equals(contactsBean.getAccount_type())) {
            UiHelper.startServerAccountPage(this);
        } else if (isNewFriend) {
            UiHelper.startYLFriendPage(this, "ylplatform", Conversation.ConversationType.PRIVATE);
        } else if (isGroup && TextUtils.isEmpty(contactsBean.getAccount_type())) {
            Intent intent = new Intent(ContactsActivity.this,
                    ContactsActivity.class);
            // Stored with putSerializable, but the value is a String, so getString in
            // getDataByBundle still reads it.
            bundle.putSerializable("isteam", "true");
            intent.putExtras(bundle);
            intentToActivity(intent, false, true);
        } else {
            UiHelper.startProfileWebView(this, contactsBean.getTo_b_id());
        }
    }

    /**
     * Opens a group conversation, passing both team_id and id along with the group's name and
     * avatar.
     */
    private void goGroupChat(TeamBean teamBean) {
        if (teamBean == null) {
            return;
        }
        UiHelper.goChat(this, teamBean.getTeam_id(), teamBean.getId(), teamBean.getGroup_name(),
                teamBean.getGroup_avatar(),
                io.rong.imlib.model.Conversation.ConversationType.GROUP);

    }

    private boolean isGroup(ContactBean contactsBean) {
        if (contactsBean.isGroup()) {
            return true;
        }
        return false;
    }

    /**
     * Maps a side-bar letter to a list position. "$", which every sort adds, jumps to position 0.
     * In group mode any other letter gives -1, since the side bar is hidden there; otherwise the
     * adapter finds the row for that character. A result of -1 or an empty adapter leaves the
     * scroll as it is. Example: touching "L" selects whatever position the adapter reports for
     * 'L'.
     */
    @Override
    public void onTouchingLetterChanged(String str) {
        int position = 0;
        if (!str.equals("$")) {
            if (showTeam && teamAdapter != null) {
                position = -1;
            } else if (contactsAdapter != null) {
                position = contactsAdapter.getPositionForCharset(str.charAt(0));
            } else {
                position = -1;
            }
        }

        if (position != -1 && getListView().getAdapter() != null
                && getListView().getAdapter().getCount() > 0) {
            getListView().setSelection(position);
        }
    }

    /**
     * Asks the server to end the friendship and removes the row locally at once, without waiting
     * for a reply. addDefaultItems is false because the pinned rows are still in the list, and
     * adding them again would duplicate them; if the list became empty, the empty branch adds them
     * anyway. sortFriends then rebuilds the side-bar letters.
     */
    @Override
    public void onDeleteClick(int pos) {

        ContactBean contactBean = friendsList.get(pos);
        friendRequestController.DoublebreakFriend(contactBean.getFrom_b_id(),
                contactBean.getTo_b_id());
        friendsList.remove(pos);
        checkEmptyView(friendsList, false, false);
        sortFriends();
        contactsAdapter.notifyDataSetChanged();

    }

    /**
     * Reloads on every resume, so changes made on screens opened from here show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestList();
    }

    private void requestList() {
        if (showTeam) {
            requestMyGroups();
        } else {
            requestFriends();
        }
    }

    /**
     * Holds the current subscriber for each list kind and is unsubscribed as a whole in
     * onDetachedFromWindow.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    Subscriber<List<TeamBean>> teamSubscriber;

    private void requestMyGroups() {
        // A new subscriber object is made on every onResume. The previous one (none on the first
        // call) is removed first so the composite does not keep it, and the new one is added after
        // subscribing.
        compositeSubscription.remove(teamSubscriber);
        teamSubscriber = new Subscriber<List<TeamBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<TeamBean> teamBeen) {
                displayGroupList(teamBeen);
            }
        };
        GroupListLoadHelper.loadMyGroupList().subscribe(teamSubscriber);
        compositeSubscription.add(teamSubscriber);
    }

    /**
     * Unlike the group path, this reuses the single contactBeanSubscriber field object for every
     * request; removing and re-adding it keeps one entry in the composite. The observable emits
     * ContactsDao's current contacts once per subscription, and displayContacts receives them.
     */
    private void requestFriends() {
        compositeSubscription.remove(contactBeanSubscriber);
        Observable<List<ContactBean>> listObservable = Observable.create(new Observable.OnSubscribe<List<ContactBean>>() {
            @Override
            public void call(Subscriber<? super List<ContactBean>> subscriber) {
                subscriber.onNext(ContactsDao.getInstance().getContacts());
            }
        });

        listObservable.subscribeOn(Schedulers.io());
        listObservable.subscribe(contactBeanSubscriber);
        compositeSubscription.add(contactBeanSubscriber);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        compositeSubscription.unsubscribe();
    }

    Subscriber<List<ContactBean>> contactBeanSubscriber = new Subscriber<List<ContactBean>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onNext(List<ContactBean> contactBeans) {
            displayContacts(contactBeans);
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    /**
     * Delivered on the main thread. 1006 is the group_cache_type sent in onCreate, and requestList
     * picks the list by the current mode, not by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CacheGroupEvent event) {
        if (event.identification == 1006L) {
            requestList();
        }
    }


    /**
     * 1005 matches the friendcache_type sent in onCreate; other friend cache events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CacheFriendEvent event) {
        if (event.identification == 1005L) {
            requestList();
        }
    }

    /**
     * Replaces friendsList with the loaded contacts (null counts as none), assigns letters and
     * sorts, then adds the pinned rows through checkEmptyView. Exceptions are logged, not
     * rethrown, and the finally block hides the group entry either way.
     */
    private void displayContacts(List<ContactBean> list) {
        friendsList.clear();
        try {
            if (list != null) {
                friendsList.addAll(list);
            }

            sortFriends();

            checkEmptyView(friendsList, false, true);

        } catch (Exception e) {
            Logger.logStackTrace(e);
        } finally {
            showGroupView();
        }
    }

    /**
     * The same replace-and-sort flow for groups. checkEmptyView receives the incoming list, so a
     * null or empty result shows the empty pane with the "暂无群聊" notice; its default-row step
     * returns at once in group mode.
     */
    private void displayGroupList(List<TeamBean> list) {
        teamBeanList.clear();
        try {
            if (list != null) {
                teamBeanList.addAll(list);
            }
            sortTeams();

        } catch (Exception e) {
            Logger.logStackTrace(e);
        } finally {
            checkEmptyView(list, true, true);
        }
    }

    private void showGroupView() {
        lv_group.setVisibility(View.GONE);
    }

    /**
     * noTeam selects the group empty state: the list is hidden, and addEmptyWithText fills the
     * empty pane with image and notice while its action button stays hidden. Without noTeam, an
     * empty friends list stays visible and gets only the pinned rows. With data, the pane's
     * children are removed, and default rows are added only when asked. lv_group is hidden in all
     * cases.
     */
    private void checkEmptyView(List list, boolean noTeam, boolean addDefaultItems) {
        boolean isEmpty = !Utils.isListNotEmpty(list);
        ViewGroup vg_emptyPane = (ViewGroup) findViewById(R.id.rl_empty_pane);
        lv_group.setVisibility(View.GONE);
        if (!isEmpty) {
            if (addDefaultItems) {
                addDefaultItems();
            }
            lv_contacts.setVisibility(View.VISIBLE);
            if (vg_emptyPane.getChildCount() != 0) {
                vg_emptyPane.removeAllViews();
            }
        } else {
            ListView v_body = lv_contacts;
            if (noTeam) {
                v_body.setVisibility(View.GONE);
                addEmptyWithText(vg_emptyPane);
                img_empty.setBackgroundResource(R.drawable.yellow_monster);
                tv_action_item.setVisibility(View.GONE);
                tv_action_item.setOnClickListener(this);
                tv_empty_notice.setText("暂无群聊");
            } else {
                v_body.setVisibility(View.VISIBLE);
                addDefaultItems();
            }
        }
    }

    /**
     * Side-bar letters, rebuilt by each sort; "$" is added first every time and maps to the top in
     * onTouchingLetterChanged.
     */
    private Set<String> categories = new HashSet<>();
    private TeamComparator teamComparator = new TeamComparator();

    /**
     * Gives each group the first pinyin letter of its name: pinyin "wanjia" gives "W", while
     * pinyin that is empty or starts with a non-letter gives "#". It then sorts with
     * teamComparator and refreshes teamAdapter, which exists only in group mode, the only mode
     * that loads groups. The side bar is not updated because it is hidden in that mode.
     */
    private void sortTeams() {
        categories.clear();
        //默认最前面
        categories.add("$");
        if (teamBeanList == null) {
            return;
        }

        String firstChar;
        CharacterParser characterParser = CharacterParser.getInstance();
        for (int i = 0; i < teamBeanList.size(); i++) {
            TeamBean sortModel = teamBeanList.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getGroup_name());
            //取汉字首字母
            firstChar = !TextUtils.isEmpty(pinyin) ? pinyin.substring(0, 1).toUpperCase() : "#";
            if (firstChar.matches("[A-Z]")) {
                sortModel.setSortLetters(firstChar.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            categories.add(sortModel.getSortLetters());
        }

        Collections.sort(teamBeanList, teamComparator);
        teamAdapter.notifyDataSetChanged();
    }

    /**
     * 方法描述：更新联系人
     */
    private void sortFriends() {
        categories.clear();
        //默认最前面
        categories.add("$");
        if (friendsList == null) {
            return;
        }

        String firstChar;
        // A contact whose display name equals DataSource's group title is pinned under "@" like
        // the default rows.
        String title = DataSource.getGroupTitle(this);
        CharacterParser characterParser = CharacterParser.getInstance();
        // Rows already marked "@" or "#" are skipped, so their letters are not added to
        // categories. For other rows, pinyin "lisi" gives "L".
        for (int i = 0; i < friendsList.size(); i++) {
            ContactBean sortModel = friendsList.get(i);
            //群组单独处理：固定二级 在最前面
            if ("@".equals(sortModel.getSortLetters())
                    || "#".equals(sortModel.getSortLetters())) {
                continue;
            }

            //汉字转换成拼音
            String pinyin = characterParser.getSelling(UserLogic.getNameWithoutDefault(sortModel.getTo_userinfo(), this));
            if (sortModel.getFriendName(this).equals(title)) {
                sortModel.setSortLetters("@");
            } else if (!TextUtils.isEmpty(pinyin)) {
                // Only contacts with non-empty pinyin reach this check, which marks to_b_id values
                // starting with "SA_" as official accounts.
                if (sortModel.getTo_b_id().startsWith("SA_")) {
                    sortModel.setOfficialAccount(true);
                }
                //取汉字首字母
                firstChar = pinyin.substring(0, 1).toUpperCase();
                if (firstChar.matches("[A-Z]")) {
                    sortModel.setSortLetters(firstChar.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

            } else {
                sortModel.setSortLetters("#");
            }
            categories.add(sortModel.getSortLetters());
        }

        Collections.sort(friendsList, new ContactsComparator(this));
        parseDataToString();
        contactsAdapter.notifyDataSetChanged();

    }

    /**
     * Copies the letter set into an array and sorts it through Arrays.asList, which is backed by
     * that array. The array itself ends up in SideCharsetComparator order before the side bar gets
     * it.
     */
    private void parseDataToString() {
        if (categories == null) {
            return;
        }
        String[] categories2 = new String[categories.size()];
        Iterator<String> iterator = categories.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            categories2[index] = iterator.next();
            index++;
        }
        Collections.sort(Arrays.asList(categories2), new SideCharsetComparator());
        sideBar.setLetters(categories2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleData();
    }

    /**
     * Empties the temp lists shared with the search screen once this screen is destroyed.
     */
    private void recycleData() {
        DataSource.getTmpContactBeanList().clear();
        DataSource.getTmpTeamBeanList().clear();
    }

    /**
     * Code "30004" shows the already-a-member toast and returns. "10005" shows the same toast but
     * still reaches the request-code switch, and any other code shows the server description
     * first. Request 7002 redraws the friends state with pinned rows, and 2126 shows the
     * group-style empty pane.
     */
    @Override
    public void onResponseFail(String code, int requestCode, String desc) {
        super.onResponseFail(code, requestCode, desc);
        hideLoadingDialog();
        if (code.equals("30004")) {
            showToast("该用户已经是本团队成员");
            return;
        } else if ("10005".equals(code)) {
            showToast("该用户已经是本团队成员");
        } else {
            showToast(desc);

        }
        switch (requestCode) {
            case 3160:
                if (code.equals("404")) {
                    showToast("该团队不存在");
                } else {
                    showToast(desc);
                }
                break;
            case 7002:
                checkEmptyView(friendsList, false, true);
                break;
            case 2126:
                checkEmptyView(friendsList, true, true);
                showGroupView();
                break;
        }
    }

    /**
     * Requests 3219 and 7000 show a toast and close the screen; other request codes only hide the
     * loading dialog.
     */
    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        hideLoadingDialog();
        String s = "";
        switch (requestCode) {
            case 3219:
                s = "发送邀请成功";
                showToast(s);
                finishActivity();
                break;
            case 7000:
                s = "加入成功";
                showToast(s);
                finishActivity();
                break;
        }
    }
}
