/*
 * Gives ContactsDao's group lookup one callback either way: run synchronously on the caller's
 * thread, or through an Rx subscription.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.db.ContactsDao;

import rx.functions.Action1;

/**
 * Looks up a team's group chat info in the local contacts cache. The result is null when the group
 * is not cached (yet); callers then start the background group sync.
 */
public class LoadGroupInfoLogic {

    public interface OnResult {
        void onResult(TeamBean teamBean);
    }

    private final OnResult onResult;

    public LoadGroupInfoLogic(OnResult onResult) {
        this.onResult = onResult;
    }

    /**
     * @param sync true to read the cache on the calling thread and answer before returning; false
     *             to read it in the background and answer on the main thread
     */
    public void start(String groupId, boolean sync) {
        if (sync) {
            // The database read happens on the caller's thread, including the main thread if that
            // is where this is called.
            onResult.onResult(ContactsDao.getInstance().findTeamByGroupId(groupId));
            return;
        }
        // Which thread answers here depends on the observable from asyncFindTeamByGroupId; no
        // scheduler is set in this method.
        ContactsDao.getInstance().asyncFindTeamByGroupId(groupId).subscribe(new Action1<TeamBean>() {
            @Override
            public void call(TeamBean teamBean) {
                onResult.onResult(teamBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error is reported as null, the same as a group that is not cached, so callers
                // cannot tell the two apart.
                onResult.onResult(null);
            }
        });
    }
}
