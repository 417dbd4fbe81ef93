/*
 * Wraps the stored team list in an Observable that is observed on the main thread.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.db.ContactsDao;

import java.util.List;

import rx.schedulers.Schedulers;

import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;

public class GroupListLoadHelper {

    public static Observable<List<TeamBean>> loadMyGroupList(){
        // Observable.just takes a value that is already computed, so getTeamList runs on the
        // caller's thread when this method is called, not on the io scheduler.
        return Observable.just(ContactsDao.getInstance().getTeamList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
