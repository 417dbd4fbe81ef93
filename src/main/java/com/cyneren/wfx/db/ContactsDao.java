/*
 * Stores contacts and teams as JSON text inside generic ItemDaoBean rows, using a "type" column to
 * tell the kinds apart and "itemId" as the lookup key. Contact rows use a fixed type, while team
 * rows use a type prefixed with the current supplier id, so each supplier sees only its own teams.
 * Every read and write goes through the DbUtils held by DbDao. Writes serialize the bean with
 * fastjson, and reads parse the stored text back into beans. Failures are printed or logged rather
 * than thrown, so callers get null, a partial list or a silent no-op.
 */
package com.cyneren.wfx.db;

import android.text.TextUtils;

import rx.functions.Func1;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.alibaba.fastjson.JSON;
import com.jalvador.comm.Logger;
import com.jalvador.comm.ShopConfig;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.friend.ContactBean;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Lazily created singleton; getInstance does no locking, so the first call should not race with
 * another thread.
 */
public class ContactsDao {
    private static ContactsDao contactsDao;
    private String tab_contact_type = "tab_contact_type_1";
    private String tab_team_type = "tab_team_type";
    private final String TAG = getClass().getName();
    /**
     * Taken once at construction; getDBUtils reads DbDao's static DbUtils, so queries use
     * whichever database DbDao last configured.
     */
    private DbDao dbDao = DbDao.getInstance(false);

    private ContactsDao() {

    }

    public static ContactsDao getInstance() {

        if (contactsDao == null) {
            contactsDao = new ContactsDao();
        }

        return contactsDao;
    }

    /**
     * For example, supplier id "42" gives the type "42tab_team_type", so team rows saved under one
     * supplier are not found under another.
     */
    private String getTeamTabType() {
        return ShopConfig.getInstance().getSupplierId() + tab_team_type;
    }

    /**
     * Runs the lookup on a background scheduler and delivers on the main thread; the
     * lambda reads the captured groupId, not its argument s.
     */
    public Observable<TeamBean> asyncFindTeamByGroupId(final String groupId) {

        return Observable.just(groupId).map(new Func1<String, TeamBean>() {
            @Override
            public TeamBean call(String s) {
                return ContactsDao.getInstance().findTeamByGroupId(groupId);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns null in three cases: no row has this type and itemId, the row's item text is empty,
     * or the query throws DbException. Only DbException is caught here, so a failure while parsing
     * the JSON reaches the caller.
     */
    public TeamBean findTeamByGroupId(String groupId) {

        DbUtils dbUtils = dbDao.getDBUtils();

        try {
            ItemDaoBean itemDaoBean = dbUtils.findFirst(Selector.from(ItemDaoBean.class).where("type", "=", getTeamTabType())
                    .and("itemId", "=", groupId));

            if (itemDaoBean == null) {
                return null;
            }

            if (TextUtils.isEmpty(itemDaoBean.getItem())) {
                return null;
            }

            return JSON.parseObject(itemDaoBean.getItem(), TeamBean.class);

        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when findAll returns null. If a row fails while the loop runs, the broad catch
     * returns the beans parsed before it, so the list can be partial.
     */
    public List<ContactBean> getContacts() {

        List<ContactBean> result = new ArrayList<>();
        DbUtils dbUtils = dbDao.getDBUtils();

        try {

            List<ItemDaoBean> temps = dbUtils.findAll(Selector.from(ItemDaoBean.class).where("type", "=", tab_contact_type));

            if (temps == null) {
                return null;
            }

            for (ItemDaoBean itemDaoBean : temps) {
                result.add(JSON.parseObject(itemDaoBean.getItem(), ContactBean.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same flow as getContacts, filtered by the supplier-specific team type, so the result changes
     * when the configured supplier id changes.
     */
    public List<TeamBean> getTeamList() {

        List<TeamBean> result = new ArrayList<>();
        DbUtils dbUtils = dbDao.getDBUtils();

        try {

            List<ItemDaoBean> temps = dbUtils.findAll(Selector.from(ItemDaoBean.class).where("type", "=", getTeamTabType()));

            if (temps == null) {
                return null;
            }

            for (ItemDaoBean itemDaoBean : temps) {
                result.add(JSON.parseObject(itemDaoBean.getItem(), TeamBean.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Matching on both type and itemId keeps a team row that shares the same id from being
     * deleted.
     */
    public void removeFriendById(String friendId) {

        DbUtils dbUtils = dbDao.getDBUtils();

        try {
            dbUtils.delete(ItemDaoBean.class, WhereBuilder.b("type", "=", tab_contact_type).and("itemId", "=", friendId));
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }

    }

    public void removeTeamByGroupId(String groupId) {

        DbUtils dbUtils = dbDao.getDBUtils();

        try {
            dbUtils.delete(ItemDaoBean.class, WhereBuilder.b("type", "=", getTeamTabType()).and("itemId", "=", groupId));
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }

    }

    /**
     * The contact's to_b_id becomes itemId, which is the key later used by removeFriendById.
     */
    public void saveContact(ContactBean contact) {

        ItemDaoBean itemDaoBean = new ItemDaoBean();
        itemDaoBean.setItemId(contact.getTo_b_id());
        itemDaoBean.setItem(JSON.toJSONString(contact));
        itemDaoBean.setType(tab_contact_type);

        try {
            dbDao.getDBUtils().saveOrUpdate(itemDaoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The team id becomes itemId, so findTeamByGroupId and removeTeamByGroupId must be given the
     * same id.
     */
    public void saveTeamBean(TeamBean team) {

        ItemDaoBean itemDaoBean = new ItemDaoBean();

        itemDaoBean.setItem(JSON.toJSONString(team));
        itemDaoBean.setItemId(team.getId());
        itemDaoBean.setType(getTeamTabType());

        try {
            dbDao.getDBUtils().saveOrUpdate(itemDaoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
