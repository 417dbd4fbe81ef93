/*
 * Stores team members as JSON in tempTeamInfo rows keyed by team id plus member id, and reads them
 * back with the same key. Saving is subscribed on the RxJava io scheduler. Lookups run on the
 * caller's thread and return null when the row is missing, the JSON cannot be parsed or the query
 * fails.
 */
package com.cyneren.wfx.db;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.Logger;
import com.cyneren.wfx.bean.TeamMember.TeamMember;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TempTeamMemberInfoDao {
	private DbDao dbDao;

	public TempTeamMemberInfoDao() {
		dbDao = DbDao.getInstance(false);
	}

	private static TempTeamMemberInfoDao tempTeamMemberInfoDao;

	/**
	 * Creates the shared instance on the first call and returns it afterwards.
	 */
	public static TempTeamMemberInfoDao getInstance() {
		if (tempTeamMemberInfoDao == null) {
			tempTeamMemberInfoDao = new TempTeamMemberInfoDao();
		}
		return tempTeamMemberInfoDao;
	}

	// 类型转换
	private static TempTeamInfoBean parseTeamMemberToTempTeamInfo(TeamMember teamMember) {
		TempTeamInfoBean tempTeamInfoBean = new TempTeamInfoBean();
		// The key joins the two ids with no separator, and findTeamMember builds it in the same
		// order; team 12 with member 3 gives 123.
		tempTeamInfoBean.setItemId(teamMember.team_id + teamMember.b_id);
		tempTeamInfoBean.setItem(JSON.toJSONString(teamMember));
		return tempTeamInfoBean;
	}

	private TeamMember parseTempTeamInfoToTeamMember(TempTeamInfoBean tempTeamInfo) {
		if (tempTeamInfo == null) {
			return null;
		}
		try {
			return JSON.parseObject(tempTeamInfo.getItem(), TeamMember.class);
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
		return null;
	}

	/**
	 * 在子线程中存储临时拼团用户信息到本地
	 * 
	 * @param teamMember
	 */
	public void asyncSaveTeamMemberToDb(final TeamMember teamMember) {
		try {
			Observable.create(new OnSubscribe<Boolean>() {

				@Override
				public void call(Subscriber<? super Boolean> subscriber) {
					TempTeamInfoBean tempTeamInfoBean = parseTeamMemberToTempTeamInfo(teamMember);
					try {
						// Database errors are printed inside the task and do not reach the caller.
						DbDao.getInstance(false).getDBUtils().saveOrUpdate(tempTeamInfoBean);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}).subscribeOn(Schedulers.io()).subscribe();
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
	}

	public TeamMember findTeamMember(String teamId, String teamMemberId) {
		try {
			TempTeamInfoBean teamInfoBean = dbDao.getDBUtils().findFirst(
					Selector.from(TempTeamInfoBean.class).where("itemId", "=", teamId + teamMemberId));
			return parseTempTeamInfoToTeamMember(teamInfoBean);
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
		return null;
	}

}
